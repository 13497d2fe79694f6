/*
 * Reads values from the app's manifest meta-data through the context held by ComPreUtils, so
 * ComPreUtils.init must have run first. getChannelStr caches the value in preferences, while
 * getMetaStr reads it fresh each time.
 */
package com.vallatec.kwan.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaUtils {
    public static String getChannelStr(String str) {
        // A cached non-empty value wins, so once stored, later manifest changes are not seen until
        // the preference is cleared.
        String channel = ComPreUtils.getInstance().getPreferenceStr(UMENG_COMMON.CHANNEL_STR);
        if (channel != null && !channel.equals("")) {
            return channel;
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = ComPreUtils.getContext().getPackageManager().getApplicationInfo(ComPreUtils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(str);
            ComPreUtils.getInstance().savePreferencesStr(UMENG_COMMON.CHANNEL_STR, channel);
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails.
        return "tpp";
    }


    public static String getMetaStr(String str) {
        ApplicationInfo appInfo = null;
        String channel = "";
        try {
            appInfo = ComPreUtils.getContext().getPackageManager().getApplicationInfo(ComPreUtils.getContext().
                    getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(str);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return channel;
    }

}
