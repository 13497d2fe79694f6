package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.common.ComConfig;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the square and moments tests share: users with a place, the main screen, rows of lists, results. */
abstract class SquareTestBase extends AppTest {
    protected ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** A user with a filled-in profile of the given gender, living at a place. */
    protected int user(String phone, String name, String gender, double lat, double lon, String address) {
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

    protected MainActivity startMain(String phone) {
        ComConfig.enterRoomImg = false;
        main = Robolectric.buildActivity(MainActivity.class, loginThroughLauncher(phone, "password1")).setup();
        idle();
        return main.get();
    }

    protected static View withText(View v, String text) {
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
    protected static List<View> rows(RecyclerView list) {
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
    protected static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (rowTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + shown(list));
    }

    /** Every text the list's rows show, lists nested in a row included. */
    protected static List<String> shown(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        rows(list).forEach(r -> out.addAll(rowTexts(r)));
        return out;
    }

    protected static List<String> rowTexts(View v) {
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
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected final java.util.Map<android.app.Activity, Intent> sent = new java.util.HashMap<>();

    /** Starts the screen that was started for a result; returnResult hands its result back. */
    protected <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (!type.getName().equals(next.getComponent().getClassName()));
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        sent.put(screen, next);
        return screen;
    }

    protected void returnResult(android.app.Activity from, android.app.Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(sent.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** A finger drawn across the view from left to right (dx > 0) or back. */
    protected static void swipe(View v, float dx) {
        long t = android.os.SystemClock.uptimeMillis();
        float from = dx > 0 ? 10 : 10 - dx;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, from + dx / 2, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, from + dx, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

}
