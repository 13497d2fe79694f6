/*
 * Shows a user's wealth or charm level page for a UserBean and a tab type taken from the launching
 * Intent, where type 1 fills the wealth texts and icons and type 2 the charm ones. onCreate reads
 * the extras, works out the full pixel width of the levelFront bar into maxLength, then calls
 * init. init restyles the two tabs through initTop and, only when a user is present, fills avatar,
 * level names, icons and hints through initTip and sizes the bar through initLevel. Tapping a tab
 * calls init again with the other type, so each step overwrites what the previous tab set on the
 * same shared views.
 */
package com.vallatec.lianyin.activity.home.user.userdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.utils.BarUtils;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class LevelActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.wealthTv)
    TextView wealthTv;

    @BindView(R.id.wealthTv_line)
    TextView wealthTv_line;
    @BindView(R.id.charmTv_line)
    TextView charmTv_line;
    @BindView(R.id.charmTv)
    TextView charmTv;
    @BindView(R.id.user_name)
    TextView user_name;

    @BindView(R.id.levelUserImg)
    ImageView levelUserImg;
    @BindView(R.id.levelUserImg_kuang)
    ImageView levelUserImg_kuang;

    @BindView(R.id.levelUserImg_title)
    LinearLayout levelUserImg_title;

    @BindView(R.id.level_icon)
    ImageView level_icon;

    @BindView(R.id.level_current_name)
    TextView level_current_name;

    @BindView(R.id.level_target_name)
    TextView level_target_name;

    @BindView(R.id.levelImg)
    TextView levelImg;
    @BindView(R.id.levelTip)
    TextView levelTip;
    @BindView(R.id.levelUpDetail)
    TextView levelUpDetail;

    @BindView(R.id.levelFront)
    ImageView levelFront;

    @BindView(R.id.now_level)
    ImageView nowLevel;
    @BindView(R.id.next_level)
    ImageView nextLevel;

    @BindView(R.id.tipTips)
    TextView tipTips;
    @BindView(R.id.tipDetails)
    TextView tipDetails;
    @BindView(R.id.levelEnd)
    TextView levelEnd;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.title_common)
    RelativeLayout title_common;

    /**
     * Comes from the "userBean" Intent extra; when absent only the tab styling is drawn and the
     * name is left unset.
     */
    private UserBean userBean;


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        BarUtils.setStatusBarNull(this, getResources().getColor(R.color.transparent), false);
        // View fields are used from here on, so the binding done through initBind has to have
        // happened during super.onCreate.
        title_common.setBackgroundResource(R.color.white);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // Defaults to 1 when the extra is missing; a value other than 1 or 2 matches no switch
        // case, leaving both tabs unselected and the names, icons and bar width untouched.
        int type = getIntent().getIntExtra("type", 1);
        // Screen width less 64dp, the width the bar has at 100%; it must be set before init so
        // initLevel scales from the real value.
        maxLength = BaseUtils.getDisplayWidth() - DpUtils.dip2px(64.0F);

        if (userBean != null) {
            user_name.setText(userBean.getName());
        }

        topText.setText("会员中心");
        topText.setBackground(null);
        init(type);
    }

    @Override
    public void initBind() {
        // Fills the annotated fields and wires the click handler through
        // LevelActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public ConstraintLayout getLayout() {
        // Hands the root ConstraintLayout to BaseActivity.
        return conss;
    }

    private void init(int type) {
        // Runs before the empty check so the tab highlight still follows a click even when there
        // is no user.
        initTop(type);
        if (EmptyUtils.isEmpty(userBean)) {
            return;
        }
        initTip(type);
        initLevel(type);
    }


    /**
     * Stays 0 until onCreate sets it, so a bar sized before then would have zero width.
     */
    private int maxLength = 0;

    private void initLevel(int type) {
        // Sets the bar width to the share of the current class already gained, (A − B) / A of
        // maxLength, where A is the profile's current exp-class value and B the value left to the
        // next class, and shows the same share as a percentage in levelEnd; e.g. A = 1000, B =
        // 250, maxLength = 1000 px gives 750 × 1000 / 1000 = 750 px and 75%.
        ViewGroup.LayoutParams layoutParams = levelFront.getLayoutParams();
        switch (type) {
            case 1:
                layoutParams.width = (int) ((userBean.getProfile().getCurrent_wealth_exp_class() - userBean.getProfile().getValue_to_next_wealth_class()) * maxLength / userBean.getProfile().getCurrent_wealth_exp_class());
                levelEnd.setText(BaseUtils.getPointFloat((userBean.getProfile().getCurrent_wealth_exp_class() - userBean.getProfile().getValue_to_next_wealth_class()) * 100.00 / userBean.getProfile().getCurrent_wealth_exp_class()) + "%");
                break;
            case 2:
                // Plain int arithmetic: multiplying before dividing keeps the share from
                // truncating to 0, and the division then drops any fraction of a pixel, e.g. 1 ×
                // 1000 / 3 = 333.
                layoutParams.width = (userBean.getProfile().getCurrent_charm_exp_class() - userBean.getProfile().getValue_to_next_charm_class()) * maxLength / userBean.getProfile().getCurrent_charm_exp_class();
                // The 100.0F operand makes this a float division, so the percentage keeps decimals
                // while the width above does not.
                levelEnd.setText(BaseUtils.getPointFloat((userBean.getProfile().getCurrent_charm_exp_class() - userBean.getProfile().getValue_to_next_charm_class()) * 100.0F / userBean.getProfile().getCurrent_charm_exp_class()) + "%");
                break;
        }
        // Reassigning the params is what applies the new width to the layout.
        levelFront.setLayoutParams(layoutParams);
    }

    private void initTip(int type) {
        // The avatar is loaded on every call; the frame below is loaded only when the privileges
        // carry one, otherwise the frame view keeps whatever it already showed.
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), levelUserImg);
        /**
         * 头像框特权
         */
        if (userBean.getPrivileges() != null && userBean.getPrivileges().getFrame() != null) {
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(userBean.getPrivileges().getFrame().getImage(), levelUserImg_kuang);
        }

        switch (type) {
            case 1:
                tipTips.setText("财富等级");
                // Wealth names go in bands of five levels: 1–4 use index 0 as current and 1 as
                // target, and each further five levels move both up by one, so level 23 shows
                // index 4 and 5 and levels 55–59 show index 11 and 12.
                int leverNum = userBean.getProfile().getCurrent_wealth_class();
                if (leverNum >= 1 && leverNum <= 4) {
                    level_current_name.setText(weatherLevel[0]);
                    level_target_name.setText(weatherLevel[1]);
                } else if (leverNum >= 5 && leverNum <= 9) {
                    level_current_name.setText(weatherLevel[1]);
                    level_target_name.setText(weatherLevel[2]);
                } else if (leverNum >= 10 && leverNum <= 14) {
                    level_current_name.setText(weatherLevel[2]);
                    level_target_name.setText(weatherLevel[3]);
                } else if (leverNum >= 15 && leverNum <= 19) {
                    level_current_name.setText(weatherLevel[3]);
                    level_target_name.setText(weatherLevel[4]);
                } else if (leverNum >= 20 && leverNum <= 24) {
                    level_current_name.setText(weatherLevel[4]);
                    level_target_name.setText(weatherLevel[5]);
                } else if (leverNum >= 25 && leverNum <= 29) {
                    level_current_name.setText(weatherLevel[5]);
                    level_target_name.setText(weatherLevel[6]);
                } else if (leverNum >= 30 && leverNum <= 34) {
                    level_current_name.setText(weatherLevel[6]);
                    level_target_name.setText(weatherLevel[7]);
                } else if (leverNum >= 35 && leverNum <= 39) {
                    level_current_name.setText(weatherLevel[7]);
                    level_target_name.setText(weatherLevel[8]);
                } else if (leverNum >= 40 && leverNum <= 44) {
                    level_current_name.setText(weatherLevel[8]);
                    level_target_name.setText(weatherLevel[9]);
                } else if (leverNum >= 45 && leverNum <= 49) {
                    level_current_name.setText(weatherLevel[9]);
                    level_target_name.setText(weatherLevel[10]);
                } else if (leverNum >= 50 && leverNum <= 54) {
                    level_current_name.setText(weatherLevel[10]);
                    level_target_name.setText(weatherLevel[11]);
                } else if (leverNum >= 55 && leverNum <= 59) {
                    level_current_name.setText(weatherLevel[11]);
                    level_target_name.setText(weatherLevel[12]);
                } else {
                    // Any level outside 1–59 shows the last name, as both current and target
                    // name.
                    level_current_name.setText(weatherLevel[12]);
                    level_target_name.setText(weatherLevel[12]);
                }


                tipDetails.setText(getResources().getString(R.string.wealth_tips));
                levelImg.setBackgroundResource(R.mipmap.icon_grade);
                levelImg.setText("VIP " + userBean.getProfile().getCurrent_wealth_class());
                levelTip.setText("离下一级还需消耗" + userBean.getProfile().getValue_to_next_wealth_class() + "金币");
                levelUpDetail.setText("(消费1金币=1点财富值)");
                // level_icon and nowLevel show the current class; nextLevel shows the class one
                // above it.
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), level_icon);
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), nowLevel);
                GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class() + 1, nextLevel);
                /**
                 * 升级图片
                 */
                ViewGroup.LayoutParams nowLevelParams = nowLevel.getLayoutParams();
                // Heights are set on every call because the charm branch sets the same two views
                // to 15dp, and switching back must restore 20dp.
                nowLevelParams.height = ScreenUtil.dip2px(20.0F);
                nowLevel.setLayoutParams(nowLevelParams);
                ViewGroup.LayoutParams nextLevelParams = nextLevel.getLayoutParams();
                nextLevelParams.height = ScreenUtil.dip2px(20.0F);
                nextLevel.setLayoutParams(nextLevelParams);
                break;
            case 2:
                tipTips.setText("魅力等级");
                // Charm names go in bands of ten: 1–9 use index 0 and 1, each further ten levels
                // move both up by one, so level 37 shows index 3 and 4 and levels 50–59 show index
                // 5 and 6.
                int leverCharmNum = userBean.getProfile().getCurrent_charm_class();
                if (leverCharmNum >= 1 && leverCharmNum <= 9) {
                    level_current_name.setText(charmLevel[0]);
                    level_target_name.setText(charmLevel[1]);
                } else if (leverCharmNum >= 10 && leverCharmNum <= 19) {
                    level_current_name.setText(charmLevel[1]);
                    level_target_name.setText(charmLevel[2]);
                } else if (leverCharmNum >= 20 && leverCharmNum <= 29) {
                    level_current_name.setText(charmLevel[2]);
                    level_target_name.setText(charmLevel[3]);
                } else if (leverCharmNum >= 30 && leverCharmNum <= 39) {
                    level_current_name.setText(charmLevel[3]);
                    level_target_name.setText(charmLevel[4]);
                } else if (leverCharmNum >= 40 && leverCharmNum <= 49) {
                    level_current_name.setText(charmLevel[4]);
                    level_target_name.setText(charmLevel[5]);
                } else if (leverCharmNum >= 50 && leverCharmNum <= 59) {
                    level_current_name.setText(charmLevel[5]);
                    level_target_name.setText(charmLevel[6]);
                }else {
                    // Outside 1–59 the last of the seven names is shown, as both current and
                    // target name.
                    level_current_name.setText(charmLevel[6]);
                    level_target_name.setText(charmLevel[6]);
                }


                levelImg.setBackgroundResource(R.mipmap.icon_rose_gold);
                levelImg.setText("LV " + userBean.getProfile().getCurrent_charm_class());
                tipDetails.setText(getResources().getString(R.string.charm_tips));
                // Charm icons are chosen by gender as well as level.
                GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), level_icon);
                GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), nowLevel);
                GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class() + 1, userBean.getGender(), nextLevel);
                /**
                 * 升级图片
                 */
                ViewGroup.LayoutParams nowLevelParams1 = nowLevel.getLayoutParams();
                // 15dp for the charm icons, against 20dp in the wealth branch.
                nowLevelParams1.height = ScreenUtil.dip2px(15.0F);
                nowLevel.setLayoutParams(nowLevelParams1);
                ViewGroup.LayoutParams nextLevelParams1 = nextLevel.getLayoutParams();
                nextLevelParams1.height = ScreenUtil.dip2px(15.0F);
                nextLevel.setLayoutParams(nextLevelParams1);
                levelTip.setText("离下一级还需增加" + userBean.getProfile().getValue_to_next_charm_class() + "魅力");
                levelUpDetail.setText("(收到1金币=1点魅力值)");
                break;
        }
    }


    /**
     * Seven charm names, indexed 0–6 by the charm bands in initTip.
     */
    String[] charmLevel = new String[]{"人气新秀", "明日之星", "人气偶像", "人气之王", "超级明星", "天王巨星","倾国倾城"};
    /**
     * Thirteen wealth names, indexed 0–12 by the wealth bands in initTip.
     */
    String[] weatherLevel = new String[]{"初学乍练", "略有小成", "驾轻就熟", "融汇贯通", "炉火纯青", "出类拔萃", "神乎其技", "出神入化", "无与伦比", "所向披靡", "傲视群雄", "登峰造极", "至尊王者"};

    /**
     * Puts both tabs into the unselected look (y18 text size, unselected colour, underline
     * hidden), then enlarges, recolours and underlines only the chosen tab and swaps the header
     * background; the reset first is what clears the other tab's highlight on a switch.
     */
    private void initTop(int type) {
        wealthTv.setTextColor(context.getResources().getColor(R.color.level_unselect));
        charmTv.setTextColor(context.getResources().getColor(R.color.level_unselect));
        wealthTv_line.setVisibility(View.INVISIBLE);
        charmTv_line.setVisibility(View.INVISIBLE);
        wealthTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y18));
        charmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y18));
        switch (type) {
            case 1:
                wealthTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y22));
                levelUserImg_title.setBackground(context.getResources().getDrawable(R.mipmap.member_user_weath_bg));
                wealthTv.setTextColor(context.getResources().getColor(R.color.level_selected));
                wealthTv_line.setVisibility(View.VISIBLE);
                break;
            case 2:
                charmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y22));
                levelUserImg_title.setBackground(context.getResources().getDrawable(R.mipmap.member_user_charm_bg));
                charmTv.setTextColor(context.getResources().getColor(R.color.level_selected));
                charmTv_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.back, R.id.wealthTv, R.id.charmTv})
    public void onViewClicked(View view) {
        // back closes the activity; each tab reruns init with its own type, rebuilding the page
        // from the same userBean.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wealthTv:
                init(1);
                break;
            case R.id.charmTv:
                init(2);
                break;
        }
    }
}
