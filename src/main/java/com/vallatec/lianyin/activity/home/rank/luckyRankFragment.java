/*
 * Drives a ranking screen with four boards (lucky, charm, wealth, room) and, for the last three,
 * day/week/total periods, keeping the selected pair in rankTop and rankBottom. Every tab switch,
 * pull-to-refresh, return to view or scroll to the bottom resets or advances the paging state and
 * calls getRankList. getRankList fetches 20 entries per page, drops responses whose board or
 * period no longer match, fills the shared rankBeans list that RankAdapter renders, and caches
 * both the list and the user's own standing in preferences under keys built from the pair.
 * showCacheRank paints those cached values at startup and when a first-page fetch fails, while a
 * bottom bar shows the signed-in user's avatar, name, rank and score from getUserInfo and the
 * latest RankBean. Requests are collected in one CompositeDisposable, and isDestroy stops
 * callbacks from touching views once the view is gone.
 */
package com.vallatec.lianyin.activity.home.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class luckyRankFragment extends Fragment {
    @BindView(R.id.dayRank)
    TextView dayRank;
    @BindView(R.id.weekRank)
    TextView weekRank;
    @BindView(R.id.allRank)
    TextView allRank;
    @BindView(R.id.rankList)
    RecyclerView rankList;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.luckyRank)
    TextView luckyRank;
    @BindView(R.id.wealthRank)
    TextView wealthRank;
    @BindView(R.id.charmRank)
    TextView charmRank;
    @BindView(R.id.roomRank)
    TextView roomRank;
    @BindView(R.id.rank_bottom)
    ConstraintLayout rankBottomCons;
    @BindView(R.id.dayRankLine)
    TextView dayRankLine;
    @BindView(R.id.allRankLine)
    TextView allRankLine;
    @BindView(R.id.weekRankLine)
    TextView weekRankLine;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    private View view;
    private Unbinder unbinder;
    /**
     * Selected board: "lucky", "charm", "wealth" or "room". It forms the first half of the request
     * and of the cache keys, and in-flight responses are compared against it to discard stale
     * ones.
     */
    private String rankTop = "lucky";
    /**
     * Selected period: "day", "week" or "total", set by initBottom(int). The lucky board hides the
     * period tabs but still sends this value with its request.
     */
    private String rankBottom = "day";
    /**
     * The same list object is handed to RankAdapter in init, so it is cleared and refilled in
     * place rather than replaced. It holds LuckyRankBean, CharmRankBean, WealthRankBean or
     * RoomRankBean entries depending on rankTop.
     */
    private List<Object> rankBeans;
    private RankAdapter rankAdapter;
    private Context context;
    private TextView userName;
    private TextView userIdTv;
    private TextView userId;
    private TextView myRankCount;
    private TextView myRank;
    private ImageView userImg;
    private ImageView userLevel;
    private UserBean userBean;
    /**
     * Board index copied by initTopRank (0 lucky, 1 charm, 2 wealth, 3 room). initBottomData and
     * initBottomUI() read it to choose what the bottom bar shows. It starts at 1 until a board is
     * selected through initTopRank.
     */
    private int position = 1;
    private RoomRankBean roomRankBean;
    private WealthRankBean wealthRankBean;
    private CharmRankBean charmRankBean;
    /**
     * True only for a scroll-triggered page, so its results are appended and a failure steps page
     * back instead of reloading the cache.
     */
    private boolean loadMore = false;
    /**
     * Cleared when a page returns fewer than 20 entries, which stops further scroll loads until a
     * reset sets it true again.
     */
    private boolean isCanLoad = true;
    /**
     * Zero-based page index; the request offset is page * 20.
     */
    private int page = 0;
    /**
     * The user's own standing on the current board and period, read from an object-shaped response
     * or the "_rank" cache entry, and written into the bottom bar by initBottomData.
     */
    private RankBean rankBean;
    /**
     * Set in onDestroyView; response handlers return early when it is true because the bound views
     * have been unbound by then.
     */
    private boolean isDestroy = false;
    /**
     * Collects each request subscription so onDestroyView can cancel those still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();



    /**
     * Clicking a ranked user opens their detail page with the id passed as the "userId" extra; the
     * overload carrying an online room has an empty body.
     */
    private RankAdapter.OnRankItemClickListener onClickListener = new RankAdapter.OnRankItemClickListener() {
        @Override
        public void onclick(int userId) {
            startActivity(new Intent(context, UserDetailActivity.class).putExtra("userId", userId));
        }

        @Override
        public void onclick(FriendListBean.OnlineRoomBean onlineRoomBean) {

        }

    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank_lucky, container, false);
        // Views must be bound before init, which configures rankList and swipeLy.
        unbinder = ButterKnife.bind(this, view);
        isDestroy = false;
        context = getContext();
        // init starts the list and user-info requests, but their results are delivered through the
        // main-thread scheduler, so they arrive after this method returns and after initBottom has
        // looked up the bottom-bar views they write to.
        init();
        initTop();
        initBottom();
        // Paints the cached list for the default lucky/day pair so the screen has content while
        // the first request is running; it also needs the views found by initBottom.
        showCacheRank();
        return view;
    }

    //切换到幸运榜
    public void showLuckyRank() {
        // Public entry for the host to select the lucky board, the same as tapping its tab.
        initTopRank(0);
    }

    private void initTop() {
    }

    /**
     * Looks up the bottom-bar views by id, since they are not bound through annotations; this must
     * run before anything writes the user's data into them.
     */
    private void initBottom() {
        userName = view.findViewById(R.id.userName);
        userIdTv = view.findViewById(R.id.userIdTv);
        userId = view.findViewById(R.id.userId);
        myRankCount = view.findViewById(R.id.myRankCount);
        myRank = view.findViewById(R.id.myRank);
        userImg = view.findViewById(R.id.userImg);
        userLevel = view.findViewById(R.id.userLevel);
    }

    private void init() {
        rankBeans = new ArrayList<>();
        // The adapter shares rankBeans, so later in-place changes followed by notifyDataSetChanged
        // update the list.
        rankAdapter = new RankAdapter(context, rankBeans);
        rankAdapter.setOnClickListener(onClickListener);
        rankList.setAdapter(rankAdapter);
        // First fetch for the default lucky/day pair at page 0.
        getRankList(rankTop, rankBottom);
        getUserInfo();
        // A one-span grid lays items out as a single vertical column.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, OrientationHelper.VERTICAL, false);
        rankList.setLayoutManager(mLayoutManager);
        // Reads the stored user right away; the getUserInfo result, delivered later, replaces it.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        // Pull-to-refresh restarts paging at page 0 with loadMore off, so the response replaces
        // the list instead of appending.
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
                // Loads the next page only when scrolling has stopped, the list cannot move
                // further down, and the previous page was full.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean b = recyclerView.canScrollVertically(1);
                    if (!b && isCanLoad) {
                        // Example: after page 0 returned 20 entries, reaching the bottom sets page
                        // to 1, so the request asks for offset 20 and count 20, and the results
                        // are appended.
                        page++;
                        loadMore = true;
                        getRankList(rankTop, rankBottom);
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
     * Stops the pull-to-refresh spinner if it is showing. It is called on responses, on errors and
     * on board or period switches so the spinner does not outlive a reload.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * Fetches the signed-in user's profile with the stored token and user id. On success it posts
     * the user on EventBus under "CHAT_ACTION_SHOW_HIDE", stores it as JSON under "USERINFO", and
     * repaints the bottom bar.
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface()
                .getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // Retrofit leaves body() null for a non-2xx response; the server's
                            // message is then read from errorBody and shown as a toast, or a
                            // generic network error toast is shown when neither is present.
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(data, UserBean.class);
                                MessageEvent<UserBean> messageEvent = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE", userBean);
                                EventBus.getDefault().post(messageEvent);
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                                initUserData();
                            } else {
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // Reading errorBody as a string can throw IOException; it is only
                            // logged.
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Restores the list and the user's own standing saved by getRankList under "<board>_<period>"
     * and "<board>_<period>_rank", for example "wealth_week" and "wealth_week_rank". The cached
     * JSON is parsed into the bean type matching rankTop, so the adapter sees the same types as
     * after a live load.
     */
    private void showCacheRank() {
        // Cleared first, so an empty cache entry leaves an empty list and showRank shows the
        // placeholder.
        rankBeans.clear();
        String rankList = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom);
        String myRank = CacheUtils.getCacheUtils().getPreferencesStr(rankTop + "_" + rankBottom + "_rank");
        if (EmptyUtils.isNotEmpty(rankList)) {
            if ("room".equals(rankTop)) {
                rankBeans.addAll((Collection) new Gson().fromJson(rankList, new TypeToken<List<RoomRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("wealth")) {
                rankBeans.addAll((Collection) new Gson().fromJson(rankList, new TypeToken<List<WealthRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("charm")) {
                rankBeans.addAll((Collection) new Gson().fromJson(rankList, new TypeToken<List<CharmRankBean>>() {
                }.getType()));
            } else if (rankTop.equals("lucky")) {
                rankBeans.addAll((Collection) new Gson().fromJson(rankList, new TypeToken<List<LuckyRankBean>>() {
                }.getType()));
            }
        }
        // The own-rank entry is applied only when present; otherwise rankBean keeps its current
        // value.
        if (EmptyUtils.isNotEmpty(myRank)) {
            rankBean = new Gson().fromJson(myRank, RankBean.class);
        }
        showRank();
        // Fills the avatar and name from whichever user is loaded so far, which is why initBottom
        // must run before this method.
        if (EmptyUtils.isNotEmpty(userBean)) {
            GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), userImg);
            userName.setText(userBean.getName());
        }
    }

    /**
     * Maps each tab to an index: board tabs go to initTopRank (lucky 0, charm 1, wealth 2, room 3)
     * and period tabs go to initBottom (day 1, week 2, total 3).
     */
    @OnClick({R.id.luckyRank, R.id.charmRank, R.id.wealthRank, R.id.allRank, R.id.roomRank, R.id.weekRank, R.id.dayRank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.luckyRank:
                initTopRank(0);
                break;
            case R.id.wealthRank:
                initTopRank(2);
                break;
            case R.id.charmRank:
                initTopRank(1);
                break;
            case R.id.roomRank:
                initTopRank(3);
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
     * Paints the avatar and name from the freshly loaded user, then refreshes the rank and score
     * fields for the current board.
     */
    private void initUserData() {
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), userImg);
        userName.setText(userBean.getName());
        initBottomData();
    }


    /**
     * 底部榜单状态处理
     */
    private void initBottomUI(int position) {
        // Index 0 is the lucky board, which has no period tabs, so the tabs and their underline
        // views are removed from layout.
        if (position == 0) {
            //不显示底部
            dayRank.setVisibility(View.GONE);
            weekRank.setVisibility(View.GONE);
            allRank.setVisibility(View.GONE);
            dayRankLine.setVisibility(View.GONE);
            weekRankLine.setVisibility(View.GONE);
            allRankLine.setVisibility(View.GONE);
        } else {
            // For other boards all three tabs are shown in the normal colour with hidden
            // underlines, then the tab matching the current rankBottom is highlighted, so
            // switching boards keeps the chosen period marked.
            dayRank.setVisibility(View.VISIBLE);
            weekRank.setVisibility(View.VISIBLE);
            allRank.setVisibility(View.VISIBLE);
            dayRankLine.setVisibility(View.INVISIBLE);
            weekRankLine.setVisibility(View.INVISIBLE);
            allRankLine.setVisibility(View.INVISIBLE);
            dayRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
            weekRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
            allRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
            //显示底部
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
     * When the fragment is shown again while the lucky board is selected, the first page is
     * reloaded; other boards keep what they already show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //当前页面被隐藏或者显示时调用，若被隐藏hidden为true，若显示hidden为false
        if (!hidden && rankTop.equals("lucky")) {
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getRankList(rankTop, rankBottom);
        }
    }

    /**
     * Handles a period tab: resets paging to a fresh first page, stops any spinner, moves the
     * highlight to the chosen tab and sets rankBottom to "day", "week" or "total" before fetching
     * with the current board.
     */
    private void initBottom(int position) {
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
        switch (position) {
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
        // rankBottom is updated before the request, so a response still in flight for the old
        // period fails the match check in getRankList and is dropped.
        getRankList(rankTop, rankBottom);
    }

    /**
     * Requests one page of the given board and period; the parameters are captured so the handler
     * can tell whether the screen has moved on before the response arrived.
     */
    private void getRankList(final String rankTop, final String rankBottom) {
        // Page size, used for both the offset and the last-page test.
        int count = 20;
        // The offset is page * count; for example page 3 asks for entries starting at 60, count
        // 20.
        APIRequest.getRequestInterface()
                .getRankList2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), rankTop, rankBottom, page * count, count, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JSONObject> jsonObjectResponse) {
                        // Views are unbound after onDestroyView, so a late response must not touch
                        // them.
                        if (isDestroy) return;
                        try {
                            // Runs before the stale check, so the spinner also stops when the
                            // response is then dropped.
                            refresh();
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JSONObject body = jsonObjectResponse.body();
                            if (body != null) {
                                Object data = body.get("data");
                                // The fields change on every tab tap while the arguments were
                                // captured at request time; a mismatch means the user switched
                                // board or period after this request left, so its data is
                                // discarded rather than mixed into the new list.
                                if (!luckyRankFragment.this.rankTop.equals(rankTop) || !luckyRankFragment.this.rankBottom.equals(rankBottom)) {
                                    LogUtils.Loge("点击太快了...........   ");
                                    return;
                                }
                                // A first page or refresh replaces the list; a scroll-loaded page
                                // is appended.
                                if (!loadMore) {
                                    rankBeans.clear();
                                }
                                // Two response shapes are handled: a bare array of entries, read
                                // as LuckyRankBean, or an object holding the user's own standing
                                // plus a "rankings" array.
                                if (data instanceof ArrayList) {
                                    List<Object> luckyList = (List<Object>) data;
                                    // Fewer than count entries marks the last page: 13 entries end
                                    // paging, while 20 leave it open.
                                    if (luckyList.size() < count) {
                                        isCanLoad = false;
                                    }
                                    for (Object datum : luckyList) {
                                        JSONObject dataBean = new JSONObject((Map) datum);
                                        rankBeans.add(JSONObject.toJavaObject(dataBean, LuckyRankBean.class));
                                    }
                                } else {
                                    JSONObject data1 = new JSONObject((Map) body.get("data"));
                                    rankBean = JSONObject.toJavaObject(data1, RankBean.class);
                                    // The own standing is cached under the "_rank" key so
                                    // showCacheRank can restore the bottom bar as well.
                                    CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom + "_rank", new Gson().toJson(rankBean));
                                    JSONArray rankings = data1.getJSONArray("rankings");
                                    if (rankings.size() < count) {
                                        isCanLoad = false;
                                    }
                                    for (Object datum : rankings) {
                                        JSONObject dataBean = new JSONObject((Map) datum);
                                        // The entry type follows the board: room and wealth have
                                        // their own beans, and any other board is read as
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
                                // The whole accumulated list, appended pages included, is cached
                                // under the board/period key, replacing the previous entry.
                                CacheUtils.getCacheUtils().savePreferencesStr(rankTop + "_" + rankBottom, new Gson().toJson(rankBeans));
                                // showRank toggles the empty placeholder, refreshes the bottom bar
                                // and notifies the adapter.
                                showRank();
                            } else {
                                // Same error handling as getUserInfo: the server message from
                                // errorBody, otherwise a generic toast.
                                if (responseBody != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // As in onNext, nothing is touched once the view is destroyed.
                        if (isDestroy) return;
                        // A failed first-page load falls back to the cached list for the current
                        // board and period. A failed scroll load keeps what is already shown and
                        // asks for the same page on the next scroll.
                        if (!loadMore)
                            showCacheRank();
                        else
                            page--;
                        // Stops the spinner when the failed request was a pull-to-refresh.
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示榜单数据
     */
    private void showRank() {
        // With entries, the no-data image and text are made invisible but keep their space; with
        // none, they are shown and the launcher icon is loaded into the image.
        if (rankBeans.size() != 0) {
            noGift.setVisibility(View.INVISIBLE);
            noGiftImg.setVisibility(View.INVISIBLE);
        } else {
            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
            noGift.setVisibility(View.VISIBLE);
            noGiftImg.setVisibility(View.VISIBLE);
        }
        // The bottom bar is refreshed here because rankBean may have changed together with the
        // list.
        initBottomData();
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels running requests; clear leaves the CompositeDisposable usable, so a recreated
        // view can add new subscriptions.
        disposables.clear();
        unbinder.unbind();
        // Set here so handlers that still run afterwards return early.
        isDestroy = true;
    }

    /**
     * Handles a board tab: 0 lucky, 1 charm, 2 wealth, 3 room.
     */
    private void initTopRank(int position) {
        // Sets the period tabs' visibility and highlight from the new index; it reads rankBottom,
        // not rankTop, so it can run before rankTop changes.
        initBottomUI(position);
        refresh();
        // Paging resets so the new board starts at page 0 and its first response replaces the
        // list.
        page = 0;
        isCanLoad = true;
        loadMore = false;
        this.position = position;
        // Relabels the score field for the new board as charm value, wealth value or ID; index 0
        // matches no case and leaves the label as it was.
        initBottomUI();
        // The lucky board hides the whole bottom bar, so the user's own rank is not shown for it.
        if (position == 0) {
            rankBottomCons.setVisibility(View.GONE);
        } else {
            rankBottomCons.setVisibility(View.VISIBLE);
        }
        // All board tabs return to the plain look before the selected one gets the bordered
        // background and pale text.
        luckyRank.setBackground(null);
        luckyRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        wealthRank.setBackground(null);
        wealthRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        charmRank.setBackground(null);
        charmRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        roomRank.setBackground(null);
        roomRank.setTextColor(getResources().getColor(R.color.color_text_rank_normal_color));
        switch (position) {
            case 0:
                rankTop = "lucky";
                luckyRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                luckyRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 1:
                rankTop = "charm";
                charmRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                charmRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 2:
                rankTop = "wealth";
                wealthRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                wealthRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
            case 3:
                rankTop = "room";
                roomRank.setBackground(getResources().getDrawable(R.drawable.border_rank_top_item_bg));
                roomRank.setTextColor(getResources().getColor(R.color.color_text_pale_color));
                break;
        }
        // rankTop was set above, so responses still pending for the previous board fail the match
        // check and are dropped.
        getRankList(rankTop, rankBottom);
    }

    /**
     * Writes the user's rank, score and level icon into the bottom bar for the current board
     * index; index 0 (lucky) matches no case and writes nothing.
     */
    private void initBottomData() {
        switch (this.position) {
            case 1:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    // A ranking of 0 is shown as "100+" and any other value as the number itself,
                    // so 7 becomes "7". The userId view holds the score here, under the
                    // charm-value label set by initBottomUI.
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                    userId.setText(String.valueOf(rankBean.getScore()));
                    myRankCount.setText("距上名:" + rankBean.getScore_behind());
                }
                // Without a loaded user the gap text is blanked and the charm icon is loaded for
                // class 0 with gender "F"; otherwise the user's current charm class and gender
                // choose the icon.
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToCharm(0, "F", userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), userLevel);
                }
                break;
            // Wealth board: the same rank and score fields, with the wealth class icon, class 0
            // when no user is loaded.
            case 2:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                    userId.setText(String.valueOf(rankBean.getScore()));
                    userId.setText(String.valueOf(rankBean.getScore()));
                    myRankCount.setText("距上名:" + rankBean.getScore_behind());
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    GlideUtils.getGlideUtils().glideLoadToWealth(0, userLevel);
                } else {
                    GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
                }
                break;
            // Room board: no score is shown; the userId view holds the user's cute_id when set,
            // else the numeric user id, or "0" without a user.
            case 3:
                if (!EmptyUtils.isEmpty(rankBean)) {
                    myRank.setText(rankBean.getRanking() == 0 ? "100+" : rankBean.getRanking() + "");
                    myRankCount.setText("距上名:" + rankBean.getScore_behind());
                }
                if (EmptyUtils.isEmpty(userBean)) {
                    myRankCount.setText("");
                    userId.setText("0");
                } else {
                    if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id()))
                        userId.setText(String.valueOf(userBean.getProfile().getCute_id()));
                    else
                        userId.setText(String.valueOf(userBean.getId()));

                }
                break;
        }
    }

    /**
     * Sets the label in front of the bottom-bar value and whether the level icon shows: room shows
     * an ID without an icon, while charm and wealth show their value with one.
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

        }
    }

}
