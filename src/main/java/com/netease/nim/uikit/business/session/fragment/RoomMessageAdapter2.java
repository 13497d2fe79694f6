/*
 * Shows chat-room messages in a RecyclerView, giving each message type its own layout and view
 * holder. getItemViewType returns each bean's MESSAGE_TYPE. onCreateViewHolder maps that code to a
 * layout and holder class. onBindViewHolder dispatches on the holder's class, casts the bean to
 * the matching subclass, and fills in text, icons, widths and click handlers. Taps on names and on
 * some message bodies go to the single OnNameClickListener, which is read at tap time, so it must
 * be set before any row is tapped.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.vallatec.lianyin.bean.TipBean;
import com.vallatec.lianyin.bean.RoomNoticeBean;
import com.vallatec.lianyin.bean.NameMsgBean;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.bean.comment.CommentShowBean;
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

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.kwan.utils.EmptyUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.CustomLuckyBean;
import com.vallatec.lianyin.utils.DpUtils;
import com.netease.nim.uikit.business.session.activity.GlideUtils;
import com.netease.nim.uikit.business.session.activity.SmashMsgBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.List;

public class RoomMessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied: count, view type and binding all index into this list, so the
     * caller must notify the adapter after every change to it.
     */
    private List<CommentShowBean> messageBeans;
    private LayoutInflater inflater;
    private SVGAParser parser;
    /**
     * Used to resolve color resources when coloring parts of lucky-prize messages.
     */
    private Context context;


    /**
     * Builds the inflater once from the given context so onCreateViewHolder can reuse it for every
     * new holder.
     */
    public RoomMessageAdapter2(List<CommentShowBean> messageBeans, Context context) {
        this.messageBeans = messageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
        parser = new SVGAParser(context);
    }
    @Override
    public int getItemViewType(int position) {
        CommentShowBean commentShowBean = messageBeans.get(position);
        return commentShowBean.getMESSAGE_TYPE();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the XML root layout params are not resolved against the
        // RecyclerView; the matching lint warning is suppressed above. Any code not listed falls
        // to the plain text layout and TextViewHolder.
        switch (viewType) {
            case CommentType.EMOJI_LAYOUT:
                View view_emoji = inflater.inflate(R.layout.message_emoji_layout, null);
                return new EmojiViewHolder(view_emoji);
            case CommentType.GIFT_LAYOUT:
                View giftView = inflater.inflate(R.layout.message_gift_layout, null);
                return new GiftViewHolder(giftView);
            case CommentType.NOTICE_LAYOUT:
                View noticeView = inflater.inflate(R.layout.msg_notice_item, null);
                return new NoticeViewHolder(noticeView);
            case CommentType.TIP_LAYOUT:
                View tipView = inflater.inflate(R.layout.msg_tip_item, null);
                return new TipViewHolder(tipView);
            case CommentType.NET_BROKEN_LAYOUT:
                View netBrokenView = inflater.inflate(R.layout.msg_net_broken_item, null);
                return new NetBrokenViewHolder(netBrokenView);
            case CommentType.MSG_LAYOUT:
                View msgView = inflater.inflate(R.layout.msg_smash_egg_item2, null);
                return new MsgViewHolder(msgView);
            case CommentType.USER_IN_LAYOUT:
                View userView = inflater.inflate(R.layout.msg_user_in_item, null);
                return new UserInViewHolder(userView);
            // Mute, unmute and add-manager messages share one layout and one holder. Their beans
            // are cast to UserInCommentBean when bound.
            case CommentType.COMMENT_MUTE_LAYOUT:
            case CommentType.COMMENT_NOT_MUTE_LAYOUT:
            case CommentType.ADD_MANAGER_LAYOUT:
                View commentMuteView = inflater.inflate(R.layout.msg_cooment_mute_item, null);
                return new CommentMuteViewHolder(commentMuteView);
            default:
                View defaultView = inflater.inflate(R.layout.msg_text_item, null);
                return new TextViewHolder(defaultView);
        }
    }
    @Override
    public int getItemCount() {
        return messageBeans.size();
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // One try wraps the whole bind. Any exception, such as a bad cast or a null field, is
        // printed, and the row stays partly filled instead of crashing the list.
        try {
            // Reads the bean by holder.getAdapterPosition(), not by the position argument. If that
            // returns NO_POSITION (-1), get throws and the catch below ends this bind.
            CommentShowBean messageBean = messageBeans.get(holder.getAdapterPosition());
            if (holder instanceof EmojiViewHolder) {
            } else if (holder instanceof GiftViewHolder) {
                GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
                GiftCommentBean giftCommentBean = (GiftCommentBean) messageBean;
                GiftBean gift = giftCommentBean.getGift();
                UserBean from_user = giftCommentBean.getFrom_user();
                // Walks from the user to its privileges, medal and image with no null checks. A
                // null at any step throws, and the outer catch skips the rest of this row.
                String privilege_img = from_user.getPrivileges().getMedal().getImage2();
                if (EmptyUtils.isNotEmpty(privilege_img)) {
                    giftViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(privilege_img,from_user.getPrivileges().getMedal().getMedal_text(),giftViewHolder.userPrivilege,17);
                    String medal_color = from_user.getPrivileges().getMedal().getMedal_color();
                    if (EmptyUtils.isNotEmpty(medal_color)) {
                        // Color.parseColor throws IllegalArgumentException on a malformed string.
                        // Catching it here keeps the label's current color and lets the rest of
                        // the row bind.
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
                // The lambda reads the listener field when the name is tapped, not now, and passes
                // the sender's id converted to a string.
                giftViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(String.valueOf(from_user.getId())));
                GlideUtils.getGlideUtils().glideLoadToWealth(giftCommentBean.getLevel(), giftViewHolder.userWealth);
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(gift.getIcon(), giftViewHolder.msgImg);
                StringBuilder buffer = new StringBuilder();
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                giftViewHolder.msgName.measure(w, h);
                if (giftCommentBean.getGift() != null) {
                    // Label is the gift name, a multiplication sign and the count. For example, a
                    // gift named Rose with number 3 shows "Rose×3".
                    giftViewHolder.msgNum.setText(giftCommentBean.getGift().getName() + "×" + number);
                }
                // Limits the recipients text to the display width minus 182dp, converted to
                // pixels.
                giftViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(182));
                // Builds "送给 " followed by each recipient's name and a space, then trims.
                // Recipients A and B give "送给 A B"; an empty list leaves just "送给". A null list
                // throws in the loop.
                buffer.append("送给 ");
                for (UserBean to_user : to_users) {
                    buffer.append(to_user.getName());
                    buffer.append(" ");
                }
                giftViewHolder.msgContent.setText(buffer.toString().trim());
                giftViewHolder.msgImg.setVisibility(View.VISIBLE);
            } else if (holder instanceof NoticeViewHolder) {
                NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
                NoticeCommentBean noticeCommentBean = (NoticeCommentBean) messageBean;
                noticeViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));
                RoomNoticeBean roomNoticeBean = noticeCommentBean.getRoomNoticeBean();
                // Joins title and content with a newline and trims the result, so an empty title
                // leaves no leading blank line. A null title or content appears as the literal
                // text "null".
                noticeViewHolder.msgContent.setText((roomNoticeBean.getTitle() + "\n" + roomNoticeBean.getContent()).trim());
            } else if (holder instanceof TipViewHolder) {

            } else if (holder instanceof NetBrokenViewHolder) {
                NetBrokenViewHolder netBrokenViewHolder = (NetBrokenViewHolder) holder;
                // Limits the tip text to the display width minus 124dp, converted to pixels.
                netBrokenViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(124));
                NetBrokenCommentBean netBrokenCommentBean = (NetBrokenCommentBean) messageBean;
                TipBean tipBean = netBrokenCommentBean.getTipBean();
                netBrokenViewHolder.msgContent.setText(tipBean.getTip());
            } else if (holder instanceof MsgViewHolder) {
                MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
                msgViewHolder.smashEggMsg.setMaxWidth(DpUtils.dip2px(260));
                MsgCommentBean msgCommentBean = (MsgCommentBean) messageBean;
                SmashMsgBean smashMsgBean = msgCommentBean.getSmashMsgBean();
                CustomLuckyBean clb = msgCommentBean.getCustomLuckyBean();
                // With no CustomLuckyBean, the row shows the smash text, and a tap reports that
                // message's user id. With one, the tap handler is cleared so a recycled holder
                // cannot keep a previous row's listener.
                if (clb == null) {
                    msgViewHolder.smashEggMsg.setText(smashMsgBean.getText());
                    msgViewHolder.smashEggMsg.setOnClickListener(v -> onNameClickListener.onNameClick(smashMsgBean.getUser_id()));
                } else {
                    msgViewHolder.smashEggMsg.setOnClickListener(null);
                    if (clb.getPrize_info() != null) {
                        int totalPrice = clb.getPrize_info().getPrize_count() * clb.getPrize_info().getPrize_value();
                    }
                    // With no prize info the text is cleared. The return only ends this bind call,
                    // and nothing else remains for the row.
                    if (clb.getPrize_info() == null) {
                        msgViewHolder.smashEggMsg.setText("");
                        return;
                    }
                    String msg = clb.getPrize_info().getMsg();
                    String name = clb.getUser_info().getName();
                    // The count suffix is empty for a single prize, otherwise "X" plus the count,
                    // with no space. Name Egg with count 5 gives giftInfo "EggX5".
                    String s = clb.getPrize_info().getPrize_count() == 1 ? "" : "X"+ clb.getPrize_info().getPrize_count();
                    String giftInfo = clb.getPrize_info().getPrize_name() + s;
                    // Total value is prize value times count, as text. Value 20 with count 5 gives
                    // "100", which is then searched for in msg.
                    String value = String.valueOf(clb.getPrize_info().getPrize_value() * clb.getPrize_info().getPrize_count());
                    SpannableString textSpanned = new SpannableString(msg);
                    // Each part to highlight is found by searching msg. If the name is absent,
                    // indexOf returns -1, start is negative, and the span is skipped. When start
                    // is 0 or more, the end cannot pass msg.length().
                    int nameStartIndex = msg.indexOf(name);
                    int nameEndIndex = msg.indexOf(name) + name.length();
                    if (nameStartIndex >= 0 && nameEndIndex <= msg.length()) {
                        textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                                nameStartIndex, nameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The gift label is matched at its first occurrence, like the name.
                    int giftStartIndex = msg.indexOf(giftInfo);
                    int giftEndIndex = msg.indexOf(giftInfo) + giftInfo.length();
                    if (giftStartIndex >= 0 && giftEndIndex <= msg.length()) {
                        textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                                giftStartIndex, giftEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The value is matched at its last occurrence, so if the same digits also
                    // appear earlier in msg, only the final ones are colored.
                    int valueStartIndex = msg.lastIndexOf(value);
                    int valueEndIndex = msg.lastIndexOf(value) + value.length();
                    if (valueStartIndex >= 0 && valueEndIndex <= msg.length()) {
                        textSpanned.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                                valueStartIndex, valueEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    msgViewHolder.smashEggMsg.setText(textSpanned);
                }

            } else if (holder instanceof CommentMuteViewHolder) {
                CommentMuteViewHolder commentMuteViewHolder = (CommentMuteViewHolder) holder;
                // At level 60 the wealth icon gets a fixed height of 50 pixels. Any other level
                // restores the height captured from the layout in the holder's constructor. The
                // restore is needed because a recycled holder may still carry the level-60 height.
                if (messageBean.getLevel() == 60) {
                    ViewGroup.LayoutParams layoutParams = commentMuteViewHolder.userWealth.getLayoutParams();
                    layoutParams.height = 50;
                    commentMuteViewHolder.userWealth.setLayoutParams(layoutParams);
                    GlideUtils.getGlideUtils().glideLoadToWealth(messageBean.getLevel(), commentMuteViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams layoutParams = commentMuteViewHolder.userWealth.getLayoutParams();
                    layoutParams.height = commentMuteViewHolder.wealthHeight;
                    commentMuteViewHolder.userWealth.setLayoutParams(layoutParams);
                    GlideUtils.getGlideUtils().glideLoadToWealth(messageBean.getLevel(), commentMuteViewHolder.userWealth);
                }
                // Every bean routed to this holder must be a UserInCommentBean. Otherwise the cast
                // throws, and name and text keep what the holder last showed.
                UserInCommentBean userInCommentBean = (UserInCommentBean) messageBean;
                NameMsgBean nameMsgBean = userInCommentBean.getMsg();
                // An empty message skips the name, click handler and text, leaving whatever a
                // recycled holder last showed.
                if (EmptyUtils.isNotEmpty(nameMsgBean)) {
                    commentMuteViewHolder.msgName.setText(nameMsgBean.getName());
                    commentMuteViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(nameMsgBean.getUserId()));
                    commentMuteViewHolder.msgContent.setText(nameMsgBean.getMsg());
                }
            } else if (holder instanceof UserInViewHolder) {
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                // Same wealth-icon height rule as the mute rows: 50 pixels at level 60, otherwise
                // the height captured from the layout.
                if (messageBean.getLevel() == 60) {
                    ViewGroup.LayoutParams layoutParams = textViewHolder.userWealth.getLayoutParams();
                    layoutParams.height = 50;
                    textViewHolder.userWealth.setLayoutParams(layoutParams);
                    GlideUtils.getGlideUtils().glideLoadToWealth(messageBean.getLevel(), textViewHolder.userWealth);
                } else {
                    ViewGroup.LayoutParams layoutParams = textViewHolder.userWealth.getLayoutParams();
                    layoutParams.height = textViewHolder.wealthHeight;
                    textViewHolder.userWealth.setLayoutParams(layoutParams);
                    GlideUtils.getGlideUtils().glideLoadToWealth(messageBean.getLevel(), textViewHolder.userWealth);
                }
                // The charm icon depends on both the charm value and the sex string.
                GlideUtils.getGlideUtils().glideLoadToCharm(messageBean.getCharm(), messageBean.getSex(),textViewHolder.userCharm);
                // Only the exact string "F" selects the girl badge. Any other value, null
                // included, gets the boy badge.
                if ("F".equals(messageBean.getSex())) {
                    textViewHolder.userSex.setBackgroundResource(R.mipmap.room_girl);
                } else {
                    textViewHolder.userSex.setBackgroundResource(R.mipmap.room_boy);
                }
                // A null head image skips loading, so a recycled holder keeps the avatar it last
                // showed.
                if(messageBean.getHeadImg() != null){
                    GlideUtils.getGlideUtils().glideLoadToCircleImg(messageBean.getHeadImg(),textViewHolder.item_img);
                }

                // The default layout receives every type not listed in onCreateViewHolder, so
                // those beans must be MessageCommentBean. A null content makes trim throw before
                // the name is set.
                MessageCommentBean messageCommentBean = (MessageCommentBean) messageBean;
                textViewHolder.msgContent.setText(messageCommentBean.getContent().trim());
                textViewHolder.msgName.setText(messageCommentBean.getName());
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                textViewHolder.msgName.measure(w, h);
                // Reports the message bean's id, converted to a string, when the name is tapped.
                textViewHolder.msgName.setOnClickListener(view -> onNameClickListener.onNameClick(String.valueOf(messageCommentBean.getId())));
                // Limits the message text to the display width minus 112dp, converted to pixels.
                textViewHolder.msgContent.setMaxWidth(BaseUtils.getDisplayWidth() - DpUtils.dip2px(112));
                String privilege_img = messageCommentBean.getPrivilege_img();
                // Shows the privilege label only when an image is present, otherwise hides it
                // (GONE) so it takes no space. A bad medal color is caught as in the gift branch.
                if (EmptyUtils.isNotEmpty(privilege_img)) {
                    textViewHolder.userPrivilege.setVisibility(View.VISIBLE);
                    GlideUtils.getGlideUtils().setBgAndName(privilege_img,messageCommentBean.getPrivilege_name(),textViewHolder.userPrivilege,17);
                    String medal_color = messageCommentBean.getMedal_color();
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

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;
        TextView msgName;
        TextView msgNum;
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
     * Views for plain text rows. wealthHeight records the wealth icon's height from the XML when
     * the holder is created, so binding can restore it after the level-60 override.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;
        TextView msgName;
        ImageView userWealth;
        TextView userPrivilege;
        ImageView userCharm;
        ImageView userSex;
        ImageView item_img;
        int wealthHeight;
        TextViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgName = itemView.findViewById(R.id.msgName);
            userWealth = itemView.findViewById(R.id.userWealth);
            userPrivilege = itemView.findViewById(R.id.userPrivilege);
            userCharm = itemView.findViewById(R.id.userCharm);
            userPrivilege = itemView.findViewById(R.id.userPrivilege);
            userSex = itemView.findViewById(R.id.userSex);
            item_img = itemView.findViewById(R.id.item_img);
            wealthHeight = userWealth.getLayoutParams().height;
        }
    }

    /**
     * Views for mute, unmute and add-manager rows. wealthHeight plays the same restore role as in
     * TextViewHolder.
     */
    class CommentMuteViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;
        TextView msgName;
        ImageView userWealth;
        int wealthHeight;

        CommentMuteViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgName = itemView.findViewById(R.id.msgName);
            userWealth = itemView.findViewById(R.id.userWealth);
            wealthHeight = userWealth.getLayoutParams().height;
        }
    }

    class UserInViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;
        TextView msgName;
        ImageView userWealth;
        ImageView userCharm;
        TextView userPrivilege;
        ImageView userSex;
        UserInViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgName = itemView.findViewById(R.id.msgName);
            userWealth = itemView.findViewById(R.id.userWealth);
            userCharm = itemView.findViewById(R.id.userCharm);
            userPrivilege = itemView.findViewById(R.id.userPrivilege);
            userSex = itemView.findViewById(R.id.userSex);
        }
    }

    /**
     * Only smashEggMsg is filled by onBindViewHolder, for both smash messages and lucky-prize
     * messages.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout smashBg;
        ImageView message_bg;
        TextView smashEggMsg;
        MsgViewHolder(View itemView) {
            super(itemView);
            smashBg = itemView.findViewById(R.id.smashBg);
            smashEggMsg = itemView.findViewById(R.id.smashEggMsg);
            message_bg = itemView.findViewById(R.id.message_bg);
        }
    }

    /**
     * Holds the single text view that shows a connection-loss tip.
     */
    class NetBrokenViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;

        NetBrokenViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView msgContent;
        TextView msgFirstContent;
        RelativeLayout win_first_message;
        ConstraintLayout mian_content;

        TipViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgFirstContent = itemView.findViewById(R.id.msgFirstContent);
            win_first_message = itemView.findViewById(R.id.win_first_message);
            mian_content = itemView.findViewById(R.id.mian_content);
        }
    }

    /**
     * Holds the single text view that shows the room notice title and content.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;

        NoticeViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
        }
    }

    /**
     * Holds the gift row views: sender name, privilege label, wealth icon, gift icon, "name×count"
     * label and recipient text.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {

        TextView msgContent;
        TextView msgName;
        TextView msgNum;
        ImageView userWealth;
        SVGAImageView msgImg;
        TextView userPrivilege;

        GiftViewHolder(View itemView) {
            super(itemView);
            msgContent = itemView.findViewById(R.id.msgContent);
            msgName = itemView.findViewById(R.id.msgName);
            msgNum = itemView.findViewById(R.id.msgNum);
            userWealth = itemView.findViewById(R.id.userWealth);
            msgImg = itemView.findViewById(R.id.msgImg);
            userPrivilege = itemView.findViewById(R.id.userPrivilege);
        }
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView msgName;
        TextView msgContent;
        ImageView userWealth;
        SVGAImageView msgImg;
        TextView msgRst;
        TextView userPrivilege;
        ImageView userCharm;
        ImageView userSex;
        ImageView item_img;

        EmojiViewHolder(View itemView) {
            super(itemView);
            msgName = itemView.findViewById(R.id.msgName);
            msgContent = itemView.findViewById(R.id.msgContent);
            userWealth = itemView.findViewById(R.id.userWealth);
            msgImg = itemView.findViewById(R.id.msgImg);
            msgRst = itemView.findViewById(R.id.msgRst);
            userPrivilege = itemView.findViewById(R.id.userPrivilege);
            userCharm = itemView.findViewById(R.id.userCharm);
            userSex = itemView.findViewById(R.id.userSex);
            item_img = itemView.findViewById(R.id.item_img);
        }
    }

    /**
     * One listener shared by all rows. Because each click lambda reads this field at tap time,
     * replacing it also affects rows that are already bound.
     */
    private OnNameClickListener onNameClickListener;
    public void setOnNameClickListener(OnNameClickListener onNameClickListener) {
        this.onNameClickListener = onNameClickListener;
    }

    /**
     * Receives a user id as a string from gift, smash, mute and plain text rows.
     */
    public interface OnNameClickListener {
        void onNameClick(String id);
    }
}
