/*
 * Shows the managers of one room in a paged list and lets the user revoke a manager's role.
 * onCreate reads the room id, init attaches the adapter to the shared userBeans list and starts
 * the first fetch, and getManagerList requests count rows from offset page*count. A swipe gesture
 * goes back to page 0 and replaces the list, while the SmartRefreshLayout footer moves to the next
 * page and appends to it. Tapping a row opens an action sheet whose one action calls
 * deleteRoomManage and drops that user from the list. The load state is also stored under the Hawk
 * key isCanLoad, which is written on create and deleted on destroy.
 */
package com.vallatec.lianyin.activity.home.room.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.vallatec.lianyin.adapter.ManagerAdapter;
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

public class RoomManageActivity extends BaseActivity {
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.blackList)
    ListView blackList;
    /**
     * Backing list handed to ManagerAdapter in init; it is cleared, appended to and trimmed in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private List<UserBean> userBeans;
    private Context context;
    private ManagerAdapter managerAdapter;

    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Stays 0 when the intent carries no "roomId" extra.
     */
    private int roomId;
    /**
     * Zero-based page index; the request offset is page*count, so page 2 with count 100 asks for
     * offset 200.
     */
    private int page = 0;
    /**
     * Page size; a reply with fewer rows than this is treated as the last page.
     */
    private int count = 100;
    /**
     * True when the running request came from the footer, so results are appended; false for the
     * first load and for swipe refresh, so the list is cleared first.
     */
    private boolean loadMore = false;
    /**
     * Whether another page may exist, updated on each successful reply together with the Hawk
     * copy.
     */
    private boolean isCanLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // Must be read before init(), because init sends the first request and that request
        // carries roomId.
        roomId = getIntent().getIntExtra("roomId",0);
        init();
        initSmartRefreshLayout();
        // init has only subscribed at this point and the reply is delivered later on the main
        // thread, so the value the reply writes overrides this one.
        Hawk.put("isCanLoad",true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the stored flag so that it does not outlive this screen.
        Hawk.delete("isCanLoad");
    }

    private void initSmartRefreshLayout() {
        //支持嵌套滚动
        blackList.setNestedScrollingEnabled(true);
        // Pull-to-refresh on this layout is off, because the SwipeRefreshLayout handles refresh;
        // this layout only supplies the load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and getManagerList steps it back on
                // failure so that a retry asks for the same offset again.
                page++;
                Hawk.put("isCanLoad",true);
                loadMore = true;
                getManagerList();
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
        return R.layout.activity_room_manage;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        context = this;
        userBeans = new ArrayList<>();
        managerAdapter = new ManagerAdapter(context,userBeans);
        blackList.setAdapter(managerAdapter);

        swipeLy.setOnRefreshListener(() -> {
            // A short page may have turned the footer off earlier, so a swipe turns it back on
            // along with the reset to page 0.
            mRefreshLayout.setEnableLoadMore(true);
            Hawk.put("isCanLoad",true);
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getManagerList();
        });

        blackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into userBeans, the list the
                // adapter displays.
                showOptionManager(userBeans.get(position).getId(),position);
            }
        });
        // First fetch, with page 0 and loadMore false, so the list is cleared before the rows are
        // added.
        getManagerList();
    }

    /**
     * `id` is the user id sent to the server; on success the row of that user is removed.
     */
    private void showOptionManager(int id, int i) {
        String[] otherItems = {"取消管理权限"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("管理员操作")
                .setOthers(otherItems)
                .setOnItemClickListener((o, position) -> {
                    // Only an index inside otherItems triggers the revoke; any other position the
                    // sheet reports is ignored.
                    if (position >= 0 && position < otherItems.length) {
                        unManagerList(id,i);
                    }
                }).build()
                .setCancelable(true).show();
    }

    private void unManagerList(int id, int position) {
        Map<String, String> map = new HashMap<>();
        // The user id goes as a string form field, and the room id is passed as a separate string
        // argument.
        map.put("user_id", id+"");
        APIRequest.getRequestInterface()
                .deleteRoomManage("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Any 2xx code counts as success; other codes show the message parsed from
                        // the error body.
                        if (response.code() >= 200 && response.code() < 300) {
                            ToastUtils.ToastShow("取消成功");
                            // Finds the row by id rather than by the tapped position, and stops
                            // after the first match, so exactly one row is removed even when ids
                            // repeat.
                            for (int j = 0; j < userBeans.size(); j++) {
                                if (userBeans.get(j).getId() == id) {
                                    userBeans.remove(j);
                                    break;
                                }
                            }
                            // Applies the same placeholder rule as the list load: it is hidden
                            // while rows remain and shown once the last manager is removed.
                            if (userBeans.size()!=0){
                                noGift.setVisibility(View.INVISIBLE);
                                noGiftImg.setVisibility(View.INVISIBLE);
                            }else {
                                GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher,noGiftImg);
                                noGift.setVisibility(View.VISIBLE);
                                noGiftImg.setVisibility(View.VISIBLE);
                            }
                            managerAdapter.notifyDataSetChanged();
                        } else {
                            try {
                                // Reading the error body can throw IOException, which is only
                                // printed.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops the swipe spinner if it is showing; it is called from both onError and onComplete, so
     * a request that ends either way clears it.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing())
                swipeLy.setRefreshing(false);
        }
    }
    private void getManagerList(){
        // The offset and page size are sent as page*count and count, for example 0 and 100 on the
        // first load.
        APIRequest.getRequestInterface()
                .getRoomManage("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),roomId+"",page*count,count)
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
                            if (body != null) {
                                JsonArray bannerData = body.get("data").getAsJsonObject().getAsJsonArray("managers");
                                // The list is cleared only after a reply arrives, so the old rows
                                // stay visible while a refresh is running.
                                if (!loadMore) {
                                    userBeans.clear();
                                }
                                // With count 100, a reply of 37 rows marks the last page and turns
                                // the footer off, while a reply of exactly 100 keeps loading
                                // enabled.
                                if (bannerData.size() < count) {
                                    Hawk.put("isCanLoad", false);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    mRefreshLayout.setEnableLoadMore(false);
                                    isCanLoad = false;
                                }else {
                                    Hawk.put("isCanLoad", true);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    isCanLoad = true;
                                }
                                for (int i=0;i<bannerData.size();i++){
                                    // Each array element is mapped to a UserBean with Gson and
                                    // appended, so footer pages add to the rows already shown.
                                    UserBean userBean = new Gson().fromJson(bannerData.get(i),UserBean.class);
                                    userBeans.add(userBean);
                                }
                                // The placeholder is hidden once any manager is present, and
                                // shown when the list is empty.
                                if (userBeans.size()!=0){
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                }else {
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher,noGiftImg);
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                }
                                managerAdapter.notifyDataSetChanged();
                            }else {
                                // A null body means a non-2xx reply; this undoes the increment
                                // from onLoadMore, and the page > 0 check keeps the index from
                                // going below 0.
                                if (loadMore && page > 0) {
                                    page--;
                                }
                                // Ends the footer animation here; the swipe spinner is stopped by
                                // onComplete.
                                mRefreshLayout.finishLoadMore();
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
                        // A transport failure also undoes the page increment, so the next footer
                        // pull asks for the same offset.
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
    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        // The back arrow closes the screen without setting a result.
        finish();
    }
}
