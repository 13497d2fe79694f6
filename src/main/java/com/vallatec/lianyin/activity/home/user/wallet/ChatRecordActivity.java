/*
 * Shows a paged list of chat billing records. The intent extra "type" chooses the mode: 1 uses the
 * getRevenue endpoint with the profit row layout, and any other value uses getConsume with the
 * consume layout. Both request paths fetch pages of count items at offset page*count and append
 * them to recommentListBean, then refill the adapter from that list. A swipe refresh resets to
 * page 0, load-more advances the page, and onLoadFailed undoes that advance when a request fails.
 * isCanLoad records whether the last page was full, and the adapters read it to mark the final
 * row.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.ChatRecordBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.DoubleCalcUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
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

public class ChatRecordActivity extends BaseActivity {

    @BindView(R.id.payListTop)
    TextView payListTop;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    private Context context;
    /**
     * Zero-based page index; the request offset is page*count, so page 2 asks for records starting
     * at 40.
     */
    private int page = 0;
    /**
     * Page size sent as the limit, and also the end test: a page returning fewer than 20 items is
     * treated as the last one.
     */
    private int count = 20;
    CommonAdapter<ChatRecordBean> mRecycleNearAdapter;
    /**
     * Set from the "type" extra; only 1 selects revenue, while the default -1 and every other
     * value select consumption.
     */
    int mFrom = -1;
    int nowType;

    /**
     * Stays true while each page comes back full and becomes false after a short page; the
     * adapters show the end marker only when it is false.
     */
    private boolean isCanLoad = true;

    /**
     * All records loaded so far across pages; it is cleared only when a successful page-0 response
     * arrives, and after each success the adapter is refilled from it.
     */
    List<ChatRecordBean> recommentListBean = new ArrayList<>();

    /**
     * Holds every request subscription so onDestroy can dispose them and no response callback
     * touches views after the activity is gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used immediately below, so they must already be bound once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        mFrom = getIntent().getIntExtra("type", -1);
        payListTop.setText(mFrom == 1 ? "聊天收益账单" : "聊天消费账单");
        // init sets up the swipe refresh and adapter and fires the first request for page 0;
        // initSmartRefreshLayout then adds load-more paging.
        init();
        initSmartRefreshLayout();
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked() {
        finish();
    }


    /**
     * Stops the swipe spinner; it is called from both onError and onComplete, so the spinner stops
     * whether a request succeeds or fails.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * Reverts the page increment made by onLoadMore so the next attempt asks for the same offset:
     * a failure at page 3 goes back to 2, and the next load-more goes to 3 again. Page 0 stays at
     * 0.
     */
    private void onLoadFailed() {
        if (page > 0) {
            page--;
        }
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed before the base class tears down, so pending responses are
        // dropped rather than delivered to a destroyed screen.
        mDisposables.dispose();
        super.onDestroy();
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh here is off because refreshing is handled by the SwipeRefreshLayout;
        // this layout is used only for load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so that the request uses the new offset;
                // onLoadFailed steps it back if the request fails.
                page++;
                if (mFrom == 1) {
                    getRevenue();
                } else {
                    getConsume();
                }
            }
        });
    }


    private void init() {
        // Load-more is re-enabled because a previous short page may have turned it off. The list
        // is cleared only when the page-0 response arrives, so the old rows stay visible until
        // then.
        swipeLy.setOnRefreshListener(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            page = 0;
            if (mFrom == 1) {
                getRevenue();
            } else {
                getConsume();
            }
        });
        if (mFrom == 1) {
            mRecycleNearAdapter = createAdapter();
            // A one-span vertical GridLayoutManager lays the rows out as a single column, and it
            // can be held as a LinearLayoutManager because it extends that class.
            LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
            mRv.setLayoutManager(micLayoutManager);
            mRv.setAdapter(mRecycleNearAdapter);
            getRevenue();
        } else {
            mRecycleNearAdapter = createConsumeAdapter();
            LinearLayoutManager micLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
            mRv.setLayoutManager(micLayoutManager);
            mRv.setAdapter(mRecycleNearAdapter);
            getConsume();
        }
    }

    /**
     * Builds revenue rows. The end marker appears only on the last position, and only when no more
     * pages remain and the list holds more than HttpConfig.NUMBER items. For example, with 45
     * records and isCanLoad false, only position 44 shows it. The list size is read from
     * recommentListBean, which matches the adapter after each refill.
     */
    public CommonAdapter<ChatRecordBean> createAdapter() {
        return new CommonAdapter<ChatRecordBean>(this, R.layout.chat_record_profit_item) {
            @Override
            protected void convert(ViewHolder holder, ChatRecordBean bean, int position) {
                if (recommentListBean != null) {
                    if (!isCanLoad && recommentListBean.size() > HttpConfig.NUMBER) {
                        if (recommentListBean.size() - 1 == position) {
                            holder.setVisible(R.id.bottom_end_title,true);
                        } else {
                            holder.setVisible(R.id.bottom_end_title,false);
                        }
                    } else {
                        holder.setVisible(R.id.bottom_end_title,false);
                    }
                }
                ImageView item_img = holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getAvatar(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                // The duration is treated as seconds and multiplied by the long 1000L before the
                // mm:ss pattern is applied, so 75 becomes 75000 and the product is computed as a
                // long.
                holder.setText(R.id.item_during, TimeUtil.longToString(bean.getDuration()*1000L,"mm:ss"));
                holder.setText(R.id.item_time, String.valueOf(TimeUtil.stampToDate2(bean.getTs(), "yyyy-MM-dd HH:mm:ss")));
                // The pay amount is rounded to two decimals and prefixed with "+"; consumption
                // rows show the fee with "-" instead.
                holder.setText(R.id.item_num, "+" + String.valueOf(DoubleCalcUtils.round(bean.getPay(), 2)));
                holder.setText(R.id.item_id, String.format("ID:%s", bean.getCaller()));
                // Types are matched ignoring case, and any other value, including null, falls
                // through to the third label.
                if ("voice".equalsIgnoreCase(bean.getType())) {
                    holder.setText(R.id.item_style, "语音收益");
                } else if ("msg".equalsIgnoreCase(bean.getType())) {
                    holder.setText(R.id.item_style, "聊天收益");
                } else {
                    holder.setText(R.id.item_style, "视频收益");
                }

            }
        };
    }
    /**
     * Builds consumption rows with the same end-marker rule as createAdapter. Here the type label
     * goes into item_name, the fee replaces the pay, and no caller ID is shown.
     */
    public CommonAdapter<ChatRecordBean> createConsumeAdapter() {
        return new CommonAdapter<ChatRecordBean>(this, R.layout.chat_record_item) {
            @Override
            protected void convert(ViewHolder holder, ChatRecordBean bean, int position) {
                if (recommentListBean != null) {
                    if (!isCanLoad && recommentListBean.size() > HttpConfig.NUMBER) {
                        if (recommentListBean.size() - 1 == position) {
                            holder.setVisible(R.id.bottom_end_title,true);
                        } else {
                            holder.setVisible(R.id.bottom_end_title,false);
                        }
                    } else {
                        holder.setVisible(R.id.bottom_end_title,false);
                    }
                }
                ImageView item_img = holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getAvatar(), item_img);
                if ("voice".equalsIgnoreCase(bean.getType())) {
                    holder.setText(R.id.item_name, "语音消费");
                } else if ("msg".equalsIgnoreCase(bean.getType())) {
                    holder.setText(R.id.item_name, "聊天消费");
                } else {
                    holder.setText(R.id.item_name, "视频消费");
                }

                holder.setText(R.id.item_during, TimeUtil.longToString(bean.getDuration()*1000L,"mm:ss"));
                holder.setText(R.id.item_time, TimeUtil.stampToDate2(bean.getTs(), "yyyy-MM-dd HH:mm:ss"));
                // The fee is rounded to two decimals and shown with a leading "-".
                holder.setText(R.id.item_num, "-" + String.valueOf(DoubleCalcUtils.round(bean.getFee(), 2)));
            }
        };
    }

    @Override
    public void initBind() {
        // Fills the @BindView fields and click handler through ChatRecordActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_record;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Requests one revenue page with the stored access token as a Bearer header, sending offset
     * page*count and limit count. Work runs on the io scheduler and results are delivered on the
     * main thread, so the callbacks can update views.
     */
    private void getRevenue() {
        APIRequest.getRequestInterface()
                .getRevenue("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Retrofit fills body for a successful HTTP status and errorBody
                            // otherwise, so a null body routes to the HTTP-error branch below.
                            ResponseBody errorBodys = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // The code defaults to 500, so a response without a "code" field
                                // is handled as a failure.
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                JsonArray data = null;
                                if (body.has("data")) {
                                    data = body.getAsJsonArray("data");
                                }
                                // A 200 response with no "data" array leaves the list, adapter and
                                // footer state unchanged.
                                if (code == 200) {
                                    if (data != null) {
                                        // With a short page (for example 7 items at page 2),
                                        // load-more is switched off and isCanLoad becomes false; a
                                        // full page of 20 keeps paging on.
                                        if (data.size() < count) {
                                            mRefreshLayout.finishLoadMore();
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.setEnableLoadMore(false);
                                            isCanLoad = false;
                                        } else {
                                            isCanLoad = true;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        // Clearing on page 0 makes a refresh replace the list
                                        // instead of appending: after three pages, a refresh
                                        // resets page to 0 and the list holds only the newly
                                        // fetched items.
                                        if (page == 0) {
                                            recommentListBean.clear();
                                        }
                                        for (int i = 0; i < data.size(); i++) {
                                            ChatRecordBean userBean = new Gson().fromJson(data.get(i), ChatRecordBean.class);
                                            recommentListBean.add(userBean);
                                        }

                                        if (recommentListBean != null) {
                                            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                            noGift.setText("暂无收益");
                                            // The empty view shows only when no records have been
                                            // loaded at all, not merely when this page is empty.
                                            mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                        }
                                        // The adapter is emptied and refilled with the whole
                                        // accumulated list, and then a full data-set change is
                                        // signalled because every position may have shifted.
                                        mRecycleNearAdapter.clear();
                                        mRecycleNearAdapter.addAll(recommentListBean);
                                        mRecycleNearAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On a non-200 code the loaded list is kept, the empty view is
                                    // updated from its current size and any message is shown.
                                    onLoadFailed();
                                    if (recommentListBean != null) {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setText("暂无收益");
                                        mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                    }
                                    if (body.has("message")) {
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }
                            } else {
                                // When there is no body, the page is rolled back and the error
                                // body is turned into a message by HttPErrorUtils; if there is no
                                // error body either, a generic network message is shown.
                                onLoadFailed();
                                if (errorBodys != null) {
                                    String HttpErrorStr = HttPErrorUtils.getHttpErrorStr(errorBodys.string());
                                    ToastUtils.ToastShow(HttpErrorStr);
                                } else
                                    ToastUtils.ToastShow("网络连接错误,请重试");

                            }

                        } catch (IOException e) {
                            // Reading the error body can throw an IOException, which is only
                            // logged here; the page counter has already been rolled back by then.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner and rolls back the page before passing the error on to
                        // ErrorObserver's own handling.
                        refresh();
                        onLoadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Completion after onNext stops the swipe spinner, which the success path
                        // does not do itself.
                        refresh();
                    }
                });

    }

    /**
     * Mirrors getRevenue on the consumption endpoint with its own empty-state text. Both share
     * page, isCanLoad, recommentListBean and the adapter, so a change to paging or parsing must be
     * made in both methods.
     */
    private void getConsume() {
        APIRequest.getRequestInterface()
                .getConsume("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBodys = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                JsonArray data = null;
                                if (body.has("data")) {
                                    data = body.getAsJsonArray("data");
                                }
                                if (code == 200) {
                                    if (data != null) {
                                        // Same end-of-data rule as getRevenue: a page shorter than
                                        // count disables load-more and clears isCanLoad.
                                        if (data.size() < count) {
                                            mRefreshLayout.finishLoadMore();
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.setEnableLoadMore(false);
                                            isCanLoad = false;
                                        } else {
                                            isCanLoad = true;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        // Page 0 replaces the accumulated list instead of
                                        // appending to it.
                                        if (page == 0) {
                                            recommentListBean.clear();
                                        }
                                        for (int i = 0; i < data.size(); i++) {
                                            ChatRecordBean userBean = new Gson().fromJson(data.get(i), ChatRecordBean.class);
                                            recommentListBean.add(userBean);
                                        }

                                        if (recommentListBean != null) {
                                            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                            noGift.setText("暂无消费");
                                            mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                        }
                                        // The adapter is rebuilt from the full accumulated list
                                        // after each successful page.
                                        mRecycleNearAdapter.clear();
                                        mRecycleNearAdapter.addAll(recommentListBean);
                                        mRecycleNearAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On a non-200 code the loaded list is kept, the page is
                                    // rolled back and the server message, if present, is shown.
                                    onLoadFailed();
                                    if (recommentListBean != null) {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setText("暂无消费");
                                        mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                    }
                                    if (body.has("message")) {
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }
                            } else {
                                // There is no body here, so the error body text or a generic
                                // message is shown after the page rollback.
                                onLoadFailed();
                                if (errorBodys != null) {
                                    String HttpErrorStr = HttPErrorUtils.getHttpErrorStr(errorBodys.string());
                                    ToastUtils.ToastShow(HttpErrorStr);
                                } else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure handling as getRevenue: stop the spinner, undo the page
                        // step, then delegate.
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
}
