/*
 * Runs one side of a one-to-one voice call. onCreate reads the call bean stored under
 * "voice_bean", picks the outgoing or incoming layout by mFrom, and starts a ringer and an online
 * probe. Local button presses go through OperationBtn, which tells the peer with a custom IM
 * message and the server with a signed operation request, then either closes the screen through
 * sendMessage or joins the RTC channel through joinChannel. Peer actions arrive as voiceRxBean bus
 * events, while timers and delayed runnables feed numbered messages into one Handler for the call
 * clock, the ring and probe timeouts and the heartbeat. The shared counters time and currentTime
 * tie the clock to the caller's balance checks, and onDestroy cancels every timer and pending
 * runnable before releasing the channel.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.system.NetUtils;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class VoiceChatViewActivity extends AppCompatActivity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until initializeAgoraEngine runs, either from the audio-permission grant or from
     * joinChannel; onDestroy sets it back to null only when no room exists.
     */
    private RtcEngine mRtcEngine;
    private static final String LOG_TAG = VoiceChatViewActivity.class.getSimpleName();

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the microphone request made
     * from onCreate.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * Call direction taken from the bean. Values 1 and 3 take the caller paths (outgoing layout,
     * ring timeout, balance checks); 2 and 3 make OperationBtn send the IM message before acting
     * locally. The default 1 stays if no bean is stored.
     */
    private int mFrom = 1;
    protected CompositeDisposable mDisposable;
    Handler delayHandler;
    DecimalFormat decimalFormat;
    /**
     * Operation names indexed by the click handler and the timeouts: 0 cancel, 1 reject, 2 answer,
     * 3 hang up. The same string is matched in OperationBtn and sent to the server as the
     * operation field.
     */
    String[] operition = {"chatVoiceOperationCancel", "chatVoiceOperationReject", "chatVoiceOperationAnswer", "chatVoiceOperationHandup"};
    voiceBean voiceBean;
    private boolean IsSend = false;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_status)
    TextView user_status;
    @BindView(R.id.voice_time)
    TextView voice_time;
    @BindView(R.id.voice_fee)
    TextView voice_fee;
    @BindView(R.id.wifi_status)
    TextView wifi_status;
    @BindView(R.id.phont_bg)
    ImageView phont_bg;
    private AitManager aitManager;
    TimerTask timerTask;
    /**
     * Daemon timer for the one-second call clock started in onJoinChannelSuccess; once onDestroy
     * cancels it, schedule throws, which that caller catches.
     */
    private Timer timer = new Timer(true);
    /**
     * Daemon timer for the ten-second heartbeat started in onUserJoined; cancelled in onDestroy.
     */
    private Timer isLongStatus = new Timer(true);

    /**
     * Read in onDestroy to decide whether the channel is left and the RTC engine released.
     */
    private MyApplication myApplication;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.conss2)
    RelativeLayout conss2;

    /**
     * Runs on the timer thread and only posts message 5 to handler, so freshTime and its view
     * updates run on the handler's thread instead.
     */
    class task extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    @BindView(R.id.Whoo_hoo)
    LinearLayout Whoo_hoo;
    @BindView(R.id.Called)
    RelativeLayout Called;
    @BindView(R.id.handup_btn)
    LinearLayout handup_btn;
    @BindView(R.id.cancel_btn)

    LinearLayout cancel_btn;
    private String userId;

    /**
     * Opens the call screen for a result. The only result set here is RESULT_OK with an "info"
     * VoiceInfo extra, from sendMessage on the mFrom 1 path.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, VoiceChatViewActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies push text and payload from the UI kit's provider onto the message. With no provider
     * the message is left as it is; empty content or a null payload leaves that part unset.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }

        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);

        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * Static, so the throttle is shared by every instance of this screen and by all of its callers
     * in one process.
     */
    private static long mLastClickTime;

    /**
     * Returns true when fewer than needTime ms have passed since the last call that returned
     * false, and only false results move the timestamp. Example: last 10000, now 10400, needTime
     * 1000 gives 400, so true and the timestamp stays; at 11200 the gap is 1200, so false and it
     * becomes 11200. A zero gap counts as not fast.
     */
    public boolean isFastClick(int needTime) {
        long time = System.currentTimeMillis();
        long delatTime = time - mLastClickTime;
        if (0 < delatTime && delatTime < needTime) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Ends the call locally. On the mFrom 1 path the VoiceInfo with the given type and content
     * becomes the activity result, and CommonType(1) goes on the bus at most once per second. The
     * userId parameter shadows the field: this.userId is the local user recorded as sender, while
     * the parameter is read only in the other branch.
     */
    private void sendMessage(int type, String content, String userId) {

        if (mFrom != 1) {
            AVChatSoundPlayer.instance().stop();
            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.setFromUserID(this.userId);
            voiceInfo.setType(voiceInfo.getType());
            voiceInfo.setContent(voiceInfo.getContent());
            VoiceAttachment voiceAttachment = new VoiceAttachment();
            voiceAttachment.setInfo(voiceInfo);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = true;
            IMMessage imMessage = MessageBuilder.createCustomMessage(userId, SessionTypeEnum.P2P,
                    "语音", voiceAttachment, config);
        } else {

            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.setType(type);
            voiceInfo.setFromUserID(this.userId);
            voiceInfo.setSpeakerType("1");
            voiceInfo.setContent(content);
            Intent intent = new Intent();
            intent.putExtra("info", voiceInfo);
            setResult(RESULT_OK, intent);

            // Shares the static timestamp with the bus handlers, so a bus close followed by this
            // within a second posts CommonType(1) only once.
            if (!isFastClick(1000)) {
                RxBus.get().post(new CommonType(1));
            }
        }
        // Both branches reach finish, so the result set above is delivered when the activity
        // closes.
        finish();
    }

    @OnClick({R.id.cancel_btn, R.id.Reject_btn, R.id.accept_btn, R.id.handup_btn, R.id.voice_fee})
    public void onViewClicked(View view) {
        // Each call button maps to one entry of operition; the fee label acts as a button only
        // while it shows the low-balance text.
        switch (view.getId()) {
            case R.id.cancel_btn:
                OperationBtn(operition[0]);
                break;
            case R.id.Reject_btn:
                OperationBtn(operition[1]);
                break;
            case R.id.accept_btn:
                // roomRxBean(3) is posted before OperationBtn, so bus listeners hear of the answer
                // even if the IM send that follows fails.
                RxBus.get().post(new roomRxBean(3));
                OperationBtn(operition[2]);
                break;
            case R.id.handup_btn:
                IsSend = true;
                OperationBtn(operition[3]);
                break;
            case R.id.voice_fee:  //余额不足的时候点击重新弹窗收费
                // The popup reopens only when the label holds the low-balance phrase written by
                // getMyAccount, freshTime or bus events 3 and 7; the normal fee text does nothing.
                if (!StringUtil.isEmpty(this.voice_fee.getText().toString())) {
                    if (this.voice_fee.getText().toString().contains("余额已不足")) {
                        showPopup();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * mChannel and mToken come from the bean in onCreate; joinChannel may replace an empty mToken
     * with null before joining.
     */
    private String mChannel;
    private String mToken;
    private String touserId;
    UserBean userBean;

    /**
     * Binds views before reading any state, because the layout branches below write to bound
     * views. Call data comes from Hawk rather than the intent, so start() carries no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_chat_view);
        ButterKnife.bind(this);
        myApplication = (MyApplication) getApplication();
        // Everything below depends on the bean stored under "voice_bean". With none, no call
        // state, ringer or timeout is set up; only the bus subscription and delayHandler are created.
        voiceBean = Hawk.get("voice_bean");
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        context = this;
        messageFragment = new MessageFragment();
        if (voiceBean != null) {
            mToken = voiceBean.getToken();
            mFrom = voiceBean.getFrom();
            mChannel = voiceBean.getChannel();
            touserId = String.valueOf(voiceBean.getUser_id());
            // userId is the local user from preferences and touserId the peer from the bean; every
            // IM message and server operation in this class is addressed to touserId.
            userId = ComPreUtils.getInstance().getPreferenceStr("USER_ID");
            // Sent before the layout is chosen. Once the send succeeds it arms the 30 s probe
            // timeout, which only a type 9 or 11 bus event cancels.
            isOnline(5);
            // Kept for the life of the screen; onDestroy writes an empty string back.
            Hawk.put("fromUserID", touserId);
            // mFrom 1 and 3 get the outgoing layout, the connecting ringer and a 10 s timeout
            // (ringTimeoutRunnable, then message 6). Any other value gets the incoming layout and RING2.
            // ringTimeoutHandler is set at construction, so it is non-null here.
            if (mFrom == 1 || mFrom == 3) {
                Hawk.put("is_caller", true);
                // A local variable shadowing the field: this is the peer's profile stored under
                // "touserBean", while the field stays the local user that IsFemale reads.
                UserBean userBean = Hawk.get("touserBean");
                if (userBean != null) {
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), head_img);
                    user_name.setText(userBean.getName());
                }
                user_status.setVisibility(View.VISIBLE);
                if (ringTimeoutHandler != null) {
                    ringTimeoutHandler.postDelayed(ringTimeoutRunnable, 10000);
                }
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.connecting);
                // true shows the Whoo_hoo panel and hides Called; the incoming branch below passes
                // false for the opposite layout.
                acceptOperation(true);


            } else {
                Hawk.put("is_caller", false);
                GlideUtils.getGlideUtils().glideLoadToCircleImg(voiceBean.getAvatar(), head_img);
                user_name.setText(voiceBean.getName());
                user_status.setVisibility(View.GONE);
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING2);
                acceptOperation(false);
            }
            // When the permission is already granted this only logs and the engine is built later
            // by joinChannel. Otherwise the system dialog opens and onRequestPermissionsResult
            // either creates the engine or closes the screen.
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                    PERMISSION_REQ_ID_RECORD_AUDIO)) {
                Log.d("666999", "1");
            }

        }
        // Runs even without a bean, so bus events are handled on every instance of this screen.
        initRxbus();
        // delayHandler is assigned only here, after initRxbus, so anything that posts to it relies
        // on onCreate having finished.
        delayHandler = new Handler();
    }


    /**
     * Created during construction, which Android does on the main thread, so this handler and the
     * others built the same way post to the main Looper.
     */
    Handler ringTimeoutHandler = new Handler();
    private Runnable ringTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 6;
            handler.sendMessage(message);
        }
    };

    /**
     * Posted 10 s after the peer answers with low coins, or 30 s after a type 7 event. It plays
     * DING, then queues showPopup on conss so the popup opens after the view is laid out; with
     * conss null only the sound plays.
     */
    private Runnable lowBalancePopupRunnable = new Runnable() {
        @Override
        public void run() {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.DING);
            if (conss != null) {
                conss.post(new Runnable() {
                    @Override
                    public void run() {
                        showPopup();
                    }
                });
            }
        }
    };
    MessageFragment messageFragment;

    /**
     * Case-insensitive match on "F"; any other value, null included, counts as not female. A true
     * result turns every balance check in getMyAccount, freshTime and bus events 3 and 7 into a
     * no-op.
     */
    private boolean IsFemale() {
        if ("F".equalsIgnoreCase(userBean.getGender())) {
            return true;
        }
        return false;
    }

    /**
     * Balance as freshTime reads it, in minutes: currentTime * 60 is the second of the clock at
     * which the caller is hung up. Set by getMyAccount and by bus events 3 and 7.
     */
    long currentTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from PayActivity after a top-up refreshes the balance
        // and can clear the warning.
        if (mFrom == 1 || mFrom == 3) {
            getMyAccount();
        }
    }

    AccountBean accountBean;

    /**
     * Fetches the account and derives currentTime from the credit balance. Above 1 the warning is
     * cleared and the normal fee label shown; at 1 or below a non-female caller gets the warning
     * label, except at exactly 0, where only a toast appears. Without a body the parsed error body
     * is shown, with neither body a generic network toast; the IOException from reading the error
     * body is only logged.
     */
    private void getMyAccount() {
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject JsonBean = jsonObjectResponse.body();
                            if (JsonBean != null) {
                                JsonObject data = JsonBean.getAsJsonObject("data");
                                accountBean = new Gson().fromJson(data, AccountBean.class);
                                // The quotient goes through formatZero and is cast to long,
                                // dropping any fraction before the comparisons below.
                                currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, accountBean.getCredit_balance(), 10.0));
                                if (currentTime > 1) {
                                    voice_fee.setBackground(null);
                                    voice_fee.setText("20金币/分钟");
                                } else {
                                    if (!IsFemale()) {
                                        if (currentTime == 0) {
                                            ToastUtils.ToastShowCenter("您的余额已不足，请及时充值");
                                        } else {
                                            voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                                            voice_fee.setText("您的余额已不足，请及时充值！");
                                        }
                                    }
                                }
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else
                                ToastUtils.ToastShow("网络连接错误,请重试");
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
     * Holds the 30 s probe timeout armed by each successful isOnline(5) send.
     */
    Handler onlineProbeTimeoutHandler = new Handler();
    private Runnable onlineProbeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 7;
            handler.sendMessage(message);
        }
    };
    /**
     * Used only for bus event 11: the busy toast, hang-up tone and finish come 3 s after the
     * event, and onDestroy removes it if the screen closes first.
     */
    Handler busyHangUpHandler = new Handler();
    private Runnable busyHangUpRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtils.ToastShowCenter("忙线中");
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
            finish();
        }
    };

    /**
     * joinRetryRunnable, joinOnLocalAnswerRunnable and joinOnPeerAnswerRunnable do the same thing
     * but are separate objects, so removeCallbacks can cancel each pending join on its own.
     */
    private Runnable joinOnPeerAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            joinChannel();
        }
    };

    private Runnable joinOnLocalAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            joinChannel();
        }
    };

    private Runnable joinRetryRunnable = new Runnable() {
        @Override
        public void run() {
            joinChannel();
        }
    };

    /**
     * Called once per second by message 5. For a non-female caller with currentTime 3 the limit is
     * 180 s: from tick 121 the warning shows, and at 180 the call is hung up and the clock text is
     * not updated. time rises by one per tick, so the equality is hit exactly once.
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
                    OperationBtn(operition[3]);
                    return;
                }
            }
        }

        voice_time.setText(formatTime(time));
    }

    /**
     * Only minutes and seconds are returned, minutes taken within the hour, so 3725 s (1 h 2 min 5
     * s) gives 02:05; the hour count does not reach the output. The "00" pattern pads each part to
     * two digits.
     */
    private String formatTime(int seconds) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("00");
        }
        String hh = decimalFormat.format(seconds / 60 / 60);
        String mm = decimalFormat.format(seconds % 3600 / 60);
        String ss = decimalFormat.format(seconds % 60);
        return mm + ":" + ss;
    }

    /**
     * Listens for voiceRxBean events about the peer. No scheduler is set, so each branch runs on
     * the posting thread, and branches 3 and 7, which touch views, hop to the UI thread. Types 1,
     * 2, 4, 5 and 10 close the screen, 3 means the peer answered, 7 warns of low balance, 8, 9 and
     * 11 belong to the online probe; other types are ignored.
     */
    public void initRxbus() {
        mDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.get().toObservable(voiceRxBean.class).subscribe((voiceRxBean bean) -> {
            // Types 1 and 2 close without a tone; only the mFrom 1 side tells the bus with
            // CommonType(1), throttled by isFastClick.
            if (bean.getType() == 1) {
                if (mFrom == 1) {
                    if (!isFastClick(1000)) {
                        RxBus.get().post(new CommonType(1));
                    }
                }
                finish();
            } else if (bean.getType() == 2) {
                if (mFrom == 1) {
                    if (!isFastClick(1000)) {
                        RxBus.get().post(new CommonType(1));
                    }
                }
                finish();
            } else if (bean.getType() == 3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The peer answered, so the no-answer ring timeout must not fire.
                        if (ringTimeoutHandler != null) {
                            ringTimeoutHandler.removeCallbacks(ringTimeoutRunnable);
                        }
                        if (mFrom == 1 || mFrom == 3) {
                            // -1 means no stored value; only 0 to 10 inclusive triggers the
                            // warning, and only for a non-female caller.
                            int videocoin = Hawk.get("videocoin", -1);
                            if (!IsFemale()) {
                                if (videocoin >= 0 && videocoin <= 10) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, videocoin, 10.0));
                                            voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                                            voice_fee.setText("您的余额已不足，请及时充值！");
                                            delayHandler.postDelayed(lowBalancePopupRunnable, 10000);
                                            // Reset so a later answer does not reuse this value.
                                            Hawk.put("videocoin", -1);
                                        }
                                    });
                                }
                            }
                        }
                        RxBus.get().post(new roomRxBean(3));
                        user_status.setVisibility(View.GONE);
                        // The channel join waits 1 s through joinOnPeerAnswerRunnable, which onDestroy
                        // removes if the screen closes first.
                        delayHandler.postDelayed(joinOnPeerAnswerRunnable, 1000);
                    }
                });
            } else if (bean.getType() == 4) {
                // Types 4 and 5 play the hang-up tone before closing. finish only schedules
                // destruction, so the bus post after it still runs.
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                finish();
                if (mFrom == 1) {
                    if (!isFastClick(1000)) {
                        RxBus.get().post(new CommonType(1));
                    }
                }
            } else if (bean.getType() == 5) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                finish();
                if (mFrom == 1) {
                    if (!isFastClick(1000)) {
                        RxBus.get().post(new CommonType(1));
                    }
                }
            } else if (bean.getType() == 7) {
                // Type 7 warns any non-female user whatever mFrom is, and opens the top-up popup
                // after 30 s instead of 10 s.
                if (!IsFemale()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int videocoin = Hawk.get("videocoin", -1);
                            currentTime = (long) DoubleCalcUtils.formatZero(DoubleCalcUtils.divide(0, videocoin, 10.0));
                            voice_fee.setBackgroundResource(R.drawable.corner_50_black_alpha58);
                            voice_fee.setText("您的余额已不足，请及时充值！");
                            delayHandler.postDelayed(lowBalancePopupRunnable, 30000);
                        }
                    });

                }
            } else if (bean.getType() == 8) {
                // Type 8 is the peer's probe; the reply is an isOnline(6) message, which arms no
                // timeout.
                isOnline(6);
            } else if (bean.getType() == 9) {
                // Type 9 is the peer's reply. removeCallbacks drops every queued copy of the
                // runnable, so all pending probe timeouts end here.
                if (onlineProbeTimeoutHandler != null) {
                    onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
                }

            } else if (bean.getType() == 10) {
                // Type 10 closes with the hang-up tone and no bus notice.
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.hangup);
                finish();
            } else if (bean.getType() == 11) {
                // Type 11 means the peer is busy: the probe timeout is removed so message 7 does
                // not close the screen first, and the busy close follows after 3 s.
                if (onlineProbeTimeoutHandler != null) {
                    onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
                }
                busyHangUpHandler.postDelayed(busyHangUpRunnable, 3000);
            }


        });
        // Held in mDisposable so onDestroy ends the subscription; otherwise the lambda would keep
        // this activity reachable from the bus.
        mDisposable.add(disposable);
        Log.d("666999", "3");

    }

    /**
     * Only creates the engine; the join itself is done by joinChannel.
     */
    private void initAgoraEngineAndJoinChannel() {
        initializeAgoraEngine();
    }

    /**
     * Returns true when the permission is already granted; otherwise starts the system request and
     * returns false, with the answer arriving in onRequestPermissionsResult under the given
     * requestCode.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.i(LOG_TAG, "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * A grant builds the engine through initAgoraEngineAndJoinChannel; a denial or an empty result
     * array, as from a cancelled dialog, shows a toast and closes the screen. Other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initAgoraEngineAndJoinChannel();
                } else {
                    showLongToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Posts to the UI thread, so it can also be called from RTC callback threads.
     */
    public final void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Releases everything the call armed: the timers are cancelled, each runnable that may still
     * be queued is removed from its handler, the ringer stops and the bus subscription is
     * disposed. A cancelled Timer cannot be scheduled again, which does not matter because a
     * destroyed activity is not reused.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Hawk.put("fromUserID", "");
        if (timer != null) {
            timer.cancel();
        }

        if (busyHangUpHandler != null) {
            busyHangUpHandler.removeCallbacks(busyHangUpRunnable);
        }
        if (isLongStatus != null) {
            isLongStatus.cancel();
        }
        if (onlineProbeTimeoutHandler != null) {
            onlineProbeTimeoutHandler.removeCallbacks(onlineProbeTimeoutRunnable);
        }
        if (isOnlineStatus != null) {
            isOnlineStatus.cancel();
        }
        if (ringTimeoutHandler != null) {
            ringTimeoutHandler.removeCallbacks(ringTimeoutRunnable);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(lowBalancePopupRunnable);
            delayHandler.removeCallbacks(stopDingRunnable);
            delayHandler.removeCallbacks(joinRetryRunnable);
            delayHandler.removeCallbacks(joinOnLocalAnswerRunnable);
            delayHandler.removeCallbacks(joinOnPeerAnswerRunnable);
            delayHandler.removeCallbacks(onlineProbeTimeoutRunnable);
        }
        if (timerout != null) {
            timerout.cancel();
        }
        Hawk.delete("info");
        // RtcEngine.destroy() is static and releases the process-wide engine, so the channel and
        // engine are left alone while getRoomExist() reports a room.
        if (!myApplication.getRoomExist()) {
            leaveChannel();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        AVChatSoundPlayer.instance().stop();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable.clear();
        }
    }

    /**
     * Toggles the icon's selected state and mutes the local stream when it ends up selected; the
     * selected state shows the normal drawable. With no engine yet only the icon changes.
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            Glide.with(this).load(R.drawable.btn_mute_pressed).into(iv);
        } else {
            iv.setSelected(true);
            Glide.with(this).load(R.drawable.btn_mute_normal).into(iv);
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(iv.isSelected());
        }

    }

    /**
     * Set to this in onCreate; used by the popup builder and the network-state check.
     */
    Context context;

    private VoicePopupWindow DialogPopupWindow;

    /**
     * Dims the whole window behind the popup: 0.5 when it opens, 1.0 from either listener
     * callback.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows at most one popup: the field blocks re-entry, and both listener paths set it back to
     * null so a later call can show it again. The item callback opens PayActivity, and onResume
     * refreshes the balance on return. With conss null nothing happens.
     */
    private void showPopup() {
        if (DialogPopupWindow == null) {
            if (conss != null) {
                setBackgroundAlpha(0.5f);
                DialogPopupWindow = new VoicePopupWindow.Builder(context)
                        .setDialogListener(new VoicePopupWindow.Builder.DialogListener() {
                            @Override
                            public void cancel() {
                                setBackgroundAlpha(1.0f);
                                DialogPopupWindow.dismiss();
                                DialogPopupWindow = null;
                            }

                            @Override
                            public void onItemClickListener() {
                                setBackgroundAlpha(1.0f);
                                DialogPopupWindow.dismiss();
                                DialogPopupWindow = null;
                                startActivity(new Intent(VoiceChatViewActivity.this, PayActivity.class));
                            }
                        })
                        .build();
                DialogPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
                // Stops the DING that lowBalancePopupRunnable starts, 1 s after the popup shows.
                delayHandler.postDelayed(stopDingRunnable, 1000);
            }
        }
    }

    /**
     * Stops whatever sound AVChatSoundPlayer is playing at that moment, not only the DING.
     */
    private Runnable stopDingRunnable = new Runnable() {
        @Override
        public void run() {
            AVChatSoundPlayer.instance().stop();
        }
    };

    /**
     * Same toggle as mute, passing the view's selected state to the engine. It calls mRtcEngine
     * directly, so the engine must exist when this button is pressed.
     */
    public void onSwitchSpeakerphoneClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            Glide.with(this).load(R.drawable.btn_speaker_pressed).into(iv);
        } else {
            iv.setSelected(true);
            Glide.with(this).load(R.drawable.btn_speaker_normal).into(iv);
        }
        mRtcEngine.setEnableSpeakerphone(view.isSelected());
    }

    /**
     * Posts message 6, the same code ringTimeoutRunnable sends.
     */
    class timeOut extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 6;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the main thread and funnels every timer and timeout path into one place: 5 ticks the
     * clock, 6 is the ring timeout, 7 the probe timeout, 8 the heartbeat probe. Returning false
     * lets Handler.handleMessage run as well, which is the empty default here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@androidx.annotation.NonNull Message msg) {
            switch (msg.what) {
                case 5:
                    freshTime();
                    break;

                // time above 0 means the clock started, so the call was connected and is hung up;
                // otherwise nobody answered and the call is cancelled with a toast.
                case 6:
                    if (time > 0) {
                        OperationBtn(operition[3]);
                    } else {
                        ToastUtil.ToastShowCenter(VoiceChatViewActivity.this, "暂无人接听，请稍后再拨");
                        OperationBtn(operition[0]);
                    }
                    break;
                // Like 6, but a call that never connected just closes without sending a cancel.
                case 7:
                    if (time > 0) {
                        OperationBtn(operition[3]);
                    } else {
                        ToastUtil.ToastShowCenter(VoiceChatViewActivity.this, "暂无人接听，请稍后再拨");
                        finish();
                    }
                    break;
                case 8:
                    isOnline(5);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private Timer timerout = new Timer(true);
    private Timer isOnlineStatus = new Timer(true);

    /**
     * Posts message 7, the same code onlineProbeTimeoutRunnable sends.
     */
    class oNlineTimeOut extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 7;
            handler.sendMessage(message);
        }
    }

    /**
     * Heartbeat tick: posts message 8 so isOnline(5) runs on the handler's thread.
     */
    class oNLongTimeOut extends TimerTask {
        public void run() {
            Message message = new Message();
            message.what = 8;
            handler.sendMessage(message);
        }
    }

    /**
     * Seconds since the clock started. It stays 0 until onJoinChannelSuccess schedules the tick,
     * so 0 marks a call that never connected.
     */
    int time = 0;  //拨打时长

    /**
     * Builds a probe message to touserId: type 5 asks whether the peer is online, 6 answers yes, 7
     * reports the call duration; any other type sends a VoiceInfo with only the speaker type set.
     * The message is deleted from local history after the send, on success or failure, so probes
     * stay out of the chat.
     */
    private void isOnline(int type) {
        VoiceInfo voiceInfo = new VoiceInfo();
        switch (type) {
            case 5:
                voiceInfo.setFromUserID(userId);
                voiceInfo.setContent("用户是否在线");
                voiceInfo.setType(5);
                break;
            case 6:
                voiceInfo.setFromUserID(userId);
                voiceInfo.setContent("用户在线");
                voiceInfo.setType(6);
                break;
            case 7:
                voiceInfo.setFromUserID(userId);
                voiceInfo.setContent("聊天时长 " + voice_time.getText());
                voiceInfo.setType(7);
                break;
            default:
                break;
        }
        voiceInfo.setSpeakerType("1");
        VoiceAttachment voiceAttachment = new VoiceAttachment();
        voiceAttachment.setInfo(voiceInfo);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        IMMessage imMessage = MessageBuilder.createCustomMessage(touserId, SessionTypeEnum.P2P,
                "语音", voiceAttachment, config);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("message66", "回复" + imMessage.getAttachStr());
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                if (type == 5) {
                    // Arms the no-answer timeout. After 30 s, onlineProbeTimeoutRunnable posts message
                    // 7, which hangs up a running call or closes an unanswered one. Bus events 9 and
                    // 11 remove it.
                    onlineProbeTimeoutHandler.postDelayed(onlineProbeTimeoutRunnable, 30000);
                }
            }

            @Override
            public void onFailed(int code) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Used when the IM send in OperationBtn fails or throws, so cancel, reject and hang-up still
     * close the screen with the same result as on success. Answer falls to default and nothing
     * happens.
     */
    private void closeAfterFailedSend(String operation) {
        switch (operation) {
            case "chatVoiceOperationCancel":
                sendMessage(1, "已取消", touserId);
                break;
            case "chatVoiceOperationReject":
                sendMessage(2, "已拒绝", touserId);
                break;
            case "chatVoiceOperationHandup":
                sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a local button or timeout into a call operation. With mFrom 2 or 3 the server request
     * and the IM message go out together, and the local step waits for the IM callback. With any
     * other mFrom, 1 included, the local step runs first and then the server request follows.
     */
    private void OperationBtn(String operation) {
        VoiceInfo voiceInfo = new VoiceInfo();
        switch (operation) {
            case "chatVoiceOperationCancel": //取消
                voiceInfo.setContent("已取消");
                voiceInfo.setFromUserID(userId);
                voiceInfo.setType(1);
                break;
            case "chatVoiceOperationReject": //拒绝
                voiceInfo.setContent("已拒绝");
                voiceInfo.setFromUserID(userId);
                voiceInfo.setType(2);
                break;
            case "chatVoiceOperationAnswer": //接听
                voiceInfo.setContent("已接受");
                voiceInfo.setFromUserID(userId);
                voiceInfo.setType(3);
                break;
            case "chatVoiceOperationHandup": //挂断
                voiceInfo.setContent("聊天时长 " + voice_time.getText());
                voiceInfo.setFromUserID(userId);
                voiceInfo.setType(4);
                break;
            default:
                break;
        }

        voiceInfo.setSpeakerType("1");
        VoiceAttachment voiceAttachment = new VoiceAttachment();
        voiceAttachment.setInfo(voiceInfo);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        IMMessage imMessage = MessageBuilder.createCustomMessage(touserId, SessionTypeEnum.P2P,
                "语音", voiceAttachment, config);

        if (mFrom == 2 || mFrom == 3) {
            // TreeMap keeps the keys sorted, so SignUtils sees them in a fixed order; sign is
            // added only after it is computed, so it is not part of its own input.
            Map<String, String> map = new TreeMap<>();
            map.put("to_user_id", touserId);
            map.put("channel", mChannel);
            map.put("operation", operation);
            String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);
            APIRequest.getRequestInterface().operation("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // The local follow-up runs in onSuccess. If the IM send fails, the server call above
            // has still gone out; cancel, reject and hang-up still close this screen, while an
            // answer leaves it as it is.
            NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // Only the answer message is deleted from local history; cancel, reject and
                    // hang-up messages stay in the chat.
                    if ("chatVoiceOperationAnswer".equalsIgnoreCase(operation)) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                    }
                    switch (operation) {
                        case "chatVoiceOperationCancel": //取消
                            sendMessage(1, "已取消", touserId);
                            break;
                        case "chatVoiceOperationReject": //拒绝
                            sendMessage(2, "已拒绝", touserId);
                            break;
                        case "chatVoiceOperationAnswer": //接听
                            cancel_btn.setVisibility(View.GONE);
                            handup_btn.setVisibility(View.VISIBLE);
                            // The join waits 1 s through its own runnable so onDestroy can remove
                            // it if the screen closes first.
                            delayHandler.postDelayed(joinOnLocalAnswerRunnable, 1000);
                            break;
                        case "chatVoiceOperationHandup": //挂断
                            sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                            break;
                        default:
                            break;
                    }
                    // Each successful send raises the stored unread count by one and posts the new
                    // value on EventBus.
                    int unread = ComPreUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
                    ComPreUtils.getInstance().savePreferencesInt("UNREAD_COUNT", unread + 1);
                    MessageEvent messageEvent = new MessageEvent<>("UNREAD_COUNT", unread + 1);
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
            });
        } else {

            // Here the local step runs before the server hears of it, and answering joins the
            // channel at once, with no 1 s delay.
            switch (operation) {
                case "chatVoiceOperationCancel": //取消
                    sendMessage(1, "已取消", touserId);
                    break;
                case "chatVoiceOperationReject": //拒绝
                    sendMessage(2, "已拒绝", touserId);
                    break;
                case "chatVoiceOperationAnswer": //接听
                    joinChannel();
                    break;
                case "chatVoiceOperationHandup": //挂断
                    sendMessage(4, "聊天时长 " + voice_time.getText(), touserId);
                    break;
                default:
                    break;
            }

            Map<String, String> map = new TreeMap<>();
            map.put("to_user_id", touserId);
            map.put("channel", mChannel);
            map.put("operation", operation);
            String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);

            APIRequest.getRequestInterface().operation("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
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
    }

    /**
     * Closes without notifying the peer or the server; onDestroy does the cleanup.
     */
    public void onEncCallClicked(View view) {
        finish();
    }

    /**
     * A creation failure is logged and rethrown unchecked, so it is not retried.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", mRtcEventHandler);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * true shows the Whoo_hoo panel and hides Called; false does the reverse.
     */
    private void acceptOperation(boolean isAccept) {
        Called.setVisibility(isAccept ? View.GONE : View.VISIBLE);
        Whoo_hoo.setVisibility(isAccept ? View.VISIBLE : View.GONE);
    }

    /**
     * The SDK calls these on its own thread. Callbacks that change views wrap the work in
     * runOnUiThread, while onError, onLeaveChannel and onUserJoined act directly on the callback
     * thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving the channel leads to onLeaveChannel, which finishes this screen.
                    leaveChannel();
                    Log.d("9998889", "onUserOffline");
                }
            });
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

        // Only a caller whose clock has started hangs up on an engine error; before that the error
        // is just logged.
        @Override
        public void onError(int err) {
            super.onError(err);
            if (mFrom == 1 || mFrom == 3) {
                if (time > 0) {
                    OperationBtn(operition[3]);
                }
            }
            Log.d("9998889", "onError");
        }

        // The one-second clock starts only here, so time stays 0 until the local join succeeds;
        // the layout then switches to the in-call buttons and the ringer stops. A cancelled timer
        // makes schedule throw, which is caught.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.d("9998889", "onJoinChannelSuccess");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        try {
                            timer.schedule(new task(), 0, 1 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cancel_btn.setVisibility(View.GONE);
                    handup_btn.setVisibility(View.VISIBLE);
                    acceptOperation(true);
                    AVChatSoundPlayer.instance().stop();
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Log.d("9998889", "onRejoinChannelSuccess");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            finish();
            Log.d("9998889", "onLeaveChannel");
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Log.d("9998889", "onClientRoleChanged");
        }

        // A NetUtils state of 1 hides the banner, mobile data shows it, and any other network
        // state closes the call screen.
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d("9998889", "onConnectionStateChanged");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.getNetWorkState(context) == 1) {
                        wifi_status.setVisibility(View.GONE);
                    } else if (NetUtils.getNetWorkState(context) == NetUtils.NETWORK_MOBILE) {
                        wifi_status.setVisibility(View.VISIBLE);
                        wifi_status.setText("正在使用移动网络");
                    } else {
                        finish();
                    }
                }
            });
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            Log.d("9998889", "onTokenPrivilegeWillExpire");
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            Log.d("9998889", "onRequestToken");
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.d("9998889", "onUserJoined");
            if (isLongStatus != null) {
                try {
                    // Heartbeat once the peer joins: message 8 every 10 s calls isOnline(5), and
                    // each probe that sends arms another 30 s onlineProbeTimeoutRunnable. A type 9
                    // bus event removes every pending copy, so the peer must keep answering or
                    // message 7 ends the call.
                    isLongStatus.schedule(new oNLongTimeOut(), 0, 10 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            Log.d("9998889", "onAudioVolumeIndication");
            super.onAudioVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            Log.d("9998889", "onAudioMixingStateChanged");
        }
    };

    /**
     * Builds a new engine on every call, retries included, then joins with the local numeric uid
     * stored under "AGORA_ID"; a non-numeric value makes parseInt throw.
     */
    private void joinChannel() {
        initAgoraEngineAndJoinChannel();

        if (TextUtils.equals(mToken, "")
                || TextUtils.equals(mToken, "#YOUR ACCESS TOKEN#")) {
            mToken = null; // default, no token
        }
        Hawk.put("voice_style", false);
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        int ret = mRtcEngine.joinChannel(mToken, mChannel, "", Integer.parseInt(ComPreUtils.getInstance().getPreferenceStr("AGORA_ID")));
        // retry the join shortly if it was rejected
        if (ret != 0) {
            // joinRetryRunnable calls joinChannel again, so retries repeat every 500 ms until one returns
            // 0 or onDestroy removes joinRetryRunnable.
            delayHandler.postDelayed(joinRetryRunnable, 500);
        }
    }

    /**
     * Does nothing before the engine exists; otherwise onLeaveChannel follows and finishes the
     * screen.
     */
    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    /**
     * The mask prints the uid as unsigned, so -1 is shown as 4294967295.
     */
    private void onRemoteUserVoiceMuted(int uid, boolean muted) {
        showLongToast(String.format(Locale.US, "user %d muted or unmuted %b", (uid & 0xFFFFFFFFL), muted));
    }
}
