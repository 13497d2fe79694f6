// Stand-in for NIM UIKit's MsgViewHolderFactory (UIKit source module, not served): the bubble class for a message, from
// the custom-attachment bubbles registered with NimUIKit.registerMsgItemViewHolder; null when none is registered (the
// session screen then shows the message its own way).
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public final class MsgViewHolderFactory {

    private MsgViewHolderFactory() {
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message == null || message.getAttachment() == null) {
            return null;
        }
        return NimUIKitImpl.getMsgViewHolder(message.getAttachment().getClass());
    }
}
