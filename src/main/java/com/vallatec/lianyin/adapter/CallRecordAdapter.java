/*
 * ListView adapter in which each row is one group of WinRecordBean records. The row header shows
 * the first record's date and time. A nested RecyclerView with a CallGiftAdapter shows the group's
 * gifts in a grid. The grid starts one cell row high (53dp), and groups with more than three
 * records get an open icon that expands the grid to fit every cell row and a close icon that
 * collapses it. Rows are inflated fresh each call, so a row is rebuilt collapsed whenever getView
 * runs again.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.WinRecordBean;
import com.vallatec.lianyin.utils.DpUtils;

import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    private Context context;


    private LayoutInflater inflater;

    private String type = "time";
    private List<List<WinRecordBean>> winRecordBeans;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CallRecordAdapter(Context context, List<List<WinRecordBean>> winRecordBeans) {
        this.context = context;
        this.winRecordBeans = winRecordBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every group must be non-empty: the header reads get(0), and a GridLayoutManager with a
        // span count of zero throws IllegalArgumentException.
        List<WinRecordBean> winRecordBeanList = winRecordBeans.get(position);
        View mainView = inflater.inflate(R.layout.call_item_layout, viewGroup, false);
        TextView callTimeYear = mainView.findViewById(R.id.callTimeYear);
        TextView callTimeDay = mainView.findViewById(R.id.callTimeDay);
        ImageView open_view = mainView.findViewById(R.id.openView);
        ImageView close_view = mainView.findViewById(R.id.closeView);
        RecyclerView callItemRecycleView = mainView.findViewById(R.id.callItemRecycleView);
        CallGiftAdapter callGiftAdapter = new CallGiftAdapter(winRecordBeanList, context);
        // Every row starts collapsed, so only the open icon can be visible at first.
        close_view.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager;
        // Groups larger than three get three columns and the open control. Smaller groups use one
        // column per gift, so two gifts give two columns filling the width in a single row.
        if (winRecordBeanList.size() > 3) {
            open_view.setVisibility(View.VISIBLE);
            mLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            callItemRecycleView.setLayoutManager(mLayoutManager);
            callItemRecycleView.setAdapter(callGiftAdapter);
        } else {
            open_view.setVisibility(View.GONE);
            mLayoutManager = new GridLayoutManager(context, winRecordBeanList.size(), LinearLayoutManager.VERTICAL, false);
            callItemRecycleView.setLayoutManager(mLayoutManager);
            callItemRecycleView.setAdapter(callGiftAdapter);
        }
        callItemRecycleView.setLayoutManager(mLayoutManager);
        callItemRecycleView.setAdapter(callGiftAdapter);


        // The header uses the first record's created_at. The split works as in BoxRecordAdapter,
        // but the date and the fraction-free time go into separate views.
        WinRecordBean winRecordBean = winRecordBeanList.get(0);
        String created_at = winRecordBean.getCreated_at();
        String[] time = created_at.split("T");
        if (time.length > 1) {
            callTimeYear.setText(time[0]);
            String[] split = time[1].split("\\.");

            if (split.length > 0) {
                callTimeDay.setText(split[0]);
            }
        } else {
            callTimeYear.setText(created_at);
        }


        // The height is fixed at one 53dp cell row. The same layoutParams object is captured by
        // both click listeners below, which change its height.
        ViewGroup.LayoutParams layoutParams = callItemRecycleView.getLayoutParams();
        layoutParams.height = DpUtils.dip2px(53.0F);
        open_view.setOnClickListener(v -> {
            close_view.setVisibility(View.VISIBLE);
            open_view.setVisibility(View.INVISIBLE);
            // The expanded height is the ceiling of n/3 cell rows. For 7 gifts, (7+2)/3 = 3,
            // giving three times dip2px(53). For 6 gifts, (6+2)/3 = 2.
            layoutParams.height = DpUtils.dip2px(53.0F) * ((winRecordBeanList.size()+2)/3);
        });
        close_view.setOnClickListener(v -> {
            open_view.setVisibility(View.VISIBLE);
            close_view.setVisibility(View.GONE);
            // Collapsing restores the one-row height and swaps the icons back.
            layoutParams.height = DpUtils.dip2px(53.0F);
        });
        // The collapsed height is applied once here while the row is being built.
        callItemRecycleView.setLayoutParams(layoutParams);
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
