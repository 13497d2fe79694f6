/*
 * Lets the user view an already submitted video, or pick, trim, preview and upload a new one.
 * onCreate reads the "from" extra: 1 shows the first video of the passed VoiceListBean and hides
 * the upload button, and any other value shows an empty picker. Tapping the icon opens a local
 * video list; its result goes to VideoTrimmerActivity, and a later result carrying "clippingPath"
 * stores videoPath, sets IsStart and starts inline playback through a MediaPlayer bound to the
 * SurfaceView. The upload button chains three requests in order: getAddress fetches upload and
 * download URLs, uploadImg sends the file bytes to the upload URL, and uploadToService registers
 * the download URL and finishes the activity.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayerview.activity.TrailersViewActivity;
import com.vallatec.kwan.bean.VoiceListBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.user.vedio.video.LocalVideoBean;
import com.vallatec.lianyin.activity.home.user.vedio.video.VideoLocalAllActivity;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.wode369.videocroplibrary.features.trim.VideoTrimmerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserVideoActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.select_picture)
    ImageView select_picture;
    @BindView(R.id.video_icon)
    ImageView video_icon;
    @BindView(R.id.sv_video_player)
    SurfaceView mSvVideoPlayer;
    @BindView(R.id.video_btn)
    RelativeLayout video_btn;
    @BindView(R.id.warn)
    TextView warn;
    /**
     * Set by the first surfaceCreated that loads the video, so later surface recreations reload
     * only when a saved position exists.
     */
    private boolean hasActiveHolder = false;
    private MediaPlayer mMediaPlayer;
    /**
     * Playback position in milliseconds, saved when playback is interrupted; surfaceCreated
     * resumes from it and then resets it to 0.
     */
    private int mPosition = 0;
    private MediaController controller;
    /**
     * True once a trimmed clip has been received into videoPath; from then on the icon tap plays
     * that clip instead of opening the picker.
     */
    private boolean IsStart = false;
    /**
     * Path of the trimmed clip from the "clippingPath" extra; inline playback, full-screen
     * playback and the upload all read it, and the upload button does nothing while it is empty.
     */
    String videoPath;
    /**
     * Request code for the local video list; onActivityResult treats result code 11 under it as a
     * chosen video carrying "video_path" and "poster_path".
     */
    private static final int VIDEO_REQUESTCODE = 22;
    /**
     * Written by BufferingUpdateListener and reported to the MediaController through
     * getBufferPercentage.
     */
    private int bufferPercentage = 0;
    /**
     * Thumbnail path kept from the picker result until the trimmed clip comes back, then loaded
     * into select_picture as the cover.
     */
    String poster_path;
    VoiceListBean VoiceBean;
    /**
     * 1 means the screen shows an already submitted video; -1 when the extra is absent.
     */
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);
        VoiceBean = (VoiceListBean) getIntent().getSerializableExtra("VoiceBean");
        from = getIntent().getIntExtra("from", -1);
        // Mode 1 needs VoiceBean with at least one video, since get(0) is read here without a size
        // check.
        if (from == 1) {
            GlideUtils.getGlideUtils().glideLoadToRadius(this, VoiceBean.getVideo().get(0).getUrl(), select_picture);
            video_icon.setImageResource(R.mipmap.video_start);
            warn.setTextColor(getResources().getColor(R.color.black));
            warn.setText("正在审核中，审核通过后即可展示在主页");
            video_btn.setVisibility(View.GONE);
        } else {
            // Any other mode starts with no cover and keeps the upload button visible.
            select_picture.setImageDrawable(null);
            video_icon.setImageResource(R.mipmap.video_icon);
            warn.setTextColor(getResources().getColor(R.color.color_666666));
            warn.setText("上传8-60s小视频");
            video_btn.setVisibility(View.VISIBLE);
        }

    }


    @OnClick({R.id.title_back, R.id.video_icon, R.id.video_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.video_icon:
                // In mode 1 the icon plays the remote URL full screen in TrailersViewActivity; an
                // empty video list makes the tap do nothing.
                if (from == 1) {
                    if (VoiceBean.getVideo().size() > 0)
                        TrailersViewActivity.call(UserVideoActivity.this, VoiceBean.getVideo().get(0).getUrl());
                } else {
                    // Once a clip has been received, the tap plays the local trimmed file full
                    // screen.
                    if (this.IsStart) {
                        if (from == 1) {
                            if (VoiceBean.getVideo().size() > 0)
                                TrailersViewActivity.call(UserVideoActivity.this, VoiceBean.getVideo().get(0).getUrl());
                        } else {
                            TrailersViewActivity.call(UserVideoActivity.this, videoPath);
                        }
                    } else {
                        // Before a clip exists the inline player is hidden and the local picker is
                        // opened; its answer comes back to onActivityResult under
                        // VIDEO_REQUESTCODE.
                        mSvVideoPlayer.setVisibility(View.GONE);
                        Intent intent = new Intent(this,
                                VideoLocalAllActivity.class);
                        startActivityIfNeeded(intent, VIDEO_REQUESTCODE);
                    }
                }
                break;
            case R.id.video_btn:
                // Uploading starts only when a trimmed clip path exists.
                if (!StringUtil.isEmpty(videoPath)) {
                    getAddress();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain RESULT_OK with request code 66 carries a content Uri, which getVideoPath
        // resolves through MediaStore to a file path before trimming.
        if (resultCode == RESULT_OK && requestCode == 66) {
            if (data != null) {
                LocalVideoBean localVideoBean = getVideoPath(data);
                videoCrop(localVideoBean.getPath());
            } else {
                Toast.makeText(this, "data is null", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == VIDEO_REQUESTCODE && resultCode == 11) {
            // Result code 11 from the picker carries the source file and its thumbnail; the
            // thumbnail is kept for later and the file goes to the trimmer.
            String video_path = data.getStringExtra("video_path");
            poster_path = data.getStringExtra("poster_path");
            videoCrop(video_path);
        } else if (requestCode == VIDEO_REQUESTCODE && resultCode == VIDEO_REQUESTCODE) {
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 with RESULT_OK carries the trimmed file in "clippingPath": the poster
            // becomes the cover, the surface is made visible and playVideo registers the callback,
            // so surfaceCreated can load videoPath.
            if (data != null) {
                GlideUtils.getGlideUtils().glideLoadToRadius(this, poster_path, select_picture);
                video_icon.setImageResource(R.mipmap.video_start);
                videoPath = data.getStringExtra("clippingPath");
                mSvVideoPlayer.setVisibility(View.VISIBLE);
                playVideo();
                // Marking the clip ready switches the icon tap from picking to full-screen
                // playback.
                IsStart = true;
            }
        }
    }

    private void videoCrop(String videoPath) {
        // Empty or null paths are ignored, so the trimmer never opens without a source.
        if (!TextUtils.isEmpty(videoPath)) {
            VideoTrimmerActivity.call(this, videoPath);
        }
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_user_video;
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
        // Releases the player and nulls the field; the surface callbacks and start/pause check for
        // null before touching it.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mPosition = mMediaPlayer.getCurrentPosition();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    //获取选中视频
    private LocalVideoBean getVideoPath(Intent intent) {
        // Queries the returned Uri with a MediaStore video projection, sorted newest first by
        // DATE_ADDED, and reads only the first row.
        Uri uri = intent.getData();
        System.out.println("MainActivity.getVideoPath videoUrl=" + uri);
        String[] videoCursorArgs = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATA
        };
        Cursor videoCursor = getContentResolver().query(uri,
                videoCursorArgs, null, null,
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        // Without a cursor there is nothing to read, so null is returned.
        if (videoCursor == null) {
            return null;
        }
        videoCursor.moveToFirst();
        LocalVideoBean video = new LocalVideoBean();
        // Path and thumbnail path both come from the DATA column, so the thumbnail path is the
        // video file path itself; the cursor is closed before returning.
        video.setPath(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
        video.setSize(videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)));
        video.setThumbPath(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
        videoCursor.close();

        return video;
    }

    /**
     * Serves two roles: as a surface callback it loads the video whenever a surface appears, and
     * as MediaPlayerControl it lets the MediaController drive mMediaPlayer.
     */
    private final class SurFaceCallback implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The player is created before this callback is registered and nulled in onDestroy, so
            // a null player means there is nothing to load.
            if (mMediaPlayer == null) {
                return;
            }

            // The first creation loads from mPosition, which is 0 for a fresh clip. After
            // surfaceDestroyed has saved, say, 5000 ms, a recreation skips this branch, and the
            // next one reloads at 5000 and clears mPosition.
            if (!hasActiveHolder) {
                setPlayData(mPosition);
                hasActiveHolder = true;
            }
            if (mPosition > 0) {
                setPlayData(mPosition);
                mPosition = 0;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer == null) {
                return;
            }
            // Only a playing player records its position; a paused or completed one leaves
            // mPosition unchanged.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mPosition = mMediaPlayer.getCurrentPosition();     //获取当前位置
            }
        }


        /**
         * Rebuilds the player for the current surface. reset clears any previous source, then the
         * display, videoPath and a synchronous prepare are applied, and the controller is bound to
         * this object. Any exception, such as an unreadable path, is only printed and leaves the
         * player unprepared.
         */
        private void setPlayData(final int position) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDisplay(mSvVideoPlayer.getHolder());
                mMediaPlayer.setDataSource(videoPath);
                mMediaPlayer.prepare();

                controller.setMediaPlayer(this);//控制器与播放器关联
                controller.setEnabled(true);
                controller.show();//控制器显示

                mMediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener());
                // The resume position travels inside the listener, which starts playback and seeks
                // there when it is above 0.
                mMediaPlayer.setOnPreparedListener(new PreparedListener(position));
                mMediaPlayer.setOnCompletionListener(new CompletionListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void start() {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }

        @Override
        public void pause() {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            return mMediaPlayer.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mMediaPlayer.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            mMediaPlayer.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            if (mMediaPlayer.isPlaying()) return true;
            else return false;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    }

    private final class CompletionListener implements MediaPlayer.OnCompletionListener {  //播放完成

        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end of playback the player is stopped and the inline surface hidden.
            mMediaPlayer.stop();
            mSvVideoPlayer.setVisibility(View.GONE);
        }
    }

    private final class PreparedListener implements MediaPlayer.OnPreparedListener {

        /**
         * Resume position in milliseconds; 0 starts from the beginning without seeking.
         */
        private int position;

        public PreparedListener(int position) {
            this.position = position;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mMediaPlayer.start();
            if (position > 0) {
                mMediaPlayer.seekTo(position);
            }
        }
    }

    private final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {  //缓冲更新

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Keeps the latest buffering percent for the controller's progress display.
            bufferPercentage = percent;
        }
    }


    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {   //完成
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    public void playVideo() {                           //播放视频
        // Setup runs once per activity: later calls find mMediaPlayer set and return, because
        // loading videoPath happens in surfaceCreated, not here.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // The controller is anchored to the root layout, so its bar appears over the whole
            // screen content.
            controller = new MediaController(this);
            controller.setAnchorView(findViewById(R.id.conss));

            boolean mHardwareDecoder = false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (mHardwareDecoder) {
                    mSvVideoPlayer.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
            // The surface buffer is fixed to ScreenUtil's dialog width by the display height
            // instead of following the view's own size.
            mSvVideoPlayer.getHolder().setFixedSize(ScreenUtil.getDialogWidth(), ScreenUtil.getDisplayHeight());
            mSvVideoPlayer.getHolder().setKeepScreenOn(true);      //设置屏幕常亮
            // Registering the callback is what triggers loading: the next surfaceCreated calls
            // setPlayData with videoPath.
            mSvVideoPlayer.getHolder().addCallback(new SurFaceCallback());
        }
    }

    /**
     * 获取上传地址
     */
    private void getAddress() {
        // Asks the server for an upload target, using the bearer token from preferences and the
        // "post" and "audio/mp4" arguments.
        APIRequest
                .getRequestInterface()
                .getUserImgUpload2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        "post",
                        "audio/mp4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            if (body != null) {
                                // A body is expected to hold data.upload_url and
                                // data.download_url; both go with videoPath to uploadImg.
                                JsonObject jsonObject = body.getAsJsonObject("data");
                                LogUtils.Loge(jsonObject.get("download_url").getAsString() + "   " + jsonObject.get("upload_url").getAsString());
                                uploadImg(jsonObject.get("upload_url").getAsString(), videoPath, jsonObject.get("download_url").getAsString());
                            } else if (errorBody != null) {

                                // Error bodies are turned into a readable message by
                                // HttPErrorUtils; reading the body can throw IOException, which is
                                // only printed.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Transport failures end the chain here, and ProDismiss runs after the
                        // base ErrorObserver handling.
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 上传视频文件
     */
    private void uploadImg(String page, String img_path, String downUrl) {
        File file;
        // A one-element array holds the stream so that the finally block can close whatever was
        // opened.
        final InputStream[] inputStream = new InputStream[1];
        try {

            file = new File(img_path);

            // Logs the size in whole MiB; for example, a 15,728,640-byte file logs 15.
            Log.d("filelarge", String.valueOf(file.length() / 1024 / 1024));
            inputStream[0] = new FileInputStream(file);
            // The buffer is sized from available() and filled by reading until read returns 0 or
            // -1, so the whole file sits in memory before sending.
            byte[] bytes = new byte[inputStream[0].available()];
            while (inputStream[0].read(bytes) > 0) {

            }
            RequestBody requestBody1 = RequestBody.create(MediaType.parse(""), bytes);
            // The bytes are sent to the upload URL passed in as page; a successful response moves
            // on to uploadToService, the third request in the chain.
            APIRequest
                    .getRequestInterface()
                    .uploadVideo(page, requestBody1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            // Only a successful response moves on to submitting downUrl.
                            if (response.isSuccessful()) {
                                uploadToService(downUrl);
                            } else {
                                ProDismiss();
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed while the request may still be running, because the request
            // body uses the byte array, not the stream.
            if (inputStream[0] != null) {
                try {
                    inputStream[0].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将视频地址提交到服务器
     */
    private void uploadToService(String downUrl) {
        // The download URL is sent as a one-element JSON array string; for example, a single URL u
        // is sent as the text ["u"].
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(downUrl);
        // Registers the uploaded file with the user id from preferences and the type "video".
        APIRequest
                .getRequestInterface()
                .uploadImgToService("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ComPreUtils.getInstance().getPreferenceStr("USER_ID"),
                        jsonArray.toString(),
                        "video")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            ResponseBody body = response.body();
                            // ProDismiss runs before any branch, so it is called for every
                            // response that reaches onNext; only a body counts as success and
                            // closes the screen.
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
                    public void onError(Throwable t) {
                        super.onError(t);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
