/*
 * Lists WithdrawItemBean entries in pay_item_layout rows, showing the status text unchanged, the
 * formatted creation time, and the amount prefixed with "-" and suffixed with 钻石. Row taps forward
 * the bound bean to OnClickListener. Unlike WalletLogAdapter, it sets no footer or ID view in this
 * shared layout.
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
import com.vallatec.lianyin.bean.WithdrawItemBean;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WithdrawItemBean> withdrawItemBeans;
    private OnClickListener onClickListener;

    /**
     * The context is used only to build the inflater and is not kept.
     */
    public WithdrawListAdapter(Context context, List<WithdrawItemBean> withdrawItemBeans, OnClickListener onClickListener){
        this.withdrawItemBeans=withdrawItemBeans;
        this.inflater=LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }


    public interface OnClickListener{
        void onClick(WithdrawItemBean bean);
    }

    @Override
    public int getCount() {
        return withdrawItemBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return withdrawItemBeans.get(i);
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
        WithdrawItemBean bean=withdrawItemBeans.get(i);

        TextView payChannel =view.findViewById(R.id.payChannel);
        TextView payTime=view.findViewById(R.id.payTime);
        TextView payCount=view.findViewById(R.id.payCount);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        payChannel.setText(bean.getStatus());
        payTime.setText(BaseUtils.getTime(bean.getCreated_at()));
        payCount.setText("-"+bean.getAmount()+"钻石");
        // The listener is reassigned on each bind so a recycled row reports its current bean
        // rather than an earlier one.
        conss.setOnClickListener(v -> onClickListener.onClick(bean));
        return view;
    }
}
