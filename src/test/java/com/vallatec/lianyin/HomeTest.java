/*
 * Robolectric tests that drive the main screen's room tab, search, rankings and banners against
 * the AppTest backend, checking which activity each tap starts and with which extras. Every test
 * logs a fresh user in through openHome, which lands on the room tab, and then finds views by
 * their visible text through withText and page. freshState runs before each test: it drops the
 * shared EventBus, clears the static room-entry flag and creates the room owner that the rooms and
 * gifts are recorded against. Locked rooms are opened through enterPassword, which fills and
 * confirms the newest shown dialog. Started screens are built from the captured intents to prove
 * they open with the data they were given.
 */
package com.vallatec.lianyin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.other.BannerListActivity;
import com.vallatec.lianyin.activity.home.rank.RankActivity2;
import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.activity.home.room.WebActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.search.SearchActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.view.RoomItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Backend id of the room owner created before each test; rooms, gift targets and the expected
     * profile ids refer to it.
     */
    private int owner;

    @Before
    public void freshState() throws Exception {
        // Main screens of earlier tests stay registered on the default EventBus and would take the
        // room entry events first; the entry guard is static too.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private and static, so it needs setAccessible, and set takes a null
        // receiver; with it null, the next EventBus.getDefault() builds a new bus with no
        // subscribers.
        bus.setAccessible(true);
        bus.set(null, null);
        ComConfig.enterRoomImg = false;
        // Created after the reset, so each test has its own owner id.
        owner = backend.createUser("13800000031", "password1", "房主");
    }

    /** Logs a user in from the launcher and opens the room tab of the main screen. */
    private MainActivity openHome(String phone, String name) {
        // The password has to match the one passed to loginThroughLauncher just below.
        backend.createUser(phone, "password1", name);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(phone, "password1")).setup().get();
        idle();
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(4).performClick();
        idle();
        return a;
    }

    /** The room list page of a category ("" = 热门). */
    private static View page(MainActivity a, String tag) {
        for (Fragment f : roomPages(a)) {
            // Room pages are told apart by their "type" argument, which holds the category code
            // that the backend was given when the room was created.
            if (f instanceof HomeFragment && tag.equals(f.getArguments().getString("type"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tag);
    }

    private static View withText(View v, String text) {
        // Depth-first search that returns the first match; contentEquals compares any CharSequence
        // by its characters, and isShown skips views that are hidden themselves or under a hidden
        // parent.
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

    private static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The last dialog in the list is taken as the one on top; with no dialog shown, get(-1)
        // throws.
        return shown.get(shown.size() - 1);
    }

    /** Types a password into the prompt on screen and confirms it. */
    private static void enterPassword(String pwd) {
        Dialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        ((EditText) prompt.findViewById(R.id.pwdEt)).setText(pwd);
        prompt.findViewById(R.id.pwdEnter).performClick();
        idle();
    }

    @Test
    public void roomTabListsRoomsByCategory() {
        // Category codes "2" and "3" become page types, so page "2" should list the first room and
        // not the second.
        backend.rooms.createRoom(owner, "一起唱歌", "2", "");
        backend.rooms.createRoom(owner, "开黑车队", "3", "");
        MainActivity a = openHome("13800000032", "小红");
        assertTrue(texts(a).containsAll(List.of("热门", "交友", "听歌", "游戏", "情感")));
        assertTrue(texts(page(a, "")).containsAll(List.of("一起唱歌", "开黑车队")));

        withText(a.findViewById(R.id.tabLayoutNew), "听歌").performClick();
        idle();
        // The tab labels run 热门, 交友, 听歌, …, so tapping 听歌 should select pager page 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vpHomeNew)).getCurrentItem());
        List<String> music = texts(page(a, "2"));
        assertTrue(music.contains("一起唱歌"));
        assertFalse(music.contains("开黑车队"));
    }

    @Test
    public void lockedRoomOpensWithItsPassword() {
        // A non-empty fourth argument sets the room's password, so tapping the card asks for it.
        int room = backend.rooms.createRoom(owner, "深夜电台", "1", "2468");
        MainActivity a = openHome("13800000033", "小兰");
        View card = withText(page(a, ""), "深夜电台");
        // The matched view is the title TextView; the click is done on the enclosing RoomItemView
        // card, found by walking up the parents.
        while (!(card instanceof RoomItemView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        enterPassword("2468");

        // The room screen is started through MainActivity, so its intent is read from that
        // activity's shadow.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(room, ((RoomBean) started.getSerializableExtra("roomBean")).getId());
        RoomNewActivity screen = Robolectric.buildActivity(RoomNewActivity.class, started).setup().get();
        assertTrue(texts(screen).contains("深夜电台"));
    }

    @Test
    public void searchOpensProfileOrEntersRoom() {
        int room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
        MainActivity a = openHome("13800000034", "小美");
        a.findViewById(R.id.homeSearchNew).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.editText)).setText("房主");
        // Typing alone sends no query; advancing the clock one second lets the delayed search run
        // and fill the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = search.findViewById(R.id.searchList);
        assertEquals(1, list.getCount());
        // The first row is the owner found by nickname, and tapping it should open that user's
        // profile.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(owner, profile.getIntExtra("userId", 0));

        ((EditText) search.findViewById(R.id.editText)).setText("唱歌");
        // Switching to room search with the new text already typed runs the query, so a plain
        // idle() is enough here.
        search.findViewById(R.id.roomTv).performClick();
        idle();
        assertTrue(texts(search).contains("一起唱歌"));
        // The same ListView is reused, now holding room results.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // Picking a room closes the search screen and has MainActivity start the room, so the
        // intent is read from MainActivity, not from search.
        assertTrue(search.isFinishing());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(room, ((RoomBean) started.getSerializableExtra("roomBean")).getId());
    }

    @Test
    public void wrongRoomPasswordIsRefused() {
        backend.rooms.createRoom(owner, "深夜电台", "1", "2468");
        MainActivity a = openHome("13800000035", "小青");
        a.findViewById(R.id.homeSearchNew).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Room mode is chosen before the text is typed, so the delayed query after the one-second
        // wait searches rooms.
        search.findViewById(R.id.roomTv).performClick();
        ((EditText) search.findViewById(R.id.editText)).setText("电台");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = search.findViewById(R.id.searchList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The first prompt is kept so the prompt shown after the wrong password can be told apart
        // from it.
        Dialog first = latestDialog();
        enterPassword("1111");

        Dialog again = latestDialog();
        // A new, different prompt showing means the wrong password was refused and asked for
        // again.
        assertTrue(again != first && again.isShowing());
        assertFalse(search.isFinishing());
        // Null means no activity was started, so the room was not entered.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rankingsSumStoredGiftsPerPeriod() {
        int fan = backend.createUser("13800000036", "password1", "大哥");
        int star = backend.createUser("13800000037", "password1", "主播");
        MainActivity a = openHome("13800000038", "小白");
        // The signed-in user's id comes from the USER_ID preference written at login, parsed from
        // its string form.
        int me = Integer.parseInt(ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
        long now = System.currentTimeMillis();
        // Recent gifts: 大哥 300 and 小白 100 to 主播; the 500 from 小白 to 大哥 is eight days old and falls
        // outside the default period. So the first board reads 大哥, 小白 with 小白 at rank 2; the
        // all-time board has 小白 600 ahead of 大哥 300; the charm board ranks receivers, 大哥 with 500
        // ahead of 主播 with 400, and 小白, who received nothing, shows as 100+.
        backend.rooms.recordGift(fan, star, 0, 300, now);
        backend.rooms.recordGift(me, star, 0, 100, now);
        backend.rooms.recordGift(me, fan, 0, 500, now - Duration.ofDays(8).toMillis());

        a.findViewById(R.id.home_rank).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RankActivity2.class.getName(), started.getComponent().getClassName());
        RankActivity2 rank = Robolectric.buildActivity(RankActivity2.class, started).setup().get();
        idle();
        assertEquals(List.of("大哥", "小白"), podium(rank));
        assertEquals("2", ((TextView) rank.findViewById(R.id.myRank)).getText().toString());

        rank.findViewById(R.id.allRank).performClick();
        idle();
        assertEquals(List.of("小白", "大哥"), podium(rank));
        assertEquals("1", ((TextView) rank.findViewById(R.id.myRank)).getText().toString());

        rank.findViewById(R.id.charmRank).performClick();
        idle();
        assertEquals(List.of("大哥", "主播"), podium(rank));
        assertEquals("100+", ((TextView) rank.findViewById(R.id.myRank)).getText().toString());
    }

    private static List<String> podium(RankActivity2 rank) {
        // Only the first and second podium names are compared.
        return List.of(((TextView) rank.findViewById(R.id.win_first_Name)).getText().toString(),
                ((TextView) rank.findViewById(R.id.win_second_Name)).getText().toString());
    }

    @Test
    public void bannerOpensActivityListAndLink() {
        MainActivity a = openHome("13800000039", "小绿");
        ViewGroup banner = page(a, "").findViewById(R.id.banner);
        // The backend serves three banners on the hot page; tapping the first opens the activity
        // list rather than a link.
        assertEquals(3, banner.getChildCount());
        banner.getChildAt(0).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerListActivity.class.getName(), list.getComponent().getClassName());

        BannerListActivity screen = Robolectric.buildActivity(BannerListActivity.class, list).setup().get();
        idle();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        // The list shows two entries, and the second row's title and URL are handed to the web
        // screen as "topStr" and "url".
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("每周派对", web.getStringExtra("topStr"));
        assertEquals(backend.baseUrl() + "static/banner/2.html", web.getStringExtra("url"));
    }

    @Test
    public void rankPodiumTapOpensLeaderAfterStart() {
        int[] givers = new int[4];
        for (int i = 0; i < 4; i++) {
            // The phone numbers end in 0–3 and stay distinct from the viewer's, which ends in 9.
            givers[i] = backend.createUser("1380000665" + i, "password1", "土豪" + i);
        }
        MainActivity a = openHome("13800006659", "小黄");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            // Gifts of 400, 300, 200 and 100 rank the givers in index order; the first two fill
            // the podium names and the rank list adapter holds only one row.
            backend.rooms.recordGift(givers[i], owner, 0, 400 - 100 * i, now);
        }

        // This entry point uses the homeRank id, while the other ranking tests use home_rank.
        a.findViewById(R.id.homeRank).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RankActivity2.class.getName(), started.getComponent().getClassName());
        RankActivity2 rank = Robolectric.buildActivity(RankActivity2.class, started).setup().get();
        idle();
        assertEquals(List.of("土豪0", "土豪1"), podium(rank));
        assertEquals(1, ((RecyclerView) rank.findViewById(R.id.rankList)).getAdapter().getItemCount());
        rank.findViewById(R.id.rank_jin_title).performClick();
        idle();
        Intent profile = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The extra is read through Number so the check holds whether it was put as an int or a
        // long.
        assertEquals(givers[0], ((Number) profile.getExtras().get("userId")).intValue());
    }

    @Test
    public void roomBoardPodiumTapEntersTheRoom() {
        int room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
        int fan = backend.createUser("13800006662", "password1", "粉丝");
        MainActivity a = openHome("13800006660", "小紫");
        // The gift carries the room id, so the room board ranks that room and its podium tap
        // should enter it.
        backend.rooms.recordGift(fan, owner, room, 300, System.currentTimeMillis());
        a.findViewById(R.id.home_rank).performClick();
        RankActivity2 rank = Robolectric.buildActivity(RankActivity2.class, shadowOf(a).getNextStartedActivity()).setup().get();
        rank.findViewById(R.id.roomRank).performClick();
        idle();
        rank.findViewById(R.id.rank_jin_title).performClick();
        idle();
        // Entering a room from the board is started through MainActivity.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(room, ((RoomBean) started.getSerializableExtra("roomBean")).getId());
    }

    @Test
    public void lockedRoomFromAListOpensOnceItsPasswordIsAccepted() {
        int room = backend.rooms.createRoom(owner, "深夜电台", "1", "2468");
        MainActivity a = openHome("13800006661", "小橙");
        a.findViewById(R.id.home_rank).performClick();
        RankActivity2 rank = Robolectric.buildActivity(RankActivity2.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle();
        // A RoomBean is built by hand with id, password and owner and passed straight to
        // enterNewRoomCommon, so the password prompt is reached without a list tap.
        RoomBean locked = new RoomBean();
        locked.setId(room);
        locked.setPassword("2468");
        locked.setOwner(owner);
        rank.enterNewRoomCommon(locked);
        idle();
        enterPassword("2468");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(room, ((RoomBean) started.getSerializableExtra("roomBean")).getId());
    }

    @Test
    public void searchClosedWithinASecondOfTypingSendsNothing() {
        MainActivity a = openHome("13800000040", "小林");
        a.findViewById(R.id.homeSearchNew).performClick();
        // The controller is kept so the search screen can be taken through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<SearchActivity> search =
                Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        ((EditText) search.get().findViewById(R.id.editText)).setText("房主");
        search.get().findViewById(R.id.cancelTv).performClick();
        search.pause().stop().destroy();
        // Two seconds pass the one-second delay with the screen already destroyed; the backend's
        // zero search count shows the pending query was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, backend.requests("search"));
    }

    @Test
    public void searchListsUserWithoutGender() {
        int plain = backend.createUser("13800000041", "password1", "新来的歌手");
        // The stored profile loses its gender field, and the user must still appear in the search
        // list.
        backend.profile.user(plain).remove("gender");
        MainActivity a = openHome("13800000042", "小杨");
        a.findViewById(R.id.homeSearchNew).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("新来的");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = search.findViewById(R.id.searchList);
        assertEquals(1, list.getCount());
        assertTrue(texts(search).contains("新来的歌手"));
    }
}
