/*
 * Robolectric tests of the square tab, built on SquareTestBase. Its user() seeds backend users
 * with a gender and a location, startMain logs one of them in, and rows, row and shown read a list
 * by binding every adapter position. Screens started for a result are opened with open() and
 * answered with returnResult(). Gestures go through swipe() and the local touch(), which sends raw
 * MotionEvents. Each test then asserts on texts, started intents and backend state such as follows
 * and request counts.
 */
package com.vallatec.lianyin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.friend.ChooseActivity;
import com.vallatec.lianyin.activity.home.square.SpeedDatingActivity;
import com.vallatec.lianyin.activity.login.ChooseYLTagsInfoActivity;
import com.vallatec.lianyin.activity.login.YLTagsInfoActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.user.UserDetailActivity;
import com.vallatec.lianyin.bean.RoomBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square tab: recommended users, the filter, speed dating; and the bottom bar's icons. */
public class SquareTest extends SquareTestBase {
    @Test
    public void bottomBarShowsEveryTabsIconFromTheStart() {
        backend.createUser("13800000081", "password1", "小明");
        MainActivity a = startMain("13800000081");
        ViewGroup nav = a.findViewById(R.id.bottomNavigationBar);
        for (int i = 0; i < nav.getChildCount(); i++) {
            ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) nav.getChildAt(i)).getChildAt(0)).getChildAt(0);
            assertNotNull("tab " + i, icon.getDrawable());
        }
    }

    @Test
    public void squareListsUsersWithVoiceDistanceTagsAndRooms() {
        // The users sit 0.01° of latitude apart, which is about 1.11 km at 111 km per degree, so
        // 阿杰 should show as 1.1km from 小红.
        user("13800000082", "小红", "F", 31.2304, 121.4737, "上海");
        int singer = user("13800000083", "阿杰", "M", 31.2404, 121.4737, "上海");
        // A voice clip of 8 is what the card shows as 8s.
        backend.square.setVoice(singer, backend.baseUrl() + "static/voice/1.mp3", 8);
        int room = backend.rooms.createRoom(singer, "阿杰的歌房", "2", "");
        // 新人 is registered last; the newcomer tab later checks that order.
        user("13800000080", "新人", "M", 31.2504, 121.4737, "上海");
        MainActivity a = startMain("13800000082");

        RecyclerView list = a.findViewById(R.id.rv);
        View card = row(list, "阿杰");
        List<String> shown = rowTexts(card);
        assertTrue(shown.toString(), shown.containsAll(List.of("8s", "1.1km", "上海", "音乐")));

        // Tapping the card body opens that user's profile, with the id in the userId extra.
        click(card.findViewById(R.id.main_content));
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(singer, profile.getIntExtra("userId", 0));

        click(card.findViewById(R.id.item_img_title));
        // Entering the room takes another round on the looper before RoomNewActivity is started.
        idle();
        Intent entered = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomNewActivity.class.getName(), entered.getComponent().getClassName());
        // The RoomBean that is passed on carries the id of the room created for 阿杰.
        assertEquals(room, ((RoomBean) entered.getSerializableExtra("roomBean")).getId());

        click(a.findViewById(R.id.item2));
        List<String> newcomers = shown(list);
        // On the item2 tab, 新人, who was registered last, is listed before 阿杰.
        assertTrue(newcomers.indexOf("新人") >= 0 && newcomers.indexOf("新人") < newcomers.indexOf("阿杰"));
    }

    @Test
    public void voiceClipWhoseSourceFailsIsDroppedOnTheNextTap() {
        user("13800000078", "小红", "F", 31.2304, 121.4737, "上海");
        int singer = user("13800000077", "阿杰", "M", 31.2404, 121.4737, "上海");
        String clip = backend.baseUrl() + "static/voice/1.mp3";
        backend.square.setVoice(singer, clip, 8);
        // as on a device, a call that the player's state does not allow fails
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // Loading this clip throws an IOException, so the first tap's playback fails.
        org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(clip),
                new java.io.IOException("unsupported"));
        MainActivity a = startMain("13800000078");

        click(row(a.findViewById(R.id.rv), "阿杰").findViewById(R.id.video_title));
        // The second tap must not make the failed player throw; the card keeps its 8s label.
        click(row(a.findViewById(R.id.rv), "阿杰").findViewById(R.id.video_title));
        assertTrue(rowTexts(row(a.findViewById(R.id.rv), "阿杰")).contains("8s"));
    }

    @Test
    public void filterNarrowsSquareToMatchingUsers() {
        user("13800000084", "小红", "F", 31.2304, 121.4737, "上海");
        user("13800000085", "阿杰", "M", 31.2404, 121.4737, "上海");
        int film = user("13800000086", "大伟", "M", 31.2504, 121.4737, "上海");
        // Replacing his first tag with 电影 removes 大伟 from a filter on 音乐.
        backend.profile.user(film).getAsJsonArray("tags").set(0, new com.google.gson.JsonPrimitive("电影"));
        user("13800000087", "小美", "F", 31.2604, 121.4737, "上海");
        int uncle = user("13800000079", "老王", "M", 31.2704, 121.4737, "上海");
        // This birthday puts 老王 outside the 20-30 range chosen below.
        backend.profile.user(uncle).addProperty("birthday", "1980-05-01");
        MainActivity a = startMain("13800000084");
        assertTrue(shown(a.findViewById(R.id.rv)).containsAll(List.of("阿杰", "大伟", "小美", "老王")));

        click(a.findViewById(R.id.choose_title));
        ChooseActivity choose = open(a, ChooseActivity.class);
        // Picking boys removes 小美, who is female.
        click(choose.findViewById(R.id.choose_boy));
        click(choose.findViewById(R.id.choose_ylq_add));
        ChooseYLTagsInfoActivity tags = open(choose, ChooseYLTagsInfoActivity.class);
        RecyclerView grid = tags.findViewById(R.id.recycler);
        row(grid, "音乐").findViewById(R.id.main_content).performClick();
        click(tags.findViewById(R.id.confirm_btn));
        returnResult(choose, tags);
        // The chosen tag comes back from ChooseYLTagsInfoActivity and is listed in the filter.
        assertTrue(shown(choose.findViewById(R.id.recycler_ylq)).contains("音乐"));

        // 年龄 20-30: the low thumb jumps to a tap, the high thumb is dragged; the slider reports as it is drawn
        View ages = choose.findViewById(R.id.doubleSeekbar);
        // The track is the width less 25 px at each end, so x = 25 + span × fraction. A tap at 0.2
        // is expected to set the low end to 20, and a drag of the high thumb from the right end to
        // 0.3 to set the high end to 30.
        float span = ages.getWidth() - 50;
        touch(ages, android.view.MotionEvent.ACTION_DOWN, 25 + span * 0.2f);
        touch(ages, android.view.MotionEvent.ACTION_UP, 25 + span * 0.2f);
        touch(ages, android.view.MotionEvent.ACTION_DOWN, ages.getWidth() - 25);
        touch(ages, android.view.MotionEvent.ACTION_MOVE, 25 + span * 0.3f);
        touch(ages, android.view.MotionEvent.ACTION_UP, 25 + span * 0.3f);
        // The slider reports its values as it draws, so it is drawn into a bitmap before the label
        // is read.
        ages.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ages.getWidth(), ages.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals("20-30", ((android.widget.TextView) choose.findViewById(R.id.choose_age)).getText().toString());

        click(choose.findViewById(R.id.finish));
        returnResult(a, choose);
        List<String> shown = shown(a.findViewById(R.id.rv));
        assertTrue(shown.contains("阿杰"));
        // Only 阿杰 matches all three rules: male, tagged 音乐 and aged 20-30.
        assertTrue(shown.toString(), !shown.contains("大伟") && !shown.contains("小美") && !shown.contains("老王"));
        // The filter is sent in exactly one tags/perk request.
        assertEquals(1, backend.requests("tags/perk"));
    }

    private static void touch(View v, int action, float x) {
        long t = android.os.SystemClock.uptimeMillis();
        // The fixed y of 55 keeps every touch inside the slider's height; only x varies.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, 55, 0));
    }

    @Test
    public void speedDatingSwipesToLikeAndPassAndOpensChat() {
        int me = user("13800000088", "小红", "F", 31.2304, 121.4737, "上海");
        int jie = user("13800000089", "阿杰", "M", 31.2404, 121.4737, "上海");
        int wei = user("13800000090", "大伟", "M", 31.2504, 121.4737, "上海");
        MainActivity a = startMain("13800000088");
        click(a.findViewById(R.id.speed));
        SpeedDatingActivity speed = open(a, SpeedDatingActivity.class);
        assertTrue(texts(speed).toString(), texts(speed).containsAll(List.of("阿杰", "上海·26岁", "剩余速配次数 9/10")));

        View card = speed.findViewById(R.id.content);
        // A swipe right, past the card's width, likes 阿杰. The like is a backend follow that raises
        // his follower_count to 1.
        swipe(card, card.getWidth() + 200);
        assertTrue(backend.square.isFollowing(me, jie));
        assertEquals(1, backend.profile.user(jie).get("follower_count").getAsInt());

        // A swipe left uses a second match (9/10 becomes 8/10) and follows nobody.
        swipe(card, -card.getWidth() - 200);
        assertTrue(texts(speed).containsAll(List.of("大伟", "剩余速配次数 8/10")));
        assertTrue(!backend.square.isFollowing(me, wei));

        click(speed.findViewById(R.id.speed_message));
        Intent chat = shadowOf(speed).getNextStartedActivity();
        assertEquals("com.vallatec.lianyin.activity.home.message.chat.ChatMessageActivity", chat.getComponent().getClassName());
        // The message button opens a chat whose account is 大伟's yunxin_id.
        assertEquals(backend.profile.user(wei).getAsJsonObject("profile").get("yunxin_id").getAsString(), chat.getStringExtra("account"));
    }

    @Test
    public void speedDatingAsksForOwnTagsFirstAndEndsWhenNobodyIsLeft() {
        int me = user("13800000103", "小红", "F", 31.2304, 121.4737, "上海");
        user("13800000104", "阿杰", "M", 31.2404, 121.4737, "上海");
        MainActivity a = startMain("13800000103");
        com.google.gson.JsonArray own = backend.profile.user(me).getAsJsonArray("tags");
        // With their own tags emptied, speed dating closes at once and sends the user to
        // YLTagsInfoActivity with from=1.
        backend.profile.user(me).add("tags", new com.google.gson.JsonArray());
        click(a.findViewById(R.id.speed));
        SpeedDatingActivity speed = open(a, SpeedDatingActivity.class);
        assertTrue(speed.isFinishing());
        Intent pick = shadowOf(speed).getNextStartedActivity();
        assertEquals(YLTagsInfoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("from", 0));

        // With the tags restored, only 阿杰 is left to match.
        backend.profile.user(me).add("tags", own);
        click(a.findViewById(R.id.speed));
        speed = open(a, SpeedDatingActivity.class);
        assertTrue(texts(speed).contains("阿杰"));
        View card = speed.findViewById(R.id.content);
        swipe(card, -card.getWidth() - 200);
        // Passing the last card leaves nobody, so the screen shows this toast and finishes.
        assertEquals("暂时没有可以速配的人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(speed.isFinishing());
    }

    @Test
    public void filterRefusesAgesUnder18() {
        user("13800000105", "小红", "F", 31.2304, 121.4737, "上海");
        MainActivity a = startMain("13800000105");
        click(a.findViewById(R.id.choose_title));
        ChooseActivity choose = open(a, ChooseActivity.class);
        View ages = choose.findViewById(R.id.doubleSeekbar);
        // A tap at 0.1 of the track sets the low end below 18.
        float x = 25 + (ages.getWidth() - 50) * 0.1f;
        touch(ages, android.view.MotionEvent.ACTION_DOWN, x);
        touch(ages, android.view.MotionEvent.ACTION_UP, x);
        ages.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ages.getWidth(), ages.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        idle();

        click(choose.findViewById(R.id.finish));
        // Finish is refused on the client: the screen stays open and no tags/perk request is sent.
        assertEquals("年龄不能小于18岁或大于60岁", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!choose.isFinishing());
        assertEquals(0, backend.requests("tags/perk"));
    }

    @Test
    public void speedDatingSecondSwipeDuringTheSlideFetchesOneCard() {
        user("13800000108", "小红", "F", 31.2304, 121.4737, "上海");
        user("13800000109", "阿杰", "M", 31.2404, 121.4737, "上海");
        user("13800000110", "大伟", "M", 31.2504, 121.4737, "上海");
        user("13800000111", "阿明", "M", 31.2604, 121.4737, "上海");
        MainActivity a = startMain("13800000108");
        click(a.findViewById(R.id.speed));
        SpeedDatingActivity speed = open(a, SpeedDatingActivity.class);
        View card = speed.findViewById(R.id.content);
        for (int i = 0; i < 2; i++) {
            // Each DOWN at the right edge with UP at x = 0 is a leftward fling, and the second one
            // arrives while the first card is still sliding.
            touch(card, android.view.MotionEvent.ACTION_DOWN, card.getWidth());
            touch(card, android.view.MotionEvent.ACTION_UP, 0);
        }
        // The 3 s let the slide animations and any fetch finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(texts(speed).toString(), texts(speed).containsAll(List.of("大伟", "剩余速配次数 8/10")));
        // The counter drops only once and tags/beau is hit exactly twice, so the second fling did
        // not fetch a further card.
        assertEquals(2, backend.requests("tags/beau"));
    }
}
