/*
 * Robolectric tests that drive the settings screens from the user tab of MainActivity and check
 * the results in the UI, in the backend fake and in ComPreUtils preferences. Each test calls
 * startMain first, which creates the user, logs in and stores the controller in main and the user
 * id in me, and closeMain tears that screen down after the test. Screens started by a click are
 * not built automatically: open reads the started intent back from the shadow and builds the
 * target activity from it, so every step of a flow is a separate activity instance. Activity
 * results are delivered back by hand.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.room.setting.HelpYSActivity;
import com.vallatec.lianyin.activity.home.room.setting.SettingAppActivity;
import com.vallatec.lianyin.activity.home.user.HelpActivity;
import com.vallatec.lianyin.activity.home.user.SettingActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthUserActivity;
import com.vallatec.lianyin.activity.home.user.setting.AboutActivity;
import com.vallatec.lianyin.activity.home.user.setting.BlackListActivity;
import com.vallatec.lianyin.activity.home.user.setting.MessageSettingActivity;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.activity.home.user.setting.UpdatePhoneActivity;
import com.vallatec.lianyin.activity.home.user.setting.UpdatePhoneNextActivity;
import com.vallatec.lianyin.activity.home.user.setting.UpdatePwdActivity;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.activity.home.user.setting.updateVersionActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area J: the settings screens, reached from the 我的 tab after logging in through the launcher. */
public class SettingsTest extends AppTest {
    /**
     * Phone of the logged-in user, used for login checks and to read the SMS codes the backend
     * issued; the other tests use different numbers so they never collide with it.
     */
    private static final String PHONE = "13800000051";

    /**
     * Set only by startMain, so it stays null in any test that fails before logging in.
     */
    private ActivityController<MainActivity> main;
    /**
     * Backend id of the logged-in user, used to read and seed backend.profile and backend.settings
     * for that user.
     */
    private int me;

    /** Unregisters the main screen's IM and EventBus observers. */
    @After
    public void closeMain() {
        // The guard covers tests that never reached startMain.
        if (main != null) {
            // The controller has to walk the resumed activity down through pause and stop before
            // destroy.
            main.pause().stop().destroy();
        }
    }

