/*
 * Drives the messages tab of MainActivity end to end. A user is created and logged in, IM traffic
 * is injected through StandInServer, and backend calls are made as other users; the tab, its
 * entries and the screens they open are then checked. Screens opened by a click are built from the
 * intent Robolectric recorded, through open, and every controller is kept in started so it can be
 * torn down after the test. Room answers on its own thread, so waitFor and rows poll the main
 * looper until the views catch up.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.netease.nimlib.StandInServer;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.message.AssistantActivity;
import com.vallatec.lianyin.activity.home.message.PreventsActivity;
import com.vallatec.lianyin.activity.home.message.SociatyNoticeActivity;
import com.vallatec.lianyin.activity.home.message.SystemMessageActivity;
import com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity;
import com.vallatec.lianyin.utils.SignUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: conversations, the assistant, system messages and guild notices. */
public class MessagesTest extends AppTest {
    /**
     * Controllers in the order they were built. startMain adds MainActivity first, so index 0 is
     * the main screen in every test here.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Id of the logged-in user, set by startMain and used as the invitee in the guild tests.
     */
    private int me;

    @org.junit.Before
    public void answersOnMainLooper() {
        // as on a device, answers reach the screens through the main looper: Room emits on its own thread, and a
        // list filled from there never lays out again
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    @After
    public void closeActivities() {
        // Walks backwards so screens opened from MainActivity are destroyed before it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /**
     * Must run before open or push, because it sets me and puts the main screen's controller at
     * index 0 of started.
     */
    private MainActivity startMain() {
        me = backend.createUser("13800000051", "password1", "小明");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher("13800000051", "password1")).setup();
        started.add(main);
        idle();
        return main.get();
    }

    private static void messagesTab(MainActivity a) {
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
    }

    /**
     * Drains the recorded intents of from, skipping each one that does not target screen. A
     * skipped intent is consumed and cannot be found by a later call. An intent with no component
     * compares null with the class name, which never matches, so it is skipped.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
                started.add(c);
                idle();
                return c.get();
            }
        }
        // Reached when the queue runs dry without a match.
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** A custom notification as the IM server pushes it (timestamp in seconds). */
    private static void push(String type, long seconds, String extra) {
        // System.nanoTime gives each push a fresh id. extra starts with a comma and is spliced in
        // as further top-level fields, for example ",\"points\":{...}".
        StandInServer.pushCustomNotification("{\"id\":\"n" + System.nanoTime() + "\",\"type\":\"" + type
                + "\",\"target_env\":\"production\",\"timestamp\":" + seconds + extra + "}");
        idle();
    }

    /** Room answers its observable queries on its own thread: idles the main looper until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the final check fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static long now() {
        // Whole seconds since the epoch, the unit push expects in timestamp.
        return System.currentTimeMillis() / 1000;
    }

    /** The texts of a list's rows, top to bottom. */
    private static List<String> rows(RecyclerView list) throws InterruptedException {
        // the next frames lay the list out
        waitFor(() -> {
            // Each poll also runs 100 ms of main-looper time, so layout frames happen while
            // waiting.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return list.getChildCount() > 0;
        });
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        // Sorting by top edge gives on-screen order whatever the child order is.
        children.sort((x, y) -> Integer.compare(x.getTop(), y.getTop()));
        List<String> out = new ArrayList<>();
        for (View child : children) {
            // A row's texts are joined with spaces, so one contains check can match text from any
            // view in the row.
            out.add(String.join(" ", texts(child)));
        }
        return out;
    }

    @Test
    public void conversationRowShowsWhoItIsWithAndOpensTheChat() {
        int friend = backend.createUser("13800000052", "password1", "小红");
        MainActivity a = startMain();
        // Three messages from one sender: the row should show that sender, the last text and an
        // unread count of 3.
        for (String text : new String[]{"你好", "在吗", "晚上一起开黑"}) {
            StandInServer.pushP2PTextMessage(String.valueOf(friend), text);
        }
        idle();
        messagesTab(a);
        assertTrue(texts(a.findViewById(R.id.conss)).containsAll(Arrays.asList("小助手", "系统消息", "公会通知")));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // A single row, because all three messages share one conversation.
        assertEquals(1, list.getChildCount());
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("小红", "晚上一起开黑", "3")));

