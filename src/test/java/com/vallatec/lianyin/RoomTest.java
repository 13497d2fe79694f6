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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice room (issue 13): entered from the home room list by a logged-in user. */
public class RoomTest extends AppTest {
    private int owner;
    private int room;
    private MainActivity main;

    @Before
    public void freshState() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the room outlives its screen (static); a room of an earlier test is gone with its backend
        java.lang.reflect.Field mix = RoomNewActivity.class.getDeclaredField("mixRoom");
        mix.setAccessible(true);
        mix.set(null, null);
        ComConfig.enterRoomImg = false;
        // the app registered its attachment parser before the base class reset the NIM stand-in
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        owner = backend.createUser("13800000131", "password1", "房主");
        room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
    }

    /** Logs a user in from the launcher, opens the room tab and taps the room's card; returns the room screen. */
    private RoomNewActivity enterRoom(String phone, String name) {
        backend.createUser(phone, "password1", name);
        return enterRoomAs(phone);
    }

    /** The same for an existing user (e.g. the room's owner). */
    private RoomNewActivity enterRoomAs(String phone) {
        main = Robolectric.buildActivity(MainActivity.class, login(phone)).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(4).performClick();
        idle();
        View card = withText(homePage(), "一起唱歌");
        while (!(card instanceof RoomItemView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        RoomNewActivity screen = Robolectric.buildActivity(RoomNewActivity.class, started).setup().get();
        idle();
        return screen;
    }

    /** Logs in through the launcher; the privacy prompt shows only before it was once agreed to. */
    private Intent login(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        PopupWindow privacy = popup();
        if (privacy != null && privacy.isShowing() && privacy.getContentView().findViewById(R.id.confirm) != null) {
            privacy.getContentView().findViewById(R.id.confirm).performClick();
        }
        ((EditText) a.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) a.findViewById(R.id.loginPwd)).setText("password1");
        a.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private View homePage() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && "".equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The seat cell views (1..8) as laid out in the seat list. */
    private static View seat(RoomNewActivity screen, int position) {
        RecyclerView seats = screen.findViewById(R.id.roomSeatRecycleView);
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        return seats.findViewHolderForAdapterPosition(position - 1).itemView;
    }

    private static int me() {
        return Integer.parseInt(com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
    }

    private static void clickSeat(RoomNewActivity screen, int position) {
        seat(screen, position).findViewById(R.id.Conss).performClick();
        idle();
    }

    /** Taps the entry with this text in the latest dialog or popup (action sheets are dialogs). */
    private static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View item = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
        if (item == null) {
            item = withText(popup().getContentView(), text);
        }
        item.performClick();
        idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void enterRoomFromHomeListShowsSeatsAndLeaveReturnsToMain() {
        RoomNewActivity screen = enterRoom("13800000132", "小红");
        int me = me();

        List<String> shown = texts(screen);
        assertTrue(shown.contains("一起唱歌"));
        assertTrue(shown.contains("房主"));
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.roomSeatRecycleView)).getAdapter().getItemCount());
        assertTrue(texts(seat(screen, 3)).containsAll(List.of("3", "号麦")));
        assertEquals(Set.of(me), backend.seats.online(room));
        assertEquals(1, backend.requests("rooms/" + room + "/enter"));
        assertTrue(((MyApplication) screen.getApplication()).getRoomExist());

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
        int other = backend.createUser("13800000134", "password1", "小明");
        backend.seats.enter(room, other);

        clickSeat(screen, 2);
        assertEquals(me(), backend.seats.seatUser(room, 2));
        assertTrue(texts(seat(screen, 2)).contains("小红"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roomMic).getVisibility());

        // another member sits down: the room hears it through the chat room and shows them
        backend.seats.take(room, other, 5);
        idle();
        assertTrue(texts(seat(screen, 5)).contains("小明"));

        clickSeat(screen, 2);
        choose("下麦");
        assertEquals(0, backend.seats.seatUser(room, 2));
        assertFalse(texts(seat(screen, 2)).contains("小红"));
        assertEquals(View.GONE, screen.findViewById(R.id.roomMic).getVisibility());
    }

    @Test
    public void ownerLocksAndMutesSeatsAndGuestIsRefusedALockedSeat() {
        RoomNewActivity owned = enterRoomAs("13800000131");
        clickSeat(owned, 3);
        choose("锁麦");
        assertTrue(backend.seats.seat(room, 3).get("is_lock").getAsBoolean());
        clickSeat(owned, 4);
        choose("闭麦");
        assertTrue(backend.seats.seat(room, 4).get("is_mute").getAsBoolean());
        owned.findViewById(R.id.roomExit).performClick();
        idle();

        RoomNewActivity screen = enterRoom("13800000135", "小兰");
        clickSeat(screen, 3);
        assertEquals("该麦位已上锁", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.seats.seatUser(room, 3));
    }

    @Test
    public void ownerQueuesAndInvitesThroughMicQueueAndMembers() {
        int fan = backend.createUser("13800000136", "password1", "小明");
        backend.seats.enter(room, fan);
        RoomNewActivity owned = enterRoomAs("13800000131");
        // a member queues for a seat: the owner sees the queue count and seats them from the list
        backend.seats.lineUp(room, fan);
        idle();
        assertEquals(View.VISIBLE, owned.findViewById(R.id.managerUpLineView).getVisibility());
        owned.findViewById(R.id.managerUpLineView).performClick();
        idle();
        RecyclerView queue = popup().getContentView().findViewById(R.id.recycler_view);
        assertTrue(texts(queue).contains("小明"));
        choose("抱上麦");
        assertEquals(fan, backend.seats.seatUser(room, 1));
        assertTrue(backend.seats.queued(room).isEmpty());
        assertTrue(texts(seat(owned, 1)).contains("小明"));
    }

    @Test
    public void roomChatShowsTextEmojiJoinsAndTips() {
        RoomNewActivity screen = enterRoom("13800000137", "小红");
        List<IMMessage> sent = new ArrayList<>();
        StandInServer.setOutgoingListener(sent::add);
        RecyclerView messages = screen.findViewById(R.id.messageRecycleView);

        screen.findViewById(R.id.roomInput).performClick();
        ((EditText) screen.findViewById(R.id.msgEt)).setText("大家好");
        screen.findViewById(R.id.sendMsg).performClick();
        idle();
        assertEquals("大家好", sent.get(0).getContent());
        assertEquals(String.valueOf(room), sent.get(0).getSessionId());
        assertTrue(texts(laidOut(messages)).contains("大家好"));

        // another member comes in and speaks; the server sends a tip
        int other = backend.createUser("13800000138", "password1", "小明");
        backend.seats.enter(room, other);
        StandInServer.pushChatRoomTextMessage(String.valueOf(room), standin.Backend.imAccount(other), "欢迎欢迎");
        StandInServer.pushChatRoomMessage(String.valueOf(room), standin.Backend.imAccount(owner), "", "{\"type\":\"7\",\"data\":{\"msg\":\"{\\\"tip\\\":\\\"请文明发言\\\"}\"}}");
        idle();
        List<String> shown = texts(laidOut(messages));
        assertTrue(shown.containsAll(List.of("小明", "欢迎欢迎", "请文明发言")));

        // emoji: only from a seat; it shows on the seat and in the list, and goes to the room
        screen.findViewById(R.id.roomEmoji).performClick();
        assertEquals("上麦后才能发表情", ShadowToast.getTextOfLatestToast());
        clickSeat(screen, 1);
        screen.findViewById(R.id.roomEmoji).performClick();
        // the popup is not attached to a window here, so its pager does not fill its first page itself
        ViewPager pager = popup().getContentView().findViewById(R.id.scrPlugin);
        pager.getAdapter().instantiateItem(pager, 0);
        GridView grid = findGrid(pager);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        idle();
        EmojiAttachment emoji = (EmojiAttachment) sent.get(sent.size() - 1).getAttachment();
        assertEquals("haha", emoji.getEmojiMsgBean().getEmojiBean().getId());
        assertEquals(1, emoji.getEmojiMsgBean().getMicPosition());
        assertEquals(View.VISIBLE, seat(screen, 1).findViewById(R.id.emojiImg).getVisibility());
    }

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
        backend.seats.enter(room, fan);
        RoomNewActivity owned = enterRoomAs("13800000131");

        tapMember(owned, "小明");
        choose("设为管理员");
        assertEquals(Set.of(fan), backend.seats.managers(room));
        tapMember(owned, "小明");
        choose("抱Ta上麦");
        assertEquals(fan, backend.seats.seatUser(room, 1));

        // the user card from the seat: profile shown, more → blacklist
        clickSeat(owned, 1);
        choose("查看资料");
        View card = popup().getContentView();
        assertTrue(texts(card).contains("小明"));
        card.findViewById(R.id.userMore).performClick();
        idle();
        choose("加入黑名单");
        assertEquals(Set.of(fan), backend.seats.blacklisted(room));
    }
}
