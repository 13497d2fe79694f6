/*
 * Runs a leaderboard screen with five boards (lucky, charm, wealth, room and guild) and three
 * periods (day, week, total). Each board is laid out as a three-place podium, a list of the
 * remaining rows and a bottom bar with the signed-in user's own standing. onCreate issues the
 * first request and then paints the last cached copy of the selected board, so something shows
 * while the reply is pending. Each reply for the still-selected board is parsed per board into the
 * podium views, rankWinBeans and rankBeans, written back to the cache under rankTop_rankBottom,
 * and drawn by showRank. Tab taps set rankTop, rankBottom and position, reset page to 0 and
 * refetch; load-more raises page and appends pages of 20.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventDetailActivity;
import com.vallatec.lianyin.adapter.RankAdapter;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.GuildBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.RankBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.RoomRankBean;
import com.vallatec.lianyin.bean.SociatyListBean;
import com.vallatec.lianyin.bean.SociatyRankBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.CacheUtils;
import com.vallatec.lianyin.utils.DoubleCalcUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.StickyScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Bound views are null until ButterKnife runs in initBind, and onCreate touches them right after
 * super.onCreate, so binding must be done by then. The board being shown is defined by rankTop,
 * rankBottom, position and page together; a tab handler changes all it needs before calling
 * getRankList, which reads page from the field when it builds the request.
 */
public class RankActivity2 extends BaseActivity {

