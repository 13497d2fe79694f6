/*
 * Renders a mixed wallet history into pay_item_layout rows. ExchangeItemBean, PayItemBean,
 * WithdrawItemBean and TransferRecordBean entries share one List<Object>, and each row's label,
 * time, signed amount and colours are chosen by the element's runtime type. The constructor's type
 * value is fixed for the adapter's life and only decides whether the target-account ID line is
 * shown. A footer on the last row depends on the Hawk flag "isCanLoad" and on the list length. Row
 * taps pass the raw list element to OnClickListener, which must tell the types apart itself.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.ExchangeItemBean;
import com.vallatec.lianyin.bean.PayItemBean;
import com.vallatec.lianyin.bean.TransferRecordBean;
import com.vallatec.lianyin.bean.WithdrawItemBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class WalletLogAdapter extends BaseAdapter {

    private Context context;
    private List<Object> list;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    /**
     * Only the value 4 makes the pay_id line visible; every other value hides it.
     */
    int nowType;

    public WalletLogAdapter(Context context, List<Object> list,OnClickListener onClickListener,int type){
        this.context=context;
        this.list=list;
        this.nowType = type;
        inflater=LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null==view){
            view=inflater.inflate(R.layout.pay_item_layout,viewGroup,false);
        }
        Object bean=list.get(i);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        TextView payChannel =view.findViewById(R.id.payChannel);
        TextView payTime=view.findViewById(R.id.payTime);
        TextView payCount=view.findViewById(R.id.payCount);
        view.findViewById(R.id.guideline18);
        TextView target_id = view.findViewById(R.id.pay_id);
        if (nowType == 4) {
            target_id.setVisibility(View.VISIBLE);
        }else {
            target_id.setVisibility(View.GONE);
        }
        RelativeLayout bottom_end_title = view.findViewById(R.id.bottom_end_title);
        if (list != null){
            // The footer shows only when all of these hold: "isCanLoad" is stored as false (a
            // missing key reads as true), the list is longer than HttpConfig.NUMBER, and this is
            // the last row.
            if (!Hawk.get("isCanLoad",true) && list.size() > HttpConfig.NUMBER && list.size()-1 == i){
                bottom_end_title.setVisibility(View.VISIBLE);
            }else {
                bottom_end_title.setVisibility(View.GONE);
            }
        }
        // The amount colour is reset first because only transfer rows change it. Without this, a
        // recycled income row would stay yellow.
        payCount.setTextColor(context.getResources().getColor(R.color.color_text_color));
        // Exchange and withdrawal rows show a negative amount with a 钻石 suffix, and pay rows a
        // positive amount with a 金币 suffix. An element of any other type sets none of these texts.
        if (bean instanceof ExchangeItemBean){
            ExchangeItemBean bean1=(ExchangeItemBean) bean;
            payChannel.setText("兑换金币");
            payChannel.setTextColor(context.getResources().getColor(R.color.color_text_color));
            payTime.setText(BaseUtils.getTime(bean1.getCreated_at()));
            payCount.setText("-"+bean1.getAmount()+"钻石");
            target_id.setText("ID:"+String.valueOf(bean1.getTo_account()));
        }else if (bean instanceof PayItemBean){
            PayItemBean bean1=(PayItemBean) bean;
            payChannel.setTextColor(context.getResources().getColor(R.color.color_text_color));
            payChannel.setText(bean1.getRecharge_channel());
            payTime.setText(BaseUtils.getTime(bean1.getCreated_at()));
            payCount.setText("+"+bean1.getCredit()+"金币");
            target_id.setText("ID:"+String.valueOf(bean1.getTo_account()));
        }else if (bean instanceof WithdrawItemBean){
            WithdrawItemBean bean1 = (WithdrawItemBean)bean;
            String status = bean1.getStatus();
            // For failure statuses, every "- " becomes "(" and a ")" is appended, so "提现失败- X"
            // becomes "提现失败(X)". Characters 0–4 get the exit-login colour and the rest is sized to
            // 12dp. The status always contains that four-character phrase, so index 4 is within
            // range.
            if (status.contains("提现失败")) {
                status = status.replace("- ", "(");
                status += ")";
                SpannableString textSpanned = new SpannableString(status);
                textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_user_exit_login)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textSpanned.setSpan(new AbsoluteSizeSpan(DpUtils.dip2px(12)), 4, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                payChannel.setText(textSpanned);
            }else {
                payChannel.setTextColor(context.getResources().getColor(R.color.color_text_color));
                payChannel.setText(status);
            }
            payTime.setText(BaseUtils.getTime(bean1.getCreated_at()));
            payCount.setText("-" + bean1.getAmount() + "钻石");
            target_id.setText("ID:"+String.valueOf(bean1.getTo_account()));
        } else if (bean instanceof TransferRecordBean){
            TransferRecordBean bean1 = (TransferRecordBean) bean;
            payTime.setText(BaseUtils.getTime(bean1.getCreate_time()));
            // An in_or_out value of -1 marks an outgoing transfer: the label gains 金币 when
            // pay_type is 0 and 钻石 otherwise, and the amount gets "-". Any other value is treated
            // as income, with "+" and the yellow colour.
            if (bean1.getIn_or_out() == -1) {
                payChannel.setText("相赠支出" + (bean1.getPay_type() == 0 ? "金币" : "钻石"));
                payCount.setText("-" + bean1.getAmount());
                payCount.setTextColor(context.getResources().getColor(R.color.color_text_color));
                target_id.setText("ID:"+String.valueOf(bean1.getTo_account()));
            }else {
                payChannel.setText("相赠收入");
                payCount.setText("+" + bean1.getAmount());
                payCount.setTextColor(context.getResources().getColor(R.color.colorYellowFFAE00));
                target_id.setText("ID:"+String.valueOf(bean1.getTo_account()));
            }
        }

        // The lambda captures this row's element, so each rebind replaces the listener with the
        // current item.
        conss.setOnClickListener(view1 -> {
            onClickListener.onClick(bean);
        });
        return view;
    }





    public interface OnClickListener{
        void onClick(Object obj);
    }
}
