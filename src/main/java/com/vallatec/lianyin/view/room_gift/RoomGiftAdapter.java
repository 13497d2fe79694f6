/*
 * Fills one page of the gift grid from a list shared with the layout view, showing at most eight
 * consecutive gifts from a fixed start offset. Positions handed to it are relative to the page and
 * are shifted by that offset before the list is read, so getItem, getItemId and getView all
 * address the same gift. Each cell shows the gift's icon, price and name, and gets a border
 * drawable chosen by the gift's chosen flag.
 */
package com.vallatec.lianyin.view.room_gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class RoomGiftAdapter extends BaseAdapter {
    private Context context;
    private List<GiftBean> giftBeans;
    /**
     * Index in the shared list of this page's first gift; the pager passes page number times
     * eight.
     */
    private int startIndex;

    public RoomGiftAdapter(Context mContext, List<GiftBean> titlesRes, int startIndex) {
        this.context = mContext;
        this.giftBeans = titlesRes;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Gifts remaining from the offset, capped at one page: 19 gifts at offset 16 gives min(3,
        // 8) = 3 cells.
        return Math.min(giftBeans.size() - startIndex, RoomGiftLayoutView.STICKER_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return giftBeans.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder viewHolder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.nim_gift_picker_view, null);

            viewHolder = new StickerViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.giftName);
            viewHolder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            viewHolder.conss = (ConstraintLayout) convertView.findViewById(R.id.conss);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StickerViewHolder) convertView.getTag();
        }
        position = startIndex + position;
        if (position >= giftBeans.size()) {
            return convertView;
        }
        GiftBean giftBean = giftBeans.get(position);
        if (giftBean == null) {
            return convertView;
        }
        // Both branches set a background, so a recycled cell never keeps the previous gift's
        // border.
        if (giftBean.isChose()) {
            viewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
        } else {
            viewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
        }
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getIcon(), viewHolder.imageView);
        viewHolder.giftPrice.setText(String.valueOf(giftBean.getValue()));
        viewHolder.giftName.setText(giftBean.getName());


        return convertView;

    }

    class StickerViewHolder {
        public TextView giftName;
        public TextView giftPrice;
        public ImageView imageView;
        private ConstraintLayout conss;
    }
}
