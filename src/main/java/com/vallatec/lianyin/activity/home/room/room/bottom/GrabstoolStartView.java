/*
 * Shows the start screen of a grab-stool round: the chair list, the joined count over the total
 * seats, and the prize pool. setTurntableBean() is the entry point. It passes the bean to the
 * chair list and then runs initView(), which resets the list, fills in the counts and updates the
 * amount. The amount counts up from the previously shown value when it grows. showOutAnimation()
 * and the out-animation listener are handed through to the chair list. A bean must be set before
 * initView() or initTextView() runs, or those methods hit a null bean.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.TurntableBean;

public class GrabstoolStartView extends ConstraintLayout {
    Context mContext;
    /**
     * Kept so that initTextView() can re-read the counts when the chair list calls back later.
     */
    TurntableBean turntableBean;

    @BindView(R.id.ll_chairs_start)
    GrabStoolListView llChairsStart;

    @BindView(R.id.tv_gold_start)
    TextView tvGoldStart;
    @BindView(R.id.tv_join_num_start)
    TextView tvJoinNumStart;
    @BindView(R.id.tv_all_num_start)
    TextView tvAllNumStart;

    OutAnimationListener outAnimationListener;

    public GrabstoolStartView(Context context) {
        this(context, null);
    }

    public GrabstoolStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The chair list receives the bean before initView(), so its own initView() already sees the
     * new data.
     */
    public void setTurntableBean(TurntableBean turntableBean) {
        this.turntableBean = turntableBean;
        llChairsStart.setTurntableBean(turntableBean);
        initView();
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_grab_stool_start, this, true);
        // Binding must follow inflation, since the bound views exist only once the layout has been
        // added to this view.
        ButterKnife.bind(this);
    }


    public void initView() {
        llChairsStart.initView();
        // Registers initTextView as the chair list's callback so the counts can be refreshed from
        // the stored bean later, not only now.
        llChairsStart.setInitViewListener(() -> initTextView());
        tvJoinNumStart.setText(turntableBean.getIn_num() + "");
        tvAllNumStart.setText("/" + turntableBean.getNum());
        showTextAddAnimation();
    }

    public void initTextView() {
        tvJoinNumStart.setText(turntableBean.getIn_num() + "");
        tvAllNumStart.setText("/" + turntableBean.getNum());
    }

    /**
     * Holds the whole-number amount shown last; 0 means nothing has been shown yet, so the first
     * amount is displayed without animating.
     */
    int num = 0;
    ValueAnimator animatorText;

    /**
     * Cancels any running count so two animators never write to the same text at once.
     */
    private void showTextAddAnimation() {
        if (animatorText != null) {
            animatorText.cancel();
        }
        // Animates only when an earlier amount exists and the new one is larger; a first call, an
        // equal amount or a smaller amount is shown directly.
        if (num != 0
                && num < Double.valueOf(turntableBean.getTotal_amount()).intValue()
        ) {
            // For example, with num 120 and a total of "350.8", the whole part 350 is used and the
            // text counts 120.00 up to 350.00 over 1.5 s. The fraction .8 is dropped during the
            // animation.
            animatorText = ValueAnimator.ofInt(num, Double.valueOf(turntableBean.getTotal_amount()).intValue());
            animatorText.setDuration(1500);
            animatorText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    tvGoldStart.setText(currentValue + ".00");
                }
            });
            animatorText.start();
        } else {
            // The direct path shows the amount string exactly as received, so a fraction like .8
            // is kept here.
            tvGoldStart.setText(turntableBean.getTotal_amount());
        }
        // Recorded even when animating, so the next call compares against the new target rather
        // than the value being shown mid-animation.
        num = Double.valueOf(turntableBean.getTotal_amount()).intValue();
    }

    /**
     * The listener is kept here and also handed to the chair list, which does the animating.
     */
    public void setOutAnimationListener(OutAnimationListener outAnimationListener) {
        this.outAnimationListener = outAnimationListener;
        llChairsStart.setOutAnimationListener(outAnimationListener);
    }

    void showOutAnimation() {
        llChairsStart.loadAnimation();
    }

    public interface OutAnimationListener {
        void outAnimationStop();
    }
}
