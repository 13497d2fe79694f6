/*
 * Shows a user's received gifts in a RecyclerView, each cell holding a gift icon and a "name
 * xcount" label. Every cell's width is fixed when its holder is created: one quarter of the
 * display width after taking off 40dp.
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
import com.vallatec.lianyin.bean.ReceiveGiftBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class UserGiftAdapter extends RecyclerView.Adapter<UserGiftAdapter.MyViewHolder> {
    private List<ReceiveGiftBean> giftBeans;
    Context context;
    LayoutInflater inflater;
    public interface OnItemClickListener {
        void onItemClick(int type, GiftBean gift);
    }

    public UserGiftAdapter(List<ReceiveGiftBean> giftBeans, Context context) {
        this.giftBeans = giftBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return giftBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_gift_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        ReceiveGiftBean giftBean = giftBeans.get(position);
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getGift().getIcon(), viewHolder.giftImg);
        // The label reads as the gift name followed by the count, for example "Rose x3".
        viewHolder.giftCount.setText(String.format("%s x%s", giftBean.getGift().getName(), String.valueOf(giftBean.getNumber())));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout conss;
        ImageView giftImg;
        TextView giftCount;

        MyViewHolder(View convertView) {
            super(convertView);
            conss = convertView.findViewById(R.id.conss);
            giftImg = convertView.findViewById(R.id.giftImg);
            giftCount = convertView.findViewById(R.id.giftCount);
            // Example: on a 1080px-wide display at density 3, 40dp is 120px, so the width is (1080
            // - 120) * 0.25 = 240px. This runs once per created view, not on every bind.
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            layoutParams.width = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(40)) * 0.25);
            conss.setLayoutParams(layoutParams);
        }
    }
}
