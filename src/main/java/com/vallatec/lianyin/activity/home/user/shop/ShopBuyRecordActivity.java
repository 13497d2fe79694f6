/*
 * Shows the signed-in user's shop purchase history as a paged, vertically scrolling list. onCreate
 * builds the adapter and the swipe listener, requests the first page, then wires the load-more
 * footer. Every fetch goes through getRecordList, which sends the stored token and user id with an
 * offset of page times count. The fields page, itemListBean and mRecycleAdapter are shared by all
 * paths: a pull-down resets page to 0, a footer load-more advances it, and a failed request steps
 * it back. Each successful response refills the adapter from the whole accumulated itemListBean,
 * or shows the empty placeholder when that list has no rows.
 */
package com.vallatec.lianyin.activity.home.user.shop;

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
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.ShopBuyRecordListBean;
import com.vallatec.lianyin.utils.BarUtils;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 购买记录
 */

public class ShopBuyRecordActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    CommonAdapter<ShopBuyRecordListBean> mRecycleAdapter;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Page size, sent as the request limit; the offset is page * count, so page 2 asks for rows 40
     * to 59. A response with fewer rows than this ends paging.
     */
    int count = 20;

    private Context context;

    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    private TextView[] itemList;
    private TextView[] itemListLine;
    private List<ShopBuyRecordListBean> itemListBean = new ArrayList<>();
    /**
     * Set false when a load-more starts or a short page arrives, and true after a full page or a
     * pull-down reset.
     */
    private boolean isCanLoad = true;
    /**
     * Zero-based page index. It is stepped back by one when a request fails, so the next load-more
     * asks for the same page again instead of skipping it.
     */
    private int page = 0;
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(ShopBuyRecordActivity.this, this.getResources().getColor(R.color.transparent), false);
        // initData runs before the first getRecordList so the adapter and layout manager are
        // attached before any response is rendered into them.
        initData();
        getRecordList();
        initSmartRefreshLayout();

    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_record;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({
            R.id.title_back
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void initData() {


        mRecycleAdapter = createAdapter();

        GridLayoutManager micLayoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);


        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleAdapter);

        // A pull-down restarts from page 0 and re-enables the footer, which a short last page may
        // have disabled; page 0 also makes the response handler drop the rows already held.
        swipeLy.setOnRefreshListener(() -> {
            //开始刷新
            mRefreshLayout.setEnableLoadMore(true);
            page = 0;
            isCanLoad = true;
            getRecordList();

        });


    }


    /**
     * 刷新
     */
    private void refresh() {
        // Only hides the swipe spinner; the footer of mRefreshLayout is finished separately by the
        // callers.
        if (EmptyUtils.isNotEmpty(swipeLy)) {//下拉
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }

    }


    /**
     * Returns the largest value, e.g. [3, 7, 5] gives 7. The array must hold at least one element,
     * since positions[0] is read before the loop.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;

    }


    /**
     * Pull-down on this layout is turned off because swipeLy handles it; this layout only supplies
     * the load-more footer.
     */
    private void initSmartRefreshLayout() {
        //关闭,在初始完成刷新
        mRefreshLayout.setEnableRefresh(false);
        //内容跟随偏移
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        //当加载完成后footer是否延续偏移状态   true 延续
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        //加载监听
        OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first page of 20 rows, page becomes 1 and the next request
                // uses offset 20.
                isCanLoad = false;
                page = page + 1;//页数
                getRecordList();

            }

            // Left empty; refresh is disabled on this layout, so pull-down reaches getRecordList
            // through swipeLy instead.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

        };
        mRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

    }


    /**
     * Binds one purchase record into each shop_buy_item row; rows read itemListBean only to decide
     * whether the end-of-list label shows.
     */
    public CommonAdapter<ShopBuyRecordListBean> createAdapter() {
        return new CommonAdapter<ShopBuyRecordListBean>(this, R.layout.shop_buy_item) {
            @Override
            protected void convert(ViewHolder holder, final ShopBuyRecordListBean bean, final int position) {


                if (itemListBean != null) {
                    // The label appears only on the last row and only when the list holds more
                    // than HttpConfig.NUMBER records; the else branch hides it again because
                    // recycled rows may still show it.
                    if (itemListBean.size() > HttpConfig.NUMBER && itemListBean.size() - 1 == position) {
                        //当滑到最后一条数据时,显示暂无更多数据
                        holder.setVisible(R.id.bottom_end_title, true);

                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                ImageView item_img = (ImageView) holder.getView(R.id.item_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(),item_img);
                holder.setText(R.id.item_name, bean.getName());
                // Duration is shown in days, the creation time as yyyy.MM.dd, and the price with a
                // leading minus sign.
                holder.setText(R.id.item_time, String.format("时长:%s天", bean.getDuration()));
                holder.setText(R.id.item_invilad, TimeUtil.stampToDate2(bean.getCreated_at(), "yyyy.MM.dd"));
                holder.setText(R.id.item_money, "-" + bean.getPrice());
            }
        };

    }

    /**
     * 获取数据
     */
    private void getRecordList() {
        // Sends the bearer token and user id from preferences with offset page * count and limit
        // count; the call runs on the io scheduler and results arrive on the main thread so views
        // can be changed.
        APIRequest.getRequestInterface().getRecordList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                page * count, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                // Defaults to 500 when the body has no "code", so such a response
                                // falls into the failure branch below.
                                int code = 500;
                                if (jsonObject.has("code")) {
                                    code = jsonObject.get("code").getAsInt();
                                }
                                JsonArray data = null;
                                if (jsonObject.has("data")) {
                                    data = jsonObject.getAsJsonArray("data");
                                }
                                if (code == 200 && data != null) {
                                    // Example with count 20: a page of 13 rows finishes the footer
                                    // and disables load-more, so no further page is requested; a
                                    // page of 20 keeps it enabled.
                                    if (data.size() < count) {
                                        mRefreshLayout.finishRefresh();
                                        //完成加载并标记没有更多数据
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                        isCanLoad = false;
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        //完成加载
                                        mRefreshLayout.finishLoadMore();
                                        isCanLoad = true;
                                    }

                                    // Only a page-0 response replaces the old rows; later pages
                                    // are appended to itemListBean.
                                    if (page == 0 && itemListBean.size() > 0) {
                                        itemListBean.clear();
                                    }

                                    if (mRecycleAdapter != null) {
                                        // The adapter is always emptied and then refilled with the
                                        // full itemListBean below, so it never shows a row twice.
                                        mRecycleAdapter.clear();
                                    }

                                    for (int i = 0; i < data.size(); i++) {
                                        ShopBuyRecordListBean Bean = new Gson().fromJson(data.get(i), ShopBuyRecordListBean.class);
                                        itemListBean.add(Bean);
                                    }
                                    // An empty list after parsing swaps the list for the
                                    // placeholder image and text.
                                    if (itemListBean.size() > 0) {
                                        mEmpty.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.VISIBLE);
                                        mRecycleAdapter.addAll(itemListBean);
                                        mRecycleAdapter.notifyDataSetChanged();
                                    } else {
                                        mRecycler.setVisibility(View.GONE);
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setText("暂无购买记录");
                                        mEmpty.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // A non-200 code or a missing data array stops the footer and
                                    // steps page back so a retry requests the same page; the shown
                                    // list is left unchanged.
                                    mRefreshLayout.finishLoadMore();
                                    if (page > 0) {
                                        page = page - 1;
                                    }
                                }
                            } else {
                                // With no body the request failed at HTTP level: the footer stops,
                                // page steps back, and the toast shows the error body's message or
                                // a generic network message.
                                mRefreshLayout.finishLoadMore();
                                if (page > 0) {
                                    page = page - 1;
                                }
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Reading the error body can throw IOException; it is only logged,
                            // after page has already been stepped back.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport failure both spinners stop and page steps back before
                        // ErrorObserver handles the error.
                        refresh();
                        mRefreshLayout.finishLoadMore();
                        if (page > 0) {
                            page = page - 1;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // A successful stream ends here, so the swipe spinner is stopped in
                        // onComplete rather than in onNext.
                        refresh();
                    }
                });
    }


}
