package com.vallatec.lianyin.uikit.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.MessageGiftAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.vallatec.lianyin.uikit.session.action.EFTAction;
import com.vallatec.lianyin.uikit.session.action.GiftAction;
import com.vallatec.lianyin.uikit.session.action.ImageAction;
import com.vallatec.lianyin.uikit.session.action.Video2Action;
import com.vallatec.lianyin.uikit.session.action.VoiceAction;
import com.vallatec.lianyin.uikit.session.extension.CustomAttachParser;
import com.vallatec.lianyin.uikit.session.extension.EFTAttachment;
import com.vallatec.lianyin.uikit.session.extension.Giftment;
import com.vallatec.lianyin.uikit.session.extension.VoiceAttachment;
import com.vallatec.lianyin.uikit.session.viewholder.MsgViewHolderEFT;
import com.vallatec.lianyin.uikit.session.viewholder.MsgViewHolderMessageGift;
import com.vallatec.lianyin.uikit.session.viewholder.MsgViewHolderVoice;

import java.util.ArrayList;

/**
 * 单聊会话定制: custom attachment parser, the bubbles for the custom attachments and the input
 * panel actions.
 */
public class SessionHelper {

    // Created up front: chatShowAndHide can run (from MainActivity) before init.
    private static final SessionCustomization p2pCustomization = new SessionCustomization();

    static {
        chatShowAndHide(false);
    }

    public static void init(Context context) {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册自定义消息的显示
        NimUIKit.registerMsgItemViewHolder(EFTAttachment.class, MsgViewHolderEFT.class);
        NimUIKit.registerMsgItemViewHolder(Giftment.class, MsgViewHolderMessageGift.class);
        NimUIKit.registerMsgItemViewHolder(MessageGiftAttachment.class, MsgViewHolderMessageGift.class);
        NimUIKit.registerMsgItemViewHolder(VoiceAttachment.class, MsgViewHolderVoice.class);
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
    }

    /**
     * Rebuilds the input panel actions. Image, voice call, video call and gift are always there;
     * the coin gift (red packet, EFTAction) is shown only to whitelisted users, who may transfer
     * coins (MainActivity passes UserBean.isWhite_user_status()).
     */
    public static void chatShowAndHide(boolean show) {
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new VoiceAction());
        actions.add(new Video2Action());
        actions.add(new GiftAction());
        if (show) {
            actions.add(new EFTAction());
        }
        p2pCustomization.actions = actions;
    }
}
