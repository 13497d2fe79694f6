/*
 * Exercises the moments tab of the main screen against the test backend. Tests seed users, posts
 * and comments through backend.square and its sibling helpers, log in with openMoments(), tap
 * through the feed, post detail, replies dialog, publish screen and notice list, and then check
 * both the drawn rows and the stored JSON. A screen launched from another is taken from its
 * opener's started-intent queue by next() and set up by hand. Photo picking goes through pick(),
 * which feeds temp files back as a PictureSelector result, and publish() reads the uploaded bytes
 * back from the backend. Several tests cover paging, where a first page holds 20 rows and a scroll
 * or load-more brings the rest.
 */
package com.vallatec.lianyin;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.activity.home.friend.CommentImageActivity;
import com.vallatec.lianyin.activity.home.friend.CommentNoticeListActivity;
import com.vallatec.lianyin.activity.home.friend.FriendDetailActivity;
import com.vallatec.lianyin.activity.home.friend.FriendFragment;
import com.vallatec.lianyin.activity.home.friend.SendFriendActivity;
import com.vallatec.lianyin.activity.home.room.room.FriendDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments tab: feeds, likes, deleting, post detail and comments, publishing, comment notices. */
public class FriendTest extends SquareTestBase {

    /** Logs in from the launcher and opens the moments tab; its view. */
    private View openMoments(String phone) {
        // startMain logs in and opens the main screen; child 1 of the bottom bar is the moments
        // tab.
        MainActivity a = startMain(phone);
        click(((ViewGroup) a.findViewById(R.id.bottomNavigationBar)).getChildAt(1));
        // The lists and titles live in the FriendFragment's view, so that is what is returned; the
        // test fails if the fragment manager holds no such fragment.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no moments tab");
    }

    @Test
    public void feedShowsAllFollowingAndNearbyPostsLikesAndDeletes() throws Exception {
        // Clears the static LocationUtils instance so this test's location setup is not read
        // through one built in an earlier test.
        java.lang.reflect.Field instance = com.vallatec.lianyin.view.LocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // All three users share a longitude: 0.01 degrees of latitude from the viewer is about 1.1
        // km and 0.10 degrees about 11.1 km, the distances the nearby list must print.
        int me = user("13800000091", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000092", "阿杰", "M", 30.26, 120.16, "杭州");
        int mei = user("13800000093", "小美", "F", 30.35, 120.16, "杭州");
        // Only the followed user's posts should reach the following feed.
        backend.userPage.follow(me, jie);
        int liked = backend.square.post(jie, "今天天气真好");
        backend.square.post(mei, "周末去爬山");
        int mine = backend.square.post(me, "我的第一条动态");
        // Sets state to "true" on another of the second user's posts; the feed must leave that
        // post out.
        backend.square.post(backend.square.post(mei, "只给自己看")).addProperty("state", "true");
        View tab = openMoments("13800000091");
        MainActivity a = main.get();

        RecyclerView all = tab.findViewById(R.id.recycler);
        assertTrue(shown(all).containsAll(List.of("阿杰", "今天天气真好", "小美", "周末去爬山", "小明", "我的第一条动态")));
        assertFalse(shown(all).contains("只给自己看"));
        View post = row(all, "今天天气真好");
        // Delete is hidden on another user's post.
        assertEquals(View.GONE, post.findViewById(R.id.item_delete).getVisibility());
        // Liking sets the row's count to 1 and adds the viewer's id to the stored likes array.
        click(post.findViewById(R.id.give_good_title));
        assertEquals("1", ((android.widget.TextView) row(all, "今天天气真好").findViewById(R.id.give_good_num)).getText().toString());
        assertTrue(backend.square.post(liked).getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(me)));

        // Deleting one's own post shows a toast and removes it from the backend and from the list.
        click(row(all, "我的第一条动态").findViewById(R.id.item_delete));
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(backend.square.post(mine));
        assertFalse(shown(all).contains("我的第一条动态"));

        click(tab.findViewById(R.id.focus_title));
        List<String> following = shown(tab.findViewById(R.id.recycler_focus));
        assertTrue(following.contains("今天天气真好"));
        assertFalse(following.contains("周末去爬山"));

        // Gives GPS a last fix at the viewer's own coordinates and grants location before the
        // nearby title is tapped, so the list can load without a permission prompt.
        LocationManager lm = a.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(tab.findViewById(R.id.near_person_title));
        RecyclerView near = tab.findViewById(R.id.recycler_near);
        assertEquals(View.VISIBLE, near.getVisibility());
        List<String> nearby = shown(near);
        assertTrue(nearby.toString(), nearby.containsAll(List.of("阿杰", "1.1km", "小美", "11.1km")));
        // The nearer user is listed first.
        assertTrue(nearby.indexOf("阿杰") < nearby.indexOf("小美"));
    }

