/*
 * Binds a list of UserBean rows into the fans_list_item layout for a ListView-style BaseAdapter.
 * Each getView call reuses or inflates a row, then sets the avatar, the optional avatar frame, the
 * gender-specific badges, the age and constellation, and the wealth badge. A footer is shown under
 * the last row once the list is longer than HttpConfig.NUMBER. Two taps per row go to the caller's
 * onClickListener: the focus button sends the user id, and the row body sends the whole UserBean,
 * both with the position captured when the row was bound.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class FansAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as the caller's own list reference, so getCount and getView read whatever the caller
     * later puts in it.
     */
    private List<UserBean> userBeans;
    private LayoutInflater inflater;
    private onClickListener onClickListener;

    public FansAdapter(Context context, List<UserBean> userBeans
            , onClickListener onClickListener
    ) {
        this.context = context;
        this.userBeans = userBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return userBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return userBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        UserBean userBean = userBeans.get(position);

        // A recycled row still holds the previous user's state, which is why each branch below
        // sets every view's image, text and visibility explicitly.
        if (view == null) {
            view = inflater.inflate(R.layout.fans_list_item, viewGroup, false);
        }
        ImageView fansImg = view.findViewById(R.id.fansImg);
        ImageView fansImg_kuang = view.findViewById(R.id.fansImg_kuang);
        ImageView img_bg = view.findViewById(R.id.img_bg);
        TextView userSex = view.findViewById(R.id.sexImg);
        ImageView wealthImg = view.findViewById(R.id.wealthImg);
        TextView fansName = view.findViewById(R.id.fansName);
        TextView focusUser = view.findViewById(R.id.focusUser);

        ConstraintLayout conss = view.findViewById(R.id.conss);
        RelativeLayout bottom_end_title = view.findViewById(R.id.bottom_end_title);
        ImageView userConstellation = view.findViewById(R.id.userConstellation);
        if (userBeans != null) {
            // The footer appears only on the last row, and only when the list has more rows than
            // HttpConfig.NUMBER. For example, with 21 rows and NUMBER below 21, only position 20
            // shows it; with NUMBER at 21 or more, no row does.
            if (userBeans.size() > HttpConfig.NUMBER) {
                if (userBeans.size() - 1 == position) {
                    bottom_end_title.setVisibility(View.VISIBLE);
                } else {
                    bottom_end_title.setVisibility(View.GONE);
                }
            } else {
                bottom_end_title.setVisibility(View.GONE);
            }
        }
        // Clearing first cancels any pending load and empties the frame view, so a recycled row
        // never keeps the previous user's frame when this user has none.
        Glide.with(context).clear(fansImg_kuang);
        // A non-empty frame image selects the "kuang" version of the online-room background and
        // also loads the frame itself. With no privileges or an empty frame image, the plain
        // background is used. Gender "F" picks the girl images, and any other value picks the boy
        // images.
        if(userBean.getPrivileges() != null){
            if(!StringUtil.isEmpty(userBean.getPrivileges().getFrame().getImage())){
                if(userBean.getGender().equals("F")){
                    Glide.with(context).load(R.mipmap.follow_girl_kuang).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                }else{
                    Glide.with(context).load(R.mipmap.follow_boy_kuang).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                }
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), fansImg_kuang);
            }else{
                if(userBean.getGender().equals("F")){
                    Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                }else{
                    Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                }
            }

        }else{
            if(userBean.getGender().equals("F")){
                Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                userSex.setBackgroundResource(R.mipmap.home_bg_girl);
            }else{
                Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                userSex.setBackgroundResource(R.mipmap.home_bg_boy);
            }
        }

        GlideUtils.getGlideUtils().glideLoadToCircleImg(userBean.getAvatar(), fansImg);
        fansName.setText(userBean.getName());
        // This only toggles visibility; the image itself was chosen above, so the background shows
        // only when the user is in an online room.
        if (userBean.getOnline_room() == null) {
            img_bg.setVisibility(View.GONE);
        } else {
            img_bg.setVisibility(View.VISIBLE);
        }
        userSex.setCompoundDrawablePadding(4);
            // The formatted birthday feeds both the constellation icon and the age. An age below
            // 10 gets a leading space, so 7 shows as " 7" and 23 as "23". Without a birthday, the
            // icon is cleared and " 0" is shown.
            if (userBean.getBirthday() != null) {
                String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
                userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
                int age = AgeUtils.getAge(AgeUtils.parse(bir));
                if (age < 10) {
                    userSex.setText(" " + age);
                } else {
                    userSex.setText(String.valueOf(age));
                }
            } else {
                userConstellation.setImageDrawable(null);
                userSex.setText(" " + 0);
            }



        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), wealthImg);
        // The lambdas capture this bind's userBean and position, so a tap reports the row as it
        // was when last bound.
        focusUser.setOnClickListener(view1 -> {
            onClickListener.onClick(userBean.getId(), position);
        });
        conss.setOnClickListener(view12 -> onClickListener.onUserClick(userBean, position));
        return view;
    }

    /**
     * Callbacks for the two tap targets in each row: onClick for the focus button with the user
     * id, and onUserClick for the row body with the full bean.
     */
    public interface onClickListener {
        void onClick(int userId, int position);

        void onUserClick(UserBean userBean, int pos);
    }
}
