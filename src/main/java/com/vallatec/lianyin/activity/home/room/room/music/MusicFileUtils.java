/*
 * Finds audio for the music screens and manages file copies in the app's music directory.
 * getMusicList reads tags from each plain file in that directory and reports them through
 * OnScannerListener.onScannerListener. getMusicData reads the device media store, keeps larger
 * tracks, drops duplicate titles and reports through onScannerAllListener. Both scans do their
 * work inside ThreadUtils.runInThread, so the listener is called from that runnable and not from
 * the caller. copyFile and delFile add or remove a file in the music directory, matching it by
 * file name.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.bean.Song;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MusicFileUtils {
    private static MusicFileUtils musicFileUtils;

    /**
     * Creates the one shared instance on the first call. The lock is taken only while the field is
     * still null.
     */
    public static MusicFileUtils getInstance() {
        if (musicFileUtils == null) {
            synchronized (MusicFileUtils.class) {
                if (musicFileUtils == null) {
                    musicFileUtils = new MusicFileUtils();
                }
            }
        }
        return musicFileUtils;
    }

    public void getMusicList(OnScannerListener onScannerListener) {
        ThreadUtils.runInThread(() -> {
            File file = ComConfig.getAppDirMusic();
            // If the music directory is missing or is not a directory, only its name is printed
            // and the listener is never called.
            if (!file.isDirectory()) {
                System.out.println(file.getName());
            } else {
                File[] files = file.listFiles();
                List<File> fileList = new ArrayList<>();
                if (files != null) {
                    // Only the directory's direct children are read; subdirectories are skipped,
                    // not searched.
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].isDirectory()) {
                            System.out.println(files[i].getName());
                            fileList.add(files[i]);
                        }
                    }
                }
                List<Song> songs = new ArrayList<>();
                for (File musicFile : fileList) {
                    // An empty file is skipped and marked for deletion when the VM exits, not
                    // deleted at this point.
                    if (musicFile.length() == 0) {
                        musicFile.deleteOnExit();
                        continue;
                    }

                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        FileInputStream mInputStream = new FileInputStream(musicFile.getAbsolutePath());
                        try {
                            //这里最好用try catch捕获异常，因为可能用户提供的不是音频、视频文件。
                            mmr.setDataSource(mInputStream.getFD());
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally, whether setDataSource succeeded or
                            // threw.
                            try {
                                mInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                    String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    // METADATA_KEY_DURATION comes back as a string of milliseconds, which
                    // BaseUtils.Str2Num turns into the song's duration.
                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Song song = new Song();
                    song.setSong(title);
                    song.setDuration(BaseUtils.Str2Num(duration));
                    song.setPath(musicFile.getPath());
                    song.setSinger(artist);
                    songs.add(song);
                }
                // Called once per scan with every non-empty file, in the order listFiles returned
                // them.
                onScannerListener.onScannerListener(songs);
            }
        });
    }

    public void getMusicData(OnScannerListener onScannerListener) {
        ThreadUtils.runInThread(() -> {
            List<Song> list = new ArrayList<Song>();
            // Reads every row of the external audio table with all columns, sorted by the is_music
            // column.
            Cursor cursor = MyApplication.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Song song = new Song();
                    song.setSong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                    song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                    song.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                    song.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                    song.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                    // Only tracks larger than 800,000 bytes are kept.
                    if (song.getSize() > 800 * 1000) {//大于800k
                        // A title that contains a dash is read as singer-title. "Artist-Song"
                        // gives singer "Artist" and title "Song". With "A-B-C" the singer is "A",
                        // the title is "B", and "C" is dropped. Spaces around the dash are kept.
                        if (song.getSong().contains("-")) {
                            String[] str = song.getSong().split("-");
                            if (str.length > 0) {
                                song.setSinger(str[0]);
                            }
                            if (str.length > 1) {
                                song.setSong(str[1]);
                            }
                        }
                        list.add(song);
                    }
                }
                cursor.close();
            }
            // Songs with duplicate titles are removed before the listener sees the list.
            List<Song> songs = removeRepeatList(list);
            onScannerListener.onScannerAllListener(songs);
        });
    }

    /**
     * Keeps one song per title by using a LinkedHashMap. A later song with the same title replaces
     * the earlier one's value, but the entry keeps its first position: [X(1), Y, X(2)] becomes
     * [X(2), Y].
     */
    private List<Song> removeRepeatList(List<Song> list) {
        LinkedHashMap<String, Song> hash = new LinkedHashMap<>();
        for (Song song : list) {
            hash.put(song.getSong(), song);
        }
        List<Song> newList = new ArrayList<>();
        for (Map.Entry<String, Song> entry : hash.entrySet()) {
            newList.add(entry.getValue());
        }
        return newList;
    }

    public interface OnScannerListener {
        void onScannerListener(List<Song> songs);

        void onScannerAllListener(List<Song> songs);
    }

    /**
     * 复制文件（大文件）
     */
    void copyFile(String filePath) {
        long bytesum = 0;

        File file = new File(filePath);
        // The copy keeps the source file name, so an existing file with that name is deleted first
        // and then replaced.
        File targetFile = new File(ComConfig.getAppDirMusic() + "/" + file.getName());
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = new FileInputStream(file).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();

            long size = inChannel.size();
            long start = System.currentTimeMillis();
            long position = 0;
            // transferTo may move fewer bytes than asked, so the loop goes on from the new
            // position until size bytes are copied. A count of zero or less ends the loop so it
            // cannot spin forever.
            while (position < size) {
                long count = inChannel.transferTo(position, size - position, outChannel);
                System.out.println("发送：" + count);
                if (count <= 0) break;
                bytesum += count;
                position += count;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Each channel is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (inChannel != null) inChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outChannel != null) outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除复制到音乐目录的文件
     */
    void delFile(String filePath) {

        File file = new File(filePath);
        // Only the file name of filePath is used. "/sdcard/x/a.mp3" removes a.mp3 from the music
        // directory and leaves the source file in place.
        File targetFile = new File(ComConfig.getAppDirMusic() + "/" + file.getName());
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }
}
