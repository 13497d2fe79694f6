/*
 * Supplies a ListView-style widget with the contents of an award pool, one row per AwardPoolBean.
 * getView reuses a recycled row when one is passed in, then fills the icon, name and value.
 * Entries without a gift are shown as gold coins, using a local icon and string.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.AwardPoolBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class AwardPoolAdapter extends BaseAdapter {

    private Context context;
    private List<AwardPoolBean> awardPoolBeans;
    private LayoutInflater inflater;

    public AwardPoolAdapter(Context context,
                            List<AwardPoolBean> awardPoolBeans) {
        this.context = context;
        this.awardPoolBeans = awardPoolBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return awardPoolBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return awardPoolBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the index, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardPoolBean awardPoolBean = awardPoolBeans.get(position);

        // A row is inflated only when the widget has no recycled one to hand back. Either way, the
        // child views are looked up again on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.award_pool_list_item, parent, false);

        ImageView giftImg = convertView.findViewById(R.id.giftImg);
        TextView giftName = convertView.findViewById(R.id.giftName);
        TextView giftValue = convertView.findViewById(R.id.giftValue);
        ImageView valueImg = convertView.findViewById(R.id.valueImg);

        // This is set on every call because a reused row could otherwise carry an earlier state.
        valueImg.setVisibility(View.VISIBLE);

        // No gift means a gold reward. For example, per_count 3 gives the gold string followed by
        // "×3", while 1 or less shows the bare string.
        if (EmptyUtils.isEmpty(awardPoolBean.getGift())){
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.mipmap.my_charge_icon, giftImg);
            if (awardPoolBean.getPer_count() > 1) {
                giftName.setText(context.getResources().getString(R.string.gold) + "×" + awardPoolBean.getPer_count());
            } else {
                giftName.setText(context.getResources().getString(R.string.gold));
            }
        }else{
            GlideUtils.getGlideUtils().glideLoadToImg(context, awardPoolBean.getGift().getIcon(), giftImg);
            if (awardPoolBean.getPer_count() > 1) {
                giftName.setText(awardPoolBean.getGift().getName() + "×" + awardPoolBean.getPer_count());
            } else {
                giftName.setText(awardPoolBean.getGift().getName());
            }
        }
        // Gold rows get an empty value text. Gift rows show the gift's value, which the
        // concatenation turns from a number into a string.
        giftValue.setText(EmptyUtils.isEmpty(awardPoolBean.getGift()) ? "" : "" + awardPoolBean.getGift().getValue());
        giftValue.setTextColor(context.getResources().getColor(R.color.color_gold));

        return convertView;
    }
}
