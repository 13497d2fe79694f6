/*
 * Fills the shared fans_list_item row layout with UserBean data for a followed-users list,
 * following the same binding steps as FansAdapter. getView reuses or inflates the row, shows a
 * footer on the last row when the list exceeds HttpConfig.NUMBER, and sets the frame and
 * background by privileges and gender. It also sets the age and constellation and the wealth
 * badge. It differs from FansAdapter in two ways: the avatar is loaded through glideLoadToImg, and
 * the focus button's label is chosen by gender. Taps go to onClickListener with the position
 * captured at bind time.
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

public class FocusAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference is stored as is, so later changes to it are what getCount and
     * getView see.
     */
    private List<UserBean> userBeans;
    private LayoutInflater inflater;
    private onClickListener onClickListener;

    public FocusAdapter(Context context, List<UserBean> userBeans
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
        // Ids are plain positions and shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        UserBean userBean = userBeans.get(position);

        // A null view means there is no recycled row to reuse. A reused row keeps its old contents
        // until each view is reset below.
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
        ImageView userConstellation = view.findViewById(R.id.userConstellation);
        RelativeLayout bottom_end_title = view.findViewById(R.id.bottom_end_title);
        // This tests the current bean, not the list. Footer rule: only the last position shows it,
        // and only when size exceeds HttpConfig.NUMBER; otherwise it is hidden on every row.
        if (userBean != null) {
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

        // Clearing the frame view first stops a recycled row from showing the previous user's
        // frame when this user has none.
        Glide.with(context).clear(fansImg_kuang);
        // With a non-empty frame image, the "kuang" background variant is used and the frame is
        // loaded over the avatar. Otherwise the plain variant is used. "F" selects the girl images
        // and every other gender the boy images.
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


        // Unlike FansAdapter, this load goes through glideLoadToImg with the context rather than
        // the circle loader.
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), fansImg);
        fansName.setText(userBean.getName());
        if (userBean.getOnline_room() == null) {
            img_bg.setVisibility(View.GONE);
        } else {
            img_bg.setVisibility(View.VISIBLE);
        }
        userSex.setCompoundDrawablePadding(4);
        // Birthday drives both the constellation icon and the age. Ages 0–9 are prefixed with a
        // space, so 5 shows as " 5". A missing birthday shows " 0" and clears the icon.
        if (userBean.getBirthday() != null) {
            String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            if (age < 10)
                userSex.setText(" " + age);
            else
                userSex.setText(String.valueOf(age));
        }else{
            userSex.setText(" " + 0);
            userConstellation.setImageDrawable(null);
        }

        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), wealthImg);
        // This label tests for "M", while the badges above test for "F". A gender that is neither
        // gets the boy badge but the find_she label.
        if (userBean.getGender().equals("M")) {
            focusUser.setText(R.string.find_he);
        } else {
            focusUser.setText(R.string.find_she);
        }
        // Both listeners capture the bean and position from this bind, not from the time of the
        // tap.
        focusUser.setOnClickListener(view1 -> {
            onClickListener.onClick(userBean.getId(), position);
        });
        conss.setOnClickListener(view12 -> onClickListener.onUserClick(userBean, position));
        return view;
    }

    public interface onClickListener {
        void onClick(int userId, int position);

        void onUserClick(UserBean userBean, int pos);
    }
}
