// Stand-in for NIM AVChatKit's AVChatSoundPlayer (AVChatKit source module, not served), with this app's ringer kinds:
// plays no sound, only keeps which ringer is on.
package com.netease.nim.avchatkit.controll;

public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        DING,
        RING2,
        connecting,
        hangup
    }

    private static AVChatSoundPlayer instance;

    private RingerTypeEnum ringerType;

    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        ringerType = type;
    }

    public synchronized void stop() {
        ringerType = null;
    }
}
