/*
 * Shows the box-opening choices as RecyclerView cells, one per BoxItemBean. The adapter-wide
 * boxType string picks the icon set: "box", or anything else. Each item's own type decides which
 * icons in its cell are visible. A tap reports the position and item type to the BoxItemOnclick
 * passed to the constructor.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BoxItemBean;

import java.util.List;

public class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.MyViewHolder> {


    private List<BoxItemBean> boxItemBeans;

    private LayoutInflater inflater;

    private BoxItemOnclick boxItemOnclick;
    /**
     * Defaults to the ordinary box. setType changes it only for cells bound afterwards.
     */
    private String boxType = "box";

    public BoxAdapter(BoxItemOnclick boxItemOnclick,List<BoxItemBean> boxItemBeans, Context context) {
        this.boxItemOnclick = boxItemOnclick;
        this.boxItemBeans = boxItemBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return boxItemBeans.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.box_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        BoxItemBean boxItemBean = boxItemBeans.get(position);

        // Any value other than "box" selects the super-box icons. All four images are set on every
        // bind, so a recycled holder never mixes the two sets.
        if (boxType.equals("box")){
            holder.autoTenCount.setImageResource(R.mipmap.icon_box_10);
            holder.autoHundredCount.setImageResource(R.mipmap.icon_box_100);
            holder.autoOneCount.setImageResource(R.mipmap.img_gift_violet);
            holder.autoOneGold.setImageResource(R.mipmap.icon_money_1);
        }else{
            holder.autoTenCount.setImageResource(R.mipmap.icon_super_box_100);
            holder.autoHundredCount.setImageResource(R.mipmap.icon_super_box_1000);
            holder.autoOneCount.setImageResource(R.mipmap.img_super_box_red);
            holder.autoOneGold.setImageResource(R.mipmap.icon_money_10);
        }

        // Type 1 shows the single-draw icon with its cost, type 2 the ten-draw icon and type 3 the
        // hundred-draw icon. Any other value falls back to the type 1 layout. INVISIBLE keeps each
        // icon's slot, so the layout doesn't shift.
        switch (boxItemBean.getItemType()){
            case 1:
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.VISIBLE);
                holder.autoOneGold.setVisibility(View.VISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.INVISIBLE);
                holder.autoOneGold.setVisibility(View.INVISIBLE);
                holder.autoTenCount.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.autoHundredCount.setVisibility(View.VISIBLE);
                holder.autoOneCount.setVisibility(View.INVISIBLE);
                holder.autoOneGold.setVisibility(View.INVISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.autoHundredCount.setVisibility(View.INVISIBLE);
                holder.autoOneCount.setVisibility(View.VISIBLE);
                holder.autoOneGold.setVisibility(View.VISIBLE);
                holder.autoTenCount.setVisibility(View.INVISIBLE);
                break;
        }

        // The click listener is attached again on every bind and captures that bind's position and
        // the item's type. If the callback is null, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (boxItemOnclick!=null){
                boxItemOnclick.onclick(position,boxItemBean.getItemType());
            }
        });

    }

    /**
     * This does not notify the adapter, so callers must trigger a rebind for cells already on
     * screen to switch icons.
     */
    public void setType(String boxType){
        this.boxType = boxType;
    }

    /**
     * Receives the tapped cell's adapter position and its item type: 1, 2, 3 or another value.
     */
    public interface BoxItemOnclick{
        void onclick(int position,int type);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView autoTenCount,autoHundredCount,autoOneGold,autoOneCount;

        private ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            autoTenCount = convertView.findViewById(R.id.autoTenCount);
            autoHundredCount = convertView.findViewById(R.id.autoHundredCount);
            autoOneGold = convertView.findViewById(R.id.autoOneGold);
            autoOneCount = convertView.findViewById(R.id.autoOneCount);
            conss = convertView.findViewById(R.id.Conss);

        }
    }
}
