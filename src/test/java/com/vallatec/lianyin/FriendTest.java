package com.vallatec.lianyin;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.friend.FriendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments tab: feeds, likes, deleting, post detail and comments, publishing, comment notices. */
public class FriendTest extends SquareTestBase {

    /** Logs in from the launcher and opens the moments tab; its view. */
    private View openMoments(String phone) {
        MainActivity a = startMain(phone);
        click(((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(1));
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no moments tab");
    }

    @Test
    public void feedShowsAllFollowingAndNearbyPostsLikesAndDeletes() throws Exception {
        java.lang.reflect.Field instance = com.vallatec.lianyin.view.LocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        int me = user("13800000091", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000092", "阿杰", "M", 30.26, 120.16, "杭州");
        int mei = user("13800000093", "小美", "F", 30.35, 120.16, "杭州");
        backend.square.follow(me, jie);
        int liked = backend.square.post(jie, "今天天气真好");
        backend.square.post(mei, "周末去爬山");
        int mine = backend.square.post(me, "我的第一条动态");
        View tab = openMoments("13800000091");
        MainActivity a = main.get();

        RecyclerView all = tab.findViewById(R.id.recycler);
        assertTrue(shown(all).containsAll(List.of("阿杰", "今天天气真好", "小美", "周末去爬山", "小明", "我的第一条动态")));
        View post = row(all, "今天天气真好");
        assertEquals(View.GONE, post.findViewById(R.id.item_delete).getVisibility());
        click(post.findViewById(R.id.give_good_title));
        assertEquals("1", ((android.widget.TextView) row(all, "今天天气真好").findViewById(R.id.give_good_num)).getText().toString());
        assertTrue(backend.square.post(liked).getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(me)));

        click(row(all, "我的第一条动态").findViewById(R.id.item_delete));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.square.post(mine));
        assertFalse(shown(all).contains("我的第一条动态"));

        click(tab.findViewById(R.id.focus_title));
        List<String> following = shown(tab.findViewById(R.id.recycler_focus));
        assertTrue(following.contains("今天天气真好"));
        assertFalse(following.contains("周末去爬山"));

        LocationManager lm = a.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(tab.findViewById(R.id.near_person_title));
        RecyclerView near = tab.findViewById(R.id.recycler_near);
        assertEquals(View.VISIBLE, near.getVisibility());
        List<String> nearby = shown(near);
        assertTrue(nearby.toString(), nearby.containsAll(List.of("阿杰", "1.1km", "小美", "11.1km")));
        assertTrue(nearby.indexOf("阿杰") < nearby.indexOf("小美"));
    }
}
