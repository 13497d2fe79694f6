/*
 * Runs the recharge screen: it loads purchasable tiers and payment channels, lets the user pick
 * one of each, and turns the pick into a payment. The pay button asks the server for a transaction
 * id (getPaiId), then submits the recharge (postRecharge) and hands the returned pay_info to a
 * native payment SDK, a WebActivity page or a WeChat mini program, depending on pay_type. The
 * transaction id is kept in AppState.WX_TRANSACTION_ID so that the later status calls (payResult,
 * checkPayResult) can refer to the same order. The selected tier's cash in money, and the selected
 * indexes mPosition and payPosition, are shared between the list adapters and the request code.
 * EventBus events and onResume pick up results that arrive after control has left this screen, and
 * each confirmed result ends by re-reading the balance.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletListActivity;
import com.vallatec.lianyin.bean.MiniPayInfoBean;
import com.vallatec.lianyin.bean.PayGoldMoneyItemBean;
import com.vallatec.lianyin.bean.PayResult;
import com.vallatec.lianyin.bean.RechargeChannelBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.event.ThreePayEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.UMengEvent;
import com.vallatec.lianyin.view.PayStyleView;
import com.vallatec.lianyin.view.PayView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.haozhang.lib.SlantedTextView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class PayActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * Adapter for the grid of recharge tiers; the selected tier sets money and the pay button
     * label.
     */
    CommonAdapter<PayGoldMoneyItemBean> mRecycleFocusAdapter;
    /**
     * Adapter for the vertical list of recharge channels; payPosition marks the selected row.
     */
    CommonAdapter<RechargeChannelBean> mRecycleOldAdapter;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.goldList)
    RecyclerView mRecyclerFocus;
    @BindView(R.id.payText)
    TextView payText;
    @BindView(R.id.payBt)
    TextView payBt;
    @BindView(R.id.payChoseTv)
    TextView payChoseTv;

    @BindView(R.id.myCount)
    TextView myCount;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.loadImg)
    ConstraintLayout loadImg;
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Gold icons indexed by tier position, so only the first nine tiers get an icon and later
     * tiers keep whatever the layout shows.
     */
    private int[] imgGoldList = new int[]{
            R.mipmap.gold1,
            R.mipmap.gold2,
            R.mipmap.gold3,
            R.mipmap.gold4,
            R.mipmap.gold5,
            R.mipmap.gold6,
            R.mipmap.gold7,
            R.mipmap.gold8,
            R.mipmap.gold9
    };
    @BindView(R.id.ali_pay)
    RelativeLayout ali_pay;
    @BindView(R.id.ali_status)
    ImageView ali_status;
    @BindView(R.id.wx_pay)
    RelativeLayout wx_pay;
    @BindView(R.id.wx_status)
    ImageView wx_status;
    @BindView(R.id.zhuan_count)
    TextView zhuan_count;
    @BindView(R.id.coin_count)
    TextView coin_count;
    @BindView(R.id.activityDesc)
    TextView activityDesc;
    @BindView(R.id.guideline5)
    Guideline guideline5;
    @BindView(R.id.guideline6)
    Guideline guideline6;
    RechargeChannelBean selectRechargeChannelBean;
    /**
     * Set by openMiniWxPay once the mini program launch request has been sent. onResume reads it
     * and clears it, so the payment status check runs once per launch.
     */
    boolean isMiniPaying = false;
    @BindView(R.id.recycler_near)
    RecyclerView mRecycler;
    @BindView(R.id.tv_payList)
    TextView tv_payList;
    /**
     * Cash of the selected tier. It is written only while that tier's row is being bound, so it
     * stays 0 until the tier grid first binds its selected row. postRecharge sends it and the
     * analytics calls report it.
     */
    private double money = 0;
    private static final int SDK_PAY_FLAG = 1;
    private String transactionId = "";
    /**
     * Set in onDestroy so that showPayResult skips building a dialog for an activity that has
     * already been destroyed.
     */
    private boolean isDestroy = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        payResult(0);

                        // After the success status has been sent to the server, the result dialog
                        // is shown and an analytics event records the user id, money as text (for
                        // example 6.0 becomes "6.0") and the channel name.
                        showPayResult(true);
                        String userid = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
                        UMengEvent.getUMentEvent().payUmeng(userid, "", money + "", "alipay");
                    } else {

                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showPayResult(false);
                        // The failure is reported to the server as status "fail" with the same
                        // stored transaction id.
                        payResult(1);
                    }

                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a one-button dialog from show_payresult_layout that shows the success or failure
     * text.
     */
    private void showPayResult(boolean payResult) {
        if (isDestroy) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.show_payresult_layout, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        // The dialog content is sized to 80% of the display width and 50% of its height; a
        // 1080x2160 display gives 864x1080.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        TextView payResultTv = tipView.findViewById(R.id.payResultTv);
        if (payResult) {
            payResultTv.setText(getString(R.string.pay_success));
        } else {
            payResultTv.setText(getString(R.string.pay_fail));
        }
        TextView enter = (TextView) tipView.findViewById(R.id.enter);
        enter.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @BindView(R.id.payList)
    ImageView payList;
    private List<PayView> payViews;
    private List<PayGoldMoneyItemBean> payGoldMoneyItemBeans;
    private List<RechargeChannelBean> payDetailItemBeans;
    private List<PayStyleView> payStyleViews;

    /**
     * A one-column GridLayoutManager lays the channel rows out as a vertical list.
     */
    private void initPayList() {
        mRecycleOldAdapter = createOldRecordAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleOldAdapter);

    }

    /**
     * Index of the selected channel row, read by showPayChose. It starts at 0, so the first
     * channel is preselected.
     */
    private int payPosition = 0;

    /**
     * Binds a channel row: the icon, the name and the selected or unselected look. A tap records
     * the row as selected and redraws the list.
     */
    public CommonAdapter<RechargeChannelBean> createOldRecordAdapter() {
        CommonAdapter<RechargeChannelBean> commonAdapter = new CommonAdapter<RechargeChannelBean>(this, R.layout.pay_item) {
            @Override
            protected void convert(ViewHolder holder, RechargeChannelBean bean, int position) {
                RelativeLayout ali_pay = (RelativeLayout) holder.getView(R.id.ali_pay);
                ImageView ali_icon = (ImageView) holder.getView(R.id.ali_icon);
                ImageView ali_status = (ImageView) holder.getView(R.id.ali_status);

                // Only channel_type 0 rows get an icon here, and the choice is made by substring.
                // Any channel name containing "wechat" (including "wechat_app_business") gets the
                // WeChat icon; every other name gets the Alipay icon.
                if (bean.getChannel_type() == 0) {
                    if (bean.getChannel().contains("wechat")) {
                        Glide.with(PayActivity.this).load(R.mipmap.weixin_icon).into(ali_icon);
                    } else {
                        Glide.with(PayActivity.this).load(R.mipmap.ali_icon).into(ali_icon);
                    }
                }
                holder.setText(R.id.item_name, bean.getName());
                // Exactly one row, the one at payPosition, gets the selected background and check
                // image.
                if (position == payPosition) {
                    ali_pay.setBackgroundResource(R.drawable.pay_selected_icon);
                    Glide.with(PayActivity.this).load(R.drawable.pay_selected3).into(ali_status);
                } else {
                    ali_pay.setBackgroundResource(R.drawable.corner_10);
                    Glide.with(PayActivity.this).load(R.drawable.pay_select3).into(ali_status);
                }
                holder.setOnClickListener(R.id.ali_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time becomes the selection, and a full
                        // refresh repaints every row's state.
                        payPosition = position;
                        mRecycleOldAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        return commonAdapter;
    }

    /**
     * Sets up the status bar, then runs init (loading dialog, recharge list request, EventBus
     * registration), then attaches both RecyclerView adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        // The adapters are created after init has already started getRechargeList. This still
        // works because the response is delivered through the main-thread scheduler, which can
        // only run after onCreate returns.
        mRecycleFocusAdapter = createFocusAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context,
                3, RecyclerView.VERTICAL, false);
        mRecyclerFocus.setLayoutManager(micLayoutManager);
        mRecyclerFocus.setAdapter(mRecycleFocusAdapter);

        initPayList();
    }

    /**
     * Index of the selected tier. It starts at 0, so the first tier's cash becomes money on the
     * first bind.
     */
    private int mPosition = 0;

    /**
     * Binds a tier cell with its icon, price and credit value. The selected cell also pushes its
     * cash into money and onto the pay button, and shows or hides the promotion badge.
     */
    public CommonAdapter<PayGoldMoneyItemBean> createFocusAdapter() {
        CommonAdapter<PayGoldMoneyItemBean> commonAdapter = new CommonAdapter<PayGoldMoneyItemBean>(this, R.layout.charge_item) {
            @Override
            protected void convert(ViewHolder holder, PayGoldMoneyItemBean payGoldItemBean, int position) {
                SlantedTextView actionImg = (SlantedTextView) holder.getView(R.id.actionImg);
                ImageView showDetail = (ImageView) holder.getView(R.id.showDetail);
                ConstraintLayout conss = (ConstraintLayout) holder.getView(R.id.conss2);
                ImageView imgGold = (ImageView) holder.getView(R.id.imgGold);
                if (position < imgGoldList.length) {
                    Glide.with(context).load(imgGoldList[position]).into(imgGold);
                }

                TextView mMoneyICon = (TextView) holder.getView(R.id.money);
                mMoneyICon.setBackground(null);
                mMoneyICon.setTextColor(getResources().getColor(R.color.black));
                // Prices are shown as "￥" plus the cash value; a cash of 6.0 shows as ￥6.0.
                holder.setText(R.id.money, String.format("￥%s", String.valueOf(payGoldItemBean.getCash())));
                holder.setText(R.id.goldValue, String.valueOf(payGoldItemBean.getCredit()));
                // All side effects happen only for the selected position, so money and the pay
                // button change only when that cell is rebound, for example after
                // notifyDataSetChanged.
                if (mPosition == position) {
                    conss.setBackground(getResources().getDrawable(R.drawable.corner_wallet_selected));
                    // Clears the activity description text, because setDescActivity returns early
                    // on an empty desc.
                    setDescActivity("", "");
                    money = payGoldItemBean.getCash();
                    // The badge and the detail icon are shown only when EmptyUtils.isNotEmpty
                    // accepts both the bean and its active_desc. Otherwise they stay INVISIBLE,
                    // which keeps their layout space.
                    if (EmptyUtils.isNotEmpty(payGoldItemBean, payGoldItemBean.getActive_desc())) {
                        actionImg.setVisibility(View.VISIBLE);
                        showDetail.setVisibility(View.VISIBLE);
                    } else {
                        actionImg.setVisibility(View.INVISIBLE);
                        showDetail.setVisibility(View.INVISIBLE);
                    }
                    // The detail caption follows the detail icon's visibility.
                    holder.getView(R.id.showDetailWord).setVisibility(showDetail.getVisibility());
                    payBt.setText("支付:" + payGoldItemBean.getCash() + "元");
                    holder.setText(R.id.money, String.format("￥%s", String.valueOf(payGoldItemBean.getCash())));
                } else {
                    conss.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                }


                // A tap on the cell's conss view makes this tier selected, and the refresh rebinds
                // every cell so that money is updated.
                holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPosition = position;
                        mRecycleFocusAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        return commonAdapter;
    }

    /**
     * Runs each time the screen returns to the foreground, including the return from the WeChat
     * mini program.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the event is posted, so one launch triggers only one check.
        // The event is received by this activity's own onThreePayEvent.
        if (isMiniPaying) {
            isMiniPaying = false;
            ThreePayEvent a = new ThreePayEvent();
            EventBus.getDefault().post(a);
        }
        // The balance is re-read on every resume to pick up recharges that completed elsewhere.
        getMyAccount();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Called from both the success and the error path of getMyAccount, so the loading dialog from
     * init is always cancelled once the balance request ends.
     */
    private void loadSuccess() {
        loadImg.setVisibility(View.VISIBLE);
        tipDialog.cancel();
    }

    /**
     * Fetches the user's balances with the stored bearer token and writes them into coin_count and
     * zhuan_count.
     */
    private void getMyAccount() {
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        loadSuccess();

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // Retrofit sets body only for successful responses; otherwise
                            // errorBody holds the server's error payload, which is converted to a
                            // message for the toast.
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // credit_balance is shown as an integer and point_balance as a
                                // float, so 12.5 points show as "12.5".
                                coin_count.setText(String.valueOf(data.get("credit_balance").getAsInt()));
                                zhuan_count.setText(String.valueOf(data.get("point_balance").getAsFloat()));
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // errorBody().string() is the only call in the try block that declares
                            // IOException.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadSuccess();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Also refreshes the balance here. Because onResume follows onRestart, a return from the
     * background asks for it from both methods.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getMyAccount();
    }

    /**
     * Loads the tiers (recharge_list) and the channels (recharge_channel) from the same response
     * and fills both adapters.
     */
    private void getRechargeList() {
        APIRequest.getRequestInterface().getRechargeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonArray recharge_list = body.get("data").getAsJsonObject().getAsJsonArray("recharge_list");
                                JsonArray pay_list = body.get("data").getAsJsonObject().getAsJsonArray("recharge_channel");
                                // The backing lists are emptied before being refilled. init
                                // creates them before this request is made, so they are non-null
                                // here.
                                if (payGoldMoneyItemBeans != null) {
                                    payGoldMoneyItemBeans.clear();
                                }
                                for (JsonElement backpack : recharge_list) {
                                    // Each array element is mapped one by one onto its bean class
                                    // by Gson.
                                    PayGoldMoneyItemBean payGoldMoneyItemBean = new Gson().fromJson(backpack, PayGoldMoneyItemBean.class);
                                    payGoldMoneyItemBeans.add(payGoldMoneyItemBean);
                                }

                                if (payDetailItemBeans != null) {
                                    payDetailItemBeans.clear();
                                }
                                for (JsonElement jsonElement : pay_list) {
                                    RechargeChannelBean payDetailItemBean = new Gson().fromJson(jsonElement, RechargeChannelBean.class);

                                    if (!"uat".equalsIgnoreCase("prod")) {
                                        payDetailItemBeans.add(payDetailItemBean);
                                    } else {
                                        if (!"wechat_app_business".equalsIgnoreCase(payDetailItemBean.getChannel())) {
                                            payDetailItemBeans.add(payDetailItemBean);
                                        }
                                    }
                                }
                                // The channel adapter is refreshed explicitly; the tier adapter
                                // only receives its list here.
                                mRecycleOldAdapter.addAll(payDetailItemBeans);
                                mRecycleOldAdapter.notifyDataSetChanged();
                                mRecycleFocusAdapter.addAll(payGoldMoneyItemBeans);


                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Handles events tagged "WECHAT_PAY_SUCCESS": logs analytics with the current money and
     * channel "wechat", then re-reads the balance. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "WECHAT_PAY_SUCCESS":
                String userid = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
                UMengEvent.getUMentEvent().payUmeng(userid, "", money + "", "wechat");
                // 从服务器主动拿
                getMyAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the popup is null or already hidden.
     */
    private void disPopView(PopupWindow popupWindow) {
        if (EmptyUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private QMUITipDialog tipDialog;

    /**
     * Registers or unregisters this activity with the default EventBus. Both onThreePayEvent and
     * MessageMsg depend on the registration done in init, and onDestroy undoes it.
     */
    private void registerEventBus(boolean isa) {
        if (isa) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Must run before any request callback: it sets context, creates the lists that
     * getRechargeList fills, and creates and shows tipDialog, which loadSuccess later cancels.
     */
    private void init() {
        context = this;
        topText.setText(getResources().getString(R.string.pay1));
        payViews = new ArrayList<>();
        payStyleViews = new ArrayList<>();
        payGoldMoneyItemBeans = new ArrayList<>();
        payDetailItemBeans = new ArrayList<>();

        tipDialog = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中").create();
        tipDialog.show();


        getRechargeList();

        // 注册eventbus
        registerEventBus(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes bound-view clicks. The static ali_pay and wx_pay rows only switch highlights, payBt
     * starts payment, and the other targets open record or agreement pages.
     */
    @OnClick({R.id.wx_pay, R.id.user_wallet, R.id.payBt, R.id.top_back, R.id.ali_pay, R.id.younger, R.id.payList, R.id.tv_payList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ali_pay:
                // Selecting Alipay clears WeChat's background and check, so only one of the two
                // static rows is marked at a time.
                ali_pay.setBackgroundResource(R.drawable.pay_selected_icon);
                ali_status.setBackgroundResource(R.drawable.pay_selected3);
                wx_status.setBackground(null);
                wx_pay.setBackground(null);
                break;
            case R.id.payBt:
                showPayChose();
                break;
            case R.id.tv_payList:
            case R.id.payList:
                // Opens WalletListActivity with type 1 and the recharge-record title; both the
                // payList icon and the tv_payList text lead here.
                Intent intent2 = new Intent(context, WalletListActivity.class);
                intent2.putExtra("type", 1);
                intent2.putExtra("topStr", "充值记录");
                EnterInterface(intent2);
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.user_wallet:
                // Opens the recharge terms in WebActivity, built from ComConfig's common web URL
                // plus "/private-protocol".
                startActivity(new Intent(this, WebActivity.class).putExtra("topStr", "用户充值说明").putExtra("url", ComConfig.getWebUrlCommon() + "/private-protocol"));
                break;
            case R.id.wx_pay:
                wx_pay.setBackgroundResource(R.drawable.pay_selected_icon);
                wx_status.setBackgroundResource(R.drawable.pay_selected3);
                ali_status.setBackground(null);
                ali_pay.setBackground(null);
                break;
            case R.id.younger:
                startActivity(new Intent(context, WebActivity.class).putExtra("topStr", "隐私协议").putExtra("url", com.vallatec.kwan.HttpConfig.getWebUrl() + "pages/private-protocol/"));
                break;

            default:
                break;
        }
    }

    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Uses the channel at payPosition. The bounds check makes a tap do nothing while the channel
     * list is still empty, either before loading finishes or after an empty response.
     */
    private void showPayChose() {
        if (payPosition < payDetailItemBeans.size()) {
            payAccountFirst(payDetailItemBeans.get(payPosition).getChannel(), payDetailItemBeans.get(payPosition).getChannel_type());
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof PayView) {
            for (int i = 0; i < payViews.size(); i++) {
                payViews.get(i).setChose(false);
            }

            PayView payView = (PayView) view;
            payView.setChose(true);
            // A PayView tap relabels the pay button with its tier's cash, for example "支付:6.0元".
            payBt.setText("支付:" + payView.getPayGoldMoneyItemBean().getCash() + "元");
        }
        if (view instanceof PayStyleView) {
            for (int i = 0; i < payStyleViews.size(); i++) {
                payStyleViews.get(i).setChose(false);
            }

            PayStyleView payStyleView = (PayStyleView) view;
            payStyleView.setChose(true);

            // A PayStyleView tap shows that style's description with its bonus rate filled in.
            setDescActivity(payStyleView.getDesc(), payStyleView.getBonus_rate());
        }
    }

    /**
     * Renders desc with its first "{}" replaced by bound plus "%", and colours the inserted part.
     * An empty desc is set as is and clears the text.
     */
    private void setDescActivity(String desc, String bound) {
        if (EmptyUtils.isEmpty(desc)) {
            activityDesc.setText(desc);
            return;
        }
        // For example, with desc "Extra {} bonus" and bound "10", split gives "Extra " and "
        // bonus" and the text becomes "Extra 10% bonus". The colour span covers characters 6 to 9.
        // A desc without "{}" gets the rate appended at its end.
        String[] split = desc.split("\\{\\}");
        String left = split[0];
        String right = "";
        if (split.length > 1) {
            right = split[1];
        }
        String s = bound + "%";
        SpannableString textSpanned = new SpannableString(left + s + right);
        textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pay_count)), left.length(), left.length() + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activityDesc.setText(textSpanned);
    }

    /**
     * Reports the Alipay outcome to the server: errCode 0 maps to "success" and any other value
     * maps to "fail".
     */
    private void payResult(int errCode) {
        String rst;
        if (errCode == 0)
            rst = "success";
        else
            rst = "fail";

        // A TreeMap keeps the keys in sorted order, so SignUtils receives status before
        // transaction_id whatever the insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("status", rst);
        map.put("transaction_id", AppState.WX_TRANSACTION_ID);
        String sign = SignUtils.getSignStr(map);

        // Uses the transaction id stored by postRecharge, so it must run after postRecharge for
        // the same order.
        APIRequest.getRequestInterface().postRechargeOk("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), AppState.WX_TRANSACTION_ID, sign, rst)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        // Any 2xx response counts as accepted and triggers a balance refresh;
                        // other codes toast the parsed error body.
                        if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                            getMyAccount();
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted to handler, which processes it on the main thread.
     */
    private void payAliPay(String aliPayStr) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayActivity.this);
            // The second argument, true, asks the SDK to show its loading UI while it works.
            Map<String, String> result = alipay.payV2(aliPayStr, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
        isDestroy = true;
    }

    /**
     * Starts a WeChat app payment from the server's pay_info fields: appid, noncestr, package,
     * partnerid, prepayid, timestamp and sign. A missing field makes get() return null and the
     * getAsString call throw.
     */
    private void payAccount(JsonObject pay_info) {
        // The app id is also stored in AppState.WXAPI, where other code can read it after this
        // call.
        AppState.WXAPI = pay_info.get("appid").getAsString();
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppState.WXAPI, true);
        api.registerApp(AppState.WXAPI);
        // Stops with a toast if WeChat is not installed. The outcome is not returned here; it
        // arrives later through EventBus.
        if (!api.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            return;
        }
        PayReq request = new PayReq();

        request.appId = pay_info.get("appid").getAsString();
        request.nonceStr = pay_info.get("noncestr").getAsString();
        request.packageValue = pay_info.get("package").getAsString();
        request.partnerId = pay_info.get("partnerid").getAsString();
        request.prepayId = pay_info.get("prepayid").getAsString();
        request.timeStamp = pay_info.get("timestamp").getAsString();
        request.sign = pay_info.get("sign").getAsString();
        api.sendReq(request);
    }


    /**
     * Step one of a payment: closes any popup, shows a progress dialog, and asks the server for a
     * transaction id. It then passes that id, the channel and its channel_type (used as pay_type)
     * to postRecharge.
     */
    private void payAccountFirst(String channel, int patType) {
        disPopView(popupWindow);
        ShowProDialog(3, "充值中");
        // A fresh UUID nonce is signed together with transaction_type "recharge", so each request
        // carries a distinct signature.
        String nonce = UUIDUtils.generateUUID();
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_type", "recharge");
        map.put("nonce", nonce);
        String sign = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "recharge", nonce, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Only a successful body moves on to postRecharge, which makes its
                                // own request; error bodies and empty responses end with a toast.
                                postRecharge(body.get("data").getAsJsonObject().get("transaction_id").getAsString(), channel, patType);
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        // The progress dialog is dismissed on both completion and error.
                        // onComplete fires after onNext has already started postRecharge, which
                        // starts its own request.
                        ProDismiss();
                    }
                });
    }

    /**
     * 检测机器是否安装支付宝
     *
     * @param context
     * @return true 为已经安装
     */
    public static boolean isAliPayInstalled(Context context) {
        // Returns true only if some installed activity can handle the alipays: URI, which is how
        // Alipay's presence is detected.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 检查微信在本机是不是已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and returns false when the
        // list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Step two: stores the transaction id for the later status calls, signs the amount, channel,
     * transaction id and pay type, and posts the recharge. The response's pay_info is then handed
     * to the flow that matches payType.
     */
    private void postRecharge(String transaction_id, String channel, int payType) {
        AppState.WX_TRANSACTION_ID = transaction_id;
        Map<String, String> map = new TreeMap<>();
        // money comes from the selected tier; a tier of 6.0 sends "6.0" both in the signature map
        // and as the request's amount.
        map.put("amount", String.valueOf(money));
        map.put("recharge_channel", channel);
        map.put("transaction_id", transaction_id);
        map.put("pay_type", String.valueOf(payType));
        String sign = SignUtils.getSignStr(map);

        APIRequest.getRequestInterface().postRecharge("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_id, sign, money + "", channel, String.valueOf(payType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // payType 0 uses a native SDK chosen by channel, 1 opens pay_info
                                // as a web URL, and 2 launches a WeChat mini program. Any other
                                // value does nothing.
                                switch (payType) {
                                    case 0:
                                        // Channel names are compared case-insensitively. For
                                        // "wechat", pay_info must be a JSON object with the PayReq
                                        // fields.
                                        if (channel.equalsIgnoreCase("wechat")) {
                                            if (isWeixinAvilible(PayActivity.this)) {
                                                JsonObject data = body.get("data").getAsJsonObject().get("pay_info").getAsJsonObject();
                                                payAccount(data);
                                            } else {
                                                // Without WeChat installed, the app-store page for
                                                // WeChat is opened. The exception is caught for
                                                // devices that have no store to handle market:
                                                // links.
                                                Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    context.startActivity(goToMarket);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (channel.equalsIgnoreCase("alipay")) {
                                            if (isAliPayInstalled(PayActivity.this)) {
                                                // For "alipay", pay_info is a plain order string
                                                // passed directly to payAliPay.
                                                String aliPayStr = body.get("data").getAsJsonObject().get("pay_info").getAsString();
                                                payAliPay(aliPayStr);
                                            } else {
                                                // Without Alipay installed, the Alipay download site
                                                // is opened in a browser instead.
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                            }
                                        } else if (channel.equalsIgnoreCase("wechat_app_business")) {
                                            // For "wechat_app_business", the JSON text of
                                            // pay_info's appPayRequest is sent through
                                            // UnifyPayPlugin instead of the WeChat SDK.
                                            if (isWeixinAvilible(PayActivity.this)) {
                                                JsonObject data = body.get("data").getAsJsonObject().get("pay_info").getAsJsonObject();
                                                payWX(data.get("appPayRequest").toString());
                                            } else {
                                                Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    context.startActivity(goToMarket);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (channel.equalsIgnoreCase("alipay_business")) {

                                        }
                                        break;

                                    case 1: // web
                                        // For web payments, pay_info is a URL that WebActivity
                                        // loads under the title "充值".
                                        String returnUrl = body.get("data").getAsJsonObject().get("pay_info").getAsString();
                                        startActivity(new Intent(PayActivity.this, WebActivity.class).putExtra("topStr", "充值").putExtra("url", returnUrl));
                                        break;
                                    case 2: // 微信小程序
                                        // For mini program payments, pay_info is a JSON string
                                        // that openMiniWxPay parses and also forwards as a page
                                        // parameter.
                                        String miniPayInfo = body.get("data").getAsJsonObject().get("pay_info").getAsString();
                                        openMiniWxPay(miniPayInfo);

                                        break;
                                }

                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Both terminal callbacks dismiss the progress dialog opened in
                        // payAccountFirst.
                        ProDismiss();
                    }
                });
    }

    //微信支付
    public void payWX(String appPayRequest) {
        // Wraps the payment request JSON in a UnifyPayRequest with payChannel "01" and sends it
        // through UnifyPayPlugin.
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01";
        msg.payData = appPayRequest;
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
    }

    /**
     * Launches the mini program payment page. An empty miniPayInfo returns quietly, and any
     * exception, including a JSON parse failure, ends in a long toast.
     */
    private void openMiniWxPay(String miniPayInfo) {
        if (TextUtils.isEmpty(miniPayInfo))
            return;
        Gson gson = new Gson();
        try {

            // Only original_id is read from the parsed bean; it becomes the target mini program's
            // userName.
            MiniPayInfoBean miniWxUrlBean = gson.fromJson(miniPayInfo, MiniPayInfoBean.class);
            String original_id = miniWxUrlBean.getOriginal_id();


            String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            if (!api.isWXAppInstalled()) {
                ToastUtils.ToastShow("没有安装微信,请先安装微信!");
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 微信开放平台原始ID
            req.userName = original_id;
            // 拉起的小程序页面的可带参路径，不填默认拉起小程序首页
            String path = "/pages/payIndex/payIndex?rc_result=" + miniPayInfo;
            // The raw miniPayInfo text is appended after rc_result= without URL encoding, so the
            // page receives the same JSON the server sent.
            req.path = path;
            // 拉起小程序的类型 0.正式 1.测试 2.体验版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);

            // Set only after sendReq has returned without an exception. It makes the next onResume
            // post ThreePayEvent, which runs checkPayResult.
            isMiniPaying = true;


        } catch (Exception e) {
            // Any failure while parsing or launching ends here, and isMiniPaying stays false.
            Toast.makeText(this, "支付错误，请稍后尝试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 当前支付回调
     *
     * @param threePayEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThreePayEvent(ThreePayEvent threePayEvent) {
        // Receives the ThreePayEvent posted from onResume after a mini program launch and asks the
        // server for that order's status.
        checkPayResult();
    }


    /**
     * Asks the server about the order in AppState.WX_TRANSACTION_ID. Unlike payResult, it signs
     * and sends only the transaction id, with no status.
     */
    private void checkPayResult() {
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_id", AppState.WX_TRANSACTION_ID);
        String sign = SignUtils.getSignStr(map);

        APIRequest.getRequestInterface().postRechargeOk("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), AppState.WX_TRANSACTION_ID, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        // A 2xx response refreshes the balance; any other code shows the server's
                        // error text, and network errors are dropped silently in onError.
                        if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                            getMyAccount();
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
