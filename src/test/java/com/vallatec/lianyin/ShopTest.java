/*
 * Robolectric tests that drive the dress-up shop screens against the backend from AppTest and
 * check toasts, screen texts and backend state. Each test seeds its user and wallet with user(),
 * then calls shop(), which logs in, taps the user tab and its shop entry, and starts
 * ShopDressedActivity from the intent MainActivity sent. Steps go through tap, tapRow, pick and
 * payPassword, and each ends in settle(), so answers posted to the main looper reach the screens
 * before the next assert. The @Before hook must run before any screen is built, and closeMain
 * tears down the MainActivity that shop() built. A failed load is made by pointing the
 * "lianyin.api" system property at an unreachable port and then back at backend.baseUrl().
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.pay.CheckPayPwdDialog;
import com.vallatec.lianyin.activity.home.user.shop.MyDressedActivity;
import com.vallatec.lianyin.activity.home.user.shop.ShopBuyRecordActivity;
import com.vallatec.lianyin.activity.home.user.shop.ShopDressedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area I: the dress-up shop (avatar frames) and my dress-ups, from the user tab. */
public class ShopTest extends AppTest {
    /**
     * user() registers this number and shop() logs in with it, so every test uses the same
     * account.
     */
    private static final String PHONE = "13800000201";
    /**
     * Set by user(). account() and the backend.shop lookups read it, so user() must run before
     * them.
     */
    private int uid;
    /**
     * Stays null if a test never calls shop(), which is why closeMain checks it.
     */
    private ActivityController<MainActivity> main;

