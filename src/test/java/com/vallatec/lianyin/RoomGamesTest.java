package com.vallatec.lianyin;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomActivityDialogActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.socket.JWebSocketClientService;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The room's games and sheets: blind boxes and their gold lightning, egg smashing with bought hammers, grab-stool, the prize event, the message sheet. */
public class RoomGamesTest extends RoomPlayTest {

    /** Sum of the counts a user holds of the given gifts. */
    private int held(int user, int... gifts) {
        int n = 0;
        for (int g : gifts) {
            n += backend.gifts.held(user, g);
        }
        return n;
    }

    /** Whether one of the texts names one of the prizes (as "名称" or "名称x数量"). */
    private static boolean showsPrize(List<String> texts, String... names) {
        for (String t : texts) {
            for (String n : names) {
                if (t.startsWith(n)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void openTenBoxesDrawsPrizesFromThePoolIntoTheBackpackAndRecords() {
        RoomNewActivity screen = enterRoom("13800000151", "小红");
        backend.wallet.credit(me(), 300);

        screen.findViewById(R.id.roomBox).performClick();
        idle();
        View box = popup().getContentView();
        assertEquals("300", ((TextView) box.findViewById(R.id.tv_gold)).getText().toString());
        box.findViewById(R.id.open_ten).performClick();
        idle();

        assertEquals(100, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals("100", ((TextView) box.findViewById(R.id.tv_gold)).getText().toString());
        // ten draws from the box pool (玫瑰 1, 爱心 2, 跑车 3), now in the backpack, shown in the result sheet
        assertEquals(10, held(me(), 1, 2, 3));
        assertTrue(showsPrize(texts(popup().getContentView()), "玫瑰", "爱心", "跑车"));
        popup().dismiss();

        box.findViewById(R.id.stv_record).performClick();
        idle();
        ListView records = popup().getContentView().findViewById(R.id.callRecordList);
        assertTrue(records.getAdapter().getCount() >= 1);
        // the record of the draw: ten small boxes
        assertTrue(texts(records.getAdapter().getView(0, null, records)).containsAll(List.of("小盲盒", "x10")));
        // the lucky rank lists the draw's wins under the user's name
        popup().getContentView().findViewById(R.id.tv_lucky_list).performClick();
        idle();
        assertTrue(records.getAdapter().getCount() >= 1);
        assertTrue(texts(records.getAdapter().getView(0, null, records)).toString(),
                texts(records.getAdapter().getView(0, null, records)).contains("小红"));
        // with the winner's wealth level beside the name
        assertTrue(String.valueOf(records.getAdapter().getView(0, null, records).findViewById(R.id.userLevel)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("wealth/icon_medal_00@"));

        box.findViewById(R.id.stv_jackpot).performClick();
        idle();
        assertTrue(texts(laidOut(popup().getContentView().findViewById(R.id.rv_box_prize))).containsAll(List.of("玫瑰", "爱心", "跑车")));
    }

    @Test
    public void goldLightningAfterBoxesTurnsFiveCardsThatSpellThePrizeInTheBackpack() {
        RoomNewActivity screen = enterRoom("13800000158", "小红");
        backend.wallet.credit(me(), 2050);
        screen.findViewById(R.id.roomBox).performClick();
        idle();
        popup().getContentView().findViewById(R.id.open_hundred).performClick();
        idle();

        // 2000 coins spent on boxes charge the battery: gold lightning opens; the 50 coins left are too few for a draw
        View lightning = popup().getContentView();
        assertEquals("消耗100金币", ((TextView) lightning.findViewById(R.id.tx_consume)).getText().toString());
        lightning.findViewById(R.id.btn_open).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("金币不足"));
        backend.wallet.credit(me(), 50);
        int before = held(me(), 1) + 10 * held(me(), 2) + 1000 * held(me(), 3);
        lightning.findViewById(R.id.btn_open).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));

        assertEquals(0, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals("0", ((TextView) lightning.findViewById(R.id.money)).getText().toString());
        // the prize's gifts are in the backpack; the five cards spell its value
        String won = String.format("%05d", held(me(), 1) + 10 * held(me(), 2) + 1000 * held(me(), 3) - before);
        assertTrue(((TextView) lightning.findViewById(R.id.tx_consume)).getText().toString().contains("价值" + Integer.parseInt(won) + "金币"));
        int[] cards = {R.mipmap.ic_card_0, R.mipmap.ic_card_1, R.mipmap.ic_card_2, R.mipmap.ic_card_3, R.mipmap.ic_card_4,
                R.mipmap.ic_card_5, R.mipmap.ic_card_6, R.mipmap.ic_card_7, R.mipmap.ic_card_8, R.mipmap.ic_card_9};
        int[] pics = {R.id.pic_1, R.id.pic_2, R.id.pic_3, R.id.pic_4, R.id.pic_5};
        for (int i = 0; i < 5; i++) {
            assertEquals(cards[won.charAt(i) - '0'], org.robolectric.Shadows.shadowOf(
                    ((android.widget.ImageView) lightning.findViewById(pics[i])).getDrawable()).getCreatedFromResId());
        }
        // the button now opens the gift panel on its backpack tab
        lightning.findViewById(R.id.btn_open).performClick();
        idle();
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.packageGiftLayout).getVisibility());
    }

    @Test
    public void smashGoldEggsWithBoughtHammers() {
        RoomNewActivity screen = enterRoom("13800000152", "小红");
        backend.wallet.credit(me(), 100);

        screen.findViewById(R.id.roomEgg).performClick();
        idle();
        View egg = popup().getContentView();
        egg.findViewById(R.id.start_egg).performClick();
        idle();
        // no hammers yet: the egg asks to buy some
        egg.findViewById(R.id.clickSmash).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("锤子数量不足,请先购买"));
        // its close closes it; the egg asks again
        popup().getContentView().findViewById(R.id.closeHammer).performClick();
        assertFalse(popup().isShowing());
        egg.findViewById(R.id.clickSmash).performClick();
        idle();
        View buy = popup().getContentView();
        ((EditText) buy.findViewById(R.id.buyHammerCount)).setText("3");
        assertEquals("60金币", ((TextView) buy.findViewById(R.id.hammerAllPrice)).getText().toString());
        buy.findViewById(R.id.buyHammer).performClick();
        idle();
        assertEquals(40, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals(3, backend.wallet.account(me()).get("hammer").getAsInt());

        egg.findViewById(R.id.clickSmash).performClick();
        idle();
        assertEquals(2, backend.wallet.account(me()).get("hammer").getAsInt());
        // the prize comes from the gold egg pool (金蛋之星 101, 跑车 3)
        assertEquals(1, held(me(), 101, 3));
        egg.findViewById(R.id.winRecord).performClick();
        idle();
        ListView wins = egg.findViewById(R.id.winRecordListView);
        assertEquals(1, wins.getAdapter().getCount());
        assertTrue(showsPrize(texts(wins.getAdapter().getView(0, null, wins)), "金蛋之星", "跑车"));
    }

    @Test
    public void messageSheetListsRecentChatsAndOpensOne() {
        int friend = backend.createUser("13800000154", "password1", "小明");
        RoomNewActivity screen = enterRoom("13800000153", "小红");
        com.netease.nimlib.StandInServer.pushP2PTextMessage(standin.Backend.imAccount(friend), "晚上一起唱歌吗");
        idle();

        screen.findViewById(R.id.roomMessage).performClick();
        idle();
        RecyclerView list = laidOut(popup().getContentView().findViewById(R.id.recycler_view));
        assertTrue(texts(list).containsAll(List.of("晚上一起唱歌吗", "1")));
        View row = withText(list, "晚上一起唱歌吗");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(standin.Backend.imAccount(friend), chat.getStringExtra("account"));
    }

    @Test
    public void prizeEventTakesWishesAndStaysLiveThroughTheWebsocket() throws Exception {
        System.setProperty("lianyin.ws", backend.trevi.socketUrl());
        RoomNewActivity screen = enterRoom("13800000155", "小红");
        backend.wallet.credit(me(), 100);

        screen.findViewById(R.id.roomPrize).performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomActivityDialogActivity.class.getName(), started.getComponent().getClassName());
        // the system's part: the service the screen binds to (it connects to the address the screen keeps in Hawk)
        String socketUrl = backend.trevi.socketUrl() + "ws/msg/11111/" + me();
        com.orhanobut.hawk.Hawk.put("socket_url", socketUrl);
        org.robolectric.android.controller.ServiceController<JWebSocketClientService> bound =
                org.robolectric.Robolectric.buildService(JWebSocketClientService.class).create();
        JWebSocketClientService service = bound.get();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                service.onBind(null));
        RoomActivityDialogActivity page = org.robolectric.Robolectric.buildActivity(RoomActivityDialogActivity.class, started).setup().get();
        // the service's handshake runs on the client's own thread
        settle();
        assertEquals(socketUrl, com.orhanobut.hawk.Hawk.get("socket_url"));
        assertEquals(1, backend.trevi.clients());
        TextView progress = page.findViewById(R.id.result_num);
        assertEquals("0/100", progress.getText().toString());

        page.findViewById(R.id.activtiy_input).performClick();
        idle();
        ((EditText) page.findViewById(R.id.num)).setText("2");
        page.findViewById(R.id.comein).performClick();
        idle();
        assertEquals(80, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertTrue(ShadowToast.showedToast("参与成功，参与详情请在个人记录里查询"));
        // the round's new state arrives through the websocket
        settle();
        assertEquals("20/100", progress.getText().toString());

        // the last 8 entries fill the round, which is drawn: both record pages show it
        ((EditText) page.findViewById(R.id.num)).setText("8");
        page.findViewById(R.id.comein).performClick();
        settle();
        page.findViewById(R.id.activity_back).performClick();
        idle();
        page.findViewById(R.id.activtiy_record).performClick();
        idle();
        List<String> draws = texts(laidOut(page.findViewById(R.id.recyclerView_user_record)));
        assertTrue(draws.toString(), draws.containsAll(List.of("第1期", "获得者：小红")));
        assertTrue(draws.toString().matches(".*幸运号：([1-9]|10)号.*"));
        page.findViewById(R.id.user_record).performClick();
        idle();
        RecyclerView mine = laidOut(page.findViewById(R.id.recyclerView_old_record));
        assertEquals(2, mine.getAdapter().getItemCount());
        assertTrue(texts(mine).contains("参与记录:幸运号(3,4,5,6,7,8,9,10)"));
        bound.destroy();
        System.clearProperty("lianyin.ws");
    }

    /** The stand-in's clock and the app's move on together, a second at a time. */
    private void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            backend.games.later(1);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    @Test
    public void grabStoolPlaysRoundsWithARevivalAndTheWinnerTakesThePot() {
        int other = backend.createUser("13800000157", "password1", "小明");
        backend.wallet.credit(other, 10);
        RoomNewActivity screen = enterRoom("13800000156", "小红");
        backend.wallet.credit(me(), 50);
        backend.games.later(0); // the test holds the stand-in's clock (pass moves it)
        int game = backend.games.startTurntable(room, owner, 10, 2, true);
        backend.games.join(game, other);
        backend.games.pick(game, me());
        idle();

        // the game reaches the room and shows itself; the user takes the last chair
        View stool = popup().getContentView();
        assertEquals(View.VISIBLE, stool.findViewById(R.id.grabstoolInitView).getVisibility());
        // its join page counts down the 5 minutes left to fill the chairs
        TextView left = stool.findViewById(R.id.tv_time);
        String start = left.getText().toString();
        assertTrue(start, start.matches("[45]:\\d\\d"));
        pass(2);
        assertTrue(left.getText() + " after " + start, left.getText().toString().compareTo(start) < 0);
        stool.findViewById(R.id.tv_join).performClick();
        idle();
        android.app.Dialog join = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(join.getWindow().getDecorView()).contains("金币余额：50"));
        join.findViewById(R.id.pwdEnter).performClick();
        idle();
        assertEquals(1, backend.games.turntable(game).get("status").getAsInt());
        assertEquals(View.VISIBLE, stool.findViewById(R.id.grabstoolStartView).getVisibility());

        // round 1 draws the user, who pays 10 coins to come back in
        pass(5);
        assertEquals(View.VISIBLE, stool.findViewById(R.id.grabstoolRevivalView).getVisibility());
        assertTrue(texts(stool).contains("复活需要10金币"));
        stool.findViewById(R.id.iv_revival).performClick();
        idle();
        assertEquals(30, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals("30", backend.games.turntable(game).get("total_amount").getAsString());
        // round 2 draws the other player, who stays out; the user wins the pot
        backend.games.pick(game, other);
        pass(12);
        assertEquals(View.VISIBLE, stool.findViewById(R.id.grabstoolRevivalView).getVisibility());
        assertTrue(texts(stool).contains("不幸被选中，即将被淘汰"));
        pass(10);
        com.google.gson.JsonObject t = backend.games.turntable(game);
        assertEquals(me(), t.getAsJsonObject("winner").get("id").getAsInt());
        assertEquals(60, backend.wallet.account(me()).get("credit_balance").getAsInt());
        assertEquals(View.VISIBLE, stool.findViewById(R.id.grabstoolWinView).getVisibility());
        assertEquals("30", ((TextView) stool.findViewById(R.id.tv_gold_win)).getText().toString());
        // the win panel counts down and closes the game without the cancel toast
        pass(10);
        assertFalse(popup().isShowing());
        assertFalse(ShadowToast.showedToast("抢板凳已取消"));

        // a game the user started and cancels says so
        int mine = backend.games.startTurntable(room, me(), 10, 2);
        idle();
        popup().getContentView().findViewById(R.id.iv_cancel).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter).performClick();
        idle();
        assertEquals(-1, backend.games.turntable(mine).get("status").getAsInt());
        assertTrue(ShadowToast.showedToast("抢板凳已取消"));
    }

