/*
 * Renders a block list of users in a ListView-style widget. Each row shows an avatar, the name, a
 * wealth-level badge, a gender badge holding the age, and a constellation icon derived from the
 * birthday. getView reuses recycled rows and also decides whether the last row shows an
 * end-of-list footer. That choice uses a flag kept in Hawk storage and the page size from
 * HttpConfig.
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

import com.vallatec.kwan.HttpConfig;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class BlackAdapter extends BaseAdapter {

    private Context context;
    private List<UserBean> userBeans;
    private LayoutInflater inflater;

    public BlackAdapter(Context context,
                        List<UserBean> userBeans) {
        this.context = context;
        this.userBeans = userBeans;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserBean userBean = userBeans.get(position);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.black_list_item, parent, false);

        TextView name = convertView.findViewById(R.id.blackListName);
        TextView userSex = convertView.findViewById(R.id.userSex);
        ImageView userLevel = convertView.findViewById(R.id.userLevel);
        ImageView img = convertView.findViewById(R.id.blackListImg);
        ImageView userConstellation = convertView.findViewById(R.id.userConstellation);

        // GlideUtils picks the wealth badge image from the profile's current wealth class.
        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), img);
        RelativeLayout bottom_end_title = convertView.findViewById(R.id.bottom_end_title);
        //数据尾部显示文本
        if (userBeans != null) {
            // The footer shows only when further loading is switched off and the list is longer
            // than one page; the flag counts as true when absent. Even then only the last row gets
            // it, and every other case hides it so recycled rows don't keep it.
            if (!Hawk.get("isCanLoad", true) && userBeans.size() > HttpConfig.NUMBER) {
                if (userBeans.size() - 1 == position) bottom_end_title.setVisibility(View.VISIBLE);
                else bottom_end_title.setVisibility(View.GONE);
            } else bottom_end_title.setVisibility(View.GONE);
        }

        // Only the exact value "F" picks the girl background; any other gender gets the boy one.
        if (userBean.getGender().equals("F")) userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        else userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        userSex.setCompoundDrawablePadding(4);
        if (userBean.getBirthday()!=null){
            String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            // A single-digit age gets a leading space, so 7 becomes " 7", padding it to match the
            // two-digit case.
            if (age<10){
                userSex.setText(" "+age);
            }else userSex.setText(String.valueOf(age));
        }else {
            // With no birthday, the constellation icon is cleared and the age shows as " 0".
            userConstellation.setImageDrawable(null);
            userSex.setText(" 0");
        }
        name.setText(userBean.getName());

        return convertView;
    }
}
