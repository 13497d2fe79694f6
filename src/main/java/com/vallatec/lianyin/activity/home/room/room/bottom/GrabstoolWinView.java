/*
 * Shows the winner screen of a grab-stool round and ends it after a 9-second countdown.
 * setTurntableBean() stores the round data and runs initView(), which loads the winner's avatar,
 * starts a linear light animation, shows the win amount and starts the countdown. Each second the
 * remaining time is written to the revival timer text. When the countdown ends, the popup
 * listener's stopGame() is called. Detaching the view cancels the countdown, so stopGame() is not
 * called after removal.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.TurntableBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class GrabstoolWinView extends ConstraintLayout {
    @BindView(R.id.iv_chair_win)
    CircleImageView ivChairWin;
    @BindView(R.id.iv_chair_ring)
    ImageView ivChairRing;
    @BindView(R.id.iv_chair_win_light)
    ImageView ivChairWinLight;
    @BindView(R.id.rl_win)
    RelativeLayout rlWin;
    @BindView(R.id.tv_gold_win)
    TextView tvGoldWin;
    @BindView(R.id.ll_get)
    LinearLayout llGet;

    /**
     * Must be set through setTurntableBean() before initView() runs, because the winner and amount
     * are read from it.
     */
    TurntableBean turntableBean;
    Context mContext;
    @BindView(R.id.cl_root_revival)
    ConstraintLayout clRootRevival;
    @BindView(R.id.tv_time_revival)
    TextView tvTimeRevival;
    /**
     * At most one countdown runs at a time: initTimer() and onDetachedFromWindow() both cancel and
     * drop the previous one.
     */
    CountDownTimer timer;
    private int userId;
    private  int credit_balance = 0;

    public GrabstoolWinView(Context context) {
        this(context, null);
    }

    public GrabstoolWinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolWinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Optional; if it is null, the countdown still runs and the display ends at its last value.
     */
    private GrabStoolPopupWindow.Builder.PopupListener popupListener;

    public void setPopupListener(GrabStoolPopupWindow.Builder.PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setCredit_balance(int credit_balance) {
        this.credit_balance = credit_balance;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }

    /**
     * Each new bean restarts the countdown from 9 seconds.
     */
    public void setTurntableBean(TurntableBean turntableBean) {
        this.turntableBean = turntableBean;
        initView();
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grab_stool_wind, this, true);
        ButterKnife.bind(this);
    }

    private void initView() {
        // getWinner() must not return null here, or the call throws before the timer starts.
        GlideUtils.getGlideUtils().glideLoadToImg(mContext, turntableBean.getWinner().getAvatar(), ivChairWin);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.win_img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the light's animation at a constant speed instead of easing
        // in and out.
        animation.setInterpolator(lin);
        ivChairWinLight.startAnimation(animation);

        tvGoldWin.setText(turntableBean.getWin_amount());
        initTimer();
    }

    private void initTimer() {
        // Cancels the old timer first; otherwise two timers would tick and both would call
        // stopGame().
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs for 9000 ms with a 1000 ms tick. The label shows whole seconds rounded down, so
        // 4500 ms remaining shows "4S".
        timer = new CountDownTimer(9000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    tvTimeRevival.setText(millisUntilFinished / 1000 + "S");
                } else {
                    tvTimeRevival.setText("0S");
                }
            }

            @Override
            public void onFinish() {
                // Called once per completed countdown; a cancelled timer does not reach this.
                if (popupListener != null) {
                    popupListener.stopGame();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops the timer when the view leaves the window, so it no longer touches these views or
     * calls the listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