    /** The row on screen that shows the text (a tap on it reaches the list's item listener). */
    private static View attached(RecyclerView list, String text) {
        // Searches only the RecyclerView's attached children; fails when none shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row on screen " + text);
    }

    /** Opens the started activity of the given type. */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Takes only the very next started intent and asserts its class, so any other screen
        // started first fails the test; the controller is not kept.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void postDetailCommentsRepliesDeletesFollowsAndShowsPhotos() {
        int me = user("13800000094", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000095", "阿杰", "M", 30.26, 120.16, "杭州");
        int mei = user("13800000096", "小美", "F", 30.35, 120.16, "杭州");
        // The post carries two image URLs, used at the end by the photo viewer.
        int pk = backend.square.post(jie, "今天天气真好", backend.baseUrl() + "static/post/1.png", backend.baseUrl() + "static/post/2.png");
        // A top-level comment passes -1 for both links; replies pass the thread's top comment and
        // the comment answered, as the asserts on second and relevance below show.
        int nice = backend.square.comment(mei, pk, "好看", -1, -1);
        int thanks = backend.square.comment(jie, pk, "谢谢", nice, nice);
        backend.square.comment(mei, pk, "不客气", nice, thanks);
        View tab = openMoments("13800000094");
        click(attached(tab.findViewById(R.id.recycler), "今天天气真好"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.recruitRecycler);
        // The detail shows the top comment, its first reply and a link to all 2 replies.
        assertTrue(shown(comments).toString(), shown(comments).containsAll(List.of("小美", "好看", "阿杰", "谢谢", "查看全部2条回复")));

        // 评论动态
        click(detail.findViewById(R.id.edit_text));
        ((EditText) detail.findViewById(R.id.editText)).setText("真不错");
        // soft_cancel sends the typed comment: it is stored as top-level with second -1, and the
        // post's author gets a notice with the same content.
        click(detail.findViewById(R.id.soft_cancel));
        assertTrue(shown(comments).contains("真不错"));
        JsonObject mine = backend.square.comments.get(backend.square.comments.size() - 1);
        assertEquals("真不错", mine.get("content").getAsString());
        assertEquals(-1, mine.get("second").getAsInt());
        assertEquals("真不错", backend.social.notices(jie).get(0).get("content").getAsString());

        // 删除自己的评论
        row(comments, "真不错").findViewById(R.id.main_content).performLongClick();
        // Long-pressing one's own comment opens a confirm popup; confirming deletes it on the
        // backend and from the list.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        idle();
        assertNull(backend.square.comment(mine.get("pk").getAsInt()));
        assertFalse(shown(comments).contains("真不错"));

        // 关注作者
        click(detail.findViewById(R.id.friend_focus));
        assertTrue(backend.square.isFollowing(me, jie));

        // 回复：全部回复 → 回复弹窗，回复其中一条
        RecyclerView replies = row(comments, "好看").findViewById(R.id.itemRecycler);
        // item_comment_num in the first reply row opens the replies dialog.
        click(rows(replies).get(0).findViewById(R.id.item_comment_num));
        FriendDialogActivity dialog = next(detail, FriendDialogActivity.class);
        RecyclerView thread = dialog.findViewById(R.id.itemRecycler);
        assertTrue(shown(thread).containsAll(List.of("谢谢", "不客气")));
        // Tapping a reply targets it: the new reply keeps the thread's top comment as second and
        // the tapped reply as relevance.
        click(row(thread, "谢谢").findViewById(R.id.main_content2));
        ((EditText) dialog.findViewById(R.id.editText)).setText("一起去");
        click(dialog.findViewById(R.id.soft_cancel));
        JsonObject reply = backend.square.comments.get(backend.square.comments.size() - 1);
        assertEquals("一起去", reply.get("content").getAsString());
        assertEquals(nice, reply.get("second").getAsInt());
        assertEquals(thanks, reply.get("relevance").getAsInt());
        assertTrue(shown(thread).contains("一起去"));

        // 图片
        click(rows(detail.findViewById(R.id.banner_Recycler)).get(1).findViewById(R.id.item_img));
        // Tapping the second banner image opens the viewer at 2 of 2.
        CommentImageActivity photos = next(detail, CommentImageActivity.class);
        assertTrue(texts(photos).contains("2/2"));
    }

    @Test
    public void publishedPostWithPhotosComesFirstInTheFeed() throws Exception {
        int me = user("13800000097", "小明", "M", 30.25, 120.16, "杭州");
        backend.square.post(user("13800000098", "阿杰", "M", 30.26, 120.16, "杭州"), "早上好");
        View tab = openMoments("13800000097");
        click(tab.findViewById(R.id.send_friend));
        SendFriendActivity send = next(main.get(), SendFriendActivity.class);

        // Sending with no text and no photo is refused and stores nothing; the seeded post stays
        // the only one.
        click(send.findViewById(R.id.send_btn));
        assertEquals("信息填写错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.square.posts().size());

        shadowOf(send.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = send.findViewById(R.id.recruitRecycler);
        // Per pick(), the first tap of the first tile asks for storage and the second opens the
        // gallery for a result.
        click(rows(grid).get(0).findViewById(R.id.fiv));
        click(rows(grid).get(0).findViewById(R.id.fiv));
        android.content.Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        // The gallery is configured for at most 9 photos.
        assertEquals(9, com.luck.picture.lib.config.PictureSelectionConfig.getInstance().maxSelectNum);
        List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        // Each photo is a temp file with known bytes, so the upload can be compared byte for byte
        // with what the backend stored.
        byte[][] images = {{1, 2, 3}, {4, 5, 6}};
        for (byte[] bytes : images) {
            java.io.File f = java.io.File.createTempFile("photo", ".png");
            java.nio.file.Files.write(f.toPath(), bytes);
            com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        shadowOf(send).receiveResult(picker, android.app.Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        idle();
        // Two picked photos give three tiles in the grid.
        assertEquals(3, rows(grid).size());

        ((EditText) send.findViewById(R.id.editText)).setText("新动态");
        // Publishing closes the screen and stores the post first in posts(), with one link per
        // photo in pick order.
        click(send.findViewById(R.id.send_btn));
        assertTrue(send.isFinishing());
        JsonObject stored = backend.square.posts().get(0);
        assertEquals(me, stored.get("user_id").getAsInt());
        assertEquals("新动态", stored.get("content").getAsString());
        assertEquals(2, stored.getAsJsonArray("link").size());
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(images[i], backend.profile.file(stored.getAsJsonArray("link").get(i).getAsJsonObject().get("url").getAsString()));
        }

        // Switching to tab 0 and back reloads the feed, where the new post must sit above the
        // older one.
        ViewGroup nav = main.get().findViewById(R.id.bottomNavigationBar);
        click(nav.getChildAt(0));
        click(nav.getChildAt(1));
        List<String> feed = shown(tab.findViewById(R.id.recycler));
        assertTrue(feed.indexOf("新动态") >= 0 && feed.indexOf("新动态") < feed.indexOf("早上好"));
    }

    @Test
    public void commentNoticesReplyAndOpenThePost() {
        int me = user("13800000099", "小明", "M", 30.25, 120.16, "杭州");
        int mei = user("13800000100", "小美", "F", 30.35, 120.16, "杭州");
        int pk = backend.square.post(me, "我的动态");
        int nice = backend.square.comment(mei, pk, "好看", -1, -1);
        View tab = openMoments("13800000099");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.notice_title).getVisibility());

        click(tab.findViewById(R.id.notice_title));
        CommentNoticeListActivity notices = next(main.get(), CommentNoticeListActivity.class);
        RecyclerView list = notices.findViewById(R.id.recruitRecycler);
        assertTrue(shown(list).containsAll(List.of("小美", "评论了 我的动态", "回复了我：", "好看")));

        click(row(list, "好看").findViewById(R.id.conss));
        ((EditText) notices.findViewById(R.id.editText)).setText("谢谢");
        click(notices.findViewById(R.id.soft_cancel));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JsonObject reply = backend.square.comments.get(backend.square.comments.size() - 1);
        assertEquals("谢谢", reply.get("content").getAsString());
        assertEquals(nice, reply.get("second").getAsInt());
        assertEquals(nice, reply.get("relevance").getAsInt());
        assertEquals("谢谢", backend.social.notices(mei).get(0).get("content").getAsString());

        click(row(list, "好看").findViewById(R.id.item_link_title));
        android.content.Intent detail = shadowOf(notices).getNextStartedActivityForResult().intent;
        assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        FriendDetailActivity post = org.robolectric.Robolectric.buildActivity(FriendDetailActivity.class, detail).setup().get();
        idle();
        assertTrue(texts(post).contains("我的动态"));
        assertTrue(shown(post.findViewById(R.id.recruitRecycler)).containsAll(List.of("好看", "谢谢")));
    }

    @Test
    public void secondLikeTakesItBackAndEmptyCommentIsRefused() {
        int me = user("13800000101", "小明", "M", 30.25, 120.16, "杭州");
        int pk = backend.square.post(user("13800000102", "阿杰", "M", 30.26, 120.16, "杭州"), "今天天气真好");
        View tab = openMoments("13800000101");
        click(attached(tab.findViewById(R.id.recycler), "今天天气真好"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);
        android.widget.TextView likes = detail.findViewById(R.id.give_good_number);

        // A second like on the same post takes it back: the count goes 1 then 0 and the stored
        // likes array ends empty.
        click(detail.findViewById(R.id.give_good_title));
        assertEquals("1", likes.getText().toString());
        click(detail.findViewById(R.id.give_good_title));
        assertEquals("0", likes.getText().toString());
        assertEquals(0, backend.square.post(pk).getAsJsonArray("likes").size());

        click(detail.findViewById(R.id.edit_text));
        ((EditText) detail.findViewById(R.id.editText)).setText("  ");
        // A comment of only spaces is refused with a toast and nothing is stored.
        click(detail.findViewById(R.id.soft_cancel));
        assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.square.comments.isEmpty());
    }

    /** Picks photos with the given bytes in the publish screen (the first pick asks for storage first). */
    private static void pick(SendFriendActivity send, boolean first, byte[]... images) throws Exception {
        RecyclerView grid = send.findViewById(R.id.recruitRecycler);
        // Only the first pick grants storage and taps the first tile an extra time beforehand,
        // matching the two taps a fresh grid needs.
        if (first) {
            shadowOf(send.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            click(rows(grid).get(0).findViewById(R.id.fiv));
        }
        // The gallery opens at most once in 800 ms (PictureSelector's DoubleUtils, a static that outlives the
        // test's clock): the user's pause between picks, and none left for the next test.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        // The last tile of the current grid is tapped to open the gallery, so repeated picks work
        // as the grid grows.
        List<View> tiles = rows(grid);
        click(tiles.get(tiles.size() - 1).findViewById(R.id.fiv));
        last.set(null, 0L);
        android.content.Intent picker;
        // Skips for-result intents with no component until the gallery's own, which receiveResult
        // needs to match the request.
        do {
            picker = shadowOf(send).getNextStartedActivityForResult().intent;
        } while (picker.getComponent() == null);
        List<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (byte[] bytes : images) {
            java.io.File f = java.io.File.createTempFile("photo", ".png");
            java.nio.file.Files.write(f.toPath(), bytes);
            com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        shadowOf(send).receiveResult(picker, android.app.Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        idle();
    }

    /** Publishes the text from the publish screen; the stored post's pictures, as bytes. */
    private List<byte[]> publish(SendFriendActivity send, String text) {
        ((EditText) send.findViewById(R.id.editText)).setText(text);
        click(send.findViewById(R.id.send_btn));
        assertTrue(send.isFinishing());
        List<byte[]> out = new java.util.ArrayList<>();
        // posts().get(0) is the post just stored; each link URL is read back through
        // backend.profile.file, in stored order.
        backend.square.posts().get(0).getAsJsonArray("link").forEach(l -> out.add(backend.profile.file(l.getAsJsonObject().get("url").getAsString())));
        return out;
    }

    @Test
    public void photoDeletedAfterItsUploadIsNotPublished() throws Exception {
        user("13800000103", "小明", "M", 30.25, 120.16, "杭州");
        View tab = openMoments("13800000103");
        click(tab.findViewById(R.id.send_friend));
        SendFriendActivity send = next(main.get(), SendFriendActivity.class);
        pick(send, true, new byte[]{1, 2, 3}, new byte[]{4, 5, 6});

        RecyclerView grid = send.findViewById(R.id.recruitRecycler);
        // Opening the second photo's tile and confirming the delete dialog drops it, leaving two
        // tiles.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        click(send.findViewById(R.id.delPhoto));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter));
        assertEquals(2, rows(grid).size());

        // Only the first photo's bytes are in the published post.
        List<byte[]> published = publish(send, "新动态");
        assertEquals(1, published.size());
        assertArrayEquals(new byte[]{1, 2, 3}, published.get(0));
    }

    @Test
    public void secondPickUploadsOnlyTheNewPhotos() throws Exception {
        user("13800000104", "小明", "M", 30.25, 120.16, "杭州");
        View tab = openMoments("13800000104");
        click(tab.findViewById(R.id.send_friend));
        SendFriendActivity send = next(main.get(), SendFriendActivity.class);
        pick(send, true, new byte[]{1, 2, 3});
        // The second pick adds to the first; the three photos publish in pick order with none
        // repeated.
        pick(send, false, new byte[]{4, 5, 6}, new byte[]{7, 8, 9});

        List<byte[]> published = publish(send, "新动态");
        assertEquals(3, published.size());
        assertArrayEquals(new byte[]{1, 2, 3}, published.get(0));
        assertArrayEquals(new byte[]{4, 5, 6}, published.get(1));
        assertArrayEquals(new byte[]{7, 8, 9}, published.get(2));
    }

    @Test
    public void commentDeleteRefusedByTheServerShowsItsMessage() {
        int me = user("13800000105", "小明", "M", 30.25, 120.16, "杭州");
        int pk = backend.square.post(user("13800000106", "阿杰", "M", 30.26, 120.16, "杭州"), "今天天气真好");
        int mine = backend.square.comment(me, pk, "真不错", -1, -1);
        View tab = openMoments("13800000105");
        click(attached(tab.findViewById(R.id.recycler), "今天天气真好"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.recruitRecycler);

        // With the user's tokens expired the delete is refused; the toast carries the server's
        // message and the comment stays stored.
        backend.profile.expireAccessTokens(me);
        row(comments, "真不错").findViewById(R.id.main_content).performLongClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Unauthorized\n登录已过期，请重新登录"));
        assertTrue(backend.square.comment(mine) != null);
    }

    @Test
    public void postDeleteRefusedByTheServerShowsItsMessage() {
        int me = user("13800000107", "小明", "M", 30.25, 120.16, "杭州");
        int mine = backend.square.post(me, "我的动态");
        View tab = openMoments("13800000107");
        click(attached(tab.findViewById(R.id.recycler), "我的动态"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);

        backend.profile.expireAccessTokens(me);
        // A refused post delete keeps the detail screen open and the post stored.
        click(detail.findViewById(R.id.item_delete));
        assertTrue(ShadowToast.showedToast("Unauthorized\n登录已过期，请重新登录"));
        assertFalse(detail.isFinishing());
        assertTrue(backend.square.post(mine) != null);
    }

    @Test
    public void commentSentAfterTheSecondPageReloadsTheListOnce() {
        user("13800000108", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000109", "阿杰", "M", 30.26, 120.16, "杭州");
        int pk = backend.square.post(jie, "今天天气真好");
        // 21 comments fill a first page of 20 and a second page of 1.
        for (int i = 1; i <= 21; i++) {
            backend.square.comment(jie, pk, "评论" + i, -1, -1);
        }
        View tab = openMoments("13800000108");
        click(attached(tab.findViewById(R.id.recycler), "今天天气真好"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.recruitRecycler);
        assertEquals(20, comments.getAdapter().getItemCount());
        // Flinging down and running the main looper 3 seconds ahead loads the second page.
        comments.fling(0, 50000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(21, comments.getAdapter().getItemCount());

        click(detail.findViewById(R.id.edit_text));
        ((EditText) detail.findViewById(R.id.editText)).setText("真不错");
        // After sending, 22 comments are stored and the list is back to a first page of 20; the
        // last seeded comment must not be listed twice.
        click(detail.findViewById(R.id.soft_cancel));
        assertEquals(22, backend.square.comments.size());
        assertEquals(20, comments.getAdapter().getItemCount());
        List<String> shown = shown(comments);
        assertEquals(shown.indexOf("评论21"), shown.lastIndexOf("评论21"));
    }
    @Test
    public void nearbyTabOpensOnceLocationIsGranted() throws Exception {
        // Same static reset as in the feed test, so this tab builds its own location helper.
        java.lang.reflect.Field instance = com.vallatec.lianyin.view.LocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        user("13800000106", "小明", "M", 30.25, 120.16, "杭州");
        user("13800000107", "阿杰", "M", 30.26, 120.16, "杭州");
        View tab = openMoments("13800000106");
        MainActivity a = main.get();
        LocationManager lm = a.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        click(tab.findViewById(R.id.near_person_title));
        // Tapping the nearby title requests permissions; the test grants exactly what was asked
        // and calls onRequestPermissionsResult itself with two granted entries.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Pausing and resuming the main screen after the grant, then idling, must leave the nearby
        // list shown with the other user.
        main.pause().resume();
        idle();
        RecyclerView near = tab.findViewById(R.id.recycler_near);
        assertEquals(View.VISIBLE, near.getVisibility());
        assertTrue(shown(near).contains("阿杰"));
    }

    @Test
    public void followingFeedLoadsItsNextPage() {
        int me = user("13800000108", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000109", "阿杰", "M", 30.26, 120.16, "杭州");
        backend.userPage.follow(me, jie);
        // 21 posts from the followed user, so the oldest needs a load beyond the first one.
        for (int i = 1; i <= 21; i++) {
            backend.square.post(jie, "动态" + i);
        }
        View tab = openMoments("13800000108");
        click(tab.findViewById(R.id.focus_title));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoLoadMore();
        idle();
        List<String> following = shown(tab.findViewById(R.id.recycler_focus));
        assertTrue(following.toString(), following.contains("动态1") && following.contains("动态21"));
    }

    @Test
    public void replyAfterTheSecondPageOfRepliesShowsEachReplyOnce() {
        user("13800000094", "小明", "M", 30.25, 120.16, "杭州");
        int jie = user("13800000095", "阿杰", "M", 30.26, 120.16, "杭州");
        int pk = backend.square.post(jie, "今天天气真好");
        int nice = backend.square.comment(jie, pk, "好看", -1, -1);
        // 25 replies under one top comment: 20 on the replies dialog's first page and 5 on the
        // second.
        for (int i = 1; i <= 25; i++) {
            backend.square.comment(jie, pk, "话题" + i, nice, nice);
        }
        View tab = openMoments("13800000094");
        click(attached(tab.findViewById(R.id.recycler), "今天天气真好"));
        FriendDetailActivity detail = next(main.get(), FriendDetailActivity.class);
        RecyclerView replies = row(detail.findViewById(R.id.recruitRecycler), "好看").findViewById(R.id.itemRecycler);
        click(rows(replies).get(0).findViewById(R.id.item_comment_num));
        FriendDialogActivity dialog = next(detail, FriendDialogActivity.class);
        RecyclerView thread = dialog.findViewById(R.id.itemRecycler);
        assertEquals(20, thread.getAdapter().getItemCount());

        // 滑到底部: 第二页
        thread.smoothScrollToPosition(19);
        // After scrolling to the last first-page row, running the looper 3 seconds ahead loads the
        // remaining 5.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(25, thread.getAdapter().getItemCount());

        // Replying after the second page must leave each 话题 reply listed once, checked by
        // comparing the list's size with its count of distinct entries.
        click(row(thread, "话题3").findViewById(R.id.main_content2));
        ((EditText) dialog.findViewById(R.id.editText)).setText("一起去");
        click(dialog.findViewById(R.id.soft_cancel));
        List<String> topics = new java.util.ArrayList<>();
        shown(thread).stream().filter(t -> t.startsWith("话题")).forEach(topics::add);
        assertEquals(topics.toString(), topics.size(), topics.stream().distinct().count());
    }
}
