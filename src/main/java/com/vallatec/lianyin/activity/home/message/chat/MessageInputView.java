/*
 * Builds the chat input row, which switches between a text field and a hold-to-talk button and
 * reports user actions to one MessageListener. The constructor inflates the layout first and wires
 * listeners second, so the child views exist before any listener is attached. Text edits, focus
 * changes, mode switches and the press, drag and release of the voice button each become a
 * listener call. With no listener set, the view still changes its own look but reports nothing.
 */
package com.vallatec.lianyin.activity.home.message.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class MessageInputView extends ConstraintLayout implements View.OnClickListener{

    /**
     * True while the text field is shown and false while the voice button is shown. It starts in
     * text mode and is flipped only in changeStatus.
     */
    private boolean inputText = true;

    private ImageView inputStatus;
    private EditText inputEdit;
    private TextView voiceImg;
    private Context context;
    private MessageListener messageListener;


    /**
     * onVoiceStatusChange gets true while the finger is dragged to or above the top edge of the
     * voice button. onInputStatus gets the value of inputText after a mode switch.
     */
    public interface MessageListener{
        void onVoiceStatusChange(boolean show);

        void onInputStatus(boolean inputStatus);

        void onTextChange(String text);

        void onHasFocus(boolean status);

        void onVoiceStart();

        void onVoiceCancel();

        void onVoiceEnd();
    }

    public MessageInputView(Context context) {
        this(context,null);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        initEvent();
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        inputStatus.setOnClickListener(this);
        voiceImg.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current text after each change, including the empty string that
                // clearEdittext sets.
                if(messageListener != null)
                    messageListener.onTextChange(s.toString());
            }
        });
        // Returning false lets the view run its own touch handling. Because setOnClickListener
        // made voiceImg clickable, that handling keeps the DOWN, so MOVE, UP and CANCEL for the
        // same gesture still reach this listener.
        voiceImg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if(messageListener != null)
                            messageListener.onVoiceStart();
                        voiceImg.setText(getResources().getString(R.string.up_voice));
                        voiceImg.setBackgroundResource(R.drawable.border_input_down);
                        break;
                    case MotionEvent.ACTION_UP:
                        voiceImg.setText(getResources().getString(R.string.enter_voice));
                        voiceImg.setBackgroundResource(R.drawable.border_input);
                        // Y is measured from the button's top edge. A release at Y zero or less,
                        // on or above that edge, cancels the recording. Any lower release ends it,
                        // even one below the button. Example: lifting at y = -40 gives
                        // onVoiceCancel, and lifting at y = 15 gives onVoiceEnd.
                        if(messageListener != null)
                            if(event.getY() > 0){
                                messageListener.onVoiceEnd();
                            }else {
                                messageListener.onVoiceCancel();
                            }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Reports true in the same zone where a release would cancel.
                        if(messageListener != null)
                            messageListener.onVoiceStatusChange(!(event.getY() > 0));
                        break;
                    // When a parent or the system takes the gesture away, the idle look comes back
                    // and the listener always gets a cancel.
                    case MotionEvent.ACTION_CANCEL:
                        voiceImg.setText(getResources().getString(R.string.enter_voice));
                        voiceImg.setBackgroundResource(R.drawable.border_input);
                        if(messageListener != null)
                            messageListener.onVoiceCancel();
                        break;
                }
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(messageListener != null)
                    messageListener.onHasFocus(hasFocus);
            }
        });
    }

    public String getSendMsg(){
        return  inputEdit.getText().toString();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.message_input_layout,this,true);
        inputStatus = findViewById(R.id.inputStatus);
        inputEdit = findViewById(R.id.inputEdit);
        voiceImg = findViewById(R.id.voiceImg);
    }

    /**
     * True toggles the soft keyboard rather than forcing it open. False hides the keyboard for the
     * field's window and drops the field's focus, which fires onHasFocus(false) through the focus
     * listener if the field held focus.
     */
    public void showInput(boolean status){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(status) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
            inputEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inputStatus:
                changeStatus();
                break;
            case R.id.inputEdit:
                inputEdit.requestFocus();
                break;
        }
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * From text mode, the voice button replaces the field and the keyboard is hidden. Otherwise
     * the field comes back, takes focus and the keyboard is toggled. The flag flips after the
     * views change, so onInputStatus receives the new mode, where true means text mode.
     */
    private void changeStatus(){
        if(inputText){
            voiceImg.setVisibility(VISIBLE);
            inputEdit.setVisibility(GONE);
            inputStatus.setImageResource(R.mipmap.news_icon_keyboard);
            showInput(false);
        }else {
            inputEdit.setVisibility(VISIBLE);
            voiceImg.setVisibility(GONE);
            inputStatus.setImageResource(R.mipmap.news_icon_vioce);
            inputEdit.requestFocus();
            showInput(true);
        }
        inputText = !inputText;
        if(messageListener != null)
            messageListener.onInputStatus(inputText);
    }

    /**
     * The empty string passes through the TextWatcher, so the listener gets onTextChange("").
     */
    public void clearEdittext(){
        inputEdit.setText("");
    }
}
