/*
 * Binds a list of BoxGiftBean entries to RecyclerView rows. Each row shows the gift icon, a "name
 * x count" label and the gift's value. The list passed to the constructor is kept by reference and
 * read on every count and bind, so callers must notify the adapter after changing it. The int type
 * can be set and read back by callers, but binding never reads it.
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

public class BoxPrizeResultAdapter extends RecyclerView.Adapter<BoxPrizeResultAdapter.MyViewHolder> {

    private List<BoxGiftBean> boxGiftBeans;
    private int type;

    public BoxPrizeResultAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
        this.boxGiftBeans = boxGiftBeans;
        // The inflater is built once from the constructor's context and reused for every row that
        // is created.
        inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return boxGiftBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false resolves item_box_prize's root layout params
        // against the RecyclerView and leaves attaching the view to the RecyclerView.
        View view = inflater.inflate(R.layout.item_box_prize, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BoxGiftBean boxItemBean = boxGiftBeans.get(position);
        // The label is plain concatenation with no spaces, so a gift named "Rose" with count 3
        // shows "Rosex3". getGift() must be non-null for every entry.
        holder.giftInfo.setText(boxItemBean.getGift().getName() + "x" + boxGiftBeans.get(position).getCount());
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxItemBean.getGift().getIcon(), holder.giftImg);
        // Appending "" passes a String to setText. An int there would be taken as a string
        // resource id instead of the number itself.
        holder.tvGiftValue.setText(boxItemBean.getGift().getValue() + "");
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BackPackBean backPackBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftInfo, tvGiftValue;

        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = convertView.findViewById(R.id.prize_image);
            giftInfo = convertView.findViewById(R.id.name);
            tvGiftValue = convertView.findViewById(R.id.tv_gift_value);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
