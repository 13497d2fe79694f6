/*
 * Lists users waiting in line for a mic slot. Each row shows the name, wealth icon, gender and age
 * badge, avatar, and how long ago the user joined the line. The upMic button is shown only when
 * isManager is set, and tapping it passes that row's UpMicBean to the listener. setManager and
 * setOnClickListener change no rows themselves. The manager flag takes effect on rows bound
 * afterwards, while the listener is read at tap time.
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
import com.vallatec.lianyin.bean.UpMicBean;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;

import java.util.List;

public class UserUpLineAdapter extends RecyclerView.Adapter<UserUpLineAdapter.UpLineViewHolder> {
    private List<UpMicBean> upMicBeans;
    private Context context;
    private LayoutInflater inflater;
    private boolean isManager;

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public interface OnClickListener{
        void OnClick(UpMicBean upMicBean);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public UserUpLineAdapter(List<UpMicBean> upMicBeans, Context context){
        this.upMicBeans = upMicBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public UpLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the root's XML layout params are not applied to the item.
        View view = inflater.inflate(R.layout.up_mic_item_layout, null);
        return new UpLineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return upMicBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UpLineViewHolder holder, int position) {
        UpMicBean upMicBean = upMicBeans.get(holder.getAdapterPosition());
        holder.listName.setText(upMicBean.getName());
        GlideUtils.getGlideUtils().glideLoadToWealth(upMicBean.getProfile().getCurrent_wealth_class(), holder.userLevel);
        // Only "F" picks the girl badge; every other gender value gets the boy badge.
        if (upMicBean.getGender().equals("F")){
            holder.userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            holder.userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        holder.userSex.setCompoundDrawablePadding(4);
        // A single-digit age gets a leading space, as in " 7", and a missing birthday shows " 0".
        if (upMicBean.getBirthday() != null) {
            String bir = TimeUtils.getYearDateDaytime(upMicBean.getBirthday());
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            if (age < 10) {
                holder.userSex.setText(" " + age);
            } else {
                holder.userSex.setText(String.valueOf(age));
            }
        } else {
            holder.userSex.setText(" " + 0);
        }
        GlideUtils.getGlideUtils().glideLoadToImg(context,upMicBean.getAvatar(),holder.listImg);
        // The line-up timestamp is treated as Unix seconds, because getTimeStr compares it with
        // currentTimeMillis / 1000.
        holder.time.setText(getTimeStr(upMicBean.getLineup_timestamp()));
        if (isManager){
            holder.upMic.setVisibility(View.VISIBLE);
        } else {
            holder.upMic.setVisibility(View.GONE);
        }
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives the tap.
        holder.upMic.setOnClickListener(view -> {
            if (onClickListener != null){
                onClickListener.OnClick(upMicBean);
            }
        });
    }

    /**
     * Turns the seconds since the line-up into short Chinese text. Up to 4 seconds, or a time in
     * the future, gives "刚刚". From 5 to 59 gives "N秒前". For example, 1,800 gives "30分钟前", 3,700
     * gives 61 minutes, which is 1 hour, so "1小时前", and 90,000 gives 25 hours, so "1天前". Exactly
     * 24 hours still shows "24小时前", because the day text needs more than 24 hours.
     */
    private String getTimeStr(long time){
        long secondsAgo = System.currentTimeMillis() / 1000 - time;
        String tips = "刚刚";
        if (secondsAgo > 4){
            tips = "秒前";
            if (secondsAgo < 60){
                tips = secondsAgo + tips;
            }else{
                int min = (int) (secondsAgo / 60);
                int hour = min/60;
                if (hour > 24){
                    tips = "1天前";
                }else{
                    if (hour > 0){
                        tips =  hour + "小时前";
                    }else{
                        tips =  min + "分钟前" ;
                    }
                }
            }
        }
        return tips;
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    class UpLineViewHolder extends RecyclerView.ViewHolder {
        TextView listName,time,userSex;
        ImageView listImg,userLevel;
        TextView upMic;

        UpLineViewHolder(View view) {
            super(view);
            listName =  view.findViewById(R.id.listName);
            time = view.findViewById(R.id.time);
            userSex = view.findViewById(R.id.userSex);
            listImg = view.findViewById(R.id.listImg);
            userLevel = view.findViewById(R.id.userLevel);
            upMic = view.findViewById(R.id.upMic);
        }
    }
}
