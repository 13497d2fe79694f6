/*
 * Shows the details of one recharge record that the launching intent carries under "payItemBean".
 * initBind binds the views with ButterKnife. After super.onCreate, init writes the fixed title and
 * the record's credit, amount in yuan, recharge channel, formatted creation time, invoice and
 * residual credit into them. The back image and the system back key both close the screen.
 */
package com.vallatec.lianyin.activity.home.user.pay;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.bean.PayItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

public class PayDetailActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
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
    @BindView(R.id.payEndMoney)
    TextView payEndMoney;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topTip)
    TextView topTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes straight into the bound views, so it has to run after super.onCreate.
        init();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Returns the bound root layout, which stays null until ButterKnife.bind has run.
        return conss;
    }

    private void init() {
        // A missing extra yields null, which the cast lets through; an extra of another type makes
        // the cast throw ClassCastException.
        PayItemBean payItemBean = (PayItemBean) getIntent().getSerializableExtra("payItemBean");

        topText.setText("充值明细");
        // The rows are filled only when EmptyUtils.isNotEmpty accepts the record; otherwise they
        // keep their layout text.
        if (EmptyUtils.isNotEmpty(payItemBean)) {
            // String.valueOf turns the credit into text whatever its type; an int passed straight
            // to setText would be read as a string resource id.
            chargeCount.setText(String.valueOf(payItemBean.getCredit()));
            // An amount of 30 is shown as "30元".
            payMoney.setText(payItemBean.getAmount() + "元");
            payType.setText(payItemBean.getRecharge_channel());
            payTime.setText(BaseUtils.getTime(payItemBean.getCreated_at()));
            payID.setText(payItemBean.getInvoice());
            // The residual credit is also turned into text with String.valueOf, for the same
            // reason as the credit.
            payEndMoney.setText(String.valueOf(payItemBean.getResidual_credit()));

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        // The back image closes the screen the same way the system back key does.
        finish();
    }
}
