/*
 * Plays back a stored voice clip, and also holds the steps of a flow that records a sound file and
 * uploads it. onCreate reads a VoiceListBean from the launching intent, creates a MediaPlayer and
 * a scratch file on external storage, loads the SVGA animation and shows the first clip's
 * duration. Taps on speak toggle playback through startPlay and stopPlay, with IsPlay as the
 * shared flag and the start_time chronometer as the elapsed counter. Uploading chains getAddress,
 * uploadImg and uploadToService, each one started from the previous network callback, and it reads
 * the file path that stopRecorder leaves in uploadUrl.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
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
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class UserVoiceCheckingActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.roomBeat_tips)
    SVGAImageView roomBeat_tips;
    @BindView(R.id.voice_start)
    RelativeLayout voice_start;
    @BindView(R.id.speak)
    ImageView speak;
    @BindView(R.id.start_time)
    Chronometer start_time;
    /**
     * Comes from the intent extra and is null when the extra is missing; startPlay reads the URL
     * of its first sound.
     */
    VoiceListBean VoiceBean;
    private boolean voiceStart = false;
    private RecorderStatus mStatus = RecorderStatus.RELEASED;
    /**
     * True from a startPlay that did not throw until a manual stop or the end of playback;
     * onPrepared reads it to decide whether to start.
     */
    private boolean IsPlay=false;
    private MediaPlayer mMediaPlayer;
    private MediaRecorder mMediaRecorder;//录音
    private File audioFile;
    private int mFps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);
        // The cast throws ClassCastException if the extra holds another Serializable type, and the
        // result is null if the extra is absent.
        VoiceBean = (VoiceListBean) getIntent().getSerializableExtra("VoiceBean");
        initData();
        initSvga();
        if (null != VoiceBean && null != VoiceBean) {
            // Only the first sound is shown; for example, a duration of 12 displays as "12s".
            if (VoiceBean.getSound().size() > 0) {
                start_time.setText(String.format("%ss", VoiceBean.getSound().get(0).getDuration()));
            }
        }
    }



    @OnClick({R.id.title_back, R.id.speak})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (null != start_time) {
                    start_time.stop();
                }
                finish();
                break;
            case R.id.speak:
               // The IsPlay flag alone chooses between starting and stopping, so the icon and the
               // animation visibility must be kept in step with it in both branches.
               if (!IsPlay){
                   roomBeat_tips.setVisibility(View.VISIBLE);
                   speak.setImageResource(R.mipmap.voice_pause);
                   // The UI switches to the playing state before startPlay runs and is reverted if
                   // it throws, for example from setDataSource, from an empty sound list or from a
                   // null VoiceBean, and in that case IsPlay stays false.
                   try {
                       startPlay();
                       IsPlay = true;
                   } catch (Exception e) {
                       e.printStackTrace();
                       roomBeat_tips.setVisibility(View.GONE);
                       speak.setImageResource(R.mipmap.voice_play);
                   }
               }else {
                   roomBeat_tips.setVisibility(View.GONE);
                   speak.setImageResource(R.mipmap.voice_play);
                   try {
                       stopPlay();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   // The flag is cleared even when stopPlay throws, so the next tap always tries
                   // to start again.
                   IsPlay = false;

               }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 点击播放时触发
     *
     * @param a
     */

    private void startTime(boolean a) {
        // With true, the counter is restarted and driven by the tick listener; with false, it is
        // only stopped and stays visible showing its last value.
        if (a) {
            start_time.setVisibility(View.VISIBLE);
            start_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {

                    // The elapsed time is measured from the base set below; the pattern "s"
                    // renders only the seconds-of-minute field, so 75000 ms displays as "15s", and
                    // UTC keeps the local zone offset out of the epoch-based Date.
                    long time = System.currentTimeMillis() - chronometer.getBase();

                    Date d = new Date(time);

                    SimpleDateFormat sdf = new SimpleDateFormat("s", Locale.US);

                    sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 时区定义并进行时间获取

                    start_time.setText(sdf.format(d) + "s");
                }
            });
            //开始计时
            start_time.setBase(System.currentTimeMillis());
            // The base is set just before start, so the first tick measures from this moment.
            start_time.start();
        } else {
            start_time.setVisibility(View.VISIBLE);
            start_time.stop();
        }
    }

    private void initData() {
        mMediaPlayer = new MediaPlayer();
        File sdcard = Environment.getExternalStorageDirectory();
        // The file has a fixed name at the root of external storage, so every run reuses the same
        // file; createNewFile returns false without error when the file already exists.
        audioFile = new File(sdcard, "voice_record.mp3");
        try {
            audioFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts the chronometer's displayed text into a total number of seconds, returned as a
     * string.
     */
    public String getChronometerSeconds(Chronometer cmt) {
        String currentTime = cmt.getText().toString();
        int ms = 0;
        int ss = 0;
        int hs = 0;
        int mm = 0;
        int totalSeconds = 0;
        int s = 0;
        // The text length selects the format: "1:02:03" (7 characters) gives 3600+120+3 = 3723,
        // "02:15" (5 characters) gives 135, and any other length, such as "2:15" or an empty text,
        // gives "0"; non-numeric parts throw NumberFormatException.
        if (currentTime.length() == 7) { //hh时  mm分  ss秒
            String[] arrayOfString = currentTime.split(":");
            String strHours = arrayOfString[0];
            Integer hours = Integer.parseInt(strHours);
            hs = hours * 3600; //得到时间是小时的话转化为秒
            String strMinute = arrayOfString[1];
            Integer minute = Integer.parseInt(strMinute);
            ms = minute * 60; //得到时间是分钟的话转化为秒
            String strSecond = arrayOfString[2];
            Integer second = Integer.parseInt(strSecond);
            ss = second; //得到时间是秒
            totalSeconds = hs + ms + ss;
            return String.valueOf(totalSeconds);
        } else if (currentTime.length() == 5) { //mm分  ss秒
            String[] arrayOfString = currentTime.split(":");
            String strMinute = arrayOfString[0];
            Integer minute = Integer.parseInt(strMinute);
            mm = minute * 60; //得到时间是分钟的话转化为秒
            String strSecond = arrayOfString[1];
            Integer second = Integer.parseInt(strSecond);
            ss = second; //得到时间是秒
            totalSeconds = mm + ss;
            return String.valueOf(totalSeconds);
        } else {
            return String.valueOf(s);
        }
    }

    /**
     * 开始录音
     */
    private void startRecorder() throws Exception {
        // MediaRecorder accepts these calls only in this order (source, format, encoder, output
        // file, prepare, start), and a call out of order throws IllegalStateException, which
        // propagates to the caller.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); //输入源
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); //音频输出格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); //音频编码方式
        mMediaRecorder.setOutputFile(audioFile.getAbsolutePath()); //输出文件的路径
        mMediaRecorder.prepare();
        mMediaRecorder.start();
        roomBeat_tips.setVisibility(View.VISIBLE);
    }

    /**
     * 停止录音
     */
    private void stopRecorder() throws Exception{
        // This requires startRecorder to have run, since mMediaRecorder is otherwise null, and
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured.
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        roomBeat_tips.setVisibility(View.INVISIBLE);
        // After this step, uploadUrl holds exactly one entry, the recorded file's path, which
        // getAddress reads at index 0.
        if (uploadUrl != null) {
            uploadUrl.clear();
        }
        uploadUrl.add(audioFile.getAbsolutePath());
    }
    /**
     * Local paths of the files to upload; stopRecorder fills it and getAddress reads it.
     */
    private List<String> uploadUrl = new ArrayList<>();
    /**
     * 开始播放
     */
    private void startPlay() throws Exception{
        // reset returns the player to the idle state, so setDataSource is legal whether the
        // previous playback was stopped, completed or never started.
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(VoiceBean.getSound().get(0).getUrl());
        if (!mMediaPlayer.isPlaying()) {
            // prepareAsync returns at once; playback and the counter start once the remote source
            // is ready, unless the user has stopped in the meantime.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!IsPlay) {
                        return;
                    }
                    startTime(true);
                    mediaPlayer.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } else {
            mMediaPlayer.pause();
        }
        // Natural completion runs the same UI and flag reset as a manual stop, so the next tap
        // starts playback again.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                speak.setImageResource(R.mipmap.voice_play);
                try {
                    roomBeat_tips.setVisibility(View.GONE);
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
     * 停止播放
     */
    private void stopPlay(){
        if (null != start_time) {
            start_time.stop();
        }
        // This leaves the player stopped and unusable until the reset at the top of the next
        // startPlay.
        mMediaPlayer.stop();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_voice_check;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it is playing but is always released; the recorder is
        // released only if startRecorder left one behind.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers an uploaded file's download URL with the server, and finishes the activity when
     * the server returns a body.
     */
    private void uploadToService(String DownUrl) {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(DownUrl);
        // The bearer token and the user id come from stored preferences, and the single URL is
        // sent as a JSON array string tagged "sound".
        APIRequest.getRequestInterface().uploadImgToService("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"), jsonArray.toString(), "sound").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> jsonObjectResponse) {
                try {
                    ResponseBody resultError = jsonObjectResponse.errorBody();
                    ResponseBody result = jsonObjectResponse.body();
                    // ProDismiss runs before the outcome is examined, so it is called for success,
                    // for an error body and for an empty response alike.
                    ProDismiss();
                    if (result != null) {
                        ToastUtils.ToastShow("上传成功");
                        finish();
                    } else if (resultError != null) {
                        String string = resultError.string();
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(string));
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
     * Requests an upload and download URL pair for an audio/mp3 file, then hands both URLs to
     * uploadImg along with the first path in uploadUrl.
     */
    private void getAddress() {
        APIRequest.getRequestInterface().getUserImgUpload2("Bearer " + ComPreUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"), "post", "audio/mp3").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody resultError = jsonObjectResponse.errorBody();
                            JsonObject result = jsonObjectResponse.body();
                            if (result != null) {
                                // The response's data object is expected to contain both
                                // upload_url and download_url as strings.
                                JsonObject data = result.getAsJsonObject("data");
                                LogUtils.Loge(data.get("download_url").getAsString() + "   " + data.get("upload_url").getAsString());
                                // uploadUrl.get(0) requires stopRecorder to have run first; with
                                // an empty list, this line throws IndexOutOfBoundsException.
                                uploadImg(data.get("upload_url").getAsString(),
                                        uploadUrl.get(0), data.get("download_url").getAsString());
                            } else if (resultError != null) {
                                String string = resultError.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(string));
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
     * Sends the raw bytes of a local file to URL, and then passes dawnUrl to uploadToService once
     * a response arrives.
     */
    private void uploadImg(String URL, String FileName, String dawnUrl) {
        try {
            File file = new File(FileName);
            InputStream inputStream = new FileInputStream(file);
            // For a local file, available() gives the remaining length, so the array holds the
            // whole file; this read happens on the calling thread, and only the network call is
            // moved to the io scheduler.
            byte[] bytes = new byte[inputStream.available()];
            while (inputStream.read(bytes) != -1) {
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse(""), bytes);
            APIRequest.getRequestInterface().uploadVoice(URL, requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    // Any response that reaches onNext leads on to registration; only onError ends
                    // the chain.
                    uploadToService(dawnUrl);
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
     * 解析svga动画
     */
    private void initSvga() {
        // Decodes red_voice.svga from assets, sets it on roomBeat_tips and starts it; the clicks
        // and the recorder steps then show or hide that view instead of restarting the animation.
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
