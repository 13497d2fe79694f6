/*
 * Renders the chat room's message list in a RecyclerView, turning each CommentShowBean into one of
 * nine row layouts. getItemViewType passes on the bean's MESSAGE_TYPE, and onCreateViewHolder maps
 * that code to a layout and a holder class. onBindViewHolder then picks its branch by the holder's
 * class and casts the bean to the matching subclass, so the type code, holder and bean class must
 * agree. The caller's list is read directly on each call, and every tap on a name goes to the
 * single OnNameClickListener.
 */
package com.vallatec.lianyin.activity.home.room.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.CustomLuckyBean;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.EmojiMsgBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.NameMsgBean;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.bean.SmashMsgBean;
import com.vallatec.lianyin.bean.TipBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;
import com.vallatec.lianyin.bean.comment.EmojiCommentBean;
import com.vallatec.lianyin.bean.comment.GiftCommentBean;
import com.vallatec.lianyin.bean.comment.MessageCommentBean;
import com.vallatec.lianyin.bean.comment.MsgCommentBean;
import com.vallatec.lianyin.bean.comment.NetBrokenCommentBean;
import com.vallatec.lianyin.bean.comment.NoticeCommentBean;
import com.vallatec.lianyin.bean.comment.TipCommentBean;
import com.vallatec.lianyin.bean.comment.UserInCommentBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.common.CommentType;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.DpUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.List;

/**
 * 聊天室消息展示适配器
 */
