/*
 * Shows a pending grab-stool round. It lays out one chair view per chair of a TurntableBean, fills
 * in the pot, joined and total counts, and runs a countdown to the round's end. setTurntableBean
 * drives everything through initView, which reads userId, so setUserId has to be called first for
 * the join and cancel controls to reflect the viewer. The deadline is kept as an elapsedRealtime
 * value, so detaching cancels the CountDownTimer and reattaching rebuilds it for whatever time is
 * left.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.TurntableBean;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GrabstoolInitView extends ConstraintLayout {

    Context mContext;
    TurntableBean turntableBean;
    private boolean isManager = false;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_join_num)
    TextView tvJoinNum;
    @BindView(R.id.tv_all_num)
    TextView tvAllNum;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.ll_chairs)
    LinearLayout llChairs;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Only one countdown exists at a time: initTimer replaces it, and onDetachedFromWindow cancels
     * and nulls it, which onAttachedToWindow reads as its signal to restart.
     */
    CountDownTimer entTimer;
    /**
     * Milliseconds the next timer runs for; initView and onAttachedToWindow overwrite the 30 s
     * default before each initTimer call in this class.
     */
    private long entTime = 1000 * 30;
    /**
     * elapsedRealtime at which the round ends; it stays 0 until initView computes it, which keeps
     * onAttachedToWindow from starting a timer.
     */
    private long endRealtime = 0;
    /**
     * Viewer's id, compared with chair occupants and the creator in initView.
     */
    private int userId;
    public GrabstoolInitView(@NonNull Context context) {
        this(context, null);
    }

    public GrabstoolInitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolInitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rebuilds the whole view on each call, including a fresh countdown, so the user id should be
     * set beforehand.
     */
    public void setTurntableBean(TurntableBean turntableBean){
        this.turntableBean = turntableBean;
        initView();
    }

    public void setIsManager(boolean isManager){
        this.isManager = isManager;
    }

    private void init(Context context){
        mContext  = context;
        // Attaches the inflated layout to this view so the ButterKnife bindings below resolve
        // against it.
        LayoutInflater.from(context).inflate(R.layout.layout_grab_stool_initiate, this, true);
        ButterKnife.bind(this);
    }

    private void initView(){
        // Clears rows from a previous bean and re-shows the join button, which the loops hide
        // again if the viewer already sits on a chair.
        llChairs.removeAllViews();
        tvJoin.setVisibility(VISIBLE);
        // The chair count picks the layout: fewer than five go on one row, five or six split three
        // plus the rest, and seven or eight split four plus the rest; six chairs give rows of 3
        // and 3, seven give 4 and 3. No branch covers more than eight, so no chairs are drawn
        // then.
        if (turntableBean.getChairs().size() < 5){
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER);
            for (int i = 0; i < turntableBean.getChairs().size(); i ++){
                GrabstoolChairView chairView = new GrabstoolChairView(mContext);
                chairView.setChairsBean(turntableBean.getChairs().get(i));
                chairView.setId(i);
                chairView.setPadding(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(12), 0);
                linearLayout1.addView(chairView);
                // The occupant is checked for null first because empty chairs carry no user.
                if (turntableBean.getChairs().get(i).getUser() != null && turntableBean.getChairs().get(i).getUser().getId() == userId){
                    tvJoin.setVisibility(GONE);
                }
            }
            llChairs.addView(linearLayout1);
        }else if (turntableBean.getChairs().size() == 5 || turntableBean.getChairs().size() == 6){
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER);
            for (int i = 0; i < 3; i ++){
                GrabstoolChairView chairView = new GrabstoolChairView(mContext);
                chairView.setChairsBean(turntableBean.getChairs().get(i));
                chairView.setId(i);
                // The three-wide layout uses 20dp side padding, wider than the 12dp of the one-row
                // and four-wide layouts.
                chairView.setPadding(ScreenUtil.dip2px(20), 0, ScreenUtil.dip2px(20), 0);
                linearLayout1.addView(chairView);
                if (turntableBean.getChairs().get(i).getUser() != null && turntableBean.getChairs().get(i).getUser().getId() == userId){
                    tvJoin.setVisibility(GONE);
                }
            }
            llChairs.addView(linearLayout1);
            LinearLayout linearLayout2 = new LinearLayout(mContext);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 30dp top margin separates the second row from the first.
            layoutParams.setMargins(0, ScreenUtil.dip2px(30), 0, 0);
            linearLayout2.setLayoutParams(layoutParams);
            for (int i = 3; i < turntableBean.getChairs().size(); i ++){
                GrabstoolChairView chairView = new GrabstoolChairView(mContext);
                chairView.setChairsBean(turntableBean.getChairs().get(i));
                chairView.setId(i);
                chairView.setPadding(ScreenUtil.dip2px(20), 0, ScreenUtil.dip2px(20), 0);
                linearLayout2.addView(chairView);
                if (turntableBean.getChairs().get(i).getUser() != null && turntableBean.getChairs().get(i).getUser().getId() == userId){
                    tvJoin.setVisibility(GONE);
                }
            }
            llChairs.addView(linearLayout2);
        }else if (turntableBean.getChairs().size() == 7 || turntableBean.getChairs().size() == 8){
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER);
            for (int i = 0; i < 4; i ++){
                GrabstoolChairView chairView = new GrabstoolChairView(mContext);
                chairView.setChairsBean(turntableBean.getChairs().get(i));
                chairView.setId(i);
                chairView.setPadding(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(12), 0);
                linearLayout1.addView(chairView);
                if (turntableBean.getChairs().get(i).getUser() != null && turntableBean.getChairs().get(i).getUser().getId() == userId){
                    tvJoin.setVisibility(GONE);
                }
            }
            llChairs.addView(linearLayout1);
            LinearLayout linearLayout2 = new LinearLayout(mContext);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, ScreenUtil.dip2px(30), 0, 0);
            linearLayout2.setLayoutParams(layoutParams);
            for (int i = 4; i < turntableBean.getChairs().size(); i ++){
                GrabstoolChairView chairView = new GrabstoolChairView(mContext);
                chairView.setChairsBean(turntableBean.getChairs().get(i));
                chairView.setId(i);
                chairView.setPadding(ScreenUtil.dip2px(12), 0, ScreenUtil.dip2px(12), 0);
                linearLayout2.addView(chairView);
                if (turntableBean.getChairs().get(i).getUser() != null && turntableBean.getChairs().get(i).getUser().getId() == userId){
                    tvJoin.setVisibility(GONE);
                }
            }
            llChairs.addView(linearLayout2);
        }
        // Only the round's creator sees the cancel icon.
        ivCancel.setVisibility(userId == turntableBean.getCreator().getId() ? VISIBLE : GONE);
        tvGold.setText(turntableBean.getTotal_amount());
        tvJoinNum.setText(turntableBean.getIn_num() + "");
        tvAllNum.setText("/" + turntableBean.getNum());
        // create_time is split into date and time at 'T', and the time is cut at its first dot to
        // drop fractional seconds, giving text SimpleDateFormat can parse; without a 'T' or on a
        // parse error no timer is started.
        String[] split1 = turntableBean.getCreate_time().split("T");
        if (split1.length > 1) {
            String[] split2 = split1[1].split("\\.");
            if (split2.length > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The server timestamp is in seconds, hence the factor of 1000; remaining time is
                // measured from the server's now rather than the device clock.
                long nowTimestamp = turntableBean.getTimestamp() * 1000L;
                String created_time = split1[0] + " " + split2[0];
                try {
                    Date date = sdf.parse(created_time);
                    // Deadline = creation time + effective_time minutes. Example: created
                    // 12:00:00, effective_time 5 and server now 12:03:20 give entTime 100000 ms,
                    // shown as 1:40.
                    date.setTime(date.getTime() + turntableBean.getEffective_time() * 60 * 1000);
                    long endTimestamp = date.getTime();
                    entTime = endTimestamp - nowTimestamp;
                    // Storing the deadline on the monotonic elapsedRealtime clock lets
                    // onAttachedToWindow resume the countdown after a detach.
                    endRealtime = SystemClock.elapsedRealtime() + entTime;
                    initTimer();
                    entTimer.start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        long now = SystemClock.elapsedRealtime();
        // Restarts only when the detach path has cleared the timer, a bean has been shown and the
        // deadline is still ahead; an attach before setTurntableBean does nothing.
        if (entTimer == null && turntableBean != null && endRealtime > now) {
            entTime = endRealtime - now;
            initTimer();
            entTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks while the view is off-screen, and nulling tells
        // onAttachedToWindow it must rebuild.
        if (entTimer != null) {
            entTimer.cancel();
            entTimer = null;
        }
    }

    /**
     * Converts milliseconds to m:ss, truncating to whole seconds and keeping minutes modulo 60, so
     * hours are dropped: 3725000 ms gives 62 minutes 5 seconds, printed as 2:05. Seconds below ten
     * get a leading zero; minutes never do.
     */
    public String formatLongToTimeStr(Long l) {
        int minute = 0;
        int second = 0;
        Long time = l/1000;
        second = time.intValue();
        if (second >= 60) {
            minute = second / 60;                   //取整
            second = second % 60;                   //取余
        }
        if (minute >= 60){
            minute = minute % 60;
        }
        String strtime;
        if (second < 10){
            strtime = minute + ":0" + second;
        }else {
            strtime = minute + ":" + second;
        }
        return strtime;
    }

    /**
     * Replaces any running timer so at most one countdown writes to tvTime; the caller must start
     * it. It ticks every second and onFinish does nothing, so tvTime keeps the text of the last
     * tick.
     */
    private void initTimer(){
        if (entTimer != null){
            entTimer.cancel();
            entTimer = null;
        }
        entTimer = new CountDownTimer(entTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(formatLongToTimeStr(millisUntilFinished));
            }

            @Override
            public void onFinish() {

            }
        };
    }

}
