/*
 * Shows one recharge option with its credit amount, price, gold image and an optional promotion
 * badge, and serves as a selectable item. setPayGoldMoneyItemBean fills the views from a bean,
 * setChose swaps the selected or unselected background, and clicking the detail icon toasts the
 * bean's promotion text. The click listener is registered in init, so onClick reads whichever bean
 * was set last.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PayGoldMoneyItemBean;
import com.haozhang.lib.SlantedTextView;

public class PayView extends ConstraintLayout implements View.OnClickListener {
    private TextView goldTv;

    private TextView money;

    private PayGoldMoneyItemBean payGoldMoneyItemBean;

    private boolean chose;

    private ConstraintLayout conss;

    private SlantedTextView actionImg;

    private ImageView imgGold;

    private ImageView showDetail;


    /**
     * Gold images indexed by position; only positions 0 to 8 have one.
     */
    private int[] imgGoldList =
            {
            R.mipmap.gold1,
            R.mipmap.gold2,
            R.mipmap.gold3,
            R.mipmap.gold4,
            R.mipmap.gold5,
            R.mipmap.gold6,
            R.mipmap.gold7,
            R.mipmap.gold8,
            R.mipmap.gold9
    };
    Context context;

    public PayView(Context context) {
        super(context);
        init(context);
    }

    public PayView(Context context,int position) {
        super(context);
        init(context);
    }

    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * chose starts false, and until setChose is called the container keeps the background set in
     * the layout.
     */
    private  void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.charge_item,this,true);
        goldTv = findViewById(R.id.goldValue);
        money = findViewById(R.id.money);
        conss =findViewById(R.id.conss);
        actionImg = findViewById(R.id.actionImg);
        imgGold = findViewById(R.id.imgGold);
        showDetail = findViewById(R.id.showDetail);
        showDetail.setOnClickListener(this);
        chose = false;
    }



    public PayGoldMoneyItemBean getPayGoldMoneyItemBean() {
        return payGoldMoneyItemBean;
    }

    /**
     * Writes the credit and the price with a ￥ sign, so a cash value of 6 shows ￥6. The promotion
     * badge and the detail icon show only when the bean and its active_desc pass
     * EmptyUtils.isNotEmpty, and the detail label copies the icon's visibility. This overload
     * leaves the gold image unchanged.
     */
    public void setPayGoldMoneyItemBean(PayGoldMoneyItemBean payGoldMoneyItemBean) {
        this.payGoldMoneyItemBean = payGoldMoneyItemBean;
        goldTv.setText(String.valueOf(payGoldMoneyItemBean.getCredit()));
        money.setText(String.format("￥%s",String.valueOf(payGoldMoneyItemBean.getCash())));
        if (EmptyUtils.isNotEmpty(payGoldMoneyItemBean,payGoldMoneyItemBean.getActive_desc())) {
            actionImg.setVisibility(VISIBLE);
            showDetail.setVisibility(VISIBLE);
        } else {
            actionImg.setVisibility(INVISIBLE);
            showDetail.setVisibility(INVISIBLE);
        }
        findViewById(R.id.showDetailWord).setVisibility(showDetail.getVisibility());
    }

    /**
     * 动态显示图片和文字
     * @param payGoldMoneyItemBean
     * @param position 数据的索引序号
     */
    public void setPayGoldMoneyItemBean(PayGoldMoneyItemBean payGoldMoneyItemBean,int position) {
        this.payGoldMoneyItemBean = payGoldMoneyItemBean;
        goldTv.setText(String.valueOf(payGoldMoneyItemBean.getCredit()));
        money.setText(String.format("￥%s",String.valueOf(payGoldMoneyItemBean.getCash())));
        // Positions from 9 up get no new image, so the view keeps its previous image or the
        // layout's default.
        if (position < imgGoldList.length) {
            Glide.with(context).load(imgGoldList[position]).into(imgGold);
        }
        if (EmptyUtils.isNotEmpty(payGoldMoneyItemBean,payGoldMoneyItemBean.getActive_desc())) {
            actionImg.setVisibility(VISIBLE);
            showDetail.setVisibility(VISIBLE);

        } else {
            actionImg.setVisibility(INVISIBLE);
            showDetail.setVisibility(INVISIBLE);
        }
        findViewById(R.id.showDetailWord).setVisibility(showDetail.getVisibility());
    }

    public boolean isChose() {
        return chose;
    }

    /**
     * Selection swaps only the container background between the selected and unselected drawables;
     * both branches set the same text colors.
     */
    public void setChose(boolean chose) {
        this.chose = chose;
        if(chose){
            conss.setBackground(getResources().getDrawable(R.drawable.corner_wallet_selected));
            goldTv.setTextColor(getContext().getResources().getColor(R.color.black));
            money.setTextColor(getContext().getResources().getColor(R.color.wallet_charge_money_686868));
        }else{
            conss.setBackground(getResources().getDrawable(R.drawable.pay_unselect));
            goldTv.setTextColor(getContext().getResources().getColor(R.color.black));
            money.setTextColor(getContext().getResources().getColor(R.color.wallet_charge_money_686868));
        }

    }

    /**
     * Only the detail icon registers this listener. Its toast shows the promotion text, and
     * nothing happens when the bean has none.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showDetail) {
            if (EmptyUtils.isNotEmpty(payGoldMoneyItemBean, payGoldMoneyItemBean.getActive_desc())) {
                ToastUtils.ToastShow(payGoldMoneyItemBean.getActive_desc());
            }
        }
    }
}
