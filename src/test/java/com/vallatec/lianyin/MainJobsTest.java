/*
 * Robolectric tests of work the main screen does beyond its tabs. startMain logs a user in, builds
 * MainActivity and keeps its controller in main so closeMain can take it through pause, stop and
 * destroy after each test. push wraps a payload in a custom notification JSON and delivers it
 * through StandInServer, and badge lets half a second pass before reading the messages tab's
 * badge. The tests set backend fields (coupon offers, latest version) before startMain, since the
 * screen reads them while starting, and check popups, dialogs, started intents, downloaded files
 * and backend records.
 */
package com.vallatec.lianyin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.StandInServer;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.message.AssistantActivity;
import com.vallatec.lianyin.activity.home.user.setting.YoungerActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.CouponInstructionActivity;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.download.FileDownLoadUtils;
import com.vallatec.lianyin.view.LocationUtils;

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
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen jobs besides the tabs: coupon and teen prompts, badge, start-up loads, update, location, banners. */
public class MainJobsTest extends AppTest {
    /**
     * Notification payload fixtures: GIFT names a room, which one test strips out, and LUCKY
     * carries the prize message text that the banner shows.
     */
    private static final String GIFT = "{\"from_user\":{\"id\":2,\"name\":\"小红\"},\"to_user\":[{\"id\":3,\"name\":\"小明\"}],"
            + "\"gift\":{\"id\":1,\"name\":\"玫瑰\",\"value\":1},\"number\":1,\"room\":{\"id\":8,\"name\":\"欢乐厅\"}}";
    private static final String LUCKY = "{\"hammer_type\":\"gold\",\"user_info\":{\"id\":2,\"name\":\"小红\"},\"room_info\":{\"id\":8},"
            + "\"prize_info\":{\"prize_name\":\"跑车\",\"prize_count\":1,\"prize_value\":1000,\"msg\":\"小红从金蛋中砸出了跑车\"}}";

    private int uid;
    /**
     * Set by startMain; a test that destroys the screen itself sets it back to null so closeMain
     * does not destroy it twice.
     */
    private ActivityController<MainActivity> main;

    /** The IM stand-in and the prefs singleton outlive a test's app: start with no IM state and no unread counts. */
    /** Unregisters the main screen's IM and EventBus observers. */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity startMain() {
        Intent next = loginThroughLauncher("13800000021", "password1");
        // setup() takes the screen through create, start and resume, so start-up requests and
        // popups are in place after idle().
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main.get();
    }

    private MainActivity startMain(String name) {
        // Callers that need backend data set up before the screen starts create the user
        // themselves and call the no-argument overload.
        uid = backend.createUser("13800000021", "password1", name);
        return startMain();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The messages tab's badge text, null while hidden. */
    private static String badge(MainActivity a) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The badge is child 1 of the third bottom-bar item, the messages tab.
        TextView b = (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(2)).getChildAt(1);
        return b.getVisibility() == android.view.View.VISIBLE ? b.getText().toString() : null;
    }

    /** A custom notification as the IM server pushes it: a msg part naming its targets, the payload under its type. */
    private static void push(String type, String target, String payload) {
        // nanoTime gives each notification a distinct id, and the timestamp is in seconds; the msg
        // part lists the one target and the payload sits under a key equal to the type.
        StandInServer.pushCustomNotification("{\"id\":\"n" + System.nanoTime() + "\",\"type\":\"" + type
                + "\",\"target_env\":\"production\",\"timestamp\":" + System.currentTimeMillis() / 1000
                + ",\"msg\":{\"target\":[\"" + target + "\"],\"text\":\"全服播报\"},\"" + type + "\":" + payload + "}");
        idle();
    }

