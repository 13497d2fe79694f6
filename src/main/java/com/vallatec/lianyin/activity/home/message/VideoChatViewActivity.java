/*
 * Runs one side of a one-to-one video call on the Agora RTC engine, with call signalling carried
 * as NIM custom messages and in-app RxBus events. onCreate reads the call description stored under
 * voice_bean and picks the caller role (from 1 or 3) or the callee role, starting the matching
 * ringer and layout and, for the caller, an online probe plus a 10 s no-answer deadline. Button
 * taps go through OperationBtn, which either reports the operation to the server and the peer
 * first (from 2 or 3) or acts at once, while voiceRxBean events relay the peer's answer, refusal,
 * hang-up, balance and presence replies. The Timer tasks and timeout runnables post codes 5 to 8
 * to one Handler that ticks the call clock, enforces deadlines and repeats the probe. onDestroy
 * cancels all of them, then leaves and destroys the engine unless getRoomExist reports a room.
 */
package com.vallatec.lianyin.activity.home.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.CommonType;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.bean.voiceBean;
import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.room.room.top.VoicePopupWindow;
import com.vallatec.lianyin.activity.home.user.pay.PayActivity;
import com.vallatec.lianyin.bean.AccountBean;
import com.vallatec.lianyin.bean.VoiceInfo;
import com.vallatec.lianyin.bean.rxbus.roomRxBean;
import com.vallatec.lianyin.bean.rxbus.voiceRxBean;
import com.vallatec.lianyin.event.MessageEvent;
import com.vallatec.lianyin.uikit.session.extension.VoiceAttachment;
import com.vallatec.lianyin.utils.DoubleCalcUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.vallatec.lianyin.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.hawk.Hawk;
import com.wode369.videocroplibrary.utils.ToastUtil;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Launched through start for a result; on the role-1 path, sendMessage hands a VoiceInfo back
 * under the extra info with RESULT_OK before closing.
 */
public class VideoChatViewActivity extends AppCompatActivity {

    private static final String TAG = VideoChatViewActivity.class.getSimpleName();

    /**
     * Request code shared by all three permission checks; onRequestPermissionsResult acts only on
     * this code and needs every entry of REQUESTED_PERMISSIONS granted, in this order, before it
     * creates the engine.
     */
    private static final int PERMISSION_REQ_ID = 22;
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created by initializeEngine, either after the permission grant or on the first joinChannel;
     * setupLocalVideo, onSwitchCameraClicked and the join call use it directly, so they need it
     * created first.
     */
    private RtcEngine mRtcEngine;
    /**
     * Set by onCallClicked when the user ends the call; onDestroy skips leaveChannel while it is
     * true because endCall has already left.
     */
    private boolean mCallEnd;
    private boolean mMuted;

    private FrameLayout mLocalContainer;
    private RelativeLayout mRemoteContainer;
    private VideoCanvas mLocalVideo;
    private VideoCanvas mRemoteVideo;

    private ImageView mCallBtn;
    private ImageView mMuteBtn;
    private ImageView mSwitchCameraBtn;

