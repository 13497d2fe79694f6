/*
 * Shows a RecyclerView grid of GiftBean items from gift_item_layout: the icon, the name, the
 * value, and a border that marks the chosen gift. The selected state is read from each bean's
 * isChose flag and never changed here. The caller updates the flags and notifies the adapter. Taps
 * on the image, name or price all go to the listener set through setOnItemClickListener, with the
 * position from the bind.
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
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly.
     */
    private List<GiftBean> giftBeans;
    LayoutInflater inflater;
    Context context;
    private GiftAdapter.OnItemClickListener mOnItemClickListener;


    public GiftAdapter(List<GiftBean> giftBeans, Context context
    ) {
        this.giftBeans = giftBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return giftBeans.size();
    }

    /**
     * Must be called before any tap reaches a row, because the click lambdas call this listener
     * without a null check.
     */
    public void setOnItemClickListener(GiftAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.gift_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;

    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        GiftBean giftBean = giftBeans.get(position);
        // Every bind sets one of the two borders, so a recycled holder never keeps a previous
        // gift's highlight.
        if (giftBean.isChose()) {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
        } else {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
        }

        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getIcon(), holder.giftImg);
        holder.giftName.setText(giftBean.getName());
        holder.giftPrice.setText(String.valueOf(giftBean.getValue()));
        // Three separate targets forward the same callback. A tap elsewhere on the row reports
        // nothing.
        holder.giftImg.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, giftBean));
        holder.giftName.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, giftBean));
        holder.giftPrice.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, giftBean));
    }


    public interface OnItemClickListener {
        void onItemClick(int pos, GiftBean giftBean);
    }

    /**
     * Looks up the row's views once and sizes the gift image when the holder is created, not on
     * each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftName;
        TextView giftPrice;
        private ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = (ImageView) convertView.findViewById(R.id.giftImg);
            giftName = (TextView) convertView.findViewById(R.id.giftName);
            giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            conss = convertView.findViewById(R.id.Conss);
            ViewGroup.LayoutParams layoutParams = giftImg.getLayoutParams();
            // The square side is 20% of the display width minus 20dp in pixels. On a
            // 1080-pixel-wide display where 20dp is 60 pixels, that is 216 - 60 = 156 pixels.
            layoutParams.width = (int) (BaseUtils.getDisplayWidth() * 0.2 - DpUtils.dip2px(20.0F));
            layoutParams.height = (int) (BaseUtils.getDisplayWidth() * 0.2 - DpUtils.dip2px(20.0F));
            giftImg.setLayoutParams(layoutParams);
        }
    }
}
