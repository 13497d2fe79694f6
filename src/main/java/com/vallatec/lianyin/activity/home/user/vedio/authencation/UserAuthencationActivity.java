/*
 * Runs a liveness and gender check on the front camera, then uploads the last frame and submits
 * the verification. The camera thread turns frames into bitmaps and posts them to the main-thread
 * handler. The handler drives a timed chain of messages: START_RECORD, three prompts STEP_MS
 * apart, then RECORD_COMPLETE, and each message after the first prompt stores the newest cropped
 * frame through keepFrame. checkFrames then checks neighbouring frames for movement and classifies
 * each one. Only after that, uploadFace chains the requests: upload slot, byte upload, optional
 * held profile, verification, optional held tags. Failures go through fail, which cancels pending
 * steps and posts UPLOAD_FAIL.
 */
package com.vallatec.lianyin.activity.home.user.vedio.authencation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.MainActivity;
import com.vallatec.lianyin.bean.RegisterListBean;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

import retrofit2.Response;

/**
 * 真人认证（人脸检测）。登录、标签页拿到摄像头权限后打开。前置摄像头的画面里取框内的人脸，
 * 按提示摇头、点头、眨眼，每个提示结束时留一帧；三帧都要认出与资料相同的性别（Classifier），
 * 且前后两帧不能几乎一样（照片不动，只差噪点）。通过后上传最后一帧，提交女生注册时暂存的资料（user/feature），
 * 再提交认证（face/dect），成功进入首页。
 */
