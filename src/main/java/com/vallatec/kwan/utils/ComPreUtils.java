/*
 * Wraps the private SharedPreferences file "user" in a singleton through which the app reads and
 * writes settings, tokens, a cached user profile and room passwords that expire after a day. init
 * must run before getInstance or getContext return anything but null, and the stored application
 * context is reused by other utilities to reach the PackageManager. Readers fall back to fixed
 * defaults when a key is absent.
 */
package com.vallatec.kwan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallatec.kwan.bean.UserBean;
import com.google.gson.Gson;

public final class ComPreUtils {

    /**
     * Set by the first init only; later calls with another context change nothing.
     */
    private static ComPreUtils utils;
    private SharedPreferences sharedPreferences;
    private final int ONE_DAY = 24 * 60 * 60 * 1000;//过期时长一天
    /**
     * The application context, not the one passed in, so the static reference does not pin an
     * Activity.
     */
    private static Context mContex;

    public static Context getContext() {
    	return mContex;
    }

    private ComPreUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mContex = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (utils == null) {
            utils = new ComPreUtils(context);
        }
    }

    public static ComPreUtils getInstance() {
        return utils;
    }

    public String getPreferenceStr(String str) {
        return sharedPreferences.getString(str, "");
    }

    public boolean getPreferenceFillInBoolean() {
        return sharedPreferences.getBoolean("FILL_IN",
                false);
    }

    public boolean getPreferenceShowBoxResultInBoolean() {
        return sharedPreferences.getBoolean("SHOW_BOX_RESULT",
                true);
    }

    public boolean getPreferenceShowBoxAnimationInBoolean() {
        return sharedPreferences.getBoolean("SHOW_BOX_ANIMATION",
                true);
    }

    public long getPreferenceTokenOutTimeLong() {
        return sharedPreferences.getLong("ACCESS_TOKEN_OUT_TIME",
                0);
    }

    public int getPreferenceInt(String str) {
        return sharedPreferences.getInt(str, 0);
    }

    public int getPreferenceEnvInt(String str, int defaultValue) {
        return sharedPreferences.getInt(str, defaultValue);
    }

    /**
     * commit writes before returning; the boolean and long savers use apply, which persists in the
     * background.
     */
    public void savePreferencesStr(String key, String values) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putString(key, values);
        et.commit();
    }

    public void savePreferencesBoolean(String key, boolean values) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putBoolean(key, values);
        et.apply();
    }

    public void savePreferencesInt(String key, int values) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putInt(key, values);
        et.commit();
    }

    public void savePreferencesIntCommit(String key, int values) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putInt(key, values);
        et.commit();
    }

    public void savePreferencesLong(String key, long values) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putLong(key, values);
        et.apply();
    }

    /**
     * With the saved time back at 0, TokenUtils sees a huge elapsed time and reports the refresh
     * case.
     */
    public void clear() {
        getInstance().savePreferencesStr("ACCESS_TOKEN",
                "");
        getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME",
                0);
    }

    /**
     * 获取房间密码，保存超过一天则返回空字符串
     *
     * @param pwdKey 房间密码的键
     */
    public String getPreferenceRoomPwd(String pwdKey) {
        // A missing timestamp reads as 0, so a password never saved this way counts as expired.
        // Example: saved at T and read at T plus 3,600,000 ms, the gap is under ONE_DAY and the
        // password is returned.
        long time = sharedPreferences.getLong(pwdKey + "_time", 0);
        if (System.currentTimeMillis() - time < ONE_DAY) {
            return sharedPreferences.getString(pwdKey, "");
        } else {
            return "";
        }
    }

    public void savePreferenceRoomPwd(String pwdKey, String pwd) {
        SharedPreferences.Editor et = sharedPreferences.edit();
        et.putLong(pwdKey + "_time", System.currentTimeMillis());
        et.putString(pwdKey, pwd);
        et.apply();
    }

    public UserBean getPreferenceUserBean() {
        String userStr = ComPreUtils.getInstance().getPreferenceStr("USERINFO");
        // An absent or empty entry yields null rather than an empty bean.
        if (!TextUtils.isEmpty(userStr)) {
            return new Gson().fromJson(userStr, UserBean.class);
        }
        return null;
    }

    public void clearPreferenceUserBean() {
        SharedPreferences.Editor et = sharedPreferences.edit();
        // Putting null removes the key, so getPreferenceUserBean then returns null.
        et.putString("USERINFO", null);
        et.apply();
    }

}
