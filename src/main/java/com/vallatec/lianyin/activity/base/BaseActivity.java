/*
 * Base screen for the app's activities. onCreate sets up a portrait window with no title bar and
 * applies the subclass layout. It then calls initBind, registers one receiver for exit and
 * global-notice broadcasts, and builds GlobalGiftUtils over getLayout's layout when there is one.
 * Notices are parsed, routed by type and queued to GlobalGiftUtils.setAnim, or shown in a centered
 * popup, but only while isFront is set between onResume and onPause. The EnterInterface helpers
 * open screens with a slide and may set room_activity, which makes finish reopen RoomNewActivity.
 * Room entry runs through enterNewRoomCommon, getRoomDetailInfo, showEnterPwd and enterPwd, which
 * share roomBean and end in EventBus messages.
 */
package com.vallatec.lianyin.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.top.PrivilegePopupWindow;
import com.vallatec.lianyin.bean.CallBean;
import com.vallatec.lianyin.bean.CustomGiftAllBean;
import com.vallatec.lianyin.bean.CustomGiftBean;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.ErrorBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.StatusBarUtil;
import com.vallatec.lianyin.utils.show.GlobalGiftUtils;
import com.vallatec.lianyin.view.GlobalGiftView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@SuppressLint("Registered")
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created on the first ShowProDialog call and reused afterwards, so ProDismiss closes
     * whichever prompt is showing; null until then.
     */
    private PromptDialog mPromptDialog;
    private Activity activity;
    private MyApplication myApplication;
    /**
     * Actions of the three broadcasts that initView registers and exitBroadCastReceiver handles.
     */
    protected final String ACTION_EXIT = "com.qqyy.app.live.exit";
    protected final String SHOW_GLOBAL = "com.qqyy.app.live.SHOW_GLOBAL";
    protected final String SHOW_ALL_GLOBAL ="com.qqyy.app.live.SHOW_ALL_GLOBAL";
    private PrivilegePopupWindow privilegePopupWindow;
    /**
     * Read from the room_activity extra in onCreate; when true, finish starts RoomNewActivity
     * after closing this screen.
     */
    private boolean room_activity;
    private UserBean userBean;
    /**
     * Shared by the room-entry methods; null until enterNewRoomCommon receives a non-empty room,
     * and enterPwd posts nothing while it is null.
     */
    private RoomBean roomBean;
    /**
     * Stays null when getLayout returns null, and then showNoticeGlobal returns before any
     * parsing.
     */
    private GlobalGiftUtils globalGiftUtils;

    /**
     * True only between onResume and onPause, so global banners and the privilege popup are
     * dropped instead of shown while this screen is not in front.
     */
    protected boolean isFront = false;
    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }


    /**
     * Builds the popup once and reuses it; its share listener closes it and restores full window
     * alpha. Each call first dismisses any showing instance, dims the window to 0.5, then shows
     * the new content centered over getLayout, so a second notice replaces the first instead of
     * stacking.
     */
    private void showPrivilegeLayout(String content) {
        BaseActivity activity=this;
        if (isFront) {
            if (privilegePopupWindow == null) {
                privilegePopupWindow = new PrivilegePopupWindow.Builder(BaseActivity.this)

                        .setShareListener(() -> {
                            privilegePopupWindow.dismiss();
                            activity.setBackgroundAlpha(1);
                        })
                        .build();

            }
            privilegePopupWindow.dismiss();
            activity.setBackgroundAlpha(0.5f);
            privilegePopupWindow.showAtLocation(getLayout(), Gravity.CENTER,0,0,content);
        }
    }
    //设置页面透明度
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Stores the clicked id in Hawk under entry_more_room_id before posting HENG_FU, so the id is
     * already in storage when the EventBus event is delivered.
     */
    private GlobalGiftView.OnclickInterface onclickInterface = user_id -> {
        //进入房间
        Hawk.put("entry_more_room_id", user_id);
        MessageEvent messageEvent = new MessageEvent<>("HENG_FU", 1);
        EventBus.getDefault().post(messageEvent);
    };

    /**
     * type selects both the handler and the key whose string holds the payload; for example, type
     * "lucky" reads objectJson's "lucky" string and parses it as a CustomLuckyBean. A type outside
     * the five cases shows nothing. The null check comes first because every handler ends in
     * globalGiftUtils.setAnim.
     */
    protected void showNoticeGlobal(JSONObject objectJson, String type) {
        if(globalGiftUtils==null)return;
        if (isFront) {

            switch (type) {
                case "gift":
                    showGlobalGift(objectJson.getString("gift"));
                    break;
                case "lucky":
                    showGlobalLucky(objectJson.getString("lucky"));
                    break;
                case "box":
                    showGlobalBox(objectJson.getString("box"));
                    break;
                case "super_box":
                    showGlobalSuperBox(objectJson.getString("super_box"));
                    break;
                case "buy_call":
                    showCall(objectJson.getString("buy_call"));
                    break;

            }
        }
    }

    /**
     * A buy_call payload becomes a CallBean tagged "buy_call" and is queued on its own.
     */
    private void showCall(String buy_call) {
        CallBean callBean = JSONObject.parseObject(buy_call, CallBean.class);
        callBean.setType("buy_call");
        showGlobalCall(callBean);

    }

    /**
     * Each notice gets a fresh queue holding one item, rather than being added to a shared queue.
     */
    private void showGlobalCall(CallBean callBean) {
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        customGiftBeans.add(callBean);
        globalGiftUtils.setAnim(customGiftBeans);
    }


    /**
     * box, super_box and lucky payloads all parse to CustomLuckyBean; only the type set here tells
     * them apart once queued.
     */
    private void showGlobalBox(String gift) {
        CustomLuckyBean customGiftAllBean = JSONObject.parseObject(gift, CustomLuckyBean.class);
        customGiftAllBean.setType("box");
        showGlobalLuckyGift(customGiftAllBean);

    }
    private void showGlobalSuperBox(String gift) {
        CustomLuckyBean customGiftAllBean = JSONObject.parseObject(gift, CustomLuckyBean.class);
        customGiftAllBean.setType("super_box");
        showGlobalLuckyGift(customGiftAllBean);

    }

    private void showGlobalLucky(String gift) {
        CustomLuckyBean customGiftAllBean = JSONObject.parseObject(gift, CustomLuckyBean.class);
        customGiftAllBean.setType("lucky");
        showGlobalLuckyGift(customGiftAllBean);

    }

    /**
     * Same single-item queue as showGlobalCall, used for all three lucky-style types.
     */
    private void showGlobalLuckyGift(CustomLuckyBean customLuckyBean) {
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        customGiftBeans.add(customLuckyBean);
        globalGiftUtils.setAnim(customGiftBeans);
    }

    /**
     * The type is set on the whole notice, but the overload below copies only sender, recipients,
     * gift, number and room into the queued items.
     */
    private void showGlobalGift(String gift) {
        CustomGiftAllBean customGiftAllBean = JSONObject.parseObject(gift, CustomGiftAllBean.class);
        customGiftAllBean.setType("gift");
        showGlobalGift(customGiftAllBean);

    }

    /**
     * One banner item is queued per recipient. For example, three entries in to_user give three
     * items that share the sender, gift and number. The room name is empty and the room id 0 when no
     * room came with the notice.
     */
    private void showGlobalGift(CustomGiftAllBean customGiftAllBean) {
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        UserBean fromUser = customGiftAllBean.getFrom_user();
        GiftBean giftBean = customGiftAllBean.getGift();
        List<UserBean> userBeans = customGiftAllBean.getTo_user();
        // An empty to_user list produces an empty queue, which is still handed to setAnim.
        for (UserBean userBean : userBeans) {
            // Every item gets the sender's avatar, not the recipient's.
            CustomGiftBean customGiftBean = new CustomGiftBean(fromUser, userBean, giftBean, customGiftAllBean.getNumber(),
                    customGiftAllBean.getRoom() == null ? "" : customGiftAllBean.getRoom().getName(), fromUser.getAvatar(), customGiftAllBean.getRoom() == null ? 0 : customGiftAllBean.getRoom().getId());
            customGiftBeans.add(customGiftBean);
        }
        globalGiftUtils.setAnim(customGiftBeans);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        super.onCreate(savedInstanceState);
        //无标题
        //保持竖屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(getLayoutId());
        activity = this;
        myApplication = (MyApplication) activity.getApplication();
        // initBind runs before initView, so any view binding a subclass does is finished when
        // initView calls getLayout.
        initBind();
        initView();
        // Read last, so the flag only matters later, when finish runs.
        room_activity = getIntent().getBooleanExtra("room_activity", false);
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so each activity instance holds
     * one registration for its lifetime. The status bar is then set to white with dark icons.
     */
    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT);
        intentFilter.addAction(SHOW_GLOBAL);
        intentFilter.addAction(SHOW_ALL_GLOBAL);
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(exitBroadCastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        StatusBar();
        // true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons that stay visible on
        // the white bar set by StatusBar().
        changeStatusBarTextColor(true);
        ConstraintLayout layout=getLayout();
        if(layout!=null){
            globalGiftUtils=new GlobalGiftUtils(layout,this);
            globalGiftUtils.setOnclickInterface(onclickInterface);
        }
    }

    public abstract int getLayoutId();

    public abstract void initBind();

    /**
     * Starts the target with no forward slide and closes this screen; finish still plays the
     * backward slide and, when room_activity is set, reopens the room.
     */
    protected void EnterInterfaceAndFinish(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    /**
     * The started screen reads this room_activity extra in its onCreate, so closing it later
     * returns to RoomNewActivity.
     */
    protected void EnterInterface(Intent intent, boolean back_to_room) {
        intent.putExtra("room_activity", back_to_room);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Intent intent, boolean back_to_room, int requestCode) {
        intent.putExtra("room_activity", back_to_room);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The requestCode variants use startActivityForResult, so the started screen's result comes
     * back to this activity.
     */
    protected void EnterInterface(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> activity, int requestCode) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> activity, boolean back_to_room) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("room_activity", back_to_room);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 设置全屏
     */
    protected void StatusBar(int color) {
        StatusBarUtil.setTranslucentStatus(this, color);
    }

    /**
     * 设置状态栏颜色
     */
    protected void StatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    /**
     * Both branches keep SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN so content is laid out under the status
     * bar; false swaps the light-status-bar flag for LAYOUT_STABLE, which gives light icons.
     */
    protected void changeStatusBarTextColor(boolean isBlack) {
        View decor = getWindow().getDecorView();
        if (isBlack) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (room_activity) {
            Hawk.put("is_mac", true);
            Intent intent = new Intent(this, RoomNewActivity.class);
            startActivity(intent);
            LogUtils.Loge("回到房间!");
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * logo 1 shows success, 2 error and 3 loading; any other value shows nothing, though the
     * dialog is still created on first use.
     */
    public void ShowProDialog(int logo, String content) {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }
        switch (logo) {
            case 1:
                //成功
                mPromptDialog.showSuccess(content);
                break;
            case 2:
                //失败
                mPromptDialog.showError(content);
                break;
            case 3:
                //加载中
                mPromptDialog.showLoading(content);
                break;
        }
    }

    /**
     * Does nothing until ShowProDialog has created the dialog.
     */
    public void ProDismiss() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }
    }

    private void getAccessForRefresh() {
        Map<String, String> map = new HashMap<>();
        String preferenceStr = ComPreUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
        map.put("refresh_token", preferenceStr);
        APIRequest.getRequestInterface().postRefreshToken(map).subscribeOn(Schedulers.io())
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
                                JsonObject jsonObject = body.getAsJsonObject("data");
                                ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", jsonObject.get("access_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", jsonObject.get("refresh_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesInt("EXPIRES_IN", jsonObject.get("expires_in").getAsInt());
                                ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    ComPreUtils.getInstance().clear();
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
     * Paired with the registerReceiver call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitBroadCastReceiver);
    }

    public abstract ConstraintLayout getLayout();
    //监听退出及全局通知的广播
    private final BroadcastReceiver exitBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_EXIT)) {
                ((Activity) context).finish();
            }
            if(action.equals(SHOW_GLOBAL)){
                String message = intent.getStringExtra("message");
                String type=intent.getStringExtra("type");
                // Only a message that parses as a JSON object reaches showNoticeGlobal; any other
                // string is ignored.
                if (JSONObject.isValidObject(message)) {
                    JSONObject objectJson = JSONObject.parseObject(message);
                    showNoticeGlobal(objectJson,type);

                }
            }
            if(action.equals(SHOW_ALL_GLOBAL)){
                String message = intent.getStringExtra("message");
                showPrivilegeLayout(message);
            }
        }
    };

    /**
     * Enters directly through ENTER_NEW_ROOM with the room id when the room has no password or its
     * owner matches the stored USER_ID as a string; for example, owner 42 and USER_ID "42" match
     * because 42 + "" is "42". Otherwise a password saved for that room id is tried through
     * getRoomDetailInfo, and the dialog asks for one only when none is saved.
     */
    public void enterNewRoomCommon(RoomBean roomBean) {
        if (EmptyUtils.isEmpty(roomBean)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        // Kept in the field because enterPwd takes the room id from it once a password is accepted.
        this.roomBean = roomBean;
        if (EmptyUtils.isEmpty(roomBean.getPassword()) || ComPreUtils.getInstance().getPreferenceStr("USER_ID").equals(roomBean.getOwner() + "")) {
            MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_ROOM", roomBean.getId());
            EventBus.getDefault().post(messageEvent);
        } else {
            String preferenceRoomPwd = ComPreUtils.getInstance().getPreferenceRoomPwd(String.valueOf(roomBean.getId()));
            if (EmptyUtils.isNotEmpty(preferenceRoomPwd))
                getRoomDetailInfo(String.valueOf(roomBean.getId()), preferenceRoomPwd);
            else showEnterPwd(String.valueOf(roomBean.getId()));

        }
    }

    /**
     * 通过id获取userBean
     *
     * @param user_id userId
     */
    private void getUserInfo(String user_id) {
        APIRequest.getRequestInterface().getUserInfoRoom("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), user_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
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
                                JsonObject data = body.getAsJsonObject("data");
                                userBean = new Gson().fromJson(data, UserBean.class);
                                JsonElement online_room = data.get("online_room");
                                RoomBean currentRoomBean = new Gson().fromJson(online_room, RoomBean.class);
                                roomBean = currentRoomBean;
                                enterNewRoomCommon(roomBean);
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
     * 获取房间详情
     *
     * @param id 房间id
     * @param pwd 房间密码
     */
    private void getRoomDetailInfo(String id, String pwd) {
        // Shows a loading prompt that onComplete or onError dismisses. An HTTP code of 40001, or
        // an error body whose "error" object has code 40001, reopens the password dialog. Any
        // non-null body counts as acceptance and calls enterPwd with the password that was tried.
        ShowProDialog(3, "正在进入房间");
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, pwd)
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
                            // The code is checked before the body, so a 40001 response always
                            // leads back to the password dialog.
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(id);
                            } else {
                                if (body != null) {
                                    enterPwd(pwd);
                                } else {
                                    if (errorBody != null) {
                                        String s = errorBody.string();
                                        // The inner catch stops an error body that does not parse
                                        // from reaching the outer IOException handler.
                                        try {
                                            JSONObject jsonObject = JSONObject.parseObject(s);
                                            ErrorBean errorBean = jsonObject.getObject("error", ErrorBean.class);
                                            if (EmptyUtils.isNotEmpty(errorBean)) {
                                                if (errorBean.getCode() == 40001) showEnterPwd(id);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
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
     * 进入密码
     */
    private void enterPwd(String pwd) {
        // Posts ENTER_NEW_PWD_ROOM with the room id from roomBean and the accepted password.
        if (roomBean != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("room_id", roomBean.getId());
            jsonObject.put("pwd", pwd);
            MessageEvent messageEvent = new MessageEvent<>("ENTER_NEW_PWD_ROOM", jsonObject);
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * 进入房间的时候弹框输入密码
     */
    private void showEnterPwd(String room_id) {
        //显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.create();
        View tipView = View.inflate(activity, R.layout.show_pwd_item, null);
        alertDialog.setView(tipView, 0, 0, 0, 0);
        ConstraintLayout conss = tipView.findViewById(R.id.conss);
        // The panel takes 80% of the display width and 50% of the height; for example, a 1080 x
        // 2340 display gives 864 x 1170.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        EditText pwdEt = tipView.findViewById(R.id.pwdEt);
        TextView pwdEnter = tipView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = tipView.findViewById(R.id.pwdCancel);
        TextView pwdTop = tipView.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        pwdEt.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(v -> {
            String content = pwdEt.getText().toString();
            if (EmptyUtils.isEmpty(content)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }
            getRoomDetailInfo(room_id, content);
            alertDialog.dismiss();
        });
        pwdCancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }
}
