/*
 * RecyclerView adapter for the room list. It binds each RoomBean to a card with an avatar, online
 * count, name, lock marker and tag label. The tag text comes from ComConfig's room tag map, and
 * the tag background depends only on the item's position. The avatar's left margin alternates with
 * even and odd positions. Each view holder starts a looping beat animation when it is created, and
 * card clicks go to an optional listener with the position, the bean and the card view.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.MyViewHolder> {

    private List<RoomBean> roomBeans;
    private LayoutInflater inflater;
    private Context context;


    public void setType(String type) {
        this.type = type;
    }

    private String type = "";

    public RoomAdapter(List<RoomBean> roomBeans, Context context) {
        this.roomBeans = roomBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 使用OnItemClickListener来回调点击事件
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item,View view);
    }

    public void setOnItemClickListener(OnItemClickListener<RoomBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener<RoomBean> mOnItemClickListener;

    @Override
    public int getItemCount() {
        return roomBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.room_layout_item_new, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        final RoomBean roomBean = roomBeans.get(position);
        // Only a null avatar is replaced by the fixed default image address; any other value,
        // including an empty string, is passed to Glide as it is.
        GlideUtils.getGlideUtils().glideLoadToRadius(context, roomBean.getAvatar() == null ? "https://b-ssl.duitang.com/uploads/item/201605/07/20160507191419_J2m8R.jpeg" : roomBean.getAvatar(), myViewHolder.roomImg);
        // Counts above 9999 are capped in the label: 12000 shows as "9999+", while 9999 shows as
        // "9999".
        myViewHolder.roomNum.setText(roomBean.getOnline_user_count()>9999?"9999+":String.valueOf(roomBean.getOnline_user_count()));
        myViewHolder.roomName.setText(String.valueOf(roomBean.getName()));
        // Any non-empty password shows the lock icon and its backdrop. INVISIBLE keeps their
        // layout space when the room is open.
        if (EmptyUtils.isNotEmpty(roomBean.getPassword())) {
            myViewHolder.homeLock.setVisibility(View.VISIBLE);
            myViewHolder.lockBg.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.homeLock.setVisibility(View.INVISIBLE);
            myViewHolder.lockBg.setVisibility(View.INVISIBLE);
        }
        // Default label, used when the room's tag is not a key in the tag map.
        String roomTags = "交友";
        if (ComConfig.getRoomTagMap().containsKey(roomBean.getTag())) {
            roomTags = ComConfig.getRoomTagMap().get(roomBean.getTag());
        }
        myViewHolder.roomType.setText(roomTags);
        // Colour follows list position, not the room: positions 0–1 are violet, 2–3 red, and 4 and
        // beyond blue. Reordering the list therefore moves the colours to different rooms.
        if (position==0||position==1){
            myViewHolder.roomType.setBackgroundResource(R.mipmap.home_bg_violet);
        }else if (position==2||position==3){
            myViewHolder.roomType.setBackgroundResource(R.mipmap.home_bg_red);
        }else {
            myViewHolder.roomType.setBackgroundResource(R.mipmap.home_icon_blue);
        }

        myViewHolder.relativeLayout.setOnClickListener(v ->{
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, roomBean,myViewHolder.relativeLayout);
            }
  });

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) myViewHolder.roomImg.getLayoutParams();
        // Even positions get no left margin and odd positions get dp_5, leaving a gap between
        // neighbouring cards. Both branches assign the margin, so recycled holders are reset.
        if(position%2==0){ //偶数
            marginLayoutParams.leftMargin=0;
        } else{
            marginLayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.dp_5);
        }
        myViewHolder.roomImg.setLayoutParams(marginLayoutParams);


    }

    /**
     * Extends the BaseViewHolder of the BaseRecyclerViewAdapterHelper library but is bound through
     * this plain RecyclerView.Adapter.
     */
    class MyViewHolder extends BaseViewHolder {
        ConstraintLayout relativeLayout;
        ImageView roomImg;
        ImageView lockBg;
        ImageView homeLock;
        ImageView roomBeat;
        TextView roomNum;
        TextView roomName;
        TextView roomType;
        AnimationDrawable animationDrawable;

        MyViewHolder(View convertView) {
            super(convertView);
            relativeLayout = convertView.findViewById(R.id.relativeLayout);
            roomImg = convertView.findViewById(R.id.roomListImg);
            lockBg = convertView.findViewById(R.id.lockBg);
            homeLock = convertView.findViewById(R.id.homeLock);
            roomBeat = convertView.findViewById(R.id.roomBeat);
            roomNum = convertView.findViewById(R.id.roomListNum);
            roomName = convertView.findViewById(R.id.roomListName);
            roomType = convertView.findViewById(R.id.roomListType);
            // The roomBeat background must be an AnimationDrawable, or this cast throws. The
            // animation starts once per holder and loops, so it keeps running across rebinds.
            animationDrawable = (AnimationDrawable) roomBeat.getBackground();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }
}
