/*
 * Reads the app's version data from the package manager and builds a JSON string describing the
 * device and client. The JSON holds the MAC, IPv4 and IPv6 addresses, IMEI, channel, version name,
 * platform and package name. getSystemJsonStr calls getVersionName, which in turn calls
 * getPackageInfo. Both read the application context from MyApplication, so they must run after
 * that context is available.
 */
package com.vallatec.lianyin.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.lianyin.MyApplication;
import com.vallatec.lianyin.common.UMENG_COMMON;
import com.vallatec.kwan.utils.GetIPv6Address;
import com.vallatec.lianyin.utils.system.IMEI;
import com.vallatec.kwan.utils.IPV4Utils;
import com.vallatec.kwan.utils.SystemMac;

public class SystemUtils {

    /**
     * 获取程序的版本名
     */
    public static String getVersionName() {
        // Depends on getPackageInfo returning a non-null PackageInfo.
        return getPackageInfo().versionName;
    }

    /**
     * 获取程序的版本号
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }


    /**
     * 获取程序包对象，失败时返回 null
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;
        try {
            // 获取packagemanager的实例
            PackageManager pManager = MyApplication.getContext().getPackageManager();
            // 按当前应用包名获取包信息
            pInfo = pManager.getPackageInfo(MyApplication.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the lookup threw, because the exception is only printed.
        return pInfo;
    }

    public static String getSystemJsonStr() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mac", SystemMac.getMac());
        jsonObject.put("ipv4", IPV4Utils.getIpv4Address(MyApplication.getContext()));
        jsonObject.put("ipv6", GetIPv6Address.getLocalIpV6());
        // The IMEI read is guarded on its own. When it throws, the "imei" key is simply absent and
        // the remaining fields are still filled.
        try {
            jsonObject.put("imei", IMEI.getDeviceIMEI());
        } catch (Exception e) {
            LogUtils.Loge(e.getMessage());
        }
        jsonObject.put("channel", UMENG_COMMON.UMENG_CHANNEL);
        jsonObject.put("client_version", SystemUtils.getVersionName());
        // Fixed value, unlike the other fields, which are read at call time.
        jsonObject.put("platform", "android");
        jsonObject.put("application_id", MyApplication.getContext().getPackageName());
        // Serialized with fastjson, so keys whose value is null are left out of the output string.
        return jsonObject.toJSONString();
    }
}