    // Customized logger view
    private LoggerRecyclerView mLogView;
    /**
     * Daemon timer for the 1 s call clock, scheduled on join success. A cancelled Timer throws on
     * schedule, and the try blocks around the schedule calls swallow that.
     */
    private Timer timer = new Timer(true);
    /**
     * Cancelled by every call operation and every voiceRxBean event, and again in onDestroy.
     */
    private Timer timerout = new Timer(true);
    /**
     * Created on first use by formatTime and reused for every tick, always padding to two digits.
     */
    DecimalFormat decimalFormat;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.voice_fee)
    TextView voice_fee;

    /**
     * Operation names by index: 0 cancel, 1 reject, 2 answer, 3 hang-up. The same strings are the
     * server's operation parameter and the switch keys in OperationBtn and closeAfterFailedSend.
     */
    String[] operition = {"chatVideoOperationCancel", "chatVideoOperationReject", "chatVideoOperationAnswer", "chatVideoOperationHandup"};

    @BindView(R.id.video_yin)
    LinearLayout video_yin;
    @BindView(R.id.video_camera)
    LinearLayout video_camera;
    @BindView(R.id.activity_video_chat_view)
    RelativeLayout activity_video_chat_view;
    private MyApplication myApplication;
    private VoicePopupWindow DialogPopupWindow;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.cancel_btn)
    LinearLayout cancel_btn;
    @BindView(R.id.handup_btn)
    LinearLayout handup_btn;
    /**
     * Seconds elapsed since the call clock started; it stays 0 until join success, so time > 0 is
     * how the timeout handlers and onError tell a connected call from an unanswered one.
     */
    int time = 0;
    private String mToken;

    @BindView(R.id.Called)
    RelativeLayout Called;
    @BindView(R.id.Whoo_hoo)
    LinearLayout Whoo_hoo;

    /**
     * Role from voice_bean: 1 and 3 take the caller path (online probe, balance checks, is_caller
     * true), any other value the callee path; 2 and 3 also route operations through the server and
     * an IM send in OperationBtn.
     */
    private String mChannel;
    private int mFrom;

    private String touserId;
    protected CompositeDisposable mDisposable;
    private String userId;
    Handler delayHandler;
    @BindView(R.id.user_status)
    TextView user_status;
    /**
     * Main-thread dispatcher for the codes posted by the Timer tasks and timeout runnables: 5
     * ticks the clock, 6 and 7 are deadlines, 8 repeats the online probe.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 5:
                    freshTime();
                    break;
                case 6:
                    // Deadline 6: a running call is hung up; before the first tick it counts as
                    // unanswered and is cancelled after a no-answer toast.
                    if (time > 0) {
                        OperationBtn(operition[3]);
                    } else {
                        ToastUtil.ToastShowCenter(VideoChatViewActivity.this, "暂无人接听，请稍后再拨");
                        OperationBtn(operition[0]);
                    }
                    break;
                case 7:
                    // Deadline 7 matches 6 for a running call, but an unconnected one closes the
                    // screen directly instead of sending a cancel.
                    if (time > 0) {
                        OperationBtn(operition[3]);
                    } else {
                        ToastUtil.ToastShowCenter(VideoChatViewActivity.this, "暂无人接听，请稍后再拨");
                        finish();

                    }
                    break;
                case 8:
                    // Posted every 10 s by the oNLongTimeOut task started in onUserJoined, so the
                    // peer is probed again while the call lasts.
                    Log.d("11667","2");
                    isOnline(5);
                    break;
            }
            return false;
        }
    });
    /**
     * Balance counted in whole call minutes: freshTime multiplies it by 60 before comparing with
     * time. getMyAccount and bus types 3 and 7 set it.
     */
    TimerTask timerTask;
    long currentTime;
    AccountBean accountBean;
    UserBean userBean;
    @BindView(R.id.user_message)
    LinearLayout user_message;
    Context context;
    voiceBean voiceBean;

    /**
     * Builds mm:ss from a second count; minutes come from the remainder after whole hours, so 3725
     * s gives 3725 % 3600 / 60 = 2 and 3725 % 60 = 5, shown as 02:05.
     */
    private String formatTime(int seconds) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        String hour = decimalFormat.format(seconds / 3600);// 时
        String min = decimalFormat.format(seconds % 3600 / 60);// 分
        String sec = decimalFormat.format(seconds % 60);// 秒
        return min + ":" + sec;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFrom == 1 || mFrom == 3) {
            getMyAccount();
        }


    }

    /**
     * Fetches the signed-in user's account with the stored bearer token on an IO thread and
     * handles the reply on the main thread, where it fills accountBean and currentTime and updates
     * the voice_fee banner.
     */
    private void getMyAccount() {
        APIRequest.getRequestInterface()
                .getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Retrofit leaves body null for an unsuccessful reply; errorBody then
                            // carries the server's error text, which is turned into a toast.
                            ResponseBody result = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                accountBean = new Gson().fromJson(data, AccountBean.class);
                                // The credit balance is turned into minutes through
                                // DoubleCalcUtils; the long cast drops any fraction.
                                currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, accountBean.getCredit_balance(), 20));
                                // More than one minute left shows the rate text on a plain
                                // background. Otherwise only a non-female user is warned: a toast
                                // at exactly zero, the banner text for any other value.
                                if (currentTime > 1) {
                                    voice_fee.setBackground(null);
                                    voice_fee.setText("50金币/分钟");
                                } else if (!IsFemale()) {
                                    if (currentTime == 0) {
                                        ToastUtils.ToastShowCenter("您的余额已不足，请及时充值");
                                    } else {
                                        voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                                        voice_fee.setText("您的余额已不足，请及时充值！");
                                    }
                                }
                            } else {
                                if (result != null)
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(result.string()));
                                else
                                    ToastUtils.ToastShow("网络连接错误,请重试");

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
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
    }

    /**
     * Runs once a second on the main thread through message 5. For a non-female caller it checks
     * the remaining seconds currentTime * 60 - time: with currentTime 2 the banner warning appears
     * at time 61 (59 s left) and the screen closes at time 120, returning before the label is
     * updated.
     */
    private void freshTime() {
        time++;
        if (!IsFemale()) {

            if (currentTime * 60 - time < 60) {
                if (mFrom == 1 || mFrom == 3) {
                    voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                    voice_fee.setText("您的余额已不足，请及时充值！");
                }
            }
            if (currentTime * 60 - time == 0) {
                if (mFrom == 1 || mFrom == 3) {
                    finish();
                    return;
                }
            }
        }
        voice_time.setText(formatTime(time));
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 5 and leaves view work to handler
     * on the main thread.
     */
    class task extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts deadline message 6 from the Timer thread; handler decides between hang-up and cancel.
     */
    class timeOut extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 6;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts deadline message 7 from the Timer thread; handler decides between hang-up and closing.
     */
    class oNlineTimeOut extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 7;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts message 8 from the Timer thread, which sends another online probe.
     */
    class oNLongTimeOut extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 8;
            handler.sendMessage(msg);
        }
    }

    private Timer isOnlineStatus = new Timer(true);
    /**
     * Sets the alpha of the whole window; showPopup dims to 0.5 and both popup callbacks restore
     * 1.0.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Queued 10 s after a peer answer when a non-female caller has 0 to 10 coins. Plays the ding,
     * then posts showPopup onto the root view's queue, skipping it when the bound root view is
     * null.
     */
    private Runnable lowBalancePopupRunnable = new Runnable() {
        @Override
        public void run() {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DING);
            if (activity_video_chat_view != null) {
                activity_video_chat_view.post(new Runnable() {
                    @Override
                    public void run() {
                        showPopup();
                    }
                });
            }
        }
    };
    /**
     * Only one popup exists at a time; the null check blocks stacking. The window is dimmed while
     * it shows, and the ding sound is stopped 1 s later by stopDingRunnable.
     */
    private void showPopup() {

        if (DialogPopupWindow == null && activity_video_chat_view != null) {
            setBackgroundAlpha(0.5f);
            // Both listener paths restore full alpha, dismiss and null the field so a later
            // showPopup can build a new window; only cancel stops the sound itself.
            DialogPopupWindow = new VoicePopupWindow.Builder(context)
                    .setDialogListener(new VoicePopupWindow.Builder.DialogListener() {
                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1.0f);
                            DialogPopupWindow.dismiss();
                            DialogPopupWindow = null;
                            AVChatSoundPlayer.instance().stop();
                        }

                        @Override
                        public void onItemClickListener() {

                            setBackgroundAlpha(1.0f);
                            DialogPopupWindow.dismiss();
                            DialogPopupWindow = null;
                            // Opens the payment screen; when the user returns, onResume reloads
                            // the balance for a caller.
                            startActivity(new Intent(VideoChatViewActivity.this, PayActivity.class));
                        }
                    }).build();
            DialogPopupWindow.showAtLocation(activity_video_chat_view, Gravity.CENTER, 0, 0);
            delayHandler.postDelayed(stopDingRunnable, 1000);
        }

    }
    /**
     * Holds the caller's 10 s no-answer deadline; the peer's answer (bus type 3) and onDestroy
     * remove it.
     */
    Handler ringTimeoutHandler = new Handler();
    /**
     * Posts message 6; unless the answer removed it first, time is still 0 here, so the call is
     * cancelled with the no-answer toast.
     */
    private Runnable ringTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 6;
            handler.sendMessage(msg);
        }
    };
    /**
     * Opens this screen with startActivityForResult so the requesting screen receives the outcome
     * set by sendMessage.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoChatViewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * true shows the peer's avatar and name block and hides the local preview and the video_yin
     * and video_camera panels; false reverses all four, which setupRemoteVideo does once remote
     * video is bound.
     */
    private void IsCalling(boolean value) {
        user_message.setVisibility(value ? View.VISIBLE : View.GONE);
        mLocalContainer.setVisibility(value ? View.GONE : View.VISIBLE);
        video_yin.setVisibility(value ? View.GONE : View.VISIBLE);
        video_camera.setVisibility(value ? View.GONE : View.VISIBLE);
    }
    /**
     * Both onUserJoined and onFirstRemoteVideoDecoded call this, so it first detaches any earlier
     * remote surface, keeping a single remote view in the container, then binds a new surface to
     * uid.
     */
    private void setupRemoteVideo(int uid) {
        removeFromParent(mRemoteVideo);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        mRemoteContainer.addView(surfaceView);
        mRemoteVideo = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
        IsCalling(false);

    }
    /**
     * Acts only when uid matches the bound remote canvas, so any other uid going offline is
     * ignored; leaving the channel then leads to onLeaveChannel, which closes the screen.
     */
    private void onRemoteUserLeft(int uid) {
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            // Detach remote view
            mRemoteVideo = null;
            leaveChannel();
        }
    }
    /**
     * true hides the Called layout and shows Whoo_hoo; false does the opposite. The callee starts
     * with false and is switched to true on join success.
     */
    private void acceptOperation(boolean isCall) {
        Called.setVisibility(isCall ? View.GONE : View.VISIBLE);
        Whoo_hoo.setVisibility(isCall ? View.VISIBLE : View.GONE);

    }
    // Handle SDK Events.
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // Engine callbacks are not assumed to arrive on the main thread, so view work is wrapped
        // in runOnUiThread; onWarning, onError and onLeaveChannel run their code on the callback
        // thread directly.
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The inner runOnUiThread runs at once, as it is already on the main thread.
                    // It starts the 1 s tick with no initial delay, swaps cancel for hang-up,
                    // shows the peer block and Whoo_hoo, and silences the ringer.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (timer != null) {
                                try {
                                    task timerTask = new task();
                                    timer.schedule(timerTask, 0, 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            cancel_btn.setVisibility(View.GONE);
                            handup_btn.setVisibility(View.VISIBLE);

                            IsCalling(true);
                            acceptOperation(true);
                            AVChatSoundPlayer.instance().stop();
                        }
                    });

                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking with 0xFFFFFFFFL prints the int uid as unsigned 32-bit, so -1 logs
                    // as 4294967295.
                    mLogView.logI("First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("agora", "Remote user joined, uid: " + (uid & 0xFFFFFFFFL));
                    setupRemoteVideo(uid);
                }
            });
            // Starts the online probe at once and every 10 s after through message 8. This runs on
            // the callback thread, and each further onUserJoined adds another repeating task to
            // the same timer.
            if (isLongStatus != null) {
                try {
                    isLongStatus.schedule(new oNLongTimeOut(), 0, 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("9998889", "onUserMuteAudio");
                }
            });
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            Log.d("9998889", "onWarning");
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            // A caller whose clock is running hangs up on any engine error; a callee or an
            // unconnected caller only logs it.
            if (mFrom == 1 || mFrom == 3) {
                if (time > 0) {
                    OperationBtn(operition[3]);
                }
            }
            Log.d("9998889", "onError");
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Offline events are passed to onRemoteUserLeft on the main thread, where the
                    // uid is matched against the bound remote canvas.
                    onRemoteUserLeft(uid);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // A leave started by onRemoteUserLeft or endCall ends in finish here.
            finish();
            Log.d("9998889", "onLeaveChannel");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);

        // Binding must come before any use of the annotated views below, such as head_img and
        // user_name.
        ButterKnife.bind(this);
        // The call description stored under voice_bean supplies the token, role, channel and peer
        // id; when it is absent none of these are set and no ringer starts.
        voiceBean = (voiceBean) Hawk.get("voice_bean");
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        myApplication = (MyApplication) getApplication();
        if (voiceBean != null) {

            mToken = voiceBean.getToken();
            mFrom = voiceBean.getFrom();
            mChannel = voiceBean.getChannel();
            touserId = String.valueOf(voiceBean.getUser_id());
            userId = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
            // This local userBean is the peer's profile and shadows the field, which keeps the
            // signed-in user's profile used by IsFemale.
            UserBean userBean = (UserBean) Hawk.get("touserBean");
            if (userBean != null) {
                GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), head_img);
                user_name.setText(userBean.getName());
            }
            // Holds the peer's id while this screen lives; onDestroy resets it to an empty string.
            Hawk.put("fromUserID", touserId);
            if (mFrom == 1 || mFrom == 3) {
                // Caller path: flags is_caller, sends the first online probe, arms the 10 s
                // no-answer deadline and plays the connecting tone while Whoo_hoo is shown.
                Hawk.put("is_caller", true);
                isOnline(5);
                user_status.setVisibility(View.VISIBLE);
                if (ringTimeoutHandler != null) {
                    ringTimeoutHandler.postDelayed(ringTimeoutRunnable, 10000);
                }
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.connecting);
                acceptOperation(true);
            } else {
                // Callee path: clears the fee banner background, hides the status text and shows
                // the Called layout with the incoming ringer.
                Hawk.put("is_caller", false);
                voice_fee.setBackground(null);
                user_status.setVisibility(View.GONE);
                acceptOperation(false);
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING2);
            }
        }
        context = this;
        // initUI must run before any engine work, since setupLocalVideo adds its surface to
        // mLocalContainer. In the permission check that follows, the calls short-circuit: the
        // first missing permission requests all three at once; with all granted the block is empty
        // and the engine is created later, in joinChannel.
        initUI();

        // Ask for permissions at runtime.
        if (checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkSelfPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {

        }
        initRxbus();
        // delayHandler carries the popup, ding-stop and join runnables, all removed in onDestroy.
        delayHandler = new Handler();
        // The peer's avatar block stays up until remote video is bound.
        IsCalling(true);

    }
    /**
     * Looks up the views that ButterKnife does not bind; showSampleLogs needs mLogView found
     * first.
     */
    private void initUI() {
        mLocalContainer = findViewById(R.id.local_video_view_container);
        mRemoteContainer = findViewById(R.id.remote_video_view_container);

        mCallBtn = findViewById(R.id.btn_call);
        mMuteBtn = findViewById(R.id.btn_mute);
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);
        mLogView = findViewById(R.id.log_recycler_view);

        // Sample logs are optional.

        showSampleLogs();

    }
    /**
     * Static, so the last click time is shared by every instance of this screen and survives its
     * recreation.
     */
    private static long mLastClickTime;

    /**
     * Returns true when less than needTime ms passed since the last recorded click, and records
     * the time only when it returns false. With last 1000 and now 1500, needTime 1000 gives 500,
     * so true and the stamp stays 1000.
     */
    public boolean isFastClick(int needTime) {
        long curClickTime = System.currentTimeMillis();
        long timeBetween = curClickTime - mLastClickTime;
        if (0 < timeBetween && timeBetween < needTime) {
            return true;
        }
        mLastClickTime = curClickTime;
        return false;
    }

    /**
     * Final step for cancel, reject and hang-up; it always ends in finish. Role 1 hands the
     * outcome back through setResult with the given type and content and speaker type 2, and posts
     * CommonType(1) at most once a second; any other role stops the ringer before closing.
     */
    private void sendMessage(int type, String content, String touserId) {

        if (mFrom == 1) {
            VoiceInfo customInfo = new VoiceInfo();
            customInfo.setType(type);
            customInfo.setFromUserID(userId);
            customInfo.setContent(content);
            customInfo.setSpeakerType("2");
            Intent intent = new Intent();
            intent.putExtra("info", customInfo);
            // The result must be set before finish, so the requesting screen receives it.
            setResult(RESULT_OK, intent);
            if (!isFastClick(1000)) {
                RxBus.get().post(new CommonType(1));
            }
        } else {
            AVChatSoundPlayer.instance().stop();
            VoiceInfo customInfo = new VoiceInfo();
            customInfo.setFromUserID(userId);
            customInfo.setType(customInfo.getType());
            customInfo.setContent(customInfo.getContent());
            VoiceAttachment voiceAttachment = new VoiceAttachment();
            voiceAttachment.setInfo(customInfo);
            CustomMessageConfig customMessageConfig = new CustomMessageConfig();
            customMessageConfig.enablePush = true;
            IMMessage message = MessageBuilder.createCustomMessage(touserId, SessionTypeEnum.P2P, "视频", voiceAttachment, customMessageConfig);
        }


        finish();

    }
    /**
     * True when the signed-in profile's gender is F in any case; female users skip every balance
     * warning and the freshTime limit.
     */
    private boolean IsFemale() {

        if ("F".equalsIgnoreCase(userBean.getGender())) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Sends a presence control message to the peer: 5 asks whether they are online, 6 answers that
     * this side is online, 7 reports the call duration; any other type goes out with only speaker
     * type 2 set. Push and unread counting are enabled.
     */
    private void isOnline(int type) {

        VoiceInfo customInfo = new VoiceInfo();
        switch (type) {
            case 5:
                customInfo.setFromUserID(userId);
                customInfo.setContent("用户是否在线");
                customInfo.setType(5);
                break;
            case 6:
                customInfo.setFromUserID(userId);
                customInfo.setContent("用户在线");
                customInfo.setType(6);
                break;
            case 7:
                customInfo.setFromUserID(userId);
                customInfo.setContent("聊天时长 " + voice_time.getText());
                customInfo.setType(7);
                break;
        }
        customInfo.setSpeakerType("2");
        VoiceAttachment voiceAttachment = new VoiceAttachment();
        voiceAttachment.setInfo(customInfo);
        CustomMessageConfig customMessageConfig = new CustomMessageConfig();
        customMessageConfig.enablePush = true;
        customMessageConfig.enableUnreadCount = true;
        IMMessage message = MessageBuilder.createCustomMessage(touserId, SessionTypeEnum.P2P, "语音", voiceAttachment, customMessageConfig);
        //发送在线消息
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {

                // The control message is removed from local history whether sending succeeds or
                // fails, so it does not appear in the chat.
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                if (type == 5) {
                    // The online check arms a 30 s deadline. Unless a type 9 or 11 event removes
                    // onlineProbeTimeoutRunnable first, message 7 fires and the call is ended or closed.
                    onlineProbeTimeoutHandler.postDelayed(onlineProbeTimeoutRunnable, 30 * 1000);
                }
            }

            @Override
            public void onFailed(int code) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onException(Throwable exception) {

            }
        }) ;
    }

    /**
     * Runs when the IM send fails or throws, so cancel, reject and hang-up still reach sendMessage
     * and close the screen; answer falls to the default case and does nothing.
     */
    private void closeAfterFailedSend(String operation) {
        switch (operation) {
            case "chatVideoOperationCancel":
                sendMessage(1, "已取消", touserId);
                break;
            case "chatVideoOperationReject":
                sendMessage(2, "已拒绝", touserId);
                break;
            case "chatVideoOperationHandup":
                sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                break;
            default:
                break;
        }
    }

    /**
     * Carries out cancel, reject, answer or hang-up, with VoiceInfo types 1 cancel, 2 reject, 3
     * answer, 4 hang-up. Roles 2 and 3 report to the server and send the IM message before acting;
     * every other role acts at once without either.
     */
    private void OperationBtn(String operation) {


        VoiceInfo customInfo = new VoiceInfo();
        switch (operation) {
                   case "chatVideoOperationCancel":
                       customInfo.setContent("已取消");
                       customInfo.setFromUserID(userId);
                       customInfo.setType(1);
                       break;
                   case "chatVideoOperationReject":
                       customInfo.setContent("已拒绝");
                       customInfo.setFromUserID(userId);
                       customInfo.setType(2);
                       break;

                   case "chatVideoOperationHandup":
                       customInfo.setContent("聊天时长 " + voice_time.getText());
                       customInfo.setFromUserID(userId);
                       customInfo.setType(4);
                       break;
                   case "chatVideoOperationAnswer":
                       customInfo.setContent("已接受");
                       customInfo.setFromUserID(userId);
                       customInfo.setType(3);
                    break;
           }

        customInfo.setSpeakerType("2");
        customInfo.setType(customInfo.getType());
        customInfo.setContent(customInfo.getContent());
        VoiceAttachment voiceAttachment = new VoiceAttachment();
        voiceAttachment.setInfo(customInfo);
        CustomMessageConfig customMessageConfig = new CustomMessageConfig();
        customMessageConfig.enablePush = true;
        IMMessage message = MessageBuilder.createCustomMessage(touserId, SessionTypeEnum.P2P, "视频", voiceAttachment, customMessageConfig);
        switch (mFrom) {
            case 2:
            case 3:

                // TreeMap keeps the keys sorted (channel, operation, to_user_id), so SignUtils
                // gets them in a fixed order; the sign is computed before it is added, so it does
                // not cover itself.
                Map<String, String> params = new TreeMap<>();
                params.put("to_user_id", touserId);
                params.put("channel", mChannel);
                params.put("operation", operation);
                String signStr = SignUtils.getSignStr(params);
                params.put("sign", signStr);
                APIRequest.getRequestInterface()
                        .operation("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorObserver<Response<JsonObject>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            // The server reply is not inspected; what happens next depends only on
                            // the IM send below.
                            @Override
                            public void onNext(Response<JsonObject> jsonObjectResponse) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // All follow-up waits for the IM send to succeed. On failure the unread count is not
                // raised; cancel, reject and hang-up still close the screen, an answer leaves it open.
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                        if (timerout != null) {
                            timerout.cancel();
                        }
                        // Only the answer message is removed from local history; cancel, reject
                        // and hang-up stay in the chat.
                        if ("chatVideoOperationAnswer".equalsIgnoreCase(operation)) {
                            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        }
                        switch (operation) {
                            case "chatVideoOperationCancel":
                                sendMessage(1, "已取消", touserId);
                                break;
                            case "chatVideoOperationReject":
                                sendMessage(2, "已拒绝", touserId);
                                break;
                            case "chatVideoOperationAnswer":
                                cancel_btn.setVisibility(View.GONE);
                                handup_btn.setVisibility(View.VISIBLE);
                                // The channel is joined 1 s later through
                                // joinOnLocalAnswerRunnable, which onDestroy removes if the screen
                                // closes first.
                                delayHandler.postDelayed(joinOnLocalAnswerRunnable, 1000);
                                break;
                            case "chatVideoOperationHandup":
                                sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                                break;
                        }
                        // Each successful send raises the stored unread count by one and
                        // broadcasts the new value on EventBus, so a stored 3 becomes 4.
                        int unread_count = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
                        ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", unread_count + 1);
                        MessageEvent messageEvent = new MessageEvent("UNREAD_COUNT", unread_count + 1);
                        EventBus.getDefault().post(messageEvent);
                    }

                    @Override
                    public void onFailed(int code) {
                        closeAfterFailedSend(operation);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        closeAfterFailedSend(operation);
                    }
                }) ;
                break;
            // Role 1 and any role other than 2 and 3: nothing is sent to the server or the peer,
            // and answer joins the channel at once instead of after 1 s.
            default:
                if (timerout != null) {
                    timerout.cancel();
                }
                switch (operation) {
                    case "chatVideoOperationCancel":
                        sendMessage(1, "已取消", touserId);
                        break;
                    case "chatVideoOperationReject":
                        sendMessage(2, "已拒绝", touserId);
                        break;
                    case "chatVideoOperationAnswer":
                        joinChannel();
                        break;
                    case "chatVideoOperationHandup":
                        sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                        break;
                }
                break;

        }
    }
    /**
     * Writes three sample lines to the on-screen log view at startup.
     */
    private void showSampleLogs() {
        mLogView.logI("Welcome to Agora 1v1 video call");
        mLogView.logW("You will see custom logs here");
        mLogView.logE("You can also use this to show errors");
    }
    private Timer isLongStatus = new Timer(true);

    /**
     * Returns true when the permission is already granted; otherwise requests all three
     * permissions together and returns false, with the outcome delivered to
     * onRequestPermissionsResult.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Fewer results than requested, or any denied entry, ends the screen with a long toast;
        // only a full grant creates the engine and the local preview.
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults.length < REQUESTED_PERMISSIONS.length ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                showLongToast("Need permissions " + Manifest.permission.RECORD_AUDIO +
                        "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
                return;
            }

            // Here we continue only if all permissions are granted.
            // The permissions can also be granted in the system settings manually.
            initEngineAndJoinChannel();
        }
    }

    /**
     * Posts through runOnUiThread, so it can be called from any thread.
     */
    private void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates the engine and the local preview only; the join itself happens in joinChannel.
     */
    private void initEngineAndJoinChannel() {
        initializeEngine();
        setupLocalVideo();
    }

    /**
     * Any failure to create the engine is logged and rethrown unchecked, so nothing continues with
     * a null engine.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Turns on the engine's video module.
     */
    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
    }

    /**
     * Enables video, applies beauty settings and a portrait-locked 840x480, 15 fps encoder
     * profile, then adds the local surface. USER_ID must parse as an int, or parseInt throws
     * before the preview is bound.
     */
    private void setupLocalVideo() {
        mRtcEngine.enableVideo();
        // Enable the beauty function
        BeautyOptions options = new BeautyOptions();
        options.lighteningContrastLevel = 1;
        options.lighteningLevel = (float) 0.9;
        options.rednessLevel = 0.1f;
        options.smoothnessLevel = 0.5f;
        mRtcEngine.setBeautyEffectOptions(true,options);
         mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        // Draws the local surface above the remote SurfaceView, so the small preview is not hidden
        // behind the full-screen remote view.
        surface.setZOrderMediaOverlay(true);
        mLocalContainer.addView(surface);
        mLocalVideo = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(userId));
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    /**
     * The engine and local preview are set up on a join only if not yet created. AGORA_ID must hold a decimal
     * int string, or parseInt throws NumberFormatException before joining.
     */
    private void joinChannel() {
        if (mRtcEngine == null) {
            initEngineAndJoinChannel();
        }
        // voice_style is stored as false before every join attempt, retries included.
        Hawk.put("voice_style", false);
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        String uid = ComPreUtils.getInstance().getPreferenceStr("AGORA_ID");

        int agoraid = Integer.parseInt(uid);
        // A nonzero return means the join request was refused. It is retried every 500 ms through
        // joinRetryRunnable for as long as it keeps failing, and onDestroy removes that retry.
        if (mRtcEngine.joinChannel(mToken, mChannel, "", agoraid) != 0) {
            delayHandler.postDelayed(joinRetryRunnable, 500);
        }
    }

    /**
     * Holds the 3 s busy close armed by bus type 11; onDestroy removes it.
     */
    Handler busyHangUpHandler = new Handler();

    /**
     * Shows the busy toast, plays the hang-up tone and closes the screen.
     */
    private Runnable busyHangUpRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.ToastShowCenter("忙线中");
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
            finish();
        }
    };
    /**
     * Subscribes to voiceRxBean events for the lifetime of the screen and dispatches on the event
     * type; unmatched types only cancel timerout.
     */
    public void initRxbus() {
        mDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.get().toObservable(voiceRxBean.class).subscribe(new Consumer<voiceRxBean>() {
            @Override
            public void accept(@NonNull voiceRxBean rxBean) throws Exception {
                // Every event, whatever its type, first cancels timerout.
                if (timerout != null) {
                    timerout.cancel();
                }
                // Types 1 and 2 close the screen; a caller also posts CommonType(1), at most once
                // a second through isFastClick.
                if (rxBean.getType() == 1) {
                    finish();

                    if (mFrom == 1 || mFrom == 3) {
                        if (!isFastClick(1000)) {
                            RxBus.get().post(new CommonType(1));
                        }

                    }
                } else if (rxBean.getType() == 2) {

                    finish();
                    if (mFrom == 1 || mFrom == 3) {
                        if (!isFastClick(1000)) {
                            RxBus.get().post(new CommonType(1));
                        }

                    }
                } else if (rxBean.getType() == 3) {
                    // Type 3 means the peer answered. The 10 s no-answer timer is cancelled first
                    // so message 6 cannot hang up the call that was just accepted, and the channel
                    // is joined 1 s later through joinOnPeerAnswerRunnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (ringTimeoutHandler != null) {
                                ringTimeoutHandler.removeCallbacks(ringTimeoutRunnable);
                            }
                            if (mFrom == 1 || mFrom == 3) {
                                // videocoin is -1 when absent, which falls outside 0 to 10. A
                                // non-female caller with 0 to 10 coins gets the banner warning and
                                // the popup 10 s later (1 * 10000 ms), and the stored value is
                                // reset to -1 so the same value warns only once.
                                int videocoin = Hawk.get("videocoin", -1);
                                if (!IsFemale()) {
                                    if (videocoin >= 0 && videocoin <= 10) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, videocoin, 10));
                                                voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                                                voice_fee.setText("您的余额已不足，请及时充值！");
                                                delayHandler.postDelayed(lowBalancePopupRunnable, 1 * 10000);
                                                Hawk.put("videocoin", -1);
                                            }
                                        });
                                    }
                                }
                            }
                            // The same roomRxBean(3) event is posted by the local accept button.
                            RxBus.get().post(new roomRxBean(3));
                            IsCalling(false);

                            delayHandler.postDelayed(joinOnPeerAnswerRunnable, 1000);
                        }
                    });
                } else if (rxBean.getType() == 4) {

                    // Types 4 and 6 play the hang-up tone and close; a caller also posts
                    // CommonType(1), at most once a second.
                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                    finish();
                    if (mFrom == 1 || mFrom == 3) {
                        if (!isFastClick(1000)) {
                            RxBus.get().post(new CommonType(1));
                        }

                    }
                } else if (rxBean.getType() == 6) {

                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                    finish();
                    if (mFrom == 1 || mFrom == 3) {
                        if (!isFastClick(1000)) {
                            RxBus.get().post(new CommonType(1));
                        }

                    }
                } else if (rxBean.getType() == 7) {
                    // Low balance during a call shows the warning at once and opens the top-up
                    // popup 30 s later. The post goes through delayHandler, so onDestroy removes that
                    // delayed post.
                    if (!IsFemale()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int videocoin = Hawk.get("videocoin", -1);
                                currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, videocoin, 10));
                                voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                                voice_fee.setText("您的余额已不足，请及时充值！");
                                Handler handler = delayHandler;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DING);
                                        if (activity_video_chat_view != null) {
                                            activity_video_chat_view.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showPopup();
                                                }
                                            });
                                        }
                                    }
                                }, 30 * 1000);
                            }
                        });
                    }
                } else if (rxBean.getType() == 8) {
                    // Type 8 answers the peer's presence query with message type 6.
                    isOnline(6);
                } else if (rxBean.getType() == 9) {
                    // A reply from the peer drops every pending onlineProbeTimeoutRunnable at once.
                    // Each probe queues its own copy, so the call survives only if a reply comes
                    // within 30 s of the latest successful probe.
                    if (onlineProbeTimeoutHandler != null) {
                        onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
                    }
                } else if (rxBean.getType() == 10) {
                    // Type 10 plays the hang-up tone and closes without posting CommonType(1).
                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                    finish();

                } else if (rxBean.getType() == 11) {
                    // A busy reply also stops the online deadline. The screen then closes after 3
                    // s through busyHangUpRunnable, with a toast and a hang-up tone.
                    if (onlineProbeTimeoutHandler != null) {
                        onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
                    }
                    busyHangUpHandler.postDelayed(busyHangUpRunnable, 3 * 1000);
                }

            }
        });
        // Keeping the subscription in mDisposable lets onDestroy end it, so no event reaches a
        // closed screen.
        mDisposable.add(disposable);

    }

    /**
     * Posts message 7 when a probe goes unanswered for 30 s: a running call is hung up, an
     * unconnected one closes after the no-answer toast.
     */
    private Runnable onlineProbeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 7;
            handler.sendMessage(msg);
        }
    };
    /**
     * Holds the 30 s online deadlines armed by each successful probe; types 9 and 11 and onDestroy
     * remove them.
     */
    Handler onlineProbeTimeoutHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the peer id stored in onCreate.
        Hawk.put("fromUserID","");
        if (timer != null) {
            timer.cancel();
        }
        if (busyHangUpHandler != null) {
            busyHangUpHandler.removeCallbacks(busyHangUpRunnable);
        }
        if (ringTimeoutHandler != null) {
            ringTimeoutHandler.removeCallbacks(ringTimeoutRunnable);
        }
        if (onlineProbeTimeoutHandler != null) {
            onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
        }
        if (isLongStatus != null) {
            isLongStatus.cancel();
        }
        if (isOnlineStatus != null) {
            isOnlineStatus.cancel();
        }
        // removeCallbacksAndMessages(null) also drops the anonymous 30 s popup post from bus type
        // 7, which has no field to remove it by.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(lowBalancePopupRunnable);
            delayHandler.removeCallbacks(stopDingRunnable);
            delayHandler.removeCallbacks(joinRetryRunnable);
            delayHandler.removeCallbacks(joinOnLocalAnswerRunnable);
            delayHandler.removeCallbacks(joinOnPeerAnswerRunnable);
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (timerout != null) {
            timerout.cancel();
        }
        // Stops any ringer, ding or tone still playing when the screen goes.
        AVChatSoundPlayer.instance().stop();
        // When getRoomExist reports a room the engine is left running; otherwise the channel is
        // left, unless endCall already did so, and the static RtcEngine.destroy releases the
        // engine.
        if(!myApplication.getRoomExist()){
            if (!mCallEnd) {
                leaveChannel();
            }
            RtcEngine.destroy();
        }
        if (mDisposable != null) {
            // Disposing ends the RxBus subscription before the container is cleared.
            mDisposable.dispose();
            mDisposable.clear();
        }
    }

    /**
     * Does nothing when the engine was never created; otherwise onLeaveChannel follows and closes
     * the screen.
     */
    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     * Queued 1 s after bus type 3, the peer's answer, on the caller side.
     */
    private Runnable joinOnPeerAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            joinChannel();
        }
    };

    /**
     * Queued 1 s after the IM send of a local answer succeeds.
     */
    private Runnable joinOnLocalAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            joinChannel();
        }
    };

    /**
     * Queued 500 ms after a refused join; joinChannel queues it again for as long as the join
     * keeps failing.
     */
    private Runnable joinRetryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("join", String.valueOf(1));
            joinChannel();
        }
    };


    /**
     * Stops whatever AVChatSoundPlayer is playing; showPopup queues it 1 s after opening the
     * popup.
     */
    private Runnable stopDingRunnable = new Runnable() {
        @Override
        public void run() {
            AVChatSoundPlayer.instance().stop();

        }
    };

    /**
     * Toggles the local microphone; the engine is muted only when it exists, while the icon always
     * flips, btn_mute_normal while muted.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        mMuted = !mMuted;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(mMuted);
        }
        int res = mMuted ? R.drawable.btn_mute_normal : R.drawable.btn_mute_pressed;
        Glide.with(this).load(res).into(iv);
    }

    /**
     * Switches between front and back cameras; needs the engine to exist.
     */
    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    /**
     * Toggles between ending and restarting the call, updating the call button icon and showing
     * the mute and switch buttons only while a call runs.
     */
    public void onCallClicked(View view) {
        if (mCallEnd) {
            startCall();
            mCallEnd = false;
            mCallBtn.setImageResource(R.drawable.btn_endcall);
        } else {
            endCall();
            mCallEnd = true;
            mCallBtn.setImageResource(R.drawable.btn_startcall);
        }

        showButtons(!mCallEnd);
    }

    /**
     * Rebuilds the local preview, then joins; setupLocalVideo needs the engine to exist.
     */
    private void startCall() {
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Detaches both video surfaces, drops both canvases and leaves the channel, after which
     * onLeaveChannel closes the screen.
     */
    private void endCall() {
        removeFromParent(mLocalVideo);

        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;
        leaveChannel();
    }

    /**
     * Shows or hides the mute and switch-camera buttons together.
     */
    private void showButtons(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mMuteBtn.setVisibility(visibility);
        mSwitchCameraBtn.setVisibility(visibility);
    }

    /**
     * Detaches the canvas's view and returns its former parent, or null when the canvas is null or
     * its view is not attached; switchView relies on that return to tell which container it left.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Moves a canvas to the other container and flips its media-overlay Z-order, so the surface in
     * the local container always draws on top. A null canvas or an unattached view leaves both
     * containers untouched.
     */
    private void switchView(VideoCanvas canvas) {
        ViewGroup parent = removeFromParent(canvas);
        if (parent == mLocalContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            mRemoteContainer.addView(canvas.view);
        } else if (parent == mRemoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            mLocalContainer.addView(canvas.view);
        }
    }

    /**
     * Swaps the two views: the local view first moves into the remote container, then the remote
     * view, still parented there, moves into the local one.
     */
    public void onLocalContainerClick(View view) {
        switchView(mLocalVideo);
        switchView(mRemoteVideo);
    }

    /**
     * Maps the bound buttons to operations: reject, answer (after posting roomRxBean(3)), cancel
     * and hang-up; tapping the fee banner opens the top-up popup.
     */
    @OnClick({R.id.handup_btn, R.id.Reject_btn, R.id.accept_btn, R.id.cancel_btn,R.id.voice_fee})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Reject_btn:
                OperationBtn(operition[1]);
                break;
            case R.id.accept_btn:
                RxBus.get().post(new roomRxBean(3));
                OperationBtn(operition[2]);
                break;
            case R.id.cancel_btn:
                OperationBtn(operition[0]);
                break;
            case R.id.handup_btn:
                OperationBtn(operition[3]);
                break;
            case R.id.voice_fee:
                // The popup opens only while the banner shows the low-balance warning, whose text
                // contains 余额已不足; the rate text does not open it.
                if(!StringUtil.isEmpty(voice_fee.getText().toString())&&voice_fee.getText().toString().contains("余额已不足")){
                    showPopup();
                }
                break;
        }
    }
}
