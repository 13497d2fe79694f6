/*
 * Drives the chat screen end to end under Robolectric against the test backend and the
 * StandInServer IM. Each test creates users, logs in through the real login screen, opens a P2P
 * chat from the messages tab, then checks what is drawn, what went out over IM and what the
 * backend recorded. Every activity is started through start() or login() so its controller lands
 * in `started`, and closeActivities() tears them down newest first. Outgoing IM messages collect
 * in `sent` through the listener set in chatWithFriend(), so assertions read its last entry for
 * the message just sent.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nimlib.StandInServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity;
import com.vallatec.lianyin.activity.home.user.pay.CheckPayPwdDialog;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.uikit.session.activity.EFTRedPacketDialog;
import com.vallatec.lianyin.uikit.session.activity.SendEFTRedPacketDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2P chat opened from the messages tab: text both ways, custom bubbles, the input panel's coin gift and image check. */
public class ChatTest extends AppTest {
    /**
     * Every controller this test started, in start order; closeActivities() walks it backwards.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Messages handed to the StandInServer outgoing listener, oldest first; it only fills after
     * chatWithFriend() registers that listener.
     */
    private final List<IMMessage> sent = new ArrayList<>();
    /**
     * Backend user ids set by chatWithFriend() or by a test itself; friend, turned into a string,
     * is also the P2P session id.
     */
    private int me;
    private int friend;

