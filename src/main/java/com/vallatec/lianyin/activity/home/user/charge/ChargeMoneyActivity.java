/*
 * Drives a screen for withdrawing a diamond balance to a bound Alipay account. On creation it
 * reads the Alipay name and account, the balance and the pay-password flag from the launching
 * intent, then loads the withdrawal tiers into a three-column grid where tapping a tile sets the
 * points to withdraw. The withdraw button first checks that an Alipay account is bound and a pay
 * password is set; if not, it opens the matching screen with request code 1001 and reloads account
 * data when that screen returns 1001. Once a password is entered in a bottom popup, two signed
 * requests run in order: the first gets a transaction id and the second submits the withdrawal
 * with it. The fields point, point_balance and the Alipay values carry state between these steps.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthAlipayActivity;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletListActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.bean.WithdrawBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.UMengEvent;
import com.vallatec.lianyin.view.ChargeNewView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Screen controller. The ButterKnife-bound views below are filled in initBind, which the base
 * class is expected to call before init runs.
 */
public class ChargeMoneyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.zhuanList)
    RecyclerView mRecyclerFocus;
    @BindView(R.id.chargeMoney)
    TextView chargeMoney;
    @BindView(R.id.rightImg)
    ImageView rightImg;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.get_money_record)
    TextView getMoneyRecord;
    @BindView(R.id.myPoint)
    TextView myPoint;
    @BindView(R.id.chargeMoneyRule)
    TextView chargeMoneyRule;
    @BindView(R.id.guideline5)
    Guideline guideline5;
    @BindView(R.id.guideline6)
    Guideline guideline6;
    @BindView(R.id.moneyImg)
    TextView moneyImg;
    @BindView(R.id.alipayName)
    TextView alipayName;
    @BindView(R.id.alipayImg)
    ImageView alipayImg;
    @BindView(R.id.alipayAccount)
    TextView alipayAccount;
    /**
     * Tile views collected for the tile click handler, which clears every entry before marking the
     * tapped one.
     */
    private List<ChargeNewView> chargeViews;
    /**
     * Tiers parsed from the withdraw list reply; created in init and cleared and refilled on each
     * successful load.
     */
    private List<WithdrawBean> withdrawBeans;
    CommonAdapter<WithdrawBean> mRecycleFocusAdapter;
    /**
     * ConstraintSet reused to clone and rewrite the root layout's constraints.
     */
    private ConstraintSet set;
    /**
     * Alipay binding details, first from the intent and later replaced by getMyAccount; an empty
     * name means no account is bound, which both initAlipay and showPayLayout test.
     */
    private String alipay_account, alipay_account_name;
    /**
     * Whether the user has a pay password; showPayLayout refuses to open the password popup while
     * this is false.
     */
    private boolean pay_password;
    private Context context;
    /**
     * Kept in a field so the popup's own listener callbacks can dismiss it; it is set back to null
     * after each dismissal.
     */
    private PayPopupWindow payPopupWindow;

    /**
     * Tier icons by grid position; only the first nine positions get an icon, and convert clears
     * the image for any later one.
     */
    private int[] imgGoldList = {R.mipmap.zhuan1, R.mipmap.zhuan2, R.mipmap.zhuan3, R.mipmap.zhuan4, R.mipmap.zhuan5, R.mipmap.zhuan6,
            R.mipmap.zhuan7, R.mipmap.zhuan8, R.mipmap.zhuan9
    };

    /**
     * init must run before getRechargeList, because the adapter and withdrawBeans used by the
     * request callback are created there. initAlipay then reads the Alipay fields that init copied
     * from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        getRechargeList();
        initAlipay();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_money;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Balance in diamonds, read as a double; the intent default 0 makes payAccountFirst reject any
     * positive amount until a balance is known.
     */
    private double point_balance = 0;
    /**
     * Points of the chosen tier; it stays 0 until a tile is tapped, which payAccountFirst treats
     * as nothing chosen.
     */
    private int point = 0;

    /**
     * Sets the title bar, copies the launch extras into fields and attaches the tier adapter.
     * Missing string extras leave the Alipay fields null, which initAlipay treats as an unbound
     * account.
     */
    private void init() {
        context = this;
        topText.setText("钻石提现");
        topText.setBackground(null);
        topText.setTextColor(getResources().getColor(R.color.black));
        topBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_black));
        withdrawBeans = new ArrayList<>();
        set = new ConstraintSet();
        alipay_account = getIntent().getStringExtra("alipay_account");
        alipay_account_name = getIntent().getStringExtra("alipay_account_name");
        point_balance = getIntent().getDoubleExtra("point_balance", 0);
        pay_password = getIntent().getBooleanExtra("pay_password", false);
        chargeViews = new ArrayList<>();
        myPoint.setText("钻石余额: " + BaseUtils.getPointFloat(point_balance));
        mRecycleFocusAdapter = createFocusAdapter();
        // GridLayoutManager extends LinearLayoutManager, so the grid fits this variable's type;
        // three vertical columns mean tiers 0-2 fill the first row, 3-5 the second, and so on.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        mRecyclerFocus.setLayoutManager(micLayoutManager);
        mRecyclerFocus.setAdapter(mRecycleFocusAdapter);
    }

    /**
     * Adapter position of the highlighted tile; -1 means none, so no tile shows the selected
     * background at first.
     */
    private int mPosition = -1;

    /**
     * Builds the grid adapter. Each bind sets the icon, price and points and picks the selected or
     * unselected background by comparing position with mPosition.
     */
    public CommonAdapter<WithdrawBean> createFocusAdapter() {
        return new CommonAdapter<WithdrawBean>(this, R.layout.charge_item) {
            @Override
            protected void convert(ViewHolder holder, WithdrawBean bean, int position) {
                ConstraintLayout conss = holder.getView(R.id.conss2);
                ImageView imgGold = holder.getView(R.id.imgGold);
                // RecyclerView reuses holders, so positions past the icon table clear the image;
                // otherwise a recycled view could keep an earlier tier's icon.
                if (position < imgGoldList.length) {
                    Glide.with(context).load(imgGoldList[position]).into(imgGold);
                } else {
                    Glide.with(context).clear(imgGold);
                }
                // Price shown with a yuan sign, e.g. cash 10 gives "￥10".
                holder.setText(R.id.money, String.format("￥%s", String.valueOf(bean.getCash())));
                holder.setText(R.id.goldValue, bean.getPoint() + "钻石");
                if (mPosition == position) {
                    conss.setBackground(getResources().getDrawable(R.drawable.corner_wallet_selected));
                } else {
                    conss.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
                }

                // A tap stores the tier's points and the button's cash text, then rebinds every
                // row so only the new mPosition gets the selected background.
                holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        point = bean.getPoint();
                        chargeMoney.setText("提现:" + bean.getCash() + "元");
                        mPosition = position;
                        mRecycleFocusAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }


    /**
     * Switches the Alipay area between its two states. With no name, moneyImg shows the bind
     * prompt and, since it is click-bound, opens the binding screen. With a name, it shows account
     * and real name and clears that prompt.
     */
    private void initAlipay() {
        if (EmptyUtils.isEmpty(alipay_account_name)) {
            moneyImg.setText("请先绑定支付宝账号");
            alipayAccount.setVisibility(View.INVISIBLE);
            alipayImg.setVisibility(View.VISIBLE);
            alipayName.setVisibility(View.INVISIBLE);
        } else {
            alipayImg.setVisibility(View.VISIBLE);
            moneyImg.setText("");
            alipayAccount.setVisibility(View.VISIBLE);
            alipayName.setVisibility(View.VISIBLE);
            alipayAccount.setText("支付宝账号:" + alipay_account);
            alipayName.setText("真实姓名:" + alipay_account_name);
            rightImg.setVisibility(View.INVISIBLE);
        }
    }

    private void AddButton(List<WithdrawBean> withdrawBeans) {
        set.clone(conss);
        set.connect(chargeMoney.getId(), ConstraintSet.TOP, myPoint.getId(), ConstraintSet.BOTTOM, DpUtils.dip2px(80 * (withdrawBeans.size() / 3 + 1)));
        for (int i = 0; i < withdrawBeans.size(); i++) {
            ChargeNewView chargeView = new ChargeNewView(context);
            WithdrawBean withdrawBean = withdrawBeans.get(i);
            if (i == 0) {
                point = withdrawBean.getPoint();
            }
            chargeView.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chargeView.setStateListAnimator(null);
            }
            chargeView.setWithdrawBean(withdrawBean, i);
            chargeViews.add(chargeView);
            chargeView.setId(i);
            switch (i % 3) {
                case 0:
                    if (i == 0) {
                        chargeView.setChose(true);
                    }
                    set.connect(chargeView.getId(), ConstraintSet.TOP, myPoint.getId(), ConstraintSet.BOTTOM, i < 3 ? DpUtils.dip2px(i / 3 * 130 + 24) : DpUtils.dip2px(i / 3 * 130 + 64));
                    set.connect(chargeView.getId(), ConstraintSet.LEFT, myPoint.getId(), ConstraintSet.LEFT, DpUtils.dip2px(16));
                    set.connect(chargeView.getId(), ConstraintSet.RIGHT, guideline5.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(8));
                    break;
                case 1:
                    set.connect(chargeView.getId(), ConstraintSet.TOP, myPoint.getId(), ConstraintSet.BOTTOM, i < 3 ? DpUtils.dip2px(i / 3 * 130 + 24) : DpUtils.dip2px(i / 3 * 130 + 64));
                    set.connect(chargeView.getId(), ConstraintSet.LEFT, guideline5.getId(), ConstraintSet.LEFT, DpUtils.dip2px(78));
                    set.connect(chargeView.getId(), ConstraintSet.RIGHT, guideline6.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(38));
                    break;
                case 2:
                    set.connect(chargeView.getId(), ConstraintSet.TOP, myPoint.getId(), ConstraintSet.BOTTOM, i < 3 ? DpUtils.dip2px(i / 3 * 130 + 24) : DpUtils.dip2px(i / 3 * 130 + 64));
                    set.connect(chargeView.getId(), ConstraintSet.LEFT, guideline6.getId(), ConstraintSet.LEFT, DpUtils.dip2px(78));
                    set.connect(chargeView.getId(), ConstraintSet.RIGHT, myPoint.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(38));
                    break;
            }
            set.constrainWidth(chargeView.getId(), BaseUtils.getDisplayWidth() / 3 - DpUtils.dip2px(14));
            set.constrainHeight(chargeView.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            conss.addView(chargeView);
        }
        set.applyTo(conss);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chargeMoney.getLayoutParams();
        int rowCount;
        // rowCount is rounded up: 6 beans give 2 rows, 7 give 3. That makes the margin
        // rowCount*100+90 dp, so 290dp for 6 beans.
        if (withdrawBeans.size() % 3 == 0) {
            rowCount = withdrawBeans.size() / 3;
        } else {
            rowCount = withdrawBeans.size() / 3 + 1;
        }
        layoutParams.setMargins(DpUtils.dip2px(15), DpUtils.dip2px(rowCount * 100 + 90), DpUtils.dip2px(15), DpUtils.dip2px(0));
        chargeMoney.setLayoutParams(layoutParams);
    }

    /**
     * Loads the withdrawal tiers with the stored access token as a bearer token. Callbacks run on
     * the main thread because of observeOn, whatever the order of subscribeOn.
     */
    private void getRechargeList() {
        APIRequest.getRequestInterface().postWithdrawList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    // A Retrofit Response has a body on success and an errorBody otherwise, so
                    // body null means the server rejected the call.
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        if (withdrawBeans != null) {
                            withdrawBeans.clear();
                        }
                        // Tiers are expected under data.withdraw_list. Only IOException is caught
                        // here, so a reply missing these fields raises a runtime exception from
                        // the Gson accessors that this handler does not catch.
                        JsonArray withdraw_list = body.get("data").getAsJsonObject().getAsJsonArray("withdraw_list");
                        for (JsonElement backpack : withdraw_list) {
                            // Each array element is mapped straight onto WithdrawBean with a new
                            // Gson instance.
                            WithdrawBean withdrawBean = new Gson().fromJson(backpack, WithdrawBean.class);
                            withdrawBeans.add(withdrawBean);
                        }
                        mRecycleFocusAdapter.addAll(withdrawBeans);
                    } else {
                        // The error body is read as text and turned into a message by
                        // HttPErrorUtils; reading it can throw the IOException caught below.
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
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
     * 获取账户信息
     */
    private void getMyAccount() {
        // Refreshes the account after returning from the binding or password screen, replacing the
        // intent values with the server's.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        JsonObject data = body.getAsJsonObject("data");
                        AccountBean accountBean = new Gson().fromJson(data, AccountBean.class);
                        alipay_account = accountBean.getAlipay_account();
                        alipay_account_name = accountBean.getAlipay_account_name();
                        // Updating pay_password here lets the next showPayLayout pass its password
                        // check without reopening this screen.
                        pay_password = accountBean.isPay_password();
                        // Redraws the Alipay area from the values just loaded.
                        initAlipay();
                    } else {
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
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
     * Only a return with result code 1001 from a screen opened with request code 1001 reloads the
     * account; cancelling the binding or password screen leaves the fields as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == 1001) {
                getMyAccount();
            }
        }
    }

    /**
     * Click targets bound by ButterKnife; back closes the screen and chargeMoney starts the
     * withdrawal checks.
     */
    @OnClick({R.id.chargeMoneyRule, R.id.get_money_record, R.id.back, R.id.chargeMoney, R.id.moneyImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chargeMoney:
                showPayLayout();
                break;
            case R.id.chargeMoneyRule:
                // Opens the withdrawal rules page, built from the common web base URL plus
                // "/withdraw".
                startActivity(new Intent(context, WebActivity.class).putExtra("topStr", "提现规则").putExtra("url", ComConfig.getWebUrlCommon() + "/withdraw"));
                break;
            case R.id.get_money_record:
                Intent intent = new Intent(context, WalletListActivity.class);
                // Type 3 is passed to WalletListActivity to pick the withdrawal record list; the
                // title comes from topStr.
                intent.putExtra("type", 3);
                intent.putExtra("topStr", "提现记录");
                EnterInterface(intent);
                break;
            case R.id.moneyImg:
                // Request code 1001 routes the result to onActivityResult, which reloads the
                // account.
                startActivityForResult(new Intent(context, AuthAlipayActivity.class), 1001);
                break;
        }
    }

    /**
     * 提示绑定支付宝或设置支付密码
     */
    private void showTip(String errorStr, int type) {
        // Shows a one-button prompt; type 0 opens the Alipay binding screen and type 1 the
        // pay-password screen, both with request code 1001 so their result reloads the account.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.error_layout, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        // The dialog content is 70% of the display width, e.g. 756 px on a 1080 px wide screen.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = tipView.findViewById(R.id.errorTip);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        // Any other type value only dismisses the dialog without opening a screen.
        pwdEnter.setOnClickListener(view -> {
            if (type == 0) {
                startActivityForResult(new Intent(context, AuthAlipayActivity.class), 1001);
            } else if (type == 1) {
                startActivityForResult(new Intent(context, SetPayPwdActivity.class), 1001);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Gate before the password popup. Binding is checked first, so a user lacking both an account
     * and a password sees only the binding prompt.
     */
    private void showPayLayout() {
        if (EmptyUtils.isEmpty(alipay_account_name)) {
            showTip("请先绑定支付宝账号", 0);
            return;
        }
        if (!pay_password) {
            showTip("请先设置支付密码", 1);
            return;
        }
        // On a password, the popup is closed and the window undimmed before payAccountFirst starts
        // the requests; cancel undoes the same steps without a request.
        payPopupWindow = new PayPopupWindow.Builder(context).setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
            @Override
            public void showPwdEnter(String pwd) {
                setBackgroundAlpha(1f);
                payPopupWindow.dismiss();
                payPopupWindow = null;
                payAccountFirst(pwd);
            }

            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                payPopupWindow.dismiss();
                payPopupWindow = null;
            }
        }).build();
        // Dims the whole activity window to half opacity while the popup shows; both popup
        // callbacks restore it to 1.
        setBackgroundAlpha(0.5f);
        payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the window alpha, which fades everything behind the popup.
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Checks the amount locally, then fetches a transaction id that chargeMoney needs. For
     * example, point 100 with point_balance 80.5 shows the not-enough-diamonds toast and sends
     * nothing.
     */
    private void payAccountFirst(String pwd) {
        // This is only a local check against the balance passed in or returned by the last
        // withdrawal. The server still decides. point is 0 until a tile is chosen, and that
        // unselected state is stopped here.
        if (point <= 0) {
            ToastUtils.ToastShow("请选择提现金额");
            return;
        }
        if (point > point_balance) {
            ToastUtils.ToastShow("钻石不足!");
            return;
        }
        // The progress dialog stays open across both requests; it is closed on this request's
        // error paths or by chargeMoney's observer.
        ShowProDialog(3, "提现中");
        // A fresh nonce per request; chargeMoney makes its own rather than reusing this one.
        String nonceStr = UUIDUtils.generateUUID();
        // TreeMap keeps the signed fields in key order when SignUtils iterates them; the same
        // nonce and transaction type are sent with the request so the signature can be checked
        // against them.
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_type", "withdraw");
        map.put("nonce", nonceStr);
        String sign = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                "withdraw", nonceStr, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        // The second request starts from here. Its result arrives on its own
                        // observer, which closes the progress dialog.
                        chargeMoney(body.get("data").getAsJsonObject().get("transaction_id").getAsString(), pwd);
                    } else {
                        ProDismiss();
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The progress dialog must be closed on error as well, since onNext does not
                // run then.
                ProDismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 提交提现
     */
    private void chargeMoney(String transaction_id, String pwd) {
        // Submits the withdrawal with the transaction id from payAccountFirst, signing the nonce,
        // transaction id, channel, points and pay password in key order.
        String nonceStr = UUIDUtils.generateUUID();
        Map<String, String> map = new TreeMap<>();
        map.put("nonce", nonceStr);
        map.put("transaction_id", transaction_id);
        map.put("withdraw_channel", "alipay");
        // The signature covers points as text, while the request below sends the same int value.
        map.put("points", String.valueOf(point));
        map.put("pay_password", pwd);
        String sign = SignUtils.getSignStr(map);
        // The password and point are read here, after the first request returns, so a tile changed
        // in between changes the submitted amount.
        APIRequest.getRequestInterface().postWithdraw("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                transaction_id, sign, point, "alipay", nonceStr, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                // Closed first, because every outcome of this last request ends the withdrawal
                // flow.
                ProDismiss();
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        JsonObject data = body.getAsJsonObject("data");
                        // The server's new balance replaces the local one, so the next local check
                        // in payAccountFirst uses it. It is read as a double and shown with
                        // BaseUtils.getPointFloat, like the initial text set in init.
                        point_balance = data.get("point_balance").getAsDouble();
                        myPoint.setText("钻石余额: " + BaseUtils.getPointFloat(point_balance));
                        // Records an analytics event with the user id and the withdrawn points.
                        UMengEvent.getUMentEvent().chargeMoneyUmeng(String.valueOf(ComPreUtils.getInstance().getPreferenceStr("USER_ID")), point);
                        ToastUtils.ToastShow("提现成功");
                    } else {
                        if (responseBody != null) {
                            // A server rejection is shown in a dialog that stays until dismissed,
                            // unlike the toasts elsewhere.
                            showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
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

            }
        });
    }

    /**
     * Same dialog layout as showTip, but its button only closes the dialog.
     */
    private void showError(String errorStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.error_layout, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = tipView.findViewById(R.id.errorTip);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Handles taps on ChargeNewView tiles that use this listener: clears every tile's chosen
     * state, marks the tapped one, and copies its points and cash into point and the button text,
     * the same fields the grid's click handler sets.
     */
    @Override
    public void onClick(View view) {
        for (ChargeNewView view1 : chargeViews) {
            view1.setChose(false);
        }
        ChargeNewView choseChargeView = (ChargeNewView) view;
        choseChargeView.setChose(true);
        point = choseChargeView.getWithdrawBean().getPoint();
        chargeMoney.setText("提现:" + choseChargeView.getWithdrawBean().getCash() + "元");
    }

}
