// Stand-in for the NetEase IM SDK's AudioRecorder (the served 3.2.0 does not fit the calls): no microphone is opened.
// A recording is an empty file under the cache dir whose length is the time between start and end; the callbacks come
// in the SDK's order on the main looper, and onRecordReachedMaxTime fires when maxDuration seconds have passed.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private File file;
    private long startTime;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (file != null) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /**
     * @param maxDuration longest recording in seconds
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType == null ? RecordType.AAC : recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        // 正在录音时忽略重复开始
        if (file != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "nim_audio");
        dir.mkdirs();
        final File target = new File(dir, UUID.randomUUID().toString().replace("-", "") + recordType.getFileSuffix());
        try {
            target.createNewFile();
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return;
        }
        file = target;
        startTime = SystemClock.elapsedRealtime();
        handler.post(callback::onRecordReady);
        handler.post(() -> callback.onRecordStart(target, recordType));
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
    }

    /**
     * @param cancel true drops the recording (onRecordCancel), false keeps it (onRecordSuccess)
     */
    public void completeRecord(boolean cancel) {
        if (file == null) {
            return;
        }
        end(!cancel, SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Ends a recording from outside, e.g. after onRecordReachedMaxTime.
     *
     * @param duration length in seconds
     */
    public void handleEndRecord(boolean isSuccess, int duration) {
        if (file == null) {
            return;
        }
        end(isSuccess, duration * 1000L);
    }

    /** Releases the recorder: a recording in progress is dropped without a callback. */
    public void destroyAudioRecorder() {
        handler.removeCallbacksAndMessages(null);
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private void end(boolean success, final long length) {
        final File target = file;
        file = null;
        handler.removeCallbacks(maxTimeReached);
        if (success) {
            handler.post(() -> callback.onRecordSuccess(target, length, recordType));
        } else {
            target.delete();
            handler.post(callback::onRecordCancel);
        }
    }
}
