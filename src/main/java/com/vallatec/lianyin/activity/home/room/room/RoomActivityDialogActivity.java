/*
 * Runs a room prize-draw screen with four panels that replace each other in one view: the current
 * round, an entry form for choosing how many lucky numbers to take, two paged history lists, and
 * an instruction page. Round data comes from an HTTP request and from push messages on a bound
 * WebSocket service. Entries and history pages go out as signed requests. mainBean, the record
 * lists and the paging fields last, isCanLoad and loadMore are shared by network callbacks, scroll
 * listeners and click handlers, so initMain and initResult must only run after mainBean has been
 * filled. A countdown refetches the round when its time runs out, and socket errors schedule
 * delayed rebinding of the service through a Handler.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.roomPrizeResultBean;
import com.vallatec.kwan.bean.roomPrizeResultJsBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomPrizePopupWindow;
import com.vallatec.lianyin.bean.roomPrizeMainBean;
import com.vallatec.lianyin.bean.roomPrizeOldRecordBean;
import com.vallatec.lianyin.bean.roomPrizeRecordBean;
import com.vallatec.lianyin.bean.roomPrizeResultxingyunhaoBean;
import com.vallatec.lianyin.socket.JWebSocketClientService;
import com.vallatec.lianyin.socket.Socket2IOManager;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StatusBarUtil;
import com.vallatec.lianyin.view.SpannableBuilder;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.avchatkit.common.recyclerview.decoration.RoomActivityDecoration;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Supplies its layout through getLayoutId, binds views in initBind with ButterKnife and hands
 * roomBg back through getLayout; onCreate uses bound views right after super.onCreate, so binding
 * has to be done by then.
 */
