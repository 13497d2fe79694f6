/*
 * Robolectric tests of the login screen: start builds LoginActivity and runs pending work, agree
 * accepts the privacy popup shown on first start, and login fills phone and password and taps the
 * login button. The tests then check the saved preferences, the StandInServer account, the next
 * activity and the toast text.
 */
package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nimlib.StandInServer;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity start() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return a;
    }

    private void agree() {
        // The popup is read from the application's shadow as the latest one shown.
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("privacy prompt shows on first start", privacy);
        privacy.getContentView().findViewById(R.id.confirm).performClick();
        idle();
    }

    private void login(LoginActivity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) a.findViewById(R.id.loginPwd)).setText(pwd);
        a.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
    }

    @Test
    public void appStartShowsLoginForm() {
        LoginActivity a = start();
        assertTrue(a.getApplication() instanceof MyApplication);
        // The form's hints, button and agreement links are all matched by visible text.
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("请输入手机号", "请输入密码", "登录", "《用户协议》", "《隐私协议》")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pwdLoginBtn).getVisibility());
    }

    @Test
    public void knownUserLogsInToMain() {
        int id = backend.createUser("13800000001", "password1", "小明");
        LoginActivity a = start();
        agree();
        login(a, "13800000001", "password1");
        ComPreUtils prefs = ComPreUtils.getInstance();
        // After login both USER_ID and YUNXIN_ID hold the backend user id as a string, and a
        // non-empty access token is stored.
        assertEquals(String.valueOf(id), prefs.getPreferenceStr("USER_ID"));
        assertEquals(String.valueOf(id), prefs.getPreferenceStr("YUNXIN_ID"));
        assertTrue(prefs.getPreferenceStr("ACCESS_TOKEN").length() > 0);
        // The same id is the account logged in on StandInServer.
        assertEquals(String.valueOf(id), StandInServer.loggedInAccount());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        backend.createUser("13800000002", "password1", "小红");
        LoginActivity a = start();
        agree();
        login(a, "13800000002", "password2");
        // The toast shows the server's error message, and no activity is started.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shortInputIsRefusedBeforeSending() {
        LoginActivity a = start();
        agree();
        // A seven-digit phone and a five-character password are both refused on the device with
        // the same toast.
        login(a, "1380000", "password1");
        assertEquals("请输入正确的手机号码和密码", ShadowToast.getTextOfLatestToast());
        login(a, "13800000003", "short");
        assertEquals("请输入正确的手机号码和密码", ShadowToast.getTextOfLatestToast());
        // The backend's login count of zero shows neither attempt was sent.
        assertEquals(0, backend.requests("login"));
    }
}
