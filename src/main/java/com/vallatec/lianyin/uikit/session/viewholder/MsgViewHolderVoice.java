/*
 * Shows a voice or phone call record message: an icon chosen by direction and speaker type, plus
 * the record's text. bindContentView stores the VoiceAttachment's info in a field and picks icon
 * and text colour; the click listener set up in inflateContentView reads that field to decide
 * which code to post. Tapping the text of a sent record whose content marks a cancelled or refused
 * call posts an onetooneBean with the session id on RxBus, code 9 for speaker type "1" and code 8
 * otherwise, for whatever subscribes to it.
 */
package com.vallatec.lianyin.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallatec.kwan.bean.onetooneBean;
import com.vallatec.kwan.retrofit.rxjava.RxBus;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.VoiceInfo;
import com.vallatec.lianyin.uikit.session.extension.VoiceAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.Serializable;

public class MsgViewHolderVoice extends MsgViewHolderBase implements View.OnClickListener, Serializable {

    private RelativeLayout container;
    /**
     * Filled by bindContentView and read by the text click listener to get the speaker type at tap
     * time.
     */
    private VoiceInfo info;

    private ImageView message_item_avchat_type_img;
    private TextView message_item_avchat_state;

    public MsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_voice;
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.root);
        // Background is picked once per holder by direction: message_left6 for received,
        // message_right6 for sent.
        if (isReceivedMessage()) {
            container.setBackgroundResource(R.drawable.message_left6);
        } else {
            container.setBackgroundResource(R.drawable.message_right6);
        }
        message_item_avchat_type_img = findViewById(R.id.message_item_avchat_type_img);
        message_item_avchat_state = findViewById(R.id.message_item_avchat_state);
        // The listener is on the state text, not the container, so only taps on the text can post
        // an event.
        message_item_avchat_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = info.getSpeakerType();
                // Speaker type "1" is compared ignoring case; any other value, including null,
                // goes to the else branch.
                if ("1".equalsIgnoreCase(type)) {
                    // A message with an empty sender account posts nothing.
                    if (StringUtil.isEmpty(message.getFromAccount())) {
                        return;
                    }
                    // The attachment is read again from the message, and this local info shadows
                    // the field for the content check.
                    VoiceAttachment attachment = (VoiceAttachment) message.getAttachment();
                    if (attachment != null) {
                        VoiceInfo info = attachment.getInfo();
                        // Only content containing "取消" triggers code 9; other content, or a
                        // received message, posts nothing.
                        if (!StringUtil.isEmpty(info.getContent()) && info.getContent().contains("取消")) {
                            if (!isReceivedMessage()) {
                                RxBus.get().post(new onetooneBean(9, message.getSessionId()));
                            }
                        }
                    }

                } else {
                    if (StringUtil.isEmpty(message.getFromAccount())) {
                        return;
                    }
                    VoiceAttachment attachment = (VoiceAttachment) message.getAttachment();
                    if (attachment != null) {
                        VoiceInfo info = attachment.getInfo();
                        // For other speaker types either "取消" or "拒绝" in the content qualifies,
                        // and the event carries code 8 with the session id.
                        if (!StringUtil.isEmpty(info.getContent()) && (info.getContent().contains("取消") || info.getContent().contains("拒绝"))) {
                            if (!isReceivedMessage()) {
                                RxBus.get().post(new onetooneBean(8, message.getSessionId()));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void bindContentView() {
        // Non-voice attachments leave the views unchanged.
        if (message.getAttachment() instanceof VoiceAttachment) {
            VoiceAttachment attachment = (VoiceAttachment) message.getAttachment();
            if (isReceivedMessage()) {
                if (attachment != null) {
                    info = attachment.getInfo();
                    String type = info.getSpeakerType();
                    String describeName = info.getContent();
                    // Type "1" gets the phone icon, any other type the plain voice icon; received
                    // and sent use separate left and right images.
                    if ("1".equalsIgnoreCase(type)) {
                        Glide.with(context).load(R.mipmap.voice_chat_left_phone).into(message_item_avchat_type_img);
                    } else {
                        Glide.with(context).load(R.mipmap.voice_chat_left_icon).into(message_item_avchat_type_img);
                    }
                    message_item_avchat_state.setText(describeName);
                    // Received text is black; sent text, in the other branch, is white.
                    message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.black));
                }
            } else {
                if (attachment != null) {
                    info = attachment.getInfo();
                    String type = info.getSpeakerType();
                    String describeName = info.getContent();
                    if ("1".equalsIgnoreCase(type)) {
                        Glide.with(context).load(R.mipmap.voice_chat_right_icon_phone).into(message_item_avchat_type_img);
                    } else {
                        Glide.with(context).load(R.mipmap.voice_chat_right_icon).into(message_item_avchat_type_img);
                    }
                    message_item_avchat_state.setText(describeName);
                    message_item_avchat_state.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Both bubble hooks return 0; the container background set in inflateContentView is what
     * shows.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // The holder's own click does nothing beyond this check; the call-related action lives in
        // the state text listener.
        if (info == null) {
            return;
        }
    }
}
