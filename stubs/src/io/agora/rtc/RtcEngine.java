// Stand-in for Agora RTC 3.x's RtcEngine (the served SDK's native engine does not load on this
// machine): a plain engine that sends and receives no audio or video. joinChannel returns 0 and
// then calls onJoinChannelSuccess from the main looper; leaveChannel calls onLeaveChannel the
// same way, unless destroy() comes first, as with the SDK. Role, mute, volume, mixing and video
// settings are kept as state; renderer views are plain SurfaceViews.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashSet;
import java.util.Set;

public class RtcEngine {

    private static RtcEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;
    private boolean destroyed;

    private String token;
    private String channel;
    private boolean inChannel;
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private int audioProfile;
    private int audioScenario;
    private int volumeIndicationInterval;
    private boolean localAudioMuted;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private boolean allRemoteAudioMuted;
    private boolean speakerphoneEnabled;
    private int recordingSignalVolume = 100;
    private boolean videoEnabled;
    private VideoCanvas localVideo;
    private VideoCanvas remoteVideo;
    private boolean frontCamera = true;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private String audioMixingFile;
    private boolean audioMixingPaused;
    private int audioMixingPlayoutVolume = 100;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        // 和 SDK 一样整个进程只有一个引擎，再次创建时换成新的回调
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.token = token;
        this.channel = channelName;
        this.inChannel = true;
        final long joinedAt = SystemClock.elapsedRealtime();
        post(() -> handler.onJoinChannelSuccess(channelName, uid, (int) (SystemClock.elapsedRealtime() - joinedAt)));
        return 0;
    }

    public int leaveChannel() {
        inChannel = false;
        channel = null;
        audioMixingFile = null;
        post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    public int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        this.audioProfile = profile;
        this.audioScenario = scenario;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        this.volumeIndicationInterval = interval;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(uid);
        } else {
            mutedRemoteUids.remove(uid);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        this.allRemoteAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        this.speakerphoneEnabled = enabled;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        this.recordingSignalVolume = volume;
        return 0;
    }

    public int enableVideo() {
        this.videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        this.localVideo = local;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        this.remoteVideo = remote;
        return 0;
    }

    public int switchCamera() {
        this.frontCamera = !frontCamera;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        this.videoEncoderConfiguration = config;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        this.beautyEnabled = enabled;
        this.beautyOptions = options;
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        this.audioMixingFile = filePath;
        this.audioMixingPaused = false;
        return 0;
    }

    public int pauseAudioMixing() {
        this.audioMixingPaused = true;
        return 0;
    }

    public int resumeAudioMixing() {
        this.audioMixingPaused = false;
        return 0;
    }

    public int stopAudioMixing() {
        this.audioMixingFile = null;
        this.audioMixingPaused = false;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        this.audioMixingPlayoutVolume = volume;
        return 0;
    }

    public int getAudioMixingPlayoutVolume() {
        return audioMixingPlayoutVolume;
    }

    /**
     * 回调在主线程执行；引擎销毁后不再回调
     */
    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.run();
            }
        });
    }
}
