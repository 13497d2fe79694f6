/*
 * Shows one user's profile screen and lets the viewer follow, chat with, report or visit that
 * user, or edit their own profile and media. onCreate binds the views, builds the tab arrays and
 * lists, and asks getGiftStatus which tab to open; onResume records a visit for other users and
 * calls getUserInfo, whose response fills the header through init, which in turn starts
 * getUserPhoto and, for other users, getRelationshipInfoForId. Three tabs (received gifts, posts,
 * families) share the empty-state views, the swipe refresh and one scroll listener, with
 * selectedPosition saying which tab a refresh or page load serves. userBean, roomBean and
 * VoiceBean stay null until their responses arrive, so handlers that read them depend on those
 * requests having finished. Sound playback pairs one MediaPlayer with a one-second Timer that
 * counts elapsed seconds, and every stop path releases both.
 */
package com.vallatec.lianyin.activity.home.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayerview.activity.TrailersViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.bean.VoiceListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.friend.FriendDetailActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventDetailActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventListActivity;
import com.vallatec.lianyin.activity.home.user.update.UpdateUserActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.activity.home.user.vedio.UserVideoActivity;
import com.vallatec.lianyin.activity.home.user.vedio.UserVideoFinishActivity;
import com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity;
import com.vallatec.lianyin.activity.home.user.vedio.UserVoiceCheckingActivity;
import com.vallatec.lianyin.activity.login.OtherTagsActivity;
import com.vallatec.lianyin.activity.login.UserTagsInfoActivity;
import com.vallatec.lianyin.activity.login.YLTagsInfoActivity;
import com.vallatec.lianyin.adapter.PhotoAdapter;
import com.vallatec.lianyin.adapter.UserGiftAdapter;
import com.vallatec.lianyin.bean.CommentGiftStatus;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.ReceiveGiftBean;
import com.vallatec.lianyin.bean.RelationshipBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.bean.SociatyListBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.StatusBarUtil;
import com.vallatec.lianyin.utils.StickyScrollView;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.utils.UMengEvent;
import com.vallatec.lianyin.view.BottomAlert.AlertView;
import com.vallatec.lianyin.view.MaxLimitRecyclerView;
import com.vallatec.lianyin.view.adapter.CommonAdapter;
import com.vallatec.lianyin.view.adapter.OnItemClickListener;
import com.vallatec.lianyin.view.adapter.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.common.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Profile activity built on BaseActivity, which gets its layout from getLayoutId, its view binding
 * from initBind and its root container from getLayout; the rest of the screen's life runs through
 * onCreate, onResume, onActivityResult and onDestroy.
 */
public class UserDetailActivity extends BaseActivity {

