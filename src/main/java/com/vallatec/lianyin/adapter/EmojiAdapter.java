/*
 * RecyclerView adapter for an emoji grid. Each cell shows an EmojiBean's image and name. Tapping
 * the image reports the bound position and bean to the listener set through
 * setOnItemClickListener. Each view holder sizes the image once from the display width, so cells
 * scale with the screen.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.MyViewHolder> {

    Context context;
    LayoutInflater inflater;

    private List<EmojiBean> emojiBeans;

    public EmojiAdapter(List<EmojiBean> emojiBeans, Context context) {
        this.emojiBeans = emojiBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return emojiBeans.size();
    }

    /**
     * 自定义点击事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 点击回调
         * @param position       点击的位置
         */
        void onItemClick( int position,EmojiBean emojiBean);
    }

    /**
     * Must be set before any emoji image is tapped: the click lambda calls it without a null
     * check.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout params from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.emoji_item_layout, null);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmojiBean emojiBean = emojiBeans.get(position);
        holder.emojiName.setText(emojiBean.getName());
        // getImgId's value goes to the same GlideUtils helper that the prize adapter uses for gift
        // icon URLs.
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(emojiBean.getImgId(),holder.emojiImg);
        // The lambda captures the position from bind time. If items move without a rebind, the
        // reported index can differ from the cell's current position.
        holder.emojiImg.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, emojiBean));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView emojiImg;
        TextView emojiName;
        ConstraintLayout Conss;
        public MyViewHolder(View convertView) {
            super(convertView);
            emojiImg = convertView.findViewById(R.id.emojiImg);
            emojiName = convertView.findViewById(R.id.emojiName);
            Conss = convertView.findViewById(R.id.Conss);

            ViewGroup.LayoutParams layoutParams = emojiImg.getLayoutParams();
            // Width is 20% of the display minus 15dp. If getDisplayWidth returns 1080 and
            // dip2px(15) returns 45, the image is 216 − 45 = 171 px. The cast truncates any
            // fraction.
            int width = (int) (BaseUtils.getDisplayWidth() * 0.20 - DpUtils.dip2px(15.0F));
            layoutParams.width = width;
            // Height equals width, so the image is always square.
            layoutParams.height = width;
            emojiImg.setLayoutParams(layoutParams);
        }
    }
}