    private View view;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.rank_bottom)
    ConstraintLayout rankBottomCons;
    /**
     * Pull-to-refresh for the whole screen. Its listener in init restarts the board from page 0,
     * and refresh() stops its spinner once a reply or error comes in.
     */
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    /**
     * Shows the entries after the podium, fed from rankBeans through RankAdapter; the first three
     * entries of page 0 never reach it.
     */
    @BindView(R.id.rankList)
    RecyclerView rankList;
    @BindView(R.id.luckyRank)
    TextView luckyRank;
    @BindView(R.id.wealthRank)
    TextView wealthRank;
    @BindView(R.id.charmRank)
    TextView charmRank;
    @BindView(R.id.roomRank)
    TextView roomRank;
    /**
     * Underline under the charm tab. It and the wealth and guild underlines are hidden on every
     * board switch, and only the selected board's line is shown again.
     */
    @BindView(R.id.charmRankkLine)
    TextView charmRankkLine;
    @BindView(R.id.wealthRankkLine)
    TextView wealthRankkLine;
    @BindView(R.id.sociatyRank)
    TextView sociatyRank;
    @BindView(R.id.sociatyRankLine)
    TextView sociatyRankLine;
    /**
     * Period tabs for day, week and total. initBottomUI(int) hides all three on the lucky board
     * and shows them on every other board.
     */
    @BindView(R.id.dayRank)
    TextView dayRank;
    @BindView(R.id.dayRankLine)
    TextView dayRankLine;
    @BindView(R.id.weekRank)
    TextView weekRank;
    @BindView(R.id.weekRankLine)
    TextView weekRankLine;
    @BindView(R.id.allRank)
    TextView allRank;
    @BindView(R.id.allRankLine)
    TextView allRankLine;
    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.userImg_kuang)
    ImageView userImg_kuang;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userLevel)
    ImageView userLevel;
    /**
     * Caption of the bottom bar. initBottomData resets it to the default caption on each call, and
     * the guild board may replace it with its own captions.
     */
    @BindView(R.id.userTv)
    TextView userTv;
    /**
     * Prefix shown before the bottom bar's value, set per board by initBottomUI().
     */
    @BindView(R.id.userIdTv)
    TextView userIdTv;
    /**
     * Value field of the bottom bar: the user's score on the charm, wealth and guild boards, and
     * the user's id on the room board (the cute id when the profile has one).
     */
    @BindView(R.id.userId)
    TextView userId;
    @BindView(R.id.myRankCount)
    TextView myRankCount;
    /**
     * The user's own place. A ranking of 0 from the server is shown as 100+, and the guild board
     * hides this view when there is no positive ranking or no guild info.
     */
    @BindView(R.id.myRank)
    TextView myRank;
    /**
     * Score line under first place; on the wealth and charm boards it is masked unless the viewer
     * passes the Hawk check in getRankList.
     */
    @BindView(R.id.myRankCount1)
    TextView myRankCount1;
    /**
     * Gap to the place above, for second place (myRankCount2) and third place (myRankCount3). A
     * page-0 map reply hides both, and filling place 2 or 3 on the wealth, charm or guild board
     * shows them again.
     */
    @BindView(R.id.myRankCount2)
    TextView myRankCount2;
    @BindView(R.id.myRankCount3)
    TextView myRankCount3;
    /**
     * Frames drawn over the podium avatars. Each is made visible only while the entry in that
     * place carries a frame.
     */
    @BindView(R.id.rank_jin_kuang)
    ImageView rank_jin_kuang;
    @BindView(R.id.rank_yin_kuang)
    ImageView rank_yin_kuang;
    @BindView(R.id.rank_tong_kuang)
    ImageView rank_tong_kuang;
    @BindView(R.id.head_icon)
    RelativeLayout head_icon;
    /**
     * Podium avatars. Every board's switch maps index 0 to rank_jin, 1 to rank_yin and 2 to
     * rank_tong, the same order the three podium title taps use.
     */
    @BindView(R.id.rank_yin)
    ImageView rank_yin;
    @BindView(R.id.rank_jin)
    ImageView rank_jin;
    @BindView(R.id.rank_tong)
    ImageView rank_tong;
    /**
     * Names under the podium avatars, blanked on each page-0 map reply before they are refilled.
     */
    @BindView(R.id.win_second_Name)
    TextView win_second_Name;
    @BindView(R.id.win_first_Name)
    TextView win_first_Name;
    @BindView(R.id.win_three_Name)
    TextView win_three_Name;
    /**
     * Level badges per podium place. The guild board hides them, and the next page-0 map reply
     * shows them again before filling.
     */
    @BindView(R.id.win_first_Level)
    ImageView win_first_Level;
    @BindView(R.id.win_second_Level)
    ImageView win_second_Level;
    @BindView(R.id.win_three_Level)
    ImageView win_three_Level;
    /**
     * Sex icons: userSex_first belongs to first place, userSex_img to second, userSex_three to
     * third.
     */
    @BindView(R.id.userSex_first)
    ImageView userSex_first;
    @BindView(R.id.userSex_img)
    ImageView userSex_img;
    @BindView(R.id.userSex_three)
    ImageView userSex_three;
    /**
     * Made visible by initBottomData on every call, and hidden again only on the guild board when
     * no guild info is known.
     */
    @BindView(R.id.bottom_leave)
    LinearLayout bottom_leave;
    /**
     * Footer that pages the board. Its refresh gesture is off, and a map reply with fewer than 20
     * rankings switches load-more off until a wealth, charm, guild or period tap turns it back on.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Badges behind the podium avatars, shown only for entries that are in an online room. The
     * image depends on gender and on whether the entry has a frame image.
     */
    @BindView(R.id.yin_img_bg)
    ImageView yin_img_bg;
    @BindView(R.id.jin_img_bg)
    ImageView jin_img_bg;
    @BindView(R.id.tong_img_bg)
    ImageView tong_img_bg;
    /**
     * Text blocks under the podium places. On the wealth, charm and guild boards a page-0 reply
     * reveals them one by one as places 1, 2 and 3 are filled, so a two-entry board leaves the
     * third block hidden.
     */
    @BindView(R.id.win_first_message)
    LinearLayout win_first_message;
    @BindView(R.id.win_two_message)
    LinearLayout win_two_message;
    @BindView(R.id.win_tree_message)
    LinearLayout win_tree_message;
    /**
     * Empty-state image and text, shown by showRank when rankBeans has no rows.
     */
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    /**
     * Heading above the list, shown only when rankBeans holds more than three rows.
     */
    @BindView(R.id.rank_title)
    TextView rank_title;
    @BindView(R.id.nest)
    StickyScrollView nest;
    private Context context;
    /**
     * Board name, sent as the first query value and used as the cache key prefix. It is one of
     * lucky, charm, wealth, room or guild and is set only in initTopRank; the default wealth
     * matches the default position 2.
     */
    private String rankTop = "wealth";
    /**
     * Period sent with each request and used as the second part of the cache key: day, week or
     * total, set by initBottom(int).
     */
    private String rankBottom = "day";
    private RankAdapter rankAdapter;
    /**
     * Rows after the podium, handed to rankAdapter in init. The code here only clears it and adds
     * to it, then redraws the list through notifyDataSetChanged in showRank.
     */
    private List<Object> rankBeans;

    /**
     * Ids of the podium entries in place order, index 0 being first place. They are user ids on
     * the lucky, charm and wealth boards, room ids on the room board, and the getUser value on the
     * guild board. Its size sets how many podium title taps can act.
     */
    private List<Integer> rankWinBeans;

    /**
     * Podium entries of the current board in place order, cached ahead of the list rows.
     */
    private List<Object> rankPodiumBeans = new ArrayList<>();

    /**
     * Numeric code of the selected board: 0 lucky, 1 charm, 2 wealth, 3 room, 5 guild.
     * initBottomUI(), initBottomData and both click handlers switch on it, and 5 turns off
     * user-page taps from rows and all podium taps.
     */
    private int position = 2;
    /**
     * Set by load-more and cleared by every reset. While it is true, replies append to rankBeans
     * without clearing, and a failed request rolls page back instead of falling back to the cache.
     */
    private boolean loadMore = false;
    private boolean isCanLoad = true;
    /**
     * Zero-based page of the board; getRankList asks for offset page * 20. Page 0 is the only page
     * whose first three entries fill the podium.
     */
    private int page = 0;
    /**
     * Set in onDestroy. A rank reply that lands afterwards returns before touching any view or
     * list.
     */
    private boolean isDestroy = false;
    /**
     * Signed-in user for the bottom bar. It is first read from preferences in init, then replaced
     * by the getUserInfo reply.
     */
    private UserBean userBean;

    private Unbinder unbinder;

    /**
     * Scratch values for the row being parsed in getRankList. Each rankings entry overwrites the
     * field of its board type, and the podium and row lists keep the parsed objects themselves.
     */
    private WealthRankBean wealthRankBean;

    private CharmRankBean charmRankBean;

    private SociatyRankBean sociatyRankBean;

    private RoomRankBean roomRankBean;

    /**
     * The viewer's own standing (ranking and score) from the map form of a reply. It is also
     * cached under the key ending in _rank, so showCacheRank can restore it.
     */
    private RankBean rankBean;

    /**
     * Top three entries of the wealth board, kept so a podium tap can enter the entry's online
     * room. rankCharmList plays the same role for the other user boards; the room board's podium
     * holds room ids only.
     */
    private List<WealthRankBean> rankWeatherList = new ArrayList<>();
    /**
     * Cleared together with rankWeatherList on each page-0 map reply and filled only by the charm
     * board, so it stays empty on the room and guild boards after their first page.
     */
    private List<CharmRankBean> rankCharmList = new ArrayList<>();
    private List<String> rankSociatyWinBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent so the layout draws beneath it.
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        context = this;
        // init creates the lists and the adapter and issues the first rank and profile requests.
        // Both replies are observed on the Android main thread, so neither can be handled before
        // onCreate returns.
        init();
        initTop();
        // Paints the cached copy of the default board right away. When the network reply comes, it
        // clears this content and replaces it.
        showCacheRank();
        initSmartRefreshLayout();
    }

    /**
     * Sets up the footer used for paging. Pull-to-refresh belongs to swipeLy, so the refresh
     * gesture here is switched off and onRefresh stays empty.
     */
    private void initSmartRefreshLayout() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        // Keeps the footer directly after the last row once loading has finished.
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request is built, so from page 0 the next call asks
                // for offset 20. loadMore makes the reply append rather than replace, and onError
                // lowers page again if the request fails.
                isCanLoad = false;
                page++;
                loadMore = true;
                getRankList(rankTop, rankBottom);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Selects the lucky board as a lucky-tab tap would, through initTopRank(0), which leaves the
     * footer's load-more switch as it is.
     */
    public void showLuckyRank() {
        initTopRank(0);
    }

    private void initTop() {
    }

    private void initBottom() {

    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Wires the list and the swipe gesture and starts the first requests, for the default wealth
     * board and day period.
     */
    private void init() {
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        // The lists must exist before the adapter is built and before showCacheRank runs, because
        // showCacheRank clears and fills them.
        rankBeans = new ArrayList<>();
        rankWinBeans = new ArrayList<>();
        rankAdapter = new RankAdapter(context, rankBeans);
        rankAdapter.setOnClickListener(onClickListener);
        rankList.setAdapter(rankAdapter);
        // Both requests go out before userBean is read below. Their replies are observed on the
        // main thread, so they cannot run until onCreate has finished.
        getRankList(rankTop, rankBottom);
        getUserInfo();
        // A grid with a single span lays the rows out as one vertical column.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rankList.setLayoutManager(mLayoutManager);
        // The profile cached in preferences lets showCacheRank draw the bottom bar's avatar and
        // name before getUserInfo returns.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        swipeLy.setOnRefreshListener(() -> {
            // A pull restarts the board: page 0 and loadMore false make the reply clear the lists
            // and redraw the podium.
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getRankList(rankTop, rankBottom);
        });
    }

    /**
     * Stops the swipe spinner if one is running. It is called at the start of each rank reply, on
     * rank errors and when a tab changes.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }


    /**
     * Fetches the signed-in user's profile with the stored token and user id. On success it
     * replaces userBean, posts the bean on EventBus under CHAT_ACTION_SHOW_HIDE, saves its JSON
     * under USERINFO and redraws the bottom bar through initUserData. A reply without a body shows
     * the server's error text, or a fixed network message when there is no error body either.
     */
    private void getUserInfo() {
        // observeOn comes before subscribeOn here. In RxJava, subscribeOn applies wherever it sits
        // in the chain, so the call still runs on the io scheduler and onNext still runs on the
        // main thread.
        APIRequest.getRequestInterface()
                .getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            // The error body's text is read only when body is null. Reading it can
                            // throw IOException, which the catch below prints.
                            ResponseBody errorbody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject stationArray = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(stationArray, UserBean.class);
                                MessageEvent<UserBean> messageEvent = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE", userBean);
                                EventBus.getDefault().post(messageEvent);
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                                initUserData();
                            } else if (errorbody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorbody.string()));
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
     * Redraws the selected board from its two cache entries: the entry list under
     * rankTop_rankBottom and the viewer's standing under rankTop_rankBottom_rank. Cached lists
     * hold the podium entries first, so items 0 to 2 go to the podium views and rankWinBeans, and
     * the rest become rows. For example, 25 cached entries give 3 places and 22 rows. Runs at
     * start-up and when a fresh load fails.
     */
    private void showCacheRank() {
        rankBeans.clear();
        rankWinBeans.clear();
        // Both keys match the writes in getRankList, for example wealth_day and wealth_day_rank.
        String listStr = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom);
        String rankStr = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom + "_rank");
        // With no cached list, the podium ids and rows stay cleared, but the standing, the empty
        // state and the bottom bar below are still drawn.
        if (EmptyUtils.isNotEmpty(listStr)) {
            if ("room".equals(rankTop)) {
                // The cache was written by Gson from the board's own bean type, so each board
                // reads it back into that type. For a board name not handled below, only the
                // standing is restored.
                List<RoomRankBean> rankListBeans = new Gson().fromJson(listStr, new TypeToken<List<RoomRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    RoomRankBean rankBean = rankListBeans.get(i);

                    // Indexes 0 to 2 are podium places; index 3 and later become list rows.
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        // On the room board the podium keeps room ids, which the podium title taps
                        // use to enter that room.
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);
                                if (rankBean.getPrivileges() != null) {
                                    if (rankBean.getPrivileges().getFrame() != null) {
                                        rank_jin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                    } else {
                                        rank_jin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    rank_jin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                if (rankBean.getPrivileges() != null) {
                                    if (rankBean.getPrivileges().getFrame() != null) {
                                        rank_yin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                    } else {
                                        rank_yin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    rank_yin_kuang.setVisibility(View.GONE);
                                }

                                if (rankBean.getPrivileges() != null) {
                                    if (rankBean.getPrivileges().getFrame() != null) {
                                        rank_yin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                    } else {
                                        rank_yin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    rank_yin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                // Third place on the room board sets the frame before loading the
                                // avatar. The two go into separate views, so the order does not
                                // change what is shown.
                                if (rankBean.getPrivileges() != null) {
                                    if (rankBean.getPrivileges().getFrame() != null) {
                                        rank_tong_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                    } else {
                                        rank_tong_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    rank_tong_kuang.setVisibility(View.GONE);
                                }
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                break;
                        }
                    }
                }

            } else if (rankTop.equals("wealth")) {
                List<WealthRankBean> rankListBeans = new Gson().fromJson(listStr, new TypeToken<List<WealthRankBean>>() {
                }.getType());
                // Refilled from the cache so podium taps can still find the online rooms of these
                // entries before the reply arrives.
                rankWeatherList.clear();


                for (int i = 0; i < rankListBeans.size(); i++) {
                    WealthRankBean rankBean = rankListBeans.get(i);

                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        rankWeatherList.add(rankBean);
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                // The badge is visible only when the entry is in an online room,
                                // which is the case where a podium tap enters that room.
                                jin_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);

                                // A non-empty frame image picks the framed badge variant and shows
                                // the frame over the avatar. Otherwise the plain badge variant is
                                // used and the frame is hidden. Gender F picks the girl variant;
                                // any other value picks the boy variant.
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(jin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(jin_img_bg);
                                        }
                                        rank_jin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(jin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(jin_img_bg);
                                        }
                                        rank_jin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(jin_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(jin_img_bg);
                                    }
                                    rank_jin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            // Second and third place repeat the first-place rules with the yin and
                            // tong views.
                            case 1:
                                yin_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(yin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(yin_img_bg);
                                        }
                                        rank_yin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(yin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(yin_img_bg);
                                        }
                                        rank_yin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(yin_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(yin_img_bg);
                                    }
                                    rank_yin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                tong_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(tong_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(tong_img_bg);
                                        }
                                        rank_tong_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(tong_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(tong_img_bg);
                                        }
                                        rank_tong_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(tong_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(tong_img_bg);
                                    }
                                    rank_tong_kuang.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }

            } else if (rankTop.equals("charm")) {
                List<CharmRankBean> rankListBeans = new Gson().fromJson(listStr, new TypeToken<List<CharmRankBean>>() {
                }.getType());
                // Charm entries are kept in rankCharmList, which the podium taps read on every
                // board except wealth and room.
                rankCharmList.clear();
                for (int i = 0; i < rankListBeans.size(); i++) {
                    CharmRankBean rankBean = rankListBeans.get(i);
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        // rankCharmList and rankWinBeans are filled in the same order, so index n
                        // of both describes place n + 1.
                        rankCharmList.add(rankBean);
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                jin_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(jin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(jin_img_bg);
                                        }
                                        rank_jin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(jin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(jin_img_bg);
                                        }
                                        rank_jin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(jin_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(jin_img_bg);
                                    }
                                    rank_jin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                yin_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(yin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(yin_img_bg);
                                        }
                                        rank_yin_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(yin_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(yin_img_bg);
                                        }
                                        rank_yin_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(yin_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(yin_img_bg);
                                    }
                                    rank_yin_kuang.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                tong_img_bg.setVisibility(rankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                if (rankBean.getPrivileges() != null) {
                                    if (!StringUtil.isEmpty(rankBean.getPrivileges().getFrame().getImage())) {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl_kuang)
                                                    .into(tong_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy_kuang)
                                                    .into(tong_img_bg);
                                        }
                                        rank_tong_kuang.setVisibility(View.VISIBLE);
                                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(rankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                    } else {
                                        if ("F".equals(rankBean.getGender())) {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_girl)
                                                    .into(tong_img_bg);
                                        } else {
                                            Glide.with(context)
                                                    .load(R.mipmap.follow_boy)
                                                    .into(tong_img_bg);
                                        }
                                        rank_tong_kuang.setVisibility(View.GONE);
                                    }
                                } else {
                                    if ("F".equals(rankBean.getGender())) {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_girl)
                                                .into(tong_img_bg);
                                    } else {
                                        Glide.with(context)
                                                .load(R.mipmap.follow_boy)
                                                .into(tong_img_bg);
                                    }
                                    rank_tong_kuang.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
            } else if (rankTop.equals("lucky")) {
                // Lucky entries carry the user inside user_info, so the podium id and avatar come
                // from there. Only the avatars are drawn, with no frames, badges or names.
                List<LuckyRankBean> rankListBeans = new Gson().fromJson(listStr, new TypeToken<List<LuckyRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    LuckyRankBean rankBean = rankListBeans.get(i);
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        rankWinBeans.add(rankBean.getUser_info().getId());
                        switch (i) {
                            case 0:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getUser_info().getAvatar(), rank_jin);
                                break;
                            case 1:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getUser_info().getAvatar(), rank_yin);
                                break;
                            case 2:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getUser_info().getAvatar(), rank_tong);
                                break;
                        }
                    }
                }
            }

        }
        // Restores the viewer's standing so initBottomData, which showRank calls, can show it
        // before the network reply.
        if (EmptyUtils.isNotEmpty(rankStr)) {
            rankBean = new Gson().fromJson(rankStr, RankBean.class);
        }
        // Updates the empty state and the heading, redraws the bottom bar and refreshes the list
        // from the cached rows.
        showRank();
        // Draws the viewer's frame, avatar and name from the profile cached in preferences, using
        // the same frame rule as initUserData.
        if (EmptyUtils.isNotEmpty(userBean)) {
            if (userBean.getPrivileges() != null) {
                if (userBean.getPrivileges().getFrame() != null) {
                    userImg_kuang.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), userImg_kuang);
                } else {
                    userImg_kuang.setVisibility(View.GONE);
                }
            } else {
                userImg_kuang.setVisibility(View.GONE);
            }
            GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
            userName.setText(userBean.getName());
        }
    }

    /**
     * Handles taps on list rows from RankAdapter. A user id opens that user's page, except on the
     * guild board (position 5), where the tap does nothing. An online room is entered by copying
     * its id, password and owner into a new RoomBean for enterNewRoomCommon.
     */
    private RankAdapter.OnRankItemClickListener onClickListener = new RankAdapter.OnRankItemClickListener() {
        @Override
        public void onclick(int id) {
            if (position != 5) {
                startActivity(new Intent(context, UserDetailActivity.class)
                        .putExtra("userId", id));
            }
        }

        @Override
        public void onclick(FriendListBean.OnlineRoomBean bean) {
            // Only id, password and owner are copied; nothing else from the row reaches
            // enterNewRoomCommon.
            RoomBean roomBean = new RoomBean();
            roomBean.setId(bean.getId());
            roomBean.setPassword(bean.getPassword());
            roomBean.setOwner(bean.getOwner());
            enterNewRoomCommon(roomBean);
        }
    };
    List<SociatyListBean> sociatyListBean = new ArrayList<>();
    GuildBean guildBean;

    private void getSociatyList(String userid) {
        APIRequest.getRequestInterface()
                .getSociatyList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        "user", userid, 50, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        jsonObjectResponse.errorBody();
                        JsonObject body = jsonObjectResponse.body();
                        ProDismiss();
                        if (body != null) {
                            JsonObject object = body.get("data")
                                    .getAsJsonObject();
                            int code = object.has("Code") ? object.get("Code")
                                    .getAsInt() : 500;
                            boolean state = guildBean != null;
                            if (sociatyListBean.size() > 0) {
                                sociatyListBean.clear();
                            }
                            if (code == 200) {
                                JsonArray bean = object.getAsJsonArray("response");
                                if (bean != null) {
                                    if (sociatyListBean != null) {
                                        sociatyListBean.clear();
                                    }

                                    SociatyListBean listBean = new Gson().fromJson(bean.get(0), SociatyListBean.class);
                                    sociatyListBean.add(listBean);
                                    Intent intent = new Intent(context,
                                            preventDetailActivity.class);
                                    intent.putExtra("sociatyListBean", sociatyListBean.get(0));
                                    intent.putExtra("state", state);
                                    intent.putExtra("from", 1);
                                    startActivityForResult(intent, 0x14d);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Routes taps on the back button, the five board tabs, the three period tabs and the three
     * podium titles.
     */
    @OnClick({R.id.luckyRank, R.id.wealthRank, R.id.charmRank, R.id.dayRank, R.id.weekRank, R.id.roomRank,
            R.id.allRank, R.id.rank_jin_title, R.id.rank_tong_title, R.id.rank_yin_title, R.id.sociatyRank,
            R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.luckyRank:
                initTopRank(0);
                break;
            case R.id.wealthRank:
                // Load-more is switched back on because a short page on the previous board may
                // have switched it off. The lucky and room tabs leave the switch as it was.
                mRefreshLayout.setEnableLoadMore(true);
                initTopRank(2);
                break;
            case R.id.charmRank:
                mRefreshLayout.setEnableLoadMore(true);
                initTopRank(1);
                break;
            case R.id.sociatyRank:
                mRefreshLayout.setEnableLoadMore(true);
                initTopRank(5);
                break;
            case R.id.roomRank:
                initTopRank(3);
                break;
            case R.id.dayRank:
                mRefreshLayout.setEnableLoadMore(true);
                initBottom(1);
                break;
            case R.id.weekRank:
                mRefreshLayout.setEnableLoadMore(true);
                initBottom(2);
                break;
            case R.id.allRank:
                mRefreshLayout.setEnableLoadMore(true);
                initBottom(3);
                break;
            // Tap on the first podium place. On the room board the podium ids are room ids, and
            // the tap enters that room. The wealth board uses rankWeatherList; every other board
            // uses rankCharmList. If the entry has an online room, the tap enters that room;
            // otherwise it opens the user page with the id from rankWinBeans. Nothing happens on
            // the guild board, or while the lists hold no first place.
            case R.id.rank_jin_title:
                if (rankWinBeans.size() > 0 && position != 5) {
                    if ("wealth".equals(rankTop)) {
                        if (rankWeatherList.size() > 0) {
                            if (rankWeatherList.get(0).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankWeatherList.get(0).getOnline_room().getId());
                                roomBean.setPassword(rankWeatherList.get(0).getOnline_room().getPassword());
                                roomBean.setOwner(rankWeatherList.get(0).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(0)));
                            }
                        }
                    } else if ("room".equals(rankTop)) {
                        // On the room board the podium id is the room id itself, so only the id is
                        // set before entering.
                        RoomBean roomBean = new RoomBean();
                        roomBean.setId(rankWinBeans.get(0));
                        enterNewRoomCommon(roomBean);
                    } else {
                        if (rankCharmList.size() > 0) {
                            if (rankCharmList.get(0).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankCharmList.get(0).getOnline_room().getId());
                                roomBean.setPassword(rankCharmList.get(0).getOnline_room().getPassword());
                                roomBean.setOwner(rankCharmList.get(0).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(0)));
                            }
                        }
                    }
                }
                break;
            // Second place follows the same rules as first place, read at index 1. It acts only
            // when at least two podium ids exist.
            case R.id.rank_yin_title:
                if (rankWinBeans.size() >= 2 && position != 5) {
                    if ("wealth".equals(rankTop)) {
                        if (rankWeatherList.size() > 1) {
                            if (rankWeatherList.get(1).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankWeatherList.get(1).getOnline_room().getId());
                                roomBean.setPassword(rankWeatherList.get(1).getOnline_room().getPassword());
                                roomBean.setOwner(rankWeatherList.get(1).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(1)));
                            }
                        }
                    } else if ("room".equals(rankTop)) {
                        RoomBean roomBean = new RoomBean();
                        roomBean.setId(rankWinBeans.get(1));
                        enterNewRoomCommon(roomBean);
                    } else {
                        if (rankCharmList.size() > 1) {
                            if (rankCharmList.get(1).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankCharmList.get(1).getOnline_room().getId());
                                roomBean.setPassword(rankCharmList.get(1).getOnline_room().getPassword());
                                roomBean.setOwner(rankCharmList.get(1).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(1)));
                            }
                        }
                    }
                }
                break;
            // Third place follows the same rules, read at index 2. It needs all three podium ids.
            case R.id.rank_tong_title:
                if (rankWinBeans.size() > 2 && position != 5) {
                    if ("wealth".equals(rankTop)) {
                        if (rankWeatherList.size() > 2) {
                            if (rankWeatherList.get(2).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankWeatherList.get(2).getOnline_room().getId());
                                roomBean.setPassword(rankWeatherList.get(2).getOnline_room().getPassword());
                                roomBean.setOwner(rankWeatherList.get(2).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(2)));
                            }
                        }
                    } else if ("room".equals(rankTop)) {
                        RoomBean roomBean = new RoomBean();
                        roomBean.setId(rankWinBeans.get(2));
                        enterNewRoomCommon(roomBean);
                    } else {
                        if (rankCharmList.size() > 2) {
                            if (rankCharmList.get(2).getOnline_room() != null) {
                                RoomBean roomBean = new RoomBean();
                                roomBean.setId(rankCharmList.get(2).getOnline_room().getId());
                                roomBean.setPassword(rankCharmList.get(2).getOnline_room().getPassword());
                                roomBean.setOwner(rankCharmList.get(2).getOnline_room().getOwner());
                                enterNewRoomCommon(roomBean);
                            } else {
                                startActivity(new Intent(context, UserDetailActivity.class)
                                        .putExtra("userId", rankWinBeans.get(2)));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called after a profile reply. Redraws the viewer's frame, avatar and name, then the
     * board-specific part of the bottom bar through initBottomData.
     */
    private void initUserData() {
        if (userBean.getPrivileges() != null) {
            if (userBean.getPrivileges().getFrame() != null) {
                userImg_kuang.setVisibility(View.VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), userImg_kuang);
            } else {
                userImg_kuang.setVisibility(View.GONE);
            }
        } else {
            userImg_kuang.setVisibility(View.GONE);
        }
        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
        userName.setText(userBean.getName());
        initBottomData();
    }

    /**
     * Shows or hides the period tabs for the board code given. Code 0 (lucky) hides the three tabs
     * and their underlines. Any other code shows the tabs, hides the underlines, sets all three
     * texts to white and colours the tab matching the current rankBottom. It runs at the start of
     * initTopRank, before position is updated.
     */
    private void initBottomUI(int type) {
        if (type == 0) {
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
            dayRankLine.setVisibility(View.GONE);
            weekRankLine.setVisibility(View.GONE);
            allRankLine.setVisibility(View.GONE);
            dayRank.setTextColor(getResources().getColor(R.color.white));
            weekRank.setTextColor(getResources().getColor(R.color.white));
            allRank.setTextColor(getResources().getColor(R.color.white));
            // rankBottom holds day, week or total, so exactly one tab gets the highlight colour.
            switch (rankBottom) {
                case "day":
                    dayRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    dayRankLine.setVisibility(View.GONE);
                    break;
                case "week":
                    weekRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    weekRankLine.setVisibility(View.GONE);
                    break;
                case "total":
                    allRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    allRankLine.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Coming back to the screen refetches only the lucky board, using page and loadMore as they
     * stand.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (rankTop.equals("lucky")) {
            getRankList(rankTop, rankBottom);
        }
    }

    /**
     * Handles a period tap. Resets paging, restyles the tabs, stores day (1), week (2) or total
     * (3) in rankBottom and refetches the current board. The list keeps its old rows until the
     * reply arrives and clears them.
     */
    private void initBottom(int type) {
        page = 0;
        isCanLoad = true;
        loadMore = false;
        refresh();
        dayRank.setTextColor(getResources().getColor(R.color.white));
        weekRank.setTextColor(getResources().getColor(R.color.white));
        allRank.setTextColor(getResources().getColor(R.color.white));
        // All three underlines become invisible, and no case below shows one again.
        dayRankLine.setVisibility(View.INVISIBLE);
        weekRankLine.setVisibility(View.INVISIBLE);
        allRankLine.setVisibility(View.INVISIBLE);
        switch (type) {
            case 1:
                rankBottom = "day";
                dayRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                // The chosen tab gets the selected background and the other two get the plain one,
                // so exactly one tab looks selected after each tap.
                dayRank.setBackground(getResources().getDrawable(R.drawable.rank_selected));
                weekRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                allRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                break;
            case 2:
                rankBottom = "week";
                weekRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                dayRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                weekRank.setBackground(getResources().getDrawable(R.drawable.rank_selected));
                allRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                break;
            case 3:
                rankBottom = "total";
                allRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                dayRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                weekRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
                allRank.setBackground(getResources().getDrawable(R.drawable.rank_selected));
                break;
        }
        // The board stays the same; only the period in the request changes.
        getRankList(rankTop, rankBottom);
    }

    /**
     * Requests one page of a board and applies it. rankTop and rankBottom are passed in and
     * compared with the fields when the reply arrives; page and loadMore are read from the fields.
     * A reply whose data is an ArrayList is read as lucky entries. Otherwise data is a map holding
     * the viewer's standing, a rankings array and optional guild_info. On page 0 the first three
     * entries fill the podium and the rest become rows; later pages only append rows. The podium
     * and rows are then cached and showRank redraws.
     */
    private void getRankList(String rankTop, String rankBottom) {
        // Page size. The offset sent is page * count, so page 2 asks for the entries at indexes 40
        // to 59.
        int count = 20;
        APIRequest.getRequestInterface()
                .getRankList2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        rankTop, rankBottom, page * count, count, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JSONObject> JSONObjecttResponse) {
                        // The activity has been destroyed, so views and lists are left alone.
                        if (isDestroy) {
                            return;
                        }
                        try {
                            // The spinner is stopped before parsing, so it also clears on the
                            // early return below.
                            refresh();
                            ResponseBody errorbody = JSONObjecttResponse.errorBody();
                            JSONObject body = JSONObjecttResponse.body();
                            if (body != null) {
                                // data decides which of the two parsing branches runs.
                                Object object = body.get("data");
                                // drop responses for a tab that is no longer selected
                                if (!RankActivity2.this.rankTop.equals(rankTop) ||
                                        !RankActivity2.this.rankBottom.equals(rankBottom)) {
                                    LogUtils.Loge("点击太快了...........   ");
                                    return;
                                }
                                // A fresh load (after a tab tap, a swipe or at start-up) empties
                                // the rows, podium ids and podium entries. A load-more keeps them
                                // and appends.
                                if (!loadMore) {
                                    rankBeans.clear();
                                    rankWinBeans.clear();
                                    rankPodiumBeans.clear();
                                }
                                // data that arrives as a java.util.ArrayList is read as a list of
                                // lucky entries; any other data is read as a map.
                                if (object instanceof java.util.ArrayList) {
                                    List<Object> luckyList = (List<Object>) object;
                                    // Fewer than 20 entries means this was the last page; for
                                    // example, 12 entries set isCanLoad to false.
                                    if (luckyList.size() < count) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    for (int i = 0; i < luckyList.size(); i++) {
                                        Object objects = luckyList.get(i);
                                        // Each element is cast to Map and wrapped in a fastjson
                                        // JSONObject so that it can be converted into a
                                        // LuckyRankBean.
                                        JSONObject json = new JSONObject((Map) objects);
                                        final LuckyRankBean rankListBeans = JSONObject.toJavaObject(json, LuckyRankBean.class);
                                        // From page 1 on, every entry is a row, because the podium
                                        // came from page 0. For example, i = 0 on page 1 is the
                                        // 21st entry and goes to rankBeans.
                                        if (i > 2 || page > 0) {
                                            rankBeans.add(rankListBeans);
                                        } else {
                                            // The podium id comes from user_info, as in the cached
                                            // copy.
                                            rankWinBeans.add(rankListBeans.getUser_info().getId());
                                            rankPodiumBeans.add(rankListBeans);
                                            switch (i) {
                                                case 0:
                                                    GlideUtils.getGlideUtils().glideLoadToCircleImg(rankListBeans.getUser_info().getAvatar(), rank_jin);
                                                    break;
                                                case 1:
                                                    GlideUtils.getGlideUtils().glideLoadToCircleImg(rankListBeans.getUser_info().getAvatar(), rank_yin);
                                                    break;
                                                case 2:
                                                    GlideUtils.getGlideUtils().glideLoadToCircleImg(rankListBeans.getUser_info().getAvatar(), rank_tong);
                                                    break;
                                            }
                                        }
                                    }
                                } else {
                                    // Map form: data itself becomes the viewer's standing, which
                                    // is cached at once under the _rank key.
                                    JSONObject json = new JSONObject((Map) body.get("data"));
                                    rankBean = JSONObject.toJavaObject(json, RankBean.class);
                                    CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom + "_rank",
                                            new Gson().toJson(rankBean));
                                    // rankings holds the board entries in place order; guild_info,
                                    // when present, describes the viewer's guild for the bottom
                                    // bar.
                                    JSONArray rankingArray = json.getJSONArray("rankings");
                                    JSONObject guild = json.getJSONObject("guild_info");
                                    // A reply without guild_info leaves guildBean as it was.
                                    if (guild != null) {
                                        guildBean = JSONObject.toJavaObject(guild, GuildBean.class);
                                    }
                                    // A page with fewer than 20 rankings ends paging. The footer
                                    // is finished, load-more is disabled and false is stored in
                                    // Hawk under is_canload. A full page of 20 finishes the footer
                                    // and keeps load-more on.
                                    if (rankingArray.size() < count) {
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setEnableLoadMore(false);
                                        isCanLoad = false;
                                        com.orhanobut.hawk.Hawk.put("is_canload", false);
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        isCanLoad = true;
                                        com.orhanobut.hawk.Hawk.put("is_canload", true);
                                    }
                                    // On page 0 every podium view is reset before filling: levels
                                    // and sex icons visible, info blocks and gap lines invisible,
                                    // and avatars, frames and names blank. Places the reply does
                                    // not fill stay blank, so a board of two rankings shows no
                                    // third place.
                                    if (page == 0) {
                                        win_three_Level.setVisibility(View.VISIBLE);
                                        userSex_three.setVisibility(View.VISIBLE);
                                        win_second_Level.setVisibility(View.VISIBLE);
                                        userSex_img.setVisibility(View.VISIBLE);
                                        userSex_first.setVisibility(View.VISIBLE);
                                        win_first_Level.setVisibility(View.VISIBLE);
                                        win_tree_message.setVisibility(View.INVISIBLE);
                                        win_two_message.setVisibility(View.INVISIBLE);
                                        win_first_message.setVisibility(View.INVISIBLE);
                                        myRankCount2.setVisibility(View.INVISIBLE);
                                        myRankCount3.setVisibility(View.INVISIBLE);
                                        rank_yin.setImageResource(0);
                                        rank_yin_kuang.setImageResource(0);
                                        rank_jin.setImageResource(0);
                                        rank_jin_kuang.setImageResource(0);
                                        rank_tong.setImageResource(0);
                                        rank_tong_kuang.setImageResource(0);
                                        win_second_Name.setText("");
                                        win_first_Name.setText("");
                                        win_three_Name.setText("");
                                    }
                                    // The tap lists are rebuilt on page 0; later pages leave them
                                    // alone.
                                    if (page == 0) {
                                        rankWeatherList.clear();
                                        rankCharmList.clear();
                                    }
                                    for (int i = 0; i < rankingArray.size(); i++) {
                                        Object objects = rankingArray.get(i);
                                        JSONObject json1 = new JSONObject((Map) objects);
                                        // Room board: same split as the lucky list, with i > 2 ||
                                        // page > 0 choosing rows.
                                        if ("room".equals(rankTop)) {
                                            roomRankBean = JSONObject.toJavaObject(json1, RoomRankBean.class);
                                            if (i > 2 || page > 0) {
                                                rankBeans.add(roomRankBean);
                                            } else {
                                                rankWinBeans.add(roomRankBean.getId());
                                                rankPodiumBeans.add(roomRankBean);
                                                switch (i) {
                                                    case 0:
                                                        // The room board checks only that a frame object
                                                        // exists, not that its image is non-empty.
                                                        if (roomRankBean.getPrivileges() != null) {
                                                            if (roomRankBean.getPrivileges().getFrame() != null) {
                                                                rank_jin_kuang.setVisibility(View.VISIBLE);
                                                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(roomRankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                                            } else {
                                                                rank_jin_kuang.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            rank_jin_kuang.setVisibility(View.GONE);
                                                        }
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_jin);
                                                        break;
                                                    // Second and third place on the room board follow
                                                    // the same frame rule with the yin and tong views.
                                                    case 1:
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_yin);

                                                        if (roomRankBean.getPrivileges() != null) {
                                                            if (roomRankBean.getPrivileges().getFrame() != null) {
                                                                rank_yin_kuang.setVisibility(View.VISIBLE);
                                                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(roomRankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                                            } else {
                                                                rank_yin_kuang.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            rank_yin_kuang.setVisibility(View.GONE);
                                                        }
                                                        break;
                                                    case 2:

                                                        if (roomRankBean.getPrivileges() != null) {
                                                            if (roomRankBean.getPrivileges().getFrame() != null) {
                                                                rank_tong_kuang.setVisibility(View.VISIBLE);
                                                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(roomRankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                                            } else {
                                                                rank_tong_kuang.setVisibility(View.GONE);
                                                            }
                                                        } else {
                                                            rank_tong_kuang.setVisibility(View.GONE);
                                                        }
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_tong);
                                                        break;
                                                }
                                            }
                                        } else if ("wealth".equals(rankTop)) {
                                            wealthRankBean = JSONObject.toJavaObject(json1, WealthRankBean.class);
                                            // Wealth board: only page 0 has podium places; every
                                            // entry of a later page becomes a row in the else
                                            // branch below.
                                            if (page == 0) {
                                                if (i > 2) {
                                                    rankBeans.add(wealthRankBean);
                                                } else {
                                                    // After a fresh page-0 load, each podium place goes
                                                    // into three lists in the same order, so index n of
                                                    // rankWeatherList, rankWinBeans and rankPodiumBeans
                                                    // all describe place n + 1.
                                                    rankWeatherList.add(wealthRankBean);
                                                    rankWinBeans.add(wealthRankBean.getId());
                                                    rankPodiumBeans.add(wealthRankBean);
                                                    switch (i) {
                                                        case 0:
                                                            jin_img_bg.setVisibility(wealthRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            // Places are revealed in order. Place 1 shows only
                                                            // the first block; place 2 shows the first two
                                                            // blocks and the second gap line; place 3 shows all
                                                            // three blocks and both gap lines.
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            myRankCount2.setVisibility(View.INVISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            if (wealthRankBean.getProfile() != null) {
                                                                // The wealth level badge is drawn only when the
                                                                // entry has a profile; otherwise the view stays as
                                                                // the page-0 reset left it.
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_first_Level);
                                                            }
                                                            // The sex icon uses the girl image for gender F and
                                                            // the boy image for anything else.
                                                            if (wealthRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_first);
                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_first);
                                                            }
                                                            // The first-place score is shown only when Hawk
                                                            // holds is_manager or is_observe as true, or when
                                                            // entry_user_id equals this entry's id; otherwise it
                                                            // is masked. With both flags false and entry_user_id
                                                            // at its default 0, an entry with id 42 is masked.
                                                            if (!Hawk.get("is_manager", false)
                                                                    && !Hawk.get("is_observe", false) && Hawk.get("entry_user_id", 0) != wealthRankBean.getId()) {
                                                                myRankCount1.setText("财富值:****");
                                                            } else {
                                                                myRankCount1.setText("财富值:" + wealthRankBean.getScore());
                                                            }
                                                            win_first_Name.setText(wealthRankBean.getName());
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(wealthRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(jin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(jin_img_bg);
                                                                    }
                                                                    rank_jin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                                                } else {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(jin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(jin_img_bg);
                                                                    }
                                                                    rank_jin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(jin_img_bg);
                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(jin_img_bg);
                                                                }
                                                                rank_jin_kuang.setVisibility(View.GONE);
                                                            }
                                                            // The avatar is loaded after the badge and the
                                                            // frame; each goes into its own view.
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        // Second place repeats the first-place layout with
                                                        // the yin views and shows the gap line instead of a
                                                        // score.
                                                        case 1:
                                                            yin_img_bg.setVisibility(wealthRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_second_Level);
                                                            }
                                                            if (wealthRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_img);

                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_img);
                                                            }
                                                            // score_behind is the gap to the place above,
                                                            // formatted by DoubleCalcUtils.formatFloatNumber
                                                            // before it goes into the text.
                                                            myRankCount2.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(wealthRankBean.getScore_behind())));
                                                            win_second_Name.setText(wealthRankBean.getName());
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(wealthRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(yin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(yin_img_bg);
                                                                    }
                                                                    rank_yin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                                                } else {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(yin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(yin_img_bg);
                                                                    }
                                                                    rank_yin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(yin_img_bg);
                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(yin_img_bg);
                                                                }
                                                                rank_yin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        // Third place uses the tong views and makes every
                                                        // info block and both gap lines visible.
                                                        case 2:
                                                            tong_img_bg.setVisibility(wealthRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.VISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_three_Level);
                                                            }
                                                            if (wealthRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_three);
                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_three);
                                                            }
                                                            myRankCount3.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(wealthRankBean.getScore_behind())));
                                                            win_three_Name.setText(wealthRankBean.getName());
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(wealthRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(tong_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(tong_img_bg);
                                                                    }
                                                                    rank_tong_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                                                } else {
                                                                    if ("F".equals(wealthRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(tong_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(tong_img_bg);
                                                                    }
                                                                    rank_tong_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(tong_img_bg);

                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(tong_img_bg);
                                                                }
                                                                rank_tong_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_tong);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // On wealth pages after the first, every entry is
                                                // appended as a row.
                                                rankBeans.add(wealthRankBean);
                                            }
                                        } else if ("charm".equals(rankTop)) {
                                            // Charm board: same layout rules as wealth, but levels
                                            // come from glideLoadToCharm, which also takes the
                                            // gender, and podium entries go to rankCharmList.
                                            charmRankBean = JSONObject.toJavaObject(json1, CharmRankBean.class);
                                            if (page == 0) {
                                                if (i > 2) {
                                                    rankBeans.add(charmRankBean);
                                                } else {
                                                    rankCharmList.add(charmRankBean);
                                                    rankWinBeans.add(charmRankBean.getId());
                                                    rankPodiumBeans.add(charmRankBean);
                                                    // All three info blocks are hidden first, and each
                                                    // case shows the blocks up to its own place again.
                                                    // The final state therefore follows the last place
                                                    // in the reply.
                                                    win_tree_message.setVisibility(View.INVISIBLE);
                                                    win_two_message.setVisibility(View.INVISIBLE);
                                                    win_first_message.setVisibility(View.INVISIBLE);
                                                    switch (i) {
                                                        case 0:
                                                            jin_img_bg.setVisibility(charmRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            myRankCount2.setVisibility(View.INVISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_first_Level);
                                                            }
                                                            if (charmRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_first);
                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_first);
                                                            }

                                                            // Same masking rule as the first place on the wealth
                                                            // board, with the charm label.
                                                            if (!Hawk.get("is_manager", false)
                                                                    && !Hawk.get("is_observe", false) && Hawk.get("entry_user_id", 0) != charmRankBean.getId()) {
                                                                myRankCount1.setText("魅力值:****");
                                                            } else {
                                                                myRankCount1.setText("魅力值:" + charmRankBean.getScore());
                                                            }
                                                            win_first_Name.setText(charmRankBean.getName());
                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(charmRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(jin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(jin_img_bg);
                                                                    }
                                                                    rank_jin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                                                } else {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(jin_img_bg);
                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(jin_img_bg);
                                                                    }
                                                                    rank_jin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(jin_img_bg);
                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(jin_img_bg);
                                                                }
                                                                rank_jin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        case 1:
                                                            yin_img_bg.setVisibility(charmRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_second_Level);
                                                            }
                                                            if (charmRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_img);
                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_img);
                                                            }
                                                            // Gap to the place above, formatted the same way as
                                                            // on the wealth board.
                                                            myRankCount2.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(charmRankBean.getScore_behind())));
                                                            win_second_Name.setText(charmRankBean.getName());

                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(charmRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(yin_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(yin_img_bg);
                                                                    }
                                                                    rank_yin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                                                } else {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(yin_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(yin_img_bg);
                                                                    }
                                                                    rank_yin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(yin_img_bg);

                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(yin_img_bg);
                                                                }
                                                                rank_yin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        // Third place shows every block and both gap lines,
                                                        // as on the wealth board.
                                                        case 2:
                                                            tong_img_bg.setVisibility(charmRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.VISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_three_Level);
                                                            }
                                                            if (charmRankBean.getGender().equals("F")) {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.girl_comment).into(userSex_three);
                                                            } else {
                                                                Glide.with(RankActivity2.this).load(R.mipmap.boy_comment).into(userSex_three);
                                                            }
                                                            myRankCount3.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(charmRankBean.getScore_behind())));
                                                            win_three_Name.setText(charmRankBean.getName());

                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (!StringUtil.isEmpty(charmRankBean.getPrivileges().getFrame().getImage())) {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl_kuang)
                                                                                .into(tong_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy_kuang)
                                                                                .into(tong_img_bg);
                                                                    }
                                                                    rank_tong_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                                                } else {
                                                                    if ("F".equals(charmRankBean.getGender())) {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_girl)
                                                                                .into(tong_img_bg);

                                                                    } else {
                                                                        Glide.with(RankActivity2.this.context)
                                                                                .load(R.mipmap.follow_boy)
                                                                                .into(tong_img_bg);
                                                                    }
                                                                    rank_tong_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_girl)
                                                                            .into(tong_img_bg);

                                                                } else {
                                                                    Glide.with(RankActivity2.this.context)
                                                                            .load(R.mipmap.follow_boy)
                                                                            .into(tong_img_bg);
                                                                }
                                                                rank_tong_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_tong);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // Later charm pages append every entry as a row.
                                                rankBeans.add(charmRankBean);
                                            }
                                        } else {
                                            // Any board name other than room, wealth and charm is
                                            // parsed here as a guild entry. Podium ids come from
                                            // getUser, and the avatar slots show the guild logo.
                                            sociatyRankBean = JSONObject.toJavaObject(json1, SociatyRankBean.class);
                                            if (page == 0) {
                                                if (i > 2) {
                                                    rankBeans.add(sociatyRankBean);
                                                } else {
                                                    // This id is not used by the podium taps, which do
                                                    // nothing on the guild board.
                                                    rankWinBeans.add(sociatyRankBean.getUser());
                                                    rankPodiumBeans.add(sociatyRankBean);
                                                    win_tree_message.setVisibility(View.INVISIBLE);
                                                    win_two_message.setVisibility(View.INVISIBLE);
                                                    win_first_message.setVisibility(View.INVISIBLE);
                                                    switch (i) {
                                                        case 0:
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            myRankCount2.setVisibility(View.INVISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            // Guild entries have no level or sex, so these icons
                                                            // are hidden; the next page-0 map reply makes them
                                                            // visible again.
                                                            userSex_first.setVisibility(View.GONE);
                                                            win_first_Level.setVisibility(View.GONE);
                                                            win_first_Name.setText(sociatyRankBean.getName());
                                                            // First place on the guild board gets its name and
                                                            // logo but no score line.
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(sociatyRankBean.getLogo(), rank_jin);
                                                            break;
                                                        case 1:
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            userSex_img.setVisibility(View.GONE);
                                                            win_second_Level.setVisibility(View.GONE);
                                                            // Second and third place show the gap to the place
                                                            // above, formatted like the user boards.
                                                            myRankCount2.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(sociatyRankBean.getScore_behind())));
                                                            win_second_Name.setText(sociatyRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(sociatyRankBean.getLogo(), rank_yin);
                                                            break;
                                                        case 2:
                                                            myRankCount3.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            win_three_Level.setVisibility(View.GONE);
                                                            userSex_three.setVisibility(View.GONE);
                                                            myRankCount3.setText(String.format("距离前一名%s", DoubleCalcUtils.formatFloatNumber(sociatyRankBean.getScore_behind())));
                                                            win_three_Name.setText(sociatyRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(sociatyRankBean.getLogo(), rank_tong);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                rankBeans.add(sociatyRankBean);
                                            }
                                        }
                                    }
                                }
                                // The cache keeps the podium entries ahead of the rows, matching
                                // the split in showCacheRank. After a page 0 of 20 entries it
                                // holds 3 + 17; after one more full page it holds 3 + 37.
                                List<Object> cacheBeans = new ArrayList<>(rankPodiumBeans);
                                cacheBeans.addAll(rankBeans);
                                CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom, new Gson().toJson(cacheBeans));
                                // Redraws after every applied reply, load-more pages included.
                                showRank();
                            } else if (errorbody != null) {
                                // Shows the server's error text; reading the body can throw
                                // IOException, which the catch prints.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorbody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a fresh load, the cached copy of the board is shown instead. On a
                    // load-more, page is rolled back and the footer is told the load failed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!loadMore) {
                            showCacheRank();
                        } else {
                            // From page 2, a failure returns page to 1, so the next load-more asks
                            // for page 2 again.
                            page--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the empty state and the heading from the row count, redraws the bottom bar and tells
     * the adapter its list changed.
     */
    private void showRank() {

        // Only rankBeans is counted, so the podium does not count: a board of three entries or
        // fewer has no rows and shows the empty state.
        if (rankBeans.size() == 0) {
            rank_title.setVisibility(View.GONE);
            noGift.setVisibility(View.VISIBLE);
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
            noGiftImg.setVisibility(View.VISIBLE);
        } else {
            noGift.setVisibility(View.INVISIBLE);
            noGiftImg.setVisibility(View.INVISIBLE);
            // The heading needs at least four rows; for example, 4 rows show it and 3 hide it.
            rank_title.setVisibility(rankBeans.size() > 3 ? View.VISIBLE : View.GONE);
        }
        // The bottom bar is redrawn on every showRank, so it follows the board code and the latest
        // standing.
        initBottomData();
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked at the top of each rank reply, which can still arrive after this point.
        isDestroy = true;
    }

    /**
     * Handles a board tap for codes 0 lucky, 1 charm, 2 wealth, 3 room and 5 guild. Shows the
     * matching period tabs, resets paging, stores the code in position, restyles the tab strip,
     * sets rankTop and refetches. The current rankBottom is kept across boards.
     */
    private void initTopRank(int type) {
        // Runs before position changes and uses only the code passed in and rankBottom.
        initBottomUI(type);
        refresh();
        page = 0;
        isCanLoad = true;
        loadMore = false;
        // position must be set before initBottomUI(), which reads it to choose the bottom bar's
        // prefix.
        position = type;
        initBottomUI();
        if (position == 0) {
            rankBottomCons.setVisibility(View.VISIBLE);
        } else {
            rankBottomCons.setVisibility(View.VISIBLE);
        }
        // Every tab is set back to the plain colour, and the lucky and room tabs lose their
        // backgrounds, before the switch styles the chosen one.
        luckyRank.setBackground(null);
        luckyRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        wealthRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        charmRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        sociatyRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        roomRank.setBackground(null);
        roomRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        // Clears the previous board's badges at once instead of waiting for the reply.
        jin_img_bg.setImageResource(0);
        yin_img_bg.setImageResource(0);
        tong_img_bg.setImageResource(0);
        charmRankkLine.setVisibility(View.INVISIBLE);
        wealthRankkLine.setVisibility(View.INVISIBLE);
        sociatyRankLine.setVisibility(View.INVISIBLE);
        // Codes other than these five leave rankTop unchanged and refetch the same board.
        switch (type) {
            case 0:
                rankTop = "lucky";
                luckyRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                luckyRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 1:
                rankTop = "charm";
                charmRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                wealthRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                // The chosen tab among charm, wealth and guild is enlarged to 25 sp and the other
                // two are set to 15 sp.
                charmRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                charmRankkLine.setVisibility(View.VISIBLE);
                sociatyRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 2:
                rankTop = "wealth";
                wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                charmRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                wealthRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                charmRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                wealthRankkLine.setVisibility(View.VISIBLE);
                sociatyRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                break;
            case 3:
                rankTop = "room";
                // Lucky and room are marked by a background and a pale text colour instead of size
                // and underline.
                roomRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                roomRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 5:
                rankTop = "guild";
                sociatyRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                charmRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                wealthRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                sociatyRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                charmRank.setTextColor(getResources().getColor(R.color.rank_text_color));
                sociatyRankLine.setVisibility(View.VISIBLE);
                break;
        }
        // The request carries the new board with the kept period; the lists are cleared only when
        // its reply arrives.
        getRankList(rankTop, rankBottom);
    }

    /**
     * Fills the bottom bar from position, rankBean and userBean; it runs after each showRank and
     * after a profile reply. The lucky board (0) matches no case and gets only the default caption
     * and the visible rank views.
     */
    private void initBottomData() {
        userTv.setText("我的排名");
        bottom_leave.setVisibility(View.VISIBLE);
        myRank.setVisibility(View.VISIBLE);
        switch (position) {
            case 1:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    // A ranking of 0 is shown as 100+ and any other value as it is; for example, 7
                    // shows 7.
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                    userId.setText(DoubleCalcUtils.formatNumber(rankBean.getScore()));
                }
                ViewGroup.LayoutParams sp_layoutParams = userLevel.getLayoutParams();
                // The level badge is set to 20 dp high before the charm level image loads into it.
                sp_layoutParams.height = ScreenUtil.dip2px(20);
                userLevel.setLayoutParams(sp_layoutParams);
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    // Without a profile, the badge shows class 0 with gender F and the count text
                    // is blanked.
                    GlideUtils.getGlideUtils().glideLoadToCharm(0, "F", userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), userLevel);
                }
                break;
            case 2:

                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                    // The wealth score goes through formatFloatNumber, while the charm score above
                    // uses formatNumber.
                    userId.setText(DoubleCalcUtils.formatFloatNumber(rankBean.getScore()));
                }
                ViewGroup.LayoutParams sp_layoutParams1 = userLevel.getLayoutParams();
                sp_layoutParams1.height = ScreenUtil.dip2px(20);
                userLevel.setLayoutParams(sp_layoutParams1);
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToWealth(0, userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
                }
                break;
            // The room board shows the user's rank and id instead of a score.
            case 3:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    userId.setText("0");
                } else {
                    // The room board shows the user's cute id when the profile has one, else the
                    // account id; with no profile at all it shows 0.
                    if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                        userId.setText(String.valueOf(userBean.getProfile().getCute_id()));
                    } else {
                        userId.setText(String.valueOf(userBean.getId()));
                    }
                }
                break;
            case 5:
                bottom_leave.setVisibility(View.VISIBLE);
                if (!EmptyUtils.isEmpty(rankBean)) {
                    // A positive ranking shows the guild caption and the number; 0 or less shows
                    // the not-ranked caption and hides the rank.
                    if (rankBean.getRanking() > 0) {
                        userTv.setText("我的公会排名");
                        myRank.setText(String.valueOf(rankBean.getRanking()));
                    } else {
                        userTv.setText("未上榜");
                        myRank.setVisibility(View.GONE);
                    }
                }
                userLevel.setImageResource(0);
                // With guild info, the bar shows the guild's logo and name. Without it, the user's
                // own avatar and name are shown, the no-guild caption is set, and the rank and
                // bottom_leave are hidden.
                if (guildBean != null) {
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(guildBean.getLogo(), userImg);
                    userName.setText(guildBean.getName());
                } else {
                    if (userBean != null) {
                        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
                        userName.setText(userBean.getName());
                    }
                    userTv.setText("未加入公会");
                    myRank.setVisibility(View.GONE);
                    bottom_leave.setVisibility(View.GONE);
                }
                // The guild score comes from the standing whether or not guild info is known.
                if (!EmptyUtils.isEmpty(rankBean)) {
                    userId.setText(DoubleCalcUtils.formatFloatNumber(rankBean.getScore()));
                }
                break;
        }
    }

    /**
     * Sets the level badge visibility and the value prefix for the current position. The lucky
     * board (0) matches no case and keeps the previous labels.
     */
    private void initBottomUI() {
        switch (position) {
            case 1:
                userLevel.setVisibility(View.VISIBLE);
                userIdTv.setText("魅力值·");
                break;
            case 2:
                userLevel.setVisibility(View.VISIBLE);
                userIdTv.setText("财富值·");
                break;
            case 3:
                userLevel.setVisibility(View.GONE);
                userIdTv.setText("ID·");
                break;
            // The guild board keeps the level view visible, but initBottomData clears its image.
            case 5:
                userLevel.setVisibility(View.VISIBLE);
                userIdTv.setText("魅力总值·");
                break;
        }
    }

    @Override
    public void initBind() {
        // Binds every @BindView field and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public ConstraintLayout getLayout() {
        // The root layout handed to the base activity.
        return conss;
    }
}
