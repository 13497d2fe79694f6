/*
 * Binds system notices (PointsBean) into a RecyclerView. The body text is built from the message
 * type, and each row decides whether to show its time header. The list is held by reference.
 * setPointsBeans swaps it and redraws every row. Whether a row's time is shown depends only on the
 * item right after it in the list.
 */
package com.vallatec.lianyin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.points.PointBaseBean;
import com.vallatec.lianyin.bean.points.PointsBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MyViewHolder> {
    private List<PointsBean> pointsBeans;
    Context context;
    LayoutInflater inflater;

    public SystemMessageAdapter(List<PointsBean> pointsBeans, Context context){
        this.pointsBeans = pointsBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return pointsBeans.size();
    }

    public void setPointsBeans(List<PointsBean> pointsBeans) {
        this.pointsBeans = pointsBeans;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, which is what the lint
        // suppression above allows.
        View view= inflater.inflate(R.layout.system_gold_item_layout, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PointsBean globalMessageBean = pointsBeans.get(position);
        // Timestamps are in milliseconds. For example, with a current item at 1,000,000 and the
        // next at 940,000, the gap is 60,000, which is under 120,000, so the time is hidden. A
        // negative gap also hides it, and the last item always shows its time.
        if (position < pointsBeans.size() -1){
            PointBaseBean preGlobalMessageBean = pointsBeans.get(position + 1);
            if (globalMessageBean.getTimestamp() - preGlobalMessageBean.getTimestamp() < 2 * 60 * 1000) {
                holder.messageTime.setVisibility(View.GONE);
            } else {
                holder.messageTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.messageTime.setVisibility(View.VISIBLE);
        }

        String content = globalMessageBean.getMsg();
        // Types other than these three show the message text as given.
        switch (globalMessageBean.getType()){
            case "default":
                holder.messageContent.setText(content);
                break;
            case "user_privilege":
                // With no explicit expiry date, the end time is the timestamp plus days_expired
                // whole days; for example, 7 days adds 604,800,000 ms. Otherwise expired_at is
                // formatted by BaseUtils.getTime.
                if (EmptyUtils.isEmpty(globalMessageBean.getExpired_at())){
                    holder.messageContent.setText(content + "\n获得时间 : " +
                            TimeUtils.getDateTimeString(globalMessageBean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") +  "\n权限结束时间 : " +
                            TimeUtils.getDateTimeString(globalMessageBean.getTimestamp()+ globalMessageBean.getDays_expired() * 24 * 60 * 60 * 1000,
                                    "yyyy-MM-dd HH:mm:ss") + "\n赶紧去我的特权看看吧");
                } else {
                    holder.messageContent.setText(content + "\n获得时间 : " +
                            TimeUtils.getDateTimeString(globalMessageBean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") +  "\n权限结束时间 : " +
                            BaseUtils.getTime(globalMessageBean.getExpired_at()) + "\n赶紧去我的特权看看吧");
                }
                break;
            case "points":
                content = globalMessageBean.getMsg();
                // An empty status gives a balance notice with the gold and diamond balances. Any
                // other status gives a withdrawal notice with the order id and the amount in yuan.
                if(EmptyUtils.isEmpty(globalMessageBean.getStatus())){
                    holder.messageContent.setText(content + "\n时间 : " +
                            TimeUtils.getDateTimeString(globalMessageBean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") + "\n金币余额 : " +
                            globalMessageBean.getCredit_balance() + "\n钻石余额 : " +
                            globalMessageBean.getPoint_balance());
                }else {
                    holder.messageContent.setText(content + "\n交易订单 : " +
                            globalMessageBean.getTransaction_id() + "\n时间 : " +
                            TimeUtils.getDateTimeString(globalMessageBean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") + "\n提现金额 : " +
                            globalMessageBean.getMoney() +  "元\n钻石余额 : " +
                            globalMessageBean.getPoint_balance());
                }
                break;
            default:
                holder.messageContent.setText(content);
                break;
        }

        // The time text is set even when the header is hidden, so it is correct if a later bind
        // shows it.
        holder.messageTime.setText(TimeUtil.getTimeShowString(
                globalMessageBean.getTimestamp(), false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageTime, messageContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageContent = itemView.findViewById(R.id.messageContent);
        }
    }
}
