/*
 * Presents a paged feed of recommended users with two tabs: tab 0 loads the general recommendation
 * list or, once filters are chosen, a filtered list, and tab 1 loads the newcomers list. Both
 * loaders share page, count, isCanLoad and recommentListBean. Every entry point (tab click, filter
 * result, swipe refresh, load-more) first resets or advances page and then calls getRecommentList
 * or getChooseList, whose response rebuilds the adapter from the accumulated list. Each row can
 * play a voice clip through one shared MediaPlayer while a one-second Timer counts elapsed seconds
 * up to the clip's duration. At creation the user profile is fetched, which leads to a new-user
 * coupon check and then possibly a teen-mode prompt.
 */
package com.vallatec.lianyin.activity.home.friend;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.SquareRecommentBean;
import com.vallatec.kwan.bean.TagsListBean2;
import com.vallatec.kwan.bean.TagsListBean3;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.bottom.CommonPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.YoungPopupWindow;
import com.vallatec.lianyin.activity.home.room.search.SearchActivity;
import com.vallatec.lianyin.activity.home.square.SpeedDatingActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.CouponInstructionActivity;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.bean.CouponInfoBean;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DistanceUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.wode369.videocroplibrary.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * The view fields below are bound in onCreateView and released in onDestroyView, so they are only
 * usable between those two calls.
 */
