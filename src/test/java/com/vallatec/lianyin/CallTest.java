/*
 * Runs one-to-one voice and video calls end to end. Users and coin balances are made on the
 * backend, the user under test logs in through the login screen and MainActivity opens, and the
 * other party acts through as(), which sends the signed HTTP requests that party's app would send.
 * Screens are opened with open() and recorded in opened so closeAll can tear them down, and each
 * outgoing IM message's attachment is collected in sent. Balances are read back from the backend's
 * wallet to check billing; for example, one voice minute moves 20 coins from caller to callee.
 */
package com.vallatec.lianyin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.StandInServer;
import com.orhanobut.hawk.Hawk;
import com.vallatec.kwan.bean.voiceBean;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.message.VideoChatViewActivity;
import com.vallatec.lianyin.activity.home.message.VoiceChatViewActivity;
import com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity;
import com.vallatec.lianyin.activity.home.user.wallet.BillActivity;
import com.vallatec.lianyin.activity.home.user.wallet.ChatRecordActivity;
import com.vallatec.lianyin.utils.SignUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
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

/** One-to-one voice and video calls: outgoing from the chat, incoming through the IM, billing and the bills screen. */
public class CallTest extends AppTest {
    /**
     * Controllers of every screen opened, in opening order; closeAll destroys them in reverse.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Attachment strings of the IM messages the app sends, in order; the last entry is the newest.
     */
    private final List<String> sent = new ArrayList<>();

    @After
    public void closeAll() {
        // Reverse order tears down later screens before the ones that opened them; screens already
        // destroyed by close are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The listener is static on the IM server class, so it is cleared for the next test.
        StandInServer.setOutgoingListener(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives create, start and resume; idle then runs what they posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private void close(Activity a) {
        // Matches by identity. The controller stays in opened, and closeAll skips it because its
        // screen is already destroyed.
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().stop().destroy();
            }
        }
    }

    private MainActivity startMain(String phone, String pwd) {
        // Granting microphone, camera and storage lets call screens start without a permission
        // prompt; the permission test denies the camera again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInServer.setOutgoingListener(m -> sent.add(m.getAttachStr()));
        // MainActivity is opened with the intent the login started and becomes opened.get(0),
        // which callRulesLowBalanceAndRefusal relies on.
        return open(MainActivity.class, loginThroughLauncher(phone, pwd));
    }

