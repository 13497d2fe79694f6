/*
 * Wraps one Agora RtcEngine for a live room. The constructor creates and configures the engine,
 * starting the user as audience in live broadcast mode; enter joins the stored channel with the
 * stored token, and leave drops back to audience, leaves the channel and destroys the engine.
 * Engine events are logged, and join, leave, speaker volume and audio-mixing events are forwarded
 * to the AgoraInterface. A fresh token is fetched from the server when the engine warns of expiry
 * and when setSelfRoom puts the user on mic. The music and volume helpers pass straight through to
 * the engine and return a fallback value when it was never created.
 */
package com.vallatec.lianyin.liveRoom;

import android.content.Context;
import android.util.Log;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.utils.HttPErrorUtils;
import com.google.gson.JsonObject;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AgoraRoom extends LiveRoomBase {
    /**
     * Stays null if RtcEngine.create throws in initAgora; the helpers that check it then do
     * nothing or return their fallback value.
     */
    private RtcEngine mRtcEngine;
    /**
     * Used by enter to join the channel; each successful getNewAgoraToken overwrites it and renews
     * it on the engine.
     */
    private String agoraToken;
    private String agoraChannel;
    /**
     * The handler calls it with no null check, so it has to be non-null whenever the engine can
     * deliver events.
     */
    private AgoraInterface agoraInterface;

    /**
     * Package-private, and MixRoom builds it. Field initializers, including mEngineHandler, have
     * already run before this body, so initAgora hands a ready handler to RtcEngine.create.
     */
    AgoraRoom(Context context, int roomId, String agoraToken, String agoraChannel, AgoraInterface agoraInterface) {
        super(context, roomId);
        this.agoraToken = agoraToken;
        this.agoraChannel = agoraChannel;
        this.agoraInterface = agoraInterface;
        initAgora();
    }
    //------------------------------初始化声网Agora相关------------------------------------------------

    public void setAgoraInterface(AgoraInterface agoraInterface) {
        this.agoraInterface = agoraInterface;
    }

    /**
     * The engine calls these methods. Join, leave, volume and mixing events reach agoraInterface,
     * token expiry starts a renewal, and the rest only log or call the base method.
     */
    private IRtcEngineEventHandler mEngineHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            LogUtils.Loge("Agora onWarning  " + warn);
        }

        @Override
        public void onError(int err) { //监听声网错误信息
            super.onError(err);
            Log.d("9998889", "onErrorAgoraRoom");
            LogUtils.Loge("Agora Error  " + err);
        }


        @Override
        public void onJoinChannelSuccess(String strChannel, int uid, int elapsed) {
            super.onJoinChannelSuccess(strChannel, uid, elapsed);
            Log.d("9998889", "onJoinChannelSuccessAgoraRoom");
            LogUtils.Loge("Agora  加入频道成功  " + strChannel);
            // The join completes here, asynchronously, after enter has already returned.
            agoraInterface.onAgoraEnterSuccess(strChannel, uid, elapsed);

        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Log.d("9998889", "onRejoinChannelSuccessAgoraRoom");
            LogUtils.Loge("Agora重新加入频道回调  " + channel);
        }


        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d("9998889", "onLeaveChannelAgoraRoom");
            LogUtils.Loge("Agora离开频道回调  ");
            agoraInterface.onAgoraLevelRoom(stats);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            Log.d("9998889", "onClientRoleChangedAgoraRoom");
            // The log treats role 1 as broadcaster and every other value as audience.
            LogUtils.Loge("Agora角色切换成  " + (newRole == 1 ? "主播" : "游客"));

        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.d("9998889", "onConnectionStateChangedAgoraRoom");
            LogUtils.Loge("网络连接状态已改变回调    " + state + "   " + reason);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) { //token即将过期，重新获取声网token
            super.onTokenPrivilegeWillExpire(token);
            Log.d("9998889", "onTokenPrivilegeWillExpireAgoraRoom");
            LogUtils.Loge("TOKEN 将过期");
            // Renewal is asynchronous: the engine keeps the old token until the server replies and
            // renewToken runs.
            getNewAgoraToken();
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LogUtils.Loge("远端用户/主播加入当前频道回调。");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);

            LogUtils.Loge(uid + "  远端用户（通信模式）/主播（直播模式）离开当前频道回调。" + reason);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Arrives at the 300 ms interval set in initAgora.
            agoraInterface.onVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            // Forwarded for every mixing state change, not only for the end of playback, so
            // receivers must check state and errorCode.
            agoraInterface.onAgoraMusicOver(state, errorCode);
        }
    };
    //-------------------------------------------------------------------------------

    private void initAgora() {
        try {
            LogUtils.Loge("== initAgoraEngine ==");
            // From here on, every engine event goes to mEngineHandler; if create throws, the catch
            // leaves mRtcEngine null.
            mRtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", mEngineHandler);
            mRtcEngine.setAudioProfile(5, 3);
            // Requests volume reports every 300 ms with smoothing 3 and without voice activity
            // detection; they feed onAudioVolumeIndication.
            mRtcEngine.enableAudioVolumeIndication(300, 3, false);
            // The profile is fixed at 1, so the check always passes and the user starts as
            // audience until changeUserRole(true) is called.
            int channelProfile = 1; // Live broadcast mode
            mRtcEngine.setChannelProfile(channelProfile);
            if (channelProfile == 1) {
                mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            }
            setSpeaker(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int nowVoice = 60;

    /**
     * 设置扬声器
     *
     * @param mSpeakerOn mSpeakerOn
     */
    public void setSpeaker(boolean mSpeakerOn) {
        if (mRtcEngine != null) mRtcEngine.setEnableSpeakerphone(mSpeakerOn);
    }


    /**
     * 上麦设置
     */
    public void setSelfRoom(int userId) {
        // Steps in order: unmute the given user's remote audio, become broadcaster, then request a
        // new token; the role change takes effect before the token reply arrives.
        muteIntoRoomUser(false, userId);
        changeUserRole(true);
        getNewAgoraToken(); //重新获取token

    }


    /**
     * 播放远端音频 playOut
     *
     * @param mute 是否静音
     */
    public void muteIntoRoomUser(boolean mute, int userID) {
        if (mRtcEngine != null) {
            int rst = mRtcEngine.muteRemoteAudioStream(userID, mute);
            LogUtils.Loge("mute  " + mute + "    userID  " + userID + "   mute Rst  " + rst);
        }
    }

    /**
     * 切换用户角色
     *
     * @param roleType true为主播，false为观众
     * @return int
     */
    public int changeUserRole(boolean roleType) {
        // With no engine it returns 0 and changes nothing.
        int change = 0;
        if (mRtcEngine != null) {
            change = mRtcEngine.setClientRole(roleType ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            LogUtils.Loge("切换用户角色  " + roleType + "    " + (change == 0 ? "成功" : "失败"));
        }
        return change;
    }

    /**
     * 静音所有远端音频
     *
     * @param mute true是静音，false取消静音
     */
    public void closeRoomVideo(boolean mute) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    /**
     * 播放音乐
     *
     * @param filePathUrl filePathUrl
     * @param cycle       循环次数
     * @return int
     */
    public int startMusic(String filePathUrl, int cycle) {

        if (mRtcEngine != null) {
            // loopback false lets channel members hear the file, replace false keeps the
            // microphone mixed in, and cycle is passed on unchanged; state changes come back
            // through onAudioMixingStateChanged.
            return mRtcEngine.startAudioMixing(filePathUrl, false, false, cycle);
        }
        return -1;
    }

    /**
     * 停止播放
     *
     * @return int
     */
    public int stopMusic() {
        if (mRtcEngine != null) {
            return mRtcEngine.stopAudioMixing();
        }
        return -1;
    }

    /**
     * 暂停播放
     *
     * @return int
     */
    public int pauseMusic() {
        if (mRtcEngine != null) {
            return mRtcEngine.pauseAudioMixing();
        }
        return -1;
    }

    /**
     * resume音乐播放
     *
     * @return int
     */
    public int rePlayMusic() {
        if (mRtcEngine != null) {
            return mRtcEngine.resumeAudioMixing();
        }
        return -1;
    }
    //-------------------------------------------------------------------------
    @Override
    void enter() {
        if (mRtcEngine != null) {

            // The uid is parsed from the AGORA_ID preference, so a non-numeric value throws
            // NumberFormatException out of enter. A result of 0 only means the request was
            // accepted; success is reported later by onJoinChannelSuccess.
            int rst = mRtcEngine.joinChannel(agoraToken, agoraChannel, "", Integer.parseInt(ComPreUtils.getInstance().getPreferenceStr("AGORA_ID")));
            LogUtils.Loge("rst  agora   "+rst);
        }
    }

    @Override
    void leave() {
        // All three steps sit inside the try, so any exception, including one from a null
        // mRtcEngine, is printed and leave returns normally.
        try {
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void muteMic(boolean status) {
        // true stops sending the local audio stream; false resumes it.
        mRtcEngine.muteLocalAudioStream(status);
    }

    public void getNewAgoraToken() {
        // Fetches a token for roomId. On success it replaces agoraToken and renews it on the
        // engine. Network failures reach onError, which logs them and shows a notice; the old
        // token stays.
        APIRequest.getRequestInterface().getRoomAgoraToken("Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Runs on the main thread because of observeOn, so the toasts and renewToken
                    // happen there.
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) { //获取声网Token
                        try {
                            // Retrofit puts a successful response in body and an unsuccessful one
                            // in errorBody; if neither is set, the generic network message is
                            // shown.
                            okhttp3.ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                LogUtils.Loge("更新声网token成功");
                                //agora_token
                                agoraToken = jsonObject.get("data").getAsJsonObject().get("agora_token").getAsString();
                                if (mRtcEngine != null) {
                                    mRtcEngine.renewToken(agoraToken);
                                }
                            } else if (error != null) {
                                // error.string() consumes the error body and may throw the
                                // IOException caught below.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Loge("更新声网token失败  " + e);
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public int setMusicVoice(int i) {

        if (mRtcEngine != null) {
            // Changes the mixing volume both for local playback and for other users; Agora takes
            // values from 0 to 100.
            return  mRtcEngine.adjustAudioMixingVolume(i);
        }
        return -1;
    }

    /**
     * Reads only the local playout volume; with no engine it returns 100 instead of the -1 the
     * setters use.
     */
    public int getMusicVoice() {
        if (mRtcEngine != null) {
            return  mRtcEngine.getAudioMixingPlayoutVolume();
        }
        return 100;
    }

    public int setSingerVoice(int i) {

        if (mRtcEngine != null) {
            // Scales the recorded microphone signal; in Agora, 100 keeps the original level.
            return mRtcEngine.adjustRecordingSignalVolume(i);
        }
        return -1;
    }
}
