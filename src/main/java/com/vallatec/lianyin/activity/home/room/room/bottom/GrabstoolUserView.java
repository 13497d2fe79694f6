/*
 * Shows one chair in the grab-stool game: the seated user's avatar, an overlay shown while the
 * chair is out, and an optional ring. setChairsBean() stores the chair data and refreshes the
 * avatar and overlay from it. setShowRing() toggles the ring on its own, independent of the bean.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.ChairsBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class GrabstoolUserView extends ConstraintLayout {

    @BindView(R.id.iv_chair)
    CircleImageView ivChair;
    @BindView(R.id.ll_out)
    RelativeLayout llOut;
    @BindView(R.id.iv_chair_ring)
    ImageView ivChairRing;

    /**
     * Set only through setChairsBean(); initView() reads it and would throw on null.
     */
    private ChairsBean chairsBean;

    public GrabstoolUserView(Context context) {
        this(context, null);
    }

    public GrabstoolUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call reloads the avatar and resets the overlay from the new bean.
     */
    public void setChairsBean(ChairsBean chairsBean) {
        this.chairsBean = chairsBean;
        initView();
    }

    public ChairsBean getChairsBean() {
        return chairsBean;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_grabstool_user, this, true);
        // Binds after inflating so the three fields refer to views inside this layout.
        ButterKnife.bind(this);
    }

    private void initView() {
        // With no user, the avatar load is skipped and the image keeps whatever it showed before.
        if (chairsBean.getUser() != null) {
            GlideUtils.getGlideUtils().glideLoadToImg(getContext(), chairsBean.getUser().getAvatar(), ivChair);
        }
        // A true status hides the out overlay; false shows it. INVISIBLE keeps the chair's layout
        // size unchanged.
        llOut.setVisibility(chairsBean.isStatus() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Uses INVISIBLE instead of GONE so that hiding the ring does not shift the avatar.
     */
    public void setShowRing(boolean showRing){
        ivChairRing.setVisibility(showRing?VISIBLE:INVISIBLE);
    }

}