    @Test
    public void prizeEventShowsEachBroadcastLineOnceAfterRefresh() throws Exception {
        System.setProperty("lianyin.ws", backend.trevi.socketUrl());
        RoomNewActivity screen = enterRoom("13800000159", "小红");
        backend.wallet.credit(me(), 100);
        screen.findViewById(R.id.roomPrize).performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        com.orhanobut.hawk.Hawk.put("socket_url", backend.trevi.socketUrl() + "ws/msg/11111/" + me());
        org.robolectric.android.controller.ServiceController<JWebSocketClientService> bound =
                org.robolectric.Robolectric.buildService(JWebSocketClientService.class).create();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                bound.get().onBind(null));
        RoomActivityDialogActivity page = org.robolectric.Robolectric.buildActivity(RoomActivityDialogActivity.class, started).setup().get();
        idle();
        // all 10 entries: the round is drawn and its winner becomes the one broadcast line
        page.findViewById(R.id.activtiy_input).performClick();
        idle();
        ((EditText) page.findViewById(R.id.num)).setText("10");
        page.findViewById(R.id.comein).performClick();
        settle();
        // the main page fetched again (from the instructions page) still shows that one line
        page.findViewById(R.id.activtiy_instruct).performClick();
        idle();
        page.findViewById(R.id.activity_back).performClick();
        idle();
        android.widget.ViewFlipper lines = page.findViewById(R.id.ll_view_flipper);
        assertEquals(1, lines.getChildCount());
        assertTrue(texts(lines.getChildAt(0)).toString(), texts(lines.getChildAt(0)).get(0).contains("恭喜 小红 在第1期获得"));
        bound.destroy();
        System.clearProperty("lianyin.ws");
    }

    @Test
    public void theBoxWinnersTickerShowsEachWinOnceWhenTheBoxOpensAgain() {
        RoomNewActivity screen = enterRoom("13800000159", "小红");
        backend.wallet.credit(me(), 200);
        screen.findViewById(R.id.roomBox).performClick();
        idle();
        View box = popup().getContentView();
        box.findViewById(R.id.open_ten).performClick();
        idle();
        popup().dismiss();

        // each opening of the box reloads today's lucky winners into the ticker
        box.findViewById(R.id.ib_close).performClick();
        screen.findViewById(R.id.roomBox).performClick();
        idle();
        int shown = ((android.view.ViewGroup) box.findViewById(R.id.ll_view_flipper)).getChildCount();
        assertTrue(shown > 0);
        box.findViewById(R.id.ib_close).performClick();
        screen.findViewById(R.id.roomBox).performClick();
        idle();
        assertEquals(shown, ((android.view.ViewGroup) box.findViewById(R.id.ll_view_flipper)).getChildCount());
    }

    @Test
    public void autoSmashStopsWhenTheHammersRunOut() throws Exception {
        RoomNewActivity screen = enterRoom("13800000160", "小红");
        backend.wallet.credit(me(), 40);
        screen.findViewById(R.id.roomEgg).performClick();
        idle();
        View egg = popup().getContentView();
        egg.findViewById(R.id.start_egg).performClick();
        idle();
        egg.findViewById(R.id.clickSmash).performClick();
        idle();
        View buy = popup().getContentView();
        ((EditText) buy.findViewById(R.id.buyHammerCount)).setText("2");
        buy.findViewById(R.id.buyHammer).performClick();
        idle();

        // auto mode smashes one egg after another until the two hammers are spent
        egg.findViewById(R.id.autoSmash).performClick();
        egg.findViewById(R.id.clickSmash).performClick();
        settle();
        assertEquals(0, backend.wallet.account(me()).get("hammer").getAsInt());
        assertTrue(ShadowToast.showedToast("锤子数量不足,请先购买"));
        // then it stops: the button offers a smash again, not the cancel of auto mode
        assertEquals(R.mipmap.home_btn_enter_big, org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageView) egg.findViewById(R.id.clickSmash)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void diamondHammersAreCheckedAtTheirOwnPrice() {
        RoomNewActivity screen = enterRoom("13800000161", "小红");
        backend.wallet.credit(me(), 100);
        screen.findViewById(R.id.roomEgg).performClick();
        idle();
        View egg = popup().getContentView();
        egg.findViewById(R.id.start_jewel_egg).performClick();
        idle();
        egg.findViewById(R.id.clickSmash).performClick();
        idle();
        View buy = popup().getContentView();
        ((EditText) buy.findViewById(R.id.buyHammerCount)).setText("1");
        assertEquals("280金币", ((TextView) buy.findViewById(R.id.hammerAllPrice)).getText().toString());
        buy.findViewById(R.id.buyHammer).performClick();
        idle();

        // 100 coins do not buy a 280-coin hammer: the panel says so and sends nothing
        assertTrue(ShadowToast.showedToast("金币不足,请充值"));
        assertEquals(0, backend.requests("buy_hammer"));
    }

    /** Scrolls a list to its end: its rows laid out at full height, its scroll listener told that it stopped. */
    private static void scrollToEnd(ListView list) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        java.lang.reflect.Field scroll = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        android.widget.AbsListView.OnScrollListener listener = (android.widget.AbsListView.OnScrollListener) scroll.get(list);
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void boxRecordsPageAgainAfterALookAtTheLuckyRank() throws Exception {
        RoomNewActivity screen = enterRoom("13800000162", "小红");
        backend.wallet.credit(me(), 420);
        screen.findViewById(R.id.roomBox).performClick();
        idle();
        View box = popup().getContentView();
        for (int i = 0; i < 21; i++) {
            box.findViewById(R.id.open_one).performClick();
            idle();
        }
        box.findViewById(R.id.stv_record).performClick();
        idle();
        View record = popup().getContentView();
        ListView list = record.findViewById(R.id.callRecordList);
        assertEquals(20, list.getAdapter().getCount());
        // paged to its end: the 21st draw, then an empty page
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getCount());

        // after a look at the lucky rank the records start again from the first page and page on
        record.findViewById(R.id.tv_lucky_list).performClick();
        idle();
        record.findViewById(R.id.tv_record).performClick();
        idle();
        assertEquals(20, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(21, list.getAdapter().getCount());
    }
}
