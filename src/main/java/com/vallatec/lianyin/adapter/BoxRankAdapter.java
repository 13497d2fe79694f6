/*
 * Builds ListView rows for a lucky-draw ranking from LuckyRankBean entries. Each row shows the
 * user's name, avatar and wealth level icon, the box kind with how many were opened, and the prize
 * gift with its count and total value. Every getView call inflates a new row and stores its child
 * views in the adapter's own fields, so those fields always refer to the row built most recently.
 * The String type starts as "time" and is only stored and returned.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class BoxRankAdapter extends BaseAdapter {

    private Context context;


    private LayoutInflater inflater;

    private String type = "time";
    private List<LuckyRankBean> luckyRankBeans;
    /**
     * These view fields are reassigned on each getView call and carry nothing from one row to the
     * next; outside getView they refer to whatever row was built last.
     */
    TextView lucky_text1;
    TextView lucky_text2;
    TextView lucky_text3;
    TextView userName;
    TextView giftCount;
    TextView giftValue;
    ImageView giftImg;
    ImageView userImg;
    ImageView userLevel;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BoxRankAdapter(Context context, List<LuckyRankBean> luckyRankBeans) {
        this.context = context;
        this.luckyRankBeans = luckyRankBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored. Each call inflates a new row and repeats every
        // findViewById lookup.
        View mainView = inflater.inflate(R.layout.layout_box_rank_item, viewGroup, false);
        lucky_text1 = mainView.findViewById(R.id.lucky_text1);
        lucky_text2 = mainView.findViewById(R.id.lucky_text2);
        lucky_text3 = mainView.findViewById(R.id.lucky_text3);
        userName = mainView.findViewById(R.id.userName);
        giftImg = mainView.findViewById(R.id.giftImg);
        userImg = mainView.findViewById(R.id.userImg);
        userLevel = mainView.findViewById(R.id.userLevel);
        giftCount = mainView.findViewById(R.id.tv_gift_count);
        giftValue = mainView.findViewById(R.id.tv_value);

        LuckyRankBean luckyBean = luckyRankBeans.get(position);
        userName.setText(luckyBean.getUser_info().getName());



        // hammer_type picks the box label: "box" gives "小盲盒", "super_box" gives "大盲盒", and any
        // other value falls back to "小盲盒". Because equals is called on the literal, a null
        // hammer_type also falls back. The open-count text is the same in all three branches.
        if ("box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
            lucky_text2.setText("小盲盒");
            lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
        } else if ("super_box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
            lucky_text2.setText("大盲盒");
            lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
        }else{
            lucky_text2.setText("小盲盒");
            lucky_text3.setText("x" + luckyBean.getSmash_info().getTotal_count());
        }

        // For a gift named "Rose" with get_count 2 the text is "Rosex2". For total_value 520 the
        // next line shows "价值：520金币" with a full-width colon.
        giftCount.setText(luckyBean.getLucky_info().getPrize().getGift().getName() + "x" + luckyBean.getLucky_info().getGet_count());
        giftValue.setText("价值：" + luckyBean.getLucky_info().getTotal_value() + "金币");
        // A null avatar is replaced by an empty string, so the loader always receives a non-null
        // argument.
        GlideUtils.getGlideUtils().glideLoadToCircleImg(luckyBean.getUser_info().getAvatar() == null ? "" : luckyBean.getUser_info().getAvatar(), userImg);
        Log.d("test66",luckyBean.getLucky_info().getPrize().getGift().getIcon());
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(luckyBean.getLucky_info().getPrize().getGift().getIcon(), giftImg);
        // The user's current wealth class from the profile is passed to GlideUtils to fill the
        // level icon. getProfile() must be non-null.
        GlideUtils.getGlideUtils().glideLoadToWealth(luckyBean.getUser_info().getProfile().getCurrent_wealth_class(), userLevel);
        return mainView;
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
        // The row id is the position itself, so an id follows the slot in the list, not the record
        // in it.
        return position;
    }
}
