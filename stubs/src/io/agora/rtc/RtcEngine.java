// Stand-in for Agora RTC 3.x's RtcEngine (the served SDK's native engine does not load on this
// machine): a plain engine that sends and receives no audio or video. joinChannel returns 0 and
// then calls onJoinChannelSuccess from the main looper; leaveChannel calls onLeaveChannel the
// same way, unless destroy() comes first, as with the SDK. Role, mute, volume, mixing and video
// settings are kept as state; renderer views are plain SurfaceViews. Audio mixing plays nothing but keeps time: a
// local file lasts its length (a WAV by its header, other files at 128 kbit/s) times the cycles, and its state changes
// (playing, paused, stopped by the user or at the end of the song, failed to open) are reported through
// onAudioMixingStateChanged on the main looper. A URL plays until it is stopped.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
    /** ms of mixing left (-1 = until stopped) when it last started or resumed, and when that was */
    private long audioMixingLeft;
    private long audioMixingResumedAt;
    private final Object audioMixingEnd = new Object();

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
        mainHandler.removeCallbacksAndMessages(audioMixingEnd);
        long length = length(filePath);
        if (length == -2) {
            this.audioMixingFile = null;
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN));
            return 0;
        }
        this.audioMixingFile = filePath;
        this.audioMixingPaused = false;
        this.audioMixingLeft = length < 0 || cycle < 0 ? -1 : length * cycle;
        mixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER);
        return 0;
    }

    public int pauseAudioMixing() {
        if (audioMixingFile != null && !audioMixingPaused) {
            mainHandler.removeCallbacksAndMessages(audioMixingEnd);
            if (audioMixingLeft >= 0) {
                audioMixingLeft = Math.max(0, audioMixingLeft - (SystemClock.uptimeMillis() - audioMixingResumedAt));
            }
            this.audioMixingPaused = true;
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER));
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (audioMixingFile != null && audioMixingPaused) {
            this.audioMixingPaused = false;
            mixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
        }
        return 0;
    }

    public int stopAudioMixing() {
        mainHandler.removeCallbacksAndMessages(audioMixingEnd);
        boolean wasPlaying = audioMixingFile != null;
        this.audioMixingFile = null;
        this.audioMixingPaused = false;
        if (wasPlaying) {
            post(() -> handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER));
        }
        return 0;
    }

    /** Reports playing and, for a known length, the end of the song when its time has passed. */
    private void mixingState(int state, int reason) {
        audioMixingResumedAt = SystemClock.uptimeMillis();
        post(() -> handler.onAudioMixingStateChanged(state, reason));
        if (audioMixingLeft >= 0) {
            mainHandler.postAtTime(() -> {
                if (!destroyed && audioMixingFile != null) {
                    audioMixingFile = null;
                    handler.onAudioMixingStateChanged(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_ALL_LOOPS_COMPLETED);
                }
            }, audioMixingEnd, audioMixingResumedAt + audioMixingLeft);
        }
    }

    /** Length in ms of a local audio file, -1 for a URL (streams until stopped), -2 when the file cannot be opened. */
    private static long length(String path) {
        if (path == null) {
            return -2;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return -1;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return -2;
        }
        byte[] head = new byte[44];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) == 44 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WAVE")) {
                long byteRate = (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16 | (long) (head[31] & 0xff) << 24;
                return byteRate > 0 ? (file.length() - 44) * 1000 / byteRate : -2;
            }
        } catch (IOException e) {
            return -2;
        }
        return file.length() * 8 / 128;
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
