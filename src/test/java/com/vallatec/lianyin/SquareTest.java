package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.friend.ChooseActivity;
import com.vallatec.lianyin.activity.home.square.SpeedDatingActivity;
import com.vallatec.lianyin.activity.login.ChooseYLTagsInfoActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square tab: recommended users, the filter, speed dating; and the bottom bar's icons. */
public class SquareTest extends AppTest {
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** A user with a filled-in profile of the given gender, living at a place. */
    private int user(String phone, String name, String gender, double lat, double lon, String address) {
        int id = backend.createUser(phone, "password1", name);
        JsonObject u = backend.profile.user(id);
        u.addProperty("gender", gender);
        u.addProperty("sex", gender);
        JsonObject loc = new JsonObject();
        loc.addProperty("loc", lat);
        loc.addProperty("lon", lon);
        loc.addProperty("address", address);
        backend.misc.locations.put(id, loc);
        return id;
    }

    private MainActivity startMain(String phone) {
        ComConfig.enterRoomImg = false;
        main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(phone, "password1")).setup();
        idle();
        return main.get();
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

    /** Each row of a list as its adapter binds it (rows off screen too). */
    private static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (rowTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + shown(list));
    }

    /** Every text the list's rows show, lists nested in a row included. */
    private static List<String> shown(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        rows(list).forEach(r -> out.addAll(rowTexts(r)));
        return out;
    }

    private static List<String> rowTexts(View v) {
        List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof RecyclerView) {
            out.addAll(shown((RecyclerView) v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(rowTexts(((ViewGroup) v).getChildAt(i)));
            }
        } else {
            out.addAll(texts(v));
        }
        return out;
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void bottomBarShowsEveryTabsIconFromTheStart() {
        backend.createUser("13800000081", "password1", "小明");
        MainActivity a = startMain("13800000081");
        ViewGroup nav = a.findViewById(R.id.bottomNavigationBar);
        for (int i = 0; i < nav.getChildCount(); i++) {
            ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getChildAt(0);
            assertNotNull("tab " + i, icon.getDrawable());
        }
    }

    @Test
    public void squareListsUsersWithVoiceDistanceTagsAndRooms() {
        user("13800000082", "小红", "F", 31.2304, 121.4737, "上海");
        int singer = user("13800000083", "阿杰", "M", 31.2404, 121.4737, "上海");
        backend.square.setVoice(singer, backend.baseUrl() + "static/voice/1.mp3", 8);
        int room = backend.rooms.createRoom(singer, "阿杰的歌房", "2", "");
        MainActivity a = startMain("13800000082");

        RecyclerView list = a.findViewById(R.id.rv);
        View card = row(list, "阿杰");
        List<String> shown = rowTexts(card);
        assertTrue(shown.toString(), shown.containsAll(List.of("8s", "1.1km", "上海", "音乐")));

        click(card.findViewById(R.id.main_content));
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(singer, profile.getIntExtra("userId", 0));

        click(card.findViewById(R.id.item_img_title));
        idle();
        Intent entered = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals(room, ((RoomBean) entered.getSerializableExtra("roomBean")).getId());
    }

    private final java.util.Map<android.app.Activity, Intent> sent = new java.util.HashMap<>();

    /** Starts the screen that was started for a result; returnResult hands its result back. */
    private <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (!type.getName().equals(next.getComponent().getClassName()));
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        sent.put(screen, next);
        return screen;
    }

    private void returnResult(android.app.Activity from, android.app.Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(sent.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void filterNarrowsSquareToMatchingUsers() {
        user("13800000084", "小红", "F", 31.2304, 121.4737, "上海");
        user("13800000085", "阿杰", "M", 31.2404, 121.4737, "上海");
        int film = user("13800000086", "大伟", "M", 31.2504, 121.4737, "上海");
        backend.profile.user(film).getAsJsonArray("tags").set(0, new com.google.gson.JsonPrimitive("电影"));
        user("13800000087", "小美", "F", 31.2604, 121.4737, "上海");
        MainActivity a = startMain("13800000084");
        assertTrue(shown(a.findViewById(R.id.rv)).toString(), shown(a.findViewById(R.id.rv)).containsAll(List.of("阿杰", "大伟", "小美")));

        click(a.findViewById(R.id.choose_title));
        ChooseActivity choose = open(a, ChooseActivity.class);
        click(choose.findViewById(R.id.choose_boy));
        click(choose.findViewById(R.id.choose_ylq_add));
        ChooseYLTagsInfoActivity tags = open(choose, ChooseYLTagsInfoActivity.class);
        RecyclerView grid = tags.findViewById(R.id.recycler);
        row(grid, "音乐").findViewById(R.id.main_content).performClick();
        click(tags.findViewById(R.id.confirm_btn));
        returnResult(choose, tags);
        assertTrue(shown(choose.findViewById(R.id.recycler_ylq)).contains("音乐"));

        click(choose.findViewById(R.id.finish));
        returnResult(a, choose);
        List<String> shown = shown(a.findViewById(R.id.rv));
        assertTrue(shown.contains("阿杰"));
        assertTrue(shown.toString(), !shown.contains("大伟") && !shown.contains("小美"));
        assertEquals(1, backend.requests("tags/perk"));
    }

    /** A finger drawn across the view from left to right (dx > 0) or back. */
    private static void swipe(View v, float dx) {
        long t = android.os.SystemClock.uptimeMillis();
        float from = dx > 0 ? 10 : 10 - dx;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, from + dx / 2, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, from + dx, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void speedDatingSwipesToLikeAndPassAndOpensChat() {
        int me = user("13800000088", "小红", "F", 31.2304, 121.4737, "上海");
        int jie = user("13800000089", "阿杰", "M", 31.2404, 121.4737, "上海");
        int wei = user("13800000090", "大伟", "M", 31.2504, 121.4737, "上海");
        MainActivity a = startMain("13800000088");
        click(a.findViewById(R.id.speed));
        SpeedDatingActivity speed = open(a, SpeedDatingActivity.class);
        assertTrue(texts(speed).toString(), texts(speed).containsAll(List.of("阿杰", "上海·26岁", "剩余速配次数 9/10")));

        View card = speed.findViewById(R.id.content);
        swipe(card, card.getWidth() + 200);
        assertTrue(backend.square.isFollowing(me, jie));
        assertEquals(1, backend.profile.user(jie).get("follower_count").getAsInt());

        swipe(card, -card.getWidth() - 200);
        assertTrue(texts(speed).containsAll(List.of("大伟", "剩余速配次数 8/10")));
        assertTrue(!backend.square.isFollowing(me, wei));

        click(speed.findViewById(R.id.speed_message));
        Intent chat = shadowOf(speed).getNextStartedActivity();
        assertEquals("com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity", chat.getComponent().getClassName());
        assertEquals("yx" + wei, chat.getStringExtra("account"));
    }
}
