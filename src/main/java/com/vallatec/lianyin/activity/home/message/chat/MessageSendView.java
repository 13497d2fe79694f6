/*
 * Shows either the chat bar's "more" button or its send button, and turns clicks on them into
 * SendListener calls. Click wiring happens in the constructor right after inflation. The caller
 * chooses the visible button through changeStatus.
 */
package com.vallatec.lianyin.activity.home.message.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class MessageSendView extends ConstraintLayout implements View.OnClickListener{

    private ImageView messageBottomMore;
    private TextView buttonSendMessage;
    private Context context;

    public interface SendListener{
        void onMore();

        void onSendText();
    }

    /**
     * Null until setSendListener is called, and clicks made before then are dropped.
     */
    private SendListener sendListener;

    public MessageSendView(Context context) {
        this(context,null);
    }

    public MessageSendView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MessageSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        initEvent();
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        messageBottomMore.setOnClickListener(this);
        buttonSendMessage.setOnClickListener(this);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_send_layout,this,true);
        messageBottomMore = findViewById(R.id.messageBottomMore);
        buttonSendMessage = findViewById(R.id.buttonSendMessage);
    }

    /**
     * Dispatches by view id, so the ids must match the ones the layout gives these buttons. Any
     * other id falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.messageBottomMore:
                if(sendListener != null)
                    sendListener.onMore();
                break;
            case R.id.buttonSendMessage:
                if(sendListener != null)
                    sendListener.onSendText();
                break;
        }
    }

    /**
     * True shows the send button and hides "more", and false does the reverse. Exactly one of the
     * two is visible after each call.
     */
    public void changeStatus(boolean status){
        if(!status){
            messageBottomMore.setVisibility(VISIBLE);
            buttonSendMessage.setVisibility(GONE);
        }else {
            messageBottomMore.setVisibility(GONE);
            buttonSendMessage.setVisibility(VISIBLE);
        }
    }

}
