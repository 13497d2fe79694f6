/*
 * Lists the user's backpack in a RecyclerView, one cell per BackPackBean, each with a square gift
 * image sized from the screen width. A BackSmashEggBean entry is drawn as a fixed smash-egg cell.
 * Other entries are drawn as gifts with price, count and a selection border taken from the bean's
 * chosen flag. Taps on the image, name or price go to the listener set through
 * setOnItemClickListener, together with the position and bean, so the host decides what selection
 * means and when to redraw.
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

import com.bumptech.glide.Glide;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BackSmashEggBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class BackPackAdapter extends RecyclerView.Adapter<BackPackAdapter.MyViewHolder> {


    private List<BackPackBean> backPackBeans;

    LayoutInflater inflater;
    Context context;

    public BackPackAdapter(List<BackPackBean> backPackBeans, Context context) {
        this.backPackBeans = backPackBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return backPackBeans.size();
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the bound position and the bean of the tapped cell.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.back_pack_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        BackPackBean backPackBean = backPackBeans.get(position);
        // The subclass check has to come first, since a smash-egg entry would otherwise go down
        // the gift path.
        if (backPackBean instanceof BackSmashEggBean){
            holder.giftName.setText("砸金蛋");
            // INVISIBLE rather than GONE keeps the cell's layout the same size as the gift cells.
            holder.giftNum.setVisibility(View.INVISIBLE);
            holder.giftPrice.setVisibility(View.INVISIBLE);
            holder.giftPrice.setText(String.valueOf(backPackBean.getGiftBean().getValue()));
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.mipmap.room_gold_egg, holder.giftImg);
        }else{
            // The border reflects the bean's chose flag at bind time, so a change to the flag
            // shows only after that item is rebound.
            if (backPackBean.getGiftBean().isChose()) {
                holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));

            } else {
                holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));

            }
            // The image loads through the application context rather than the adapter's context.
            Glide.with(MyApplication.getContext()).load(backPackBean.getGiftBean().getIcon()).into(holder.giftImg);
            holder.giftName.setText(backPackBean.getGiftBean().getName());
            holder.giftPrice.setText(String.valueOf(backPackBean.getGiftBean().getValue()));
            holder.giftNum.setText("×" + backPackBean.getNumber());
            // These views are made visible again here because a recycled holder may have served a
            // smash-egg cell, which hid them.
            holder.giftNum.setVisibility(View.VISIBLE);
            holder.giftPrice.setVisibility(View.VISIBLE);
        }
        // The listener is called without a null check, so it must be set before any cell can be
        // tapped.
        holder.giftImg.setOnClickListener(view -> mOnItemClickListener.onItemClick(position,backPackBean));
        holder.giftName.setOnClickListener(view -> mOnItemClickListener.onItemClick(position,backPackBean));
        holder.giftPrice.setOnClickListener(view -> mOnItemClickListener.onItemClick(position,backPackBean));

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftName;
        TextView giftPrice;
        TextView giftNum;
        private ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = convertView.findViewById(R.id.giftImg);
            giftName = convertView.findViewById(R.id.giftName);
            giftPrice = convertView.findViewById(R.id.giftPrice);
            giftNum = convertView.findViewById(R.id.giftNum);
            conss = convertView.findViewById(R.id.Conss);
            ViewGroup.LayoutParams layoutParams = giftImg.getLayoutParams();
            // Example: on a 1080 px wide display where 30 dp equals 90 px, each side is 270 − 90 =
            // 180 px. Width and height use the same formula, so the image stays square.
            layoutParams.width = (int) (BaseUtils.getDisplayWidth() * 0.25 - DpUtils.dip2px(30));
            layoutParams.height = (int) (BaseUtils.getDisplayWidth() * 0.25 - DpUtils.dip2px(30));
            giftImg.setLayoutParams(layoutParams);
        }
    }
}