    /** What another user's app sends: a signed form request with that user's token. */
    private JsonObject as(String phone, String pwd, String method, String path, String... kv) throws Exception {
        // Logs in as that user, takes data.access_token from the reply, then sends the call with
        // it as a bearer token.
        OkHttpClient http = new OkHttpClient();
        FormBody login = new FormBody.Builder().add("identifier", phone).add("credential", pwd).add("identity_type", "phone").build();
        String body;
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + "login").post(login).build()).execute()) {
            body = r.body().string();
        }
        String token = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        // kv holds alternating keys and values, so an odd count throws. A TreeMap keeps them
        // sorted by key, and the sign computed from them is added as one more field.
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        params.put("sign", SignUtils.getSignStr(params));
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + path).header("Authorization", "Bearer " + token)
                .method(method, "GET".equals(method) ? null : form.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private double coins(int user) {
        // Read straight from the backend's wallet record: credit_balance is the coins a user
        // spends, and point_balance (read by income) is what a user earns.
        return backend.wallet.account(user).get("credit_balance").getAsDouble();
    }

    private double income(int user) {
        return backend.wallet.account(user).get("point_balance").getAsDouble();
    }

    /** The chat with a peer, opened as the messages tab and the user's card open it. */
    private ChatMessageActivity chatWith(int peer, String name) {
        // The peer id goes in as a string extra named account, alongside the display name.
        return open(ChatMessageActivity.class, new Intent().putExtra("account", String.valueOf(peer)).putExtra("name", name));
    }

    /** The input panel's 语音通话 (the "more" button opens the panel). */
    private static void voiceCall(ChatMessageActivity chat) {
        ViewGroup panel = chat.findViewById(R.id.messageActionPanel);
        // The more button is clicked only while the panel is hidden, so an open panel is left as
        // it is.
        if (panel.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.messageBottomMore).performClick();
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            // Finds the entry by the text it shows rather than by its position.
            if (texts(panel.getChildAt(i)).contains("语音通话")) {
                panel.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no voice call in " + texts(panel));
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void outgoingVoiceCallFromTheChatIsBilledByTheMinute() throws Exception {
        int me = backend.createUser("13800000031", "password1", "小明");
        int peer = backend.createUser("13800000032", "password2", "小红");
        // 100 coins is five minutes at the 20 per minute that the ringing screen shows.
        backend.wallet.credit(me, 100);
        startMain("13800000031", "password1");
        ChatMessageActivity chat = chatWith(peer, "小红");

        voiceCall(chat);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(VoiceChatViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 8 bits are compared, so any bits packed above the request code do not
        // matter.
        assertEquals(10, started.requestCode & 0xff);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class, started.intent);
        List<String> ringing = texts(call);
        assertTrue(ringing.toString(), ringing.containsAll(java.util.Arrays.asList("小红", "正在等待对方接听…", "20金币/分钟", "取消")));
        assertFalse(ringing.contains("接听"));
        // The outgoing call stores its details in Hawk under voice_bean; its channel starts with
        // voice and the caller's id.
        String channel = ((voiceBean) Hawk.get("voice_bean")).getChannel();
        assertTrue(channel.startsWith("voice" + me));

        // the peer's app answers: the server tells the caller, whose screen joins the channel a second later
        as("13800000032", "password2", "POST", "call/operation", "to_user_id", String.valueOf(me), "channel", channel,
                "operation", "chatVoiceOperationAnswer");
        // The answer arrives through the IM: idle delivers it, the one-second advance runs the
        // delayed join, and idle again runs what that posted.
        idle();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        assertTrue(shown(call, R.id.handup_btn));
        assertFalse(shown(call, R.id.cancel_btn));
        assertFalse(shown(call, R.id.user_status));
        // A real 1.2 s pause; the talk timer must then show 1 to 9 seconds, and the call record
        // later repeats that text.
        Thread.sleep(1200);
        idle();
        String talked = ((android.widget.TextView) call.findViewById(R.id.voice_time)).getText().toString();
        assertTrue(talked, talked.matches("00:0[1-9]"));

        call.findViewById(R.id.handup_btn).performClick();
        idle();
        assertTrue(call.isFinishing());
        // One started minute at 20 coins: the caller has 100 - 20 = 80 left, and the callee earns
        // 20.
        assertEquals(80, coins(me), 0.001);
        assertEquals(20, income(peer), 0.001);

        // the chat hands the screen's result to the action, which puts the call record in the chat
        shadowOf(chat).receiveResult(started.intent, shadowOf(call).getResultCode(), shadowOf(call).getResultIntent());
        idle();
        String record = sent.get(sent.size() - 1);
        // The newest sent message must carry the duration shown on the screen and "type":12.
        assertTrue(record, record.contains("聊天时长 " + talked) && record.contains("\"type\":12"));
    }

    @Test
    public void incomingVideoCallRingsAnswersAndEndsWhenTheCallerHangsUp() throws Exception {
        int me = backend.createUser("13800000033", "password3", "小红");
        int caller = backend.createUser("13800000034", "password4", "小明");
        backend.wallet.credit(caller, 500);
        MainActivity main = startMain("13800000033", "password3");
        // Made here in the same form as outgoing channels: the kind, then the caller's id, then a
        // fixed digit suffix.
        String channel = "video" + caller + "20261215120000";

        JsonObject notified = as("13800000034", "password4", "POST", "call/notify", "to_user_id", String.valueOf(me),
                "channel", channel, "operation", "chatVideo");
        // The backend accepted the notification; during idle, the IM push makes MainActivity start
        // the ringing screen.
        assertEquals(200, notified.get("code").getAsInt());
        idle();
        Intent ring = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), ring.getComponent().getClassName());
        VideoChatViewActivity call = open(VideoChatViewActivity.class, ring);
        assertTrue(texts(call).containsAll(java.util.Arrays.asList("拒绝", "接听")));
        assertFalse(shown(call, R.id.Whoo_hoo));

        call.findViewById(R.id.accept_btn).performClick();
        idle();
        // The second after accepting lets the delayed join run; afterwards the local preview sits
        // in its container.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        assertFalse(shown(call, R.id.Called));
        assertTrue(shown(call, R.id.handup_btn));
        assertEquals(1, ((android.view.ViewGroup) call.findViewById(R.id.local_video_view_container)).getChildCount());

        as("13800000034", "password4", "POST", "call/operation", "to_user_id", String.valueOf(me), "channel", channel,
                "operation", "chatVideoOperationHandup");
        idle();
        assertTrue(call.isFinishing());
        // 500 - 450 = 50: one video minute costs the caller 50 coins, all of which the callee
        // earns.
        assertEquals(450, coins(caller), 0.001);
        assertEquals(50, income(me), 0.001);
    }

    @Test
    public void callBillsListTheIncomeOfEachCall() throws Exception {
        int me = backend.createUser("13800000035", "password5", "小红");
        int caller = backend.createUser("13800000036", "password6", "小明");
        backend.wallet.credit(caller, 100);
        // Sets this user's gender through the users endpoint before the call takes place.
        as("13800000035", "password5", "PUT", "users/" + me, "gender", "F");
        String channel = "voice" + caller + "20261215130000";
        // The whole call happens over HTTP only, as notify, answer and hang-up, with no screen
        // open.
        as("13800000036", "password6", "POST", "call/notify", "to_user_id", String.valueOf(me), "channel", channel, "operation", "chatVoice");
        as("13800000035", "password5", "POST", "call/operation", "to_user_id", String.valueOf(caller), "channel", channel,
                "operation", "chatVoiceOperationAnswer");
        as("13800000036", "password6", "POST", "call/operation", "to_user_id", String.valueOf(me), "channel", channel,
                "operation", "chatVoiceOperationHandup");
        // Logs in so the bills screens have a session; the screen it starts is not opened.
        loginThroughLauncher("13800000035", "password5");

        BillActivity bills = open(BillActivity.class, new Intent());
        assertTrue(texts(bills).contains("聊天收益记录"));
        bills.findViewById(R.id.chat_message).performClick();
        Intent next = shadowOf(bills).getNextStartedActivity();
        assertEquals(ChatRecordActivity.class.getName(), next.getComponent().getClassName());
        ChatRecordActivity records = open(ChatRecordActivity.class, next);
        // Advances 100 ms so anything the records screen posted with a delay has run before its
        // texts are read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<String> shown = texts(records);
        // +20.0 is the callee's share of one voice minute.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("聊天收益账单", "小明", "+20.0", "ID:" + caller, "语音收益")));
        assertTrue(shown.stream().anyMatch(t -> t.matches("00:0[1-9]")));
        assertFalse(shown.contains("暂无收益"));
    }

    @Test
    public void callRulesLowBalanceAndRefusal() throws Exception {
        int me = backend.createUser("13800000037", "password7", "小明");
        int peer = backend.createUser("13800000038", "password8", "小红");
        // 10 coins is less than the 20 that one voice minute costs.
        backend.wallet.credit(me, 10);
        startMain("13800000037", "password7");

        // less than a minute's coins: the server refuses the call and a man gets the top-up popup
        ChatMessageActivity chat = chatWith(peer, "小红");
        voiceCall(chat);
        // No voice call screen was started, the top-up popup is showing, and the single notify
        // request reached the backend.
        ShadowActivity.IntentForResult none = shadowOf(chat).getNextStartedActivityForResult();
        assertTrue(none == null || !VoiceChatViewActivity.class.getName().equals(none.intent.getComponent().getClassName()));
        PopupWindow topUp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(topUp.isShowing());
        assertEquals(1, backend.requests("call/notify"));

        // enough for one minute but not two: answered, the caller is warned and offered a top-up
        backend.wallet.credit(me, 20);
        voiceCall(chat);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        String channel = ((voiceBean) Hawk.get("voice_bean")).getChannel();
        as("13800000038", "password8", "POST", "call/operation", "to_user_id", String.valueOf(me), "channel", channel,
                "operation", "chatVoiceOperationAnswer");
        idle();
        // Once answered, the caller sees the low-balance warning, and voice_fee opens a top-up
        // popup that is not the first one.
        assertTrue(texts(call).contains("您的余额已不足，请及时充值！"));
        call.findViewById(R.id.voice_fee).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again != topUp && again.isShowing());

        // the peer refuses an incoming call: the screen closes and nothing is billed
        int other = backend.createUser("13800000039", "password9", "小兰");
        backend.wallet.credit(other, 100);
        // An incoming voice call from a third user who holds 100 coins.
        String ring = "voice" + other + "20261215140000";
        as("13800000039", "password9", "POST", "call/notify", "to_user_id", String.valueOf(me), "channel", ring, "operation", "chatVoice");
        idle();
        // opened.get(0) is MainActivity, which starts incoming call screens.
        Intent incoming = shadowOf(opened.get(0).get()).getNextStartedActivity();
        assertEquals(VoiceChatViewActivity.class.getName(), incoming.getComponent().getClassName());
        // The earlier call screen is destroyed before the incoming one is opened.
        close(call);
        VoiceChatViewActivity refused = open(VoiceChatViewActivity.class, incoming);
        assertTrue(texts(refused).containsAll(java.util.Arrays.asList("小兰", "拒绝", "接听")));
        refused.findViewById(R.id.Reject_btn).performClick();
        idle();
        assertTrue(refused.isFinishing());
        // Refusing bills nothing: the caller keeps 100 coins and has no consume bill.
        assertEquals(100, coins(other), 0.001);
        JsonObject late = as("13800000039", "password9", "GET", "bill/consume?offset=0&limit=20");
        assertEquals(0, late.getAsJsonArray("data").size());

        // nobody answers within ten seconds: the caller's screen cancels the call
        close(refused);
        // Counted beforehand, so the cancel shows up as exactly one more call/operation request.
        int operations = backend.requests("call/operation");
        voiceCall(chat);
        VoiceChatViewActivity unanswered = open(VoiceChatViewActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        // Ten seconds of looper time with no answer makes the caller's screen cancel.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("暂无人接听，请稍后再拨", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(unanswered.isFinishing());
        assertEquals(operations + 1, backend.requests("call/operation"));
        // Still 10 + 20 = 30 after the unanswered call.
        assertEquals(30, coins(me), 0.001);
    }

    @Test
    public void interruptedPermissionRequestClosesTheIncomingVideoCall() throws Exception {
        // Same phones as the incoming video test; each test has its own backend, so they do not
        // collide.
        int me = backend.createUser("13800000033", "password3", "小红");
        int caller = backend.createUser("13800000034", "password4", "小明");
        backend.wallet.credit(caller, 500);
        MainActivity main = startMain("13800000033", "password3");
        // Only the camera is denied, after startMain granted it, so the call screen has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        as("13800000034", "password4", "POST", "call/notify", "to_user_id", String.valueOf(me),
                "channel", "video" + caller + "20261215150000", "operation", "chatVideo");
        idle();
        VideoChatViewActivity call = open(VideoChatViewActivity.class, shadowOf(main).getNextStartedActivity());
        // The request the call screen made; its request code is passed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();

        // the request is interrupted: the answer carries no results
        call.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        idle();
        assertTrue(call.isFinishing());
    }
}
