/*
 * Shows the details of one withdrawal record that the launching intent carries under
 * "withdrawItemBean". initBind binds the views with ButterKnife, and init then writes the record
 * into them: the fixed title, the amount, the cash with a yuan suffix, the status, the formatted
 * creation time and the invoice. init only works if the views are already bound when
 * super.onCreate returns. The back image closes the screen.
 */
package com.vallatec.lianyin.activity.home.user.charge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.WithdrawItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

public class ChargeMoneyDetailActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topTip)
    TextView topTip;
    @BindView(R.id.chargeCount)
    TextView chargeCount;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.payID)
    TextView payID;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes straight into the bound text views, so it has to run after super.onCreate.
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Returns the bound root layout, which stays null until ButterKnife.bind has run.
        return conss;
    }

    private void init() {
        // A missing extra yields null, which the cast lets through; an extra of another type makes
        // the cast throw ClassCastException.
        WithdrawItemBean withdrawItemBean = (WithdrawItemBean) getIntent().getSerializableExtra("withdrawItemBean");

        topText.setText("提现明细");
        // The rows are filled only when EmptyUtils.isNotEmpty accepts the record; otherwise they
        // keep their layout text.
        if (EmptyUtils.isNotEmpty(withdrawItemBean)) {
            // String.valueOf turns the amount into text whatever its type; an int passed straight
            // to setText would be read as a string resource id.
            chargeCount.setText(String.valueOf(withdrawItemBean.getAmount()));
            // A cash value of 12.5 is shown as "12.5元".
            payMoney.setText(withdrawItemBean.getCash() + "元");
            payType.setText(withdrawItemBean.getStatus());
            payTime.setText(BaseUtils.getTime(withdrawItemBean.getCreated_at()));
            payID.setText(withdrawItemBean.getInvoice());
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
