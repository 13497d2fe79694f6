package com.vallatec.lianyin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.update.UpdateNameActivity;
import com.vallatec.lianyin.activity.home.user.update.UpdateSignActivity;
import com.vallatec.lianyin.activity.home.user.update.UpdateUserActivity;
import com.vallatec.lianyin.activity.home.user.update.UserPhotoActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.CouponActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.FansActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.FollowActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.LevelActivity;
import com.vallatec.lianyin.activity.home.user.userdetail.VisitorsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile jobs: the 我的 tab, the profile page, editing, the photo album, fans/follows/visitors, levels, coupons. */
public class ProfileTest extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Unregisters the screens' IM and EventBus observers. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private MainActivity main(String phone) {
        Intent login = loginThroughLauncher(phone, "password1");
        MainActivity a = open(MainActivity.class, login);
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle();
        return a;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the first view under root that shows the text. */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks row i of a list (its item view). */
    private static void clickRow(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    private static File picture(Activity a, String name, byte[] bytes) throws Exception {
        File file = new File(a.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static Intent picked(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCutPath(f.getPath());
            list.add(m);
        }
        return PictureSelector.putIntentResult(list);
    }

    @Test
    public void meTabShowsOwnSummaryAndOpensSubScreens() {
        int id = backend.createUser("13800000101", "password1", "小明");
        backend.userPage.follow(backend.createUser("13800000102", "password1", "小红"), id);
        JsonObject u = backend.profile.user(id);
        u.getAsJsonObject("profile").addProperty("current_wealth_class", 3);
        u.getAsJsonObject("profile").addProperty("current_charm_class", 2);
        u.getAsJsonObject("account_info").addProperty("credit_balance", 120);
        MainActivity a = main("13800000101");

        assertEquals("小明", text(a, R.id.userName));
        assertEquals("ID·" + id, text(a, R.id.userId));
        assertEquals("1", text(a, R.id.userFansNum));
        assertEquals("0", text(a, R.id.userFocusNum));
        assertEquals("0", text(a, R.id.userVisitorsNum));
        assertEquals("3", text(a, R.id.userWealthNum));
        assertEquals("2", text(a, R.id.userCharmNum));
        assertEquals("120", text(a, R.id.user_coin));
        int[] entries = {R.id.userFansNum, R.id.userFocusNum, R.id.userVisitorNum, R.id.userWealthNum, R.id.userCoupon, R.id.user_detail};
        Class<?>[] screens = {FansActivity.class, FollowActivity.class, VisitorsActivity.class, LevelActivity.class, CouponActivity.class, UserDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            idle();
            Intent started = next(a);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == UserDetailActivity.class) {
                assertEquals(id, started.getIntExtra("userId", 0));
            }
        }
    }

    @Test
    public void profilePageOfAnotherUserFollowsReportsChatsAndRecordsTheVisit() {
        int me = backend.createUser("13800000111", "password1", "小明");
        int other = backend.createUser("13800000112", "password1", "小红");
        backend.userPage.receive(other, 1, 5);
        main("13800000111");
        UserDetailActivity page = open(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userId", other));

        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("小红"));
        assertTrue(shown.toString(), shown.contains("音乐"));
        assertTrue(shown.toString(), shown.contains("玫瑰 x5"));
        assertEquals(1, backend.profile.user(other).get("visitor").getAsInt());

        page.findViewById(R.id.userFocus).performClick();
        idle();
        assertEquals("已关注", text(page, R.id.focus_front));
        assertEquals(1, backend.profile.user(other).get("follower_count").getAsInt());
        assertEquals(1, backend.profile.user(me).get("following_count").getAsInt());
        page.findViewById(R.id.userFocus).performClick();
        idle();
        assertEquals("关注", text(page, R.id.focus_front));
        assertEquals(0, backend.profile.user(other).get("follower_count").getAsInt());

        page.findViewById(R.id.userMore).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告骚扰");
        assertEquals(1, backend.userPage.reports.size());
        assertEquals("广告骚扰", backend.userPage.reports.get(0).get("reason").getAsString());
        assertEquals(String.valueOf(other), backend.userPage.reports.get(0).get("user_id").getAsString());

        page.findViewById(R.id.userDetailChat).performClick();
        idle();
        Intent chat = next(page);
        assertEquals("yx" + other, chat.getStringExtra("account"));
    }

    @Test
    public void editProfileChangesNameAndSignature() {
        int me = backend.createUser("13800000121", "password1", "小明");
        MainActivity a = main("13800000121");
        a.findViewById(R.id.user_detail).performClick();
        idle();
        UserDetailActivity page = open(UserDetailActivity.class, next(a));
        page.findViewById(R.id.edit_title).performClick();
        idle();
        Intent editIntent = next(page);
        UpdateUserActivity edit = open(UpdateUserActivity.class, editIntent);

        edit.findViewById(R.id.userNickName).performClick();
        idle();
        Intent nameIntent = next(edit);
        UpdateNameActivity name = open(UpdateNameActivity.class, nameIntent);
        ((EditText) name.findViewById(R.id.nickNameEt)).setText("大明");
        name.findViewById(R.id.userDetailSave).performClick();
        idle();
        shadowOf(edit).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        idle();

        edit.findViewById(R.id.userSignName).performClick();
        idle();
        Intent signIntent = next(edit);
        UpdateSignActivity sign = open(UpdateSignActivity.class, signIntent);
        ((EditText) sign.findViewById(R.id.singEt)).setText("今天也要开心");
        sign.findViewById(R.id.userDetailSave).performClick();
        idle();
        shadowOf(edit).receiveResult(signIntent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        idle();

        edit.findViewById(R.id.userDetailSave).performClick();
        idle();
        JsonObject u = backend.profile.user(me);
        assertEquals("大明", u.get("name").getAsString());
        assertEquals("今天也要开心", u.get("signature").getAsString());
        assertTrue(edit.isFinishing());
        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        idle();
        assertEquals("大明", text(page, R.id.userDetailName));
        assertEquals("今天也要开心", text(page, R.id.userDetailSign));
    }
}