    /** Logs a user in through the launcher and shows the 我的 tab. */
    private MainActivity startMain(String gender) {
        // The user must exist before the launcher login runs, or the login has no account to
        // match.
        me = backend.createUser(PHONE, "password1", "小明");
        // Gender is written before login so the profile the app loads already carries it; "M"
        // hides the chat fee entry and "F" shows it.
        backend.profile.user(me).addProperty("gender", gender);
        // setup() runs create, start and resume on the screen the launcher login leads to.
        main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(PHONE, "password1")).setup();
        idle();
        showUserTab(main.get());
        return main.get();
    }

    /**
     * Child 3 of the bottom navigation bar is the 我的 tab; a change in the bar's child order breaks
     * every test here.
     */
    private static void showUserTab(MainActivity a) {
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle();
    }

    /** Clicks a view and opens the screen it starts (the first started intent for that class). */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The click only records an intent; nothing is built until the next line.
        from.findViewById(id).performClick();
        idle();
        // Reading the intent consumes it and every intent queued before it, so a later started()
        // call on the same activity sees only newer ones.
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /**
     * Pops started intents of from until one names cls, discarding any earlier ones for other
     * classes. For a queue of [WebActivity, LoginActivity], asking for LoginActivity pops and
     * drops the WebActivity intent too. Every intent it reads must name a component, because
     * getComponent() is dereferenced.
     */
    private static Intent started(Activity from, Class<?> cls) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Reached when the queue runs empty without a match.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /**
     * The extra idle lets work that SettingActivity starts during setup finish, such as the update
     * dialog checked in aboutShowsVersionAndAgreementsAndSettingsOffersUpdate.
     */
    private SettingActivity settings(MainActivity a) {
        SettingActivity s = open(a, R.id.userSetting, SettingActivity.class);
        idle();
        return s;
    }

    /**
     * setText fires any TextWatcher on the field; typing the SMS code alone is what moves
     * UpdatePhoneActivity on to the next screen.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view of a dialog that shows the given text. */
    private static void clickText(View root, String text) {
        // Depth-first search; a matching TextView is clicked and its branch ends, but sibling
        // branches are still searched, so each view showing the same text gets clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * Returns the most recent toast, so a check after an action that shows no toast would still
     * see an older one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds the web screen to check the URL its WebView was actually asked to load, not just the
     * intent extras.
     */
    private static String loadedUrl(Intent web) {
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        return shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Logs in again through a fresh login screen (the privacy prompt was agreed to at the first login). */
    private static boolean logsIn(String phone, String pwd) {
        // A fresh LoginActivity, not the launcher flow, so each call is independent of the current
        // session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        type(login, R.id.loginPhone, phone);
        type(login, R.id.loginPwd, pwd);
        click(login, R.id.pwdLoginBtn);
        // Success means only that the first screen started after the button click is MainActivity;
        // a refused login starts nothing else here.
        Intent next = shadowOf(login).getNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void settingsOpensEachEntryAndLogoutReturnsToLogin() {
        MainActivity a = startMain("M");
        SettingActivity s = settings(a);
        // Started as "M", so the women-only entry must be hidden.
        assertEquals("the chat fee entry is for women", View.GONE, s.findViewById(R.id.chat_message_title).getVisibility());
        // ids and screens are paired by index; both arrays must keep the same order and length.
        int[] ids = {R.id.updatePwd, R.id.updatePhone, R.id.setPayPwd, R.id.authenticationUser, R.id.update_blackList,
                R.id.yinsi_title, R.id.younger, R.id.app_title, R.id.updateApk, R.id.updateAbout};
        Class<?>[] screens = {UpdatePwdActivity.class, UpdatePhoneActivity.class, SetPayPwdActivity.class, AuthUserActivity.class,
                BlackListActivity.class, HelpYSActivity.class, YoungerActivity.class, SettingAppActivity.class,
                updateVersionActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(s, ids[i]);
            // Reads the next intent directly, so each click must start its expected screen before
            // anything else.
            assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }

        click(s, R.id.login_out);
        // The logout confirmation is a PopupWindow, not a Dialog, so it is read from the
        // application shadow.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(confirm.getContentView()).contains("确定要退出登录吗？"));
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(s.isFinishing());
        assertTrue(a.isFinishing());
        // Throws unless the main screen started the login screen.
        started(a, LoginActivity.class);
        // Logout leaves the stored token and IM login info reading back as empty strings.
        assertEquals("", ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
        assertEquals("", ComPreUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO"));
        assertNull("the cached user is cleared", ComPreUtils.getInstance().getPreferenceUserBean());
    }

    @Test
    public void phoneChangeVerifiesOldPhoneThenBindsNewOne() {
        SettingActivity s = settings(startMain("M"));
        UpdatePhoneActivity p = open(s, R.id.updatePhone, UpdatePhoneActivity.class);
        // The first step shows the current phone number the code will go to.
        assertTrue(texts(p).contains("发送验证码至 " + PHONE));
        click(p, R.id.registerGetCode);
        type(p, R.id.room_pwd_code, backend.smsCode(PHONE));

        // Typing the old-phone code alone has started the next step for a result.
        ShadowActivity.IntentForResult next = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(UpdatePhoneNextActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
        UpdatePhoneNextActivity n = Robolectric.buildActivity(UpdatePhoneNextActivity.class, next.intent).setup().get();
        type(n, R.id.InputPhone, "13800000052");
        click(n, R.id.SendMsg);
        type(n, R.id.PhoneInfo, backend.smsCode("13800000052"));
        click(n, R.id.updatePhoneNext);
        assertEquals("修改成功", toast());
        assertTrue(n.isFinishing());
        // Robolectric does not pass results between separately built activities, so n's result
        // code is handed to p by hand; p finishes on receiving it.
        shadowOf(p).receiveResult(next.intent, shadowOf(n).getResultCode(), null);
        assertTrue(p.isFinishing());

        assertEquals("13800000052", backend.profile.user(me).get("phone").getAsString());
        assertEquals("13800000052", ComPreUtils.getInstance().getPreferenceStr("USER_PHONE"));
        // The changed number is a working login and the old one no longer is.
        assertTrue(logsIn("13800000052", "password1"));
        assertFalse(logsIn(PHONE, "password1"));
    }

    @Test
    public void passwordChangeWithSmsCodeLogsInWithNewPassword() {
        SettingActivity s = settings(startMain("M"));
        UpdatePwdActivity u = open(s, R.id.updatePwd, UpdatePwdActivity.class);
        click(u, R.id.registerGetCode);
        assertTrue(texts(u).contains("验证码已发送至 " + PHONE));
        type(u, R.id.room_pwd_code, backend.smsCode(PHONE));
        // A correct SMS code reveals the password fields.
        assertEquals(View.VISIBLE, u.findViewById(R.id.set_pwd_conss).getVisibility());
        // pwd1 takes the current password, pwd2 and pwd3 the new one twice.
        type(u, R.id.pwd1, "password1");
        type(u, R.id.pwd2, "newpass99");
        type(u, R.id.pwd3, "newpass99");
        click(u, R.id.updatePwdIv);
        assertEquals("修改成功", toast());
        assertTrue(u.isFinishing());
        assertTrue(logsIn(PHONE, "newpass99"));
        assertFalse(logsIn(PHONE, "password1"));
    }

    @Test
    public void blacklistListsBlockedUsersAndUnblocksOne() {
        int red = backend.createUser("13800000053", "password1", "小红");
        int gang = backend.createUser("13800000054", "password1", "小刚");
        MainActivity a = startMain("M");
        // Seeded after login but before the screen opens, so the blacklist is read when
        // BlackListActivity loads.
        backend.settings.blacklists.put(me, new ArrayList<>(Arrays.asList(red, gang)));
        BlackListActivity b = open(settings(a), R.id.update_blackList, BlackListActivity.class);
        idle();
        assertTrue(texts(b).containsAll(Arrays.asList("小红", "小刚")));
        assertEquals(View.GONE, b.findViewById(R.id.noFans).getVisibility());

        ListView list = b.findViewById(R.id.blackList);
        // Row 0 holds the first id in the stored list, 小红, as the later asserts on 小红 and gang
        // show.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row click opens an action sheet built as a Dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("黑名单操作"));
        clickText(sheet.getWindow().getDecorView(), "取消黑名单");
        assertEquals("取消成功", toast());
        assertFalse(texts(b).contains("小红"));
        // Only the unblocked id is removed from the backend list; the order of the rest is kept.
        assertEquals(Collections.singletonList(gang), backend.settings.blacklists.get(me));
    }

    @Test
    public void chatFeeSwitchIsStoredAndShownAgain() {
        SettingActivity s = settings(startMain("F"));
        // Started as "F", so the chat fee entry shows.
        assertEquals(View.VISIBLE, s.findViewById(R.id.chat_message_title).getVisibility());
        MessageSettingActivity m = open(s, R.id.chat_message, MessageSettingActivity.class);
        assertTrue(texts(m).contains("聊天功能设置"));
        Switch fee = m.findViewById(R.id.roomPwdSw);
        assertFalse(fee.isChecked());
        // Toggling the switch alone sends the setting; no save button is involved.
        fee.performClick();
        idle();
        assertEquals("设置成功", toast());
        assertTrue(backend.profile.user(me).get("msg_fee").getAsBoolean());

        // A new instance, so the checked state must come back from the stored profile.
        m = open(s, R.id.chat_message, MessageSettingActivity.class);
        assertTrue(((Switch) m.findViewById(R.id.roomPwdSw)).isChecked());
    }

    @Test
    public void privacySwitchesAreStoredAndComeBackOnReopening() {
        MainActivity a = startMain("F");
        HelpYSActivity p = open(settings(a), R.id.yinsi_title, HelpYSActivity.class);
        assertTrue(texts(p).containsAll(Arrays.asList("隐藏位置（隐身模式）", "隐藏礼物（单身模式）")));
        // giftMicSw is the stealth switch and gifts_status the single-mode switch.
        Switch stealth = p.findViewById(R.id.giftMicSw);
        Switch gifts = p.findViewById(R.id.gifts_status);
        assertFalse(stealth.isChecked() || gifts.isChecked());
        stealth.performClick();
        gifts.performClick();
        idle();
        assertTrue(backend.profile.user(me).get("stealth_mode").getAsBoolean());
        // Stealth is stored as a boolean but single mode as the integer 1.
        assertEquals(1, backend.profile.user(me).get("single_mode").getAsInt());

        // 回到「我的」: the tab reloads the user, then the screen opens again
        click(p, R.id.settingBack);
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(0).performClick();
        // Switching to tab 0 and back makes the user tab reload the user before the screen is
        // opened again.
        idle();
        showUserTab(a);
        p = open(settings(a), R.id.yinsi_title, HelpYSActivity.class);
        // Both switches come back checked from the reloaded user, not from the earlier instance.
        assertTrue(((Switch) p.findViewById(R.id.giftMicSw)).isChecked());
        assertTrue(((Switch) p.findViewById(R.id.gifts_status)).isChecked());
    }

    @Test
    public void teenModeTurnsOnAndOff() {
        SettingActivity s = settings(startMain("M"));
        YoungerActivity y = open(s, R.id.younger, YoungerActivity.class);
        assertTrue(texts(y).contains("开启青少年模式"));
        // The same button turns teen mode on or off depending on its current state.
        click(y, R.id.younger_open);
        assertEquals("开启成功", toast());
        assertTrue(backend.profile.user(me).get("teen_mode").getAsBoolean());

        y = open(s, R.id.younger, YoungerActivity.class);
        assertTrue(texts(y).contains("关闭青少年模式"));
        click(y, R.id.younger_open);
        assertEquals("关闭成功", toast());
        assertFalse(backend.profile.user(me).get("teen_mode").getAsBoolean());
        // The screen relabels its own button after closing, without being reopened.
        assertTrue(texts(y).contains("开启青少年模式"));

        click(y, R.id.protect_younger);
        // The guardian protection link opens pages/teen/ under the backend base URL.
        assertEquals(backend.baseUrl() + "pages/teen/", loadedUrl(started(y, WebActivity.class)));
    }

    @Test
    public void aboutShowsVersionAndAgreementsAndSettingsOffersUpdate() {
        // Set before login so the update check sees a version newer than the installed V 1.3.1.
        backend.misc.latestVersion = "1.4.0";
        MainActivity a = startMain("M");
        // A dialog may already be showing on the main screen; the update prompt must be a
        // different one.
        Dialog onMain = ShadowDialog.getLatestDialog();
        SettingActivity s = settings(a);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotSame(onMain, update);
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本 V1.4.0，快来体验吧"));
        update.findViewById(R.id.pwdEnter).performClick();
        // Confirming the prompt starts an intent whose data is the APK download URL.
        assertEquals(backend.baseUrl() + "static/app/lianyin.apk", shadowOf(s).getNextStartedActivity().getDataString());

        AboutActivity about = open(s, R.id.updateAbout, AboutActivity.class);
        assertTrue(texts(about).containsAll(Arrays.asList("关于语音房", "V 1.3.1")));
        click(about, R.id.appAgreement);
        assertEquals(backend.baseUrl() + "pages/protocol/", loadedUrl(started(about, WebActivity.class)));
        click(about, R.id.appPrivacy);
        assertEquals(backend.baseUrl() + "pages/private-protocol/", loadedUrl(started(about, WebActivity.class)));

        updateVersionActivity version = open(s, R.id.updateApk, updateVersionActivity.class);
        assertTrue(texts(version).containsAll(Arrays.asList("更新应用", "语音房", "V 1.3.1", "检查新版本")));
        // On the version screen appAgreement does not close the screen.
        click(version, R.id.appAgreement);
        assertFalse(version.isFinishing());
    }

    @Test
    public void shareAppShowsQrCodeOfInviteLinkAndSharesThroughSdks() throws Exception {
        MainActivity a = startMain("M");
        SettingAppActivity share = open(a, R.id.user_app, SettingAppActivity.class);
        idle();
        // The invite link is the download page with the user's id as the invite parameter.
        String link = backend.baseUrl() + "download?invite=" + me;
        assertEquals(link, qrText((ImageView) share.findViewById(R.id.prcode)));
        assertEquals("the poster carries the same code", link, qrText((ImageView) share.findViewById(R.id.prcode2)));

        // 微信、QQ 未安装: 打开应用市场
        click(share, R.id.app_wx);
        // With no WeChat installed, both WeChat targets open the app store page for its package
        // instead.
        assertEquals("market://details?id=com.tencent.mm", shadowOf(share).getNextStartedActivity().getDataString());
        click(share, R.id.app_friend_circle);
        assertEquals("market://details?id=com.tencent.mm", shadowOf(share).getNextStartedActivity().getDataString());
        click(share, R.id.app_qq);
        assertEquals("market://details?id=com.tencent.mobileqq", shadowOf(share).getNextStartedActivity().getDataString());
        // QQ 已安装: the SDK cannot reach QQ and the share fails
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).installPackage(qq);
        click(share, R.id.app_qq);
        assertEquals("分享失败", toast());
        // A failed share starts no activity.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /**
     * Decodes the QR code drawn in an ImageView. The view's drawable must be a BitmapDrawable, or
     * the cast throws.
     */
    private static String qrText(ImageView v) throws Exception {
        Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int w = bm.getWidth();
        int h = bm.getHeight();
        // One ARGB int per pixel, row-major: a 300×300 bitmap fills 90,000 entries with stride w.
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        // The binarizer turns luminance into black and white for the reader; decode throws when no
        // QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void helpOpensItsPagesFromThisMachine() throws Exception {
        MainActivity a = startMain("M");
        File cached = new File(a.getCacheDir(), "page.tmp");
        // A one-byte file in the cache directory lets the test see whether opening a web page
        // clears the cache.
        Files.write(cached.toPath(), new byte[]{1});
        HelpActivity help = open(a, R.id.user_help, HelpActivity.class);
        // On the help screen these ids are help entries; each is paired by index with a title and
        // a path in pages.
        int[] ids = {R.id.updateAbout, R.id.updatePwd, R.id.updatePhone, R.id.update_blackList, R.id.setPayPwd, R.id.authenticationUser};
        String[][] pages = {{"为什么聊天要金币", "help6.html"}, {"用户行为守则", "help4.html"}, {"用户充值协议", "help3.html"},
                {"中奖礼物怎么玩", "help5.html"}, {"用户协议", "pages/protocol/"}, {"隐私协议", "pages/private-protocol/"}};
        for (int i = 0; i < ids.length; i++) {
            click(help, ids[i]);
            Intent web = started(help, WebActivity.class);
            // The page title travels in the topStr extra and the address in the url extra.
            assertEquals(pages[i][0], web.getStringExtra("topStr"));
            assertEquals(backend.baseUrl() + pages[i][1], web.getStringExtra("url"));
        }
        click(help, R.id.updatePwd);
        // One page is built for real to check what it shows and loads.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started(help, WebActivity.class)).setup().get();
        assertEquals("用户行为守则", ((TextView) page.findViewById(R.id.topText)).getText().toString());
        assertEquals(backend.baseUrl() + "help4.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The file written before the pages opened is gone once a web page has been built.
        assertFalse("a web page opens with the app's cache cleared", cached.exists());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void passwordChangeRefusesShortOrWrongPasswords() {
        SettingActivity s = settings(startMain("M"));
        UpdatePwdActivity u = open(s, R.id.updatePwd, UpdatePwdActivity.class);
        click(u, R.id.registerGetCode);
        type(u, R.id.room_pwd_code, backend.smsCode(PHONE));
        type(u, R.id.pwd1, "password1");
        type(u, R.id.pwd2, "short");
        type(u, R.id.pwd3, "short");
        click(u, R.id.updatePwdIv);
        // Both new fields hold "short", so only the length rule fails.
        assertEquals("密码不能少于八位", toast());
        // pwd3 still holds "short", so now the two new passwords differ.
        type(u, R.id.pwd2, "newpass99");
        click(u, R.id.updatePwdIv);
        assertEquals("两次新密码不一样", toast());
        // Neither rule sent a change_password request; both are checked before any call.
        assertEquals(0, backend.requests("change_password"));

        // A wrong old password with matching new ones reaches the backend and is refused.
        type(u, R.id.pwd1, "wrongpass1");
        type(u, R.id.pwd3, "newpass99");
        click(u, R.id.updatePwdIv);
        assertEquals("原密码错误", toast());
        assertFalse(u.isFinishing());
        // The refused change leaves the old password working.
        assertTrue(logsIn(PHONE, "password1"));
    }

    @Test
    public void phoneChangeRefusesWrongOldCodeAndTakenNumber() {
        backend.createUser("13800000055", "password1", "小红");
        SettingActivity s = settings(startMain("M"));
        UpdatePhoneActivity p = open(s, R.id.updatePhone, UpdatePhoneActivity.class);
        click(p, R.id.registerGetCode);
        String right = backend.smsCode(PHONE);
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // else "000000".
        type(p, R.id.room_pwd_code, right.equals("000000") ? "111111" : "000000");
        // A wrong old-phone code still starts the next step; the error only shows when the change
        // is submitted there.
        UpdatePhoneNextActivity n = Robolectric.buildActivity(UpdatePhoneNextActivity.class,
                shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
        type(n, R.id.InputPhone, "13800000056");
        click(n, R.id.SendMsg);
        type(n, R.id.PhoneInfo, backend.smsCode("13800000056"));
        click(n, R.id.updatePhoneNext);
        assertEquals("验证码错误", toast());
        assertFalse(n.isFinishing());

        // Only the number changes here; the code typed for the earlier number stays in the field.
        type(n, R.id.InputPhone, "13800000055");
        click(n, R.id.updatePhoneNext);
        assertEquals("该手机号已注册", toast());
        // Both refusals leave the phone unchanged in the backend and in the stored preference.
        assertEquals(PHONE, backend.profile.user(me).get("phone").getAsString());
        assertEquals(PHONE, ComPreUtils.getInstance().getPreferenceStr("USER_PHONE"));
    }

    @Test
    public void blacklistShowsTheNextPageWholeAfterAnUnblock() {
        MainActivity a = startMain("M");
        java.util.List<Integer> blocked = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            // %02d gives the numbers 13800061000 to 13800061020 for the 21 users.
            blocked.add(backend.createUser(String.format("138000610%02d", i), "password1", "黑名单" + i));
        }
        int last = blocked.get(20);
        backend.settings.blacklists.put(me, blocked);
        BlackListActivity b = open(settings(a), R.id.update_blackList, BlackListActivity.class);
        ListView list = b.findViewById(R.id.blackList);
        // The first page holds 20 of the 21 blocked users.
        assertEquals(20, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消黑名单");
        assertEquals("取消成功", toast());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) b.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        // After the unblock, 19 rows remain and the next page adds exactly one. The 21st user, id
        // last, lands at position 19, with no row repeated or skipped.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(last, ((com.vallatec.kwan.bean.UserBean) list.getAdapter().getItem(19)).getId());
    }
}
