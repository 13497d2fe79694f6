/*
 * Shows one payment channel row with a name and a check mark, and keeps the channel's details for
 * the caller to read back. setData fills the row and stores the values, setChose toggles the check
 * mark, and the getters return what setData stored.
 */
package com.vallatec.lianyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RechargeChannelBean;

public class PayStyleView extends ConstraintLayout {
    private TextView payText;
    private ImageView aliChose;
    /**
     * Starts false in init and changes only through setChose, which also sets the check mark's
     * visibility to match.
     */
    private boolean isChose;
    private String desc;
    private String name;
    private String bonus_rate;
    private String icon;
    private RechargeChannelBean payDetailItemBean;
    private ImageView pay_img;



    public PayStyleView(Context context) {
        super(context);
        init(context);
    }

    public PayStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.pay_style_item,this,true);
        payText = findViewById(R.id.payTv);
        aliChose = findViewById(R.id.chose);
        pay_img = findViewById(R.id.pay_img);
        isChose = false;
    }

    /**
     * Only name is displayed; desc, bonus_rate and the channel bean are stored for later reads
     * through the getters.
     */
    public void setData(String name,String icon,String desc,String bonus_rate,RechargeChannelBean payDetailItemBean) {
        payText.setText(name);
        this.desc = desc;
        this.name = name;
        this.bonus_rate = bonus_rate;
        this.payDetailItemBean = payDetailItemBean;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
        if(chose){
            aliChose.setVisibility(VISIBLE);
        }else{
            aliChose.setVisibility(INVISIBLE);
        }
    }

    /**
     * The string getters return an empty string in place of null, including before setData has
     * been called.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getBonus_rate() {
        return bonus_rate == null ? "" : bonus_rate;
    }

    public RechargeChannelBean getPayDetailItemBean() {
        return payDetailItemBean;
    }

}
