/*
 * Drives the home screen. It loads room-category tabs into a tab strip and pager, loads the
 * current user, and from that either offers a new-user coupon popup or a teen-mode popup. Room
 * entry goes through getRoomDetailInfo, with or without a password. The room found is stored in
 * MyApplication, and the fragment either enters it at once or, when a minimized room is already
 * open, posts an exit event and continues in exitRoomSuccess. A minimized room shows either as a
 * WindowService overlay, when floating windows are allowed, or as a DynamicImageView placed inside
 * linHome through a ConstraintSet that initView clones. MyApplication, Hawk keys and EventBus
 * messages carry the state this fragment shares with the room screen.
 */
package com.vallatec.lianyin.activity.home.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseFragment;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.CommonPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.YoungPopupWindow;
import com.vallatec.lianyin.activity.home.room.search.SearchActivity;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.CouponInstructionActivity;
import com.vallatec.lianyin.adapter.MyCommonNavigatorAdapter;
import com.vallatec.lianyin.adapter.MyFragmentPagerAdapter;
import com.vallatec.lianyin.bean.CouponInfoBean;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.HomeInfoBean;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.interfaceCallback.RoomOnClickListener;
import com.vallatec.lianyin.service.WindowService;
import com.vallatec.lianyin.uikit.DemoCache;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.CacheUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.NotificationUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.vallatec.lianyin.view.DynamicImageView;
import com.vallatec.lianyin.view.LocalDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.wode369.videocroplibrary.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * @ClassName: HomeNewFragment
 * @Description: 新版首页
 */
