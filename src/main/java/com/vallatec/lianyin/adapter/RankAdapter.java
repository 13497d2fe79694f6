/*
 * Adapts a mixed list of ranking entries for a RecyclerView, picking one of three row layouts from
 * each element's runtime class: lucky draws, entertainment wins, and a shared layout for wealth,
 * room, charm and guild-style entries. onCreateViewHolder inflates the layout for the type that
 * getItemViewType reports, and onBindViewHolder casts the element again and fills that holder's
 * views. Click handlers report either a numeric id or an online room to the
 * OnRankItemClickListener, which must be set before any row is tapped because the handlers call it
 * directly. A reference timestamp, taken at construction and renewed by changeNotice, is what
 * getDistanceTime measures draw times against.
 */
package com.vallatec.lianyin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.FriendListBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.CharmRankBean;
import com.vallatec.lianyin.bean.EntertainmentRankBean;
import com.vallatec.lianyin.bean.LuckyRankBean;
import com.vallatec.lianyin.bean.RoomRankBean;
import com.vallatec.lianyin.bean.SociatyRankBean;
import com.vallatec.lianyin.bean.WealthRankBean;
import com.vallatec.lianyin.utils.DoubleCalcUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them, onCreateViewHolder switches on them, and so
     * each code must stay paired with one layout and one holder class.
     */
    private final int LUCKY_TYPE = 1;
    private final int OTHER_TYPE = 2;
    private final int ENTERTAINMENT_TYPE = 3;

    private OnRankItemClickListener onClickListener;
    /**
     * Backing list kept by reference. Elements are LuckyRankBean, EntertainmentRankBean, or
     * anything else, which is bound through OtherViewHolder. An element of an unhandled class
     * there only gets the footer and background updates.
     */
    private List<Object> rankBeans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reference instant in milliseconds for relative draw times, so every row bound between
     * refreshes uses the same "now".
     */
    private long time;

    /**
     * Keeps the context for Glide calls and the inflater, and stamps the initial reference time.
     */
    public RankAdapter(Context context, List<Object> rankBeans) {
        this.context = context;
        this.rankBeans = rankBeans;
        inflater = LayoutInflater.from(context);
        time = System.currentTimeMillis();
    }

    /**
     * Needed before the first tap, since every click handler below dereferences this listener
     * without a check.
     */
    public void setOnClickListener(OnRankItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // LuckyRankBean is tested before EntertainmentRankBean, and every other class, including
        // wealth, room, charm and guild beans, maps to OTHER_TYPE.
        Object data = rankBeans.get(position);

        if (data instanceof LuckyRankBean) {
            return LUCKY_TYPE;
        } else if (data instanceof EntertainmentRankBean) {
            return ENTERTAINMENT_TYPE;
        }

        return OTHER_TYPE;
    }

    /**
     * Renews the reference time and then rebinds every row, so the relative times on lucky rows
     * are computed again against the new instant.
     */
    public void changeNotice() {
        time = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankBeans.size();
    }


    /**
     * Rows are inflated with no parent, so the layout_ attributes on each layout's root are not
     * applied from the RecyclerView.
     */
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case LUCKY_TYPE:
                View view = inflater.inflate(R.layout.rank_lucky_item_layout, null);
                return new LuckyViewHolder(view);
            case OTHER_TYPE:
                View ohterView = inflater.inflate(R.layout.rank_item_layout, null);
                return new OtherViewHolder(ohterView);
            case ENTERTAINMENT_TYPE:
                View enterTainmentView = inflater.inflate(R.layout.entertainment_item_layout, null);
                return new EntertainmentViewHolder(enterTainmentView);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The same element that getItemViewType inspected, so the casts in each branch match the
        // holder type chosen for this position.
        Object objects = rankBeans.get(position);


        if (holder instanceof OtherViewHolder) {
            OtherViewHolder otvholder = (OtherViewHolder) holder;
            // The end-of-list footer is only toggled when the list holds more than 8 entries. With
            // 8 or fewer, a recycled row keeps whatever footer visibility it had.
            if (rankBeans != null && rankBeans.size() > 8) {
                // Hawk's is_canload defaults to true when unset, so the footer shows only on the
                // last row after that flag has been stored as false. For example, with 10 entries,
                // position 9 shows it and positions 0 to 8 hide it.
                if ((rankBeans.size() - 1) == position && !Hawk.get("is_canload", true)) {
                    otvholder.bottom_end_title.setVisibility(View.VISIBLE);
                } else {
                    otvholder.bottom_end_title.setVisibility(View.GONE);
                }
            }

            // Id passed to the listener when the row has no online room. Each branch fills it from
            // a different field.
            int cuteId = 0;

            if (objects instanceof WealthRankBean) {
                WealthRankBean wealthRankBean = (WealthRankBean) objects;
                cuteId = wealthRankBean.getId();
                otvholder.userName.setText(wealthRankBean.getName());

                if (wealthRankBean.getProfile() != null) {
                    // The wealth level image is only reloaded when a profile exists. Without one,
                    // userLevel still becomes visible but keeps the image of whatever row the
                    // holder showed before.
                    GlideUtils.getGlideUtils().glideLoadToWealth(wealthRankBean.getProfile().getCurrent_wealth_class(), otvholder.userLevel);
                }

                otvholder.userLevel.setVisibility(View.VISIBLE);
                otvholder.userSex_img.setVisibility(View.VISIBLE);
                // The background frame only shows while the user is in an online room. It is
                // loaded further down regardless of this visibility.
                otvholder.img_bg.setVisibility(wealthRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);

                otvholder.myRankCount.setVisibility(View.GONE);

                // The gap to the entry above goes into item_num, while the label and id views stay
                // hidden.
                otvholder.userIdTv.setVisibility(View.GONE);
                otvholder.userId.setVisibility(View.GONE);
                otvholder.userIdTv.setText("距上名:");
                otvholder.item_num.setText(DoubleCalcUtils.formatFloatNumber(wealthRankBean.getScore_behind()));

                otvholder.userLevel.setVisibility(View.VISIBLE);
                // The shown rank is the list position plus 4, so position 0 shows "4" and position
                // 5 shows "9".
                otvholder.userTv.setText((position + 4) + "");
                GlideUtils.getGlideUtils().glideLoadToCircleImg(wealthRankBean.getAvatar(), otvholder.userImg);
                otvholder.myRankCount.setText("");

                // Effectively-final copy so the anonymous listener can capture the id.
                int finalCuteId = cuteId;
                // Only the avatar container is clickable here. It reports the online room when the
                // user is in one, and the numeric id otherwise.
                otvholder.userImg_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wealthRankBean.getOnline_room() != null) {
                            onClickListener.onclick(wealthRankBean.getOnline_room());
                        } else {
                            onClickListener.onclick(finalCuteId);
                        }
                    }
                });

                // A frame counts only when the privilege, its frame and a non-empty frame image
                // all exist. Any missing link falls to the plain backgrounds and hides
                // userImg_kuang, so recycled rows do not keep an old frame.
                if (wealthRankBean.getPrivileges() != null) {
                    if (wealthRankBean.getPrivileges().getFrame() != null
                            && !StringUtil.isEmpty(wealthRankBean.getPrivileges().getFrame().getImage())) {
                        // Only the exact string "F" selects the girl images. Null or any other
                        // gender value selects the boy images.
                        if ("F".equals(wealthRankBean.getGender())) {
                            Glide.with(context).load(R.mipmap.follow_girl_kuang).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                        } else {
                            Glide.with(context).load(R.mipmap.follow_boy_kuang).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                        }

                        otvholder.userImg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(wealthRankBean.getPrivileges().getFrame().getImage(), otvholder.userImg_kuang);
                    } else {
                        if ("F".equals(wealthRankBean.getGender())) {
                            Glide.with(context).load(R.mipmap.follow_girl).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                        } else {
                            Glide.with(context).load(R.mipmap.follow_boy).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                        }

                        otvholder.userImg_kuang.setVisibility(View.GONE);
                    }
                } else {
                    if ("F".equals(wealthRankBean.getGender())) {
                        Glide.with(context).load(R.mipmap.follow_girl).into(otvholder.img_bg);
                        Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                    } else {
                        Glide.with(context).load(R.mipmap.follow_boy).into(otvholder.img_bg);
                        Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                    }

                    otvholder.userImg_kuang.setVisibility(View.GONE);
                }
            } else if (objects instanceof RoomRankBean) {
                RoomRankBean roomRankItemBean = (RoomRankBean) objects;
                cuteId = roomRankItemBean.getOwner();
                if (roomRankItemBean.getPrivileges() != null) {
                    // Unlike the wealth branch, a non-null frame is enough here, and its image URL
                    // is passed to Glide even if it is empty.
                    if (roomRankItemBean.getPrivileges().getFrame() != null) {
                        otvholder.userImg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(roomRankItemBean.getPrivileges().getFrame().getImage(), otvholder.userImg_kuang);
                    } else {
                        otvholder.userImg_kuang.setVisibility(View.GONE);
                    }
                } else {
                    otvholder.userImg_kuang.setVisibility(View.GONE);
                }

                otvholder.userIdTv.setText("ID·");
                otvholder.userName.setText(roomRankItemBean.getName());
                otvholder.userIdTv.setVisibility(View.GONE);

                EmptyUtils.isNotEmpty(roomRankItemBean.getCute_id());

                // The first row has nothing above it, so the gap text is hidden. Later rows show
                // the raw score_behind value with its label in myRankCount.
                if (position == 0) {
                    otvholder.myRankCount.setVisibility(View.GONE);
                } else {
                    otvholder.myRankCount.setVisibility(View.VISIBLE);
                    otvholder.myRankCount.setText("距上名:" + roomRankItemBean.getScore_behind());

                }

                GlideUtils.getGlideUtils().glideLoadToCircleImg(roomRankItemBean.getAvatar(), otvholder.userImg);
                otvholder.userTv.setText((position + 4) + "");
                otvholder.userLevel.setVisibility(View.GONE);

                int finalCuteId = cuteId;
                // The whole row container is the click target here, rather than the avatar
                // container, and it always reports the owner id.
                otvholder.conss.setOnClickListener(view1 -> onClickListener.onclick(finalCuteId));
            } else if (objects instanceof CharmRankBean) {

                // Charm rows follow the wealth layout, but the frame check is the looser non-null
                // test used for rooms.
                CharmRankBean charmRankBean = (CharmRankBean) objects;
                cuteId = charmRankBean.getId();

                otvholder.myRankCount.setText("");


                // As with wealth rows, the background only shows while the user is in an online
                // room.
                otvholder.img_bg.setVisibility(charmRankBean.getOnline_room() == null ? View.GONE : View.VISIBLE);

                if (charmRankBean.getPrivileges() != null) {
                    if (charmRankBean.getPrivileges().getFrame() != null) {
                        if ("F".equals(charmRankBean.getGender())) {
                            Glide.with(context).load(R.mipmap.follow_girl_kuang).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                        } else {
                            Glide.with(context).load(R.mipmap.follow_boy_kuang).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                        }

                        otvholder.userImg_kuang.setVisibility(View.VISIBLE);
                        GlideUtils.getGlideUtils().glideLoadToUrlNormal(charmRankBean.getPrivileges().getFrame().getImage(), otvholder.userImg_kuang);
                    } else {
                        if ("F".equals(charmRankBean.getGender())) {
                            Glide.with(context).load(R.mipmap.follow_girl).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                        } else {
                            Glide.with(context).load(R.mipmap.follow_boy).into(otvholder.img_bg);
                            Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                        }

                        otvholder.userImg_kuang.setVisibility(View.GONE);
                    }
                } else {
                    if ("F".equals(charmRankBean.getGender())) {
                        Glide.with(context).load(R.mipmap.follow_girl).into(otvholder.img_bg);
                        Glide.with(context).load(R.mipmap.girl_comment).into(otvholder.userSex_img);
                    } else {
                        Glide.with(context).load(R.mipmap.follow_boy).into(otvholder.img_bg);
                        Glide.with(context).load(R.mipmap.boy_comment).into(otvholder.userSex_img);
                    }

                    otvholder.userImg_kuang.setVisibility(View.GONE);
                }


                // myRankCount is hidden for every charm row. The gap appears through item_num
                // instead.
                otvholder.myRankCount.setVisibility(View.GONE);

                // At position 0 item_num is cleared, so a recycled view keeps no earlier value.
                if (position == 0) {
                    otvholder.userIdTv.setVisibility(View.GONE);
                    otvholder.userId.setVisibility(View.GONE);
                    otvholder.userIdTv.setText("距上名:");
                    otvholder.item_num.setText("");
                } else {
                    otvholder.userIdTv.setVisibility(View.GONE);
                    // Rows after the first hide userId with INVISIBLE rather than GONE, so it
                    // still takes up its space in the layout.
                    otvholder.userId.setVisibility(View.INVISIBLE);
                    otvholder.userIdTv.setText("距上名:");
                    otvholder.item_num.setText(DoubleCalcUtils.formatFloatNumber(charmRankBean.getScore_behind()));
                }

                otvholder.userName.setText(charmRankBean.getName());
                GlideUtils.getGlideUtils().glideLoadToCircleImg(charmRankBean.getAvatar(), otvholder.userImg);
                otvholder.userLevel.setVisibility(View.VISIBLE);
                otvholder.userSex_img.setVisibility(View.VISIBLE);
                // Charm entries must carry a profile, since its charm class is read directly. The
                // gender is passed along so the level image can vary by gender.
                GlideUtils.getGlideUtils().glideLoadToCharm(charmRankBean.getProfile().getCurrent_charm_class(), charmRankBean.getGender(), otvholder.userLevel);

                otvholder.userTv.setText((position + 4) + "");


                // Click behaviour matches wealth rows: the online room if there is one, else the
                // charm entry's id.
                int finalCuteId = cuteId;
                otvholder.userImg_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (charmRankBean.getOnline_room() != null) {
                            onClickListener.onclick(charmRankBean.getOnline_room());
                        } else {
                            onClickListener.onclick(finalCuteId);
                        }

                    }
                });


            } else if (objects instanceof SociatyRankBean) {
                // Guild-style rows show no sex icon and no level, and use the same first-row rule
                // for the gap as charm rows.
                SociatyRankBean SociatyRankBean = (SociatyRankBean) objects;
                cuteId = SociatyRankBean.getId();

                otvholder.myRankCount.setText("");

                otvholder.myRankCount.setVisibility(View.GONE);


                if (position == 0) {
                    otvholder.userIdTv.setVisibility(View.GONE);
                    otvholder.userId.setVisibility(View.GONE);
                    otvholder.userIdTv.setText("距上名:");
                    otvholder.item_num.setText("");
                } else {
                    otvholder.userIdTv.setVisibility(View.GONE);
                    otvholder.userId.setVisibility(View.INVISIBLE);
                    otvholder.userIdTv.setText("距上名:");
                    otvholder.item_num.setText(DoubleCalcUtils.formatFloatNumber(SociatyRankBean.getScore_behind()));
                }

                otvholder.userSex_img.setVisibility(View.GONE);
                otvholder.userLevel.setVisibility(View.GONE);

                otvholder.userName.setText(SociatyRankBean.getName());
                GlideUtils.getGlideUtils().glideLoadToCircleImg(SociatyRankBean.getAvatar(), otvholder.userImg);
                otvholder.userTv.setText((position + 4) + "");
                int finalCuteId = cuteId;
                // The whole row reports the entry's id.
                otvholder.conss.setOnClickListener(view12 -> onClickListener.onclick(finalCuteId));
            }
            // Cleared for every OTHER_TYPE row, so userTv never keeps a background from a previous
            // bind.
            otvholder.userTv.setBackground(null);
        } else if (holder instanceof LuckyViewHolder) {
            LuckyViewHolder luckyViewHolder = (LuckyViewHolder) holder;
            // The cast holds because getItemViewType gave LUCKY_TYPE only to LuckyRankBean
            // elements.
            LuckyRankBean luckyBean = (LuckyRankBean) objects;
            luckyViewHolder.userName.setText(luckyBean.getUser_info().getName());
            // Only "super_box" gets the large-box wording. "box" and any other hammer type, null
            // included, get the small-box wording. Each text embeds the smash count, the gift name
            // and the count received.
            if ("box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
                luckyViewHolder.lucky_text.setText("开启小盲盒 x " + luckyBean.getSmash_info().getTotal_count() + "! 获得" + luckyBean.getLucky_info().getPrize().getGift().getName() + " x" + luckyBean.getLucky_info().getGet_count());
            } else if ("super_box".equals(luckyBean.getLucky_info().getPrize().getHammer_type())) {
                luckyViewHolder.lucky_text.setText("开启大盲盒 x " + luckyBean.getSmash_info().getTotal_count() + "! 获得" + luckyBean.getLucky_info().getPrize().getGift().getName() + " x" + luckyBean.getLucky_info().getGet_count());
            } else {
                luckyViewHolder.lucky_text.setText("开启小盲盒 x " + luckyBean.getSmash_info().getTotal_count() + "! 获得" + luckyBean.getLucky_info().getPrize().getGift().getName() + " x" + luckyBean.getLucky_info().getGet_count());
            }

            // The broadcast marker follows the broadcast flag and is reset on every bind.
            if (luckyBean.getLucky_info().is_broadcast()) {
                luckyViewHolder.broadcastStatus.setVisibility(View.VISIBLE);
            } else {
                luckyViewHolder.broadcastStatus.setVisibility(View.GONE);
            }

            //生产环境
            String vercode = "uat";
            if (vercode.equalsIgnoreCase("prod")) {
                luckyViewHolder.smash_time.setVisibility(View.VISIBLE);
                luckyViewHolder.lucky_home_name.setVisibility(View.VISIBLE);
                luckyViewHolder.lucky_home.setVisibility(View.VISIBLE);
            } else {
                luckyViewHolder.smash_time.setVisibility(View.GONE);
                luckyViewHolder.lucky_home_name.setVisibility(View.GONE);
                luckyViewHolder.lucky_home.setVisibility(View.GONE);
            }

            GlideUtils.getGlideUtils().glideLoadToCircleImg(luckyBean.getUser_info().getAvatar(), luckyViewHolder.userImg);
            GlideUtils.getGlideUtils().glideLoadToUrlNormal(luckyBean.getLucky_info().getPrize().getGift().getIcon(), luckyViewHolder.giftImg);
            // User info, lucky info, prize, gift, profile and room info all have to be non-null
            // for a lucky row, since they are read without checks.
            GlideUtils.getGlideUtils().glideLoadToWealth(luckyBean.getUser_info().getProfile().getCurrent_wealth_class(), luckyViewHolder.userLevel);
            luckyViewHolder.lucky_home_name.setText(luckyBean.getRoom_info().getName());
            // The pattern parses in the device's default time zone. Replacing "T" with a space
            // turns a date-T-time value into the pattern's shape. DateFormat.parse(String) stops
            // after the pattern, so trailing text such as fractions or a zone suffix is ignored.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d;
            try {
                d = sf.parse(luckyBean.getSmash_info().getCreated_at().replace("T", " "));
                luckyViewHolder.smash_time.setText(getDistanceTime(d.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Tapping a lucky row reports the winner's user id.
            luckyViewHolder.conss.setOnClickListener(view1 -> onClickListener.onclick(luckyBean.getUser_info().getId()));
        } else if (holder instanceof EntertainmentViewHolder) {
            EntertainmentViewHolder etvholder = (EntertainmentViewHolder) holder;
            // The cast holds because only EntertainmentRankBean elements get ENTERTAINMENT_TYPE.
            EntertainmentRankBean erb = (EntertainmentRankBean) objects;
            GlideUtils.getGlideUtils().glideLoadToImg(context, erb.getWinner_avatar(), etvholder.iv_user_img);
            GlideUtils.getGlideUtils().glideLoadToWealth(erb.getWealth_class(), etvholder.iv_user_level);
            etvholder.tv_user_name.setText(erb.getWinner_name());
            String typeStr = "";
            // Any game string containing "turntable" counts as the seat-grabbing game. Every other
            // value, including an empty one, counts as room PK.
            if (erb.getGame().contains("turntable")) {
                typeStr = "抢凳子游戏";
            } else {
                typeStr = "房间PK";
            }
            StringBuilder sb_enter = new StringBuilder();
            sb_enter.append(erb.getTitle());
            SpannableString enterTextSpanned = new SpannableString(sb_enter);
            // The game label is coloured only where it occurs in the title. If it is absent,
            // indexOf returns -1, the start check fails and the title shows uncoloured. Only the
            // first occurrence is coloured.
            int nameStart = sb_enter.indexOf(typeStr);
            int nameEnd = sb_enter.indexOf(typeStr) + typeStr.length();
            if (nameStart >= 0 && nameEnd <= sb_enter.length()) {
                //设置文本颜色
                if (erb.getGame().contains("turntable")) {
                    // Red marks the turntable label, and purple marks the room PK label.
                    enterTextSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    enterTextSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#7B23FF")), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            etvholder.tv_enter_text.setText(enterTextSpanned);

            StringBuilder sb_fee = new StringBuilder();
            // The amount is located by searching the built text. Because the two-character prefix
            // holds no digits, a win of 500 gives "获得500金币" and colours indices 2 to 5.
            String fee = String.valueOf(erb.getWin_amount());
            sb_fee.append("获得");
            sb_fee.append(fee);
            sb_fee.append("金币");
            SpannableString textSpanned = new SpannableString(sb_fee);

            int start = sb_fee.indexOf(fee);
            int end = sb_fee.indexOf(fee) + fee.length();
            if (start >= 0 && end <= sb_fee.length()) {
                //设置文本颜色
                textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB400")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            etvholder.tv_acquire_fee.setText(textSpanned);
            // Tapping an entertainment row reports the winner's user id.
            etvholder.conss.setOnClickListener(view -> onClickListener.onclick(erb.getUser_id()));
        }
    }

    /**
     * Holder for entertainment rows. Views are looked up once at creation and reused on every
     * bind.
     */
    static class EntertainmentViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout conss;
        ImageView iv_user_img, iv_user_level;
        TextView tv_user_name, tv_enter_text, tv_acquire_fee;

        EntertainmentViewHolder(View view) {
            super(view);
            conss = view.findViewById(R.id.conss);
            iv_user_img = view.findViewById(R.id.iv_user_img);
            iv_user_level = view.findViewById(R.id.iv_user_level);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_enter_text = view.findViewById(R.id.tv_enter_text);
            tv_acquire_fee = view.findViewById(R.id.tv_acquire_fee);
        }
    }

    /**
     * Holder for lucky-draw rows. msgContent is looked up but not written by onBindViewHolder.
     */
    class LuckyViewHolder extends RecyclerView.ViewHolder {
        ImageView broadcastStatus;
        TextView msgContent;
        TextView lucky_text;
        TextView lucky_home_name;
        TextView userName;
        TextView smash_time;
        ImageView giftImg, lucky_home;
        ImageView userLevel;
        ImageView userImg;
        ConstraintLayout conss;

        LuckyViewHolder(View view) {
            super(view);
            broadcastStatus = view.findViewById(R.id.broadcastStatus);
            msgContent = view.findViewById(R.id.msgContent);
            lucky_text = view.findViewById(R.id.lucky_text);
            lucky_home_name = view.findViewById(R.id.lucky_home_name);
            userName = view.findViewById(R.id.userName);
            smash_time = view.findViewById(R.id.smash_time);
            giftImg = view.findViewById(R.id.giftImg);
            lucky_home = view.findViewById(R.id.lucky_home);
            userLevel = view.findViewById(R.id.userLevel);
            userImg = view.findViewById(R.id.userImg);
            conss = view.findViewById(R.id.conss);
        }
    }

    /**
     * Holder for the shared wealth, room, charm and guild layout. Binding sets visibility on most
     * views explicitly, so state from a recycled row does not carry over.
     */
    class OtherViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent, userTv, item_num, userName;
        RelativeLayout bottom_end_title, userImg_title;
        TextView userIdTv, userId, myRankCount;
        ImageView userImg, userImg_kuang, img_bg;
        ImageView userLevel, userSex_img;
        ConstraintLayout conss;

        OtherViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            userTv = view.findViewById(R.id.userTv);
            item_num = view.findViewById(R.id.item_num);
            userName = view.findViewById(R.id.userName);
            bottom_end_title = view.findViewById(R.id.bottom_end_title);
            userImg_title = view.findViewById(R.id.userImg_title);
            userIdTv = view.findViewById(R.id.userIdTv);
            userId = view.findViewById(R.id.userId);
            myRankCount = view.findViewById(R.id.myRankCount);
            userImg = view.findViewById(R.id.userImg);
            userImg_kuang = view.findViewById(R.id.userImg_kuang);
            img_bg = view.findViewById(R.id.img_bg);
            userLevel = view.findViewById(R.id.userLevel);
            userSex_img = view.findViewById(R.id.userSex_img);
            conss = view.findViewById(R.id.conss);
        }
    }

    //接口回调
    public interface OnRankItemClickListener {

        /**
         * Receives the entry or owner id for rows without an online room, and the user id for
         * lucky and entertainment rows.
         */
        void onclick(int cuteId);

        /**
         * Receives the room for wealth and charm rows whose user is currently in one.
         */
        void onclick(FriendListBean.OnlineRoomBean onlineRoomBean);
    }


    /**
     * Formats how long before the reference time a draw happened. A timestamp at or after the
     * reference gives "刚刚".
     */
    public String getDistanceTime(long mTime) {
        String timeStr = "刚刚";
        long diff;
        if (mTime < time) {
            diff = (time - mTime);
            // Each unit is what remains after subtracting the larger ones. For example, a diff of
            // 7,500,000 ms gives 0 days, 2 hours and 5 minutes, and the result is "2小时前".
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff / (1000 * 60 * 60) - days * 24);
            long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
            long seconds = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
            if (days != 0) {
                timeStr = "1天前";
                return timeStr;
            } else if (hours != 0) {
                timeStr = hours + "小时前";
                return timeStr;
            } else if (minutes != 0) {
                timeStr = minutes + "分钟前";
                return timeStr;
            } else if (seconds > 3) {
                timeStr = seconds + "秒前";
                return timeStr;
            } else {
                timeStr = "刚刚";
            }
        }
        return timeStr;
    }

}
