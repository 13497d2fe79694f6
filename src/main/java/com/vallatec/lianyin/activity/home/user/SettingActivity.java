/*
 * Builds the user settings screen, which links to account sub-screens, confirms logout, checks for
 * a newer app version and, on test channels only, lets the user switch the server environment.
 * onCreate captures the context and calls init. init starts the update request, reflects the
 * current environment in the radio group and applies visibility from the stored user. The update
 * request's Disposable is kept in a field so onDestroy can cancel it. Logout and environment
 * switching both end by posting a MessageEvent on the default EventBus rather than doing the
 * teardown here.
 */
package com.vallatec.lianyin.activity.home.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.bottom.RoomSettingPopupWindow;
import com.vallatec.lianyin.activity.home.room.setting.HelpYSActivity;
import com.vallatec.lianyin.activity.home.room.setting.SettingAppActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthUserActivity;
import com.vallatec.lianyin.activity.home.user.setting.AboutActivity;
import com.vallatec.lianyin.activity.home.user.setting.BlackListActivity;
import com.vallatec.lianyin.activity.home.user.setting.MessageSettingActivity;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.activity.home.user.setting.UpdatePhoneActivity;
import com.vallatec.lianyin.activity.home.user.setting.UpdatePwdActivity;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.activity.home.user.setting.updateVersionActivity;
import com.vallatec.lianyin.common.UMENG_COMMON;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.bugly.beta.Beta;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.releaseEnv)
    RadioButton releaseEnv;
    @BindView(R.id.testEnv)
    RadioButton testEnv;
    @BindView(R.id.proEnv)
    RadioButton proEnv;
    @BindView(R.id.envGroup)
    RadioGroup envGroup;
    @BindView(R.id.saveEnv)
    TextView saveEnv;
    @BindView(R.id.userChangeEnv)
    TextView userChangeEnv;
    @BindView(R.id.chat_message_title)
    RelativeLayout chat_message_title;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Set in onCreate before init runs; the dialogs and the popup builder need it, so none of them
     * may be created earlier.
     */
    private Context context;
    //设置弹窗
    RoomSettingPopupWindow roomSettingPopupWindow;

    /**
     * Read from preferences in init; when it is empty, both the gender-based visibility and the
     * environment-control visibility are left at their layout defaults.
     */
    private UserBean userBean;

    /**
     * Held so onDestroy can dispose the in-flight update check; after disposal onNext is not
     * delivered, so no dialog is built for a destroyed activity.
     */
    private Disposable checkUpdateDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (checkUpdateDisposable != null) {
            checkUpdateDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Falls back to "1.0.0" only when the package manager cannot resolve this app's own package
     * name.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    /**
     * 退出登录提示
     */
    private void showEXITLogin() {
        String content = getResources().getString(R.string.exit_login_str);
        // Dims the screen to half opacity while the popup shows; both listener branches restore it
        // to 1, so any new exit path must do the same.
        setBackgroundAlpha(0.5f);
        roomSettingPopupWindow = new RoomSettingPopupWindow.Builder(context, content, 1)
                .setPopupListener(new RoomSettingPopupWindow.Builder.PopupListener() {
                    @Override
                    public void cancel() {
                        setBackgroundAlpha(1f);
                        roomSettingPopupWindow.dismiss();
                    }

                    @Override
                    public void cirform() {
                        setBackgroundAlpha(1f);
                        // Confirming only posts the "EXITLOGIN" event and closes this screen;
                        // clearing the session is left to whoever subscribes to that event.
                        MessageEvent messageEvent = new MessageEvent<>("EXITLOGIN", "EXITLOGIN");
                        EventBus.getDefault().post(messageEvent);
                        finish();
                        roomSettingPopupWindow.dismiss();
                    }
                }).build();
        roomSettingPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
    }


    private void init() {
        // The update request starts before any view state is set, but its result is delivered on
        // the main thread, so the dialog cannot appear before init finishes.
        Beta.getUpgradeInfo();
        getCheckUpdate();
        // Maps the current environment to a label suffix and a checked radio: kDev checks
        // releaseEnv, kTest checks testEnv, anything else checks proEnv. This mapping must stay
        // the inverse of the one in showChangeEnv, or saving without touching the radios would
        // switch environments.
        switch (UMENG_COMMON.getEnvironment()) {
            case kDev:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:预发布环境)");
                releaseEnv.setChecked(true);
                break;
            case kTest:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:测试环境)");
                testEnv.setChecked(true);
                break;
            default:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:正式环境)");
                proEnv.setChecked(true);
                break;
        }
        saveEnv.setOnClickListener(view -> showChangeEnv());
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        if (EmptyUtils.isNotEmpty(userBean)) {
            // The comparison ignores case, so both "F" and "f" show the chat message row; any
            // other value, including null, hides it.
            if ("F".equalsIgnoreCase(userBean.getGender())) {
                chat_message_title.setVisibility(View.VISIBLE);
            } else {
                chat_message_title.setVisibility(View.GONE);
            }
            setData();
        }

        // Assigned on every init, so the Bugly upgrade dialog uses this app's layout once the
        // settings screen has opened.
        Beta.upgradeDialogLayoutId = R.layout.dialog_upgrade;
    }

    private void setData() {
        // Environment controls are shown only when the channel string contains "app_test".
        // INVISIBLE rather than GONE keeps their space in the layout.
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
     * Chooses the prompt text and the target environment from whichever radio is checked. If none
     * is checked, the default branch treats it as production.
     */
    private void showChangeEnv() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String str;
        // Final because the confirm lambda captures it; the value stored is the enum ordinal, so
        // reordering ServerEnvironment would change what a saved preference means.
        final int next_env;
        switch (envGroup.getCheckedRadioButtonId()) {
            case R.id.releaseEnv:
                str = "是否要切换APP预发布环境?";
                next_env = UMENG_COMMON.ServerEnvironment.kDev.ordinal();
                break;
            case R.id.testEnv:
                str = "是否要切换APP测试环境?";
                next_env = UMENG_COMMON.ServerEnvironment.kTest.ordinal();
                break;
            default:
                str = "是否要切换APP正式环境?";
                next_env = UMENG_COMMON.ServerEnvironment.kProduction.ordinal();
                break;
        }
        str = str + "\n切换需重启和重新登录APP";
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setNegativeButton("取消", (dialogInterface, whichButton) -> {

        });
        /** 设置确定按钮 */
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The token, its expiry and the unread count are cleared first, and the NIM session is
            // logged out, so nothing from the old server's session is carried over.
            ComPreUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", "");
            ComPreUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0L);
            ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 0);
            NIMClient.getService(AuthService.class).logout();
            // Uses the commit variant so the new environment is written before the "EXITLOGIN1"
            // event triggers the restart and re-login that the prompt announces.
            ComPreUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", next_env);
            MessageEvent messageEvent = new MessageEvent<>("EXITLOGIN1", "EXITLOGIN1");
            EventBus.getDefault().post(messageEvent);
        });
        builder.show();
    }

    /**
     * Shows a modal update dialog that cannot be dismissed by back or outside taps; the only way
     * out is the button, which opens downUrl in a viewer and then dismisses.
     */
    private void checkUpdate(String downUrl, String title1) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View tipView = View.inflate(context, R.layout.show_version_update, null);
        dialog.setView(tipView, 0, 0, 0, 0);
        // This local conss belongs to the dialog layout and shadows the activity's bound field of
        // the same name.
        ConstraintLayout conss = (ConstraintLayout) tipView.findViewById(R.id.conss);
        // Sizes the dialog to 60% of display width and 50% of display height, truncated to int; on
        // a 1080x1920 display that is 648x960.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.6),
                (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        TextView pwdEnter = (TextView) tipView.findViewById(R.id.pwdEnter);
        TextView pwdEt = (TextView) tipView.findViewById(R.id.pwdEt);
        pwdEt.setText(title1);
        pwdEnter.setOnClickListener(view -> {
            // downUrl is used exactly as the server sent it; the intent resolves to whatever app
            // handles that URI.
            Uri uri = Uri.parse(downUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void getCheckUpdate() {
        // Sends the stored access token as a Bearer header. Subscribing on the io scheduler and
        // observing on the main thread lets onNext touch views directly.
        APIRequest.getRequestInterface().checkUpdate("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        checkUpdateDisposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        try {
                            // The error body is read up front because Retrofit sets body() only
                            // for successful responses, and errorBody() holds the server's message
                            // otherwise.
                            ResponseBody responseBody = responseBodyResponse.errorBody();
                            JsonObject jsonObject = responseBodyResponse.body();
                            if (jsonObject != null) {
                                JsonObject jsonObject1 = jsonObject.getAsJsonObject("data");
                                String downUrl = jsonObject1.get("download_url").getAsString();
                                String title = jsonObject1.get("title").getAsString();
                                boolean status = jsonObject1.get("new_version").getAsBoolean();
                                // The dialog appears only when "new_version" is true; download_url
                                // and title are still read first, so both must be present even
                                // when there is no update.
                                if (status) {
                                    checkUpdate(downUrl, title);
                                }
                            } else {
                                // With no JSON body, the error body text is passed through
                                // HttPErrorUtils for the toast; if that is also missing, a generic
                                // network-error toast is shown.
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.settingBack, R.id.younger, R.id.updatePwd, R.id.updatePhone, R.id.setPayPwd, R.id.authenticationUser
            , R.id.chat_message, R.id.app_title, R.id.login_out, R.id.update_blackList, R.id.updateApk, R.id.updateAbout
            , R.id.yinsi_title})
    public void onViewClicked(View view) {
        // Each listed id either closes this screen, opens the logout confirmation, or hands a
        // target Activity class to EnterInterface; an id added to the annotation without a case
        // here does nothing.
        switch (view.getId()) {
            case R.id.app_title:
                EnterInterface(SettingAppActivity.class);
                break;
            case R.id.chat_message:
                EnterInterface(MessageSettingActivity.class);
                break;
            case R.id.settingBack:
                finish();
                break;
            case R.id.updatePwd:
                EnterInterface(UpdatePwdActivity.class);
                break;
            case R.id.updatePhone:
                EnterInterface(UpdatePhoneActivity.class);
                break;
            case R.id.setPayPwd:
                EnterInterface(SetPayPwdActivity.class);
                break;
            case R.id.authenticationUser:
                EnterInterface(AuthUserActivity.class);
                break;
            case R.id.login_out:
                // Logout goes through the confirmation popup instead of acting at once, so the
                // session is only affected after cirform.
                showEXITLogin();
                break;
            case R.id.update_blackList:
                EnterInterface(BlackListActivity.class);
                break;
            case R.id.updateApk:
                EnterInterface(updateVersionActivity.class);
                break;
            case R.id.updateAbout:
                EnterInterface(AboutActivity.class);
                break;
            case R.id.younger:
                EnterInterface(YoungerActivity.class);
                break;
            case R.id.yinsi_title:
                EnterInterface(HelpYSActivity.class);
                break;
        }
    }
}
