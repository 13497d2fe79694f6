/*
 * Shows the blacklist of one room as a paged list and lets the user take a user off it. onCreate
 * reads the room id, init builds the adapter over userBeans, wires swipe-to-refresh and item taps,
 * and loads the first page. The SmartRefreshLayout footer loads further pages through the same
 * getBlackList call. page, loadMore and userBeans together decide which offset is asked for and
 * whether a response replaces or extends the list. The key "isCanLoad" in Hawk storage mirrors
 * whether another page may exist, and it is deleted when the activity is destroyed.
 */
package com.vallatec.lianyin.activity.home.room.setting;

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

/**
 * The annotated view fields are filled when initBind calls ButterKnife.bind, and init reads
 * blackList, swipeLy and mRefreshLayout, so binding must already have happened when onCreate calls
 * init.
 */
public class RoomBlackListActivity extends BaseActivity {
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.blackList)
    ListView blackList;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private Context context;
    private BlackAdapter blackAdapter;
    private List<UserBean> userBeans;
    //房间id
    private  int roomId;
    //黑名单分页
    private int page = 0;
    /**
     * This is the page size sent with every request, and also the end-of-data threshold: a
     * response with fewer than 100 rows means there is nothing more to load.
     */
    private int count = 100;
    /**
     * true while a load-more is in flight, so the offset is the number of rows held and the
     * response is appended; false for the first load and for swipe refreshes, so the response
     * replaces the list.
     */
    private  boolean loadMore = false;
    private boolean isCanLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // With no "roomId" extra the id is 0, and requests are still sent with "0" as the room.
        roomId = getIntent().getIntExtra("roomId", 0);
        init();
        initSmartRefreshLayout();
        // Runs after init has already started the first request; a short first page that answers
        // later still overwrites this with false.
        Hawk.put("isCanLoad", true);
    }
    private void initSmartRefreshLayout() {
        blackList.setNestedScrollingEnabled(true);
        // Pull-down refresh is turned off here because swipeLy handles refresh, which is why
        // onRefresh below is empty; this layout only drives load-more.
        mRefreshLayout.setEnableRefresh(false);
        //设置是否开启加载时跟随内容一起滚动
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        //设置尾部在加载完成时是否跟随内容一起滚动
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Hawk.put("isCanLoad", true);
                // page is advanced before the request to count the page being appended; the offset
                // of a load-more is the number of rows already held.
                page++;
                loadMore = true;
                getBlackList();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_room_black_list;
    }
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Hawk.delete("isCanLoad");
    }
    private void init(){
        context = this;
        userBeans = new ArrayList<>();
        blackAdapter = new BlackAdapter(context, userBeans);
        blackList.setAdapter(blackAdapter);
        // A swipe refresh resets paging to the first page, and clearing loadMore makes the
        // response replace the list. It also turns load-more back on, since an earlier short page
        // may have turned it off.
        swipeLy.setOnRefreshListener(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            Hawk.put("isCanLoad", true);
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getBlackList();
        });
        // The tapped position indexes userBeans directly, so list rows and adapter positions must
        // stay one-to-one.
        blackList.setOnItemClickListener((adapterView, view, i, l) -> {
            showOptionManager(userBeans.get(i).getId(), i);
        });
        getBlackList();
    }
    private void showOptionManager(int id, int i) {
        String[] options = {"取消黑名单"};
        // An action sheet with one option. Picking it sends the removal request, and cancelling
        // does nothing.
        new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消").setTitle("黑名单操作").setOthers(options)
                .setOnItemClickListener((o, position) -> {

                    // Only an index inside options starts the removal, so any other position the
                    // sheet reports is ignored.
                    if (position >= 0 && position < options.length) {
                        unBlackList(id, i);
                    }
                }).build().setCancelable(true).show();
    }
    /**
     * The position argument is not used for the removal; the row is found again by id once the
     * server confirms.
     */
    private void unBlackList(int id, int position){
        Map<String, String> map = new HashMap<>();
        // The user id goes as the form field "user_id", and the room id goes as its own argument.
        map.put("user_id", "" + id);
        APIRequest
                .getRequestInterface()
                .unPushRoomBlackList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // On a non-2xx status the list is left as it is and the server's error
                        // text, parsed from the error body, is shown instead. A failure while
                        // reading that body is only printed.
                        if(responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            // The row is looked up by user id, since the list may have changed
                            // since it was tapped.
                            for (int k = 0; k < userBeans.size(); k++) {
                                if (userBeans.get(k).getId() == id) {
                                    userBeans.remove(k);
                                    break;
                                }
                            }
                            blackAdapter.notifyDataSetChanged();
                            ToastUtils.ToastShow("取消成功");
                        }else {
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
     * Offset example: first load or refresh gives page 0, so offset 0 and count 100. A load-more
     * with 100 rows held asks for offset 100. If one row was unblacklisted first, 99 rows are held
     * and the offset is 99, so the row that moved up is not skipped.
     */
    private void getBlackList(){
        APIRequest.getRequestInterface()
                .getRoomBlackList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomId, loadMore ? userBeans.size() : page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if(body != null) {
                                // Rows are read from data.blacklist; a missing array is treated as
                                // empty, so the page-size rule below still runs and ends paging.
                                JsonArray bannerData = body.get("data").getAsJsonObject().getAsJsonArray("blacklist");
                                if (bannerData == null) {
                                    bannerData = new JsonArray();
                                }
                                if(bannerData != null){
                                    // Example: 37 rows is fewer than 100, so both spinners stop,
                                    // load-more is disabled and the Hawk flag becomes false.
                                    // Exactly 100 rows keeps load-more on.
                                    if(bannerData.size() < count){
                                        Hawk.put("isCanLoad", false);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }else{
                                        Hawk.put("isCanLoad", true);
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                    }
                                }
                                // Clearing happens only after a successful body arrives, so a
                                // failed refresh keeps the old rows on screen.
                                if (!loadMore) {
                                    userBeans.clear();
                                }
                                if (bannerData.size() < count) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < bannerData.size(); i++) {
                                    // Each array element becomes a UserBean through Gson, in
                                    // server order, after any rows already held.
                                    UserBean userBean = new Gson().fromJson(bannerData.get(i), UserBean.class);
                                    userBeans.add(userBean);
                                }
                                // The empty placeholder depends on the merged list, not on this
                                // page alone, so an empty load-more page keeps it hidden.
                                if(userBeans.size() != 0){
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                }else{
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                }
                                blackAdapter.notifyDataSetChanged();
                            }else{
                                // A non-2xx response has no body, so the error body's message is
                                // shown, or a generic network message if there is none. A failed
                                // load-more gives its page back, so a retry asks for it again.
                                if (loadMore && page > 0) {
                                    page--;
                                }
                                if(errorBody != null){
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure gives back a load-more's page in the same way a non-2xx
                    // response does, then stops both spinners.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadMore && page > 0) {
                            page--;
                        }
                        refresh();
                    }

                    // Called after onNext on success, so the spinners stop whether or not the body
                    // was parsed.
                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }
    /**
     * Stops the swipe indicator only if it is spinning and always finishes the load-more footer,
     * so both loading states end after every request.
     */
    private void refresh() {

        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
        mRefreshLayout.finishLoadMore();
    }
    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        finish();
    }
}
