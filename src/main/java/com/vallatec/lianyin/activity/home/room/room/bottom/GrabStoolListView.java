/*
 * Lays out the chairs of a turntable round as rows of user views and runs a spinning highlight
 * ring over the seated users. setTurntableBean flags the chair of the log entry's user, and
 * initView then rebuilds the rows from the chair list. loadAnimation picks the views to spin over
 * and counts from 27 down to 0, moving the ring at random until the last two steps put it on the
 * log user's view. When the count ends, that chair is unflagged, the in-count drops, both
 * listeners are told and the rows are rebuilt.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.ChairsBean;
import com.vallatec.lianyin.bean.LogDataBean;
import com.vallatec.lianyin.bean.TurntableBean;
import com.netease.nim.avchatkit.common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GrabStoolListView extends LinearLayout {
    private InitViewListener initViewListener;//初始化数据回调

    private TurntableBean turntableBean;

    /**
     * Every chair view in chair order, so index i here is chair i. Each initView rebuilds it.
     */
    List<GrabstoolUserView> grabstoolUserViews = new ArrayList<>();//用户列表item

    /**
     * The views the ring moves over are the chairs with status set plus the log user's chair. Each
     * loadAnimation refills this list.
     */
    List<GrabstoolUserView> grabStoolLiveUserViews = new ArrayList<>();//活动中排序+用户自己的

    Random ra = new Random();

    /**
     * lastShowRing is the index in grabStoolLiveUserViews of the view now ringed, kept so the next
     * step can turn it off. showRing is the newly drawn random index.
     */
    int lastShowRing = 0;
    int showRing = 0;

    private ValueAnimator animator;//转圈动画
    GrabstoolStartView.OutAnimationListener outAnimationListener;

    /**
     * Called after the spin ends, before this view rebuilds its own rows.
     */
    public interface InitViewListener{
        void initView();
    }


    public GrabStoolListView(Context context) {
        this(context, null);
    }

    public GrabStoolListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabStoolListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //加载布局
    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.room_grabstool_user_list, this, true);
        ButterKnife.bind(this);
    }

    //定义接口，并通过方法暴露
    public void setInitViewListener(GrabStoolListView.InitViewListener initViewListener) {
        this.initViewListener = initViewListener;
    }


    public TurntableBean getTurntableBean() {
        return turntableBean;
    }

    public void setTurntableBean(TurntableBean turntableBean) {
        // Flags each chair whose user id matches the log entry's user. onAnimationEnd sets the
        // flag back to false after the spin.
        if (turntableBean.getLog_data() != null) {
            LogDataBean logDataBean = turntableBean.getLog_data();
            int user_id = logDataBean.getUser().getId();
            for (int i = 0; i < turntableBean.getChairs().size(); i++) {
                if (turntableBean.getChairs().get(i).getUser().getId() == user_id) {
                    turntableBean.getChairs().get(i).setStatus(true);
                }
            }
        }

        this.turntableBean = turntableBean;
        initView();
    }

    //转盘数据回调初始化view

    public void initView() {
        // Clearing both the child rows and the view list first means repeated calls never stack
        // rows. With more than 8 chairs no branch matches, and the view stays empty.
        removeAllViews();
        grabstoolUserViews.clear();
        //少于5个一行；5-6个分3个+其余两行；7-8个分4个+其余两行
        if (turntableBean.getChairs().size() < 5) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < turntableBean.getChairs().size(); i++) {
                GrabstoolUserView grabstoolUserView = new GrabstoolUserView(getContext());
                grabstoolUserView.setChairsBean(turntableBean.getChairs().get(i));
                grabstoolUserView.setId(i);
                grabstoolUserView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
                linearLayout.addView(grabstoolUserView);
                grabstoolUserViews.add(grabstoolUserView);
            }
            addView(linearLayout);
        } else if (turntableBean.getChairs().size() == 5 || turntableBean.getChairs().size() == 6) {
            // With 6 chairs this row holds chairs 0 to 2 and the second row holds 3 to 5. With 5
            // chairs the second row holds only 3 and 4. The wider 18 dp side padding spreads three
            // views across the row.
            LinearLayout linearLayout1 = new LinearLayout(getContext());
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER);
            for (int i = 0; i < 3; i++) {
                GrabstoolUserView grabstoolUserView = new GrabstoolUserView(getContext());
                grabstoolUserView.setChairsBean(turntableBean.getChairs().get(i));
                grabstoolUserView.setId(i);
                grabstoolUserView.setPadding(ScreenUtil.dip2px(18), 0, ScreenUtil.dip2px(18), 0);
                linearLayout1.addView(grabstoolUserView);
                grabstoolUserViews.add(grabstoolUserView);
            }
            addView(linearLayout1);

            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);// 控制上下距离的边距
            layoutParams.setMargins(0, ScreenUtil.dip2px(30), 0, 0);// 设置边距
            linearLayout2.setLayoutParams(layoutParams);
            for (int i = 3; i < turntableBean.getChairs().size(); i++) {
                GrabstoolUserView grabstoolUserView = new GrabstoolUserView(getContext());
                grabstoolUserView.setChairsBean(turntableBean.getChairs().get(i));
                grabstoolUserView.setId(i);
                grabstoolUserView.setPadding(ScreenUtil.dip2px(18), 0, ScreenUtil.dip2px(18), 0);
                linearLayout2.addView(grabstoolUserView);
                grabstoolUserViews.add(grabstoolUserView);
            }
            addView(linearLayout2);
        } else if (turntableBean.getChairs().size() == 7 || turntableBean.getChairs().size() == 8) {
            // With 7 chairs this row takes chairs 0 to 3 and the second row takes 4 to 6. With 8
            // chairs each row takes four.
            LinearLayout linearLayout1 = new LinearLayout(getContext());
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout1.setGravity(Gravity.CENTER);
            for (int i = 0; i < 4; i++) {
                GrabstoolUserView grabstoolUserView = new GrabstoolUserView(getContext());
                grabstoolUserView.setChairsBean(turntableBean.getChairs().get(i));
                grabstoolUserView.setId(i);
                grabstoolUserView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
                linearLayout1.addView(grabstoolUserView);
                grabstoolUserViews.add(grabstoolUserView);
            }
            addView(linearLayout1);

            LinearLayout linearLayout2 = new LinearLayout(getContext());
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout2.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);// 控制上下距离的边距
            layoutParams.setMargins(0, ScreenUtil.dip2px(30), 0, 0);// 设置边距
            linearLayout2.setLayoutParams(layoutParams);
            for (int i = 4; i < turntableBean.getChairs().size(); i++) {
                GrabstoolUserView grabstoolUserView = new GrabstoolUserView(getContext());
                grabstoolUserView.setChairsBean(turntableBean.getChairs().get(i));
                grabstoolUserView.setId(i);
                grabstoolUserView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
                linearLayout2.addView(grabstoolUserView);
                grabstoolUserViews.add(grabstoolUserView);
            }
            addView(linearLayout2);
        }
    }

    /**
     * Runs once for each new animated value and does nothing when there is no log data. For values
     * 2 to 27 it clears the previous ring and rings a random live view, which may be the same one
     * again. For values 0 and 1 it clears the previous ring and rings every live view whose user
     * matches the log user.
     */
    void showUserRing(int value) {
        // A new index is drawn on every call, even for 0 and 1 where it is unused. This needs at
        // least one live view, because nextInt rejects a bound of 0.
        showRing = ra.nextInt(grabStoolLiveUserViews.size());
        if(turntableBean.getLog_data() !=null){
            if (value == 0 || value == 1) {
                // lastShowRing does not move in this branch, so value 0 clears the same view that
                // value 1 cleared and then rings the log user again. The final ring therefore
                // stays on that user.
                grabStoolLiveUserViews.get(lastShowRing).setShowRing(false);
                for (int i = 0; i < grabStoolLiveUserViews.size(); i++) {
                    if (grabStoolLiveUserViews.get(i).getChairsBean().getUser().getId() ==
                            turntableBean.getLog_data().getUser().getId()) {
                        grabStoolLiveUserViews.get(i).setShowRing(true);
                    }
                }
            } else {
                grabStoolLiveUserViews.get(lastShowRing).setShowRing(false);
                grabStoolLiveUserViews.get(showRing).setShowRing(true);
                lastShowRing = showRing;
            }
        }
    }

    public void setOutAnimationListener(GrabstoolStartView.OutAnimationListener outAnimationListener) {
        this.outAnimationListener = outAnimationListener;
    }

    //开始用户转圈结束后
    public void loadAnimation() {
        // Rebuilds the spin set from the views built by the last initView. A chair qualifies if
        // its status is set or its user is the log user, so this call must come after
        // setTurntableBean.
        grabStoolLiveUserViews.clear();
        for (int i = 0; i < grabstoolUserViews.size(); i++) {
            if (grabstoolUserViews.get(i).getChairsBean().isStatus() || grabstoolUserViews.get(i).getChairsBean().getUser().getId() == turntableBean.getLog_data().getUser().getId()) {
                grabStoolLiveUserViews.add(grabstoolUserViews.get(i));
            }
        }
        lastShowRing = 0;
        // Counting from 27 to 0 over 2700 ms gives 28 distinct integers, about 100 ms each on
        // average. The default easing makes the steps slower near the start and the end.
        animator = ValueAnimator.ofInt(9 * 3, 0);//位移动画路径
        animator.setDuration(2700L);
        // A one-element array lets the anonymous listener update the value. Several frames can
        // report the same integer, and this filter makes each value move the ring only once.
        final int[] lastValue = {-1};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value != lastValue[0]) {
                    lastValue[0] = value;
                   showUserRing(value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole end handler depends on log data. Without it the chairs keep their
                // flags, the rows are not rebuilt and outAnimationStop is never called.
                if(turntableBean.getLog_data()!=null){
                    LogDataBean logDataBean = turntableBean.getLog_data();
                    int user_id = logDataBean.getUser().getId();
                    for (int i = 0; i < turntableBean.getChairs().size(); i++){
                        if(turntableBean.getChairs().get(i).getUser().getId() == user_id){
                            turntableBean.getChairs().get(i).setStatus(false);
                            // in_num drops once for each matching chair, so a user found on two
                            // chairs lowers it by two.
                            turntableBean.setIn_num(turntableBean.getIn_num() - 1);
                        }
                    }

                    // The outside listener runs first. This view then rebuilds from the updated
                    // chairs, which also discards the ring state, and only after that is the stop
                    // reported.
                    if(initViewListener !=null){
                        initViewListener.initView();
                    }
                    initView();

                    if(outAnimationListener !=null){
                        outAnimationListener.outAnimationStop();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
