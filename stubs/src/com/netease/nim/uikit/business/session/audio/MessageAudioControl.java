// Stand-in for NIM UIKit's MessageAudioControl (UIKit source module, not served): the app-wide player of audio
// messages. The app only fetches the instance, so it keeps the context and plays nothing.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

public class MessageAudioControl {

    private static MessageAudioControl instance;

    private final Context context;

    private MessageAudioControl(Context context) {
        this.context = context;
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
