/*
 * Fills a ListView with one row per WinRecordBean: a box label chosen from the hammer type, how
 * many times the box was opened, how many gifts were won, their coin value and the time of the
 * record. The creation time is cut into a date part and a time-of-day part for display. Rows are
 * inflated fresh on every getView call.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.WinRecordBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import java.util.List;

public class BoxRecordAdapter extends BaseAdapter {

    /**
     * The caller's list, read directly by every adapter method, so updates appear after
     * notifyDataSetChanged.
     */
    private List<WinRecordBean> winRecordBeans;
    private Context context;
    private LayoutInflater inflater;
    private String type = "time";

    public BoxRecordAdapter(Context context, List<WinRecordBean> mWinRecordBeans) {
        this.context = context;
        this.winRecordBeans = mWinRecordBeans;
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
        return winRecordBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return winRecordBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each row is a new inflation with its own view lookups.
        View itemView = inflater.inflate(R.layout.layout_box_record_item, parent, false);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        TextView tvTime = itemView.findViewById(R.id.tv_time);
        TextView tvOpenCount = itemView.findViewById(R.id.tv_open_count);
        TextView tvValue = itemView.findViewById(R.id.tv_value);
        itemView.findViewById(R.id.imgBg);
        TextView tv_gift_count = itemView.findViewById(R.id.tv_gift_count);
        tvValue.setText("价值:" + winRecordBeans.get(position).getTotal_value() + "金币");
        tv_gift_count.setText("x" + winRecordBeans.get(position).getGet_count());

        // "super_box" maps to the large-box label; "box", any other value or null maps to the
        // small-box label.
        if ("box".equals(winRecordBeans.get(position).getHammer_type())) {
            tvName.setText("小盲盒");
        } else {
            if ("super_box".equals(winRecordBeans.get(position).getHammer_type())) {
                tvName.setText("大盲盒");
            } else {
                tvName.setText("小盲盒");
            }

        }

        tvOpenCount.setText("x" + winRecordBeans.get(position).getTotal_count());
        WinRecordBean winRecordBean = winRecordBeans.get(position);
        String created_at = winRecordBean.getCreated_at();
        // An ISO-style timestamp such as "<date>T<hh:mm:ss>.<fraction>Z" splits on "T" into the
        // date and the rest, and the rest splits on "." so that the fraction is dropped, giving
        // "<date>  <hh:mm:ss>". A value without a "T" is shown unchanged.
        String[] time = created_at.split("T");
        if (time.length > 1) {
            tvTime.setText(time[0]);
            // The dot is escaped because split takes a regular expression, and an unescaped "."
            // would match every character.
            String[] time1 = time[1].split("\\.");
            if (time1.length > 0) {
                tvTime.setText(time[0] + "  " + time1[0]);
            }
        } else {
            tvTime.setText(created_at);
        }
        return itemView;
    }


}