    /** ButterKnife's click debounce is process-wide; answers reach the screens through the main looper. */
    @Before
    public void clicksEnabledAndLooperAnswers() throws Exception {
        // The debounce flag is static and left false after a click until it is re-enabled, so it
        // is forced true here; otherwise the first performClick of a test could be swallowed.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // AndroidSchedulers.mainThread() is rebound to the main Looper so that Rx results queue
        // there and run when settle() idles it.
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    @After
    public void closeMain() {
        if (main != null) {
            // The lifecycle is ended in order: pause, stop, destroy.
            main.pause().stop().destroy();
        }
    }

    /**
     * The login password "password1" must match the one shop() uses, and "123456" is the pay
     * password that the right-password path enters. For example, user(500) followed by a 200-coin
     * purchase leaves 300.
     */
    private void user(double coins) {
        uid = backend.createUser(PHONE, "password1", "小美");
        backend.wallet.credit(uid, coins);
        backend.wallet.setPayPassword(uid, "123456");
    }

    private static void settle() {
        // idle() runs pending work, and then the main looper also advances 20 ms so that short
        // delayed posts run too.
        idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // A navigation to the wrong screen fails here, before an unrelated activity is built from
        // the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the screen's first requests go out
        // before settle().
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    private static void tap(View v) {
        v.performClick();
        settle();
    }

    /** Lays a list out whole and taps a row's view. */
    private static void tapRow(RecyclerView list, int row, int id) {
        // The list is measured 1080 px wide and up to 6000 px tall and laid out at that height, so
        // rows below the visible area exist too. Without this, findViewByPosition returns null for
        // a row that is not laid out, and the tap fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        tap(list.getLayoutManager().findViewByPosition(row).findViewById(id));
    }

    private static PopupWindow popup() {
        // This returns the popup shown most recently in the app, which is the buy popup after
        // confirm_btn and the wear popup after a purchase.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in and opens the shop from the user tab's 装扮商城 entry. */
    private ShopDressedActivity shop() {
        // loginThroughLauncher gives the intent that opens MainActivity as the logged-in user.
        main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(PHONE, "password1")).setup();
        settle();
        // Child 3 of the bottom bar is the user tab, which holds the shop entry.
        tap(((ViewGroup) main.get().findViewById(R.id.bottomNavigationBar)).getChildAt(3));
        tap(main.get().findViewById(R.id.shop_title));
        // This consumes the intent MainActivity started, so later getNextStartedActivity calls on
        // main see only newer starts.
        ShopDressedActivity shop = start(shadowOf(main.get()).getNextStartedActivity(), ShopDressedActivity.class);
        // Row 0 is tapped once as soon as the shop opens, so every test starts from that state.
        tapRow(shop.findViewById(R.id.recycler), 0, R.id.main_content);
        return shop;
    }

    /** Picks a frame and a duration in the buy popup and confirms. */
    private static void pick(ShopDressedActivity shop, int frame, int duration) {
        // The frame is a row of the shop list, and the duration is a row of the popup's own list.
        // For example, pick(shop, 1, 0) chooses 蓝色海洋 at 200金币/7天.
        tapRow(shop.findViewById(R.id.recycler), frame, R.id.main_content);
        tap(shop.findViewById(R.id.confirm_btn));
        View buy = popup().getContentView();
        tapRow(buy.findViewById(R.id.recycler), duration, R.id.main_content);
        tap(buy.findViewById(R.id.shop_dialog_confirm));
    }

    /** Answers CheckPayPwdDialog, started for its result, with a pay password. */
    private static void payPassword(ShopDressedActivity shop, String pwd) {
        // Other screens may have been started for a result first, so entries are skipped until
        // CheckPayPwdDialog; if none is queued, ask becomes null and the loop throws.
        ShadowActivity.IntentForResult ask = shadowOf(shop).getNextStartedActivityForResult();
        while (!CheckPayPwdDialog.class.getName().equals(ask.intent.getComponent().getClassName())) {
            ask = shadowOf(shop).getNextStartedActivityForResult();
        }
        CheckPayPwdDialog dialog = start(ask.intent, CheckPayPwdDialog.class);
        ((EditText) dialog.findViewById(R.id.room_pwd_code)).setText(pwd);
        // Setting the text alone must have finished the dialog, with no confirm tap.
        assertTrue(dialog.isFinishing());
        // The dialog's result code and intent are handed back as onActivityResult would receive
        // them, and settle() then lets the buy request answer.
        shadowOf(shop).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        settle();
    }

    private JsonObject account() {
        // This is the wallet as the backend holds it; tests read its credit_balance.
        return backend.wallet.account(uid);
    }

    @Test
    public void buyFrameWithPayPasswordAndWearIt() {
        user(500);
        ShopDressedActivity shop = shop();
        // The catalog is expected to list three frames, each with its price and duration.
        assertTrue(texts(shop).containsAll(Arrays.asList("粉色心动", "100金币/7天", "蓝色海洋", "200金币/7天", "金色王座", "5000金币/30天")));
        // Frame 1 is 蓝色海洋, and duration 0 is its 200金币/7天 option.
        pick(shop, 1, 0);
        payPassword(shop, "123456");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 500 − 200 = 300, so the charge went through the backend wallet.
        assertEquals(300, account().get("credit_balance").getAsInt());
        // After a purchase, a second popup offers to wear the new frame.
        View wear = popup().getContentView();
        assertTrue(texts(wear).contains("立刻装扮此头像框？"));
        tap(wear.findViewById(R.id.confirm));
        assertEquals("装扮成功", ShadowToast.getTextOfLatestToast());
        // The first owned entry is the new frame, and is_on 1 shows that wearing it reached the
        // backend.
        JsonObject frame = backend.shop.owned.get(uid).get(0);
        assertEquals("蓝色海洋", frame.get("name").getAsString());
        assertEquals(1, frame.get("is_on").getAsInt());
        RecyclerView list = shop.findViewById(R.id.recycler);
        tapRow(list, 1, R.id.main_content);
        // Once owned, the row shows its item_has mark when tapped.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_has).getVisibility());
    }

    @Test
    public void myDressUpsWearTakeOffAndPurchaseRecords() throws Exception {
        user(0);
        // This is Unix seconds, the unit that expired_at and created_at use below.
        long now = System.currentTimeMillis() / 1000;
        // The frame expires 7 × 86400 s from now and is not worn. priv is kept so the asserts can
        // read it after the backend changes it in place.
        JsonObject priv = com.google.gson.JsonParser.parseString("{\"id\":7,\"item\":1,\"name\":\"粉色心动\",\"image\":\"" + backend.baseUrl()
                + "static/mall/frame1.png\",\"is_on\":0,\"expired_at\":\"" + (now + 7 * 86400) + "\"}").getAsJsonObject();
        // The list holds priv itself, so the is_on asserts further down see what the wear and
        // take-off requests wrote.
        backend.shop.owned.put(uid, new java.util.ArrayList<>(Arrays.asList(priv)));
        JsonObject bought = com.google.gson.JsonParser.parseString("{\"name\":\"粉色心动\",\"image\":\"\",\"duration\":7,\"price\":100,"
                + "\"created_at\":\"" + now + "\"}").getAsJsonObject();
        backend.shop.purchases.put(uid, new java.util.ArrayList<>(Arrays.asList(bought)));

        ShopDressedActivity shop = shop();
        tap(shop.findViewById(R.id.shop_my_dressed));
        MyDressedActivity mine = start(shadowOf(shop).getNextStartedActivity(), MyDressedActivity.class);
        // The expiry is formatted in the default time zone as yyyy-MM-dd, matching the line the
        // screen shows under 有效时间：.
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((now + 7 * 86400) * 1000));
        assertTrue(texts(mine).containsAll(Arrays.asList("粉色心动", "有效时间：\n" + until)));
        RecyclerView list = mine.findViewById(R.id.recycler);
        tapRow(list, 0, R.id.main_content);
        tap(mine.findViewById(R.id.confirm_btn));
        assertEquals("装扮成功", ShadowToast.getTextOfLatestToast());
        // Wearing set is_on on the same object the test seeded.
        assertEquals(1, priv.get("is_on").getAsInt());
        assertTrue(texts(mine).containsAll(Arrays.asList("佩戴中", "取消装扮")));
        // the screen takes one tap per half second (of the wall clock)
        Thread.sleep(600);
        // The same button now reads 取消装扮, so a second tap takes the frame off.
        tap(mine.findViewById(R.id.confirm_btn));
        assertEquals("已取消装扮", ShadowToast.getTextOfLatestToast());
        assertEquals(0, priv.get("is_on").getAsInt());
        assertEquals("确认装扮", ((android.widget.TextView) mine.findViewById(R.id.confirm_btn)).getText().toString());

        tap(mine.findViewById(R.id.buy_record));
        ShopBuyRecordActivity records = start(shadowOf(mine).getNextStartedActivity(), ShopBuyRecordActivity.class);
        // Purchase records show their created_at day as yyyy.MM.dd.
        String day = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(now * 1000));
        assertTrue(texts(records).containsAll(Arrays.asList("粉色心动", "时长:7天", day)));
    }

