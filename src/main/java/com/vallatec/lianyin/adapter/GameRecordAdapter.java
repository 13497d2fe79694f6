/*
 * Binds RoomGameRecord entries into item_game_record rows through BaseQuickAdapter's convert
 * callback. The game type selects the icon and whether a player count is shown. The win code
 * selects the result text, its colour, and either a coloured HTML reward line or an encouragement
 * tip. The end time string is split at "T" and at the fractional-seconds dot, so the date and the
 * clock time appear on two lines.
 */
package com.vallatec.lianyin.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomGameRecord;

import java.util.List;

//自定义game信息adapter
public class GameRecordAdapter extends BaseQuickAdapter<RoomGameRecord, BaseViewHolder> {

    /**
     * Loss messages: index 0 is shown for non-turntable losses and index 1 for turntable losses.
     */
    String tips[] = {"每一次尝试都是一次新的开始，不放弃，最后就会胜利！",
                     "永远相信美好的事情即将发生，别气馁哦！"
    };

    public GameRecordAdapter(@Nullable List<RoomGameRecord> data) {
        super(R.layout.item_game_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomGameRecord item) {
        ImageView ivGameType = helper.getView(R.id.ic_game_type);
        TextView tvCount = helper.getView(R.id.tv_count);
        // Only "turntable" games show the player count, wrapped as "(N人局)". Other games get the PK
        // icon and an empty count, which also resets any count left in a reused row.
        if(item.getGame().equals("turntable")){
            ivGameType.setImageResource(R.mipmap.ic_game_type_grabstool);
            tvCount.setText("("+item.getNum()+"人局)");
        }else{
            ivGameType.setImageResource(R.mipmap.ic_game_type_pk);
            tvCount.setText("");
        }
        TextView tvResult = helper.getView(R.id.tv_result);
        TextView tvRoom = helper.getView(R.id.tv_room);
        tvRoom.setText(item.getRoom_name());
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tv_get = helper.getView(R.id.tv_get);
        // Win codes: 1 is a win, 0 is a loss, and 2 is a draw. Any other value sets none of the
        // result text, colour or reward line.
        if (item.getWin() == 1) {
            tvResult.setText("胜利");
            if (item.getGame().equals("turntable")) {
                // Html.fromHtml renders the amount in the font colour, with &nbsp; spacing.
                // Turntable wins are stated in coins; other games in gifts worth that many coins.
                String str = "获得" + "&nbsp;&nbsp;" + "<font color=\"#FF9327\">" + item.getWin_amount() + "</font>" + "&nbsp;&nbsp;" + "金币";
                tv_get.setText(Html.fromHtml(str));//富文本显示
            }else{
                String str = "获得" + "&nbsp;&nbsp;" + "<font color=\"#FF9327\">" + item.getWin_amount() + "</font>" + "&nbsp;&nbsp;" + "金币价值礼物";
                tv_get.setText(Html.fromHtml(str));//富文本显示
            }
            tvResult.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_FF93275));
        } else if (item.getWin() == 0) {
            tvResult.setText("失败");
            if (item.getGame().equals("turntable")) {
                tv_get.setText(tips[1]);
            }else{
                tv_get.setText(tips[0]);
            }
            tvResult.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_798ACE));

        } else if (item.getWin() == 2) {
            tvResult.setText("平局");
            // A draw always uses the gift-value wording, whatever the game type.
            String str = "获得" + "&nbsp;&nbsp;" + "<font color=\"#FF9327\">" + item.getWin_amount() + "</font>" + "&nbsp;&nbsp;" + "金币价值礼物";
            tv_get.setText(Html.fromHtml(str));//富文本显示
            tvResult.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.color_text_color));

        }

        // A null end time becomes an empty string. That string does not split into two parts at
        // "T", so the row shows it as is.
        String created_at = "" ;
        if(item.getEnd_time()!=null){
            created_at = item.getEnd_time();
        }

        // A value shaped like yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd, a line break, then
        // HH:mm:ss. The dot is escaped because split takes a regular expression.
        String[] time = created_at.split("T");
        if( time.length > 1){
            String[] split = time[1].split("\\.");
            if( split.length > 0){
                String endTime = time[0] +"\n"+split[0];
                tvTime.setText(endTime);
            }
        }else{
            tvTime.setText(created_at);
        }

    }

}