public class SquareFragment extends Fragment {
    @BindView(R.id.item1)
    TextView item1;
    @BindView(R.id.item2)
    TextView item2;
    /**
     * Returned by ButterKnife.bind and unbound in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    private View view;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Main list adapter; every successful response clears it and refills it from
     * recommentListBean.
     */
    CommonAdapter<SquareRecommentBean> mRecycleNearAdapter;
    /**
     * Reassigned on every row bind with a fresh tag adapter for that row, so it only ever refers
     * to the most recently bound row's tags.
     */
    CommonAdapter<String> mRecycleylqAdapter;
    /**
     * Set by an avatar click before enterNewRoom; enterPwd later reads its id, so it must still
     * describe the room of the pending password request.
     */
    RoomBean roomBean;
    private PromptDialog mPromptDialog;
    /**
     * Tab labels, indexed the same way as selectType: 0 is item1, 1 is item2.
     */
    private TextView[] textViews;
    @BindView(R.id.empty)
    LinearLayout mEmpty;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.choose_title)
    LinearLayout choose_title;
    /**
     * Coupon popup; it is non-null while shown, which keeps showCommonDialog from opening a second
     * one.
     */
    CommonPopupWindow PopupWindow;
    Intent intent;
    /**
     * The selection lists below are sent to ChooseActivity and replaced from its result; when all
     * are empty and mSex is empty, tab 0 falls back to the unfiltered recommendation list.
     */
    List<String> tagsSelectedList = new ArrayList<>();
    List<Integer> tagsSelectedIntList = new ArrayList<>();
    List<Integer> tagsXzSelectedList = new ArrayList<>();
    List<String> ageList = new ArrayList<>();
    /*星座选中的集合*/
    List<TagsListBean3.TagsBean> xzListbean = new ArrayList<>();
    /*兴趣标签选中的集合*/
    List<TagsListBean2.TagsBean> tagListbean = new ArrayList<>();
    List<String> genderList = new ArrayList<>();
    List<String> tagsList = new ArrayList<>();
    List<String> zodiacList = new ArrayList<>();
    private YoungPopupWindow DialogPopupWindow;
    /**
     * 0 selects the first tab (recommended or filtered), 1 selects the newcomers tab.
     */
    private int selectType = 0;
    /**
     * Zero-based page index; loaders send offset page * count, so with count 20 page 2 asks for
     * offset 40.
     */
    private int page = 0;
    private int count = 20;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int CAMERA_OK = 88;//摄像头
    /**
     * True when the last response filled a whole page; false while a load-more is in flight and
     * after a short page, which is when the adapter shows the end-of-list footer.
     */
    private boolean isCanLoad = true;
    /**
     * Duration in seconds of the clip that is playing; the counter stops once miss reaches it.
     */
    int video_during;
    /**
     * Seconds counted for the playing clip; 0 means the counter is not running, which convert uses
     * to decide whether to start it.
     */
    int miss = 0;
    /**
     * Status icon of the playing row, captured in convert so the timer can reset it when the clip
     * ends.
     */
    ImageView voice_status2;
    private MediaPlayer mMediaPlayer;
    /**
     * Adapter position of the row whose clip is playing, or -1 when none is.
     */
    int selectedVoicePosition = -1;
    private Timer timer;
    /**
     * Time label of the playing row, captured in convert so the timer can write the elapsed
     * seconds into it.
     */
    Chronometer video_time2;
    /**
     * Rows accumulated across pages; cleared only when a page-0 response arrives.
     */
    List<SquareRecommentBean> recommentListBean = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_square, container, false);
        // Binding must precede the next line, because item1 and item2 are null until ButterKnife
        // fills them.
        unbinder = ButterKnife.bind(this, view);
        textViews = new TextView[]{item1, item2};
        // Read from preferences before initRecycle, because row binding reads the viewer's gender
        // from userBean; getUserInfo later replaces it with the server copy.
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        getUserInfo();
        initRecycle();
        initSmartRefreshLayout();
        return view;
    }

    /**
     * Highlights tab wh in black at the y20 size and greys the other at y15; wh must be 0 or 1,
     * the indices of textViews.
     */
    private void selectItem(int wh) {
        for (int i = 0; i < 2; i++) {
            if (i == wh) {
                textViews[i].setTextColor(getResources().getColor(R.color.black));
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y20));
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.color_grey_999999));
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y15));

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the camera request code is handled; the authentication screen opens only when
            // the first requested permission was granted.
            case CAMERA_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //摄像头权限通过
                    startActivity(new Intent(getActivity(), UserAuthencationActivity.class));
                }
        }
    }

    @OnClick({R.id.item1, R.id.item2, R.id.search_title, R.id.speed, R.id.choose_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.speed: {
                Intent intent = new Intent(getContext(), SpeedDatingActivity.class);
                // onActivityResult acts only on code 888, so nothing is done with this screen's
                // result.
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.choose_title: {
                // Paging is reset before the filter screen opens, and the current selections are
                // sent so that screen starts from them.
                mRefreshLayout.setEnableLoadMore(true);
                page = 0;
                Intent intent = new Intent(getContext(), ChooseActivity.class);
                // The casts rely on the lists being Serializable, as ArrayList is.
                intent.putExtra("xzListbean", (Serializable) xzListbean);
                intent.putExtra("tagListbean", (Serializable) tagListbean);
                intent.putExtra("tagsSelectedList", (Serializable) tagsSelectedList);
                intent.putExtra("tagsSelectedIntList", (Serializable) tagsSelectedIntList);
                intent.putExtra("tagsXzSelectedList", (Serializable) tagsXzSelectedList);
                intent.putExtra("ageList", (Serializable) ageList);
                intent.putExtra("sex", mSex);
                startActivityForResult(intent, 888);
                break;
            }
            case R.id.item1:
                // The filter button only applies to tab 0, so it is shown here and hidden for the
                // newcomers tab.
                choose_title.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(true);
                page = 0;
                selectType = 0;
                // With no tags, zodiac, ages or gender selected the plain recommendation list is
                // loaded; if, for example, only mSex is set, the filtered list is requested
                // instead.
                if (tagsSelectedIntList.size() <= 0 && tagsXzSelectedList.size() <= 0 && ageList.size() <= 0 && StringUtil.isEmpty(mSex)) {
                    getRecommentList(selectType);
                } else {
                    getChooseList(tagsSelectedIntList, tagsXzSelectedList, ageList, mSex);
                }
                selectItem(0);
                break;
            case R.id.item2:
                // INVISIBLE rather than GONE keeps the filter button's space, so the header does
                // not shift between tabs.
                choose_title.setVisibility(View.INVISIBLE);
                mRefreshLayout.setEnableLoadMore(true);
                selectType = 1;
                page = 0;
                getRecommentList(selectType);
                selectItem(1);
                break;
            case R.id.search_title:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Gender filter returned by ChooseActivity; null or empty means no gender filter, and a 403
     * from the filter request resets it to null.
     */
    String mSex;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.setEnableLoadMore(true);
            page = 0;
            // Filters belong to tab 0, so the view switches back to it before loading.
            selectType = 0;
            selectItem(0);
            xzListbean = (List<TagsListBean3.TagsBean>) data.getSerializableExtra("xzListbean");
            tagListbean = (List<TagsListBean2.TagsBean>) data.getSerializableExtra("tagListbean");
            // The keys read here (tags, tagsint, xz, age, sex) differ from those sent at launch,
            // so they must match what ChooseActivity puts into its result.
            tagsSelectedList = (List<String>) data.getSerializableExtra("tags");
            tagsSelectedIntList = (List<Integer>) data.getSerializableExtra("tagsint");
            tagsXzSelectedList = (List<Integer>) data.getSerializableExtra("xz");
            ageList = (List<String>) data.getSerializableExtra("age");
            mSex = data.getStringExtra("sex");
            getChooseList(tagsSelectedIntList, tagsXzSelectedList, ageList, mSex);
        }
    }

    /**
     * Configures only load-more on mRefreshLayout; pull-down refresh stays with swipeLy.
     */
    private void initSmartRefreshLayout() {
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true); //是否跟随 Footer 移动
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The rows are rebuilt when the next page arrives, so the playing-row marker is
                // cleared and the seconds counter stopped first.
                selectedVoicePosition = -1;
                if (timer != null) {
                    timer.cancel();
                }
                // Marks a load as in flight; the response sets it back to true only if it returns
                // a full page.
                isCanLoad = false;
                // Advancing page moves the loaders' offset forward by one page, e.g. from page 0
                // to 1 the offset goes from 0 to 20.
                page++;
                if (selectType == 0) {
                    if (tagsSelectedIntList.size() <= 0 && tagsXzSelectedList.size() <= 0 && ageList.size() <= 0 && StringUtil.isEmpty(mSex)) {
                        getRecommentList(selectType);
                    } else {
                        getChooseList(tagsSelectedIntList, tagsXzSelectedList, ageList, mSex);
                    }
                } else {
                    getRecommentList(selectType);
                }
            }

            // Left empty because pull-down refresh is disabled on this layout.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }
    /**
     * Attaches the main adapter and performs the first load, then wires swipe-to-refresh.
     */
    private void initRecycle() {
        mRecycleNearAdapter = createAdapter();
        // A vertical grid with a span of 1 lays rows out as a simple list.
        LinearLayoutManager micLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        mRv.setLayoutManager(micLayoutManager);
        mRv.setAdapter(mRecycleNearAdapter);
        // The filter fields outlive the view, so a recreated view reloads with whatever filters
        // were last chosen; on first creation they are empty and the plain list is loaded.
        if (tagsSelectedIntList.size() <= 0 && tagsXzSelectedList.size() <= 0 && ageList.size() <= 0 && StringUtil.isEmpty(mSex)) {
            getRecommentList(0);
        } else {
            getChooseList(tagsSelectedIntList, tagsXzSelectedList, ageList, mSex);
        }
        // Swipe refresh restarts the current tab from page 0; the spinner is stopped by refresh()
        // when the request completes or fails.
        swipeLy.setOnRefreshListener(() -> {
            mRefreshLayout.setEnableLoadMore(true);
            page = 0;
            isCanLoad = true;
            if (selectType == 0) {
                if (tagsSelectedIntList.size() <= 0 && tagsXzSelectedList.size() <= 0 && ageList.size() <= 0 && StringUtil.isEmpty(mSex)) {
                    getRecommentList(selectType);
                } else {
                    getChooseList(tagsSelectedIntList, tagsXzSelectedList, ageList, mSex);
                }
            } else {
                getRecommentList(selectType);
            }
        });
    }

    /**
     * Stops the swipe spinner if it is running; called at the end of each list request.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    /**
     * RecycleView Adapter
     */
    public CommonAdapter<String> createbqAdapter() {
        // Builds the tag chip adapter for one row; styles cycle every three positions, so
        // positions 0, 1 and 2 get styles 1, 2 and 3 and position 3 starts again with style 1.
        return new CommonAdapter<String>(getActivity(), R.layout.item_square) {

            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                TextView item_name = (TextView) holder.getView(R.id.item_name);
                item_name.setText(bean);
                if (position % 3 == 0) {
                    item_name.setBackgroundResource(R.drawable.bg1_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq1_text));
                } else if (position % 3 == 1) {
                    item_name.setBackgroundResource(R.drawable.bg2_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq2_text));
                } else {
                    item_name.setBackgroundResource(R.drawable.bg3_bg);
                    item_name.setTextColor(getResources().getColor(R.color.bq3_text));
                }
            }
        };
    }

    private void startPlay(String url) throws Exception {
        // A fresh player is created on each call, so the caller must release any previous one
        // first, as the row click handler does.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(url);
        // prepareAsync() fetches a remote url off the calling thread and start() runs once it is
        // ready. setDataSource errors are thrown to the caller, which catches them; playback errors
        // release the player.
        mMediaPlayer.setOnPreparedListener(mp -> mp.start());// 开始播放
        // Returning true marks the error as handled, so the completion listener is not called; the
        // field is cleared only if it still holds this player, so a newer player started since
        // then is kept.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            if (mMediaPlayer == mp) {
                mMediaPlayer = null;
            }
            return true;
        });
        mMediaPlayer.prepareAsync();// 准备播放
        // Registered after prepareAsync but before playback can end; on completion it stops and
        // releases the player and clears the field, so the next click starts from null.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        });
    }

    /**
     * Viewer profile: loaded from preferences in onCreateView, then replaced by getUserInfo; row
     * binding reads its gender and younger reads its teen-mode flag.
     */
    UserBean userBean;
    /**
     * Counts playback seconds for the selected row: any previous timer is cancelled, and a new one
     * ticks every 1000 ms starting immediately. For a 3-second clip, ticks at 0 s, 1 s and 2 s set
     * miss to 1, 2 and 3; the third tick reaches video_during, restores the start icon, cancels
     * the timer and resets miss to 0.
     */
    private void CountDownTimer(int time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so every view update is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-positive duration resets the count instead of advancing it, and
                        // since video_during is then not above 0 the first tick also stops the
                        // timer.
                        if (time > 0) {
                            miss++;
                        } else {
                            miss = 0;
                        }
                        // video_time2 stays null until a row has started playing, so ticks before
                        // that change nothing.
                        if (video_time2 != null) {
                            video_time2.setText(String.valueOf(miss) + "s");
                            if (video_during <= miss) {
                                Log.d("CountDownTimer", "1");
                                selectedVoicePosition = -1;
                                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status2);
                                if (timer != null) {
                                    timer.cancel();
                                }
                                miss = 0;

                            }
                        }
                    }
                });

            }
        };

        timer.schedule(task, 0, 1000);
    }


    /**
     * Builds the main row adapter; each bind depends on the shared fields selectedVoicePosition,
     * miss, isCanLoad and userBean, so changing those needs a notifyDataSetChanged to take effect.
     */
    public CommonAdapter<SquareRecommentBean> createAdapter() {
        return new CommonAdapter<SquareRecommentBean>(getActivity(), R.layout.square_item) {
            @Override
            protected void convert(ViewHolder holder, final SquareRecommentBean bean, final int position) {
                /*获取更多布局*/
                if (recommentListBean != null) {
                    // The end-of-list footer appears only on the last row, only when no more pages
                    // can load, and only when the list is longer than HttpConfig.NUMBER; a 45-row
                    // list that exceeds that number shows it at position 44.
                    if (!isCanLoad && recommentListBean.size() > HttpConfig.NUMBER && recommentListBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);

                    }
                }
                /*按当前用户性别决定是否显示位置*/
                LinearLayout location_title = holder.getView(R.id.location_title);
                LinearLayout city_title = holder.getView(R.id.city_title);
                // The decision uses the viewer's gender from userBean, not the gender of the row's
                // user.
                if ("F".equals(userBean.getGender())) {
                    location_title.setVisibility(View.VISIBLE);
                    city_title.setVisibility(View.VISIBLE);
                } else {
                    location_title.setVisibility(View.GONE);
                    city_title.setVisibility(View.GONE);
                }
                ImageView voice_status = holder.getView(R.id.voice_status);
                ImageView video_icon = holder.getView(R.id.video_icon);
                Chronometer video_time = holder.getView(R.id.video_time);
                LinearLayout video_title = holder.getView(R.id.video_title);
                // The voice block is shown only when the first sound clip has a positive duration;
                // rows without media also hide the video icon.
                if (bean.getMedia() != null){
                    if (bean.getMedia().getSound() != null) {
                        if (bean.getMedia().getSound().size() > 0) {
                            if (bean.getMedia().getSound().get(0).getDuration() > 0) {
                                video_title.setVisibility(View.VISIBLE);
                            } else {
                                video_title.setVisibility(View.GONE);
                            }
                            // The playing row's label is left alone because the timer writes
                            // elapsed seconds into it; other rows show the clip length, e.g. a
                            // duration of 12 gives 12s.
                            if (selectedVoicePosition != position) {
                                video_time.setText(String.format("%ss", bean.getMedia().getSound().get(0).getDuration()));
                            }
                        } else {
                            video_title.setVisibility(View.GONE);
                            if (selectedVoicePosition != position) {
                                video_time.setText(String.format("%ss", String.valueOf(0)));
                            }
                        }
                    } else {
                        video_title.setVisibility(View.GONE);
                        if (selectedVoicePosition != position) {
                            video_time.setText(String.format("%ss", String.valueOf(0)));
                        }
                    }
                    // INVISIBLE keeps the icon's space, so rows with and without video stay
                    // aligned.
                    if (bean.getMedia().getVideo() != null) {
                        if (bean.getMedia().getVideo().size() > 0) {
                            video_icon.setVisibility(View.VISIBLE);
                        } else {
                            video_icon.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        video_icon.setVisibility(View.INVISIBLE);
                    }
                }else{
                    video_icon.setVisibility(View.INVISIBLE);
                    video_title.setVisibility(View.GONE);
                    if (selectedVoicePosition != position) {
                        video_time.setText(String.format("%ss", String.valueOf(0)));
                    }
                }

                // For the playing row the counter starts only when miss is 0, meaning not yet
                // running; later rebinds while it runs leave the timer alone. The captured views
                // belong to whichever holder showed this position when counting began.
                if (selectedVoicePosition == position) {
                    if (bean.getMedia() != null && miss == 0) {
                        video_time2 = holder.getView(R.id.video_time);
                        voice_status2 = holder.getView(R.id.voice_status);
                        video_during = bean.getMedia().getSound().get(0).getDuration();
                        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_pause, voice_status);
                        CountDownTimer(bean.getMedia().getSound().get(0).getDuration());
                    }
                } else {
                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status);
                }
                // Any player that exists is released first. Tapping the playing row again stops
                // the counter and deselects it; tapping another row selects it, starts its clip
                // and rebinds so convert starts the counter.
                holder.setOnClickListener(R.id.video_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMediaPlayer != null) {
                            // stop() is only valid once playing; a clip still preparing, or whose
                            // source was refused, is just released.
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        if (selectedVoicePosition == position) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            selectedVoicePosition = -1;
                            mRecycleNearAdapter.notifyDataSetChanged();
                            return;
                        }
                        // miss is reset so that the rebind below passes convert's miss == 0 test;
                        // CountDownTimer, reached through that rebind, cancels the previous row's
                        // timer.
                        miss = 0;
                        selectedVoicePosition = position;
                        if (bean.getMedia() != null) {
                            if (bean.getMedia().getSound() != null) {
                                if (bean.getMedia().getSound().size() > 0) {
                                    try {
                                        // Failures thrown while setting the source are only
                                        // logged; the row stays selected and the counter still
                                        // runs.
                                        startPlay(bean.getMedia().getSound().get(0).getUrl());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Rebinding every row restores the start icon on the previously playing
                        // row and starts the counter on the new one.
                        mRecycleNearAdapter.notifyDataSetChanged();
                    }
                });
                ImageView sex_Level = holder.getView(R.id.sex_Level);
                TextView userSex = holder.getView(R.id.sex_Level_text);
                ImageView img_bg = holder.getView(R.id.img_bg);
                ImageView img_bg_kuang = holder.getView(R.id.img_bg_kuang);
                RelativeLayout main_content = holder.getView(R.id.main_content);
                // Rows alternate two backgrounds: even positions get one, odd positions the other.
                if (position % 2 == 0) {
                    main_content.setBackgroundResource(R.mipmap.nearby_two);
                } else {
                    main_content.setBackgroundResource(R.mipmap.nearby_one);
                }
                // The room badge is shown only for a user in a room with a non-zero id, the same
                // test the avatar click uses to enter a room.
                if (bean.getRoom() == null) {
                    holder.setVisible(R.id.img_bg, false);
                } else {
                    if (bean.getRoom().getId() == 0) {
                        holder.setVisible(R.id.img_bg, false);
                    } else {
                        holder.setVisible(R.id.img_bg, true);
                    }
                }
                // Hidden first so a recycled holder does not keep an earlier row's frame; when
                // privileges is null it stays hidden.
                img_bg_kuang.setVisibility(View.GONE);
                if (bean.getPrivileges() != null) {
                    if (!StringUtil.isEmpty(bean.getPrivileges().getFrame().getImage())) {
                        //有头像框
                        if ("F".equals(bean.getGender())) {
                            Glide.with(getActivity()).load(R.mipmap.follow_girl_kuang).into(img_bg);
                        } else {
                            Glide.with(getActivity()).load(R.mipmap.follow_boy_kuang).into(img_bg);
                        }
                        img_bg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getPrivileges().getFrame().getImage(), img_bg_kuang);

                    } else {
                        //NO DATA
                        if ("F".equals(bean.getGender())) {
                            Glide.with(getActivity()).load(R.mipmap.follow_girl).into(img_bg);
                        } else {
                            Glide.with(getActivity()).load(R.mipmap.follow_boy).into(img_bg);
                        }
                        img_bg_kuang.setVisibility(View.INVISIBLE);
                    }
                }
                if ("F".equals(bean.getGender())) {
                    Glide.with(getActivity()).load(R.mipmap.home_bg_girl).into(sex_Level);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);

                } else {
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                    Glide.with(getActivity()).load(R.mipmap.home_bg_boy).into(sex_Level);
                }
                // Padding is in pixels.
                userSex.setCompoundDrawablePadding(4);
                // Single-digit ages get a leading space to keep the badge width steady: age 7
                // shows " 7", age 25 shows "25", and a missing birthday shows " 0".
                if (bean.getBirthday() != null) {
                    String bir = TimeUtils.getYearDateDaytime(bean.getBirthday());
                    int age = AgeUtils.getAge(AgeUtils.parse(bir));
                    if (age < 10) {
                        userSex.setText(" " + age);
                    } else {
                        userSex.setText(String.valueOf(age));
                    }
                } else {
                    userSex.setText(" 0");
                }
                ImageView item_img = holder.getView(R.id.item_img);
                RecyclerView recycler = holder.getView(R.id.recycler);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(bean.getAvatar(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                TextView item_message = holder.getView(R.id.item_message);
                // An empty signature leaves the text untouched and sets a hint for the view to
                // show instead.
                if (!StringUtil.isEmpty(bean.getSignature())) {
                    item_message.setVisibility(View.VISIBLE);
                    item_message.setText(bean.getSignature());
                } else {
                    item_message.setHint("还未设置个性签名~");
                    item_message.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.item_addr, bean.getAddress());
                // Distance is passed to DistanceUtils as a string.
                holder.setText(R.id.item_juli, DistanceUtils.getStance(String.valueOf(bean.getDistant())));
                // A new tag adapter is built for every bind, so each row's chips come only from
                // that row's tags.
                mRecycleylqAdapter = createbqAdapter();
                // Tags scroll in a single horizontal row.
                LinearLayoutManager micLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                recycler.setLayoutManager(micLayoutManager);
                if (bean.getTags() != null) {
                    mRecycleylqAdapter.addAll(bean.getTags());
                }
                recycler.setAdapter(mRecycleylqAdapter);
                // Avatar tap enters the user's room when they are in one with a non-zero id;
                // otherwise it opens their profile.
                holder.setOnClickListener(R.id.item_img_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getRoom() != null) {
                            if (bean.getRoom().getId() != 0) {
                                roomBean = new RoomBean();
                                roomBean.setId(bean.getRoom().getId());
                                roomBean.setPassword(bean.getRoom().getPassword());
                                roomBean.setOwner(bean.getRoom().getOwner());
                                enterNewRoom(roomBean);
                            } else {
                                startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", bean.getUser_id()));
                            }
                        } else {
                            startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", bean.getUser_id()));
                        }
                    }
                });
                // Taps on the rest of the card always open the profile.
                holder.setOnClickListener(R.id.main_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", bean.getUser_id()));
                    }
                });
            }
        };
    }

    /**
     * Routes a room entry. A null room shows an error toast. A room without a password, or one
     * owned by the current user, is entered by posting ENTER_NEW_ROOM with its id. For someone
     * else's locked room, a saved password is checked with the server first; without one the
     * password dialog opens.
     */
    private void enterNewRoom(RoomBean roomBean) {
        if (EmptyUtils.isEmpty(roomBean)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
        } else if (!EmptyUtils.isEmpty(roomBean.getPassword())) {/*是否是自己创建的房间*/
            //数据库保存了密码
            if (!ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals("" + roomBean.getOwner())) {
                String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(roomBean.getId()));
                if (EmptyUtils.isNotEmpty(roomOldPwd)) {
                    getRoomDetailInfo(String.valueOf(roomBean.getId()), roomOldPwd);
                } else {
                    showEnterPwd(String.valueOf(roomBean.getId()));
                }
            } else {
                MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_ROOM", roomBean.getId());
                EventBus.getDefault().post(messageEvent);
            }
        } else {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_ROOM", roomBean.getId());
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * 弹出数据加载进度条
     */
    public void ShowProDialog(int type, String text) {
        // One dialog is created lazily and reused: type 1 shows success, 2 error and 3 loading;
        // other values only create the dialog.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity());
        }
        switch (type) {
            case 1:     // 显示默认成功的白色提示框
                mPromptDialog.showSuccess(text);
                break;
            case 2:     // 显示默认失败的白色提示框
                mPromptDialog.showError(text);
                break;
            case 3:     // 显示默认加载的白色提示框
                mPromptDialog.showLoading(text);
                break;
        }
    }

    /**
     * 获取房间详情数据
     */
    private void getRoomDetailInfo(String id, String pwd) {
        // Checks the password with the server before entering. A 40001 status, or an error body
        // whose error code is 40001, opens the password dialog again; a body means the password
        // was accepted and enterPwd posts the entry event. The loading dialog closes on completion
        // or error, and AutoDispose drops the response after the fragment's ON_DESTROY.
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // code() is the HTTP status; the same 40001 value is also looked for
                            // inside the error body further down.
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(id);
                                return;
                            }
                            if (body != null) {
                                // enterPwd takes the room id from the roomBean field, not from id,
                                // so both must come from the same avatar click.
                                enterPwd(pwd);
                            } else {
                                if (responseBody != null) {
                                    // string() consumes the error body, so it is read once and
                                    // parsed from this copy.
                                    String errorStr = responseBody.string();
                                    try {
                                        JSONObject jsonObject = JSONObject.parseObject(errorStr);
                                        ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                        if (EmptyUtils.isNotEmpty(error)) {
                                            if (error.getCode() == 40001) {
                                                showEnterPwd(id);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    public void ProDismiss() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }
    }

    /**
     * 直接输入密码进入房间
     */
    private void enterPwd(String pwd) {
        // Packs room_id and the password into a fastjson object and posts it as ENTER_NEW_PWD_ROOM
        // for whatever EventBus subscriber enters the room.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id", roomBean.getId());
        jsonObject.put("pwd", pwd);
        MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 输入密码弹出框
     */
    private void showEnterPwd(String id) {
        // Password dialog sized to 80% of the display width and 50% of its height, e.g. 1080x2340
        // gives 864x1170. An empty entry shows a toast and keeps the dialog open; otherwise the
        // password is checked and the dialog closes, and a wrong one brings up a new dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(getActivity(), R.layout.show_pwd_item, null);
        // Zero spacing lets the custom layout fill the dialog.
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);

        EditText editText = tipView.findViewById(R.id.pwdEt);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
        TextView pwdTop = tipView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(view -> {
            String pwd = editText.getText().toString();
            if (EmptyUtils.isEmpty(pwd)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }

            getRoomDetailInfo(id, pwd);

            dialog.dismiss();
        });
        pwdCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Dims the host activity's window: 0.5 while a popup is shown, 1 to restore it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Static, so the last accepted click time is shared by every instance of this fragment.
     */
    private static long mLastClickTime;

    //判断是否快速点击
    public static synchronized boolean isFastClick(int needTime) {
        long time = System.currentTimeMillis();
        long deltaTime = time - mLastClickTime;
        if (0 < deltaTime && deltaTime < needTime) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    private void getUserInfo() {
        // subscribeOn applies to the source wherever it sits in the chain, so the request runs on
        // the io scheduler and results still arrive on the main thread.
        APIRequest.getRequestInterface()
                .getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {

                JsonObject body = jsonObjectResponse.body();
                if (body != null) {
                    JsonObject data = body.getAsJsonObject("data");
                    // If data is absent, getAsJsonObject yields null and Gson returns null, in
                    // which case the coupon step is skipped.
                    userBean = new Gson().fromJson(data, UserBean.class);
                    if (userBean != null) {
                        getCouponStatus();
                    }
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
     * Asks whether a new-user coupon is available. A body code of 200 shows the coupon popup; any
     * other code, including the default 500 when code is missing, goes straight to the teen-mode
     * check. A missing body shows the server or network error.
     */
    private void getCouponStatus() {
        Gson gson = new Gson();
        // A TreeMap keeps the parameters sorted by key for SignUtils; the signature is added only
        // after it is computed, so it does not cover itself.
        Map<String, String> map = new TreeMap<>();
        map.put("scene", "NewUser");
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().getCouponStatus("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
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
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                if (code == 200) {
                                    JsonObject data = body.get("data").getAsJsonObject();
                                    CouponInfoBean mCouponInfoBean = new Gson().fromJson(data, CouponInfoBean.class);
                                    // After the coupon popup, the teen-mode check runs only if the
                                    // popup is cancelled; confirming claims the coupon instead.
                                    showCommonDialog(mCouponInfoBean);
                                } else {
                                    younger();
                                }
                            } else {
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

    /**
     * Opens the coupon popup unless one is already shown, dimming the window behind it. Cancel
     * closes it and runs the teen-mode check; the other action opens the coupon instructions while
     * leaving the popup open; confirm closes it and claims the coupon set.
     */
    private void showCommonDialog(CouponInfoBean mCouponInfoBean) {
        if (PopupWindow == null) {
            setBackgroundAlpha(0.5f);
            PopupWindow = new CommonPopupWindow.Builder(getContext())
                    .setPopupListener(new CommonPopupWindow.Builder.PopupListener() {
                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1f);
                            PopupWindow.dismiss();
                            PopupWindow = null;
                            younger();
                        }

                        @Override
                        public void other() {
                            startActivity(new Intent(getContext(), CouponInstructionActivity.class));
                        }

                        @Override
                        public void cirform() {
                            if (mCouponInfoBean != null) {
                                setBackgroundAlpha(1f);
                                PopupWindow.dismiss();
                                PopupWindow = null;
                                receiveCoupon(mCouponInfoBean.getCpnset());

                            }
                        }
                    })
                    .build();
            PopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Hawk's is_show flag limits this to one pass: it is set before the test, so later calls do
     * nothing until a teen-mode popup action clears it again. The prompt appears only if the user
     * is not in teen mode and young_up is stored as true.
     */
    private void younger() {
        if (!Hawk.get("is_show", false)) {
            Hawk.put("is_show", true);
            if (!userBean.isTeen_mode() && Hawk.get("young_up", false)) {
                showPopup();
            }
        }
    }

    /**
     * Shows the teen-mode popup once. Cancel clears both is_show and young_up, so no further
     * prompt appears until young_up is set again; choosing the item clears is_show and opens the
     * teen-mode settings screen.
     */
    private void showPopup() {
        if (DialogPopupWindow == null) {
            setBackgroundAlpha(0.5f);
            DialogPopupWindow = new YoungPopupWindow.Builder(getContext())
                    .setDialogListener(new YoungPopupWindow.Builder.DialogListener() {
                        @Override
                        public void cancel() {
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
                    })
                    .build();
            DialogPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Claims coupon set cpnset and shows the server's message in a centred toast when the response
     * carries one. An error body with no success body shows nothing; when neither body is present,
     * or the request fails, a network error toast is shown.
     */
    private void receiveCoupon(int cpnset) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("cpnset", cpnset);
        APIRequest.getRequestInterface().receiveCoupon("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        ResponseBody responseBody = responseBodyResponse.errorBody();
                        ResponseBody body = responseBodyResponse.body();
                        if (body != null) {
                            String string = null;
                            try {
                                string = body.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (EmptyUtils.isNotEmpty(string)) {
                                JsonObject strData = gson.fromJson(string, JsonObject.class);
                                if (strData.has("message")) {
                                    ToastUtil.ToastShowCenter(getContext(), strData.get("message").getAsString());
                                }
                            }
                        } else {
                            if (responseBody == null) {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, so the player and timer are stopped
        // here too, before their callbacks can reach views that are gone.
        unbinder.unbind();
        if (mMediaPlayer != null) {
            // stop() only while playing; a player that is still preparing is just released.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Loads one page of the filtered list. Parameters are offset page * count, limit count,
     * gender, and optional comma-joined ages, tags and zodiac, all signed together. Results are
     * handled as in getRecommentList, except that a 403 clears every filter and falls back to the
     * plain list. The swipe spinner stops on completion or error.
     */
    private void getChooseList(List<Integer> tagsSelectedIntList, List<Integer> tagsXzSelectedList, List<String> ageList, String sex) {
        Gson gson = new Gson();
        // Sorted keys give SignUtils a fixed parameter order; a null sex is stored as a null
        // value, which TreeMap allows.
        Map<String, String> map = new TreeMap<>();
        map.put("offset", String.valueOf(page * count));
        map.put("limit", String.valueOf(count));
        map.put("gender", sex);
        String str = "";
        // Ages are joined with commas, e.g. two entries a and b give "a,b"; nothing is sent when
        // the list is empty.
        if (ageList.size() > 0) {
            for (int a = 0; a < ageList.size(); a++) {
                if (a == 0) {
                    str = ageList.get(a);
                } else {
                    str = str + "," + ageList.get(a);
                }
            }
            map.put("ages", str);

        }
        if (tagsSelectedIntList.size() > 0) {
            // Gson renders [3, 7] as "[3,7]"; trimming the first and last characters leaves "3,7".
            map.put("tags", gson.toJson(tagsSelectedIntList).substring(1, gson.toJson(tagsSelectedIntList).length() - 1));
        }
        if (tagsXzSelectedList.size() > 0) {
            map.put("zodiac", gson.toJson(tagsXzSelectedList).substring(1, gson.toJson(tagsXzSelectedList).length() - 1));
        }
        // The signature is computed over every parameter above and added last, so it does not
        // cover itself.
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().getChooseList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        try {
                            ResponseBody responseBody = responseBodyResponse.errorBody();
                            JsonObject body = responseBodyResponse.body();
                            if (body != null) {
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                JsonArray response = null;
                                if (body.has("data")) {
                                    response = body.getAsJsonArray("data");
                                }
                                if (code == 200) {
                                    if (response != null) {
                                        /*判断是否是最后一页*/
                                        if (response.size() < count) {
                                            mRefreshLayout.finishLoadMore();
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.setEnableLoadMore(false);
                                            isCanLoad = false;
                                        } else {
                                            isCanLoad = true;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        // Page 0 replaces the accumulated rows; later pages append
                                        // to them.
                                        if (page == 0) {
                                            recommentListBean.clear();
                                        }
                                        for (int i = 0; i < response.size(); i++) {
                                            SquareRecommentBean userBean = new Gson().fromJson(response.get(i), SquareRecommentBean.class);
                                            recommentListBean.add(userBean);
                                        }
                                        // The list is never null here, so the empty view is shown
                                        // exactly when no rows have accumulated.
                                        if (recommentListBean != null) {
                                            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                            noGift.setText(getResources().getString(R.string.no_friend_data));
                                            mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                        }
                                        // The adapter is rebuilt from the whole accumulated list
                                        // on every page.
                                        mRecycleNearAdapter.clear();
                                        mRecycleNearAdapter.addAll(recommentListBean);
                                        mRecycleNearAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // On 403 all filter selections, including the gender, are
                                    // dropped and the plain list for the current tab is loaded
                                    // instead; the server message is still shown.
                                    if (code == 403) {
                                        if (xzListbean != null) {
                                            xzListbean.clear();
                                        }
                                        if (tagListbean != null) {
                                            tagListbean.clear();
                                        }
                                        if (tagsSelectedList != null) {
                                            tagsSelectedList.clear();
                                        }
                                        if (tagsSelectedIntList != null) {
                                            tagsSelectedIntList.clear();
                                        }
                                        if (tagsXzSelectedList != null) {
                                            tagsXzSelectedList.clear();
                                        }
                                        if (ageList != null) {
                                            ageList.clear();
                                        }
                                        mSex = null;
                                        getRecommentList(selectType);
                                    }
                                    if (body.has("message")) {
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }
                            } else {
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
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    /**
     * Loads one page of the plain list: which 0 sends an empty type, any other value sends
     * "newcomers", at offset page * count with limit count. AutoDispose is tied to the view
     * lifecycle, so a response arriving after the view is destroyed is dropped before it touches
     * views. Paging, footer and empty-view handling match getChooseList.
     */
    private void getRecommentList(int which) {

        APIRequest.getRequestInterface().getRecommentList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), which == 0 ? "" : "newcomers", page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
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
                                int code = 500;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                }
                                JsonArray response = null;
                                if (body.has("data")) {
                                    response = body.getAsJsonArray("data");
                                }
                                if (code == 200) {
                                    if (response != null) {
                                        /*判断是否是最后一页*/
                                        if (response.size() < count) {
                                            mRefreshLayout.finishLoadMore();
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.setEnableLoadMore(false);
                                            isCanLoad = false;
                                        } else {
                                            isCanLoad = true;
                                            mRefreshLayout.finishRefresh();
                                            mRefreshLayout.finishLoadMore();
                                        }
                                        if (page == 0) {
                                            recommentListBean.clear();
                                        }
                                        for (int i = 0; i < response.size(); i++) {
                                            SquareRecommentBean userBean = new Gson().fromJson(response.get(i), SquareRecommentBean.class);
                                            recommentListBean.add(userBean);
                                        }
                                        if (recommentListBean != null) {
                                            GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                            noGift.setText(getResources().getString(R.string.no_friend_data));
                                            mEmpty.setVisibility(recommentListBean.size() > 0 ? View.GONE : View.VISIBLE);
                                        }
                                        mRecycleNearAdapter.clear();
                                        mRecycleNearAdapter.addAll(recommentListBean);
                                        mRecycleNearAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (body.has("message")) {
                                        ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                    }
                                }
                            } else {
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
                        // The spinner is stopped before delegating to ErrorObserver, so it stops
                        // however that handler treats the error.
                        refresh();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

}
