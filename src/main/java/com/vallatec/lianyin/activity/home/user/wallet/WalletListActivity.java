/*
 * Shows one of four paged wallet histories (recharges, withdrawals, exchanges or gift transfers),
 * chosen by the "type" intent extra, in one ListView backed by a shared List<Object>. init reads
 * the type, wires a SwipeRefreshLayout for pull-to-refresh and a SmartRefreshLayout for load-more,
 * and both paths call getListData, which dispatches to one fetch method per type. Each fetch asks
 * for offset count*page and limit count on an IO thread. On the main thread it then appends the
 * parsed beans to the shared list, toggles the empty view and either ends or disables load-more.
 * The page field is the shared cursor: refresh resets it to 0, load-more increments it and a
 * failed load steps it back.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.BottomNav.Utils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeGoldDetailActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeMoneyDetailActivity;
import com.vallatec.lianyin.activity.home.user.pay.PayDetailActivity;
import com.vallatec.lianyin.adapter.WalletLogAdapter;
import com.vallatec.lianyin.bean.ExchangeItemBean;
import com.vallatec.lianyin.bean.PayItemBean;
import com.vallatec.lianyin.bean.TransferRecordBean;
import com.vallatec.lianyin.bean.WithdrawItemBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WalletListActivity extends BaseActivity {
    /**
     * Accepted values of the "type" intent extra; the chosen one is kept in nowType and also
     * handed to the adapter's constructor.
     */
    private static final int PAY_LIST = 1;
    private static final int CHARGE_LIST = 2;
    private static final int MONEY_LIST = 3;
    private static final int GIFT_RECORD_LIST = 4;//转赠礼物记录
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.empty)
    View mEmpty;
    @BindView(R.id.empty_name)
    TextView emptyName;
    @BindView(R.id.payListTop)
    TextView payListTop;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private Context context;
    /**
     * Zero-based page index that becomes the request offset as count*page, so page 2 with count 40
     * asks for rows starting at offset 80.
     */
    private int page = 0;
    /**
     * Page size sent as the request limit; it is also the threshold for spotting the last page,
     * since any reply shorter than this ends load-more.
     */
    private int count = 40;
    private WalletLogAdapter walletLogAdapter;
    /**
     * Holds beans of whichever type is shown; the adapter receives this same instance, so it must
     * only be mutated in place and never reassigned.
     */
    private List<Object> list;
    /**
     * Collects the Disposable of every request started here so onDestroy can drop them all at
     * once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once in init from the intent and reused by both the swipe refresh and load-more
     * listeners.
     */
    int nowType;
    private static final int MAX_PAGER_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        // Runs after super.onCreate because init reads bound views such as payListTop and
        // listView.
        init();
    }

    private void refresh() {
        // Stops only the swipe spinner; the SmartRefreshLayout footer is finished separately in
        // the fetch callbacks.
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) swipeLy.setRefreshing(false);
        }
    }

    /**
     * Ends a failed load-more and steps the page back, so a retry asks for the same page again.
     */
    private void onLoadFailed() {
        if (page > 0) page--;
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void initBind() {
        // Fills the @BindView fields and hooks the @OnClick handler; until this runs, every bound
        // view field is null.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // A missing extra falls back to PAY_LIST; a value outside 1 to 4 makes getListData fetch
        // nothing, so the list stays empty.
        nowType = getIntent().getIntExtra("type", PAY_LIST);
        String topStr = getIntent().getStringExtra("topStr");
        payListTop.setText(topStr);
        list = new ArrayList<>();
        // onClickListener is a field initializer, so it is already assigned when onCreate reaches
        // this line, even though it is declared at the end of the class.
        walletLogAdapter = new WalletLogAdapter(context, list, onClickListener, nowType);
        listView.setAdapter(walletLogAdapter);
        // Pull-to-refresh restarts at page 0 and re-enables load-more, because reaching a short
        // last page earlier may have switched it off.
        swipeLy.setOnRefreshListener(() -> {
            page = 0;
            mRefreshLayout.setEnableLoadMore(true);
            Hawk.put("isCanLoad", true);
            getListData(nowType);
        });
        // Only the gift-record list gets the 10dp top spacer.
        if (nowType == GIFT_RECORD_LIST) {
            addHeadView();
        }
        // First load, with page still at 0, so the list is cleared and filled from the start.
        getListData(nowType);
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        listView.setNestedScrollingEnabled(true);
        // Pull-to-refresh belongs to swipeLy, so this layout is used only for its load-more
        // footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Left empty because refresh is disabled on this layout, so this callback is not
            // expected to fire.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the fetch uses the next offset;
                // onLoadFailed rolls it back if the request fails.
                page++;
                Hawk.put("isCanLoad", true);
                getListData(nowType);
            }
        });
    }

    private void addHeadView() {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Full-width, 10dp-tall transparent view, converted to pixels for the layout params.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 10.0F));
        view.setLayoutParams(vlp);
        listView.addHeaderView(view);
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked(View view) {
        // backFinish is the only bound id, so any click that reaches here closes the screen.
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
        }
    }

    /**
     * Each case calls a fetch method that reads the current page; a type that matches no case does
     * nothing at all.
     */
    private void getListData(int listType) {//列表类型
        switch (listType) {
            case PAY_LIST://充值列表
                getPayList();
                break;
            case MONEY_LIST://金币提现列表
                getMoneyList();
                break;
            case CHARGE_LIST://金币兑换列表
                getChargeList();
                break;
            case GIFT_RECORD_LIST://赠送礼物记录
                getGiftRecord();
                break;
        }
    }

    /**
     * 获取赠送记录
     */
    private void getGiftRecord() {
        // Sends the stored access token as a Bearer header with offset count*page and limit count;
        // subscribeOn puts the network call on the IO scheduler and observeOn delivers the
        // callbacks on the main thread, where the views below can be touched.
        APIRequest.getRequestInterface().getTransferRecord("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count * page, count).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy dispose it, so a late reply
                        // cannot touch a finished screen.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // With a Retrofit Response, body() is non-null for a successful HTTP
                            // code, while errorBody() carries the payload of a failed one.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            // The progress dialog is dismissed before branching, so it closes on
                            // success and on HTTP error alike.
                            ProDismiss();
                            if (response != null) {
                                JsonObject data = response.get("data").getAsJsonObject();
                                JsonArray datas = data.getAsJsonArray("transfer_record");
                                if (datas != null) {
                                    // A short page marks the end: 25 rows against count 40
                                    // disables load-more. A full 40 keeps it on, and if the
                                    // history holds exactly 80 rows the third request returns 0,
                                    // which is below 40 and turns it off then.
                                    if (datas.size() < count) {
                                        Hawk.put("isCanLoad", false);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        Hawk.put("isCanLoad", true);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                    }

                                }
                                // On the first page the list is cleared and refilled in place rather
                                // than replaced, because the adapter holds this same List instance.
                                if (page == 0) list.clear();
                                // The null check in the loop condition means a missing array adds
                                // nothing; on page 0 that leaves the list empty after the clear
                                // above.
                                for (int i = 0; datas != null && i < datas.size(); i++) {
                                    TransferRecordBean item = new Gson().fromJson(datas.get(i), TransferRecordBean.class);
                                    list.add(item);
                                }
                                // The empty view depends on the merged list, not on this reply, so
                                // a later page that returns 0 rows keeps the earlier rows visible.
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无相赠记录");
                                }
                                // Needed because the adapter's list was changed in place; without
                                // it the ListView keeps showing the old rows.
                                walletLogAdapter.notifyDataSetChanged();

                            } else {
                                // A non-successful HTTP reply is handled like a failed load, so
                                // the next load-more asks for the same page again.
                                onLoadFailed();
                                if (errorBody != null) {
                                    // errorBody().string() reads the response stream and can throw
                                    // IOException, which the catch below takes; HttPErrorUtils
                                    // turns that payload into the toast text.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Only IOException is caught here; any other exception thrown while
                            // parsing leaves this method.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure stops the swipe spinner, rolls the page back and
                        // ends the footer before the base observer handles the error.
                        refresh();
                        onLoadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Retrofit emits one response and then completes, so this stops the swipe
                        // spinner after each successful or HTTP-error reply.
                        refresh();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending request started by this screen; the "isCanLoad" flag
        // written during paging is removed from Hawk storage.
        disposables.clear();
        Hawk.delete("isCanLoad");
    }

    private void getPayList() {//充值列表
        // Same flow as getGiftRecord, but with the recharge endpoint, the "recharge_logs" array,
        // PayItemBean rows and the recharge empty message.
        APIRequest.getRequestInterface().getRechargeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count * page, count).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            ProDismiss();
                            if (response != null) {
                                JsonObject data = response.get("data").getAsJsonObject();
                                JsonArray datas = data.getAsJsonArray("recharge_logs");
                                if (datas != null) {
                                    // For example, 12 recharge rows against count 40 means the
                                    // last page, so load-more is turned off until a
                                    // pull-to-refresh.
                                    if (datas.size() < count) {
                                        Hawk.put("isCanLoad", false);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        Hawk.put("isCanLoad", true);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                    }
                                }
                                // page is read when the reply arrives, not when the request was
                                // sent, so a refresh that reset it to 0 first also clears here.
                                if (page == 0) list.clear();
                                for (int i = 0; datas != null && i < datas.size(); i++) {
                                    PayItemBean item = new Gson().fromJson(datas.get(i), PayItemBean.class);
                                    list.add(item);
                                }
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无充值记录");
                                }
                                walletLogAdapter.notifyDataSetChanged();

                            } else {
                                // The page rollback runs before the toast, so a later load-more
                                // repeats the failed offset.
                                onLoadFailed();
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                        refresh();
                        onLoadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    private void getChargeList() {//兑换记录
        // Exchange history: same flow as the others, reading the "exchange_logs" array into
        // ExchangeItemBean rows.
        APIRequest.getRequestInterface().getExchangeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count * page, count).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            ProDismiss();
                            if (response != null) {
                                JsonObject data = response.get("data").getAsJsonObject();
                                JsonArray datas = data.getAsJsonArray("exchange_logs");
                                if (datas != null) {
                                    // The same short-page rule applies: any reply with fewer than
                                    // count rows ends paging for this list.
                                    if (datas.size() < count) {
                                        Hawk.put("isCanLoad", false);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        Hawk.put("isCanLoad", true);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                    }
                                }
                                // Clearing only on page 0 makes load-more pages append below the
                                // rows already shown.
                                if (page == 0) list.clear();
                                for (int i = 0; datas != null && i < datas.size(); i++) {
                                    ExchangeItemBean item = new Gson().fromJson(datas.get(i), ExchangeItemBean.class);
                                    list.add(item);
                                }
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无兑换金币记录");
                                }
                                walletLogAdapter.notifyDataSetChanged();

                            } else {
                                // onLoadFailed also calls finishLoadMore, so the footer does not
                                // stay spinning after an HTTP error.
                                onLoadFailed();
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                        // Calling refresh first matters when a pull-to-refresh failed, because
                        // onComplete does not run after onError.
                        refresh();
                        onLoadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    private void getMoneyList() {//提现记录

        // Withdrawal history: same flow, reading the "withdraw_logs" array into WithdrawItemBean
        // rows.
        APIRequest.getRequestInterface().getWithDrawList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count * page, count).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            ProDismiss();
                            if (response != null) {
                                JsonObject data = response.get("data").getAsJsonObject();
                                JsonArray datas = data.getAsJsonArray("withdraw_logs");
                                if (datas != null) {
                                    if (datas.size() < count) {
                                        Hawk.put("isCanLoad", false);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                    } else {
                                        Hawk.put("isCanLoad", true);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                    }
                                }
                                // Rows from each reply are appended in server order after the rows
                                // of earlier pages.
                                if (page == 0) list.clear();
                                for (int i = 0; datas != null && i < datas.size(); i++) {
                                    WithdrawItemBean item = new Gson().fromJson(datas.get(i), WithdrawItemBean.class);
                                    list.add(item);
                                }
                                // The empty message is set only after a successful reply, so it
                                // names the withdrawal list.
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无提现记录");
                                }
                                walletLogAdapter.notifyDataSetChanged();

                            } else {
                                // At page 0 the rollback keeps page at 0, so a failed first load
                                // or refresh is simply retried from the start.
                                onLoadFailed();
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                        // A failed load-more at page 3 sets page back to 2, so the next scroll to
                        // the bottom requests page 3 again.
                        refresh();
                        onLoadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Chooses the detail screen by the row bean's runtime class and passes the bean as an extra
     * under its own key; TransferRecordBean rows match no branch, so tapping a gift record opens
     * nothing.
     */
    private WalletLogAdapter.OnClickListener onClickListener = obj -> {
        Intent intent;
        if (obj instanceof WithdrawItemBean) {
            intent = new Intent(context, ChargeMoneyDetailActivity.class).putExtra("withdrawItemBean", (WithdrawItemBean) obj);
            startActivity(intent);
        } else if (obj instanceof ExchangeItemBean) {
            intent = new Intent(context, ChargeGoldDetailActivity.class).putExtra("exchangeItemBean", (ExchangeItemBean) obj);
            startActivity(intent);
        } else if (obj instanceof PayItemBean) {
            intent = new Intent(context, PayDetailActivity.class).putExtra("payItemBean", (PayItemBean) obj);
            startActivity(intent);
        }

    };
}
