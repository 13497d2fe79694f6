/*
 * Turns the device's active connection into one of three int codes by asking ConnectivityManager
 * on every call, with nothing cached, so each result reflects the state at that moment. Only
 * NETWORK_MOBILE is public; callers compare against it or against the literal values.
 */
package com.netease.nim.uikit.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    //没有网络
    private static final int NETWORK_NONE = -1;
    //移动网络
    public static final int NETWORK_MOBILE = 0;
    //无线网络
    private static final int NETWORK_WIFI = 1;

    /**
     * 当前网络状态: 1 wifi，0 移动网络，-1 无网络(其它连接类型也按无网络处理)
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected falls through to NETWORK_NONE, the same
        // as having no network at all.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }
}
