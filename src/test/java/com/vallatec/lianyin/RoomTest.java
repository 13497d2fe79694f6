package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.view.RoomItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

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
        owner = backend.createUser("13800000131", "password1", "房主");
        room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
    }

    /** Logs a user in from the launcher, opens the room tab and taps the room's card; returns the room screen. */
    private RoomNewActivity enterRoom(String phone, String name) {
        backend.createUser(phone, "password1", name);
        main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(phone, "password1")).setup().get();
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

    /** The seat cell views (1..8) as laid out in the seat list. */
    private static View seat(RoomNewActivity screen, int position) {
        RecyclerView seats = screen.findViewById(R.id.roomSeatRecycleView);
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        seats.layout(0, 0, 1080, seats.getMeasuredHeight());
        return seats.findViewHolderForAdapterPosition(position - 1).itemView;
    }

    @Test
    public void enterRoomFromHomeListShowsSeatsAndLeaveReturnsToMain() {
        RoomNewActivity screen = enterRoom("13800000132", "小红");
        int me = Integer.parseInt(com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("USER_ID"));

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
}