    // ---- rules the shop rests on ----

    @Test
    public void notEnoughGoldAndWrongPayPasswordAreRefused() throws Exception {
        // 150 coins covers the 100-coin option of frame 0 but not the one picked next.
        user(150);
        ShopDressedActivity shop = shop();
        pick(shop, 0, 1);
        // The shortfall is caught on the client: no mall/buy request reaches the backend.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("mall/buy"));
        // dialog_finish closes the buy popup so that a new pick can start.
        tap(popup().getContentView().findViewById(R.id.dialog_finish));

        Thread.sleep(600); // one tap on 购买 per half second
        // Duration 0 of frame 0 costs 100, which the balance covers.
        pick(shop, 0, 0);
        payPassword(shop, "000000");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong pay password leaves the balance at 150 and nothing owned.
        assertEquals(150, account().get("credit_balance").getAsInt());
        assertFalse(backend.shop.owned.containsKey(uid));
        // Exactly one buy request was sent, so the backend is what refused the wrong password.
        assertEquals(1, backend.requests("mall/buy"));
    }

    @Test
    public void purchaseRecordsLoadMoreAgainAfterAFailedLoad() {
        user(0);
        long now = System.currentTimeMillis() / 1000;
        java.util.List<JsonObject> bought = new java.util.ArrayList<>();
        // 25 records, one second apart and newest first, are one more than a page of 20 plus 5.
        for (int i = 0; i < 25; i++) {
            bought.add(com.google.gson.JsonParser.parseString("{\"name\":\"粉色心动\",\"image\":\"\",\"duration\":7,\"price\":100,"
                    + "\"created_at\":\"" + (now - i) + "\"}").getAsJsonObject());
        }
        backend.shop.purchases.put(uid, bought);
        ShopDressedActivity shop = shop();
        tap(shop.findViewById(R.id.shop_my_dressed));
        MyDressedActivity mine = start(shadowOf(shop).getNextStartedActivity(), MyDressedActivity.class);
        tap(mine.findViewById(R.id.buy_record));
        ShopBuyRecordActivity records = start(shadowOf(mine).getNextStartedActivity(), ShopBuyRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler);
        // Only the first page of 20 is loaded at the start.
        assertEquals(20, list.getAdapter().getItemCount());

        com.scwang.smartrefresh.layout.SmartRefreshLayout more = records.findViewById(R.id.refreshLayout);
        System.setProperty("lianyin.api", "http://127.0.0.1:1/"); // the network is gone for one load-more
        // Port 1 on loopback refuses the connection, so this load-more fails.
        more.autoLoadMore();
        settle();
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
        System.setProperty("lianyin.api", backend.baseUrl());
        // It returns true because the layout takes a new load after the failure instead of staying
        // stuck in a loading state.
        assertTrue(more.autoLoadMore());
        settle();
        // 20 + 5 = 25: the second page is added once.
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** Frames 4..last join the three of the seed catalog. */
    private void framesOnSale(int last) {
        // Each new frame is a deep copy of catalog entry 0 with its own id and name.
        // framesOnSale(25) adds 22 frames, which gives 25 with the three seeded ones.
        for (int i = 4; i <= last; i++) {
            JsonObject frame = backend.shop.catalog.get(0).getAsJsonObject().deepCopy();
            frame.addProperty("id", i);
            frame.addProperty("name", "头像框" + i);
            backend.shop.catalog.add(frame);
        }
    }

    @Test
    public void framesScrolledToTheEndAndShownAgainAppearOnce() {
        framesOnSale(25);
        user(0);
        ShopDressedActivity shop = shop();
        RecyclerView list = shop.findViewById(R.id.recycler);
        // The first page holds 20 of the 25 frames.
        assertEquals(20, list.getAdapter().getItemCount());
        settle();
        // Scrolling far past the end triggers the next page. The 5 s of looper time let the smooth
        // scroll and the load finish.
        list.smoothScrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        settle();
        // Exactly 25 items means no page was loaded twice.
        assertEquals(25, list.getAdapter().getItemCount());
        // the 装扮 tab shows the list again from its first page
        tap(shop.findViewById(R.id.item1_title));
        // Back to 20 means the first page replaced the list instead of being added to it.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void framesLoadTheNextPageAgainAfterAFailedLoad() {
        framesOnSale(25);
        user(0);
        ShopDressedActivity shop = shop();
        RecyclerView list = shop.findViewById(R.id.recycler);
        settle();
        System.setProperty("lianyin.api", "http://127.0.0.1:1/"); // the network is gone for one load
        list.smoothScrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The failed load surfaces only as this toast; the list keeps its first page.
        assertEquals("网络连接错误,请重试", ShadowToast.getTextOfLatestToast());
        System.setProperty("lianyin.api", backend.baseUrl());
        // A second scroll to the end must trigger the same page again now that the network is
        // back.
        list.smoothScrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        settle();
        // 25 items means the retried page arrived once.
        assertEquals(25, list.getAdapter().getItemCount());
    }
}
