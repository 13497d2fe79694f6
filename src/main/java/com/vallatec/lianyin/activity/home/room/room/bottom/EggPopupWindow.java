/*
 * Runs an egg-smashing lottery panel in a popup window over a room. Builder inflates the layout,
 * keeps every view and all lottery state, wires the click and page listeners, and issues
 * Retrofit/RxJava requests for the account, the daily lucky ranking, the award pool, paged win
 * records and the two-step smash. A smash first fetches a signed transaction id, then posts the
 * draw; the prizes fill one of two pager slots, and in auto mode each finished animation starts
 * the next smash. The intended order is: construct Builder, call setShareListener, build, then
 * showAtLocation, which loads the account. Dismissing sends the panel back to the egg-choice
 * screen.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vallatec.kwan.AppState;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.adapter.AwardPoolAdapter;
import com.vallatec.lianyin.adapter.WinRecordAdapter;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.AwardPoolBean;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.EggBottomBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.SmashGiftBean;
import com.vallatec.lianyin.bean.UUIDUtils;
import com.vallatec.lianyin.bean.WinRecordBean;
import com.vallatec.lianyin.interfaceCallback.EggBottomBack;
import com.vallatec.lianyin.interfaceCallback.SmashCallBack;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.ClickWinView;
import com.vallatec.lianyin.view.CustomViewPager;
import com.vallatec.lianyin.view.EggBottomView;
import com.vallatec.lianyin.view.SmashCountView;
import com.vallatec.lianyin.view.SmashGoldEggView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Thin wrapper around a PopupWindow. Builder owns the content view and all the lottery state, and
 * most public calls are forwarded to it.
 */
public class EggPopupWindow {

    /**
     * Source of the layout and state. dismiss, showAtLocation and the dismiss listener reset or
     * refresh it through this reference.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private EggPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View mPopupLayout = builder.mPopupLayout;
        // 初始化其他的数据,如 PopupWindow的宽和高,动画效果，焦点获取等
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置view
        mPopupWindow.setContentView(mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // An empty drawable background is set because PopupWindow on older platform versions only
        // dismisses on outside touches when a background is present.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //关闭后调用取消回调
        mPopupWindow.setOnDismissListener(() -> {
            // Runs on every dismissal path (outside touch, back press or dismiss()). The host is
            // told to cancel and the builder goes back to the choice screen. With no listener set,
            // the reset happens only when dismiss() is called.
            if (mBuilder.shareListener != null) {
                mBuilder.shareListener.cancel();
                mBuilder.reset();
            }
        });
        mPopupWindow.update();
    }

    //隐藏PopupWindow
    public void dismiss() {
        // The guard makes repeated calls, or a call before the window is shown, do nothing. reset
        // runs before dismiss, so the dismiss listener may then run reset a second time; reset
        // only sets fixed states, so a second run leaves the same result.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mBuilder.reset();
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // Each showing reloads the account (gold balance and hammer counts). Until that request
        // returns, accountBean can still be null, and the smash and buy handlers check for this.
        mBuilder.resetData();
    }

    /**
     * Forwards a purchase result. The builder copies the fields into the account it already holds,
     * so the account must have loaded at least once before this is called.
     */
    public void buy_hammer_result(AccountBean accountBean) {
        mBuilder.buy_hammer_result(accountBean);
    }

    public void setLucky(ConcurrentLinkedQueue<Object> customGiftBeans) {

    }

    /**
     * Reports whether the underlying popup is currently on screen.
     */
    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Holds the inflated panel, references to all its views, and the shared state that the
     * listeners and request callbacks read and write. The constructor does all the setup, and
     * build() only wraps the builder in the window.
     */
    public static class Builder {
        private Context context;
        private View mPopupLayout;
        private ClickWinView clickWinView;
        /**
         * True while auto mode loops. Each end-of-animation callback starts another smash while
         * this stays set, and paging is locked for as long as it is true.
         */
        private boolean autoSmashEgg = false;//轰炸金蛋
        private ConstraintLayout chose_egg;
        private EggBottomView eggBottomView;
        private ImageView start_egg;
        private TextView enter_lucky_rank;
        private ImageView start_jewel_egg;
        private TextView last_end_time;
        private EggPagerAdapter eggPagerAdapter;
        private TextView tipDetail;
        /**
         * Gets callbacks from bottom winner views. When a view's leave animation ends
         * (onLevelSuccess), that view is detached from egg_view.
         */
        private EggBottomBack giftCallBack = new EggBottomBack() {
            @Override
            public void onEnterSuccess() {

            }

            @Override
            public void onLevelSuccess(View myView) {
                egg_view.removeView(myView);
            }
        };
        private TextView winRecord;
        private TextView awardPool;
        private TextView smashEggTip;
        private ConstraintLayout smashEggLayout;
        /**
         * Zero-based page of the win-record list. The request offset is winPage * winCount; for
         * example, page 2 with 20 rows per page asks for offset 40.
         */
        private int winPage = 0;
        private int winCount = 20;
        private TextView smashGoldEggPay;
        private ListView winRecordListView;
        private ListView awardPoolListView;
        private List<WinRecordBean> winRecordBeans;
        private WinRecordAdapter winRecordAdapter;
        private AwardPoolAdapter awardPoolAdapter;
        private List<AwardPoolBean> awardPoolBeans;
        private TextView choseLeftBg;
        private TextView choseRightBg;
        private ImageView closeSmashEgg;
        private ScrollView tipTop;
        private ConstraintLayout smashWinRecord;
        private ConstraintLayout smashAwardPool;
        private ConstraintLayout egg_view;

