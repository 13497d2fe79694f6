/*
 * Lists followers fetched with the stored access token, 20 per page. Tapping a follower opens
 * either their live room or their profile. init builds the adapter over userBeans and starts the
 * first fetch. Pull-to-refresh on the SwipeRefreshLayout resets paging, while the
 * SmartRefreshLayout only handles load-more because its own refresh is disabled. getFansList
 * requests offset page*count, either replaces or appends to userBeans depending on loadMore, turns
 * load-more off once a page comes back short, and toggles the no-fans placeholder.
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
import com.vallatec.lianyin.adapter.FansAdapter;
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

public class FansActivity extends BaseActivity {
    @BindView(R.id.back) ImageView topBack;
    @BindView(R.id.topText) TextView topText;
    @BindView(R.id.fansListView) ListView fansListView;
    @BindView(R.id.noFans) TextView noFans;
    @BindView(R.id.noFansImg) ImageView noFansImg;
    @BindView(R.id.swipe_ly) SwipeRefreshLayout swipeLy;
    @BindView(R.id.conss) ConstraintLayout conss;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    private Context context;
    private FansAdapter fansAdapter;
    /**
     * The backing list for fansAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance that was passed to the adapter.
     */
    private List<UserBean> userBeans;
    /**
     * Zero-based page index. The request offset is page*count, so page 2 gives offset 40 with a
     * count of 20.
     */
    private int page =0;
    private int count =20;
    private boolean isCanLoad = true;
    /**
     * Set to true by any load-more and stays true until pull-to-refresh resets it. It decides
     * whether a response appends to or replaces the list, and whether a failure rolls page back.
     */
    private boolean loadMore = false;

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(FansActivity.this,getResources().getColor(R.color.transparent),false);
        init();
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout(){
        fansListView.setNestedScrollingEnabled(true);
        // Refresh is disabled here because swipeLy handles pull-to-refresh; this layout only
        // drives paging.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and decremented back if the request fails.
                page++;
                loadMore = true;
                getFansList();
            }
        });
    }

    private void refresh(){
        // Stops the swipe spinner if it is running. It is called from onError and onComplete, not
        // from onNext.
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing())
            swipeLy.setRefreshing(false);
    }


    private void init(){
        topText.setText("粉丝列表");
        topText.setBackground(null);
        context = this;
        userBeans = new ArrayList<>();
        fansAdapter = new FansAdapter(context,userBeans,onClickListener);
        fansListView.setAdapter(fansAdapter);
        // Pull-to-refresh re-enables load-more, which a previous short page may have turned off,
        // and restarts at page 0 in replace mode.
        swipeLy.setOnRefreshListener(()->{
            mRefreshLayout.setEnableLoadMore(true);
            page=0;isCanLoad=true;loadMore=false;
            getFansList();
        });
        getFansList();
    }

    private void getFansList(){
        // Sends offset page*count and page size count with a Bearer token from preferences; the
        // results arrive on the main thread.
        APIRequest.getRequestInterface().getFansList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page*count, count,"1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject result = jsonObjectResponse.body();
                            ProDismiss();
                            if (result != null) {
                                JsonArray jsonArray =result.get("data").getAsJsonObject().getAsJsonArray("followers");
                                // A fresh load drops the old entries, while load-more appends the
                                // new page. For example, pages of 20 and then 7 followers give 27
                                // rows and disable further loading.
                                if (!loadMore) userBeans.clear();
                                // a short page means there is nothing more to load
                                if (jsonArray.size() < count) {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.setEnableLoadMore(false);
                                    isCanLoad = false;
                                }else {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    UserBean userBean = new Gson().fromJson(jsonArray.get(i), UserBean.class);
                                    userBeans.add(userBean);
                                }
                                // The placeholder depends on the whole list rather than the last
                                // page, so an empty load-more page keeps the existing rows
                                // visible.
                                if (userBeans.size()!=0){
                                    noFansImg.setVisibility(View.INVISIBLE);
                                    noFans.setVisibility(View.INVISIBLE);
                                }else {
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher,noFansImg);
                                    noFansImg.setVisibility(View.VISIBLE);
                                    noFans.setVisibility(View.VISIBLE);
                                }
                                fansAdapter.notifyDataSetChanged();

                            } else {
                                // With no body, the page advance is undone for load-more so the
                                // next attempt requests the same offset, and the load is marked as
                                // failed.
                                if (loadMore) page--;
                                mRefreshLayout.finishLoadMore(false);
                                if (error != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                        refresh();
                        // Same rollback as for a missing body. A first-page load, where loadMore
                        // is false, leaves page unchanged.
                        if (loadMore) page--;
                        mRefreshLayout.finishLoadMore(false);

                    }

                    @Override
                    public void onComplete() {
                        refresh();

                    }
                });

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Handles click callbacks from FansAdapter; onClick is left empty.
     */
    private FansAdapter.onClickListener onClickListener =new FansAdapter.onClickListener() {
        @Override
        public void onUserClick(UserBean userBean,int position) {
            // If position is in range and the follower has an online room, the user enters that
            // room using its id, password and owner. Otherwise, including when position is out of
            // range, the profile opens using the clicked bean's id.
            if (position <userBeans.size()){
                if (userBeans.get(position).getOnline_room()!=null){
                    RoomBean roomBean = new RoomBean();
                    roomBean.setId( userBeans.get(position).getOnline_room().getId());
                    roomBean.setPassword( userBeans.get(position).getOnline_room().getPassword());
                    roomBean.setOwner( userBeans.get(position).getOnline_room().getOwner());
                    enterNewRoomCommon(roomBean);
                }else {
                    startActivity(new Intent(context,UserDetailActivity.class).putExtra("userId",userBean.getId()));
                }
            }else {
                startActivity(new Intent(context,UserDetailActivity.class).putExtra("userId",userBean.getId()));
            }
        }


        @Override
        public void onClick(int cmd, int position) {

        }
    };

}
