/*
 * Lets the user choose how many eggs to smash per round: 1, 10, 100 or auto. Each tap goes through
 * initClick, which records count and auto and highlights exactly one of the four buttons. The
 * highlight drawable depends on eggType. setEggType reapplies the current choice so the highlight
 * switches to the other egg's style. setCount and setAuto change the state without repainting, and
 * nothing is highlighted until the first initClick.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

public class SmashCountView extends ConstraintLayout implements View.OnClickListener {
    private TextView tenCount, oneCount, hundredCount, autoSmash;//10次砸蛋次数，1次，100次，和自动砸蛋
    /**
     * In auto mode this stays at 1.
     */
    private int count = 1;//连续砸蛋总数，默认1
    private boolean auto = false;//是否开启自动砸蛋，默认是关闭的
    private int eggType = 0;//砸蛋类型 0金蛋

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public SmashCountView(Context context) {
        super(context);
        init(context);
    }

    public SmashCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmashCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smash_count_layout, this, true);
        tenCount = findViewById(R.id.tenCount);
        oneCount = findViewById(R.id.oneCount);
        hundredCount = findViewById(R.id.hundredCount);
        autoSmash = findViewById(R.id.autoSmash);
        tenCount.setOnClickListener(this);
        oneCount.setOnClickListener(this);
        hundredCount.setOnClickListener(this);
        autoSmash.setOnClickListener(this);
    }
    //设置砸蛋类型
    public void setEggType(int type){
        this.eggType = type;
        // Repaints the highlight with the new egg's drawable and keeps the current count and auto
        // choice.
        initClick(count,auto);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.autoSmash) {
            // Auto mode is stored as count 1 with auto true, so callers must check isAuto() to
            // tell it apart from a single smash.
            initClick(1,true);
        } else if (id == R.id.hundredCount) {
            initClick(100,false);
        } else if (id == R.id.oneCount) {
            initClick(1,false);
        } else if (id == R.id.tenCount) {
            initClick(10,false);
        }
    }
    private void initClick(int count,boolean auto){
        this.count = count;
        this.auto = auto;
        // c is only the highlight key. Auto maps to 0, so a count of 1 with auto true highlights
        // the auto button, not the one button.
        int c = count;
        if(auto){//自动模式点击一次
            c = 0;
        }else{
            this.count = count;
        }
        // All four buttons are reset first, so only one of them is ever highlighted.
        tenCount.setBackgroundResource(R.drawable.chose_smash_count_default);
        oneCount.setBackgroundResource(R.drawable.chose_smash_count_default);
        hundredCount.setBackgroundResource(R.drawable.chose_smash_count_default);
        autoSmash.setBackgroundResource(R.drawable.chose_smash_count_default);
        int resource = R.drawable.chose_smash_count;
        if(eggType == 0){//金蛋
            resource = R.drawable.chose_smash_count;
        }else{//钻石蛋
            resource = R.drawable.chose_smash_count_jewel;
        }
        // A count other than 1, 10 or 100 outside auto mode matches no case, which leaves every
        // button unhighlighted.
        switch (c){
            case 0://自动模式
                autoSmash.setBackgroundResource(resource);
                break;
            case 1://1次模式
                oneCount.setBackgroundResource(resource);
                break;
            case 10://10次模式
                tenCount.setBackgroundResource(resource);
                break;
            case 100://100次模式
                hundredCount.setBackgroundResource(resource);
                break;
        }
    }

}