        /**
         * Sort key for win records, either "time" or "value". The same string goes to the server
         * request and to the adapter.
         */
        private String choseWinRecord = "time";
        private TextView endHammer;
        private TextView endGold;
        private TextView buyHammer;
        private CustomViewPager viewPager;
        private String room_id;
        private SmashCountView smashCountView;
        private ImageView clickSmash;
        /**
         * Always holds exactly two slots: index 0 for the gold egg and index 1 for the diamond
         * egg. A null slot means that page has no prize result to show. The callers only ever set
         * these slots and never add or remove.
         */
        private List<List<SmashGiftBean>> smashGiftBeans;
        /**
         * Set when the current request appends a further page instead of replacing the list. On
         * failure, the page number is rolled back only when this is set.
         */
        private boolean winRecordLoadMore = false;//是否为上拉加载
        /**
         * Turns false once a page comes back shorter than winCount. Scrolling to the bottom then
         * stops requesting more, until a tab or sort switch sets it back to true.
         */
        private boolean winRecordCanLoad = true;//是否还能加载更多
        /**
         * Stays true from the start of a win-record request until its onNext or onError, so the
         * scroll listener cannot start overlapping page loads.
         */
        private boolean winRecordLoading = false;
        /**
         * Null until getSmashCount succeeds; each success replaces the whole object. Hammer counts
         * are decremented locally after each smash, and buy_hammer_result overwrites them.
         */
        private AccountBean accountBean;
        private ShareListener shareListener;
        private TextView tip;
        private int hammerCount = 0;
        /**
         * 0 for the gold egg and 1 for the diamond egg. It matches the pager index and picks which
         * hammer count is shown and checked.
         */
        private int nowEggPosition = 0;
        private TextView eggBottomBg;
        /**
         * Sent with the ranking, award-pool and win-record requests. onPageSelected switches it
         * between "gold" and "diamond".
         */
        private String hammer_type = "gold";
        private SmashCallBack smashCallBack = new SmashCallBack() {
            @Override
            public void onStartAnim(int position) {
            }

            @Override
            public void onEndAnim(int position, SmashGoldEggView smashGoldEggView) {
                // The egg view is put back to its idle state before any next smash, so the next
                // result's animation starts from the beginning.
                smashGoldEggView.setReset();
                // The auto loop is driven from here: each finished animation starts the next smash
                // until a tap, running out of hammers or a network error clears autoSmashEgg.
                if (autoSmashEgg) {//是否继续砸蛋
                    startSmashEgg();
                }
            }
        };

        public Builder(Context context, String room_id) {
            this.context = context;
            this.room_id = room_id;
            // This must run before the view setup below, because the lists and adapters it creates
            // are used by smashGiftBeans.add and initRecycler.
            initData();
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.smash_egg_layout, null, true);//初始化View
            closeSmashEgg = mPopupLayout.findViewById(R.id.closeSmashEgg);
            egg_view = mPopupLayout.findViewById(R.id.egg_view);
            winRecordListView = mPopupLayout.findViewById(R.id.winRecordListView);
            choseRightBg = mPopupLayout.findViewById(R.id.choseRightBg);
            choseLeftBg = mPopupLayout.findViewById(R.id.choseLeftBg);
            smashWinRecord = mPopupLayout.findViewById(R.id.smashWinRecord);
            awardPoolListView = mPopupLayout.findViewById(R.id.awardPoolListView);
            smashAwardPool = mPopupLayout.findViewById(R.id.smashAwardPool);
            tipTop = mPopupLayout.findViewById(R.id.tipTop);
            smashGoldEggPay = mPopupLayout.findViewById(R.id.smashGoldEggPay);
            endGold = mPopupLayout.findViewById(R.id.endGold);
            clickWinView = mPopupLayout.findViewById(R.id.clickWinView);
            clickSmash = mPopupLayout.findViewById(R.id.clickSmash);
            smashCountView = mPopupLayout.findViewById(R.id.smashCountView);
            buyHammer = mPopupLayout.findViewById(R.id.buyHammer);
            endHammer = mPopupLayout.findViewById(R.id.endHammer);
            smashEggLayout = mPopupLayout.findViewById(R.id.smashEggLayout);
            smashEggTip = mPopupLayout.findViewById(R.id.smashEggTip);
            winRecord = mPopupLayout.findViewById(R.id.winRecord);
            awardPool = mPopupLayout.findViewById(R.id.awardPool);
            eggBottomBg = mPopupLayout.findViewById(R.id.eggBottomBg);
            last_end_time = mPopupLayout.findViewById(R.id.last_end_time);
            enter_lucky_rank = mPopupLayout.findViewById(R.id.enter_lucky_rank);
            eggBottomView = mPopupLayout.findViewById(R.id.eggBottomView);
            start_egg = mPopupLayout.findViewById(R.id.start_egg);
            start_jewel_egg = mPopupLayout.findViewById(R.id.start_jewel_egg);
            chose_egg = mPopupLayout.findViewById(R.id.chose_egg);
            viewPager = mPopupLayout.findViewById(R.id.viewPager);
            // These two placeholders create the gold and diamond slots, so the later set(0, …) and
            // set(1, …) calls never go out of range.
            smashGiftBeans.add(null);
            smashGiftBeans.add(null);
            eggPagerAdapter = new EggPagerAdapter(eggClickListener, smashCallBack, smashGiftBeans);
            tipDetail = mPopupLayout.findViewById(R.id.tipDetail);
            tip = mPopupLayout.findViewById(R.id.tip);
            viewPager.setClipToPadding(false);
            // 设置当前页面的左右页面的露出来的宽度
            viewPager.setPadding(BaseUtils.getDisplayWidth() / 4, 0, BaseUtils.getDisplayWidth() / 4, 0);
            viewPager.setAdapter(eggPagerAdapter);
            // The adapters are bound before initEvent attaches the listeners that refresh them.
            initRecycler();

