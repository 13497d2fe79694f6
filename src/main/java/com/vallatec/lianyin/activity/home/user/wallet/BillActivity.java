/*
 * Shows the bill menu and opens the matching record screen for each tapped entry. onCreate loads
 * the saved user from ComPreUtils into userBean, and the gender decides whether the game income
 * entry is shown and how the chat record entry is labelled; onViewClicked later reads the same
 * userBean to pass the gender on. WalletListActivity and WalletPaeceActivity receive an int type
 * and a title string topStr, so one screen class serves several record kinds.
 */
package com.vallatec.lianyin.activity.home.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;

/**
 * 账单流水
 */
public class BillActivity extends BaseActivity {
    /**
     * Set to this in onCreate and used as the Intent source in onViewClicked.
     */
    private Context context;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.tv_home_game_income_Record)
    TextView tv_home_game_income_Record;
    @BindView(R.id.line7)
    TextView line7;
    @BindView(R.id.chat_message)
    TextView chat_message;

    /**
     * Loaded once in onCreate; the click handler relies on it being set before any tap.
     */
    UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        userBean = ComPreUtils.getInstance().getPreferenceUserBean();
        // Only a gender of M, in any case, hides the game income entry and its divider and labels
        // chat as spending; any other value, including null, shows them and labels chat as income.
        if ("M".equalsIgnoreCase(userBean.getGender())){
            tv_home_game_income_Record.setVisibility(View.GONE);
            line7.setVisibility(View.GONE);
            chat_message.setText("聊天消费记录");
        }else {
            tv_home_game_income_Record.setVisibility(View.VISIBLE);
            line7.setVisibility(View.VISIBLE);
            chat_message.setText("聊天收益记录");
        }
    }

    @Override
    public void initBind() {
        // Binds the @BindView fields and the @OnClick handler; the fields stay null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.backFinish, R.id.tv_giftRecord, R.id.payList, R.id.getMoneyList, R.id.goldChargeList, R.id.payGiftList, R.id.getGiftList, R.id.tv_home_game_income_Record, R.id.chat_message})
    public void onViewClicked(View view) {
        Intent intent;
        // For WalletListActivity, type 1 is recharge, 2 is gold coin exchange, 3 is withdrawal and
        // 4 is gifts given, matching the titles sent with them; WalletPaeceActivity uses 2 for
        // gifts paid out and 1 for gifts received.
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.tv_giftRecord:
                intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("topStr", "相赠记录");
                EnterInterface(intent);
                break;
            case R.id.payList:
                intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("topStr", "充值记录");
                EnterInterface(intent);
                break;
            case R.id.getMoneyList:
                intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("topStr", "提现记录");
                EnterInterface(intent);
                break;
            case R.id.goldChargeList:
                intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("topStr", "兑换金币记录");
                EnterInterface(intent);
                break;
            case R.id.payGiftList:
                intent = new Intent(context, WalletPaeceActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("topStr", "支出礼物记录");
                EnterInterface(intent);
                break;
            case R.id.getGiftList:
                intent = new Intent(context, WalletPaeceActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("topStr", "收入礼物记录");
                EnterInterface(intent);
                break;
            case R.id.tv_home_game_income_Record:
                intent = new Intent(context, RoomGameIncomeRecordActivity.class);
                intent.putExtra("gender", userBean.getGender());
                EnterInterface(intent);
                break;
            case R.id.chat_message:
                intent = new Intent(context, ChatRecordActivity.class);
                // Here F, in any case, sends type 1 and any other gender sends 2, so a gender that
                // is neither M nor F gets the income label in onCreate but type 2 here.
                if ("F".equalsIgnoreCase(userBean.getGender())){
                    intent.putExtra("type", 1);
                }else {
                    intent.putExtra("type", 2);
                }
                EnterInterface(intent);
                break;
        }
    }
}
