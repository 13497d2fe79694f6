/*
 * Shows the user's records in pages. On creation it sets up the list and its adapter, then
 * requests the first page from the call-list endpoint using the stored access token. Each response
 * entry is an array of records; it is parsed into one group and appended to a list that the
 * adapter shares. The empty-state views toggle on whether that list holds any groups. Stopping a
 * scroll at the last row asks for the next page, and the loading, can-load and page fields keep
 * requests from overlapping or running past the end.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.content.Context;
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
import com.vallatec.kwan.retrofit.RequestInterface;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.CallRecordAdapter;
import com.vallatec.lianyin.bean.WinRecordBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CallRecordActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.callRecordList)
    ListView callRecordList;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;

    private Context context;
    private CallRecordAdapter callRecordAdapter;
    /**
     * Zero-based page index; the request offset is page * count, so page 2 with count 20 skips 40
     * groups.
     */
    private int page = 0;
    private int count = 20;
    /**
     * Each inner list is one group of records from a single response entry; the adapter holds this
     * same list object, so it is changed in place and never reassigned.
     */
    private List<List<WinRecordBean>> winRecordBeans;
    /**
     * While false, the next successful response replaces the list's contents; a scroll that asks
     * for a further page sets it true.
     */
    private boolean loadMore = false;
    /**
     * Cleared when a page returns fewer than count groups, which stops further scroll-triggered
     * loads.
     */
    private boolean isCanLoad = true;
    /**
     * True while a request is in flight, so the scroll listener does not start a second one.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // init must run first, because getCallList writes into the list and adapter that init
        // creates.
        init();
        getCallList();
    }

    private void getCallList() {
        isLoading = true;
        // The offset is page * count and the limit is count; for example page 1 gives offset 20
        // and limit 20.
        APIRequest.getRequestInterface().getCallList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "time", this.page * this.count, this.count, "box", "0")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doAfterTerminate(new Action() {
                    // Runs after either completion or error, so a failed request still lets the
                    // scroll listener load again.
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                })
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            ProDismiss();
                            if (body != null) {
                                // Each element of this array is itself an array of records, parsed
                                // below as one group.
                                JsonArray bannerData = body.get("data").getAsJsonObject().getAsJsonArray("get_lucky_logs");
                                if (!loadMore) {
                                    winRecordBeans.clear();
                                }
                                // A page with fewer than count groups is taken as the last one.
                                if (bannerData.size() < count) {
                                    isCanLoad = false;
                                }

                                for (int i = 0; i < bannerData.size(); i++) {
                                    JsonArray objAry = bannerData.get(i).getAsJsonArray();
                                    List<WinRecordBean> winRecordBeans = new ArrayList<>();
                                    for (JsonElement obj : objAry) {
                                        WinRecordBean winRecordBean = new Gson().fromJson(obj, WinRecordBean.class);
                                        winRecordBeans.add(winRecordBean);
                                    }
                                    // The local list declared in this loop hides the field, so the
                                    // field is reached through the outer instance here.
                                    CallRecordActivity.this.winRecordBeans.add(winRecordBeans);
                                }

                                // This name refers to the field again, so the empty views show
                                // only when no group has been loaded on any page.
                                if (winRecordBeans.size() == 0) {
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                    noGift.setVisibility(View.VISIBLE);
                                } else {
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                    noGift.setVisibility(View.INVISIBLE);
                                }
                                callRecordAdapter.notifyDataSetChanged();
                            } else if (responseBody != null) {
                                // Undoes the increment made by the scroll listener, so the next
                                // attempt requests the same page; page never drops below zero.
                                if (page > 0) page--;
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                if (page > 0) page--;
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

    private void init() {
        topText.setText("我的记录");

        winRecordBeans = new ArrayList<>();
        callRecordAdapter = new CallRecordAdapter(context, winRecordBeans);

        callRecordList.setAdapter(callRecordAdapter);

        // Pauses image loading while the list moves and resumes it when idle; the check for a
        // further page runs only at idle.
        callRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    int lastVisiblePosition = absListView.getLastVisiblePosition();
                    int totalItemCount = absListView.getCount();
                    // Loads the next page only when the last row is visible, the list has rows,
                    // more pages remain and no request is pending.
                    if (lastVisiblePosition == totalItemCount - 1 && isSlidingToLast && isCanLoad && !isLoading) {
                        page++;
                        loadMore = true;
                        getCallList();
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Set only from whether the list has any rows, so an empty list never triggers
                // paging.
                isSlidingToLast = totalItemCount > 0;
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_record;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
