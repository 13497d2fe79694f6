// Stand-in for NIM UIKit's NimUIKitImpl (UIKit source module, not served): holds the UIKit state. The options start as
// defaults, since the app never calls NimUIKit.init; no push content provider is set, so that getter gives null.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.standin.Core;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKitImpl {

    private static Context context;
    private static String account;
    private static UIKitOptions options = new UIKitOptions();
    private static CustomPushContentProvider customPushContentProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    // 自定义附件类型 -> 消息气泡
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    private NimUIKitImpl() {
    }

    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = uiKitOptions == null ? new UIKitOptions() : uiKitOptions;
    }

    /**
     * The context given to init, else the one the IM SDK got in NIMClient.config.
     */
    public static Context getContext() {
        return context != null ? context : Core.context();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    /**
     * The account set with setAccount, else the IM SDK's logged-in account.
     */
    public static String getAccount() {
        return account != null ? account : Core.account();
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    /**
     * What every P2P session screen adds to its input panel (null until set).
     */
    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    /**
     * The bubble registered for an attachment class, or null.
     */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(Class<? extends MsgAttachment> attach) {
        return viewHolders.get(attach);
    }
}
