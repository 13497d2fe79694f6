/*
 * Shows a room's contribution ranking in a popup that covers 70% of the screen height, with a
 * charm or wealth board and a day, week or total period. The Builder inflates the layout, wires
 * the tabs and scrolling, and sends its first request while it is still being constructed. build()
 * then wraps that same layout in a PopupWindow, and each showAtLocation fetches page zero again.
 * Every response either rebuilds or extends the rankBeans list behind RoomRankAdapter, and a
 * first-page response also fills a three-seat podium. Selection, paging and podium ids live in
 * Builder fields that the view listeners and the main-thread network callbacks both read and
 * write.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.RoomRankAdapter;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.StickyScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Owns only the PopupWindow. All views, list state and requests belong to the Builder it keeps, so
 * showing and dismissal are forwarded to that Builder's state.
 */
public class ContributionPopupWindow {
    private PopupWindow mPopupWindow;//弹出窗口本身
    /**
     * Kept so the dismiss listener can cancel pending requests and showAtLocation can trigger a
     * reload.
     */
    private Builder mBuilder;

    /**
     * Private, so instances come only from Builder.build(). The window reuses the layout the
     * Builder already inflated, so the views the Builder updates are the ones on screen.
     */
    private ContributionPopupWindow(Builder b) {
        mBuilder = b;
        //初始化popwindow的值
        View mPopupLayout = b.mPopupLayout;
        // Width -1 is MATCH_PARENT. Height is 70% of the display height, so a 2000-pixel display
        // gives a 1400-pixel popup, and the int cast drops any fraction. The last argument makes
        // the window focusable.
        mPopupWindow = new PopupWindow(
                mPopupLayout,
                -1,
                (int) (BaseUtils.getDisplayHeight() * 0.7),
                true);
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(() -> {//当弹出框消失后告诉回调监听
            // clear() disposes every rank request still in flight, so no late response writes into
            // the hidden views. It also leaves the CompositeDisposable usable, so requests started
            // after the next show can still be added to it.
            mBuilder.rankDisposables.clear();
            // Runs on every dismissal of the window, including one caused by an outside touch. The
            // null check is needed because setShareListener is optional.
            if (mBuilder.shareListener != null) {
                mBuilder.shareListener.shareCancel();
            }
        });

        mPopupWindow.update();
    }

    /**
     * Guarded, so calling it on a window that is not showing does nothing. A real dismissal fires
     * the dismiss listener set in the constructor.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    //展示框样式
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Shows the window first, then reloads page zero of the current board and period. Each
        // opening therefore resets paging and replaces whatever the constructor-time request or an
        // earlier session loaded.
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        mBuilder.getRankListRefresh();
    }

    /**
     * Holds every view of the ranking layout and all paging and selection state. Its constructor
     * already sends the first request, before build() or setShareListener can run, so every
     * response path checks shareListener for null before using it.
     */
    public static class Builder {
        private Context context;//上下文

        private ShareListener shareListener;//回调接口
        private View mPopupLayout;
        private TextView dayRank;
        private TextView weekRank;
        private TextView allRank;
        private TextView dayRankLine;
        private TextView weekRankLine;
        private TextView allRankLine;
        private TextView charmRank;
        private TextView wealthRank;
        StickyScrollView nest;
        RecyclerView rankList;
        ImageView noGiftImg;

        private TextView rank_title;
        ImageView room_rank_close;

        /**
         * Backing list shared with RoomRankAdapter; it holds WealthRankBean or CharmRankBean
         * objects. On page zero it gets the items from the fourth result onward, and on later
         * pages it gets every item. It is cleared only when loadMore is false.
         */
        private List<Object> rankBeans;
        /**
         * User ids of the podium seats in rank order, filled only from page zero. The three podium
         * click handlers read it at indexes 0, 1 and 2.
         */
        private List<Integer> rankWinBeans;
        private RoomRankAdapter roomRankAdapter;

        private int payCount = 1;
        /**
         * Collects the subscription of each rank request, so the dismiss listener can cancel all
         * of them together.
         */
        private final CompositeDisposable rankDisposables = new CompositeDisposable();
        /**
         * Zero-based page index. The request offset is page times the page size of 20.
         */
        private int page = 0;//分页的页数
        /**
         * True only for a scroll-triggered append. When it is false, the next accepted response
         * replaces both lists instead of extending them.
         */
        private boolean loadMore = false;//刷新的判断
        RelativeLayout head_icon;//排行的头像身上的控制区