            initEvent();
        }

        /**
         * Fetches the top entry (offset 0, limit 1) of today's lucky ranking for the current
         * hammer type. It shows how long ago that smash happened and passes the winner's avatar,
         * name, counts and prize icon to the bottom view.
         */
        public void getLastMsg() {
            APIRequest.getRequestInterface().getRankList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    "lucky",
                    "day", 0, 1, hammer_type).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new ErrorObserver<Response<JSONObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JSONObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JSONObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    Object data = json.get("data");
                                    // The data field is expected to be a JSON list. Each element
                                    // is rebuilt as a JSONObject from its map so it can be bound
                                    // to LuckyRankBean.
                                    List<Object> list1 = (List<Object>) data;
                                    for (int i = 0; i < list1.size(); i++) {
                                        JSONObject jsonObject = new JSONObject((Map) list1.get(i));
                                        LuckyRankBean luckyRankBean = jsonObject.toJavaObject(jsonObject, LuckyRankBean.class);
                                        String created_at = luckyRankBean.getSmash_info().getCreated_at();

                                        try {
                                            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // The server time uses a 'T' between date and time,
                                            // which is replaced with a space to match the pattern.
                                            // The parse uses the device's default time zone.
                                            Date d = sf.parse(created_at.replace("T", " "));
                                            // Shows relative text such as a few seconds or minutes
                                            // ago, followed by a separator, ahead of the winner
                                            // info.
                                            last_end_time.setText(getDistanceTime(d.getTime()) + " | ");
                                            EggBottomBean eggBottomBean = new EggBottomBean(luckyRankBean.getUser_info().getAvatar(), luckyRankBean.getUser_info().getName(),
                                                    luckyRankBean.getSmash_info().getTotal_count(), luckyRankBean.getLucky_info().getPrize().getHammer_type(),
                                                    luckyRankBean.getLucky_info().getPrize().getGift().getIcon(), luckyRankBean.getLucky_info().getGet_count());
                                            eggBottomView.setData(eggBottomBean);
                                            initBottomView(eggBottomBean);

                                        } catch (ParseException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // When there is no body (a non-2xx response), the server's
                                    // error body is turned into a message. Without one, a generic
                                    // network-error toast is shown.
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                            // The shared ErrorObserver handling is kept for transport failures
                            // here.
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        private void initBottomView(EggBottomBean eggBottomBean) {
        }

        private void removeBottomView(EggBottomBean eggBottomBean) {
            // Only starts the leave animation. The view is removed later, when
            // giftCallBack.onLevelSuccess fires.
            eggBottomView.startLeaveAnim();
        }

        private void addBottomView(EggBottomBean eggBottomBean) {
            // Replaces the field, so eggBottomView afterwards points at the newest view, and later
            // setData calls in getLastMsg update that one.
            eggBottomView = new EggBottomView(context);
            eggBottomView.setData(eggBottomBean);
            eggBottomView.setEggBottomCallBack(giftCallBack);
            egg_view.addView(eggBottomView);
        }

        private void initRecycler() {
            //监听滑动
            winRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Becomes true as soon as the list reports any items, so an empty list never
                // triggers a load-more request.
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int state) {
                    //当不滑动的时候
                    if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Image loading is paused while the list moves and resumed once it stops,
                        // which keeps scrolling smooth.
                        Glide.with(context).resumeRequests();
                        // 判断是否滚动到底部
                        int lastVisibleItemPosition = absListView.getLastVisiblePosition();
                        int allItem = absListView.getCount();
                        // A further page is requested only when the list is at rest with its last
                        // row visible, more pages are expected, and no request is in flight.
                        if (lastVisibleItemPosition == (allItem - 1)) {
                            if (isSlidingToLast && winRecordCanLoad && !winRecordLoading) {
                                // The page is advanced before the request. showWinRecord moves it
                                // back if the request fails, so the next scroll retries the same
                                // page.
                                winPage++;
                                winRecordLoadMore = true;
                                showWinRecord();
                            }
                        }
                    } else {
                        Glide.with(context).pauseRequests();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    isSlidingToLast = totalItemCount > 0;
                }
            });
            awardPoolListView.setAdapter(awardPoolAdapter);
            winRecordListView.setAdapter(winRecordAdapter);
            // Starts the adapter on the same "time" sort as the choseWinRecord default.
            winRecordAdapter.setType("time");
        }

        private void initData() {
            winRecordBeans = new ArrayList<>();
            smashGiftBeans = new ArrayList<>();
            awardPoolBeans = new ArrayList<>();
            awardPoolAdapter = new AwardPoolAdapter(context, awardPoolBeans);
            winRecordAdapter = new WinRecordAdapter(context, winRecordBeans);
        }

        /**
         * Turns the gap between time1 and now into relative text. The absolute difference is split
         * into days, hours, minutes and seconds. For example, 125000 ms gives 0 days, 0 hours, 2
         * minutes and 5 seconds, so the minutes branch returns 2 minutes ago.
         */
        public String getDistanceTime(long time1) {
            long time2 = System.currentTimeMillis();
            long diff;
            //如果time1小于time2
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // The products 86,400,000 and 3,600,000 fit in an int, and they are promoted to long
            // when combined with diff.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            // Any gap of an hour or more returns the 15-minute text, and minutes above 15 are
            // capped the same way; for example, 40 minutes shows as 15.
            if (days != 0 || hours != 0) {
                return 15 + "分钟前";
            } else if (minutes != 0) {
                if (minutes > 15) return 15 + "分钟前";
                return minutes + "分钟前";
            } else if (second >= 3) {
                return second + "秒前";
            } else return "刚刚";
        }

        private void initEvent() {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Paging is locked while auto-smash runs. If a selection still arrives, the
                    // egg type, hammer label and hammer_type are left unchanged.
                    if (autoSmashEgg) {//是否继续砸蛋
                        ToastUtils.ToastShow("请先停止砸蛋!");
                        return;
                    }
                    // Without an account, the selected page is still recorded, and the hammer
                    // count is shown once the account arrives.
                    if (accountBean == null) {
                        ToastUtils.ToastShow("数据获取失败,请重试!");
                    }
                    // Page 0 is the gold egg and page 1 is the diamond egg. The remaining-hammer
                    // label shows the matching balance.
                    if (position == 0) {
                        if (accountBean != null) {
                            endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getHammer()));
                        }
                        hammer_type = "gold";
                    } else {
                        if (accountBean != null) {
                            endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getDiamond_hammer()));
                        }
                        hammer_type = "diamond";
                    }
                    nowEggPosition = position;
                    // Refreshes the tip text, hammer icon, button art and latest-winner line for
                    // the newly selected egg.
                    initSmashEgg(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Both start buttons leave the choice screen. The argument picks the gold (true) or
            // diamond (false) egg.
            start_egg.setOnClickListener(view -> {
                startEgg(true);
            });
            start_jewel_egg.setOnClickListener(view -> {
                startEgg(false);
            });
            // Buying needs the loaded account. Without it, the tap only shows a toast and asks for
            // the account again, so a later tap can go through.
            buyHammer.setOnClickListener(v -> {
                if (shareListener != null) {
                    if (accountBean == null) {
                        ToastUtils.ToastShow("数据获取失败,请重试");
                        getSmashCount();
                    } else {
                        shareListener.buy_hammer(accountBean, nowEggPosition);
                    }
                }
            });
            smashGoldEggPay.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.pay_layout();
                }
            });
            // Both ranking entries are blocked during auto-smash, so the host cannot navigate away
            // mid-loop.
            last_end_time.setOnClickListener(v -> {
                if (autoSmashEgg) {//是否继续砸蛋
                    ToastUtils.ToastShow("请先停止砸蛋!");
                    return;
                }
                if (shareListener != null) {
                    shareListener.enter_ranking();
                }
            });
            enter_lucky_rank.setOnClickListener(v -> {
                if (autoSmashEgg) {//是否继续砸蛋
                    ToastUtils.ToastShow("请先停止砸蛋!");
                    return;
                }
                if (shareListener != null) {
                    shareListener.enter_ranking();
                }
            });
            closeSmashEgg.setOnClickListener(v -> {
                closeSmashEgg();
            });
            // Switching the sort resets paging and the end-of-list flag, so the first page of the
            // new order replaces the current list.
            choseLeftBg.setOnClickListener(v -> {
                choseLeftBg.setBackgroundResource(R.drawable.win_record_right_default);
                choseRightBg.setBackground(null);
                winPage = 0;
                winRecordCanLoad = true;
                winRecordLoadMore = false;
                choseWinRecord = "time";
                winRecordAdapter.setType(choseWinRecord);
                showWinRecord();
            });
            choseRightBg.setOnClickListener(v -> {
                choseLeftBg.setBackground(null);
                choseRightBg.setBackgroundResource(R.drawable.win_record_right_default);
                winPage = 0;
                winRecordCanLoad = true;
                winRecordLoadMore = false;
                choseWinRecord = "value";
                winRecordAdapter.setType(choseWinRecord);
                showWinRecord();
            });
            // The award pool is reloaded every time it is opened, for the current hammer type.
            awardPool.setOnClickListener(v -> {
                initShowLayout("award");
                showAwardPool();
            });
            // Reopening the win-record tab always starts again from the first page.
            winRecord.setOnClickListener(v -> {
                winPage = 0;
                winRecordLoadMore = false;
                winRecordCanLoad = true;
                initShowLayout("win_record");
                showWinRecord();
            });
            smashEggTip.setOnClickListener(v -> {
                initShowLayout("tip");
                // The rules text follows the egg currently selected.
                if (nowEggPosition == 0) {
                    tipDetail.setText(context.getString(R.string.activity_rules_detail));
                } else {
                    tipDetail.setText(context.getString(R.string.activity_rules_jewel_detail));
                }
            });
            clickSmash.setOnClickListener(v -> {
                //防抖动
                clickSmash.setClickable(false);
                clickSmash.postDelayed(() -> clickSmash.setClickable(true), 500);
                // A tap during auto mode only stops the loop. A request already in flight still
                // finishes, but the next end-of-animation callback no longer starts another smash.
                if (autoSmashEgg) {
                    autoSmashEgg = false;
                    viewPager.setIsCanScroll(true); //设置ViewPager可以滑动
                    if (nowEggPosition == 0) {
                        clickSmash.setImageResource(R.mipmap.home_btn_enter_big);
                    } else {
                        clickSmash.setImageResource(R.mipmap.home_btn_enter_blue);
                    }
                    return;
                }
                // Outside auto mode, a tap runs one smash, or starts the loop if the count view is
                // set to auto.
                startSmashEgg();
            });
        }

        /**
         * Shows the smash screen and its three tabs, then moves to the chosen egg. initSmashEgg is
         * called directly because selecting the page that is already current fires no
         * page-selected event.
         */
        private void startEgg(boolean isGold) {
            chose_egg.setVisibility(View.GONE);
            smashEggLayout.setVisibility(View.VISIBLE);
            winRecord.setVisibility(View.VISIBLE);
            awardPool.setVisibility(View.VISIBLE);
            smashEggTip.setVisibility(View.VISIBLE);
            if (isGold) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
            initSmashEgg(isGold ? 0 : 1);
        }

        /**
         * Works like a back button. From the choice screen it cancels; otherwise it closes the
         * tip, award or record panel (the first one found visible); and from the bare smash screen
         * it cancels. All three tab buttons are first shown as unselected.
         */
        private void closeSmashEgg() {
            // initShowLayout leaves the smash area INVISIBLE while a panel is open, so it is made
            // visible again when a panel closes.
            smashEggLayout.setVisibility(View.VISIBLE);
            awardPool.setTextColor(context.getResources().getColor(R.color.color_egg_normal));
            winRecord.setTextColor(context.getResources().getColor(R.color.color_egg_normal));
            smashEggTip.setTextColor(context.getResources().getColor(R.color.color_egg_normal));

            awardPool.setBackgroundResource(R.drawable.win_record_border);
            winRecord.setBackgroundResource(R.drawable.win_record_border);
            smashEggTip.setBackgroundResource(R.drawable.win_record_border);

            if (chose_egg.getVisibility() == View.VISIBLE) {
                if (shareListener != null) {
                    shareListener.cancel();
                }
            } else if (tipTop.getVisibility() == View.VISIBLE) {
                tipTop.setVisibility(View.GONE);
            } else if (smashAwardPool.getVisibility() == View.VISIBLE) {
                smashAwardPool.setVisibility(View.GONE);
            } else if (smashWinRecord.getVisibility() == View.VISIBLE) {
                smashWinRecord.setVisibility(View.GONE);
            } else {
                if (shareListener != null) {
                    shareListener.cancel();
                }
            }
        }

        /**
         * Updates the egg-specific labels for position 0 or 1 and reloads the latest winner. Any
         * other position only refreshes the count view and the ranking.
         */
        private void initSmashEgg(int position) {
            getLastMsg();
            smashCountView.setEggType(position);
            Drawable rightHammer;
            switch (position) {
                case 0:
                    tip.setText(context.getString(R.string.egg_tip));
                    rightHammer = context.getResources().getDrawable(R.mipmap.home_img_hammer_smal);
                    endHammer.setCompoundDrawablesWithIntrinsicBounds(rightHammer, null, null, null);
                    clickSmash.setImageResource(R.mipmap.home_btn_enter_big);
                    break;
                case 1:
                    tip.setText(context.getString(R.string.jewel_egg_tip));
                    rightHammer = context.getResources().getDrawable(R.mipmap.home_img_hammer_blue);
                    endHammer.setCompoundDrawablesWithIntrinsicBounds(rightHammer, null, null, null);
                    clickSmash.setImageResource(R.mipmap.home_btn_enter_blue);
                    break;
                default:
                    break;
            }
        }

        /**
         * Takes one queued item per call. An item of another type is still removed and dropped,
         * and an empty queue yields null, which fails the instanceof test.
         */
        public void setLucky(ConcurrentLinkedQueue<Object> customGiftBeans) {
            Object objBean = customGiftBeans.poll();
            if (objBean instanceof CustomLuckyBean) {
                CustomLuckyBean luckyBean = (CustomLuckyBean) objBean;
                // The egg type is fixed as "egg", and the prize count fills both count fields of
                // the bottom entry.
                EggBottomBean eggBottomBean = new EggBottomBean(luckyBean.getUser_info().getAvatar(), luckyBean.getUser_info().getName(), luckyBean.getPrize_info().getPrize_count(),
                        "egg", luckyBean.getPrize_info().getPrize_img(), luckyBean.getPrize_info().getPrize_count());
                initBottomView(eggBottomBean);
            }
        }


        /**
         * First hides every panel, hides the smash area and resets all three tabs, then highlights
         * only the requested one. An unknown type such as the "" passed by reset leaves everything
         * unselected.
         */
        private void initShowLayout(String type) {
            smashWinRecord.setVisibility(View.GONE);
            smashAwardPool.setVisibility(View.GONE);
            smashEggLayout.setVisibility(View.INVISIBLE);
            awardPool.setBackgroundResource(R.drawable.win_record_border);
            winRecord.setBackgroundResource(R.drawable.win_record_border);
            smashEggTip.setBackgroundResource(R.drawable.win_record_border);

            awardPool.setTextColor(context.getResources().getColor(R.color.color_egg_normal));
            winRecord.setTextColor(context.getResources().getColor(R.color.color_egg_normal));
            smashEggTip.setTextColor(context.getResources().getColor(R.color.color_egg_normal));

            tipTop.setVisibility(View.GONE);
            switch (type) {
                case "win_record":
                    smashWinRecord.setVisibility(View.VISIBLE);
                    winRecord.setBackgroundResource(R.drawable.win_record_border_chose);
                    winRecord.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    break;
                case "award":
                    smashAwardPool.setVisibility(View.VISIBLE);
                    awardPool.setBackgroundResource(R.drawable.win_record_border_chose);
                    awardPool.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    break;
                case "tip":
                    smashEggTip.setBackgroundResource(R.drawable.win_record_border_chose);
                    smashEggTip.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    tipTop.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

        /**
         * Loads the account and shows the gold balance plus the hammer count for the current egg.
         * Transport errors are ignored here, so accountBean stays as it was.
         */
        private void getSmashCount() {
            APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    JsonObject banner = json.getAsJsonObject("data");
                                    // Replaces the previous account object instead of merging into
                                    // it.
                                    accountBean = new Gson().fromJson(banner, AccountBean.class);
                                    endGold.setText(String.valueOf(accountBean.getCredit_balance()));
                                    if (nowEggPosition == 0) {
                                        endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getHammer()));
                                    } else {
                                        endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getDiamond_hammer()));
                                    }
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Called on each showing. Only the account needs refreshing, because the screen was
         * already reset on dismissal.
         */
        private void resetData() {
            getSmashCount();
        }

        /**
         * Returns the panel to the egg-choice screen. It ends auto mode, unlocks paging, resets
         * the pager and clears both prize slots so both eggs draw without results.
         */
        private void reset() {
            autoSmashEgg = false;
            viewPager.setIsCanScroll(true); //设置ViewPager可以滑动
            viewPager.setReset();
            // Uses set instead of clear so the two-slot size that postGetLucky depends on is kept.
            smashGiftBeans.set(0, null);
            smashGiftBeans.set(1, null);
            eggPagerAdapter.notifyDataSetChanged();
            chose_egg.setVisibility(View.VISIBLE);
            initShowLayout("");
            smashEggLayout.setVisibility(View.INVISIBLE);
            winRecord.setVisibility(View.INVISIBLE);
            awardPool.setVisibility(View.INVISIBLE);
            smashEggTip.setVisibility(View.INVISIBLE);
            // The panels are made INVISIBLE instead of GONE. closeSmashEgg checks for VISIBLE, so
            // they still count as closed.
            smashWinRecord.setVisibility(View.INVISIBLE);
            smashAwardPool.setVisibility(View.INVISIBLE);
            tipTop.setVisibility(View.INVISIBLE);
        }

        /**
         * Returns the builder so it can be chained before build().
         */
        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public EggPopupWindow build() {
            return new EggPopupWindow(this);
        }

        /**
         * Callbacks into the host: cancel closes the panel, pay_layout and buy_hammer open payment
         * or purchase screens with the current account and egg index, and enter_ranking opens the
         * ranking.
         */
        public interface ShareListener {
            void cancel();

            void pay_layout();

            void fill_in();

            void buy_hammer(AccountBean accountBean, int nowEggPosition);

            void enter_ranking();
        }

        /**
         * Loads up to 100 prizes (offset 0) for the current hammer type and replaces the
         * award-pool list in place, so the bound adapter sees the change.
         */
        private void showAwardPool() {
            APIRequest.getRequestInterface().getSmashAwardPoolList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    0, 100, hammer_type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    JsonArray banner = json.get("data").getAsJsonObject().getAsJsonArray("prizes");
                                    awardPoolBeans.clear();
                                    for (int i = 0; i < banner.size(); i++) {
                                        AwardPoolBean awardPoolBean = new Gson().fromJson(banner.get(i), AwardPoolBean.class);
                                        awardPoolBeans.add(awardPoolBean);
                                    }
                                    awardPoolAdapter.notifyDataSetChanged();
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    } else {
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
         * The loading flag is raised before the request is sent, so the scroll listener cannot
         * queue a second page meanwhile.
         */
        private void showWinRecord() {
            winRecordLoading = true;
            APIRequest.getRequestInterface().getWinRecordList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    choseWinRecord, winPage * winCount, winCount, hammer_type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            // Cleared on every response, including error bodies, so paging can
                            // resume after a failed page.
                            winRecordLoading = false;
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    JsonArray banner = json.get("data").getAsJsonObject().getAsJsonArray("get_lucky_logs");
                                    // A first page or a sort change replaces the rows; a load-more
                                    // appends to them.
                                    if (!winRecordLoadMore) {
                                        winRecordBeans.clear();
                                    }
                                    // A full page of 20 rows means more may exist. A page of 13
                                    // marks this as the last one, so scrolling stops asking for
                                    // more.
                                    if (banner.size() < winCount) {
                                        winRecordCanLoad = false;
                                    }
                                    for (int i = 0; i < banner.size(); i++) {
                                        WinRecordBean winRecordBean = new Gson().fromJson(banner.get(i), WinRecordBean.class);
                                        winRecordBeans.add(winRecordBean);
                                    }
                                    winRecordAdapter.notifyDataSetChanged();
                                } else {
                                    if (winRecordLoadMore) {
                                        // Rolls back the page advanced by the scroll listener, so
                                        // the next attempt asks for the same offset.
                                        winPage--;
                                    }
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                            winRecordLoading = false;
                            if (winRecordLoadMore) {
                                winPage--;
                            }
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Checks the account first, then compares the selected count with the hammers of the
         * current type. For example, count 10 with 6 gold hammers shows a toast, opens the buy
         * flow and stops auto mode.
         */
        private void startSmashEgg() {
            if (EmptyUtils.isEmpty(accountBean)) {
                ToastUtils.ToastShow("数据加载失败,请重试");
                return;
            }
            //表示当前锤子类型
            if (nowEggPosition == 0) {
                if (smashCountView.getCount() > accountBean.getHammer()) {
                    ToastUtils.ToastShow("锤子数量不足,请先购买");
                    if (shareListener != null) {
                        if (accountBean == null) {
                            ToastUtils.ToastShow("数据获取失败,请重试");
                            getSmashCount();
                        } else {
                            shareListener.buy_hammer(accountBean, nowEggPosition);
                        }
                    }
                    // Running out of hammers also ends the auto loop and restores the normal
                    // button, so the loop does not spin on failures.
                    stopAutoSmash();
                    return;
                }
            } else {
                if (smashCountView.getCount() > accountBean.getDiamond_hammer()) {
                    ToastUtils.ToastShow("锤子数量不足,请先购买");
                    if (shareListener != null) {
                        if (accountBean == null) {
                            ToastUtils.ToastShow("数据获取失败,请重试");
                            getSmashCount();
                        } else {
                            shareListener.buy_hammer(accountBean, nowEggPosition);
                        }
                    }
                    stopAutoSmash();
                    return;
                }
            }
            // In auto mode the button becomes a cancel button and paging is locked. The loop then
            // continues through smashCallBack.onEndAnim.
            if (smashCountView.isAuto()) {// 是否为自动砸蛋
                if (nowEggPosition == 0) {
                    clickSmash.setImageResource(R.mipmap.home_btn_enter_cancel);
                } else {
                    clickSmash.setImageResource(R.mipmap.home_btn_cancel_blue);
                }
                autoSmashEgg = true;
                viewPager.setIsCanScroll(false); //设置ViewPager是否可以滑动
            }
            // Starts the two-step smash request with an empty send type, the "get_lucky"
            // transaction type, the selected count and the current egg index.
            payAccountFirst("", "get_lucky", smashCountView.getCount(), nowEggPosition);//调整到 砸蛋请求
        }

        /**
         * Clears the loop flag, unlocks paging and puts back the start button for the current egg.
         */
        private void stopAutoSmash() {
            autoSmashEgg = false;
            viewPager.setIsCanScroll(true); //设置ViewPager可以滑动
            if (nowEggPosition == 0) {
                clickSmash.setImageResource(R.mipmap.home_btn_enter_big);
            } else {
                clickSmash.setImageResource(R.mipmap.home_btn_enter_blue);
            }
        }

        /**
         * Copies only the balance and both hammer counts into the held account, then redraws the
         * labels.
         */
        public void buy_hammer_result(AccountBean accountBean) {
            this.accountBean.setCredit_balance(accountBean.getCredit_balance());
            this.accountBean.setHammer(accountBean.getHammer());
            this.accountBean.setDiamond_hammer(accountBean.getDiamond_hammer());
            updateView();
        }

        /**
         * Redraws the gold balance and the hammer count of the egg now selected.
         */
        private void updateView() {
            endGold.setText(String.valueOf(accountBean.getCredit_balance()));
            if (nowEggPosition == 0) {
                endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getHammer()));
            } else {
                endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getDiamond_hammer()));
            }
        }

        /**
         * Step one of a smash. It asks for a transaction id with a signed, fresh UUID nonce, and
         * only "get_lucky" goes on to postGetLucky. A network failure shows a toast and ends
         * auto-smash.
         */
        private void payAccountFirst(String send_type, String transaction_type, int count, int nowEggPosition) {
            // A fresh nonce per request gives each transaction-id request its own signature.
            String nce = UUIDUtils.generateUUID();
            // A TreeMap iterates in key order, so getSignStr receives the parameters sorted, with
            // nonce before transaction_type.
            Map<String, String> needSign = new TreeMap<>();
            needSign.put("transaction_type", transaction_type);
            needSign.put("nonce", nce);
            String sign = SignUtils.getSignStr(needSign);
            APIRequest.getRequestInterface()
                    .getPaiId("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transaction_type, nce, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    // Only "get_lucky" leads to a next step; any other type ends
                                    // once the response arrives.
                                    switch (transaction_type) {
                                        case "get_lucky":
                                            // Continues with the new transaction id, the same
                                            // count, and the egg index captured when the smash
                                            // began.
                                            postGetLucky(json.get("data").getAsJsonObject().get("transaction_id").getAsString(), count, nowEggPosition);
                                            break;
                                    }
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                            ToastUtils.ToastShow("网络连接错误,请重试");
                            stopAutoSmash();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Second step of a smash. It stores the transaction id in AppState, builds the sorted
         * parameter map, signs it, posts the draw, then loads the prizes into the smashed egg's
         * slot and charges the hammers locally.
         */
        private void postGetLucky(String transaction_id, int count, int position) {
            AppState.WX_TRANSACTION_ID = transaction_id;
            Map<String, String> hashMap = new TreeMap<>();
            // The broadcast flag is 1 when the win view's show-others option is on, and 0
            // otherwise.
            if (clickWinView.isShowOther()) {
                hashMap.put("broadcast", String.valueOf(1));
            } else {
                hashMap.put("broadcast", String.valueOf(0));
            }
            hashMap.put("count", String.valueOf(count));
            hashMap.put("room_id", room_id);
            hashMap.put("transaction_id", transaction_id);
            hashMap.put("hammer_type", position == 0 ? "gold" : "diamond");
            String sign = SignUtils.getSignStr(hashMap);
            // The signature is computed before it is added to the map, so it covers only the other
            // five parameters.
            hashMap.put("sign", sign);
            APIRequest.getRequestInterface()
                    .postGetLucky("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    JsonArray prizes = json.getAsJsonObject("data").getAsJsonArray("prizes");
                                    List<SmashGiftBean> giftBeans = new ArrayList<>();
                                    JsonObject jsonObject = new JsonObject();
                                    for (JsonElement jsonElement : prizes) {
                                        JsonObject sendJsonObject = new JsonObject();
                                        SmashGiftBean bean = new Gson().fromJson(jsonElement, SmashGiftBean.class);
                                        giftBeans.add(bean);
                                        sendJsonObject.addProperty("gift_id", bean.getId());
                                        sendJsonObject.addProperty("gift_count", bean.getCount());
                                        jsonObject.addProperty("gift", sendJsonObject.toString());
                                    }
                                    // Only the smashed egg's slot gets the prizes, and the other
                                    // slot is cleared. That egg's hammers drop locally by count;
                                    // for example, 20 gold hammers with count 10 leaves 10.
                                    if (position == 0) {
                                        smashGiftBeans.set(0, giftBeans);
                                        smashGiftBeans.set(1, null);
                                        accountBean.setHammer(accountBean.getHammer() - count);
                                    } else {
                                        smashGiftBeans.set(0, null);
                                        smashGiftBeans.set(1, giftBeans);
                                        accountBean.setDiamond_hammer(accountBean.getDiamond_hammer() - count);
                                    }
                                    // The label follows the page shown now, while the decrement
                                    // above always applies to the smashed egg's type.
                                    if (nowEggPosition == 0) {
                                        endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getHammer()));
                                    } else {
                                        endHammer.setText(String.format(context.getResources().getString(R.string.end_hammer), accountBean.getDiamond_hammer()));

                                    }
                                    // Makes the pager rebind its pages with the new slot contents.
                                    eggPagerAdapter.notifyDataSetChanged();
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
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
                            // A transport failure ends auto mode, so the loop does not keep firing
                            // requests.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                            stopAutoSmash();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Tapping a neighbouring egg pages to it. Taps on the current egg, or any tap during auto
         * mode, change nothing.
         */
        private EggPagerAdapter.EggClickListener eggClickListener = new EggPagerAdapter.EggClickListener() {
            @Override
            public void onclick(int position) {
                if (nowEggPosition == position) {
                    return;
                }
                if (autoSmashEgg) {//是否继续砸蛋
                    ToastUtils.ToastShow("请先停止砸蛋!");
                    return;
                }
                viewPager.setCurrentItem(position);
            }
        };
    }
}
