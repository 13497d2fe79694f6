/*
 * Feeds a ListView with one row per OnlineNumBean in the supplied list. The adapter keeps that
 * list by reference, so changes to it appear once the list view refreshes. getView inflates or
 * reuses a row, then fills in the avatar, privilege frame, sex badge with age, wealth level, name,
 * role badge and mic status from the bean. Tapping a row's conss area reports the user's id, owner
 * flag, role and temp-mute flag through the showUserInfo callback, together with the position last
 * passed to setPosition.
 */
package com.vallatec.lianyin.activity.home.room.room.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.OnlineNumBean;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;

import java.util.List;

public class RoomOnlineNumAdapter extends BaseAdapter {
    private onClickListener listener;
    private onClickListener showUserInfo;
    private Context context;
    private LayoutInflater inflater;
    private List<OnlineNumBean> onlineNumBeans;
    /**
     * This value is passed as the first argument of every row click callback; it comes only from
     * setPosition, not from the row that was tapped.
     */
    private int position;

    public String getTag() {
        return tag;
    }
    /**
     * Stored for callers through getTag and setTag; nothing in this adapter reads it.
     */
    private String tag = "";
    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 点击回调
     */

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public void setShowUserInfo(onClickListener listener) {
        this.showUserInfo = listener;
    }

    public RoomOnlineNumAdapter(Context context, List<OnlineNumBean> onlineNumBeans) {
        this.context = context;
        this.onlineNumBeans = onlineNumBeans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return onlineNumBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return onlineNumBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just list positions, so an id follows the slot, not the user, when the list
        // changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Rows are recycled. A non-null convertView already holds the item layout, and every view
        // below is reset for the new bean, which is why each branch sets visibility both ways.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.room_online_num_layout_item, parent, false);
        }

        final OnlineNumBean onlineNumBean = onlineNumBeans.get(position);
        ImageView onlineNumImg = convertView.findViewById(R.id.onlineNumImg);
        ImageView onlineNumImg_kuang = convertView.findViewById(R.id.onlineNumImg_kuang);
        TextView onlineNumName = convertView.findViewById(R.id.onlineNumName);
        TextView onlineNumSex = convertView.findViewById(R.id.onlineNumSex);
        TextView user_role = convertView.findViewById(R.id.user_role);
        TextView user_status = convertView.findViewById(R.id.user_status);
        convertView.findViewById(R.id.userDetailMedal);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);
        ImageView user_level = convertView.findViewById(R.id.user_level);

        if (onlineNumBean.getPrivilege_img() != null ){
            onlineNumImg_kuang.setVisibility(View.VISIBLE);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(onlineNumBean.getPrivilege_img(),onlineNumImg_kuang);
        }else {
            onlineNumImg_kuang.setVisibility(View.GONE);
        }

        GlideUtils.getGlideUtils().glideLoadToImg(context, onlineNumBean.getImgUrl(), onlineNumImg);

        // Only the exact value "F" selects the girl background; any other value, including
        // lowercase "f", gets the boy background.
        if (onlineNumBean.getSex().equals("F")) {  //在此处设置性别
            onlineNumSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            onlineNumSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        onlineNumSex.setCompoundDrawablePadding(4);

        GlideUtils.getGlideUtils().glideLoadToWealth(BaseUtils.Str2Num(onlineNumBean.getLevel(), 1), user_level);

        // Age example: a birthday that gives age 7 shows " 7", padded with a space so one-digit
        // ages take two characters like "25". A missing birthday shows " 0".
        if (onlineNumBean.getBirthday() != null) {
            String bir = TimeUtils.getYearDateDaytime(onlineNumBean.getBirthday());
            int age = AgeUtils.getAge(AgeUtils.parse(bir));

            if (age < 10) {
                onlineNumSex.setText(" " + age);
            } else {
                onlineNumSex.setText(String.valueOf(age));
            }
        } else {
            onlineNumSex.setText(" 0");
        }

        onlineNumName.setText(onlineNumBean.getName());

        // "owner" and "manager" show the role badge. Any other role hides it and clears its
        // background.
        switch (onlineNumBean.getRole()){
            case "owner":
                user_role.setBackgroundResource(R.mipmap.user_role_roomuser);
                user_role.setVisibility(View.VISIBLE);
                break;
            case "manager":
                user_role.setBackgroundResource(R.mipmap.user_role_manager);
                user_role.setVisibility(View.VISIBLE);
                break;
            case "":
                user_role.setBackground(null);
                user_role.setVisibility(View.GONE);
                user_role.setText("游客");
                break;
            default:
                user_role.setBackground(null);
                user_role.setVisibility(View.GONE);
                break;
        }

        // The status marker shows only while the bean reports isMic as true, and it is hidden
        // again when a recycled row gets a bean that is not on mic.
        if (onlineNumBean.isMic()){
            user_status.setVisibility(View.VISIBLE);
        }else {
            user_status.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, replacing the one left by the bean that used
        // this recycled row before, so a tap always reports the current bean's data.
        conss.setOnClickListener(v -> {
            showUserInfo.onClick(this.position,onlineNumBean.getUserId(),onlineNumBean.isOwner(),onlineNumBean.getRole(),onlineNumBean.isTempMuted());
        });

        return convertView;
    }

    public interface onClickListener {
        void onClick(int position,String id, boolean isOwner, String userRole, boolean isTempMuted);
    }

}
