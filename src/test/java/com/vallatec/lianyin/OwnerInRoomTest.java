/*
 * Provides a base for the room PK and music tests that clears static room state before each test,
 * then drives the real login and room-tab screens until the owner's room screen is open.
 * freshState runs before each test. It resets the statics held by RoomNewActivity,
 * PkDialogFactory, PkObserver, MusicUtils and ComConfig, because statics outlive the activities of
 * an earlier test in the same JVM. It then creates the owner and the room in the backend.
 * enterRoomAsOwner logs in with that same phone and password, turns each intent the app starts
 * into the next activity, and keeps the room's controller in roomScreen for subclasses.
 */
package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.room.HomeFragment;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.music.MusicUtils;
import com.vallatec.lianyin.activity.home.room.room.pk.PkDialogFactory;
import com.vallatec.lianyin.activity.home.room.room.pk.observer.PkObserver;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.uikit.session.extension.CustomAttachParser;
import com.vallatec.lianyin.view.RoomItemView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Base of the room PK and music tests: the room's owner in their room, entered through the real app. */
public abstract class OwnerInRoomTest extends AppTest {
    /**
     * User id that backend.createUser returns in freshState; room holds the id of the room created
     * for that user.
     */
    protected int owner;
    protected int room;
    protected MainActivity main;
    /** the latest room screen (a test destroys a finished one, as the system does) */
    protected ActivityController<RoomNewActivity> roomScreen;

    @Before
    public void freshState() throws Exception {
        // mixRoom is a private static, so it is reached by reflection; set(null, null) works
        // because a static field needs no instance.
        java.lang.reflect.Field mix = RoomNewActivity.class.getDeclaredField("mixRoom");
        mix.setAccessible(true);
        mix.set(null, null);
        // the PK dialogs of an earlier test are gone with its activity
        PkDialogFactory.pkBaseDialogs.clear();
        // The list inside the PkObserver singleton is emptied so that observers registered by an
        // earlier test's activities are not called again.
        java.lang.reflect.Field observed = PkObserver.class.getDeclaredField("pkObserveds");
        observed.setAccessible(true);
        ((List<?>) observed.get(PkObserver.getInstacne())).clear();
        // Nulling the singleton field means the next access to MusicUtils builds a new one instead
        // of reusing an earlier test's state.
        java.lang.reflect.Field music = MusicUtils.class.getDeclaredField("musicUtils");
        music.setAccessible(true);
        music.set(null, null);
        ComConfig.enterRoomImg = false;
        // Registers the app's parser for custom IM attachments again each test, so custom messages
        // received in the room can be decoded.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // These credentials must match the ones enterRoomAsOwner types into the login form.
        owner = backend.createUser("13800000151", "password1", "房主");
        // enterRoomAsOwner finds the room's card by this exact name, "PK房".
        room = backend.rooms.createRoom(owner, "PK房", "2", "");
    }

    /** The owner logs in from the launcher, opens the room tab and taps the room's card. */
    protected RoomNewActivity enterRoomAsOwner() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // A popup is clicked only if it is showing and has a confirm button, so the login works
        // whether or not a privacy prompt appeared.
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (privacy != null && privacy.isShowing() && privacy.getContentView().findViewById(R.id.confirm) != null) {
            privacy.getContentView().findViewById(R.id.confirm).performClick();
        }
        ((EditText) login.findViewById(R.id.loginPhone)).setText("13800000151");
        ((EditText) login.findViewById(R.id.loginPwd)).setText("password1");
        login.findViewById(R.id.pwdLoginBtn).performClick();
        idle();
        // The intent that LoginActivity started after the login is replayed into a new
        // MainActivity, because Robolectric only records started activities.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(4).performClick();
        idle();
        View home = null;
        // Picks the HomeFragment whose "type" argument is the empty string; if several match, the
        // last wins, and if none matches home stays null.
        for (Fragment f : roomPages(main)) {
            if (f instanceof HomeFragment && "".equals(f.getArguments().getString("type"))) {
                home = f.getView();
            }
        }
        View card = withText(home, "PK房");
        // Climbs from the name's TextView to the enclosing RoomItemView, the view that receives
        // the click.
        while (!(card instanceof RoomItemView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Kept as a controller rather than an activity so a test can later pause and destroy the
        // room screen.
        roomScreen = Robolectric.buildActivity(RoomNewActivity.class, started).setup();
        idle();
        return roomScreen.get();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals exactly
     * and that isShown (itself and every ancestor visible). Hidden subtrees are still walked, but
     * their views fail isShown. Returns null when nothing matches.
     */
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
}