public class UserAuthencationActivity extends BaseActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.authen_status)
    TextView tvTips;
    @BindView(R.id.CameraView)
    JavaCameraView mOpenCvCameraView;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.authen_btn)
    TextView authen_btn;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.SurfaceView_title)
    RelativeLayout SurfaceView_title;
    @BindView(R.id.test)
    ImageView test;

    /**
     * 每个动作提示停留的时间
     */
    private static final long STEP_MS = 2000;
    /**
     * Prompt order used by nextStep(i), which schedules STEPS[i]. START_RECORD posts index 0
     * directly, the shake and nod prompts schedule indices 1 and 2, and index 3 falls through to
     * RECORD_COMPLETE.
     */
    private static final int[] STEPS = {StaticArguments.SHOW_SHAKEHEAD, StaticArguments.SHOW_NODHEAD, StaticArguments.SHOW_EYE};
    /**
     * 模型输入边长
     */
    private static final int INPUT_SIZE = 224;
    /**
     * 两帧每个颜色通道平均相差不到这么多级，只是摄像头噪点：人没动
     */
    private static final int STILL_LEVELS = 5;

    /**
     * Built in onCreate from the file path returned by modelPath; only checkFrames uses it.
     */
    private Classifier classifier;
    /**
     * False when OpenCV's native library did not load. Then onResume never enables the camera
     * view, no frames arrive, and the first keepFrame (at the nod prompt) fails the attempt.
     */
    private boolean cameraReady;
    /**
     * 正在录制时为 true，只在这时收帧
     */
    private volatile boolean recording;
    /**
     * 当前提示下最新的一帧（已截出人脸框）
     */
    private Bitmap latest;
    /**
     * 每个提示结束时留下的帧
     */
    private final List<Bitmap> captured = new ArrayList<>();
    /**
     * 本次认证后要提交 Hawk 里暂存的标签
     */
    private boolean tagsHeld;

    /**
     * Main-looper handler acting as the step machine. Every message runs on the UI thread, so
     * captured, latest and the views are only touched there. Each prompt case first stores the
     * frame of the prompt that just ended, so captured ends with one frame per prompt: shake, nod,
     * blink.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StaticArguments.START_RECORD:
                    // Clears state from an earlier attempt, so a retry after UPLOAD_FAIL starts
                    // with an empty list and no leftover frame.
                    captured.clear();
                    latest = null;
                    // Set before the first prompt so onCameraFrame starts posting frames during
                    // the shake prompt.
                    recording = true;
                    authen_btn.setEnabled(false);
                    authen_btn.setText("认证中...");
                    message.setText("请保持脸部在框内");
                    // The first prompt is sent at once; the later steps come from nextStep with a
                    // STEP_MS delay.
                    handler.sendEmptyMessage(StaticArguments.SHOW_SHAKEHEAD);
                    break;
                case StaticArguments.SHOW_SHAKEHEAD:
                    tvTips.setText("请缓慢摇头");
                    nextStep(1);
                    break;
                case StaticArguments.SHOW_NODHEAD:
                    // The shake frame must exist before the nod prompt is shown; when it does not,
                    // keepFrame has already queued UPLOAD_FAIL and the chain stops here.
                    if (keepFrame()) {
                        tvTips.setText("请缓慢点头");
                        nextStep(2);
                    }
                    break;
                case StaticArguments.SHOW_EYE:
                    if (keepFrame()) {
                        tvTips.setText("请眨眨眼");
                        nextStep(3);
                    }
                    break;
                case StaticArguments.RECORD_COMPLETE:
                    if (keepFrame()) {
                        // Stops frame collection before classifying, so checkFrames sees exactly
                        // three frames and frames still queued are dropped in onFaceFrame.
                        recording = false;
                        tvTips.setText("正在认证...");
                        checkFrames();
                    }
                    break;
                case StaticArguments.UPLOAD_SUCCESS:
                    tvTips.setText("认证成功");
                    message.setText((String) msg.obj);
                    ComPreUtils.getInstance().savePreferencesBoolean("FILL_IN", false);
                    startActivity(new Intent(UserAuthencationActivity.this, MainActivity.class));
                    finish();
                    break;
                case StaticArguments.UPLOAD_FAIL:
                    // Every failure path ends here through fail, both before and after checkFrames
                    // opens the progress dialog.
                    ProDismiss();
                    recording = false;
                    tvTips.setText("认证失败");
                    message.setText((String) msg.obj);
                    // With recording false and the button enabled again, onViewClicked accepts
                    // another START_RECORD.
                    authen_btn.setEnabled(true);
                    authen_btn.setText("重新认证");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classifier = new Classifier(modelPath());
        mOpenCvCameraView.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);
        mOpenCvCameraView.setCvCameraViewListener(this);
        // 调用方打开本页前已取得摄像头权限
        mOpenCvCameraView.setCameraPermissionGranted();
        try {
            // An UnsatisfiedLinkError while loading the native library is treated like a false
            // result.
            cameraReady = OpenCVLoader.initDebug();
        } catch (UnsatisfiedLinkError e) {
            cameraReady = false;
        }
        if (!cameraReady) {
            LogUtils.Loge("OpenCV 加载失败，无法打开摄像头");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without OpenCV the preview is never started, so the screen stays without camera frames.
        if (cameraReady) {
            mOpenCvCameraView.enableView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground and is started again in
        // onResume.
        mOpenCvCameraView.disableView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending prompt messages and posted frames so no step runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        mOpenCvCameraView.disableView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_authencation;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.authen_btn, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.authen_btn:
                // Taps during recording are ignored; START_RECORD also disables the button until
                // UPLOAD_FAIL re-enables it.
                if (!recording) {
                    handler.sendEmptyMessage(StaticArguments.START_RECORD);
                }
                break;
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {
    }

    /**
     * 摄像头线程：录制时把画面转成 Bitmap 交给主线程
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Runs on the camera thread; the rgba Mat is returned unchanged, so the preview shows the
        // plain frame.
        Mat rgba = inputFrame.rgba();
        if (recording) {
            // The conversion happens here on the camera thread, so the main thread receives a
            // standalone Bitmap rather than the Mat.
            Bitmap frame = Bitmap.createBitmap(rgba.cols(), rgba.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(rgba, frame);
            // Each posted frame replaces latest, so keepFrame takes whichever frame ran last
            // before the prompt message.
            handler.post(() -> onFaceFrame(frame));
        }
        return rgba;
    }

    /**
     * 一帧摄像头画面（主线程）：录制时截出人脸框，留作当前提示的最新一帧
     */
    public void onFaceFrame(Bitmap frame) {
        // Frames posted before recording turned false still arrive here and are dropped.
        if (!recording) {
            return;
        }
        Rect bound = faceRect(frame).bound;
        // latest is overwritten by every frame, so it holds only the newest crop for the current
        // prompt.
        latest = Bitmap.createBitmap(frame, bound.left, bound.top, bound.width(), bound.height());
        test.setImageBitmap(latest);
    }

    /**
     * 人脸框：画面中央的正方形，边长为短边的 4/5（界面上的取景框）
     */
    private FaceRect faceRect(Bitmap frame) {
        FaceRect face = new FaceRect();
        // Example: a 640x480 frame gives side 480*4/5 = 384, left (640-384)/2 = 128 and top
        // (480-384)/2 = 48, so the crop is 384x384 from (128,48).
        int side = Math.min(frame.getWidth(), frame.getHeight()) * 4 / 5;
        int left = (frame.getWidth() - side) / 2;
        int top = (frame.getHeight() - side) / 2;
        // raw_bound covers the whole frame; onFaceFrame reads only bound.
        face.raw_bound.set(0, 0, frame.getWidth(), frame.getHeight());
        face.bound.set(left, top, left + side, top + side);
        return face;
    }

    /**
     * 当前提示显示 STEP_MS 后换下一个提示（摇头、点头、眨眼），最后一个之后录制结束
     */
    private void nextStep(int index) {
        // Example: nextStep(3) finds 3 not below STEPS.length (3) and schedules RECORD_COMPLETE
        // instead of a prompt.
        handler.sendEmptyMessageDelayed(index < STEPS.length ? STEPS[index] : StaticArguments.RECORD_COMPLETE, STEP_MS);
    }

    /**
     * 一个提示结束：留下它的最新一帧；这段时间没有画面则认证失败
     */
    private boolean keepFrame() {
        // No frame reached the handler during this prompt, for example when the camera view never
        // started.
        if (latest == null) {
            fail("未检测到人脸，请重新认证");
            return false;
        }
        captured.add(latest);
        // Cleared so the next prompt must deliver its own frame and one frame cannot count for two
        // prompts.
        latest = null;
        return true;
    }

    /**
     * Walks the three frames in order and stops at the first failure. From the second frame on,
     * each frame must differ from the one before by STILL_LEVELS or more on average. Each frame
     * must also classify as the profile gender. If all pass, the last frame is uploaded with the
     * profile gender as sex.
     */
    private void checkFrames() {
        String expected = expectedGender();
        for (int i = 0; i < captured.size(); i++) {
            if (i > 0 && still(captured.get(i), captured.get(i - 1))) {
                fail("未检测到动作，请按提示重新认证");
                return;
            }
            // The label equal to Classifier.SEXS[0] counts as M and any other label as F. The
            // comparison ignores case, and an empty expected gender never matches.
            String sex = Classifier.SEXS[0].equals(classifier.predict(captured.get(i), INPUT_SIZE)) ? "M" : "F";
            if (!sex.equalsIgnoreCase(expected)) {
                fail("人脸与资料性别不符");
                return;
            }
        }
        ShowProDialog(1, "认证中");
        uploadFace(captured.get(captured.size() - 1), expected);
    }

    /**
     * 同一摄像头的两帧（同样大小）几乎一样：各像素各颜色通道的平均差不到 STILL_LEVELS 级
     */
    private static boolean still(Bitmap a, Bitmap b) {
        // Both arrays are sized and read with a's width and height, so b must be at least as large
        // as a; crops from the same camera size are.
        int[] first = new int[a.getWidth() * a.getHeight()];
        int[] second = new int[first.length];
        a.getPixels(first, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(second, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        // long sum: one pixel adds up to 765 levels, which over a large crop exceeds the int
        // range.
        long difference = 0;
        for (int i = 0; i < first.length; i++) {
            difference += Math.abs(Color.red(first[i]) - Color.red(second[i]))
                    + Math.abs(Color.green(first[i]) - Color.green(second[i]))
                    + Math.abs(Color.blue(first[i]) - Color.blue(second[i]));
        }
        // The threshold is 3 channels x STILL_LEVELS x pixels. Example: a 384x384 crop has 147456
        // pixels and counts as still when the total stays below 2211840.
        return difference < 3L * STILL_LEVELS * first.length;
    }

    /**
     * 资料里的性别：女生注册时暂存的资料优先，否则是登录时保存的用户信息
     */
    private String expectedGender() {
        // Same Hawk key that uploadFace checks and sendFeature deletes after the server accepts
        // the profile.
        RegisterListBean held = Hawk.get("register_messge");
        if (held != null) {
            return held.getGender();
        }
        UserBean user = ComPreUtils.getInstance().getPreferenceUserBean();
        // An empty string when no user is saved, which then fails the gender check in checkFrames.
        return user == null ? "" : user.getGender();
    }

    private void fail(String reason) {
        // Cancels queued prompt steps and posted frames, so a failure in the middle of the
        // sequence stops the timeline before UPLOAD_FAIL is handled.
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage(StaticArguments.UPLOAD_FAIL, reason);
        handler.sendMessage(msg);
    }

    private String bearer() {
        // Access token from preferences, sent as an HTTP Bearer header on every request in this
        // class.
        return "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
    }

    /**
     * 上传认证照片
     */
    private void uploadFace(Bitmap face, String sex) {
        // PNG is lossless, so the quality value 100 has no effect on the output.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The first call only asks for an upload slot. Its data holds upload_url, where the bytes
        // are sent, and download_url, which later calls submit as the face image.
        APIRequest.getRequestInterface().getUserImgUpload(bearer(), "face", "png")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        JsonObject body = jsonObjectResponse.body();
                        if (body == null) {
                            fail(errorText(jsonObjectResponse.errorBody()));
                            return;
                        }
                        // The slot reply's data must carry both upload_url and download_url.
                        JsonObject data = body.getAsJsonObject("data");
                        String url = data.get("download_url").getAsString();
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), out.toByteArray());
                        APIRequest.getRequestInterface().uploadUserImg(data.get("upload_url").getAsString(), requestBody)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Response<ResponseBody> response) {
                                        // Any non-2xx reply from the byte upload ends the attempt.
                                        if (!response.isSuccessful()) {
                                            fail("上传失败");
                                        } else if (Hawk.contains("register_messge")) {
                                            sendFeature(url, sex);
                                        } else {
                                            // Set only on this branch, because sendFeature already
                                            // submits the tags together with the profile.
                                            tagsHeld = Hawk.contains("tags");
                                            sendAuthencation(url, sex);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        fail("上传失败");
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        fail("上传失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 提交女生注册时暂存的资料和标签（AddUserInfoActivity、YLTagsInfoActivity 存在 Hawk 里）
     */
    private void sendFeature(String faceUrl, String sex) {
        // Only reached after Hawk.contains confirmed the key, so held is present here.
        RegisterListBean held = Hawk.get("register_messge");
        Map<String, String> map = new TreeMap<>();
        map.put("name", held.getName());
        map.put("gender", held.getGender());
        map.put("birthday", held.getUploadBir());
        map.put("invite_code", held.getInvite_code());
        map.put("avatar", ComPreUtils.getInstance().getPreferenceStr("USER_IMG"));
        map.put("tags", Hawk.get("tags", ""));
        map.put("self", Hawk.get("self", ""));
        // sign is computed from the map before it is put in, so it covers every other field.
        map.put("sign", SignUtils.getSignStr(map));
        APIRequest.getRequestInterface().sendAuther(bearer(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver() {
                    @Override
                    void onOk(String msg) {
                        // The held profile is deleted only after the server accepts it, so a
                        // failure keeps it for the next attempt.
                        Hawk.delete("register_messge");
                        sendAuthencation(faceUrl, sex);
                    }
                });
    }

    /**
     * 提交认证
     */
    private void sendAuthencation(String faceUrl, String sex) {
        Map<String, String> map = new TreeMap<>();
        map.put("image", faceUrl);
        map.put("sex", sex);
        map.put("sign", SignUtils.getSignStr(map));
        APIRequest.getRequestInterface().getAuthencation(bearer(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver() {
                    @Override
                    void onOk(String msg) {
                        // Held tags go out after verification; the verification message is passed
                        // along for the success screen.
                        if (tagsHeld) {
                            sendHeldTags(msg);
                            return;
                        }
                        ProDismiss();
                        handler.sendMessage(handler.obtainMessage(StaticArguments.UPLOAD_SUCCESS, msg));
                    }
                });
    }

    /**
     * 没有暂存注册资料时，YLTagsInfoActivity 存在 Hawk 里的标签在认证通过后提交
     */
    private void sendHeldTags(String msg) {
        Map<String, String> map = new TreeMap<>();
        map.put("tags", Hawk.get("tags", ""));
        map.put("self", Hawk.get("self", ""));
        map.put("sign", SignUtils.getSignStr(map));
        APIRequest.getRequestInterface().sendTags(bearer(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver() {
                    @Override
                    void onOk(String ignored) {
                        // Cleared only after the server accepts the tags. A failure leaves them in
                        // Hawk for a later attempt.
                        tagsHeld = false;
                        Hawk.delete("tags");
                        Hawk.delete("self");
                        ProDismiss();
                        handler.sendMessage(handler.obtainMessage(StaticArguments.UPLOAD_SUCCESS, msg));
                    }
                });
    }

    /**
     * Turns an error response body into a message; a missing or unreadable body gives the generic
     * network message.
     */
    private static String errorText(ResponseBody errorBody) {
        try {
            return errorBody == null ? "网络连接错误,请重试" : HttPErrorUtils.getHttpErrorStr(errorBody.string());
        } catch (IOException e) {
            return "网络连接错误,请重试";
        }
    }

    /**
     * {code, message} 的回答：code 200 继续，其它显示 message 并结束本次认证
     */
    private abstract class ResultObserver extends ErrorObserver<Response<JsonObject>> {
        /**
         * Called only for code 200, with the message field or an empty string.
         */
        abstract void onOk(String msg);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Response<JsonObject> jsonObjectResponse) {
            // A null body means an HTTP error status, so the error body is parsed instead.
            JsonObject body = jsonObjectResponse.body();
            if (body == null) {
                fail(errorText(jsonObjectResponse.errorBody()));
            } else if (body.has("code") && body.get("code").getAsInt() == 200) {
                onOk(body.has("message") ? body.get("message").getAsString() : "");
            } else {
                fail(body.has("message") ? body.get("message").getAsString() : "认证失败");
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Network and parsing errors end the attempt through the same UPLOAD_FAIL path.
            fail("网络连接错误,请重试");
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * 模型随应用打包在 res/raw，首次使用时复制到私有目录，Module.load 需要文件路径
     */
    private String modelPath() {
        // Copied once into the app's files directory and reused on later launches.
        File file = new File(getFilesDir(), "face_model.pt");
        if (!file.exists()) {
            try (InputStream in = getResources().openRawResource(R.raw.face_model);
                 FileOutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } catch (IOException e) {
                LogUtils.Loge(e.toString());
                // A partial copy is deleted so the next launch copies it again instead of loading
                // a truncated file.
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
