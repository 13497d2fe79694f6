/*
 * Compound view that inflates up_mic_layout and switches between a single up-mic button and a
 * mic-list button with a count badge. Each constructor runs init, which finds the three child
 * views and forwards their clicks to the one registered MicOnclickListener. Callers set the
 * listener, then drive the state with showUpMic and setUpLineNum. Clicks made before a listener is
 * set are ignored.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class UpMicView extends ConstraintLayout {

    private ImageView roomMicList;
    private ImageView roomUpMic;
    private TextView upMicNum;
    private MicOnclickListener micOnclickListener;

    public UpMicView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UpMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpMicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMicOnclickListener(MicOnclickListener micOnclickListener) {
        this.micOnclickListener = micOnclickListener;
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.up_mic_layout,this,true);
        roomMicList = findViewById(R.id.roomMicList);
        roomUpMic = findViewById(R.id.roomUpMicIv);
        upMicNum = findViewById(R.id.upMicNum);
        // The listener field is read at click time, so a listener set after construction still
        // takes effect.
        roomUpMic.setOnClickListener(view -> {
            if(micOnclickListener!= null){
                micOnclickListener.UpMicListener();
            }
        });
        roomMicList.setOnClickListener(view -> {
            if(micOnclickListener!= null){
                micOnclickListener.MicListListener();
            }
        });
    }

    public interface MicOnclickListener{
        void UpMicListener();
        void MicListListener();
    }

    /**
     * True shows only the up-mic button; false hides it and shows the list button with its count.
     */
    public void showUpMic(boolean isMicOn){
        if (isMicOn){
            roomUpMic.setVisibility(VISIBLE);
            roomMicList.setVisibility(GONE);
            upMicNum.setVisibility(GONE);
        }else {
            roomUpMic.setVisibility(GONE);
            roomMicList.setVisibility(VISIBLE);
            upMicNum.setVisibility(VISIBLE);
        }
    }

    public void setUpLineNum(int num){
        // Counts above 99 are capped as "99+" so the badge text stays short; e.g. 150 shows 99+
        // and 42 shows 42.
        if(num>99){
            upMicNum.setText("99+");
        }else {
            upMicNum.setText(String.valueOf(num));
        }
    }
}
