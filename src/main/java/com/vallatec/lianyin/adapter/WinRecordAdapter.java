/*
 * Shows prize records from WinRecordBean in award_pool_list_item rows: an icon, a name with
 * "×count" when more than one was won, and a value line. The type field decides whether that value
 * line ends up as total value in gold or as the record's time. A caller that changes type through
 * setType needs notifyDataSetChanged before visible rows show the change.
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
import com.vallatec.lianyin.bean.WinRecordBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;

import java.util.List;

public class WinRecordAdapter extends BaseAdapter {

    private Context context;
    private List<WinRecordBean> winRecordBeans;
    private LayoutInflater inflater;
    /**
     * The default "time" makes rows show the win time; any other string keeps the total-value
     * text.
     */
    private String type = "time";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WinRecordAdapter(Context context, List<WinRecordBean> winRecordBeans) {
        this.context = context;
        this.winRecordBeans = winRecordBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WinRecordBean winRecordBean = winRecordBeans.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.award_pool_list_item, viewGroup, false);
        }
        ImageView giftImg = view.findViewById(R.id.giftImg);
        ImageView valueImg = view.findViewById(R.id.valueImg);
        // The value icon is hidden on every bind, so recycled rows never show it.
        valueImg.setVisibility(View.INVISIBLE);
        TextView giftName = view.findViewById(R.id.giftName);
        TextView giftValue = view.findViewById(R.id.giftValue);
        giftValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
        // A prize without a gift shows my_charge_icon and the gold string as its name; otherwise
        // the gift's icon and name are used. An actual_count of 3 gives "name×3", while 1 or less
        // adds no suffix.
        if (EmptyUtils.isEmpty(winRecordBean.getPrize().getGift())) {
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.mipmap.my_charge_icon, giftImg);
            giftValue.setText(winRecordBean.getTotal_value() + context.getResources().getString(R.string.gold));
            if (winRecordBean.getActual_count() > 1) {
                giftName.setText(context.getResources().getString(R.string.gold) + "×" + winRecordBean.getActual_count());
            } else {
                giftName.setText(context.getResources().getString(R.string.gold));
            }
        } else {
            GlideUtils.getGlideUtils().glideLoadToImg(context, winRecordBean.getPrize().getGift().getIcon(), giftImg);
            giftValue.setText(winRecordBean.getTotal_value() + context.getResources().getString(R.string.gold));
            if (winRecordBean.getActual_count() > 1) {
                giftName.setText(winRecordBean.getPrize().getGift().getName() + "×" + winRecordBean.getActual_count());
            } else {
                giftName.setText(winRecordBean.getPrize().getGift().getName());
            }
        }
        // This overwrites the total-value text set above, so the value only remains when type is
        // not "time".
        if (type.equals("time")) {
            giftValue.setText(TimeUtils.getWinRecordTime(winRecordBean.getCreated_at()));
        }
        return view;
    }

    @Override
    public int getCount() {
        return winRecordBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return winRecordBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
