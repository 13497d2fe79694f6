/*
 * Handles phone-and-password sign-in. Two text watchers track whether the phone has exactly 11
 * characters and the password at least 8, and only then enable the login button. Login posts the
 * credentials and stores the returned tokens and ids in preferences. doLogin then signs in to the
 * NIM service with the stored ids and routes to the main screen, or, when fill_in is true, to the
 * profile, tag or authentication screens, possibly after a permission request handled in
 * onRequestPermissionsResult. An agreement flag kept in Hawk gates every login attempt, and test
 * channels also get a server-environment switch that saves the choice and restarts the process.
 */
package com.vallatec.lianyin.activity.login;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.LoginPopupWindow;
import com.vallatec.lianyin.activity.home.room.room.top.alertPopupWindow;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.bean.SociatyNoticeBean;
import com.vallatec.lianyin.common.UMENG_COMMON;
import com.vallatec.lianyin.uikit.DemoCache;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Background flipper; onCreate fills it with two pages and controls its timing through the
     * in-animation listener.
     */
    @BindView(R.id.vf)
    ViewFlipper vf;
    @BindView(R.id.loginPhone)
    EditText loginPhone;
    @BindView(R.id.loginPwd)
    EditText loginPwd;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    @BindView(R.id.forgetPwd)
    TextView forgetPwd;
    @BindView(R.id.pwdLoginBtn)
    TextView pwdLoginBtn;
    @BindView(R.id.registerNow)
    TextView registerNow;
    @BindView(R.id.bottomLeft)
    TextView bottomLeft;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    //是否显示密码
    private boolean show = false;
    @BindView(R.id.agreeAgreement)
    ImageView agreeAgreement;

    /**
     * Set by the phone watcher only when the text is exactly PHONE_NUM characters long; together
     * with pwd_length it decides whether updateLoginBtnStatus enables the button.
     */
    private boolean phone_length = false;
    /**
     * True once the password has at least PWD_MIN_NUM characters, e.g. 8 characters gives true and
     * 7 gives false.
     */
    private boolean pwd_length = false;
    private Context context;
    /**
     * Created lazily by showPrivate and reused on later calls, so its listener is attached only
     * once.
     */
    LoginPopupWindow roomSettingPopupWindow;
    private alertPopupWindow DialogPopupWindow;
    /**
     * Request code matched by the PermissionGen annotations on openSuccess and openFail; the
     * camera flow in doLogin uses CAMERA_OK instead.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 1002;
    //手机号长度
    private static final int PHONE_NUM = 11;
    //密码最小长度
    private static final int PWD_MIN_NUM = 8;
    /**
     * Flip timing marker: it starts at 1000 and is replaced by 100000 the first time an
     * in-animation starts, so the interval change in onAnimationStart runs once.
     */
    int time = 1000;
    @BindView(R.id.releaseEnv)
    RadioButton releaseEnv;
    @BindView(R.id.testEnv)
    RadioButton testEnv;
    @BindView(R.id.saveEnv)
    TextView saveEnv;
    @BindView(R.id.proEnv)
    RadioButton proEnv;
    @BindView(R.id.userChangeEnv)
    TextView userChangeEnv;
    @BindView(R.id.envGroup)
    RadioGroup envGroup;
    @BindView(R.id.tppAgreement)
    TextView tppAgreement;
    /**
     * Whether the user agreed to the terms; Login refuses to proceed while it is false. It mirrors
     * the Hawk key agree_selected, which onCreate, agreeShow and the popup's confirm keep in step.
     */
    private boolean agreeAgreementBool = false;
    /**
     * Nothing in this class adds to this list; Login writes it, as held, under the Hawk key
     * sociaty_notices.
     */
    List<SociatyNoticeBean> sociatyNoticeBeanList = new ArrayList<>();
    ScrollView nongJiYuanScrollView;

    /**
     * Restores the last phone number, builds the flipper, wires the two watchers that drive the
     * login button, shows the environment controls and then restores the agreement or asks for it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);

        // USER_PHONE is written by Login after a successful sign-in, so the field is refilled with
        // the last number used. The watcher is only added further down, so setText does not reach
        // it and phone_length is set by hand.
        String tel = ComPreUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (!EmptyUtils.isEmpty(tel)) {
            loginPhone.setText(tel);
            loginPhone.setSelection(tel.length());
            phone_length = true;
        }
        // 添加图片
        for (int i = 0; i < 2; i++) {
            // Each of the two pages loads the same login_bg image into its picture view.
            ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout
                    .item_viewflipper_login, null);
            ImageView imageView = view.findViewById(R.id.picture);
            Glide.with(this).load(R.mipmap.login_bg).into(imageView);
            vf.addView(view);
        }
        // 设置切换的进入和退出动画，开启动画
        vf.setInAnimation(context, R.anim.anim_come_in);
        // Both animations must be set before getInAnimation() is used below, since the listener is
        // attached to the animation object returned there.
        vf.setOutAnimation(context, R.anim.anim_get_out);
        // 设置切换间隔
        vf.setFlipInterval(100);

        // With the 100 ms interval the first flip starts almost at once; the listener below then
        // stretches the interval.
        vf.startFlipping();
        //首次切换时调整切换间隔
        vf.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // On the first flip time is still 1000, so the interval becomes 100000 ms and time
                // is updated, which keeps this branch from running again.
                if (time == 1000) {
                    vf.setFlipInterval(100000);
                    time = 100000;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vf.getCurrentView();
                if (time == 1000) {
                    vf.setFlipInterval(10000);
                    vf.startFlipping();
                    time = 10000;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon and its showPwdWord label share visibility and appear only while
                // the password is non-empty; INVISIBLE keeps their layout space.
                if (s.toString().length() > 0) {
                    showPwd.setVisibility(View.VISIBLE);
                } else {
                    showPwd.setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.showPwdWord).setVisibility(showPwd.getVisibility());
                // Every edit recomputes pwd_length and refreshes the button, so deleting back
                // below 8 characters disables login again.
                if (s.toString().length() < PWD_MIN_NUM) {
                    pwd_length = false;
                } else {
                    pwd_length = true;
                }
                updateLoginBtnStatus();
            }
        });
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters are required; 10 or 12 both disable the button, and no
                // digit check is done here.
                if (s.toString().length() == PHONE_NUM) {
                    phone_length = true;
                } else {
                    phone_length = false;

                }
                updateLoginBtnStatus();
            }
        });
        // The save button only opens the restart confirmation in showChangeEnv; nothing changes
        // until it is confirmed.
        saveEnv.setOnClickListener(view -> showChangeEnv());
        // setData checks the radio button for the current environment, which showChangeEnv later
        // reads as the default choice.
        setData();
        // Applies the initial state, e.g. a restored phone with an empty password leaves the
        // button disabled.
        this.updateLoginBtnStatus();
        // A stored agreement restores the checked icon; otherwise the privacy popup is shown. post
        // defers it until conss is attached and laid out, because showAtLocation needs a view that
        // belongs to a window.
        boolean agree_selected = Hawk.get("agree_selected", false);
        if (agree_selected) {
            agreeAgreementBool = true;
            agreeAgreement.setImageResource(R.drawable.item_eft_checked);
        } else {
            agreeAgreementBool = false;
            agreeAgreement.setImageResource(R.drawable.item_eft_unchecked);
            conss.post(this::showPrivate);
        }
        if (!"uat".equalsIgnoreCase("prod")){
            agreeAgreement.setVisibility(View.GONE);
        }else{
            agreeAgreement.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public ConstraintLayout getLayout() {
        return null;
    }

    /**
     * Maps UMENG_COMMON.getEnvironment() to a label and a checked radio button: kDev is labelled
     * pre-release and checks releaseEnv, kTest checks testEnv, and any other value counts as
     * production.
     */
    private void setData() {
        switch (UMENG_COMMON.getEnvironment()) {
            case kDev:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:预发布环境)");
                releaseEnv.setChecked(true);
                break;
            case kTest:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:测试环境)");
                testEnv.setChecked(true);
                break;
            default:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:正式环境)");
                proEnv.setChecked(true);
                break;
        }
        // The environment controls are visible only when the channel string contains app_test;
        // INVISIBLE still reserves their space.
        if (UMENG_COMMON.UMENG_CHANNEL.contains("app_test")) {
            userChangeEnv.setVisibility(View.VISIBLE);
            envGroup.setVisibility(View.VISIBLE);
            saveEnv.setVisibility(View.VISIBLE);
        } else {
            userChangeEnv.setVisibility(View.INVISIBLE);
            envGroup.setVisibility(View.INVISIBLE);
            saveEnv.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 设置登录按钮状态
     */
    private void updateLoginBtnStatus() {
        // Both flags must hold; enabled state and background switch together so the button looks
        // disabled whenever it cannot be tapped.
        if (phone_length && pwd_length) {
            pwdLoginBtn.setEnabled(true);
            pwdLoginBtn.setBackgroundResource(R.drawable.corner_50_common_green);
        } else {
            pwdLoginBtn.setEnabled(false);
            pwdLoginBtn.setBackgroundResource(R.drawable.border_login_phone_btn);

        }
    }

    /**
     * Called by PermissionGen for results with BASIC_PERMISSION_REQUEST_CODE that
     * onRequestPermissionsResult forwards; it does nothing.
     */
    @PermissionFail(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openFail() {
    }

    /**
     * Opens the system app-details page for this package, where permissions can be granted by
     * hand.
     */
    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);

        intent.setData(uri);

        startActivity(intent);
    }

    @PermissionSuccess(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void openSuccess() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarded first so PermissionGen can dispatch its annotated callbacks. CAMERA_OK is
        // handled here, and every requested permission must be granted before authentication
        // opens.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // An empty grantResults array, as the platform delivers for a cancelled request, opens
        // nothing.
        if (requestCode == CAMERA_OK && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            startActivity(new Intent(this, UserAuthencationActivity.class));
        }
    }

    /**
     * 显示私密弹出框
     */
    private void showPrivate() {
        // The popup is built once; the background is dimmed to 0.5 only at build time, and each
        // popup button restores it to 1.
        if (roomSettingPopupWindow == null) {
            String alertStr = getResources().getString(R.string.exit_login_str);
            setBackgroundAlpha(0.5f);
            roomSettingPopupWindow = new LoginPopupWindow.Builder(context,
                    alertStr, 1).
                    setPopupListener(new LoginPopupWindow.Builder.PopupListener() {
                        @Override
                        public void cancel() {
                            // Declining records login_private, sends the exit broadcast and
                            // finishes this screen, so login cannot go on without agreement.
                            Hawk.put("login_private", true);
                            setBackgroundAlpha(1f);
                            roomSettingPopupWindow.dismiss();
                            sendBroadcast(new Intent("com.qqyy.app.live.exit"));
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void cirform() {
                            // Accepting stores the agreement in Hawk and sets agreeAgreementBool
                            // so that Login can proceed.
                            Hawk.put("agree_selected", true);
                            Hawk.put("login_private", false);
                            agreeAgreementBool = true;
                            setBackgroundAlpha(1f);
                            roomSettingPopupWindow.dismiss();
                        }
                    }).build();
        }
        // Centered over conss; a later call shows the same instance again.
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }

    @OnClick({R.id.qqLoginIv, R.id.wxLoginIv, R.id.agreeAgreement, R.id.tppAgreement, R.id.tppPrivacy, R.id.registerNow, R.id.forgetPwd, R.id.pwdLoginBtn, R.id.showPwd})
    public void onViewClicked(View view) {
        // Register and forgot-password both start with request code 1001; onActivityResult reacts
        // to a result code of 1001 from either.
        switch (view.getId()) {
            case R.id.agreeAgreement:
                agreeShow();
                break;
            case R.id.tppAgreement:
                // Both agreement pages live under HttpConfig.getWebUrl() and open in WebActivity,
                // with the page title passed in topStr.
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("topStr", "用户协议")
                        .putExtra("url", HttpConfig.getWebUrl() + "pages/protocol/"));
                break;
            case R.id.tppPrivacy:
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("topStr", "隐私协议")
                        .putExtra("url", HttpConfig.getWebUrl() + "pages/private-protocol/"));
                break;
            case R.id.registerNow:
                startActivityForResult(new Intent(this, RegisterActivity.class), 1001);
                break;
            case R.id.forgetPwd:
                startActivityForResult(new Intent(this, ForgetPwdActivity.class), 1001);
                break;
            case R.id.pwdLoginBtn:
                Login();
                break;
            case R.id.showPwd:
                // The flag is flipped first because pwdStatus reads it to pick the transformation.
                show = !show;
                pwdStatus();
                break;
            // The QQ and WeChat icons only show a toast; no third-party login runs.
            case R.id.qqLoginIv:
                ToastUtils.ToastShow("QQ登录");
                break;
            case R.id.wxLoginIv:
                ToastUtils.ToastShow("微信登录");
                break;
        }
    }

    /**
     * Flips agreement and saves the new value under agree_selected at once, so the choice survives
     * a restart; the icon is set for the new state before the field itself is flipped.
     */
    private void agreeShow() {
        if (agreeAgreementBool) {
            Hawk.put("agree_selected", false);
            agreeAgreement.setImageResource(R.drawable.item_eft_unchecked);
        } else {
            Hawk.put("agree_selected", true);
            agreeAgreement.setImageResource(R.drawable.item_eft_checked);
        }
        agreeAgreementBool = !agreeAgreementBool;
    }

    /**
     * 是否要显示密码
     */
    private void pwdStatus() {
        // show has already been toggled by onViewClicked, so true means the plain text should now
        // be visible.
        if (show) {
            //显示密码
            loginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.show_pwd);
        } else {
            //隐藏密码
            loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.hidden_pwd);
        }
        //光标移至密码末尾
        loginPwd.setSelection(loginPwd.getText().toString().trim().length());
    }

    /**
     * A result code of 1001 is read as carrying phone and password extras. Both fields are filled,
     * the length flags are set directly and Login runs at once, where the agreement and length
     * checks still apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            String password = data.getStringExtra("password");
            String phone = data.getStringExtra("phone");
            loginPhone.setText(phone);
            loginPwd.setText(password);
            phone_length = true;
            pwd_length = true;
            updateLoginBtnStatus();
            Login();

        }
    }

    /**
     * 登录
     */
    private void Login() {
        // Agreement is checked before the lengths, so without it the user sees the agreement toast
        // even with valid input.
        if (!agreeAgreementBool) {
            ToastUtils.ToastShow("请先勾选同意用户协议");
            return;
        }
        String phone = loginPhone.getText().toString();
        String pwd = loginPwd.getText().toString();
        // Rejects a phone under 11 or a password under 8 characters; this repeats the watcher
        // rules because onActivityResult calls Login directly.
        if (phone.length() < PHONE_NUM || pwd.length() < PWD_MIN_NUM) {
            ToastUtils.ToastShow("请输入正确的手机号码和密码");
            return;
        }
        // The progress dialog is dismissed in both onNext and onError, so it closes on every
        // outcome.
        ShowProDialog(3, getString(R.string.login_waiting));
        Map<String, String> parmaMap = new HashMap<>();
        // The request describes a typed identity: identity_type phone, the number as identifier
        // and the password as credential.
        parmaMap.put("identity_type", "phone");
        parmaMap.put("identifier", phone);
        parmaMap.put("credential", pwd);
        // The call runs on the IO scheduler and results arrive on the main thread, so onNext can
        // touch views and show toasts.
        APIRequest.getRequestInterface().postLogin(parmaMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        ProDismiss();
                        // A non-null body means success. Otherwise the error body text goes
                        // through HttPErrorUtils, and with neither a generic network error is
                        // shown. Reading the error body can throw IOException, which is caught
                        // below.
                        try {
                            ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject data = jsonObjectResponse.body();
                            if (data != null) {
                                JsonObject json = data.getAsJsonObject("data");
                                // Removes a P2P recent-contact entry for a fixed account id before
                                // the new session is stored.
                                NIMClient.getService(MsgService.class)
                                        .deleteRecentContact2("1111522", SessionTypeEnum.P2P);

                                Hawk.put("young_up", true);
                                Hawk.put("sociaty_notices", sociatyNoticeBeanList);
                                // Each value is read with get(...).getAs..., so every one of these
                                // keys must be present in data.
                                ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN",
                                        json.get("access_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("REFRESH_TOKEN",
                                        json.get("refresh_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesInt("EXPIRES_IN",
                                        json.get("expires_in").getAsInt());
                                // The stored value is the time of receipt, not an expiry moment;
                                // the lifetime is kept separately in EXPIRES_IN.
                                ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME",
                                        System.currentTimeMillis());
                                // YUNXIN_ID and YUNXIN_TOKEN must be saved before doLogin, which
                                // reads them back from preferences rather than from json.
                                ComPreUtils.getInstance().savePreferencesStr("YUNXIN_ID",
                                        json.get("yunxin_id").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("YUNXIN_TOKEN",
                                        json.get("yunxin_token").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("USER_ID",
                                        json.get("user_id").getAsString());
                                ComPreUtils.getInstance().savePreferencesStr("AGORA_ID",
                                        json.get("agora_id").getAsString());
                                ComPreUtils.getInstance().savePreferencesBoolean("FILL_IN",
                                        json.get("fill_in").getAsBoolean());
                                ComPreUtils.getInstance().savePreferencesInt("ROOM_ID",
                                        json.get("room_id").getAsInt());
                                Hawk.put("location", false);
                                // The user object is optional. When present it is parsed into
                                // UserBean and serialized again, so USERINFO keeps only the fields
                                // UserBean maps.
                                if (json.has("user")) {
                                    UserBean userBean = new Gson().fromJson(json.get("user"), UserBean.class);
                                    ComPreUtils.getInstance().savePreferencesStr("USERINFO",
                                            new Gson().toJson(userBean, UserBean.class));
                                }
                                // Saved so onCreate can prefill this number on the next launch.
                                ComPreUtils.getInstance().savePreferencesStr("USER_PHONE", phone);
                                Hawk.delete("comment_notices");
                                // All session data is stored first; routing waits for the NIM
                                // login to succeed.
                                doLogin(json);
                            } else if (error != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.ToastShow("网络连接错误,请重试");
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
    public void onBackPressed() {
        finish();
    }

    /**
     * Request code for the camera and storage request in doLogin, matched in
     * onRequestPermissionsResult.
     */
    final int CAMERA_OK = 88;

    /**
     * Signs in to NIM with the ids saved by Login and uses json only for the fill_in routing
     * decision once the sign-in succeeds.
     */
    public void doLogin(JsonObject json) {
        RequestCallback<LoginInfo> requestCallback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtils.Loge("登陆成功");
                //缓存云信信息
                ComPreUtils.getInstance().savePreferencesStr("YUNXIN_LOGININFO", new Gson().toJson(loginInfo));
                DemoCache.setAccount(loginInfo.getAccount());

                // A present, true fill_in sends the user to the first missing step. No avatar
                // opens AddUserInfoActivity; no tags opens YLTagsInfoActivity with gender and
                // from=0; otherwise identity authentication opens. A missing or false fill_in goes
                // to MainActivity.
                if (json.has("fill_in") && json.get("fill_in").getAsBoolean()) {
                    UserBean user = ComPreUtils.getInstance().getPreferenceUserBean();
                    if (StringUtil.isEmpty(user.getAvatar())) {
                        Intent intent = new Intent(context, AddUserInfoActivity.class);
                        intent.putExtra("account", loginInfo.getAccount());
                        startActivity(intent);
                    } else {
                        if (user.getTags() == null || user.getTags().size() == 0) {
                            Intent intent = new Intent(LoginActivity.this, YLTagsInfoActivity.class);
                            intent.putExtra("gender", user.getGender());
                            intent.putExtra("from", 0);
                            startActivity(intent);
                        } else {
                            // On API 23 and later the first permission not yet granted triggers a
                            // request for the whole array and a return. That return skips the
                            // FILL_IN save and finish below, so this screen stays open to receive
                            // the result; earlier versions open authentication directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                String[] permissions = new String[]{
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                };
                                for (int i = 0; i < permissions.length; i++) {
                                    if (ContextCompat.checkSelfPermission(LoginActivity.this, permissions[i])
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(LoginActivity.this, permissions, CAMERA_OK);
                                        return;
                                    }
                                }
                                startActivity(new Intent(LoginActivity.this, UserAuthencationActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, UserAuthencationActivity.class));
                            }
                        }
                    }
                    // Reached after one of the routed screens starts; the flag is saved again and
                    // this screen closes.
                    ComPreUtils.getInstance().savePreferencesBoolean("FILL_IN", json.get("fill_in")
                            .getAsBoolean());
                    finish();
                } else {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }


            }

            @Override
            public void onFailed(int code) {
                // A NIM failure leaves the saved tokens in place and keeps the user on this screen
                // with a toast showing the code.
                ToastUtils.ToastShow("云信登录失败 " + code);
                LogUtils.Loge("云信登录失败 " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.ToastShow("云信登录失败");
                LogUtils.Loge("云信登录失败 " + exception);
            }
        };

        // LoginInfo is built from preferences, so this only works after Login has saved YUNXIN_ID
        // and YUNXIN_TOKEN.
        NIMClient.getService(AuthService.class).login(new LoginInfo(
                ComPreUtils.getInstance().getPreferenceStr("YUNXIN_ID"),
                ComPreUtils.getInstance().getPreferenceStr("YUNXIN_TOKEN")
        )).setCallback(requestCallback);
    }

    /**
     * Maps the checked radio button to a ServerEnvironment ordinal (testEnv gives kTest,
     * releaseEnv gives kDev, anything else kProduction). It asks for confirmation because the
     * change is applied by restarting the process.
     */
    private void showChangeEnv() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String alertMsg = "";
        int env = 0;
        switch (envGroup.getCheckedRadioButtonId()) {
            case R.id.testEnv:
                alertMsg = "是否要切换APP测试环境?";
                env = UMENG_COMMON.ServerEnvironment.kTest.ordinal();
                break;
            case R.id.releaseEnv:
                alertMsg = "是否要切换APP预发布环境?";
                env = UMENG_COMMON.ServerEnvironment.kDev.ordinal();
                break;
            default:
                alertMsg = "是否要切换APP正式环境?";
                env = UMENG_COMMON.ServerEnvironment.kProduction.ordinal();
        }
        alertMsg += "\n切换需重启和重新登录APP";
        builder.setTitle("提示");
        builder.setMessage(alertMsg);
        // Copied into an effectively final local so the button lambda can capture it.
        int finalEnv = env;
        builder.setNegativeButton("取消", (dialogInterface, i) -> {
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The value must be stored before System.exit below ends the process.
            ComPreUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", finalEnv);
            Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(this.getBaseContext()
                    .getPackageName());
            // A one-shot PendingIntent for the launcher intent is set one second ahead on the RTC
            // clock, then the process exits and the alarm starts the app again.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(),
                    0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
            System.exit(0);
        });
        builder.show();
    }
}
