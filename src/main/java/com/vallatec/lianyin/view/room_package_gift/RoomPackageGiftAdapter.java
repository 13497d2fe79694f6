/*
 * Fills one page of the backpack grid from a list shared with the layout view, covering at most
 * eight items from a fixed start offset that is added to every position on the page. Each cell
 * shows the wrapped gift's icon, name and price, the owned count, and a border taken from the
 * wrapped gift's chosen flag. Items that are BackSmashEggBean instances are drawn differently: an
 * egg image from the app's resources, a blank name, hidden price and count, and no border. A
 * wrapped gift value of zero hides the price.
 */
package com.vallatec.lianyin.view.room_package_gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.BackPackBean;
import com.vallatec.lianyin.bean.BackSmashEggBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class RoomPackageGiftAdapter extends BaseAdapter {
    private Context context;
    private List<BackPackBean> giftBeans;
    /**
     * Index in the shared list of this page's first item; the pager passes page number times
     * eight.
     */
    private int startIndex;

    public RoomPackageGiftAdapter(Context mContext, List<BackPackBean> giftBeans, int startIndex) {
        this.context = mContext;
        this.giftBeans = giftBeans;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // 10 items at offset 8 gives min(2, 8) = 2 cells, the same cap the gift grid uses.
        return Math.min(giftBeans.size() - startIndex, RoomPackageGiftLayoutView.STICKER_PER_PAGE);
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

            // A new cell is inflated and its views cached in the tag only when no recycled view is
            // offered.
            convertView = View.inflate(context, R.layout.nim_gift_picker_view, null);

            viewHolder = new StickerViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.giftName);
            viewHolder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            viewHolder.conss = (ConstraintLayout) convertView.findViewById(R.id.conss);
            viewHolder.giftNum = (TextView) convertView.findViewById(R.id.giftNum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StickerViewHolder) convertView.getTag();
        }
        position = startIndex + position;
        if (position >= giftBeans.size()) {
            return convertView;
        }
        BackPackBean giftBean = giftBeans.get(position);
        if (giftBean == null) {
            return convertView;
        }
        // INVISIBLE rather than GONE keeps the cell's layout the same whether or not the price
        // shows.
        if (giftBean.getGiftBean().getValue() == 0) {
            viewHolder.giftPrice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.giftPrice.setVisibility(View.VISIBLE);
        }
        // This branch overrides the visibility just set and always uses the plain border, so egg
        // cells never show as chosen.
        if (giftBean instanceof BackSmashEggBean) {
            viewHolder.giftName.setText("");
            viewHolder.giftNum.setVisibility(View.INVISIBLE);
            viewHolder.giftPrice.setVisibility(View.INVISIBLE);
            // The price text is still set while hidden, so a recycled cell does not keep another
            // item's price.
            viewHolder.giftPrice.setText(String.valueOf(giftBean.getGiftBean().getValue()));
            viewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.mipmap.room_gold_egg, viewHolder.imageView);
        } else {
            if (giftBean.getGiftBean().isChose()) {
                viewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
            } else {
                viewHolder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
            }
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getGiftBean().getIcon(), viewHolder.imageView);
            viewHolder.giftPrice.setText(String.valueOf(giftBean.getGiftBean().getValue()));
            viewHolder.giftName.setText(giftBean.getGiftBean().getName());
            // The count is made visible again because a recycled view may come from an egg cell
            // that hid it.
            viewHolder.giftNum.setVisibility(View.VISIBLE);
            viewHolder.giftNum.setText(String.valueOf(giftBean.getNumber()));
        }

        return convertView;

    }

    class StickerViewHolder {
        public TextView giftName;
        public TextView giftPrice;
        public TextView giftNum;
        public ImageView imageView;
        private ConstraintLayout conss;
    }
}