public class RoomActivityDialogActivity extends BaseActivity {
    @BindView(R.id.issue)
    TextView issue;//第几期
    /**
     * The four panels in a fixed order: index 0 is the main page, 1 the entry page, 2 the records
     * page and 3 the instruction page. selectItem shows one index and hides the rest, and
     * onBackPressed checks index 0 to decide whether to leave the screen.
     */
    ConstraintLayout[] pageId;//所有二级界面
    @BindView(R.id.activity_back)
    TextView activity_back;//返回上级
    @BindView(R.id.title_name)
    TextView title_name;//标题
    @BindView(R.id.title_bg)
    RelativeLayout title_bg;//标题背景
    @BindView(R.id.take_park_in)
    TextView take_park_in;//参加用户
    @BindView(R.id.current_num)
    TextView current_num;//当前夺宝数量
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;//参与头像RecyclerView
    @BindView(R.id.activity_time)
    TextView activity_time;//倒计时
    @BindView(R.id.comein_money)
    TextView comein_money;//单次需多少金币
    @BindView(R.id.comein_status)
    TextView comein_status;//参与状态
    @BindView(R.id.comein_num_list)
    TextView comein_num_list;//已参与幸运号
    @BindView(R.id.comein_num)
    TextView comein_num;//可参与数量信息展示
    @BindView(R.id.recyclerView_user_record)
    RecyclerView recyclerView_user_record;//用户记录RecyclerView
    @BindView(R.id.recyclerView_old_record)
    RecyclerView recyclerView_old_record;//开奖历史记录RecyclerView
    @BindView(R.id.prize_one)
    ConstraintLayout prize_one;//主页
    @BindView(R.id.prize_two)
    ConstraintLayout prize_two;//投入页
    @BindView(R.id.prize_tree)
    ConstraintLayout prize_tree;//记录页
    @BindView(R.id.prize_four)
    ConstraintLayout prize_four;//说明页
    @BindView(R.id.prize_record)
    TextView prize_record;//奖励记录
    @BindView(R.id.prize_value)
    TextView prize_value;//主页礼物价值
    @BindView(R.id.result_icon)
    ImageView result_icon;//结果页礼物图标
    @BindView(R.id.result_value)
    TextView result_value;//结果页金币数量
    @BindView(R.id.result_num)
    TextView result_num;//结果页当前进度
    @BindView(R.id.result_download)
    ProgressBar result_download;//结果页进度条
    @BindView(R.id.num)
    EditText mNum;//投入数量
    @BindView(R.id.user_record)
    TextView user_record;//我的记录
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipe_ly;//记录下拉刷新
    @BindView(R.id.activity_img)
    ImageView activity_img;//主页礼物图标
    @BindView(R.id.pb_main_download)
    ProgressBar pb_main_download;//主页下进度条
    @BindView(R.id.ll_view_flipper)
    ViewFlipper ll_view_flipper;//主页幸运播报
    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;//顶部容器view
    @BindView(R.id.title_name_bg)
    ImageView title_name_bg;//标题背景图
    @BindView(R.id.xingyunhao)
    RelativeLayout xingyunhao;//投入结果页
    @BindView(R.id.data_null)
    LinearLayout data_null;//空数据页
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;//提示文本图片
    /**
     * initFlit reads this while building each broadcast item's text and then points it at the
     * TextView of the item it just inflated.
     */
    private TextView luckyAnnouncement;
    /**
     * Gate for loading another history page. A load-more clears it before its request, an empty
     * page leaves it false, and a refresh, a tab tap or a non-empty page sets it true. Both record
     * adapters show the end label on the last row only while it is false.
     */
    private boolean isCanLoad = true;
    /**
     * Which history list is active, 1 for draw records and 2 for entry records; getPrizeRecord
     * stores it so pull-to-refresh and the scroll listeners reload the same list.
     */
    private int mPosition = 1;
    /**
     * initData runs on every main refresh; this flag makes sure the grid divider is added only on
     * the first call, since each addItemDecoration call would add another divider.
     */
    private boolean isFirst = true;
    CommonAdapter<roomPrizeMainBean.QueueBean> mRoomPrizeBean;//大厅头像适配器
    CommonAdapter<roomPrizeRecordBean.DrawBean> mRecycleAdapter;//绘图记录适配器
    CommonAdapter<roomPrizeRecordBean.EachBean> mRecycleOldAdapter;//每次记录适配器
    /**
     * Current round, replaced by every main fetch and by every socket "Uptodate" message; it stays
     * null until the first one arrives, which is why the entry-page click checks it.
     */
    roomPrizeMainBean mainBean;//主页面所以数据源
    List<roomPrizeRecordBean> listBean = new ArrayList<>();
    List<roomPrizeRecordBean.DrawBean> recordDrawListBean = new ArrayList<>();//绘图记录数据源
    List<roomPrizeRecordBean.EachBean> recordEachListBean = new ArrayList<>();//每次绘图记录数据源
    List<roomPrizeOldRecordBean> OldlistBean = new ArrayList<>();//记录数据源
    private Context context;
    /**
     * When true, the next history response is appended to the loaded list; when false, it replaces
     * the list.
     */
    private boolean loadMore = false;//加载更多
    /**
     * Paging cursor sent as "Last": 0 asks for the first page, and after each non-empty page it
     * becomes the seq of the last loaded record.
     */
    private int last = 0;//那一期
    private int limit = 25;//每页数量
    private ConstraintLayout view;
    /**
     * Only one timer should tick: initMain and onDestroy cancel the old one before it is replaced
     * or dropped.
     */
    CountDownTimer countDownTimer;//计时器
    RoomPrizePopupWindow roomSettingPopupWindow;//投注开奖
    private long roomId = 0;
    private Socket2IOManager socket2IOManager;
    /**
     * Builds the panel array, sets up both record lists with their adapters, pull-to-refresh and
     * load-more listeners, then binds the socket service and requests the main content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);//状态栏全屏
        changeStatusBarTextColor(false);//状态栏黑色字体
        context = this;
        // Built here rather than at the field because the bound views are still null while fields
        // are initialised.
        pageId = new ConstraintLayout[]{prize_one, prize_two, prize_tree, prize_four};//初始化二级页面
        mRecycleAdapter = createRecordAdapter();//初始化绘图记录适配器
        recyclerView_user_record.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_user_record.setAdapter(mRecycleAdapter);//设置绘图记录适配器
        mRecycleOldAdapter = createOldRecordAdapter();//初始化每次记录适配器
        recyclerView_old_record.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_old_record.setAdapter(mRecycleOldAdapter);//设置每次记录适配器
        // A pull resets paging to the first page and turns off appending, then reloads whichever
        // list mPosition names, so the list is replaced rather than extended.
        swipe_ly.setOnRefreshListener(() -> {//下拉刷新监听
            last = 0;
            isCanLoad = true;
            loadMore = false;
            getPrizeRecord(mPosition);
        });
        // Loads the next page once scrolling stops at the bottom: canScrollVertically(1) is false,
        // the last scroll moved downward and isCanLoad is set. isCanLoad is cleared before the
        // request, so a second idle event that comes before the response sends no duplicate
        // request.
        recyclerView_user_record.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean b = recyclerView.canScrollVertically(1);
                    // 判断滚动到底部
                    if (!b && isCanLoad && isSlidingToLast) {
                        isCanLoad = false;
                        loadMore = true;
                        getPrizeRecord(mPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy>0 表示向下滑动,加载更多数据
                isSlidingToLast = dy > 0;
            }
        });
        // Same bottom-of-list rule for the entry record list; both listeners call getPrizeRecord
        // with mPosition rather than a fixed type.
        recyclerView_old_record.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean b = recyclerView.canScrollVertically(1);
                    // 判断滚动到底部
                    if (!b && isCanLoad && isSlidingToLast) {
                        isCanLoad = false;
                        loadMore = true;
                        getPrizeRecord(mPosition);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 表示向下滑动,加载更多数据
                isSlidingToLast = dy > 0;
            }
        });
        // The socket delivers later round updates, while getMainContent fills the screen now.
        bindService();
        getMainContent();

    }

    ComponentName mcomponentName;

    /**
     * Builds the socket address from the configured base URL, a fixed path and the stored user id,
     * and saves it in Hawk under "socket_url" before binding; the bind Intent itself carries no
     * address. The reconnect path in the Handler calls this again after each socket error.
     */
    private void bindService() {
        String socketUrl = HttpConfig.getSocketUrl() + "ws/msg/11111/" + ComPreUtils.getInstance().getPreferenceStr("USER_ID");
        Hawk.put("socket_url", socketUrl);//IP 端口
        Log.d("msocket", socketUrl);
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    roomPrizeResultJsBean prizeResultBean;
    /**
     * Kept so initResult can detach the previous watcher before attaching a new one; otherwise
     * every visit to the entry page would add another listener to mNum.
     */
    private TextWatcher mNumWatcher;

    /**
     * Fills the entry page from mainBean and does nothing while mainBean or its prize is null.
     * Progress is shown in coins: with each=10, invested=3 and quantity=50, result_num reads
     * "30/500" and the bar stands at 3 of 50.
     */
    private void initResult() {
        if (mainBean != null) {
            if (mainBean.getPrize() != null) {
                comein_num.setText(String.format("%s/%s", String.valueOf(1), String.valueOf(mainBean.getPrize().getSurplus())));//可参与
                result_num.setText(String.format("%s/%s", String.valueOf(mainBean.getPrize().getInvested() * mainBean.getPrize().getEach()), String.valueOf(mainBean.getPrize().getQuantity() * mainBean.getPrize().getEach())));//当前数量信息
                result_download.setMax(mainBean.getPrize().getQuantity());
                result_download.setProgress(mainBean.getPrize().getInvested());//进度条
                Glide.with(MyApplication.getContext()).load(mainBean.getImage()).into(result_icon);//礼物
                result_value.setText(String.format("价值%s金币", String.valueOf(mainBean.getPrize().getValue())));//价值
                comein_money.setText(String.format("单次需%s金币", String.valueOf(mainBean.getPrize().getEach())));
                // The previous watcher is still attached at this point, so this text is checked
                // against the current surplus; with a surplus of 0, the value 1 is rejected and
                // the field is emptied.
                mNum.setText("1");
                if (StringUtil.isEmpty(mNum.getText().toString())) {
                    mNum.setSelection(0);
                } else {
                    // Parses the text as the cursor index; with "1" that is 1, the end of the
                    // one-character text.
                    mNum.setSelection(Integer.parseInt(mNum.getText().toString().trim()));
                }
                mNum.removeTextChangedListener(mNumWatcher);
                mNumWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Rejects a value above surplus by dropping its last character, so with
                    // surplus 12, typing "15" leaves "1". A single character that is too large,
                    // such as "9" with surplus 5, empties the field. Each setText here fires the
                    // watcher again with the shorter text, which is then checked in turn. Accepted
                    // and empty values set comein_num to "content/surplus".
                    @Override
                    public void afterTextChanged(Editable inbuffer) {
                        final String content = inbuffer.toString().trim();
                        if (!StringUtil.isEmpty(content)) {
                            if (Integer.parseInt(content) > mainBean.getPrize().getSurplus()) {
                                ToastUtils.ToastShow("请输入正确数值");
                                if (content.length() > 1) {
                                    mNum.setText(content.substring(0, content.length() - 1));
                                    mNum.setSelection(content.substring(0, content.length() - 1).length());
                                } else {
                                    mNum.setText("");
                                }
                            } else {
                                comein_status.setText("参与");
                                // TextWatcher callbacks run on the UI thread, so runOnUiThread
                                // runs this Runnable straight away.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {//可参与
                                        comein_num.setText(String.format("%s/%s", content, String.valueOf(mainBean.getPrize().getSurplus())));
                                    }
                                });
                            }
                        } else {
                            comein_status.setText("参与");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//可参与
                                    comein_num.setText(String.format("%s/%s", content, String.valueOf(mainBean.getPrize().getSurplus())));
                                }
                            });
                        }


                    }
                };
                mNum.addTextChangedListener(mNumWatcher);
            }
        }


    }


    /**
     * Fills the main page from mainBean, which must already be set with a prize. timeLeft is in
     * seconds and is scaled for the timer, so 90 becomes 90000 ms, and the avatar grid is rebuilt
     * through initData.
     */
    private void initMain() {
        prize_value.setText(String.format("价值%s金币", String.valueOf(mainBean.getPrize().getValue())));
        issue.setText(String.format("第%s期奖励", String.valueOf(mainBean.getSeq())));
        current_num.setText(String.format("%s/%s", String.valueOf(mainBean.getPrize().getInvested() * mainBean.getPrize().getEach()), String.valueOf(mainBean.getPrize().getQuantity() * mainBean.getPrize().getEach())));
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Glide.with(MyApplication.getContext()).load(mainBean.getImage()).into(activity_img);//礼物
        initTime(mainBean.getTimeLeft() * 1000);
        pb_main_download.setMax(mainBean.getPrize().getQuantity());
        pb_main_download.setProgress(mainBean.getPrize().getInvested());//进度条
        initData();//头像数据
    }

    /**
     * Stops the broadcast flipper, socket service and timer. unbindService throws
     * IllegalArgumentException when the connection is no longer registered, for example after
     * onError unbound it while a rebind was still waiting, so that exception is caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        xingyunhao.setVisibility(View.GONE);//投入结果页
        comein_num_list.setText("");
        if (socket2IOManager != null) socket2IOManager.disSocket();
        if (ll_view_flipper != null) ll_view_flipper.stopFlipping();
        if (jWebSClientService != null) jWebSClientService.closeWebSocket();
        if (countDownTimer != null) countDownTimer.cancel();
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * 记录切换
     *
     * @param position
     */
    public void initRecord(int position) {
        // Position 1 highlights the draw tab and shows the draw list; position 2 highlights the
        // entry tab and shows the entry list. The chosen adapter is cleared and refilled from
        // recordDrawListBean or recordEachListBean, which already hold every page loaded so far.
        prize_record.setTextColor(getResources().getColor(position == 1 ? R.color.color_record_selected : R.color.color_record_select));
        user_record.setTextColor(getResources().getColor(position == 2 ? R.color.color_record_selected : R.color.color_record_select));
        recyclerView_old_record.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        recyclerView_user_record.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (position == 2) {
            if (mRecycleOldAdapter != null) mRecycleOldAdapter.clear();
            mRecycleOldAdapter.addAll(recordEachListBean);
            mRecycleOldAdapter.notifyDataSetChanged();
        } else {
            if (mRecycleAdapter != null) mRecycleAdapter.clear();
            mRecycleAdapter.addAll(recordDrawListBean);
            mRecycleAdapter.notifyDataSetChanged();
        }

    }

    //历史每次记录适配器
    public CommonAdapter<roomPrizeRecordBean.EachBean> createOldRecordAdapter() {
        // Rows for the user's own entry records, each showing its round and the lucky numbers
        // taken in it.
        return new CommonAdapter<roomPrizeRecordBean.EachBean>(this, R.layout.activity_room_prize_old_record) {
            @Override
            protected void convert(ViewHolder holder, roomPrizeRecordBean.EachBean sGoods, final int position) {
                if (recordEachListBean != null) {
                    // The end label shows only on the last row and only while isCanLoad is false.
                    // That happens after an empty page, and also while a load-more request is
                    // still pending.
                    if (isCanLoad == false && recordEachListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                // Only values longer than two characters are trimmed. The first and last
                // characters are dropped, so "[5,8]" becomes "5,8"; shorter values clear
                // record_user.
                if (sGoods.getNum().length() > 2) {
                    holder.setText(R.id.record_user, String.format("参与记录:幸运号(%s)", sGoods.getNum().substring(1, sGoods.getNum().length() - 1)));
                } else {
                    holder.setText(R.id.record_user, "");
                }
                // Round label, formatted from the record's seq.
                holder.setText(R.id.record_title, String.format("第%s期", sGoods.getSeq()));

            }
        };
    }

    //绘图记录适配器
    public CommonAdapter<roomPrizeRecordBean.DrawBean> createRecordAdapter() {
        // Rows for past draws, showing gift value, winning number, winner and round.
        return new CommonAdapter<roomPrizeRecordBean.DrawBean>(this, R.layout.activity_room_prize_record) {
            @Override
            protected void convert(ViewHolder holder, roomPrizeRecordBean.DrawBean sGoods, final int position) {
                if (recordEachListBean != null) {
                    // Same end-label rule as the entry list, measured against the draw list's
                    // size.
                    if (isCanLoad == false && recordDrawListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                holder.setText(R.id.record_gold, String.format("礼物价值：%s金币", sGoods.getVal()));
                holder.setText(R.id.record_num, String.format("幸运号：%s号", sGoods.getWon()));
                holder.setText(R.id.record_user, String.format("获得者：%s", sGoods.getLucky()));
                holder.setText(R.id.record_title, String.format("第%s期", sGoods.getSeq()));

            }
        };
    }

    /**
     * 倒计时
     *
     * @param startTime 开始时间
     */
    private void initTime(long startTime) {
        // Counts down from startTime milliseconds with a 1 ms tick interval. A timeLeft of 0 makes
        // start() call onFinish at once.
        countDownTimer = new CountDownTimer(startTime, 1) {
            @Override
            public void onTick(long l) {
                // Shows the formatted remaining time while more than one second is left, and a
                // fixed zero-seconds text during the last second.
                if (l > 1000) {
                    String desc = TimeUtil.getElapseTimeForShow(l);
                    activity_time.setText(String.format("倒计时：%s", desc));
                } else {
                    activity_time.setText(String.format("倒计时：%s", "0秒"));
                }

            }

            // When the round time runs out, the main content is requested again; its response
            // calls initMain, which starts the next timer.
            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                getMainContent();

            }
        }.start();
    }


    /**
     * Rebuilds the participant avatar grid with a fresh adapter each time, so avatars from earlier
     * rounds do not carry over.
     */
    public void initData() {
        take_park_in.setText(String.format("已有%s人参与", String.valueOf(mainBean.getPrize().getInvested())));
        mRoomPrizeBean = createMenuAdapter();
        LinearLayoutManager mLayoutManager;
        if (mainBean.getQueue().size() > 0) {
            // One column per avatar, capped at four: a queue of 2 gives 2 columns and a queue of 7
            // gives 4. An empty queue falls back to 1 column, because a GridLayoutManager needs a
            // span count of at least one.
            mLayoutManager = new GridLayoutManager(context, mainBean.getQueue().size() < 4 ? mainBean.getQueue().size() : 4, GridLayoutManager.VERTICAL, false);
        } else {
            mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mRoomPrizeBean);
        if (mainBean.getQueue().size() > 0) {
            int size = mainBean.getQueue().size();
            if (prizerList.size() > 0) {
                prizerList.clear();
            }
            // Only the first four queue entries are shown; prizerList is cleared and refilled so
            // it never holds entries from an earlier call.
            if (size > 4) {
                for (int i = 0; i < 4; i++) {
                    prizerList.add(mainBean.getQueue().get(i));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    prizerList.add(mainBean.getQueue().get(i));
                }
            }
            mRoomPrizeBean.addAll(prizerList);
            if (isFirst) {
                isFirst = false;
                recyclerView.addItemDecoration(new RoomActivityDecoration(ScreenUtil.dip2px(1), ScreenUtil.dip2px(1), true));//设置分割线
            }
        }
        mRoomPrizeBean.notifyDataSetChanged();
    }

    /**
     * 幸运播报
     *
     * @param flitBean 播报文本集合
     */
    private void initFlit(List<String> flitBean) {
        // Replaces all flipper children with one item per broadcast string, so a new broadcast
        // list never adds to the old one.
        ll_view_flipper.removeAllViews();
        for (int i = 0; i < flitBean.size(); i++) {
            // Each string is appended in a light gold ForegroundColorSpan to the text already
            // built.
            SpannableBuilder gameName2 = new SpannableBuilder(luckyAnnouncement)
                    .append(flitBean.get(i), new ForegroundColorSpan(0xFFFCEBB8));
            view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.viewflipper_room_item, null);
            luckyAnnouncement = (TextView) view.findViewById(R.id.lucky_announcement);
            luckyAnnouncement.setText(gameName2.build());
            ll_view_flipper.addView(view);
        }
        ll_view_flipper.setInAnimation(context, R.anim.anim_bottom_in);
        ll_view_flipper.setOutAnimation(context, R.anim.anim_bottom_out);
        // Items change every 2000 ms with the bottom in/out animations, and startFlipping restarts
        // the cycle with the new children.
        ll_view_flipper.setFlipInterval(2000);
        ll_view_flipper.setAutoStart(true);
        ll_view_flipper.isAutoStart();
        ll_view_flipper.startFlipping();

    }

    /**
     * Adapter for the participant grid; each cell loads the entrant's avatar as a circular image.
     */
    public CommonAdapter<roomPrizeMainBean.QueueBean> createMenuAdapter() {
        return new CommonAdapter<roomPrizeMainBean.QueueBean>(this, R.layout.activity_room_prize) {
            @Override
            protected void convert(ViewHolder holder, roomPrizeMainBean.QueueBean queueBean, final int position) {
                ImageView item_shop = (ImageView) holder.getView(R.id.head_img);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(queueBean.getAvatar(), item_shop);
            }
        };
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_activity_dialog;
    }

    /**
     * Broadcast strings shared by the HTTP response and the socket "Carousel" message; each source
     * clears it before refilling, then passes it to initFlit.
     */
    List<String> flitList = new ArrayList<>();

    /**
     * Switches panels. Going to index 0 always refetches the round, so returning home shows fresh
     * data. Each index loads its own header image, and the back arrow is shown on every panel. The
     * final loop hides every page whose index differs, so a position outside 0-3 hides all four.
     */
    private void selectItem(int position) {
        xingyunhao.setVisibility(View.GONE);//投入结果页隐藏
        switch (position) {
            case 0://主页
                getMainContent();
                Glide.with(this).load(R.mipmap.activity_title_bg).into(title_name_bg);//顶部
                break;
            case 1://投入
                if (comein_num_list.getText().toString() != null) {
                    // comein_num_list holds the user's numbers for this round, set by the main
                    // fetch from "Current" or by a successful entry, so non-empty text means an
                    // entry already exists and the result panel is shown.
                    if (comein_num_list.getText().toString().length() > 0) {
                        xingyunhao.setVisibility(View.VISIBLE);//投入结果页
                    } else {
                        xingyunhao.setVisibility(View.GONE);//投入结果页hide
                    }
                }
                Glide.with(this).load(R.mipmap.activity_title_bg3).into(title_name_bg);//顶部
                break;
            case 2://记录
                Glide.with(this).load(R.mipmap.activity_title_bg1).into(title_name_bg);//顶部
                break;
            case 3://说明
                Glide.with(this).load(R.mipmap.activity_title_bg2).into(title_name_bg);//顶部
                break;
        }
        activity_back.setVisibility(View.VISIBLE);
        for (int i = 0; i < 4; i++) {
            if (i == position) {
                pageId[i].setVisibility(View.VISIBLE);
            } else {
                pageId[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * From any sub-page, Back returns to the main panel; the activity only closes when the main
     * panel is already visible.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (pageId[0].getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            selectItem(0);

        }
    }

    /**
     * Dims the window to 0.1 alpha behind the result popup. All three popup callbacks return to
     * the main panel, restore alpha 1 and dismiss. The popup is kept in a field so a later Winning
     * message can dismiss it before showing a new one.
     */
    private void showResultPopupWindow(roomPrizeResultJsBean roomPrizeResultJsBean) {
        // 设置背景颜色变暗
        setBackgroundAlpha(0.1f);
        roomSettingPopupWindow = new RoomPrizePopupWindow.Builder(context, roomPrizeResultJsBean)
                .setPopupListener(new RoomPrizePopupWindow.Builder.PopupListener() {
                    @Override
                    public void cancel() {
                        selectItem(0);
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }

                    @Override
                    public void cirform() {
                        selectItem(0);
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }

                    @Override
                    public void close() {
                        selectItem(0);
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }
                })
                // 创建PopupWindow
                .build();
        // 显示PopupWindow
        roomSettingPopupWindow.showAtLocation(roomBg, Gravity.CENTER, 0, 0);
    }

    /**
     * 主页面数据请求
     */
    private void getMainContent() {
        // Requests the main content with the stored access token as a Bearer header. The data
        // object holds "Uptodate" for the round, "Carousel" for broadcast strings and "Current"
        // for the user's numbers in this round.
        APIRequest.getRequestInterface()
                .trevi("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            JsonObject body = responseBodyResponse.body();
                            // A body means success. Otherwise the error body is turned into a
                            // toast message, and with neither a generic network toast is shown;
                            // reading errorBody.string() is what can throw the caught IOException.
                            if (body != null) {

                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                JsonObject asJsonObject1 = asJsonObject.getAsJsonObject("Uptodate");
                                JsonArray asJsonArray = asJsonObject.getAsJsonArray("Carousel");
                                JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("Current");
                                // "Current" is read first so the user's numbers are in place
                                // before the round is redrawn.
                                roomPrizeResultxingyunhaoBean ResultxingyunhaoBean = new Gson().fromJson(asJsonObject2, roomPrizeResultxingyunhaoBean.class);
                                String num = "";
                                if (ResultxingyunhaoBean != null) {
                                    if (ResultxingyunhaoBean.getNum() != null && ResultxingyunhaoBean.getNum().size() > 0) {
                                        String list = String.valueOf(ResultxingyunhaoBean.getNum());
                                        // The numbers list's toString form has its brackets cut
                                        // off, so [3, 17] is shown as "3, 17"; an empty or missing
                                        // list leaves an empty string.
                                        num = list.substring(1, String.valueOf(ResultxingyunhaoBean.getNum()).length() - 1);
                                    }

                                }

                                comein_num_list.setText(String.format("%s", num));
                                if (flitList.size() > 0) {
                                    flitList.clear();
                                }
                                for (JsonElement flitBean : asJsonArray) {
                                    flitList.add(flitBean.getAsString());
                                }
                                initFlit(flitList);
                                // mainBean must be assigned before initMain and initResult,
                                // because both read it without checking further.
                                mainBean = new Gson().fromJson(asJsonObject1, roomPrizeMainBean.class);
                                initMain();
                                initResult();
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
                    }

                    @Override
                    public void onComplete() {

                    }


                });


    }

    /**
     * 投入大厅
     */
    private void takeParkInPrize() {
        // Sends an entry for the current round. An empty or "0" quantity is rejected before any
        // request is made.
        final String num = mNum.getText().toString().trim();
        if (StringUtil.isEmpty(num)) {
            ToastUtils.ToastShow("请选择投入数量");
            return;
        }
        if (num.equalsIgnoreCase("0")) {
            ToastUtils.ToastShow("请选择投入数量");
            return;
        }
        // A TreeMap keeps the parameters sorted by key for SignUtils, and "sign" is added only
        // after the signature is computed so it is not part of what gets signed.
        Map<String, String> map = new TreeMap<>();
        map.put("Seq", String.valueOf(mainBean.getSeq()));
        long preferenceStr = Hawk.get("room_id", 0).intValue();
        map.put("Uid", ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        map.put("room_id", "11111");
        map.put("Qty", mNum.getText().toString().trim());
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().wish("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            JsonObject body = responseBodyResponse.body();
                            if (body != null) {
                                // "Situation" in the data object describes the entry result; a
                                // non-empty numbers list shows the result panel whatever code
                                // comes back.
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                JsonObject asJsonObject1 = asJsonObject.getAsJsonObject("Situation");
                                roomPrizeResultBean ResultBean = new Gson().fromJson(asJsonObject1, roomPrizeResultBean.class);
                                String num = "";
                                if (ResultBean != null) {
                                    if (ResultBean.getNum() != null && ResultBean.getNum().size() > 0) {
                                        xingyunhao.setVisibility(View.VISIBLE);
                                        String list = String.valueOf(ResultBean.getNum());
                                        num = list.substring(1, String.valueOf(ResultBean.getNum()).length() - 1);
                                    }
                                }

                                // Codes 200 and 300 both show the assigned numbers and a success
                                // toast, and 400 and 500 show the server's message. A null result
                                // maps to 0, and any other code matches no case and shows nothing.
                                switch (ResultBean != null ? ResultBean.getCode() : 0) {
                                    case 200:
                                        comein_num_list.setText(String.format("%s", num));
                                        ToastUtils.ToastShowCenter("参与成功，参与详情请在个人记录里查询");
                                        break;
                                    case 300:
                                        comein_num_list.setText(String.format("%s", num));
                                        ToastUtils.ToastShowCenter("参与成功，参与详情请在个人记录里查询");
                                        break;
                                    case 400:
                                        ToastUtils.ToastShowCenter(ResultBean.getMessage());
                                        break;
                                    case 500:
                                        ToastUtils.ToastShowCenter(ResultBean.getMessage());
                                        break;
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
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed entry request changes the status text before the base error
                        // handling runs.
                        comein_status.setText("参与失败");
                        super.onError(e);
                    }


                });
    }

    /**
     * 请求记录
     *
     * @param position 1.绘图记录 2,参与记录
     */
    private void getPrizeRecord(int position) {
        // Requests one page of history: position 1 asks for "Draw" records and any other value for
        // "Each" records, with Last as the cursor and Limit as the page size, signed over the
        // sorted parameters. The response appends or replaces by loadMore and moves the cursor.
        // For example, a first page of 25 draw records ending at seq 120 sets last to 120, and the
        // next scroll load sends Last=120.
        mPosition = position;
        Map<String, String> map = new TreeMap<>();
        map.put("Type", "History");
        // last is shared by both types, which is why every tab switch resets it to 0 before
        // calling here.
        map.put("Sub", (position == 1 ? "Draw" : "Each") + "");
        map.put("Last", String.valueOf(last));
        map.put("Limit", String.valueOf(limit));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().getRecordList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            JsonObject body = responseBodyResponse.body();
                            // The refresh spinner is stopped for any response, successful or not.
                            swipe_ly.setRefreshing(false);
                            if (body != null) {
                                if (EmptyUtils.isNotEmpty(swipe_ly)) {
                                    if (swipe_ly.isRefreshing()) {//加载刷新
                                        swipe_ly.setRefreshing(false);
                                    }

                                }
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                JsonObject asJsonObject1 = asJsonObject.getAsJsonObject("History");
                                comein_status.setText("参与成功");
                                roomPrizeRecordBean ResultBean = new Gson().fromJson(asJsonObject1, roomPrizeRecordBean.class);
                                if (position == 1) {
                                    // With loadMore the page is added to the end of the list;
                                    // without it the list is cleared first, as on a refresh or a
                                    // tab change.
                                    if (loadMore) {
                                        recordDrawListBean.addAll(ResultBean.getDraw());
                                    } else {
                                        recordDrawListBean.clear();
                                        recordDrawListBean.addAll(ResultBean.getDraw());
                                    }
                                    // The cursor only moves when the page has records, so an empty
                                    // page keeps the last seq.
                                    if (ResultBean.getDraw().size() > 0) {
                                        last = recordDrawListBean.get(recordDrawListBean.size() - 1).getSeq();
                                    }
                                    // An empty page ends paging; any records re-enable it, so
                                    // loading stops only after a page comes back with nothing.
                                    if (ResultBean.getDraw().size() == 0) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    // The empty-state view depends on the whole list, not on this
                                    // page, so an empty last page does not hide records already
                                    // loaded.
                                    if (recordDrawListBean.size() > 0) {
                                        data_null.setVisibility(View.GONE);
                                    } else {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        data_null.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (loadMore) {
                                        recordEachListBean.addAll(ResultBean.getEach());
                                    } else {
                                        recordEachListBean.clear();
                                        recordEachListBean.addAll(ResultBean.getEach());
                                    }
                                    if (ResultBean.getEach().size() > 0) {
                                        last = recordEachListBean.get(recordEachListBean.size() - 1).getSeq();
                                    }
                                    if (ResultBean.getEach().size() == 0) {
                                        isCanLoad = false;
                                    } else {
                                        isCanLoad = true;
                                    }
                                    if (recordEachListBean.size() > 0) {
                                        data_null.setVisibility(View.GONE);
                                    } else {
                                        GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                        data_null.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Pushes the updated list into the visible adapter and selects the
                                // matching tab.
                                initRecord(position);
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

                    // On failure the spinner is also stopped so pull-to-refresh does not stay
                    // active.
                    @Override
                    public void onError(Throwable e) {
                        swipe_ly.setRefreshing(false);
                        comein_status.setText("参与失败");
                        super.onError(e);
                    }


                });
    }

    /**
     * Returns the top container to the base class.
     */
    @Override
    public ConstraintLayout getLayout() {
        return roomBg;
    }

    /**
     * Click dispatch for the panel buttons, record tabs, entry button and quantity stepper.
     */
    @OnClick({R.id.activity_back, R.id.prize_record, R.id.user_record, R.id.comein, R.id.roomBg,
            R.id.activtiy_instruct, R.id.activtiy_record, R.id.activtiy_input, R.id.num_jian, R.id.num_add, R.id.main_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the background container closes the screen with the bottom slide
            // animations.
            case R.id.roomBg:
                finish();
                overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
                break;
            // The back arrow hides the result panel first, then closes from the main panel or
            // returns to it from any other.
            case R.id.activity_back:
                xingyunhao.setVisibility(View.GONE);
                if (prize_one.getVisibility() == View.VISIBLE) {
                    finish();
                    overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
                } else {
                    selectItem(0);
                }

                break;
            // Both record tabs reset paging so the chosen list starts again from its first page.
            case R.id.prize_record:
                last = 0;
                isCanLoad = true;
                loadMore = false;
                getPrizeRecord(1);

                break;
            case R.id.user_record:
                last = 0;
                isCanLoad = true;
                loadMore = false;
                getPrizeRecord(2);

                break;
            case R.id.comein:
                takeParkInPrize();
                break;
            case R.id.activtiy_input:
                // The entry page needs mainBean for its limits, so the click is ignored until the
                // first round data arrives.
                if (mainBean != null) {
                    selectItem(1);
                    initResult();
                }
                break;
            // Opening the records page loads draw records first and shows that tab.
            case R.id.activtiy_record:
                last = 0;
                isCanLoad = true;
                loadMore = false;
                getPrizeRecord(1);
                selectItem(2);
                break;
            case R.id.activtiy_instruct:
                selectItem(3);
                break;
            // Empty text counts as 0, so + on an empty field gives 1. The value never goes past
            // surplus: with surplus 3, pressing + on "3" leaves it unchanged. The new text still
            // passes through the watcher.
            case R.id.num_add:
                int num = Integer.parseInt(StringUtil.isEmpty(mNum.getText().toString()) ? "0" : mNum.getText().toString()) + 1;
                if (num <= mainBean.getPrize().getSurplus()) {
                    mNum.setText(String.valueOf(num));
                    mNum.setSelection(String.valueOf(num).length());
                }
                break;
            // − stops at 0; on an empty field it would give −1, so nothing changes.
            case R.id.num_jian:
                num = Integer.parseInt(StringUtil.isEmpty(mNum.getText().toString()) ? "0" : mNum.getText().toString()) - 1;
                if (num >= 0) {
                    mNum.setText(String.valueOf(num));
                    mNum.setSelection(String.valueOf(num).length());
                }
                break;
        }
    }

    //socket服务连接
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // On connect, takes the service from its binder and registers a listener for socket
        // messages and errors.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mcomponentName = name;
            jWebSClientService = ((JWebSocketClientService.JWebSocketClientBinder) service).getService();
            jWebSClientService.setSocketListen(new JWebSocketClientService.socket() {
                @Override
                public void onMessage(String message) {
                    // A message from the socket restarts the reconnect count, so later failures
                    // get a fresh set of 20 retries.
                    num = 0;
                    Log.d("msocket_message", message);
                    // Each message is parsed as a JSON object. The branch is then chosen by
                    // searching the raw text for "Uptodate", "Drawing", "Winning" and "Carousel"
                    // in that order, so a message containing several of these keys is handled only
                    // by the first match.
                    JsonObject asJsonObject = new JsonParser().parse(message).getAsJsonObject();
                    JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("Uptodate");
                    // Each branch hands its view updates to runOnUiThread.
                    if (message.contains("Uptodate")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mainBean = new Gson().fromJson(asJsonObject2, roomPrizeMainBean.class);
                                initMain();//初始化
                                initResult();
                            }
                        });
                    } else if (message.contains("Drawing")) {//充能成功
                        JsonObject asJsonObject1 = asJsonObject.getAsJsonObject("Drawing");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                roomPrizeResultJsBean prizeResultBean = new Gson().fromJson(asJsonObject1, roomPrizeResultJsBean.class);
                                // A draw notice shows a toast with the round's seq, then returns
                                // to the main panel, which refetches the round.
                                String format = "第" + String.valueOf(prizeResultBean.getSeq()) + "期已充能成功，请在记录中查看结果";
                                ToastUtils.ToastShow(format);
                                selectItem(0);
                            }
                        });

                    } else if (message.contains("Winning")) {//奖励结果
                        JsonObject asJsonObject1 = asJsonObject.getAsJsonObject("Winning");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any earlier result popup is dismissed first, so only one winning
                                // result is on screen at a time.
                                if (roomSettingPopupWindow != null) {
                                    roomSettingPopupWindow.dismiss();
                                }
                                roomPrizeResultJsBean prizeResultBean = new Gson().fromJson(asJsonObject1, roomPrizeResultJsBean.class);
                                showResultPopupWindow(prizeResultBean);

                            }
                        });

                    } else if (message.contains("Carousel")) {//走马灯
                        JsonArray carousel = asJsonObject.getAsJsonArray("Carousel");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (flitList.size() > 0) {
                                    flitList.clear();
                                }
                                for (JsonElement flitBean : carousel) {
                                    flitList.add(flitBean.getAsString());
                                }

                                initFlit(flitList);
                            }
                        });
                    }

                }

                @Override
                public void onError() {
                    // With a network, the service is unbound, the attempt is counted and a retry
                    // is requested with what 2. Without one, only the what 1 toast is sent, and no
                    // rebind is scheduled from this branch.
                    boolean networkConnectionStatus = NetworkUtil.getNetworkConnectionStatus(MyApplication.getContext());
                    if (networkConnectionStatus) {// 有网络
                        unbindService(serviceConnection);
                        num++;
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Set when the service connects; onDestroy closes its socket.
     */
    private JWebSocketClientService jWebSClientService;


    /**
     * Created on the main thread with the default constructor, so messages are handled on the UI
     * thread. what 1 shows the no-network toast, what 2 schedules a rebind and what 3 hides the
     * result panel and clears the user's numbers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.ToastShow("重连失败网络不可用");
                    break;
                case 2:
                    // A retry is scheduled only while fewer than 20 reconnects have been counted.
                    // onError adds one per attempt and each socket message resets the count to 0,
                    // so the limit is 20 failures in a row, each retried after 1000 ms.
                    if (num < 20) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindService();
                            }
                        }, 1000);
                    }
                    break;
                case 3:
                    // Clearing comein_num_list also means the next visit to the entry page keeps
                    // the result panel hidden.
                    xingyunhao.setVisibility(View.GONE);
                    comein_num_list.setText("");
                    break;

            }

        }
    };


    /**
     * Counts reconnect attempts for the socket service. It is reset whenever a socket message arrives
     * and read by the handler to stop retrying at 20.
     */
    int num = 0;
    /**
     * The first four queue entries shown in the avatar grid, refilled by initData.
     */
    List<roomPrizeMainBean.QueueBean> prizerList = new ArrayList<>();
}
