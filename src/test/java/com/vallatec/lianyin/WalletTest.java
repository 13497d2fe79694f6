/*
 * Robolectric tests that drive the wallet, recharge, exchange, withdraw, binding, bill and
 * pay-password screens against the backend object inherited from AppTest. A user is seeded with
 * coins, income and optionally a pay password through user(), the app is logged in through the
 * launcher, and each next screen is built from the Intent the previous screen queued. Helpers run
 * the main looper after every click, lay lists out on a large canvas so their rows exist, and read
 * toasts, dialogs and popups through Robolectric shadows. Many tests check both the shown text and
 * the backend account afterwards. Some point the lianyin.api property at an unreachable address
 * for one step to force a network failure, then restore it.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeGoldActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeGoldDetailActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeMoneyActivity;
import com.vallatec.lianyin.activity.home.user.charge.ChargeMoneyDetailActivity;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthAlipayActivity;
import com.vallatec.lianyin.activity.home.user.profit.AuthUserActivity;
import com.vallatec.lianyin.activity.home.user.setting.SetPayPwdActivity;
import com.vallatec.lianyin.activity.home.user.wallet.BillActivity;
import com.vallatec.lianyin.activity.home.user.wallet.ChatRecordActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletListActivity;
import com.vallatec.lianyin.activity.home.user.wallet.WalletPaeceActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area H: wallet, recharge (always unpaid), exchange, withdraw, Alipay / real-name binding, bills, pay password. */
public class WalletTest extends AppTest {
    /**
     * Used both as the login name and as the number whose SMS code the binding and verification
     * tests read back from the backend.
     */
    private static final String PHONE = "13800000101";
    /**
     * Set only by user(), so account(), verified() and the record helpers must run after user() in
     * each test.
     */
    private int uid;
    /**
     * Only the first test builds MainActivity through a controller; closeMain checks for null
     * because the other tests leave this unset.
     */
    private ActivityController<MainActivity> main;

    /** ButterKnife's click debounce is process-wide: a click left pending by an earlier test must not eat this test's. */
    @org.junit.Before
    public void clicksEnabled() throws Exception {
        // The flag is a private static field, so it is reached by reflection and set with a null
        // receiver.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // answers reach the screens through the main looper as on a device (PayActivity builds its adapters after
        // starting the request that fills them)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    /**
     * Destroys MainActivity only when a test opened it through the controller; the other screens
     * are left to Robolectric's own teardown.
     */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** A logged-in user with coins, income and (optionally) the pay password 123456. */
    private void user(double coins, double points, boolean payPassword) {
        // The returned id drives every later wallet call, so the user must exist before coins,
        // points or a password can be credited.
        uid = backend.createUser(PHONE, "password1", "小钱");
        backend.wallet.credit(uid, coins);
        backend.wallet.creditPoints(uid, points);
        if (payPassword) {
            backend.wallet.setPayPassword(uid, "123456");
        }
    }

    /**
     * verified() and some tests add properties to this object, and later reads of balances also
     * come from it, so screen results are checked against the same account the screens asked for.
     */
    private JsonObject account() {
        return backend.wallet.account(uid);
    }

    /** Real name and Alipay already bound, as AuthUserActivity / AuthAlipayActivity leave them. */
    private void verified() {
        account().addProperty("real_name", "张小钱");
        account().addProperty("id_number", "110101200001011234");
        account().addProperty("alipay_account", "13800000101");
        account().addProperty("alipay_account_name", "张小钱");
    }

    /** Logs in through the launcher and opens the wallet as the user tab's 钱包 entry does. */
    private WalletActivity wallet() {
        // Logging in first gives the wallet screen a session; the launcher's returned Intent is
        // ignored here because the wallet is started directly.
        loginThroughLauncher(PHONE, "password1");
        return openWallet();
    }

    /**
     * Static and free of login so a test that is already logged in can reopen a fresh wallet, for
     * example after an exchange has changed the balances.
     */
    private static WalletActivity openWallet() {
        return start(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class), WalletActivity.class);
    }