public class HomeNewFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.tabLayoutNew)
    MagicIndicator tabLayoutNew;
    @BindView(R.id.vpHomeNew)
    ViewPager vpHomeNew;
    private Context context;
    private MyCommonNavigatorAdapter myCommonNavigatorAdapter;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Tab list backing both the tab strip and the pager, so a tab's index is also its page index
     * and the index held in mPosition. getHomeInfo rebuilds it with a locally made "热门" entry
     * first and the server's tags after it.
     */
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    private MyApplication myApplication;
    @BindView(R.id.linHome)
    ConstraintLayout linHome;
    /**
     * 云信登录状态判断
     */
    private boolean yunxinLogin = false;
    /**
     * Counts IM login attempts for the current room entry. Both getRoomDetailInfo variants reset
     * it to 0, and once it passes MAX_REPLAY_COUNT while still logged out, replayYunxin shows a
     * toast instead of trying again.
     */
    private int replay_count = 0;
    private int MAX_REPLAY_COUNT = 3;
    /**
     * Id of the room last shown as a minimized icon, set by dynamicAddView and cleared by
     * enterRoom. A room request compares its id with this to decide between re-entering the same
     * room and exiting first to enter a different one.
     */
    private String miniRoomId = "";
    /**
     * Returned unchanged from the floating icon's touch callback, so DynamicImageView gets this
     * value as the result of each touch it reports.
     */
    private boolean isRemove = false;
    /**
     * Index of the last tab tapped, and enterRoom uses it to choose which cached room list to
     * rewrite. It is updated only from the tab click listener, not when the pager is swiped.
     */
    int mPosition = 0;
    @BindView(R.id.home_title)
    RelativeLayout home_title;
    @BindView(R.id.homeMyHouseNew)
    ImageView homeMyHouseNew;
    @BindView(R.id.homeRank)
    ImageView homeRank;

    /**
     * Handed to the in-layout floating icon: tapping the image reopens the room screen, and the
     * close control exits the room through an EventBus event.
     */
    private RoomOnClickListener roomOnClickListener = new RoomOnClickListener() {
        @Override
        public void onRoomImgClick() {
            openMini();
        }

        @Override
        public void onCloseRoomClick() {
            exitRoom();
        }

        @Override
        public boolean onTouchListener(View v, MotionEvent event) {
            return isRemove;
        }
    };

    /**
     * Login retry loop driven by the IM login callbacks. Trace with the counter reset to 0: the
     * first call makes it 1 and logs in; each failure calls back here, giving 2, 3, then 4, and at
     * 4 (> 3) with no login the toast ends the loop. After a success the follow-up call only
     * increments the counter, because yunxinLogin is already true.
     */
    private void replayYunxin() {
        replay_count++;
        if (replay_count > MAX_REPLAY_COUNT && !yunxinLogin) {
            ToastUtils.ToastShow("网络连接失败,请重试!!");
            return;
        }

        if (!yunxinLogin) {
            doLogin();
        }
    }

    public void setNetStatus(int netWorkState) {
    }

    private void textSetting() {
        Map<String, String> map = new TreeMap<>();
        map.put("password", "PASSWORD_PLACEHOLDER");
        map.put("phone", "10000000000");
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface("http://test-api.example:9881", 0).textSetting(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody responseBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (body != null) {
                        JsonObject data = body.get("data").getAsJsonObject();
                        if (data.has("Code")) {
                            data.get("Code").getAsInt();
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
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Keeps the update dialog last built so that checkUpdate does not stack a second one while the
     * first is still on screen.
     */
    private AlertDialog updateDialog;

    /**
     * The dialog cannot be cancelled by touch or back, so its button is the only way out. The
     * button opens the download URL with ACTION_VIEW and then dismisses the dialog. The container
     * is sized from the display, for example 648 x 1170 px on a 1080 x 2340 screen (60% width, 50%
     * height).
     */
    private void checkUpdate(String url, String title) {
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        updateDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View tipView = View.inflate(context, R.layout.show_version_update, null);
        dialog.setView(tipView, 0, 0, 0, 0);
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
     * subscribeOn affects the upstream wherever it sits in the chain, so the request still runs on
     * the io scheduler while results arrive on the main thread. AutoDispose drops the subscription
     * at ON_DESTROY so the callbacks don't touch views after that.
     */
    private void getCheckUpdate() {
        APIRequest.getRequestInterface().checkUpdate("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // The response is expected to hold download_url, title and
                                // new_version under data, and the dialog appears only when
                                // new_version is true.
                                JsonObject data = body.getAsJsonObject("data");
                                String url = data.get("download_url").getAsString();
                                String title = data.get("title").getAsString();
                                boolean version = data.get("new_version").getAsBoolean();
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


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The two literals never match, so the update check runs each time the fragment is shown.
        if (!hidden && !"uat".equalsIgnoreCase("prod")) {
            getCheckUpdate();
        }

    }

    /**
     * ButterKnife.bind must run before initView, because initView reads the bound views home_title
     * and linHome. getUserInfo then runs alongside the tag request that initView starts.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        getUserInfo();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * context and myApplication are set here and read by nearly every later method. The tab list
     * must exist before getHomeInfo's callback fills it, and initDynamic must run before any
     * dynamicAddView call. The top padding equal to the status bar height keeps the title below
     * the status bar.
     */
    private void initView() {
        context = getContext();
        myApplication = (MyApplication) getActivity().getApplication();
        homeRoomTypeBeans = new ArrayList<>();
        getHomeInfo();
        initDynamic();
        home_title.setPadding(0, BarUtils.getStatusBarHeight(getContext()), 0, 0);
    }

    /**
     * Last user loaded by getUserInfo; younger reads its teen-mode flag.
     */
    UserBean userBean;

    /**
     * Sends the stored token and USER_ID. On a body it stores the parsed user in MyApplication
     * and, when parsing gave a user, starts the popup chain: coupon status, then either the coupon
     * popup or the teen-mode popup. enterRoom also calls this when MyApplication has no user.
     */
    private void getUserInfo() {
        APIRequest.getRequestInterface().getUserInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID")).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).
                subscribe(new Observer<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            userBean = new Gson().fromJson(data, UserBean.class);
                            // enterRoom reads the user from the application, so a room can be
                            // entered before any room list page has set it.
                            myApplication.setUserBean(userBean);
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
     * The Hawk key "is_show" lets this show the teen popup only once until a popup callback clears
     * it: the first call sets it to true, later calls return at once. The popup appears only when
     * the user is not in teen mode and "young_up" is true.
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
     * Asks for the "NewUser" scene. The TreeMap keeps keys sorted, so the signature is computed
     * over a fixed key order and then added as "sign". A body with code 200 opens the coupon
     * popup; any other code, or no code at all (treated as 500), moves on to the teen-mode check.
     * A missing body with an error body shows the server's error text.
     */
    private void getCouponStatus() {

        Gson mGson = new Gson();
        Map<String, String> map = new TreeMap<>();
        map.put("scene", "NewUser");
        String sign = SignUtils.getSignStr(map);
        map.put("sign", sign);
        APIRequest.getRequestInterface().getCouponStatus("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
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
                                int code;
                                if (body.has("code")) {
                                    code = body.get("code").getAsInt();
                                } else {
                                    code = 500;
                                }
                                if (code == 200) {
                                    JsonObject data = body.get("data").getAsJsonObject();
                                    CouponInfoBean mCouponInfoBean = mGson.fromJson(data, CouponInfoBean.class);
                                    showCommonDialog(mCouponInfoBean);
                                } else {
                                    younger();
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
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A result for request code 666 repeats the coupon check, so the popup state follows whatever
     * happened in that activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666) {
            getCouponStatus();
        }
    }

    /**
     * Coupon popup while it is on screen, null otherwise. The null check in showCommonDialog and
     * the nulling in its callbacks keep at most one open.
     */
    CommonPopupWindow PopupWindow;

    /**
     * Dims the whole activity window to 0.5 while the popup is open. Cancel and confirm both
     * restore full alpha and clear the field before moving on: cancel chains into the teen-mode
     * check, and confirm claims the coupon set by its cpnset. The "other" action opens the coupon
     * instructions and leaves the popup open.
     */
    private void showCommonDialog(CouponInfoBean mCouponInfoBean) {
        if (PopupWindow == null) {
            setBackgroundAlpha(0.5f);
            PopupWindow = new CommonPopupWindow.Builder(context)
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
            PopupWindow.showAtLocation(linHome, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Posts the coupon set id and reads the raw body as a string. When that string parses and has
     * a "message" field, the server's text is shown as a centered toast. An error body goes
     * through the shared HTTP error formatter.
     */
    private void receiveCoupon(int cpnset) {
        Map<String, Object> map = new HashMap<>();
        map.put("cpnset", cpnset);

        APIRequest.getRequestInterface().receiveCoupon("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        ResponseBody responseBody = responseBodyResponse.errorBody();
                        ResponseBody body = responseBodyResponse.body();
                        if (body != null) {
                            // A ResponseBody can be read only once, so it is read into strData
                            // here and everything after works from that string. A failed read
                            // leaves it null, and the emptiness check then skips parsing.
                            String strData = null;
                            try {
                                strData = body.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (EmptyUtils.isNotEmpty(strData)) {
                                JsonObject responseJson = new Gson().fromJson(strData, JsonObject.class);
                                if (responseJson.has("message")) {
                                    String message = responseJson.get("message").getAsString();
                                    ToastUtil.ToastShowCenter(getContext(), message);
                                }

                            }
                        } else if (responseBody != null) {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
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
     * Teen-mode popup while it is on screen, null otherwise, with the same single-instance guard
     * as the coupon popup.
     */
    private YoungPopupWindow DialogPopupWindow;

    /**
     * Both exits reset "is_show" to false so younger can show the popup again later. Cancel also
     * sets "young_up" to false, which keeps younger from showing it until that key is set to true
     * again. Choosing an item keeps "young_up" and opens YoungerActivity.
     */
    private void showPopup() {
        //避免重复点击
        if (DialogPopupWindow == null) {
            setBackgroundAlpha(0.5f);
            DialogPopupWindow = new YoungPopupWindow.Builder(context)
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
                        public void onItemClickListener() {//所有item的点击事件
                            setBackgroundAlpha(1f);
                            DialogPopupWindow.dismiss();
                            Hawk.put("is_show", false);
                            DialogPopupWindow = null;
                            startActivity(new Intent(getContext(), YoungerActivity.class));

                        }
                    })
                    .build();
            DialogPopupWindow.showAtLocation(linHome, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the activity's whole window, not just this fragment. Popups set 0.5
        // and their exits set 1. The fragment must be attached, since getActivity() is read
        // directly.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Each successful load resets Hawk "room_tag" to "888", the same fallback key used for a tab
     * without an id. The tab list is rebuilt as the local "热门" entry plus the server tags, so 3
     * server tags give 4 tabs and 4 pages. The list goes to ComConfig and is cached as JSON under
     * "HOME_TAG". The catch takes any Exception, so a malformed body only prints a stack trace.
     */
    private void getHomeInfo() {
        APIRequest.getRequestInterface().getHomeTag("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "home").subscribeOn(Schedulers.io())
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
                                Hawk.put("room_tag", "888");
                                JsonArray tagJsonArray = body.get("data").getAsJsonArray();
                                homeRoomTypeBeans.clear();

                                homeRoomTypeBeans.add(new HomeRoomTypeBean("热门", "", true));

                                for (int i = 0; i < tagJsonArray.size(); i++) {
                                    HomeRoomTypeBean homeRoomTypeBean = new Gson().fromJson(tagJsonArray.get(i), HomeRoomTypeBean.class);
                                    homeRoomTypeBeans.add(homeRoomTypeBean);
                                }
                                ComConfig.AddRoomTagMap(homeRoomTypeBeans);
                                CommonNavigator commonNavigator = new CommonNavigator(context);
                                myCommonNavigatorAdapter = new MyCommonNavigatorAdapter(homeRoomTypeBeans);
                                commonNavigator.setAdapter(myCommonNavigatorAdapter);
                                tabLayoutNew.setNavigator(commonNavigator);

                                myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), homeRoomTypeBeans);
                                // The limit counts pages kept on each side of the current one, so
                                // setting it to the tab count keeps every page's fragment alive.
                                vpHomeNew.setOffscreenPageLimit(homeRoomTypeBeans.size());
                                vpHomeNew.setAdapter(myFragmentPagerAdapter);
                                ViewPagerHelper.bind(tabLayoutNew, vpHomeNew);
                                myCommonNavigatorAdapter.setOnClickListener(new MyCommonNavigatorAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Stores the chosen tag id for other screens, with "888"
                                        // when the id is null. enterRoom applies the same "888"
                                        // fallback to an empty id.
                                        Hawk.put("room_tag", homeRoomTypeBeans.get(position).getId() == null ? "888" : homeRoomTypeBeans.get(position).getId());
                                        mPosition = position;
                                        vpHomeNew.setCurrentItem(position);
                                    }

                                });

                                CacheUtils.getCacheUtils().savePreferencesStr("HOME_TAG",
                                        new Gson().toJson(homeRoomTypeBeans));
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 云信登录
     */
    private void doLogin() {
        // 登录
        LoginInfo info = loginInfo();
        // Success and failure both call back into replayWith... replayYunxin, which retries only
        // while the counter allows and login has not succeeded. An exception is only logged and
        // does not call replayYunxin, so retries stop on that path.
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        yunxinLogin = true;
                        LogUtils.Loge("登录成功  " + param.toString());
                        replayYunxin();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.Loge("登录失败  " + code);
                        yunxinLogin = false;
                        replayYunxin();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.Loge("登录失败  " + exception.toString());
                    }
                };
        // The LoginInfo comes from loginInfo(), which gives null when nothing is stored under
        // "YUNXIN_LOGININFO".
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * Parses the stored JSON into a LoginInfo and records its account in lower case with DemoCache
     * before returning it. An empty stored string returns null without touching DemoCache.
     */
    private LoginInfo loginInfo() {
        String loginStr = ComPreUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!loginStr.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(loginStr, LoginInfo.class);
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }

    /**
     * Lets outside code record the IM login state, so that replayYunxin skips a new login when
     * this is true.
     */
    public void setYunXinLoginStatus(boolean loggedIn) {
        yunxinLogin = loggedIn;
    }


    /**
     * Reopens the room screen only while MyApplication reports a room exists; otherwise the call
     * has no effect.
     */
    public void clickNotification(String roomId) {
        if (myApplication.getRoomExist()) {
            openMini();
        }
    }

    private void setNowRoomId(String roomId) {
        miniRoomId = roomId;
    }

    /**
     * 打开迷你房间
     */
    public void openMini() {
        //移除所有图标
        closeMini();
        // Marks the room as no longer minimized before leaving; exitRoom clears the same flag.
        // Hawk "is_mac" is set to true before RoomNewActivity starts, as in enterRoom.
        myApplication.setRoomMini(false);
        //关闭大条悬浮
        NotificationUtils.getNotification().removeNotification();
        Hawk.put("is_mac", true);
        startActivity(new Intent(context, RoomNewActivity.class));
    }


    /**
     * 关闭迷你房间
     */
    public void closeMini() {
        // Removes whichever form of minimized room dynamicAddView chose under the same permission
        // check. With floating windows allowed, stopping WindowService takes the overlay down;
        // without them, the in-layout icon is taken out of linHome and the notification is
        // removed.
        boolean floatWindowOpAllowed = QMUIDeviceHelper.isFloatWindowOpAllowed(context);
        if (floatWindowOpAllowed) {
            Intent intent = new Intent(context, WindowService.class);
            context.stopService(intent);
        } else {
            //移除所有图标
            if (dynamicView != null) {
                linHome.removeView(dynamicView);
            }
            //关闭大条悬浮
            NotificationUtils.getNotification().removeNotification();
        }
    }

    /**
     * Constraints cloned from linHome by initDynamic. dynamicAddView adds the icon's constraints
     * to it and applies it back, so it must be set before that call.
     */
    ConstraintSet set;

    /**
     * 初始化悬浮图标的约束
     */
    private void initDynamic() {
        set = new ConstraintSet();
        set.clone(linHome);
    }

    //动态图标
    private DynamicImageView dynamicView;

    private int x, y;
    private int firstX;
    private int firstY;

    /**
     * 悬浮图标
     *
     * @param img
     * @param roomId
     */
    @SuppressLint("ClickableViewAccessibility")
    public void dynamicAddView(String img, String roomId, String name) {
        // Records roomId as the minimized room before choosing a display. With floating windows
        // allowed, the image and id go to WindowService. Otherwise a single DynamicImageView is
        // created on first use and reused afterwards. It gets id 1001 so the ConstraintSet can
        // address it, and wrap-content size (-2 is ConstraintSet.WRAP_CONTENT). closeMini is what
        // removes it from linHome again.
        setNowRoomId(roomId);
        boolean floatWindowOpAllowed = QMUIDeviceHelper.isFloatWindowOpAllowed(context);
        if (floatWindowOpAllowed) {
            Intent intent = new Intent(context, WindowService.class);
            intent.putExtra("img", img);
            intent.putExtra("id", roomId);
            context.startService(intent);
        } else {
            if (dynamicView == null) {
                dynamicView = new DynamicImageView(context);
                int IMAGE_ID = 1001;
                dynamicView.setId(IMAGE_ID);
                dynamicView.setRoomOnClickListener(roomOnClickListener);
                set.constrainWidth(dynamicView.getId(), -2);
                set.constrainHeight(dynamicView.getId(), -2);
            }
            // Adding at the current child count puts the icon last, so it draws above the other
            // children of linHome.
            linHome.addView(dynamicView, linHome.getChildCount());

            dynamicView.setRoomImg(img, name);
            // Pins the icon to the bottom-right corner of linHome, 10 dp from the bottom edge and
            // 20 dp from the right edge. Applying the set afterwards makes these constraints take
            // effect.
            set.connect(dynamicView.getId(), ConstraintSet.BOTTOM, linHome.getId(), ConstraintSet.BOTTOM, DpUtils.dip2px(10));
            set.connect(dynamicView.getId(), ConstraintSet.RIGHT, linHome.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(20));
            set.applyTo(linHome);

        }
    }

    /**
     * Clears the minimized flag and asks, through EventBus, for the open room to be left. Entering
     * a different room afterwards depends on the enter-new-room flag that getRoomDetailInfo sets
     * before calling this, which exitRoomSuccess then reads.
     */
    private void exitRoom() {
        Log.d("hidden666777", "exit");
        myApplication.setRoomMini(false);
        MessageEvent messageEvent = new MessageEvent("EXIT_ROOM_EVENT", "EXIT_ROOM_EVENT");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Enters the room stored by the last room request only when the enter-new-room flag is set,
     * clearing the flag first so it fires once. The minimized room is closed whether or not a room
     * is entered.
     */
    public void exitRoomSuccess() {
        if (myApplication.getEnterNewRoom()) {
            myApplication.setEnterNewRoom(false);
            enterRoom();
        }
        closeMini();
    }

    /**
     * Without a user in MyApplication it shows a toast, refetches the user and stops. Otherwise it
     * rewrites the current tab's cached room list to leave out the room being entered, then opens
     * RoomNewActivity with the room and user. The list is trimmed to 10 only when exactly 11
     * remain: 11 cached rooms that don't include the target keep 11 and lose the last; if the
     * target is among them, 10 remain untouched.
     */
    private void enterRoom() {
        Log.d("hidden666777", "enter");
        ProDismiss();
        miniRoomId = "";
        if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
            ToastUtils.ToastShow("加入房间失败,请重试");
            getUserInfo();
            return;
        }
        RoomBean roomBean = myApplication.getRoomBean();
        List<RoomBean> roomMoreNewBeans = new ArrayList<>();
        List<RoomBean> roomMoreBeans = null;
        // The bound check skips reading the cache when mPosition is outside the tab list, which is
        // the case while the list is still empty.
        if (mPosition < homeRoomTypeBeans.size()) {
            roomMoreBeans = LocalDataManager.getCache(homeRoomTypeBeans.get(mPosition).getId().equalsIgnoreCase("") ? "888" : homeRoomTypeBeans.get(mPosition).getId());
        }

        if (roomMoreBeans != null) {
            for (int i = 0; i < roomMoreBeans.size(); i++) {
                // Keeps every cached room whose id differs from the room being entered.
                if (roomMoreBeans.get(i).getId() != roomBean.getId()) {
                    roomMoreNewBeans.add(roomMoreBeans.get(i));
                }
            }
        }
        if (roomMoreNewBeans.size() == 11) {
            roomMoreNewBeans.remove(roomMoreNewBeans.size() - 1);
        }
        if (mPosition < homeRoomTypeBeans.size()) {
            // Writes the filtered list back under the same key it was read from, with "888"
            // standing for a tab whose id is empty.
            LocalDataManager.setCacheList(homeRoomTypeBeans.get(mPosition).getId().equalsIgnoreCase("") ? "888" : homeRoomTypeBeans.get(mPosition).getId(), roomMoreNewBeans);
        }
        if (EmptyUtils.isNotEmpty(context)) {
            Hawk.put("is_mac", true);
            startActivity(new Intent(context, RoomNewActivity.class).putExtra("roomBean", myApplication.getRoomBean()).putExtra("userBean", myApplication.getUserBean()));
        }
    }


    /**
     * Exposes the room last stored in MyApplication by a room request.
     */
    public RoomBean getRoomBean() {
        return myApplication.getRoomBean();
    }

    /**
     * 获取房间信息
     *
     * @param id
     */
    public void enterWebRoom(String id, String pwd) {
        // When a room already exists and the requested id, parsed as a number with -1 if it can't
        // be, equals that room's id, the room is re-entered with no request. Otherwise an open
        // room gets a close-mini event first. The lookup then includes the password only when one
        // is given.
        if (myApplication != null && myApplication.getRoomExist()) {
            //说明是同一个房间
            if (BaseUtils.Str2Num(id, -1) == myApplication.getRoomExistId()) {
                enterRoom();
                return;
            }
            MessageEvent messageEvent = new MessageEvent("ENTER_MINI_ROOM", "CLOSE_MINI");
            EventBus.getDefault().post(messageEvent);
        }
        if (EmptyUtils.isNotEmpty(pwd)) {
            getRoomDetailInfo(id, pwd);
        } else {
            getRoomDetailInfo(id);
        }
    }

    /**
     * ComConfig.enterRoomImg works as a guard: it is set here and cleared by the handler after 500
     * ms, so a second call within that time returns at once. The IM login counter is reset and a
     * login attempt starts alongside the detail request. A body stores the room, then enters it,
     * or, when a minimized room exists under a different id, sets the enter-new-room flag and
     * exits first. An error body with error code 40001 opens the password prompt; other errors
     * show a failure toast.
     */
    private void getRoomDetailInfo(String id) {
        if (ComConfig.enterRoomImg) {
            return;
        }
        ComConfig.enterRoomImg = true;
        // The message's what value of 1 is not read; the handler clears the guard for any message.
        handler.sendEmptyMessageDelayed(1, 500);
        ShowProDialog(3, "正在进入房间");
        replay_count = 0;
        replayYunxin();
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + id).subscribeOn(Schedulers.io())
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
                                JsonObject roomBeanObject = body.get("data").getAsJsonObject();
                                myApplication.setRoomBean(new Gson().fromJson(roomBeanObject, RoomBean.class));
                                if (myApplication.getRoomExist()) {
                                    MessageEvent messageEvent = new MessageEvent("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);
                                    // The requested id is compared as a string with miniRoomId, so
                                    // re-entering the minimized room skips the exit round trip.
                                    if (!String.valueOf(id).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        enterRoom();
                                    }
                                } else {
                                    enterRoom();
                                }

                            } else if (responseBody != null) {
                                ProDismiss();
                                String errorStr = responseBody.string();
                                try {
                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(errorStr);
                                    ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(error) && error.getCode() == 40001) {
                                        showEnterPwd(id);
                                    } else {
                                        ToastUtils.ToastShow("进入房间失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.ToastShow("进入房间失败");
                                }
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
                        ProDismiss();
                    }


                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });

    }

    /**
     * The container is sized to 80% of display width and 50% of display height. An empty entry
     * shows a toast and leaves the dialog open. Otherwise the room is requested again with the
     * typed password and the dialog closes.
     */
    private void showEnterPwd(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View tipView = View.inflate(context, R.layout.show_pwd_item, null);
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

        pwdCancel.setOnClickListener(view -> {

            dialog.dismiss();

        });

        dialog.show();
    }

    /**
     * Unlike the one-argument version, this has no enterRoomImg guard, and a successful body saves
     * the password for the room id. The HTTP status is checked for 40001 before the body, and that
     * case reopens the prompt. onComplete does not dismiss the progress dialog: the direct-entry
     * paths and errors dismiss it, and the exit-first path leaves it for enterRoom.
     */
    private void getRoomDetailInfo(String id, String pwd) {
        ShowProDialog(3, "正在进入房间");
        replay_count = 0;
        replayYunxin();
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, pwd).subscribeOn(Schedulers.io())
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
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(id);
                                return;
                            }
                            if (body != null) {
                                JsonObject roomBeanObject = body.get("data").getAsJsonObject();
                                myApplication.setRoomBean(new Gson().fromJson(roomBeanObject, RoomBean.class));
                                ComPreUtils.getInstance().savePreferenceRoomPwd(String.valueOf(id), pwd);
                                if (myApplication.getRoomExist()) {
                                    MessageEvent messageEvent = new MessageEvent("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);
                                    if (!String.valueOf(id).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        ProDismiss();
                                        enterRoom();
                                    }
                                } else {
                                    ProDismiss();
                                    enterRoom();
                                }

                            } else if (responseBody != null) {
                                ProDismiss();
                                String errorStr = responseBody.string();
                                try {
                                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(errorStr);
                                    ErrorBean error = jsonObject.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(error) && error.getCode() == 40001) {
                                        showEnterPwd(id);
                                        // The saved password for this room is cleared to an empty
                                        // string, so the rejected one is not stored.
                                        ComPreUtils.getInstance().savePreferenceRoomPwd(String.valueOf(id), "");
                                    } else {
                                        ToastUtils.ToastShow("进入房间失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.ToastShow("进入房间失败");
                                }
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
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both ranking ids post the same lucky-ranking event. "My house" requests the room id stored
     * under "ROOM_ID" through the guarded no-password path, so taps within 500 ms of an earlier
     * request are dropped.
     */
    @OnClick({R.id.home_rank, R.id.homeSearchNew, R.id.homeMyHouseNew, R.id.homeRank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.homeSearchNew:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.homeMyHouseNew:
                getRoomDetailInfo("" + ComPreUtils.getInstance().getPreferenceInt("ROOM_ID"));
                break;
            case R.id.home_rank:
            case R.id.homeRank:
                MessageEvent messageEvent = new MessageEvent("ENTER_LUCKY_RANKING", "LUCKY");
                EventBus.getDefault().post(messageEvent);
                break;
        }
    }

    // Releases the enter-room guard shortly after a room request starts
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Clears the enter-room guard for any message. Returning false lets the Handler's own
            // handleMessage run as well.
            ComConfig.enterRoomImg = false;
            return false;
        }
    });



    /**
     * Forwards ranking data to the pager adapter. That adapter is only created once getHomeInfo's
     * callback has built the tabs, so callers must wait until the tags have loaded.
     */
    public void setRanking(HomeInfoBean homeInfoBean){
      myFragmentPagerAdapter.setRankIng(homeInfoBean);
    }


}
