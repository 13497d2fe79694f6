/*
 * Adapts a list of SeatBean entries into a RecyclerView of RoomSeatView items, one per seat, with
 * each row root sized to a quarter of the display width. onBindViewHolder gives each seat its
 * position, a role, the shared gift-count flag and its bean, and routes taps on the row to the
 * listener passed to the constructor. Changing the gift-count flag rebinds every row, so all seats
 * pick it up.
 */
package com.vallatec.lianyin.view.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.BaseUtils;

import java.util.List;

public class RoomSeatAdapter extends RecyclerView.Adapter<RoomSeatAdapter.MyViewHolder> {


    /**
     * Held as the caller's list; changes to it reach the screen only after a notify call.
     */
    private List<SeatBean> seatBeans;
    private LayoutInflater inflater;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private boolean showGiftCount = false;

    public RoomSeatAdapter(List<SeatBean> seatBeans, Context context, OnItemClickListener onItemClickListener) {

        this.seatBeans = seatBeans;
        this.context = context;
        this.onItemClickListener=onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    //是否需要显示礼物数
    public void setShowGiftCount( boolean showGiftCount ){
        this.showGiftCount = showGiftCount;
        // Rebinds all rows because the flag applies to every seat.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seatBeans.size();
    }

    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.room_seat_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final SeatBean seatBean = seatBeans.get(position);
        // Captures this row's position and bean for the listener.
        holder.conss.setOnClickListener(view -> onItemClickListener.onItemClick(position,seatBean));

        // Index 7 is the eighth seat and gets the "boss" role. Every other index gets an empty
        // role, which also clears a boss role left on a recycled view.
        if(position==7){//8号麦位 是老板位置
            holder.roomSeatView.setRole("boss");

        }else {
            holder.roomSeatView.setRole("");
        }
        holder.roomSeatView.setNowPosition( position );

        holder.roomSeatView.showGiftCount( showGiftCount );
        holder.roomSeatView.setSeatBean(seatBean);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        RoomSeatView roomSeatView;
        private ConstraintLayout conss;

        MyViewHolder(View convertView) {
            super(convertView);
            roomSeatView = convertView.findViewById(R.id.roomSeatView);
            conss = convertView.findViewById(R.id.Conss);
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            // 25% of the display width; e.g. a 1080px-wide display gives 270px.
            layoutParams.width = new Double(BaseUtils.getDisplayWidth() * 0.25).intValue();
            conss.setLayoutParams(layoutParams);

        }
    }

    //点击麦位接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped seat's adapter index and its bean.
         */
        public void onItemClick(int position, SeatBean seatBean);
    }
}
