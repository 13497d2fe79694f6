/*
 * Shows the elapsed time of a voice recording and a tip that changes when a release would cancel
 * it. playAudioRecordAnim and stopAudioRecordAnim bracket a recording by showing and hiding the
 * whole view. updateTimerTip may be called between them.
 */
package com.vallatec.lianyin.activity.home.message.chat;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class MessageVoiceTimeView extends ConstraintLayout {

    private Chronometer chronometer;
    private TextView timer_tip;
    private Context context;

    public MessageVoiceTimeView(Context context) {
        this(context,null);
    }

    public MessageVoiceTimeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MessageVoiceTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_voice_time_layout,this,true);
        chronometer = findViewById(R.id.timer);
        timer_tip = findViewById(R.id.timer_tip);
    }

    public void playAudioRecordAnim() {
        setVisibility(VISIBLE);
        // Setting the base to the current elapsedRealtime makes each recording count from zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    public void stopAudioRecordAnim() {
        setVisibility(GONE);
        chronometer.stop();
        // Resetting the base and clearing the red tip background means the next recording starts
        // clean, even without a call to updateTimerTip(false).
        chronometer.setBase(SystemClock.elapsedRealtime());
        timer_tip.setBackgroundResource(0);
    }

    /**
     * Uses the same sense as the flag MessageInputView passes to onVoiceStatusChange. True shows
     * the cancel tip on a red background, and false shows the normal tip with no background.
     */
    public void updateTimerTip(boolean cancel) {
        if (cancel) {
            timer_tip.setText(R.string.recording_cancel_tip);
            timer_tip.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            timer_tip.setText(R.string.recording_cancel);
            timer_tip.setBackgroundResource(0);
        }
    }
}