    @Test
    public void couponPopupReceivesCouponAndShowsRules() {
        uid = backend.createUser("13800000021", "password1", "小明");
        // One pending offer makes the coupon popup show on start; claiming it should leave two
        // coupons and remove the offer.
        backend.social.couponOffers.put(uid, 1);
        MainActivity a = startMain();
        PopupWindow coupon = popup();
        assertTrue(coupon.isShowing());
        assertTrue(texts(coupon.getContentView()).containsAll(Arrays.asList("新人专享优惠券", "立即领取")));

        // The rules link opens CouponInstructionActivity while the popup stays open for the claim
        // below.
        coupon.getContentView().findViewById(R.id.user_message).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponInstructionActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(CouponInstructionActivity.class, rules).setup().get()).contains("优惠券使用规则"));

        coupon.getContentView().findViewById(R.id.coupon_btn).performClick();
        idle();
        assertFalse(coupon.isShowing());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.social.coupons.get(uid).size());
        assertFalse(backend.social.couponOffers.containsKey(uid));
    }

    @Test
    public void teenPromptOpensTeenMode() {
        MainActivity a = startMain("小明");
        PopupWindow young = popup();
        assertTrue(young.isShowing());
        assertTrue(texts(young.getContentView()).contains("青少年模式"));
        // With no newer version on the backend, no dialog has been shown at all.
        assertNull("same version as installed: no update prompt", ShadowDialog.getLatestDialog());

        // The start button closes the teen popup and opens YoungerActivity.
        young.getContentView().findViewById(R.id.start_btn).performClick();
        assertFalse(young.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(YoungerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(Robolectric.buildActivity(YoungerActivity.class, next).setup().get()).contains("开启青少年模式"));
    }

    @Test
    public void messagesBadgeAddsUnreadChatsAndAssistantNotices() {
        int friend = backend.createUser("13800000022", "password1", "小红");
        MainActivity a = startMain("小明");
        assertNull(badge(a));
        // Two unread chat messages from one friend count as 2 on the badge.
        StandInServer.pushP2PTextMessage(String.valueOf(friend), "你好");
        StandInServer.pushP2PTextMessage(String.valueOf(friend), "在吗");
        idle();
        assertEquals("2", badge(a));
        // A gift notice targeted at "message" adds one assistant unread, so the badge reads 3.
        push("gift", "message", GIFT);
        assertEquals("3", badge(a));
    }

    @Test
    public void badgeShows99PlusAndHidesAtZero() {
        MainActivity a = startMain("小明");
        // A hundred notices exceed 99, so the badge is capped at "99+".
        for (int i = 0; i < 100; i++) {
            push("lucky", "message", LUCKY);
        }
        assertEquals("99+", badge(a));
        // 打开消息页的小助手: 助手未读清零
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
        a.findViewById(R.id.systemCustom).performClick();
        Intent assistant = shadowOf(a).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), assistant.getComponent().getClassName());
        // Building the assistant screen marks its notices read, and with no other unread the badge
        // hides, which badge reports as null.
        Robolectric.buildActivity(AssistantActivity.class, assistant).setup();
        idle();
        assertNull(badge(a));
    }

    @Test
    public void startLoadsConfigAndDownloadsGiftAndGoldPrizeFiles() throws Exception {
        // the downloader is a process-wide singleton whose position only grows: start from a fresh one
        ((AtomicReference<?>) field(FileDownLoadUtils.class, "atomicReference").get(null)).set(null);
        // Set false first so the assertion below shows the start-up config load turned it on.
        ComConfig.system_broadcast_switch = false;
        startMain("小明");
        assertTrue(ComConfig.system_broadcast_switch);

        File dir = ComConfig.getAppDirSVGA();
        String[][] expected = {{"玫瑰", "rose"}, {"爱心", "heart"}, {"跑车", "car"}, {"金蛋之星", "gold_star"}};
        // Downloads finish off the main thread, so this polls up to 100 times, 50 ms apart (about
        // 5 s), idling between checks until every expected file is non-empty.
        for (int i = 0; i < 100 && !Arrays.stream(expected).allMatch(e -> new File(dir, e[0]).length() > 0); i++) {
            Thread.sleep(50);
            idle();
        }
        for (String[] e : expected) {
            // Each file, saved under the gift or prize name, must match the seeded SVGA byte for
            // byte.
            assertArrayEquals(e[0], Files.readAllBytes(new File("stubs/backend/seed/gifts/" + e[1] + ".svga").toPath()),
                    Files.readAllBytes(new File(dir, e[0]).toPath()));
        }
        assertFalse("diamond prizes are not preloaded", new File(dir, "钻石皇冠").exists());
    }

    @Test
    public void newerVersionShowsUpdatePrompt() {
        // A version newer than the installed one makes the update dialog show on start, with the
        // version shown after a V.
        backend.misc.latestVersion = "1.4.0";
        MainActivity a = startMain("小明");
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本 V1.4.0，快来体验吧", "立即更新")));
        // The dialog's confirm button closes it and starts an ACTION_VIEW intent for the APK link
        // on the backend.
        update.findViewById(R.id.pwdEnter).performClick();
        assertFalse(update.isShowing());
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(backend.baseUrl() + "static/app/lianyin.apk", download.getDataString());
    }

    @Test
    public void grantedLocationIsUploaded() throws Exception {
        // The singleton is cleared so it is rebuilt for this test's screen and location manager.
        field(LocationUtils.class, "instance").set(null, null);
        MainActivity a = startMain("小明");
        LocationManager lm = a.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled with a known last location before the request, so the fix is
        // available once permission is granted.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(1).performClick();
        idle();
        a.findViewById(R.id.near_person_title).performClick();
        // Tab 1's nearby-people title asks for location with request code 301.
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(301, ask.requestCode);
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(a.getApplication()).grantPermissions(ask.requestedPermissions);
        // The permissions are granted on the shadow, and the result callback is called directly
        // with granted codes.
        a.onRequestPermissionsResult(301, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        // The backend stores latitude under "loc" and longitude under "lon"; both are compared
        // within 1e-9.
        JsonObject stored = backend.misc.locations.get(uid);
        assertEquals(30.25, stored.get("loc").getAsDouble(), 1e-9);
        assertEquals(120.16, stored.get("lon").getAsDouble(), 1e-9);

        // closing the screen stops the location updates it asked for
        main.pause().stop().destroy();
        // Cleared so closeMain does not destroy the screen a second time.
        main = null;
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void serverBannersShowOverTheScreenInFront() {
        MainActivity a = startMain("小明");
        push("gift", "server_broadcast", GIFT);
        // A server_broadcast gift banner is shown on the main screen while it is in front.
        assertTrue(texts(a).contains("小红  赠送给  小明玫瑰 ，快来围观吧~"));

        // 青少年模式页在前: 横幅显示在它上面
        popup().getContentView().findViewById(R.id.start_btn).performClick();
        // Pausing MainActivity and starting YoungerActivity puts the teen screen in front, so the
        // next banner must appear there and not on the main screen.
        main.pause();
        YoungerActivity young = Robolectric.buildActivity(YoungerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        push("lucky", "server_broadcast", LUCKY);
        assertTrue(texts(young).contains("小红从金蛋中砸出了跑车"));
        assertFalse(texts(a).contains("小红从金蛋中砸出了跑车"));
    }

    @Test
    public void callBannerLeadsToItsRoomAndAGiftBannerNeedsNoRoom() {
        MainActivity a = startMain("小明");
        push("buy_call", "server_broadcast", "{\"from_user\":{\"id\":2,\"name\":\"小红\"},\"to_user\":{\"id\":3,\"name\":\"小明\"},"
                + "\"content\":\"生日快乐\",\"room_id\":8}");
        // The newest banner is the last child of the conss layer.
        ViewGroup layer = a.findViewById(R.id.conss);
        android.view.View banner = layer.getChildAt(layer.getChildCount() - 1);
        assertTrue(texts(banner).toString(), texts(banner).contains("小红 为 小明疯狂打call: 生日快乐"));
        banner.findViewById(R.id.content).performClick();
        // Tapping the call banner stores its room_id under "entry_more_room_id" in Hawk, so the
        // read returns 8 rather than the -1 default.
        assertEquals(8, (int) com.orhanobut.hawk.Hawk.get("entry_more_room_id", -1));

        // Fifteen seconds of clock time pass before the next push.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The gift payload loses its room object, and its banner must still show.
        push("gift", "server_broadcast", GIFT.replace(",\"room\":{\"id\":8,\"name\":\"欢乐厅\"}", ""));
        assertTrue(texts(a).contains("小红  赠送给  小明玫瑰 ，快来围观吧~"));
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Looks up a declared field and makes it accessible, for reading or resetting private
        // static state.
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void roomTabShownAgainStacksNoUpdatePrompt() {
        backend.misc.latestVersion = "1.4.0";
        MainActivity a = startMain("小明");
        ViewGroup nav = a.findViewById(R.id.bottomNavigationBar);
        nav.getChildAt(4).performClick();
        idle();
        // Update prompts already showing after the first visit to the room tab are counted as the
        // baseline.
        long prompts = updatePrompts();
        nav.getChildAt(0).performClick();
        idle();
        nav.getChildAt(4).performClick();
        idle();
        // Leaving for tab 0 and returning to the room tab must not add another showing update
        // prompt.
        assertEquals(prompts, updatePrompts());
    }

    private static long updatePrompts() {
        // Counts dialogs still showing whose views include the update button's text 立即更新.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> texts(d.getWindow().getDecorView()).contains("立即更新")).count();
    }
}
