/*
 * Shows one of four paged record lists for the signed-in user, picked by the integer "type" intent
 * extra, with the header text taken from the "topStr" extra. init and both refresh controls go
 * through getListData, which dispatches on nowType to one of four loaders. Each loader sends the
 * bearer token from preferences, an offset of page * count and a page size of count, then parses
 * the response's "data" array into beans appended to the single list that PaeceLogAdapter
 * displays. Pulling the swipe layout resets page to 0 for a full reload, the SmartRefreshLayout
 * footer advances page by one, and loadFailed undoes that advance when a request fails. Request
 * subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.PaeceLogAdapter;
import com.vallatec.lianyin.bean.ChaegeGiftBean;
import com.vallatec.lianyin.bean.ChaegePaeceItemBean;
import com.vallatec.lianyin.bean.GetGiftBean;
import com.vallatec.lianyin.bean.SendGiftBean;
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

/**
 * Supplies the BaseActivity hooks initBind, getLayoutId and getLayout, which are overridden at the
 * end of the class.
 */
public class WalletPaeceActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in initBind and must be bound before init
     * touches payListTop, listView and swipeLy.
     */
    @BindView(R.id.empty)
    View mEmpty;
    @BindView(R.id.empty_name)
    TextView emptyName;
    /**
     * Handles pull-to-refresh for the whole list, while mRefreshLayout below only provides the
     * load-more footer because its own refresh is switched off.
     */
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.payListTop)
    TextView payListTop;
    /**
     * Zero-based page index; the request offset is page * count, so page 3 asks for records
     * starting at 150.
     */
    private int page = 0;
    /**
     * Page size, and also the end-of-data threshold: any response with fewer than 50 items is
     * treated as the last page.
     */
    private int count = 50;
    /**
     * Set in init from the intent and passed to every fetch, so one activity instance loads only
     * one kind of record.
     */
    int nowType;
    /**
     * Codes matched against the "type" extra; any other value reaches the default branch of
     * getListData and makes no request.
     */
    private static final int GET_GIFT_LIST = 1;
    private static final int SEND_GIFT_LIST = 2;
    private static final int GET_PAECE_LIST = 3;
    private static final int CHARGE_PAECE_LIST = 4;
    /**
     * Holds mixed bean types as Object and is the same instance handed to PaeceLogAdapter, so
     * loaders change it in place and then call notifyDataSetChanged; reassigning it would leave
     * the adapter showing the old list.
     */
    private List<Object> list;
    private PaeceLogAdapter paeceLogAdapter;
    private Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the adapter can be built with this activity as its context.
        context = this;
        BarUtils.setStatusBarNull(this, this.getResources().getColor(R.color.transparent), false);
        // init starts the first request before initSmartRefreshLayout installs the load-more
        // listener, but the response reaches the main thread only after onCreate returns.
        init();
        initSmartRefreshLayout();
        // The "isCanLoad" flag is written throughout this class but never read by it; it is set
        // true here and on every refresh or load-more, and false when a short page arrives.
        Hawk.put("isCanLoad", true);
    }

    /**
     * Stops the swipe spinner if it is showing; every loader calls this from both onError and
     * onComplete, so the spinner stops whether the request succeeds or fails.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * Closes the footer animation and undoes the page++ made in onLoadMore, so the next load-more
     * asks for the same page again; for example a failed page 2 drops back to 1, while page 0
     * stays at 0.
     */
    private void loadFailed() {
        mRefreshLayout.finishLoadMore();
        if (page > 0) {
            page--;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps their callbacks from touching views or the list after
        // the activity is gone.
        disposables.dispose();
        Hawk.delete("isCanLoad");
    }

    private void initSmartRefreshLayout() {
        listView.setNestedScrollingEnabled(true);
        // Full reloads go through swipeLy instead, which is why onRefresh below is left empty.
        mRefreshLayout.setEnableRefresh(false);// 设置下拉刷新
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the fetch so the loader computes the next offset;
                // onError rolls it back through loadFailed.
                page++;
                Hawk.put("isCanLoad", true);
                getListData(nowType);
            }
        });
    }


    private void init() {
        // With no "type" extra the received-gift list (GET_GIFT_LIST) is shown.
        nowType = getIntent().getIntExtra("type", GET_GIFT_LIST);
        String topStr  = getIntent().getStringExtra("topStr");
        payListTop.setText(topStr);
        list = new ArrayList<>();
        paeceLogAdapter = new PaeceLogAdapter(context, list);
        listView.setAdapter(paeceLogAdapter);
        // Load-more is turned back on because a previous short page may have disabled it, and page
        // is set to 0 so the loader clears the list instead of appending duplicates.
        swipeLy.setOnRefreshListener(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            Hawk.put("isCanLoad", true);
            page = 0;
            getListData(nowType);
        });
        // Initial load, with page still 0.
        getListData(nowType);
    }

    /**
     * Routes a load to the loader for listType; an unknown type starts no request, leaving the
     * list empty and the refresh controls untouched.
     */
    private void getListData(int listType) {
        switch (listType) {
            case GET_GIFT_LIST:
                getGiftList();
                break;
            case SEND_GIFT_LIST:
                sendGiftList();
                break;
            case GET_PAECE_LIST:
                getPaeceList();
                break;
            case CHARGE_PAECE_LIST:
                chargePaeceList();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one page of ChaegeGiftBean records and appends them. The list is cleared first on page 0.
     */
    private void chargePaeceList() {
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers onNext, onError and onComplete on the UI thread where views and the list can be
        // changed; the other three loaders use the same threading.
        APIRequest.getRequestInterface()
                .chargePaeceList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // A short page ends paging; with count 50, a reply of 37 items
                                // disables the footer until the next swipe refresh, while exactly
                                // 50 keeps it enabled even if no more records exist. Both branches
                                // close the refresh and load-more animations.
                                JsonArray recharge_logs = body.get("data").getAsJsonArray();
                                if (recharge_logs != null) {
                                    if (recharge_logs.size() < count) {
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
                                // Clearing only on page 0 makes a swipe refresh replace the
                                // contents, while load-more pages append after the items already
                                // shown.
                                if (page == 0) {
                                    list.clear();
                                }
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    ChaegeGiftBean chaegeGiftBean =
                                            new Gson().fromJson(recharge_logs.get(i), ChaegeGiftBean.class);
                                    list.add(chaegeGiftBean);
                                }
                                if (list != null) {
                                    // The empty view is shown only when nothing has been loaded
                                    // across all pages, so an empty later page leaves earlier rows
                                    // visible.
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无兑换记录");
                                }
                                paeceLogAdapter.notifyDataSetChanged();
                            } else {
                                // With no body, the server's error body is turned into a message
                                // by HttPErrorUtils when there is one, otherwise a generic
                                // network-error toast is shown.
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
                        // The UI is restored first (spinner stopped, footer closed, page rolled
                        // back) and only then does the shared ErrorObserver handling run.
                        refresh();
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // A successful stream still has to stop the swipe spinner, since onNext
                        // only finishes the SmartRefreshLayout animations.
                        refresh();
                    }
                });
    }

    private void getPaeceList() {
        // Paged like the other loaders, with a fixed last argument of 2. Appends
        // ChaegePaeceItemBean records, clearing the list first on page 0.
        APIRequest.getRequestInterface()
                .getPaeceList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Same short-page rule as the other loaders: fewer than count
                                // items disables load-more.
                                JsonArray recharge_logs = body.get("data").getAsJsonArray();
                                if (recharge_logs != null) {
                                    if (recharge_logs.size() < count) {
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
                                if (page == 0) {
                                    list.clear();
                                }
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    ChaegePaeceItemBean chaegePaeceItemBean =
                                            new Gson().fromJson(recharge_logs.get(i), ChaegePaeceItemBean.class);
                                    list.add(chaegePaeceItemBean);
                                }
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    // Each loader sets its own empty-state text, so the message
                                    // matches the record type chosen by nowType.
                                    emptyName.setText("暂无记录");
                                }
                                paeceLogAdapter.notifyDataSetChanged();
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
                    public void onError(Throwable e) {
                        refresh();
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Calls the same getGiftList endpoint as getGiftList but with 0 as its last argument instead
     * of 1, and parses each item as SendGiftBean.
     */
    private void sendGiftList() {
        // The offset and page size follow the same page * count scheme, for example page 1
        // requests 50 records from offset 50.
        APIRequest.getRequestInterface()
                .getGiftList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonArray recharge_logs = body.get("data").getAsJsonArray();
                                if (recharge_logs != null) {
                                    if (recharge_logs.size() < count) {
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
                                // Clearing after the short-page check, as here, or before it, as
                                // in getGiftList, gives the same result because neither step reads
                                // the list.
                                if (page == 0) {
                                    list.clear();
                                }
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    SendGiftBean sendGiftBean =
                                            new Gson().fromJson(recharge_logs.get(i), SendGiftBean.class);
                                    list.add(sendGiftBean);
                                }
                                // After this point the adapter may hold SendGiftBean items, so
                                // PaeceLogAdapter must handle this bean type.
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无发送礼物记录");
                                }
                                paeceLogAdapter.notifyDataSetChanged();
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
                    public void onError(Throwable e) {
                        refresh();
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Calls the same endpoint as sendGiftList with 1 as its last argument and fills the list with
     * GetGiftBean items.
     */
    private void getGiftList() {
        APIRequest.getRequestInterface()
                .getGiftList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Like the other loaders, the list is cleared only when page is 0.
                                // Later pages append to what is already shown.
                                if (page == 0 && list != null) {
                                    list.clear();
                                }
                                // Read after the page-0 clear, so a refresh that fails while
                                // parsing "data" has already emptied the list.
                                JsonArray recharge_logs = body.get("data").getAsJsonArray();
                                if (recharge_logs != null) {
                                    if (recharge_logs.size() < count) {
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
                                for (int i = 0; i < recharge_logs.size(); i++) {

                                    GetGiftBean getGiftBean =
                                            new Gson().fromJson(recharge_logs.get(i), GetGiftBean.class);
                                    // Appends in server order, so the rows follow the order of the
                                    // "data" array across pages.
                                    list.add(getGiftBean);

                                }
                                if (list != null) {
                                    mEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                                    emptyName.setText("暂无收入礼物记录");
                                }
                                // One notify after the whole page is appended redraws the list
                                // once instead of once per item.
                                paeceLogAdapter.notifyDataSetChanged();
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
                    public void onError(Throwable e) {
                        // Same recovery order as the other loaders: spinner, footer and page
                        // first, then ErrorObserver.
                        refresh();
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_list2;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.top_back)
    public void onViewClicked() {
        finish();
    }
}
