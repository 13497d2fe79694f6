/*
 * Binds a list of BoxGiftBean entries into prize cells, each showing the gift icon, the gift name
 * followed by "x" and the count, and the gift value. The adapter keeps the list it is given and
 * reads it on each bind, so callers change that list and then notify the adapter.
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

public class BoxPrizeResultAdapter extends RecyclerView.Adapter<BoxPrizeResultAdapter.MyViewHolder> {

    /**
     * The caller's list, not a copy; getItemCount and onBindViewHolder always read its current
     * contents.
     */
    private List<BoxGiftBean> boxGiftBeans;
    private LayoutInflater inflater;
    private int type;

    public BoxPrizeResultAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
        this.boxGiftBeans = boxGiftBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return boxGiftBeans.size();
    }

    @NonNull
    @Override
    public BoxPrizeResultAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_box_prize, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoxPrizeResultAdapter.MyViewHolder holder, int position) {
        BoxGiftBean boxGiftBean = boxGiftBeans.get(position);
        // The text is the gift name and count joined by "x": a gift named "Rose" with count 3
        // shows "Rosex3".
        holder.giftInfo.setText(boxGiftBean.getGift().getName() + "x" + boxGiftBeans.get(position).getCount());
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxGiftBean.getGift().getIcon(), holder.giftImg);
        // Prefixing with a string makes this the CharSequence overload of setText, so a numeric
        // value is shown as text and never looked up as a string resource id.
        holder.tvGiftValue.setText("" + boxGiftBean.getGift().getValue());
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftInfo;
        TextView tvGiftValue;

        MyViewHolder(View convertView) {
            super(convertView);
            giftImg = (ImageView) convertView.findViewById(R.id.prize_image);
            giftInfo = (TextView) convertView.findViewById(R.id.name);
            tvGiftValue = (TextView) convertView.findViewById(R.id.tv_gift_value);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param position item的位置
         * @param data     item的数据
         */
        void onItemClick(int position, BackPackBean data);
    }
}
