/*
 * Maps the stored token state to a code: 0 usable, 1 access token due for refresh, 2 past the
 * 30-day window, 3 user profile to complete.
 */
package com.vallatec.kwan.utils;

public class TokenUtils {

    private static String getAccessToken() {
        String access_token = ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        long time_out = ComPreUtils.getInstance().getPreferenceTokenOutTimeLong();
        long expires_in = ComPreUtils.getInstance().getPreferenceInt("EXPIRES_IN");
        // Order matters: FILL_IN wins over expiry, and a saved time of 0 gives the 30-day case.
        // With EXPIRES_IN 7200 seconds, refresh is flagged after 6,300,000 ms, 15 minutes early.
        if (ComPreUtils.getInstance().getPreferenceFillInBoolean()) {
            access_token = "NEED_UPDATE_USER";
        } else if (System.currentTimeMillis() - time_out > 30L * 24 * 60 * 60 * 1000) {
            access_token = "REFRESH_TOKEN_ERROR";
        } else if (System.currentTimeMillis() - time_out > expires_in * 1000 - 15 * 60 * 1000) {
            access_token = "ACCESS_TOKEN_ERROR";
        }
        return access_token;
    }

    public static int isTokenOut() {
        switch (getAccessToken()) {
            //refresh_token 过期
            case "REFRESH_TOKEN_ERROR":
                return 2;
            //存在需要刷新的  ACCESS_TOKEN
            case "ACCESS_TOKEN_ERROR":
                return 1;
            //完善用户 信息
            case "NEED_UPDATE_USER":
                return 3;
            default:
                return 0;
        }
    }

}