        //前三用户的操作
        RelativeLayout rank_yin_title;
        RelativeLayout rank_jin_title;
        RelativeLayout rank_tong_title;

        SwipeRefreshLayout swipeLy;
        TextView noGift;

        /**
         * Set after each response from whether a full page arrived. While it is false, scrolling
         * to the end sends no request; pull-to-refresh sets it back to true.
         */
        private boolean isCanLoad = true;//控制如果一个是ture才能继续加载
        /**
         * Current board ('wealth' or 'charm') and period ('day', 'week' or 'total'). Both are sent
         * with every request and compared against each response so that outdated results are
         * dropped.
         */
        private String rankTop = "wealth";
        private String rankBottom = "day";
        private WealthRankBean wealthRankBean;
        private CharmRankBean charmRankBean;

        private TextView myRankCount1;
        private TextView myRankCount2;
        private TextView myRankCount3;

        private TextView win_first_Name;
        private TextView win_second_Name;
        private TextView win_three_Name;

        ImageView win_first_Level;
        ImageView win_second_Level;
        ImageView win_three_Level;

        ImageView sex_first_Level;
        ImageView sex_second_Level;
        ImageView sex_three_Level;

        ImageView rank_jin;
        ImageView rank_tong;
        ImageView rank_yin;

        ImageView rank_jin_kuang;
        ImageView rank_yin_kuang;
        ImageView rank_tong_kuang;

        LinearLayout win_first_message;
        LinearLayout win_two_message;
        LinearLayout win_tree_message;

        private String room_id;
        private UserBean roomUserBean;
        private RoleBean roomRoleBean;//房间的角色
        private RoleBean userRole;//用户的角色

        /**
         * Forwards the item id of a tapped list row to show_mic_info, and does nothing while no
         * listener is set.
         */
        private RoomRankAdapter.OnRankItemClickListener onRankItemClickListener = new RoomRankAdapter.OnRankItemClickListener() {
            @Override
            public void onclick(int item_id) {
                if (shareListener != null) {
                    shareListener.show_mic_info(item_id);
                }
            }
        };

        /**
         * Inflates room_rank_layout without a parent and looks up every view before wiring
         * listeners. initData has to run after the lookups because it configures swipeLy and
         * rankList and sends the first request.
         */
        public Builder(Context context, String room_id) {
            this.context = context;
            this.room_id = room_id;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_rank_layout, null, true);
            win_three_Level = mPopupLayout.findViewById(R.id.win_three_Level);
            sex_three_Level = mPopupLayout.findViewById(R.id.sex_three_Level);
            room_rank_close = mPopupLayout.findViewById(R.id.room_rank_close);
            win_second_Level = mPopupLayout.findViewById(R.id.win_second_Level);
            sex_second_Level = mPopupLayout.findViewById(R.id.sex_second_Level);
            win_first_Level = mPopupLayout.findViewById(R.id.win_first_Level);
            sex_first_Level = mPopupLayout.findViewById(R.id.sex_first_Level);
            win_tree_message = mPopupLayout.findViewById(R.id.win_tree_message);
            win_first_message = mPopupLayout.findViewById(R.id.win_first_message);
            win_two_message = mPopupLayout.findViewById(R.id.win_two_message);
            swipeLy = mPopupLayout.findViewById(R.id.swipe_ly);
            myRankCount3 = mPopupLayout.findViewById(R.id.myRankCount3);
            myRankCount1 = mPopupLayout.findViewById(R.id.myRankCount1);
            myRankCount2 = mPopupLayout.findViewById(R.id.myRankCount2);
            win_second_Name = mPopupLayout.findViewById(R.id.win_second_Name);
            win_first_Name = mPopupLayout.findViewById(R.id.win_first_Name);
            win_three_Name = mPopupLayout.findViewById(R.id.win_three_Name);
            rank_jin = mPopupLayout.findViewById(R.id.rank_jin);
            rank_jin_kuang = mPopupLayout.findViewById(R.id.rank_jin_kuang);
            rank_yin = mPopupLayout.findViewById(R.id.rank_yin);
            rank_yin_kuang = mPopupLayout.findViewById(R.id.rank_yin_kuang);
            rank_tong = mPopupLayout.findViewById(R.id.rank_tong);
            rank_tong_kuang = mPopupLayout.findViewById(R.id.rank_tong_kuang);
            charmRank = mPopupLayout.findViewById(R.id.charmRank);
            wealthRank = mPopupLayout.findViewById(R.id.wealthRank);
            dayRank = mPopupLayout.findViewById(R.id.dayRank);
            allRank = mPopupLayout.findViewById(R.id.allRank);
            weekRank = mPopupLayout.findViewById(R.id.weekRank);
            dayRankLine = mPopupLayout.findViewById(R.id.dayRankLine);
            weekRankLine = mPopupLayout.findViewById(R.id.weekRankLine);
            allRankLine = mPopupLayout.findViewById(R.id.allRankLine);
            rankList = mPopupLayout.findViewById(R.id.rankList);
            noGiftImg = mPopupLayout.findViewById(R.id.noGiftImg);
            rank_title = mPopupLayout.findViewById(R.id.rank_title);
            head_icon = mPopupLayout.findViewById(R.id.head_icon);
            nest = mPopupLayout.findViewById(R.id.nest);
            noGift = mPopupLayout.findViewById(R.id.noGift);
            rank_yin_title = mPopupLayout.findViewById(R.id.rank_yin_title);
            rank_jin_title = mPopupLayout.findViewById(R.id.rank_jin_title);
            rank_tong_title = mPopupLayout.findViewById(R.id.rank_tong_title);

