/*
 * Lists room mic seats for selection. Each item shows the seat user's avatar, a seat label and a
 * highlight when the seat is chosen. Seat 0 is labelled as the room owner, and other seats are
 * labelled by number. Tapping an avatar passes the bound position and the RoomUser to the
 * listener. The caller changes the chosen flags and refreshes the list to move the highlight.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomUser;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

/**
 * 房间麦位列表
 */
public class MicAdapter extends RecyclerView.Adapter<MicAdapter.MyViewHolder> {
    private List<RoomUser> userBeans;
    Context context;
    LayoutInflater inflater;
    /**
     * Avatar taps call this listener with no null check, so it must be set before the list is
     * shown.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, RoomUser userBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public MicAdapter(List<RoomUser> userBeans, Context context) {
        this.userBeans = userBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return userBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mic_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RoomUser userBean = userBeans.get(position);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), holder.micImg);
        // Seat 0 is the owner. Any other seat number n is formatted with "%s号麦", so seat 3 shows
        // "3号麦".
        if (userBean.getPosition() == 0) {
            holder.mName.setText("房主");
        } else {
            holder.mName.setText(String.format("%s号麦", userBean.getPosition()));
        }
        // Both the check mark and the avatar border are reset on every bind. Without this, a
        // recycled holder would keep the highlight from another seat.
        if (!userBean.isChose()) {
            holder.chose_mic.setVisibility(View.INVISIBLE);
            holder.micImg.setBackground(null);
        } else {
            holder.chose_mic.setVisibility(View.VISIBLE);
            holder.micImg.setBackground(context.getResources().getDrawable(R.drawable.border_all_send));
        }
        // The lambda captures the position from this bind, so the list must be rebound after items
        // are inserted or removed for clicks to report current indexes.
        holder.micImg.setOnClickListener(v -> {
            mOnItemClickListener.onItemClick(position, userBean);
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView micImg;
        ImageView chose_mic;
        TextView mName;

        MyViewHolder(View convertView) {
            super(convertView);
            micImg = convertView.findViewById(R.id.micImg);
            chose_mic = convertView.findViewById(R.id.chose_mic);
            mName = convertView.findViewById(R.id.name);
        }
    }
}
