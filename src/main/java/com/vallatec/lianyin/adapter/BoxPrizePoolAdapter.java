/*
 * Lists the prizes a box can hold in a RecyclerView. Each cell shows the gift name, icon and value
 * from a BoxGiftBean's gift. The list is bound by reference. The type held by setType and getType
 * is kept for callers and doesn't change how cells are drawn.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class BoxPrizePoolAdapter extends RecyclerView.Adapter<BoxPrizePoolAdapter.MyViewHolder> {


    private List<BoxGiftBean> boxGiftBeans;

    private LayoutInflater inflater;
    private int type;

    public BoxPrizePoolAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
        this.boxGiftBeans = boxGiftBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return boxGiftBeans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_prize_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Unlike the won-gift list, no count is shown and no width is forced, so the cell keeps
        // its layout size.
        BoxGiftBean boxItemBean = boxGiftBeans.get(position);
        holder.giftInfo.setText(boxItemBean.getGift().getName());
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxItemBean.getGift().getIcon(), holder.giftImg);
        // Concatenating with the empty string turns the numeric value into its text.
        holder.tvGiftValue.setText("" + boxItemBean.getGift().getValue());
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftInfo,tvGiftValue;

        /**
         * Views are looked up once when the holder is created and reused on every later bind.
         */
        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = convertView.findViewById(R.id.giftImg);
            giftInfo = convertView.findViewById(R.id.giftInfo);
            tvGiftValue = convertView.findViewById(R.id.tv_gift_value);

        }
    }
}
