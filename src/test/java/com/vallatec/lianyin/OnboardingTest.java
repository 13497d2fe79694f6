/*
 * Walks new users through onboarding: basic profile, tag picking and the face check. It then tests
 * the main screen's session handling: token refresh, refused refresh and IM kick-out. Users are
 * prepared in backend.profile and logged in through the launcher, and the returned intent is
 * opened as the expected screen. Each later screen is built from the intent the previous one
 * recorded. Results are checked against the backend's stored user record, its files and its
 * request counts. Native graphics mode gives bitmaps real pixels, so frame colours and stored face
 * images can be read back.
 */
package com.vallatec.lianyin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.StandInServer;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.vedio.authencation.UserAuthencationActivity;
import com.vallatec.lianyin.activity.login.AddUserInfoActivity;
import com.vallatec.lianyin.activity.login.LoginActivity;
import com.vallatec.lianyin.activity.login.YLTagsInfoActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest extends AppTest {

    /**
     * Annotated for both, so it clears before a test and again after it.
     */
    @Before
    @After
    public void forgetImState() {
        // the NIM stand-in is static: observers of earlier tests' activities must not see this test's login
        StandInServer.reset();
    }

    @Before
    public void answersOnMainLooper() {
        // as on a device, answers reach the screen after the current message (YLTagsInfoActivity reads its
        // gender extra after starting the tag load)
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    @Before
    public void grantPermissions() {
        // Grants audio, camera and storage up front, so the screens find these permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Asserts the target first, so a wrong next screen fails here instead of being built as
        // cls.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** A user with avatar and gender but the given tags; no face check yet. */
    private int partlyFilled(String phone, String gender, String... tags) {
        // A fresh account with the default avatar URL, the given gender and a tags array holding
        // exactly the given tags; with none it is empty.
        int id = backend.profile.newcomer(phone, "password1");
        JsonObject u = backend.profile.user(id);
        u.addProperty("avatar", backend.baseUrl() + "static/default_avatar.png");
        u.addProperty("gender", gender);
        JsonArray t = new JsonArray();
        for (String tag : tags) {
            t.add(tag);
        }
        u.add("tags", t);
        return id;
    }

    /**
     * Picks the image through the picker result, types the name, taps the gender view genderId,
     * sets the birthday and invite code "8888" and presses next. Returns the intent that next
     * started, or null if it started none.
     */
    private Intent fillBasicProfile(AddUserInfoActivity a, byte[] image, String name, int genderId) throws Exception {
        a.findViewById(R.id.addUserImg).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        File file = new File(a.getCacheDir(), "picked.png");
        // The image is written to the app's cache dir, and only its path goes back in the
        // PictureSelector result.
        Files.write(file.toPath(), image);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        idle();
        ((EditText) a.findViewById(R.id.addUserName)).setText(name);
        a.findViewById(genderId).performClick();
        idle();
        a.findViewById(R.id.addUserBir).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 is June; the backend stores 1995-06-15.
        date.updateDate(1995, 5, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) a.findViewById(R.id.invite_code)).setText("8888");
        a.findViewById(R.id.addUserNextStep).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private void pickTags(YLTagsInfoActivity a, int... positions) {
        RecyclerView grid = a.findViewById(R.id.recycler);
        for (int p : positions) {
            // Positions are child indexes of the grid, so only laid-out tags can be picked.
            grid.getChildAt(p).findViewById(R.id.main_content).performClick();
            idle();
        }
    }

    private static Bitmap frame(int color) {
        // A 64x48 frame filled with one colour, so any pixel reads back as that colour.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Three frames handed in as the camera delivers them, one per prompt (each prompt lasts 2 s). */
    private static void lookIntoCamera(UserAuthencationActivity a, int... colors) {
        // Starts the check, then hands in one frame per colour and moves the main looper 2 s after
        // each, so the next prompt begins.
        a.findViewById(R.id.authen_btn).performClick();
        idle();
        for (int c : colors) {
            a.onFaceFrame(frame(c));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        idle();
    }

    @Test
    public void newUserFillsBasicProfile() throws Exception {
        int id = backend.profile.newcomer("13900000001", "password1");
        AddUserInfoActivity a = open(AddUserInfoActivity.class, loginThroughLauncher("13900000001", "password1"));
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("完善资料", "请输入昵称", "男", "女", "请选择生日", "下一步")));
        byte[] image = Files.readAllBytes(new File("stubs/backend/seed/avatar.png").toPath());
        // Male is chosen, so the next screen must receive gender "M".
        Intent next = fillBasicProfile(a, image, "阿明", R.id.boy_icon);

        assertEquals(YLTagsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M", next.getStringExtra("gender"));
        JsonObject u = backend.profile.user(id);
        assertEquals("阿明", u.get("name").getAsString());
        assertEquals("M", u.get("gender").getAsString());
        // The stored birthday has a time part after the date, so only its start is compared.
        assertTrue(u.get("birthday").getAsString().startsWith("1995-06-15T"));
        assertEquals("8888", u.get("invite_code").getAsString());
        // The stored avatar file must equal the picked bytes exactly.
        assertArrayEquals(image, backend.profile.file(u.get("avatar").getAsString()));
    }

    @Test
    public void profileNeedsNameBirthdayAndAvatar() {
        backend.profile.newcomer("13900000002", "password1");
        AddUserInfoActivity a = open(AddUserInfoActivity.class, loginThroughLauncher("13900000002", "password1"));
        ((EditText) a.findViewById(R.id.addUserName)).setText("阿明");
        // No avatar and no birthday were given, so a toast is shown and nothing is uploaded.
        a.findViewById(R.id.addUserNextStep).performClick();
        idle();
        assertEquals("请将资料填写完整", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("uploads"));
    }

    @Test
    public void maleUserPicksThreeTags() {
        int id = partlyFilled("13900000003", "M");
        YLTagsInfoActivity a = open(YLTagsInfoActivity.class, loginThroughLauncher("13900000003", "password1"));
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("你是个什么样的帅哥？", "阳光", "幽默", "音乐", "确定")));
        // Positions 0, 1 and 6 yield the stored tags in that order.
        pickTags(a, 0, 1, 6);
        a.findViewById(R.id.confirm_btn).performClick();
        idle();

        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After the tags step the fill-in flag is false.
        assertFalse(ComPreUtils.getInstance().getPreferenceFillInBoolean());
        assertEquals("[\"阳光\",\"幽默\",\"音乐\"]", backend.profile.user(id).get("tags").toString());
    }

    @Test
    public void exactlyThreeTagsAreNeeded() {
        int id = partlyFilled("13900000004", "M");
        YLTagsInfoActivity a = open(YLTagsInfoActivity.class, loginThroughLauncher("13900000004", "password1"));
        // Two picks are too few, so confirm refuses them.
        pickTags(a, 0, 1);
        a.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals("请选择3个选项", ShadowToast.getTextOfLatestToast());
        // Position 2 makes three and position 3 would be a fourth, which is refused with the
        // latest toast.
        pickTags(a, 2, 3);
        assertEquals("最多选择3个标签", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests("tags/own"));
        // Neither refusal reached the backend, and the tags stay empty.
        assertEquals(0, backend.profile.user(id).getAsJsonArray("tags").size());
    }

    @Test
    public void faceCheckAfterLogin() {
        int id = partlyFilled("13900000005", "F", "温柔");
        UserAuthencationActivity a = open(UserAuthencationActivity.class, loginThroughLauncher("13900000005", "password1"));
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("真人认证", "开始认证")));
        // The frame colours differ by about 10 in a channel from one prompt to the next, far
        // beyond the ±1 change used for the held-up photo below.
        lookIntoCamera(a, Color.rgb(40, 60, 200), Color.rgb(50, 60, 210), Color.rgb(40, 70, 220));

        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject u = backend.profile.user(id);
        assertTrue(u.get("face_checked").getAsBoolean());
        Bitmap stored = android.graphics.BitmapFactory.decodeByteArray(backend.profile.file(u.get("face_image").getAsString()), 0,
                backend.profile.file(u.get("face_image").getAsString()).length);
        // The stored face image is the last frame handed in.
        assertEquals(Color.rgb(40, 70, 220), stored.getPixel(0, 0));
    }

    @Test
    public void faceCheckRefusesStillOrOtherSexFaces() {
        int id = partlyFilled("13900000006", "F", "温柔");
        UserAuthencationActivity a = open(UserAuthencationActivity.class, loginThroughLauncher("13900000006", "password1"));
        int still = Color.rgb(40, 60, 200);
        // Identical frames show no movement.
        lookIntoCamera(a, still, still, still);
        assertEquals("未检测到动作，请按提示重新认证", ((TextView) a.findViewById(R.id.message)).getText().toString());
        // a photo held up: only the camera's noise changes between the frames
        lookIntoCamera(a, still, Color.rgb(41, 61, 201), Color.rgb(40, 59, 199));
        assertEquals("未检测到动作，请按提示重新认证", ((TextView) a.findViewById(R.id.message)).getText().toString());
        // These frames pass the movement test but are refused for this female user.
        lookIntoCamera(a, Color.rgb(200, 60, 40), Color.rgb(210, 60, 50), Color.rgb(220, 70, 40));
        assertEquals("人脸与资料性别不符", ((TextView) a.findViewById(R.id.message)).getText().toString());
        assertEquals("重新认证", ((TextView) a.findViewById(R.id.authen_btn)).getText().toString());
        // None of the three refusals calls face/dect or marks the user as checked.
        assertEquals(0, backend.requests("face/dect"));
        assertFalse(backend.profile.user(id).has("face_checked"));
    }

    @Test
    public void femaleOnboardingIsSubmittedAfterFaceCheck() throws Exception {
        int id = backend.profile.newcomer("13900000007", "password1");
        AddUserInfoActivity info = open(AddUserInfoActivity.class, loginThroughLauncher("13900000007", "password1"));
        byte[] image = Files.readAllBytes(new File("stubs/backend/seed/avatar.png").toPath());
        YLTagsInfoActivity tags = open(YLTagsInfoActivity.class, fillBasicProfile(info, image, "小美", R.id.girl_icon));
        // For a female user the name is not stored yet after the profile step; it is stored only
        // after the face check.
        assertEquals("", backend.profile.user(id).get("name").getAsString());
        assertTrue(texts(tags).containsAll(java.util.Arrays.asList("你是个什么样的美女？", "温柔", "可爱")));
        pickTags(tags, 0, 1, 6);
        tags.findViewById(R.id.confirm_btn).performClick();
        idle();
        UserAuthencationActivity face = open(UserAuthencationActivity.class, shadowOf(tags).getNextStartedActivity());
        lookIntoCamera(face, Color.rgb(40, 60, 200), Color.rgb(50, 60, 210), Color.rgb(40, 70, 220));

        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        JsonObject u = backend.profile.user(id);
        assertEquals("小美", u.get("name").getAsString());
        assertEquals("F", u.get("gender").getAsString());
        assertEquals("8888", u.get("invite_code").getAsString());
        assertArrayEquals(image, backend.profile.file(u.get("avatar").getAsString()));
        // Tags picked before the face check arrive with the final submit, in pick order.
        assertEquals("[\"温柔\",\"可爱\",\"音乐\"]", u.get("tags").toString());
        assertTrue(u.get("face_checked").getAsBoolean());
    }

    @Test
    public void tagsPickedAtLoginAreSentAfterFaceCheck() {
        int id = partlyFilled("13900000008", "F");
        YLTagsInfoActivity tags = open(YLTagsInfoActivity.class, loginThroughLauncher("13900000008", "password1"));
        pickTags(tags, 0, 1, 6);
        tags.findViewById(R.id.confirm_btn).performClick();
        idle();
        UserAuthencationActivity face = open(UserAuthencationActivity.class, shadowOf(tags).getNextStartedActivity());
        lookIntoCamera(face, Color.rgb(40, 60, 200), Color.rgb(50, 60, 210), Color.rgb(40, 70, 220));

        assertEquals(MainActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[\"温柔\",\"可爱\",\"音乐\"]", backend.profile.user(id).get("tags").toString());
        // A fresh login now goes straight to MainActivity, so onboarding is complete.
        assertEquals(MainActivity.class.getName(), loginThroughLauncher("13900000008", "password1").getComponent().getClassName());
    }

    private MainActivity main(String phone) {
        return open(MainActivity.class, loginThroughLauncher(phone, "password1"));
    }

    /** Shows the 我的 tab (UserFragment loads the user each time it shows). */
    private static void showUserTab(MainActivity a) {
        android.view.ViewGroup nav = a.findViewById(R.id.bottomNavigationBar);
        nav.getChildAt(3).performClick();
        idle();
    }

    private static boolean started(Activity a, Class<?> cls) {
        // Drains recorded intents until one targets cls; each intent it passes is consumed.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void expiredTokenIsRefreshed() {
        int id = backend.createUser("13900000008", "password1", "小明");
        MainActivity a = main("13900000008");
        String oldToken = ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        // With the token expired, loading the user tab must refresh it, keep the screen open and
        // store a new token.
        backend.profile.expireAccessTokens(id);
        showUserTab(a);

        int refreshes = backend.requests("refresh_token");
        assertTrue(refreshes > 0);
        assertFalse(a.isFinishing());
        assertFalse(oldToken.equals(ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")));
        int loads = backend.requests("users/" + id);
        ((android.view.ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(0).performClick();
        idle();
        showUserTab(a);
        assertTrue(backend.requests("users/" + id) > loads);
        assertEquals(refreshes, backend.requests("refresh_token"));
    }

    @Test
    public void refusedRefreshReturnsToLogin() {
        int id = backend.createUser("13900000009", "password1", "小明");
        MainActivity a = main("13900000009");
        backend.profile.expireAccessTokens(id);
        // With both tokens refused, the app shows the expiry toast, opens login, finishes and
        // clears the stored token to "".
        backend.profile.revokeRefreshTokens(id);
        showUserTab(a);

        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertTrue(started(a, LoginActivity.class));
        assertTrue(a.isFinishing());
        assertEquals("", ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
    }

    @Test
    public void imKickOutReturnsToLogin() {
        backend.createUser("13900000010", "password1", "小明");
        MainActivity a = main("13900000010");
        // kickOut must report true, and after the idle the main screen opens login and finishes.
        assertTrue(StandInServer.kickOut());
        idle();
        assertTrue(started(a, LoginActivity.class));
        assertTrue(a.isFinishing());
    }
}
