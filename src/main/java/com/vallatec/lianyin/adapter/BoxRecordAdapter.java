/*
 * Builds ListView rows for box-opening records from WinRecordBean entries. Each row shows the box
 * kind and open count, how many gifts were won, their total value, and the creation time trimmed
 * to date plus clock time. A new row is inflated on every call. The type string, "time" by
 * default, is only stored for callers.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.WinRecordBean;

import java.util.List;

public class BoxRecordAdapter extends BaseAdapter {

    private Context context;


    private LayoutInflater inflater;

    private String type = "time";
    private List<WinRecordBean> winRecordBeans;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BoxRecordAdapter(Context context, List<WinRecordBean> winRecordBeans) {
        this.context = context;
        this.winRecordBeans = winRecordBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View mainView = inflater.inflate(R.layout.layout_box_record_item, viewGroup, false);
        TextView tvName = mainView.findViewById(R.id.tv_name);
        TextView tvTime = mainView.findViewById(R.id.tv_time);
        TextView tvOpenCount = mainView.findViewById(R.id.tv_open_count);
        TextView tvValue = mainView.findViewById(R.id.tv_value);
        mainView.findViewById(R.id.imgBg);
        TextView tv_gift_count = mainView.findViewById(R.id.tv_gift_count);
        // total_value 300 gives "价值:300金币", using an ASCII colon unlike the ranking rows. The next
        // line renders get_count 5 as "x5".
        tvValue.setText("价值:" + winRecordBeans.get(position).getTotal_value() + "金币");
        tv_gift_count.setText("x" + winRecordBeans.get(position).getGet_count());
        // Same rule as the ranking rows: "super_box" gives "大盲盒", and every other value, null
        // included, gives "小盲盒".
        if ("box".equals(winRecordBeans.get(position).getHammer_type())) {
            tvName.setText("小盲盒");
        } else if ("super_box".equals(winRecordBeans.get(position).getHammer_type())) {
            tvName.setText("大盲盒");
        }else{
            tvName.setText("小盲盒");
        }
        tvOpenCount.setText("x" + winRecordBeans.get(position).getTotal_count());
        WinRecordBean winRecordBean = winRecordBeans.get(position);
        String created_at = winRecordBean.getCreated_at();
        // created_at must be non-null, since split is called on it directly. A value shaped like
        // date + "T" + "10:15:30.000Z" splits into the date and the time part.
        String[] time = created_at.split("T");
        if (time.length > 1) {
            // The date is set first as a fallback, then replaced with the date, two spaces and the
            // time once the fraction is removed.
            tvTime.setText(time[0]);
            // split takes a regex, so the dot is escaped. An unescaped "." would match every
            // character and leave nothing before the fractional seconds.
            String[] split = time[1].split("\\.");
            if (split.length > 0) {
                tvTime.setText(time[0] + "  " + split[0]);
            }
        } else {
            // A timestamp without "T" is shown exactly as received.
            tvTime.setText(created_at);
        }
        return mainView;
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
}
