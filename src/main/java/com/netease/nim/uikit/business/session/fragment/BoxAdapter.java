/*
 * RecyclerView adapter that draws one tile per BoxItemBean. boxType chooses one of two icon sets
 * and each item's itemType chooses which images are visible. A tap forwards the position and
 * itemType to BoxItemOnclick. The list is held by reference, so it must be non-null, and changes
 * to it or a setType call only show after the adapter is notified.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.BoxItemBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;

import java.util.List;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.MyViewHolder> {

    private BoxItemOnclick boxItemOnclick;
    private List<BoxItemBean> boxItemBeans;
    private LayoutInflater inflater;

    /**
     * Starts as "box"; any other string selects the alternate icon set. A null passed to setType
     * makes the equals call in onBindViewHolder throw.
     */
    private String boxType = "box";

    public BoxAdapter(BoxItemOnclick boxItemOnclick, List<BoxItemBean> boxItemBeans, Context context) {
        this.boxItemOnclick = boxItemOnclick;
        this.boxItemBeans = boxItemBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return boxItemBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final BoxItemBean boxItemBean = boxItemBeans.get(position);
        // The icons are set on every bind because holders are recycled and may still show the
        // other set.
        if (boxType.equals("box")) {

            holder.autoTenCount.setImageResource(R.mipmap.icon_box_10);
            holder.autoHundredCount.setImageResource(R.mipmap.icon_box_100);
            holder.autoOneCount.setImageResource(R.mipmap.img_gift_violet);
            holder.autoOneGold.setImageResource(R.mipmap.icon_money_1);
        } else {
            holder.autoTenCount.setImageResource(R.mipmap.icon_super_box_100);
            holder.autoHundredCount.setImageResource(R.mipmap.icon_super_box_1000);
            holder.autoOneCount.setImageResource(R.mipmap.img_super_box_red);
            holder.autoOneGold.setImageResource(R.mipmap.icon_money_10);
        }
        // Each branch sets all four visibilities so that a recycled holder never keeps an image
        // from a different item type. Any unlisted value, such as 0 or 7, is treated like 1 and
        // shows the single-count and gold images.
        switch (boxItemBean.getItemType()) {
            case 1: { //1团
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.VISIBLE);
                holder.autoOneGold.setVisibility(View.VISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: { //10连
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.INVISIBLE);
                holder.autoOneGold.setVisibility(View.INVISIBLE);
                holder.autoTenCount.setVisibility(View.VISIBLE);
                break;
            }
            case 3: { //100连
                holder.autoHundredCount.setVisibility(View.VISIBLE);
                holder.autoOneCount.setVisibility(View.INVISIBLE);
                holder.autoOneGold.setVisibility(View.INVISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;
            }
            default: {  //1团
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.VISIBLE);
                holder.autoOneGold.setVisibility(View.VISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;

            }
        }
        // The listener captures the position and bean from this bind and sends the item type, not
        // a count, to the callback.
        holder.itemView.setOnClickListener(view -> {
            if (boxItemOnclick != null) {
                boxItemOnclick.onclick(position, boxItemBean.getItemType());
            }
        });
    }

    public void setType(String boxType) {
        this.boxType = boxType;
    }

    /**
     * Looks up the four image views once per inflated row so that binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView autoTenCount, autoHundredCount, autoOneGold, autoOneCount;

        private ConstraintLayout conss;


        MyViewHolder(View convertView) {
            super(convertView);

            autoTenCount = (ImageView) convertView.findViewById(R.id.autoTenCount);
            autoHundredCount = (ImageView) convertView.findViewById(R.id.autoHundredCount);
            autoOneGold = (ImageView) convertView.findViewById(R.id.autoOneGold);
            autoOneCount = (ImageView) convertView.findViewById(R.id.autoOneCount);
            conss = (ConstraintLayout) convertView.findViewById(R.id.Conss);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);

    }

    /**
     * itemType receives the item type (1, 2, 3 or any other type value), not a number of draws.
     */
    public interface BoxItemOnclick {
        void onclick(int position, int itemType);
    }

}
