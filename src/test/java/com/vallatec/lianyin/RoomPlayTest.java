package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.uikit.session.extension.CustomAttachParser;
import com.vallatec.lianyin.view.RoomItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the room's play tests: a logged-in user enters a room from the home room list. */
abstract class RoomPlayTest extends AppTest {
    protected int owner;
    protected int room;
    protected MainActivity main;
    protected final io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();

    @Before
    public void freshRoom() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field mix = RoomNewActivity.class.getDeclaredField("mixRoom");
        mix.setAccessible(true);
        mix.set(null, null);
        ComConfig.enterRoomImg = false;
        // the games' timers (Observable.interval) would never end on the in-line scheduler: they tick with this clock
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        owner = backend.createUser("13800000141", "password1", "房主");
        room = backend.rooms.createRoom(owner, "一起唱歌", "2", "");
    }

    /** Logs a new user in from the launcher, opens the room tab and taps the room's card; returns the room screen. */
    protected RoomNewActivity enterRoom(String phone, String name) {
        backend.createUser(phone, "password1", name);
        login(phone);
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(4).performClick();
        idle();
        View card = null;
        for (Fragment f : roomPages(main)) {
            if (f instanceof HomeFragment && "".equals(f.getArguments().getString("type"))) {
                card = withText(f.getView(), "一起唱歌");
            }
        }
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

    /** Logs an existing user in from the launcher; the main screen is then in main. */
    protected void login(String phone) {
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
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().resume().get();
        idle();
    }

    protected static int me() {
        return Integer.parseInt(com.vallatec.kwan.utils.ComPreUtils.getInstance().getPreferenceStr("USER_ID"));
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

    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the cell of a grid (AdapterView) that shows this text. */
    protected static void clickCell(View root, String text) {
        idle();
        View v = withText(root, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) v.getParent();
        grid.performItemClick(v, grid.getPositionForView(v), 0);
        idle();
    }

    /** Taps the row of a list (RecyclerView) that shows this text, on the view with the given id. */
    protected static void clickRow(RecyclerView list, String text, int id) {
        View v = withText(laidOut(list), text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        idle();
    }

    /** A list laid out on a 1080 px wide screen, so that its rows are bound. */
    protected static RecyclerView laidOut(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** Lets background loads (the animation stand-in fetches its file) finish and their callbacks run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
