/*
 * Exercises the room owner's music screens: the song list, the scanner that finds songs in shared
 * storage and copies the picked ones into the app's music folder, and playback through the
 * engine's audio mixing. Test songs are written as silent WAVs whose byte count sets their length.
 * The lists' background loading is awaited with waitFor, and the engine's mixing state is read
 * back by reflection through mixing. Rows are built straight from each list's adapter with row, so
 * a test can click a row's controls without laying out the ListView.
 */
package com.vallatec.lianyin;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.activity.home.room.room.music.MusicListActivity;
import com.vallatec.lianyin.activity.home.room.room.music.ScannerMusicActivity;
import com.vallatec.lianyin.common.ComConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import io.agora.rtc.RtcEngine;
import standin.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room music: the owner adds songs from the shared storage and plays them through the room's mixing. */
public class RoomMusicTest extends OwnerInRoomTest {

    /** A silent 8 kHz 8-bit mono WAV of this many sound bytes (8000 a second). */
    private static File wav(File f, int bytes) throws IOException {
        // The 44-byte little-endian header holds the RIFF size (36 plus the data size) and a
        // 16-byte fmt chunk. That chunk gives PCM format 1, one channel, 8000 samples and 8000
        // bytes a second, 1 byte per block and 8 bits. The data chunk size follows. For example,
        // 900_000 bytes play for 112.5 s and make a 900_044-byte file.
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(bytes);
        byte[] sound = new byte[bytes];
        // In unsigned 8-bit PCM the midpoint 128 is silence.
        Arrays.fill(sound, (byte) 128);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(h.array());
            out.write(sound);
        }
        return f;
    }

    /** Lets the scanning threads finish and the screen take their results. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s; idle() in each round lets results posted to the
        // main thread reach the screen, and the final assert turns a timeout into a test failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(ListView list, int position) {
        // With a null convertView the adapter has no view to reuse, so it binds a row of its own
        // for that position on each call.
        return list.getAdapter().getView(position, null, list);
    }

    private static Object mixing(String field) throws Exception {
        // instance is a static field, so get(null) reads it, and the named field is then read from
        // that object; setAccessible lifts access checks on both.
        java.lang.reflect.Field instance = RtcEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Field f = RtcEngine.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(instance.get(null));
    }

    @Test
    public void ownerAddsSongFromSharedStorageThenPlaysNextAndVolumeThroughMixing() throws Exception {
        // MediaStoreStandIn answers queries to the MediaStore authority, and the storage
        // permission is granted before any screen opens.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        // 900_000 bytes play for 112.5 s, which shows as 1:52 and must be copied as a 900_044-byte
        // file.
        wav(new File(dir, "周杰伦-晴天.wav"), 900_000);
        // 800k 以下的（提示音）不算歌
        wav(new File(dir, "提示音.wav"), 8_000);

        RoomNewActivity screen = enterRoomAsOwner();
        screen.findViewById(R.id.roomMusic).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        ActivityController<MusicListActivity> listScreen = Robolectric.buildActivity(MusicListActivity.class, open).setup();
        MusicListActivity list = listScreen.get();
        ListView songs = list.findViewById(R.id.myMusicList);
        // The list starts with one song from the server, 2 seconds long.
        waitFor(() -> songs.getAdapter().getCount() == 1);
        assertTrue(texts(row(songs, 0)).containsAll(Arrays.asList("晚风", "小乐队", "0:02")));

        // 添加：扫描共享存储里的歌，选中后确定
        list.findViewById(R.id.addMusic).performClick();
        // The scanner is started for a result, and the list is paused while the scanner is in
        // front, as on a device.
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        listScreen.pause();
        ScannerMusicActivity scanner = Robolectric.buildActivity(ScannerMusicActivity.class, scan).setup().get();
        ListView found = scanner.findViewById(R.id.scannerMusicList);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // Only the 900_000-byte file is listed; its row shows the two parts of the file name on
        // either side of the dash.
        assertTrue(texts(row(found, 0)).containsAll(Arrays.asList("晴天", "周杰伦", "1:52")));
        row(found, 0).findViewById(R.id.musicState).performClick();
        idle();
        scanner.findViewById(R.id.confirm).performClick();
        // Confirming finishes the scanner and copies the picked file byte for byte, header
        // included.
        assertTrue(scanner.isFinishing());
        File copied = new File(ComConfig.getAppDirMusic(), "周杰伦-晴天.wav");
        assertEquals(900_044, copied.length());

        listScreen.resume();
        // After resume the list holds the server song and the copied one.
        waitFor(() -> songs.getAdapter().getCount() == 2);

        // 播放第一首（服务器的歌），下一首（刚加的本地歌）
        row(songs, 0).findViewById(R.id.music_start).performClick();
        idle();
        assertEquals("播放成功!", ShadowToast.getTextOfLatestToast());
        // The server song is mixed from its URL, and the next, local song from the copied file's
        // path.
        assertEquals(backend.baseUrl() + "static/music/wanfeng.wav", mixing("audioMixingFile"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.bottom).getVisibility());
        list.findViewById(R.id.playNextImg).performClick();
        idle();
        assertEquals(copied.getPath(), mixing("audioMixingFile"));

        // 音量
        list.findViewById(R.id.playMusicControl).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.musicSeekBar)).setProgress(30);
        assertEquals("30%", ((TextView) popup.findViewById(R.id.musicPer)).getText().toString());
        assertEquals(30, mixing("audioMixingPlayoutVolume"));

        // 暂停、继续
        list.findViewById(R.id.playMusicImg).performClick();
        idle();
        assertEquals(true, mixing("audioMixingPaused"));
        list.findViewById(R.id.playMusicImg).performClick();
        idle();
        assertEquals(false, mixing("audioMixingPaused"));

        // 本地歌放完（112.5 秒）：房间接着放下一首（回到第一首），音乐页换歌名
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(112_600));
        assertEquals(backend.baseUrl() + "static/music/wanfeng.wav", mixing("audioMixingFile"));
        assertEquals("晚风", ((TextView) list.findViewById(R.id.playMusicName)).getText().toString());
    }

    @Test
    public void aReusedScannerRowActsOnTheSongItNowShows() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        wav(new File(dir, "周杰伦-晴天.wav"), 900_000);
        wav(new File(dir, "周杰伦-稻香.wav"), 900_000);

        // Built without an intent, straight over shared storage holding two songs of equal size.
        ScannerMusicActivity scanner = Robolectric.buildActivity(ScannerMusicActivity.class).setup().get();
        ListView found = scanner.findViewById(R.id.scannerMusicList);
        waitFor(() -> found.getAdapter().getCount() == 2);
        // 第一首的行滚动后复用给第二首（已选中）：点它的图标取消的是第二首，第一首也没被选上
        View reused = row(found, 0);
        row(found, 1).findViewById(R.id.musicState).performClick();
        idle();
        found.getAdapter().getView(1, reused, found).findViewById(R.id.musicState).performClick();
        idle();
        scanner.findViewById(R.id.confirm).performClick();
        // Neither file is copied on confirm, so nothing was left ticked.
        assertFalse(new File(ComConfig.getAppDirMusic(), "周杰伦-晴天.wav").exists());
        assertFalse(new File(ComConfig.getAppDirMusic(), "周杰伦-稻香.wav").exists());
        // as the first test ends: the screens' timers run out before the next test starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
    }

    @Test
    public void nextSongAfterPauseIsPlayingSoThePlayButtonPausesIt() throws Exception {
        RoomNewActivity screen = enterRoomAsOwner();
        screen.findViewById(R.id.roomMusic).performClick();
        // The intent the room screen started builds the list screen directly.
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView songs = list.findViewById(R.id.myMusicList);
        waitFor(() -> songs.getAdapter().getCount() == 1);
        row(songs, 0).findViewById(R.id.music_start).performClick();
        idle();
        // 暂停，下一首（又放起来了），再点播放键：暂停
        list.findViewById(R.id.playMusicImg).performClick();
        idle();
        // Pressing next after a pause starts the next song playing, so paused reads false, and the
        // play button's next press pauses again.
        list.findViewById(R.id.playNextImg).performClick();
        idle();
        assertEquals(false, mixing("audioMixingPaused"));
        list.findViewById(R.id.playMusicImg).performClick();
        idle();
        assertEquals(true, mixing("audioMixingPaused"));
    }
}
