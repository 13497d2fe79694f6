/*
 * Shows a bottom sheet with one user's profile card and action buttons inside a room. Builder
 * inflates the layout, looks up every view once and wires the action views to UserListener.
 * UserInfoPopupWindow wraps that view in a PopupWindow and forwards each data setter to the
 * Builder. The click handlers read userBean, roleBean and otherRoleBean, which only setUserInfo
 * and setUserRole assign, so taps are ignored until setUserInfo has run. setFocus also needs
 * userBean.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.PhotoBean;
import com.vallatec.lianyin.bean.RoleBean;
import com.vallatec.lianyin.utils.AgeUtils;
import com.vallatec.lianyin.utils.ConstellationUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.vallatec.lianyin.view.UserImgView;
import com.vallatec.lianyin.view.UserInfoPhotoView;

import java.util.List;

public class UserInfoPopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private UserInfoPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View popupLayout = builder.mPopupLayout;
        // Unlike a fixed-height sheet, the height follows the content of the inflated layout.
        mPopupWindow = new PopupWindow(popupLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(popupLayout);
        //点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        //设置消失，显示时的动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设置背景透明
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Closing by outside touch or by dismiss() reports cancel() to the listener when one is
        // set.
        mPopupWindow.setOnDismissListener(()->{
            if (this.mBuilder.userListener!=null)
                this.mBuilder.userListener.cancel();
        });
        //设置更新
        mPopupWindow.update();

    }

    public void dismiss(){
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // setClear has an empty body, so the views keep whatever the set calls last put in them.
        mBuilder.setClear();
    }

    //设置用户信息
    public void setUserInfo(UserBean userBean,boolean in_room,boolean self_info) {
        mBuilder.setUserInfo(userBean,in_room,self_info);
    }

    //设置用户角色
    public void setUserRole(RoleBean roleBean,RoleBean otherRole) {
        mBuilder.setUserRole(roleBean,otherRole);
    }

    //设置用户关系
    public void setUserRelationship(String relationship) {
        mBuilder.setUserRelationship(relationship);
    }

    /**
     * Changes the follow button and the local fan count to match the new follow state.
     */
    public void setFocus(boolean is_focus) {
        mBuilder.setFocus(is_focus);
    }

    public void setUserPhoto(List<PhotoBean> photoBeans) {
        mBuilder.setUserPhoto(photoBeans);
    }

    /**
     * Holds the inflated views, the user and role data shown, and the listener used by every click
     * handler.
     */
    public static class Builder {
        private View mPopupLayout;
        private Context context;

        /**
         * Three ConstraintLayout guidelines whose percents setUserInfo moves to give the action
         * bar four, three or one column.
         */
        private Guideline guideline25;
        private Guideline guideline50;
        private Guideline guideline75;

        private TextView userRoomChat;
        private RelativeLayout userRoomChat_title;
        private TextView userRoomHome;
        private RelativeLayout userRoomHome_title;
        private TextView userRoomFocus;
        private RelativeLayout userRoomFocus_title;
        private TextView userRoomGift;
        private RelativeLayout userRoomGift_title;
        private TextView userDetailMedal;
        private TextView roomUserFans;
        private TextView userRoomId;
        private ImageView roomUserWealth;
        private ImageView roomUserCharm;
        private ImageView userMore;
        private RelativeLayout userMore_title;
        private TextView roomUserSex;
        private TextView roomUserName;
        private UserImgView roomUserImg;
        private ImageView userConstellation;
        private UserInfoPhotoView userInfoPhoto;
        private TextView userDetailSign;
        private TextView line1;
        private TextView line2;
        private TextView line3;

        /**
         * Set by setUserInfo and setUserRole and read by the click handlers when a tap happens.
         */
        private UserBean userBean;
        private RoleBean roleBean;
        private RoleBean otherRoleBean;

        private UserListener userListener;


        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.user_info_layout, null, true);

            guideline25 = mPopupLayout.findViewById(R.id.guideline2);
            guideline50 = mPopupLayout.findViewById(R.id.guideline);
            guideline75 = mPopupLayout.findViewById(R.id.guideline3);
            userRoomChat = mPopupLayout.findViewById(R.id.userRoomChat);
            userRoomChat_title = mPopupLayout.findViewById(R.id.userRoomChat_title);
            userRoomHome = mPopupLayout.findViewById(R.id.userRoomHome);
            userRoomHome_title = mPopupLayout.findViewById(R.id.userRoomHome_title);
            userRoomFocus = mPopupLayout.findViewById(R.id.userRoomFocus);
            userRoomFocus_title = mPopupLayout.findViewById(R.id.userRoomFocus_title);
            userRoomGift = mPopupLayout.findViewById(R.id.userRoomGift);
            userRoomGift_title = mPopupLayout.findViewById(R.id.userRoomGift_title);
            userDetailMedal = mPopupLayout.findViewById(R.id.userDetailMedal);
            roomUserFans = mPopupLayout.findViewById(R.id.roomUserFans);
            userRoomId = mPopupLayout.findViewById(R.id.userRoomId);
            roomUserWealth = mPopupLayout.findViewById(R.id.roomUserWealth);
            roomUserCharm = mPopupLayout.findViewById(R.id.roomUserCharm);
            userMore = mPopupLayout.findViewById(R.id.userMore);
            userMore_title = mPopupLayout.findViewById(R.id.userMore_title);
            roomUserSex = mPopupLayout.findViewById(R.id.roomUserSex);
            roomUserName = mPopupLayout.findViewById(R.id.roomUserName);
            roomUserImg = mPopupLayout.findViewById(R.id.roomUserImg);
            userConstellation = mPopupLayout.findViewById(R.id.userConstellation);
            userInfoPhoto = mPopupLayout.findViewById(R.id.userInfoPhoto);
            userDetailSign = mPopupLayout.findViewById(R.id.userDetailSign);
            line1 = mPopupLayout.findViewById(R.id.line1);
            line2 = mPopupLayout.findViewById(R.id.line2);
            line3 = mPopupLayout.findViewById(R.id.line3);
            initEvent();
        }

        private void initEvent() {
            userRoomChat.setOnClickListener(v -> {
                // Chat is the only action that passes the profile's yunxin id; the other actions
                // pass the numeric user id.
                if (userListener!=null && userBean!=null) userListener.user_chat(userBean.getProfile().getYunxin_id());
            });
            userRoomHome.setOnClickListener(v -> {
                if (userListener!=null && userBean!=null) userListener.user_home(userBean.getId());
            });
            userRoomFocus.setOnClickListener(v -> {
                // The button's current label goes along with the id, so the listener can tell
                // which state the button was in: "关注", "已关注" or "取消黑名单".
                if (userListener!=null && userBean!=null) userListener.user_focus(userBean.getId(),userRoomFocus.getText().toString());
            });
            userRoomGift.setOnClickListener(v -> {
                if (userListener!=null && userBean!=null) userListener.send_gift(userBean.getId(),userBean.getAvatar());
            });
            // The icon and its title region both open the same "more" action with the two role
            // beans from setUserRole.
            userMore.setOnClickListener(v -> {
                if (userListener!=null && userBean!=null) userListener.more(userBean.getId(),roleBean,otherRoleBean);
            });
            userMore_title.setOnClickListener(v -> {
                if (userListener!=null && userBean!=null) userListener.more(userBean.getId(),roleBean,otherRoleBean);
            });

            userInfoPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the photos the photo view holds right now, i.e. the list last given
                    // to setUserPhoto.
                    if (userListener!=null && userBean!=null) userListener.show_photos(userInfoPhoto.getPhotoBeans());
                }
            });
        }

        public Builder setUserListener(UserListener listener) {
            this.userListener = listener;
            return this;
        }

        public UserInfoPopupWindow build() {
            return new UserInfoPopupWindow(Builder.this);
        }

        void setClear() {

        }

        /**
         * userBean, its privileges, medal, frame, profile and gender are all dereferenced, so each
         * must be non-null. self wins over build when both are true.
         */
        void setUserInfo(UserBean userBean,boolean build,boolean self) {
            this.userBean = userBean;
            String medal = userBean.getPrivileges().getMedal().getImage2();
            // The medal view shows only when its image URL is non-empty; otherwise it is hidden
            // and its text and color are left alone.
            if (EmptyUtils.isNotEmpty(medal)){
                userDetailMedal.setVisibility(View.VISIBLE);
                String medalText = userBean.getPrivileges().getMedal().getMedal_text();
                GlideUtils.getGlideUtils().setBgAndName(medal,medalText,userDetailMedal,20);

                String medalColor = userBean.getPrivileges().getMedal().getMedal_color();
                if (EmptyUtils.isNotEmpty(medalColor)){
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. It is caught here, so the medal keeps its previous text color.
                    try{
                        userDetailMedal.setTextColor(Color.parseColor(medalColor));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else {
                userDetailMedal.setVisibility(View.GONE);
            }
            // Own profile: only the home button stays. All three guidelines move to 100% and the
            // separators turn INVISIBLE.
            if (self){
                userRoomChat.setVisibility(View.GONE);
                userRoomChat_title.setVisibility(View.GONE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomHome_title.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.GONE);
                userRoomFocus_title.setVisibility(View.GONE);
                userRoomGift.setVisibility(View.GONE);
                userRoomGift_title.setVisibility(View.GONE);
                guideline25.setGuidelinePercent(1f);
                guideline50.setGuidelinePercent(1f);
                guideline75.setGuidelinePercent(1f);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
            }else if (build){
                guideline25.setGuidelinePercent(0.25f);
                guideline50.setGuidelinePercent(0.5f);
                guideline75.setGuidelinePercent(0.75f);
                userRoomChat.setVisibility(View.VISIBLE);
                userRoomChat_title.setVisibility(View.VISIBLE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomHome_title.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.VISIBLE);
                userRoomFocus_title.setVisibility(View.VISIBLE);
                userRoomGift.setVisibility(View.VISIBLE);
                userRoomGift_title.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }else{
                guideline25.setGuidelinePercent(0.33f);
                guideline50.setGuidelinePercent(0.67f);
                guideline75.setGuidelinePercent(0.67f);
                userRoomChat.setVisibility(View.VISIBLE);
                userRoomChat_title.setVisibility(View.VISIBLE);
                userRoomHome.setVisibility(View.VISIBLE);
                userRoomHome_title.setVisibility(View.VISIBLE);
                userRoomFocus.setVisibility(View.VISIBLE);
                userRoomFocus_title.setVisibility(View.VISIBLE);
                userRoomGift.setVisibility(View.GONE);
                userRoomGift_title.setVisibility(View.GONE);
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
            }

            // An empty signature shows the placeholder text, and newlines become spaces so a
            // multi-line signature shows on one line.
            userDetailSign.setText(EmptyUtils.isEmpty(userBean.getSignature()) ? "还未设置个性签名~" : userBean.getSignature().replace("\n", " "));

            // A non-empty cute_id is shown in place of the numeric id, e.g. "ID: " plus cute_id;
            // otherwise "ID: 42".
            if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                userRoomId.setText("ID: " + userBean.getProfile().getCute_id());
            } else {
                userRoomId.setText("ID: " + userBean.getId());
            }
            roomUserName.setText(userBean.getName());
            roomUserFans.setText("粉丝: " + userBean.getFollower_count());
            roomUserImg.setUserImg(userBean.getAvatar());

            String headUrl = userBean.getPrivileges().getFrame().getImage();
            // Both branches call setUserHead, so the frame is set on every call, with null when
            // the frame URL is empty.
            if (EmptyUtils.isNotEmpty(headUrl)){
                roomUserImg.setUserHead(headUrl);
            }else{
                roomUserImg.setUserHead(null);
            }
            // Only "F" selects the girl background; any other value falls back to the boy one.
            if (userBean.getGender().equals("F")) {
                //显示女孩
                roomUserSex.setBackgroundResource(R.mipmap.home_bg_girl);
            } else {
                //显示男孩
                roomUserSex.setBackgroundResource(R.mipmap.home_bg_boy);
            }
            roomUserSex.setCompoundDrawablePadding(4);
            Drawable drawable;
            // The icon sits at the left of the ID text only for is_cute users; passing null
            // removes any icon already there.
            if (userBean.is_cute()) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_lg);
            } else {
                drawable = null;
            }
            userRoomId.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // The birthday is formatted once, and that string drives both the constellation icon
            // and the age.
            if (userBean.getBirthday() != null) {
                String bir = TimeUtils.getYearDateDaytime(userBean.getBirthday());
                userConstellation.setImageResource(ConstellationUtils.getConstellationRes(bir));
                int age = AgeUtils.getAge(AgeUtils.parse(bir));
                // One-digit ages get a leading space, so 7 shows as " 7" and 23 as "23". A missing
                // birthday shows " 0" in the same padded form.
                if (age < 10) {
                    roomUserSex.setText(" " + age);
                } else {
                    roomUserSex.setText(String.valueOf(age));
                }
            } else {
                roomUserSex.setText(" 0");
            }
            GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), roomUserWealth);
            // The charm badge depends on the gender as well as the charm class.
            GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), roomUserCharm);
        }

        /**
         * roleBean must be non-null, while otherRole may be null. "more" is hidden only when both
         * roles are "owner".
         */
        void setUserRole(RoleBean roleBean,RoleBean otherRole) {
            this.roleBean = roleBean;
            this.otherRoleBean = otherRole;
            if (roleBean.getRole().equals("owner")) {
                //房主
                if (otherRole!=null && otherRole.getRole().equals("owner")) {
                    //房主不显示
                    userMore_title.setVisibility(View.INVISIBLE);
                    // INVISIBLE rather than GONE keeps the space the more button takes up.
                    userMore.setVisibility(View.INVISIBLE);
                } else {
                    userMore.setVisibility(View.VISIBLE);
                    userMore_title.setVisibility(View.VISIBLE);
                }

            } else {
                userMore.setVisibility(View.VISIBLE);
                userMore_title.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Empty or null relationship: "关注" with the tv_charge2 icon. "blacklist": "取消黑名单".
         * "following": "已关注". Any other value keeps the old text. Every case except empty clears
         * the icon.
         */
        void setUserRelationship(String relationship) {

            Drawable drawable = null;
            if (EmptyUtils.isEmpty(relationship)) {
                //关注
                userRoomFocus.setText("关注");
                drawable =
                        context.getResources().getDrawable(R.mipmap.tv_charge2);
            } else if (relationship.equals("blacklist")) {
                //黑名单
                userRoomFocus.setText("取消黑名单");
            } else if (relationship.equals("following")) {
                userRoomFocus.setText("已关注");
            }
            userRoomFocus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            userRoomFocus.setCompoundDrawablePadding(DpUtils.dip2px(4));
        }

        /**
         * Needs setUserInfo first, because it changes userBean's follower_count. It first sets the
         * button through setUserRelationship, then overrides the text and, on the follow path, the
         * icon.
         */
        void setFocus(boolean isFocus) {
            Drawable drawable = null;
            // Following adds one to the local count and shows it: 5 fans becomes "粉丝: 6".
            if (isFocus) {
                setUserRelationship("following");
                userRoomFocus.setText("已关注");
                userBean.setFollower_count(userBean.getFollower_count()+1);
                roomUserFans.setText("粉丝: " + userBean.getFollower_count());
            } else {
                setUserRelationship("");
                drawable =
                        context.getResources().getDrawable(R.mipmap.icon_add_focus);
                userRoomFocus.setText("关注");
                // At zero the method returns here, so the count never goes below 0. The tv_charge2
                // icon from setUserRelationship("") then stays, because icon_add_focus is only
                // applied after this line.
                if (userBean.getFollower_count()==0) return;
                // Unfollowing subtracts one and shows it: 5 fans becomes "粉丝: 4".
                userBean.setFollower_count(userBean.getFollower_count()-1);
                roomUserFans.setText("粉丝: " + userBean.getFollower_count());
            }
            // On the unfollow path, icon_add_focus replaces the tv_charge2 icon that
            // setUserRelationship("") put there. On the follow path the drawable is null, so any
            // icon is cleared.
            userRoomFocus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            userRoomFocus.setCompoundDrawablePadding(DpUtils.dip2px(4));
        }

        public void setUserPhoto(List<PhotoBean> photoBeans) {
            userInfoPhoto.setPhotoBeans(photoBeans);
        }

        /**
         * Callbacks for the card's actions. cancel() is sent whenever the popup is dismissed.
         */
        public interface UserListener{

            void send_gift(int id,String avatar);

            void more(int id,RoleBean roleBean,RoleBean userRole);

            void user_home(int id);

            void user_focus(int id,String content);

            void user_chat(String accId);

            void show_photos(List<PhotoBean> photoBeans);

            void cancel();

            void manager(int id,String title);//设置管理员

            void report(int id);//举报

        }

    }

}
