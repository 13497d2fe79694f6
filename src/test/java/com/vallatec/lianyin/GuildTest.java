/*
 * Robolectric tests that walk each guild job through the real screens, from logging in to the
 * screen that changes guild state, then check the result in the backend records the test seeded.
 * Each screen is opened from the intent its predecessor started, so a wrong navigation target
 * fails at once. Every controller is kept so it can be torn down after the test. RxJava
 * main-thread work is sent to the main looper, so answers arrive only when the test drains it.
 * Rows and views are found by their shown text instead of by position wherever ordering is not
 * fixed.
 */
package com.vallatec.lianyin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.activity.home.user.prevent.changeInstructionActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventCheckActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventDetailActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventListActivity;
import com.vallatec.lianyin.activity.home.user.prevent.preventMembersListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guild jobs: find a guild and apply; the head approves, invites, kicks and edits the brief; a member leaves. */
public class GuildTest extends AppTest {
    /**
     * Every controller built by open, oldest first, so closeScreens can destroy the newest screen
     * before the one beneath it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void answersOnMainLooper() {
        // as on a device, answers reach the screen after the current message (preventDetailActivity asks for
        // members before it builds the list they go into)
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(
                s -> io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper()));
    }

    @After
    public void closeScreens() {
        // Walks backwards so screens opened on top are paused, stopped and destroyed before the
        // screens that started them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // A screen that finished itself, such as the detail screen after applying, can
                // throw here; one failure must not stop the rest from closing.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /**
     * Checks that the previous screen started exactly the expected activity, then builds it
     * through setup and drains the looper so its first network answers have reached the views
     * before it is returned.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent means the previous click started no activity at all.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private static Intent next(Activity a) {
        // Each call consumes one started intent, so it must be called once per navigation and
        // before the next click starts another.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Drains the looper so click handlers and the answers they trigger finish before the
        // caller asserts.
        idle();
    }

    /** Logs in from the launcher and opens the own profile page. */
    private UserDetailActivity ownPage(String phone) {
        MainActivity a = open(MainActivity.class, loginThroughLauncher(phone, "password1"));
        ((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(3).performClick();
        idle();
        click(a, R.id.user_detail);
        UserDetailActivity page = open(UserDetailActivity.class, next(a));
        // Ends on sociaty_main_title; the guild checks in the callers read sociatyList and
        // sociaty_null after this click.
        click(page, R.id.sociaty_main_title);
        return page;
    }

    /** The own guild's detail screen, from the profile page's guild tab. */
    private preventDetailActivity myGuild(String phone) {
        UserDetailActivity page = ownPage(phone);
        RecyclerView guilds = page.findViewById(R.id.sociatyList);
        // The first guild row's conss view, not the row itself, carries the click that starts the
        // detail screen.
        row(guilds, 0).findViewById(R.id.conss).performClick();
        idle();
        return open(preventDetailActivity.class, next(page));
    }

    private static View row(RecyclerView list, int i) {
        // Forces a layout pass 1080 wide and at most 4000 tall so view holders exist; a position
        // outside that area has no holder and this would throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View rowShowing(RecyclerView list, String text) {
        // Tries adapter positions in order and returns the first row whose texts include the
        // wanted string, failing the test if none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View r = row(list, i);
            if (texts(r).contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first search for a view whose whole text equals the string; the first match in
        // child order wins and null means none.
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

    /** Picks an entry of the guild's more menu and opens the screen it starts. */
    private <T extends Activity> T menu(preventDetailActivity detail, String entry, Class<T> cls) {
        // The more menu is a dialog; its entry is clicked by text in the latest dialog, then the
        // screen that entry starts is opened.
        click(detail, R.id.title_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        return open(cls, next(detail));
    }

    @Test
    public void userWithoutGuildFindsOneAndApplies() {
        int head = backend.createUser("13800000301", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        int me = backend.createUser("13800000302", "password1", "小明");
        UserDetailActivity page = ownPage("13800000302");
        // A user with no guild sees sociaty_null, which is the entry to the guild list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.sociaty_null).getVisibility());

        click(page, R.id.sociaty_null);
        Intent listIntent = next(page);
        preventListActivity list = open(preventListActivity.class, listIntent);
        RecyclerView guilds = list.findViewById(R.id.prevent_list);
        assertEquals(1, guilds.getAdapter().getItemCount());
        View r = row(guilds, 0);
        // The row text uses a full-width colon, and the member count of 1 is the head alone.
        assertTrue(texts(r).toString(), texts(r).containsAll(Arrays.asList("星光公会", "ID：" + guild, "成员：1", "简介：一起唱歌")));
        r.performClick();
        idle();
        preventDetailActivity detail = open(preventDetailActivity.class, next(list));
        assertEquals("公会详情", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        click(detail, R.id.sociaty_apply);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Applying closes the detail screen and leaves one request in the wait state for this
        // user.
        assertTrue(detail.isFinishing());
        assertEquals(1, backend.guild.applies.size());
        assertEquals(me, backend.guild.applies.get(0).get("user_id").getAsInt());
        assertEquals("wait", backend.guild.applies.get(0).get("state").getAsString());
    }

    @Test
    public void headApprovesInvitesKicksAndEditsTheBrief() {
        int head = backend.createUser("13800000311", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        int old = backend.createUser("13800000312", "password1", "老成员");
        backend.guild.addMember(guild, old);
        int applicant = backend.createUser("13800000313", "password1", "申请人");
        int guest = backend.createUser("13800000314", "password1", "路人");
        // The request is seeded directly, so approval works on an application already pending when
        // the head logs in.
        backend.guild.applies.add(application(applicant, guild));

        preventDetailActivity detail = myGuild("13800000311");
        assertEquals("我的公会", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());

        preventCheckActivity approve = menu(detail, "入会审批", preventCheckActivity.class);
        rowShowing(approve.findViewById(R.id.recycler_apply), "申请人").findViewById(R.id.agree_btn).performClick();
        idle();
        assertTrue(backend.guild.members(guild).contains(applicant));

        preventCheckActivity invite = menu(detail, "邀请入会", preventCheckActivity.class);
        rowShowing(invite.findViewById(R.id.recycler), "路人").findViewById(R.id.agree_btn).performClick();
        idle();
        // Inviting records an invite for the guest and does not add a member.
        assertEquals(1, backend.guild.invites.size());
        assertEquals(guest, backend.guild.invites.get(0).get("user_id").getAsInt());

        preventCheckActivity kick = menu(detail, "踢出公会", preventCheckActivity.class);
        rowShowing(kick.findViewById(R.id.recycler_kick), "老成员").findViewById(R.id.prevent_num).performClick();
        idle();
        // The kick confirmation is a PopupWindow, not a dialog, so it is taken from the
        // application shadow.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(backend.guild.members(guild).contains(old));

        click(detail, R.id.sociaty_instruction);
        changeInstructionActivity brief = open(changeInstructionActivity.class, next(detail));
        ((EditText) brief.findViewById(R.id.singEt)).setText("每晚八点开播");
        click(brief, R.id.userDetailSave);
        assertEquals("每晚八点开播", backend.guild.guild(guild).get("brief").getAsString());

        click(detail, R.id.member_more);
        preventMembersListActivity members = open(preventMembersListActivity.class, next(detail));
        RecyclerView memberList = members.findViewById(R.id.recycler);
        // Two members remain: the head and the approved applicant; the old member was kicked and
        // the guest was only invited.
        assertEquals(2, memberList.getAdapter().getItemCount());
        rowShowing(memberList, "会长");
        rowShowing(memberList, "申请人");
    }

    @Test
    public void memberLeavesTheGuild() {
        int head = backend.createUser("13800000321", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        int me = backend.createUser("13800000322", "password1", "小明");
        backend.guild.addMember(guild, me);
        preventDetailActivity detail = myGuild("13800000322");
        click(detail, R.id.title_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出公会");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList(head), backend.guild.members(guild));
        assertFalse(backend.profile.user(me).has("family"));
    }

    private static com.google.gson.JsonObject application(int user, int guild) {
        com.google.gson.JsonObject a = new com.google.gson.JsonObject();
        // Derives a request id from the user id, e.g. user 313 gives id 913, so ids differ only
        // while the users' last two digits differ.
        a.addProperty("id", 900 + user % 100);
        a.addProperty("user_id", user);
        a.addProperty("family_id", guild);
        a.addProperty("state", "wait");
        return a;
    }

    @Test
    public void headCannotLeaveAndAnApplicantWhoJoinedElsewhereIsNotTaken() {
        int head = backend.createUser("13800000331", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        int other = backend.guild.createGuild(backend.createUser("13800000332", "password1", "别的会长"), "月光公会", "");
        int applicant = backend.createUser("13800000333", "password1", "申请人");
        backend.guild.applies.add(application(applicant, guild));
        preventDetailActivity detail = myGuild("13800000331");

        click(detail, R.id.title_more);
        List<String> entries = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The head's menu has no leave entry, only kick, invite, approve and cancel.
        assertEquals(Arrays.asList("踢出公会", "邀请入会", "入会审批", "取消"), entries);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "入会审批");
        preventCheckActivity approve = open(preventCheckActivity.class, next(detail));
        // The applicant joins another guild after the approval list has loaded, so the row being
        // approved is out of date.
        backend.guild.addMember(other, applicant);
        rowShowing(approve.findViewById(R.id.recycler_apply), "申请人").findViewById(R.id.agree_btn).performClick();
        idle();
        assertFalse(backend.guild.members(guild).contains(applicant));
        // Approving must leave the applicant out of this guild, with the profile still naming the
        // other guild.
        assertEquals(other, backend.profile.user(applicant).getAsJsonObject("family").get("familyId").getAsInt());
    }

    @Test
    public void kickListLoadsItsNextPage() {
        int head = backend.createUser("13800000341", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        // 25 members besides the head; the kick list's first page shows 20 of them.
        for (int i = 1; i <= 25; i++) {
            backend.guild.addMember(guild, backend.createUser(String.format("139000004%02d", i), "password1", "成员" + i));
        }
        preventDetailActivity detail = myGuild("13800000341");
        preventCheckActivity kick = menu(detail, "踢出公会", preventCheckActivity.class);
        RecyclerView list = kick.findViewById(R.id.recycler_kick);
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        // Scrolling to the last loaded row starts loading the next page; idling three seconds of
        // looper time lets the scroll and the load finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(25, list.getAdapter().getItemCount());
        rowShowing(list, "成员25");
    }

    @Test
    public void settingARoleAfterTheNextPageShowsEachMemberOnce() {
        int head = backend.createUser("13800000351", "password1", "会长");
        int guild = backend.guild.createGuild(head, "星光公会", "一起唱歌");
        // 24 members plus the head make 25, so the first page holds 20 and the loaded second page
        // adds 5.
        for (int i = 1; i <= 24; i++) {
            backend.guild.addMember(guild, backend.createUser(String.format("139000005%02d", i), "password1", "成员" + i));
        }
        preventDetailActivity detail = myGuild("13800000351");
        click(detail, R.id.member_more);
        preventMembersListActivity members = open(preventMembersListActivity.class, next(detail));
        RecyclerView list = members.findViewById(R.id.recycler);
        assertEquals(20, list.getAdapter().getItemCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) members.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        assertEquals(25, list.getAdapter().getItemCount());
        // Picks a member from the second page so the role change happens after pagination.
        rowShowing(list, "成员24").findViewById(R.id.main_content).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为助理");
        List<String> names = new ArrayList<>();
        // Collects every row's name; a list rebuilt after the role change must not repeat members
        // already shown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_name)).getText().toString());
        }
        assertEquals(names.toString(), names.size(), names.stream().distinct().count());
        // The changed row now shows the assistant role text.
        assertTrue(texts(rowShowing(list, "成员24")).contains("公会助理"));
    }
}
