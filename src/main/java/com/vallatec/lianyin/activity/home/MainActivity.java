/*
 * Runs the app's home screen. It swaps five tab fragments inside R.id.tb from a bottom navigation
 * bar, and it turns NIM online-status changes, incoming messages, custom notifications, EventBus
 * events and RxBus events into badge counts, stored notices, call set-up and room actions.
 * onCreate must run init before initNav, because initNav attaches the badge that init builds and
 * creates homeFragment, which most callbacks use; onDestroy removes the observers and receivers
 * registered there. Unread totals are kept in preferences and summed into the message tab's badge.
 * Outgoing calls run getUserInfo, startCall and sendNotify in turn, while incoming calls go
 * through the other startCall overload.
 */
package com.vallatec.lianyin.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.MessageGiftBean2;
import com.vallatec.kwan.bean.PrivilegeBean;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.bean.onetooneBean;
import com.vallatec.kwan.bean.voiceBean;
import com.vallatec.kwan.bean.voiceOperationBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.BottomNav.BottomNavigationBar;
import com.vallatec.lianyin.BottomNav.BottomNavigationItem;
import com.vallatec.lianyin.BottomNav.TextBadgeItem;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.friend.FriendFragment;
import com.vallatec.lianyin.activity.home.friend.SquareFragment;
import com.vallatec.lianyin.activity.home.message.AssistantActivity;
import com.vallatec.lianyin.activity.home.message.MessageFragment;
import com.vallatec.lianyin.activity.home.message.VideoChatViewActivity;
import com.vallatec.lianyin.activity.home.message.VoiceChatViewActivity;
import com.vallatec.lianyin.activity.home.message.message.MessageNewFragment;
import com.vallatec.lianyin.activity.home.rank.RankActivity2;
import com.vallatec.lianyin.activity.home.rank.RankFragment;
import com.vallatec.lianyin.activity.home.room.HomeNewFragment;
import com.vallatec.lianyin.activity.home.room.room.top.VoicePopupWindow;
import com.vallatec.lianyin.activity.home.user.UserFragment;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.bean.AwardPoolBean;
import com.vallatec.lianyin.bean.CustomGiftAllBean;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.SmashMsgBean;
import com.vallatec.lianyin.bean.SociatyNoticeBean;
import com.vallatec.lianyin.bean.SystemConfigBean;
import com.vallatec.lianyin.bean.VoiceInfo;
import com.vallatec.lianyin.bean.points.PointsBean;
import com.vallatec.lianyin.bean.rxbus.roomRxBean;
import com.vallatec.lianyin.bean.rxbus.voiceRxBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.common.UMENG_COMMON;
import com.vallatec.lianyin.dao.GlobalMessageBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.service.AssistantService;
import com.vallatec.lianyin.service.AudioService;
import com.vallatec.lianyin.service.TokenBroadcast;
import com.vallatec.lianyin.service.TokenInterface;
import com.vallatec.lianyin.service.WindowService;
import com.vallatec.lianyin.uikit.DemoCache;
import com.vallatec.lianyin.uikit.session.SessionHelper;
import com.vallatec.lianyin.uikit.session.extension.VoiceAttachment;
import com.vallatec.lianyin.utils.AssistantNotificationUtils;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.NotificationUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.utils.download.FileDownLoadUtils;
import com.vallatec.lianyin.view.LocationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.hawk.Hawk;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Root layout of activity_main. It is returned by getLayout and used as the anchor view when
     * showPopup centres the recharge popup.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. onBackPressed
     * compares the next press against it using a 2000 ms window.
     */
    private long lastTime = 0;
    @BindView(R.id.bottomNavigationBar) BottomNavigationBar bottomNavigationBar;
    /**
     * Created in setDefaultFragment during initNav and never replaced afterwards. The status
     * observer, token callbacks, room events and onRestart all call into it, so they rely on
     * initNav having already run.
     */
    private HomeNewFragment homeFragment;
    private SquareFragment squareFragment;
    private FriendFragment friendFragment;
    /**
     * Created the first time tab 2 is selected. While it is null, messageReceiverObserver counts
     * unread messages itself; once it exists, the observer asks it to reload instead.
     */
    private MessageFragment messageFragment;
    /**
     * Checked for null before the red-point refresh calls in MessageMsg.
     */
    private MessageNewFragment messageNewFragment;
    private UserFragment userFragment;
    private RankFragment rankFragment;
    @BindView(R.id.tb) ConstraintLayout tb;

    /**
     * Set to this in init. Dialogs, services and intents started from callbacks use it.
     */
    private Context context;
    /**
     * The USER_ID preference read once in init. BaseUtils.Str2Num converts it when it is stamped
     * on stored PointsBean records.
     */
    private String user_id;
    /**
     * Holds the room flags roomExist, roomExistId and roomMini. MessageMsg writes them, and the
     * answering startCall and onRestart read them.
     */
    private MyApplication myApplication;
    /**
     * Non-null only while the recharge popup is on screen. showPopup uses the null check to avoid
     * opening a second popup, and both popup callbacks set it back to null.
     */
    private VoicePopupWindow DialogPopupWindow;
    /**
     * 底部角标
     */
    private static TextBadgeItem textBadgeItem;

    /**
     * The requestCode of openSuccess() and openFail(), which PermissionGen matches by value.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Permission set that belongs to BASIC_PERMISSION_REQUEST_CODE. PermissionGen reports the
     * result of that request to openSuccess or openFail.
     */
    private final static String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Leaves outState empty and skips the superclass call, so neither fragment state nor view
     * state is written to the bundle. Any recreation therefore begins from the fresh fragments
     * that setDefaultFragment builds in onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * The fragment currently visible in R.id.tb. It starts as squareFragment. switchContent and
     * switchContentToRank hide it before showing the target and then store the target here.
     */
    private Fragment nowFragment;

    /**
     * True between onPause and onResume. It is the boolean handed to the broadcasting
     * showPrivilege overload.
     */
    private boolean activityPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        activityPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPause = false;
    }

    /**
     * Opens this package's page in the system app-details settings, where the user can grant
     * permissions that were refused.
     */
    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Returns null on every path. When neither the GPS provider nor the network provider is
     * enabled, it also opens the system location-source settings screen so the user can switch one
     * on.
     */
    public String getLngAndLat(LocationUtils.OnLocationResultListener onLocationResultListener) {

        LocationManager locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
        // getProviders(true) lists only the providers that are currently enabled.
        List<String> accessibleProviders = locationManager.getProviders(true);
        if (accessibleProviders.contains(LocationManager.GPS_PROVIDER) || accessibleProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            return null;
        } else {
            //ACTION_LOCATION_SOURCE_SETTINGS 这个是GPS定位界面
            Intent i = new Intent();
            i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(i);
        }
        return null;
    }

    /**
     * Gets one location fix, reverse-geocodes up to 5 candidates and uploads the coordinates. When
     * the Geocoder fails with an IOException they are uploaded with an empty locality.
     */
    private void getLngAndLat() {
        LocationUtils.getInstance(this).getLngAndLat(new LocationUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                Log.d("LngAndLat", location.getLatitude() + "==" + location.getLongitude());
                Geocoder gc = new Geocoder(MainActivity.this);
                List<Address> places = null;
                try {
                    // Asks the Geocoder for up to 5 address candidates. Only the first candidate
                    // is used below, and on devices without a geocoding backend the call can throw
                    // IOException.
                    places = gc.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 5);
                    // This string joins the first three address lines of the first candidate.
                    // uploadLngLat is given the locality of that candidate, not this joined
                    // string.
                    String address = "";
                    if (places != null && places.size() > 0) {
                        address = places.get(0).getAddressLine(0) + ", "
                                + places.get(0).getAddressLine(1) + ", "
                                + places.get(0).getAddressLine(2);
                    }
                    // An empty result list and a null result are treated alike: the coordinates
                    // are still uploaded, with an empty locality.
                    if (places != null && places.size() > 0) {
                        uploadLngLat(location.getLatitude() + "", location.getLongitude() + "", places.get(0).getLocality());
                    } else {
                        uploadLngLat(location.getLatitude() + "", location.getLongitude() + "", "");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A geocoding failure still uploads the fix; only the locality is blank.
                    uploadLngLat(location.getLatitude() + "", location.getLongitude() + "", "");
                }
            }

            @Override
            public void OnLocationChange(Location location) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Code 301 is checked before PermissionGen sees the result. A location fix starts only
        // when both of the first two results are granted.
        if (requestCode == 301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getLngAndLat();
            }
        }
        // Forwards every result to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method whose requestCode matches. For code 100 that is openSuccess or
        // openFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Collects the RxBus subscription made in initRxbus. onDestroy disposes it, so call requests
     * stop arriving once the activity is gone.
     */
    protected CompositeDisposable mDisposable;

    /**
     * NIM online-status observer, attached by registerObservers(true) in init. UNLOGIN marks
     * homeFragment as logged out, while LOGINING and LOGINED mark it as logged in. Any status for
     * which wontAutoLogin() is true, for example being kicked by another login, ends the session
     * on this screen.
     */
    Observer<StatusCode> onlineStatus = statusCode -> {

        LogUtils.Loge(statusCode + "    登录状态");
        if (statusCode == StatusCode.UNLOGIN) {
            homeFragment.setYunXinLoginStatus(false);
        }
        if (statusCode == StatusCode.LOGINING || statusCode == StatusCode.LOGINED) {
            homeFragment.setYunXinLoginStatus(true);
        }
        if (statusCode.wontAutoLogin()) {
            LogUtils.Loge("被踢了!!!!");
            // EXIT_ROOM_EVENT with payload EXITLOGIN lets room screens leave their room.
            // MessageMsg in this class also receives it and clears the roomExist flag before
            // LoginActivity opens.
            MessageEvent<String> messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXITLOGIN");
            EventBus.getDefault().post(messageEvent);
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    };

    @PermissionSuccess(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openSuccess() {

    }

    /**
     * The order matters. init creates textBadgeItem and registers the observers; initNav attaches
     * that badge to tab 2 and creates homeFragment; the receivers, requests and RxBus subscription
     * that come after can then call into homeFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
        initNav();
        initReceiver();
        getUserInfo();
        getCheckUpdate();
        // A second receiver that listens only for ACTION_CLOSE_SYSTEM_DIALOGS. The TokenBroadcast
        // registered in initReceiver also gets this action.
        innerReceiver = new InnerRecevier();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, intentFilter);

        // Measured sizes are zero until the first layout pass. Posting to the view runs this
        // afterwards, so ComConfig.NAV_HEIGHT receives the real bar height for other screens to
        // read.
        bottomNavigationBar.post(new Runnable() {
            @Override
            public void run() {
                int width = bottomNavigationBar.getMeasuredWidth();
                // 这个height 就是底部导航栏的高度
                int height = bottomNavigationBar.getMeasuredHeight();
                ComConfig.NAV_HEIGHT = height;
            }
        });

        initRxbus();
    }

    /**
     * Listens for onetooneBean requests on RxBus. Type 8 starts a video call (type 2) and type 9 a
     * voice call (type 1), both by fetching the callee's profile first; any other type opens
     * PayActivity. For example, a bean with type 9 and id "123" leads to getUserInfo("123", 1),
     * then a channel named "voice" plus this user's id plus a 14-digit timestamp.
     */
    public void initRxbus() {
        // RxBus
        mDisposable = new CompositeDisposable();
        Disposable subscribe = RxBus.get().toObservable(onetooneBean.class)
                .subscribe(new Consumer<onetooneBean>() {
                    @Override
                    public void accept(@NonNull onetooneBean bean) throws Exception {
                        if (bean.getType() == 8) {
                            getUserInfo(bean.getId(), 2);
                            // toUserId is set after the profile request has been sent. The call
                            // chain itself carries the id as a parameter rather than reading this
                            // field.
                            toUserId = bean.getId();
                        } else if (bean.getType() == 9) {
                            getUserInfo(bean.getId(), 1);
                            toUserId = bean.getId();
                        } else {
                            Intent intent = new Intent(MainActivity.this, PayActivity.class);
                            // room_activity is false because the screen is opened from the home
                            // screen and not from inside a room.
                            intent.putExtra("room_activity", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        }
                    }
                });
        mDisposable.add(subscribe);
    }

    public void initData(String img, String roomId) {
        EmptyUtils.isNotEmpty(img, roomId);
    }

    public void initData(Intent intent) {
        String img = intent.getStringExtra("img");
        String roomId = intent.getStringExtra("roomId");
        EmptyUtils.isNotEmpty(img, roomId);
    }

    /**
     * Called by PermissionGen when the code-100 request is refused. It only shows a toast asking
     * the user to set the permissions.
     */
    @PermissionFail(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openFail() {
        ToastUtils.ToastShow("权限获取失败,请先设置权限");
    }

    /**
     * Registered in initReceiver and unregistered in onDestroy. It reports what it receives
     * through tokenInterface.
     */
    private TokenBroadcast tokenBroadcast;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private InnerRecevier innerReceiver;
    /**
     * Callback target for TokenBroadcast. Statuses 401 and 402 both start a token refresh through
     * the stored refresh token, and any other status is ignored.
     */
    private TokenInterface tokenInterface = new TokenInterface() {
        @Override
        public void UpdateUI(int status) {
            switch (status) {
                case 401:
                    getAccessForRefresh();
                    break;
                case 402:
                    getAccessForRefresh();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickNotification(String roomId) {
            // Hands the room id from a tapped notification to homeFragment, which decides how to
            // open that room.
            homeFragment.clickNotification(roomId);
        }

        /**
         * 点击助手 notice
         * @param noticeId
         */
        @Override
        public void onClickAssistantNotification(int noticeId) {
            // Removes the tapped assistant notice from the notification area before opening the
            // assistant screen.
            AssistantNotificationUtils.getNotification().removeNotice(noticeId);
            startActivity(new Intent(context, AssistantActivity.class));
        }

        @Override
        public void onACTION_SCREEN_OFF() {
        }

        @Override
        public void ACTION_SCREEN_ON() {
        }

        @Override
        public void ACTION_USER_PRESENT() {
        }

        @Override
        public void ACTION_CLOSE_SYSTEM_DIALOGS() {
            LogUtils.Loge("点击了 home 键!!!");
        }

        @Override
        public void CONNECTIVITY_ACTION(int netWorkState) {
            // The network state code is passed through to homeFragment without change.
            homeFragment.setNetStatus(netWorkState);
        }
    };

    /**
     * Registers TokenBroadcast for the custom LOGINT_OUT and NOTIFICATION actions as well as the
     * screen, user-present, close-dialogs, time-tick and connectivity system actions. With
     * RECEIVER_NOT_EXPORTED, other apps cannot deliver to it, while system broadcasts still
     * arrive.
     */
    private void initReceiver() {
        tokenBroadcast = new TokenBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGINT_OUT");
        intentFilter.addAction("NOTIFICATION");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(tokenBroadcast, intentFilter, RECEIVER_NOT_EXPORTED);
        tokenBroadcast.setTokenInterface(tokenInterface);
    }

    /**
     * Local logout, run when an EXITLOGIN event arrives. It tells open rooms to exit, zeroes the
     * three unread counters, clears the NIM login info, the access token, the token time and the
     * stored user bean, and then opens LoginActivity and closes this screen.
     */
    private void endThis() {
        MessageEvent<String> messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXITLOGIN");
        EventBus.getDefault().post(messageEvent);
        ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 0);//清除动态角标
        ComPreUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", 0);//清除助手角标
        ComPreUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", 0);//清除系统通知角标
        ComPreUtils.getInstance().savePreferencesStr("YUNXIN_LOGININFO", "");
        ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", "");// 清理access_token
        ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0);// 清理过期时间
        ComPreUtils.getInstance().clearPreferenceUserBean();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Must run before initNav. It registers the NIM status observer, EventBus and the NIM message
     * observers, builds the badge, shows the stored unread count, installs the download callback,
     * and starts the gift-list and system-config requests.
     */
    private void init() {
        context = this;
        myApplication = (MyApplication) getApplication();
        user_id = ComPreUtils.getInstance().getPreferenceStr("USER_ID");

        registerObservers(true);
        registerEventBus(true);
        // Built hidden. initNav later calls hide() on it again after building the tabs, so a
        // number appears only after the next showBadgeItem call that finds a non-zero total.
        textBadgeItem = new TextBadgeItem()
                .setBackgroundColorResource(R.color.color_red_ccfa3c55)
                .setAnimationDuration(200)
                .setTextColorResource(R.color.colorWhite)
                .show(false);
        int unreadCount = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        showBadgeItem(unreadCount);
        // Download callbacks for gift resources. Only failures do anything here: they log the URL
        // that failed.
        downLoadInterface = new FileDownLoadUtils.DownLoadInterface() {
            @Override
            public void OnDownLoadingProgress(int current, int total) {

            }

            @Override
            public void OnDownLoadingSuccess() {

            }

            @Override
            public void OnDownLoadingFail(String url) {
                LogUtils.Loge("下载失败" + "   " + url);
            }
        };
        // Sets the callback on the shared FileDownLoadUtils instance, which also receives the gift
        // list from getAllGiftList.
        FileDownLoadUtils.getFileDownLoadUtils().setDownLoadInterface(downLoadInterface);
        // getAllSmashList triggers getAllGiftList when it succeeds, so these two requests run one
        // after the other and not in parallel.
        getAllSmashList();
        getSystemConfig();
    }

    /**
     * Loads the server's system config and copies system_broadcast_switch into ComConfig. The
     * server_broadcast branch of showAssistList reads that flag before it starts AssistantService.
     * Until the response arrives, ComConfig keeps whatever value it already had.
     */
    private void getSystemConfig() {

        APIRequest.getRequestInterface().getSystemConfig("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        jsonObjectResponse.errorBody();
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            // Reads data as an object. If data is absent or not an object this
                            // line throws, and the flag keeps its previous value.
                            JsonObject systemJsonObject = body.get("data").getAsJsonObject();
                            SystemConfigBean systemConfigBean = new Gson().fromJson(systemJsonObject, SystemConfigBean.class);
                            ComConfig.system_broadcast_switch = systemConfigBean.isSystem_broadcast_switch();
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
     * 获取所有砸蛋礼物
     */
    private void getAllSmashList() {
        // The list is reset here and filled by two chained requests: award-pool gifts first, then
        // the regular gift list appended after them.
        giftBeans = new ArrayList<>();
        // Requests the award pool with the arguments shown and the Bearer access token from
        // preferences.
        APIRequest.getRequestInterface().getSmashAwardPoolList("Bearer " + ComPreUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"), 0, 100, "gold")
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
                                JsonElement jsonElement = body.get("data").getAsJsonObject();
                                // data.prizes holds the pool entries. Each entry's gift object is
                                // appended to giftBeans.
                                JsonArray bannerData = jsonElement.getAsJsonObject().getAsJsonArray("prizes");
                                for (int i = 0; i < bannerData.size(); i++) {
                                    AwardPoolBean awardPoolBean = new Gson().fromJson(bannerData.get(i), AwardPoolBean.class);
                                    giftBeans.add(awardPoolBean.getGift());
                                }
                                // The regular gift list is fetched only after the pool list has
                                // parsed, so FileDownLoadUtils receives the combined list exactly
                                // once per successful chain.
                                getAllGiftList();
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
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取所有礼物
     */
    private List<GiftBean> giftBeans;

    /**
     * Appends every entry of data.gifts to giftBeans and hands the whole list, pool gifts
     * included, to FileDownLoadUtils. subscribeOn affects the source wherever it sits in the
     * chain, so the request still runs on io and onNext still runs on the main thread.
     */
    private void getAllGiftList() {
        APIRequest.getRequestInterface().getGiftList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")
                , 0, 100, "4")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonElement jsonElement = body.get("data").getAsJsonObject();
                                JsonArray giftArray = jsonElement.getAsJsonObject().get("gifts").getAsJsonArray();
                                for (JsonElement giftBean : giftArray) {
                                    giftBeans.add(new Gson().fromJson(giftBean, GiftBean.class));
                                }
                                // setGiftBeans receives the same list object that getAllSmashList
                                // filled.
                                FileDownLoadUtils.getFileDownLoadUtils().setGiftBeans(giftBeans);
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
                        // Transport errors are only printed, and giftBeans keeps the pool gifts
                        // collected so far.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private FileDownLoadUtils.DownLoadInterface downLoadInterface;
    /**
     * NIM observer for incoming message batches. When the message tab has never been opened, each
     * batch adds 1 to UNREAD_COUNT, whatever its size; for example, a stored 4 becomes 5 and the
     * badge shows 5 plus UNREAD_ASSISTANT. Only the first message of the batch is checked for a
     * type-12 call signal.
     */
    private Observer<List<IMMessage>> messageReceiverObserver = imMessages -> {
        if (imMessages != null) {
            if (messageFragment == null) {
                int preferenceInt = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
                // Pre-increment, so the saved value, the badge and the posted event all carry the
                // new count.
                ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", ++preferenceInt);
                showBadgeItem(preferenceInt);
                // The UNREAD_COUNT event reaches MessageMsg here as well, which runs showBadgeItem
                // again with the same count.
                MessageEvent<Integer> messageEvent = new MessageEvent<>("UNREAD_COUNT", preferenceInt);
                EventBus.getDefault().post(messageEvent);
            }
            // parseObject returns null for a null or empty attachment string, and the null check
            // below then skips the call-signal handling.
            JSONObject json = JSONObject.parseObject(imMessages.get(0).getAttachStr());
            if (json != null && json.containsKey("type") && json.getInteger("type") == 12) {
                JSONObject jsonObject = json.getJSONObject("data");
                String speakerType = jsonObject.getString("speakerType");
                String content = jsonObject.getString("content");
                int type = jsonObject.getInteger("type");
                String userId = jsonObject.getString("fromUserID");
                // Call status messages whose content matches one of these texts are deleted from
                // local chat history, so they do not show up as chat lines.
                if ("已接受".equalsIgnoreCase(content) || content.contains("已接听") || content.contains("用户是否在线") || content.contains("用户在线") || content.contains("忙线中")) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(imMessages.get(0));
                }
                // A signal is treated as part of the current call when Hawk holds no fromUserID or
                // when that id equals the message's session id. In that case the type is forwarded
                // on RxBus: 1 to 4 unchanged, 5 as 11 when the content has the busy text and 8
                // otherwise, 6 as 9, and 7 as 10.
                if (StringUtil.isEmpty(Hawk.get("fromUserID", "")) || Hawk.get("fromUserID", "").equalsIgnoreCase(imMessages.get(0).getSessionId())) {
                    switch (type) {
                        case 1:
                            RxBus.get().post(new voiceRxBean(1));
                            break;
                        case 2:
                            RxBus.get().post(new voiceRxBean(2));
                            break;
                        case 3:
                            RxBus.get().post(new voiceRxBean(3));
                            break;
                        case 4:
                            RxBus.get().post(new voiceRxBean(4));
                            break;
                        case 5:
                            NIMClient.getService(MsgService.class).deleteChattingHistory(imMessages.get(0));
                            if (content.contains("忙线中")) {
                                RxBus.get().post(new voiceRxBean(11));
                            } else {
                                RxBus.get().post(new voiceRxBean(8));
                            }
                            break;
                        case 6:
                            NIMClient.getService(MsgService.class).deleteChattingHistory(imMessages.get(0));
                            RxBus.get().post(new voiceRxBean(9));
                            break;
                        case 7:
                            NIMClient.getService(MsgService.class).deleteChattingHistory(imMessages.get(0));
                            RxBus.get().post(new voiceRxBean(10));
                            break;
                    }
                } else if (type == 5 || type == 6 || type == 7) {
                    isOnline(type, userId);
                }
            }
            // Once the message tab exists, it reloads its list instead of this observer keeping a
            // count.
            if (messageFragment != null) {
                messageFragment.initMsg();
            }
        }
    };

    /**
     * Sends a P2P custom reply to userId that carries this user's id as sender. Types 5 and 6
     * carry the busy text and type 7 carries no content; speakerType is "1" in every case. The
     * sent copy is removed from local history after either success or failure.
     */
    private void isOnline(int type, String userId) {
        VoiceInfo voiceInfo = new VoiceInfo();
        switch (type) {
            case 5:
                voiceInfo.setFromUserID(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
                voiceInfo.setContent("忙线中");
                voiceInfo.setType(5);
                break;
            case 6:
                voiceInfo.setFromUserID(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
                voiceInfo.setContent("忙线中");
                voiceInfo.setType(6);
                break;
            case 7:
                voiceInfo.setFromUserID(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
                voiceInfo.setType(7);
                break;
        }
        voiceInfo.setSpeakerType("1");
        VoiceAttachment voiceAttachment = new VoiceAttachment();
        voiceAttachment.setInfo(voiceInfo);
        CustomMessageConfig config = new CustomMessageConfig();
        // Push and unread counting are enabled, so the other side is notified even when their app
        // is in the background.
        config.enablePush = true;
        config.enableUnreadCount = true;
        final IMMessage imMessage = MessageBuilder.createCustomMessage(userId, SessionTypeEnum.P2P, "语音", voiceAttachment, config);
        // The false argument sends the message as new rather than as a resend.
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("message66", "回复");
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }

            @Override
            public void onFailed(int code) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }

            // On an exception the sent copy is not deleted, unlike after success or failure.
            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 上传定位
     *
     * @param lat
     * @param lon
     * @param addr
     */
    private void uploadLngLat(String lat, String lon, String addr) {
        Map<String, Object> stringStringMap = new HashMap<>();
        // The latitude goes under the key loc and the longitude under lon.
        stringStringMap.put("loc", lat);
        stringStringMap.put("lon", lon);
        stringStringMap.put("address", addr);
        APIRequest.getRequestInterface().uploadLngLat("Bearer " + ComPreUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"), stringStringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            ResponseBody responseBody = responseBodyResponse.errorBody();
                            ResponseBody body = responseBodyResponse.body();
                            if (body != null) {
                                Log.d("latlon", "设置成功");
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport errors end here with nothing logged or shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callee id from the last RxBus call request.
     */
    String toUserId;
    /**
     * The signed-in user's profile, filled by getUserInfo() during onCreate. sendNotify reads its
     * gender when the server answers 501, so that request must have finished before then.
     */
    UserBean userBean;
    /**
     * Profile of the user being called. It is also stored in Hawk under touserBean for the call
     * screens.
     */
    UserBean touserBean;

    /**
     * 接听单聊
     */
    private void startCall(String channel, voiceBean voiceBean, int type) {
        // Answers an incoming call. A TreeMap keeps keys sorted so SignUtils signs them in a fixed
        // order. The sign is added only after it has been computed, so it is never part of its own
        // input.
        Map<String, String> mapSign = new TreeMap<>();
        mapSign.put("channel", channel);
        String signStr = SignUtils.getSignStr(mapSign);
        mapSign.put("sign", signStr);
        APIRequest.getRequestInterface().getRtcToken("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), mapSign)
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
                            JsonObject jsonElement = body.getAsJsonObject("data");
                            String rtc_token = jsonElement.get("rtc_token").getAsString();
                            // from is set to 2 for an answered call; the outgoing path uses 3. The
                            // bean is saved in Hawk as voice_bean for whichever screen picks up
                            // the call.
                            voiceBean.setToken(rtc_token);
                            voiceBean.setFrom(2);
                            Hawk.put("voice_bean", voiceBean);
                            // While a room is open, the call is handed to the room over RxBus:
                            // roomRxBean(1) when the operation is chatVoice and roomRxBean(2)
                            // otherwise. Otherwise a call screen opens directly, the voice screen
                            // for type 1 and the video screen for any other type.
                            if (myApplication.getRoomExist()) {
                                if ("chatVoice".equalsIgnoreCase(voiceBean.getOperation())) {
                                    RxBus.get().post(new roomRxBean(1));
                                } else {
                                    RxBus.get().post(new roomRxBean(2));
                                }
                            } else {
                                Intent intent = null;
                                if (type == 1) {
                                    intent = new Intent(MainActivity.this, VoiceChatViewActivity.class);
                                } else {
                                    intent = new Intent(MainActivity.this, VideoChatViewActivity.class);
                                }
                                startActivity(intent);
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
     * 派单、点赞消息
     */
    private void showDefaults(String value, long timestamp) {
        if (EmptyUtils.isNotEmpty(value)) {
            PointsBean pointsBean = JSONObject.parseObject(value, PointsBean.class);

            if (pointsBean.isNeed_pop()) {
                String privilegeMsg = pointsBean.getMsg().replace("，", "\n");
                // activityPause is a boolean, so this resolves to the broadcasting showPrivilege
                // overload and not to the parsing one.
                showPrivilege(privilegeMsg, activityPause);
            }

            pointsBean.setType("default");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));
            //存储系统消息角标
            int preferenceEnvInt = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            ComPreUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", ++preferenceEnvInt);
            showBadgeItemSystem(preferenceEnvInt);
            // The record is inserted into the local database that holds the system-message list.
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    /**
     * 公会通知
     */
    private List<SociatyNoticeBean> sociatyNoticeBeanList = new ArrayList<>();

    /**
     * Adds one guild notice to the Hawk list unless its message id is already stored. The notice
     * is first marked as a points entry that is neither agreed nor rejected. For example, with
     * stored ids a and b, id b changes nothing, while id c saves a list of three and refreshes the
     * message tab.
     */
    private void showSociatyPoints(SociatyNoticeBean sociatyNoticeBean, long timestamp, String messageId) {
        if (sociatyNoticeBeanList.size() > 0) {
            sociatyNoticeBeanList.clear();
        }
        // An unchecked cast. Hawk returns whatever list was stored under this key, or null on
        // first use, in which case the list starts empty.
        List<SociatyNoticeBean> oldPointsBean = (List<SociatyNoticeBean>) Hawk.get("sociaty_notices");
        if (oldPointsBean != null) {
            sociatyNoticeBeanList.addAll(oldPointsBean);
        }

        sociatyNoticeBean.setType("points");
        sociatyNoticeBean.setTimestamp(timestamp);
        sociatyNoticeBean.setMessage_id(messageId);
        sociatyNoticeBean.setPoints(true);
        sociatyNoticeBean.setReject(false);
        sociatyNoticeBean.setAgree(false);
        //过滤，只保留不重复的消息
        if (noticeList.size() > 0) {
            noticeList.clear();
        }
        for (int i = 0; i < sociatyNoticeBeanList.size(); i++) {
            noticeList.add(sociatyNoticeBeanList.get(i).getMessage_id());
        }

        // The notice is appended and saved back only when its message id is not among the stored
        // message ids.
        if (!noticeList.contains(messageId)) {
            sociatyNoticeBeanList.add(sociatyNoticeBean);
            Hawk.put("sociaty_notices", sociatyNoticeBeanList);
            if (messageFragment != null) {
                messageFragment.initMsg();
            }
        }
    }

    /**
     * 积分消息
     */
    private void showPoints(String value, long timestamp) {
        if (EmptyUtils.isNotEmpty(value)) {
            PointsBean pointsBean = JSONObject.parseObject(value, PointsBean.class);
            pointsBean.setType("points");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));

            //存储系统消息角标
            int preferenceEnvInt = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            ComPreUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", ++preferenceEnvInt);
            showBadgeItemSystem(preferenceEnvInt);
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    /**
     * 特权消息
     */

    private void showPrivilege(String value, long timestamp) {
        if (EmptyUtils.isNotEmpty(value)) {
            PrivilegeBean privilegeBean = JSONObject.parseObject(value, PrivilegeBean.class);
            String privilegeMsg = "获得" + privilegeBean.getPrivilege().getPrivilege_name() + "*" + privilegeBean.getDays_expired() + "天" + "\n" + "赶紧去我的特权看看吧";
            // activityPause is a boolean, so this calls the broadcasting overload below, not this
            // method again.
            showPrivilege(privilegeMsg, activityPause);

            PointsBean pointsBean = new PointsBean();
            pointsBean.setType("user_privilege");
            pointsBean.setMsg("获得[" + privilegeBean.getPrivilege().getPrivilege_name() + "]*" + privilegeBean.getDays_expired() + "天");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setExpired_at(privilegeBean.getExpired_at());
            pointsBean.setDays_expired(privilegeBean.getDays_expired());
            pointsBean.setMedal_text(privilegeBean.getPrivilege().getPrivilege_name());
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));

            //存储系统消息角标
            int preferenceEnvInt = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            ComPreUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", ++preferenceEnvInt);
            showBadgeItemSystem(preferenceEnvInt);
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    /**
     * Sends the text as the message extra of the SHOW_ALL_GLOBAL action, for whichever receiver
     * shows global popups. The pause argument does not change what is sent.
     */
    private void showPrivilege(String message, boolean pause) {
        Intent inten = new Intent("com.qqyy.app.live.SHOW_ALL_GLOBAL");
        inten.putExtra("message", message);
        sendBroadcast(inten);
    }

    /**
     * 获取环境
     */
    private String getBASEDev() {
        switch (UMENG_COMMON.getEnvironment()) {
            case kTest:
                return "sit";
            default:
                return "production";
        }
    }

    /**
     * Still called by customNotificationObserver for any notification with a msg object. Each
     * entry of msg.target is handled in array order. The text comes from msg.text, or from
     * rich_text.text together with rich_text.user_id when rich_text is present.
     */
    @Deprecated
    private void showAssistList(JSONObject jsonObject, long timestamp, String type, JSONObject browserJson) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            JSONArray jsonArray = jsonObject.getJSONArray("target");
            String msg = "";
            String user_id = "";
            if (jsonObject.containsKey("text")) {
                msg = jsonObject.getString("text");
            }
            if (jsonObject.containsKey("rich_text")) {
                JSONObject json = jsonObject.getJSONObject("rich_text");
                user_id = json.getString("user_id");
                msg = json.getString("text");
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                String s = jsonArray.getString(i);
                switch (s) {
                    case "room":
                        showRoomMsg(msg, user_id);
                        break;
                    case "message":
                        // An assistant entry adds one to UNREAD_ASSISTANT, then builds a readable
                        // line from the gift, lucky, box or super_box payload named by type and
                        // stores it in the global-message table.
                        int preferenceEnvInt = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0);
                        ComPreUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", ++preferenceEnvInt);
                        showBadgeItemAssistant(preferenceEnvInt);
                        String value = "";
                        switch (type) {
                            case "gift":
                                String giftStr = browserJson.getString("gift");
                                CustomGiftAllBean giftAllBean = JSONObject.parseObject(giftStr, CustomGiftAllBean.class);
                                List<UserBean> to_user = giftAllBean.getTo_user();
                                String content = "";
                                // Joins recipient names with full-width commas and no trailing
                                // separator; for A, B and C the result is A，B，C.
                                for (int j = 0; j < to_user.size(); j++) {
                                    content += to_user.get(j).getName();
                                    if (j != to_user.size() - 1) {
                                        content += "，";
                                    }
                                }
                                value = "真羡慕！" + giftAllBean.getFrom_user().getName() + " 送给 " + content + " " + giftAllBean.getGift().getName() + " (价值" + giftAllBean.getGift().getValue() + "金币)×" + giftAllBean.getNumber();
                                break;
                            case "lucky":
                                String luckyStr = browserJson.getString("lucky");
                                CustomLuckyBean luckyBean = JSONObject.parseObject(luckyStr, CustomLuckyBean.class);
                                String eggType;
                                // diamond selects the diamond-egg wording; any other hammer type
                                // gets the gold-egg wording.
                                if (luckyBean.getHammer_type().equals("diamond")) {
                                    eggType = " 从钻石蛋中砸出了 ";
                                } else {
                                    eggType = " 从金蛋中砸出了 ";
                                }
                                value = "厉害了！" + luckyBean.getUser_info().getName() + eggType + " " + luckyBean.getPrize_info().getPrize_name() + " (价值" + luckyBean.getPrize_info().getPrize_value() + "金币)×" + luckyBean.getPrize_info().getPrize_count();
                                break;
                            case "box":
                                String boxStr = browserJson.getString("box");
                                CustomLuckyBean boxBean = JSONObject.parseObject(boxStr, CustomLuckyBean.class);
                                String boxContent = "开启小盲盒获得了幸运礼物 ";
                                value = "厉害了！" + boxBean.getUser_info().getName() + boxContent + boxBean.getPrize_info().getPrize_name() + " (价值" + boxBean.getPrize_info().getPrize_value() + "金币)×" + boxBean.getPrize_info().getPrize_count();
                                break;
                            case "super_box":
                                String super_boxStr = browserJson.getString("super_box");
                                CustomLuckyBean boxSuperBean = JSONObject.parseObject(super_boxStr, CustomLuckyBean.class);
                                String super_boxContent = "开启大盲盒获得了幸运礼物 ";
                                value = "厉害了！" + boxSuperBean.getUser_info().getName() + super_boxContent + boxSuperBean.getPrize_info().getPrize_name() + " (价值" + boxSuperBean.getPrize_info().getPrize_value() + "金币)×" + boxSuperBean.getPrize_info().getPrize_count();
                                break;
                        }
                        UserBean preferenceUserBean = ComPreUtils.getInstance().getPreferenceUserBean();
                        int userId = 0;
                        // Both branches insert the same record; the user id is 0 when no user bean
                        // is stored.
                        if (preferenceUserBean != null) {
                            userId = preferenceUserBean.getId();
                            GlobalMessageBean globalMessageBean = new GlobalMessageBean(value, timestamp, userId);
                            MyApplication.getAppDatabase().globalMessageDao().insertUser(globalMessageBean);
                        } else {
                            GlobalMessageBean globalMessageBean = new GlobalMessageBean(value, timestamp, userId);
                            MyApplication.getAppDatabase().globalMessageDao().insertUser(globalMessageBean);
                        }
                        break;
                    // Ranking targets are only logged.
                    case "home_ranking":
                        LogUtils.Loge("");
                        break;
                    case "room_broadcast":
                        // If more than one of lucky, box and super_box is present, the last one
                        // checked wins, so super_box takes priority over box, and box over lucky.
                        CustomLuckyBean roomLucyBean = null;
                        if (browserJson.containsKey("lucky")) {
                            String lucky = browserJson.getString("lucky");
                            roomLucyBean = JSONObject.parseObject(lucky, CustomLuckyBean.class);
                            roomLucyBean.setType("lucky");
                        }
                        if (browserJson.containsKey("box")) {
                            String box = browserJson.getString("box");
                            roomLucyBean = JSONObject.parseObject(box, CustomLuckyBean.class);
                            roomLucyBean.setType("box");
                        }
                        if (browserJson.containsKey("super_box")) {
                            String super_box = browserJson.getString("super_box");
                            roomLucyBean = JSONObject.parseObject(super_box, CustomLuckyBean.class);
                            roomLucyBean.setType("super_box");
                        }
                        if (roomLucyBean != null) {
                            // Shares the SHOW_MSG_ROOM tag with showRoomMsg, which posts a JSON
                            // string instead of a bean, so subscribers must check the payload
                            // type.
                            MessageEvent<CustomLuckyBean> messageEvent = new MessageEvent<>("SHOW_MSG_ROOM", roomLucyBean);
                            EventBus.getDefault().post(messageEvent);
                        }
                        break;
                    case "server_broadcast":
                        // The notice service starts only when the system-config switch is on; the
                        // broadcast below is sent either way.
                        if (ComConfig.system_broadcast_switch) {
                            showNotice(msg);
                        }
                        // 1000 * 60 * 5 is 300000 ms. The return leaves the whole method, so
                        // targets listed after this one in the array are not handled for stale
                        // notices.
                        if (System.currentTimeMillis() - timestamp > 1000 * 60 * 5) {
                            LogUtils.Loge("不显示五分钟以前的");
                            return;
                        }
                        // Sends the full notification JSON and its type so a global banner
                        // receiver can render it.
                        Intent inten = new Intent("com.qqyy.app.live.SHOW_GLOBAL");
                        inten.putExtra("message", browserJson.toJSONString());
                        inten.putExtra("type", type);
                        sendBroadcast(inten);
                        break;
                }
            }
        }
    }

    /**
     * Starts AssistantService with the notice text. From Android O on, a background start has to
     * use startForegroundService, and the service must then promote itself to the foreground
     * quickly.
     */
    private void showNotice(String msg) {
        Intent stopIntent = new Intent(context, AssistantService.class);
        stopIntent.putExtra("msg", msg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(stopIntent);
        } else {
            startService(stopIntent);
        }
    }

    /**
     * Posts the text and sender id as SmashMsgBean JSON under SHOW_MSG_ROOM for the room screen.
     */
    private void showRoomMsg(String msg, String user_id) {
        SmashMsgBean smashMsgBean = new SmashMsgBean(msg, user_id);
        MessageEvent<String> messageEvent = new MessageEvent<>("SHOW_MSG_ROOM", new Gson().toJson(smashMsgBean));
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * 获取对方用户信息后发起单聊
     */
    private void getUserInfo(String userId, int type) {
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                userId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                touserBean = new Gson().fromJson(data, UserBean.class);
                                Hawk.put("touserBean", touserBean);
                                startCall(userId, type);
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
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
     * 发起单聊
     */
    private void startCall(String toUserId, int type) {
        String ChannelName = "";
        if (type == 1) {
            ChannelName = "voice" + ComPreUtils.getInstance().getPreferenceStr("USER_ID") + TimeUtil.getNowDateTime("yyyyMMddHHmmss");
        } else {
            ChannelName = "video" + ComPreUtils.getInstance().getPreferenceStr("USER_ID") + TimeUtil.getNowDateTime("yyyyMMddHHmmss");
        }
        Map<String, String> mapSign = new TreeMap<>();
        mapSign.put("channel", ChannelName);
        String signStr = SignUtils.getSignStr(mapSign);
        mapSign.put("sign", signStr);
        // ChannelName is assigned twice, so it is not effectively final; the anonymous observer
        // needs this final copy.
        String channelName = ChannelName;
        APIRequest.getRequestInterface().getRtcToken("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), mapSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject jsonElement = body.getAsJsonObject("data");
                            String rtc_token = jsonElement.get("rtc_token").getAsString();
                            voiceBean voiceBean = new voiceBean();
                            voiceBean.setToken(rtc_token);
                            voiceBean.setChannel(channelName);
                            // from is set to 3 for a call this user starts; the answering path
                            // uses 2.
                            voiceBean.setFrom(3);
                            if (!StringUtil.isEmpty(toUserId)) {
                                // The callee id must be a decimal integer string; Integer.parseInt
                                // throws NumberFormatException on anything else. An empty id
                                // leaves user_id unset.
                                voiceBean.setUser_id(Integer.parseInt(toUserId));
                            }
                            Hawk.put("voice_bean", voiceBean);
                            sendNotify(MainActivity.this, channelName, toUserId, type);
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
     * 通知对方发起的通话
     */
    private void sendNotify(Activity activity, String channelName, String toUserId, int type) {
        Map<String, String> mapSign = new TreeMap<>();
        mapSign.put("to_user_id", toUserId);
        mapSign.put("channel", channelName);
        if (type == 1) {
            mapSign.put("operation", "chatVoice");
        } else {
            mapSign.put("operation", "chatVideo");
        }
        String sign = SignUtils.getSignStr(mapSign);
        mapSign.put("sign", sign);
        APIRequest.getRequestInterface().sendNotify("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), mapSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            int code = body.get("code").getAsInt();
                            // 200 opens the caller's call screen for the chosen type.
                            if (code == 200) {
                                if (type == 1) {
                                    VoiceChatViewActivity.start(activity, 10);
                                } else {
                                    VideoChatViewActivity.start(activity, 10);
                                }

                            } else if (code == 501) {
                                // 501 shows the recharge popup to users whose gender is M and a
                                // centred insufficient-balance toast to everyone else.
                                if ("M".equalsIgnoreCase(userBean.getGender())) {
                                    showPopup();
                                } else {
                                    ToastUtils.ToastShowCenter("用户余额不足");
                                }
                            } else if (data != null) {
                                if (data.has("message")) {
                                    ToastUtils.ToastShowCenter(data.get("message").getAsString());
                                }
                            } else {
                                if (body.has("message")) {
                                    ToastUtils.ToastShowCenter(body.get("message").getAsString());
                                }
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
     * Shows the recharge popup at most once at a time. The window is dimmed to 0.5 alpha, and both
     * callbacks restore full alpha and clear the field. Choosing the item also opens PayActivity.
     */
    private void showPopup() {
        if (DialogPopupWindow == null) {
            setBackgroundAlpha(0.5f);
            DialogPopupWindow = new VoicePopupWindow.Builder(this)
                    .setDialogListener(new VoicePopupWindow.Builder.DialogListener() {
                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1);
                            DialogPopupWindow.dismiss();
                            DialogPopupWindow = null;
                        }

                        @Override
                        public void onItemClickListener() {
                            setBackgroundAlpha(1);
                            DialogPopupWindow.dismiss();
                            DialogPopupWindow = null;
                            Intent intent = new Intent(MainActivity.this, PayActivity.class);
                            startActivity(intent);
                        }
                    }).build();


            DialogPopupWindow.showAtLocation(conss,
                    Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void initBind() {
        // Binds the @BindView fields; conss, bottomNavigationBar and tb stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * The same observer instance is passed for both registering and unregistering, so NIM can
     * match it in onDestroy.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatus, register);
    }

    /**
     * 刷新 access_token
     */
    private void getAccessForRefresh() {
        Map<String, String> map = new HashMap<>();
        String refreshToken = ComPreUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
        map.put("refresh_token", refreshToken);
        APIRequest.getRequestInterface().postRefreshToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // The progress indicator is dismissed before the branch, so it closes
                            // whatever the outcome.
                            ProDismiss();
                            if (body != null) {
                                LogUtils.Loge("token获取成功");
                                JsonObject data = body.getAsJsonObject("data");
                                ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", data.get("access_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", data.get("refresh_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesInt("EXPIRES_IN", data.get("expires_in").getAsInt());
                                // Records when the token was refreshed, in epoch milliseconds, and
                                // not the moment it expires.
                                ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                            } else if (responseBody != null) {
                                LogUtils.Loge("token获取失败");
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                BaseUtils.LoginOut();
                                startActivity(new Intent(context, LoginActivity.class));
                                finish();
                            } else {
                                LogUtils.Loge("token获取失败   网络连接错误");
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Loge(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Rebuilds the NIM LoginInfo saved as JSON in YUNXIN_LOGININFO and caches the account in lower
     * case. It returns null when the preference is an empty string, which endThis leaves after
     * logout.
     */
    private LoginInfo loginInfo() {
        String loginStr = ComPreUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!loginStr.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(loginStr, LoginInfo.class);
            LogUtils.Loge("自动登录");
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }

    /**
     * A single flag drives EventBus and both NIM message observers, so init and onDestroy switch
     * all three together.
     */
    private void registerEventBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
    }

    /**
     * 自定义通知
     */
    private List<String> noticeList = new ArrayList<>();

    /**
     * Handles NIM custom notifications in two stages. The first stage acts on type at once: call
     * offers, billing signals, guild notices and comment refreshes. The second stage applies only
     * to notices for this environment that are at most five minutes old; it handles the msg object
     * and then a second switch on type. Any exception, including the null switch when type is
     * absent, is caught and printed.
     */
    private Observer<CustomNotification> customNotificationObserver = customNotification -> {
        LogUtils.Loge("系统自定义消息");
        try {
            JSONObject jsonObject = JSONObject.parseObject(customNotification.getContent());
            String messageId = jsonObject.getString("id");
            String type = jsonObject.getString("type");

            if (jsonObject.containsKey("type")) {
                String jsonType = jsonObject.getString("type");
                // A chatVoice or chatVideo offer is answered through the three-argument startCall,
                // as voice (1) or video (2).
                if ("chatVoice".equalsIgnoreCase(jsonType)) {
                    String chatVoice = jsonObject.getString("chatVoice");
                    voiceBean voiceBean = new Gson().fromJson(chatVoice, voiceBean.class);
                    startCall(voiceBean.getChannel(), voiceBean, 1);
                } else if ("chatVideo".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("chatVideo");
                    voiceBean voiceBean = new Gson().fromJson(chatVideo, voiceBean.class);
                    startCall(voiceBean.getChannel(), voiceBean, 2);
                } else if ("BillingNotify".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("BillingNotify");
                    voiceOperationBean voiceOpeBean = new Gson().fromJson(chatVideo, voiceOperationBean.class);
                    if (voiceOpeBean.getChannel().contains("video")) {
                        if ("chatVideoOperationCancel".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(1));
                        } else if ("chatVideoOperationReject".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(2));
                        } else if ("chatVideoOperationAnswer".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(3));
                        } else if ("chatVideoOperationHandup".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(4));
                        } else if ("BalanceNotify".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            Hawk.put("videocoin", voiceOpeBean.getBalance());
                            RxBus.get().post(new voiceRxBean(7));
                        }
                    } else {
                        if ("chatVoiceOperationCancel".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(1));
                        } else if ("chatVoiceOperationReject".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(2));
                        } else if ("chatVoiceOperationAnswer".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(3));
                        } else if ("chatVoiceOperationHandup".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            RxBus.get().post(new voiceRxBean(4));
                        } else if ("BalanceNotify".equalsIgnoreCase(voiceOpeBean.getOperation())) {
                            Hawk.put("videocoin", voiceOpeBean.getBalance());
                            RxBus.get().post(new voiceRxBean(7));
                        }
                    }
                } else if ("family_kick".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_kick");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    // timestamp is in seconds, so 100 becomes 100000 ms. The id becomes the
                    // duplicate key in showSociatyPoints.
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("family_invite".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_invite");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("family_succeed".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_succeed");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("family_refuse".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_refuse");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("family_apply".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_apply");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("family_out".equalsIgnoreCase(jsonType)) {
                    String chatVideo = jsonObject.getString("family_out");
                    SociatyNoticeBean sociatyNoticeBean = new Gson().fromJson(chatVideo, SociatyNoticeBean.class);
                    long timestamp = jsonObject.getLong("timestamp") * 1000;
                    String message_id = jsonObject.getString("id");
                    showSociatyPoints(sociatyNoticeBean, timestamp, message_id);
                } else if ("article_comment".equalsIgnoreCase(jsonType)) {
                    if (friendFragment != null) {
                        // A comment notice only refreshes the friend tab, and only once that tab
                        // has been created.
                        friendFragment.initNoticeList();
                    }
                }
            }
            // 环境判断
            String target_env = jsonObject.getString("target_env");

            // A notice without a timestamp keeps 0 here, and the age check below then always drops
            // it.
            long timestamp = 0;
            if (jsonObject.containsKey("timestamp")) {
                timestamp = jsonObject.getLong("timestamp") * 1000;
            }
            // Call, billing and guild notices above were already handled before this environment
            // check, so only the stages below depend on target_env.
            if (!TextUtils.equals(target_env, getBASEDev())) return;
            // 1000 * 60 * 5 is 300000 ms. For example, a notice stamped 301 seconds ago is
            // dropped.
            if (System.currentTimeMillis() - timestamp > 1000 * 60 * 5) {
                LogUtils.Loge("不显示五分钟以前的");
                return;
            }

            // 带 msg (target、text) 的通知按 target 分发: 房间、小助手、全服播报
            if (jsonObject.containsKey("msg")) {
                showAssistList(jsonObject.getJSONObject("msg"), timestamp, type, jsonObject);
            }
            switch (type) {
                case "box":
                case "super_box":
                    // box and super_box content is parsed again from the raw notification and
                    // posted on RxBus as a MessageGiftBean2.
                    RxBus.get().post(new MessageGiftBean2(JSONObject.parseObject(customNotification.getContent())));
                    break;
                case "points":
                    showPoints(jsonObject.getString("points"), timestamp);
                    break;
                case "user_privilege":
                    showPrivilege(jsonObject.getString("user_privilege"), timestamp);
                    break;
                case "default":
                    showDefaults(jsonObject.getString("default"), timestamp);
                    break;
                case "user_change"://用户被修改
                    // A user change is posted as a WHITE_LIST event for whichever screen refreshes
                    // the user's status.
                    MessageEvent<String> messageEvent1 = new MessageEvent<>("WHITE_LIST", "WHITE_LIST");
                    EventBus.getDefault().post(messageEvent1);
                    break;
                case "level_change":
                    // level_change holds a JSON string, which is parsed again to read
                    // wealth_level.
                    String level_changeStr = jsonObject.getString("level_change");
                    JSONObject level_changeJson = JSONObject.parseObject(level_changeStr);
                    String wealth_level = level_changeJson.getString("wealth_level");
                    MessageEvent<String> messageEvent = new MessageEvent<>("WEALTH_LEVEL_CHANGE", wealth_level);
                    EventBus.getDefault().post(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };


    /**
     * 版本更新提示
     */
    private void checkUpdate(String url, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View tipView = View.inflate(context, R.layout.show_version_update, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        // This local conss is the dialog's own layout and hides the activity field of the same
        // name inside this method.
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdEt = tipView.findViewById(R.id.pwdEt);
        pwdEt.setText(title);
        pwdEnter.setOnClickListener(view -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 检查版本更新
     */
    private void getCheckUpdate() {
        APIRequest.getRequestInterface().checkUpdate("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                String url = data.get("download_url").getAsString();
                                String title = data.get("title").getAsString();
                                boolean version = data.get("new_version").getAsBoolean();
                                Log.d("version88", version + "==" + url + "==" + title);
                                if (version) {
                                    checkUpdate(url, title);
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户详情
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID")).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(data, UserBean.class);
                                MessageEvent<UserBean> messageEvent = new MessageEvent<>("CHAT_ACTION_SHOW_HIDE", userBean);
                                EventBus.getDefault().post(messageEvent);
                                ComPreUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * squareFragment is shown in R.id.tb, matching tab 0 selected in initNav(). homeFragment is
     * added hidden beside it, so the room entry callbacks that use it find its view and context
     * before its tab is first selected.
     */
    private void setDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        homeFragment = new HomeNewFragment();
        squareFragment = new SquareFragment();
        // homeFragment is added and hidden in the same transaction, so it is never visible while
        // squareFragment is shown.
        transaction.add(R.id.tb, homeFragment).hide(homeFragment);
        transaction.add(R.id.tb, squareFragment);
        nowFragment = squareFragment;
        // commit() is asynchronous; the fragments are attached when the main thread next runs
        // pending transactions.
        transaction.commit();
    }

    /**
     * Badge total for new chat messages: badgeCount plus UNREAD_ASSISTANT, unlike the other two
     * badge methods, which also add system messages. A total of 0 hides the badge and anything
     * above 99 shows 99+; for example, 60 plus 50 shows 99+.
     */
    private void showBadgeItem(int badgeCount) {
        int preferenceEnvInt = ComPreUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0);
        badgeCount += preferenceEnvInt;
        if (textBadgeItem != null) {
            if (badgeCount != 0) {
                textBadgeItem.show(false);
                if (badgeCount > 99) {
                    textBadgeItem.setText("99+");
                } else {
                    textBadgeItem.setText(badgeCount + "");
                }
            } else {
                textBadgeItem.hide();
            }
        }
    }

    //显示助手红点提示
    private void showBadgeItemAssistant(int unReadCount) {
        if (messageFragment != null) {
            messageFragment.showRedPoint();
        }
        int chatCount = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        int systemMessageCount = ComPreUtils.getInstance().getPreferenceInt("UNREAD_SYSTEM_MESSAGE");
        int badgeCount = unReadCount + chatCount + systemMessageCount;
        if (textBadgeItem != null) {
            if (badgeCount != 0) {
                textBadgeItem.show(false);
                if (badgeCount > 99) {
                    textBadgeItem.setText("99+");
                } else {
                    textBadgeItem.setText(badgeCount + "");
                }
            } else {
                textBadgeItem.hide();
            }
        }
    }

    //显示系统消息红点提示
    private void showBadgeItemSystem(int unReadCount) {
        if (messageFragment != null) {
            messageFragment.showSystemRedPoint();
        }
        int chatCount = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        int assistantCount = ComPreUtils.getInstance().getPreferenceInt("UNREAD_ASSISTANT");
        int badgeCount = unReadCount + chatCount + assistantCount;
        if (textBadgeItem != null) {
            if (badgeCount != 0) {
                textBadgeItem.show(false);
                if (badgeCount > 99) {
                    textBadgeItem.setText("99+");
                } else {
                    textBadgeItem.setText(badgeCount + "");
                }
            } else {
                textBadgeItem.hide();
            }
        }
    }

    /**
     * Opens the room named by the loadRoom extra of the launching intent, using an empty password.
     */
    private void initFirstRoom() {
        String loadRoom = getIntent().getStringExtra("loadRoom");
        if (EmptyUtils.isNotEmpty(loadRoom)) {
            homeFragment.enterWebRoom(loadRoom, "");
        }
    }

    /**
     * Undoes the set-up from onCreate: disposes the RxBus subscription, detaches the NIM and
     * EventBus observers, unregisters both receivers and clears notifications. It also stops the
     * audio and window services and location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.Loge("销毁主页!!!!");
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        registerObservers(false);
        unregisterReceiver(tokenBroadcast);
        unregisterReceiver(innerReceiver);
        NotificationUtils.getNotification().removeNotification();
        AssistantNotificationUtils.getNotification().removeNotification();
        registerEventBus(false);
        Intent intentAudioService = new Intent(this, AudioService.class);
        stopService(intentAudioService);
        //关闭横幅
        Intent windowService = new Intent(this, WindowService.class);
        stopService(windowService);
        LocationUtils.getInstance(this).removeLocationUpdates();
    }

    /**
     * Two presses within 2000 ms exit. Presses at t and t+1500 broadcast the exit action and
     * finish the activity, while presses at t and t+2500 only show the toast again.
     */
    @Override
    public void onBackPressed() {
        Date curDate = new Date(System.currentTimeMillis());
        if (curDate.getTime() - lastTime > 2000) {
            lastTime = curDate.getTime();
            ToastUtils.ToastShow("再按一次退出应用");
        } else {
            Intent intent = new Intent("com.qqyy.app.live.exit");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Tab positions map to fragments: 0 square, 1 friend, 2 message (carries the badge), 3 user,
     * 4 home (the room list). Fragments other than the default and home are created on first
     * selection.
     */
    private void initNav() {
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.setMode(1);
        // Tab 0 uses the square icons with the string resource named friend, and tab 1 the friend
        // icons with the string named square. The fragment mapping below follows the icons.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.icon_square_press, getString(R.string.friend)).setInactiveIconResource(R.mipmap.icon_square_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_friend_press, getString(R.string.square)).setInactiveIconResource(R.mipmap.icon_friend_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_home_message_press, getString(R.string.message)).setInactiveIconResource(R.mipmap.icon_home_message).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal).setBadgeItem(textBadgeItem))
                .addItem(new BottomNavigationItem(R.mipmap.icon_my_press, getString(R.string.user)).setInactiveIconResource(R.mipmap.icon_my_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal))
                .addItem(new BottomNavigationItem(R.mipmap.icon_home_press, getString(R.string.home)).setInactiveIconResource(R.mipmap.icon_home_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal))
                .setFirstSelectedPosition(0)
                .initialise();
        // Hides the badge after the bar is built, so the tab starts without a number until a badge
        // method runs again.
        textBadgeItem.hide();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Log.e("MainActivity", "onTabSelected() called with: position = [" + position + "]");

                // Tabs 0 to 3 create their fragment on first selection and reuse it afterwards.
                // Tab 4 uses homeFragment, which setDefaultFragment always creates.
                switch (position) {
                    case 0:
                        if (squareFragment == null) {
                            squareFragment = new SquareFragment();
                        }
                        switchContent(squareFragment);
                        break;
                    case 1:
                        if (friendFragment == null) {
                            friendFragment = new FriendFragment();
                        }
                        switchContent(friendFragment);
                        break;
                    case 2:
                        if (messageFragment == null) {
                            messageFragment = new MessageFragment();
                        }
                        switchContent(messageFragment);
                        break;
                    case 3:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                        }
                        switchContent(userFragment);
                        break;
                    case 4:
                        switchContent(homeFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Runs after the listener is set. squareFragment becomes nowFragment here, which matches
        // first-selected position 0.
        setDefaultFragment();
        initFirstRoom();
    }

    /**
     * Shows the given fragment in R.id.tb and hides the current one. The fragment is added on
     * first use and only shown later, and nothing happens when it is already current. It commits
     * with commit(), so it throws when called after the activity's state has been saved.
     */
    public void switchContent(Fragment to) {
        if (nowFragment != to) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            String TAG = "MainActivity";
            if (!to.isAdded()) {
                LogUtils.Loge(TAG + "!toFragment.isAdded()");
                transaction.hide(nowFragment).add(R.id.tb, to).commit();
            } else {
                LogUtils.Loge(TAG + "toFragment.isAdded()");
                transaction.hide(nowFragment).show(to).commit();
            }
            nowFragment = to;
        }
    }

    /**
     * Handles loadRoom again when an intent reaches an activity that is already running, since
     * onCreate and initFirstRoom do not run then.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.Loge("onNewIntent");
        String loadRoom = intent.getStringExtra("loadRoom");
        if (EmptyUtils.isNotEmpty(loadRoom)) {
            homeFragment.enterWebRoom(loadRoom, "");
        }
    }

    /**
     * EventBus handler, run on the main thread and keyed by tag. The casts assume each tag's
     * payload type: Integer for ENTER_NEW_ROOM, UNREAD_COUNT and ENTER_ROOM; fastjson JSONObject
     * for ENTER_NEW_PWD_ROOM and MINI_ROOM; String for EXIT_ROOM_EVENT and ENTER_LUCKY_RANKING. A
     * different type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        Object message = messageEvent.getMessage();
        String tag = messageEvent.getTag();
        switch (tag) {
            case "EXIT_ROOM_EVENT":
                // Only the EXITLOGIN payload clears the room flag; other payloads under this tag
                // leave it as it is.
                if (((String) message).equals("EXITLOGIN")) {
                    myApplication.setRoomExist(false);
                }
                break;
            case "EXITLOGIN":
                endThis();
                break;
            case "EXITLOGIN1":
                // Restarts the whole process through restartAPP, not the logout path.
                restartAPP();
                break;
            case "EXIT_ROOM_SUCCESS_EVENT":
                homeFragment.exitRoomSuccess();
                NotificationUtils.getNotification().removeNotification();
                break;
            case "CHAT_ACTION_SHOW_HIDE":
                try {
                    // A null payload or a non-white-listed user hides chat, and only white-listed
                    // users get it shown.
                    if (message != null) {
                        UserBean userBean = (UserBean) message;
                        if (userBean.isWhite_user_status()) {
                            SessionHelper.chatShowAndHide(true);
                        } else {
                            SessionHelper.chatShowAndHide(false);
                        }
                    } else {
                        SessionHelper.chatShowAndHide(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SHOW_NAV":
                bottomNavigationBar.setVisibility(View.VISIBLE);
                break;
            case "HIDDEN_NAV":
                bottomNavigationBar.setVisibility(View.GONE);
                break;
            // Zeroes the assistant counter and recomputes the tab badge from chat and system
            // counts; the open message fragments refresh their red points.
            case "RESET_ASSISTANT_NUM":
                //清零助手角标数量
                ComPreUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", 0);
                //更新助手角标数量
                showBadgeItemAssistant(0);
                if (messageFragment != null) {
                    messageFragment.showRedPoint();
                }
                if (messageNewFragment != null) {
                    messageNewFragment.showRedPoint();
                }
                break;
            case "RESET_SYSTEM_NUM":
                //清零系统消息角标数量
                ComPreUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", 0);
                //更新系统消息角标数量
                showBadgeItemSystem(0);
                if (messageFragment != null) {
                    messageFragment.showSystemRedPoint();
                }
                if (messageNewFragment != null) {
                    messageNewFragment.showSystemRedPoint();
                }
                break;
            case "ENTER_NEW_ROOM":
                int roomId = (int) message;
                homeFragment.enterWebRoom(roomId + "", "");
                break;
            case "ENTER_NEW_PWD_ROOM":
                JSONObject jsonObject = (JSONObject) message;
                String room_id = jsonObject.getString("room_id");
                String pwd = jsonObject.getString("pwd");
                homeFragment.enterWebRoom(room_id, pwd);
                break;
            case "UNREAD_COUNT":
                showBadgeItem((int) message);
                break;
            // The mini-room view needs img, roomId and name from the payload, and roomMini is set
            // to true before it is added.
            case "MINI_ROOM":
                myApplication.setRoomMini(true);
                JSONObject json = (JSONObject) message;
                homeFragment.dynamicAddView(json.getString("img"), json.getString("roomId"), json.getString("name"));
                break;
            case "CLOSE_MINI":
                myApplication.setRoomMini(false);
                homeFragment.closeMini();

                break;
            // Leaving a room clears both the flag and the room id, which becomes 0, and closes the
            // mini view.
            case "EXIT_ROOM":
                myApplication.setRoomExist(false);
                myApplication.setRoomExistId(0);
                homeFragment.closeMini();
                break;
            // The payload is the room id; the answering startCall relies on roomExist set here to
            // hand calls to the room.
            case "ENTER_ROOM":
                myApplication.setRoomExist(true);
                myApplication.setRoomExistId((int) message);
                break;
            case "LEAVE_AGORA_SUCCESS":
                homeFragment.exitRoomSuccess();
                myApplication.setRoomExist(false);
                myApplication.setRoomMini(false);
                break;
            case "ENTER_LUCKY_RANKING":
                String type = (String) message;
                // WEALTH, CHARM and LUCKY map to the lower-case type extra. Any other value opens
                // RankActivity2 with no type extra.
                Intent inten = new Intent(context, RankActivity2.class);//wealth 财富榜  charm 魅力榜  lucky 幸运榜
                switch (type) {
                    case "WEALTH":
                        inten.putExtra("type", "wealth");
                        break;
                    case "CHARM":
                        inten.putExtra("type", "charm");
                        break;
                    case "LUCKY":
                        inten.putExtra("type", "lucky");
                        break;
                }
                startActivity(inten);
                break;
        }
    }


    /**
     * Same as switchContent but commits with commitAllowingStateLoss, which does not throw when
     * called after the activity's state has been saved.
     */
    public void switchContentToRank(Fragment to) {
        if (nowFragment != to) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            String TAG = "MainActivity";
            if (!to.isAdded()) {
                Log.e(TAG, "!toFragment.isAdded()");
                transaction.hide(nowFragment).add(R.id.tb, to).commitAllowingStateLoss();
            } else {
                Log.e(TAG, "toFragment.isAdded()");
                transaction.hide(nowFragment).show(to).commitAllowingStateLoss();
            }
            nowFragment = to;
        }
    }

    /**
     * Schedules this package's launch intent one second ahead with a one-shot PendingIntent and
     * then kills the process. The RTC alarm type does not wake a sleeping device, so the relaunch
     * can wait until the device wakes.
     */
    public void restartAPP() {
        //获得启动 Intent
        Intent intent = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        //AlarmManager: 经过一段时间后执行我们预设的Intent
        //得到闹钟
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //开启一个一秒钟之后启动PendingIntent
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        //退出
        System.exit(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.Loge("MainActivity  onRestart");
        // Returning to this screen while a room is still open but not minimised shows the
        // mini-room view again.
        if (!myApplication.getRoomMini() && myApplication.getRoomExist()) {
            homeFragment.openMini();
        }
    }

    /**
     * Reads the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS. A null reason is skipped, and the two
     * branches are where Home-key and Recents-key presses are told apart.
     */
    class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // "home"键
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // "recent"键
                    }
                }
            }
        }
    }

}
