/*
 * Binds each game income record to a row: the title, the commission shown as "+" followed by the
 * amount and the 金币 unit, and the end time rewritten for display. The end time arrives as one
 * string with a "T" between the date and the time. The fractional part after the time is dropped
 * before it is shown.
 */
package com.vallatec.lianyin.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomGameIncomeRecord;

import java.util.List;

public class HomeGameIncomeAdapter extends BaseQuickAdapter<RoomGameIncomeRecord, BaseViewHolder> {
    public HomeGameIncomeAdapter(@Nullable List<RoomGameIncomeRecord> data) {
        super(R.layout.item_game_income_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGameIncomeRecord item) {
        TextView tvTitle = (TextView) helper.getView(R.id.tv_game_type);
        TextView tbGet = (TextView) helper.getView(R.id.tv_get);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        tvTitle.setText(item.getTile());
        tbGet.setText("+"+item.getCommission() + "金币");
        // A missing end time becomes an empty string, so the split below runs without a null check
        // and the row shows empty text.
        String created_at = "";
        if (item.getEnd_time() != null){
            created_at = item.getEnd_time();
        }
        // A value shaped like "DATE T HH:mm:ss.fff" becomes "DATE HH:mm:ss". A value with no "T"
        // gives a one-element array and is shown unchanged.
        String[] time = created_at.split("T");
        if (time.length > 1){
            String[] split = time[1].split("\\.");
            if (split.length > 0){
                String endTime = time[0] + " " + split[0];
                tvTime.setText(endTime);
            }
        }else {
            tvTime.setText(created_at);
        }
    }
}
