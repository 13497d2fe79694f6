/*
 * Shows one chair: the seated user's avatar, loaded through GlideUtils, or a fixed empty-chair
 * image when the chair has no user. The constructor inflates the layout and binds ivChair, so
 * setChairsBean can redraw at any time after construction.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.ChairsBean;
import com.vallatec.lianyin.utils.GlideUtils;

public class GrabstoolChairView  extends ConstraintLayout {

    private ChairsBean chairsBean;
    @BindView(R.id.iv_chair)
    ImageView ivChair;

    public GrabstoolChairView(Context context) {
        this(context, null);
    }

    public GrabstoolChairView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrabstoolChairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Redraws straight away. The bean must not be null, and a later change to the same bean only
     * shows after another call.
     */
    public void setChairsBean(ChairsBean chairsBean) {
        this.chairsBean = chairsBean;
        initView();
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.room_grabstool_chair, this, true);
        // ButterKnife.bind(this) finds ivChair inside this view, which works because the layout
        // was just inflated into it.
        ButterKnife.bind(this);
    }

    private void initView() {
        if (chairsBean.getUser() != null) {
            GlideUtils.getGlideUtils().glideLoadToImg(getContext(), chairsBean.getUser().getAvatar(), ivChair);
        } else {
            ivChair.setImageResource(R.mipmap.ic_chair_choose_no);
        }
    }
}
