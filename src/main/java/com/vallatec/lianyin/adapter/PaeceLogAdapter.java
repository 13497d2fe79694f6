/*
 * Binds a mixed list of record objects to list rows that all use one item layout. getView chooses
 * what to show from each item's runtime type. Piece changes, exchanges, received gifts and sent
 * gifts each fill the image, name, time, amount and description views in their own way. A footer
 * view inside the row appears only on the last row, and only when the Hawk flag "isCanLoad" is
 * false and the list holds more than HttpConfig.NUMBER items.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.ChaegeGiftBean;
import com.vallatec.lianyin.bean.ChaegePaeceItemBean;
import com.vallatec.lianyin.bean.GetGiftBean;
import com.vallatec.lianyin.bean.SendGiftBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.List;

public class PaeceLogAdapter extends BaseAdapter {

    /**
     * Holds beans of several unrelated types, which is why it is typed as Object; getView tells
     * them apart with instanceof, and the adapter reads this list directly rather than a copy of
     * it.
     */
    private List<Object> list;
    private Context context;
    private LayoutInflater inflater;

    public PaeceLogAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and its child views are looked up again on every call, so
        // each branch below must set every view whose state it depends on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.piece_item_layout, parent, false);
        }
        Object data = list.get(position);
        TextView pieceDesc = convertView.findViewById(R.id.pieceDesc);
        TextView pieceTime = convertView.findViewById(R.id.pieceTime);
        TextView pieceName = convertView.findViewById(R.id.pieceName);
        TextView pieceValue = convertView.findViewById(R.id.pieceValue);
        ImageView pieceImg = convertView.findViewById(R.id.pieceImg);
        TextView pieceCount = convertView.findViewById(R.id.pieceCount);
        RelativeLayout bottom_end_title=convertView.findViewById(R.id.bottom_end_title);

        if(list!=null){
            // Hawk.get defaults to true, so when the flag has never been stored the footer stays
            // hidden. For example, in a 25-item list only position 24 can show it, and only if 25
            // exceeds HttpConfig.NUMBER.
            if (!Hawk.get("isCanLoad",true)&&list.size()> HttpConfig.NUMBER&&list.size()-1==position){
                bottom_end_title.setVisibility(View.VISIBLE);
            }else {
                bottom_end_title.setVisibility(View.GONE);
            }
        }


        if (data instanceof ChaegePaeceItemBean) {
            ChaegePaeceItemBean chaegePaeceItemBean = (ChaegePaeceItemBean) data;
            GlideUtils.getGlideUtils().glideLoadToImg
                    (context, ((ChaegePaeceItemBean) data).getPiece().getImage(), pieceImg);
            pieceName.setText(((ChaegePaeceItemBean) data).getPiece().getName());
            // Every "T" in the stored timestamp is replaced by a space; the rest of the string is
            // shown exactly as received.
            pieceTime.setText((((ChaegePaeceItemBean) data).getCreated_at()).replace("T", " "));
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText(((ChaegePaeceItemBean) data).getChange_desc());
            pieceValue.setVisibility(View.VISIBLE);
            // An increase value of 0 marks a deduction, shown with "-" in the normal text colour.
            // Any other value counts as a gain, so an amount of 5 shows as "-5" or "+5".
            if (((ChaegePaeceItemBean) data).getIncrease() == 0) {
                pieceValue.setTextColor(context.getResources().getColor(R.color.color_text_color));
                pieceValue.setText("-" + chaegePaeceItemBean.getAmount());
            } else {
                pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));
                pieceValue.setText("+" + ((ChaegePaeceItemBean) data).getAmount());
            }
        } else if (data instanceof ChaegeGiftBean) {
            pieceValue.setVisibility(View.VISIBLE);
            ChaegeGiftBean chaegeGiftBean = (ChaegeGiftBean) data;
            pieceValue.setText(String.valueOf(chaegeGiftBean.getExchange().getAmount()));
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));
            // INVISIBLE rather than GONE keeps the description's space in the layout, so exchange
            // rows line up with the other row types.
            pieceDesc.setVisibility(View.INVISIBLE);
            GlideUtils.getGlideUtils().glideLoadToImg(context, chaegeGiftBean.getExchange().getImage(), pieceImg);
            pieceTime.setText((((ChaegeGiftBean) data).getExchange_time()).replace("T", " "));

            pieceName.setText((((ChaegeGiftBean) data).getExchange().getName()));
        } else if (data instanceof GetGiftBean) {
            GetGiftBean getGiftBean = (GetGiftBean) data;
            pieceValue.setVisibility(View.VISIBLE);
            // The total is rounded half-up to two decimal places before "+" is prepended, so a
            // total of 2 shows as "+2.00" and 1.5 as "+1.50".
            BigDecimal bigDecimal = new BigDecimal(getGiftBean.getTotal_value()).setScale(2, BigDecimal.ROUND_HALF_UP);
            String sign="+";
            pieceValue.setText(String.valueOf(sign+bigDecimal));
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText("送礼人:" + getGiftBean.getGiver().getName());
            GlideUtils.getGlideUtils().glideLoadToImg(context, getGiftBean.getGift().getIcon(), pieceImg);
            pieceTime.setText(BaseUtils.getTime(getGiftBean.getCreated_at()));

            pieceName.setText(getGiftBean.getGift().getName());
            pieceCount.setText("X" + getGiftBean.getNumber());
            pieceCount.setVisibility(View.VISIBLE);
        } else if (data instanceof SendGiftBean) {
            SendGiftBean sendGiftBean = (SendGiftBean) data;
            pieceValue.setVisibility(View.VISIBLE);
            // Unlike received gifts, the sent total is shown without rounding, with "-" prepended
            // to its plain string form.
            pieceValue.setText(String.valueOf("-"+ sendGiftBean.getTotal_value()));
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_text_color));
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText("收礼人:" + sendGiftBean.getReceiver_name());
            GlideUtils.getGlideUtils().glideLoadToImg(context, sendGiftBean.getGift().getIcon(), pieceImg);
            pieceTime.setText(BaseUtils.getTime(sendGiftBean.getCreated_at()));

            pieceName.setText(sendGiftBean.getGift().getName());
            pieceCount.setText("X" + sendGiftBean.getNumber());
            pieceCount.setVisibility(View.VISIBLE);
        }


        return convertView;
    }
}