    /**
     * Full-size photo overlay: made visible by selectedPhoto or a pager tap, hidden again by
     * tapping it or by the back key in onBackPressed.
     */
    @BindView(R.id.bigImg)
    ImageView bigImg;
    /**
     * Top photo pager, sized to a square of the display width in init and shown only when viewing
     * another user (see IsSelf).
     */
    @BindView(R.id.userTopViewPager)
    ViewPager2 userTopViewPager;
    /**
     * Bottom action bar, shown only when the profile belongs to someone other than the signed-in
     * user.
     */
    @BindView(R.id.user_detail_bottom)
    RelativeLayout userdetailBottom;
    /**
     * Scroll container; tab headers scroll it to ScrollPosition so the tab strip comes into view.
     */
    @BindView(R.id.nest)
    StickyScrollView Scroll;
    /**
     * Root layout returned by getLayout and used as the anchor view when showMore shows its popup.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userDetailSign)
    TextView userDetailSign;
    @BindView(R.id.userDetailEdit)
    ImageView userDetailEdit;
    @BindView(R.id.edit_title)
    TextView edit_title;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;
    /**
     * Opens the report sheet; init makes it visible only for other users.
     */
    @BindView(R.id.userMore)
    ImageView userMore;
    /**
     * Follow button; its image and padding switch between the unfollowed and followed looks in
     * initRelation and initFollow.
     */
    @BindView(R.id.userFocus)
    ImageView userFocus;
    /**
     * Follower count; initFollow adds or subtracts one locally before getUserInfo brings back the
     * server value.
     */
    @BindView(R.id.userDetailFans)
    TextView userDetailFans;
    @BindView(R.id.userDetailName)
    TextView userDetailName;
    @BindView(R.id.userDetailMedal)
    TextView userDetailMedal;
    @BindView(R.id.userDetailFansTv)
    TextView userDetailFansTv;
    @BindView(R.id.userDetailWealth)
    ImageView userDetailWealth;
    @BindView(R.id.userDetailCharm)
    ImageView userDetailCharm;
    @BindView(R.id.userIdTv)
    TextView userIdTv;
    @BindView(R.id.userAccountId)
    TextView userAccountId;
    @BindView(R.id.user_detail_img)
    ImageView user_detail_img;
    @BindView(R.id.user_detail_img_kuang)
    ImageView user_detail_img_kuang;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.userSex_img)
    ImageView userSex_img;
    @BindView(R.id.userSex)
    TextView userSex;
    @BindView(R.id.userConstellation)
    ImageView userConstellation;
    @BindView(R.id.roomName)
    TextView roomName;
    /**
     * Block shown instead of the photo pager when the profile is the signed-in user's own.
     */
    @BindView(R.id.user_self)
    RelativeLayout user_self;
    /**
     * Name row whose top margin IsSelf sets differently for the own and the other layouts.
     */
    @BindView(R.id.name_message)
    RelativeLayout name_message;
    /**
     * Text label on the follow button, switched between the follow and followed wording.
     */
    @BindView(R.id.focus_front)
    TextView focus_front;
    /**
     * image1 to image6 form photoImgList in onCreate; their indexes 0 to 5 are what selectedPhoto
     * receives and what getUserPhoto fills with thumbnails or placeholders.
     */
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.image5)
    ImageView image5;
    @BindView(R.id.image6)
    ImageView image6;
    /**
     * Add-tag button, visible only on the signed-in user's own profile.
     */
    @BindView(R.id.bq_add)
    ImageView bq_add;
    /**
     * Ordinary tags: entries without a '#', at most five, filled in init.
     */
    @BindView(R.id.recycler_bq)
    MaxLimitRecyclerView recycler_bq;
    /**
     * Tags that contain a '#', filled in init; the adapter strips the '#' when showing them.
     */
    @BindView(R.id.recycler_ylq)
    RecyclerView recycler_ylq;
    @BindView(R.id.yinliqian_edit)
    ImageView yinliqian_edit;
    @BindView(R.id.friend_title)
    TextView friend_title;
    @BindView(R.id.gift_title)
    TextView gift_title;
    @BindView(R.id.sociaty_title)
    TextView sociaty_title;
    /**
     * Gift tab header; giftStatus hides it when the server reports single_mode 1.
     */
    @BindView(R.id.gift1_title)
    LinearLayout gift1_title;
    @BindView(R.id.head_image)
    RelativeLayout head_image;
    @BindView(R.id.gift_main_title)
    LinearLayout gift_main_title;
    @BindView(R.id.roomBeat)
    SVGAImageView roomBeat;
    /**
     * Its background must be an AnimationDrawable, because onCreate casts it and starts it
     * looping.
     */
    @BindView(R.id.roomBeat_tips)
    ImageView roomBeat_tips;
    /**
     * gift_line, friend_line and sociaty_line are the tab underlines at indexes 0, 1 and 2 of
     * textLineViews.
     */
    @BindView(R.id.gift_line)
    TextView gift_line;
    @BindView(R.id.friend_line)
    TextView friend_line;
    @BindView(R.id.sociaty_line)
    TextView sociaty_line;
    /**
     * Empty view for the family tab; on the own profile a tap opens the family list with request
     * code 777.
     */
    @BindView(R.id.sociaty_null)
    LinearLayout sociaty_null;
    /**
     * Header of the family list; SelectItem toggles this view for tab 2 in place of the list
     * itself.
     */
    @BindView(R.id.sociatyList_title)
    RelativeLayout sociatyList_title;
    @BindView(R.id.sociatyList)
    RecyclerView sociatyList;
    /**
     * Play/stop icon of the sound row, swapped between the pause image while playing and the start
     * image when stopped.
     */
    @BindView(R.id.voice_status2)
    ImageView voice_status2;//判断显示图标
    /**
     * Sound row: visible only when the user has at least one sound, and a tap toggles its
     * playback.
     */
    @BindView(R.id.video_title)
    LinearLayout video_title;
    /**
     * Shows the sound's full duration while idle and the elapsed seconds while CountDownTimer
     * runs.
     */
    @BindView(R.id.video_time)
    TextView video_time;
    @BindView(R.id.video_icon)
    ImageView video_icon;
    @BindView(R.id.voice_icon)
    ImageView voice_icon;

    /**
     * Post list, index 1 in Recyclers; its scroll listener drives paging for posts and also for
     * gifts.
     */
    @BindView(R.id.friendList)
    RecyclerView friendList;

    /**
     * Gift grid, index 0 in Recyclers; getGiftList sets its height by hand to fit all rows.
     */
    @BindView(R.id.giftList)
    RecyclerView giftList;
    /**
     * Dim backdrop behind the five guide steps; each way of closing the guide hides it.
     */
    @BindView(R.id.step_bg)
    TextView step_bg;
    /**
     * First guide step; onCreate shows it only on the own profile and only once per account on
     * this device.
     */
    @BindView(R.id.step1)
    RelativeLayout step1;
    @BindView(R.id.step2)
    RelativeLayout step2;
    @BindView(R.id.step3)
    RelativeLayout step3;
    @BindView(R.id.step4)
    RelativeLayout step4;
    @BindView(R.id.step5)
    RelativeLayout step5;

    /**
     * Pull-to-refresh around the tabs; refresh() stops its spinner when a list request ends.
     */
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    private Context context;
    /**
     * Profile owner's id from the "userId" extra, 0 when missing; compared as a string with the
     * stored USER_ID to tell the own profile from another user's.
     */
    private int userId;

    private UserGiftAdapter userGiftAdapter;
    private QMUITipDialog tipDialog;
    /**
     * Posts paging gate: false once a page comes back shorter than count, and also false while a
     * next-page request is in flight.
     */
    private boolean isCanLoad = true;
    /**
     * Gift paging gate: false once a response has fewer than limit gifts, and false while a next
     * gift request is in flight.
     */
    private boolean isGiftCanLoad = true;
    /**
     * 1-based page number for posts, also sent as the page argument of getSociatyList; several
     * places reset it to 1 to reload from the start.
     */
    private int page = 1;
    private boolean loadMore = false;
    private boolean loadGiftMore = false;
    /**
     * All posts loaded so far across pages; cleared when a page-1 response arrives and re-added to
     * the adapter as a whole after each page.
     */
    private List<FriendListBean> friendListAllBean = new ArrayList<>();
    /**
     * Relationship to the viewed user: empty means not followed, "following" and "blacklist" come
     * from the server or from followUser.
     */
    private String relation = "";
    /**
     * 1 for sound, 2 for video; kept in a field so the permission result and the return from
     * settings can resume the same flow.
     */
    private int mType = 1;
    /**
     * Parallel arrays indexed by tab: 0 gifts, 1 posts, 2 families, the same values
     * selectedPosition takes.
     */
    TextView[] textLineViews, textViews;
    RecyclerView[] Recyclers;
    ImageView[] photoImgList;
    /**
     * At most one player exists; it is released before a new one is made, on completion, on error,
     * on a stop tap and in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isPlaying = false;
    private PhotoAdapter photoAdapter;
    /**
     * URLs shown by the top pager; initPhoto refills this list and notifies photoAdapter, which
     * was built with it in init.
     */
    private List<String> photoList;
    /**
     * Media of the viewed user from getUserPhoto, null until that response; also stored in Hawk
     * under "VoiceBean" and deleted from there in onDestroy.
     */
    VoiceListBean VoiceBean;//存储图片视频声音数据
    CommonAdapter<FriendListBean> mRecycleOldAdapter;
    CommonAdapter<SociatyListBean> mRecycleSociatyAdapter;

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);

        //设置主内容视图透明
        Window window = this.getWindow();
        // The translucent status flag together with fitsSystemWindows false on the first content
        // child lets the layout draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentParent = window.getDecorView().findViewById(android.R.id.content);
        //设置主内容视图 setFitsSystemWindow(false)
        contentParent.getChildAt(0).setFitsSystemWindows(false);


        // Takes the current image1 to image6 references, so this must stay after the views are
        // bound or the array would hold nulls.
        photoImgList = new ImageView[]{image1, image2, image3, image4, image5, image6};

        context = this;
        // Order gift, posts, families must match the selectedPosition values 0, 1, 2 read by
        // SelectItem, the refresh listener and the scroll listener.
        textLineViews = new TextView[]{gift_line, friend_line, sociaty_line};
        textViews = new TextView[]{gift_title, friend_title, sociaty_title};
        Recyclers = new RecyclerView[]{giftList, friendList, sociatyList};

        userId = getIntent().getIntExtra("userId", 0);
        // The guide flag is a preference whose key is the user's own id string: when it is empty
        // it is set to "1" and the guide is shown, so the next visit to the own profile skips it.
        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
            //查询首次进入分享页
            if (StringUtil.isEmpty(ComPreUtils.getInstance().getPreferenceStr(ComPreUtils.getInstance().getPreferenceStr("USER_ID")))) {
                //没有记录显示
                ComPreUtils.getInstance().savePreferencesStr(ComPreUtils.getInstance().getPreferenceStr("USER_ID"), "1");
                step1.setVisibility(View.VISIBLE);
                step_bg.setVisibility(View.VISIBLE);
            } else {
                //有记录不显示
                step1.setVisibility(View.GONE);
                step_bg.setVisibility(View.GONE);
            }
        }
        // Picks the own or the other layout before any data arrives, so the header shape does not
        // jump when the profile loads.
        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
            IsSelf(true);
        } else {
            IsSelf(false);
        }
        // Loading dialog shown until loadSuccess cancels it, which happens on the first
        // getUserInfo response or on certain request errors.
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
        // Without a usable id the screen closes; the return skips list setup, event bus
        // registration and the first gift-status request.
        if (EmptyUtils.isEmpty(userId)) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            finishActivity();
            return;
        }
        StatusBarUtil.setTranslucentStatus(this);
        // Adapters must exist before getGiftStatus answers, because its callback goes straight
        // into getGiftList or getOtherFriendList, which fill them.
        initRecycler();
        initFriend();
        initSociaty();
        // Registers for MessageEvent so a photo update elsewhere reloads the photos; onDestroy
        // unregisters.
        registerEventBus(true);

        // setOneShot(false) makes the room indicator animation loop instead of playing once.
        AnimationDrawable animationDrawable = (AnimationDrawable) roomBeat_tips.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        // The answer decides whether the gift tab or the posts tab is shown and loaded first.
        getGiftStatus();
        //获取礼物标题栏的位置
        gift_main_title.post(new Runnable() {
            @Override
            public void run() {
                int[] ln = new int[2];
                gift_main_title.getLocationInWindow(ln);

                ScrollPosition = ln[1];
                if (ScrollPosition < 0) {
                    ScrollPosition = 0;
                }
                //获取元素位置
                gift_main_title.getLocationInWindow(ln);

                gift_main_title.getLocationOnScreen(ln);
            }
        });
    }

    //获取开关状态
    private void getGiftStatus() {
        APIRequest.getRequestInterface()
                .getGiftStatus("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                int code;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                } else {
                                    // A body without a code is treated as 500, so it is ignored
                                    // instead of being read as data.
                                    code = 500;
                                }
                                if (code == 200 && body.has("data")) {
                                    JsonObject data = body.getAsJsonObject("data");
                                    CommentGiftStatus commentGiftStatus = new Gson().fromJson(data, CommentGiftStatus.class);
                                    if (data.has("single_mode")) {
                                        if (commentGiftStatus.getSingle_mode() == 1) {
                                            giftStatus(false);
                                        } else {
                                            giftStatus(true);
                                        }
                                    }
                                }
                            } else if (errorBody != null) {
                                //错误提示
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

    //跳转到大图显示
    private void selectedPhoto(int position) {
        // An index below the photo count shows that photo full size; a placeholder slot opens the
        // photo screen instead. With 2 photos, tapping image4 gives index 3, 3 is not below 2, so
        // UserPhotoActivity starts. VoiceBean must already be loaded.
        if (position < VoiceBean.getImage().size()) {
            bigImg.setVisibility(View.VISIBLE);
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(VoiceBean.getImage().get(position), bigImg);
        } else {
            startActivity(new Intent(this, UserPhotoActivity.class));
        }
    }

    @OnClick({R.id.userDetailEdit, R.id.userDetailBack, R.id.userDetailChat, R.id.user_detail_img, R.id.userFocus, R.id.userMore, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.bigImg, R.id.edit_title,//-----图片
            R.id.bq_add,//添加标签
            R.id.biaoqian_edit,//编辑标签
            R.id.yinliqian_edit,//编辑音理签
            R.id.ylq_main,
            R.id.roomName,
            R.id.friend_main_title,
            R.id.gift1_title,
            R.id.sociaty_main_title,
            R.id.voice_main,
            R.id.video_main,
            R.id.video_title,
            R.id.sociaty_null,
            R.id.step1_next,
            R.id.step2_next,
            R.id.step3_next,
            R.id.step4_next,
            R.id.step5_btn,
            R.id.step1_over,
            R.id.step2_over,
            R.id.step3_over,
            R.id.step4_over,
    })
    public void onViewClicked(View view) {//动态,主页聊天音,修改个人资料
        // One handler for every id in the annotation; ids without a case fall to default and do
        // nothing.
        Intent intent;
        switch (view.getId()) {
            case R.id.userDetailEdit:
            case R.id.edit_title:
                // Request code 1001: onActivityResult reloads the profile only when the editor
                // also returns 1001.
                intent = new Intent(context, UpdateUserActivity.class);
                intent.putExtra("userInfo", userBean);
                EnterInterface(intent, 1001);
                break;
            case R.id.userFocus:
                followUser();
                break;
            case R.id.userDetailChat:
                //主页点击聊天,需要会话进行消息推送的信息
                NimUIKit.startP2PSession(context, userBean.getProfile().getYunxin_id());
                break;
            case R.id.userMore://暂时用来显示举报
                showReport();
                break;
            case R.id.voice_main:
                // Only the owner may manage their sound; mType is stored before the permission
                // check so the later result can resume with it.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                    mType = 1;
                    checkPermission(mType);
                }
                break;
            case R.id.biaoqian_edit: //编辑标签
                // Editing needs at least one ordinary tag; with none, nothing happens.
                if (userTags != null && userTags.size() > 0) {
                    Intent selfTag = new Intent(context, OtherTagsActivity.class);
                    selfTag.putExtra("userBean", userBean);
                    startActivity(selfTag);
                }
                break;
            case R.id.bq_add: //添加标签
                Intent tags = new Intent(context, UserTagsInfoActivity.class);
                startActivity(tags);
                break;
            case R.id.ylq_main://音理签
                // Only the owner edits the '#' tags; gender and from=1 go along to the tag screen.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                    Intent selfTag = new Intent(this, YLTagsInfoActivity.class);
                    selfTag.putExtra("gender", userBean.getGender());
                    selfTag.putExtra("from", 1);
                    startActivity(selfTag);
                }
                break;
            case R.id.image1:
                selectedPhoto(0);
                break;
            case R.id.image2:
                selectedPhoto(1);
                break;
            case R.id.image3:
                selectedPhoto(2);
                break;
            case R.id.image4:
                selectedPhoto(3);
                break;
            case R.id.image5:
                selectedPhoto(4);
                break;
            case R.id.image6:
                selectedPhoto(5);
                break;
            case R.id.bigImg:
                bigImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.roomName:
                enterNewRoom(roomBean);
                break;
            case R.id.user_detail_img:
                // A tap on the avatar joins the room only when the user has a frame image.
                if ((userBean.getPrivileges() != null && !StringUtil.isEmpty(userBean.getPrivileges().getFrame().getImage()))) {
                    enterNewRoom(roomBean);
                }
                break;
            case R.id.userDetailBack:
                finishActivity();
                break;

            case R.id.video_title://播放声音
                if (isPlaying == false) { //未播放
                    //记时

                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_pause, voice_status2);//播放中状态
                    // Any earlier player is stopped and released first, because startPlay
                    // overwrites the field.
                    if (VoiceBean.getSound().size() > 0) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        // setDataSource may throw; the catch releases the half-built player, puts
                        // back the start icon and breaks before isPlaying is set, so the row stays
                        // stopped.
                        try {
                            startPlay(VoiceBean.getSound().get(0).getUrl());
                            CountDownTimer(VoiceBean.getSound().get(0).getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mMediaPlayer != null) {
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }
                            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status2); //停止状态
                            break;
                        }
                    }
                    isPlaying = true;
                } else {
                    //定时器终止
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    isPlaying = false;
                    //秒数也停掉
                    video_time.setText(String.format("%ss", String.valueOf(VoiceBean.getSound().get(0).getDuration())));
                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status2); //停止状态
                    miss = 0;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
                break;
            case R.id.video_main: //上传视频
                // Same owner check as for sound, with mType 2 so getVoiceCheck asks for video.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                    mType = 2;
                    checkPermission(mType);
                }
                break;
            case R.id.friend_main_title: //朋友圈
                // Switching to posts reloads from page 1 and scrolls the tab strip into view.
                selectedPosition = 1;
                page = 1;
                getOtherFriendList();
                SelectItem(selectedPosition);
                Scroll.smoothScrollTo(0, ScrollPosition);

                break;
            case R.id.gift1_title: //收到的礼物
                // Reloads gifts with the current offset; only offset 0 replaces the list instead
                // of appending to it.
                Scroll.smoothScrollTo(0, ScrollPosition);
                selectedPosition = 0;
                getGiftList();
                SelectItem(selectedPosition);
                break;
            case R.id.sociaty_main_title: //家族参会
                //同时需要控制图片的显示隐藏
                noGift.setVisibility(View.GONE);
                noGiftImg.setVisibility(View.GONE);
                selectedPosition = 2;
                SelectItem(selectedPosition);
                getSociatyList("user");
                break;
            case R.id.sociaty_null: //我的家族加入
                // Only the owner can open the family list; the current families go along, and
                // request 777 reloads them on return.
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                    intent = new Intent(context, preventListActivity.class);
                    intent.putExtra("sociatyListBean", (Serializable) sociatyListBean);
                    startActivityForResult(intent, 777);
                }
                break;
            case R.id.step1_next://下一步
                // The guide moves forward one step per tap, from step1 to step5.
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
                break;
            // Any skip hides all five steps and the backdrop at once, whichever step is showing.
            case R.id.step1_over://结束
            case R.id.step2_over:
            case R.id.step3_over:
            case R.id.step4_over:
                step5.setVisibility(View.GONE);
                step4.setVisibility(View.GONE);
                step3.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
                step1.setVisibility(View.GONE);
                step_bg.setVisibility(View.GONE);
                break;
            case R.id.step2_next://下一步
                step2.setVisibility(View.GONE);
                step3.setVisibility(View.VISIBLE);
                break;
            case R.id.step3_next://下一步
                step4.setVisibility(View.VISIBLE);
                step3.setVisibility(View.GONE);
                break;
            case R.id.step4_next://下一步
                step4.setVisibility(View.GONE);
                step5.setVisibility(View.VISIBLE);
                break;
            // The last step closes the guide and removes the backdrop.
            case R.id.step5_btn:
                step5.setVisibility(View.GONE);
                //背景阴影视图完全消失
                step_bg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * prepareAsync() fetches the URL off the calling thread and start() runs once it is ready; a
     * playback error releases the player, stops the counter and shows the stopped state. The caller must release any earlier player first,
     * because this replaces the field. On completion the player releases itself and playback is
     * marked stopped.
     */
    private void startPlay(String url) throws Exception {

        // A new player each time; the caller has already released the old one, as the javadoc
        // requires.
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(url);
        mMediaPlayer.setOnPreparedListener(mp -> mp.start());
        // The player identity check keeps an error from an already replaced player from resetting
        // the current row; returning true marks the error as handled, so MediaPlayer does not then
        // call the completion listener.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            if (mMediaPlayer == mp) {
                mMediaPlayer = null;
                // 加载或准备失败: 计时停止, 恢复停止状态
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                isPlaying = false;
                miss = 0;
                video_time.setText(String.format("%ss", String.valueOf(VoiceBean.getSound().get(0).getDuration())));
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(R.mipmap.square_video_start, voice_status2); //停止状态
            }
            return true;
        });
        mMediaPlayer.prepareAsync();// 必须加上这一句
        //播放完则释放
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                // Cleared so the next tap on the sound row starts playback again.
                isPlaying = false;
            }
        });
    }

    /**
     * Queries the owner's sound or video entries with the "1" argument. A non-empty result appends
     * them to VoiceBean and opens the checking screen for sound or UserVideoActivity with from=1
     * for video. An empty result opens UserVoiceActivity for sound, or for video
     * UserVideoFinishActivity when VoiceBean already has a video and UserVideoActivity otherwise,
     * both with from=-1. VoiceBean must be loaded first.
     */
    private void getVoiceCheck(int type) { //获取当前用户的审核状态type参数是判断是否判断是声音还是视频
        APIRequest.getRequestInterface()
                .getUserPhoto("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userId), "1", type == 1 ? "sound" : "video")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonArray data = body.getAsJsonArray("data");
                                if (data != null) {
                                    if (data.size() > 0) {
                                        //进入审核状态
                                        if (type == 1) {//声音进入审核界面
                                            Intent intent = new Intent(UserDetailActivity.this, UserVoiceCheckingActivity.class);
                                            for (JsonElement jsonElement : data) {
                                                VoiceBean.getSound().add(new Gson().fromJson(jsonElement, VoiceListBean.SoundBean.class));
                                            }
                                            // Logs the first sound URL; the list is non-empty here
                                            // because entries were just appended.
                                            Log.d("voiceUrl", VoiceBean.getSound().get(0).getUrl());
                                            intent.putExtra("VoiceBean", VoiceBean);
                                            startActivity(intent);
                                        } else {//视频数据
                                            Intent intent = new Intent(UserDetailActivity.this, UserVideoActivity.class);
                                            for (JsonElement jsonElement : data) {
                                                VoiceBean.getVideo().add(new Gson().fromJson(jsonElement, VoiceListBean.VideoBean.class));
                                            }
                                            intent.putExtra("VoiceBean", VoiceBean);
                                            intent.putExtra("from", 1);//代表从本页过来
                                            startActivity(intent);
                                        }
                                    } else {//进入正常状态
                                        if (type == 1) {//声音正常状态
                                            Intent intent = new Intent(UserDetailActivity.this, UserVoiceActivity.class);
                                            intent.putExtra("VoiceBean", VoiceBean);
                                            startActivity(intent);
                                        } else {

                                            //如果视频之前有数据,需要直接进入视频页面进入视频避免新录制
                                            if (VoiceBean.getVideo().size() > 0) {
                                                //有数据,
                                                Intent intent = new Intent(UserDetailActivity.this, UserVideoFinishActivity.class);
                                                intent.putExtra("VoiceBean", VoiceBean);
                                                intent.putExtra("from", -1);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(UserDetailActivity.this, UserVideoActivity.class);
                                                intent.putExtra("VoiceBean", VoiceBean);
                                                intent.putExtra("from", -1);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            } else if (errorBody != null) {
                                //错误提示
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
                        // Cancels the loading dialog if it is still up.
                        loadSuccess();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * On API 23 and above, if either recording or storage permission is missing, both are
     * requested with code 200 and the flow resumes in onRequestPermissionsResult; with both
     * granted it goes straight to getVoiceCheck. Below API 23 this method does nothing.
     */
    private void checkPermission(int mType) {//先要检查本机是否拥有音频视频权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] perms = {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String perm : perms) {

                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, perms, 200);
                    return;
                }
            }
            //有了权限再进入
            getVoiceCheck(mType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                case 200:
                    // The first denied permission sends the user to this app's settings page with
                    // code 200; onActivityResult calls checkPermission again when that returns
                    // RESULT_OK.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            //进入权限设置页
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 200);
                            return;
                        }
                    }
                    // An empty result array, as when the request is cancelled, starts nothing.
                    if (grantResults.length > 0) {
                        getVoiceCheck(mType);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Families from the last getSociatyList response; cleared at the start of every response and
     * passed on to the detail and list screens.
     */
    List<SociatyListBean> sociatyListBean = new ArrayList<>();
    /**
     * Server "state" flag: true means "response" is an array of families, false means a single
     * object; kept if a response omits it, and passed to the detail screen.
     */
    boolean state = false;

    //设置点击事件,
    public CommonAdapter<SociatyListBean> createSociatyAdapter() {
        // Each row shows the family logo and name; a tap opens the detail screen with the matching
        // entry of sociatyListBean and request code 333, which reloads the families on return.
        return new CommonAdapter<SociatyListBean>(this, R.layout.sociaty_item) {
            @Override
            protected void convert(ViewHolder holder, final SociatyListBean bean, final int position) {

                ImageView item_img = holder.getView(R.id.item_img);
                //设置家族头像
                GlideUtils.getGlideUtils().glideLoadToRadius(UserDetailActivity.this, bean.getLogo(), item_img);
                holder.setText(R.id.item_name, bean.getName());
                holder.setOnClickListener(R.id.conss, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a position left over from a list that a newer response
                        // has already cleared.
                        if (position < sociatyListBean.size()) {
                            Intent intent = new Intent(context, preventDetailActivity.class);
                            intent.putExtra("sociatyListBean", sociatyListBean.get(position));
                            intent.putExtra("state", state);
                            intent.putExtra("from", 1);
                            startActivityForResult(intent, 333);
                        }
                    }
                });
            }
        };
    }

    //获取家族参会数量
    private void getSociatyList(String type) {
        APIRequest.getRequestInterface()
                .getSociatyList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), type, String.valueOf(userId), count, page)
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
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();

                            // Dismisses the progress dialog as soon as any response arrives,
                            // before parsing.
                            ProDismiss();
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();

                                int code;
                                if (data.has("Code")) {
                                    code = data.get("Code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                if (data.has("state")) {
                                    state = data.get("state").getAsBoolean();
                                }
                                //只要查询就先清空数据
                                if (sociatyListBean.size() > 0)
                                    sociatyListBean.clear();
                                if (mRecycleSociatyAdapter != null)
                                    mRecycleSociatyAdapter.clear();
                                if (code == 200) {//加载成功
                                    if (state) { // 返回数组

                                        JsonArray response = data.getAsJsonArray("response");

                                        if (response != null) {
                                            for (int i = 0; i < response.size(); i++) {
                                                SociatyListBean Bean = new Gson().fromJson(response.get(i),
                                                        SociatyListBean.class);
                                                sociatyListBean.add(Bean);
                                            }

                                            if (state) {
                                                sociatyList.setVisibility(View.VISIBLE);
                                                sociaty_null.setVisibility(View.INVISIBLE);
                                                mRecycleSociatyAdapter.addAll(sociatyListBean);
                                                mRecycleSociatyAdapter.notifyDataSetChanged();
                                            } else {
                                                sociatyList.setVisibility(View.INVISIBLE);
                                                sociaty_null.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else { //返回对象
                                        // With state false the single family is stored, so
                                        // sociaty_null can hand it to the list screen, but the
                                        // list stays hidden and sociaty_null is shown.
                                        JsonObject response = data.get("response").getAsJsonObject();
                                        if (response != null) {
                                            SociatyListBean Bean = new Gson().fromJson(response, SociatyListBean.class);
                                            sociatyListBean.add(Bean);
                                            if (state) {
                                                sociatyList.setVisibility(View.VISIBLE);
                                                sociaty_null.setVisibility(View.GONE);
                                                mRecycleSociatyAdapter.addAll(sociatyListBean);
                                                mRecycleSociatyAdapter.notifyDataSetChanged();
                                            } else {
                                                sociatyList.setVisibility(View.GONE);
                                                sociaty_null.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else if (code == 404) { //未加入其他家族或一加入没通过
                                    sociatyList.setVisibility(View.GONE);
                                    sociaty_null.setVisibility(View.VISIBLE);
                                }
                            } else if (errorBody != null) {
                                //错误提示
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
                        // Both the error and the completion end the pull-to-refresh spinner.
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    //设置点击事件
    public CommonAdapter<FriendListBean> createOldRecordAdapter() {
        // Builds each post row: an end marker on the last row when no more pages load, a delete
        // icon on the own profile only, a like button, the post's images in a three-column grid,
        // the text, like and comment counts, and a relative time.
        return new CommonAdapter<FriendListBean>(this, R.layout.friend_seft_item) {
            @Override
            protected void convert(ViewHolder holder, final FriendListBean bean, final int position) {


                if (friendListAllBean != null) {
                    Log.d("convert66", String.valueOf(position) + "=" + String.valueOf(friendListAllBean.size() - 1));
                    //判断是否最后加载展示底部视图
                    if (!isCanLoad && friendListAllBean.size() - 1 == position) {
                        holder.setVisible(R.id.bottom_end_title, true);
                    } else {
                        holder.setVisible(R.id.bottom_end_title, false);
                    }
                }
                if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                    holder.setVisible(R.id.item_delete, true);
                } else {
                    holder.setVisible(R.id.item_delete, false);
                }
                holder.setOnClickListener(R.id.item_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFriend(String.valueOf(bean.getPk()));
                    }
                });
                holder.setOnClickListener(R.id.give_good_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick(500) drops repeated taps within 500 ms, so a double tap
                        // sends one like.
                        if (!TimeUtils.isFastClick(500)) {
                            giveGood(bean.getPk());
                        }
                    }
                });

                ImageView give_good = holder.getView(R.id.give_good);
                TextView give_good_num = holder.getView(R.id.give_good_num);
                if (bean.getIsGive() == 0) {
                    Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_false).into(give_good);
                } else
                    Glide.with(MyApplication.getContext()).load(R.mipmap.give_good_true).into(give_good);
                //链接视图
                RecyclerView recycler = holder.getView(R.id.recycler);
                // A new image adapter is made on every bind and stored in the field, so the field
                // always holds the most recently bound row's adapter.
                mRecyclebgAdapter = createbgAdapter();
                LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(micLayoutManager);
                // Recycled rows keep their decorations, so the spacing is added only once per
                // RecyclerView.
                if (recycler.getItemDecorationCount() == 0) {
                    recycler.addItemDecoration(new SpacingDecoration(ScreenUtil.dip2px(1.0f), ScreenUtil.dip2px(1.0f), false));
                }
                mRecyclebgAdapter.addAll(bean.getLink());
                // The image block shows only when the post has at least one link.
                holder.setVisible(R.id.recycler_title, bean.getLink().size() > 0 ? true : false);
                recycler.setAdapter(mRecyclebgAdapter);

                mRecyclebgAdapter.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(ViewHolder holder, int position, Object item) {
                        //动态==点击图片进入朋友圈
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        if (bean != null) {
                            intent.putExtra("FriendListBean", bean);
                            intent.putExtra("userBean", userBean);
                            intent.putExtra("from", 2);
                        }
                        // Request 888 reloads posts from page 1 in onActivityResult, so likes and
                        // comments made on the detail screen show up.
                        startActivityForResult(intent, 888);
                    }
                });
                TextView item_content = holder.getView(R.id.item_content);
                item_content.setText(bean.getContent());
                //点赞数量
                give_good_num.setText(String.valueOf(bean.getGive()));
                //评论数量
                holder.setText(R.id.comment_num, String.valueOf(bean.getCount()));
                holder.setText(R.id.item_time, TimeUtils.friendlyTimeFormat(bean.getCreate()));
            }
        };
    }

    CommonAdapter<String> mRecyclebqAdapter;//标签
    CommonAdapter<String> mRecycleylqAdapter;//音理签
    CommonAdapter<FriendListBean.LinkBean> mRecyclebgAdapter;

    /**
     * Families are listed in a one-column vertical grid with the adapter from
     * createSociatyAdapter.
     */
    private void initSociaty() {

        mRecycleSociatyAdapter = createSociatyAdapter();
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        sociatyList.setLayoutManager(mLayoutManager);

        sociatyList.setAdapter(mRecycleSociatyAdapter);
    }

    /**
     * Returns the largest last-visible position across the spans of a staggered grid, e.g. [4, 7,
     * 5] gives 7; the array must have at least one element.
     */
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
     * Sets up the post list and also the pull-to-refresh and the scroll paging used by every tab.
     */
    private void initFriend() {
        //加载动态
        mRecycleOldAdapter = createOldRecordAdapter();
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        friendList.setLayoutManager(mLayoutManager);

        friendList.setAdapter(mRecycleOldAdapter);
        mRecycleOldAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewHolder holder, int position, Object item) {
                //动态==点击图片进入朋友圈
                Intent intent = new Intent(context, FriendDetailActivity.class);
                // The position is checked against the loaded posts; if it is out of range the
                // detail screen still opens, but without extras.
                if (position < friendListAllBean.size()) {
                    intent.putExtra("FriendListBean", friendListAllBean.get(position));
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("from", 2);
                }
                startActivityForResult(intent, 888);
            }
        });

        // Each tab reloads from its start: posts reset page, the gate and the list; gifts reset
        // offset to 0 so the next response replaces the list; families reset page to 1.
        swipeLy.setOnRefreshListener(() -> {
            //无论什么时候下拉第一件事清除缓存,尤其是选项卡更改的时候下拉刷新必须有反应
            if (selectedPosition == 1) {
                page = 1;
                isCanLoad = true;
                loadMore = false;
                if (friendListAllBean != null)
                    friendListAllBean.clear();
                getOtherFriendList();
            } else if (selectedPosition == 0) {
                offset = 0;
                isGiftCanLoad = true;
                loadGiftMore = false;
                getGiftList();
            } else if (selectedPosition == 2) {
                page = 1;
                isCanLoad = true;
                loadMore = false;
                getSociatyList("user");
            }
        });

        // Loads the next page when a drag ends at the bottom: selectedPosition 1 pages posts, any
        // other value pages gifts.
        friendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取最后一个可见的ItemPosition
                int lastVisibleItem = -1;
                // 获取LayoutManager的类型，根据类型处理数据
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                } else if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) lm;
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = findMax(lastPositions);

                }
                // 获取布局最后一个子项的位置
                if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否还能向下滑动
                    boolean isSlidTop = recyclerView.canScrollVertically(1);
                    if (selectedPosition == 1) {
                        //判断是否已到底部
                        if (!isSlidTop) {
                            //防重复
                            if (isCanLoad) {
                                if (isSlidingToLast) {
                                    // The page number goes up and the gate closes until the
                                    // response decides, from its size, whether more pages exist.
                                    page++;
                                    isCanLoad = false;
                                    loadMore = true;
                                    getOtherFriendList();
                                }
                            }
                        }
                    } else {
                        if (!isSlidTop) {
                            //防重复
                            if (isGiftCanLoad) {
                                if (isSlidingToLast) {
                                    // offset goes up by one per next-page request, and the gate
                                    // stays closed until getGiftList answers.
                                    offset++;
                                    isGiftCanLoad = false;
                                    loadGiftMore = true;
                                    getGiftList();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 表示向下滑动
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }


    /**
     * Posts of the current page only; cleared on each response and then appended to
     * friendListAllBean.
     */
    List<FriendListBean> friendListBean = new ArrayList<>();
    /**
     * Gift page size; a response with fewer than 100 gifts ends gift paging.
     */
    int limit = 100;
    /**
     * Gift paging position; 0 makes the next response replace the gift list instead of appending.
     */
    int offset = 0;
    /**
     * Up to five ordinary tags as shown in recycler_bq; the tag edit button works only when this
     * list is not empty.
     */
    List<String> userTags = new ArrayList<>();
    List<String> userYLQTags = new ArrayList<>();
    /**
     * Posts and families page size, also the follow button's padding in the followed state.
     */
    int count = 8;
    /**
     * Follow button padding in the unfollowed state; both paddings are 8, so these values do not
     * change the padding.
     */
    int initcount = 8;
    /**
     * Seconds played so far, advanced by CountDownTimer and reset to 0 whenever playback stops.
     */
    int miss = 0;

    // 上拉加载更多接口
    private void getOtherFriendList() {
        APIRequest.getRequestInterface()
                .getOtherFriendCircle("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId, count, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            int Code = data.get("Code").getAsInt();
                            JsonArray response = data.getAsJsonArray("response");

                            if (Code == 200) {
                                //先清空数据
                                friendListBean.clear();
                                if (response.size() < count) {
                                    isCanLoad = false;
                                } else {
                                    isCanLoad = true;
                                }

                                //最初加载,刷新页面,清空数据
                                if (page == 1) {
                                    friendListAllBean.clear();
                                }
                                for (int i = 0; i < response.size(); i++) {
                                    // This local userBean shadows the field of the same name; the
                                    // field is not touched here.
                                    FriendListBean userBean = new Gson().fromJson(response.get(i), FriendListBean.class);
                                    friendListBean.add(userBean);
                                }
                                friendListAllBean.addAll(friendListBean);
                                mRecycleOldAdapter.clear();
                                mRecycleOldAdapter.addAll(friendListAllBean);

                                mRecycleOldAdapter.notifyDataSetChanged();

                            }
                            // Runs whatever Code came back, so a failed first page shows the
                            // empty-posts state.
                            if (friendListAllBean.size() == 0) {
                                noGift.setVisibility(View.VISIBLE);
                                noGift.setText("暂无动态");
                                GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                noGiftImg.setVisibility(View.VISIBLE);
                            } else {
                                noGift.setVisibility(View.GONE);
                                noGiftImg.setVisibility(View.GONE);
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
     * Stops the pull-to-refresh spinner only when it is showing.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }

    }

    /**
     * receiveGiftBeans is created here and handed to UserGiftAdapter; getGiftList fills it in
     * place and then notifies the adapter.
     */
    private void initRecycler() {
        receiveGiftBeans = new ArrayList<>();
        userGiftAdapter = new UserGiftAdapter(receiveGiftBeans, context);
        LinearLayoutManager mLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        // The spacing decoration is added here once, since initRecycler runs once per screen.
        giftList.addItemDecoration(new SpacingDecoration(ScreenUtil.dip2px(1), ScreenUtil.dip2px(1), false));
        giftList.setLayoutManager(mLayoutManager);
        giftList.setAdapter(userGiftAdapter);
    }

    /**
     * Cancels the loading dialog unless the activity is already destroyed.
     */
    private void loadSuccess() {
        if (isDestroyed()) {
            return;
        }
        tipDialog.cancel();
    }

    /**
     * Loads gifts from offset with page size limit, inside data.receive_gifts; offset 0 replaces
     * the list, and any later page appends to it.
     */
    private void getGiftList() {
        APIRequest.getRequestInterface()
                .getUserReceiveGistList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"
                ), userId + "", offset, limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonArray receive_gifts = body.get("data").getAsJsonObject().get("receive_gifts").getAsJsonArray();
                                // Fewer gifts than limit means no further page, e.g. 37 of 100
                                // closes the gate.
                                if (receive_gifts.size() < limit) {
                                    isGiftCanLoad = false;
                                } else {
                                    isGiftCanLoad = true;
                                }
                                if (offset == 0) {
                                    receiveGiftBeans.clear();
                                }
                                for (JsonElement receive_gift : receive_gifts) {
                                    receiveGiftBeans.add(new Gson().fromJson(receive_gift, ReceiveGiftBean.class));
                                }
                                // The gift and post tabs share noGift and noGiftImg, so the text
                                // is set here for gifts.
                                if (receiveGiftBeans.size() == 0) {
                                    noGift.setVisibility(View.VISIBLE);
                                    noGift.setText("还没有收到礼物");
                                    GlideUtils.getGlideUtils().glideLoadToNull(R.mipmap.ic_launcher, noGiftImg);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                } else {
                                    noGift.setVisibility(View.GONE);
                                    noGiftImg.setVisibility(View.GONE);
                                    // 手动调整giftList大小
                                    ViewGroup.LayoutParams layoutParams = giftList.getLayoutParams();
                                    // Integer division rounds up to whole rows of three: 1 to 3
                                    // gifts give 1 row, 4 gives 2, 7 gives 3. The list height is
                                    // then rows × dip2px(128), so the list is sized to its content
                                    // inside the scroll view.
                                    int rows = (receiveGiftBeans.size() + 2) / 3; // 计算行数
                                    layoutParams.height = DpUtils.dip2px(128) * rows;
                                    giftList.setLayoutParams(layoutParams);
                                }
                                userGiftAdapter.notifyDataSetChanged();
                            } else if (errorBody != null) {
                                //错误提示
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
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        refresh();
                    }
                });
    }

    //更换资料时刷新信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result handling: edit 1001/1001 reloads the profile, 888 reloads posts from page 1, 333
        // and 777 reload families, and a return from settings with RESULT_OK under code 200
        // re-runs the permission check.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1001)
            getUserInfo();
        else if (requestCode == 888) {
            page = 1;
            getOtherFriendList();

        } else if (requestCode == 333 || requestCode == 777) {
            getSociatyList("user");
        }
        //对返回的权限进行验证
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    //有了权限再进入
                    checkPermission(mType);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Profile data; null until the first getUserInfo response, and read by the chat, edit, tag,
     * room and photo handlers.
     */
    private UserBean userBean;

    /**
     * Loads profile and online room, then fills the header through init and re-asks getGiftStatus;
     * it runs on every resume and after each follow change. loadSuccess comes first, so the
     * loading dialog closes even if parsing fails.
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface()
                .getUserInfoRoom("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        loadSuccess();
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(data, UserBean.class);
                                JsonElement onlineRoom = data.get("online_room");
                                //需要展示用户房间状态
                                roomBean = new Gson().fromJson(onlineRoom, RoomBean.class);
                                initUserRoom(roomBean);
                                init(userBean);
                                getGiftStatus();
                            } else if (errorBody != null) {
                                //错误提示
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
                        loadSuccess();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Fills every profile widget from userBean. Tags without '#' go to recycler_bq, at most five,
     * and tags with '#' go to recycler_ylq: ["music", "#calm", "art"] gives ["music", "art"] and
     * ["#calm"]. It also sets the self-only controls, sizes the pager, starts getUserPhoto and,
     * for another user, the relationship query.
     */
    private void init(UserBean userBean) {
        //设置用户标签
        if (userBean != null && userBean.getTags() != null) {
            // 创建GridLayoutManager，设置为水平滚动
            recycler_bq.setNestedScrollingEnabled(false);
            mRecyclebqAdapter = createbqAdapter();
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            recycler_bq.setLayoutManager(micLayoutManager);
            if (userTags != null) userTags.clear();
            for (int i = 0; i < userBean.getTags().size(); i++) {
                // A tag is ordinary when it has no '#'; past the fifth one further ordinary tags
                // are dropped.
                if (userBean.getTags().get(i).indexOf("#") == -1 && userTags.size() < 5) {
                    userTags.add(userBean.getTags().get(i));
                }
            }
            mRecyclebqAdapter.addAll(userTags);
            recycler_bq.setVisibility(userTags.size() > 0 ? View.VISIBLE : View.GONE);
            recycler_bq.setAdapter(mRecyclebqAdapter);
        }


        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
            bq_add.setVisibility(View.VISIBLE);
            yinliqian_edit.setVisibility(View.VISIBLE);
            voice_icon.setVisibility(View.VISIBLE);
            video_icon.setVisibility(View.VISIBLE);
        } else {
            bq_add.setVisibility(View.INVISIBLE);
            yinliqian_edit.setVisibility(View.INVISIBLE);
            voice_icon.setVisibility(View.INVISIBLE);
            video_icon.setVisibility(View.INVISIBLE);
        }
        // The word labels next to both edit icons follow the icons' visibility.
        findViewById(R.id.bq_add_word).setVisibility(bq_add.getVisibility());
        findViewById(R.id.yinliqian_edit_word).setVisibility(yinliqian_edit.getVisibility());

        //音理签显示
        if (userBean != null && userBean.getTags() != null) {
            // 创建GridLayoutManager，设置为水平滚动
            recycler_ylq.setNestedScrollingEnabled(false);
            mRecycleylqAdapter = createylqAdapter();
            LinearLayoutManager micLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            recycler_ylq.setLayoutManager(micLayoutManager);
            if (userYLQTags != null) userYLQTags.clear();
            for (int i = 0; i < userBean.getTags().size(); i++) {
                if (userBean.getTags().get(i).indexOf("#") != -1) {
                    userYLQTags.add(userBean.getTags().get(i));
                }
            }
            mRecycleylqAdapter.addAll(userYLQTags);
            recycler_ylq.setVisibility(userYLQTags.size() > 0 ? View.VISIBLE : View.GONE);
            recycler_ylq.setAdapter(mRecycleylqAdapter);
        }


        //如果是自己则显示自己的资料
        if (ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals(userId + "")) {
            userDetailEdit.setVisibility(View.INVISIBLE);
            edit_title.setVisibility(View.VISIBLE);
            userMore.setVisibility(View.INVISIBLE);
            userdetailBottom.setVisibility(View.GONE);
        } else {
            userDetailEdit.setVisibility(View.INVISIBLE);
            edit_title.setVisibility(View.INVISIBLE);
            userMore.setVisibility(View.VISIBLE);
            //查询当前是否是关注
            getRelationshipInfoForId(userId + "");
            userdetailBottom.setVisibility(View.VISIBLE);

            //用户进入他人界面 并且不是自己
            UMengEvent.getUMentEvent().enterUserHomeUmeng(
                    ComPreUtils.getInstance().getPreferenceStr("USER_ID"), String.valueOf(userId)
            );
        }
        userDetailFansTv.setText(String.format("粉丝数：%s", String.valueOf(userBean.getFollower_count())));

        // Width and height both equal the display width, so the pager is square.
        ViewGroup.LayoutParams layoutParams = userTopViewPager.getLayoutParams();
        layoutParams.width = BaseUtils.getDisplayWidth();
        layoutParams.height = BaseUtils.getDisplayWidth();
        userTopViewPager.setLayoutParams(layoutParams);
        photoList = new ArrayList<>();
        //没有照片时用头像占位
        if (VoiceBean != null && VoiceBean.getImage() != null && VoiceBean.getImage().size() == 0) {
            photoList.add(userBean.getAvatar());
        }
        photoAdapter = new PhotoAdapter(context, photoList, false);
        userTopViewPager.setAdapter(photoAdapter);
        // The same callback object is unregistered in onDestroy.
        userTopViewPager.registerOnPageChangeCallback(onPageChangeCallback);
        photoAdapter.setOnClickListener(new PhotoAdapter.OnClickListener() {
            @Override
            public void onclick(String url, int position) {
                if (VoiceBean != null) {
                    // With a video, pager page 0 plays it; getUserPhoto puts the avatar first in
                    // that case, so page 0 is the avatar image.
                    if (VoiceBean.getVideo().size() > 0 && position == 0) {
                        //有视频时第一页播放视频
                        TrailersViewActivity.call(UserDetailActivity.this, VoiceBean.getVideo().get(0).getUrl());
                    } else {
                        bigImg.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(url, bigImg);
                    }
                } else {
                    bigImg.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(url, bigImg);
                }

            }
        });
        getUserPhoto();

        // equals is called on the gender, so gender must not be null here.
        if (userBean.getGender().equals("F")) {
            userSex.setBackgroundResource(R.mipmap.home_bg_girl);
            Glide.with(this).load(R.mipmap.girl_comment).into(userSex_img);
        } else {
            userSex.setBackgroundResource(R.mipmap.home_bg_boy);
            Glide.with(this).load(R.mipmap.boy_comment).into(userSex_img);
        }
        userSex.setCompoundDrawablePadding(4);

        // The birthday is turned into a date string from which both the star sign icon and the age
        // are derived.
        if (userBean.getBirthday() != null) {
            //生日是yyyy,mm,dd  星座是月日
            String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            // A one-digit age gets a leading space, e.g. 7 shows " 7", and a missing birthday
            // shows " 0".
            if (age < 10) {
                userSex.setText(" " + age);
            } else {
                userSex.setText(String.valueOf(age));
            }
        } else {
            userSex.setText(" 0");
        }

        userDetailName.setText(userBean.getName());


        userDetailSign.setText(EmptyUtils.isEmpty(userBean.getSignature()) ? "还未设置个性签名~" : userBean.getSignature().replace("\n", " "));

        userDetailFans.setText(String.valueOf(userBean.getFollower_count()));
        //处理头像
        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), user_detail_img);

        // With a frame image, a framed background and the frame overlay are loaded; otherwise a
        // plain background by gender.
        if (userBean.getPrivileges() != null) {
            if (!StringUtil.isEmpty(userBean.getPrivileges().getFrame().getImage())) {
                //处理自定义头像显示 如果是框
                if ("F".equals(userBean.getGender())) {
                    Glide.with(this).load(R.mipmap.follow_girl_kuang)
                            .into(img_bg);
                } else {
                    Glide.with(this).load(R.mipmap.follow_boy_kuang)
                            .into(img_bg);
                }
                //框
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), user_detail_img_kuang);
            } else {
                //头像
                if ("F".equals(userBean.getGender())) {
                    Glide.with(this).load(R.mipmap.follow_girl)
                            .into(img_bg);
                } else {
                    Glide.with(this).load(R.mipmap.follow_boy)
                            .into(img_bg);
                }
            }
        } else {
            if ("F".equals(userBean.getGender())) {
                Glide.with(this).load(R.mipmap.follow_girl)
                        .into(img_bg);
            } else {
                Glide.with(this).load(R.mipmap.follow_boy)
                        .into(img_bg);
            }
        }

        // The avatar background only shows while the user is in a room.
        img_bg.setVisibility(roomBean == null ? View.GONE : View.VISIBLE);
        // A cute_id, when present, is shown in place of the plain user id.
        if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
            userAccountId.setText(String.valueOf(userBean.getProfile().getCute_id()));
        } else {
            userAccountId.setText(String.valueOf(userBean.getId()));
        }

        //财富等级为60时调整图标高度
        if (userBean.getProfile().getCurrent_wealth_class() == 60) {
            // At wealth class 60 the icon's height becomes 60 pixels; both branches load the same
            // icon and differ only in that height.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) userDetailWealth.getLayoutParams();
            layoutParams2.height = 60;
            userDetailWealth.setLayoutParams(layoutParams2);
            GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userDetailWealth);
        } else {
            GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userDetailWealth);
        }

        GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), userDetailCharm);

        //用户勋章设置
        String modalUrl = userBean.getPrivileges() != null ? userBean.getPrivileges().getMedal().getImage2() : null;
        if (EmptyUtils.isNotEmpty(modalUrl)) {
            userDetailMedal.setVisibility(View.VISIBLE);
            String medal_text = userBean.getPrivileges().getMedal().getMedal_text();
            GlideUtils.getGlideUtils().setBgAndName(modalUrl, medal_text, userDetailMedal, 20);
            String medal_color = userBean.getPrivileges().getMedal().getMedal_color();
            if (EmptyUtils.isNotEmpty(medal_color)) {
                //设置文字颜色
                try {
                    userDetailMedal.setTextColor(Color.parseColor(medal_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            userDetailMedal.setVisibility(View.GONE);
        }

        Drawable isLiang = null;
        // An is_cute account gets an icon to the left of its id.
        if (userBean.is_cute()) {
            isLiang = context.getResources().getDrawable(R.mipmap.icon_lg);
        }
        userIdTv.setCompoundDrawablesWithIntrinsicBounds(isLiang, null, null, null);
        userIdTv.setCompoundDrawablePadding(4);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        //必须给不同的界面加上标签
        messageEvent.getMessage();
        String tag = messageEvent.getTag();
        byte tagIndex = -1;
        switch (tag.hashCode()) {
            // The case value must equal the String hash code of the tag checked just below. The
            // equals call rejects any other tag that shares the hash. Only "UPDATE_PHOTO" is acted
            // on; every other tag leaves tagIndex at -1 and is ignored.
            case -1662231780:
                if (tag.equals("UPDATE_PHOTO")) {
                    tagIndex = 0;
                }
                break;
            default:
                break;
        }

        // Reloads the photos, which also refreshes the thumbnails, the sound row and the pager.
        if (tagIndex == 0) {
            //照片更新
            getUserPhoto();
        }
    }

    //获取人与人之间的关系
    private void getRelationshipInfoForId(String id) {
        APIRequest.getRequestInterface()
                .getRelationshipInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                RelationshipBean relationshipBean = new Gson().fromJson(data, RelationshipBean.class);
                                relation = relationshipBean.getRelationship();
                                initRelation();
                            } else if (errorBody != null) {
                                //错误提示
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

    /**
     * No room hides both the room name and the indicator; otherwise both show with the room name.
     */
    private void initUserRoom(RoomBean roomBean) {
        if (EmptyUtils.isEmpty(roomBean)) {
            //处理无房间信息
            roomName.setVisibility(View.GONE);
            roomBeat_tips.setVisibility(View.GONE);
            return;
        }
        roomBeat_tips.setVisibility(View.VISIBLE);
        roomName.setVisibility(View.VISIBLE);

        roomName.setText("去找TA：" + roomBean.getName());
    }

    /**
     * Draws the follow button from relation without touching counts; "blacklist" leaves it as it
     * is.
     */
    private void initRelation() {
        if (EmptyUtils.isEmpty(relation)) {
            userFocus.setPadding(initcount, initcount, initcount, initcount);
            focus_front.setText("关注");
            userFocus.setImageResource(R.drawable.corner_50_common_green);
        } else if ("blacklist".equals(relation)) {
        } else if ("following".equals(relation)) {
            focus_front.setText("已关注");
            userFocus.setPadding(count, count, count, count);
            userFocus.setImageResource(R.mipmap.btn_add_press);
        }
    }

    /**
     * Like initRelation but also moves the follower count by one, e.g. 10 becomes 11 after a
     * follow and 9 after an unfollow; getUserInfo later brings back the server count.
     */
    private void initFollow() {
        if (EmptyUtils.isEmpty(relation)) {
            //取消关注
            userFocus.setPadding(initcount, initcount, initcount, initcount);
            userFocus.setImageResource(R.drawable.corner_50_common_green);
            focus_front.setText("关注");
            //粉丝数量修改
            userBean.setFollower_count(userBean.getFollower_count() - 1);
            userDetailFans.setText(String.valueOf(userBean.getFollower_count()));
        } else if ("blacklist".equals(relation)) {
        } else if ("following".equals(relation)) {
            //粉丝数量修改
            userBean.setFollower_count(userBean.getFollower_count() + 1);
            userDetailFans.setText(String.valueOf(userBean.getFollower_count()));
            userFocus.setImageResource(R.mipmap.btn_add_press);
            userFocus.setPadding(count, count, count, count);
            focus_front.setText("已关注");
        }
    }

    /**
     * The own profile hides the pager and pushes the name row down 115 pixels; another user's
     * profile shows the pager, the page counter and a 3 pixel margin.
     */
    private void IsSelf(boolean isSelf) {
        if (isSelf) {
            ((ViewGroup.MarginLayoutParams) name_message.getLayoutParams()).setMargins(0, 115, 0, 0);
            name_message.requestLayout();
            user_self.setVisibility(View.VISIBLE);
            userTopViewPager.setVisibility(View.INVISIBLE);//图片不显示
            head_image.setVisibility(View.VISIBLE);
            userPhotoInfo.setVisibility(View.INVISIBLE);
        } else {
            head_image.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) name_message.getLayoutParams()).setMargins(0, 3, 0, 0);
            name_message.requestLayout();
            user_self.setVisibility(View.INVISIBLE);
            userPhotoInfo.setVisibility(View.VISIBLE);
            userTopViewPager.setVisibility(View.VISIBLE);//图片显示
        }
    }

    /**
     * Counter for sound playback; one instance at a time, cancelled on every stop path and in
     * onDestroy.
     */
    private Timer timer;

    /**
     * Ticks once per second from time 0 on the UI thread, showing elapsed seconds. With time 3 the
     * ticks show 1s, 2s, 3s, and at 3 the start icon returns, the timer is cancelled and miss goes
     * back to 0. A time of 0 or less stops on the first tick.
     */
    private void CountDownTimer(int time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0) {//正计时
                            miss++;
                        } else {
                            miss = 0;
                        }
                        // video_time is checked in case a tick runs after the views have gone.
                        if (video_time != null) {
                            video_time.setText(String.valueOf(miss) + "s");
                            if (time <= miss) {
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

        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Loads all of the user's images, sound and video with the "0" and "all" arguments, replaces
     * VoiceBean, shows or hides the sound row, and fills the thumbnails and the pager. It reads
     * userBean's avatar, so the profile must have loaded first.
     */
    private void getUserPhoto() {//获取查看照片,很重要
        APIRequest.getRequestInterface()
                .getUserPhoto("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userId), "0", "all")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();
                                data.getAsJsonArray("image");
                                VoiceBean = new Gson().fromJson(data, VoiceListBean.class);
                                // Caches the media in Hawk under "VoiceBean"; onDestroy deletes
                                // the entry.
                                Hawk.put("VoiceBean", VoiceBean);
                                if (VoiceBean != null) {
                                    //需要展示声音url还有视频,需要展示声音的长度
                                    if (VoiceBean != null) {
                                        if (VoiceBean.getSound().size() > 0) {
                                            video_title.setVisibility(View.VISIBLE);
                                            //显示声音时长
                                            video_time.setText(String.format("%ss", String.valueOf(VoiceBean.getSound().get(0).getDuration())));
                                        } else {
                                            video_title.setVisibility(View.GONE);
                                        }
                                    } else {
                                        video_title.setVisibility(View.GONE);
                                    }
                                } else {
                                    video_title.setVisibility(View.GONE);
                                }

                                List<PhotoBean> photoBeans = new ArrayList<>();

                                // For another user with a video, the avatar is appended and the
                                // reversal then moves it to the front: [a, b] becomes [a, b,
                                // avatar] and then [avatar, b, a].
                                if (!ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
                                    //判断是否有视频如果有视频那头像就放进去用来查看
                                   if (VoiceBean.getVideo() != null && VoiceBean.getVideo().size() > 0) {
                                        VoiceBean.getImage().add(userBean.getAvatar());
                                    }
                                }

                                //列表反转
                                List<String> ImageList = VoiceBean.getImage();
                                if (VoiceBean.getImage().size() > 0) {
                                    Collections.reverse(ImageList);
                                }
                                //展示图片
                                if (VoiceBean.getImage().size() < 7) {
                                    //用图片去占位
                                    for (int i = 0; i < 6; i++) {
                                        if (i < VoiceBean.getImage().size()) {
                                            GlideUtils.getGlideUtils().glideLoadToUrlNormal(VoiceBean.getImage().get(i), photoImgList[i]);
                                        } else {
                                            GlideUtils.getGlideUtils().glideLoadToUrlNormal(R.mipmap.user_detail_photo, photoImgList[i]);
                                        }
                                    }
                                }

                                // Every image, not only the first six, goes to the pager.
                                for (int i = 0; i < VoiceBean.getImage().size(); i++) {
                                    PhotoBean photo = new PhotoBean(VoiceBean.getImage().get(i), 0, "image");
                                    photoBeans.add(photo);
                                }

                                //展示顶部图片
                                initPhoto(photoBeans);
                            } else if (errorBody != null) {
                                //错误提示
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
                        loadSuccess();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the current page as 1-based position over total, e.g. page index 2 of 5 shows "3/5".
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            userPhotoInfo.setText(position + 1 + "/" + photoList.size());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放播放资源
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Hawk.delete("VoiceBean");
        userTopViewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
        registerEventBus(false);
    }

    /**
     * Adds this screen to the default EventBus or removes it.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebuilds the pager's URL list: the avatar when there are no images, then every photo. For 0
     * images the list becomes just the avatar and the counter "1/1". It needs init to have created
     * photoList and photoAdapter.
     */
    private void initPhoto(List<PhotoBean> photoBeans) {
        photoList.clear();
        if (VoiceBean != null && VoiceBean.getImage() != null && VoiceBean.getImage().size() == 0) {
            photoList.add(userBean.getAvatar());
        }
        for (PhotoBean photoBean : photoBeans) {
            photoList.add(photoBean.getUrl());
        }
        userPhotoInfo.setText("1/" + photoList.size());
        photoAdapter.notifyDataSetChanged();
    }


    //进入他人房间
    public void enterNewRoom(RoomBean room) {
        //没有密码或自己是房主时直接进入,否则需要密码
        if (EmptyUtils.isEmpty(room)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        if (EmptyUtils.isEmpty(room.getPassword())
                || ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals("" + room.getOwner())) {
            //发送消息告知麦位房间
            MessageEvent<Integer> messageEvent = new MessageEvent<>("ENTER_NEW_ROOM", room.getId());
            EventBus.getDefault().post(messageEvent);
            finish();
        } else {
            String roomOldPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(room.getId()));
            if (EmptyUtils.isNotEmpty(roomOldPwd)) {
                getRoomDetailInfo(String.valueOf(room.getId()), roomOldPwd);
            } else
                showEnterPwd(String.valueOf(room.getId()));
        }

    }

    //获取当前房间信息
    private void getRoomDetailInfo(String roomId, String pwd) {
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface()
                .getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId, pwd)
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
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // The 40001 status is checked before the body, so that reply always
                            // leads back to the dialog.
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(roomId);
                            } else {
                                if (body != null) {
                                    enterPwd(pwd);
                                } else if (errorBody != null) {
                                    //错误提示
                                    String errorStr = errorBody.string();
                                    try {
                                        JSONObject jsonObject = JSONObject.parseObject(errorStr);
                                        ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                        if (EmptyUtils.isNotEmpty(error)) {
                                            //房间需要密码无权限进入
                                            switch (error.getCode()) {
                                                case 40001:
                                                    //去弹框获取密码
                                                    showEnterPwd(roomId);
                                                    break;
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

    /**
     * Password dialog sized to 80% of the display width and 50% of its height, e.g. 864 pixels on
     * a 1080 pixel screen. An empty entry shows a toast and keeps the dialog open; otherwise the
     * check starts and the dialog closes.
     */
    private void showEnterPwd(String roomId) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        AlertDialog dialog = alertBuilder.create();
        View tipView;
        tipView = View.inflate(context, R.layout.show_pwd_item, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = (ConstraintLayout) tipView.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) (BaseUtils.getDisplayWidth() * 0.8),
                (int) (BaseUtils.getDisplayHeight() * 0.5)
        );
        conss.setLayoutParams(layoutParams);
        EditText editText = (EditText) tipView.findViewById(R.id.pwdEt);
        TextView pwdEnter = (TextView) tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = (TextView) tipView.findViewById(R.id.pwdCancel);
        TextView pwdTop = (TextView) tipView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(view -> {
            String pwd = editText.getText().toString();
            if (EmptyUtils.isEmpty(pwd)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }
            getRoomDetailInfo(roomId, pwd);
            dialog.dismiss();
        });
        pwdCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    //输入密码进房
    private void enterPwd(String pwd) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id", roomBean.getId());
        jsonObject.put("pwd", pwd);
        //发送消息告知麦位房间
        MessageEvent<JSONObject> messageEvent = new MessageEvent<>("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    /**
     * The room the user is in, from online_room in getUserInfo; null when the user is in no room.
     */
    private RoomBean roomBean;

    private void finishActivity() {
        finish();
    }

    //关注
    private void followUser() {
        if (EmptyUtils.isEmpty(relation)) {
            //关注请求
            APIRequest.getRequestInterface()
                    .postFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Skips updating views once the screen is finishing; only the follow
                            // branch has this check.
                            if (isFinishing()) {
                                return;
                            }
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                //成功后更改信息
                                relation = "following";
                                initFollow();
                                //需要重新调取接口获取用户信息
                                getUserInfo();
                            } else {
                                String errorStr = null;
                                try {
                                    errorStr = responseBodyResponse.errorBody().string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            //取消关注
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId + "");
            APIRequest.getRequestInterface()
                    .postUnFollow("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                //成功后更改信息
                                relation = "";
                                initFollow();
                                //需要重新调取接口获取用户信息
                                getUserInfo();
                            } else {
                                String errorStr = null;
                                try {
                                    errorStr = responseBodyResponse.errorBody().string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Bottom popup with a report entry, anchored to conss. Focusable, outside-touchable and a
     * background drawable together let a tap outside close it.
     */
    private void showMore() {
        View viewPop = View.inflate(this, R.layout.report_alert_view, null);
        PopupWindow popupWindow = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> {

        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View showReport = viewPop.findViewById(R.id.reportRoom);
        showReport.setOnClickListener(v -> {
            showReport();
        });
        disPopView(popupWindow);
        popupWindow.showAtLocation(conss, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void disPopView(PopupWindow popupWindow) {
        if (EmptyUtils.isNotEmpty(popupWindow)) {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
        }
    }

    //进行举报
    private void showReport() {
        String[] str = new String[]{"言语攻击", "广告骚扰", "政治敏感", "色情低俗"};

        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setOthers(str)
                .setOnItemClickListener((o, position) -> {
                    if (position >= 0 && position < str.length) {
                        showReport(str[position]);
                    }
                }).build().setCancelable(true).show();
    }

    /**
     * Reports this user with the chosen reason text and confirms with a toast on a 2xx reply.
     */
    private void showReport(String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "user");
        map.put("user_id", "" + userId);
        map.put("reason", reason);

        APIRequest.getRequestInterface()
                .postReport("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            ToastUtils.ToastShow("举报成功");
                        } else {
                            String errorStr = null;
                            try {
                                errorStr = responseBodyResponse.errorBody().string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    public void onBackPressed() {
        //针对照片放大的时候点击返回不是上一级页面,只是关闭查看图片的功能
        if (bigImg.getVisibility() == View.VISIBLE) {
            bigImg.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    //用户添加足迹
    private void AddVisitors() {
        Map<String, String> map = new TreeMap<>();
        map.put("user_id", String.valueOf(userId));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);

        APIRequest.getRequestInterface()
                .addVisitors("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> moneyStatus) {
                        moneyStatus.body();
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

    @Override
    public void onResume() {
        super.onResume();
        if (!ComPreUtils.getInstance().getPreferenceStr("USER_ID").equalsIgnoreCase(String.valueOf(userId))) {
            AddVisitors();
        }
        getUserInfo();
    }

    private List<ReceiveGiftBean> receiveGiftBeans;  //数据显示
    /**
     * Empty-state text shared by the gift and post tabs; the family tab hides it.
     */
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;

    /**
     * Active tab: 0 gifts, 1 posts, 2 families; read by the refresh and scroll listeners.
     */
    private int selectedPosition = 0;

    /**
     * Window y of the gift title measured in onCreate, never below 0; the tab headers scroll to
     * it.
     */
    int ScrollPosition;//礼物标题栏的位置

    /**
     * true shows the gift tab and loads gifts; false hides the gift header, switches to posts and
     * loads page 1.
     */
    private void giftStatus(final boolean display) {
        //根据网络请求结果显示隐藏礼物栏
        if (display) {
            SelectItem(0);
            //有礼物
            gift1_title.setVisibility(View.VISIBLE);
            getGiftList();
        } else {
            //没有礼物
            SelectItem(1);
            gift1_title.setVisibility(View.GONE);
            page = 1;
            getOtherFriendList();
        }
    }

    /**
     * Tag chips cycle through three styles by position mod 3: positions 0 and 3 use the first, 1
     * and 4 the second, 2 the third.
     */
    public CommonAdapter<String> createbqAdapter() {
        return new CommonAdapter<String>(this, R.layout.user_item_bq) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                TextView item_name = holder.getView(R.id.item_name);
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

    public CommonAdapter<String> createylqAdapter() {
        return new CommonAdapter<String>(this, R.layout.user_item_ylq) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                TextView item_name = holder.getView(R.id.item_name);
                // All '#' characters are removed for display, so "#calm" shows as "calm".
                item_name.setText(bean.replace("#", ""));
            }
        };
    }

    public CommonAdapter<FriendListBean.LinkBean> createbgAdapter() {
        // Post thumbnails with 4 dp rounded corners; DiskCacheStrategy.ALL keeps both source and
        // transformed images on disk.
        return new CommonAdapter<FriendListBean.LinkBean>(this, R.layout.friend_item_img) {
            @Override
            protected void convert(ViewHolder holder, final FriendListBean.LinkBean bean, final int position) {
                ImageView item_img = holder.getView(R.id.item_img);
                Glide.with(MyApplication.getContext())
                        .load(bean.getUrl())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(4))).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(item_img);
            }
        };
    }

    /**
     * Highlights the chosen tab with black and the larger size, greys the others; for tab 2 it
     * toggles sociatyList_title, while getSociatyList decides whether the family list itself
     * shows.
     */
    private void SelectItem(int position) {
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                if (i == 2) {
                    sociatyList_title.setVisibility(View.VISIBLE);
                    textViews[i].setTextColor(getResources().getColor(R.color.black));
                    textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y22));
                    textLineViews[i].setVisibility(View.VISIBLE);
                } else {
                    Recyclers[i].setVisibility(View.VISIBLE);
                    textViews[i].setTextColor(getResources().getColor(R.color.black));
                    textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y22));
                    textLineViews[i].setVisibility(View.VISIBLE);
                }
            } else {
                if (i == 2) {
                    sociatyList_title.setVisibility(View.GONE);
                    textLineViews[i].setVisibility(View.GONE);
                    textViews[i].setTextColor(getResources().getColor(R.color.color_grey_999999));
                    textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y18));
                } else {
                    Recyclers[i].setVisibility(View.GONE);
                    textLineViews[i].setVisibility(View.GONE);
                    textViews[i].setTextColor(getResources().getColor(R.color.color_grey_999999));
                    textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y18));
                }
            }
        }
    }

    //点赞朋友圈
    private void giveGood(long articleId) {

        Map<String, String> map = new TreeMap<>();
        map.put("article", String.valueOf(articleId));
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface()
                .giveGoods("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // A successful like reloads the first post page so the counts and like
                        // icons come from the server.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            responseBodyResponse.errorBody();
                            // Reads the body's data on success; the body must be present for a 2xx
                            // reply here.
                            responseBodyResponse.body().getAsJsonObject("data");
                            //点赞成功后重新获取数据
                            page = 1;
                            getOtherFriendList();
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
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
     * Deletes a post by id. A non-2xx reply shows the error body and stops. A 2xx reply is then
     * judged by the Code inside data: 200 confirms and reloads page 1, 403 and 404 show the server
     * message, and other codes show the message or the error body.
     */
    private void deleteFriend(String friendId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", friendId);

        APIRequest.getRequestInterface()
                .deleteFriend("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        if (responseBodyResponse.code() < 200 || responseBodyResponse.code() >= 300) {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        responseBodyResponse.errorBody();
                        JsonObject data = responseBodyResponse.body().getAsJsonObject("data");
                        // Both Code and message must be in data, since they are read without a
                        // presence check.
                        int code = data.get("Code").getAsInt();
                        String message = data.get("message").getAsString();
                        if (code == 200) { //重新加载数据
                            ToastUtils.ToastShow("删除成功!");
                            page = 1;
                            getOtherFriendList();
                        } else if (code == 403) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (code == 404) {
                            ToastUtils.ToastShowCenter(message);
                        } else if (responseBodyResponse.errorBody() == null) {
                            ToastUtils.ToastShowCenter(message);
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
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
}
