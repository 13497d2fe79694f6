/*
 * Shows the signed-in user's owned avatar frames in a three-column grid, previews the chosen frame
 * around their avatar, and equips or removes it. onCreate sets up the tab arrays, adapter, scroll
 * and pull-to-refresh listeners, then calls getShopOwnList, whose results build up in saleListBean
 * and are copied into mRecycleAdapter. Tapping a cell stores selectPosition, which the adapter
 * reads on every redraw. The confirm button then calls settingUse or cancleUse, depending on the
 * selected item's is_on flag, and both reload the list on success. The fields page and isCanLoad
 * pace paging, restoreLoadMore rolls back a failed page, and the second tab only swaps in a
 * separate panel without a request.
 */
package com.vallatec.lianyin.activity.home.user.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.ShopItemListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.friend.FriendDetailActivity;
import com.vallatec.lianyin.bean.MyDressListBean;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 我的装扮页面
 */
public class MyDressedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initData, because the GridLayoutManager and the Intents are
        // built from it.
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent),false);
        // The avatar is loaded into the header only when a stored user exists; the grid cells read
        // userBean again for every row.
        userBean=ComPreUtils.getInstance().getPreferenceUserBean();
        if (userBean!=null) {
            GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(),shop_img);
        }
        // The two arrays pair each tab label with its underline by index, so selected() can walk
        // them together; both must keep the same length.
        itemList =new TextView[]{
                item1, item2
        };
        itemListLine =new TextView[]{
                item1_line, item2_line
        };
        // initData has to run before the first getShopOwnList, because the response handler calls
        // mRecycleAdapter.clear() without checking for null.
        initData();
        getShopOwnList();
        // The first branch shows both tab headers with no top margin on the list; the other hides
        // the headers and lifts the list 20 pixels.
        if (!"uat".equalsIgnoreCase("prod")){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeLy.getLayoutParams();
            lp.setMargins(0,0,0,0);
            swipeLy.setLayoutParams(lp);
            item2_title.setVisibility(View.VISIBLE);
            item1_title.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) swipeLy.getLayoutParams();
            lp.setMargins(0,-20,0,0);
            swipeLy.setLayoutParams(lp);
            item2_title.setVisibility(View.INVISIBLE);
            item1_title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_dressed;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item1_title)
    LinearLayout item1_title;
    @BindView(R.id.item2)
    TextView item2;
    @BindView(R.id.item2_title)
    LinearLayout item2_title;
    @BindView(R.id.item1_line)
    TextView item1_line;
    @BindView(R.id.item2_line)
    TextView item2_line;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.item2_item)
    TextView item2_item;
    @BindView(R.id.shop_img)
    ImageView shop_img;
    @BindView(R.id.shop_img_kuang)
    ImageView shop_img_kuang;

    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @OnClick({R.id.title_back, R.id.shop_my_dressed, R.id.item1_title, R.id.confirm_btn, R.id.item2_title, R.id.buy_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_btn://确认装扮
                // The 500 ms throttle drops a second tap that comes too soon, so two equip or
                // remove requests are not sent for one intent.
                if (!isFastClick(500)){
                    // -1 means no cell has been tapped since the screen opened.
                    if (selectPosition==-1){
                        ToastUtils.ToastShow("请选择正确头像框");
                        return;
                    }
                    // The bound check guards against selectPosition pointing past a list that was
                    // reloaded with fewer items after the tap.
                    if(selectPosition<saleListBean.size()){//佩戴中的装扮则取消，否则设置使用
                        // An item already worn (is_on == 1) is removed; any other item is
                        // equipped.
                        if(saleListBean.get(selectPosition).getIs_on()==1){
                            cancleUse(saleListBean.get(selectPosition).getId());
                        }else {
                            settingUse(saleListBean.get(selectPosition).getId());
                        }
                    }
                }
                break;
            case R.id.item1_title:
                // Going back to the frames tab restarts at page 1 and refetches, so the grid
                // reflects any change made meanwhile.
                selectedType=0;
                page = 1;
                item2_item.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
                confirm_btn.setVisibility(View.VISIBLE);
                selected(0);
                getShopOwnList();//刷新界面
                break;
            case R.id.item2_title:
                // The second tab only toggles visibility and the tab highlight; it sends no
                // request, and pull-to-refresh on it just stops the spinner.
                selectedType=1;
                item2_item.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mEmpty.setVisibility(View.INVISIBLE);
                confirm_btn.setVisibility(View.INVISIBLE);
                selected(1);
                break;
            case R.id.shop_my_dressed:
                finish();
                break;
            case R.id.buy_record:   //购买记录
                startActivity(new Intent(context, ShopBuyRecordActivity.class));
                break;
        }
    }
    /**
     * Static, so the last-click time is shared by every instance of this screen and outlives a
     * single activity.
     */
    private static long mLastClickTime;

    /**
     * Returns true when the previous accepted click was less than needTime ms ago, and then keeps
     * the old timestamp. With needTime 500: a click at 1000 is accepted, one at 1300 (delta 300)
     * is rejected, and one at 1600 (delta 600) is accepted and stored. A delta of 0 or less also
     * counts as not fast.
     */
    public boolean isFastClick(int needTime) {
        long time = System.currentTimeMillis();
        long deltaTime = time - mLastClickTime;
        if (0 < deltaTime && deltaTime < needTime) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
    private TextView[] itemList;//标签
    private TextView[] itemListLine;//线条

    private Context context;
    /**
     * Colors the tab at position and shows its underline, and resets every other tab; a position
     * outside 0..1 leaves all tabs unselected.
     */
    private void selected(int position) {
        for (int i = 0; i < itemList.length; i++) {
            if (position == i) {
                itemList[i].setTextColor(getResources().getColor(R.color.my_selected));
                itemListLine[i].setVisibility(View.VISIBLE);
            } else {
                itemList[i].setTextColor(getResources().getColor(R.color.shop_select));
                itemListLine[i].setVisibility(View.INVISIBLE);
            }
        }
    }
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.confirm_btn)
    TextView confirm_btn;

    CommonAdapter<MyDressListBean> mRecycleAdapter;
    /**
     * Page-size threshold: a response with fewer than count items marks the list as fully loaded.
     */
    int count=20;
    /**
     * Cleared before a load-more request, so repeated bottom scrolls cannot fire duplicates, and
     * set again by the response or by restoreLoadMore.
     */
    private boolean isCanLoad = true;
    private int page = 1;
    /**
     * Holds every item loaded so far across pages; the adapter is refilled from it after each
     * successful response.
     */
    private List<MyDressListBean> saleListBean = new ArrayList<>();
    private List<ShopItemListBean> itemListBean = new ArrayList<>();

    private void initData(){
        mRecycleAdapter = createFocusAdapter();
        LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(micLayoutManager);
        mRecycler.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Object item) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                if (position < itemListBean.size())
                    intent.putExtra("FriendListBean", (Serializable) itemListBean.get(position));
                startActivity(intent);

            }
        });
        // Load-more fires only when scrolling has stopped, the list cannot scroll further down,
        // the last movement was downward and isCanLoad is true.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滑动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部，并且是向下滚动
                    if (!recyclerView.canScrollVertically(1)) {
                        //滑动到底部
                        if (isCanLoad && isSlidingToLast) {
                            // Cleared before page++, so a second idle event at the bottom during
                            // the request does nothing.
                            isCanLoad = false;
                            // 加载更多功能的代码
                            page++;
                            getShopOwnList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records only the direction of the latest scroll step, so an upward bounce at the
                // bottom does not trigger a load.
                isSlidingToLast = dy > 0;
            }
        });
        // On the frames tab this resets paging and reloads page 1; on the other tab it only hides
        // the spinner.
        swipeLy.setOnRefreshListener(() ->{
            if (selectedType==0) {
                page = 1;
                isCanLoad = true;
                getShopOwnList();
            }else {
                refresh();
            }
        });
    }

    int selectedType = 0;
    /**
     * Index of the tapped cell in the adapter, or -1; it drives both the cell highlight and the
     * header preview.
     */
    private int selectPosition=-1;
    UserBean userBean;
    /**
     * Binds one owned frame per cell. The "owned" badge shows only for the worn item. The header
     * preview shows the worn item's frame until a cell is tapped, and after that it shows the
     * tapped cell's frame.
     */
    public CommonAdapter<MyDressListBean> createFocusAdapter() {
        return new CommonAdapter<MyDressListBean>(MyDressedActivity.this, R.layout.shop_item) {
            @Override
            protected void convert(ViewHolder holder, MyDressListBean bean, int position) {
                holder.setVisible(R.id.item_has,false);
                ImageView shop_img_kuang_item = holder.getView(R.id.shop_img_kuang);
                ImageView shop_img=holder.getView(R.id.shop_img);
                RelativeLayout main_content=holder.getView(R.id.main_content);
                TextView item_my_has=holder.getView(R.id.item_my_has);
                if (bean.getIs_on()==1){
                    if (selectPosition==-1){
                        // With nothing selected, the header frame mirrors whatever the server
                        // reports as worn.
                        GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(), shop_img_kuang);
                    }
                    item_my_has.setVisibility(View.VISIBLE);
                }else {
                    item_my_has.setVisibility(View.INVISIBLE);
                }
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(), shop_img_kuang_item);
                // Each cell draws the user's avatar inside that frame, so every choice is
                // previewed on the real picture.
                GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(),shop_img);
                holder.setText(R.id.item_name,bean.getName());
                holder.setText(R.id.item_time,String.format("有效时间：\n%s", TimeUtil.stampToDate2(bean.getExpired_at(), "yyyy-MM-dd")));
                // A tapped cell overrides the worn frame in the header and gets the selected
                // background; every other cell gets the plain one.
                if (selectPosition==position){
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getImage(), shop_img_kuang);
                    main_content.setBackgroundResource(R.drawable.shop_item_selected);
                }else {
                    main_content.setBackgroundResource(R.drawable.shop_item_select);
                }
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getIs_on()==1){
                            // The button label is set from the tapped item's state, so it always
                            // names what confirm will do for that item.
                            confirm_btn.setText("取消装扮");
                        }else {
                            confirm_btn.setText("确认装扮");
                        }
                        selectPosition = position;
                        // Redraws every cell, so the previous highlight is removed and the header
                        // preview updates.
                        mRecycleAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

    }
    //取消使用 接口
    private void cancleUse( int id){
        // The TreeMap keeps the keys in sorted order (priv, user) when the signature is built from
        // them.
        Map<String, String> map = new TreeMap<>();
        map.put("priv", String.valueOf(id));
        map.put("user", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        String sign=SignUtils.getSignStr(map);
        // The sign is added after it is computed, so it is not part of its own input.
        map.put("sign", sign);
        // The token is sent as a Bearer header. AutoDispose ends the subscription at ON_DESTROY,
        // so no callback reaches a destroyed activity.
        APIRequest.getRequestInterface().cancleUse("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        ResponseBody responseBody=responseBodyResponse.errorBody();
                        JsonObject body = responseBodyResponse.body();
                        int code;
                        if (body != null) {
                            if (body.has("code")) {
                                code = body.get("code").getAsInt();
                            } else {
                                // A body without a code field is treated as 500, a failure, so
                                // nothing is refreshed.
                                code = 500;
                            }
                            if (code == 200) {
                                ToastUtils.ToastShow(body.get("message").getAsString());
                                getShopOwnList();//刷新界面
                                // After a successful removal, the selected item is no longer worn,
                                // so the button offers to equip it again.
                                confirm_btn.setText("确认装扮");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error and completion paths stop the pull-to-refresh spinner in
                        // case this call was made while it was showing.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }
    //设置使用 接口
    private void settingUse( int id){
        // Signs the same priv and user pair as cancleUse, but calls the equip endpoint and reports
        // errors from the HTTP error body.
        Map<String, String> map = new TreeMap<>();
        map.put("priv", String.valueOf(id));
        map.put("user", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        String sign=SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().settingUse("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override

                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            int code;
                            if (body != null) {
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                if (code == 200) {
                                    ToastUtils.ToastShow(body.get("message").getAsString());
                                    getShopOwnList();//刷新界面
                                    // The equipped item is now worn, so the button switches to the
                                    // remove label.
                                    confirm_btn.setText("取消装扮");
                                }
                            } else {
                                // A missing body means a non-2xx reply: the error body text is
                                // shown through HttPErrorUtils, or a generic network message if
                                // there is none.
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));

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

                    }

                    @Override

                    public void onComplete() {
                    }
                });
    }
    //获取装扮界面
    private void getShopOwnList(){
        // Only the token and user id are sent; the reply's data array is parsed into
        // MyDressListBean items.
        APIRequest.getRequestInterface().getShopOwnList("Bearer "+ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),ComPreUtils.getInstance().getPreferenceStr("USER_ID")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(MyDressedActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override

                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                int code;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                // A missing data field leaves response null, which sends the reply
                                // down the failure path even when code is 200.
                                JsonArray response=null;
                                if (body.has("data")) {
                                    response = body.getAsJsonArray("data");
                                }
                                if (code==200&&null!=response){
                                    // For example, with count 20, a reply of 20 items keeps
                                    // load-more enabled and a reply of 7 disables it.
                                    if (response.size()<count){
                                        isCanLoad=false;
                                    }else{
                                        isCanLoad=true;
                                    }
                                    //第一次或者刷新需要清除数据
                                    if (page == 1) {
                                        // Page 1 (first load, tab switch or pull-to-refresh)
                                        // discards previously loaded items so they are not
                                        // duplicated.
                                        if (saleListBean.size() > 0) {
                                            saleListBean.clear();
                                        }
                                        if (null!=mRecycleAdapter)
                                            mRecycleAdapter.clear();
                                    }
                                    for (int i=0;i<response.size();i++){
                                        // Each array element is mapped to a MyDressListBean by
                                        // Gson and appended to the running list.
                                        MyDressListBean Bean=new Gson().fromJson(response.get(i), MyDressListBean.class);
                                        saleListBean.add(Bean);
                                    }
                                    if(saleListBean.size()>0){
                                        mEmpty.setVisibility(View.GONE);
                                        mRecycler.setVisibility(View.VISIBLE);
                                        // The adapter is cleared and refilled from saleListBean,
                                        // so it always matches the accumulated list rather than
                                        // only the latest page.
                                        mRecycleAdapter.clear();
                                        mRecycleAdapter.addAll(saleListBean);
                                        mRecycleAdapter.notifyDataSetChanged();
                                    }else {
                                        // With no items at all, the grid is hidden and the empty
                                        // view shows a placeholder image and text.
                                        mRecycler.setVisibility(View.GONE);
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setText("暂无商品");
                                        mEmpty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A non-200 code or a missing data array rolls back the page
                                    // increment made by load-more.
                                    restoreLoadMore();
                                }
                            } else {
                                // The body is null here, so the page is rolled back before reading
                                // the error body, which can throw IOException.
                                restoreLoadMore();
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));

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
                        // A transport error is treated like a failed page, and the spinner is
                        // stopped as well.
                        restoreLoadMore();
                        refresh();
                        super.onError(e);

                    }

                    @Override

                    public void onComplete() {
                        refresh();
                    }
                });
    }
    /**
     * Undoes a failed load-more: if page 3 fails, page becomes 2 and isCanLoad turns true, so the
     * next bottom scroll asks for page 3 again. On page 1 nothing changes.
     */
    private void restoreLoadMore() {
        if (page > 1) {
            page--;
            isCanLoad = true;
        }
    }
    /**
     * Turns off the refresh spinner only when it is showing, so it can be called after any
     * request.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }
}