public class RoomMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: every call reads the caller's list, so the caller must notify
     * the adapter after changing it.
     */
    private List<CommentShowBean> messageBeans;
    private LayoutInflater inflater;
    private Context context;

    private SVGAParser parser;
    /**
     * Only one listener is kept at a time. Each name tap handler, and the plain smash-egg tap,
     * calls it without a null check, so it must be set before rows can be tapped.
     */
    private OnNameClickListener onNameClickListener;

    /**
     * Builds the inflater and the SVGA parser once from the given context. The context is also
     * kept for reading colors during binding.
     */
    public RoomMessageAdapter(List<CommentShowBean> messageBeans, Context context) {
        this.messageBeans = messageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
        parser = new SVGAParser(context);
    }

    /**
     * Replaces any earlier listener. Rows that are already bound use the new one on their next
     * tap, because each click lambda reads this field when it runs.
     */
    public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
        this.onNameClickListener = onNameClickListener;
    }

    /**
     * Receives the user id of a tapped name as a string. Numeric ids are turned into strings with
     * String.valueOf before the call.
     */
    public interface OnNameClickListener {

        void onNameClick(String id);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's MESSAGE_TYPE is used unchanged as the view type, so onCreateViewHolder
        // receives exactly the CommentType codes the beans carry.
        CommentShowBean bean = messageBeans.get(position);
        return bean.getMESSAGE_TYPE();
    }

    /**
     * Each CommentType code picks a layout and a holder. The mute, unmute and add-manager codes
     * share one layout, and any code not listed falls to the text layout. Inflating with a null
     * parent drops the root view's XML layout_ attributes, so the RecyclerView supplies default
     * params when the row is attached; the lint annotation silences the warning about that.
     */
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case CommentType.EMOJI_LAYOUT://表情布局
                view = inflater.inflate(R.layout.message_emoji_layout, null);
                return new EmojiViewHolder(view);
            case CommentType.GIFT_LAYOUT://礼物布局
                view = inflater.inflate(R.layout.message_gift_layout, null);
                return new GiftViewHolder(view);
            case CommentType.NOTICE_LAYOUT://房间公告
                view = inflater.inflate(R.layout.msg_notice_item, null);
                return new NoticeViewHolder(view);
            case CommentType.TIP_LAYOUT://提示
                view = inflater.inflate(R.layout.msg_tip_item, null);
                return new TipViewHolder(view);
            case CommentType.NET_BROKEN_LAYOUT://网络异常
                view = inflater.inflate(R.layout.msg_net_broken_item, null);
                return new NetBrokenViewHolder(view);
            case CommentType.MSG_LAYOUT://砸蛋消息
                view = inflater.inflate(R.layout.msg_smash_egg_item2, null);
                return new MsgViewHolder(view);
            case CommentType.USER_IN_LAYOUT://用户进入
                view = inflater.inflate(R.layout.msg_user_in_item, null);
                return new UserInViewHolder(view);
            case CommentType.COMMENT_MUTE_LAYOUT://禁言类消息
            case CommentType.COMMENT_NOT_MUTE_LAYOUT:
            case CommentType.ADD_MANAGER_LAYOUT:
                view = inflater.inflate(R.layout.msg_cooment_mute_item, null);
                return new CommentMuteViewHolder(view);
            default://文字消息布局
                view = inflater.inflate(R.layout.msg_text_item, null);
                return new TextViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    /**
     * Binds a row by testing the holder's class rather than the view type, then casts the bean to
     * the subclass that holder expects. Any exception, such as a failed cast or a null bean field,
     * is printed and the rest of that row's binding is skipped. The row then keeps whatever a
     * recycled holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // The bean is looked up by getAdapterPosition rather than the passed index. A
            // NO_POSITION value of -1 makes get throw, and the outer catch absorbs it.
            CommentShowBean commentBean = messageBeans.get(viewHolder.getAdapterPosition());
            if (viewHolder instanceof EmojiViewHolder) {
                //用户表情
                EmojiViewHolder emojiViewHolder = (EmojiViewHolder) viewHolder;
                final EmojiCommentBean emojiCommentBean = (EmojiCommentBean) commentBean;
                final EmojiMsgBean msgBean = emojiCommentBean.getEmojiMsgBean();
                emojiViewHolder.msgName.setText(msgBean.getFrom_user().getName());
                final EmojiBean emojiBean = msgBean.getEmojiBean();
                // The 50 is in raw pixels. The else branch puts back the height read from XML,
                // because a recycled holder may still carry 50 from an earlier level-60 row.
                if (emojiCommentBean.getLevel() == 60) {//财富等级为60级时调整图标高度
                    ViewGroup.LayoutParams params = emojiViewHolder.userWealth.getLayoutParams();
                    params.height = 50;
                    emojiViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(emojiCommentBean.getLevel(), emojiViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams params = emojiViewHolder.userWealth.getLayoutParams();
                    params.height = emojiViewHolder.wealthHeight;
                    emojiViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(emojiCommentBean.getLevel(), emojiViewHolder.userWealth);
                }
                // A charm of -1 means no charm image is loaded, so the view keeps its previous
                // image.
                if (commentBean.getCharm() != -1) {
                    GlideUtils.getGlideUtils().glideLoadToCharm(commentBean.getCharm(), commentBean.getSex(), emojiViewHolder.userCharm);
                }
                //加载平台头像
                if (commentBean.getHeadImg() != null) {
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(commentBean.getHeadImg(), emojiViewHolder.item_img);
                }
                //设置用户性别
                if (!StringUtil.isEmpty(commentBean.getSex())) {
                    if ("F".equals(commentBean.getSex())) {
                        emojiViewHolder.userSex.setBackgroundResource(R.mipmap.room_girl);
                    } else {
                        emojiViewHolder.userSex.setBackgroundResource(R.mipmap.room_boy);
                    }
                }
                //设置用户勋章
                String image2 = emojiCommentBean.getPrivilege_img();
                // The medal label gets its background image and name text at size 17. When there
                // is no medal image the label is set GONE, so a recycled holder does not show an
                // earlier medal.
                if (EmptyUtils.isNotEmpty(image2)) {
                    emojiViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(image2, emojiCommentBean.getPrivilege_name(), emojiViewHolder.userPrivilege, 17);
                    //设置勋章字体颜色
                    String medal_color = emojiCommentBean.getMedal_color();
                    if (EmptyUtils.isNotEmpty(medal_color)) {
                        // Color.parseColor throws on a string it cannot read. The local catch lets
                        // the rest of the row bind, and the text color stays as it was before.
                        try {
                            emojiViewHolder.userPrivilege.setTextColor(Color.parseColor(medal_color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    emojiViewHolder.userPrivilege.setVisibility(View.GONE);
                }
                emojiViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(String.valueOf(msgBean.getFrom_user().getId())));
                // Only emoji ids present in the local ComConfig map are drawn. The map entry
                // supplies the default image, while the message's own bean decides the interactive
                // branch.
                if (ComConfig.getEmojiBeansMap().containsKey(emojiBean.getId())) {//客户端支持的表情
                    // INVISIBLE keeps the text's space in the layout while the image is shown.
                    emojiViewHolder.msgContent.setVisibility(View.INVISIBLE);
                    emojiViewHolder.msgImg.setVisibility(View.VISIBLE);
                    final EmojiBean emoji = ComConfig.getEmojiBeansMap().get(emojiBean.getId());
                    String extra = emojiBean.getExtra();
                    // A non-empty extra is parsed as JSON. A parse failure, or an exception from a
                    // missing field below, is caught here and leaves msgRst and the image as they
                    // were.
                    if (EmptyUtils.isNotEmpty(extra)) {//互动表情
                        try {
                            JSONObject extJson = JSONObject.parseObject(extra);
                            // Each interactive id maps its rst value, or random for draw-lots, to
                            // a result image through ComConfig. fastjson's getIntValue gives 0 for
                            // a missing key.
                            switch (emojiBean.getId()) {
                                case "caiquan"://剪刀石头布
                                    emojiViewHolder.msgRst.setVisibility(View.VISIBLE);
                                    emojiViewHolder.msgRst.setText("猜拳结果");
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(
                                            ComConfig.getRstResource(extJson.getString("type"), extJson.getIntValue("rst")), emojiViewHolder.msgImg);
                                    break;
                                case "laohuji"://老虎机
                                    emojiViewHolder.msgRst.setVisibility(View.VISIBLE);
                                    // The shown number is rst plus one, so an rst of 0 reads as
                                    // result 1. getInteger returns null for a missing key, and
                                    // adding one to null then throws a NullPointerException.
                                    emojiViewHolder.msgRst.setText("老虎机结果 " + (extJson.getInteger("rst") + 1));
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(
                                            ComConfig.getRstResource(extJson.getString("type"), extJson.getIntValue("rst")), emojiViewHolder.msgImg);
                                    break;
                                case "shaizi"://骰子
                                    emojiViewHolder.msgRst.setVisibility(View.VISIBLE);
                                    // Same plus-one shift as the slot machine: an rst of 5 is
                                    // shown as 骰子结果 6.
                                    emojiViewHolder.msgRst.setText("骰子结果 " + (extJson.getInteger("rst") + 1));
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(
                                            ComConfig.getRstResource(extJson.getString("type"), extJson.getIntValue("rst")), emojiViewHolder.msgImg);
                                    break;
                                case "zhadan"://炸弹
                                    emojiViewHolder.msgRst.setVisibility(View.VISIBLE);
                                    emojiViewHolder.msgRst.setText("炸弹结果");
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(
                                            ComConfig.getRstResource(extJson.getString("type"), extJson.getIntValue("rst")), emojiViewHolder.msgImg);
                                    break;
                                // Draw-lots shows its result label and the image for the
                                // "random" value in its extra.
                                case "chouqian"://抽签
                                    emojiViewHolder.msgRst.setVisibility(View.VISIBLE);
                                    emojiViewHolder.msgRst.setText("抽签结果");
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(
                                            ComConfig.getChouqianImg(extJson.getIntValue("random")), emojiViewHolder.msgImg);
                                    break;
                                // An id that has an extra but no interactive case falls back to
                                // the map entry's image, with the result label hidden.
                                default://其他表情
                                    emojiViewHolder.msgRst.setVisibility(View.GONE);
                                    GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(emoji.getImgId(), emojiViewHolder.msgImg);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        emojiViewHolder.msgRst.setVisibility(View.GONE);
                        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(emoji.getImgId(), emojiViewHolder.msgImg);
                    }
                } else {//客户端不支持的表情
                    emojiViewHolder.msgImg.setVisibility(View.GONE);
                    emojiViewHolder.msgContent.setVisibility(View.GONE);
                    emojiViewHolder.msgContent.setText("该版本不支持该表情");
                }
            } else if (viewHolder instanceof GiftViewHolder) {//礼物
                GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
                GiftCommentBean giftCommentBean = (GiftCommentBean) commentBean;
                GiftBean giftBean = giftCommentBean.getGift();
                // The sender must carry a privileges object with a medal, because the medal chain
                // below dereferences each step. A null anywhere ends the row's binding in the
                // outer catch.
                UserBean from_user = giftCommentBean.getFrom_user();
                //设置用户勋章
                String image2 = from_user.getPrivileges().getMedal().getImage2();
                if (EmptyUtils.isNotEmpty(image2)) {
                    giftViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(image2, from_user.getPrivileges().getMedal().getMedal_text(), giftViewHolder.userPrivilege, 17);
                    //设置勋章字体颜色
                    String medal_color = from_user.getPrivileges().getMedal().getMedal_color();
                    if (EmptyUtils.isNotEmpty(medal_color)) {
                        try {
                            giftViewHolder.userPrivilege.setTextColor(Color.parseColor(medal_color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    giftViewHolder.userPrivilege.setVisibility(View.GONE);
                }
                List<UserBean> to_users = giftCommentBean.getTo_users();
                int number = giftCommentBean.getNumber();
                giftViewHolder.msgName.setText(from_user.getName());
                giftViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(String.valueOf(from_user.getId())));
                GlideUtils.getGlideUtils().glideLoadToWealth(giftCommentBean.getLevel(), giftViewHolder.userWealth);
                if (giftBean != null) {
                    GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getIcon(), giftViewHolder.msgImg);
                }
                StringBuilder stringBuilder = new StringBuilder();
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measures the name with no size limit in either direction; the result is stored
                // as the view's measured size.
                giftViewHolder.msgName.measure(w, h);
                // The count follows a multiplication sign: a gift named Rose with number 3 gives
                // Rose×3. With no gift bean, neither the icon nor the count is set.
                if (giftBean != null) {
                    giftViewHolder.msgNum.setText(giftBean.getName() + "×" + number);
                }
                //每一行消息最大宽度
                giftViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(182));
                stringBuilder.append("送给 ");
                // Recipients are joined by spaces and the trailing space is trimmed, so two users
                // A and B give 送给 A B. A null to_users list throws and stops binding before the
                // icon is made visible.
                for (UserBean userBean : to_users) {
                    stringBuilder.append(userBean.getName()).append(" ");
                }
                giftViewHolder.msgContent.setText(stringBuilder.toString().trim());
                // The icon view is made visible on every gift bind, even when no gift bean
                // supplied an image.
                giftViewHolder.msgImg.setVisibility(View.VISIBLE);
            } else if (viewHolder instanceof NoticeViewHolder) {//公告
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolder;
                NoticeCommentBean noticeCommentBean = (NoticeCommentBean) commentBean;
                //每一行消息最大宽度
                noticeViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));
                RoomNoticeBean noticeBean = noticeCommentBean.getRoomNoticeBean();
                // Title and content are joined by a newline and trimmed, so an empty title leaves
                // only the content, with no leading blank line.
                noticeViewHolder.msgContent.setText((noticeBean.getTitle() + "\n" + noticeBean.getContent()).trim());
            } else if (viewHolder instanceof TipViewHolder) {//提示
                TipViewHolder tipViewHolder = (TipViewHolder) viewHolder;
                // This branch shows the first-message block and hides the main block. It also
                // resets the text color to white, so a recycled holder is put back into the same
                // state.
                tipViewHolder.win_first_message.setVisibility(View.VISIBLE);
                tipViewHolder.mian_content.setVisibility(View.GONE);
                //每一行消息最大宽度
                tipViewHolder.msgFirstContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));
                TipCommentBean tipCommentBean = (TipCommentBean) commentBean;
                TipBean tipBean = tipCommentBean.getTipBean();
                tipViewHolder.msgFirstContent.setText(tipBean.getTip());
                tipViewHolder.msgFirstContent.setTextColor(context.getResources().getColor(R.color.white));
            } else if (viewHolder instanceof NetBrokenViewHolder) {//网络错误
                NetBrokenViewHolder netBrokenViewHolder = (NetBrokenViewHolder) viewHolder;
                //每一行消息最大宽度
                netBrokenViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));
                NetBrokenCommentBean msgBean = (NetBrokenCommentBean) commentBean;
                TipBean tipBean = msgBean.getTipBean();
                netBrokenViewHolder.msgContent.setText(tipBean.getTip());
            } else if (viewHolder instanceof MsgViewHolder) {//砸蛋消息
                MsgViewHolder msgViewHolder = (MsgViewHolder) viewHolder;
                //每一行消息最大宽度
                msgViewHolder.smashEggMsg.setMaxWidth(DpUtils.dip2px(260));
                MsgCommentBean msgCommentBean = (MsgCommentBean) commentBean;
                SmashMsgBean bean = msgCommentBean.getSmashMsgBean();
                CustomLuckyBean clb = msgCommentBean.getCustomLuckyBean();
                // Without a custom lucky bean the row shows the plain smash text. Tapping it
                // passes the smash bean's user id to the name listener.
                if (clb == null) {
                    msgViewHolder.smashEggMsg.setText(bean.getText());
                    msgViewHolder.smashEggMsg.setOnClickListener(view -> onNameClickListener.onNameClick(bean.getUser_id()));
                } else {
                    // Clearing the listener matters, because a recycled holder may still carry the
                    // tap handler from a plain smash row.
                    msgViewHolder.smashEggMsg.setOnClickListener(null);
                    // value is the total prize worth, count times unit value: 3 × 500 = 1500. It
                    // stays 0 when prize_info is null.
                    int value = 0;
                    if (clb.getPrize_info() != null) {
                        value = clb.getPrize_info().getPrize_count() * clb.getPrize_info().getPrize_value();
                    }

                    // Every range, including 0 and negative totals, sets the gongping8 drawable as
                    // the background.
                    if (value <= 1000) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else if (value >= 1001 && value <= 3000) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else if (value >= 3001 && value <= 4998) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else if (value >= 4999 && value <= 9000) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else if (value >= 9001 && value <= 20000) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else if (value >= 20001 && value <= 50000) {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    } else {
                        msgViewHolder.smashBg.setBackgroundResource(R.drawable.gongping8);

                    }

                    // With no prize info, the text is cleared and the method returns, which skips
                    // all binding after this branch.
                    if (clb.getPrize_info() == null) {
                        msgViewHolder.smashEggMsg.setText("");
                        return;
                    }
                    String text = clb.getPrize_info().getMsg();
                    String userName = clb.getUser_info().getName();
                    String countX;
                    // A count of 1 adds nothing; any other count appends X and the count, so Rose
                    // with count 3 becomes RoseX3. The gift name is colored only if the message
                    // text contains this exact string.
                    if (clb.getPrize_info().getPrize_count() == 1) {
                        countX = "";
                    } else {
                        countX = "X" + clb.getPrize_info().getPrize_count();
                    }
                    String giftName = clb.getPrize_info().getPrize_name() + countX;
                    // giftNumber is the same total as value, written as digits: 3 × 500 gives
                    // 1500.
                    String giftNumber = String.valueOf(clb.getPrize_info().getPrize_value() * clb.getPrize_info().getPrize_count());
                    //设置消息
                    SpannableString textSpanned = new SpannableString(text);
                    // The user's name is colored room_msg_name at its first occurrence in the
                    // text.
                    int startIndex = text.indexOf(userName);
                    int endIndex = text.indexOf(userName) + userName.length();
                    if (startIndex >= 0 && endIndex <= text.length()) {
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name));
                        textSpanned.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The gift name with its count suffix is colored colorFont at its first
                    // occurrence.
                    int startRoom = text.indexOf(giftName);
                    int endRoom = text.indexOf(giftName) + giftName.length();
                    if (startRoom >= 0 && endRoom <= text.length()) {
                        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont));
                        textSpanned.setSpan(span2, startRoom, endRoom, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The amount is searched from the end, so an earlier run of the same digits,
                    // for example inside the user name, is not colored. It is colored also when
                    // it ends the text.
                    int startGiftNumber = text.lastIndexOf(giftNumber);
                    int endGiftNumber = text.lastIndexOf(giftNumber) + giftNumber.length();
                    if (startGiftNumber >= 0 && endGiftNumber <= text.length()) {
                        ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorFont));
                        textSpanned.setSpan(span3, startGiftNumber, endGiftNumber, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    msgViewHolder.smashEggMsg.setText(textSpanned);
                }
            } else if (viewHolder instanceof UserInViewHolder) {
                UserInViewHolder userInViewHolder = (UserInViewHolder) viewHolder;
                // Same level-60 height switch as the emoji rows. Restoring wealthHeight undoes a
                // 50 left behind by a recycled holder.
                if (commentBean.getLevel() == 60) {//财富等级为60级时调整图标高度
                    ViewGroup.LayoutParams params = userInViewHolder.userWealth.getLayoutParams();
                    params.height = 50;
                    userInViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), userInViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams params = userInViewHolder.userWealth.getLayoutParams();
                    params.height = userInViewHolder.wealthHeight;
                    userInViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), userInViewHolder.userWealth);
                }
                //加载魅力值
                GlideUtils.getGlideUtils().glideLoadToCharm(commentBean.getCharm(), commentBean.getSex(), userInViewHolder.userCharm);
                //设置用户性别
                if ("F".equals(commentBean.getSex())) {
                    userInViewHolder.userSex.setBackgroundResource(R.mipmap.room_girl);
                } else {
                    userInViewHolder.userSex.setBackgroundResource(R.mipmap.room_boy);
                }
                // User-entry beans must be UserInCommentBean for this cast. The name and its tap
                // handler are set only when the message bean is present; otherwise the holder
                // keeps its previous name.
                UserInCommentBean userInCommentBean = (UserInCommentBean) commentBean;
                NameMsgBean msgBean = userInCommentBean.getMsg();
                if (EmptyUtils.isNotEmpty(msgBean)) {
                    userInViewHolder.msgName.setText(msgBean.getName());
                    userInViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(msgBean.getUserId()));
                }
                //设置用户勋章
                String image2 = commentBean.getPrivilege_img();
                if (EmptyUtils.isNotEmpty(image2)) {
                    userInViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(image2, commentBean.getPrivilege_name(), userInViewHolder.userPrivilege, 17);
                    //设置勋章字体颜色
                    String medal_color = commentBean.getMedal_color();
                    if (EmptyUtils.isNotEmpty(medal_color)) {
                        try {
                            userInViewHolder.userPrivilege.setTextColor(Color.parseColor(medal_color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    userInViewHolder.userPrivilege.setVisibility(View.GONE);
                }
            } else if (viewHolder instanceof CommentMuteViewHolder) {
                // This holder serves the mute, unmute and add-manager codes. All three are bound
                // from a UserInCommentBean, whose message text fills msgContent.
                CommentMuteViewHolder commentMuteViewHolder = (CommentMuteViewHolder) viewHolder;
                if (commentBean.getLevel() == 60) {//财富等级为60级时调整图标高度
                    ViewGroup.LayoutParams params = commentMuteViewHolder.userWealth.getLayoutParams();
                    params.height = 50;
                    commentMuteViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), commentMuteViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams params = commentMuteViewHolder.userWealth.getLayoutParams();
                    params.height = commentMuteViewHolder.wealthHeight;
                    commentMuteViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), commentMuteViewHolder.userWealth);
                }
                UserInCommentBean userInCommentBean = (UserInCommentBean) commentBean;
                NameMsgBean msgBean = userInCommentBean.getMsg();
                if (EmptyUtils.isNotEmpty(msgBean)) {
                    commentMuteViewHolder.msgName.setText(msgBean.getName());
                    commentMuteViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(msgBean.getUserId()));
                    commentMuteViewHolder.msgContent.setText(msgBean.getMsg());
                }
            } else if (viewHolder instanceof TextViewHolder) {
                //普通消息
                TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
                // Same level-60 height switch as the other rows, with wealthHeight as the value
                // restored for any other level.
                if (commentBean.getLevel() == 60) {//财富等级为60级时调整图标高度
                    ViewGroup.LayoutParams params = textViewHolder.userWealth.getLayoutParams();
                    params.height = 50;
                    textViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), textViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams params = textViewHolder.userWealth.getLayoutParams();
                    params.height = textViewHolder.wealthHeight;
                    textViewHolder.userWealth.setLayoutParams(params);
                    GlideUtils.getGlideUtils().glideLoadToWealth(commentBean.getLevel(), textViewHolder.userWealth);
                }
                //加载魅力值
                GlideUtils.getGlideUtils().glideLoadToCharm(commentBean.getCharm(), commentBean.getSex(), textViewHolder.userCharm);
                //设置用户性别
                if ("F".equals(commentBean.getSex())) {
                    textViewHolder.userSex.setBackgroundResource(R.mipmap.room_girl);
                } else {
                    textViewHolder.userSex.setBackgroundResource(R.mipmap.room_boy);
                }

                //加载平台头像
                if (commentBean.getHeadImg() != null) {
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(commentBean.getHeadImg(), textViewHolder.item_img);
                }
                // Plain text rows need a MessageCommentBean. A null content makes trim throw,
                // which ends binding before the name is set.
                MessageCommentBean msgBean = (MessageCommentBean) commentBean;
                textViewHolder.msgContent.setText(msgBean.getContent().trim());
                textViewHolder.msgName.setText(msgBean.getName());
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textViewHolder.msgName.measure(w, h);
                // Tapping the name sends the message bean's id, turned into a string.
                textViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(String.valueOf(msgBean.getId())));
                //每一行消息最大宽度
                textViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(112));

                //设置用户勋章
                String image2 = msgBean.getPrivilege_img();
                if (EmptyUtils.isNotEmpty(image2)) {
                    textViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(image2, msgBean.getPrivilege_name(), textViewHolder.userPrivilege, 17);
                    //设置勋章字体颜色
                    String medal_color = msgBean.getMedal_color();
                    if (EmptyUtils.isNotEmpty(medal_color)) {
                        try {
                            textViewHolder.userPrivilege.setTextColor(Color.parseColor(medal_color));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    textViewHolder.userPrivilege.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for emoji rows. wealthHeight records the wealth icon's XML height before any binding,
     * so the level-60 change can be undone.
     */
    class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView msgName, msgContent, userPrivilege;// 用户勋章
        ImageView userWealth, userCharm, userSex, item_img;
        SVGAImageView msgImg;
        TextView msgRst;
        int wealthHeight;

        EmojiViewHolder(View view) {
            super(view);
            msgName = view.findViewById(R.id.msgName);
            msgContent = view.findViewById(R.id.msgContent);
            userWealth = view.findViewById(R.id.userWealth);
            userPrivilege = view.findViewById(R.id.userPrivilege);
            msgImg = view.findViewById(R.id.msgImg);
            msgRst = view.findViewById(R.id.msgRst);
            // This read comes after userWealth is found. A layout without that id would throw
            // here, when the holder is created.
            wealthHeight = userWealth.getLayoutParams().height;
            userCharm = view.findViewById(R.id.userCharm);
            userSex = view.findViewById(R.id.userSex);
            item_img = view.findViewById(R.id.item_img);
        }
    }

    /**
     * Gift rows have no charm, sex or avatar views, and keep no baseline wealth height because
     * their binding never changes that height.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent, msgName, msgNum;
        ImageView userWealth;
        SVGAImageView msgImg;
        TextView userPrivilege;// 用户勋章

        GiftViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgName = view.findViewById(R.id.msgName);
            msgNum = view.findViewById(R.id.msgNum);
            userWealth = view.findViewById(R.id.userWealth);
            msgImg = view.findViewById(R.id.msgImg);
            userPrivilege = view.findViewById(R.id.userPrivilege);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent, msgName, msgNum;
        ImageView userWealth;
        SVGAImageView msgImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgName = itemView.findViewById(R.id.msgName);
            msgNum = itemView.findViewById(R.id.msgNum);
            userWealth = itemView.findViewById(R.id.userWealth);
            msgImg = itemView.findViewById(R.id.msgImg);

        }
    }

    /**
     * Notice rows, like net-broken rows, need only a single text view.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;

        NoticeViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
        }
    }

    /**
     * Holds both the main content block and the first-message block, so binding can show one and
     * hide the other.
     */
    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent, msgFirstContent;
        RelativeLayout win_first_message;
        ConstraintLayout mian_content;

        TipViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgFirstContent = view.findViewById(R.id.msgFirstContent);
            win_first_message = view.findViewById(R.id.win_first_message);
            mian_content = view.findViewById(R.id.mian_content);

        }
    }

    class NetBrokenViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;

        NetBrokenViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
        }
    }

    /**
     * smashBg is the container whose background is set from the prize total, and smashEggMsg
     * carries the spanned message text.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder {
        TextView smashEggMsg;
        ImageView message_bg;
        ConstraintLayout smashBg;

        MsgViewHolder(View view) {
            super(view);
            smashBg = view.findViewById(R.id.smashBg);
            message_bg = view.findViewById(R.id.message_bg);
            smashEggMsg = view.findViewById(R.id.smashEggMsg);
        }
    }

    /**
     * wealthHeight is read from XML right after the wealth view is found, as in the other holders
     * that resize that icon.
     */
    class UserInViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent, msgName, userPrivilege;
        ImageView userWealth, userCharm, userSex;
        int wealthHeight;

        UserInViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgName = view.findViewById(R.id.msgName);
            userWealth = view.findViewById(R.id.userWealth);
            wealthHeight = userWealth.getLayoutParams().height;
            userCharm = view.findViewById(R.id.userCharm);
            userPrivilege = view.findViewById(R.id.userPrivilege);
            userSex = view.findViewById(R.id.userSex);
        }
    }

    /**
     * Text rows have the same views as user-entry rows plus the avatar view.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent, msgName, userPrivilege;
        ImageView userWealth, userCharm, userSex;
        int wealthHeight;
        ImageView item_img;

        TextViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgName = view.findViewById(R.id.msgName);
            userWealth = view.findViewById(R.id.userWealth);
            wealthHeight = userWealth.getLayoutParams().height;
            userPrivilege = view.findViewById(R.id.userPrivilege);
            userCharm = view.findViewById(R.id.userCharm);
            userPrivilege = view.findViewById(R.id.userPrivilege);
            userSex = view.findViewById(R.id.userSex);
            item_img = view.findViewById(R.id.item_img);

        }
    }

    /**
     * Mute-style rows show only wealth, name and message, so the wealth height is the only
     * baseline kept.
     */
    class CommentMuteViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent, msgName;
        ImageView userWealth;
        int wealthHeight;

        CommentMuteViewHolder(View view) {
            super(view);
            msgContent = view.findViewById(R.id.msgContent);
            msgName = view.findViewById(R.id.msgName);
            userWealth = view.findViewById(R.id.userWealth);
            wealthHeight = userWealth.getLayoutParams().height;
        }
    }
}
