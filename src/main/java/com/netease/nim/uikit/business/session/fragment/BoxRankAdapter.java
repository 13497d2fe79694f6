/*
 * Fills a ListView-style ranking with one row per LuckyRankBean: the user's name, avatar and
 * wealth level, which box was opened and how many times, and the gift won with its count and total
 * coin value. Each getView call inflates a new row and looks up its views into adapter fields,
 * which therefore always point at the most recently built row. The type string is kept only for
 * callers through its getter and setter.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.GlideUtils;

import java.util.List;

public class BoxRankAdapter extends BaseAdapter {

    /**
     * The caller's list; getCount, getItem and getView read it directly, so changes become visible
     * after notifyDataSetChanged.
     */
    private List<LuckyRankBean> luckyRankBeans;
    private Context context;
    private LayoutInflater inflater;
    TextView lucky_text1, lucky_text2, lucky_text3;
    TextView userName;
    ImageView giftImg;
    ImageView userImg;
    ImageView userLevel;
    TextView giftCount;
    TextView giftValue;
    private String type = "time";

    public BoxRankAdapter(Context context, List<LuckyRankBean> luckyRankBeans) {
        this.context = context;
        this.luckyRankBeans = luckyRankBeans;
        this.inflater = LayoutInflater.from(context);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return luckyRankBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return luckyRankBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row instead of reusing a recycled
        // one.
        View itemView = inflater.inflate(R.layout.layout_box_rank_item, parent, false);
        lucky_text1 = itemView.findViewById(R.id.lucky_text1);
        lucky_text2 = itemView.findViewById(R.id.lucky_text2);
        lucky_text3 = itemView.findViewById(R.id.lucky_text3);
        userName = itemView.findViewById(R.id.userName);
        giftImg = itemView.findViewById(R.id.giftImg);
        userImg = itemView.findViewById(R.id.userImg);
        userLevel = itemView.findViewById(R.id.userLevel);
        giftCount = itemView.findViewById(R.id.tv_gift_count);
        giftValue = itemView.findViewById(R.id.tv_value);
        LuckyRankBean luckyBean = luckyRankBeans.get(position);
        userName.setText(luckyBean.getUser_info().getName());

        // Maps the prize's hammer type to a box label: "super_box" shows the large-box label, and
        // "box" or any other value, including null, shows the small-box label. The open count is
        // shown the same way in every branch, for example "x5" for a total count of 5.
        if ("box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
            lucky_text2.setText("小盲盒");
            lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
        } else {
            if ("super_box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
                lucky_text2.setText("大盲盒");
                lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
            } else {
                lucky_text2.setText("小盲盒");
                lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
            }

        }

        // Shows the gift name joined to the number won, for example a gift "Rose" won 2 times
        // shows "Rosex2".
        giftCount.setText(luckyBean.getLucky_info().getPrize().getGift().getName() + "x" + luckyBean.getLucky_info().getGet_count());
        giftValue.setText("价值：" + luckyBean.getLucky_info().getTotal_value() + "金币");


        // A null avatar is passed as an empty string instead, so the image loader is always given
        // a non-null value.
        GlideUtils.getGlideUtils().glideLoadToCircleImg(luckyBean.getUser_info().getAvatar() == null ? "" : luckyBean.getUser_info().getAvatar(), userImg);
        Log.d("test66", luckyBean.getLucky_info().getPrize().getGift().getIcon());

        GlideUtils.getGlideUtils().glideLoadToUrlNormal(luckyBean.getLucky_info().getPrize().getGift().getIcon(), giftImg);
        // The user's current wealth class from the profile decides which level badge is loaded
        // into userLevel.
        GlideUtils.getGlideUtils().glideLoadToWealth(luckyBean.getUser_info().getProfile().getCurrent_wealth_class(), userLevel);

        return itemView;
    }


}
