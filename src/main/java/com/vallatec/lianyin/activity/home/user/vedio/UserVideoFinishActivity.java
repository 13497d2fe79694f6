/*
 * Lets the user watch the video already attached to the passed VoiceListBean, pick a local video,
 * trim it, preview the trimmed clip on a SurfaceView and upload it. Picking goes to
 * VideoLocalAllActivity, whose result is passed to VideoTrimmerActivity through videoCrop; the
 * trim result replaces videoPath, shows the preview and sets the flags that enable upload.
 * playVideo only creates the MediaPlayer and MediaController and registers SurFaceCallback; the
 * clip is loaded later, in surfaceCreated through setPlayData. Uploading chains three requests:
 * getAddress gets an upload and a download URL, uploadImg sends the file bytes to the upload URL,
 * and uploadToService registers the download URL for the user and finishes the activity on
 * success. The lifecycle methods and the surface callback share mMediaPlayer, mPosition and
 * hasActiveHolder.
 */
package com.vallatec.lianyin.activity.home.user.vedio;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.wode369.videocroplibrary.utils.ToastUtil;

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

public class UserVideoFinishActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.select_picture)
    ImageView select_picture;
    @BindView(R.id.select_picture1)
    ImageView select_picture1;
    @BindView(R.id.video_icon)
    ImageView video_icon;
    @BindView(R.id.video_icon1)
    ImageView video_icon1;
    @BindView(R.id.sv_video_player)
    SurfaceView mSvVideoPlayer;
    @BindView(R.id.video_btn)
    RelativeLayout video_btn;
    @BindView(R.id.warn)
    TextView warn;
    /**
     * Used as the request code when opening VideoLocalAllActivity; onActivityResult also compares
     * it against the result code in one branch.
     */
    private static final int VIDEO_REQUESTCODE = 22;
    private MediaPlayer mMediaPlayer;
    private MediaController controller;
    /**
     * True once setPlayData has bound the player to the current surface; surfaceDestroyed resets
     * it, so the next surfaceCreated loads the clip again.
     */
    private boolean hasActiveHolder = false;
    /**
     * Playback position in milliseconds, saved when playback is paused or stopped. surfaceCreated
     * passes it to setPlayData and then sets it back to 0.
     */
    private int mPosition = 0;
    /**
     * IsStart switches video_icon from opening the picker to opening full-screen playback;
     * videoSelected allows upload. onActivityResult sets both only after trimming finishes.
     */
    private boolean IsStart = false, videoSelected = false;
    /**
     * Set first to the server URL in onCreate and later replaced by the trimmed clip's path. It is
     * both the player's data source and the file that uploadImg reads.
     */
    String videoPath;
    SurfaceHolder surfaceHolder;
    /**
     * Last percentage reported by BufferingUpdateListener, returned to the MediaController through
     * getBufferPercentage.
     */
    private int bufferPercentage = 0;
    private SurfaceView surfaceView;
    Context context;
    VoiceListBean VoiceBean;
    /**
     * Set only in the request-code-66 branch. setPlayData reads its duration when VoiceBean has no
     * videos.
     */
    LocalVideoBean localVideoBean;
    /**
     * Poster image path returned by the picker. It is kept until trimming finishes, then loaded
     * into select_picture.
     */
    String poster_path;
    int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);
        context=this;
        // The intent must carry a VoiceListBean under "VoiceBean" with a non-null video list,
        // because both are dereferenced right away here and in the click and playback code.
        VoiceBean=(VoiceListBean)getIntent().getSerializableExtra("VoiceBean");
        from=getIntent().getIntExtra("from",-1);
        // When a video already exists, its first URL supplies both the thumbnail and videoPath.
        // The SurfaceView stays hidden and playVideo only prepares the player objects.
        if (VoiceBean.getVideo().size()>0){
            GlideUtils.getGlideUtils().glideLoadToRadius(this,VoiceBean.getVideo().get(0).getUrl(),select_picture1);
            video_icon1.setImageResource(R.mipmap.video_start);
            mSvVideoPlayer.setVisibility(View.GONE);
            videoPath=VoiceBean.getVideo().get(0).getUrl();
            playVideo();
        }
    }
    @OnClick({R.id.title_back,R.id.sv_video_player,R.id.video_icon1,R.id.video_icon,R.id.video_btn})
    public void onViewClicked(View view) {
        // The case for sv_video_player is empty, so tapping the preview surface does nothing here.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.sv_video_player:

                break;
            case R.id.video_icon1:
                // Opens the server-side video in TrailersViewActivity, but only when the bean has
                // at least one video.
                if (VoiceBean.getVideo().size()>0) {
                    TrailersViewActivity.call(this, VoiceBean.getVideo().get(0).getUrl());
                }
                break;
            case R.id.video_icon:
                // Before a clip has been trimmed, this icon hides the preview and opens the
                // picker. After trimming it plays the trimmed file full screen.
                if (IsStart){
                    TrailersViewActivity.call(this, videoPath);
                }else {
                    mSvVideoPlayer.setVisibility(View.GONE);
                    Intent intent1 = new Intent(this,VideoLocalAllActivity.class);
                    startActivityIfNeeded(intent1,VIDEO_REQUESTCODE);
                }
                break;
            case R.id.video_btn:
                // The server URL set in onCreate leaves videoSelected false. Upload therefore
                // starts only after a local clip has gone through trimming.
                if (!StringUtil.isEmpty(videoPath)&&videoSelected) {
                  getAddress();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 66 carries a content Uri. getVideoPath resolves it to a file path, which is
        // then sent to the trimmer.
        if (resultCode == RESULT_OK && requestCode == 66) {
            if (data != null) {
                localVideoBean = getVideoPath(data);
                videoCrop(localVideoBean.getPath());
            } else {
                Toast.makeText(this, "data is null", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode==VIDEO_REQUESTCODE && resultCode==11){
            String video_path=data.getStringExtra("video_path");
            poster_path=data.getStringExtra("poster_path");
            videoCrop(video_path);
        }else if (requestCode==VIDEO_REQUESTCODE && resultCode==VIDEO_REQUESTCODE){
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            ToastUtil.ToastShowCenter(this,"视频裁剪完成！");
            if (data != null) {
                GlideUtils.getGlideUtils().glideLoadToRadius(this,poster_path,select_picture);
                video_icon.setImageResource(R.mipmap.video_start);
                videoPath=data.getStringExtra("clippingPath");
                mSvVideoPlayer.setVisibility(View.VISIBLE);
                playVideo();
                IsStart=true;
                videoSelected = true;
            }
        }
    }
    /**
     * A null or empty path is ignored, so the trimmer never opens without a source.
     */
    private void videoCrop(String path) {
        if (!TextUtils.isEmpty(path)) {
            VideoTrimmerActivity.call(this, path);
        }

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_video_finish;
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
        // Pausing before release saves the position. Setting the field to null makes the surface
        // callbacks and start/pause return early afterwards.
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
        // super.onBackPressed finishes the activity first. The release here means onDestroy later
        // finds the player already null.
        super.onBackPressed();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mPosition = mMediaPlayer.getCurrentPosition();

            }

            mMediaPlayer.release();
            mMediaPlayer = null;

        }

    }

    /**
     * Reads only the first row the content Uri returns. The DATA column fills both path and
     * thumbPath, and null is returned when the query gives no cursor.
     */
    private LocalVideoBean getVideoPath(Intent data) {
        Uri uri = data.getData();
        System.out.println("MainActivity.getVideoPath videoUrl=" + uri);
        String[] videoProjection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA
        };

        Cursor cursor = getContentResolver().query(
                uri,
                videoProjection,
                null,
                null,
                "date_added DESC");

        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            LocalVideoBean videoInfo = new LocalVideoBean();
            videoInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.DATA)));
            videoInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.SIZE)));
            videoInfo.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Video.Media.DATA)));
            cursor.close();
            return videoInfo;
        }
    }


    public void playVideo() {
        // Runs only once per player. Later calls, such as the one after trimming, change nothing,
        // and the already registered callback does the reloading.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            controller = new MediaController(this);
            controller.setAnchorView(findViewById(R.id.conss));
            boolean mHardwareDecoder = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (mHardwareDecoder)
                    mSvVideoPlayer.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            //设置播放窗口大小
            mSvVideoPlayer.getHolder().setFixedSize(ScreenUtil.getDialogWidth(), ScreenUtil.getDisplayHeight());
            //设置窗口常亮
            mSvVideoPlayer.getHolder().setKeepScreenOn(true);
            mSvVideoPlayer.getHolder().addCallback(new UserVideoFinishActivity.SurFaceCallback());
        }
    }

    /**
     * Stores the latest buffering percentage (0 to 100) so the controller's progress bar can show
     * it.
     */
    private final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

            bufferPercentage = percent;

        }

    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(final MediaPlayer mp) {
        }

    }

    /**
     * Serves both as the surface callback that loads and saves playback, and as the
     * MediaPlayerControl the MediaController drives.
     */
    private final class SurFaceCallback implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }


        /**
         * Example: the first creation with mPosition 0 calls setPlayData(0) and sets
         * hasActiveHolder. If the surface was destroyed at 5000 ms, the recreation calls
         * setPlayData(5000) from the first check and again from the second, then clears mPosition.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //有可能出现空指针
            if (mMediaPlayer == null) {
                return;
            }
            if (!hasActiveHolder) {
                setPlayData(mPosition);//刷新
                hasActiveHolder = true;
            }
            if (mPosition > 0) {
                setPlayData(mPosition);//刷新
                mPosition = 0;
            }
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            //有可能出现空指针
            if (mMediaPlayer == null) {
                return;
            }
            //销毁Surface时停止播放并记录位置
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mPosition = mMediaPlayer.getCurrentPosition();

            }
            hasActiveHolder = false;//是否现在SurFace上
        }

        /**
         * reset() returns the player to its idle state so that a new data source is accepted, even
         * after an earlier clip. Any exception, such as an unreadable path, is only printed, which
         * leaves the player reset and unprepared.
         */
        private void setPlayData(final int position) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.setDisplay(mSvVideoPlayer.getHolder());
                mMediaPlayer.setDataSource(videoPath);
                mMediaPlayer.prepare();
                controller.setMediaPlayer(this);
                controller.setEnabled(true);
                // MediaController.show takes a timeout in milliseconds. The clip's duration is
                // passed, so the controls stay visible for about as long as the clip runs.
                if (VoiceBean.getVideo().size() > 0) {
                    controller.show(VoiceBean.getVideo().get(0).getDuration());
                }else {
                    controller.show(localVideoBean.getDuration());
                }
                mMediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener());
                // The requested position travels in the listener, because onPrepared has no other
                // way to learn where to resume.
                mMediaPlayer.setOnPreparedListener(new PreparedListener(position));//准备完成后自动播放
                mMediaPlayer.setOnCompletionListener(new UserVideoFinishActivity.CompletionListener());//视频播放完成结束
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void start() {
            if (mMediaPlayer!=null) {
                mMediaPlayer.start();
            }
        }

        @Override
        public void pause() {
            if (mMediaPlayer!=null) {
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
            if (mMediaPlayer.isPlaying()) {
                return true;
            }
            return false;
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        /**
         * Pause and seeking in both directions are always reported as available, so the controller
         * enables all of its buttons.
         */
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
            // Returns 0 and does not report the player's real audio session.
            return 0;
        }

    }

    /**
     * Starts playback once the player is prepared, then seeks only when the position is positive,
     * so 0 plays from the start.
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        private int postion;

        public PreparedListener(int postion) {
            this.postion = postion;
        }

        /**
         * 视频准备好时会调用
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            mMediaPlayer.start();//播放视频
            if (postion > 0) {
                mMediaPlayer.seekTo(postion);
            }
        }
    }

    /**
     * At the end of the clip, playback stops and the preview surface is hidden.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mMediaPlayer.stop();
            mSvVideoPlayer.setVisibility(View.GONE);
        }
    }
    //获取上传地址
    private void getAddress() {
        // Sends the stored access token as a Bearer header, with "post" and "audio/mp4" as the
        // request's method and content-type parameters.
        APIRequest.getRequestInterface().getUserImgUpload2("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "post", "audio/mp4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            final ResponseBody errorBody = jsonObjectResponse.errorBody();
                            final JsonObject body = jsonObjectResponse.body();
                            // A successful body must hold a "data" object with "upload_url" and
                            // "download_url". The first is where the file bytes go, and the second
                            // is what is later registered with the server.
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                LogUtils.Loge(data.get("download_url").getAsString() + "   " + data.get("upload_url").getAsString());
                                uploadImg(data.get("upload_url").getAsString(), videoPath, data.get("download_url").getAsString());

                            } else if (errorBody != null) {
                                // For an HTTP error, HttPErrorUtils turns the raw error body into
                                // the toast text. Reading it can throw the IOException caught
                                // below.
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
    //上传视频
    private void uploadImg(String url, String upload_url, String download_url) {

        File file;
        try {
            file = new File(upload_url);
            InputStream in = new FileInputStream(file);
            byte[] b;
            try {
                // The whole file is read into memory at once, sized by available(). The loop
                // repeats read into the same array until read returns no more bytes.
                b = new byte[in.available()];
                while (in.read(b) > 0) {
                }
            } finally {
                in.close();
            }
            final RequestBody requestFile = RequestBody.create(MediaType.parse(""), b);
            APIRequest.getRequestInterface().uploadVideo(url, requestFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Retrofit delivers any HTTP response to onNext, error statuses
                            // included, so the download URL is registered only on success.
                            if (responseBodyResponse.isSuccessful()) {
                                uploadToService(download_url);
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
     * Wraps the single download URL in a JSON array string, so one URL "u" is sent as ["u"]. It is
     * sent with the stored user id and the type "video".
     */
    private void uploadToService(String download_url) {
        JsonArray array = new JsonArray();
        array.add(download_url);
        APIRequest.getRequestInterface().uploadImgToService("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                ComPreUtils.getInstance().getPreferenceStr("USER_ID"), array.toString(), "video")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> jsonObjectResponse) {

                        try {
                            final ResponseBody errorBody = jsonObjectResponse.errorBody();
                            final ResponseBody body = jsonObjectResponse.body();
                            // Any progress display is dismissed before the result is shown,
                            // whether the response succeeded or failed.
                            ProDismiss();
                                if (body != null) {
                                    ToastUtils.ToastShow("上传成功");
                                    // A non-null body counts as success, and the activity closes.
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

}
