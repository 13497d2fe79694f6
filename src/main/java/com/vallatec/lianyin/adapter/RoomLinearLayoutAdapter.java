/*
 * Binds a list of RoomBean rooms into one row layout that holds two alternative content blocks,
 * and reports row clicks through a generic listener. The constructor's from value picks the block:
 * 2 shows the compact no_bar_content block with a rounded Glide image, and any other value shows
 * main_content, loaded through GlideUtils, with a capped online count and a footer on the last
 * row. Each bind sets the visibility of both blocks and of the shown block's lock icons, so a
 * recycled holder does not carry over which block or lock state it showed before. The listener
 * field is read inside the click lambda, so rows bound before setOnItemClickListener still use
 * whatever listener is set at click time.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;

import java.util.List;

public class RoomLinearLayoutAdapter extends RecyclerView.Adapter<RoomLinearLayoutAdapter.MyViewHolder> {

    /**
     * Backing list held by reference; each position indexes straight into it, so the caller must
     * notify the adapter after changing its contents.
     */
    private List<RoomBean> roomBeans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Layout mode fixed at construction: 2 selects the compact block in onBindViewHolder, and
     * every other value selects the main block.
     */
    private int from;
    private String type = "";

    public RoomLinearLayoutAdapter(List<RoomBean> roomBeans, Context context, int from) {
        this.roomBeans = roomBeans;
        this.context = context;
        this.from = from;
        // Created once from the constructor's context and reused for every row inflation.
        inflater = LayoutInflater.from(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    //声明接口
    private OnItemClickListener<RoomBean> mOnItemClickListener;

    //对外开放调用接口的方法
    public void setOnItemClickListener(OnItemClickListener<RoomBean> onItemClickListener) {
        // Only one listener is held; a later call replaces the earlier one, and passing null turns
        // clicks off because the click lambda checks for null.
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply to it.
        View view = inflater.inflate(R.layout.room_layout_linearlayout_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        RoomBean roomBean = roomBeans.get(position);
        Log.d("img88", String.valueOf(roomBean.getAvatar()));
        if (from == 2){
            holder.no_bar_content.setVisibility(View.VISIBLE);
            holder.main_content.setVisibility(View.GONE);
            // Uses the application context rather than the adapter's context, so the load is tied
            // to the application's lifetime; corners are rounded by 15dp converted to pixels, a
            // failed load shows the launcher icon, and DiskCacheStrategy.ALL caches both the
            // source and the transformed image.
            Glide.with(MyApplication.getContext())
                    .load(roomBean.getAvatar())
                    .apply(
                            RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(15))).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(holder.roomImg);
            holder.roomListName.setText(roomBean.getName());
            if (roomBean!=null){
                holder.homeLock_no_bar.setVisibility(View.VISIBLE);
                holder.lockBg_no_bar.setVisibility(View.VISIBLE);
                holder.roomListNum.setText(String.valueOf(roomBean.getOnline_user_count()));
                // The lock icon and its background appear only for password-protected rooms;
                // INVISIBLE rather than GONE keeps their space so the rest of the row does not
                // shift.
                if (EmptyUtils.isNotEmpty(roomBean.getPassword())){
                    holder.homeLock_no_bar.setVisibility(View.VISIBLE);
                    holder.lockBg_no_bar.setVisibility(View.VISIBLE);
                }else {
                    holder.homeLock_no_bar.setVisibility(View.INVISIBLE);
                    holder.lockBg_no_bar.setVisibility(View.INVISIBLE);
                }
                // The label gets the same text color and background for every room, in both
                // branches.
                holder.roomListLayoutLinearLayoutLable.setTextColor(context.getResources().getColor(R.color.color_room_lable1));
                holder.roomListLayoutLinearLayoutLable.setBackground(context.getResources().getDrawable(R.drawable.bg_room_lable1));
            }else {
                holder.homeLock_no_bar.setVisibility(View.INVISIBLE);
                holder.lockBg_no_bar.setVisibility(View.INVISIBLE);

            }
        }else {
            if (roomBeans != null){
                // Footer only on the final row: with 5 rooms it shows at position 4 and is hidden
                // at positions 0 to 3, which also clears it on recycled holders.
                if (roomBeans.size() -1 == position){
                    holder.bottom_end_title.setVisibility(View.VISIBLE);
                }else {
                    holder.bottom_end_title.setVisibility(View.GONE);
                }
            }
            holder.no_bar_content.setVisibility(View.GONE);
            holder.main_content.setVisibility(View.VISIBLE);
            // A null avatar is passed to GlideUtils as an empty string instead of null.
            GlideUtils.getGlideUtils().glideLoadToRadius(context,roomBean.getAvatar() == null ? "" : roomBean.getAvatar(),holder.imgLayoutLinearLayoutImage);
            holder.tvLayoutLinearLayoutName.setText(String.valueOf(roomBean.getName() ));
            // Counts above 9999 collapse to "9999+": 12345 shows as 9999+, while 9999 shows in
            // full, each followed by the online suffix.
            holder.roomListLayoutLinearLayoutNum.setText((roomBean.getOnline_user_count() > 9999 ? "9999+" : String.valueOf(roomBean.getOnline_user_count())) + "人在线");
            if (roomBean!=null){
                holder.homeLock.setVisibility(View.VISIBLE);
                holder.lockBg.setVisibility(View.VISIBLE);
                holder.roomListNum.setText(String.valueOf(roomBean.getOnline_user_count()));
                if (EmptyUtils.isNotEmpty(roomBean.getPassword())){
                    holder.homeLock.setVisibility(View.VISIBLE);
                    holder.lockBg.setVisibility(View.VISIBLE);
                }else {
                    holder.homeLock.setVisibility(View.INVISIBLE);
                    holder.lockBg.setVisibility(View.INVISIBLE);
                }
                holder.roomListLayoutLinearLayoutLable.setTextColor(context.getResources().getColor(R.color.color_room_lable1));
                holder.roomListLayoutLinearLayoutLable.setBackground(context.getResources().getDrawable(R.drawable.bg_room_lable1));
            }else {
                holder.homeLock.setVisibility(View.INVISIBLE);
                holder.lockBg.setVisibility(View.INVISIBLE);
            }
        }

        // The lambda captures the position and bean from this bind call, so the listener receives
        // the values the row was bound with.
        holder.layoutLinearLayout.setOnClickListener((view) -> {

            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(position,roomBean,view);
            }
        });
    }
    //定义接口及其抽象方法
    public interface OnItemClickListener<T> {
        /**
         * Receives the bound position, that row's item and the view that was clicked.
         */
        void onItemClick(int postion, T data, View view);
    }

    @Override
    public int getItemCount() {
        return roomBeans.size();
    }

    /**
     * Looks up the views of both content blocks once per inflated row, so binding only switches
     * visibility and content.
     */
    class MyViewHolder extends BaseViewHolder {

        ConstraintLayout layoutLinearLayout;
        RelativeLayout bottom_end_title;

        ImageView imgLayoutLinearLayoutImage,homeLock_no_bar,lockBg_no_bar,lockBg,homeLock,roomImg;

        RelativeLayout no_bar_content,main_content;

        TextView tvLayoutLinearLayoutName;

        TextView roomListLayoutLinearLayoutLable,roomListNum,roomListName;

        TextView roomListLayoutLinearLayoutNum,roomType;

        MyViewHolder(View itemView) {
            super(itemView);
            lockBg_no_bar = itemView.findViewById(R.id.lockBg_no_bar);
            roomListNum = itemView.findViewById(R.id.roomListNum);
            homeLock_no_bar = itemView.findViewById(R.id.homeLock_no_bar);
            roomListName = itemView.findViewById(R.id.roomListName);
            roomImg = itemView.findViewById(R.id.roomImg);
            no_bar_content = itemView.findViewById(R.id.no_bar_content);
            bottom_end_title = itemView.findViewById(R.id.bottom_end_title);
            lockBg = itemView.findViewById(R.id.lockBg);
            homeLock = itemView.findViewById(R.id.homeLock);
            main_content = itemView.findViewById(R.id.main_content);
            layoutLinearLayout = itemView.findViewById(R.id.layoutLinearLayout);
            imgLayoutLinearLayoutImage = itemView.findViewById(R.id.imgLayoutLinearLayoutImage);
            roomListLayoutLinearLayoutLable = itemView.findViewById(R.id.roomListLayoutLinearLayoutLable);
            roomListLayoutLinearLayoutNum = itemView.findViewById(R.id.roomListLayoutLinearLayoutNum);
            tvLayoutLinearLayoutName = itemView.findViewById(R.id.tvLayoutLinearLayoutName);
            roomType = itemView.findViewById(R.id.roomListType);
        }
    }
}
