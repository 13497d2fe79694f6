/*
 * Shows the user's blacklist as a paged list and lets them remove entries. Each page is fetched
 * with an offset and a page size. A pull-down on swipeLy reloads from offset 0, and the
 * SmartRefreshLayout footer appends the next page. Tapping a row opens an action sheet whose
 * single option sends an unblock request; on success that user is dropped from userBeans. Every
 * path that changes userBeans then calls initNullData to switch the empty-state views and
 * notifyDataSetChanged to redraw BlackAdapter. A reply shorter than a full page turns load-more
 * off until the next pull-down, and that state is also written to Hawk under "isCanLoad", which is
 * deleted in onDestroy.
 */
package com.vallatec.lianyin.activity.home.user.setting;

import android.content.Context;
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
import com.vallatec.lianyin.adapter.BlackAdapter;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BlackListActivity extends BaseActivity {


    private Context context;
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.blackList)
    ListView blackList;
    /**
     * The list handed to BlackAdapter. This class only clears it, appends to it or removes from
     * it, and then calls notifyDataSetChanged.
     */
    private List<UserBean> userBeans;
    private BlackAdapter blackAdapter;
    @BindView(R.id.noFans)
    TextView noFans;

    @BindView(R.id.noFansImg)
    ImageView noFansImg;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index. A fresh load asks from offset page*count; load-more asks from the
     * number of rows already held, so removed rows shift the offset with the server's list.
     */
    private int page=0;

    /**
     * Page size sent with each request. It is also the test for more data: a reply of exactly
     * count rows keeps load-more on, and any other size turns it off.
     */
    private int count=20;

    /**
     * Chooses the offset and whether a reply replaces or extends the list. onLoadMore sets it
     * true, and only a pull-down refresh sets it back to false.
     */
    private boolean loadMore=false;
    /**
     * Set false once a short page arrives and back to true on a pull-down refresh, matching the
     * value written to Hawk under "isCanLoad".
     */
    private boolean isCanLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this,getResources().getColor(R.color.transparent),false);
        // init sets up the adapter and starts the first request. Replies are delivered on the main
        // thread after onCreate returns, so the Hawk write of true below always comes before any
        // false the first reply writes.
        init();
        initSmartRefreshLayout();
        Hawk.put("isCanLoad",true);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Creates the list and its adapter before the first fetch, so the reply always has a list to
     * fill.
     */
    private void init(){
        context = this;
        userBeans = new ArrayList<>();
        blackAdapter = new BlackAdapter(context,userBeans);
        blackList.setAdapter(blackAdapter);
        // Resets all paging state so the request uses offset 0 (page 0 times count) and the reply
        // replaces the list instead of extending it.
        swipeLy.setOnRefreshListener(()->{
            Hawk.put("isCanLoad",true);
            mRefreshLayout.setEnableLoadMore(true);
            page=0;
            isCanLoad=true;
            loadMore=false;
            getBlackList();
        });
        blackList.setOnItemClickListener((adapterView, view, i, l) -> {
            showOptionManager(userBeans.get(i).getId(),i);
        });
        getBlackList();
    }



    /**
     * Builds an action sheet with one option, "取消黑名单". Only a position within str, which is 0 for
     * that option, calls unBlackList; any other position does nothing.
     */
    private void showOptionManager(int id ,int i){
        String[] str = {"取消黑名单"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("黑名单操作")
                .setOthers(str)
                .setOnItemClickListener((o, position) -> {
                    if(position>=0&&position<str.length){
                        unBlackList(id,i);
                    }

                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * An empty list (size 0) loads the launcher icon into noFansImg and shows it with noFans. Any
     * positive size hides both.
     */
    private void initNullData(int size){

        if(size==0){
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher ,noFansImg);
        }
        noFansImg.setVisibility(size>0?View.GONE:View.VISIBLE);
        noFans.setVisibility(size>0?View.GONE:View.VISIBLE);
    }


    /**
     * Sends user_id as a string form field with the bearer token. It does not refetch afterwards:
     * a later load-more takes its offset from the smaller list size. A non-2xx reply shows the
     * text HttPErrorUtils extracts from the error body.
     */
    private void unBlackList(int id,int position){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",""+id);
        APIRequest.getRequestInterface().unPushBlackList("Bearer "+ ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse.code()>=200&&responseBodyResponse.code()<300){
                            // The row is looked up by user id, since the list may have changed
                            // since it was tapped.
                            for (int k = 0; k < userBeans.size(); k++) {
                                if (userBeans.get(k).getId() == id) {
                                    userBeans.remove(k);
                                    break;
                                }
                            }
                            initNullData(userBeans.size());
                            blackAdapter.notifyDataSetChanged();
                            ToastUtils.ToastShow("取消成功");
                        }else{
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Stops the pull-down spinner only if it is running. It is called from both onComplete and
     * onError, so the spinner stops whichever way the request ends.
     */
    private void refresh(){
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * Sets up the footer only. Pull-to-refresh is disabled on this layout because swipeLy handles
     * pull-down, which is why onRefresh is empty.
     */
    private void initSmartRefreshLayout() {


        blackList.setNestedScrollingEnabled(true);
        mRefreshLayout.setEnableRefresh(false);
        //内容跟随偏移
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        // When no more data is left, the footer stays attached to the end of the content instead
        // of sliding away.
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {


            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Hawk.put("isCanLoad",true);
                // page is advanced before the request to count the page being appended.
                page++;
                loadMore=true;
                getBlackList();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Hawk.delete("isCanLoad");
    }

    /**
     * The offset is page*count for a fresh load and userBeans.size() for load-more. For example,
     * with 20 rows held and one unblocked, load-more asks for up to 20 rows from offset 19, so the
     * server's shifted list does not skip a row.
     */
    private void getBlackList(){
        APIRequest.getRequestInterface().getBlackList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                loadMore?userBeans.size():page*count,
                count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if(body!=null){
                                // getAsJsonArray gives null when "blacklist" is absent; that case
                                // is handled as an empty page.
                                JsonArray banner = body.get("data").getAsJsonObject().getAsJsonArray("blacklist");
                                if (banner == null) {
                                    banner = new JsonArray();
                                }
                                if(!loadMore){
                                    userBeans.clear();
                                }
                                // With count 20, a reply of 13 rows (or 0) marks the last page and
                                // disables load-more, while 20 rows leaves it on. A final page of
                                // exactly 20 therefore needs one more request, which returns 0
                                // rows and then turns load-more off.
                                if(banner.size()!=count||banner.size()==0){
                                    isCanLoad=false;
                                    Hawk.put("isCanLoad",false);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.setEnableLoadMore(false);
                                }else{
                                    Hawk.put("isCanLoad",true);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                // Each element is parsed into a UserBean with its own Gson
                                // instance and appended in server order.
                                for(int i=0;i<banner.size();i++){
                                    UserBean userBean = new Gson().fromJson(banner.get(i),UserBean.class);
                                    userBeans.add(userBean);
                                }
                                initNullData(userBeans.size());
                                blackAdapter.notifyDataSetChanged();
                            }else {
                                // No body means a non-2xx reply. Its error body is shown, or a
                                // generic network message if there is none. A failed load-more
                                // gives its page back and ends the footer.
                                if (loadMore && page > 0) {
                                    page--;
                                }
                                mRefreshLayout.finishLoadMore();
                                if(responseBody!=null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike a non-2xx reply, a thrown error also stops the pull-down spinner
                    // here, since onComplete does not run after onError.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadMore && page > 0) {
                            page--;
                        }
                        mRefreshLayout.finishLoadMore();
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * The back icon closes the screen.
     */
    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        finish();
    }
}
