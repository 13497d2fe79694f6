/*
 * Shows ranking rows from one mixed list whose items may be wealth or charm rank beans, all in a
 * single item layout. onBindViewHolder checks each item's runtime type: wealth entries show a
 * wealth level and wealth score, charm entries a charm level that also depends on gender, and both
 * show name, avatar, an optional avatar frame and a gender icon. The row number shown is the
 * position plus four, and a footer appears on the last row only when the stored is_canload flag is
 * false. Clicks on the avatar area and on the whole row both report the user's id through the
 * single OnRankItemClickListener, which is called without a null check and so must be set before
 * any row is clicked.
 */
package com.vallatec.lianyin.adapter;

import android.annotation.SuppressLint;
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

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class RoomRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String UserRoomId;
    private Context context;
    /**
     * The only view type: getItemViewType returns it for every position, so onCreateViewHolder's
     * switch always reaches the inflating case.
     */
    private final int ENTERTAINMENT_TYPE = 3;
    private LayoutInflater inflater;
    /**
     * Typed as Object so wealth and charm beans can share one list; onBindViewHolder tells them
     * apart with instanceof.
     */
    private List<Object>rankBeans;

    public RoomRankAdapter(Context context,List<Object>rankBeans,String UserRoomId) {
        this.context = context;
        this.UserRoomId = UserRoomId;
        this.rankBeans = rankBeans;
        inflater = LayoutInflater.from(context);
    }

    private OnRankItemClickListener onClickListener;

    public void setOnClickListener(OnRankItemClickListener onClickListener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.onClickListener = onClickListener;
    }


    @Override
    @SuppressLint("InflateParams")
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ENTERTAINMENT_TYPE:
                View view = inflater.inflate(R.layout.room_rank_item,parent,false);
                return new EntertainmentViewHolder(view);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       Object rankBean = rankBeans.get(position);
        // The cast holds because every holder is created by the single case in onCreateViewHolder.
        EntertainmentViewHolder etvholder = (EntertainmentViewHolder) holder;
        // Position 0 is numbered 4, position 1 is numbered 5, and so on.
        etvholder.userTv.setText(String.valueOf(position + 4));
        Log.d("position88",String.valueOf(rankBeans.size()) + "==" + String.valueOf(position) );

        if (rankBeans != null){
            // Hawk.get returns the default true when is_canload has never been stored, so the
            // footer stays hidden until false is stored; then it shows only at position size - 1,
            // such as position 9 of 10, and the else branch clears it on recycled holders.
            if (rankBeans.size() -1 == position && !Hawk.get("is_canload",true)){
                etvholder.bottom_end_title.setVisibility(View.VISIBLE);
            }else {
                etvholder.bottom_end_title.setVisibility(View.GONE);
            }
        }
        // Starts at 0 and stays 0 for an item that is neither bean type, which the row click then
        // reports.
        int id = 0;
        if (rankBean instanceof WealthRankBean){
            WealthRankBean wealthRankBean = (WealthRankBean) rankBean;
            etvholder.userName.setText(wealthRankBean.getName());
            GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), etvholder.userLevel);
            // The girl icon is used only when gender is exactly "F"; an empty value or any other
            // string, such as "f", gives the boy icon.
            etvholder.roomRankSex.setImageResource((EmptyUtils.isEmpty(wealthRankBean.getGender()) || !wealthRankBean.getGender().equals("F")) ? R.mipmap.boy_comment : R.mipmap.girl_comment);
            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), etvholder.userImg);
            // The frame view shows only when both privileges and its frame exist; both else
            // branches hide it so a recycled row does not keep another user's frame.
            if (wealthRankBean.getPrivileges() != null){
                if (wealthRankBean.getPrivileges().getFrame() != null){
                    etvholder.userImg_kuang.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), etvholder.userImg_kuang);
                }else {
                    etvholder.userImg_kuang.setVisibility(View.GONE);

                }
            }else {
                etvholder.userImg_kuang.setVisibility(View.GONE);

            }
            etvholder.myRankCount.setText("财富值:"+wealthRankBean.getScore());
            etvholder.myRankCount.setVisibility(View.VISIBLE);
            id = wealthRankBean.getId();
            if (wealthRankBean.getOnline_room() != null){
                wealthRankBean.getOnline_room().getId();
            }

            // The avatar click reports the same id as the whole-row click set after the type
            // branches.
            etvholder.userImg_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onclick(wealthRankBean.getId());
                }
            });

        }else if (rankBean instanceof  CharmRankBean){
            CharmRankBean wealthRankBean = (CharmRankBean) rankBean;
            if (wealthRankBean.getOnline_room() != null){
                wealthRankBean.getOnline_room().getId();
            }

            id = wealthRankBean.getId();
            etvholder.myRankCount.setText("");
            etvholder.userName.setText(wealthRankBean.getName());
            etvholder.roomRankSex.setImageResource((EmptyUtils.isEmpty(wealthRankBean.getGender()) || !wealthRankBean.getGender().equals("F")) ? R.mipmap.boy_comment : R.mipmap.girl_comment);
            etvholder.myRankCount.setText("魅力值:"+wealthRankBean.getScore());
            etvholder.myRankCount.setVisibility(View.VISIBLE);

            etvholder.userImg_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onclick(wealthRankBean.getId());
                }
            });

            if (wealthRankBean.getPrivileges() != null){
                if (wealthRankBean.getPrivileges().getFrame() != null){
                    etvholder.userImg_kuang.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), etvholder.userImg_kuang);
                }else {
                    etvholder.userImg_kuang.setVisibility(View.GONE);

                }
            }else {
                etvholder.userImg_kuang.setVisibility(View.GONE);

            }
            GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), etvholder.userImg);
            // The charm level image depends on both the charm class and the gender, unlike the
            // wealth branch, which uses only the class.
            GlideUtils.getGlideUtils().glideLoadToCharm(wealthRankBean.getProfile().getCurrent_charm_class(),wealthRankBean.getGender(), etvholder.userLevel);
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        int finalId = id;
        etvholder.conss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onclick(finalId);
            }
        });
    }



    @Override
    public int getItemViewType(int position) {

        return ENTERTAINMENT_TYPE;
    }

    @Override
    public int getItemCount() {
        return rankBeans.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it caches every view the bind step writes
     * to.
     */
    static class EntertainmentViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout conss;
        RelativeLayout bottom_end_title;

        RelativeLayout userImg_title;

        TextView userTv,userName,myRankCount;

        ImageView userImg,userImg_kuang,roomRankSex,userLevel;

        EntertainmentViewHolder(@NonNull View view) {
            super(view);
            conss = view.findViewById(R.id.conss);
            userImg_title = view.findViewById(R.id.userImg_title);
            bottom_end_title = view.findViewById(R.id.bottom_end_title);
            userTv = view.findViewById(R.id.userTv);
            userName = view.findViewById(R.id.userName);
            myRankCount = view.findViewById(R.id.myRankCount);
            userImg = view.findViewById(R.id.userImg);
            userImg_kuang = view.findViewById(R.id.userImg_kuang);
            roomRankSex = view.findViewById(R.id.roomRankSex);
            userLevel = view.findViewById(R.id.userLevel);
        }
    }

    public interface OnRankItemClickListener {
        /**
         * Receives the id of a wealth or charm bean, or 0 for an item of any other type.
         */
        void onclick(int homepageId);
    }
}
