/*
 * Shows the details of one exchange record that arrives as the serializable extra
 * exchangeItemBean: amount, formatted creation time, invoice and remaining points. The back button
 * only finishes the activity.
 */
package com.vallatec.lianyin.activity.home.user.charge;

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
import com.vallatec.lianyin.bean.ExchangeItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

public class ChargeGoldDetailActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.chargeCount)
    TextView chargeCount;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.payID)
    TextView payID;
    @BindView(R.id.payEndMoney)
    TextView payEndMoney;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound by
        // then.
        ExchangeItemBean exchangeItemBean = (ExchangeItemBean) getIntent().getSerializableExtra("exchangeItemBean");
        topText.setText("兑换金币明细");
        // If the extra is missing or empty, the text views keep whatever their layout defines.
        if (EmptyUtils.isNotEmpty(exchangeItemBean)) {
            chargeCount.setText(String.valueOf(exchangeItemBean.getAmount()));
            // The raw created_at value is turned into display text by BaseUtils.getTime.
            payTime.setText(BaseUtils.getTime(exchangeItemBean.getCreated_at()));
            payID.setText(exchangeItemBean.getInvoice());
            payEndMoney.setText(String.valueOf(exchangeItemBean.getResidual_point()));
        }

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold_detail;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Bound to R.id.back, the same id as the topBack field.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
