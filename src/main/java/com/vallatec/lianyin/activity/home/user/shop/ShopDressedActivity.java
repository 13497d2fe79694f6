/*
 * Runs a shop screen that sells items in a three-column grid, each drawn as the item's image over
 * the user's avatar, and buys the chosen one with coins after a pay-password check.
 * getShopSaleList loads the list page by page into saleListBean, and a tap records selectPosition.
 * The confirm button then fetches price options through getShopPriceList, and initpopupWindow
 * shows them next to the balance that getMyAccount stored in accountBean. A purchase follows a
 * fixed order: account loaded, duration picked (buyPosition), password returned through
 * onActivityResult, then sendBuy. After a successful sendBuy, settingUse can put the item to use.
 * The page, selection and popup fields are shared by these callbacks, which all run on the main
 * thread.
 */
package com.vallatec.lianyin.activity.home.user.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.ShopItemListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.CommonPopupWindow;
import com.vallatec.lianyin.activity.home.user.pay.CheckPayPwdDialog;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.ShopPriceListBean;
import com.vallatec.lianyin.bean.ShopSaleListBean;
import com.vallatec.lianyin.dialog.PopupWindows;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.DoubleCalcUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShopDressedActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.confirm_btn)
    TextView confirm_btn;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.shop_img)
    ImageView shop_img;
    @BindView(R.id.shop_img_kuang)
    ImageView shop_img_kuang;
    @BindView(R.id.item1_title)
    LinearLayout item1_title;
    @BindView(R.id.item2_title)
    LinearLayout item2_title;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item1_line)
    TextView item1_line;
    @BindView(R.id.item2)
    TextView item2;
    @BindView(R.id.item2_line)
    TextView item2_line;
    @BindView(R.id.item2_item)
    TextView item2_item;

    /**
     * Page size. Each request asks for 20 items starting at page * count, so page 2 fetches
     * offsets 40 to 59.
     */
    int count = 20;
    /**
     * Dialog offering to wear an item just bought. It is kept in a field so settingUse can dismiss
     * it once the server confirms.
     */
    CommonPopupWindow userPopupWindow;
    private Context context;
    /**
     * Tab labels and their underline views are paired by index. selected() colours one index and
     * clears the other.
     */
    private TextView[] itemList;
    private TextView[] itemListLine;
    /**
     * Balance and pay-password flag from getMyAccount. It stays null until the first reply, and
     * the confirm button will not request prices while it is null.
     */
    AccountBean accountBean;
    CommonAdapter<ShopSaleListBean> mRecycleAdapter;
    CommonAdapter<ShopPriceListBean> mRecycleDialogAdapter;
    private List<ShopItemListBean> itemListBean = new ArrayList<>();
    private List<ShopSaleListBean> saleListBean = new ArrayList<>();
    private List<ShopPriceListBean> ShopPriceList = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares the time of the last accepted click.
     */
    private static long mLastClickTime;
    /**
     * Current tab: 0 for the paged sale list, 1 for the other tab. Scroll paging and swipe reload
     * only fetch data on 0.
     */
    int selectedType = 0;
    /**
     * Cleared before a next-page request and set again by the reply when a full page of count
     * items came back. This blocks a second scroll-triggered load while one is in flight.
     */
    private boolean isCanLoad = true;
    private int page = 0;
    /**
     * Index into the price popup's list. -1 means no duration is picked, and the popup's confirm
     * button rejects that.
     */
    private int buyPosition = -1;
    /**
     * Index into saleListBean of the tapped grid cell; -1 until the first tap.
     */
    private int selectPosition = -1;
    private PopupWindows popupWindows = null;
    UserBean userBean;
    /**
     * Set just before the password dialog starts and read back in onActivityResult, which takes
     * only the password from the returned Intent.
     */
    int selectedPriceId = -1;//选择商品价格ID
    /**
     * Request code that identifies the pay-password dialog's result in onActivityResult.
     */
    int CHECK_CODE = 12138;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        if (userBean != null) {
            // Avatar for the top preview. A frame tapped in the grid is later drawn over it in
            // shop_img_kuang.
            GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), shop_img);
        }
        itemList = new TextView[]{item1, item2};
        itemListLine = new TextView[]{item1_line, item2_line};
        // initData starts loading page 0 and getMyAccount fetches the balance. Both requests run
        // concurrently, and either may answer first.
        initData();
        getMyAccount();
        // Both operands are different string literals, so this test is always true. The tabs are
        // shown, the list gets no top margin, and the else branch is never taken.
        if (!"uat".equalsIgnoreCase("prod")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeLy.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            swipeLy.setLayoutParams(lp);
            item2_title.setVisibility(View.VISIBLE);
            item1_title.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeLy.getLayoutParams();
            lp.setMargins(0, -20, 0, 0);
            swipeLy.setLayoutParams(lp);
            item2_title.setVisibility(View.INVISIBLE);
            item1_title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_dressed;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * One click handler for the back arrow, both tabs, the buy button and the link to the user's
     * own items, dispatched by view id.
     */
    @OnClick({R.id.title_back, R.id.item1_title, R.id.item2_title, R.id.confirm_btn, R.id.shop_my_dressed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_my_dressed:
                // isFastClick returns true for a repeat tap within 500 ms, so a double tap opens
                // the screen only once.
                if (!isFastClick(500)) {//防止点击过快
                    startActivity(new Intent(context, MyDressedActivity.class));
                }
                break;
            case R.id.title_back:
                finish();
                break;
            // Back to the frame list. Reloads from the first page.
            case R.id.item1_title:
                confirm_btn.setVisibility(View.VISIBLE);
                selectedType = 0;
                item2_item.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
                selected(0);
                // Resetting to page 0 makes the reply replace the list instead of appending to it.
                page = 0;
                getShopSaleList();
                break;
            case R.id.item2_title:
                // The second tab hides the buy button, the list and the empty view and shows
                // item2_item instead. Nothing is loaded for it.
                confirm_btn.setVisibility(View.INVISIBLE);
                selectedType = 1;
                item2_item.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mEmpty.setVisibility(View.INVISIBLE);

                selected(1);
                break;
            case R.id.confirm_btn:
                // Guards run in order: a debounce, a picked item, and a loaded account (otherwise
                // the account is re-requested and the user is asked to retry). The last guard
                // checks the index is still inside the list, because a reload can shrink
                // saleListBean after the tap.
                if (!isFastClick(500)) {//防止点击过快
                    if (selectPosition != -1) {
                        if (accountBean == null) {
                            getMyAccount();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        } else if (selectPosition < saleListBean.size()) {
                            // Prices are fetched per item id, and the buy popup opens only when
                            // they arrive.
                            getShopPriceList(saleListBean.get(selectPosition).getId());
                        }
                    } else {
                        ToastUtils.ToastShow("请选择正确套餐");
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the last accepted click was less than needTime ms ago, and only then
     * leaves mLastClickTime unchanged. Example: last accepted at 1000 and now 1300 with needTime
     * 500 gives a delta of 300, so it returns true. A tap at 1600 is measured from 1000 again
     * (delta 600) and is accepted. A delta of 0 or below counts as not fast.
     */
    public boolean isFastClick(int needTime) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - mLastClickTime;
        if (0L < deltaTime && deltaTime < needTime) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * 设置选中文字颜色
     */
    private void selected(int position) {
        // The tab matching position gets the selected colour and underline. Any position outside
        // the array leaves both tabs unselected.
        for (int i = 0; i < itemList.length; i++) {
            if (position == i) {
                itemList[i].setTextColor(getResources().getColor(R.color.shop_selected));
                itemListLine[i].setVisibility(View.VISIBLE);
            } else {
                itemList[i].setTextColor(getResources().getColor(R.color.shop_select));
                itemListLine[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Three-column grid. The adapter stays empty until getShopSaleList fills it.
        mRecycleAdapter = createFocusAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleAdapter);
        getShopSaleList();

        // Infinite scroll requests the next page only when four things hold: scrolling stopped at
        // the bottom, the last movement was downward, the previous page was full, and the sale tab
        // is showing.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step. An upward drag that ends at the bottom
            // does not trigger a load.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 是否已滑到底部
                    boolean canScrollDown = recyclerView.canScrollVertically(1);
                    if (!canScrollDown && isCanLoad && isSlidingToLast && selectedType == 0) {
                        // Cleared before the request so later idle events cannot fire a duplicate.
                        // The reply sets it again, and onError rolls page back.
                        isCanLoad = false;
                        page++;
                        getShopSaleList();
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLast = dy > 0;
            }
        });

        // On the sale tab, pull to refresh restarts paging at page 0. On the other tab it only
        // stops the spinner.
        swipeLy.setOnRefreshListener(() -> {
            if (selectedType == 0) {
                page = 0;
                isCanLoad = true;
                getShopSaleList();
            } else {
                refresh();
            }
        });
    }

    /**
     * 装扮成功,取消或者装扮
     */
    private void showCommonDialog(int id) {
        // Dims the window before showing the dialog. Every exit must restore alpha 1.0: cancel
        // does it here, and settingUse does it on success.
        setBackgroundAlpha(0.5f);
        userPopupWindow = new CommonPopupWindow.Builder(context, "温馨提示", "立刻装扮此头像框？", "取消", "装扮")
                .setPopupListener(new CommonPopupWindow.Builder.PopupListener() {

                    @Override
                    public void cancel() {
                        setBackgroundAlpha(1.0f);
                        userPopupWindow.dismiss();
                        // Cancel skips wearing the item but still sends the user to their own
                        // items list.
                        startActivity(new Intent(context, MyDressedActivity.class));
                    }

                    @Override
                    public void other() {
                    }

                    @Override
                    public void cirform() {
                        // Confirm leaves the dialog open. settingUse dismisses it only when the
                        // server answers code 200.
                        settingUse(id);
                    }
                })
                .build();
        userPopupWindow.showAtLocation(conss, android.view.Gravity.CENTER, 0, 0);
    }

    /**
     * Adapter for the duration grid in the buy popup. Each cell shows days and price, and the cell
     * at buyPosition gets the selected background.
     */
    public CommonAdapter<ShopPriceListBean> createDialogAdapter() {
        return new CommonAdapter<ShopPriceListBean>(this, R.layout.shop_dialog_item) {
            @Override
            protected void convert(ViewHolder holder, ShopPriceListBean bean, int position) {
                holder.setText(R.id.dialog_item_time, String.format("%s天", String.valueOf(bean.getDuration())));
                holder.setText(R.id.dialog_item_money, String.valueOf(bean.getPrice()));
                RelativeLayout main_content = holder.getView(R.id.main_content);
                if (buyPosition == position) {
                    main_content.setBackgroundResource(R.mipmap.shop_bug_selected);
                } else {
                    main_content.setBackgroundResource(R.mipmap.shop_bug_select);
                }

                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buyPosition = position;
                        // Redraws every cell so the previously highlighted one loses its selected
                        // background.
                        mRecycleDialogAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * Adapter for the main sale grid. Each cell draws the item image over the user's avatar and
     * shows the item_has view when getHas() is above 0. The cell at selectPosition is highlighted.
     */
    public CommonAdapter<ShopSaleListBean> createFocusAdapter() {
        return new CommonAdapter<ShopSaleListBean>(this, R.layout.shop_item) {
            @Override
            protected void convert(ViewHolder holder, ShopSaleListBean bean, int position) {
                holder.setVisible(R.id.item_my_has, false);
                // This local shadows the activity field shop_img, so the avatar goes into the
                // cell, not the top preview.
                ImageView shop_img = holder.getView(R.id.shop_img);
                ImageView shop_img_kuang_item = holder.getView(R.id.shop_img_kuang);
                TextView item_has = holder.getView(R.id.item_has);
                RelativeLayout main_content = holder.getView(R.id.main_content);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(), shop_img_kuang_item);
                // Reads userBean, which onCreate assigns before initData creates this adapter.
                GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), shop_img);
                item_has.setVisibility(bean.getHas() > 0 ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.item_name, bean.getName());
                // Label is price in coins per duration in days; for example, price 100 and
                // duration 30 give "100金币/30天".
                holder.setText(R.id.item_time, String.format("%s金币/%s天", String.valueOf(bean.getPrice()), String.valueOf(bean.getDuration())));
                if (selectPosition == position) {
                    main_content.setBackgroundResource(R.drawable.shop_item_selected);
                } else {
                    main_content.setBackgroundResource(R.drawable.shop_item_select);
                }

                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the activity field shop_img_kuang, so the tap previews the frame on
                        // the top avatar. The cell's own frame view is the separately named
                        // shop_img_kuang_item.
                        GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(), shop_img_kuang);
                        selectPosition = position;
                        // A full redraw moves the highlight from the old cell to the tapped one.
                        mRecycleAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * 初始化商品详细信息
     */
    private void initpopupWindow(List<ShopPriceListBean> commentSecondListBean) {
        // Builds a new popup on every call. popupWindows is its only handle and is cleared on each
        // dismiss path, so later null checks mean no popup is open.
        popupWindows = new PopupWindows(this);
        View mPopupView = popupWindows.initPopupWindow(R.layout.popup_shop_buy);
        final ImageView dialog_finish = mPopupView.findViewById(R.id.dialog_finish);
        final ImageView shop_dialog_img = mPopupView.findViewById(R.id.shop_dialog_img);
        final TextView shop_dialog_name = mPopupView.findViewById(R.id.shop_dialog_name);
        final RecyclerView mRecyclerDialog = mPopupView.findViewById(R.id.recycler);
        final TextView shop_dialog_confirm = mPopupView.findViewById(R.id.shop_dialog_confirm);
        final TextView user_money = mPopupView.findViewById(R.id.user_money);
        final LinearLayout charge = mPopupView.findViewById(R.id.charge);

        mRecycleDialogAdapter = createDialogAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        mRecyclerDialog.setLayoutManager(micLayoutManager);
        // The list passed in is the shared ShopPriceList field, which getShopPriceList clears and
        // refills before each call.
        mRecycleDialogAdapter.addAll(commentSecondListBean);
        mRecyclerDialog.setAdapter(mRecycleDialogAdapter);
        // Relies on selectPosition still indexing saleListBean, which the confirm button checked
        // before requesting prices.
        shop_dialog_name.setText(saleListBean.get(selectPosition).getName());
        // Balance line: a black label followed by the formatted credit balance in a second colour,
        // joined in one SpannableStringBuilder.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String s1 = "金币余额：";
        SpannableString sp1 = new SpannableString(s1);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black));
        sp1.setSpan(fcs1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sp1);

        // accountBean is non-null here because the confirm button requests prices only after the
        // account has loaded.
        String s2 = DoubleCalcUtils.formatNumber(accountBean.getCredit_balance());
        SpannableString sp2 = new SpannableString(s2);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(0xffff2a8e);
        sp2.setSpan(fcs2, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sp2);
        user_money.setText(builder);
        GlideUtils.getGlideUtils().glideLoadToRadius(this, saleListBean.get(selectPosition).getImage(), shop_dialog_img);

        shop_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase gate: a duration must be picked, and its price must not exceed the
                // balance. For example, price 300 against a balance of 250 shows the
                // insufficient-balance toast and keeps the popup open.
                if (buyPosition == -1) {
                    ToastUtils.ToastShow("请选择正确时长");
                    return;
                }
                if (commentSecondListBean.get(buyPosition).getPrice() > accountBean.getCredit_balance()) {
                    ToastUtils.ToastShow("余额不足");
                } else {
                    // The popup closes before the password check or password setup starts.
                    if (popupWindows != null) {
                        popupWindows.dismiss();
                        popupWindows = null;
                    }
                    // If a pay password is set, the password dialog starts and the chosen price id
                    // is stored for onActivityResult. Otherwise the user is sent to set one, and
                    // request 1001 reloads the account on return so the flag updates.
                    if (accountBean.isPay_password()) {
                        CheckPayPwdDialog.start(ShopDressedActivity.this, CHECK_CODE);
                        selectedPriceId = commentSecondListBean.get(buyPosition).getId();
                    } else {
                        startActivityForResult(new Intent(ShopDressedActivity.this, SetPayPwdActivity.class), 1001);
                    }
                }
            }
        });
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge opens the payment screen with request code 888. A RESULT_OK return
                // reloads the account.
                startActivityForResult(new Intent(ShopDressedActivity.this, PayActivity.class), 888);
            }
        });

        // Every close, including outside taps and back, passes through here, so the field is
        // always cleared.
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindows = null;
            }
        });

        dialog_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindows != null) {
                    popupWindows.dismiss();
                    popupWindows = null;
                }
            }
        });

        // The popup is null here only if something dismissed it during setup. Otherwise it is
        // shown at the bottom.
        if (popupWindows != null) {
            popupWindows.showAtLocation(mPopupView, android.view.Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK) {
            getMyAccount();
        } else if (requestCode == CHECK_CODE) {
            if (resultCode == RESULT_OK) {
                // requireNonNull throws if RESULT_OK arrives without an Intent. A missing extras
                // bundle is skipped without a purchase.
                if (Objects.requireNonNull(data).getExtras() != null) {
                    String pay_pwd = Objects.requireNonNull(data.getExtras()).getString("pay_pwd");
                    // -1 means no price id was stored, so nothing is bought.
                    if (selectedPriceId != -1) {
                        sendBuy(selectedPriceId, pay_pwd);
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == 1001) {
            getMyAccount();
        }
    }

    /**
     * Fetches the user's account and replaces accountBean with the parsed data object. No code
     * field is checked. On an error body or an empty reply, the old value stays and a toast is
     * shown.
     */
    private void getMyAccount() {
        APIRequest.getRequestInterface()
                .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                JsonObject data = response.getAsJsonObject("data");
                                accountBean = new Gson().fromJson(data, AccountBean.class);
                            } else if (responseBody != null) {
                                // Retrofit leaves body null for non-2xx replies, so the error
                                // body's text is turned into a message by HttPErrorUtils.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
     * 获取商品列表
     */
    private void getShopSaleList() {
        // Requests count items from offset page * count; for example, page 1 asks for offset 20
        // and 20 items.
        APIRequest.getRequestInterface()
                .getShopSaleList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                // A missing code is treated as 500, so only an explicit 200 that
                                // also carries a data array changes the list.
                                int code = response.has("code") ? response.get("code").getAsInt() : 500;
                                JsonArray data = null;
                                if (response.has("data")) {
                                    data = response.getAsJsonArray("data");
                                }
                                if (code == 200 && data != null) {
                                    // A page shorter than count means the end was reached, so
                                    // scrolling stops requesting. A full page allows one more
                                    // request.
                                    if (data.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // Page 0 is a reload: the backing list and the adapter are
                                    // emptied before the new items are appended.
                                    if (page == 0) {
                                        if (saleListBean.size() > 0) {
                                            //如果有数据的话清楚数据重新获取
                                            saleListBean.clear();
                                        }
                                        if (mRecycleAdapter != null) {
                                            mRecycleAdapter.clear();
                                        }
                                    }
                                    for (int i = 0; i < data.size(); i++) {
                                        ShopSaleListBean Bean = new Gson().fromJson(data.get(i), ShopSaleListBean.class);
                                        saleListBean.add(Bean);
                                    }
                                    // Caches the raw reply of the latest page in preferences under
                                    // the key SHOP.
                                    ComPreUtils.getInstance().savePreferencesStr("SHOP", new Gson().toJson(response));
                                    // The adapter is rebuilt from the whole accumulated list each
                                    // time rather than appended to, so it mirrors saleListBean.
                                    if (saleListBean.size() > 0) {
                                        mEmpty.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.VISIBLE);
                                        mRecycleAdapter.clear();
                                        mRecycleAdapter.addAll(saleListBean);
                                        mRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        // Reached when the accumulated list is empty, as after an
                                        // empty page 0. The grid is hidden and the empty
                                        // placeholder shown.
                                        mRecycler.setVisibility(View.INVISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setText("暂无商品");
                                        mEmpty.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Undoes the page++ of a failed next-page load and re-enables scrolling,
                        // so the same page is requested again. A page 0 failure keeps the current
                        // list.
                        if (page > 0 && !isCanLoad) {
                            page--;
                            isCanLoad = true;
                        }
                        // refresh() runs on both error and completion so the pull-to-refresh
                        // spinner stops either way.
                        refresh();
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Stops the swipe spinner if it is running. It has no effect when no refresh is in progress.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * 获取价格详细
     */
    private void getShopPriceList(int item_id) {
        // Fetches the duration and price options for one sale item and opens the buy popup with
        // them when the code is 200.
        APIRequest.getRequestInterface()
                .getShopPriceList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), item_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            ProDismiss();
                            if (response != null) {
                                int code = response.has("code") ? response.get("code").getAsInt() : 500;
                                JsonArray data = null;
                                if (response.has("data")) {
                                    data = response.getAsJsonArray("data");
                                }
                                // The list is emptied before parsing so options from a previously
                                // opened item do not carry over.
                                if (ShopPriceList != null) {
                                    ShopPriceList.clear();
                                }
                                if (code == 200) {
                                    for (int i = 0; i < data.size(); i++) {
                                        ShopPriceListBean Bean = new Gson().fromJson(data.get(i), ShopPriceListBean.class);
                                        ShopPriceList.add(Bean);
                                    }
                                    initpopupWindow(ShopPriceList);
                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        refresh();
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * 购买商品
     */
    private void sendBuy(int id, String pwd) {
        // TreeMap keeps the keys sorted (passwd, spec, user) before SignUtils builds the
        // signature. sign is added afterwards, so it is not part of its own input.
        Map<String, String> map = new TreeMap<>();
        map.put("spec", String.valueOf(id));
        map.put("user", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        map.put("passwd", pwd);
        //生成签名
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .sendBuy("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                int code = response.has("code") ? response.get("code").getAsInt() : 500;
                                // On code 200 the popup is closed, and the balance and page 0 of
                                // the list are reloaded. The server message is shown. If the reply
                                // names a priv id, the user is offered to wear that item at once.
                                if (code == 200) {
                                    JsonObject data = response.get("data").getAsJsonObject();
                                    if (popupWindows != null) {
                                        popupWindows.dismiss();
                                        popupWindows = null;
                                    }
                                    getMyAccount();
                                    ToastUtils.ToastShow(response.get("message").getAsString());
                                    page = 0;
                                    getShopSaleList();
                                    if (data.has("priv")) {
                                        int dataId = data.get("priv").getAsInt();
                                        showCommonDialog(dataId);
                                    }
                                } else {
                                    // Any other code only shows the server's message. The popup
                                    // was already closed before the password step.
                                    ToastUtils.ToastShow(response.get("message").getAsString());
                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks the server to wear the item with the given priv id. The request is signed the same way
     * as sendBuy, over the sorted priv and user keys.
     */
    private void settingUse(int id) {
        Map<String, String> map = new TreeMap<>();
        map.put("priv", String.valueOf(id));
        map.put("user", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        //生成签名
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .settingUse("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                int code = response.has("code") ? response.get("code").getAsInt() : 500;
                                if (code == 200) {
                                    // Restores full window alpha along with the dismiss, undoing
                                    // the dimming from showCommonDialog. A non-200 code leaves the
                                    // dialog open for another try.
                                    if (userPopupWindow != null) {
                                        setBackgroundAlpha(1.0f);
                                        userPopupWindow.dismiss();
                                    }
                                    ToastUtils.ToastShow(response.get("message").getAsString());
                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
