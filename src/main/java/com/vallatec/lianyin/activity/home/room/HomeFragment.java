/*
 * Runs the home screen of room listings: a header with a banner, six room cards and a three-room
 * podium, followed by a list of the remaining rooms. The "type" argument picks the layout: an
 * empty type builds the recommend header with a one-column list, and any other value builds a
 * header without rankings and a two-column grid. getRoomList fetches rooms 20 at a time and caches
 * each first page per tag. showHomeRoom then splits one response over the cards, the podium and
 * the list. A tap on a room goes through enterPwd, getRoomDetailInfo and enterRoom, with a
 * NIMClient login retry and EventBus messages that close or exit a minimized room before
 * RoomNewActivity starts. Network callbacks run on the main thread and check isDestroy before they
 * touch bound views.
 */
package com.vallatec.lianyin.activity.home.room;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseFragment;
import com.vallatec.lianyin.activity.home.other.BannerListActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.top.YoungPopupWindow;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.adapter.RoomLinearLayoutAdapter;
import com.vallatec.lianyin.adapter.RoomTypeAdapter;
import com.vallatec.lianyin.bean.BannerBean;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.HomeInfoBean;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.uikit.DemoCache;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.CacheUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideImageLoader;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.ImageUtil;
import com.vallatec.lianyin.utils.UMengEvent;
import com.vallatec.lianyin.view.DynamicImageView;
import com.vallatec.lianyin.view.LocalDataManager;
import com.vallatec.lianyin.view.RoomItemView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.avchatkit.common.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.opensource.svgaplayer.SVGAParser;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.beta.Beta;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.youth.banner.Banner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Besides the room adapters' own click listeners, also acts as a list item click listener whose
 * positions are shifted by one against roomBeans.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Image sources handed to mBanner; after a successful banner fetch, index 0 is the local sign
     * icon, so this list holds one more entry than bannerBeans.
     */
    private List<String> banner_img;
    /**
     * Banner records parsed from the server or restored from the BANNER_BEAN preference.
     */
    private List<BannerBean> bannerBeans;

    private SVGAParser parser;

    /**
     * Rooms shown below the header in the recommend list, meaning those from index itemNum onward,
     * plus every page added by load-more.
     */
    private List<RoomBean> roomBeans;
    private Context context;
    /**
     * Backs the grid adapter attached to headListView; cleared before each first-page load but
     * never filled by the shown code.
     */
    private List<RoomBean> headBeans;
    CommonAdapter<RoomBean> mRecycleTagAdapter;
    /**
     * The six header cards built by AddRoom, in id order 0 to 5; showRoomItem writes into them by
     * index.
     */
    private List<RoomItemView> roomItemViews;
    private DynamicImageView dynamicView;


    private List<HomeRoomTypeBean> homeRoomTypeBeans;

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.headListView)
    IRecyclerView headListView;


    private boolean isUiVisible;

    RelativeLayout bottom_end_title;

    private boolean isViewCreated;

    /**
     * 快速点击时间间期
     */
    private static long mLastClickTime;
    /**
     * Found only when type is "tuijian", so it stays null in the no-banner layout and every use
     * checks for null.
     */
    public LinearLayout recommend_title2;

    private Unbinder unbinder;

    /**
     * Shared application object holding the current user bean, the selected room bean and the
     * minimized-room flags read during room entry.
     */
    private MyApplication myApplication;
    @BindView(R.id.roomListView)
    IRecyclerView roomListView;


    /**
     * Requires a "type" string argument; a missing bundle or key fails at the equals call below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the @BindView fields (roomListView, headListView, noGift and the rest), which
        // every later step uses.
        unbinder = ButterKnife.bind(this, rootView);
        isDestroy = false;
        // Must run before the header is built, because addHead and addHeadNoBanner read context,
        // myApplication and the room lists that init creates.
        init();
        Bundle bundle = getArguments();

        if (bundle.getString("type").equals("")) {
            // type is set before addHead so that addHead finds recommend_title2 in the recommend
            // layout.
            type = "tuijian";
            addHead();
            roomLinearlayoutAdapter.setType("");
            // nowTag is already "" here, so initList returns at once; the first request comes from
            // initData below.
            initList("", true);
            showBanner();
            initBanner();
            // Fills the cards from the cached first page at once, before the network reply
            // arrives.
            showCacheRoom(true);
            // Passing true requests the banner list as well as the room list.
            initData(true);
        } else {
            // In this branch type is read only after the header is built; addHeadNoBanner does not
            // depend on it.
            addHeadNoBanner();
            showBanner();
            initBanner();
            type = bundle.getString("type");
            roomLinearlayoutAdapter.setType(bundle.getString("type"));
            // For a non-empty tag this already requests the tag's first page, and initData below
            // requests it again along with the banner.
            initList(bundle.getString("type"), false);
            showCacheRoom(false);
            initData(true);

        }
        // Puts the user saved in preferences on the application at once, before getUserInfo
        // refreshes it from the server.
        myApplication.setUserBean(ComPreUtils.getInstance().getPreferenceUserBean());
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Requests the home ranking with the stored access token. An error body is shown as a toast
     * through HttPErrorUtils, and a reply with neither a body nor an error body shows a generic
     * network message.
     */
    private void getHomeInfo() {
        APIRequest.getRequestInterface().getHomeRank("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject userJson = response.body();
                            if (userJson != null) {
                                // Expects a "data" object; a reply without one throws here, and
                                // only IOException is caught below.
                                JsonObject jsonObject = userJson.get("data").getAsJsonObject();
                                String strResult = jsonObject.toString();

                                HomeInfoBean bean = JSONObject.parseObject(strResult, HomeInfoBean.class);


                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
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

    /**
     * Clears both room lists, then renders the last cached first page for the current tag. The key
     * matches the one getRoomList writes: "HOME_HOT_TAG" when nowTag is empty, otherwise the tag
     * itself. The isBanner argument does not change the result.
     */
    private void showCacheRoom(boolean isBanner) {
        roomBeans.clear();
        headBeans.clear();
        String CACHE_HOME_LIST = CacheUtils.getCacheUtils().getPreferencesStr(EmptyUtils.isEmpty(nowTag) ? "HOME_HOT_TAG" : nowTag);
        if (EmptyUtils.isNotEmpty(CACHE_HOME_LIST)) {
            JsonArray bannerData = new Gson().fromJson(CACHE_HOME_LIST, JsonArray.class);
            showHomeRoom(bannerData);
        }
    }

    /**
     * Loads the current user's profile and spreads it three ways: an EventBus message, the
     * USERINFO preference and the application object. The subscription is disposed on ON_DESTROY.
     * A missing body is ignored without a message.
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        ResponseBody errorBody = response.errorBody();
                        JsonObject userJson = response.body();
                        if (userJson != null) {
                            JsonObject jsonObject = userJson.getAsJsonObject("data");
                            UserBean info= new Gson().fromJson(jsonObject, UserBean.class);
                            // Other screens listening for CHAT_ACTION_SHOW_HIDE receive the fresh
                            // UserBean as the payload.
                            MessageEvent<UserBean> message = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE",info);
                            EventBus.getDefault().post(message);
                            ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(info, UserBean.class));
                            myApplication.setUserBean(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Configures the banner that the header builder assigned to mBanner, so it must run after
     * addHead or addHeadNoBanner.
     */
    private void initBanner() {
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(banner_img);
        mBanner.setBannerStyle(1);  //设置banner样式
        mBanner.isAutoPlay(true);   //设置自动轮播
        mBanner.setDelayTime(3500);   //设置轮播时间
        mBanner.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）
        mBanner.start();//banner设置方法全部调用完毕时最后调用


    }

    /**
     * Taken from whichever header layout was inflated; both layouts contain R.id.banner, so it is
     * set in either branch.
     */
    private Banner     mBanner;

    private RelativeLayout reRankLeft;
    private RelativeLayout reRankRight;

    private ImageView sign;

    private ViewFlipper viewFlipper;
    private ImageView   recomment_first_user;
    private TextView    recomment_first_user_name;
    private ImageView   recomment_three_user;
    private ImageView   recomment_second_user;
    private TextView    recomment_three_user_name;
    private TextView    recomment_second_user_name;
    /**
     * Ranking image views found in the recommend header; the shown code only looks them up.
     */
    private ImageView charmNo1, charmNo2, charmNo3, wealthNo1, wealthNo2, wealthNo3;
    private RoomTypeAdapter roomTypeAdapter;
    private LinearLayout    linHomeLayout;
    private TextView        home_hot_tv;
    ConstraintLayout homeRecommed;

    /**
     * Constraint set cloned from the header in AddRoom and used to place the six cards.
     */
    private ConstraintSet              set;
    /**
     * Every room of the current first page plus load-more pages; backs the two-column adapter in
     * the no-banner layout.
     */
    private List<RoomBean>             roomAllBeans = new ArrayList<>();
    /**
     * The podium rooms, meaning indices 6, 7 and 8 of the first page, in that order; the three
     * podium click handlers read slots 1, 2 and 0.
     */
    private List<RoomBean>             roomWinBeans = new ArrayList<>();
    /**
     * Up to 11 rooms of the first page, passed to LocalDataManager so the room screen has a list
     * of neighbouring rooms.
     */
    private List<RoomBean>             roomMoreBeans = new ArrayList<>();
    /**
     * Set in onDestroyView; network callbacks return early when it is true, so they never touch
     * views that are unbound.
     */
    private boolean isDestroy = false;
    /**
     * Static, so init replaces it with a new one-permit instance each time a view is created.
     */
    public static Semaphore semaphore;
    /**
     * Tag of the rooms on screen; "" means the recommend list. It is the cache key base and the
     * guard that makes initList skip a repeated tag.
     */
    private String nowTag = "";
    /**
     * Zero-based page index; getRoomList sends page * 20 as the offset.
     */
    private int page = 0;
    private String oldStr = "";
    /**
     * True while the latest request is a load-more page, which appends instead of rebuilding the
     * header.
     */
    private boolean loadMore = false;

    /**
     * Inflates the recommend header and wires its controls. It then attaches two adapters: a
     * three-column grid on headListView backed by headBeans, and a one-column list on roomListView
     * backed by roomBeans.
     */
    private void addHead() {
        ConstraintLayout inflate = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.home_layout, roomListView.getHeaderContainer(), false);
        sign = inflate.findViewById(R.id.sign);
        mBanner = inflate.findViewById(R.id.banner);
        linHomeLayout = inflate.findViewById(R.id.linHomeLayout);
        reRankLeft = inflate.findViewById(R.id.reRankLeft);
        reRankRight = inflate.findViewById(R.id.reRankRight);
        home_hot_tv = inflate.findViewById(R.id.home_hot_tv);
        // The row found as linHomeLayout starts hidden, and nothing in this class shows it again.
        linHomeLayout.setVisibility(View.GONE);
        viewFlipper = inflate.findViewById(R.id.view_flipper);
        charmNo1 = inflate.findViewById(R.id.charmNo1);
        charmNo2 = inflate.findViewById(R.id.charmNo2);
        charmNo3 = inflate.findViewById(R.id.charmNo3);
        wealthNo1 = inflate.findViewById(R.id.wealthNo1);
        wealthNo2 = inflate.findViewById(R.id.wealthNo2);
        wealthNo3 = inflate.findViewById(R.id.wealthNo3);
        recomment_second_user = inflate.findViewById(R.id.recomment_second_user);
        recomment_three_user = inflate.findViewById(R.id.recomment_three_user);
        recomment_first_user = inflate.findViewById(R.id.recomment_first_user);
        recomment_three_user_name = inflate.findViewById(R.id.recomment_three_user_name);
        recomment_first_user_name = inflate.findViewById(R.id.recomment_first_user_name);
        recomment_second_user_name = inflate.findViewById(R.id.recomment_second_user_name);
        RelativeLayout first_room = inflate.findViewById(R.id.first_room);
        RelativeLayout three_room = inflate.findViewById(R.id.three_room);
        RelativeLayout second_room = inflate.findViewById(R.id.second_room);
        // 推荐位：中间显示第二个房间，左边第一个，右边第三个
        first_room.setOnClickListener(v -> {
            // Each podium handler checks the size first, so a first page with fewer than 9 rooms
            // leaves the missing slots doing nothing on click.
            if (roomWinBeans.size() > 1) {
                enterPwd(roomWinBeans.get(1), v);
            }
        });
        // The sign page URL carries the access token as a query parameter, after a newline, on the
        // web base URL.
        sign.setOnClickListener(v -> startActivity(new Intent(getActivity(), WebActivity.class)
                .putExtra("topStr", "")
                .putExtra("url", com.vallatec.kwan.HttpConfig.getWebUrl() + "app/#/sign?\ntoken=" + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))));
        three_room.setOnClickListener(v -> {
            if (roomWinBeans.size() > 2) {
                enterPwd(roomWinBeans.get(2), v);
            }
        });
        second_room.setOnClickListener(v -> {
            if (roomWinBeans.size() > 0) {
                enterPwd(roomWinBeans.get(0), v);
            }
        });
        LinearLayout luckyRankTitle = inflate.findViewById(R.id.lucky_rank_title);
        LinearLayout fee_rank_title = inflate.findViewById(R.id.fee_rank_title);
        LinearLayout beautiful_rank_title = inflate.findViewById(R.id.beautiful_rank_title);
        // The ranking titles post ENTER_LUCKY_RANKING with LUCKY, WEALTH or CHARM for a listener
        // elsewhere to open that ranking; reRankLeft and reRankRight below reuse WEALTH and CHARM.
        luckyRankTitle.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_LUCKY_RANKING", "LUCKY");
            EventBus.getDefault().post(messageEvent);
        });
        fee_rank_title.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_LUCKY_RANKING", "WEALTH");
            EventBus.getDefault().post(messageEvent);
        });
        beautiful_rank_title.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_LUCKY_RANKING", "CHARM");
            EventBus.getDefault().post(messageEvent);
        });
        homeRecommed = inflate.findViewById(R.id.home_recommed);
        // Case-insensitive compare against the type set in onCreateView; other types leave
        // recommend_title2 null.
        if ("tuijian".equalsIgnoreCase(type)) {
            recommend_title2 = inflate.findViewById(R.id.recommend_title);
        }
        // This first adapter stays attached to headListView, but the field is reassigned below, so
        // later notifyDataSetChanged calls reach only the roomBeans adapter.
        roomLinearlayoutAdapter = new RoomLinearLayoutAdapter(headBeans, context, 1);
        roomLinearlayoutAdapter.setOnItemClickListener((position, bean, view) -> enterPwd(bean, view));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        headListView.setLayoutManager(gridLayoutManager);
        headListView.setIAdapter(roomLinearlayoutAdapter);
        reRankLeft.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_LUCKY_RANKING", "WEALTH");
            EventBus.getDefault().post(messageEvent);
        });
        reRankRight.setOnClickListener(v -> {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_LUCKY_RANKING", "CHARM");
            EventBus.getDefault().post(messageEvent);
        });
        // Reassigns the banner's own layout params unchanged, then pads it horizontally by the x30
        // dimension.
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        mBanner.setLayoutParams(layoutParams);
        int paddh = getActivity().getResources().getDimensionPixelOffset(R.dimen.x30);
        mBanner.setPadding(paddh,0,paddh,0);
        // Every banner page, the local sign icon included, opens the same BannerListActivity,
        // whatever the position.
        mBanner.setOnBannerListener(position -> {
            Intent intent = new Intent(getContext(), BannerListActivity.class);
            startActivity(intent);
        });
        // Must run on the header before it is added to roomListView, so the cards are in place
        // when the list first lays out.
        AddRoom(homeRecommed);

        // Final adapter for the main list; its items come from roomBeans, which holds only rooms
        // past the header.
        roomLinearlayoutAdapter = new RoomLinearLayoutAdapter(roomBeans, context, 1);
        roomLinearlayoutAdapter.setOnItemClickListener((position, bean, view) -> enterPwd(bean, view));
        roomListView.addHeaderView(inflate);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        roomListView.setLayoutManager(mLayoutManager);
        roomListView.setIAdapter(roomLinearlayoutAdapter);
        // Pull-to-refresh re-enables load-more, fetches the user if none is held, and resets
        // paging so the reply rebuilds the header and list from page 0.
        roomListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                roomListView.setLoadMoreEnabled(true);
                if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
                    getUserInfo();
                }
                page = 0;
                loadMore = false;
                initData(false);
            }
        });
        // Load-more moves to the next page; on failure getRoomList steps page back so the same
        // page is retried.
        roomListView.setOnLoadMoreListener(() -> {
            page++;
            loadMore = true;
            getRoomList(nowTag, false);
        });
    }

    /**
     * Builds the header for a tagged list: banner and the six cards, but no rankings or podium.
     * The list below it is a two-column grid over roomAllBeans, so header rooms appear in the grid
     * too. Refresh and load-more behave as in addHead.
     */
    private void addHeadNoBanner() {
        ConstraintLayout inflate = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.home_layout_nobanner, roomListView.getHeaderContainer(), false);
        homeRecommed = inflate.findViewById(R.id.home_recommed);

        mBanner = inflate.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        mBanner.setLayoutParams(layoutParams);
        int paddh = getActivity().getResources().getDimensionPixelOffset(R.dimen.x30);
        mBanner.setPadding(paddh,0,paddh,0);
        mBanner.setOnBannerListener(position -> {
            Intent intent = new Intent(getContext(), BannerListActivity.class);
            startActivity(intent);
        });
        AddRoom(homeRecommed);


        roomLinearlayoutAdapter = new RoomLinearLayoutAdapter(roomAllBeans, context, 2);
        roomLinearlayoutAdapter.setOnItemClickListener((position, bean, view) -> enterPwd(bean, view));
        roomListView.addHeaderView(inflate);
        // GridLayoutManager extends LinearLayoutManager, so a two-column vertical grid fits this
        // variable.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context,2, RecyclerView.VERTICAL, false);
        roomListView.setLayoutManager(mLayoutManager);
        roomListView.setIAdapter(roomLinearlayoutAdapter);
        // Adds spacing between grid cells, converted from dip through ScreenUtil.
        roomListView.addItemDecoration(new SpacingDecoration(ScreenUtil.dip2px(10), ScreenUtil.dip2px(1), true));
        roomListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                roomListView.setLoadMoreEnabled(true);
                if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
                    getUserInfo();
                }
                page = 0;
                loadMore = false;
                initData(false);
            }
        });
        roomListView.setOnLoadMoreListener(() -> {
            page++;
            loadMore = true;
            getRoomList(nowTag, false);
        });
    }

    /**
     * Builds an adapter over room_tag_item_layout whose only binding is the end-of-list marker.
     */
    public CommonAdapter<RoomBean> createNearpersonAdapter() {
        return new CommonAdapter<RoomBean>(getActivity(), R.layout.room_tag_item_layout) {
            @Override
            protected void convert(ViewHolder holder, RoomBean bean, int position) {
                if (roomBeans != null) {
                    // Shows the marker on the last room only when the last load was not a
                    // load-more; with 11 rooms, position 10 shows it.
                    if (!loadMore && roomBeans.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
            }
        };
    }


    /**
     * Adds itemNum - 3 (6) RoomItemView cards to the given header and places them in two rows of
     * three with a ConstraintSet. Each card is measured with unspecified specs so its height is
     * known before layout. Card ids are 0 to 5, which showRoomItem and headItemList indexing rely
     * on.
     */
    private void AddRoom(ConstraintLayout inflate) {
        set = new ConstraintSet();
        set.clone(inflate);
        // headItemList is cleared so a second call does not keep stale cards, but roomItemViews
        // only grows here.
        if (headItemList.size() > 0) {
            headItemList.clear();
        }
        for (int i = 0; i < itemNum - 3; i++) {
            RoomItemView roomItemView = new RoomItemView(context);
            headItemList.add(roomItemView);
            roomItemView.setOnClickRoomListener(onClickRoomListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                roomItemView.setStateListAnimator(null);  //去掉阴影
            }
            roomItemViews.add(roomItemView);
            // Small ids 0..5 are the keys the ConstraintSet uses to address each card.
            roomItemView.setId(i);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            roomItemView.measure(w, h);  //执行完成后就可以获取宽高了
            // The second row's top margin is the card's measured height plus its text's measured
            // height, so row two starts below row one and its labels.
            int height = roomItemView.getMeasuredHeight() + roomItemView.getTextHeight().getMeasuredHeight();
            // Keeps the text height of the last card measured; not read elsewhere in this class.
            oldHeight = roomItemView.getTextHeight().getMeasuredHeight();
            // i % 3 picks the column and i < 3 the row; with 6 cards, indices 0-2 form row one and
            // 3-5 form row two.
            switch (i % 3) {                 //列号
                case 0: {
                    if (i < 3) {
                        set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, 0);
                        set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, 0);
                    } else if (i <= 3) {
                        if (i < 6) {
                            set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, height);
                            set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, 0);

                        }
                    }
                    break;
                }
                case 1: {
                    if (i < 3) {
                        set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, 0);
                        // Column 1's left margin is one column width plus 4dp, where a column is
                        // (display width - 36dp) / 3. On a 1080 px display where 36dp is 108 px
                        // and 4dp is 12 px, that is 324 + 12 = 336 px.
                        set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, (BaseUtils.getDisplayWidth() - DpUtils.dip2px(36)) / 3+DpUtils.dip2px(4));

                    } else if (i >= 3) {
                        if (i < 6) {
                            set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, height);
                            set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, (BaseUtils.getDisplayWidth() - DpUtils.dip2px(36)) / 3+DpUtils.dip2px(4));
                        }
                    }
                    break;
                }

                case 2: {
                    if (i < 3) {
                        set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, 0);
                        set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, (BaseUtils.getDisplayWidth() - DpUtils.dip2px(36)) / 3 * 2+DpUtils.dip2px(8));
                    } else if (i >= 3) {
                        if (i < 6) {
                            // Column 2 offsets by two column widths plus 8dp; under the same
                            // numbers that is 648 + 24 = 672 px.
                            set.connect(roomItemView.getId(), ConstraintSet.TOP, inflate.getId(), ConstraintSet.TOP, height);

                            set.connect(roomItemView.getId(), ConstraintSet.LEFT, inflate.getId(), ConstraintSet.LEFT, (BaseUtils.getDisplayWidth() - DpUtils.dip2px(36)) / 3 * 2+DpUtils.dip2px(8));
                        }
                    }
                    break;
                }
            }
            set.constrainWidth(roomItemView.getId(), ConstraintSet.WRAP_CONTENT);
            set.constrainHeight(roomItemView.getId(), ConstraintSet.WRAP_CONTENT);
            // The card is added before applyTo so the constraints set for its id take effect on
            // it.
            inflate.addView(roomItemView);
        }
        // Applies the constraints for all six cards at once, after every card has been added.
        set.applyTo(inflate);
    }

    /**
     * The same six cards as roomItemViews; showHomeRoom uses this list to switch their visibility.
     */
    List<RoomItemView> headItemList = new ArrayList<>();
    int oldHeight = 0;

    /**
     * Id of the minimized room reported through setNowRoomId; compared with the requested room to
     * decide between resuming it and exiting it.
     */
    private String miniRoomId = "";

    /**
     * Set by doLogin's callbacks and setYunXinLoginStatus; replayYunxin logs in only while it is
     * false.
     */
    private boolean yunxinLogin = false;

    private boolean IsSign = false;

    /**
     * Dims the whole activity window; 0.5f is used while the popup shows and 1f restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Counts calls to replayYunxin since the latest room-detail request; once it passes
     * MAX_REPLAY_COUNT without a login, retries stop.
     */
    private int replay_count = 0;
    private int MAX_REPLAY_COUNT = 3;
    private YoungPopupWindow DialogPopupWindow;

    /**
     * 进入房间的防重复点击标记延时复位
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // ComConfig.enterRoomImg is global, so this reset 500 ms after
            // getRoomDetailInfo(roomId) sets it lets the next entry tap through.
            ComConfig.enterRoomImg = false;
            return false;
        }
    });

    /**
     * Last step of entering a room: it reads the room bean that getRoomDetailInfo stored on the
     * application. It clears miniRoomId, writes a neighbour list for the room screen, sets the
     * Hawk "is_mac" flag and starts RoomNewActivity with the room and user beans.
     */
    private void enterRoom() {

        ProDismiss();
        miniRoomId = "";
        // With no user loaded, entry is aborted with a toast and the profile is requested, so a
        // later tap can succeed.
        if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
            ToastUtils.ToastShow("加入房间失败,请重试");
            getUserInfo();
        } else {
            RoomBean roomBean = myApplication.getRoomBean();
            List<RoomBean> roomMoreNewBeans = new ArrayList<>();
            // Copies the cached rooms without the one being entered, compared by id.
            for (int i = 0; i < roomMoreBeans.size(); i++) {
                if (roomMoreBeans.get(i).getId() != roomBean.getId()) {
                    roomMoreNewBeans.add(roomMoreBeans.get(i));
                }
            }
            // Keeps at most 10 neighbours: if the entered room was not among the 11 cached, 11
            // remain and the last is dropped; if it was, 10 remain.
            if (roomMoreNewBeans.size()==11){
                roomMoreNewBeans.remove(roomMoreNewBeans.size()-1);
            }
            String TAG = nowTag;

            // The list is stored under nowTag, with "888" used in place of the empty tag.
            LocalDataManager.setCacheList(TAG == "" ? "888" : TAG, roomMoreNewBeans);
            if (EmptyUtils.isNotEmpty(context)) {
                // Guarded by context so no activity is started after the fragment lost its
                // context.
                Hawk.put("is_mac", true);
                startActivity(new Intent(context, RoomNewActivity.class)
                        .putExtra("roomBean", myApplication.getRoomBean())
                        .putExtra("userBean", myApplication.getUserBean()));
            }

        }
    }

    /**
     * Rebuilds homeRoomTypeBeans from the HOME_TAG preference; an empty preference leaves the list
     * empty.
     */
    private void showHomeCache() {

        homeRoomTypeBeans.clear();

        String HOME_TAG = CacheUtils.getCacheUtils().getPreferencesStr("HOME_TAG");

        if (EmptyUtils.isNotEmpty(HOME_TAG)) {
            Gson gson = new Gson();
            List<HomeRoomTypeBean> homeRoomTypeBeans0 = gson.fromJson(HOME_TAG, new TypeToken<List<HomeRoomTypeBean>>() {
            }.getType());
            homeRoomTypeBeans.addAll(homeRoomTypeBeans0);
        }
    }



    private RoomLinearLayoutAdapter roomLinearlayoutAdapter;
    private String type = "";
    /**
     * First-page split: indices 0 to itemNum - 4 (0-5) fill the cards, the next three (6-8) fill
     * the podium, and the rest go to roomBeans.
     */
    private int itemNum = 9;

    /**
     * Shows a non-cancelable update dialog at 60% of the display width and 50% of its height. Its
     * button opens the download URL through ACTION_VIEW and closes the dialog.
     */
    private void checkUpdate(String url, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        // Neither outside touches nor back dismiss the dialog, so the button is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View tipView = View.inflate(context, R.layout.show_version_update, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.60), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);

        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdEt = tipView.findViewById(R.id.pwdEt);
        pwdEt.setText(title);
        pwdEnter.setOnClickListener(v -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialog.dismiss();
        });


        dialog.show();

    }

    /**
     * Asks the server whether a newer version exists and shows the update dialog only when
     * new_version is true. The reply needs download_url, title and new_version inside "data"; a
     * missing field throws.
     */
    private void getCheckUpdate() {

        APIRequest.getRequestInterface().checkUpdate("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> stringObjectResponse) {

                        try {
                            ResponseBody errorBody = stringObjectResponse.errorBody();
                            JsonObject userJson = stringObjectResponse.body();
                            if (userJson != null) {
                                JsonObject data = userJson.getAsJsonObject("data");
                                String url = data.get("download_url").getAsString();
                                String title = data.get("title").getAsString();
                                boolean version = data.get("new_version").getAsBoolean();
                                if (version) {
                                    checkUpdate(url, title);
                                }
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void setNetStatus(int netWorkState) {

    }

    public void setRankIng(HomeInfoBean homeInfoBean) {


    }

    /**
     * Called from outside with the login state; replayYunxin reads this flag to skip or start a
     * login.
     */
    public void setYunXinLoginStatus(boolean loggedIn) {
        yunxinLogin = loggedIn;

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * 是否是快速点击;
     *
     * @param needTime 单位毫秒
     */

    public boolean isFastClick(int needTime) {

        // mLastClickTime is static, so all instances share one throttle window.
        long time = System.currentTimeMillis();

        long deltaTime = time - mLastClickTime;

        // A negative or zero gap, such as from a clock change, counts as not fast; with needTime
        // 2000, a gap of 1500 ms is fast and 2500 ms is not.
        if (0 < deltaTime && deltaTime < needTime) {

            return true;

        }

        // Only accepted calls move the window start, so repeated fast calls stay blocked until
        // needTime has passed since the last accepted one.
        mLastClickTime = time;

        return false;
    }

    /**
     * Refreshes the user profile and runs the update check at most once per 2 seconds across
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFastClick(2000)) {
            getUserInfo();
            // The two literals never match, so the negated test is true and getCheckUpdate runs
            // whenever the throttle lets the block through.
            if (!"uat".equalsIgnoreCase("prod")) {
                getCheckUpdate();
            }
        }
        // Runs on every resume, outside the 2-second throttle.
        Beta.checkUpgrade(false, false);
    }

    /**
     * Shows the YoungPopupWindow centred on conss and dims the window behind it.
     */
    private void showPopup() {
        // A non-null field means a popup is already showing; both callbacks reset it to null so
        // the next call can show it again.
        if (DialogPopupWindow == null) {
            setBackgroundAlpha(0.5f);
            DialogPopupWindow = new YoungPopupWindow.Builder(context)
                    .setDialogListener(new YoungPopupWindow.Builder.DialogListener() {
                        @Override
                        public void cancel() {
                            // Cancel restores the window alpha and clears both the Hawk "is_show"
                            // and "young_up" flags; the item action clears only "is_show" and then
                            // opens YoungerActivity.
                            setBackgroundAlpha(1f);
                            DialogPopupWindow.dismiss();
                            DialogPopupWindow = null;
                            Hawk.put("is_show", false);
                            Hawk.put("young_up", false);
                        }

                        @Override
                        public void onItemClickListener() {
                            setBackgroundAlpha(1f);
                            DialogPopupWindow.dismiss();
                            Hawk.put("is_show", false);
                            DialogPopupWindow = null;
                            startActivity(new Intent(getContext(), YoungerActivity.class));
                        }
                    }).build();
            DialogPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * With isBanner true the banner list is requested alongside the room list; refresh passes
     * false and reloads rooms only.
     */
    private void initData(boolean isBanner) {
        if (isBanner) {
            getBannerList();
            getRoomList(nowTag, isBanner);
        } else {
            getRoomList(nowTag, isBanner);
        }
    }

    /**
     * Ends the pull-to-refresh spinner; the null check covers calls after the views are unbound.
     */
    private void refresh() {
        if (roomListView != null) {
            roomListView.setRefreshing(false);
        }
    }

    /**
     * Fetches up to 10 "home" banners from offset 0. On success it puts the local sign icon first,
     * adds each banner's picture, saves both lists to preferences and restarts the banner. An
     * empty reply or a failure falls back to the cached lists.
     */
    private void getBannerList() {
        APIRequest.getRequestInterface().getBanner(0, 10, "home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Returns early after onDestroyView, because mBanner and roomListView
                        // belong to a view that may be gone.
                        if (isDestroy){
                            return;
                        }
                        // Stops the refresh spinner whatever the reply, so a failed banner fetch
                        // does not leave it spinning.
                        refresh();
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject userJson = jsonObjectResponse.body();
                            if (userJson != null) {
                                JsonObject data = userJson.get("data").getAsJsonObject();
                                JsonArray bannerData = data.getAsJsonArray("banners");
                                banner_img.clear();
                                bannerBeans.clear();
                                 // The sign icon is always the first image, so with 3 remote
                                 // banners banner_img holds 4 entries and bannerBeans 3.
                                 banner_img.add(ImageUtil.getImageUrl(getContext(), R.mipmap.sign_icon2));
                                // With no remote banners, the cached lists replace the sign icon
                                // added above.
                                if (bannerData.size() == 0) {
                                    showBanner();
                                } else {
                                    for (int i = 0; i < bannerData.size(); i++) {
                                        BannerBean bannerBean = new Gson().fromJson(bannerData.get(i), BannerBean.class);
                                        bannerBeans.add(bannerBean);
                                        banner_img.add(bannerBean.getPicture());
                                    }

                                    // Saved with the sign icon included, so showBanner later
                                    // restores the same image order.
                                    ComPreUtils.getInstance().savePreferencesStr("BANNER_IMG", new Gson().toJson(banner_img));
                                    ComPreUtils.getInstance().savePreferencesStr("BANNER_BEAN", new Gson().toJson(bannerBeans));

                                    // Always VISIBLE in this branch, since the size is already
                                    // known to be above zero.
                                    mBanner.setVisibility(bannerData.size()>0?View.VISIBLE:View.GONE);
                                    getActivity().getResources().getDrawable(R.drawable.arrow_down);
                                    mBanner.setImages(banner_img);
                                    mBanner.start();
                                }
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same isDestroy guard as onNext, so the fallback does not reach a
                        // released view.
                        if (isDestroy){
                            return;
                        }
                        refresh();
                        showBanner();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Restores the banner from the BANNER_BEAN and BANNER_IMG preferences and restarts it. Empty
     * preferences leave both lists empty. Creates the lists if they are null, so it can run before
     * init has made them.
     */
    private void showBanner() {
        if (isDestroy){
            return;
        }
        if (bannerBeans == null) {
            bannerBeans = new ArrayList<>();
        }
        if (banner_img == null) {
            banner_img = new ArrayList<>();
        }
        String bannerBeanStr = ComPreUtils.getInstance().getPreferenceStr("BANNER_BEAN");
        String bannerImg = ComPreUtils.getInstance().getPreferenceStr("BANNER_IMG");
        // The lists are cleared before reading, so a cache miss shows no images instead of stale
        // ones.
        bannerBeans.clear();
        banner_img.clear();
        if (EmptyUtils.isNotEmpty(bannerBeanStr)) {
            List<BannerBean> bannerBeans0 = new Gson().fromJson(bannerBeanStr, new TypeToken<List<BannerBean>>() {
            }.getType());
            bannerBeans.addAll(bannerBeans0);
        }
        if (EmptyUtils.isNotEmpty(bannerImg)) {
            List<String> banner_img0 = new Gson().fromJson(bannerImg, new TypeToken<List<String>>() {
            }.getType());
            banner_img.addAll(banner_img0);
        }

        mBanner.setImages(banner_img);
        mBanner.start();

    }

    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;

    /**
     * Unbinds the views and then raises isDestroy. Requests bound to ON_DESTROY may still deliver
     * a reply after this, and the flag makes those callbacks return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isDestroy=true;
        LogUtils.Loge("onDestroyView  " + type);
    }

    /**
     * Requests one page of rooms for tag: 20 rooms at offset page * 20, so page 2 starts at 40. A
     * first page rebuilds everything through showHomeRoom and is cached per tag. A load-more page
     * is appended to roomBeans and roomAllBeans. On failure, a first page falls back to the cache
     * and a load-more page steps page back.
     */
    private void getRoomList(String tag, boolean isBanner) {
        int count = 20;

        APIRequest.getRequestInterface().getRoomList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                , tag, page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Guards against touching unbound views after onDestroyView.
                        if (isDestroy){
                            return;
                        }
                        refresh();
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject userJson = jsonObjectResponse.body();
                            if (userJson != null) {
                                JsonObject data = userJson.get("data").getAsJsonObject();
                                JsonArray bannerData = data.getAsJsonArray("rooms");
                                // A first page clears the list sources here, because showHomeRoom
                                // appends to roomBeans without clearing it.
                                if (!loadMore) {
                                    roomBeans.clear();
                                    headBeans.clear();
                                    if (roomAllBeans.size() > 0) {
                                        roomAllBeans.clear();
                                    }
                                }

                                // An empty page means no more rooms, so load-more is turned off
                                // until the next refresh or tag change turns it back on.
                                if (bannerData.size() == 0) {
                                    roomListView.setLoadMoreEnabled(false);
                                }
                                // Load-more pages skip the header split and go straight into both
                                // list sources.
                                if (loadMore) {
                                    for (int i = 0; i < bannerData.size(); i++) {
                                        RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                                        roomBeans.add(roomBean);
                                        roomAllBeans.add(roomBean);
                                    }
                                    if (roomAllBeans.size() > 0) {
                                        noGift.setVisibility(View.INVISIBLE);
                                        noGiftImg.setVisibility(View.INVISIBLE);

                                    } else {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGift.setVisibility(View.VISIBLE);
                                        noGiftImg.setVisibility(View.VISIBLE);
                                    }
                                    roomLinearlayoutAdapter.notifyDataSetChanged();
                                } else {
                                    // The first page drives the cards, podium and list together.
                                    showHomeRoom(bannerData);

                                    // Stores the raw room array under the same key showCacheRoom
                                    // reads, "HOME_HOT_TAG" for the empty tag.
                                    CacheUtils.getCacheUtils().savePreferencesStr(EmptyUtils.isEmpty(tag) ? "HOME_HOT_TAG" : tag, new Gson().toJson(bannerData));
                                }


                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first page shows the cached rooms instead.
                        if (!loadMore) {
                            showCacheRoom(isBanner);
                        } else {
                            // Undoes the page++ from the load-more listener so the next attempt
                            // asks for the same page.
                            page--;
                        }
                        refresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Splits a first page of rooms over the header and the list. It sets card visibility and fills
     * the cards through showRoomItem, copies every room into roomAllBeans, and with at least 6
     * rooms also fills the podium, the neighbour cache and roomBeans. Callers must clear roomBeans
     * first, because rooms are appended to it here.
     */
    private void showHomeRoom(JsonArray bannerData) {
        if (isDestroy){
            return;
        }
        // No rooms hides every card; the empty-state views are shown at the end of this method.
        if (bannerData.size()==0){
            for (int i = 0; i < headItemList.size(); i++) {
                headItemList.get(i).setVisibility(View.INVISIBLE);
            }


        }else if(bannerData.size()>0&&bannerData.size()<16){
            for (int i = 0; i < headItemList.size(); i++) {
                if (i<bannerData.size()){
                    headItemList.get(i).setVisibility(View.VISIBLE);
                }else {
                    headItemList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }else {
            for (int i = 0; i < headItemList.size(); i++) {
                headItemList.get(i).setVisibility(View.VISIBLE);
            }
        }


        // Clears every card first, so cards left from an earlier page never show old rooms.
        showRoomItem(0, null);


        // roomAllBeans is rebuilt from this reply; the two-column grid shows all of these rooms,
        // header rooms included.
        if (roomAllBeans.size() > 0) {
            roomAllBeans.clear();
        }


        for (int i = 0; i < bannerData.size(); i++) {
            RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);

            roomAllBeans.add(roomBean);

        }

            // Fewer than 6 rooms fills only some cards and leaves the podium and list empty.
            if (bannerData.size() < itemNum - 3) {
                if (home_hot_tv != null) {
                    home_hot_tv.setVisibility(View.GONE);
                }
                // With fewer than 6 rooms, every room goes to the neighbour cache.
                if (roomMoreBeans.size() > 0) {
                    roomMoreBeans.clear();
                }
                for (int i = 0; i < bannerData.size(); i++) {
                    RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                    roomMoreBeans.add(roomBean);
                }
                String TAG = nowTag;
                LocalDataManager.setCache(TAG == "" ? "888" : TAG, roomMoreBeans);
                // Fills exactly as many cards as there are rooms, which stays within the six cards
                // here.
                showRoomItem(bannerData.size(), bannerData);
                if (recommend_title2 != null) {
                    recommend_title2.setVisibility(View.GONE);
                }



            } else {
                if (home_hot_tv != null) {
                    home_hot_tv.setVisibility(View.VISIBLE);
                }
                // At least 6 rooms: all six cards are filled from indices 0-5.
                showRoomItem(itemNum - 3, bannerData);


                // Only rooms from index 9 on go to the list; with 20 rooms, 11 (indices 9-19) are
                // added, and with 7 rooms none are.
                for (int i = itemNum; i < bannerData.size(); i++) {
                    RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                    roomBeans.add(roomBean);
                }
                if (roomWinBeans.size() > 0) {
                    roomWinBeans.clear();
                }
                if (roomMoreBeans.size() > 0) {
                    roomMoreBeans.clear();
                }
                // Caches the first 11 rooms at most; enterRoom later trims this to 10 neighbours.
                int cacheCount = bannerData.size() <= 11 ? bannerData.size() : 11;
                for (int i = 0; i < cacheCount; i++) {
                    RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                    roomMoreBeans.add(roomBean);
                }
                String TAG = nowTag;
                LocalDataManager.setCache(TAG == "" ? "888" : TAG, roomMoreBeans);

                // The podium takes indices 6 to count - 1, capped at 9; with 7 rooms only index 6
                // is used, with 20 rooms indices 6-8.
                int count = bannerData.size() > 9 ? itemNum : bannerData.size();
                for (int i = itemNum - 3; i < count; i++) {
                    RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
                    roomWinBeans.add(roomBean);
                    // Index 6 fills the "second" avatar, 7 the "first" and 8 the "three" one. The
                    // click handlers use the same mapping: second_room opens slot 0, first_room
                    // slot 1, three_room slot 2.
                    switch (i) {
                        case 6: if (!StringUtil.isEmpty(roomBean.getAvatar())) {
                            if (recomment_second_user != null) {
                                GlideUtils.getGlideUtils().glideLoadToRadius(getContext(),roomBean.getAvatar(), recomment_second_user);
                                recomment_second_user_name.setText(roomBean.getName());}
                        }break;
                        case 7:
                            if (!StringUtil.isEmpty(roomBean.getAvatar())) {
                                if (recomment_first_user != null) {
                                    Glide.with(MyApplication.getContext()).load(roomBean.getAvatar()).into(recomment_first_user);
                                    recomment_first_user_name.setText(roomBean.getName());
                                }
                            }break;
                        case 8:
                            if (!StringUtil.isEmpty(roomBean.getAvatar())) {
                                if (recomment_three_user != null) {
                                    GlideUtils.getGlideUtils().glideLoadToRadius(getContext(), roomBean.getAvatar(), recomment_three_user);
                                    recomment_three_user_name.setText(roomBean.getName());
                                }
                            }break;
                        default:
                            break;
                    }
                }


                // The podium title shows only when at least one podium room exists.
                if (recommend_title2 != null) {
                    if (roomWinBeans.size() > 0) {
                        recommend_title2.setVisibility(View.VISIBLE);
                    } else {
                        recommend_title2.setVisibility(View.GONE);
                    }
                }
            }
            roomLinearlayoutAdapter.notifyDataSetChanged();
        // The empty-state text and image are shown only for a reply with no rooms.
        if (bannerData.size() != 0) {
            noGift.setVisibility(View.INVISIBLE);
            noGiftImg.setVisibility(View.INVISIBLE);

        } else {
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
            noGift.setVisibility(View.VISIBLE);
            noGiftImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null bean with index -1 clears a card. count must not exceed the card count or the size of
     * bannerData, and bannerData may be null only when count is 0.
     */
    private void showRoomItem(int count, JsonArray bannerData) {
        // Each card is cleared with a null bean and index -1 before the first count cards are
        // filled.
        for (RoomItemView itemView : roomItemViews) {
            itemView.setRoomBean(null, -1);
        }
        for (int i = 0; i < count; i++) {
            RoomBean roomBean = new Gson().fromJson(bannerData.get(i), RoomBean.class);
            roomItemViews.get(i).setRoomBean(roomBean, i);

        }
    }

    /**
     * Switches the list to tag and loads its first page, unless tag is already shown. Resets
     * paging, re-enables load-more and logs the tab click through UMengEvent with the user id.
     */
    private void initList(String tag, boolean isBanner) {
        // Tapping the tab already on screen, or the first call with "", sends no request.
        if (TextUtils.equals(tag, nowTag)) {
            return;
        }
        page = 0;
        loadMore = false;
        nowTag = tag;
        roomListView.setLoadMoreEnabled(true);
        UMengEvent.getUMentEvent().clickTabUmeng(nowTag, ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        getRoomList(tag, isBanner);
    }

    /**
     * Marks only the room type whose id equals the tapped type as selected, refreshes the type bar
     * and loads that tag. The adapter type is set before the request so items bind for the new
     * type.
     */
    private RoomTypeAdapter.OnItemClickListener onItemClickListener = new RoomTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String type) {
            roomLinearlayoutAdapter.setType(type);
            for (HomeRoomTypeBean homeRoomTypeBean : homeRoomTypeBeans) {
                if (homeRoomTypeBean.getId().equals(type)) {
                    homeRoomTypeBean.setSelect(true);
                } else {
                    homeRoomTypeBean.setSelect(false);
                }
            }
            roomTypeAdapter.notifyDataSetChanged();
            initList(type, true);
        }
    };
    /**
     * Cards forward taps into the same password and entry flow as list items.
     */
    private RoomItemView.OnClickRoomListener onClickRoomListener = new RoomItemView.OnClickRoomListener() {
        @Override
        public void onClickRoom(RoomBean roomBean, View view) {
            enterPwd(roomBean, view);
        }
    };

    /**
     * Entry point for every room tap. Rooms without a password, or owned by the current user, are
     * requested directly. Otherwise a password saved for the room is tried, and only without one
     * is the user prompted.
     */
    private void enterPwd(RoomBean roomBean, View view) {
        // Disables the tapped view for 500 ms so a double tap does not start two entries.
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), 500);
        // The owner is compared as text against the stored USER_ID, so an owner of 42 matches
        // "42".
        if (EmptyUtils.isEmpty(roomBean.getPassword())
                || ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals("" + roomBean.getOwner())) {
            getRoomDetailInfo(roomBean.getId() + "");
        } else {
            // Passwords are saved per room id by getRoomDetailInfo on success, so a locked room
            // opens without a prompt after the first correct entry.
            String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(roomBean.getId() + "");
            if (EmptyUtils.isNotEmpty(roomOldPwd)) {
                getRoomDetailInfo(roomBean.getId() + "", roomOldPwd);
            } else {
                showEnterPwd(roomBean.getId() + "");
            }
        }
    }

    /**
     * Prompts for a room password in a dialog sized to 80% of the display width and 50% of its
     * height. A non-empty entry is sent to getRoomDetailInfo and closes the dialog; an empty one
     * only shows a toast.
     */
    private void showEnterPwd(String roomId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final androidx.appcompat.app.AlertDialog show = builder.create();
        View tipView = View.inflate(context, R.layout.show_pwd_item, null);
        show.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.80), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);

        EditText et = tipView.findViewById(R.id.pwdEt);
        TextView enter = tipView.findViewById(R.id.pwdEnter);
        TextView cancel = tipView.findViewById(R.id.pwdCancel);
        TextView pwdTop = tipView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        et.setHint(getString(R.string.room_lock_input_pwd));
        enter.setOnClickListener(v -> {
            String s = et.getText().toString();
            if (EmptyUtils.isEmpty(s)) {
                ToastUtils.ToastShow("密码不能为空");
            } else {
                getRoomDetailInfo(roomId, s);
                show.dismiss();
            }
        });
        cancel.setOnClickListener(v -> show.dismiss());
        show.show();
    }

    /**
     * Must run before the headers are built: it sets context and myApplication and creates the
     * lists that the adapters and AddRoom write into.
     */
    private void init() {
        context = getContext();
        myApplication = (MyApplication) getActivity().getApplication();
        parser = new SVGAParser(context);
        banner_img = new ArrayList<>();
        bannerBeans = new ArrayList<>();
        roomBeans = new ArrayList<>();
        headBeans = new ArrayList<>();
        roomItemViews = new ArrayList<>();
        semaphore = new Semaphore(1);

    }


    /**
     * Fetches a locked room with a password while a progress dialog shows, and checks the
     * NIMClient login at the same time. On success it stores the room bean and remembers the
     * password for the room id. It then closes or exits a minimized room through EventBus, or
     * enters directly.
     */
    private void getRoomDetailInfo(String roomId, String pwd) {
        ShowProDialog(3, "正在进入房间");
        // Resetting the counter gives each entry attempt its own budget of login retries.
        replay_count = 0;
        replayYunxin();
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject userJson = response.body();

                            // An HTTP status of 40001 is handled like a wrong password: the dialog
                            // closes and the prompt reopens.
                            if (response.code() == 40001) {
                                ProDismiss();
                                showEnterPwd(roomId);
                                return;
                            }
                            if (userJson != null) {
                                JsonObject jsonObject = userJson.get("data").getAsJsonObject();

                                myApplication.setRoomBean(new Gson().fromJson(jsonObject, RoomBean.class));
                                // Saved only after the server accepted the room, so enterPwd can
                                // reuse it next time.
                                ComPreUtils.getInstance().savePreferenceRoomPwd(String.valueOf(roomId), pwd);
                                // With a minimized room open, CLOSE_MINI is posted first. A
                                // different room then marks enter-new and exits the old one, and
                                // exitRoomSuccess finishes the entry. The same room is entered
                                // again directly.
                                if (myApplication.getRoomExist()) {
                                    MessageEvent messageEvent = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);

                                    if (!String.valueOf(roomId).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        ProDismiss();
                                        enterRoom();
                                    }

                                } else {
                                    ProDismiss();
                                    enterRoom();
                                }

                            } else if (errorBody != null) {
                                ProDismiss();
                                String errorStr = errorBody.string();
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(errorStr);
                                    ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(error) && error.getCode() == 40001) {
                                        showEnterPwd(roomId);
                                        // A rejected password is cleared from preferences so
                                        // enterPwd prompts next time instead of retrying it.
                                        ComPreUtils.getInstance().savePreferenceRoomPwd(String.valueOf(roomId), "");
                                    } else {

                                        ToastUtils.ToastShow("进入房间失败");

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.ToastShow("进入房间失败");
                                }


                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    public RoomBean getRoomBean() {
        return myApplication.getRoomBean();
    }

    public void setRoomBean(RoomBean roomBean) {
        myApplication.setRoomBean(roomBean);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads roomBeans at position - 1 and passes the parent view to enterPwd, so the whole
        // list is disabled for 500 ms.
        enterPwd(roomBeans.get(position - 1), parent);
    }

    /**
     * Drops the minimized state and posts EXIT_ROOM_EVENT; whatever handles it is expected to call
     * exitRoomSuccess.
     */
    private void exitRoom() {
        myApplication.setRoomMini(false);
        MessageEvent messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXIT_ROOM_EVENT");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Completes a room switch started by getRoomDetailInfo: only when the enter-new flag is set is
     * it cleared and enterRoom run.
     */
    public void exitRoomSuccess() {
        if (myApplication.getEnterNewRoom()) {
            myApplication.setEnterNewRoom(false);
            enterRoom();
        }

    }


    /**
     * Records the minimized room's id for the same-room check; enterRoom clears it again.
     */
    public void setNowRoomId(String id) {
        miniRoomId = id;
    }

    /**
     * Fetches a room without a password, once per 500 ms across the app, and checks the NIMClient
     * login at the same time. The success path matches the password variant except that nothing is
     * saved. A password error opens the prompt.
     */
    private void getRoomDetailInfo(String roomId) {

        // A second call within 500 ms of the last accepted one returns here without a request.
        if (ComConfig.enterRoomImg) {
            return;
        }
        ComConfig.enterRoomImg = true;
        // The handler resets ComConfig.enterRoomImg when this message arrives 500 ms later.
        handler.sendEmptyMessageDelayed(1, 500);
        ShowProDialog(3, "正在进入房间");
        replay_count = 0;
        replayYunxin();
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject userJson = response.body();
                            if (userJson != null) {
                                JsonObject jsonObject = userJson.get("data").getAsJsonObject();
                                myApplication.setRoomBean(new Gson().fromJson(jsonObject, RoomBean.class));
                                // enterRoom calls ProDismiss itself, so this branch closes the
                                // dialog without its own call.
                                if (myApplication.getRoomExist()) {
                                    MessageEvent messageEvent = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);

                                    if (!String.valueOf(roomId).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        enterRoom();
                                    }

                                } else {
                                    enterRoom();
                                }

                            } else if (errorBody != null) {

                                ProDismiss();
                                String errorStr = errorBody.string();
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(errorStr);
                                    ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(error) && error.getCode() == 40001) {
                                        showEnterPwd(roomId);
                                    } else {

                                        ToastUtils.ToastShow("进入房间失败");

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.ToastShow("进入房间失败");
                                }

                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }


    /**
     * Each call adds one to replay_count and starts a login while not logged in. doLogin's success
     * and failure callbacks call back here. After a reset to 0 there are at most three attempts:
     * calls 1 to 3 log in, and call 4 shows the failure toast. Once logged in, calls do nothing.
     */
    private void replayYunxin() {
        replay_count = replay_count + 1;
        // The limit applies only while not logged in; after a success the counter can pass 3
        // silently.
        if (replay_count > MAX_REPLAY_COUNT && !yunxinLogin) {
            ToastUtils.ToastShow("网络连接失败,请重试!!");
            return;
        }
        if (!yunxinLogin) {
            doLogin();
            return;
        }
    }

    /**
     * Logs in to NIMClient with the stored LoginInfo. Success and failure both call replayYunxin,
     * which either stops or tries again within the retry budget; an exception only logs and ends
     * the retries.
     */
    private void doLogin() {
        final LoginInfo info = loginInfo();

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // Set before replayYunxin so the retry loop sees the login and stops.
                        yunxinLogin = true;
                        LogUtils.Loge("登录成功  " + param.toString());
                        replayYunxin();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.Loge("登录失败  " + code);
                        yunxinLogin = false;
                        replayYunxin();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // No retry here, so an exception ends the login attempts for this entry.
                        LogUtils.Loge("登录失败  " + exception.toString());
                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    /**
     * Rebuilds the LoginInfo saved as JSON in YUNXIN_LOGININFO and stores its account, lowercased,
     * in DemoCache. An empty preference returns null.
     */
    private LoginInfo loginInfo() {
        String loginStr = ComPreUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!loginStr.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(loginStr, LoginInfo.class);
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());

            return loginInfo;
        }

        return null;
    }

    /**
     * Enters a room by id from outside the list, with an optional password. If that room is
     * already the open minimized room it is entered directly; otherwise ENTER_MINI_ROOM is posted
     * and the room is fetched.
     */
    public void enterWebRoom(String loadRoom, String pwd) {

        if (myApplication.getRoomExist()) {
            // BaseUtils.Str2Num returns the -1 default for an id it cannot parse, which is then
            // compared with the open room's id.
            if (BaseUtils.Str2Num(loadRoom, -1) == myApplication.getRoomExistId()) {
                enterRoom();
                return;
            } else {
                MessageEvent messageEvent = new MessageEvent<>("ENTER_MINI_ROOM", "CLOSE_MINI");
                EventBus.getDefault().post(messageEvent);
            }
        }
        // A non-empty password goes to the password variant; otherwise the throttled no-password
        // request is used.
        if (EmptyUtils.isNotEmpty(pwd)) {
            getRoomDetailInfo(loadRoom, pwd);
        } else {
            getRoomDetailInfo(loadRoom);
        }

    }

}
