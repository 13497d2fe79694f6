/*
 * Collects app and device details: version name and code from this package's PackageInfo, and a
 * JSON string of network addresses, MAC, channel, version and package name built with fastjson.
 */
package com.vallatec.kwan.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;

public class SystemUtils {
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * Returns null when the lookup throws, after printing the stack trace.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = ComPreUtils.getContext().getPackageManager();
            pi = pm.getPackageInfo(ComPreUtils.getContext().getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getSystemJsonStr() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mac", SystemMac.getMac());
        jsonObject.put("ipv4", IPV4Utils.getIpv4Address(ComPreUtils.getContext()));
        jsonObject.put("ipv6", GetIPv6Address.getLocalIpV6());
        // Reading UMENG_COMMON.UMENG_CHANNEL loads that class on first use, which resolves the
        // channel through MetaUtils.
        jsonObject.put("channel", UMENG_COMMON.UMENG_CHANNEL);
        jsonObject.put("client_version", getVersionName());
        jsonObject.put("platform", "android");
        jsonObject.put("application_id", ComPreUtils.getContext().getPackageName());
        return jsonObject.toJSONString();
    }
}
