/*
 * Logs a new user in through the launcher and starts MainActivity from the intent that login
 * returns. It then checks that startup requested the system config and the user's own record, that
 * the bottom bar has five children, and that each tab click shows the expected fragment in the
 * R.id.tb container.
 */
package com.vallatec.lianyin;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallatec.lianyin.activity.home.friend.SquareFragment;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.friend.FriendFragment;
import com.vallatec.lianyin.activity.home.message.MessageFragment;
import com.vallatec.lianyin.activity.home.room.HomeNewFragment;
import com.vallatec.lianyin.activity.home.user.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTest {

    /**
     * Returns the fragment now visible in the R.id.tb container: it must be added, not hidden, and
     * placed in that container. It returns null when none matches, so the instanceof checks fail
     * instead of throwing.
     */
    private Fragment shown(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.tb) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchFragments() {
        backend.createUser("13800000011", "password1", "小明");
        Intent main = loginThroughLauncher("13800000011", "password1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        assertTrue(backend.requests("system_config") > 0);
        // The user id comes from the preferences after login, so this check follows whatever id
        // the backend assigned.
        assertTrue(backend.requests("users/" + com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("USER_ID")) > 0);
        ViewGroup nav = a.findViewById(R.id.bottomNavigationBar);
        assertEquals(5, nav.getChildCount());
        assertTrue(shown(a) instanceof SquareFragment);
        Class<?>[] tabs = {SquareFragment.class, FriendFragment.class, MessageFragment.class, UserFragment.class, HomeNewFragment.class};
        // Tabs are clicked from last to first so that every click moves away from the tab on
        // screen. Index 0 is showing at start, so clicking it first would prove nothing.
        for (int i = tabs.length - 1; i >= 0; i--) {
            nav.getChildAt(i).performClick();
            idle();
            assertTrue("tab " + i, tabs[i].isInstance(shown(a)));
        }
    }
}
