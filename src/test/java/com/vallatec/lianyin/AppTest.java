/*
 * Base for the app tests. Before each test it clears the preference and EventBus singletons,
 * resets the IM server class, and starts a backend on a free port. It points the app at that
 * backend through the lianyin.api property and makes every Rx scheduler run work in line; after
 * each test it undoes this. Subclasses drive screens with the helpers: loginThroughLauncher, idle
 * to run posted main-thread work, texts to read what a view tree shows, and roomPages for the room
 * tab's pages.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallatec.lianyin.activity.home.room.HomeNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Shared test base: the backend stand-in on an ephemeral port, the app pointed at it, Rx run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Fresh for each test; a subclass may replace it, as long as stopBackend can still stop the
     * one left here.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // process-wide singletons outlive Robolectric's per-test application: start each test afresh
        java.lang.reflect.Field prefs = com.vallatec.kwan.utils.ComPreUtils.class.getDeclaredField("utils");
        prefs.setAccessible(true);
        prefs.set(null, null);
        com.vallatec.kwan.utils.ComPreUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // With defaultInstance cleared, the next EventBus.getDefault() builds a new bus, so
        // subscribers left from earlier tests receive nothing.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.netease.nimlib.StandInServer.reset();
        // Port 0 lets the system pick a free port.
        backend = Backend.start(0);
        System.setProperty("lianyin.api", backend.baseUrl());
        // Trampoline runs each task on the calling thread, so network chains finish before a click
        // or idle call returns; the main-thread scheduler is replaced both at init and for later
        // lookups.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Restores the default schedulers; the next test's startBackend replaces them again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("lianyin.api");
    }

    /** Logs a new user in through the login screen and returns the intent it starts next. */
    protected android.content.Intent loginThroughLauncher(String phone, String pwd) {
        com.vallatec.lianyin.activity.login.LoginActivity a =
                org.robolectric.Robolectric.buildActivity(com.vallatec.lianyin.activity.login.LoginActivity.class).setup().get();
        idle();
        // Accepts the start-up popup before typing, as AccountTest.confirmPopup does.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.confirm).performClick();
        ((android.widget.EditText) a.findViewById(R.id.loginPhone)).setText(phone);
        ((android.widget.EditText) a.findViewById(R.id.loginPwd)).setText(pwd);
        a.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        // null if the login screen started nothing, for example after a refused login.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now; tasks posted with a delay need the clock
        // advanced, as ShadowLooper.idleMainLooper does in CallTest.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the view tree shows, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Text wins over hint: an empty EditText with a hint adds the hint, and a view with
            // neither adds nothing.
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add(h.toString());
            }
        }
        // Depth-first, each parent before its children, children in index order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The room list's category pages: the fragments of the room tab (HomeNewFragment) itself. */
    protected static List<Fragment> roomPages(FragmentActivity a) {
        // Only the first HomeNewFragment counts; its child fragments are the pages.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNewFragment) {
                return f.getChildFragmentManager().getFragments();
            }
        }
        throw new AssertionError("no room tab");
    }
}
