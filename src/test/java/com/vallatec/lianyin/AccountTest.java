/*
 * Exercises the account screens reached from the login screen against the backend AppTest starts
 * for each test: registering, a refused wrong SMS code, resetting a password and losing the old
 * one, the agreement and privacy pages, and switching to the test server from a test-channel
 * build. The helpers form one path: launcher opens the login screen and accepts its first popup,
 * openForResult follows a click to the next screen, threeSteps walks its phone, code and password
 * steps, and returnToLogin hands that screen's result back so the login screen carries on.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.MetaUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.login.AddUserInfoActivity;
import com.vallatec.lianyin.activity.login.ForgetPwdActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.activity.login.RegisterActivity;
import com.vallatec.lianyin.common.UMENG_COMMON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area A: register, forgot password, agreement pages, server switch — from the login screen. */
public class AccountTest extends AppTest {

    /**
     * Accepting the privacy popup shown at start-up is part of every launch here, so later clicks
     * reach the screen itself.
     */
    private LoginActivity launcher() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        confirmPopup();
        return a;
    }

    /** 同意 on the latest popup (privacy prompt, agreement check before registering). */
    private static void confirmPopup() {
        // Takes the application's newest popup window, so it must be called right after that popup
        // opens; idle then runs what the click posted.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.confirm).performClick();
        idle();
    }

    /** Opens the screen the login screen starts for result (request 1001) after a click. */
    private <T extends Activity> T openForResult(LoginActivity login, int id, Class<T> cls) {
        login.findViewById(id).performClick();
        // The shadow hands each started-for-result launch out once, so this sees only the launch
        // the click just made.
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
        // The new screen is built from the very intent the login screen sent, so its extras arrive
        // as in the app.
        T a = Robolectric.buildActivity(cls, next.intent).setup().get();
        idle();
        return a;
    }

    /** The three steps of RegisterActivity / ForgetPwdActivity: phone, SMS code, password. */
    private void threeSteps(Activity a, String phone, boolean rightCode, String pwd) {
        ((EditText) a.findViewById(R.id.registerPhone)).setText(phone);
        // Here pwdLoginBtn sends the SMS code: step two (conss2) must then be visible with the
        // sent-to message.
        a.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.conss2).getVisibility());
        assertTrue(texts(a).contains("验证码已发送至 " + phone));
        // The backend keeps the code it sent for this phone. For a wrong code, 000000 is used
        // unless that is the real code, in which case 111111 is used, so the entered code always
        // differs.
        String code = backend.smsCode(phone);
        ((EditText) a.findViewById(R.id.room_pwd_code)).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        // No click or idle comes between entering the code and this check: filling in the code
        // must show step three at once.
        assertEquals(View.VISIBLE, a.findViewById(R.id.conss3).getVisibility());
        ((EditText) a.findViewById(R.id.registerPwd)).setText(pwd);
        // Submits the new password. The register tests then confirm the agreement popup that
        // follows; the reset tests call no confirmPopup.
        a.findViewById(R.id.registerComplete).performClick();
        idle();
    }

    private void returnToLogin(LoginActivity login, Activity a) {
        assertTrue(a.isFinishing());
        // The request intent is rebuilt from the screen's class so Robolectric matches it to the
        // pending request and hands the result code and data to the login screen's
        // onActivityResult.
        shadowOf(login).receiveResult(new Intent(login, a.getClass()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        idle();
    }

    @Test
    public void registerThenNewAccountLogsIn() {
        LoginActivity login = launcher();
        RegisterActivity reg = openForResult(login, R.id.registerNow, RegisterActivity.class);
        threeSteps(reg, "13900000001", true, "newpass123");
        // The registration goes through only after the agreement popup is confirmed, and then the
        // success toast shows.
        confirmPopup();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        returnToLogin(login, reg);
        // the new account logged in; with no avatar yet it goes on to the basic-profile step
        ComPreUtils prefs = ComPreUtils.getInstance();
        assertEquals("13900000001", prefs.getPreferenceStr("USER_PHONE"));
        // The stored user id must equal the id inside the stored user bean.
        assertEquals(prefs.getPreferenceStr("USER_ID"), String.valueOf(prefs.getPreferenceUserBean().getId()));
        assertEquals(AddUserInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithWrongCodeIsRefused() {
        // Started directly, without the login screen, since only the refusal is checked.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        threeSteps(reg, "13900000002", false, "newpass123");
        confirmPopup();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
        // Exactly one register request was sent and refused; logging in with that password then
        // fails because no account was made.
        assertEquals(1, backend.requests("register"));
        assertEquals("手机号或密码错误", loginFails("13900000002", "newpass123"));
    }

    @Test
    public void forgotPasswordSetsNewPassword() {
        // The account exists before the reset, so the backend has a password to replace.
        backend.createUser("13900000003", "oldpass123", "小刚");
        LoginActivity login = launcher();
        ForgetPwdActivity fp = openForResult(login, R.id.forgetPwd, ForgetPwdActivity.class);
        threeSteps(fp, "13900000003", true, "newpass456");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        returnToLogin(login, fp);
        // Given the result, the login screen fills in the new password and signs in by itself,
        // going on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass456", ((EditText) login.findViewById(R.id.loginPwd)).getText().toString());
    }

    @Test
    public void oldPasswordIsRefusedAfterReset() {
        backend.createUser("13900000004", "oldpass123", "小丽");
        ForgetPwdActivity fp = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        threeSteps(fp, "13900000004", true, "newpass789");
        // The reset screen finishes by itself after a successful change.
        assertTrue(fp.isFinishing());
        assertEquals("手机号或密码错误", loginFails("13900000004", "oldpass123"));
    }

    /** Logs in through a fresh login screen and returns the toast it shows; nothing is started. */
    private String loginFails(String phone, String pwd) {
        // null means the login screen started nothing and stayed put after the refusal.
        assertEquals(null, loginThroughLauncher(phone, pwd));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void agreementAndPrivacyPagesComeFromThisMachine() {
        LoginActivity login = launcher();
        // Expected title and path under the backend's base URL, in the same order as ids.
        String[][] links = {{"用户协议", "pages/protocol/"}, {"隐私协议", "pages/private-protocol/"}};
        int[] ids = {R.id.tppAgreement, R.id.tppPrivacy};
        for (int i = 0; i < 2; i++) {
            login.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes the intent, so the second round sees only the
            // privacy page's launch.
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
            assertEquals(links[i][0], ((TextView) web.findViewById(R.id.topText)).getText().toString());
            // Both pages must load from the backend running for this test.
            assertEquals(backend.baseUrl() + links[i][1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void testChannelSwitchesServerAndRestarts() throws Exception {
        // The channel and the stored settings are process-wide; the originals are kept here and
        // put back in finally, so later tests run against production.
        String channel = UMENG_COMMON.UMENG_CHANNEL;
        ComPreUtils prefs = ComPreUtils.getInstance();
        // A second backend on a free port acts as the test server; only it should receive the
        // later login.
        Backend testServer = Backend.start(0);
        // The JVM's current security manager is kept so the exit trap below can be removed.
        SecurityManager sm = System.getSecurityManager();
        try {
            // a test-channel build: the cached channel, read as the app reads it at process start
            prefs.savePreferencesStr(com.vallatec.kwan.utils.UMENG_COMMON.CHANNEL_STR, "app_test_01");
            UMENG_COMMON.UMENG_CHANNEL = MetaUtils.getChannelStr(UMENG_COMMON.CHANNELS);
            LoginActivity login = launcher();
            // With a test channel, the login screen shows envGroup and names the current
            // environment.
            assertEquals(View.VISIBLE, login.findViewById(R.id.envGroup).getVisibility());
            assertTrue(texts(login).contains("切换环境(目前:正式环境)"));
            // Picks the test server and saves; saving asks for confirmation first.
            login.findViewById(R.id.testEnv).performClick();
            login.findViewById(R.id.saveEnv).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否要切换APP测试环境?\n切换需重启和重新登录APP", shadowOf(dialog).getMessage().toString());
            // the app restarts by System.exit: refused here so the test JVM lives on
            System.setSecurityManager(new SecurityManager() {
                // checkPermission allows everything, including restoring the old manager; only
                // checkExit refuses, turning System.exit(0) into a SecurityException whose message
                // records the status.
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            String exit = null;
            try {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            } catch (SecurityException e) {
                exit = e.getMessage();
            } finally {
                // Restored at once so nothing later in the test hits the trap; the outer finally
                // restores it again if an earlier step failed.
                System.setSecurityManager(sm);
            }
            assertEquals("exit 0", exit);
            // The choice is saved as the kTest ordinal before the exit, and an alarm is set to
            // reopen LoginActivity.
            assertEquals(UMENG_COMMON.ServerEnvironment.kTest.ordinal(), prefs.getPreferenceEnvInt(UMENG_COMMON.ENVIRONMENT, -1));
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());

            // after the restart the app talks to the test server's setting
            System.setProperty("lianyin.api.test", testServer.baseUrl());
            testServer.createUser("13900000005", "testpass1", "测试");
            assertEquals(MainActivity.class.getName(), loginThroughLauncher("13900000005", "testpass1").getComponent().getClassName());
            assertEquals(1, testServer.requests("login"));
            // The per-test backend sees no login, so the switch took effect.
            assertEquals(0, backend.requests("login"));
        } finally {
            // Every process-wide change is undone even on failure: security manager, property,
            // second server, cached channel, environment back to kProduction and the static
            // channel.
            System.setSecurityManager(sm);
            System.clearProperty("lianyin.api.test");
            testServer.stop();
            prefs.savePreferencesStr(com.vallatec.kwan.utils.UMENG_COMMON.CHANNEL_STR, "");
            prefs.savePreferencesIntCommit(UMENG_COMMON.ENVIRONMENT, UMENG_COMMON.ServerEnvironment.kProduction.ordinal());
            UMENG_COMMON.UMENG_CHANNEL = channel;
        }
    }
}