    /** Runs what is due on the main looper and lets a frame pass, so lists filled by an answer get laid out. */
    private static void settle() {
        // idle() runs what is already due; the 20 ms of looper time then lets frame-posted work
        // run, such as a RecyclerView laying out rows after its adapter is filled.
        idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Lays the screen out on a tall display, so every row of its lists is shown. */
    private static void tall(Activity a, int... lists) {
        // Each listed view is measured 1080 wide and at most 6000 tall, so a list with a wrap
        // height gets room for all its rows and texts() can read them.
        for (int id : lists) {
            View list = a.findViewById(id);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
    }

    /**
     * Every tap is followed by settle(), so a request the click starts is answered and its toast
     * or dialog is shown before the caller asserts.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // Fails early when the clicked view queued an Intent for a different screen than the test
        // expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible, so any request fired
        // in those steps is made before settle() runs it to completion.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Clicks a view and opens the screen it starts. */
    private static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
        tap(from, id);
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call for
        // the same click would get the next one or null.
        return start(shadowOf(from).getNextStartedActivity(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Reads the most recent PopupWindow the shadow application recorded; payPassword then
        // asserts it is still showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the pay password into the PayPopupWindow the screen shows. */
    private static void payPassword(String pwd) {
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        ((EditText) p.getContentView().findViewById(R.id.room_pwd_code)).setText(pwd);
        // The password is only typed, never submitted by a button, so settle() lets whatever the
        // text change starts reach the backend and come back.
        settle();
    }

    private static String dialogText() {
        // Takes the most recently shown dialog and fails if it is already dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Joins all texts of the dialog's view tree with a bar, so callers can use contains to
        // find one message among title and buttons.
        return String.join("|", texts(d.getWindow().getDecorView()));
    }

    /** Clicks a row of a RecyclerView (its view with the given id). */
    private static void clickRow(RecyclerView list, int row, int id) {
        // A fixed 1080 by 1920 layout makes the layout manager create views for the first rows;
        // findViewByPosition returns null for a row that did not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View v = list.getLayoutManager().findViewByPosition(row);
        (id == 0 ? v : v.findViewById(id)).performClick();
        settle();
    }

    @Test
    public void walletShowsCoinsAndIncomeFromAccounts() {
        user(120, 80.5, false);
        Intent next = loginThroughLauncher(PHONE, "password1");
        // The controller is kept in the field so closeMain can tear MainActivity down after the
        // test.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        ((ViewGroup) main.get().findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle();
        // The user tab's userPay view must start WalletActivity; the balances are then read from
        // the wallet's accounts answer.
        WalletActivity w = click(main.get(), R.id.userPay, WalletActivity.class);
        // The 120 coins are shown without decimals, while the 80.5 income keeps its single decimal
        // digit.
        assertEquals("120", text(w, R.id.myGoldValue));
        assertEquals("80.5", text(w, R.id.myInComeValue));
        assertEquals(View.VISIBLE, w.findViewById(R.id.chargeMoneyBt).getVisibility());
        // Counts calls to the accounts endpoint, proving the shown balances came from a request
        // rather than a cached value.
        assertTrue(backend.requests("accounts") > 0);
    }

    @Test
    public void rechargeGoesThroughAlipayAndEndsUnpaid() throws Exception {
        user(0, 0, false);
        WalletActivity w = wallet();
        PayActivity pay = click(w, R.id.payBt, PayActivity.class);
        // Both the package grid and the channel list are laid out tall so every package and both
        // payment channels are in the view tree.
        tall(pay, R.id.goldList, R.id.recycler_near);
        assertTrue(texts(pay).containsAll(Arrays.asList("￥6.0", "60", "￥30.0", "300", "支付宝支付", "微信支付", "支付:6.0元")));
        // the Alipay app is there (the code checks that alipays:// resolves); the served SDK answers unpaid
        IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
        // The filter needs ACTION_VIEW, the alipays scheme and the default category to match an
        // implicit view Intent for that scheme.
        alipays.addDataScheme("alipays");
        alipays.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName alipayApp = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        // The component must be added before its filter, and together they make the alipays scheme
        // resolve so the screen takes the app path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipayApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipayApp, alipays);
        tap(pay, R.id.payBt);
        // The pay tap has already created exactly one recharge order before any payment answer
        // arrives.
        assertEquals(1, backend.wallet.orders.size());
        JsonObject order = backend.wallet.orders.values().iterator().next();
        assertEquals("alipay", order.get("recharge_channel").getAsString());
        // Polls for up to 200 rounds of 50 ms, about ten seconds, idling the looper each round,
        // until the app reports the payment result back to post_recharge.
        for (int i = 0; i < 200 && backend.requests("post_recharge") == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        // The failure dialog, order status fail, zero credit balance and unchanged coin count
        // together show an unpaid recharge credits nothing.
        assertTrue(dialogText().contains("支付失败"));
        assertEquals("fail", order.get("status").getAsString());
        assertEquals(0, account().get("credit_balance").getAsInt());
        assertEquals("0", text(pay, R.id.coin_count));
    }

    @Test
    public void rechargeThroughUnionPayEndsUnpaid() {
        user(0, 0, false);
        PayActivity pay = click(wallet(), R.id.payBt, PayActivity.class);
        tall(pay, R.id.goldList, R.id.recycler_near);
        // The channel list is laid out first so the UnionPay WeChat row exists to be found.
        assertTrue(texts(pay).contains("银联商务微信支付"));
        // WeChat is installed (the code checks for com.tencent.mm); the UnionPay plugin stand-in starts no payment
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        // Installing a package under this name satisfies the screen's check that WeChat is
        // present.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        RecyclerView channels = pay.findViewById(R.id.recycler_near);
        // Finds the channel row by its text and clicks that row's ali_pay view, which selects the
        // channel rather than the default one.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (texts(channels.getChildAt(i)).contains("银联商务微信支付")) {
                channels.getChildAt(i).findViewById(R.id.ali_pay).performClick();
            }
        }
        tap(pay, R.id.payBt);
        JsonObject order = backend.wallet.orders.values().iterator().next();
        // The created order carries the business WeChat channel, proving the row click changed the
        // selection.
        assertEquals("wechat_app_business", order.get("recharge_channel").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // The first log line under the UnifyPayPlugin tag records that this channel leaves the
        // order unpaid, which is why no balance change follows.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("UnifyPayPlugin").get(0).msg.contains("channel 01 stays unpaid"));
        assertEquals(0, account().get("credit_balance").getAsInt());
        assertEquals("0", text(pay, R.id.coin_count));
    }

    @Test
    public void exchangeTurnsIncomeIntoCoins() {
        user(100, 80.5, true);
        ChargeGoldActivity gold = click(wallet(), R.id.chargeGoldBt, ChargeGoldActivity.class);
        // The exchange screen shows income with two decimals: 80.5 becomes 80.50.
        assertEquals("80.50", text(gold, R.id.myCharge));
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("30");
        tap(gold, R.id.chargeGoldBt);
        payPassword("123456");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Exchanging 30 moves 30 from income to coins: 80.50 minus 30 leaves 50.50 shown, and the
        // coin balance goes from 100 to 130.
        assertEquals("50.50", text(gold, R.id.myCharge));
        assertEquals(130, account().get("credit_balance").getAsInt());
        assertEquals(50.5, account().get("point_balance").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawToBoundAlipay() {
        // 600 points with a pay password, and verified() binds the real name and Alipay so the
        // withdraw screen opens straight to its amount list.
        user(0, 600, true);
        verified();
        ChargeMoneyActivity cash = click(wallet(), R.id.chargeMoneyBt, ChargeMoneyActivity.class);
        assertTrue(texts(cash).containsAll(Arrays.asList("钻石余额: 600.00", "支付宝账号:13800000101", "真实姓名:张小钱", "￥50", "500钻石")));
        // Row 1 is the 50 yuan option, which costs 500 points according to the texts asserted
        // above.
        clickRow(cash.findViewById(R.id.zhuanList), 1, R.id.conss);
        assertEquals("提现:50元", text(cash, R.id.chargeMoney));
        tap(cash, R.id.chargeMoney);
        payPassword("123456");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // Withdrawing 50 yuan takes 500 points: 600 minus 500 leaves 100.00 shown and 100 in the
        // account.
        assertEquals("钻石余额: 100.00", text(cash, R.id.myPoint));
        assertEquals(100, account().get("point_balance").getAsInt());
    }

    @Test
    public void bindAlipayWithSmsCode() {
        user(0, 100, true);
        // Only the real name is set, so the real-name tip is skipped but the withdraw screen asks
        // for an Alipay binding first.
        account().addProperty("real_name", "张小钱");
        ChargeMoneyActivity cash = click(wallet(), R.id.chargeMoneyBt, ChargeMoneyActivity.class);
        assertEquals("请先绑定支付宝账号", text(cash, R.id.moneyImg));
        tap(cash, R.id.moneyImg);
        // The binding screen is started for a result, so the Intent is read from the for-result
        // queue and kept to deliver the result back.
        Intent bind = shadowOf(cash).getNextStartedActivityForResult().intent;
        AuthAlipayActivity alipay = start(bind, AuthAlipayActivity.class);
        tap(alipay, R.id.SendMsg);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.userRealId)).setText("zhang@example.com");
        ((EditText) alipay.findViewById(R.id.userRealName)).setText("张小钱");
        ((EditText) alipay.findViewById(R.id.user_code)).setText(backend.smsCode(PHONE));
        tap(alipay, R.id.next_step);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(alipay.isFinishing());
        assertEquals("zhang@example.com", account().get("alipay_account").getAsString());
        // Feeds the binding screen's result code back to the withdraw screen, which then reloads
        // and shows the new account and name.
        shadowOf(cash).receiveResult(bind, shadowOf(alipay).getResultCode(), null);
        idle();
        assertTrue(texts(cash).containsAll(Arrays.asList("支付宝账号:zhang@example.com", "真实姓名:张小钱")));
    }

    @Test
    public void realNameVerificationFromWalletTip() {
        // Without a real name, tapping withdraw on the wallet shows a popup whose confirm button
        // starts real-name verification for a result.
        user(0, 100, false);
        WalletActivity w = wallet();
        tap(w, R.id.chargeMoneyBt);
        popup().getContentView().findViewById(R.id.autoSure).performClick();
        AuthUserActivity auth = start(shadowOf(w).getNextStartedActivityForResult().intent, AuthUserActivity.class);
        // Before verification the form block is visible; after success the completed block
        // replaces it.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_conss).getVisibility());
        tap(auth, R.id.SendMsg);
        ((EditText) auth.findViewById(R.id.userRealName)).setText("张小钱");
        ((EditText) auth.findViewById(R.id.userRealId)).setText("110101200001011234");
        ((EditText) auth.findViewById(R.id.user_code)).setText(backend.smsCode(PHONE));
        tap(auth, R.id.next_step);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_complete_conss).getVisibility());
        // The shown name keeps only the first character and masks the rest with asterisks.
        assertEquals("张**", text(auth, R.id.authName));
        // The shown ID keeps the first 14 and last 2 characters and masks the four between them.
        assertEquals("110101200001****34", text(auth, R.id.authId));
        assertEquals("张小钱", account().get("real_name").getAsString());
    }

    @Test
    public void billsListTheRecordsAndOpenDetails() {
        user(0, 300, true);
        // The account has 300 points, a pay password and bindings, so both the exchange and the
        // withdrawal below go through.
        verified();
        // an exchange and a withdrawal made through their screens leave the records the bills list
        ChargeGoldActivity gold = click(wallet(), R.id.chargeGoldBt, ChargeGoldActivity.class);
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("100");
        tap(gold, R.id.chargeGoldBt);
        payPassword("123456");
        // A fresh wallet is opened after the exchange so the withdraw screen sees the lowered
        // point balance.
        ChargeMoneyActivity cash = click(openWallet(), R.id.chargeMoneyBt, ChargeMoneyActivity.class);
        // Row 0 is the smallest option, 100 points for 10 yuan per the detail texts asserted
        // later, leaving 100 of the 200 points left after the exchange.
        clickRow(cash.findViewById(R.id.zhuanList), 0, R.id.conss);
        tap(cash, R.id.chargeMoney);
        payPassword("123456");
        // a received gift and a transfer, as the room gifts and red packets file them
        backend.wallet.record("user_gift_log", uid, com.google.gson.JsonParser.parseString("{\"gift\":{\"id\":1,\"name\":\"玫瑰\",\"value\":1},"
                + "\"created_at\":\"2026-12-01 10:00:00\",\"giver\":{\"id\":2,\"name\":\"小红\"},\"number\":3,\"increase\":1,\"total_value\":\"3\"}").getAsJsonObject());
        backend.wallet.record("transfer_record", uid, com.google.gson.JsonParser.parseString("{\"create_time\":\"2026-12-01 11:00:00\","
                + "\"in_or_out\":1,\"pay_type\":0,\"amount\":\"66\",\"to_account\":100002}").getAsJsonObject());

        BillActivity bill = click(openWallet(), R.id.payList, BillActivity.class);
        assertTrue(texts(bill).contains("聊天消费记录"));
        WalletListActivity exchanges = click(bill, R.id.goldChargeList, WalletListActivity.class);
        assertTrue(texts(exchanges).containsAll(Arrays.asList("兑换金币记录", "兑换金币", "-100钻石")));
        android.widget.ListView rows = exchanges.findViewById(R.id.listView);
        rows.getAdapter().getView(0, null, rows).performClick();
        ChargeGoldDetailActivity exchange = start(shadowOf(exchanges).getNextStartedActivity(), ChargeGoldDetailActivity.class);
        // The exchange detail shows the 100 points exchanged and 200, the points left after the
        // exchange.
        assertEquals("100", text(exchange, R.id.chargeCount));
        assertEquals("200", text(exchange, R.id.payEndMoney));

        WalletListActivity withdrawals = click(bill, R.id.getMoneyList, WalletListActivity.class);
        assertTrue(texts(withdrawals).containsAll(Arrays.asList("提现记录", "-100钻石")));
        rows = withdrawals.findViewById(R.id.listView);
        rows.getAdapter().getView(0, null, rows).performClick();
        ChargeMoneyDetailActivity withdraw = start(shadowOf(withdrawals).getNextStartedActivity(), ChargeMoneyDetailActivity.class);
        // The withdrawal detail shows 100 points, 10 yuan and a pending review state.
        assertTrue(texts(withdraw).containsAll(Arrays.asList("100", "10元", "审核中")));

        // No recharge was made, so the recharge list shows its empty-state text.
        assertTrue(texts(click(bill, R.id.payList, WalletListActivity.class)).contains("暂无充值记录"));
        // The transfer of 66 filed above appears in the gift income list as a plus amount.
        assertTrue(texts(click(bill, R.id.tv_giftRecord, WalletListActivity.class)).containsAll(Arrays.asList("相赠收入", "+66")));
        assertTrue(texts(click(bill, R.id.getGiftList, WalletPaeceActivity.class)).containsAll(Arrays.asList("收入礼物记录", "玫瑰", "X3", "送礼人:小红")));
        assertTrue(texts(click(bill, R.id.payGiftList, WalletPaeceActivity.class)).contains("暂无发送礼物记录"));
        assertTrue(texts(click(bill, R.id.chat_message, ChatRecordActivity.class)).contains("暂无消费"));
    }

    @Test
    public void setPayPasswordTwiceTyped() {
        user(0, 50, false);
        WalletActivity w = wallet();
        tap(w, R.id.chargeGoldBt);
        // A controller is kept rather than a plain screen so the test can pause and resume it
        // after the password is set.
        ActivityController<ChargeGoldActivity> screen = Robolectric.buildActivity(ChargeGoldActivity.class, shadowOf(w).getNextStartedActivity()).setup();
        idle();
        ChargeGoldActivity gold = screen.get();
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("10");
        tap(gold, R.id.chargeGoldBt);
        // With no pay password the exchange is refused with a toast and the set-password screen is
        // started instead of the popup.
        assertEquals("请先设置支付密码!", ShadowToast.getTextOfLatestToast());
        SetPayPwdActivity set = start(shadowOf(gold).getNextStartedActivity(), SetPayPwdActivity.class);
        // A new password is asked for in two steps: entering the first one reveals the
        // confirmation field.
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_1).getVisibility());
        ((EditText) set.findViewById(R.id.room_pwd_code)).setText("246810");
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_2).getVisibility());
        ((EditText) set.findViewById(R.id.room_pwd_sure_code)).setText("246810");
        tap(set, R.id.savePwd);
        assertEquals("支付密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // back on the exchange screen the account now has one, so the pay password is asked for
        screen.pause().resume();
        idle();
        tap(gold, R.id.chargeGoldBt);
        payPassword("246810");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void wrongPayPasswordAndTooLargeAmountsAreRefused() {
        user(100, 80, true);
        WalletActivity w = wallet();
        ChargeGoldActivity gold = click(w, R.id.chargeGoldBt, ChargeGoldActivity.class);
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("90");
        tap(gold, R.id.chargeGoldBt);
        // 90 is more than the 80 points held, so it is refused before any password is asked.
        assertEquals("钻石不够,请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("15");
        tap(gold, R.id.chargeGoldBt);
        // 15 passes the balance check but is not a multiple of 10.
        assertEquals("请输入10的倍数", ShadowToast.getTextOfLatestToast());
        ((EditText) gold.findViewById(R.id.chargeGoldCount)).setText("20");
        tap(gold, R.id.chargeGoldBt);
        payPassword("654321");
        // 20 passes both checks, but a wrong pay password brings up an error dialog and leaves
        // both balances unchanged.
        assertTrue(dialogText().contains("支付密码错误"));
        assertEquals(100, account().get("credit_balance").getAsInt());
        assertEquals(80, account().get("point_balance").getAsInt());

        verified();
        ChargeMoneyActivity cash = click(openWallet(), R.id.chargeMoneyBt, ChargeMoneyActivity.class);
        clickRow(cash.findViewById(R.id.zhuanList), 0, R.id.conss);
        tap(cash, R.id.chargeMoney);
        payPassword("123456");
        // Row 0 costs 100 points and only 80 are held, so the refusal comes after the password and
        // no withdraw request is sent.
        assertEquals("钻石不足!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("withdraw"));
        assertEquals(80, account().get("point_balance").getAsInt());
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() {
        user(0, 0, true);
        loginThroughLauncher(PHONE, "password1");
        SetPayPwdActivity set = start(new Intent(RuntimeEnvironment.getApplication(), SetPayPwdActivity.class), SetPayPwdActivity.class);
        // An account that already has a pay password gets the old-password field shown as well.
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_0).getVisibility());
        ((EditText) set.findViewById(R.id.room_old_pwd)).setText("111111");
        ((EditText) set.findViewById(R.id.room_pwd_code)).setText("222222");
        ((EditText) set.findViewById(R.id.room_pwd_sure_code)).setText("222222");
        tap(set, R.id.savePwd);
        // A wrong old password shows an error dialog and keeps the screen open so the user can
        // correct it.
        assertTrue(dialogText().contains("支付密码错误"));
        assertFalse(set.isFinishing());
        tap(set, R.id.cancelSet);
        tap(set, R.id.cancelSet);
        ((EditText) set.findViewById(R.id.room_old_pwd)).setText("123456");
        tap(set, R.id.savePwd);
        // With the right old password the change goes through and its own success toast is shown.
        assertEquals("支付密码修改设置成功!", ShadowToast.getTextOfLatestToast());
        backend.wallet.checkPayPassword(uid, "222222");
    }

    @Test
    public void withdrawWithoutChoosingAnAmountIsNotSent() {
        user(0, 600, true);
        verified();
        ChargeMoneyActivity cash = click(wallet(), R.id.chargeMoneyBt, ChargeMoneyActivity.class);
        // No amount row is clicked, so after the password the screen refuses with a toast and
        // sends nothing.
        tap(cash, R.id.chargeMoney);
        payPassword("123456");
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("withdraw"));
        assertEquals(600, account().get("point_balance").getAsInt());
    }

    /** The pay password screen, opened while its account request cannot reach the server. */
    private SetPayPwdActivity payPasswordScreenWithoutAccount() {
        user(0, 0, false);
        loginThroughLauncher(PHONE, "password1");
        // The address is switched only for start(), so the screen's account request fails; it is
        // restored at once so later requests reach the backend.
        System.setProperty("lianyin.api", "http://127.0.0.1:1/");
        SetPayPwdActivity set = start(new Intent(RuntimeEnvironment.getApplication(), SetPayPwdActivity.class), SetPayPwdActivity.class);
        System.setProperty("lianyin.api", backend.baseUrl());
        return set;
    }

    @Test
    public void savingThePayPasswordWithoutTheAccountAsksToRetry() {
        SetPayPwdActivity set = payPasswordScreenWithoutAccount();
        tap(set, R.id.savePwd);
        // Without the account the screen cannot tell whether an old password is needed, so saving
        // asks the user to retry and keeps it open.
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void payPasswordScreenWithoutTheAccountCanBeLeft() {
        SetPayPwdActivity set = payPasswordScreenWithoutAccount();
        tap(set, R.id.cancelSet);
        // Cancel still closes the screen when its account request failed.
        assertTrue(set.isFinishing());
    }

    /** A gift record as the room gifts file it: increase 1 received (giver), 0 sent (receiver_name). */
    private void gift(int increase, String gift, String who) {
        // Built by string concatenation, so gift names and people may not contain quotes; increase
        // picks received (1) or sent (0), and both giver and receiver_name carry who.
        backend.wallet.record("user_gift_log", uid, com.google.gson.JsonParser.parseString("{\"gift\":{\"id\":1,\"name\":\"" + gift
                + "\",\"value\":1},\"created_at\":\"2026-12-01 10:00:00\",\"giver\":{\"id\":2,\"name\":\"" + who
                + "\"},\"receiver_name\":\"" + who + "\",\"number\":1,\"increase\":" + increase + ",\"total_value\":\"1\"}").getAsJsonObject());
    }

    private static void pullToRefresh(Activity a) throws Exception {
        // The SwipeRefreshLayout keeps its listener in the private mListener field, so it is read
        // by reflection and called directly instead of simulating a drag.
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(a.findViewById(R.id.swipe_ly))).onRefresh();
        settle();
    }

    @Test
    public void aGiftReceivedLaterShowsAfterPullToRefresh() throws Exception {
        user(0, 0, false);
        gift(1, "玫瑰", "小红");
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        WalletPaeceActivity gifts = click(bill, R.id.getGiftList, WalletPaeceActivity.class);
        android.widget.ListView rows = gifts.findViewById(R.id.listView);
        // One received gift exists when the list first loads.
        assertEquals(1, rows.getAdapter().getCount());
        gift(1, "钻戒", "小兰");
        pullToRefresh(gifts);
        // The second gift is filed after the first load, so it only appears because the pull
        // fetched the list again.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(texts(gifts).containsAll(Arrays.asList("钻戒", "送礼人:小兰", "玫瑰", "送礼人:小红")));
    }

    @Test
    public void sentGiftsAreNotRepeatedByPullToRefresh() throws Exception {
        user(0, 0, false);
        gift(0, "玫瑰", "小红");
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        WalletPaeceActivity gifts = click(bill, R.id.payGiftList, WalletPaeceActivity.class);
        android.widget.ListView rows = gifts.findViewById(R.id.listView);
        assertTrue(texts(gifts).contains("收礼人:小红"));
        pullToRefresh(gifts);
        // The sent list still has one row after a pull, so refreshing replaces the rows rather
        // than appending the same page again.
        assertEquals(1, rows.getAdapter().getCount());
    }

    // ---- the bills' pages ----

    /** A received transfer of the given amount, as the red packets file it. */
    private void transferIn(int amount) {
        // The amount becomes the record's amount string, so each call gives a distinct row the
        // list shows as that number with a plus sign.
        backend.wallet.record("transfer_record", uid, com.google.gson.JsonParser.parseString("{\"create_time\":\"2026-12-01 11:00:00\","
                + "\"in_or_out\":1,\"pay_type\":0,\"amount\":\"" + amount + "\",\"to_account\":100002}").getAsJsonObject());
    }

    /** The amounts the gift record list shows, top to bottom. */
    private static java.util.List<String> amounts(android.widget.ListView rows) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Starts after any header views so indexes count records only; getView with a null convert
        // view builds a fresh row each time.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            out.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.payCount)).getText().toString());
        }
        return out;
    }

    private static void pull(Activity a, int id) {
        try {
            // Unlike pullToRefresh, this also turns the spinner on first, so a screen that clears
            // it on its answer can be checked for that.
            java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = a.findViewById(id);
            // as a pull does: the spinner shows, then the listener is told
            swipe.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The gift record of a user who received n coin gifts. */
    private WalletListActivity giftRecordsOf(int n) {
        user(0, 0, false);
        for (int i = 1; i <= n; i++) {
            // Amounts 1 to n make each row distinct, so order and paging can be read from the
            // shown amounts.
            transferIn(i);
        }
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        return click(bill, R.id.tv_giftRecord, WalletListActivity.class);
    }

    @Test
    public void giftRecordsKeepTheFirstPageWhenMoreLoad() {
        WalletListActivity gifts = giftRecordsOf(41);
        android.widget.ListView rows = gifts.findViewById(R.id.listView);
        // Of 41 records the first page holds 40.
        assertEquals(40, amounts(rows).size());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) gifts.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        java.util.List<String> shown = amounts(rows);
        assertEquals(41, shown.size());
        assertEquals("+41", shown.get(0));
        // After loading more all 41 are shown, newest first: +41 at the top and +1 at index 40.
        assertEquals("+1", shown.get(40));
    }

    @Test
    public void giftRecordsPulledAfterLoadingMoreStartAgainFromTheNewest() {
        WalletListActivity gifts = giftRecordsOf(41);
        android.widget.ListView rows = gifts.findViewById(R.id.listView);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) gifts.findViewById(R.id.refreshLayout)).autoLoadMore();
        settle();
        // A 42nd record is filed after both pages are loaded, so a pull must fetch from the newest
        // again.
        transferIn(42);
        pull(gifts, R.id.swipe_ly);
        settle();
        java.util.List<String> shown = amounts(rows);
        assertEquals(40, shown.size());
        assertEquals("+42", shown.get(0));
        // The pull drops the loaded pages and shows one page of 40, from +42 down to +3.
        assertEquals("+3", shown.get(39));
    }

    @Test
    public void chatBillLoadsTheNextPageAfterAFailedTry() {
        user(0, 0, false);
        for (int i = 1; i <= 25; i++) {
            backend.wallet.record("bill/consume", uid, com.google.gson.JsonParser.parseString("{\"type\":\"voice\",\"caller\":100002,"
                    + "\"name\":\"小红\",\"duration\":60,\"fee\":" + i + ",\"ts\":1764554400}").getAsJsonObject());
        }
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        ChatRecordActivity chat = click(bill, R.id.chat_message, ChatRecordActivity.class);
        RecyclerView list = chat.findViewById(R.id.rv);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = chat.findViewById(R.id.refreshLayout);
        // Of 25 consume records the first page holds 20.
        assertEquals(20, list.getAdapter().getItemCount());
        // the network is gone while the next page loads
        String api = System.getProperty("lianyin.api");
        // The unreachable address is set only while the next page is asked for, then restored.
        System.setProperty("lianyin.api", "http://127.0.0.1:1/");
        more.autoLoadMore();
        settle();
        System.setProperty("lianyin.api", api);
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
        // autoLoadMore returns true, so the failed try left the layout able to load more, and the
        // retry adds the last 5 records for 25.
        assertTrue(more.autoLoadMore());
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** A game's income for the user, as the room games file it. */
    private void gameIncome(int n) {
        // Each record's title and commission carry n, so rows can be told apart by title.
        backend.wallet.record("rooms/game_benefit", uid, com.google.gson.JsonParser.parseString("{\"tile\":\"游戏" + n + "\","
                + "\"commission\":\"" + n + "\",\"end_time\":\"2026-12-01T10:00:00.000\"}").getAsJsonObject());
    }

    @Test
    public void gameIncomePulledWhileTheNextPageLoadsShowsTheNewestOnce() {
        user(0, 0, false);
        for (int i = 1; i <= 25; i++) {
            gameIncome(i);
        }
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        tap(bill, R.id.tv_home_game_income_Record);
        Activity income = start(shadowOf(bill).getNextStartedActivity(), com.vallatec.lianyin.activity.home.user.wallet.RoomGameIncomeRecordActivity.class);
        RecyclerView list = income.findViewById(R.id.rv_record);
        // Of 25 income records the first page holds 20.
        assertEquals(20, list.getAdapter().getItemCount());
        // the user scrolls to the end (the next page is asked for) and pulls before its answer is shown
        int asked = backend.requests("rooms/game_benefit");
        // Laying the list out tall shows its last row, which makes the screen ask for the next
        // page.
        tall(income, R.id.rv_record);
        // Runs one main-looper task at a time, at most 20, and stops as soon as the next-page
        // request is counted, before its answer is handled.
        for (int i = 0; i < 20 && backend.requests("rooms/game_benefit") == asked; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // Exactly one more request was made, so the pull below races an unanswered page request.
        assertEquals(asked + 1, backend.requests("rooms/game_benefit"));
        pull(income, R.id.swipe_record);
        idle();
        tall(income, R.id.rv_record);
        java.util.List<String> shown = texts(list);
        assertEquals("游戏25", shown.get(0));
        // After the pull the newest record heads the list, appears once, and the list holds one
        // page of 20.
        assertEquals(1, java.util.Collections.frequency(shown, "游戏25"));
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void gameIncomePullThatFailsCanBePulledAgain() {
        user(0, 0, false);
        gameIncome(1);
        BillActivity bill = click(wallet(), R.id.payList, BillActivity.class);
        tap(bill, R.id.tv_home_game_income_Record);
        Activity income = start(shadowOf(bill).getNextStartedActivity(), com.vallatec.lianyin.activity.home.user.wallet.RoomGameIncomeRecordActivity.class);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = income.findViewById(R.id.swipe_record);
        String api = System.getProperty("lianyin.api");
        System.setProperty("lianyin.api", "http://127.0.0.1:1/");
        // The pull is made while the address is unreachable, so its request fails.
        pull(income, R.id.swipe_record);
        settle();
        System.setProperty("lianyin.api", api);
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
        // After the failure the spinner is off and the layout still enabled, so another pull can
        // start.
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        gameIncome(2);
        pull(income, R.id.swipe_record);
        settle();
        tall(income, R.id.rv_record);
        // The record filed after the failure shows once the second pull, with the address
        // restored, succeeds.
        assertTrue(texts(income).contains("游戏2"));
    }
}
