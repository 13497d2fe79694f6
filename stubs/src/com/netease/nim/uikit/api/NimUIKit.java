// Stand-in for NIM UIKit's NimUIKit (UIKit source module, not served). User info comes from the accounts registered with
// the IM stand-in (com.netease.nimlib.StandInServer). startP2PSession opens the app's own P2P chat screen,
// <package>.activity.home.message.chat.ChatMessageActivity (the screen the manifest declares, reading the "account" and
// "name" extras), as the UIKit's session screen is not part of this app; like that screen, it marks the session read.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.standin.Core;

public final class NimUIKit {

    private static final String P2P_SESSION_ACTIVITY = ".activity.home.message.chat.ChatMessageActivity";

    private static final IUserInfoProvider<UserInfo> USER_INFO_PROVIDER = Core::userInfo;

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    /**
     * 当前登录的账号，用来区分收发的消息
     */
    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    public static IUserInfoProvider<UserInfo> getUserInfoProvider() {
        return USER_INFO_PROVIDER;
    }

    /**
     * 打开单聊界面，会话记为已读（UIKit 的会话界面打开时就这样做）
     */
    public static void startP2PSession(Context context, String account) {
        Core.clearUnread(account);
        UserInfo userInfo = USER_INFO_PROVIDER.getUserInfo(account);
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + P2P_SESSION_ACTIVITY);
        intent.putExtra("account", account);
        intent.putExtra("name", userInfo != null && userInfo.getName() != null ? userInfo.getName() : account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
