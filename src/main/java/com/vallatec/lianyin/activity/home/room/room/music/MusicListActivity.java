/*
 * Shows the room's song list and a bottom bar that controls playback through the player returned
 * by MusicUtils.getInstance().getAgoraRoom(). onCreate sets up an adapter over an empty list. Each
 * onResume refetches the server list, clears the list, fills it with server songs, then has
 * MusicFileUtils append the files found in the local music directory. The songs list is shared by
 * the adapter and MusicUtils, so changes to it go to both. Play, delete, next, pause and volume
 * actions update MusicUtils' current song and started flag, and next-song changes are also
 * broadcast on EventBus as NEXT_MUSIC_PATH.
 */
package com.vallatec.lianyin.activity.home.room.room.music;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.room.room.RoomNewActivity;
import com.vallatec.lianyin.bean.Song;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MusicListActivity extends BaseActivity {
    @BindView(R.id.myMusicList)
    ListView myMusicList;
    @BindView(R.id.playMusicImg)
    ImageView playMusicImg;
    @BindView(R.id.playMusicName)
    TextView playMusicName;
    @BindView(R.id.song_name)
    TextView song_name;
    @BindView(R.id.playMusicControl)
    ImageView playMusicControl;
    @BindView(R.id.playMusicBg)
    TextView playMusicBg;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    private Context context;
    private List<Song> songs;
    private MusicListAdapter musicAdapter;
    /**
     * Every message sent here refreshes the adapter on the thread that created the Handler, which
     * is the thread building the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            musicAdapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * Receives the local-directory scan from MusicFileUtils.getMusicList. Results arrive from the
     * scan's runnable, so they are added on the UI thread. onScannerAllListener stays empty
     * because this screen never calls getMusicData.
     */
    private MusicFileUtils.OnScannerListener onScannerListener = new MusicFileUtils.OnScannerListener() {
        @Override
        public void onScannerListener(List<Song> songs) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Local songs are appended after the server songs already in the list.
                    MusicListActivity.this.songs.addAll(songs);
                    MusicUtils.getInstance().setSongs(MusicListActivity.this.songs);
                    handler.sendEmptyMessage(1);
                }
            });
        }

        @Override
        public void onScannerAllListener(List<Song> songs) {

        }
    };
    /**
     * Handles delete and play from MusicListAdapter rows. Delete compares songs by title to the
     * one now playing.
     */
    private MusicListAdapter.OnClickUpLoad onClickUpLoad = new MusicListAdapter.OnClickUpLoad() {
        @Override
        public void onClickDel(Song song, int position) {
            Song nowSong = MusicUtils.getInstance().getSong();
            if (nowSong != null && nowSong.getSong().equals(song.getSong())) {
                // When the deleted song is the only one left, playback stops, the current song is
                // cleared and the bottom bar is hidden.
                if (songs.size() <= 1) {
                    MusicUtils.getInstance().getAgoraRoom().stopMusic();
                    MusicUtils.getInstance().setSong(null);
                    MusicUtils.getInstance().setStartMusic(false);
                    showMusicControl(false);
                } else {
                    Song nextSong;
                    // Playback moves to the following row, wrapping to the first. With 3 songs,
                    // deleting the playing song at position 2 starts songs.get(0).
                    if (position + 1 < songs.size()) {
                        nextSong = songs.get(position + 1);
                    } else {
                        nextSong = songs.get(0);
                    }
                    playMusicName.setText(nextSong.getSong());
                    song_name.setText(nextSong.getSinger());
                    MusicUtils.getInstance().setSong(nextSong);
                    MusicUtils.getInstance().getAgoraRoom().startMusic(nextSong.getPath(), 1);
                }
            }
            // The copy in the music directory is removed by file name. The row is removed by
            // position only after the next song was chosen, so position still points at the
            // deleted song.
            MusicFileUtils.getInstance().delFile(song.getPath());
            songs.remove(position);
            musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClickPlay(Song song, int position) {
            // A result of 0 is treated as success. Any other value shows the failure toast and
            // leaves MusicUtils' current song unchanged.
            int rst = MusicUtils.getInstance().getAgoraRoom().startMusic(song.getPath(), 1);
            if (rst == 0) {
                ToastUtils.ToastShow("播放成功!");
                musicAdapter.notifyDataSetChanged();
                MusicUtils.getInstance().setSong(song);
            } else {
                ToastUtils.ToastShow("播放失败!");
            }
            // The bar texts show the tapped song even when starting it failed.
            playMusicName.setText(song.getSong());
            song_name.setText(song.getSinger());
            MusicUtils.getInstance().setStartMusic(rst == 0);
            // Same as rst == 0, so the bar is hidden when playback failed to start.
            showMusicControl(!(rst != 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        registerEventBus(true);
        // initData touches the bound views, so it relies on initBind having bound them.
        initData();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_list;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initData() {
        songs = new ArrayList<>();
        musicAdapter = new MusicListAdapter(songs, MusicListActivity.this);
        musicAdapter.setOnClickUpLoad(onClickUpLoad);
        myMusicList.setAdapter(musicAdapter);
        Song song = MusicUtils.getInstance().getSong();
        if (song != null) {
            playMusicName.setText(song.getSong());
            song_name.setText(song.getSinger());
        }
        // Stores the player's current music volume before it is forced to 50 below.
        nowVoice = MusicUtils.getInstance().getAgoraRoom().getMusicVoice();
        showMusicControl(song != null);
        MusicUtils.getInstance().getAgoraRoom().setMusicVoice(50);
    }

    /**
     * Runs on the main thread. startNextMusic posts NEXT_MUSIC_PATH itself, and because this
     * activity is registered it also receives that post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        Object message = messageEvent.getMessage();
        switch (messageEvent.getTag()) {
            case "NEXT_MUSIC_PATH":
                Song nextSong = (Song) message;
                playMusicName.setText(nextSong.getSong());
                song_name.setText(nextSong.getSinger());
                break;
            default:
                break;
        }
    }

    private void init() {
        getMusicList();
    }

    private void getMusicList() {
        // Sends the stored ACCESS_TOKEN as a Bearer header. The request runs on the io scheduler,
        // the result is handled on the main thread, and the subscription is disposed at
        // ON_DESTROY.
        APIRequest.getRequestInterface()
                .getMusicList("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (songs != null) {
                            // The list is cleared on every response, so a resume does not
                            // duplicate songs. If the body is null, it stays empty until the local
                            // scan appends.
                            songs.clear();
                        }
                        if (body != null) {
                            JsonArray response = body.getAsJsonArray("data");
                            for (int i = 0; i < response.size(); i++) {
                                Song songBean = new Gson().fromJson(response.get(i), Song.class);
                                // Multiplies server durations by 1000 (215 becomes 215000) to
                                // match the millisecond durations from the local scan and
                                // MusicAdapter.formatTime.
                                songBean.setDuration(songBean.getDuration() * 1000);
                                // Inserting at 0 reverses the server order: data [a, b, c] becomes
                                // [c, b, a].
                                songs.add(0, songBean);
                            }
                            MusicUtils.getInstance().setSongs(songs);
                            handler.sendEmptyMessage(1);
                        }
                        // The local scan starts here and appends later, so the position search
                        // below covers only server songs.
                        MusicFileUtils.getInstance().getMusicList(onScannerListener);
                        Song song = MusicUtils.getInstance().getSong();
                        if (song != null) {
                            int nowPosition = 0;
                            for (int i = 0; i < songs.size(); i++) {
                                // Finds the playing song by title. If it is not found, row 0 is
                                // highlighted.
                                if (song.getSong().equals(songs.get(i).getSong())) {
                                    nowPosition = i;
                                    break;
                                }
                            }
                            musicAdapter.setPosition(nowPosition);
                            musicAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (songs != null) {
                            songs.clear();
                        }
                        // Local songs are still loaded when the request fails.
                        MusicFileUtils.getInstance().getMusicList(onScannerListener);
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showMusicControl(boolean show) {
        if (show) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }
        // The play button shows the stop image while music is playing and the start image
        // otherwise.
        if (MusicUtils.getInstance().isStartMusic()) {
            playMusicImg.setImageResource(R.drawable.music_stop_selector);
        } else {
            playMusicImg.setImageResource(R.drawable.music_start_selector);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
    }

    private void registerEventBus(boolean isRegister) {
        if (isRegister) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @OnClick({R.id.addMusic, R.id.backFinish, R.id.playMusicImg, R.id.playNextImg, R.id.playMusicControl})
    public void onViewClicked(View view) {
        // Any of these clicks first dismisses qmuiPopup if one exists.
        hidePopup();
        switch (view.getId()) {
            case R.id.addMusic:
                checkPermission();
                break;
            case R.id.backFinish:
                // Saves the is_mac flag in Hawk before reopening the room screen and closing this
                // one.
                Hawk.put("is_mac", true);
                startActivity(new Intent(context, RoomNewActivity.class));
                finish();
                break;
            case R.id.playMusicImg:
                if (MusicUtils.getInstance().isStartMusic()) {
                    MusicUtils.getInstance().getAgoraRoom().pauseMusic();
                    playMusicImg.setImageResource(R.drawable.music_start_selector);
                } else {
                    MusicUtils.getInstance().getAgoraRoom().rePlayMusic();
                    playMusicImg.setImageResource(R.drawable.music_stop_selector);
                }
                // The flag is flipped after the player call, so it always ends up opposite to the
                // branch that ran.
                MusicUtils.getInstance().setStartMusic(!MusicUtils.getInstance().isStartMusic());
                break;
            case R.id.playNextImg:
                Song song = MusicUtils.getInstance().getSong();
                // Uses MusicUtils' shared list, which is the same list this screen fills.
                List<Song> songs = MusicUtils.getInstance().getSongs();
                startNextMusic(song, songs);
                break;
            case R.id.playMusicControl:
                showPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Moves to the song after the given one, matched by title, and wraps at the end. With 4 songs
     * and the current one at index 3, index 0 plays next. If the title is not found, nowPosition
     * stays 0 and index 1 plays.
     */
    public void startNextMusic(Song song, List<Song> songs) {
        int nowPosition = 0;
        for (int i = 0; i < songs.size(); i++) {
            if (song.getSong().equals(songs.get(i).getSong())) {
                nowPosition = i;
                break;
            }
        }
        LogUtils.Loge("position  " + nowPosition);
        Song nextSong;
        if (nowPosition == songs.size() - 1) {
            musicAdapter.setPosition(0);
            nextSong = songs.get(0);
        } else {
            musicAdapter.setPosition(nowPosition + 1);
            nextSong = songs.get(nowPosition + 1);
        }
        MusicUtils.getInstance().setSong(nextSong);
        MusicUtils.getInstance().getAgoraRoom().startMusic(nextSong.getPath(), 1);
        MusicUtils.getInstance().setStartMusic(true);
        playMusicImg.setImageResource(R.drawable.music_stop_selector);
        // Tells other subscribers, including this activity, which song is now playing.
        MessageEvent messageEvent = new MessageEvent<Song>("NEXT_MUSIC_PATH", nextSong);
        EventBus.getDefault().post(messageEvent);
        musicAdapter.notifyDataSetChanged();
    }

    private void checkPermission() {
        // The storage check runs only on API 23 and above, where runtime permissions exist.
        // Request code 1001 identifies the ScannerMusicActivity result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is matched in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                startActivityForResult(new Intent(this, ScannerMusicActivity.class), 1001);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are checked. The scanner opens only when write
        // storage was granted.
        switch (requestCode) {
            case 100:
                // 请求被中断时数组为空
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, ScannerMusicActivity.class), 1001);
                }
                break;
        }
    }

    private SeekBarPopupWindow seekBarPopupWindow;
    /**
     * Starts at 50 and is replaced in initData by the player's volume read before it is reset.
     */
    private int nowVoice = 50;

    private void showPopup() {
        // The popup is built once with a starting value of 50 and reused. One slider sets the
        // music volume and the other sets the singer volume.
        if (seekBarPopupWindow == null) {
            seekBarPopupWindow = new SeekBarPopupWindow.Builder(context, 50).setSeekListener(new SeekBarPopupWindow.Builder.SeekListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void seek_bar(int o, boolean b) {
                    MusicUtils.getInstance().getAgoraRoom().setMusicVoice(o);
                }

                @Override
                public void people_seek_bar(int o, boolean b) {
                    MusicUtils.getInstance().getAgoraRoom().setSingerVoice(o);
                }
            }).build();
        }
        ViewGroup.LayoutParams layoutParams = playMusicBg.getLayoutParams();
        int height = layoutParams.height;
        LogUtils.Loge("height   " + height + "    DpUtils.dip2px(80)   " + DpUtils.dip2px(80.0F));
        // Shown at bottom centre of the root layout, raised 120dp.
        seekBarPopupWindow.showAtLocation(conss, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DpUtils.dip2px(120.0F));
    }

    private QMUIPopup qmuiPopup;

    private void hidePopup() {
        if (qmuiPopup != null) {
            qmuiPopup.dismiss();
        }
    }

}
