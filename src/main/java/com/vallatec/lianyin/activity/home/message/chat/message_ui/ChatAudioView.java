/*
 * Renders one voice message row on the sender's side or the peer's side, with an optional time
 * stamp, avatars and a duration label. setMessageBean picks the side by comparing the stored
 * user's account id with the sender. It then sizes the bubble from the audio length, so longer
 * clips get wider bubbles, up to a limit. All widths come from ScreenUtil.screenMin, so they scale
 * with the shorter screen side.
 */
package com.vallatec.lianyin.activity.home.message.chat.message_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.kwan.bean.UserBean;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.vallatec.lianyin.utils.GlideUtils;
import com.vallatec.lianyin.utils.TimeUtils;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

public class ChatAudioView extends ConstraintLayout {

    private TextView messageTime;
    private ConstraintLayout friendLayout;
    private ConstraintLayout friendAudioLayout;
    private ImageView friend_img;
    private TextView friendAudioDuring;
    private Context context;
    private ConstraintLayout selfLayout;
    private ConstraintLayout selfAudioLayout;
    private ImageView self_img;
    private TextView selfAudioDuring;

    public ChatAudioView(Context context) {
        this(context,null);
    }

    public ChatAudioView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ChatAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Upper bubble width, 60% of the shorter screen side. For 1080 px this gives 648.
     */
    public static int getAudioMaxEdge() {
        return (int)(ScreenUtil.screenMin * 0.60D);
    }

    /**
     * Lower bubble width, 18.75% of the shorter screen side. For 1080 px this gives 202 after
     * truncation.
     */
    public static int getAudioMinEdge()
    {
        return (int)(ScreenUtil.screenMin * 0.1875D);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.audio_chat_layout,this,true);
        this.context = context;
        messageTime = findViewById(R.id.messageTime);
        friendLayout = findViewById(R.id.friendLayout);
        friendAudioLayout = findViewById(R.id.friendAudioLayout);
        friend_img = findViewById(R.id.friend_img);
        findViewById(R.id.friend_audio);
        friendAudioDuring = findViewById(R.id.friendAudioDuring);
        findViewById(R.id.friend_audio_unread);
        selfLayout = findViewById(R.id.selfLayout);
        self_img = findViewById(R.id.self_img);
        findViewById(R.id.self_audio_unread);
        selfAudioLayout = findViewById(R.id.selfAudioLayout);
        selfAudioDuring = findViewById(R.id.selfAudioDuring);
        findViewById(R.id.self_audio);

        MessageAudioControl.getInstance(context); // 负责语音播放
    }


    /**
     * The attachment must be an AudioAttachment, or the cast throws. The profile and its account
     * id must be non-null for the side check. Both avatars are loaded on every bind, even though
     * only one side is visible.
     */
    public void setMessageBean(MessageBean messageBean, UserBean userBean, boolean hasTime) {
        boolean self = userBean.getProfile().getYunxin_id().equals(messageBean.getFromAccount());
        setMsgType(self);
        String timeString = TimeUtils.getTimeShowString(messageBean.getTime(),false);
        messageTime.setText(timeString);
        messageTime.setVisibility(hasTime?VISIBLE:GONE);
        GlideUtils.getGlideUtils().glideLoadToImg(context,messageBean.getImgUrl(),friend_img);
        GlideUtils.getGlideUtils().glideLoadToImg(context,userBean.getAvatar(),self_img);
        AudioAttachment audioAttachment = (AudioAttachment) messageBean.getMsgAttachment();
        long audioDuration = audioAttachment.getDuration();
        setAudioBubbleWidth(audioDuration,self);
        updateTime(audioDuration,self);
    }

    /**
     * Shows whole seconds followed by a double quote, such as 12", and shows empty text for a
     * negative value. Only the visible side's label is touched, so the hidden one keeps whatever
     * an earlier bind set.
     */
    private void updateTime(long audioDuration, boolean self) {
        long duration = TimeUtil.getSecondsByMilliseconds(audioDuration);
        if (duration >= 0L)
        {
            if (self) {
                selfAudioDuring.setText(duration + "\"");
            } else {
                friendAudioDuring.setText(duration + "\"");
            }
        }
        else if (self) {
            selfAudioDuring.setText("");
        } else {
            friendAudioDuring.setText("");
        }
    }

    /**
     * The width goes into the layout params of the visible side only, and setLayoutParams applies
     * it so the bubble is laid out again.
     */
    private void setAudioBubbleWidth(long audioDuration, boolean self) {
        long duration = TimeUtil.getSecondsByMilliseconds(audioDuration);
        int len = calculateBubbleWidth(duration, NimUIKitImpl.getOptions().audioRecordMaxTime);
        if (self) {
            ViewGroup.LayoutParams params = selfAudioLayout.getLayoutParams();
            params.width = len;
            selfAudioLayout.setLayoutParams(params);

        } else {
            ViewGroup.LayoutParams params = friendAudioLayout.getLayoutParams();
            params.width = len;
            friendAudioLayout.setLayoutParams(params);
        }

    }

    /**
     * Maps seconds to a width on an arctangent curve. Zero or less gives MIN_WIDTH, and anything
     * above MAX_TIME gives MAX_WIDTH. In between, the width is MIN plus (MAX - MIN) times
     * 0.6366... times atan(duration / 10); that product stays below 1, so short clips widen fast
     * and long ones level off. Example with MIN 202 and MAX 648: 10 seconds gives 0.5, so len =
     * 202 + 446 * 0.5 = 425.
     */
    private int calculateBubbleWidth(long duration, int MAX_TIME) {
        int len;

        int MAX_WIDTH = getAudioMaxEdge();
        int MIN_WIDTH = getAudioMinEdge();
        if (duration <= 0L) {
            len = MIN_WIDTH;
        } else {
            if ((duration > 0L) && (duration <= MAX_TIME)) {
                len = (int)((MAX_WIDTH - MIN_WIDTH) * 0.6366197723675814D * Math.atan(duration / 10.0D) + MIN_WIDTH);
            } else
                len = MAX_WIDTH;
        }
        // The final clamp keeps the result within [MIN_WIDTH, MAX_WIDTH], whichever branch
        // produced it.
        if (len < MIN_WIDTH) {
            len = MIN_WIDTH;
        } else if (len > MAX_WIDTH) {
            len = MAX_WIDTH;
        }
        return len;
    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    private void setMsgType(boolean self) {
        selfLayout.setVisibility(self?VISIBLE:GONE);
        friendLayout.setVisibility(self?GONE:VISIBLE);
    }
}
