/*
 * Shows the gifts won from a box in a RecyclerView. Each cell gives the gift name with its count
 * and an icon loaded through GlideUtils. On every bind the cell's root is resized to a third of
 * the screen width. startGiftShow provides a pop-in scale animation that callers can run on a cell
 * view.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BoxGiftBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class BoxGiftAdapter extends RecyclerView.Adapter<BoxGiftAdapter.MyViewHolder> {


    private List<BoxGiftBean> boxGiftBeans;

    private LayoutInflater inflater;
    private int type;

    public BoxGiftAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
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
        View view = inflater.inflate(R.layout.box_gift_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // For a position beyond the list, the guard leaves the text and icon untouched, but the
        // width below is still applied.
        if (position < boxGiftBeans.size()) {
            BoxGiftBean boxItemBean = boxGiftBeans.get(position);
            // Example: a gift named Rose with count 5 reads "Rosex5".
            holder.giftInfo.setText(boxItemBean.getGift().getName() + "x" + boxItemBean.getCount());
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxItemBean.getGift().getIcon(), holder.giftImg);
       }

        ViewGroup.LayoutParams layoutParams = holder.conss.getLayoutParams();
        // Example: a 1080 px display gives (int) 356.4 = 356 px, about three cells per screen
        // width.
        layoutParams.width =  (int)(BaseUtils.getDisplayWidth() * 0.33);
        holder.conss.setLayoutParams(layoutParams);
    }

    public void startGiftShow(View conss){
        // Scales from zero to full size on both axes over 200 ms, pivoting on the view's centre
        // (0.5 of its own width and height).
        ScaleAnimation animationGift = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        animationGift.setDuration(200);
        conss.startAnimation(animationGift);
    }

    /**
     * The value is stored for callers to read back through getType; binding here doesn't depend on
     * it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg,giftBg;
        TextView giftInfo;

        private ConstraintLayout conss;
        MyViewHolder(View convertView) {
            super(convertView);
            giftBg = convertView.findViewById(R.id.giftBg);
            giftImg = convertView.findViewById(R.id.giftImg);
            giftInfo = convertView.findViewById(R.id.giftInfo);
            conss = convertView.findViewById(R.id.Conss);

        }
    }
}
