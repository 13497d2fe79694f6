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

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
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
        List<String> shown = texts(card);
        assertTrue(shown.toString(), shown.containsAll(List.of("8s", "1.1km", "上海", "音乐")));

        card.findViewById(R.id.main_content).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(singer, profile.getIntExtra("userId", 0));

        card.findViewById(R.id.item_img_title).performClick();
        idle();
        Intent entered = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals(room, ((RoomBean) entered.getSerializableExtra("roomBean")).getId());
    }
}
