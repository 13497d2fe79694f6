/*
 * ListView adapter that lists coin exchange records from ExchangeItemBean. Each row reuses
 * pay_item_layout with a fixed channel label, the formatted creation time and the amount prefixed
 * with a minus sign. Tapping a row hands its bean to the OnClickListener given at construction.
 * Unlike the box adapters, it reuses the recycled view when ListView supplies one.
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
import com.vallatec.lianyin.bean.ExchangeItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {

    private Context context;
    private List<ExchangeItemBean> exchangeItemBeans;

    private OnClickListener onClickListener;

    private LayoutInflater inflater;


    public interface OnClickListener{
        void onClick(ExchangeItemBean exchangeItem);
    }


    /**
     * onClickListener must be non-null, because the row click calls it directly.
     */
    public ExchangeListAdapter(Context context, List<ExchangeItemBean> exchangeItemBeans, OnClickListener onClickListener) {
        this.context = context;
        this.exchangeItemBeans = exchangeItemBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return exchangeItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangeItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is given. The child lookups below still run
        // on every call.
        if(view == null){
            view = inflater.inflate(R.layout.pay_item_layout, viewGroup, false);
        }
        ExchangeItemBean exchangeItemBean = exchangeItemBeans.get(position);
        TextView payChannel = view.findViewById(R.id.payChannel);
        TextView payTime = view.findViewById(R.id.payTime);
        TextView payCount = view.findViewById(R.id.payCount);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        payChannel.setText("兑换金币");
        payTime.setText(BaseUtils.getTime(exchangeItemBean.getCreated_at()));
        // An amount of 100 shows "-100钻石".
        payCount.setText("-"+exchangeItemBean.getAmount()+"钻石");
        // Each bind replaces the row's click listener, so a recycled row reports the bean for its
        // current position, not the one it first showed.
        conss.setOnClickListener(v -> {
            onClickListener.onClick(exchangeItemBean);
        });
        return view;
    }

}
