/*
 * Shows a paged leaderboard screen that switches between five rank kinds (lucky, charm, wealth,
 * room, entertainment) and, for some kinds, three periods (day, week, total). Every tab click,
 * pull-to-refresh or scroll to the bottom updates the shared fields rankTop, rankBottom, page,
 * loadMore and isCanLoad, then calls getRankList. getRankList fills rankBeans from the server,
 * caches the list and the user's own RankBean under keys built from rankTop and rankBottom, and
 * calls showRank. showRank toggles the empty state, fills the bottom "my rank" bar and refreshes
 * the adapter. When the first page fails, showCacheRank rebuilds the list from those cached
 * strings instead.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.adapter.RankAdapter;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.EntertainmentRankBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.RankBean;
import com.vallatec.lianyin.bean.RoomRankBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.CacheUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class RankActivity extends BaseActivity {

    @BindView(R.id.luckyRank)
    TextView luckyRank;
    @BindView(R.id.charmRank)
    TextView charmRank;
    @BindView(R.id.wealthRank)
    TextView wealthRank;
    @BindView(R.id.roomRank)
    TextView roomRank;
    @BindView(R.id.entertainmentRank)
    TextView entertainmentRank;
    @BindView(R.id.rankList)
    RecyclerView rankList;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.rank_bottom)
    ConstraintLayout rankBottomCons;
    @BindView(R.id.dayRank)
    TextView dayRank;
    @BindView(R.id.weekRank)
    TextView weekRank;
    @BindView(R.id.allRank)
    TextView allRank;
    @BindView(R.id.dayRankLine)
    TextView dayRankLine;
    @BindView(R.id.weekRankLine)
    TextView weekRankLine;
    @BindView(R.id.allRankLine)
    TextView allRankLine;
    /**
     * Set to this activity in onCreate before init(), which passes it to the RankAdapter
     * constructor.
     */
    private Context context;
    /**
     * Holds beans of different classes depending on rankTop (LuckyRankBean, CharmRankBean and so
     * on), hence Object. This same list is handed to the adapter; the code changes it in place and
     * then calls rankAdapter.changeNotice().
     */
    private List<Object> rankBeans;

    private RankAdapter rankAdapter;
    /**
     * Sent to the server as the rank kind and used as the first part of every cache key, e.g.
     * "charm" with "week" gives the keys "charm_week" and "charm_week_rank".
     */
    private String rankTop = "lucky";//  lucky幸运礼物 wealth土豪 charm 魅力 room 房间收益
    /**
     * Used the same way as rankTop; only initBottom(int) changes it.
     */
    private String rankBottom = "total";//  total总 week周榜  day 日榜
    /**
     * The user's own place and score from the object-shaped response, or from the "_rank" cache.
     * Read by initBottomData for the bottom bar.
     */
    private RankBean rankBean;

    private UserBean userBean;
    /**
     * Index of the selected rank tab, set in initTopRank. initBottomData and initBottomUI() switch
     * on it, and both do nothing for 0 and 4.
     */
    private int position = 1; //0 幸运礼物  1 魅力榜  2土豪榜  3房间收益  4 娱乐榜

    /**
     * Each of these three holds only the last item parsed in getRankList, not the whole list.
     */
    private WealthRankBean wealthRankBean;
    private CharmRankBean charmRankBean;
    private RoomRankBean roomRankBean;
    private EntertainmentRankBean mEnRankBean;

    /**
     * True while responses should be appended rather than replace the list. The scroll listener
     * sets it, and only a refresh, a tab change or a period change clears it.
     */
    private boolean loadMore = false;
    /**
     * Gate for bottom-of-list loading. It is cleared when a request starts so repeated idle scroll
     * events can't fire duplicate requests. It is set again only if the last page came back full
     * (20 items).
     */
    private boolean isCanLoad = true;
    /**
     * Zero-based page index; getRankList turns it into an offset of page * 20, e.g. page 2 asks
     * for items 40 to 59.
     */
    private int page = 0;

    /**
     * Set in onDestroy so that a rank response arriving after the screen is gone returns before
     * touching any views.
     */
    private boolean isDestroy = false;


    /**
     * Given to the adapter in init(). Both callbacks have empty bodies, so tapping a row does
     * nothing on this screen.
     */
    private RankAdapter.OnRankItemClickListener onClickListener = new RankAdapter.OnRankItemClickListener() {
        @Override
        public void onclick(FriendListBean.OnlineRoomBean onlineRoom) {

        }

        @Override
        public void onclick(int uId) {

        }

    };

    /**
     * init() already requests the default lucky/total list before the intent is read. A recognised
     * "type" then selects the tab, which sends a second request, and the onNext guard drops
     * whichever reply no longer matches the current tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(RankActivity.this, getResources().getColor(R.color.transparent), false);
        context = this;
        init();

        initTop();
        initBottom();

        // A "type" extra must be present: switching on a null String throws NullPointerException.
        // An unknown value keeps the defaults.
        String type = getIntent().getStringExtra("type");


        switch (type) {
            case "lucky":
                rankTop = type;
                initTopRank(0);
                break;
            case "charm":
                rankTop = type;
                initTopRank(1);
                break;
            case "wealth":
                rankTop = type;
                initTopRank(2);
                break;
            case "room":
                rankTop = type;
                initTopRank(3);
                break;
            case "entertainment":
                rankTop = type;
                initTopRank(4);
                break;
            default:
                break;
        }


        // Fills the list from the last cached copy for the current rankTop/rankBottom right away;
        // the network reply replaces it when it arrives.
        showCacheRank();
    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    /**
     * Returns the bound root ConstraintLayout, so this is only valid after initBind has run.
     */
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initTop() {

    }


    private TextView userName;
    private TextView userIdTv;
    private TextView roomScore;
    private TextView userId;
    private TextView myRankCount;
    private TextView myRank;
    private ImageView userImg;
    private ImageView userLevel;

    private void initBottom() {
        userName = findViewById(R.id.userName);
        userIdTv = findViewById(R.id.userIdTv);
        roomScore = findViewById(R.id.room_score);
        userId = findViewById(R.id.userId);
        myRankCount = findViewById(R.id.myRankCount);
        myRank = findViewById(R.id.myRank);
        userImg = findViewById(R.id.userImg);
        userLevel = findViewById(R.id.userLevel);
    }

    /**
     * Fires the first rank request and the user-info request before the layout manager and the
     * stored userBean are set. Both replies are delivered on the main thread later, so they run
     * after this method returns.
     */
    private void init() {
        rankBeans = new ArrayList<>();
        rankAdapter = new RankAdapter(context, rankBeans);
        rankAdapter.setOnClickListener(onClickListener);
        rankList.setAdapter(rankAdapter);
        getRankList(rankTop, rankBottom);
        getUserInfo();

        // A one-column grid acts as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rankList.setLayoutManager(mLayoutManager);

        // Gives showCacheRank and initBottomData a locally saved user to show before getUserInfo
        // answers.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();

        // Pull-to-refresh restarts from page 0 with loadMore false, so onNext clears the list
        // instead of appending.
        swipeLy.setOnRefreshListener(() -> {
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getRankList(rankTop, rankBottom);

        });

        rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checks when scrolling settles. canScrollVertically(1) being false means the
                // list can't move further down, i.e. the last row is showing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    boolean b = recyclerView.canScrollVertically(1);
                    if (!b) {
                        //说明滑动到底部了
                        if (isCanLoad) {
                            // Page is advanced before the request; onError steps it back if this
                            // follow-up page fails.
                            isCanLoad = false;
                            page++;
                            loadMore = true;
                            getRankList(rankTop, rankBottom);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    /**
     * Stops the pull-to-refresh spinner if it is showing. It is called at the start of tab and
     * period changes and after each rank response or error.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * Sends the saved access token as a Bearer header with the saved user id. The request runs on
     * the io scheduler and onNext runs on the main thread (RxJava applies subscribeOn wherever it
     * is placed).
     */
    private void getUserInfo() {

        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Retrofit fills body() only for a successful response and errorBody()
                            // otherwise, so the branches below cover success, a server error
                            // message, and neither.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();

                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // The parsed user replaces the preference copy read in init(). It
                                // is broadcast on EventBus and saved back under "USERINFO" before
                                // the bottom bar is redrawn.
                                userBean = new Gson().fromJson(data, UserBean.class);
                                MessageEvent<UserBean> messageEvent = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE", userBean);
                                EventBus.getDefault().post(messageEvent);
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                                initUserData();
                            } else if (responseBody != null) {

                                // responseBody.string() can throw IOException, which is the only
                                // exception the catch below handles.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
     * Rebuilds rankBeans only from the cached JSON for the current rankTop/rankBottom. If nothing
     * is cached the list stays empty and showRank shows the empty state. rankBean is only replaced
     * when its own cache entry exists, so an older value otherwise stays.
     */
    private void showCacheRank() {
        rankBeans.clear();
        String rankCache = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom);
        String rankBeanCache = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom + "_rank");

        if (EmptyUtils.isNotEmpty(rankCache)) {
            // The cached JSON has no type field, so the bean class is chosen from rankTop to match
            // what getRankList stored under the same key.
            if ("room".equals(rankTop)) {
                rankBeans.addAll(new Gson().fromJson(rankCache, new TypeToken<List<RoomRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("wealth")) {
                rankBeans.addAll(new Gson().fromJson(rankCache, new TypeToken<List<WealthRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("charm")) {
                rankBeans.addAll(new Gson().fromJson(rankCache, new TypeToken<List<CharmRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("lucky")) {
                rankBeans.addAll(new Gson().fromJson(rankCache, new TypeToken<List<LuckyRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("entertainment")) {
                rankBeans.addAll(new Gson().fromJson(rankCache, new TypeToken<List<EntertainmentRankBean>>() {
                }.getType()));
            }
        }


        if (EmptyUtils.isNotEmpty(rankBeanCache)) {
            rankBean = new Gson().fromJson(rankBeanCache, RankBean.class);
        }

        showRank();

        // userBean may still be the preference copy here, or null if nothing was saved.
        if (EmptyUtils.isNotEmpty(userBean)) {
            GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
            userName.setText(userBean.getName());
        }
    }

    /**
     * Rank tabs go to initTopRank with the same indices as the position field. Period tabs go to
     * initBottom with 1 for day, 2 for week and 3 for total.
     */
    @OnClick({R.id.luckyRank, R.id.charmRank, R.id.wealthRank, R.id.roomRank, R.id.dayRank, R.id.entertainmentRank, R.id.weekRank, R.id.allRank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.luckyRank:
                initTopRank(0);
                break;
            case R.id.charmRank:
                initTopRank(1);
                break;
            case R.id.wealthRank:
                initTopRank(2);
                break;
            case R.id.roomRank:
                initTopRank(3);
                break;
            case R.id.entertainmentRank:
                initTopRank(4);
                break;
            case R.id.dayRank:
                initBottom(1);
                break;
            case R.id.weekRank:
                initBottom(2);
                break;
            case R.id.allRank:
                initBottom(3);
                break;
        }
    }

    /**
     * 初始化用户数据
     * 用户名 userName
     * 头像  userImg
     */
    private void initUserData() {
        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
        userName.setText(userBean.getName());
        initBottomData();
    }

    /**
     * 初始化  日榜 周榜 总榜
     */
    private void initBottomUI(int index) {
        if (index == 0 || index == 4) {
            dayRank.setVisibility(View.GONE);
            weekRank.setVisibility(View.GONE);
            allRank.setVisibility(View.GONE);

            dayRankLine.setVisibility(View.GONE);
            weekRankLine.setVisibility(View.GONE);
            allRankLine.setVisibility(View.GONE);
        } else {
            dayRank.setVisibility(View.VISIBLE);
            weekRank.setVisibility(View.VISIBLE);
            allRank.setVisibility(View.VISIBLE);

            dayRankLine.setVisibility(View.INVISIBLE);
            weekRankLine.setVisibility(View.INVISIBLE);
            allRankLine.setVisibility(View.INVISIBLE);


            dayRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
            weekRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
            allRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));

            switch (rankBottom) {
                case "day":
                    dayRank.setTextColor(getResources().getColor(R.color.color_button_light));
                    dayRankLine.setVisibility(View.VISIBLE);
                    break;
                case "week":
                    weekRank.setTextColor(getResources().getColor(R.color.color_button_light));
                    weekRankLine.setVisibility(View.VISIBLE);
                    break;
                case "total":
                    allRank.setTextColor(getResources().getColor(R.color.color_button_light));
                    allRankLine.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * 初始化 日榜 周榜 总榜
     */

    private void initBottom(int index) {
        page = 0;
        isCanLoad = true;
        loadMore = false;
        refresh();

        dayRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        weekRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        allRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));

        dayRankLine.setVisibility(View.INVISIBLE);
        weekRankLine.setVisibility(View.INVISIBLE);
        allRankLine.setVisibility(View.INVISIBLE);

        switch (index) {
            case 1:
                rankBottom = "day";
                dayRank.setTextColor(getResources().getColor(R.color.color_button_light));
                dayRankLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                rankBottom = "week";
                weekRank.setTextColor(getResources().getColor(R.color.color_button_light));
                weekRankLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                rankBottom = "total";
                allRank.setTextColor(getResources().getColor(R.color.color_button_light));
                allRankLine.setVisibility(View.VISIBLE);
                break;
        }

        getRankList(rankTop, rankBottom);
    }

    /**
     * 按榜单类型和周期分页请求排行榜，结果缓存到本地
     */
    private void getRankList(String rankTop, String rankBottom) {
        // Page size. It is used both as the request limit and as the "last page" test below: fewer
        // than 20 items back means no further page.
        int count = 20;
        // The offset and limit come from page and count, e.g. page 1 gives offset 20 and limit 20.
        // The arguments captured here are compared with the fields when the reply arrives.
        APIRequest.getRequestInterface().getRankList2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                rankTop, rankBottom, page * count, count, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JSONObject> response) {
                        if (isDestroy) return;
                        try {
                            refresh();
                            ResponseBody responseBody = response.errorBody();
                            JSONObject body = response.body();
                            if (body != null) {
                                Object data = body.get("data");

                                // The parameters shadow the fields. This compares the tab this
                                // request was made for with the tab showing now, so a slow reply
                                // for a tab the user already left is logged and dropped instead of
                                // mixing into the list.
                                if (RankActivity.this.rankTop.equals(rankTop) && RankActivity.this.rankBottom.equals(rankBottom)) {


                                    // In replace mode the old list is cleared only once a matching
                                    // reply has arrived, so the previous rows stay visible while
                                    // the request is in flight.
                                    if (!loadMore) {
                                        rankBeans.clear();
                                    }

                                    // A bare list in "data" is read as entertainment beans when
                                    // rankTop is "entertainment" and as lucky beans for any other
                                    // kind. No "_rank" cache entry is written on this path.
                                    if (data instanceof ArrayList) {
                                        if ("entertainment".equals(rankTop)) {
                                            List<Object> enterList = (List<Object>) data;

                                            // For example 13 items means this was the last page
                                            // and scrolling stops requesting; exactly 20 allows
                                            // one more request.
                                            if (enterList.size() < count) {// 请求数据不足一页，后面没数据，停止加载
                                                isCanLoad = false;
                                            } else {
                                                isCanLoad = true;
                                            }

                                            for (Object o : enterList) {
                                                JSONObject json = new JSONObject((Map) o);
                                                rankBeans.add(JSONObject.toJavaObject(json, EntertainmentRankBean.class));
                                            }
                                        } else {
                                            List<Object> luckyList = (List<Object>) data;

                                            if (luckyList.size() < count) {// 请求数据不足一页，后面没数据，停止加载
                                                isCanLoad = false;
                                            } else {
                                                isCanLoad = true;
                                            }
                                            for (Object o : luckyList) {
                                                JSONObject json = new JSONObject((Map) o);
                                                rankBeans.add(JSONObject.toJavaObject(json, LuckyRankBean.class));
                                            }
                                        }
                                    } else {
                                        // Otherwise "data" is an object holding the user's own
                                        // rank and a "rankings" array. The own rank is cached
                                        // under the "_rank" key so showCacheRank can restore the
                                        // bottom bar.
                                        JSONObject json = new JSONObject((Map) body.get("data"));
                                        rankBean = JSONObject.toJavaObject(json, RankBean.class);
                                        CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom + "_rank", new Gson().toJson(rankBean));

                                        JSONArray rankingArray = json.getJSONArray("rankings");

                                        if (rankingArray.size() < count) {// 请求数据不足一页，后面没数据，停止加载
                                            isCanLoad = false;
                                        } else {
                                            isCanLoad = true;
                                        }

                                        for (Object o : rankingArray) {
                                            JSONObject dataBean = new JSONObject((Map) o);

                                            // The item class follows rankTop: room and wealth have
                                            // their own beans, and every other kind falls to
                                            // CharmRankBean.
                                            if ("room".equals(rankTop)) {
                                                roomRankBean = JSONObject.toJavaObject(dataBean, RoomRankBean.class);
                                                rankBeans.add(roomRankBean);
                                            } else if ("wealth".equals(rankTop)) {
                                                wealthRankBean = JSONObject.toJavaObject(dataBean, WealthRankBean.class);
                                                rankBeans.add(wealthRankBean);
                                            } else {
                                                charmRankBean = JSONObject.toJavaObject(dataBean, CharmRankBean.class);
                                                rankBeans.add(charmRankBean);
                                            }
                                        }
                                    }

                                    // Saves the whole accumulated list, so after loading more the
                                    // cache holds every page fetched so far, not just the last
                                    // one.
                                    CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom, new Gson().toJson(rankBeans));

                                    showRank();
                                } else {
                                    LogUtils.Loge("点击太快了...........   ");
                                }
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
                        // Only a failed first page falls back to the cache. On a failed follow-up
                        // page the appended list is kept as it is, and the page is asked for again
                        // on the next scroll.
                        if (!loadMore) {
                            showCacheRank();
                        } else {
                            page--;
                            isCanLoad = true;
                        }
                        refresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called both after a fresh response and from showCacheRank, so the empty-state views, the
     * bottom bar and the adapter always reflect rankBeans as it is at that moment.
     */
    private void showRank() {
        if (rankBeans.size() != 0) {
            noGift.setVisibility(View.INVISIBLE);
            noGiftImg.setVisibility(View.INVISIBLE);
        } else {
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
            noGift.setVisibility(View.VISIBLE);
            noGiftImg.setVisibility(View.VISIBLE);
        }

        initBottomData();
        rankAdapter.changeNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Resets paging so the reply replaces the list, records the new tab in position, and relabels
     * the bottom bar. It then highlights only the chosen tab, sets rankTop and requests it with
     * whatever period rankBottom already holds.
     */
    private void initTopRank(int index) {
        // Runs before position is updated, but it only uses its index argument, so the period tabs
        // still match the new kind.
        initBottomUI(index);
        refresh();
        page = 0;
        isCanLoad = true;
        loadMore = false;
        position = index;
        // The no-argument overload reads position, so it must come after position = index.
        initBottomUI();
        if (index == 0 || index == 4) {
            rankBottomCons.setVisibility(View.GONE);
        } else {
            rankBottomCons.setVisibility(View.GONE);
        }
        luckyRank.setBackground(null);
        luckyRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        wealthRank.setBackground(null);
        wealthRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        charmRank.setBackground(null);
        charmRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        roomRank.setBackground(null);
        roomRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        entertainmentRank.setBackground(null);
        entertainmentRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        switch (index) {
            case 0:
                rankTop = "lucky";
                luckyRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                luckyRank.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 1:
                rankTop = "charm";
                charmRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                charmRank.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 2:
                rankTop = "wealth";
                wealthRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                wealthRank.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 3:
                rankTop = "room";
                roomRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                roomRank.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
            case 4:
                rankTop = "entertainment";
                entertainmentRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                entertainmentRank.setTextColor(getResources().getColor(R.color.colorBlack));
                break;
        }
        getRankList(rankTop, rankBottom);

    }

    /**
     * Fills the bottom "my rank" bar for charm (1), wealth (2) and room (3); lucky and
     * entertainment leave it as it was. A ranking of 0 is shown as "100+", e.g. ranking 0 gives
     * "100+" and ranking 7 gives "7".
     */
    private void initBottomData() {
        switch (position) {
            case 1:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                    // For charm and wealth the userId view shows the score, beside the "魅力值·" or
                    // "财富值·" label set in initBottomUI().
                    userId.setText(String.valueOf(rankBean.getScore()));
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    // Without a user the charm level icon is loaded for class 0 with gender "F".
                    GlideUtils.getGlideUtils().glideLoadToCharm(0, "F", userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), userLevel);
                }
                break;
            case 2:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                    // BigDecimal.toString prints a whole-number score in plain digits with no
                    // exponent.
                    String scoreStr = new BigDecimal(rankBean.getScore()).toString();
                    userId.setText(scoreStr);
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToWealth(0, userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
                }
                break;
            case 3:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    // Room score and its count text are only set for a positive score; at zero or
                    // below the views keep their previous text.
                    if (rankBean.getScore() > 0) {
                        roomScore.setText(String.valueOf(rankBean.getScore()));
                        myRankCount.setText(BaseUtils.getRankCountStr((int) rankBean.getScore()));
                    }
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                }
                // For room the userId view shows the user's own id, beside the "ID·" label. It
                // prefers cute_id when present and otherwise uses the account id, or "0" without a
                // user.
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    userId.setText("0");
                } else {
                    if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                        userId.setText(String.valueOf(userBean.getProfile().getCute_id()));
                    } else {
                        userId.setText(String.valueOf(userBean.getId()));
                    }
                }
                break;
        }
    }

    /**
     * Only sets labels and visibility for the bottom bar; its values come from initBottomData. The
     * room tab hides the level icon and shows the separate room score view instead.
     */
    private void initBottomUI() {
        switch (position) {
            case 1:
                userLevel.setVisibility(View.VISIBLE);
                userIdTv.setText("魅力值·");
                roomScore.setVisibility(View.GONE);
                break;
            case 2:
                userLevel.setVisibility(View.VISIBLE);
                userIdTv.setText("财富值·");
                roomScore.setVisibility(View.GONE);
                break;
            case 3:
                userLevel.setVisibility(View.GONE);
                userIdTv.setText("ID·");
                roomScore.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
