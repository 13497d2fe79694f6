/*
 * Shows a paged list of visitor users fetched from a remote API, with swipe-down reload and footer
 * load-more. onCreate calls init, which builds the adapter over the shared userBeans list and
 * requests page 1. The swipe listener resets paging and requests page 1 again, while the
 * SmartRefreshLayout footer increments page and sets loadMore before requesting. getFansList
 * replaces or appends rows depending on loadMore, toggles the empty placeholder, and turns off
 * load-more once a short page arrives, while failed loads roll the page counter back through
 * loadFailed. Tapping a row enters the visitor's current room if it has one, otherwise opens their
 * profile.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.adapter.VisitorsAdapter;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
 *
 *访客列表
 */
public class VisitorsActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.noFansImg)
    ImageView noFansImg;
    @BindView(R.id.noFans)
    TextView noFans;
    @BindView(R.id.fansListView)
    ListView fansListView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private Context context;
    private VisitorsAdapter fansAdapter;
    private List<UserBean> userBeans;
    /**
     * One-based page index sent with each request; onLoadMore raises it before requesting and
     * loadFailed lowers it again when that request fails.
     */
    private int page = 1;
    /**
     * Page size sent to the API and also the threshold for detecting the last page, e.g. 9
     * requested and 7 returned means no further pages.
     */
    private int count = 9;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    private boolean isCanLoad = true;
    private VisitorsAdapter.onClickListener onClickListener = new VisitorsAdapter.onClickListener() {
        @Override
        public void onClick(int userId, int type) {

        }

        @Override
        public void onUserClick(UserBean userBean, int position) {
            // The room lookup reads the list entry at this position; a position past the end of
            // the list falls back to opening the profile of the passed userBean.
            if (position < userBeans.size()) {
                // Copies id, password and owner of the visitor's online room into a new RoomBean
                // and passes it to enterNewRoomCommon instead of opening the profile.
                if (userBeans.get(position).getOnline_room() != null) {
                    RoomBean roomBean = new RoomBean();
                    roomBean.setId(userBeans.get(position).getOnline_room().getId());
                    roomBean.setPassword(userBeans.get(position).getOnline_room().getPassword());
                    roomBean.setOwner(userBeans.get(position).getOnline_room().getOwner());
                    enterNewRoomCommon(roomBean);
                } else {
                    startActivity(new Intent(context, UserDetailActivity.class)
                            .putExtra("userId", userBean.getUser_id()));
                }
            } else {
                startActivity(new Intent(context, UserDetailActivity.class)
                        .putExtra("userId", userBean.getUser_id()));
            }
        }
    };
    /**
     * True while the latest request came from the footer; decides whether results append or
     * replace and whether a failure decrements page. Only the swipe refresh resets it to false,
     * and the initial load runs with its default false.
     */
    private boolean loadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        fansListView.setNestedScrollingEnabled(true);
        // The SmartRefreshLayout's own pull-down is off because the SwipeRefreshLayout handles
        // reloads, so this layout serves only the load-more footer.
        mRefreshLayout.setEnableRefresh(false);

        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; if page 2 fails, loadFailed returns it to
                // 1 so the next scroll retries page 2.
                page++;
                loadMore = true;
                getFansList();
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visitors;
    }

    private void refresh() {
        // Stops the swipe spinner; called from both onError and onComplete so it ends on either
        // outcome.
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) swipeLy.setRefreshing(false);
        }
    }

    /**
     * Undoes the page advance of a failed load more and stops the footer animation.
     */
    private void loadFailed() {
        // Only load-more advanced the page, so a failed first-page load leaves page at 1.
        if (loadMore) page--;
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        topText.setText("访问列表");
        topText.setBackground(null);
        fansListView.setNestedScrollingEnabled(true);
        // context must be assigned before the adapter is built, because the adapter and the row
        // click handler both use it.
        context = this;
        userBeans = new ArrayList<>();
        fansAdapter = new VisitorsAdapter(context, userBeans, onClickListener);
        fansListView.setAdapter(fansAdapter);

        swipeLy.setOnRefreshListener(() -> {
            // Re-enables the footer that a short page may have turned off, and resets page and
            // loadMore so the response replaces the list rather than appending.
            mRefreshLayout.setEnableLoadMore(true);
            page = 1;
            isCanLoad = true;
            loadMore = false;
            getFansList();
        });
        getFansList();
    }

    private void getFansList() {
        // Sends the stored access token as a Bearer header together with the page size, the page
        // index and a fixed "1" argument.
        APIRequest.getRequestInterface().getVisitorList("Bearer " +
                ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), count, page, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // With Retrofit, body() is null for non-2xx responses and the payload
                            // is in errorBody() instead, which the null check below relies on.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                // A missing "Code" counts as 500. Any code other than 200 leaves
                                // the list and placeholder as they were and only stops the footer.
                                JsonObject jsonObj = jsonObject.get("data").getAsJsonObject();
                                int code;
                                if (jsonObj.has("Code")) {
                                    code = jsonObj.get("Code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                if (code == 200) {
                                    JsonArray jsonArray = jsonObj.getAsJsonArray("response");
                                    // Rows are cleared only after a 200 code arrives, so a failed
                                    // reload keeps showing the previous list.
                                    if (!loadMore) {
                                        userBeans.clear();
                                    }

                                    if (jsonArray != null) {
                                        // a page shorter than the page size is the last one
                                        if (jsonArray.size() < count) {
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                            // Turning the footer off stops further onLoadMore
                                            // calls until a swipe refresh enables it again, e.g. 9
                                            // requested and 4 returned.
                                            mRefreshLayout.setEnableLoadMore(false);
                                            isCanLoad = false;
                                        } else {
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }

                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            // Each array element is mapped to a UserBean and
                                            // appended to the same list instance the adapter
                                            // reads.
                                            UserBean userBean = new Gson().fromJson(jsonArray.get(i), UserBean.class);
                                            userBeans.add(userBean);
                                        }
                                    }
                                    // The placeholder depends on the whole accumulated list, not
                                    // on this page, so an empty later page keeps earlier rows
                                    // visible.
                                    if (userBeans.size() != 0) {
                                        noFansImg.setVisibility(View.INVISIBLE);
                                        noFans.setVisibility(View.INVISIBLE);
                                    } else {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noFansImg);
                                        noFansImg.setVisibility(View.VISIBLE);
                                        noFans.setVisibility(View.VISIBLE);
                                    }
                                    // Required because the adapter holds the list that was mutated
                                    // in place above.
                                    fansAdapter.notifyDataSetChanged();
                                } else {
                                    loadFailed();
                                }
                            } else {
                                // For a non-2xx response the toast shows the message
                                // HttPErrorUtils extracts from the error body, or a generic
                                // network message when there is no error body.
                                loadFailed();
                                if (responseBody != null) {
                                    String errorResponse = responseBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorResponse));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Only reading the error body can throw here, and by then loadFailed
                            // has already run.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure rolls back the page and stops both the footer and
                        // the swipe spinner.
                        loadFailed();
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after a normal response, so the swipe spinner stops whatever code
                        // the response carried.
                        refresh();
                    }
                });
    }

    /**
     * Tapping the back view closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
