/*
 * Shows recharge records in a list, one row per PayItemBean, with its channel, formatted time and
 * credited amount. Tapping a row's container passes that row's bean to the listener given to the
 * constructor.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PayItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.List;

public class PayListAdapter extends BaseAdapter {

    private List<PayItemBean> payItemBeans;
    private LayoutInflater inflater;

    /**
     * Must be non-null, because the row click handler calls it without checking.
     */
    private onClickListener onClickListener;

    public interface onClickListener{
        void onClick(PayItemBean payItemBean);
    }
    public PayListAdapter(Context context, List<PayItemBean> payItemBeans,onClickListener onClickListener) {
        this.payItemBeans = payItemBeans;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener=onClickListener;
    }

    @Override
    public int getCount() {
        return payItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return payItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_item_layout, parent, false);
        }
        // Declared final so the click lambda below captures this position's bean. The listener is
        // set again on every bind, so a recycled row always reports the item it currently shows.
        final PayItemBean payItemBean = payItemBeans.get(position);
        TextView payChannel = convertView.findViewById(R.id.payChannel);
        TextView payTime = convertView.findViewById(R.id.payTime);
        TextView payCount = convertView.findViewById(R.id.payCount);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);

        payChannel.setText(payItemBean.getRecharge_channel());
        payTime.setText(BaseUtils.getTime(payItemBean.getCreated_at()));
        // A credit of 100, for example, is shown as "+100金币".
        payCount.setText("+" + payItemBean.getCredit() + "金币");


        conss.setOnClickListener(v -> onClickListener.onClick(payItemBean));
        return convertView;
    }
}