    /**
     * Destroys newest first, so a screen opened from another is gone before its opener. Tests that
     * switch user call this themselves and then clear the list, so this pass has nothing left to
     * destroy a second time.
     */
    @After
    public void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /** Logs in through the login screen (agreeing to the privacy prompt when it shows) and opens the main screen. */
    private MainActivity login(String phone) {
        // The login screen is set up like any other, so its controller is torn down after the test
        // too.
        LoginActivity l = start(started, LoginActivity.class, null);
        // The privacy prompt, when it appears, is the latest popup window; it may be absent or
        // already dismissed, so confirm is only clicked while it is showing.
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View agree = privacy == null || !privacy.isShowing() ? null : privacy.getContentView().findViewById(R.id.confirm);
        if (agree != null) {
            agree.performClick();
        }
        ((EditText) l.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) l.findViewById(R.id.loginPwd)).setText("password1");
        // Login starts MainActivity as a plain intent; Robolectric does not launch started
        // activities itself, so next() pulls that intent from the login screen's queue and it is
        // set up by hand.
        l.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(l, MainActivity.class)).setup();
        started.add(main);
        idle();
        return main.get();
    }

    /**
     * Plain chat: no white list, no coins, no pay password.
     */
    private ChatMessageActivity chatWithFriend() {
        return chatWithFriend(false, 0);
    }

    /** 小明 logged in (on the white list with coins and a pay password, if asked), 小红 wrote to him; opens their chat from the messages tab. */
    private ChatMessageActivity chatWithFriend(boolean whitelisted, double coins) {
        // The phone numbers here are the ones later typed into login() for each user, both here
        // and in the tests that switch user.
        friend = backend.createUser("13800000042", "password1", "小红");
        me = backend.createUser("13800000041", "password1", "小明");
        if (whitelisted) {
            backend.im.whitelist(me);
            backend.im.setPayPassword(me, "123456");
            backend.wallet.credit(me, coins);
        }
        MainActivity a = login("13800000041");
        // Set after login, so `sent` holds only messages sent from the chat.
        StandInServer.setOutgoingListener(sent::add);
        // An incoming text gives the messages tab a conversation row, child 0 of the list clicked
        // below; child 2 of the bottom bar is the messages tab.
        StandInServer.pushP2PTextMessage(String.valueOf(friend), "你好");
        idle();
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
        ((ViewGroup) a.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        return start(started, ChatMessageActivity.class, next(a, ChatMessageActivity.class));
    }

    /**
     * Drains the activity's started-intent queue until one targets the given class. Intents for
     * other screens are consumed and lost on the way; an intent with no component compares as null
     * and never matches; an empty queue ends in an AssertionError.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /**
     * Pops the next startActivityForResult record and fails the test when nothing was started that
     * way; its intent is later handed to receiveResult so the result reaches the matching request.
     */
    private static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertTrue("an activity was started for a result", r != null);
        return r;
    }

    /** Opens the input panel (the "more" button) and taps the action with that title. */
    private static void action(ChatMessageActivity chat, String title) {
        // Clicking more only while the panel is hidden lets action() be called several times in
        // one test.
        ViewGroup panel = chat.findViewById(R.id.messageActionPanel);
        if (panel.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.messageBottomMore).performClick();
        }
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Taps the first panel child whose texts include the title; an unknown title fails with
        // every text in the panel listed.
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (texts(panel.getChildAt(i)).contains(title)) {
                panel.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + title + " in " + texts(panel));
    }

    /**
     * setup() takes the activity through create, start and resume; keeping the controller lets
     * closeActivities() destroy it, and idle() lets work the screen posted on setup run before it
     * is returned.
     */
    private static <T extends Activity> T start(List<ActivityController<?>> started, Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    @Test
    public void textGoesBothWaysAndReachesThePeer() {
        ChatMessageActivity chat = chatWithFriend();
        // The chat shows the peer's name and the text pushed in chatWithFriend().
        assertTrue(texts(chat).containsAll(Arrays.asList("小红", "你好")));

        ((EditText) chat.findViewById(R.id.inputEdit)).setText("周末一起唱歌");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        idle();
        assertTrue(texts(chat).contains("周末一起唱歌"));
        // sent.get(0) is the typed text because the listener was set after login and nothing else
        // went out before it.
        assertEquals(String.valueOf(friend), sent.get(0).getSessionId());
        assertEquals("周末一起唱歌", sent.get(0).getContent());

        StandInServer.pushP2PTextMessage(String.valueOf(friend), "好呀");
        idle();
        assertTrue(texts(chat).contains("好呀"));

        // 小红登录后，消息页里有和小明的会话，一条未读
        closeActivities();
        // Clearing after closing keeps @After from driving these controllers through destroy again
        // once the second user's screens are added.
        started.clear();
        MainActivity hers = login("13800000042");
        ((ViewGroup) hers.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
        List<String> row = texts(((ViewGroup) hers.findViewById(R.id.recycler_view)).getChildAt(0));
        // The row shows the sender, the last text and an unread count of 1, since one message went
        // out from the chat.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("小明", "周末一起唱歌", "1")));
    }

    @Test
    public void customMessagesShowInTheirBubbles() {
        ChatMessageActivity chat = chatWithFriend();
        String f = String.valueOf(friend);
        // Each bubble kind has its own JSON shape; e.g. giftName 玫瑰 with number 3 must render as a
        // line naming the sender over 玫瑰x3, and the coin payload shows its amount with 金币 and its
        // greeting.
        StandInServer.pushP2PCustomMessage(f, "礼物", "{\"type\":13,\"data\":{\"url\":\"\",\"giftName\":\"玫瑰\",\"number\":3}}");
        StandInServer.pushP2PCustomMessage(f, "金币相赠", "{\"type\":11,\"data\":{\"amount\":\"50\",\"describeName\":\"大吉大利，恭喜发财\"}}");
        StandInServer.pushP2PCustomMessage(f, "语音", "{\"type\":12,\"data\":{\"type\":4,\"content\":\"通话时长 00:12\",\"speakerType\":\"1\",\"fromUserID\":\"" + f + "\"}}");
        idle();
        List<String> shown = texts(chat);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小红送的礼物\n玫瑰x3", "50金币", "大吉大利，恭喜发财", "通话时长 00:12")));
    }

    @Test
    public void coinsGoAsRedPacketAndOpenOnTap() {
        // White-listed sender with 500 coins and pay password 123456.
        ChatMessageActivity chat = chatWithFriend(true, 500);
        action(chat, "红包");
        // The red-packet action starts the send dialog for a result; its intent is kept so the
        // dialog's result can be routed back to the chat at the end.
        ShadowActivity.IntentForResult packet = nextForResult(chat);
        SendEFTRedPacketDialog dialog = start(started, SendEFTRedPacketDialog.class, packet.intent);
        // The dialog shows the recipient's id and the sender's balance of 500.
        assertTrue(texts(dialog).containsAll(Arrays.asList("相赠ID:" + friend, "500")));
        // Selects the tv_wanbi_tab tab before paying, as the user would.
        dialog.findViewById(R.id.tv_wanbi_tab).performClick();
        dialog.findViewById(R.id.btPayNow).performClick();
        idle();
        // Paying first opens CheckPayPwdDialog for a result instead of spending straight away.
        ShadowActivity.IntentForResult check = nextForResult(dialog);
        assertEquals(CheckPayPwdDialog.class.getName(), check.intent.getComponent().getClassName());
        CheckPayPwdDialog pwd = start(started, CheckPayPwdDialog.class, check.intent);
        ((EditText) pwd.findViewById(R.id.room_pwd_code)).setText("123456");
        idle();
        // Typing the password lets the password dialog set its result; Robolectric does not carry
        // results between activities, so the test hands it back to the send dialog itself.
        shadowOf(dialog).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        idle();
        // Receiving the password result makes the send dialog finish; its own result is then
        // passed on to the chat.
        assertTrue(dialog.isFinishing());
        shadowOf(chat).receiveResult(packet.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();

        // After the transfer the sender's ledger goes from 500 to 397 and the recipient, credited
        // nothing before, holds 100, the amount the bubble shows.
        assertEquals(397.0, backend.wallet.account(me).get("credit_balance").getAsDouble(), 0.001);
        assertEquals(100.0, backend.wallet.account(friend).get("credit_balance").getAsDouble(), 0.001);
        // The last outgoing IM message is the custom red-packet message.
        IMMessage message = sent.get(sent.size() - 1);
        assertEquals(MsgTypeEnum.custom, message.getMsgType());
        assertEquals("金币相赠", message.getContent());
        assertTrue(texts(chat).containsAll(Arrays.asList("100金币", "大吉大利，恭喜发财")));

        // Tapping the amount climbs to its clickable parent and starts EFTRedPacketDialog, which
        // must show amount, sender name and greeting.
        clickText(chat.getWindow().getDecorView(), "100金币");
        Intent open = next(chat, EFTRedPacketDialog.class);
        EFTRedPacketDialog shown = start(started, EFTRedPacketDialog.class, open);
        assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("100", "小明", "大吉大利，恭喜发财")));
    }

    @Test
    public void notEnoughGoldIsRefused() {
        // A balance of 50 is refused before any money request is made.
        ChatMessageActivity chat = chatWithFriend(true, 50);
        action(chat, "红包");
        SendEFTRedPacketDialog dialog = start(started, SendEFTRedPacketDialog.class, nextForResult(chat).intent);
        dialog.findViewById(R.id.tv_wanbi_tab).performClick();
        dialog.findViewById(R.id.btPayNow).performClick();
        idle();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        // Neither a transaction nor a transfer request reached the backend and the balance is
        // untouched, so the refusal happens on the client.
        assertEquals(0, backend.requests("transaction"));
        assertEquals(0, backend.requests("transfer"));
        assertEquals(50.0, backend.wallet.account(me).get("credit_balance").getAsDouble(), 0.001);
    }

    @Test
    public void imageToAPaidChatIsLoggedBeforeItGoes() {
        ChatMessageActivity chat = chatWithFriend();
        // The fee is switched on after the chat is open, so it is read when the image is sent.
        backend.im.setChatFee(friend, true);
        action(chat, "相册");
        ShadowActivity.IntentForResult pick = nextForResult(chat);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The shadow content resolver serves three bytes for the picked URI so the chat can read
        // the image.
        shadowOf(chat.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivers the gallery result as if the user had picked that URI.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        // One Chatting/setting lookup per image send; with the fee on, one chat log addressed to
        // the friend is written and the image still goes out to the friend's session.
        assertEquals(1, backend.requests("Chatting/setting"));
        assertEquals(1, backend.im.chatLogs.size());
        assertEquals(friend, backend.im.chatLogs.get(0).get("to").getAsInt());
        IMMessage message = sent.get(sent.size() - 1);
        assertEquals(MsgTypeEnum.image, message.getMsgType());
        assertEquals(String.valueOf(friend), message.getSessionId());
    }

    @Test
    public void imageToAFreeChatGoesWithoutLog() {
        ChatMessageActivity chat = chatWithFriend();
        action(chat, "相册");
        ShadowActivity.IntentForResult pick = nextForResult(chat);
        Uri image = Uri.parse("content://media/external/images/2");
        shadowOf(chat.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        // Same single lookup as the paid case, but with the fee off no chat log is written.
        assertEquals(1, backend.requests("Chatting/setting"));
        assertTrue(backend.im.chatLogs.isEmpty());
        assertEquals(MsgTypeEnum.image, sent.get(sent.size() - 1).getMsgType());
    }

    @Test
    public void panelOffersTheSessionActionsWithoutCoinsToUsersOffTheWhiteList() {
        ChatMessageActivity chat = chatWithFriend();
        chat.findViewById(R.id.messageBottomMore).performClick();
        List<String> panel = texts(chat.findViewById(R.id.messageActionPanel));
        // Off the white list the panel lists exactly these four actions, in this order, with no
        // red-packet entry.
        assertEquals(Arrays.asList("相册", "语音通话", "视频通话", "礼物"), panel);
        // 语音通话: 先查对方资料
        action(chat, "语音通话");
        // Voice call and gift each fetch the friend's profile once, so the request count goes 1
        // then 2.
        assertEquals(1, backend.requests("users/" + friend));
        action(chat, "礼物");
        assertEquals(2, backend.requests("users/" + friend));
        // 礼物: 查到对方资料后打开礼物面板
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void giftFromThePanelShowsInBothChats() {
        // White-listed sender with 100 coins.
        ChatMessageActivity chat = chatWithFriend(true, 100);
        action(chat, "礼物");
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Finds the gift's label, then climbs to the AdapterView's direct child, because a grid
        // selection goes through performItemClick with that child and its position, not through a
        // click on the label.
        View cell = withText(panel, "爱心");
        while (!(cell.getParent() instanceof android.widget.AdapterView)) {
            cell = (View) cell.getParent();
        }
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // Sending the selected gift takes the balance from 100 to 90 and draws a bubble with count
        // 1.
        panel.findViewById(R.id.giftSend).performClick();
        idle();
        assertEquals(90, backend.wallet.account(me).get("credit_balance").getAsInt());
        assertTrue(texts(chat).toString(), texts(chat).contains("小明送的礼物\n爱心x1"));

        // 小红登录后，和小明的聊天里也有这份礼物
        closeActivities();
        started.clear();
        MainActivity hers = login("13800000042");
        ((ViewGroup) hers.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
        ((ViewGroup) hers.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Reopening the chat as the recipient shows the same bubble, so the gift is also in the
        // recipient's history.
        ChatMessageActivity herChat = start(started, ChatMessageActivity.class, next(hers, ChatMessageActivity.class));
        assertTrue(texts(herChat).toString(), texts(herChat).contains("小明送的礼物\n爱心x1"));
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; null when
     * nothing in the tree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fails the test when no text in the tree leads to a clickable view.
     */
    private static void clickText(View v, String text) {
        if (!findAndClick(v, text)) {
            throw new AssertionError("no view shows " + text);
        }
    }

    /**
     * A matching TextView may not be clickable itself, so this walks up its parents to the nearest
     * view with a click listener and clicks that. A match with no clickable ancestor is passed
     * over and the search goes on in later children; returns true after the first click.
     */
    private static boolean findAndClick(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            View p = v;
            while (p != null && !p.hasOnClickListeners()) {
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
            if (p != null) {
                p.performClick();
                idle();
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findAndClick(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void messageFromAnotherContactStaysOutOfTheOpenChat() {
        ChatMessageActivity chat = chatWithFriend();
        int other = backend.createUser("13800000043", "password1", "小兰");
        StandInServer.pushP2PTextMessage(String.valueOf(other), "在忙吗");
        idle();
        // A text from a third user must not appear in the chat open with the friend.
        assertFalse(texts(chat).contains("在忙吗"));
    }

    /** The texts of row `position` of a chat list; position 0 is the bottom (the newest). */
    private static List<String> chatRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Builds and binds a fresh holder instead of reading on-screen children, so rows scrolled
        // out of view or never laid out can still be read.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    @Test
    public void olderHistoryLoadsAboveWhatIsShownWithoutRepeats() {
        friend = backend.createUser("13800000042", "password1", "小红");
        me = backend.createUser("13800000041", "password1", "小明");
        // Logging in before the pushes lets all 25 texts land in the history before the chat
        // opens.
        login("13800000041");
        for (int i = 1; i <= 25; i++) {
            StandInServer.pushP2PTextMessage(String.valueOf(friend), "消息" + i);
        }
        idle();
        // Opens the chat straight from an intent carrying the friend's account and name.
        ChatMessageActivity chat = start(started, ChatMessageActivity.class,
                new Intent().putExtra("account", String.valueOf(friend)).putExtra("name", "小红"));
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(R.id.messageRecycleView);
        // Only the newest page, 20 of the 25 pushed, is loaded at first.
        assertEquals(20, list.getAdapter().getItemCount());
        ((EditText) chat.findViewById(R.id.inputEdit)).setText("我来了");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        idle();

        // 滑到顶部: 更早的一页
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Running the main looper 3 seconds ahead lets the scroll toward the oldest row finish and
        // the next page load.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        // 26 is the 25 pushed plus the one sent, with the older 5 added above and none repeated:
        // row 0 is the sent text, row 1 message 25, rows 20 and 21 straddle the page edge at
        // messages 6 and 5, and row 25 is message 1.
        assertEquals(26, list.getAdapter().getItemCount());
        assertTrue(chatRow(list, 0).contains("我来了"));
        assertTrue(chatRow(list, 1).contains("消息25"));
        assertTrue(chatRow(list, 20).contains("消息6"));
        assertTrue(chatRow(list, 21).contains("消息5"));
        assertTrue(chatRow(list, 25).contains("消息1"));
    }

    @Test
    public void cancelledHoldToTalkSendsNoVoice() {
        ChatMessageActivity chat = chatWithFriend();
        View hold = chat.findViewById(R.id.voiceImg);
        // The hold-to-talk button only shows in voice input mode; inputStatus switches to it when
        // hidden.
        if (hold.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.inputStatus).performClick();
            idle();
        }
        long t = android.os.SystemClock.uptimeMillis();
        // A press at (10, 10) starts the hold; the cancel below arrives 500 ms later in event
        // time.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        // the system takes the gesture away (a call comes in, a parent intercepts)
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Advancing 15 seconds lets any pending recording timeout or send run; none may yield an
        // audio message, and the label must be back to its idle text.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        assertTrue(sent.stream().noneMatch(m -> m.getMsgType() == MsgTypeEnum.audio));
        assertEquals(chat.getString(R.string.enter_voice), ((android.widget.TextView) hold).getText().toString());
    }

    @Test
    public void redPacketCarriesTheGreetingTheSenderTyped() {
        ChatMessageActivity chat = chatWithFriend(true, 500);
        action(chat, "红包");
        ShadowActivity.IntentForResult packet = nextForResult(chat);
        SendEFTRedPacketDialog dialog = start(started, SendEFTRedPacketDialog.class, packet.intent);
        dialog.findViewById(R.id.tv_wanbi_tab).performClick();
        ((EditText) dialog.findViewById(R.id.ed_give_content)).setText("生日快乐");
        dialog.findViewById(R.id.btPayNow).performClick();
        idle();
        ShadowActivity.IntentForResult check = nextForResult(dialog);
        CheckPayPwdDialog pwd = start(started, CheckPayPwdDialog.class, check.intent);
        ((EditText) pwd.findViewById(R.id.room_pwd_code)).setText("123456");
        idle();
        shadowOf(dialog).receiveResult(check.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        idle();
        shadowOf(chat).receiveResult(packet.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();

        // The greeting typed into ed_give_content is what the backend stores as the transfer
        // message and what the bubble shows, in place of the greeting seen in the other red-packet
        // test.
        assertEquals("生日快乐", backend.im.transfers.values().iterator().next().get("message").getAsString());
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("100金币", "生日快乐")));
    }
}
