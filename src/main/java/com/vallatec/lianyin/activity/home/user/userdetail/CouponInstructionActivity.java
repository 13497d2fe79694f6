/*
 * Displays a static coupon-instructions layout under a transparent status bar; its only action is
 * the back button, which closes the screen.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;

public class CouponInstructionActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_instruction;
    }
    /**
     * Only title_back is bound, so the switch has one case and any other id does nothing.
     */
    @OnClick(R.id.title_back)
    public void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
        }
    }
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same status-bar setup as the coupon list screen, passing the transparent colour
        // resource.
        BarUtils.setStatusBarNull(CouponInstructionActivity.this,getResources().getColor(R.color.transparent),false);

    }
}
