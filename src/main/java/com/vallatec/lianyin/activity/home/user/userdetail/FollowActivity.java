/*
 * Shows the users the signed-in account follows, loaded page by page from the follow-list endpoint
 * into the userBeans list behind a FocusAdapter. onCreate runs init, which binds the adapter, sets
 * up swipe refresh and fetches page 0, then configures the SmartRefreshLayout for load-more only.
 * getFansList reads the page and count fields, so swipe refresh resets page to 0 before calling it
 * and load-more increments page first. A failed fetch steps page back. Page 0 replaces the list
 * and later pages append, and every subscription is collected so onDestroy can drop it.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.vallatec.lianyin.adapter.FocusAdapter;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FollowActivity extends BaseActivity {

  @BindView(R.id.title_common)
  RelativeLayout title_common;
  @BindView(R.id.topText)
  TextView topText;
  @BindView(R.id.noFocusImg)
  ImageView noFocusImg;
  @BindView(R.id.noFocus)
  TextView noFocus;
  @BindView(R.id.fansListView)
  ListView fansListView;
  @BindView(R.id.conss)
  ConstraintLayout conss;

  private Context context;
  private List<UserBean> userBeans;
  private FocusAdapter focusAdapter;
  /**
   * Zero-based page index; the request offset is page * count, e.g. page 2 with count 20 asks from
   * offset 40.
   */
  private int page = 0;
  /**
   * Page size and also the end-of-data threshold: a response shorter than count turns load-more
   * off.
   */
  private int count = 20;
  /**
   * Set true on swipe refresh or when a full page arrives, false when a short page arrives.
   */
  private boolean isCanLoad = true;
  /**
   * Holds each getFansList subscription so onDestroy can cancel pending requests.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  @BindView(R.id.swipe_ly)
  SwipeRefreshLayout swipeLy;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;


  /**
   * Row callbacks handed to FocusAdapter; only onUserClick acts.
   */
  private FocusAdapter.onClickListener onClickListener = new FocusAdapter.onClickListener() {
    @Override
    public void onClick(int type, int poi) {

    }

    // Opens either the room a followed user is in now or that user's detail screen, chosen by the
    // row index poi. A poi at or past the list size always goes to the detail screen.
    @Override
    public void onUserClick(UserBean userBean,int poi) {
      //详情
      if(poi<userBeans.size()){
        // A non-null online room means the user is in a room; its id, password and owner are
        // copied into a fresh RoomBean and passed to enterNewRoomCommon.
        if(userBeans.get(poi).getOnline_room()!=null){
        RoomBean roomBean=new RoomBean();
        roomBean.setId(userBeans.get(poi).getOnline_room().getId());
        roomBean.setPassword(userBeans.get(poi).getOnline_room().getPassword());
        roomBean.setOwner(userBeans.get(poi).getOnline_room().getOwner());
        enterNewRoomCommon(roomBean);
          }else{
        // The detail screen receives the clicked userBean's id under the "userId" extra.
        startActivity(new Intent(context, UserDetailActivity.class)
            .putExtra("userId", userBean.getId()));
          }
      }else{
      startActivity(new Intent(context, UserDetailActivity.class)
          .putExtra("userId", userBean.getId()));
      }
    }
  };
  @BindView(R.id.back)
  ImageView topBack;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
    init();
    initSmartRefreshLayout();
  }

  /*多刷新*/
  private void initSmartRefreshLayout() {
    // Pull-down refresh is handled by the outer SwipeRefreshLayout, so this layout only supplies
    // the load-more footer.
    mRefreshLayout.setEnableRefresh(false);//不允许刷新
    mRefreshLayout.setEnableScrollContentWhenLoaded(true); //是否在加载完成时滚动列表显示新的内容
    mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);//开启跟随加载完成

    //刷新加载事件
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {

      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {  //加载更多
        // page is advanced before the request; the failure paths in getFansList step it back so
        // the next load-more asks for the same page again.
        page++;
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
    return R.layout.activity_follow;
  }

  @Override
  public ConstraintLayout getLayout() {
    return conss;
  }

  private void init() {
    topText.setText("关注列表");
    topText.setBackground(null);
    context = this;
    // getFansList clears and appends to this list, then calls notifyDataSetChanged on the adapter
    // built from it.
    userBeans = new ArrayList<>();
    focusAdapter = new FocusAdapter(context, userBeans, onClickListener);
    fansListView.setAdapter(focusAdapter);
    // A swipe restarts from the first page. page 0 makes the response clear the list, and
    // load-more is re-enabled in case a short page had turned it off.
    swipeLy.setOnRefreshListener(() -> {
      page = 0;
      isCanLoad=true;
      mRefreshLayout.setEnableLoadMore(true);
      getFansList();
    });

    getFansList();
  }

  private void getFansList() {
    // Runs the request on the io scheduler and delivers results on the main thread so the
    // callbacks can touch views. Offset is page * count: page 0 covers items 0 to 19, page 1
    // covers 20 to 39. The token is read from preferences on every call.
    APIRequest.getRequestInterface().getFollowList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count,"1")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver<Response<JsonObject>>() {
          @Override
          public void onError(Throwable e) {
            // Stops the swipe spinner and the load-more footer, then rolls page back so a retry
            // refetches the failed page; page 0 never goes below zero.
            refresh();
            mRefreshLayout.finishLoadMore();
            if (page > 0) {
              page--;
            }
            super.onError(e);
          }

          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onNext(Response<JsonObject> jsonObjectResponse) {
            try {
              ResponseBody err = jsonObjectResponse.errorBody();
              JsonObject jsonObject = jsonObjectResponse.body();
              ProDismiss();
              if (jsonObject != null) {
                // The users come from the "following" array inside the "data" object.
                JsonArray Arr = jsonObject.get("data").getAsJsonObject().getAsJsonArray("following");
                // Clearing only on page 0 makes a refresh replace the list while each later page
                // appends to it.
                if (page == 0) {
                  userBeans.clear();
                }
                //是否可以刷新
                if (Arr.size() < count) {
                  // Fewer than count items marks the last page. With count 20, a page of 7 stops
                  // both indicators and disables load-more until a swipe re-enables it, while a
                  // page of 20 leaves load-more on.
                  mRefreshLayout.finishRefresh();
                  mRefreshLayout.finishLoadMore();
                  mRefreshLayout.setEnableLoadMore(false);
                  isCanLoad = false;
                } else {
                  mRefreshLayout.finishRefresh();
                  mRefreshLayout.finishLoadMore();
                  isCanLoad = true;
                }
                for (int i = 0; i < Arr.size(); i++) {
                  UserBean focusBean = new Gson().fromJson(Arr.get(i), UserBean.class);
                  userBeans.add(focusBean);
                }
                // The empty state depends on the whole list, not this page, so an empty later page
                // still shows the earlier users.
                if (userBeans.size() != 0) {
                  noFocus.setVisibility(View.INVISIBLE);
                  noFocusImg.setVisibility(View.INVISIBLE);
                } else {
                  noFocus.setVisibility(View.VISIBLE);
                  GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher,noFocusImg);
                  noFocusImg.setVisibility(View.VISIBLE);
                }
                focusAdapter.notifyDataSetChanged();
              } else {
                // A response with no body gets the same page rollback as onError. The toast shows
                // the text HttPErrorUtils derives from the error body, or a generic network
                // message when there is none.
                mRefreshLayout.finishLoadMore();
                if (page > 0) {
                  page--;
                }
                if (err != null) {
                  // Reading the error body can throw IOException, which the catch below logs.
                  ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(err.string()));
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
            // Stops the swipe spinner after a response has been handled, including one with no
            // body; onError does the same for failures.
            refresh();
          }
        });
  }

  private void refresh(){
    // Only clears the spinner when one is showing.
    if(EmptyUtils.isNotEmpty(swipeLy)&&swipeLy.isRefreshing())
      swipeLy.setRefreshing(false);
  }

  @Override
  protected void onDestroy() {
    // Disposing pending requests keeps their callbacks from touching views after the activity is
    // destroyed.
    disposables.clear();
    super.onDestroy();
  }

  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
