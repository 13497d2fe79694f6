/*
 * Shows a badge that marks new items without a number: init inflates the layout and caches its
 * text view, and setMessageCount only toggles that view's visibility.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class NewMoreView extends ConstraintLayout {

    private TextView newMessageCount;

    public NewMoreView(Context context) {
        this(context,null);
    }

    public NewMoreView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.new_more_layout,this,true);
        newMessageCount = findViewById(R.id.newMessageCount);


    }

    /**
     * 设置消息数量
     * @param count
     */
    public void setMessageCount(int count){
        // Only the sign of the count matters: 0 or less hides the badge, and anything above shows
        // it with whatever text the layout holds.
        if (count <= 0) {
            newMessageCount.setVisibility(INVISIBLE);
        } else {
            newMessageCount.setVisibility(VISIBLE);
        }
    }
}
