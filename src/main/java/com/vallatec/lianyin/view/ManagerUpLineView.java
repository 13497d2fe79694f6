/*
 * Shows a queue count label inside a ConstraintLayout: init inflates the layout and caches its
 * text view, and setUpLineNum writes the count after a fixed label prefix, capped at 99+.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class ManagerUpLineView extends ConstraintLayout {

    private TextView up_line_num;

    public ManagerUpLineView(Context context) {
        this(context,null);
    }

    public ManagerUpLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ManagerUpLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.manager_up_line_view,this,true);
        up_line_num = findViewById(R.id.up_line_num);


    }

    /**
     * 设置排麦人数
     * @param count
     */
    public void setUpLineNum(int count){
        // Counts above 99 are capped in the text, so 150 shows the prefix followed by 99+, while 7
        // shows the prefix followed by 7.
        if (count>99){
            up_line_num.setText("排麦99+");
        }else{
            up_line_num.setText("排麦"+count);
        }
    }



}
