/*
 * Renders one text message row on the sender's side or the peer's side, with an optional time
 * stamp and both avatars. setMessageBean picks the side by comparing the stored user's account id
 * with the sender. It fills only that side's text and toggles the layouts so just one is visible.
 */
package com.vallatec.lianyin.activity.home.message.chat.message_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.vallatec.lianyin.utils.BaseUtils;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;

public class ChatTextView extends ConstraintLayout {

    private TextView friend_msg;
    private TextView messageTime;
    private ConstraintLayout friendLayout;
    private ImageView friend_img;
    private ConstraintLayout selfLayout;
    private TextView self_msg;
    private ImageView self_img;
    private MessageBean messageBean;
    private Context context;

    public ChatTextView(Context context) {
        this(context,null);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_chat_layout,this,true);
        this.context = context;
        messageTime = findViewById(R.id.messageTime);
        friendLayout = findViewById(R.id.friendLayout);
        friend_img = findViewById(R.id.friend_img);
        friend_msg = findViewById(R.id.friend_msg);
        selfLayout = findViewById(R.id.selfLayout);
        self_msg = findViewById(R.id.self_msg);
        self_img = findViewById(R.id.self_img);
        // Caps both bubbles at 65% of the display width, measured once at inflation. For example,
        // a 1080 px wide display gives 702 px.
        friend_msg.setMaxWidth((int) (BaseUtils.getDisplayWidth() * 0.65));
        self_msg.setMaxWidth((int) (BaseUtils.getDisplayWidth() * 0.65));
    }

    /**
     * The profile and its account id must be non-null for the side check. Only the visible side's
     * text is set, so the hidden side may keep text from an earlier bind. Content passes through
     * BaseUtils.getEmoji before it is shown.
     */
    public void setMessageBean(MessageBean messageBean, UserBean userBean, boolean hasTime) {
        this.messageBean = messageBean;
        boolean self = userBean.getProfile().getYunxin_id().equals(messageBean.getFromAccount());
        setMsgType(self);
        if(self){
            self_msg.setText(BaseUtils.getEmoji(messageBean.getContent()));
        }else {
            friend_msg.setText(BaseUtils.getEmoji(messageBean.getContent()));
        }
        // The time text is set on every bind, and hasTime only decides whether it is visible.
        String timeString = TimeUtils.getTimeShowString(messageBean.getTime(),false);
        messageTime.setText(timeString);
        messageTime.setVisibility(hasTime?VISIBLE:GONE);

        GlideUtils.getGlideUtils().glideLoadToImg(context,messageBean.getImgUrl(),friend_img);
        GlideUtils.getGlideUtils().glideLoadToImg(context,userBean.getAvatar(),self_img);
    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    private void setMsgType(boolean self) {
        selfLayout.setVisibility(self?VISIBLE:GONE);
        friendLayout.setVisibility(self?GONE:VISIBLE);
    }
}