            // The close button only notifies the listener through shareCancel and does not call
            // dismiss on the window itself.
            room_rank_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareListener.shareCancel();
                }
            });
            // The sticky scroll view's listener has an empty body, so scrolling it plays no part
            // in paging.
            nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
            initData();
            initEvent();
        }

        /**
         * Returns the largest entry, starting from the first one; for example {5, 7, 6} gives 7.
         * Staggered grids report one last visible position per span, and this picks the furthest.
         * Reading arr[0] requires at least one element.
         */
        private int findMax(int[] arr) {
            int last = arr[0];
            for (int k : arr) {
                if (k > last) {
                    last = k;
                }
            }
            return last;
        }

        /**
         * 初始化页面数据
         */
        private void initData() {
            // Pull-to-refresh resets paging so the request asks for offset 0 and its response
            // replaces the lists. It also re-enables load-more even if the previous page came back
            // short.
            swipeLy.setOnRefreshListener(() -> {//下拉刷新
                page = 0;//重置加载的位置
                isCanLoad = true;//设置可以分页
                loadMore = false;
                getRankList(rankTop, rankBottom);
            });
            //监听recyclerview滚动到底部
            rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Whether the last adapter position is in view. onScrolled sets it from the scroll
                // direction, but onScrollStateChanged recomputes it from the last visible position
                // before its idle check, so the idle check sees the recomputed value.
                boolean isSlidingToLast = false;
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is tested before LinearLayoutManager because it extends
                    // it. The manager installed in initData is a one-column grid, so this is the
                    // branch taken.
                    if (layoutManager instanceof GridLayoutManager) {//判断是GridLayoutManager
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // With 23 items the last index is 22, so the flag becomes true only when
                    // position 22 is the last visible row. For an empty list both sides are -1, so
                    // the flag is also true.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        isSlidingToLast = true;
                    } else {
                        isSlidingToLast =false;
                    }

                    // 当不滑动时，既到最底端的时候
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //判断是否滚动到底部
                        boolean b=recyclerView.canScrollVertically(1);
                        // A load-more needs all of these at once: scrolling has stopped, the list
                        // cannot scroll further down, loading is still allowed, and the last item
                        // is visible.
                        if ( !b && isCanLoad){
                            // page is incremented before the call so the request uses the next
                            // offset. Page 0 becomes 1, which asks for items 20 to 39 with
                            // loadMore set, so that response appends.
                            if (isSlidingToLast) {
                                //加载更多功能的代码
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
                    // dy is positive while the content moves toward the end of the list.
                    if (dy > 0) {
                        //大于0表示正在向下滚动
                        isSlidingToLast = true;
                    } else {
                        //小于等于0表示停止或向上滚动
                        isSlidingToLast = false;
                    }
                }
            });
            // The lists are created before the adapter, which receives rankBeans itself. Rows
            // therefore change by clear() and add() on that same list followed by
            // notifyDataSetChanged.
            rankBeans = new ArrayList<>();
            rankWinBeans = new ArrayList<>();
            roomRankAdapter = new RoomRankAdapter(context, rankBeans, room_id);
            rankList.setAdapter(roomRankAdapter);

            // A one-column vertical GridLayoutManager behaves as a plain vertical list. Its
            // declared type is LinearLayoutManager, which GridLayoutManager extends.
            LinearLayoutManager mLayoutManager =
                    new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);//VERTICAL
            rankList.setLayoutManager(mLayoutManager);
            roomRankAdapter.setOnClickListener(onRankItemClickListener);
            loadMore = false;
            // First request, for the default wealth board and day period, sent while the Builder
            // is still being constructed.
            getRankList(rankTop, rankBottom);
        }

        /**
         * 初始化事件
         */
        private void initEvent() {
            //排行的第一個用戶
            rank_jin_title.setOnClickListener(view -> {
                // A podium tap sends the id stored for that seat, whichever board is selected. The
                // size checks stop a seat with no user from indexing past the list; for example,
                // with two results the third seat ignores taps.
                if (shareListener != null && rankWinBeans.size() > 0) {
                    if (rankTop.equals("wealth")) {
                        shareListener.show_mic_info(rankWinBeans.get(0));

                    } else {
                        shareListener.show_mic_info(rankWinBeans.get(0));
                    }
                }
            });
            //排行的第三個用戶,注意要判断一下當前list的長度小不小於3
            rank_tong_title.setOnClickListener(view -> {
                if (shareListener != null && rankWinBeans.size() >= 3) {
                    if (rankTop.equals("wealth")) {
                        shareListener.show_mic_info(rankWinBeans.get(2));

                    } else {
                        shareListener.show_mic_info(rankWinBeans.get(2));
                    }
                }
            });
            //第二個用戶,注意要判断一下當前list的長度小不小於2
            rank_yin_title.setOnClickListener(view -> {
                if (shareListener != null && rankWinBeans.size() >= 2) {
                    if (rankTop.equals("wealth")) {
                        shareListener.show_mic_info(rankWinBeans.get(1));

                    } else {
                        shareListener.show_mic_info(rankWinBeans.get(1));
                    }
                }
            });
            // Board tabs pass 1 for charm and 2 for wealth. Period tabs pass 1 for day, 2 for week
            // and 3 for total.
            charmRank.setOnClickListener(view -> {
                initTopRank(1);
            });
            wealthRank.setOnClickListener(view -> {
                initTopRank(2);
            });
            dayRank.setOnClickListener(view -> {
                initBottom(1);
            });
            allRank.setOnClickListener(view -> {
                initBottom(3);
            });
            weekRank.setOnClickListener(view -> {
                initBottom(2);
            });
        }

        /**
         * Resets paging so the next response replaces the lists, dims both board tabs, then
         * enlarges and whitens the chosen one and reloads. A value other than 1 or 2 leaves
         * rankTop unchanged but still dims both tabs and sends a request.
         */
        private void initTopRank(int rank) {
            page = 0;
            loadMore = false;
            wealthRank.setBackground(null);
            wealthRank.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
            charmRank.setBackground(null);
            charmRank.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
            switch (rank) {
                case 1:
                    rankTop = "charm";
                    charmRank.setTextColor(context.getResources().getColor(R.color.white));
                    wealthRank.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
                    charmRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    break;
                case 2:
                    rankTop = "wealth";
                    wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    charmRank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    wealthRank.setTextColor(context.getResources().getColor(R.color.white));
                    charmRank.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
                    break;
            }
            getRankList(rankTop, rankBottom);
        }

        /**
         * Resets paging the same way as initTopRank, then sets all three period texts to white and
         * hides every underline view. The chosen tab then gets rank_week_text_color and the
         * highlight drawable, and the other two lose their background. The underline stays GONE
         * whichever case runs. The third tab sends the period string 'total'.
         */
        private void initBottom(int day) {
            page = 0;
            loadMore = false;
            dayRank.setTextColor(context.getResources().getColor(R.color.white));
            weekRank.setTextColor(context.getResources().getColor(R.color.white));
            allRank.setTextColor(context.getResources().getColor(R.color.white));
            dayRankLine.setVisibility(View.GONE);
            weekRankLine.setVisibility(View.GONE);
            allRankLine.setVisibility(View.GONE);
            switch (day) {
                case 1:
                    rankBottom = "day";
                    dayRank.setTextColor(context.getResources().getColor(R.color.rank_week_text_color));
                    dayRank.setBackground(context.getResources().getDrawable(R.drawable.rank_bg_day_week));
                    weekRank.setBackground(null);
                    allRank.setBackground(null);
                    dayRankLine.setVisibility(View.GONE);
                    break;
                case 2:
                    rankBottom = "week";
                    weekRank.setTextColor(context.getResources().getColor(R.color.rank_week_text_color));
                    weekRank.setBackground(context.getResources().getDrawable(R.drawable.rank_bg_day_week));
                    dayRank.setBackground(null);
                    allRank.setBackground(null);
                    weekRankLine.setVisibility(View.GONE);
                    break;
                case 3:
                    rankBottom = "total";
                    allRank.setTextColor(context.getResources().getColor(R.color.rank_week_text_color));
                    allRank.setBackground(context.getResources().getDrawable(R.drawable.rank_bg_day_week));
                    weekRank.setBackground(null);
                    dayRank.setBackground(null);
                    allRankLine.setVisibility(View.GONE);
                    break;
            }
            getRankList(rankTop, rankBottom);
        }

        /**
         * Returns this so it can be chained before build(). If the constructor's request finishes
         * before this runs, that response sees no listener.
         */
        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        /**
         * Each call creates a new PopupWindow around the same layout this Builder inflated once.
         */
        public ContributionPopupWindow build() {
            return new ContributionPopupWindow(this);
        }

        /**
         * Called on every show. It resets paging like pull-to-refresh does, but isCanLoad keeps
         * the value from the last response.
         */
        private void getRankListRefresh() {
            loadMore = false;
            page = 0;
            getRankList(rankTop, rankBottom);
        }

        /**
         * 獲取排行榜
         *
         * @param rankTop //魅力與財富
         * @param rankBom //日周总
         */
        public void getRankList(String rankTop, String rankBom) {
            // The page size is both the limit and the step of the offset: page 3 asks for offset
            // 60 with limit 20. It is also the threshold that decides whether another page may
            // exist.
            int page_size = 20;
            // The token is read from preferences on every call and sent with a Bearer prefix. The
            // request runs on the io scheduler, and results arrive on the main thread, where the
            // views are changed.
            Observable<Response<JsonObject>> commentObservable = APIRequest
                    .getRequestInterface().getRankList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), rankTop, rankBom, 0 + page * page_size, page_size, BaseUtils.Str2Num(room_id));
            commentObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registering here lets a dismissal cancel this request before onNext
                            // runs.
                            rankDisposables.add(d);
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonElementResponse) {
                            try {
                                // The refresh spinner is stopped on every response, successful or
                                // not, so a failed pull-to-refresh does not keep spinning.
                                if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
                                    swipeLy.setRefreshing(false);
                                }
                                ResponseBody errorBody = jsonElementResponse.errorBody();
                                JsonObject resBodyJsonObject = jsonElementResponse.body();
                                // Retrofit gives a null body for a non-success HTTP status. In
                                // that case errorBody supplies the toast text in the else branch.
                                if (resBodyJsonObject != null) {
                                    // Expects data.rankings to be an array. A missing or
                                    // differently shaped field throws a RuntimeException, which
                                    // the outer catch only prints, leaving the lists and views as
                                    // they were.
                                    JsonArray data = resBodyJsonObject.get("data").getAsJsonObject().get("rankings").getAsJsonArray();
                                    Log.d("number33", String.valueOf(data.size()));
                                    //若当前选中的榜单与请求时不一样了就丢弃此结果
                                    if (!Builder.this.rankTop.equals(rankTop) || !rankBottom.equals(rankBom)) {
                                        // Inside this callback, rankTop and rankBom are the values
                                        // the request was sent with, because the method parameter
                                        // shadows the field. Builder.this.rankTop and rankBottom
                                        // are the current selection. A request sent as
                                        // 'wealth'/'day' whose response arrives after a switch to
                                        // 'charm'/'day' lands here and is discarded.
                                        LogUtils.Loge("点击太快了...........   ");
                                        return;
                                    }
                                    //判斷是否是第一次加載
                                    if (!loadMore) {
                                        // A fresh load (tab change, refresh, show or first
                                        // request) empties both lists. A load-more keeps them and
                                        // appends.
                                        rankBeans.clear();
                                        rankWinBeans.clear();
                                    }
                                    // Tests the board the request was sent with, which the stale
                                    // check above has just shown to equal the current one.
                                    if (rankTop.equals("wealth")) {//財富榜數據
                                        // Collects rows for showDataToContribution. On page zero
                                        // it skips the first three results, which go to the podium
                                        // instead.
                                        List<WealthRankBean> wealthRankBeans = new ArrayList<>();
                                        //重置controller
                                        if (page == 0) {
                                            // On page zero the podium is hidden and its avatars
                                            // and frames are cleared first, so seats with no
                                            // matching result stay empty; for example, with 2
                                            // results the third seat remains invisible.
                                            win_tree_message.setVisibility(View.INVISIBLE);
                                            win_two_message.setVisibility(View.INVISIBLE);
                                            win_first_message.setVisibility(View.INVISIBLE);
                                            myRankCount2.setVisibility(View.INVISIBLE);
                                            myRankCount1.setVisibility(View.INVISIBLE);
                                            myRankCount3.setVisibility(View.INVISIBLE);
                                            rank_jin.setImageResource(0);
                                            rank_jin_kuang.setImageResource(0);
                                            rank_yin.setImageResource(0);
                                            rank_yin_kuang.setImageResource(0);
                                            rank_tong.setImageResource(0);
                                            rank_tong_kuang.setImageResource(0);
                                        }
                                        // On page zero, indexes 0 to 2 fill the podium and add
                                        // their ids to rankWinBeans, and index 3 onward goes to
                                        // the list. On later pages every item goes to the list.
                                        // page is read when the response arrives, not when the
                                        // request was sent.
                                        for (int i = 0; i < data.size(); i++) {
                                            JsonElement json = data.get(i);
                                            // A new Gson is created for each item. The parsed bean
                                            // is also stored in the wealthRankBean field, which
                                            // ends up holding the last item.
                                            wealthRankBean = new Gson().fromJson(json, WealthRankBean.class);
                                            //重置controller
                                            if (page == 0) {
                                                //判斷用戶是否在前三名之內
                                                if (i > 2) {
                                                    wealthRankBeans.add(wealthRankBean);
                                                    rankBeans.add(wealthRankBean);
                                                } else {
                                                    rankWinBeans.add(wealthRankBean.getId());
                                                    // Each seat case sets the visibility of all three
                                                    // seats, so that after index i the first i+1 seats
                                                    // are shown. The cases run in order 0, 1, 2, so the
                                                    // last one reached decides the final state.
                                                    switch (i) {
                                                        case 0:
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.INVISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            //判斷是否有數據
                                                            if (wealthRankBean.getProfile() != null) {
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_first_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_first_Level);
                                                                }
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_first_Level);
                                                            }
                                                            // The score follows a fixed label prefix. Name,
                                                            // score and avatar are set whether or not a profile
                                                            // exists.
                                                            myRankCount1.setText("财富值:" + wealthRankBean.getScore());
                                                            win_first_Name.setText(wealthRankBean.getName());
                                                            //判斷是否有頭像挂件
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (wealthRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_jin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                                                } else {
                                                                    rank_jin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_jin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        case 1:
                                                            // The second seat repeats the first seat's steps on
                                                            // the *_second_* and rank_yin views. Its level image
                                                            // loads before its gender icon, which changes
                                                            // nothing because they target different views.
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            //判斷是否有數據
                                                            if (wealthRankBean.getProfile() != null) {
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_second_Level);
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_second_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_second_Level);
                                                                }
                                                            }
                                                            myRankCount2.setText("财富值:" + wealthRankBean.getScore());
                                                            win_second_Name.setText(wealthRankBean.getName());
                                                            //判斷是否有頭像挂件
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (wealthRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_yin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                                                } else {
                                                                    rank_yin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_yin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        case 2:
                                                            // The third seat repeats the same steps on the
                                                            // *_three_* and rank_tong views, and only this case
                                                            // makes all three seats visible.
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.VISIBLE);
                                                            //判斷是否有數據
                                                            if (wealthRankBean.getProfile() != null) {
                                                                if ("F".equals(wealthRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_three_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_three_Level);
                                                                }
                                                                GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), win_three_Level);
                                                            }
                                                            myRankCount3.setText("财富值:" + wealthRankBean.getScore());
                                                            win_three_Name.setText(wealthRankBean.getName());
                                                            if (wealthRankBean.getPrivileges() != null) {
                                                                if (wealthRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_tong_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                                                } else {
                                                                    rank_tong_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_tong_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), rank_tong);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // Pages after zero have no podium, so every item
                                                // becomes a list row and is also kept for the
                                                // total-period callback.
                                                wealthRankBeans.add(wealthRankBean);
                                                rankBeans.add(wealthRankBean);
                                            }
                                        }
                                        // The listener receives rows only for the wealth board,
                                        // the total period and a fresh load. On page zero those
                                        // rows exclude the top three, so 10 results pass 7 beans.
                                        if (rankBom.equals("total")) {
                                            if (!loadMore) {
                                                if (shareListener != null) {
                                                    shareListener.showDataToContribution(wealthRankBeans);
                                                }
                                            }
                                        }
                                    } else {
                                        //重置controller
                                        if (page == 0) {
                                            // The charm branch resets the podium in the same way.
                                            // Its loop mirrors the wealth one, but it uses
                                            // CharmRankBean, a level loader that also takes
                                            // gender, and a different score label. It builds no
                                            // separate row list and never calls
                                            // showDataToContribution.
                                            win_tree_message.setVisibility(View.INVISIBLE);
                                            win_two_message.setVisibility(View.INVISIBLE);
                                            win_first_message.setVisibility(View.INVISIBLE);
                                            myRankCount2.setVisibility(View.INVISIBLE);
                                            myRankCount1.setVisibility(View.INVISIBLE);
                                            myRankCount3.setVisibility(View.INVISIBLE);
                                            rank_jin.setImageResource(0);
                                            rank_jin_kuang.setImageResource(0);
                                            rank_yin.setImageResource(0);
                                            rank_yin_kuang.setImageResource(0);
                                            rank_tong.setImageResource(0);
                                            rank_tong_kuang.setImageResource(0);
                                        }
                                        for (int i = 0; i < data.size(); i++) {
                                            JsonElement json = data.get(i);
                                            // The last parsed item stays in the charmRankBean
                                            // field.
                                            charmRankBean = new Gson().fromJson(json, CharmRankBean.class);
                                            //重置controller
                                            if (page == 0) {
                                                //判斷用戶是否在前三名之內
                                                if (i > 2) {
                                                    rankBeans.add(charmRankBean);
                                                } else {
                                                    // Podium ids for the charm board come from
                                                    // CharmRankBean, so a board switch refills
                                                    // rankWinBeans with that board's users once the
                                                    // fresh load has cleared it.
                                                    rankWinBeans.add(charmRankBean.getId());
                                                    switch (i) {
                                                        case 0:
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.INVISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.INVISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            //判斷是否有數據
                                                            if (charmRankBean.getProfile() != null) {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_first_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_first_Level);
                                                                }
                                                                // The charm level image depends on both the charm
                                                                // class and gender, unlike the wealth loader, which
                                                                // takes only the class.
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_first_Level);
                                                            }
                                                            myRankCount1.setText("魅力值:" + charmRankBean.getScore());
                                                            win_first_Name.setText(charmRankBean.getName());
                                                            //判斷是否有頭像挂件
                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (charmRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_jin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_jin_kuang);
                                                                } else {
                                                                    rank_jin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_jin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_jin);
                                                            break;
                                                        case 1:
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.INVISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.INVISIBLE);
                                                            //判斷是否有數據
                                                            if (charmRankBean.getProfile() != null) {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_second_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_second_Level);
                                                                }
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_second_Level);
                                                            }
                                                            myRankCount2.setText("魅力值:" + charmRankBean.getScore());
                                                            win_second_Name.setText(charmRankBean.getName());
                                                            //判斷是否有頭像挂件
                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (charmRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_yin_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_yin_kuang);
                                                                } else {
                                                                    rank_yin_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_yin_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_yin);
                                                            break;
                                                        case 2:
                                                            win_first_message.setVisibility(View.VISIBLE);
                                                            win_two_message.setVisibility(View.VISIBLE);
                                                            win_tree_message.setVisibility(View.VISIBLE);
                                                            myRankCount1.setVisibility(View.VISIBLE);
                                                            myRankCount2.setVisibility(View.VISIBLE);
                                                            myRankCount3.setVisibility(View.VISIBLE);
                                                            //判斷是否有數據
                                                            if (charmRankBean.getProfile() != null) {
                                                                if ("F".equals(charmRankBean.getGender())) {
                                                                    Glide.with(context).load(R.mipmap.girl_comment).into(sex_three_Level);
                                                                } else {
                                                                    Glide.with(context).load(R.mipmap.boy_comment).into(sex_three_Level);
                                                                }
                                                                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), win_three_Level);
                                                            }
                                                            myRankCount3.setText("魅力值:" + charmRankBean.getScore());
                                                            win_three_Name.setText(charmRankBean.getName());

                                                            if (charmRankBean.getPrivileges() != null) {
                                                                if (charmRankBean.getPrivileges().getFrame() != null) {
                                                                    rank_tong_kuang.setVisibility(View.VISIBLE);
                                                                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), rank_tong_kuang);
                                                                } else {
                                                                    rank_tong_kuang.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                rank_tong_kuang.setVisibility(View.GONE);
                                                            }
                                                            GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), rank_tong);
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // As on the wealth board, every item on later pages
                                                // is appended to the list rows.
                                                rankBeans.add(charmRankBean);
                                            }
                                        }
                                    }
                                    //判斷是否可以分頁
                                    isCanLoad = (data.size() >= page_size);
                                    // Another page is allowed only when this one was full: 20
                                    // results keep isCanLoad true, and 13 make it false. The flag
                                    // is also stored through Hawk under the key is_canload.
                                    Hawk.put("is_canload", isCanLoad);
                                    // The empty state depends only on rankBeans, which never holds
                                    // podium seats. On page zero, for example, 3 results fill the
                                    // podium and leave rankBeans empty, which shows this state.
                                    if (rankBeans.size() == 0) {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        noGiftImg.setVisibility(View.VISIBLE);
                                        noGift.setVisibility(View.VISIBLE);
                                        rank_title.setVisibility(View.GONE);
                                    } else {
                                        // The list heading shows only when there are more than
                                        // three list rows. On page zero, 7 results give 4 rows and
                                        // show it, while 6 give 3 and hide it.
                                        rank_title.setVisibility(rankBeans.size() > 3 ? View.VISIBLE : View.GONE);
                                        noGiftImg.setVisibility(View.INVISIBLE);
                                        noGift.setVisibility(View.INVISIBLE);
                                    }
                                    // The whole adapter is rebound after every accepted response,
                                    // because rows may have been cleared as well as added.
                                    roomRankAdapter.notifyDataSetChanged();
                                } else {
                                    // For a non-success response, HttPErrorUtils turns the error
                                    // body text into the message. Reading that body can throw
                                    // IOException, which the catch below handles.
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException | RuntimeException e) {
                                // Read and parse failures are only printed: no toast appears, and
                                // page is not stepped back here, unlike in onError.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
                                swipeLy.setRefreshing(false);
                            }
                            // After a transport failure, a failed load-more steps page back so the
                            // next scroll requests the same page. For example, page 2 fails, page
                            // returns to 1, and the next load-more asks for page 2 again.
                            if (loadMore && page > 0) {
                                page--;
                            }
                            // Every transport failure shows the same generic network message,
                            // whatever the cause.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Callbacks to the popup's host. showDataToContribution receives the non-podium wealth
         * rows of the total period, and shareCancel is called on close-button taps and on every
         * dismissal. show_mic_info receives a user id from a podium or list tap.
         */
        public interface ShareListener {
            void showDataToContribution(List<WealthRankBean> wealthRankBeans);

            void shareCancel();

            void show_mic_info(int item_id);
        }
    }
}
