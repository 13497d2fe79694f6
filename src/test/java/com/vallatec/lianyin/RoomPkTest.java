/*
 * Plays the room PK feature end to end as the room owner: the start dialog, joining for a fee, a
 * rival joining through the backend, scoring by opening boxes and by room gifts, the timed result,
 * and cancelling with refunds. PK dialogs are looked up in PkDialogFactory.pkBaseDialogs, and each
 * click is followed by idle(). Assertions pair what the dialogs show with the backend's PK record
 * and wallet balances, read through backend.pk.pkOf and backend.wallet.
 */
package com.vallatec.lianyin;

import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.pk.PkBaseDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkComCloseDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkComJoinDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkDialogFactory;
import com.vallatec.lianyin.activity.home.room.room.pk.PkJoinDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkMainDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkOpenGiftDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkResultDialog;
import com.vallatec.lianyin.activity.home.room.room.pk.PkRuleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Room PK: started, joined, played and cancelled from the room screen. */
public class RoomPkTest extends OwnerInRoomTest {

    /** The showing PK dialog of this class, null when none shows. */
    private static <T extends PkBaseDialog> T dialog(Class<T> type) {
        // Scans the factory's list in order and returns the first dialog of the type that is
        // showing, so a dismissed one of the same type is skipped.
        for (PkBaseDialog d : PkDialogFactory.pkBaseDialogs) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static void click(PkBaseDialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private static String text(PkBaseDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static JsonObject member(JsonObject pk, int user) {
        // Looks the user up by members[].user.id in the backend's PK record; null means the user
        // has not joined.
        for (JsonElement e : pk.getAsJsonArray("members")) {
            if (e.getAsJsonObject().getAsJsonObject("user").get("id").getAsInt() == user) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void ownerStartsAndJoinsPkThenBoxesAndGiftsScoreUntilTheResult() {
        // The owner starts with 1000 and pays 500 to join; the rival starts with 800 and keeps 300
        // after joining, so both pay the same 500 fee.
        backend.wallet.credit(owner, 1000);
        int rival = backend.createUser("13800000152", "password1", "小明");
        backend.wallet.credit(rival, 800);
        RoomNewActivity screen = enterRoomAsOwner();

        // 许愿宝箱，50 次，礼物价值多者胜
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roomPk).getVisibility());
        screen.findViewById(R.id.roomPk).performClick();
        idle();
        PkMainDialog start = dialog(PkMainDialog.class);
        // tv_xv_yuan picks the type stored as pk_type box with a 500 fee; status is 0 while only
        // the owner's PK exists and nobody has joined.
        click(start, R.id.tv_xv_yuan);
        click(start, R.id.tv_pk_sure);
        JsonObject pk = backend.pk.pkOf(room);
        assertEquals(0, pk.get("status").getAsInt());
        assertEquals("box", pk.get("pk_type").getAsString());
        assertEquals("500", pk.get("participation_amount").getAsString());
        assertFalse(start.isShowing());
        PkJoinDialog join = dialog(PkJoinDialog.class);
        assertEquals("50", text(join, R.id.tv_pk_times));

        // 参加：缴纳 500 金币
        click(join, R.id.tv_immediately_join_one);
        PkComJoinDialog pay = dialog(PkComJoinDialog.class);
        assertEquals("参加需要缴纳500金币", text(pay, R.id.tv_tips_1));
        // Confirming the fee debits the owner at once: 1000 - 500 = 500.
        click(pay, R.id.tv_sure);
        assertEquals("参加PK成功", ShadowToast.getTextOfLatestToast());
        assertEquals(500, backend.wallet.account(owner).get("credit_balance").getAsInt());

        // 另一位玩家加入，PK 开始：开宝箱面板
        backend.pk.join(room, rival);
        idle();
        assertFalse(join.isShowing());
        PkOpenGiftDialog game = dialog(PkOpenGiftDialog.class);
        assertEquals("开启宝箱 50", text(game, R.id.tv_open_gitf_btn));
        assertEquals(300, backend.wallet.account(rival).get("credit_balance").getAsInt());

        // 开一个宝箱：自己一方的分数是开出礼物的价值
        click(game, R.id.tv_open_gitf_btn);
        // The owner's score is the member's total_value on the backend, which the panel's own fee
        // text must match, and the box count drops from 50 to 49.
        int mine = member(backend.pk.pkOf(room), owner).get("total_value").getAsInt();
        assertTrue(mine > 0);
        assertEquals(String.valueOf(mine), text(game, R.id.tv_pk_my_fee));
        assertEquals("开启宝箱 49", text(game, R.id.tv_open_gitf_btn));

        // out with the box panel open and in again: the PK float opens the panel on the new screen
        screen.findViewById(R.id.roomExit).performClick();
        idle();
        // The activity is destroyed as well as left, so the old box panel is gone and a new screen
        // is built.
        roomScreen.destroy();
        assertFalse(game.isShowing());
        screen = enterRoomAsOwner();
        screen.findViewById(R.id.roomPkFloat).performClick();
        idle();
        game = dialog(PkOpenGiftDialog.class);
        // The reopened panel must be attached to the new screen, checked through the base context
        // of the dialog's context wrapper, and must keep the count of 49.
        assertSame(screen, ((android.content.ContextWrapper) game.getContext()).getBaseContext());
        assertEquals("开启宝箱 49", text(game, R.id.tv_open_gitf_btn));

        // 房间里送给对手的礼物算对手的分
        backend.rooms.recordGift(owner, rival, room, 2000, System.currentTimeMillis());
        idle();
        assertEquals("2000", text(game, R.id.tv_pk_enemy_fee));

        // 时间到：所有人看到结果
        backend.pk.timeUp(room);
        idle();
        assertFalse(game.isShowing());
        // (the result closes itself after its 8 s countdown, which the test's clock may already have passed)
        PkResultDialog result = null;
        // Takes the last PkResultDialog in the list whether it still shows or not, since dialog()
        // would skip a closed one.
        for (PkBaseDialog d : PkDialogFactory.pkBaseDialogs) {
            result = d instanceof PkResultDialog ? (PkResultDialog) d : result;
        }
        assertEquals("恭喜小明赢得PK", text(result, R.id.tv_congratulations_tips_top));
        assertEquals("2000", text(result, R.id.tv_winner_fee));
        assertEquals(String.valueOf(mine), text(result, R.id.tv_loser_fee));
        // The result dialog's fees and the backend's winner agree on the rival with 2000, and the
        // float is hidden once the PK ends.
        assertEquals(rival, backend.pk.pkOf(room).getAsJsonObject("winner").get("id").getAsInt());
        assertEquals(View.GONE, screen.findViewById(R.id.roomPkFloat).getVisibility());
    }

    @Test
    public void poorJoinIsRefusedAndOwnerCancelsPkWithFeesPaidBack() {
        // 300 coins is below the fee of the option picked below, so the owner's join must be
        // refused without touching the wallet or the member list.
        backend.wallet.credit(owner, 300);
        int rival = backend.createUser("13800000153", "password1", "小明");
        backend.wallet.credit(rival, 1000);
        RoomNewActivity screen = enterRoomAsOwner();
        screen.findViewById(R.id.roomPk).performClick();
        idle();
        // 规则
        click(dialog(PkMainDialog.class), R.id.tv_pk_rule);
        assertTrue(dialog(PkRuleDialog.class).isShowing());
        click(dialog(PkRuleDialog.class), R.id.iv_rule_close);
        // 海皇宝箱 50 次 = 1000 金币
        click(dialog(PkMainDialog.class), R.id.tv_pk_sure);
        PkJoinDialog join = dialog(PkJoinDialog.class);
        // tv_immediately_join_two is the costlier option; the rival dropping from 1000 to 0 after
        // joining shows its fee is 1000.
        click(join, R.id.tv_immediately_join_two);
        click(dialog(PkComJoinDialog.class), R.id.tv_sure);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(300, backend.wallet.account(owner).get("credit_balance").getAsInt());
        assertNull(member(backend.pk.pkOf(room), owner));
        click(dialog(PkComJoinDialog.class), R.id.tv_cancle);

        backend.pk.join(room, rival);
        idle();
        assertEquals(0, backend.wallet.account(rival).get("credit_balance").getAsInt());
        // 收起：悬浮图标再打开
        click(join, R.id.tv_pack_pk);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roomPkFloat).getVisibility());
        // out and in again: the waiting PK shows as soon as one enters
        screen.findViewById(R.id.roomExit).performClick();
        idle();
        // The old screen is left but not destroyed before entering again.
        screen = enterRoomAsOwner();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.roomPkFloat).getVisibility());
        screen.findViewById(R.id.roomPkFloat).performClick();
        idle();
        join = dialog(PkJoinDialog.class);
        // The owner sees the close button on a PK still waiting for players.
        assertEquals(View.VISIBLE, join.findViewById(R.id.tv_close_pk).getVisibility());
        click(join, R.id.tv_close_pk);
        click(dialog(PkComCloseDialog.class), R.id.tv_join_sure);
        assertEquals("PK取消", ShadowToast.getTextOfLatestToast());
        // Cancelling sets status -1 and pays the fees back, returning the rival to 1000; the join
        // dialog and the float are both gone.
        assertEquals(-1, backend.pk.pkOf(room).get("status").getAsInt());
        assertEquals(1000, backend.wallet.account(rival).get("credit_balance").getAsInt());
        assertNull(dialog(PkJoinDialog.class));
        assertEquals(View.GONE, screen.findViewById(R.id.roomPkFloat).getVisibility());
    }

    @Test
    public void tappingTheOpenCountListAgainClosesIt() {
        RoomNewActivity screen = enterRoomAsOwner();
        screen.findViewById(R.id.roomPk).performClick();
        idle();
        PkMainDialog start = dialog(PkMainDialog.class);
        click(start, R.id.tv_open_times);
        // The first tap shows the open-count list; a second hides it as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_open_times).getVisibility());
        click(start, R.id.tv_open_times);
        assertEquals(View.INVISIBLE, start.findViewById(R.id.ll_open_times).getVisibility());
    }

    @Test
    public void pkCountdownShowsTheMinutesLeftInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30, an offset that is not a whole number of hours, so the countdown's
        // minutes must not shift by 30. The default zone is restored in finally so later tests run
        // in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            RoomNewActivity screen = enterRoomAsOwner();
            screen.findViewById(R.id.roomPk).performClick();
            idle();
            click(dialog(PkMainDialog.class), R.id.tv_pk_sure);
            // 一局 5 分钟
            String left = text(dialog(PkJoinDialog.class), R.id.tv_pk_time);
            // 05:00 right after starting, or 04:xx once a second has passed; the actual text is
            // the failure message.
            assertTrue(left, left.equals("05:00") || left.startsWith("04:"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
