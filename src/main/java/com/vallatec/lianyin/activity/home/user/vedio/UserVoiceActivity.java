/*
 * Lets the user record a voice clip by holding a button, replay it, and upload it, and also plays
 * back a clip passed in through the intent. Holding play_start runs startRecorder, and lifting the
 * finger runs stopRecorder, which keeps the clip only when it is 8 to 30 seconds long and then
 * stores its path in uploadUrl. The finish button then runs three chained requests: getAddress
 * fetches an upload URL and a download URL, uploadImg sends the file bytes to the upload URL, and
 * uploadToService reports the download URL with type "sound". One MediaPlayer serves both the
 * recorded clip and the passed-in clip, and the IsPlay and MyIsPlay flags track which of the two
 * play toggles is active.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.VoiceListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class UserVoiceActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.play_time)
    Chronometer chronometer;
    @BindView(R.id.speak)
    ImageView speak;
    @BindView(R.id.start_time)
    Chronometer start_time;
    @BindView(R.id.roomBeat_tips)
    SVGAImageView roomBeat_tips;
    @BindView(R.id.play_start)
    ImageView play_start;
    @BindView(R.id.voice_start)
    RelativeLayout voice_start;
    @BindView(R.id.voice_unstart)
    LinearLayout voice_unstart;
    @BindView(R.id.my_voice_unstart)
    LinearLayout my_voice_unstart;
    @BindView(R.id.my_play_start)
    ImageView my_play_start;
    @BindView(R.id.my_play_time)
    Chronometer my_play_time;
    private boolean voiceStart = false;
    /**
     * Read from the "VoiceBean" intent extra and may be null. Only the first entry of its sound
     * list is ever used, for both its URL and its duration.
     */
    VoiceListBean VoiceBean;
    /**
     * Length in whole seconds of the last recording, parsed from the chronometer text in
     * stopRecorder. It is shown again whenever playback of the recording stops.
     */
    int recordcCount;
    private int mFps;
    private RecorderStatus mStatus = RecorderStatus.RELEASED;
    /**
     * Play/stop toggle for the user's own recording, flipped on each tap of the speak button and
     * cleared on completion.
     */
    private boolean IsPlay = false;
    /**
     * Play/stop toggle for the passed-in clip. onPrepared also checks it, so a stop tap that lands
     * before async preparation finishes keeps playback from starting.
     */
    private boolean MyIsPlay = false;
    /**
     * The single recording target, created in initData. Every recording overwrites it, startPlay
     * reads it, and uploadImg uploads it.
     */
    private File audioFile;    //录音文件

    private MediaRecorder mMediaRecorder; //录音
    /**
     * Created once in initData and reset before each use by startPlay and startMYPlay. It is
     * released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;   //播放音频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);
        VoiceBean = (VoiceListBean) getIntent().getSerializableExtra("VoiceBean");
        // When the caller passed a clip, its row is shown with its duration, e.g. "12s", and the
        // recording animation is hidden.
        if (VoiceBean != null) {
            if (VoiceBean != null && VoiceBean.getSound().size() > 0) {
                my_play_time.setText(String.format("%ss", VoiceBean.getSound().get(0).getDuration()));
                my_voice_unstart.setVisibility(View.VISIBLE);
                roomBeat_tips.setVisibility(View.GONE);
            }
        }
        initData();
        initSvga();
        // Press-and-hold recording. Returning true consumes ACTION_DOWN, which is what lets this
        // view receive the matching ACTION_UP or ACTION_CANCEL.
        play_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Hides the passed-in clip's row while recording is in progress.
                        my_voice_unstart.setVisibility(View.GONE);
                        try {
                            startRecorder();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If setup throws partway through, for example in prepare, the
                            // recorder is dropped here so the later ACTION_UP sees null and skips
                            // stopRecorder.
                            if (mMediaRecorder != null) {
                                mMediaRecorder.release();
                                mMediaRecorder = null;
                            }
                        }


                        break;
                    case MotionEvent.ACTION_UP:
                        // Brings back the passed-in clip's row that was hidden on ACTION_DOWN.
                        if (VoiceBean != null && VoiceBean.getSound().size() > 0) {
                            my_voice_unstart.setVisibility(View.VISIBLE);
                        }

                        try {
                            // The recorder is null when startRecorder failed, so there is nothing
                            // to stop.
                            if (mMediaRecorder != null) {
                                stopRecorder();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;

                    // A cancelled gesture discards the recording without the length check and
                    // without adding anything to uploadUrl.
                    case MotionEvent.ACTION_CANCEL:
                        if (mMediaRecorder != null) {
                            mMediaRecorder.reset();
                            mMediaRecorder.release();
                            mMediaRecorder = null;
                        }
                        chronometer.stop();
                        roomBeat_tips.setVisibility(View.INVISIBLE);
                        chronometer.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    @OnClick({R.id.title_back, R.id.speak, R.id.voice_finish, R.id.reset_speak, R.id.my_play_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Returns to the record prompt. Only views change here, and uploadUrl keeps the last
            // accepted path.
            case R.id.reset_speak:
                if (start_time != null) {
                    start_time.stop();
                }
                startTime(false);
                IsStart(false);
                break;

            case R.id.voice_finish:
                // uploadUrl is filled only by an accepted recording in stopRecorder, so nothing is
                // sent until one exists.
                if (uploadUrl.size() > 0) {
                    startTime(false);
                    getAddress();
                }
                break;
            case R.id.speak:
                // First tap plays the recording and shows the pause icon. The next tap stops it
                // and restores the label to the recorded length.
                if (IsPlay == false) {
                    speak.setImageResource(R.mipmap.voice_pause);
                    try {
                        startPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IsPlay = true;
                } else {
                    speak.setImageResource(R.mipmap.voice_play);
                    try {
                        start_time.setText(String.format("%ss", String.valueOf(recordcCount)));
                        stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IsPlay = false;

                }
                break;
            case R.id.title_back:
                if (start_time != null) {
                    start_time.stop();
                }
                finish();
                break;
            // Same toggle as above for the passed-in clip. Stopping restores the full duration
            // label and cancels the per-second Timer.
            case R.id.my_play_start:
                if (MyIsPlay == false) {
                    // The Timer counts up from this value, so it must be zeroed before a new play.
                    miss = 0;
                    my_play_start.setImageResource(R.mipmap.voice_pause);
                    try {
                        startMYPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyIsPlay = true;
                } else {
                    my_play_start.setImageResource(R.mipmap.voice_play);
                    try {
                        my_play_time.setText(String.format("%ss", VoiceBean.getSound().get(0).getDuration()));
                        startMyTime(VoiceBean.getSound().get(0).getDuration(), false);
                        stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyIsPlay = false;
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Drives the per-second counter for the passed-in clip. It is replaced on each start and
     * cancelled on stop or completion.
     */
    private Timer timer;
    /**
     * Seconds shown so far for the passed-in clip. It is only changed on the UI thread, inside the
     * posted runnable.
     */
    int miss = 0;

    /**
     * With check true, cancels any running Timer and schedules a new one that ticks every 1000 ms
     * starting at once. Each tick posts to the UI thread, raises miss and shows it, and once miss
     * reaches time it shows the play icon and cancels itself. For example, with time=5 the ticks
     * show 1s through 5s and stop on the fifth. With check false it only cancels.
     */
    private void startMyTime(int time, boolean check) {
        if (check) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With time 0 or below, miss stays 0, so the time <= miss check below
                            // stops the Timer on its first tick.
                            if (time > 0) {
                                miss++;
                            } else {
                                miss = 0;
                            }
                            if (my_play_time != null) {
                                my_play_time.setText(String.valueOf(miss) + "s");
                                if (time <= miss) {
                                    my_play_start.setImageResource(R.mipmap.voice_play);
                                    Log.d("CountDownTimer", "1");
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    miss = 0;
                                }
                            }

                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }

    /**
     * Count-up shown on start_time while the user's own recording plays. The base is wall-clock
     * time rather than the chronometer's default clock, so the tick listener builds its own text.
     */
    private void startTime(boolean check) {
        if (check) {
            start_time.setVisibility(View.VISIBLE);
            start_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long time = System.currentTimeMillis() - chronometer.getBase();
                    Date d = new Date(time);
                    // The "s" pattern in UTC prints the seconds within the minute, e.g. 12500 ms
                    // gives "12". Accepted recordings are at most 30 s, so the value stays below
                    // 60.
                    SimpleDateFormat sdf = new SimpleDateFormat("s", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    start_time.setText(sdf.format(d) + "s");
                }
            });
            // The base must come from currentTimeMillis so that it matches the subtraction in the
            // tick listener.
            start_time.setBase(System.currentTimeMillis());
            start_time.start();
        } else {
            start_time.setVisibility(View.INVISIBLE);
            start_time.stop();
        }

    }

    private void initData() {
        // This format only applies until startRecorder installs a listener that writes its own
        // "Ns" text.
        chronometer.setFormat("%s");
        mMediaPlayer = new MediaPlayer();
        // Every recording goes to this one fixed file at the root of external storage, which each
        // new recording overwrites.
        File sdcard = Environment.getExternalStorageDirectory();
        audioFile = new File(sdcard, "zhangphil.mp3" );
        try {
            // createNewFile returns false when the file already exists. A failure here is only
            // logged.
            audioFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses chronometer text of the form H:MM:SS (7 characters) or MM:SS (5 characters) into
     * total seconds. For example, "01:05" gives 65 and "1:02:03" gives 3723. Text of any other
     * length, such as "12s", gives "0".
     */
    public String getChronometerSeconds(Chronometer cmt) {
        int second = 0;
        String string = cmt.getText().toString();
        if (string.length() == 7) {
            String[] strings = string.split(":");
            int hourSeconds = Integer.parseInt(strings[0]) * 3600;
            int minuteSeconds = Integer.parseInt(strings[1]) * 60;
            int secondsPart = Integer.parseInt(strings[2]);
            second = hourSeconds + minuteSeconds + secondsPart;
            return String.valueOf(second);
        } else if (string.length() == 5) {
            String[] strings = string.split(":");
            int fz = Integer.parseInt(strings[0]) * 60;
            int fzs = Integer.parseInt(strings[1]);
            second = fz + fzs;
            return String.valueOf(second);
        } else {
            return String.valueOf(second);
        }
    }

    /**
     * Configures the recorder for AAC in the default container, writing to audioFile.
     * MediaRecorder requires this order: the source before the format, the format before the
     * encoder, and the output file before prepare. If any step throws, the touch handler releases
     * the recorder. The chronometer then shows elapsed seconds and the animation becomes visible.
     */
    private void startRecorder() throws Exception {

        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(audioFile.getAbsolutePath());

        mMediaRecorder.prepare();
        mMediaRecorder.start();
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = System.currentTimeMillis() - chronometer.getBase();
                // Integer division truncates to whole seconds, e.g. 8999 ms shows "8s".
                // stopRecorder later parses this same text.
                UserVoiceActivity.this.chronometer.setText((time / 1000) + "s");
            }
        });
        chronometer.setBase(System.currentTimeMillis());
        chronometer.start();
        roomBeat_tips.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the length back from the chronometer text, e.g. "12s" gives 12. Lengths outside 8 to
     * 30 are rejected with a toast and the recorder is discarded. An accepted clip is finalized,
     * the playback row is shown, and its path becomes the only entry in uploadUrl.
     */
    private void stopRecorder() throws Exception {
        // When the text is empty the range check is skipped, and recordcCount keeps its previous
        // value.
        if (!StringUtil.isEmpty(chronometer.getText().toString())) {
            recordcCount = Integer.parseInt(chronometer.getText().toString().replace("s", ""));
            // An in-range length falls through to finalize the file.
            if ((recordcCount >= 8 && recordcCount <= 30)) {

            } else {
                ToastUtils.ToastShowCenter("录制语音时长为8-30秒");
                chronometer.stop();
                roomBeat_tips.setVisibility(View.INVISIBLE);
                chronometer.setVisibility(View.INVISIBLE);
                // Discard the rejected recording so the microphone is free for the next attempt
                if (mMediaRecorder != null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                return;
            }
        }
        start_time.setVisibility(View.VISIBLE);
        start_time.setText(String.format("%ss", String.valueOf(recordcCount)));
        // stop writes out the finished file and must run before reset and release.
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        chronometer.stop();
        // Switches from the record prompt to the playback row.
        IsStart(true);
        roomBeat_tips.setVisibility(View.INVISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
        // uploadUrl holds at most the latest accepted path, which is always the same audioFile
        // path.
        if (uploadUrl != null) {
            uploadUrl.clear();

        }
        this.uploadUrl.add(audioFile.getAbsolutePath());
    }

    /**
     * true shows the playback row for the recording; false goes back to the record prompt.
     */
    private void IsStart(boolean check) {
        if (check) {
            voice_unstart.setVisibility(View.INVISIBLE);
            voice_start.setVisibility(View.VISIBLE);
        } else {
            voice_unstart.setVisibility(View.VISIBLE);
            voice_start.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the clip from the passed-in bean by URL. prepareAsync returns at once; the count-up
     * timer and playback start once the remote source is ready, unless the user has stopped.
     */
    private void startMYPlay() throws Exception {
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(VoiceBean.getSound().get(0).getUrl());
        // Right after reset the player is idle and not playing, so the prepare path runs.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!MyIsPlay) {
                        return;
                    }
                    startMyTime(VoiceBean.getSound().get(0).getDuration(), true);
                    mediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } else {
            mMediaPlayer.pause();
        }

        // On natural end, stops the Timer and the player and clears the toggle, matching a manual
        // stop tap.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                my_play_start.setImageResource(R.mipmap.voice_play);
                try {
                    startMyTime(VoiceBean.getSound().get(0).getDuration(), false);
                    stopPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyIsPlay = false;
            }
        });
    }

    /**
     * Plays the local recording. The synchronous prepare of the local file must finish before the
     * start_time counter and playback begin.
     */
    private void startPlay() throws Exception {
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(audioFile.getAbsolutePath());
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.prepare();
            startTime(true);
            mMediaPlayer.start();
        } else {
            mMediaPlayer.pause();
        }
        // On completion, hides the counter, stops the player and clears the toggle so the next tap
        // plays again.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                speak.setImageResource(R.mipmap.voice_play);
                try {
                    startTime(false);
                    stopPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IsPlay = false;
            }
        });
    }

    /**
     * Shared stop used by both playback paths. A stopped MediaPlayer cannot start again until it
     * is reset, which both start methods do first.
     */
    private void stopPlay() {
        if (start_time != null) {
            start_time.stop();
        }
        mMediaPlayer.stop();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_voice;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Releases the player, and also the recorder if the screen closes while it is still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop(); //停止播放
        }
        mMediaPlayer.release(); //释放资源，
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Path list read by voice_finish and getAddress. Only index 0 is used.
     */
    private List<String> uploadUrl = new ArrayList<>();

    /**
     * Third step of the upload: sends the download URL as a one-element JSON array string, tagged
     * "sound", with the bearer token and user id from preferences. A body in the response shows
     * success and closes the screen. An error body shows the message parsed from it.
     */
    private void uploadToService(String basePath) {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(basePath);
        APIRequest.getRequestInterface().uploadImgToService("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), ComPreUtils.getInstance().getPreferenceStr("USER_ID"), jsonArray.toString(), "sound")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {

                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            ResponseBody body = responseBodyResponse.body();
                            // Runs before the branches, so the progress indicator closes whether
                            // the request succeeded or not.
                            ProDismiss();
                            if (body != null) {
                                ToastUtils.ToastShow("上传成功");
                                finish();
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * First step of the upload: requests a URL pair for an "audio/mp3" post, authorized with the
     * stored access token. The response's data object supplies upload_url and download_url, which
     * are passed to uploadImg together with the recorded path.
     */
    private void getAddress() {
        APIRequest.getRequestInterface().getUserImgUpload2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "post", "audio/mp3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            JsonObject body = value.body();
                            if (body != null) {
                                JsonObject allObject = body.getAsJsonObject("data");
                                Log.d("voiceUrl", allObject.get("download_url").getAsString() + "\n" + allObject.get("upload_url").getAsString());
                                // uploadUrl is non-empty here, because voice_finish calls this
                                // only after checking its size.
                                uploadImg(allObject.get("upload_url").getAsString(), uploadUrl.get(0), allObject.get("download_url").getAsString());
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second step: reads the recorded file into memory and sends its bytes to upload_url. onNext
     * fires for any HTTP response, and on a success status it passes basePath (the download URL) on to
     * uploadToService.
     */
    private void uploadImg(String upload_url, String path, String basePath) {
        File file;
        try {
            file = new File(path);
            InputStream in = new FileInputStream(file);
            byte[] data;
            try {
                // The buffer is sized from available(), which for a file stream is the number of
                // bytes left to read.
                data = new byte[in.available()];
                while (in.read(data) > 0) {
                }
            } finally {
                in.close();
            }
            //文件转流大小 (byte[])
            RequestBody requestBody = RequestBody.create(MediaType.parse(""), data);
            APIRequest.getRequestInterface().uploadVoice(upload_url, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }


                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Only a success status moves on to the third step. Any other status
                            // closes the progress indicator and shows a retry toast.
                            if (responseBodyResponse.isSuccessful()) {
                                uploadToService(basePath);
                            } else {
                                ProDismiss();
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the red_voice.svga asset and starts its loop in roomBeat_tips. Whether the animation
     * is seen depends on the visibility that startRecorder and stopRecorder set. A decode error is
     * ignored.
     */
    private void initSvga() {
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("red_voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                roomBeat_tips.setVideoItem(svgaVideoEntity);
                roomBeat_tips.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }
}
