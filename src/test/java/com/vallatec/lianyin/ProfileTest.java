/*
 * Runs the profile features end to end under Robolectric. Each test seeds users and data in the
 * backend, logs in through the launcher, and builds each next screen from the intent the app
 * started. It clicks the real views, then checks both the screen text and what the backend stored.
 * Because a started activity is only recorded, results between screens are handed back by hand
 * with receiveResult or callOnActivityResult, using the same intent that started the child. The
 * helpers share the opened list: open records each controller, comeBackTo resumes one of them, and
 * closeScreens destroys them after the test. Nearly every action is followed by idle() so that
 * posted work and looper-delivered answers run before the assertions.
 */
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
    /**
     * Controllers in the order they were built; closeScreens walks this list backwards, so the
     * newest screen is torn down first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void answersOnMainLooper() {
        // as on a device, answers reach the screen after the current message (UserPhotoActivity asks for the
        // photos before it builds the list they go into)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    @Before
    public void grantPermissions() {
        // Granting these runtime permissions up front lets the recording, camera and storage
        // screens go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Unregisters the screens' IM and EventBus observers. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // Each controller is closed in its own try, so one that throws does not stop the
                // others from being destroyed.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Failing here, with the expected class named, stops a wrong or missing navigation from
        // building the wrong screen later.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible; the
        // controller is recorded before idle so the screen is always cleaned up.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The screen shows again after the one above it closed. */
    private void comeBackTo(Activity a) {
        // Matches by identity. Cycling pause/stop then restart/start/resume runs the activity's
        // restart and resume code, which is where a screen reloads after a child closed. An
        // activity not built through open is left alone.
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    private MainActivity main(String phone) {
        // loginThroughLauncher returns the intent that starts MainActivity; child 3 of the bottom
        // bar is then clicked, the tab whose user fields the tests read.
        Intent login = loginThroughLauncher(phone, "password1");
        MainActivity a = open(MainActivity.class, login);
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle();
        return a;
    }

    private static Intent next(Activity a) {
        // Each call removes the oldest recorded start, so a second call after a single click
        // returns null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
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
        // Unlike withText, a view that is INVISIBLE or GONE cuts off its whole subtree, and the
        // match does not need the view to be attached or shown.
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
        // Measuring and laying out the list at 1080x1920 makes it bind its rows; without a layout
        // pass findViewHolderForAdapterPosition returns null. Only rows that fit in 1920 px get a
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    private static File picture(Activity a, String name, byte[] bytes) throws Exception {
        // Written into the screen's cache directory; a file already there with the same name is
        // overwritten.
        File file = new File(a.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static Intent picked(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            // The original, compressed and cropped paths all point at the same file, so the screen
            // finds the bytes whichever path it reads.
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCutPath(f.getPath());
            list.add(m);
        }
        // putIntentResult packs the list into the result intent the picture picker would return on
        // RESULT_OK.
        return PictureSelector.putIntentResult(list);
    }

    @Test
    public void meTabShowsOwnSummaryAndOpensSubScreens() {
        int id = backend.createUser("13800000101", "password1", "小明");
        // The follow by 小红 is the one fan that userFansNum shows as "1" below.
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
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], and
        // only the profile entry is also checked for the userId extra.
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
        // Opening another user's page counts one visit on that user.
        assertEquals(1, backend.profile.user(other).get("visitor").getAsInt());

        // The follow button toggles: the first click follows and raises both users' counts, the
        // second unfollows and drops the follower count back to 0.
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
        // Choosing a reason in the latest dialog files one report whose user_id is the reported
        // user's id, stored as a string.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告骚扰");
        assertEquals(1, backend.userPage.reports.size());
        assertEquals("广告骚扰", backend.userPage.reports.get(0).get("reason").getAsString());
        assertEquals(String.valueOf(other), backend.userPage.reports.get(0).get("user_id").getAsString());

        page.findViewById(R.id.userDetailChat).performClick();
        idle();
        Intent chat = next(page);
        // The chat screen is started with the other user's IM account in the "account" extra.
        assertEquals(standin.Backend.imAccount(other), chat.getStringExtra("account"));
    }

    @Test
    public void editProfileChangesAvatarNameSignatureAndBirthday() throws Exception {
        int me = backend.createUser("13800000121", "password1", "小明");
        MainActivity a = main("13800000121");
        a.findViewById(R.id.user_detail).performClick();
        idle();
        UserDetailActivity page = open(UserDetailActivity.class, next(a));
        page.findViewById(R.id.edit_title).performClick();
        idle();
        Intent editIntent = next(page);
        // editIntent is kept because the page needs the same intent later to receive the edit
        // screen's result.
        UpdateUserActivity edit = open(UpdateUserActivity.class, editIntent);

        edit.findViewById(R.id.userNickName).performClick();
        idle();
        Intent nameIntent = next(edit);
        UpdateNameActivity name = open(UpdateNameActivity.class, nameIntent);
        ((EditText) name.findViewById(R.id.nickNameEt)).setText("大明");
        name.findViewById(R.id.userDetailSave).performClick();
        idle();
        // The result goes back through the intent that started the name screen, so its request
        // code matches the one the edit screen used.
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

        edit.findViewById(R.id.userImg).performClick();
        idle();
        Intent gallery = next(edit);
        byte[] face = {7, 7, 7, 7};
        // The gallery intent is answered as if one file had been picked; its four bytes are
        // compared byte for byte after the upload.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, picked(picture(edit, "face.png", face)));
        idle();
        edit.findViewById(R.id.userBirName).performClick();
        idle();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June, which the assertion below expects as
        // "1995-06-15".
        date.updateDate(1995, 5, 15);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        edit.findViewById(R.id.userDetailSave).performClick();
        idle();
        JsonObject u = backend.profile.user(me);
        // Only the date prefix of the stored birthday is compared.
        assertTrue(u.get("birthday").getAsString(), u.get("birthday").getAsString().startsWith("1995-06-15"));
        assertTrue(Arrays.equals(face, backend.profile.file(u.get("avatar").getAsString())));
        assertEquals("大明", u.get("name").getAsString());
        assertEquals("今天也要开心", u.get("signature").getAsString());
        assertTrue(edit.isFinishing());
        // The edit screen's result code is passed back with no data; the page shows the new name
        // and signature after receiving it.
        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        idle();
        assertEquals("大明", text(page, R.id.userDetailName));
        assertEquals("今天也要开心", text(page, R.id.userDetailSign));
    }

    /** Clicks the row of a list that shows the text (its clickable root). */
    private static void clickRowShowing(View list, String text) {
        View v = find(list, text);
        assertNotNull("no row shows " + text, v);
        // Climbs to the nearest clickable view, taken as the row's root; a clickable TextView is
        // clicked itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static int rows(View list) {
        // Counts adapter items, not laid-out views, and works for both a RecyclerView and an
        // AdapterView such as a ListView.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((android.widget.AdapterView<?>) list).getAdapter().getCount();
    }

    /**
     * Reaches the album through the same path a user takes: my tab, profile page, edit screen,
     * photo background.
     */
    private UserPhotoActivity photoScreen(String phone) {
        MainActivity a = main(phone);
        a.findViewById(R.id.user_detail).performClick();
        idle();
        UserDetailActivity page = open(UserDetailActivity.class, next(a));
        page.findViewById(R.id.edit_title).performClick();
        idle();
        UpdateUserActivity edit = open(UpdateUserActivity.class, next(page));
        edit.findViewById(R.id.userPhotoBg).performClick();
        idle();
        return open(UserPhotoActivity.class, next(edit));
    }

    /** Taps the add tile of the album grid and picks the files in the gallery. */
    private static void addPhotos(UserPhotoActivity album, File... files) {
        RecyclerView grid = album.findViewById(R.id.recruitRecycler);
        // Clicking row 0 also lays the grid out so that the holder of the last item exists; that
        // last item holds the add button (fiv) tapped next.
        clickRow(grid, 0);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.fiv).performClick();
        idle();
        Intent gallery = next(album);
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, picked(files));
        idle();
    }

    @Test
    public void photoAlbumAddsAndDeletesPhotos() throws Exception {
        int me = backend.createUser("13800000131", "password1", "小明");
        UserPhotoActivity album = photoScreen("13800000131");
        byte[] red = {1, 2, 3, 4};
        byte[] blue = {5, 6, 7, 8};
        // Two files picked in this order become two media entries in the same order, checked by
        // their bytes.
        addPhotos(album, picture(album, "red.png", red), picture(album, "blue.png", blue));
        album.findViewById(R.id.userDetailSave).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(album.isFinishing());
        List<JsonObject> media = backend.userPage.media(me);
        assertEquals(2, media.size());
        assertTrue(Arrays.equals(red, backend.profile.file(media.get(0).get("url").getAsString())));
        assertTrue(Arrays.equals(blue, backend.profile.file(media.get(1).get("url").getAsString())));

        UserPhotoActivity again = open(UserPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserPhotoActivity.class));
        RecyclerView grid = again.findViewById(R.id.recruitRecycler);
        // Three rows means the two saved photos plus the add tile; after one is deleted the grid
        // shows two.
        assertEquals(3, rows(grid));
        // Clicking the first row selects that photo; delPhoto opens a confirm dialog, answered
        // with its pwdEnter button.
        clickRow(grid, 0);
        again.findViewById(R.id.delPhoto).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.userPage.media(me).size());
        assertEquals(2, rows(grid));
    }

    @Test
    public void singlePickForARoomBackgroundReturnsTheUploadedUrl() throws Exception {
        backend.createUser("13800000141", "password1", "小明");
        main("13800000141");
        // A bare activity opens the album with startActivityForResult, so the album has a caller
        // and a request code to return its result to.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        opened.add(host);
        Intent pick = new Intent(host.get(), UserPhotoActivity.class).putExtra("type", 888);
        host.get().startActivityForResult(pick, 5);
        UserPhotoActivity album = open(UserPhotoActivity.class, next(host.get()));
        byte[] bg = {9, 9, 9};
        addPhotos(album, picture(album, "bg.png", bg));
        // This save button returns the uploaded address in the result's "url" extra instead of
        // saving the photos to the album.
        album.findViewById(R.id.userDetailSavebtn).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        String url = shadowOf(album).getResultIntent().getStringExtra("url");
        assertTrue(Arrays.equals(bg, backend.profile.file(url)));
    }

    @Test
    public void fansFollowsAndVisitorsArePagedAndOpenProfiles() {
        int me = backend.createUser("13800000151", "password1", "小明");
        int last = 0;
        for (int i = 0; i < 21; i++) {
            // "139000002" + (10 + i) keeps two final digits: i = 0 gives 13900000210 and i = 20
            // gives 13900000230, so all 21 phones differ.
            int fan = backend.createUser("139000002" + (10 + i), "password1", "粉丝" + i);
            backend.userPage.follow(fan, me);
            // last ends as the id of 粉丝20, the one user who can only appear on the second page.
            last = fan;
        }
        int idol = backend.createUser("13800000152", "password1", "偶像");
        backend.userPage.follow(me, idol);
        int guest = backend.createUser("13800000153", "password1", "访客甲");
        backend.userPage.visit(guest, me);
        MainActivity a = main("13800000151");
        assertEquals("21", text(a, R.id.userFansNum));

        a.findViewById(R.id.userFansNum).performClick();
        idle();
        FansActivity fans = open(FansActivity.class, next(a));
        View fansList = fans.findViewById(R.id.fansListView);
        // The first page holds 20 of the 21 fans; autoLoadMore fetches the one left.
        assertEquals(20, rows(fansList));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) fans.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        assertEquals(21, rows(fansList));
        clickRowShowing(fansList, "粉丝20");
        assertEquals(last, next(fans).getIntExtra("userId", 0));

        a.findViewById(R.id.userFocusNum).performClick();
        idle();
        FollowActivity follows = open(FollowActivity.class, next(a));
        clickRowShowing(follows.getWindow().getDecorView(), "偶像");
        assertEquals(idol, next(follows).getIntExtra("userId", 0));

        a.findViewById(R.id.userVisitorNum).performClick();
        idle();
        VisitorsActivity visitors = open(VisitorsActivity.class, next(a));
        clickRowShowing(visitors.getWindow().getDecorView(), "访客甲");
        assertEquals(guest, next(visitors).getIntExtra("userId", 0));
    }

    @Test
    public void levelsShowWealthAndCharmProgress() {
        int me = backend.createUser("13800000161", "password1", "小明");
        // Wealth 1500 shows as level 1 and charm 250 as level 0, and both screens show 25.00%
        // progress.
        backend.userPage.addLevelValue(me, "wealth", 1500);
        backend.userPage.addLevelValue(me, "charm", 250);
        MainActivity a = main("13800000161");
        assertEquals("1", text(a, R.id.userWealthNum));
        assertEquals("0", text(a, R.id.userCharmNum));

        a.findViewById(R.id.userWealthNum).performClick();
        idle();
        LevelActivity wealth = open(LevelActivity.class, next(a));
        assertEquals("财富等级", text(wealth, R.id.tipTips));
        assertEquals("25.00%", text(wealth, R.id.levelEnd));
        a.findViewById(R.id.userCharmNum).performClick();
        idle();
        LevelActivity charm = open(LevelActivity.class, next(a));
        assertEquals("25.00%", text(charm, R.id.levelEnd));
        // The charm screen opens LevelActivity too, so its title must differ from the wealth
        // title.
        assertFalse("财富等级".equals(text(charm, R.id.tipTips)));
    }

    @Test
    public void couponsListValidAndExpired() {
        int me = backend.createUser("13800000171", "password1", "小明");
        // Times are in epoch seconds; 86400 s is one day, so one coupon expires a day from now and
        // the other expired a day ago.
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> mine = new ArrayList<>();
        mine.add(coupon("新人语音通话券", 1800, now + 86400));
        mine.add(coupon("旧语音通话券", 600, now - 86400));
        backend.social.coupons.put(me, mine);
        MainActivity a = main("13800000171");
        a.findViewById(R.id.userCoupon).performClick();
        idle();
        CouponActivity coupons = open(CouponActivity.class, next(a));
        List<String> shown = texts(coupons);
        assertTrue(shown.toString(), shown.contains("新人语音通话券"));
        assertFalse(shown.toString(), shown.contains("旧语音通话券"));
        // The valid tab shows only the coupon not yet expired; coupon_usered switches to the tab
        // that lists only the expired one.
        coupons.findViewById(R.id.coupon_usered).performClick();
        idle();
        shown = texts(coupons);
        assertTrue(shown.toString(), shown.contains("旧语音通话券"));
        assertFalse(shown.toString(), shown.contains("新人语音通话券"));
    }

    private static JsonObject coupon(String name, int seconds, long expiresAt) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("times", seconds);
        // expired_at is stored as a string of epoch seconds, while times stays a number.
        c.addProperty("expired_at", String.valueOf(expiresAt));
        return c;
    }

    private static void clickRowChild(RecyclerView list, int i, int id) {
        // clickRow lays the list out and clicks the row before its child is clicked, so row i must
        // fit in the laid-out height.
        clickRow(list, i);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(id).performClick();
        idle();
    }

    private static int rowShowing(RecyclerView list, String text) {
        // clickRow lays the list out (and clicks row 0) so holders exist. Rows without a holder
        // are skipped, and if no holder shows the text an AssertionError is thrown.
        clickRow(list, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && find(h.itemView, text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void editTagsAddsCatalogAndFilteredCustomTags() {
        int me = backend.createUser("13800000181", "password1", "小明");
        MainActivity a = main("13800000181");
        a.findViewById(R.id.user_detail).performClick();
        idle();
        UserDetailActivity page = open(UserDetailActivity.class, next(a));
        page.findViewById(R.id.bq_add).performClick();
        idle();
        com.vallatec.lianyin.activity.login.UserTagsInfoActivity tags =
                open(com.vallatec.lianyin.activity.login.UserTagsInfoActivity.class, next(page));
        RecyclerView catalog = tags.findViewById(R.id.recycler_page);
        // Selects the catalog tag 阳光; the last item of the selected list then opens the custom tag
        // input, checked as visible.
        clickRowChild(catalog, rowShowing(catalog, "阳光"), R.id.main_content);
        RecyclerView selected = tags.findViewById(R.id.recycler_selected);
        clickRowChild(selected, selected.getAdapter().getItemCount() - 1, R.id.main_content);
        assertEquals(View.VISIBLE, tags.findViewById(R.id.input_edit_true).getVisibility());
        ((EditText) tags.findViewById(R.id.editText)).setText("傻瓜歌手");
        tags.findViewById(R.id.soft_cancel).performClick();
        idle();
        // The custom tag 傻瓜歌手 is kept with its first two characters masked, as **歌手.
        assertTrue(texts(selected).toString(), texts(selected).contains("**歌手"));
        tags.findViewById(R.id.title_save).performClick();
        idle();
        assertTrue(tags.isFinishing());
        List<String> saved = new ArrayList<>();
        backend.profile.user(me).getAsJsonArray("tags").forEach(t -> saved.add(t.getAsString()));
        // The user starts with the tag 音乐; comparing as sets lets the saved order differ.
        assertEquals(new java.util.HashSet<>(Arrays.asList("音乐", "阳光", "**歌手")), new java.util.HashSet<>(saved));

        // Resuming the page reloads it after the tag screen finished, before its tag list is
        // opened.
        comeBackTo(page);
        page.findViewById(R.id.biaoqian_edit).performClick();
        idle();
        com.vallatec.lianyin.activity.login.OtherTagsActivity other =
                open(com.vallatec.lianyin.activity.login.OtherTagsActivity.class, next(page));
        assertTrue(texts(other).containsAll(saved));
    }

    private static void touch(View v, int action) {
        // obtain(downTime, eventTime, action, x, y, metaState) with every value 0; recycle returns
        // the event to the pool once it is dispatched.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, action, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private UserDetailActivity ownPage(String phone) {
        MainActivity a = main(phone);
        a.findViewById(R.id.user_detail).performClick();
        idle();
        return open(UserDetailActivity.class, next(a));
    }

    @Test
    public void voiceIntroIsRecordedUploadedAndWaitsForReview() throws Exception {
        int me = backend.createUser("13800000191", "password1", "小明");
        UserDetailActivity page = ownPage("13800000191");
        page.findViewById(R.id.voice_main).performClick();
        idle();
        com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity voice =
                open(com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity.class, next(page));
        // Robolectric leaves activity windows GONE, and a Chronometer counts only in a shown window
        voice.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View hold = voice.findViewById(R.id.play_start);
        touch(hold, android.view.MotionEvent.ACTION_DOWN);
        // the microphone: Robolectric's MediaRecorder writes nothing into the file the screen gave it
        byte[] sound = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 10};
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "zhangphil.mp3").toPath(), sound);
        // the screen measures the clip by the wall clock (at least 8 s are accepted)
        Thread.sleep(8300);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        touch(hold, android.view.MotionEvent.ACTION_UP);
        idle();
        assertTrue(text(voice, R.id.start_time), text(voice, R.id.start_time).matches("(8|9|10)s"));
        voice.findViewById(R.id.voice_finish).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(voice.isFinishing());
        List<JsonObject> media = backend.userPage.media(me);
        assertEquals(1, media.size());
        // One media entry of type "sound" whose stored bytes equal the file the screen recorded
        // into.
        assertEquals("sound", media.get(0).get("media_type").getAsString());
        assertTrue(Arrays.equals(sound, backend.profile.file(media.get(0).get("url").getAsString())));

        // under review: the page opens the checking screen with the clip
        page.findViewById(R.id.voice_main).performClick();
        idle();
        Intent checking = next(page);
        assertEquals(com.vallatec.lianyin.activity.home.user.vedio.UserVoiceCheckingActivity.class.getName(), checking.getComponent().getClassName());
        com.vallatec.kwan.bean.VoiceListBean clip = (com.vallatec.kwan.bean.VoiceListBean) checking.getSerializableExtra("VoiceBean");
        // The checking screen receives the uploaded clip in the "VoiceBean" extra, with the same
        // URL the backend stored.
        assertEquals(media.get(0).get("url").getAsString(), clip.getSound().get(0).getUrl());

        // After approval the page reloads as it resumes, and video_title is shown.
        backend.userPage.approveMedia(me);
        comeBackTo(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_title).getVisibility());
    }

    @Test
    public void videoIntroIsPickedFromLocalVideosAndUploaded() throws Exception {
        int me = backend.createUser("13800000201", "password1", "小明");
        File movies = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES);
        // The movies folder gets one video and one text file; the picker lists 1 row, so the text
        // file is left out.
        movies.mkdirs();
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(new File(movies, "intro.mp4").toPath(), clip);
        Files.write(new File(movies, "notes.txt").toPath(), new byte[]{1});
        UserDetailActivity page = ownPage("13800000201");
        page.findViewById(R.id.video_main).performClick();
        idle();
        com.vallatec.lianyin.activity.home.user.vedio.UserVideoActivity video =
                open(com.vallatec.lianyin.activity.home.user.vedio.UserVideoActivity.class, next(page));
        video.findViewById(R.id.video_icon).performClick();
        idle();
        // startActivityIfNeeded goes past Robolectric's record of started activities: open the picker as it does
        com.vallatec.lianyin.activity.home.user.vedio.video.VideoLocalAllActivity pick =
                open(com.vallatec.lianyin.activity.home.user.vedio.video.VideoLocalAllActivity.class,
                        new Intent(video, com.vallatec.lianyin.activity.home.user.vedio.video.VideoLocalAllActivity.class));
        RecyclerView list = pick.findViewById(R.id.video_list);
        assertEquals(1, rows(list));
        clickRow(list, 0);
        // Clicking the row sets result 11 and finishes the picker; callOnActivityResult then
        // delivers that result to the video screen with request code 22, the codes this exchange
        // uses.
        assertEquals(11, shadowOf(pick).getResultCode());
        assertTrue(pick.isFinishing());
        shadowOf(video).callOnActivityResult(22, 11, shadowOf(pick).getResultIntent());
        idle();
        // Receiving the picked video starts the trimmer; its result goes back through the intent
        // that started it, before the upload is tapped.
        Intent trimIntent = next(video);
        com.wode369.videocroplibrary.features.trim.VideoTrimmerActivity trim =
                open(com.wode369.videocroplibrary.features.trim.VideoTrimmerActivity.class, trimIntent);
        shadowOf(video).receiveResult(trimIntent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        idle();
        video.findViewById(R.id.video_btn).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> media = backend.userPage.media(me);
        assertEquals(1, media.size());
        assertEquals("video", media.get(0).get("media_type").getAsString());
        assertTrue(Arrays.equals(clip, backend.profile.file(media.get(0).get("url").getAsString())));
    }

    @Test
    public void tagsNeedThreeAndAVoiceClipNeedsEightSeconds() {
        int me = backend.createUser("13800000211", "password1", "小明");
        UserDetailActivity page = ownPage("13800000211");
        page.findViewById(R.id.bq_add).performClick();
        idle();
        com.vallatec.lianyin.activity.login.UserTagsInfoActivity tags =
                open(com.vallatec.lianyin.activity.login.UserTagsInfoActivity.class, next(page));
        // A new user has only the tag 音乐, so saving at once fails with the three-tag toast, the
        // screen stays open and the stored tags are unchanged.
        tags.findViewById(R.id.title_save).performClick();
        idle();
        assertEquals("至少选择三个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(tags.isFinishing());
        assertEquals("[\"音乐\"]", backend.profile.user(me).get("tags").toString());

        page.findViewById(R.id.voice_main).performClick();
        idle();
        com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity voice =
                open(com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity.class, next(page));
        voice.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        touch(voice.findViewById(R.id.play_start), android.view.MotionEvent.ACTION_DOWN);
        // Only two seconds of looper time pass and no real time, so the clip is too short and the
        // 8-30 s toast appears. Finishing then uploads nothing, and the backend sees no request to
        // "uploads".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        touch(voice.findViewById(R.id.play_start), android.view.MotionEvent.ACTION_UP);
        idle();
        assertEquals("录制语音时长为8-30秒", ShadowToast.getTextOfLatestToast());
        voice.findViewById(R.id.voice_finish).performClick();
        idle();
        assertFalse(voice.isFinishing());
        assertEquals(0, backend.requests("uploads"));
        assertTrue(backend.userPage.media(me).isEmpty());
    }

    /** The posts a list shows, laid out at full height, in order. */
    private static List<String> posts(RecyclerView list) {
        // A height bound of 100000 px lets every row be laid out at once, not only those within
        // 1920 px; the texts are read in child order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.item_content)).getText().toString());
        }
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likingAPostAfterTheSecondPageShowsEachPostOnce() throws Exception {
        backend.createUser("13800000221", "password1", "小明");
        int other = backend.createUser("13800000222", "password1", "小红");
        // Nine posts: the first page shows eight, the newest first, and the oldest, 动态1, arrives
        // with the second page as row index 8.
        for (int i = 1; i <= 9; i++) {
            backend.square.post(other, "动态" + i);
        }
        main("13800000221");
        UserDetailActivity page = open(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("userId", other));
        page.findViewById(R.id.friend_main_title).performClick();
        idle();
        RecyclerView list = page.findViewById(R.id.friendList);
        assertEquals(8, posts(list).size());

        // the list stops at its end: the second page (the oldest post) comes
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // The scroll listeners are read by reflection and copied so that a listener changing the
        // list does not disturb the loop; reporting SCROLL_STATE_IDLE lets each listener check for
        // the list's end.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list))) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        idle();
        assertEquals("动态1", posts(list).get(8));

        // Likes the first row. Afterwards every post must appear once (the set size equals the
        // list size), 动态9 must stay first, and its like count must read 1.
        list.getChildAt(0).findViewById(R.id.give_good_title).performClick();
        idle();
        List<String> shown = posts(list);
        assertEquals(shown.toString(), new java.util.HashSet<>(shown).size(), shown.size());
        assertEquals("动态9", shown.get(0));
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.give_good_num)).getText().toString());
    }

    @Test
    public void fansPageLostToANetworkDropLoadsOnTheNextTry() {
        int me = backend.createUser("13800000221", "password1", "小明");
        for (int i = 0; i < 21; i++) {
            backend.userPage.follow(backend.createUser("139000004" + (10 + i), "password1", "粉丝" + i), me);
        }
        MainActivity a = main("13800000221");
        a.findViewById(R.id.userFansNum).performClick();
        idle();
        FansActivity fans = open(FansActivity.class, next(a));
        View list = fans.findViewById(R.id.fansListView);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = fans.findViewById(R.id.refreshLayout);
        assertEquals(20, rows(list));
        // The current API base is saved so it can be put back before the retry.
        String api = System.getProperty("lianyin.api");
        // the network drops while the next page loads (nothing listens on port 9)
        System.setProperty("lianyin.api", "http://127.0.0.1:9/");
        more.autoLoadMore();
        idle();
        // The base is restored before the second try, which must bring the 21st fan.
        System.setProperty("lianyin.api", api);
        more.autoLoadMore();
        idle();
        assertEquals(21, rows(list));
    }

    @Test
    public void followsPageRefusedForAnExpiredTokenLoadsOnTheNextTry() {
        int me = backend.createUser("13800000231", "password1", "小明");
        for (int i = 0; i < 21; i++) {
            backend.userPage.follow(me, backend.createUser("139000005" + (10 + i), "password1", "偶像" + i));
        }
        MainActivity a = main("13800000231");
        a.findViewById(R.id.userFocusNum).performClick();
        idle();
        FollowActivity follows = open(FollowActivity.class, next(a));
        View list = follows.findViewById(R.id.fansListView);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = follows.findViewById(R.id.refreshLayout);
        assertEquals(20, rows(list));
        // the next page is refused with 401; the main screen renews the token
        backend.profile.expireAccessTokens(me);
        // The first load is refused; the second, after the token is renewed, brings the 21st
        // followed user.
        more.autoLoadMore();
        idle();
        more.autoLoadMore();
        idle();
        assertEquals(21, rows(list));
    }

    @Test
    public void photoUploadRefusedByTheServerClosesTheProgressAndSavesOnTheNextTap() throws Exception {
        int me = backend.createUser("13800000241", "password1", "小明");
        UserPhotoActivity album = photoScreen("13800000241");
        byte[] red = {1, 2, 3, 4};
        addPhotos(album, picture(album, "red.png", red));
        // the upload address is refused with 401; the main screen renews the token
        backend.profile.expireAccessTokens(me);
        album.findViewById(R.id.userDetailSave).performClick();
        idle();
        // After the refusal the "上传中" progress text must be gone and nothing must be stored; the
        // second tap then uploads the photo.
        assertFalse(texts(album).toString(), texts(album).contains("上传中"));
        assertTrue(backend.userPage.media(me).isEmpty());
        album.findViewById(R.id.userDetailSave).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.userPage.media(me).size());
        assertTrue(Arrays.equals(red, backend.profile.file(backend.userPage.media(me).get(0).get("url").getAsString())));
    }

    @Test
    public void levelTabOfALevelZeroUserShowsItsOwnNextRank() {
        int me = backend.createUser("13800000251", "password1", "小明");
        backend.userPage.addLevelValue(me, "wealth", 1500);
        MainActivity a = main("13800000251");
        a.findViewById(R.id.userWealthNum).performClick();
        idle();
        LevelActivity levels = open(LevelActivity.class, next(a));
        // For a user whose wealth is 1500, the wealth tab names 略有小成 as the next rank; switching
        // with charmTv changes the title and names 倾国倾城.
        assertEquals("略有小成", text(levels, R.id.level_target_name));
        levels.findViewById(R.id.charmTv).performClick();
        idle();
        assertEquals("魅力等级", text(levels, R.id.tipTips));
        assertEquals("倾国倾城", text(levels, R.id.level_target_name));
    }

    @Test
    public void storedVoiceClipPlaysAgainAfterItEnded() {
        int me = backend.createUser("13800000221", "password1", "小明");
        loginThroughLauncher("13800000221", "password1");
        // a voice clip uploaded and passed review before (the steps UserVoiceActivity runs)
        String auth = "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        com.vallatec.kwan.retrofit.RequestInterface api = com.vallatec.kwan.retrofit.APIRequest.getRequestInterface();
        JsonObject up = api.getUserImgUpload2(auth, "post", "audio/mp3").blockingFirst().body().getAsJsonObject("data");
        String url = up.get("download_url").getAsString();
        api.uploadVoice(up.get("upload_url").getAsString(), okhttp3.RequestBody.create(null, new byte[]{'I', 'D', '3'})).blockingFirst();
        api.uploadImgToService(auth, String.valueOf(me), "[\"" + url + "\"]", "sound").blockingFirst();
        backend.userPage.approveMedia(me);
        // the player finds a one-second clip at that address
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        UserDetailActivity page = ownPage("13800000221");
        page.findViewById(R.id.voice_main).performClick();
        idle();
        com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity voice =
                open(com.vallatec.lianyin.activity.home.user.vedio.UserVoiceActivity.class, next(page));
        android.widget.ImageView play = voice.findViewById(R.id.my_play_start);
        play.performClick();
        // Two seconds of looper time pass the one-second clip, so the player reports completion
        // before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // the clip has ended: the next tap plays it again
        play.performClick();
        // The pause icon after the second tap shows that the clip is playing again.
        assertEquals(R.mipmap.voice_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // ButterKnife enables clicks again through the main looper
        idle();
    }
}
