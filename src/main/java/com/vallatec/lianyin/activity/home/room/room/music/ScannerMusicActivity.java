/*
 * Lists scanned songs, lets the user pick some, and copies the picks. MusicFileUtils reports
 * results through two callbacks. onScannerAllListener refills songs, which the adapter shows, and
 * onScannerListener refills fileList. After each one, initList sets the state flag on shown songs
 * whose names overlap a fileList name. Selections are kept in two parallel lists. Confirm copies
 * each selected path and closes the screen. Rescan clears the selections and starts both scans
 * again.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.Song;
import com.vallatec.lianyin.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

public class ScannerMusicActivity extends BaseActivity {


    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.scannerMusicList)
    ListView scannerMusicList;

    private List<Song> songs;
    private List<Song> fileList;
    private MusicAdapter musicAdapter;
    private List<Song> selectedList = new ArrayList<>();
    private List<Integer> selectedPositionList = new ArrayList<>();

    /**
     * Built when the activity is constructed, so it is bound to the main looper and the refresh
     * runs on the main thread whatever thread initList runs on; the message code is ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            musicAdapter.notifyDataSetChanged();
            return false;
        }
    });


    private MusicFileUtils.OnScannerListener onScannerListener = new MusicFileUtils.OnScannerListener() {
        @Override
        public void onScannerAllListener(List<Song> fileList) {
            // songs is the same list object the adapter holds, so it is refilled in place rather
            // than replaced.
            songs.clear();
            songs.addAll(fileList);
            initList();
        }

        @Override
        public void onScannerListener(List<Song> files) {
            LogUtils.Loge("");
            fileList.clear();
            fileList.addAll(files);
            initList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanner_music;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Must run before the scans start, because the scan callbacks write into songs and fileList
     * and the adapter is built on songs.
     */
    private void init() {
        songs = new ArrayList<>();
        fileList = new ArrayList<>();
        musicAdapter = new MusicAdapter(songs);
        musicAdapter.setOnClickUpLoad(new MusicAdapter.OnClickUpLoad() {
            @Override
            public void onClickUpload(Song path, int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index i in selectedList and selectedPositionList always refers to the
                        // same selection, so adds and removes must happen together.
                        selectedList.add(path);
                        selectedPositionList.add(position);
                        songs.get(position).setState(true);
                        musicAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onClickDelete(Song path, int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop keeps the last match: with positions [3, 5, 3], deleting
                        // position 3 gives delIndex 2.
                        int delIndex = -1;
                        for (int i = 0; i < selectedPositionList.size(); i++) {
                            if (position == selectedPositionList.get(i)) {
                                delIndex = i;
                            }
                        }
                        // delIndex stays -1 when the position was never selected; then only the
                        // row flag below is cleared.
                        if (delIndex >= 0 && delIndex < selectedList.size()) {
                            selectedList.remove(delIndex);
                            selectedPositionList.remove(delIndex);
                        }
                        songs.get(position).setState(false);
                        musicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        scannerMusicList.setAdapter(musicAdapter);


        MusicFileUtils.getInstance().getMusicData(onScannerListener);

        MusicFileUtils.getInstance().getMusicList(onScannerListener);

    }


    private void initList() {
        // With either list empty nothing can match, so the list is only refreshed.
        if (fileList.size() == 0 || songs.size() == 0) {
            handler.sendEmptyMessage(1);
            return;
        }
        for (Song song : fileList) {
            for (Song song1 : songs) {
                String name = song.getSong();
                String song1Song = song1.getSong();
                // Names match if either contains the other: "Love" in fileList marks "Love Story"
                // in songs. Flags are only set to true here, never cleared.
                if (song1Song.contains(name) || name.contains(song1Song)) {
                    song1.setState(true);
                }
            }
        }
        handler.sendEmptyMessage(1);
    }

    @OnClick({R.id.backFinish, R.id.confirm, R.id.scannerMusic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.confirm:
                // Copies run one by one in the order the songs were selected, before the screen
                // closes.
                for (int i = 0; i < selectedList.size(); i++) {
                    MusicFileUtils.getInstance().copyFile(selectedList.get(i).getPath());
                }
                finish();
                break;
            case R.id.scannerMusic:
                if (selectedList.size() > 0) {
                    selectedList.clear();
                }
                if (selectedPositionList.size() > 0) {
                    selectedPositionList.clear();
                }
                MusicFileUtils.getInstance().getMusicData(onScannerListener);
                MusicFileUtils.getInstance().getMusicList(onScannerListener);
                break;
        }
    }

}
