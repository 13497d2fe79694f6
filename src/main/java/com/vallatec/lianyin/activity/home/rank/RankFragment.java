/*
 * Shows a ranking screen with four boards (lucky, charm, wealth, room), each viewable by day, week
 * or total. The pair rankTop and rankBottom picks what getRankList fetches, in pages of 20. On
 * page zero, up to three leading entries fill the podium: their avatars go into three images and
 * their ids into rankWinBeans. Every other entry goes into rankBeans, which RankAdapter draws.
 * Each reply is cached under a "<top>_<bottom>" key, and showCacheRank redraws that cache at
 * start-up and after a failed first-page request. Tab clicks go through initTopRank and
 * initBottom, which reset paging before refetching. A scroll listener requests the next page, and
 * showRank with initBottomData refreshes the empty placeholder and the user's own rank strip.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.adapter.RankAdapter;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.RankBean;
import com.vallatec.lianyin.bean.RoomRankBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.CacheUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.StickyScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.orhanobut.hawk.Hawk;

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

//排行榜Fragment: 本周榜,本日 、魅力榜、 财富榜
public class RankFragment extends Fragment {
    @BindView(R.id.head_icon)
    RelativeLayout head_icon;
    @BindView(R.id.rank_title)
    TextView rank_title;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.nest)
    StickyScrollView nest;
    @BindView(R.id.charmRank)
    TextView charmRank;
    @BindView(R.id.wealthRank)
    TextView wealthRank;
    @BindView(R.id.luckyRank)
    TextView luckyRank;
    @BindView(R.id.roomRank)
    TextView roomRank;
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
     * First-place score label. getRankList fills it only on the wealth and charm boards, masking
     * the number unless the viewer may see it.
     */
    @BindView(R.id.myRankCount1)
    TextView myRankCount1;
    @BindView(R.id.myRankCount2)
    TextView myRankCount2;
    @BindView(R.id.myRankCount3)
    TextView myRankCount3;
    /**
     * Avatar image for place one. rank_yin and rank_tong are the same for places two and three,
     * and both the cache path and the network path load into them.
     */
    @BindView(R.id.rank_jin)
    ImageView rank_jin;
    @BindView(R.id.rank_yin)
    ImageView rank_yin;
    @BindView(R.id.rank_tong)
    ImageView rank_tong;
    /**
     * Container for the user's own rank strip. initTopRank sets it visible for every board.
     */
    @BindView(R.id.rank_bottom)
    ConstraintLayout rankBottomCons;
    /**
     * noGift and noGiftImg form the empty-list placeholder that showRank shows when rankBeans has
     * no rows.
     */
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    /**
     * Name, level and score blocks for the three podium slots. getRankList hides all three on page
     * zero, then reveals them one slot at a time as entries arrive.
     */
    @BindView(R.id.win_first_message)
    LinearLayout win_first_message;
    @BindView(R.id.win_two_message)
    LinearLayout win_two_message;
    @BindView(R.id.win_tree_message)
    LinearLayout win_tree_message;
    @BindView(R.id.win_first_Level)
    ImageView win_first_Level;
    @BindView(R.id.win_second_Level)
    ImageView win_second_Level;
    @BindView(R.id.win_three_Level)
    ImageView win_three_Level;
    @BindView(R.id.win_first_Name)
    TextView win_first_Name;
    @BindView(R.id.win_second_Name)
    TextView win_second_Name;
    @BindView(R.id.win_three_Name)
    TextView win_three_Name;
    @BindView(R.id.rankList)
    RecyclerView rankList;

    /**
     * Built once in init over rankBeans; showRank calls notifyDataSetChanged after each refill.
     */
    private RankAdapter rankAdapter;
    /**
     * Rows below the podium, holding whichever bean type the current board uses. The list is
     * cleared and refilled in place and never reassigned after init.
     */
    private List<Object> rankBeans;
    /**
     * Ids of the podium entries by place, index 0 first. onViewClicked reads them by index to open
     * a profile, so the list can be shorter than three.
     */
    private List<Integer> rankWinBeans;
    /**
     * Podium entries of the current board in place order, cached ahead of the list rows.
     */
    private List<Object> rankPodiumBeans = new ArrayList<>();
    /**
     * Captured in onCreateView and used for the adapter and for the profile intents.
     */
    private Context context;
    private View view;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * Board key sent to the server and used in the cache keys. The default "wealth" matches the
     * default position 2, and initTopRank keeps the two in step.
     */
    private String rankTop = "wealth";
    private String rankBottom = "day"; //bottom 日榜 、 周榜 、 总榜
    private int position = 2; // top   0 : 幸运榜   1 : 魅力榜  2 : 财富榜  3 : 房间榜
    /**
     * True while the request in flight is for a later page. It tells onNext not to clear the lists
     * and tells onError to roll the page back rather than fall back to the cache.
     */
    private boolean loadMore = false;
    /**
     * Gate for scroll-triggered loading. It is closed while a next-page request is in flight and
     * after a reply shorter than one page, and reopened by onError or by a full page.
     */
    private boolean isCanLoad = true;
    /**
     * Zero-based page index. The request offset is page * 20.
     */
    private int page = 0;
    /**
     * Signed-in user shown in the bottom strip. It is first read from preferences in init and then
     * replaced by the getUserInfo reply.
     */
    private UserBean userBean;
    /**
     * The viewer's own ranking and score for the current board. It comes from the server reply or
     * from the "_rank" cache key, and initBottomData reads it.
     */
    private RankBean rankBean;
    /**
     * These three hold the most recently parsed entry of each kind and serve as loop variables
     * inside getRankList.
     */
    private RoomRankBean roomRankBean;
    private WealthRankBean wealthRankBean;
    private CharmRankBean charmRankBean;
    /**
     * Bottom-strip views. initBottom() looks them up, and it must run before showRank or
     * initBottomData touches them.
     */
    private TextView userName, userIdTv, userId, myRankCount, myRank;
    private ImageView userImg, userLevel;
    /**
     * Set in onDestroyView so that network callbacks arriving after the views are unbound return
     * early.
     */
    private boolean isDestroy = false;

    /**
     * The order matters here: views are bound first, init then starts the requests and sets up the
     * list, and the cached board is drawn last so something shows while the requests run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reset because the fragment instance can outlive its view. onDestroyView sets the flag,
        // and a new view must clear it again.
        isDestroy = false;
        context = getContext();
        // The requests started here are observed on the main thread, so their results are handled
        // only after this method returns, when initBottom has already found the strip views.
        init();
        initTop();
        initBottom();
        // Draws the last cached copy of the default board at once, before the first server reply.
        showCacheRank();
        return view;
    }

    /**
     * Lets outside code switch the screen to the lucky board (index 0), with the same reset and
     * refetch as tapping its tab.
     */
    public void showLuckyRank() {
        initTopRank(0);
    }

    private void initTop() {
    }

    private void initBottom() {
        userName = view.findViewById(R.id.userName);
        userIdTv = view.findViewById(R.id.userIdTv);
        userId = view.findViewById(R.id.userId);
        myRankCount = view.findViewById(R.id.myRankCount);
        myRank = view.findViewById(R.id.myRank);
        userImg = view.findViewById(R.id.userImg);
        userLevel = view.findViewById(R.id.userLevel);
    }

    /**
     * Creates the lists and adapter, fires the first rank and user requests, and wires
     * pull-to-refresh and scroll paging.
     */
    private void init() {

        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        // rankBeans and rankWinBeans must exist before showCacheRank runs, because it clears them
        // first.
        rankBeans = new ArrayList<>();

        rankWinBeans = new ArrayList<>();

        // The adapter is built over rankBeans, and row clicks go to onClickListener, which opens
        // the user's profile.
        rankAdapter = new RankAdapter(context, rankBeans);
        rankAdapter.setOnClickListener(onClickListener);
        rankList.setAdapter(rankAdapter);
        // First fetch, using the default board and period ("wealth", "day") and page 0.
        getRankList(rankTop, rankBottom);
        getUserInfo();
        // A GridLayoutManager with span count 1 lays the rows out as a single vertical column.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rankList.setLayoutManager(mLayoutManager);
        // The stored user fills the strip until getUserInfo replaces it. It may be null on first
        // launch, which initBottomData handles.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        // Pull-to-refresh starts over from page 0. With loadMore false, onNext clears the old rows
        // before adding the new ones.
        swipeLy.setOnRefreshListener(() -> {
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getRankList(rankTop, rankBottom);
        });

        // Loads the next page when scrolling stops at the bottom after a downward drag.
        rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向下滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) returns false once the list cannot move further down,
                    // meaning the last row is in view.
                    boolean b = recyclerView.canScrollVertically(1);
                    if (!b) {
                        // All three checks must pass: the list is at the bottom, loading is
                        // allowed, and the last scroll moved downward.
                        if (isCanLoad) {
                            if (isSlidingToLast) {//dy>0  isSlidingToLast表示向下滑动
                                // The page is raised before the request so that getRankList
                                // computes the next offset. If the request fails, onError lowers
                                // it again.
                                page++;
                                // Closing the gate stops repeated idle events from stacking
                                // requests. The reply reopens it if a full page came back.
                                isCanLoad = false;
                                loadMore = true;
                                getRankList(rankTop, rankBottom);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 表示向下滑动
                isSlidingToLast = dy > 0;

            }
        });


    }

    //刷新控件
    private void refresh() {
        // Stops the pull-to-refresh spinner, but only if it is showing.
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the signed-in user's profile using the stored access token as a Bearer header
        // and the stored user id.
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
                            // Retrofit fills body() for successful responses and errorBody()
                            // otherwise, so exactly one branch below applies.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // Replaces the preference copy read in init with the fresh server
                                // data.
                                userBean = new Gson().fromJson(data, UserBean.class);
                                // Other screens receive the refreshed user through EventBus under
                                // "CHAT_ACTION_SHOW_HIDE".
                                MessageEvent<UserBean> messageEvent = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE", userBean);
                                EventBus.getDefault().post(messageEvent);
                                // Stores the refreshed profile as JSON under "USERINFO".
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                                // Redraws the strip's avatar, name and level badge from the new
                                // userBean.
                                initUserData();
                            } else {
                                if (responseBody != null) {
                                    // Reading the error body can throw IOException, which the
                                    // catch below prints.
                                    String str = HttPErrorUtils.getHttpErrorStr(responseBody.string());
                                    ToastUtils.ToastShow(str);
                                } else {
                                    // With neither a body nor an error body, a generic
                                    // network-error toast is shown.
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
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
     * Rebuilds the podium and rows from the cache of the current board and period, then redraws
     * through showRank.
     */
    private void showCacheRank() {
        // The lists are cleared first, so the cache replaces whatever board was showing before.
        // When the cache is empty, the screen is left with no rows.
        rankBeans.clear();
        rankWinBeans.clear();
        // The key joins board and period, for example "wealth_day". getRankList writes the same
        // key with podium entries first.
        String preferenceStr = CacheUtils.getCacheUtils().getPreferencesStr(rankTop
                + "_" + rankBottom);
        // The viewer's own ranking summary sits under a separate key, for example
        // "wealth_day_rank".
        String rankStr = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom + "_rank");
        if (EmptyUtils.isNotEmpty(preferenceStr)) {
            if ("room".equals(rankTop)) {
                // Each board's cache is parsed with its own bean type, so the type must match the
                // one getRankList saved for that board.
                List<RoomRankBean> rankListBeans = new Gson().fromJson(preferenceStr, new TypeToken<List<RoomRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    RoomRankBean rankBean = rankListBeans.get(i);
                    // Indexes 0 to 2 go to the podium and the rest to rows. For example, a cached
                    // list of 5 yields 3 podium avatars and 2 rows.
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        // Only ids and avatars are restored here. Podium names, levels and scores
                        // are left as they were.
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);
                                break;
                            case 1:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                break;
                            case 2:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                break;
                        }
                    }
                }
            } else if (rankTop.equals("wealth")) {
                List<WealthRankBean> rankListBeans = new Gson().fromJson(preferenceStr, new TypeToken<List<WealthRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    WealthRankBean rankBean = rankListBeans.get(i);
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);
                                break;
                            case 1:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                break;
                            case 2:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                break;
                        }
                    }
                }
            } else if (rankTop.equals("charm")) {
                List<CharmRankBean> rankListBeans = new Gson().fromJson(preferenceStr, new TypeToken<List<CharmRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    CharmRankBean rankBean = rankListBeans.get(i);
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        rankWinBeans.add(rankBean.getId());
                        switch (i) {
                            case 0:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_jin);
                                break;
                            case 1:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_yin);
                                break;
                            case 2:
                                GlideUtils.getGlideUtils().glideLoadToCircleImg(rankBean.getAvatar(), rank_tong);
                                break;


                        }
                    }
                }
            } else if (rankTop.equals("lucky")) {
                List<LuckyRankBean> rankListBeans = new Gson().fromJson(preferenceStr, new TypeToken<List<LuckyRankBean>>() {
                }.getType());
                for (int i = 0; i < rankListBeans.size(); i++) {
                    LuckyRankBean rankBean = rankListBeans.get(i);
                    if (i > 2) {
                        rankBeans.add(rankBean);
                    } else {
                        // Lucky entries keep the user's id and avatar inside user_info rather than
                        // on the entry itself.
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
        // rankBean is replaced only when a summary is cached; otherwise the previous value stays
        // and initBottomData shows it.
        if (EmptyUtils.isNotEmpty(rankStr)) {
            rankBean = new Gson().fromJson(rankStr, RankBean.class);
        }
        // showRank updates the placeholder, the strip and the adapter from the rebuilt lists.
        showRank();
        // The avatar and name come from whatever userBean holds at this point, which may still be
        // the preference copy.
        if (EmptyUtils.isNotEmpty(userBean)) {
            GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
            userName.setText(userBean.getName());
        }
    }

    @OnClick({R.id.luckyRank, R.id.charmRank, R.id.wealthRank, R.id.roomRank,
            R.id.dayRank, R.id.weekRank, R.id.allRank, R.id.rank_yin_title,
            R.id.rank_jin_title, R.id.rank_tong_title, R.id.back})
    public void onViewClicked(View view) {
        // The period tabs map to 1 = day, 2 = week and 3 = total in initBottom(int). The board
        // tabs map to the position indexes used by initTopRank.
        switch (view.getId()) {
            case R.id.dayRank:
                initBottom(1);
                break;
            case R.id.weekRank:
                initBottom(2);
                break;
            case R.id.allRank:
                initBottom(3);
                break;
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
            // The podium ids are read by index, so a podium profile opens only when the current
            // board has filled that slot.
            case R.id.rank_jin_title:
                if (rankWinBeans.size() > 0) {
                    startActivity(new Intent(context, UserDetailActivity.class).
                            putExtra("userId", rankWinBeans.get(0)));
                }
                break;
            case R.id.rank_yin_title:
                if (rankWinBeans.size() > 1) {
                    startActivity(new Intent(context, UserDetailActivity.class).
                            putExtra("userId", rankWinBeans.get(1)));
                }
                break;
            case R.id.rank_tong_title:
                if (rankWinBeans.size() > 2) {
                    startActivity(new Intent(context, UserDetailActivity.class).
                            putExtra("userId", rankWinBeans.get(2)));
                }
                break;
        }
    }

    /**
     * Called after getUserInfo succeeds. It redraws the strip's avatar and name, then its rank,
     * score and level.
     */
    private void initUserData() {
        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), userImg);
        userName.setText(userBean.getName());
        initBottomData();
    }

    /**
     * Takes the newly chosen board index, because initTopRank calls it before the position field
     * is updated.
     */
    private void initBottomUI(int position) {
        // The lucky board (0) hides the day, week and total tabs and their underlines.
        if (position == 0) {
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
            // All three tabs are reset to white first, so only the tab matching the kept
            // rankBottom gets the highlight color and underline.
            dayRank.setTextColor(getResources().getColor(R.color.white));
            weekRank.setTextColor(getResources().getColor(R.color.white));
            allRank.setTextColor(getResources().getColor(R.color.white));
            switch (rankBottom) {
                case "day":
                    dayRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    dayRankLine.setVisibility(View.VISIBLE);
                    break;
                case "week":
                    weekRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    weekRankLine.setVisibility(View.VISIBLE);
                    break;
                case "total":
                    allRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                    allRankLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Each time the fragment becomes visible again while the lucky board is selected, that board
     * is refetched from page 0. The other boards keep what they show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (rankTop.equals("lucky")) {
                page = 0;
                isCanLoad = true;
                loadMore = false;
                getRankList(rankTop, rankBottom);
            }
        }
    }

    /**
     * Switches the period. It resets paging, stops the spinner, moves the highlight, sets
     * rankBottom and refetches the current board.
     */
    private void initBottom(int position) {
        page = 0;
        isCanLoad = true;
        loadMore = false;
        // Stops any pull-to-refresh spinner, since the list is about to be replaced.
        refresh();
        dayRank.setTextColor(getResources().getColor(R.color.white));
        weekRank.setTextColor(getResources().getColor(R.color.white));
        allRank.setTextColor(getResources().getColor(R.color.white));
        // The underlines are set to INVISIBLE rather than GONE, so they keep their space and the
        // tab row does not shift.
        dayRankLine.setVisibility(View.INVISIBLE);
        weekRankLine.setVisibility(View.INVISIBLE);
        allRankLine.setVisibility(View.INVISIBLE);
        // A position outside 1 to 3 leaves rankBottom unchanged, and the same list is fetched
        // again.
        switch (position) {
            case 1:
                rankBottom = "day";
                dayRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                weekRank.setBackground(null);
                allRank.setBackground(null);
                dayRankLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                rankBottom = "week";
                weekRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                dayRank.setBackground(null);
                allRank.setBackground(null);
                weekRankLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                rankBottom = "total";
                allRank.setTextColor(getResources().getColor(R.color.rank_week_text_color));
                dayRank.setBackground(null);
                weekRank.setBackground(null);
                allRankLine.setVisibility(View.VISIBLE);
                break;
        }
        getRankList(rankTop, rankBottom);
    }

    /**
     * Requests one page of the given board and period. The parameters are captured here and
     * compared with the fields again when the reply arrives.
     */
    private void getRankList(String rankTop, String rankBottom) {
        // Page size. A reply shorter than this marks the last page.
        int takeNum = 20;
        // The offset is page * takeNum. For example, page 2 asks for 20 entries starting at 40.
        APIRequest.getRequestInterface()
                .getRankList2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                        , rankTop, rankBottom, page * takeNum, takeNum, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JSONObject> jsonObjectResponse) {
                        // The view may have been unbound while the request ran, so the reply is
                        // dropped before any view is touched.
                        if (isDestroy) {
                            return;
                        }
                        try {
                            // The spinner stops even when the reply is then dropped as stale.
                            refresh();
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JSONObject body = jsonObjectResponse.body();
                            if (body != null) {
                                Object data = body.get("data");
                                // Drops replies for a board or period that is no longer selected.
                                // For example, if wealth/day was requested and the user then
                                // tapped week, the day reply is ignored so it cannot overwrite the
                                // week list.
                                if (!RankFragment.this.rankTop.equals(rankTop) || !RankFragment.this.rankBottom.equals(rankBottom)) {
                                    LogUtils.Loge("点击太快了...........   ");
                                    return;
                                }
                                // A first-page load replaces everything, while a later page
                                // appends to the rows already shown.
                                if (!loadMore) {
                                    rankBeans.clear();
                                    rankWinBeans.clear();
                                    rankPodiumBeans.clear();
                                }
                                // When "data" is an ArrayList, its entries are read as lucky
                                // entries. Otherwise "data" is read as an object holding a ranking
                                // summary and a "rankings" array.
                                if (data instanceof ArrayList) {
                                    List<Object> luckyList = (List<Object>) data;
                                    // For example, 13 entries is fewer than 20, so there is
                                    // nothing more to load; exactly 20 keeps paging open.
                                    if (luckyList.size() < takeNum) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    for (int i = 0; i < luckyList.size(); i++) {
                                        Object o = luckyList.get(i);
                                        // Each element is wrapped as a map in a fastjson
                                        // JSONObject so that toJavaObject can bind it to the bean.
                                        JSONObject json = new JSONObject((Map) o);
                                        LuckyRankBean rankListBeans = com.alibaba.fastjson.JSONObject.toJavaObject(json,
                                                LuckyRankBean.class);
                                        // On a first page the first three entries go to the
                                        // podium: their ids go into rankWinBeans and their avatars
                                        // into the gold, silver and bronze images. All other
                                        // entries go to the adapter list.
                                        if (page > 0 || i > 2) {
                                            rankBeans.add(rankListBeans);
                                        } else {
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
                                    // The object form carries the viewer's own ranking fields next
                                    // to "rankings", and these become rankBean.
                                    JSONObject json = new JSONObject((Map) body.get("data"));
                                    rankBean = JSONObject.toJavaObject(json, RankBean.class);
                                    // The summary is cached under "<top>_<bottom>_rank", the key
                                    // showCacheRank reads back.
                                    CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom + "_rank", new Gson().toJson(rankBean));
                                    JSONArray rankingArray = json.getJSONArray("rankings");
                                    if (rankingArray.size() < takeNum) {
                                        isCanLoad = false;
                                        // The same can-load flag is also stored in Hawk under
                                        // "is_canload".
                                        Hawk.put("is_canload", false);
                                    } else {
                                        isCanLoad = true;
                                        Hawk.put("is_canload", true);
                                    }
                                    // All three podium blocks are hidden on a first page, then
                                    // revealed below only for the places actually present.
                                    if (page == 0) {
                                        win_tree_message.setVisibility(View.INVISIBLE);
                                        win_two_message.setVisibility(View.INVISIBLE);
                                        win_first_message.setVisibility(View.INVISIBLE);
                                    }
                                    for (int i = 0; i < rankingArray.size(); i++) {
                                        Object o = rankingArray.get(i);
                                        JSONObject dataBean = new JSONObject((Map) o);
                                        if ("room".equals(rankTop)) {
                                            roomRankBean = com.alibaba.fastjson.JSONObject.toJavaObject(dataBean,
                                                    RoomRankBean.class);
                                            // Room boards use the same split as lucky: page 0
                                            // entries 0 to 2 go to the podium, and every other
                                            // entry goes to the rows.
                                            if (page > 0 || i > 2) {
                                                rankBeans.add(roomRankBean);
                                            } else {
                                                rankWinBeans.add(roomRankBean.getId());
                                                rankPodiumBeans.add(roomRankBean);
                                                switch (i) {

                                                    case 0:
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_jin);
                                                        break;
                                                    case 1:
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_yin);
                                                        break;
                                                    case 2:
                                                        GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankBean.getAvatar(), rank_tong);
                                                        break;
                                                }
                                            }
                                        } else if ("wealth".equals(rankTop)) {
                                            wealthRankBean = com.alibaba.fastjson.JSONObject.toJavaObject(dataBean,
                                                    WealthRankBean.class);
                                            // Only the first page feeds the podium; every entry of
                                            // a later page goes straight into the rows.
                                            if (page == 0) {
                                                if (i > 2) {
                                                    rankBeans.add(wealthRankBean);
                                                } else {
                                                    rankWinBeans.add(wealthRankBean.getId());
                                                    rankPodiumBeans.add(wealthRankBean);
                                                    switch (i) {
                                                        case 0: {
                                                            // Visibility is cumulative: place 0 shows one block,
                                                            // place 1 shows two and place 2 shows three. A board
                                                            // with two entries therefore leaves the third block
                                                            // hidden.
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            // The level badge loads only when the entry has a
                                                            // profile; otherwise the image keeps whatever it
                                                            // last showed.
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().
                                                                        getCurrent_wealth_class(), win_first_Level);
                                                            }
                                                            // The score is masked as "****" unless the stored
                                                            // flags mark the viewer as manager or observer, or
                                                            // the stored "entry_user_id" equals this entry's id.
                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != wealthRankBean.getId()) {
                                                                myRankCount1.setText("财富值:****");
                                                            } else {
                                                                myRankCount1.setText("财富值:" + wealthRankBean.getScore());
                                                            }
                                                            win_first_Name.setText(wealthRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        }
                                                        case 1: {
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().
                                                                        getCurrent_wealth_class(), win_second_Level);
                                                            }
                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != wealthRankBean.getId()) {
                                                                myRankCount2.setText("财富值:****");
                                                            } else {
                                                                myRankCount2.setText("财富值:" + wealthRankBean.getScore());
                                                            }
                                                            win_second_Name.setText(wealthRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        }
                                                        case 2: {
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().
                                                                        getCurrent_wealth_class(), win_three_Level);
                                                            }
                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != wealthRankBean.getId()) {
                                                                myRankCount3.setText("财富值:****");
                                                            } else {
                                                                myRankCount3.setText("财富值:" + wealthRankBean.getScore());
                                                            }
                                                            win_three_Name.setText(wealthRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_tong);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                rankBeans.add(wealthRankBean);
                                            }
                                        } else {
                                            charmRankBean = com.alibaba.fastjson.JSONObject.toJavaObject(dataBean,
                                                    CharmRankBean.class);
                                            if (page == 0) {
                                                if (i > 2) {
                                                    rankBeans.add(charmRankBean);
                                                } else {
                                                    rankWinBeans.add(charmRankBean.getId());
                                                    rankPodiumBeans.add(charmRankBean);
                                                    // The three blocks are hidden before the switch,
                                                    // then the case reveals blocks up to its own place,
                                                    // the same cumulative rule as the wealth board.
                                                    win_tree_message.setVisibility(View.INVISIBLE);
                                                    win_two_message.setVisibility(View.INVISIBLE);
                                                    win_first_message.setVisibility(View.INVISIBLE);
                                                    switch (i) {
                                                        case 0: {
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                // The charm badge takes both the charm class and the
                                                                // entry's gender.
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(),charmRankBean.getGender(),win_first_Level);
                                                            }
                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != charmRankBean.getId()) {
                                                                myRankCount1.setText("魅力值:****");
                                                            } else {
                                                                myRankCount1.setText("魅力值:" + charmRankBean.getScore());
                                                            }
                                                            win_first_Name.setText(charmRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        }
                                                        case 1: {
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(),charmRankBean.getGender(),win_second_Level);
                                                            }

                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != charmRankBean.getId()) {
                                                                myRankCount2.setText("魅力值:****");
                                                            } else {
                                                                myRankCount2.setText("魅力值:" + charmRankBean.getScore());
                                                            }
                                                            win_second_Name.setText(charmRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        }
                                                        case 2: {
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            if (charmRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(),charmRankBean.getGender(),win_three_Level);
                                                            }
                                                            if (!Hawk.get("is_manager", false) && !Hawk.get("is_observe", false)
                                                                    && Hawk.get("entry_user_id", 0) != charmRankBean.getId()) {
                                                                myRankCount3.setText("魅力值:****");
                                                            } else {
                                                                myRankCount3.setText("魅力值:" + charmRankBean.getScore());
                                                            }
                                                            win_three_Name.setText(charmRankBean.getName());
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_tong);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                rankBeans.add(charmRankBean);
                                            }
                                        }
                                    }
                                }
                                // The list is cached under "<top>_<bottom>", e.g. "charm_week". The
                                // podium entries come first, so showCacheRank puts them back on the
                                // podium and the rest in the list.
                                List<Object> cacheBeans = new ArrayList<>(rankPodiumBeans);
                                // On later pages rankPodiumBeans is not cleared, so the cache
                                // always holds the full list loaded so far, podium included.
                                cacheBeans.addAll(rankBeans);
                                CacheUtils.getCacheUtils().savePreferencesStr(rankTop
                                        + "_" + rankBottom, new Gson().toJson(cacheBeans));
                                // Redraws the placeholder, strip and adapter only after the lists
                                // and cache are complete.
                                showRank();
                            } else {
                                // A response without a body is shown as a toast, using the
                                // server's error text when an error body exists.
                                if (responseBody != null) {
                                    String str = HttPErrorUtils.getHttpErrorStr(responseBody.string());
                                    ToastUtils.ToastShow(str);
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure, a first-page load shows the cached board instead; a next-page
                    // load gives the page back so scrolling can retry.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroy) {
                            return;
                        }
                        if (!loadMore) {
                            showCacheRank();
                        } else {
                            // Undoes the page++ in the scroll listener. For example, a failed page
                            // 2 returns the index to 1 and reopens the gate.
                            page--;
                            isCanLoad = true;
                        }
                        // Stops any spinner after either failure path.
                        refresh();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Shows the rows or the empty placeholder, then refreshes the strip and the adapter.
     */
    private void showRank() {
        if (rankBeans.size() != 0) {
            noGift.setVisibility(View.INVISIBLE);
            noGiftImg.setVisibility(View.INVISIBLE);
            // The title above the list shows only when there are more than three rows. With one to
            // three rows it is GONE.
            rank_title.setVisibility(rankBeans.size() > 3 ? View.VISIBLE : View.GONE);
        } else {
            rank_title.setVisibility(View.GONE);
            noGift.setVisibility(View.VISIBLE);
            // The empty state uses the launcher icon as its image.
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
            noGiftImg.setVisibility(View.VISIBLE);
        }
        // The strip is refreshed before notifying the adapter, using rankBean and userBean as they
        // stand now.
        initBottomData();
        rankAdapter.notifyDataSetChanged();

    }

    /**
     * Tapping a user row opens that user's profile, passing the id as the "userId" extra.
     */
    private RankAdapter.OnRankItemClickListener onClickListener = new RankAdapter.OnRankItemClickListener() {

        @Override
        public void onclick(int id) {
            startActivity(new Intent(context, UserDetailActivity.class).
                    putExtra("userId", id));
        }

        @Override
        public void onclick(FriendListBean.OnlineRoomBean roomId) {

        }
    };

    /**
     * Unbinds the ButterKnife views and raises isDestroy, so pending callbacks that return early
     * never touch released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isDestroy = true;
    }


    /**
     * Switches the board. It redraws the tab styles, stores the new position and refetches with
     * the current period.
     */
    private void initTopRank(int position) {
        // The period tabs are laid out for the new board index before the position field changes.
        initBottomUI(position);
        refresh();
        page = 0;
        isCanLoad = true;
        loadMore = false;
        this.position = position;
        // The label-only initBottomUI reads the position field, so it must run after the
        // assignment above.
        initBottomUI();
        if (position == 0) {
            rankBottomCons.setVisibility(View.VISIBLE);
        } else {
            rankBottomCons.setVisibility(View.VISIBLE);
        }
        // Every board tab is reset to its unselected look before the switch highlights the chosen
        // one.
        luckyRank.setBackground(null);
        luckyRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        wealthRank.setBackground(getResources().getDrawable(R.drawable.rank_weath_select));
        wealthRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        charmRank.setBackground(getResources().getDrawable(R.drawable.rank_select));
        charmRank.setTextColor(getResources().getColor(R.color.black));
        roomRank.setBackground(null);
        roomRank.setTextColor(getResources().getColor(R.color.rank_text_color));
        // Each case also sets rankTop, the key sent to the server and used in the cache keys.
        switch (position) {
            case 0:
                rankTop = "lucky";
                luckyRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                luckyRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 1:
                rankTop = "charm";
                charmRank.setBackground(getResources().getDrawable(R.drawable.rank_charm_selected));
                break;
            case 2:
                rankTop = "wealth";
                wealthRank.setBackground(getResources().getDrawable(R.drawable.rank_weath_selected));
                break;
            case 3:
                rankTop = "room";
                roomRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                roomRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;

        }
        // rankBottom keeps the last chosen period, so switching boards shows the same period on
        // the new board.
        getRankList(rankTop, rankBottom);
    }

    /**
     * Fills the strip's rank, score or id and the level badge for the current board. The lucky
     * board (0) has no case and leaves the strip unchanged.
     */
    private void initBottomData() {
        switch (position) {
            case 1:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    // A ranking of 0 is shown as "100+". Any other value is shown as is, so 7
                    // becomes "7".
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                    // On the charm board the userId view shows the viewer's score rather than an
                    // id.
                    userId.setText(String.valueOf(rankBean.getScore()));
                }
                ViewGroup.LayoutParams layoutParams = userLevel.getLayoutParams();
                // The level badge is set to 20dp high, converted to pixels.
                layoutParams.height = ScreenUtil.dip2px(20);
                userLevel.setLayoutParams(layoutParams);
                // With no user loaded, the count is cleared and the level-0 charm badge is shown
                // for gender "F".
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToCharm(0,"F", userLevel);
                    return;
                }
                // The badge comes from the user's charm class and gender, which are read through
                // getProfile().
                GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().
                        getCurrent_charm_class(),userBean.getGender(), userLevel);
                break;
            case 2:
                // The wealth board follows the same steps as charm, using the wealth class for the
                // badge.
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                    userId.setText(String.valueOf(rankBean.getScore()));
                    userId.setText(String.valueOf(rankBean.getScore()));
                }
                ViewGroup.LayoutParams layoutParams2 = userLevel.getLayoutParams();
                layoutParams2.height = ScreenUtil.dip2px(20);
                userLevel.setLayoutParams(layoutParams2);
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToWealth(0, userLevel);
                    return;
                }
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().
                        getCurrent_wealth_class(), userLevel);
                break;
            // On the room board the strip shows the viewer's place and an id, not a score.
            case 3:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : "" + rankBean.getRanking());
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    // With no user loaded, the id shows "0".
                    userId.setText("0");
                    return;
                }
                // The profile's cute_id is shown when present; otherwise the account id is used.
                if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                    userId.setText(String.valueOf(userBean.getProfile().getCute_id()));
                } else {
                    userId.setText(String.valueOf(userBean.getId()));
                }
                break;
        }
    }

    /**
     * Sets the strip label for the current board and shows the level badge only for charm and
     * wealth. The lucky board (0) leaves both unchanged.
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
                // The room board has no level badge, so the image is removed from the layout.
                userLevel.setVisibility(View.GONE);
                userIdTv.setText("ID·");
                break;

        }
    }
}
