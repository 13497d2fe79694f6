// Stand-in for the NetEase IM SDK's NIMClient (the served 3.2.0 does not fit the calls): entry point of a small
// in-process IM with no network. Services are backed by com.netease.nimlib.standin.Core; accounts, rooms and incoming
// traffic come from com.netease.nimlib.StandInServer.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.Core;
import com.netease.nimlib.standin.Services;

public class NIMClient {

    /**
     * Keeps the context and options. A saved login whose account and token are registered with the stand-in logs in at
     * once, as the SDK's auto-login does; otherwise the state stays UNLOGIN until AuthService.login.
     */
    public static void config(Context context, LoginInfo info, SDKOptions options) {
        Core.config(context, info, options);
    }

    public static <T> T getService(Class<T> clazz) {
        return Services.get(clazz);
    }
}
