/*
 * Robolectric tests that drive the voice room through its screens and check what the backend
 * records. Each test starts from freshState, which clears static leftovers, registers the
 * attachment parser and creates an owner with the room "一起唱歌". Users reach the room by logging in
 * through LoginActivity and tapping the room's card on the home list: login hands its started
 * intent to enterRoomAs, which builds MainActivity into main and then RoomNewActivity from the
 * intent that main started. Since Robolectric never starts an activity itself, each intent is read
 * from a shadow and built by hand, and a screen opened for a result gets its reply through
 * receiveResult. Tests then tap seats, menus, dialogs and popups, and assert on both the views and
 * the backend's seat, room and request records.
 */
package com.vallatec.lianyin;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.activity.home.room.room.CallRecordActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomMoreActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomNameSettingActivity;
import com.vallatec.lianyin.activity.home.room.setting.InComeDataActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomBlackListActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomNoticeSettingActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomSettingActivity;
import com.vallatec.lianyin.activity.home.room.setting.RoomSettingPwdActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.view.DynamicImageView;
import com.vallatec.lianyin.service.WindowService;
import com.vallatec.lianyin.uikit.session.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.StandInServer;
import com.vallatec.lianyin.uikit.session.extension.EmojiAttachment;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.view.RoomItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice room: entered from the home room list by a logged-in user. */
public class RoomTest extends AppTest {
    /**
     * The owner's user id; the owner's phone 13800000131 is what enterRoomAs and login use to come
     * back as the owner.
     */
    private int owner;
    /**
     * Id of the room made in freshState; request paths such as "rooms/<room>/enter" and every
     * backend.seats lookup are keyed by it.
     */
    private int room;
    /**
     * The main screen of the most recent enterRoomAs; each entry replaces it, so after several
     * logins it belongs to the last user.
     */
    private MainActivity main;

    /**
     * Runs before each test, so no test sees users, rooms or static objects left by another.
     */
    @Before
    public void freshState() throws Exception {
        // The private static defaultInstance is cleared by reflection so the next
        // EventBus.getDefault() builds a new bus, without the subscribers that an earlier test's
        // screens registered.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the room outlives its screen (static); a room of an earlier test is gone with its backend
        java.lang.reflect.Field mix = RoomNewActivity.class.getDeclaredField("mixRoom");
        // mixRoom is private and static, so it needs setAccessible, and set takes a null target.
        mix.setAccessible(true);
        mix.set(null, null);
        // A static flag of ComConfig is put back to false so every test starts with the same
        // value, whatever an earlier test changed.
        ComConfig.enterRoomImg = false;
        // the app registered its attachment parser before the base class reset the NIM stand-in
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // The owner is created first; every other user in a test gets a different phone, because
        // login finds a user by phone.
        owner = backend.createUser("13800000131", "password1", "房主");
        // The name "一起唱歌" is the text enterRoomAs looks for on the home page to find the room's
        // card.
        room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
    }

    /** Logs a user in from the launcher, opens the room tab and taps the room's card; returns the room screen. */
    private RoomNewActivity enterRoom(String phone, String name) {
        // The new user gets "password1", the password login types, and then enters exactly like an
        // existing user.
        backend.createUser(phone, "password1", name);
        return enterRoomAs(phone);
    }

