/*
 * RecyclerView adapter that lists prize-pool entries, showing each gift's name, its icon loaded
 * through GlideUtils, and its value. The type set with setType is stored and returned by getType
 * but is not read during binding. Rows have no click handling.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.GlideUtils;

import java.util.List;

public class BoxPrizePoolAdapter extends RecyclerView.Adapter<BoxPrizePoolAdapter.MyViewHolder> {

    private int type;
    private List<BoxGiftBean> boxGiftBeans;
    private LayoutInflater inflater;

    public BoxPrizePoolAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
        this.boxGiftBeans = boxGiftBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so it must be non-null, and later changes only show after
        // the adapter is notified.
        return boxGiftBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_prize_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final BoxGiftBean boxGiftBean = boxGiftBeans.get(position);
        // Each entry's gift must be non-null, or binding throws a NullPointerException.
        holder.giftInfo.setText(boxGiftBean.getGift().getName());
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxGiftBean.getGift().getIcon(), holder.giftImg);
        // Appending an empty string makes the value a String, so setText shows it as text rather
        // than using the int overload that takes a resource id.
        holder.tvGiftValue.setText(boxGiftBean.getGift().getValue()+"");


    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftInfo, tvGiftValue;

        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = (ImageView) convertView.findViewById(R.id.giftImg);
            giftInfo = (TextView) convertView.findViewById(R.id.giftInfo);
            tvGiftValue = (TextView) convertView.findViewById(R.id.tv_gift_value);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);

    }
}
