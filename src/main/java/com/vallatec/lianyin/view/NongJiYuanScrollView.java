package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class NongJiYuanScrollView extends ScrollView {

    private Timer timer;

    private int height = 0;

    private TimerTask timeTask = new TimerTask() {
        @Override
        public void run() {
            // The timer runs on its own thread, so each step is posted to the view's thread.
            post(() -> {
                // S is half the scroll range plus the view height, and A is the current bottom
                // edge. With a range of 2000 and a height of 400, S is 1400, so the reset happens
                // once scrollY reaches 997.
                int S = computeVerticalScrollRange() / 2 + getMeasuredHeight();
                int A = getScrollY() + getHeight();
                Log.d("88988", String.valueOf(getScrollY()) + "==" + String.valueOf(getHeight()));
                if(S - A <=3){//说明重新回到起点了
                    scrollTo(0,0);
                    smoothScrollTo(0,0);
                    smoothScrollBy(0,2);
                }else {
                    smoothScrollBy(0,2);
                }
            });
        }
    };

    public NongJiYuanScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NongJiYuanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NongJiYuanScrollView(Context context,int height) {
        super(context);
        this.height = height;
        init();
    }


    /**
     * 初始化方法，启动定时滚动
     */
    private void init() {
        timer = new Timer();
        // The first tick is after 1000 ms, then one every 100 ms. At 2 px per tick that is about
        // 20 px per second.
        timer.schedule(timeTask, 1000,100);
    }

    /**
     * The timer stops with the view, so it no longer holds the view and its context.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

}
