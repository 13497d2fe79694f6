/*
 * Builds each row of a list of users shown as managers. A row shows the avatar, a wealth-level
 * image, the name, a gender badge holding the age, and a constellation image. A footer marking the
 * end of the list appears on the last row only when further loading is switched off and the list
 * is longer than HttpConfig.NUMBER. Rows are recycled, so every view state is set on each call,
 * both when showing and when hiding.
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

/**
 * (管理列表)
 */
public class ManagerAdapter extends BaseAdapter {
    /**
     * Holds the caller's list directly, so getCount and getView reflect any changes made to it
     * after a refresh of the adapter.
     */
    private List<UserBean> userBeans;
    private LayoutInflater inflater;
    private Context context;

    public ManagerAdapter(Context context, List<UserBean> userBeans) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBean userBean = userBeans.get(position);
        // Inflates only when no recycled row is passed in. After this point, every widget must be
        // set explicitly.
        if (view == null) {
            view = inflater.inflate(R.layout.manager_list_item, viewGroup, false);
        }
        ImageView img = view.findViewById(R.id.blackListImg);
        ImageView userLevel = view.findViewById(R.id.userLevel);
        TextView name = view.findViewById(R.id.blackListName);
        TextView userSex = view.findViewById(R.id.userSex);
        ImageView userConstellation = view.findViewById(R.id.userConstellation);
        RelativeLayout bottom_end_title = view.findViewById(R.id.bottom_end_title);
        if (userBeans != null) {
            // The Hawk flag "isCanLoad" defaults to true, which keeps the footer hidden. When the
            // flag is false and the list holds more than HttpConfig.NUMBER items, only position
            // size - 1 shows the footer.
            if (!Hawk.get("isCanLoad",true) && userBeans.size() > HttpConfig.NUMBER) {
                if (userBeans.size() - 1 == position) {
                    bottom_end_title.setVisibility(View.VISIBLE);
                } else {
                    bottom_end_title.setVisibility(View.GONE);
                }
            } else {
                bottom_end_title.setVisibility(View.GONE);
            }
        }
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), img);
        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userLevel);
        name.setText(userBean.getName());
        // Any gender value other than "F" gets the boy background.
        if (userBean.getGender().equals("F")) {
            userSex.setBackgroundResource(R.mipmap.home_bg_girl);
        } else {
            userSex.setBackgroundResource(R.mipmap.home_bg_boy);
        }
        userSex.setCompoundDrawablePadding(4);
        String bir ;
        if (userBean.getBirthday() != null) {
            // The birthday is converted once to a formatted date string, and that string is used
            // for both the constellation lookup and the age calculation.
            bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
            int age = AgeUtils.getAge(AgeUtils.parse(bir));
            // Single-digit ages get a leading space, so age 7 shows as " 7". This matches the " 0"
            // used when no birthday is present.
            if (age < 10) {
                userSex.setText(" " + age);
            } else {
                userSex.setText(String.valueOf(age));
            }
        }else {
            // Clears the constellation image so a recycled row does not keep the previous user's
            // image.
            userConstellation.setImageDrawable(null);
            userSex.setText(" 0");
        }

        return view;
    }
}