        list.getChildAt(0).performClick();
        ChatMessageActivity chat = open(a, ChatMessageActivity.class);
        assertEquals(String.valueOf(friend), chat.getIntent().getStringExtra("account"));
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("小红", "你好", "在吗", "晚上一起开黑")));
        // Opening the chat has already cleared the stored unread total.
        assertEquals(0, com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT"));
        // 回到消息页: 会话已读
        started.get(0).pause().resume();
        idle();
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.unreadCount).getVisibility());
        assertEquals(0, com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT"));
    }

    @Test
    public void assistantListsNoticesNewestFirst() throws Exception {
        MainActivity a = startMain();
        // Template for a lucky notice: %s is the prize name and %d the prize value.
        String lucky = "{\"hammer_type\":\"gold\",\"user_info\":{\"id\":2,\"name\":\"小红\"},\"room_info\":{\"id\":8},"
                + "\"prize_info\":{\"prize_name\":\"%s\",\"prize_count\":1,\"prize_value\":%d,\"msg\":\"\"}}";
        // The first notice is 60 s older than the second, so the second is the newest and should
        // appear on the entry.
        push("lucky", now() - 60, ",\"msg\":{\"target\":[\"message\"],\"text\":\"\"},\"lucky\":" + String.format(lucky, "跑车", 1000));
        push("lucky", now(), ",\"msg\":{\"target\":[\"message\"],\"text\":\"\"},\"lucky\":" + String.format(lucky, "玫瑰", 1));
        messagesTab(a);
        android.widget.TextView last = a.findViewById(R.id.systemCustomTv);
        waitFor(() -> last.getText().toString().contains("玫瑰"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.assistantRedPoint).getVisibility());

        a.findViewById(R.id.systemCustom).performClick();
        AssistantActivity assistant = open(a, AssistantActivity.class);
        // Waits for both notices, because the adapter fills from Room off the main thread.
        waitFor(() -> ((RecyclerView) assistant.findViewById(R.id.globalRecycleView)).getAdapter().getItemCount() == 2);
        List<String> rows = rows(assistant.findViewById(R.id.globalRecycleView));
        // 倒序排列: 最新的在最下面
        assertEquals(2, rows.size());
        // Row 0 is the push at now() - 60 and row 1 the one at now().
        assertTrue(rows.toString(), rows.get(0).contains("跑车") && rows.get(1).contains("玫瑰"));
        idle();
        // Opening the assistant hides the red point on the main screen.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.assistantRedPoint).getVisibility());

        // the other copy of the assistant list shows the same notices
        ActivityController<PreventsActivity> prevents = Robolectric.buildActivity(PreventsActivity.class).setup();
        started.add(prevents);
        waitFor(() -> ((RecyclerView) prevents.get().findViewById(R.id.globalRecycleView)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void systemMessagesComeTenPerPageNewestFirst() throws Exception {
        MainActivity a = startMain();
        // Twelve notices at t + 1 … t + 12, all in the past. The 12th is the newest and its credit
        // balance is 12 * 10 = 120.
        long t = now() - 100;
        for (int i = 1; i <= 12; i++) {
            push("points", t + i, ",\"points\":{\"msg\":\"充值到账" + i + "\",\"credit_balance\":" + i * 10 + ",\"point_balance\":0}");
        }
        messagesTab(a);
        android.widget.TextView entry = a.findViewById(R.id.system);
        // The entry must show exactly the newest message.
        waitFor(() -> "充值到账12".equals(entry.getText().toString()));
        a.findViewById(R.id.system).performClick();
        SystemMessageActivity system = open(a, SystemMessageActivity.class);
        RecyclerView list = system.findViewById(R.id.globalRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Only ten of the twelve stored notices make the first page.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> rows = rows(list);
        // 第一页是最新的十条，最新的在最下面
        String last = rows.get(rows.size() - 1);
        // The newline after the number pins the whole message, so a check for 1 could not match
        // 12.
        assertTrue(rows.toString(), last.contains("充值到账12\n") && last.contains("金币余额 : 120"));
        assertTrue(rows.toString(), rows.get(rows.size() - 2).contains("充值到账11\n"));
    }

    /** A request to the backend as another user (the app has one user logged in). */
    private void as(String phone, String method, String path, String... kv) throws Exception {
        // Logs in with the fixed password to get an access token from data.access_token, then
        // sends one signed form request with it. This leaves the app's own login untouched.
        OkHttpClient http = new OkHttpClient();
        FormBody login = new FormBody.Builder().add("identifier", phone).add("credential", "password1").add("identity_type", "phone").build();
        String token;
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + "login").post(login).build()).execute()) {
            token = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        }
        // kv holds key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key. The TreeMap keeps the keys sorted, both for getSignStr and for the form built
        // from the same map.
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        params.put("sign", SignUtils.getSignStr(params));
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        // The response is closed unread, and the idle lets any notice the call causes reach the
        // app.
        http.newCall(new Request.Builder().url(backend.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, form.build()).build()).execute().close();
        idle();
    }

    @Test
    public void guildInvitationIsAccepted() throws Exception {
        int head = backend.createUser("13800000053", "password1", "小红");
        int guild = backend.guild.createGuild(head, "星光公会", "");
        MainActivity a = startMain();
        // The guild head invites me; the guild notice entry then shows the invitation and its red
        // point.
        as("13800000053", "POST", "family/inform", "family_id", String.valueOf(guild), "user_id", String.valueOf(me));
        messagesTab(a);
        assertEquals("小红邀请你加入星光公会", ((android.widget.TextView) a.findViewById(R.id.sociaty_message)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sociatyPoint).getVisibility());

        a.findViewById(R.id.sociaty_message_title).performClick();
        SociatyNoticeActivity notices = open(a, SociatyNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.globalRecycleView);
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("ID：" + guild, "星光公会", "小红", "同意", "拒绝")));
        // Accepting shows a toast, turns the button into a disabled "已同意", adds me to the guild
        // and empties the backend's invites.
        list.getChildAt(0).findViewById(R.id.agree_btn).performClick();
        idle();
        assertEquals("已加入公会", ShadowToast.getTextOfLatestToast());
        View agree = list.getChildAt(0).findViewById(R.id.agree_btn);
        assertEquals("已同意", ((android.widget.TextView) agree).getText().toString());
        assertFalse(agree.isEnabled());
        assertTrue(backend.guild.members(guild).contains(me));
        assertTrue(backend.guild.invites.isEmpty());
    }

    @Test
    public void memberOfAGuildCannotAcceptAnotherAndRejectStaysLocal() throws Exception {
        int head = backend.createUser("13800000053", "password1", "小红");
        int other = backend.createUser("13800000054", "password1", "大伟");
        int first = backend.guild.createGuild(head, "星光公会", "");
        int second = backend.guild.createGuild(other, "夜猫公会", "");
        MainActivity a = startMain();
        as("13800000053", "POST", "family/inform", "family_id", String.valueOf(first), "user_id", String.valueOf(me));
        as("13800000054", "POST", "family/inform", "family_id", String.valueOf(second), "user_id", String.valueOf(me));
        // me joins the first guild directly after both invites, so accepting another guild must be
        // refused.
        backend.guild.addMember(first, me);
        messagesTab(a);
        a.findViewById(R.id.sociaty_message_title).performClick();
        SociatyNoticeActivity notices = open(a, SociatyNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.globalRecycleView);
        list.getChildAt(1).findViewById(R.id.agree_btn).performClick();
        idle();
        assertEquals("您已加入公会", ShadowToast.getTextOfLatestToast());
        // The refused accept leaves the button enabled and the second guild without me.
        assertTrue(list.getChildAt(1).findViewById(R.id.agree_btn).isEnabled());
        assertFalse(backend.guild.members(second).contains(me));

        // Rejecting must not call family/apply; only the button text changes.
        int before = backend.requests("family/apply");
        list.getChildAt(0).findViewById(R.id.reject_btn).performClick();
        idle();
        assertEquals("已拒绝", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.reject_btn)).getText().toString());
        assertEquals(before, backend.requests("family/apply"));
    }

    @Test
    public void guildNoticesOpenWhenTheAssistantHasMessages() throws Exception {
        int head = backend.createUser("13800000053", "password1", "小红");
        int guild = backend.guild.createGuild(head, "星光公会", "");
        List<Throwable> crashes = new ArrayList<>();
        // Collects RxJava errors that have no subscriber to go to, so a crash off the main thread
        // fails the test at the end instead of going unseen.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        MainActivity a = startMain();
        push("lucky", now(), ",\"msg\":{\"target\":[\"message\"],\"text\":\"\"},\"lucky\":{\"hammer_type\":\"gold\","
                + "\"user_info\":{\"id\":2,\"name\":\"小红\"},\"room_info\":{\"id\":8},"
                + "\"prize_info\":{\"prize_name\":\"玫瑰\",\"prize_count\":1,\"prize_value\":1,\"msg\":\"\"}}");
        as("13800000053", "POST", "family/inform", "family_id", String.valueOf(guild), "user_id", String.valueOf(me));
        messagesTab(a);
        android.widget.TextView assistant = a.findViewById(R.id.systemCustomTv);
        waitFor(() -> assistant.getText().toString().contains("玫瑰"));

        a.findViewById(R.id.sociaty_message_title).performClick();
        SociatyNoticeActivity notices = open(a, SociatyNoticeActivity.class);
        // About 0.5 s of sleeps and idles so background loads triggered by opening the notices can
        // finish.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
        RecyclerView list = notices.findViewById(R.id.globalRecycleView);
        assertTrue(texts(list.getChildAt(0)).contains("星光公会"));
    }

    @Test
    public void guildNoticeDeliveredTwiceIsListedOnce() throws Exception {
        int head = backend.createUser("13800000053", "password1", "小红");
        MainActivity a = startMain();
        // A fixed id built from me, pushed twice unchanged; the notices list must show it once.
        String notice = "{\"id\":\"family1-" + me + "\",\"type\":\"family_invite\",\"target_env\":\"production\",\"timestamp\":" + now()
                + ",\"family_invite\":{\"msgType\":\"family_invite\",\"familyId\":1,\"familyName\":\"星光公会\",\"familyLogo\":\"\","
                + "\"user_id\":" + head + ",\"name\":\"小红\",\"url\":\"\",\"msg\":\"小红邀请你加入星光公会\"}}";
        StandInServer.pushCustomNotification(notice);
        idle();
        StandInServer.pushCustomNotification(notice);
        idle();
        messagesTab(a);
        a.findViewById(R.id.sociaty_message_title).performClick();
        SociatyNoticeActivity notices = open(a, SociatyNoticeActivity.class);
        assertEquals(1, ((RecyclerView) notices.findViewById(R.id.globalRecycleView)).getAdapter().getItemCount());
    }
}
