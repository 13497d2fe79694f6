/*
 * Shows an unread-message badge: init inflates the layout and caches the count text, and
 * setMessageCount sets that text and its visibility.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class NewMessageView extends ConstraintLayout {

    private TextView newMessageCount;

    public NewMessageView(Context context) {
        this(context,null);
    }

    public NewMessageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.new_message_layout,this,true);
        newMessageCount = findViewById(R.id.newMessageCount);


    }

    /**
     * 设置消息数量
     * @param count
     */
    public void setMessageCount(int count){
        // Zero or negative counts hide the badge and reset its text to 0. Counts from 1 to 99 show
        // the number as is, and anything above shows 99+, so 150 displays 99+.
        if (count <= 0) {
            newMessageCount.setVisibility(INVISIBLE);
            newMessageCount.setText("0");
        } else {
            newMessageCount.setVisibility(VISIBLE);
            if (count>99){
                newMessageCount.setText("99+");
            }else{
                newMessageCount.setText(String.valueOf(count));
            }
        }
    }



}
