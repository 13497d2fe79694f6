/*
 * Fills the rows of a list of search results in which each element is either a UserBean or a
 * RoomBean. The row type is chosen by instanceof checks on every getView call. Rows are recycled
 * through convertView. Each bind therefore first hides the online badge and the frame overlay,
 * then sets the visibility of every type-specific widget itself, so a recycled row does not keep
 * the state of the item it showed before. User rows get an avatar, an age badge, a constellation,
 * a wealth icon, a medal and a frame, and a tap on the avatar area reports the position to the
 * listener. Room rows hide the user-only widgets and remove that tap handler.
 */
package com.vallatec.lianyin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomBean;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference, and getCount and getView read it on every call, so
     * the caller must call notifyDataSetChanged after changing it.
     */
    private List<Object> userBeans;
    private LayoutInflater inflater;
    private Context context;

    /**
     * This listener is called with no null check when a user row's avatar area is tapped, so
     * constructor callers pass a non-null one.
     */
    private SearchAdapter.onClickListener onClickListener;

    public interface onClickListener {
        void onUserClick(int position);

        void onClick(int position, int id);
    }

    public SearchAdapter(List<Object> userBeans, Context context, SearchAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.userBeans = userBeans;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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
        // The row id is just the position, so ids move when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating against the parent with attach set to false keeps the layout params from the
        // XML without adding the row. The ListView adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_layout, parent, false);
        }
        Object data = userBeans.get(position);

        // Views are looked up again on every bind, because this adapter keeps no view holder.
        ImageView userImg, img_bg,img_bg_kuang, userWealth, userConstellation;
        RelativeLayout userImg_title;
        TextView userSex, userName, userId,userPrivilege;
        userImg = (ImageView) convertView.findViewById(R.id.userImg);
        userImg_title = (RelativeLayout) convertView.findViewById(R.id.userImg_title);
        img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
        img_bg_kuang = (ImageView) convertView.findViewById(R.id.img_bg_kuang);
        userSex = (TextView) convertView.findViewById(R.id.userSex);
        userWealth = (ImageView) convertView.findViewById(R.id.userWealth);
        userConstellation = (ImageView) convertView.findViewById(R.id.userConstellation);
        userName = (TextView) convertView.findViewById(R.id.userName);
        userId = (TextView) convertView.findViewById(R.id.userId);
        userPrivilege = (TextView) convertView.findViewById(R.id.userPrivilege);
        // These resets come before the type checks, so an element of neither type still has both
        // images cleared.
        img_bg.setVisibility(View.GONE);
        img_bg_kuang.setVisibility(View.INVISIBLE);
        if (data instanceof UserBean) {
            UserBean userBean = (UserBean) data;
            userSex.setVisibility(View.VISIBLE);
            userWealth.setVisibility(View.VISIBLE);
            userConstellation.setVisibility(View.VISIBLE);

            // The medal's second image decides whether the privilege label shows. When it is set,
            // GlideUtils.setBgAndName gets the image, the medal text and the label.
            String  privilege_img = userBean.getPrivileges().getMedal().getImage2();
            if (EmptyUtils.isNotEmpty(privilege_img)){
                userPrivilege.setVisibility(View.VISIBLE);
                GlideUtils.getGlideUtils().setBgAndName(privilege_img,userBean.getPrivileges().getMedal().getMedal_text(),userPrivilege,20);
                String medal_color =  userBean.getPrivileges().getMedal().getMedal_color();
                if (EmptyUtils.isNotEmpty(medal_color)){
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. That exception is caught, so the label keeps whatever text color the
                    // recycled row already had.
                    try {
                        userPrivilege.setTextColor(Color.parseColor(medal_color));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                userPrivilege.setVisibility(View.GONE);
            }

            GlideUtils.getGlideUtils().glideLoadToImg(convertView, userBean.getAvatar(), userImg);
            // The background badge is shown only when the user is currently in a room. The
            // branches below pick its picture.
            img_bg.setVisibility(userBean.getOnline_room() != null ? View.VISIBLE : View.GONE);
            // There are four cases. If a frame image exists, the frame overlay is shown and the
            // *_kuang badge variants are used; otherwise the plain variants are used. Gender "F"
            // picks the girl resources, and any other value, including null, picks the boy ones.
            if (userBean.getPrivileges() != null) {
                if (!StringUtil.isEmpty(userBean.getPrivileges().getFrame().getImage())) {
                    img_bg_kuang.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), img_bg_kuang);
                    if ("F".equals(userBean.getGender())) {
                        Glide.with(context).load(R.mipmap.follow_girl_kuang).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                    } else {
                        Glide.with(context).load(R.mipmap.follow_boy_kuang).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                    }
                } else {
                    if ("F".equals(userBean.getGender())) {
                        Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                    } else {
                        Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                        userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                    }
                }
            } else {
                if ("F".equals(userBean.getGender())) {
                    Glide.with(context).load(R.mipmap.follow_girl).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_girl);
                } else {
                    Glide.with(context).load(R.mipmap.follow_boy).into(img_bg);
                    userSex.setBackgroundResource(R.mipmap.home_bg_boy);
                }
            }
            userSex.setCompoundDrawablePadding(4);
            // The formatted birthday feeds both the constellation icon and the age. An age below
            // 10 gets a leading space, so 7 shows as " 7" and 25 as "25". With no birthday the
            // badge reads " 0".
            if (userBean.getBirthday() != null) {
                //星座
                String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
                userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));

                int age = AgeUtils.getAge(AgeUtils.parse(bir));
                if (age < 10) {
                    userSex.setText(" " + age);
                } else {
                    userSex.setText(String.valueOf(age));
                }
            } else {
                userSex.setText(" 0");
            }
            userName.setText(userBean.getName());
            // The profile's cute_id is shown when it is not empty; otherwise the plain id is used.
            if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                userId.setText("ID: " + userBean.getProfile().getCute_id());
            } else {
                userId.setText("ID: " + userBean.getId());
            }
            // Wealth class 60 gets its icon height forced to 60 raw pixels, not dp, before the
            // icon loads; other classes get the layout's own height back.
            ViewGroup.LayoutParams params = userWealth.getLayoutParams();
            // On the first bind, the height from the inflated layout is saved in a tag keyed by
            // R.id.userWealth. Later binds of the same recycled view can then restore it after a
            // class-60 row has shrunk it.
            if (userWealth.getTag(R.id.userWealth) == null) {
                userWealth.setTag(R.id.userWealth, params.height);
            }
            if (userBean.getProfile().getCurrent_wealth_class() == 60) {
                params.height = 60;
                userWealth.setLayoutParams(params);
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userWealth);
            } else {
                // This cast is safe because the tag is always set above before this line runs.
                params.height = (Integer) userWealth.getTag(R.id.userWealth);
                userWealth.setLayoutParams(params);
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userWealth);
            }
            // Each bind installs a new listener that captures this position, which replaces the
            // one left by an earlier item on the recycled row.
            userImg_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onUserClick(position);
                }
            });
        } else if (data instanceof RoomBean) {
            RoomBean roomBean = (RoomBean) data;
            // INVISIBLE rather than GONE keeps these widgets taking up their space in the row.
            userSex.setVisibility(View.INVISIBLE);
            userWealth.setVisibility(View.INVISIBLE);
            userConstellation.setVisibility(View.INVISIBLE);
            userPrivilege.setVisibility(View.INVISIBLE);
            // setOnClickListener makes a view clickable, so after the handler is removed,
            // clickable is also turned off explicitly.
            userImg_title.setOnClickListener(null);
            userImg_title.setClickable(false);
            userName.setText(roomBean.getName());
            // The frame is shown only when the owner, the privileges and the frame are all
            // present. Otherwise the overlay stays INVISIBLE from the reset at the top.
            if (roomBean.getOwner_info() != null && roomBean.getOwner_info().getPrivileges() != null &&
                    roomBean.getOwner_info().getPrivileges().getFrame()!=null) {
                img_bg_kuang.setVisibility(View.VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(roomBean.getOwner_info().getPrivileges().getFrame().getImage(), img_bg_kuang);
            }
            GlideUtils.getGlideUtils().glideLoadToImg(convertView, roomBean.getAvatar(), userImg);
            if (EmptyUtils.isNotEmpty(roomBean.getCute_id())) {
                userId.setText("ID: " + roomBean.getCute_id());
            } else {
                userId.setText("ID: " + roomBean.getId());
            }

        }
        return convertView;
    }
}
