/*
 * Binds a list of UserBean entries to rows inflated from fans_list_item, reusing recycled row
 * views and re-binding every child on each getView call. Each row shows an avatar, a name, an
 * optional privilege frame, a background image chosen by sex and by whether a frame image exists,
 * an age badge and constellation icon derived from the birthday, and a wealth image. Taps on the
 * follow view and on the row container go to the caller's onClickListener together with the row
 * position. The list is kept by reference, so a caller that changes it must call
 * notifyDataSetChanged.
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

public class VisitorsAdapter extends BaseAdapter {
    private Context context;
    private List<UserBean> userBeans;
    private LayoutInflater inflater;
    private onClickListener onClickListener;


    public VisitorsAdapter(Context context, List<UserBean> userBeans, onClickListener onClickListener){
        this.context = context;
        this.userBeans = userBeans;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The position indexes userBeans directly, so it must be below getCount().
        UserBean bean = userBeans.get(i);
        // Views are recycled, so every child state below must be set on each path; otherwise a
        // reused row would keep the previous user's values.
        if (view == null){
            view = inflater.inflate(R.layout.fans_list_item,viewGroup,false);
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
        if (bean != null){
            // The end-of-list footer appears only on the last row of a list longer than
            // HttpConfig.NUMBER. With N = HttpConfig.NUMBER, a list of N+1 users shows it only at
            // position N, and a list of exactly N shows it nowhere.
            if (userBeans.size() > HttpConfig.NUMBER && userBeans.size()-1 == i){
                bottom_end_title.setVisibility(View.VISIBLE);
            }else {
                bottom_end_title.setVisibility(View.GONE);
            }
        }
        // The frame view is cleared first because the no-privilege and empty-frame branches never
        // load into it, so a reused row would otherwise keep another user's frame.
        Glide.with(context).clear(fansImg_kuang);
        if (bean.getPrivileges() != null){
            // Only a non-empty frame image selects the follow_*_kuang backgrounds and loads the
            // frame. A sex of "F" picks the girl assets, and any other value picks the boy ones.
            if (!StringUtil.isEmpty(bean.getPrivileges().getFrame().getImage())){
                if (bean.getSex().equals("F")){
                    Glide.with(context).load(R.mipmap.follow_girl_kuang).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                }else {
                    Glide.with(context).load(R.mipmap.follow_boy_kuang).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                }
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getPrivileges().getFrame().getImage(),fansImg_kuang);
            }else {
                if (bean.getSex().equals("F")){
                    Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                }else {
                    Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                }
            }
        }else {
            if (bean.getSex().equals("F")){
                Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                userSex.setBackgroundResource(R.mipmap.home_bg_girl);
            }else {
                Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                userSex.setBackgroundResource(R.mipmap.home_bg_boy);
            }
        }
        GlideUtils.getGlideUtils().glideLoadToImg(context,bean.getUrl(),fansImg);
        fansName.setText(bean.getName());
        // The sex-based background set above is visible only while getOnline_room is non-null.
        img_bg.setVisibility(bean.getOnline_room() != null ? View.VISIBLE : View.GONE);
        userSex.setCompoundDrawablePadding(4);
        // One formatted birthday string feeds both the constellation lookup and the age
        // calculation. Ages below 10 get a leading space, so 7 becomes " 7", matching the " 0"
        // shown when there is no birthday.
        if (bean.getBirthday() != null){
            String bir = TimeUtils.getYearDateDaytime(bean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            if (age < 10){
                userSex.setText(" "+age);
            }else {
                userSex.setText(String.valueOf(age));
            }
        }else {
            // The constellation icon is cleared so a recycled row does not show the previous
            // user's sign.
            userConstellation.setImageDrawable(null);
            userSex.setText(" 0");
        }
        GlideUtils.getGlideUtils().glideLoadToWealth(bean.getWealth(),wealthImg);
        // Listeners are reassigned on every bind, so each lambda captures this row's bean and
        // position. onClick receives only the user id, while onUserClick receives the whole bean.
        focusUser.setOnClickListener(v -> {
            onClickListener.onClick(bean.getId(),i);
        });

        conss.setOnClickListener(v -> {
            onClickListener.onUserClick(bean,i);
        });

        return view;
    }

    @Override
    public int getCount() {
        return userBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return userBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface onClickListener{
        void onClick(int uid,int pos);
        void onUserClick(UserBean userBean,int pos);
    }
}
