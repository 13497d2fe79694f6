/*
 * RecyclerView adapter that shows a group of WinRecordBean prizes as icons with counts.
 * CallRecordAdapter creates one for each of its rows and passes it that row's group. The list is
 * kept by reference, so its size decides how many cells the grid shows.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.WinRecordBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class CallGiftAdapter extends RecyclerView.Adapter<CallGiftAdapter.MyViewHolder> {

    private List<WinRecordBean> recordBeans;

    Context context;
    LayoutInflater inflater;
    public CallGiftAdapter(List<WinRecordBean> winRecordBeans, Context context) {
        recordBeans = winRecordBeans;
        this.context = context;
        // The context is kept because the icon loader below takes it as an argument. The inflater
        // is built once from the same context.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return recordBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the cell itself, while
        // call_gift_item's layout params still resolve against the parent.
        View view = inflater.inflate(R.layout.call_gift_item,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WinRecordBean giftBean = recordBeans.get(position);
        // The icon comes from the record's prize gift. getPrize() and getGift() must both be
        // non-null for every record.
        GlideUtils.getGlideUtils().glideLoadToImg(context,giftBean.getPrize().getGift().getIcon(), holder.imgBg);
        // The badge uses actual_count, not get_count, so actual_count 4 shows "x4".
        holder.giftCount.setText("x"+giftBean.getActual_count());
    }


    public interface OnItemClickListener {
        void onItemClick(int position, GiftBean giftBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout conss;
        ImageView imgBg;
        TextView giftCount;
        MyViewHolder(View convertView) {
            super(convertView);
            conss = convertView.findViewById(R.id.conss);
            imgBg = convertView.findViewById(R.id.imgBg);
            giftCount = convertView.findViewById(R.id.giftCount);
        }
    }
}
