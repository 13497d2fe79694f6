/*
 * Shows the user's recharge history as a paged ListView. onCreate calls init(), which wires
 * PayListAdapter to the shared payItemBeans list and installs a scroll listener, then calls
 * getPayList() for the first page. Each request asks for count rows at offset page * count and
 * appends the parsed PayItemBean rows to the list. Stopping at the bottom row advances page and
 * fetches again, while the isLoading and isCanLoad flags keep requests from overlapping and stop
 * paging after a short page. Tapping a row opens PayDetailActivity with that row's bean.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.PayListAdapter;
import com.vallatec.lianyin.bean.PayItemBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PayListActivity extends BaseActivity {

    private Context context;
    /**
     * Zero-based page index; the request offset is page * count, so page 2 with count 10 starts at
     * row 20.
     */
    private int page = 0;
    private int count = 10;
    private boolean loadMore = false;
    /**
     * True from the moment a request starts until onNext or onError runs, which blocks the scroll
     * listener from starting a second request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Holds the subscription of the latest request so onDestroy can cancel it.
     */
    private Disposable payListDisposable;
    /**
     * Cleared once a page comes back shorter than count, and never set again, so scrolling stops
     * fetching after the last page.
     */
    private boolean isCanLoad = true;
    /**
     * The same list instance is given to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<PayItemBean> payItemBeans;

    @BindView(R.id.topText)
    TextView topText;

    @BindView(R.id.back)
    ImageView topBack;

    @BindView(R.id.payList)
    ListView payList;

    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;

    @BindView(R.id.noGift)
    TextView noGift;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    private PayListAdapter payListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before init() because the adapter, the click listener and Glide all use this
        // context.
        context = this;
        // init() must run before getPayList(), since the response handler writes into payItemBeans
        // and payListAdapter, which init() creates.
        init();
        getPayList();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {

        topText.setText("充值记录");
        // Rows only ever accumulate in this list; earlier pages are kept when later ones are
        // appended.
        payItemBeans = new ArrayList<>();

        payListAdapter = new PayListAdapter(context, payItemBeans, onClickListener);
        payList.setAdapter(payListAdapter);
        payList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Image loads are paused while the list moves and resumed when it settles, and
                // only the idle state is allowed to trigger paging.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();

                    int lastVisibleItem = absListView.getLastVisiblePosition();// 当前屏幕所看到的子项的最后一个Item的Position
                    int totalItemCount = absListView.getCount();// 获取所有的条目数

                    // The bottom row must be visible: with 10 rows loaded,
                    // getLastVisiblePosition() must be 9. Paging must also still be allowed, and
                    // no request may be running.
                    if (lastVisibleItem == totalItemCount - 1 && isSlidingToLast && isCanLoad && !isLoading) {
                        // page is advanced before the request; every failure path in getPayList
                        // steps it back, so the next scroll retries the same offset.
                        page++;
                        loadMore = true;
                        getPayList();
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts every row, so this is true whenever the list holds any rows.
                isSlidingToLast = totalItemCount > 0;
            }
        });


    }

    /**
     * Passes the tapped row's bean to PayDetailActivity as the extra named "payItemBean".
     */
    private PayListAdapter.onClickListener onClickListener = new PayListAdapter.onClickListener() {
        @Override
        public void onClick(PayItemBean payItemBean) {
            Intent intent = new Intent(context, PayDetailActivity.class);
            intent.putExtra("payItemBean", payItemBean);
            EnterInterface(intent);
        }
    };

    private void getPayList() {
        isLoading = true;
        // The token stored under ACCESS_TOKEN is sent as a Bearer header, and the offset and limit
        // come from page and count: page 1 with count 10 asks for rows 10 to 19.
        APIRequest.getRequestInterface().getRechargeList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        payListDisposable = d;

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Cleared before parsing, so the list can still page later even if
                        // handling this response throws.
                        isLoading = false;

                        try {
                            ResponseBody errBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().getAsJsonArray("recharge_logs");
                                // A page shorter than count means no more rows. For example, 7
                                // rows when 10 were asked for sets isCanLoad false, and so does an
                                // empty page.
                                if (jsonArray.size() != count || jsonArray.size() == 0) {

                                    isCanLoad = false;
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    PayItemBean payItemBean = new Gson().fromJson(jsonArray.get(i), PayItemBean.class);
                                    payItemBeans.add(payItemBean);
                                }
                                // The empty placeholder depends on the whole accumulated list, not
                                // just this page, so an empty later page keeps the existing rows
                                // visible.
                                if (payItemBeans.size() != 0) {
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                } else {
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                }
                                payListAdapter.notifyDataSetChanged();
                            } else if (errBody != null) {
                                // The request failed, so page is rolled back to the offset it had
                                // before; the guard keeps it from going below zero on the first
                                // page.
                                if (page > 0) page--;
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errBody.string()));

                            } else {
                                if (page > 0) page--;
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        // Applies the same rollback as a failed response before handing the error
                        // to ErrorObserver's own handling.
                        if (page > 0) page--;
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels the in-flight request so its callbacks do not touch the views after
        // the activity is gone.
        if (payListDisposable != null) {
            payListDisposable.dispose();
        }
        super.onDestroy();
    }
}
