/*
 * Drives the voice room's gift flows through the real screens and checks the result on the
 * backend: coins debited, points credited, seat gift value, backpack counts and recharge orders.
 * Each room test enters a room, opens the gift panel with openGiftPanel, picks a gift cell and a
 * recipient row, presses send, and then asserts on the backend's wallet, seats, gifts and request
 * counts. Every click is followed by idle() before anything is read, so the work the click queued
 * has run. The find helper locates views by class where no id is used, such as the gift animation
 * and the server-wide banner.
 */
package com.vallatec.lianyin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.view.GlobalGiftView;
import com.vallatec.lianyin.view.gift.SvgaView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Gifts in the voice room: the gift panel, the animation the room plays and the server-wide banner. */
public class RoomGiftTest extends RoomPlayTest {

    /**
     * Depth-first search that checks the root itself before its children and returns the first
     * view of the type, or null when the tree holds none. The first gift test relies on that null
     * to show that the animation view has left the room layout.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the gift panel from the room's gift button and returns its content. */
    private View openGiftPanel(RoomNewActivity screen) {
        screen.findViewById(R.id.roomGift).performClick();
        // idle() runs before popup() so that the window opened by the click is the one returned.
        idle();
        return popup().getContentView();
    }

    @Test
    public void sendGiftsToASeatSpendsCoinsAndTheRoomPlaysTheGift() throws Exception {
        // Seat 2 is occupied before this user enters, so its row can be ticked in the panel below.
        int other = backend.createUser("13800000143", "password1", "小明");
        backend.seats.enter(room, other);
        backend.seats.take(room, other, 2);
        RoomNewActivity screen = enterRoom("13800000142", "小红");
        // 100 coins buy five hearts at 10 each and leave 50, the figure later asserted on the
        // balance, the recipient's points and the seat's gift value.
        backend.wallet.credit(me(), 100);

        View panel = openGiftPanel(screen);
        // a seat ticked in a closed panel is not ticked when it opens again
        clickRow(panel.findViewById(R.id.micRecycleView), "2号麦", R.id.micImg);
        panel = openGiftPanel(screen);
        // The balance in the freshly opened panel must match the 100 credited before it opened.
        assertEquals("100", ((TextView) panel.findViewById(R.id.giftBalance)).getText().toString());
        clickCell(panel, "爱心");
        // chose2 is the count option that sets x5; the count text is checked before sending.
        panel.findViewById(R.id.chose2).performClick();
        assertEquals("x5", ((TextView) panel.findViewById(R.id.giftCount)).getText().toString());
        clickRow(panel.findViewById(R.id.micRecycleView), "2号麦", R.id.micImg);
        panel.findViewById(R.id.giftSend).performClick();
        idle();

        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // Coins leave the sender as credit_balance and arrive one for one as the recipient's
        // point_balance: 50 spent, 50 received, and seat 2's gift_value grows by the same 50.
        assertEquals(50, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals(50, backend.wallet.account(other).get("point_balance").getAsInt());
        assertEquals(50, backend.seats.seat(room, 2).get("gift_value").getAsInt());
        // The open panel updates its own balance text without being reopened.
        assertEquals("50", ((TextView) panel.findViewById(R.id.giftBalance)).getText().toString());
        // the room hears the gift and plays its animation (the player loads the gift's file), which ends and leaves
        settle();
        // Exactly one request for the file for one send of five hearts, so the animation was
        // loaded once.
        assertEquals(1, backend.requests("static/gifts/heart.svga"));
        assertNull(find(screen.findViewById(R.id.conss), SvgaView.class));
    }

    @Test
    public void backpackGiftsGoToTheOwnerAndLeaveTheBackpack() {
        RoomNewActivity screen = enterRoom("13800000144", "小红");
        // Three of gift 1 go into the backpack, and the panel totals them as 3 coins, so each is
        // worth 1. After one is sent, the owner gains 1 point and the total reads 2.
        backend.gifts.addToBackpack(me(), 1, 3);

        View panel = openGiftPanel(screen);
        // idle() runs after switching tabs so the backpack content is filled before the total is
        // read.
        panel.findViewById(R.id.knapsackTv).performClick();
        idle();
        assertTrue(texts(panel).contains("（礼物总价值：3 金币）"));
        clickCell(panel, "玫瑰");
        clickRow(panel.findViewById(R.id.micRecycleView), "房主", R.id.micImg);
        panel.findViewById(R.id.giftSend).performClick();
        idle();

        // Sending from the backpack lowers the held count from 3 to 2.
        assertEquals(2, backend.gifts.held(me(), 1));
        assertEquals(1, backend.wallet.account(owner).get("point_balance").getAsInt());
        assertTrue(texts(panel).contains("（礼物总价值：2 金币）"));
    }

    @Test
    public void aBigGiftIsAnnouncedServerWide() {
        RoomNewActivity screen = enterRoom("13800000145", "小红");
        // 1000 coins buy exactly one of this gift; the balance reaching 0 shows its price is the
        // whole 1000.
        backend.wallet.credit(me(), 1000);

        View panel = openGiftPanel(screen);
        clickCell(panel, "跑车");
        clickRow(panel.findViewById(R.id.micRecycleView), "房主", R.id.micImg);
        panel.findViewById(R.id.giftSend).performClick();
        idle();
        assertEquals(0, backend.wallet.account(me()).get("credit_balance").getAsInt());
        // The banner is looked up by class under the room's root layout conss right after the
        // send, and its first text names the recipient and the gift.
        GlobalGiftView banner = find(screen.findViewById(R.id.conss), GlobalGiftView.class);
        assertNotNull(banner);
        assertTrue(texts(banner).get(0).contains("房主跑车"));
    }

    /** Not enough coins: the panel refuses before sending and offers the room's quick recharge. */
    @Test
    public void notEnoughCoinsIsRefused() {
        RoomNewActivity screen = enterRoom("13800000146", "小红");
        // 5 coins is below the heart's price of 10, so the send must be refused on the client.
        backend.wallet.credit(me(), 5);

        View panel = openGiftPanel(screen);
        clickCell(panel, "爱心");
        clickRow(panel.findViewById(R.id.micRecycleView), "房主", R.id.micImg);
        panel.findViewById(R.id.giftSend).performClick();
        idle();

        assertTrue(ShadowToast.showedToast("余额不足"));
        // No give_gifts request reached the backend, which shows the refusal comes before sending;
        // the balance stays at 5.
        assertEquals(0, backend.requests("give_gifts"));
        assertEquals(5, backend.wallet.account(me()).get("credit_balance").getAsInt());
        // The latest popup is now the quick-recharge view with its pay button.
        assertNotNull(popup().getContentView().findViewById(R.id.payBt));
    }

    @Test
    public void quickRechargeInTheRoomEndsUnpaid() throws Exception {
        RoomNewActivity screen = enterRoom("13800000147", "小红");
        View panel = openGiftPanel(screen);
        // giftBalancePay opens the recharge popup; find returns the first PayView in depth-first
        // order, and that amount is picked.
        panel.findViewById(R.id.giftBalancePay).performClick();
        idle();
        View pay = popup().getContentView();
        com.vallatec.lianyin.view.PayView first = find(pay, com.vallatec.lianyin.view.PayView.class);
        first.performClick();
        // the Alipay app is there (the code checks that alipays:// resolves); the served SDK answers unpaid
        android.content.IntentFilter alipays = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        alipays.addDataScheme("alipays");
        alipays.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        android.content.ComponentName alipayApp = new android.content.ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        // Registers an activity that handles the alipays scheme with the default category, so an
        // ACTION_VIEW intent for that scheme resolves; this is set up before payBt is clicked.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipayApp);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipayApp, alipays);
        pay.findViewById(R.id.payBt).performClick();
        idle();
        // The pay button opens a dialog of payment methods, and the option is found by its text.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "支付宝支付").performClick();
        // Polls every 50 ms for up to 200 rounds, about 10 s, until the recharge result is posted.
        // Sleeping lets other threads run, and idle() runs what they posted to the main thread.
        for (int i = 0; i < 200 && backend.requests("post_recharge") == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        // Exactly one order is created and it ends with status fail; no coins are credited, and
        // the latest dialog reports the failure.
        assertEquals(1, backend.wallet.orders.size());
        assertEquals("fail", backend.wallet.orders.values().iterator().next().get("status").getAsString());
        assertEquals(0, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("支付失败"));
    }

    @Test
    public void sendAGiftFromAPrivateChat() {
        // The friend is created first, then this user, who gets 100 coins and logs in without
        // entering a room.
        int friend = backend.createUser("13800000149", "password1", "小明");
        int me = backend.createUser("13800000148", "password1", "小红");
        backend.wallet.credit(me, 100);
        login("13800000148");
        // An incoming text from the friend puts a conversation in the message list, so its first
        // row can be opened.
        com.netease.nimlib.StandInServer.pushP2PTextMessage(String.valueOf(friend), "你好");
        idle();
        ((ViewGroup) main.findViewById(R.id.bottomNavigationBar)).getChildAt(2).performClick();
        idle();
        ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        // Started intents queue up on the main activity; earlier ones are discarded until the one
        // for ChatMessageActivity, which is then built with that intent.
        while (!com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        }
        android.app.Activity chat = org.robolectric.Robolectric.buildActivity(
                com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity.class, open).setup().get();
        idle();
        chat.findViewById(R.id.messageBottomMore).performClick();
        idle();
        ViewGroup actions = chat.findViewById(R.id.messageActionPanel);
        // Clicks each action whose texts include the gift label, rather than relying on the
        // action's position.
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (texts(actions.getChildAt(i)).contains("礼物")) {
                actions.getChildAt(i).performClick();
            }
        }
        idle();

        View panel = popup().getContentView();
        clickCell(panel, "爱心");
        panel.findViewById(R.id.giftSend).performClick();
        idle();
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // The gift goes through the chat endpoint once; 100 minus one heart at 10 leaves 90, and
        // the friend gains 10 points.
        assertEquals(1, backend.requests("gift/chat"));
        assertEquals(90, backend.wallet.account(me).get("credit_balance").getAsInt());
        assertEquals(10, backend.wallet.account(friend).get("point_balance").getAsInt());
    }
}
