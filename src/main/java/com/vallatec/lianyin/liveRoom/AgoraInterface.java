/*
 * Receives the Agora events that AgoraRoom forwards: channel join, channel leave with stats,
 * audio-mixing state changes and speaker volume reports.
 */
package com.vallatec.lianyin.liveRoom;

import io.agora.rtc.IRtcEngineEventHandler;

public interface AgoraInterface {

    void onAgoraEnterSuccess(String strChannel, int uid, int elapsed);

    void onAgoraLevelRoom(IRtcEngineEventHandler.RtcStats stats);

    void onAgoraMusicOver(int state, int errorCode);

    void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

}
