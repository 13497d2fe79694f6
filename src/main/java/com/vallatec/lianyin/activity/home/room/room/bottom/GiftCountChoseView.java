/*
 * A grid of nine gift-count options that records the count the user taps and reports it to a
 * listener. Eight options map to fixed counts, and the ninth maps to a variable count supplied
 * through setAllNum. Each option is a pair of views, a number and its label, and both share one
 * click listener. A tap updates num, which getNum then returns, and passes the count to the
 * listener if one is set. showAllNum and setAllNum both control whether the ninth pair is visible.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

/**
 * 多少个礼物选择界面
 */

public class GiftCountChoseView extends ConstraintLayout {
    /**
     * Receives the chosen count after every option tap; while it is null, taps only update num.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * The last chosen count; getNum returns 1 until the first tap.
     */
    private int num = 1;
    /**
     * The count the ninth option selects; showAllNum resets it to 0 until setAllNum supplies a new
     * value.
     */
    private int allNum = 0;
    /**
     * The ninth pair is kept in fields, unlike the other pairs, because setAllNum and showAllNum
     * change its visibility and text after init.
     */
    TextView chose9;
    TextView chose9Tv;

    public GiftCountChoseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GiftCountChoseView(Context context) {
        this(context, null);
    }

    public GiftCountChoseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 显示所有的数量
     * @param num
     */
    public void setAllNum(int num) {
        // A zero count leaves visibility unchanged, so a hidden ninth option stays hidden, but its
        // text is still set to "0" below.
        if(num!=0){
            chose9.setVisibility(View.VISIBLE);
            chose9Tv.setVisibility(View.VISIBLE);
        }
        this.allNum = num;
        chose9.setText(String.valueOf(num));
    }

    /**
     * 是否显示所有选项
     *
     * @param isShow
     */
    public void showAllNum(boolean isShow) {
        // After this call, tapping the ninth option selects 0 until setAllNum is called again.
        allNum = 0;
        chose9.setVisibility(isShow ? View.VISIBLE : View.GONE);
        chose9Tv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void init(Context context) {
        // Attaching the inflated layout to this view makes its children findable by the lookups
        // that follow.
        LayoutInflater.from(context).inflate(R.layout.room_gift_count_layout, this, true);
        TextView chose1 = findViewById(R.id.chose1);
        TextView chose1Tv = findViewById(R.id.chose1Tv);
        TextView chose2 = findViewById(R.id.chose2);
        TextView chose2Tv = findViewById(R.id.chose2Tv);
        TextView chose3 = findViewById(R.id.chose3);
        TextView chose3Tv = findViewById(R.id.chose3Tv);
        TextView chose4 = findViewById(R.id.chose4);
        TextView chose4Tv = findViewById(R.id.chose4Tv);
        TextView chose5 = findViewById(R.id.chose5);
        TextView chose5Tv = findViewById(R.id.chose5Tv);
        TextView chose6 = findViewById(R.id.chose6);
        TextView chose6Tv = findViewById(R.id.chose6Tv);
        TextView chose7 = findViewById(R.id.chose7);
        TextView chose7Tv = findViewById(R.id.chose7Tv);
        TextView chose8 = findViewById(R.id.chose8);
        TextView chose8Tv= findViewById(R.id.chose8Tv);
        chose9 = findViewById(R.id.chose9);
        chose9Tv = findViewById(R.id.chose9Tv);

        // Each number view and its label share one listener, so tapping either selects the same
        // count.
        chose1.setOnClickListener(payCountOnClickListener);
        chose1Tv.setOnClickListener(payCountOnClickListener);
        chose2.setOnClickListener(payCountOnClickListener);
        chose2Tv.setOnClickListener(payCountOnClickListener);
        chose3.setOnClickListener(payCountOnClickListener);
        chose3Tv.setOnClickListener(payCountOnClickListener);
        chose4.setOnClickListener(payCountOnClickListener);
        chose4Tv.setOnClickListener(payCountOnClickListener);
        chose5.setOnClickListener(payCountOnClickListener);
        chose5Tv.setOnClickListener(payCountOnClickListener);
        chose6.setOnClickListener(payCountOnClickListener);
        chose6Tv.setOnClickListener(payCountOnClickListener);
        chose7.setOnClickListener(payCountOnClickListener);
        chose7Tv.setOnClickListener(payCountOnClickListener);
        chose8.setOnClickListener(payCountOnClickListener);
        chose8Tv.setOnClickListener(payCountOnClickListener);
        chose9.setOnClickListener(payCountOnClickListener);
        chose9Tv.setOnClickListener(payCountOnClickListener);

    }

    public int getNum() {
        return num;
    }

    private OnClickListener payCountOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, tapping chose4Tv sets num to 66 and reports 66, and tapping chose9
            // reports whatever allNum holds. An id not listed leaves num unchanged, but the
            // listener is still called with it.
            switch (v.getId()) {
                case R.id.chose1:
                case R.id.chose1Tv:
                    num = 1;
                    break;
                case R.id.chose2:
                case R.id.chose2Tv:
                    num = 5;
                    break;
                case R.id.chose3:
                case R.id.chose3Tv:
                    num = 10;
                    break;
                case R.id.chose4:
                case R.id.chose4Tv:
                    num = 66;
                    break;
                case R.id.chose5:
                case R.id.chose5Tv:
                    num = 99;
                    break;
                case R.id.chose6:
                case R.id.chose6Tv:
                    num = 188;
                    break;
                case R.id.chose7:
                case R.id.chose7Tv:
                    num = 520;
                    break;
                case R.id.chose8:
                case R.id.chose8Tv:
                    num = 1314;
                    break;
                case R.id.chose9:
                case R.id.chose9Tv:
                    num = allNum;
                    break;
            }
            if (onItemClickListener != null) {
                onItemClickListener.selectNum(num);
            }
        }
    };

    public interface OnItemClickListener {
        void selectNum(int num);
    }
}