    /** The same for an existing user (e.g. the room's owner). */
    private RoomNewActivity enterRoomAs(String phone) {
        // MainActivity is built from the intent the login screen started, so it gets whatever
        // extras the login put in it.
        main = Robolectric.buildActivity(MainActivity.class, login(phone)).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(4).performClick();
        idle();
        // withText finds the innermost TextView with the name, and the loop climbs parents up to
        // the RoomItemView that handles the tap; if the name is not shown, card is null and the
        // loop throws NullPointerException.
        View card = withText(homePage(), "一起唱歌");
        while (!(card instanceof RoomItemView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        // The room screen is not started by the tap itself: its intent is taken from main's
        // shadow, checked to target RoomNewActivity and then used to build the screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the screen is visible
        // when it is returned.
        RoomNewActivity screen = Robolectric.buildActivity(RoomNewActivity.class, started).setup().get();
        idle();
        return screen;
    }

    /** Logs in through the launcher; the privacy prompt shows only before it was once agreed to. */
    private Intent login(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The privacy popup is tapped only if it is showing and has a confirm button; on a second
        // login in the same test the latest popup may be absent or another window, and then
        // nothing is tapped.
        PopupWindow privacy = popup();
        if (privacy != null && privacy.isShowing() && privacy.getContentView().findViewById(R.id.confirm) != null) {
            privacy.getContentView().findViewById(R.id.confirm).performClick();
        }
        ((EditText) a.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) a.findViewById(R.id.loginPwd)).setText("password1");
        a.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        // Only the intent is returned; MainActivity is not built here, so
        // queuedUserTappingUpMicAgainSeesTheQueue can log in just to store a token.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Of the fragments that roomPages gives for main, only the HomeFragment whose "type" argument
     * is empty is used; other HomeFragments differ only by that argument.
     */
    private View homePage() {
        for (Fragment f : roomPages(main)) {
            if (f instanceof HomeFragment && "".equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        // Failing with an AssertionError names the missing page here instead of a
        // NullPointerException later in withText.
        throw new AssertionError("no home page");
    }

    /**
     * Depth-first search that returns the first match in child order; isShown skips hidden views
     * with the same text, and contentEquals compares the text's characters with no regard for
     * spans; returns null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a list out (the test window does not) and returns it. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Width is exactly 1080 px and height at most 4000 px; layout makes the adapter bind the
        // rows, and only rows that fit inside that height are bound, so only they can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The seat cell views (1..8) as laid out in the seat list. */
    private static View seat(RoomNewActivity screen, int position) {
        // The seat list is measured with an unbounded height so all of its cells are bound;
        // position is 1-based and the adapter is 0-based, so seat 3 is adapter position 2.
        RecyclerView seats = screen.findViewById(R.id.roomSeatRecycleView);
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        return seats.findViewHolderForAdapterPosition(position - 1).itemView;
    }

    /**
     * USER_ID is the preference saved by the latest login, so after a second login this returns
     * the second user; if it is missing, parseInt throws NumberFormatException.
     */
    private static int me() {
        return Integer.parseInt(com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
    }

    /**
     * What a tap on the Conss view does depends on the seat: the tests expect an empty seat to be
     * taken by a guest, a sheet of actions on one's own seat or when the owner taps, and a user
     * card on another member's seat.
     */
    private static void clickSeat(RoomNewActivity screen, int position) {
        seat(screen, position).findViewById(R.id.Conss).performClick();
        idle();
    }

    /** Taps the entry with this text in the latest dialog or popup (action sheets are dialogs). */
    private static void choose(String text) {
        // getLatestDialog can return a dialog that is already closed, so the dialog is searched
        // only while it is showing; otherwise the latest popup is searched, and if neither has the
        // text, item is null and the click throws.
        Dialog d = ShadowDialog.getLatestDialog();
        View item = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
        if (item == null) {
            item = withText(popup().getContentView(), text);
        }
        item.performClick();
        idle();
    }

    /**
     * The latest PopupWindow of the whole app; callers read it again after each tap, because a tap
     * may open a new window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void enterRoomFromHomeListShowsSeatsAndLeaveReturnsToMain() {
        // enterRoom also logs the new user in, so me() below is this user.
        RoomNewActivity screen = enterRoom("13800000132", "小红");
        int me = me();

        List<String> shown = texts(screen);
        assertTrue(shown.contains("一起唱歌"));
        assertTrue(shown.contains("房主"));
        // The seat list always holds 8 cells here; seat 3 shows its number and "号麦" as two
        // separate texts.
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.roomSeatRecycleView)).getAdapter().getItemCount());
        assertTrue(texts(seat(screen, 3)).containsAll(List.of("3", "号麦")));
        // Right after entry the only online member is the guest, and exactly one enter request has
        // reached the backend.
        assertEquals(Set.of(me), backend.seats.online(room));
        assertEquals(1, backend.requests("rooms/" + room + "/enter"));
        assertTrue(((MyApplication) screen.getApplication()).getRoomExist());

        // Leaving is checked on both sides: one leave request, nobody online, getRoomExist back to
        // false, and main stays open.
        screen.findViewById(R.id.roomExit).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, backend.requests("rooms/" + room + "/leave"));
        assertTrue(backend.seats.online(room).isEmpty());
        assertFalse(((MyApplication) main.getApplication()).getRoomExist());
        assertFalse(main.isFinishing());
    }

    @Test
    public void takeAndLeaveSeatWhileOthersSeeChanges() {
        RoomNewActivity screen = enterRoom("13800000133", "小红");
        // backend.seats.enter puts a second member online without any screen, so the only way to
        // see them is through the room.
        int other = backend.createUser("13800000134", "password1", "小明");
        backend.seats.enter(room, other);

        // A tap on an empty seat takes it; the roomMic button shows only while the user holds a
        // seat.
        clickSeat(screen, 2);
        assertEquals(me(), backend.seats.seatUser(room, 2));
        assertTrue(texts(seat(screen, 2)).contains("小红"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roomMic).getVisibility());

        // another member sits down: the room hears it through the chat room and shows them
        backend.seats.take(room, other, 5);
        idle();
        assertTrue(texts(seat(screen, 5)).contains("小明"));

        // A second tap on one's own seat opens the sheet with "下麦"; seatUser then gives 0, meaning
        // nobody on seat 2.
        clickSeat(screen, 2);
        choose("下麦");
        assertEquals(0, backend.seats.seatUser(room, 2));
        assertFalse(texts(seat(screen, 2)).contains("小红"));
        assertEquals(View.GONE, screen.findViewById(R.id.roomMic).getVisibility());

        // 拉黑 from the member's user card: the user is in my blacklist (设置 → 黑名单)
        clickSeat(screen, 5);
        // popup() is read again after each tap, because userMore opens a new window with
        // add_black.
        popup().getContentView().findViewById(R.id.userMore).performClick();
        idle();
        popup().getContentView().findViewById(R.id.add_black).performClick();
        idle();
        // This list is the user's own blacklist, which differs from the room's blacklist checked
        // through backend.seats.blacklisted in ownerManagesMembersFromListAndUserCard.
        assertEquals(List.of(other), backend.settings.blacklists.get(me()));
    }

    @Test
    public void ownerLocksAndMutesSeatsAndGuestIsRefusedALockedSeat() {
        // The owner enters through the same home card, so the seat taps below open the owner's
        // action sheet.
        RoomNewActivity owned = enterRoomAs("13800000131");
        clickSeat(owned, 3);
        choose("锁麦");
        // The seat records hold is_lock for seat 3 and is_mute for seat 4 as booleans.
        assertTrue(backend.seats.seat(room, 3).get("is_lock").getAsBoolean());
        clickSeat(owned, 4);
        choose("闭麦");
        assertTrue(backend.seats.seat(room, 4).get("is_mute").getAsBoolean());
        // 关闭公屏: the chat room is muted and the room hears it
        more(owned, "关闭公屏");
        // Closing the public screen puts the line "关闭了公屏" in the room's message list.
        assertTrue(texts(laidOut(owned.findViewById(R.id.messageRecycleView))).contains("关闭了公屏"));
        // A manager is appointed now so that, later in the test, a manager's view of the closed
        // public screen can be checked.
        int manager = backend.createUser("13800000143", "password1", "小刚");
        backend.seats.enter(room, manager);
        tapMember(owned, "小刚");
        choose("设为管理员");
        // The owner leaves before the guest logs in; the guest's login replaces main.
        owned.findViewById(R.id.roomExit).performClick();
        idle();

        RoomNewActivity screen = enterRoom("13800000135", "小兰");
        clickSeat(screen, 3);
        // The locked seat is refused with a toast and stays empty.
        assertEquals("该麦位已上锁", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.seats.seatUser(room, 3));
        List<IMMessage> sent = new ArrayList<>();
        // The listener records every outgoing message, so an empty list after the send shows the
        // closed public screen stopped the text before it was sent.
        StandInServer.setOutgoingListener(sent::add);
        screen.findViewById(R.id.roomInput).performClick();
        ((EditText) screen.findViewById(R.id.msgEt)).setText("大家好");
        screen.findViewById(R.id.sendMsg).performClick();
        idle();
        assertEquals("公屏已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        screen.findViewById(R.id.roomExit).performClick();
        // the room list takes one tap on a room per half second
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a manager who enters, and the owner who comes back, find the public screen closed; one tap opens it
        RoomNewActivity managed = enterRoomAs("13800000143");
        // menu() opens the more-menu each time and leaves it open.
        assertTrue(menu(managed).contains("打开公屏"));
        managed.findViewById(R.id.roomExit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The owner comes back through a new login and a new card tap, and sees the same closed
        // public screen as the manager did.
        owned = enterRoomAs("13800000131");
        assertTrue(menu(owned).contains("打开公屏"));
        more(owned, "打开公屏");
        assertTrue(texts(laidOut(owned.findViewById(R.id.messageRecycleView))).contains("开启了公屏"));
        // After "打开公屏" the menu entry turns back into "关闭公屏".
        assertTrue(menu(owned).contains("关闭公屏"));
    }

    @Test
    public void ownerQueuesAndInvitesThroughMicQueueAndMembers() {
        // The member is online before the owner enters, so the owner's screen starts with them in
        // the room.
        int fan = backend.createUser("13800000136", "password1", "小明");
        backend.seats.enter(room, fan);
        RoomNewActivity owned = enterRoomAs("13800000131");
        // a member queues for a seat: the owner sees the queue count and seats them from the list
        backend.seats.lineUp(room, fan);
        idle();
        // The queue button is shown to the owner once the queue has a member; its click opens a
        // popup whose recycler_view lists the queue.
        assertEquals(View.VISIBLE, owned.findViewById(R.id.managerUpLineView).getVisibility());
        owned.findViewById(R.id.managerUpLineView).performClick();
        idle();
        RecyclerView queue = popup().getContentView().findViewById(R.id.recycler_view);
        assertTrue(texts(queue).contains("小明"));
        choose("抱上麦");
        // No seat is taken before, and the test expects the member on seat 1 with the queue now
        // empty.
        assertEquals(fan, backend.seats.seatUser(room, 1));
        assertTrue(backend.seats.queued(room).isEmpty());
        assertTrue(texts(seat(owned, 1)).contains("小明"));
    }

    @Test
    public void roomChatShowsTextEmojiJoinsAndTips() {
        RoomNewActivity screen = enterRoom("13800000137", "小红");
        // The listener is set after entry, so sent.get(0) is the text typed below.
        List<IMMessage> sent = new ArrayList<>();
        StandInServer.setOutgoingListener(sent::add);
        RecyclerView messages = screen.findViewById(R.id.messageRecycleView);

        screen.findViewById(R.id.roomInput).performClick();
        ((EditText) screen.findViewById(R.id.msgEt)).setText("大家好");
        screen.findViewById(R.id.sendMsg).performClick();
        idle();
        assertEquals("大家好", sent.get(0).getContent());
        // The message goes to the chat room whose id is the room id as a string.
        assertEquals(String.valueOf(room), sent.get(0).getSessionId());
        assertTrue(texts(laidOut(messages)).contains("大家好"));

        // another member comes in and speaks; the server sends a tip
        int other = backend.createUser("13800000138", "password1", "小明");
        backend.seats.enter(room, other);
        // Messages arrive as if from other users' IM accounts: a plain text from 小明 and a custom
        // message from the owner.
        StandInServer.pushChatRoomTextMessage(String.valueOf(room), standin.Backend.imAccount(other), "欢迎欢迎");
        // The payload's type field is "7" and its data.msg is itself a JSON string, hence the
        // double escaping; the list is expected to show its tip text.
        StandInServer.pushChatRoomMessage(String.valueOf(room), standin.Backend.imAccount(owner), "", "{\"type\":\"7\",\"data\":{\"msg\":\"{\\\"tip\\\":\\\"请文明发言\\\"}\"}}");
        idle();
        List<String> shown = texts(laidOut(messages));
        assertTrue(shown.containsAll(List.of("小明", "欢迎欢迎", "请文明发言")));
        // the online count follows who enters and leaves
        assertEquals("2", ((TextView) screen.findViewById(R.id.onlineNum)).getText().toString());
        // After this leave the online count drops from "2" to "1".
        backend.seats.leave(room, other);
        idle();
        assertEquals("1", ((TextView) screen.findViewById(R.id.onlineNum)).getText().toString());

        // emoji: only from a seat; it shows on the seat and in the list, and goes to the room
        screen.findViewById(R.id.roomEmoji).performClick();
        // Without a seat the emoji button only shows this toast.
        assertEquals("上麦后才能发表情", ShadowToast.getTextOfLatestToast());
        // Taking seat 1 first makes the emoji button open its popup.
        clickSeat(screen, 1);
        screen.findViewById(R.id.roomEmoji).performClick();
        // the popup is not attached to a window here, so its pager does not fill its first page itself
        ViewPager pager = popup().getContentView().findViewById(R.id.scrPlugin);
        pager.getAdapter().instantiateItem(pager, 0);
        // findGrid takes the first GridView in the pager, the page just filled.
        GridView grid = findGrid(pager);
        // The cell at position 1 (the second one) is built from the adapter and clicked; the tests
        // expect the emoji with id "haha" to be sent with mic position 1 and shown on seat 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        idle();
        // The emoji is the last message sent, so it is read from the end of the list.
        EmojiAttachment emoji = (EmojiAttachment) sent.get(sent.size() - 1).getAttachment();
        assertEquals("haha", emoji.getEmojiMsgBean().getEmojiBean().getId());
        assertEquals(1, emoji.getEmojiMsgBean().getMicPosition());
        assertEquals(View.VISIBLE, seat(screen, 1).findViewById(R.id.emojiImg).getVisibility());
    }

    /**
     * Depth-first search for the first GridView; it has no isShown check, unlike withText, so it
     * also finds grids in views that are not attached to a window, such as the emoji popup's pager
     * here.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Opens the member list from the online count and taps a member's row. */
    private static void tapMember(RoomNewActivity screen, String name) {
        screen.findViewById(R.id.onlineNum).performClick();
        idle();
        ListView list = popup().getContentView().findViewById(R.id.numListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.conss).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    @Test
    public void ownerManagesMembersFromListAndUserCard() {
        int fan = backend.createUser("13800000139", "password1", "小明");
        // The charm level is set to 3 in the member's profile before the owner enters, so the user
        // card loads it.
        backend.profile.user(fan).getAsJsonObject("profile").addProperty("current_charm_class", 3);
        backend.seats.enter(room, fan);
        RoomNewActivity owned = enterRoomAs("13800000131");

        tapMember(owned, "小明");
        choose("设为管理员");
        // After "设为管理员" the room's managers are exactly the member; "抱Ta上麦" then puts them on seat
        // 1.
        assertEquals(Set.of(fan), backend.seats.managers(room));
        tapMember(owned, "小明");
        choose("抱Ta上麦");
        assertEquals(fan, backend.seats.seatUser(room, 1));

        // the user card from the seat: profile shown, more → blacklist
        clickSeat(owned, 1);
        // "查看资料" in the seat's sheet opens the user card as the latest popup.
        choose("查看资料");
        View card = popup().getContentView();
        assertTrue(texts(card).contains("小明"));
        // the charm badge shows the charm level, not the wealth level (0)
        assertTrue(String.valueOf(card.findViewById(R.id.roomUserCharm).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("charm_level_3@"));
        card.findViewById(R.id.userMore).performClick();
        idle();
        // This adds to the room's blacklist, checked through backend.seats.blacklisted, not the
        // user's own list.
        choose("加入黑名单");
        assertEquals(Set.of(fan), backend.seats.blacklisted(room));
    }

    @Test
    public void topPopupsShowRankNoticeShareMoreAndPrivilege() {
        int ming = backend.createUser("13800000150", "password1", "小明");
        int gang = backend.createUser("13800000151", "password1", "小刚");
        int li = backend.createUser("13800000152", "password1", "小李");
        int wang = backend.createUser("13800000153", "password1", "小王");
        long now = System.currentTimeMillis();
        // Gifts in this room: 小明 gives 300 and 小刚 200 to the owner, 小李 gives 100 to 小明; 小王's 900
        // goes to the owner in another room made here.
        backend.rooms.recordGift(ming, owner, room, 300, now);
        backend.rooms.recordGift(gang, owner, room, 200, now);
        backend.rooms.recordGift(li, ming, room, 100, now);
        backend.rooms.recordGift(wang, owner, backend.rooms.createRoom(wang, "别的房间", "2", ""), 900, now);
        RoomNewActivity owned = enterRoomAs("13800000131");
        owned.findViewById(R.id.roomRank).performClick();
        idle();
        assertTrue(popup().isShowing());
        // the room's rank counts the gifts given in this room only
        List<String> rank = texts(popup().getContentView());
        assertTrue(rank.containsAll(List.of("小明", "小刚", "小李")));
        assertFalse(rank.contains("小王"));
        // 魅力: two receivers, the third slot's name hides with its slot
        popup().getContentView().findViewById(R.id.charmRank).performClick();
        idle();
        // Receivers in this room: the owner with 300 + 200 = 500 and 小明 with 100; 小李 only gave, so
        // his name must not show.
        rank = texts(popup().getContentView());
        assertTrue(rank.containsAll(List.of("房主", "小明")));
        assertFalse(rank.contains("小李"));

        // the owner edits the notice: stored, and the room hears it
        owned.findViewById(R.id.roomNotice).performClick();
        // The notice screen is opened for a result; it is built by hand and its result code and
        // intent are passed back through receiveResult.
        Intent edit = shadowOf(owned).getNextStartedActivityForResult().intent;
        RoomNoticeSettingActivity notice = Robolectric.buildActivity(RoomNoticeSettingActivity.class, edit).setup().get();
        ((EditText) notice.findViewById(R.id.noticeTitleEt)).setText("开黑公告");
        ((EditText) notice.findViewById(R.id.noticeContentEt)).setText("今晚九点");
        notice.findViewById(R.id.userDetailSave).performClick();
        idle();
        shadowOf(owned).receiveResult(edit, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        idle();
        // The stored announcement contains the title, and the message list shows title and content
        // joined by a newline.
        assertTrue(backend.seats.roomState(room).get("announcement").getAsString().contains("开黑公告"));
        assertTrue(texts(laidOut(owned.findViewById(R.id.messageRecycleView))).contains("开黑公告\n今晚九点"));

        owned.findViewById(R.id.roomShare).performClick();
        idle();
        // Sharing records one share request and then starts a market link for the package id in
        // the string.
        popup().getContentView().findViewById(R.id.share_wx_friend).performClick();
        idle();
        assertEquals(1, backend.requests("rooms/" + room + "/share"));
        assertEquals("market://details?id=com.tencent.mm", shadowOf(owned).getNextStartedActivity().getDataString());

        owned.findViewById(R.id.roomPrivilege).performClick();
        idle();
        // The privilege popup shows the text of the room_privilege_desc resource.
        assertTrue(texts(popup().getContentView()).contains(owned.getString(R.string.room_privilege_desc)));

        owned.findViewById(R.id.roomMore).performClick();
        idle();
        // In the more-menu popup the list reuses the id roomSeatRecycleView; it is laid out so its
        // rows are bound and can be read.
        List<String> menu = texts(laidOut(popup().getContentView().findViewById(R.id.roomSeatRecycleView)));
        assertTrue(menu.containsAll(List.of("房间设置", "关闭公屏", "清空魅力值", "更多房间", "开箱记录", "举报房间")));
    }

    /** The entries of the room's more-menu. */
    private static List<String> menu(RoomNewActivity screen) {
        screen.findViewById(R.id.roomMore).performClick();
        idle();
        return texts(laidOut(popup().getContentView().findViewById(R.id.roomSeatRecycleView)));
    }

    /** Taps an entry of the room's more-menu. */
    private static void more(RoomNewActivity screen, String name) {
        screen.findViewById(R.id.roomMore).performClick();
        idle();
        RecyclerView menu = laidOut(popup().getContentView().findViewById(R.id.roomSeatRecycleView));
        View item = withText(menu, name);
        while (item.getParent() != menu) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.Conss).performClick();
        idle();
    }

    @Test
    public void ownerRenamesRoomInSettings() throws Exception {
        RoomNewActivity owned = enterRoomAs("13800000131");
        // The public screen is closed first, so the test can check that this state survives the
        // trip through the settings.
        more(owned, "关闭公屏");
        more(owned, "房间设置");
        // The settings screen is started without a result, while the name screen below is started
        // for one.
        Intent open = shadowOf(owned).getNextStartedActivity();
        RoomSettingActivity settings = Robolectric.buildActivity(RoomSettingActivity.class, open).setup().get();
        idle();
        settings.findViewById(R.id.roomNameTv).performClick();
        idle();
        Intent nameScreen = shadowOf(settings).getNextStartedActivityForResult().intent;
        RoomNameSettingActivity name = Robolectric.buildActivity(RoomNameSettingActivity.class, nameScreen).setup().get();
        ((EditText) name.findViewById(R.id.nickNameEt)).setText("夜聊电台");
        name.findViewById(R.id.userDetailSave).performClick();
        idle();
        shadowOf(settings).receiveResult(nameScreen, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        // a background picture (its pick saves at once)
        String picture = "static/avatar/" + backend.createUser("13800000142", "password1", "小图") + ".png";
        settings.findViewById(R.id.room_bg).performClick();
        // Picking a background is answered with result code 0 and a "url" extra holding the full
        // address.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, 0,
                new Intent().putExtra("url", backend.baseUrl() + picture));
        // One save sends the new name and the background, and both are checked in the room state.
        settings.findViewById(R.id.saveSetting).performClick();
        idle();
        assertEquals("夜聊电台", backend.seats.roomState(room).get("name").getAsString());
        assertEquals(backend.baseUrl() + picture, backend.seats.roomState(room).get("background").getAsString());

        // back in the same room, which shows the new name
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), back.getComponent().getClassName());
        RoomNewActivity again = Robolectric.buildActivity(RoomNewActivity.class, back).setup().get();
        idle();
        assertTrue(texts(again).contains("夜聊电台"));
        // the room is still muted: its menu offers 打开公屏
        assertTrue(menu(again).contains("打开公屏"));
        // The picture loads in the background, so the test polls up to 100 times, 20 ms apart
        // (about 2 s), until the backend has seen one request for it.
        for (int i = 0; i < 100 && backend.requests(picture) == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, backend.requests(picture));
        assertTrue(owned.isFinishing());
        // Coming back from the settings makes no second enter request.
        assertEquals(1, backend.requests("rooms/" + room + "/enter"));
    }

    @Test
    public void miniWindowKeepsRoomAndTapReturnsToIt() throws Exception {
        RoomNewActivity screen = enterRoom("13800000140", "小红");
        // The mini window keeps the user online and sets getRoomMini.
        screen.findViewById(R.id.roomMini).performClick();
        idle();
        assertTrue(((MyApplication) main.getApplication()).getRoomMini());
        assertEquals(Set.of(me()), backend.seats.online(room));
        // the floating icon (overlay allowed): the window service shows the room
        DynamicImageView icon = floatingIcon();
        // The floating icon shows the room id as text.
        assertTrue(texts(icon).contains(String.valueOf(room)));

        ((ViewGroup) icon.getChildAt(0)).getChildAt(0).performClick();
        idle();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), back.getComponent().getClassName());
        RoomNewActivity again = Robolectric.buildActivity(RoomNewActivity.class, back).setup().get();
        idle();
        assertTrue(texts(again).contains("一起唱歌"));
        // The old screen finishes, the new one makes no second enter request, and the mini flag is
        // cleared.
        assertTrue(screen.isFinishing());
        assertEquals(1, backend.requests("rooms/" + room + "/enter"));
        assertFalse(((MyApplication) main.getApplication()).getRoomMini());

        // minimised again, the icon's close button leaves the room
        again.findViewById(R.id.roomMini).performClick();
        idle();
        icon = floatingIcon();
        ((ViewGroup) icon.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertTrue(again.isFinishing());
        assertTrue(backend.seats.online(room).isEmpty());
        assertFalse(((MyApplication) main.getApplication()).getRoomExist());
    }

    /** Runs the window service the main screen started for the mini window and returns its icon. */
    private DynamicImageView floatingIcon() throws Exception {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WindowService.class.getName(), start.getComponent().getClassName());
        WindowService service = Robolectric.buildService(WindowService.class, start).create().startCommand(0, 1).get();
        java.lang.reflect.Field view = WindowService.class.getDeclaredField("dynamicImageView");
        view.setAccessible(true);
        return (DynamicImageView) view.get(service);
    }

    /**
     * Depth-first search for the first shown view of the given type; returns null if none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moreRoomsSwitchesRoomAndRecordsOpen() {
        // The second room is created before entry, so the room list offers it.
        int other = backend.rooms.createRoom(owner, "开黑车队", "2", "");
        RoomNewActivity screen = enterRoom("13800000141", "小红");
        // "开箱记录" starts CallRecordActivity as a plain start, not for a result.
        more(screen, "开箱记录");
        assertEquals(CallRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        more(screen, "更多房间");
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        RoomMoreActivity rooms = Robolectric.buildActivity(RoomMoreActivity.class, pick).setup().get();
        RecyclerView list = laidOut(rooms.findViewById(R.id.roomSeatRecycleView));
        // The list holds only the other room's row, whose two texts are "开黑车队" and "0"; the
        // current room is not listed.
        assertEquals(List.of("开黑车队", "0"), texts(list));
        list.getChildAt(0).findViewById(R.id.conss).performClick();
        // The pick is passed back as a result, and advancing the main looper 2 s lets the delayed
        // switch run.
        shadowOf(screen).receiveResult(pick, shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // this room is left, then the picked one entered from the main screen
        assertTrue(screen.isFinishing());
        assertTrue(backend.seats.online(room).isEmpty());
        // The switch goes through main: it starts RoomNewActivity with the picked room in its
        // "roomBean" extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, ((RoomBean) next.getSerializableExtra("roomBean")).getId());
    }

    @Test
    public void queuedUserTappingUpMicAgainSeesTheQueue() {
        // the owner turns the room's mic queue on (房间设置 → 排麦)
        login("13800000131");
        java.util.Map<String, String> lineup = new java.util.HashMap<>();
        lineup.put("is_lineup", "1");
        // The mic queue is turned on by calling the API directly with the owner's token;
        // blockingFirst waits for the reply before the guest enters.
        com.vallatec.kwan.retrofit.APIRequest.getRequestInterface().upRoomSetting("Bearer "
                + com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(room), lineup).blockingFirst();
        // The guest's login overwrites USER_ID, so me() below is the guest.
        RoomNewActivity screen = enterRoom("13800000143", "小红");
        screen.findViewById(R.id.roomUpMicIv).performClick();
        idle();
        assertEquals("已加入排麦", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(me()), backend.seats.queued(room));
        // a second tap shows the queue instead of queuing again
        ShadowToast.reset();
        screen.findViewById(R.id.roomUpMicIv).performClick();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(texts(popup().getContentView().findViewById(R.id.recycler_view)).contains("小红"));
    }

    @Test
    public void ownerUnblocksUserAfterBlacklistWasRefreshed() throws Exception {
        int first = backend.createUser("13800000150", "password1", "小甲");
        int second = backend.createUser("13800000151", "password1", "小乙");
        RoomNewActivity owned = enterRoomAs("13800000131");
        // The owner's token puts both users on the room's blacklist through the API, before the
        // blacklist screen loads.
        String auth = "Bearer " + com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        com.vallatec.kwan.retrofit.APIRequest.getRequestInterface().putRoomBlackList(auth, "" + room, "" + first).blockingFirst();
        com.vallatec.kwan.retrofit.APIRequest.getRequestInterface().putRoomBlackList(auth, "" + room, "" + second).blockingFirst();
        more(owned, "房间设置");
        RoomSettingActivity settings = Robolectric.buildActivity(RoomSettingActivity.class, shadowOf(owned).getNextStartedActivity()).setup().get();
        idle();
        settings.findViewById(R.id.blackList).performClick();
        RoomBlackListActivity black = Robolectric.buildActivity(RoomBlackListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        ListView list = black.findViewById(R.id.blackList);
        assertEquals(2, list.getCount());
        // 小乙 (the second row) is tapped; 小甲 is let in elsewhere and the list refreshes before the choice
        list.performItemClick(null, 1, 1);
        idle();
        // 小甲 is removed through the API, and the swipe layout's private listener is called as a
        // pull would call it, so the list reloads.
        com.vallatec.kwan.retrofit.APIRequest.getRequestInterface().unPushRoomBlackList(auth, "" + room, java.util.Map.of("user_id", "" + first)).blockingFirst();
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(black.findViewById(R.id.swipe_ly))).onRefresh();
        idle();
        assertEquals(1, list.getCount());
        // After the reload 小乙's row has moved from position 1 to 0, and the empty blacklist below
        // shows the choice removed 小乙, the user tapped, with a toast.
        choose("取消黑名单");
        assertTrue(backend.seats.blacklisted(room).isEmpty());
        assertEquals(0, list.getCount());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomPasswordScreenSavesOnlyFourDigitsStillShown() {
        RoomSettingPwdActivity code = Robolectric.buildActivity(RoomSettingPwdActivity.class).setup().get();
        EditText field = code.findViewById(R.id.room_pwd_code);
        // "1234" and then "123" are typed, so at save time the field holds three digits and the
        // screen stays open with a toast.
        field.setText("1234");
        field.setText("123");
        code.findViewById(R.id.userDetailSave).performClick();
        idle();
        assertEquals("请输入四位数字密码", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
    }

    @Test
    public void revenueReportRefusesReversedDatesAndTakesOneDay() {
        // The owner's entry stores the owner's login, which the revenue screen's request uses.
        enterRoomAs("13800000131");
        InComeDataActivity income = Robolectric.buildActivity(InComeDataActivity.class,
                new Intent().putExtra("room_id", room)).setup().get();
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar before = java.util.Calendar.getInstance();
        // before is three days before today; start = today and end = before is a reversed range,
        // so no revenue request is made.
        before.add(java.util.Calendar.DATE, -3);
        pickDate(income, R.id.startTime, today);
        pickDate(income, R.id.endTime, before);
        income.findViewById(R.id.downloadUrl).performClick();
        idle();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("rooms/" + room + "/revenue"));

        // the end picked first, then the same day as start
        pickDate(income, R.id.startTime, before);
        income.findViewById(R.id.downloadUrl).performClick();
        idle();
        assertEquals(1, backend.requests("rooms/" + room + "/revenue"));
    }

    /** Opens the date picker of this field and picks the day. */
    private static void pickDate(InComeDataActivity income, int field, java.util.Calendar day) {
        // Advancing the main looper 2 s first lets work that an earlier pick posted with a delay
        // run before this tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        income.findViewById(field).performClick();
        idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, and DatePickerDialog.updateDate takes the month 0-based too;
        // the positive button then applies the date.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
