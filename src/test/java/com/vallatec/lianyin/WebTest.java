/*
 * Robolectric tests for the in-app web pages, which call the JS bridge object that each page's
 * WebView registers under "android" directly, the way page script would. helpPage() builds the
 * usual starting point: it logs in a fresh user, clicks the about row on the help screen and opens
 * the WebActivity that this click requests. Every activity is opened through open(), so the @After
 * hook can tear them all down. The tests cover recharge, close, the dialog page's bridge, the
 * share sheet's not-installed toasts and bridge input that is not JSON.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallatec.lianyin.activity.home.room.H5JsBridge;
import com.vallatec.lianyin.activity.home.room.H5JsDialogBridge;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.room.WebDialogActivity;
import com.vallatec.lianyin.activity.home.user.HelpActivity;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, the JS bridge a page calls (as `android.*`) and sharing a page to WeChat / QQ. */
public class WebTest extends AppTest {
    /**
     * Controllers of all activities started through open(), in opening order; closeAll() depends
     * on this list to destroy what each test leaves running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        // Walks backwards so that pages opened later are destroyed before the screens beneath
        // them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Skips activities the test already destroyed rather than driving them through
            // pause/stop/destroy a second time.
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** A help page opened from the help screen of a logged-in user. */
    private WebActivity helpPage() {
        backend.createUser("13800000041", "password1", "小明");
        loginThroughLauncher("13800000041", "password1");
        HelpActivity help = open(HelpActivity.class, new Intent());
        // The click only records the started intent on the shadow; nothing is launched, so the
        // page is opened by hand below and stays under cleanup.
        help.findViewById(R.id.updateAbout).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return open(WebActivity.class, next);
    }

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webView);
    }

    private static void clickText(View root, String text) {
        // contentEquals compares character content, so a styled or spanned label still matches
        // plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        // Depth-first search; it stops descending at a match but keeps scanning siblings, so every
        // matching view in the tree is clicked.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Picks an entry of the share sheet the page opened. */
    private static void pickShare(String target) {
        // The sheet is taken to be the most recently shown dialog. Asserting its title and all
        // four entries ensures that a different dialog is not clicked by mistake.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("分享操作", "微信", "QQ", "取消")));
        clickText(sheet.getWindow().getDecorView(), target);
        idle();
    }

    @Test
    public void webPageBridgeRechargesAndCloses() {
        WebActivity page = helpPage();
        assertTrue(texts(page).contains("为什么聊天要金币"));
        assertEquals(backend.baseUrl() + "help6.html", shadowOf(webView(page)).getLastLoadedUrl());
        // No script runs here: the registered bridge object is fetched and its methods are called
        // on the test thread.
        H5JsBridge bridge = (H5JsBridge) shadowOf(webView(page)).getJavascriptInterface("android");

        // android.toAppResult({opera_type:"recharge"}): the recharge screen, then the page is told to refresh
        bridge.toAppResult("{\"opera_type\":\"recharge\"}");
        idle();
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // A canceled result still triggers the page refresh, so the reload does not depend on a
        // successful payment.
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:Common.uploadPay()", shadowOf(webView(page)).getLastLoadedUrl());

        bridge.toAppResult("{\"opera_type\":\"close\"}");
        assertTrue(page.isFinishing());

        // the dialog page's own bridge: android.drawResult() closes it
        WebDialogActivity dialog = open(WebDialogActivity.class,
                new Intent().putExtra("topStr", "抽奖").putExtra("url", backend.baseUrl() + "help5.html"));
        // The dialog page registers a different bridge class under the same "android" name.
        H5JsDialogBridge dialogBridge = (H5JsDialogBridge) shadowOf(webView(dialog)).getJavascriptInterface("android");
        dialogBridge.drawResult();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void sharingAPageWithoutWeChatOrQQClientFails() {
        WebActivity page = helpPage();
        H5JsBridge bridge = (H5JsBridge) shadowOf(webView(page)).getJavascriptInterface("android");
        String share = "{\"opera_type\":\"share\",\"url\":\"" + backend.baseUrl() + "help6.html\"}";

        bridge.toAppResult(share);
        pickShare("微信");
        // With no WeChat package installed, picking WeChat only shows this toast.
        assertEquals("没有安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());

        bridge.toAppResult(share);
        pickShare("QQ");
        assertEquals("您还没有安装QQ，请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // with a QQ client the share goes to the QQ SDK, which cannot reach QQ here
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with QQ's name is enough to pass the app's installed check, which
        // moves the outcome from the not-installed toast to the share-failed toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        bridge.toAppResult(share);
        pickShare("QQ");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageBridgeIgnoresTextThatIsNotJson() {
        WebActivity page = helpPage();
        H5JsBridge bridge = (H5JsBridge) shadowOf(webView(page)).getJavascriptInterface("android");
        // An empty string and the text "undefined" must both be swallowed without finishing the
        // page.
        bridge.toAppResult("");
        bridge.toAppResult("undefined");
        idle();
        assertFalse(page.isFinishing());
        // A valid close after the bad input shows the bridge still works.
        bridge.toAppResult("{\"opera_type\":\"close\"}");
        assertTrue(page.isFinishing());
    }
}
