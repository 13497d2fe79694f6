package com.vallatec.lianyin.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.vallatec.kwan.utils.ComPreUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具: 屏幕尺寸, 数字转换, 退出登录, 显示格式等
 */
public class BaseUtils {
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * String to int, 0 when it is not a whole number.
     */
    public static int Str2Num(String str) {
        return Str2Num(str, 0);
    }

    /**
     * Value to int: a Number is truncated, text must be a whole number (surrounding blanks
     * allowed), anything else gives defaultValue.
     */
    public static int Str2Num(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Whether Str2Num can read the text as a whole number.
     */
    public static boolean isStr2Num(String str) {
        if (str == null) {
            return false;
        }
        try {
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 清除本地保存的登录信息并退出云信. The caller opens the login screen itself afterwards.
     */
    public static void LoginOut() {
        ComPreUtils preUtils = ComPreUtils.getInstance();
        preUtils.savePreferencesStr("ACCESS_TOKEN", "");
        preUtils.savePreferencesStr("REFRESH_TOKEN", "");
        preUtils.savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0);
        // 空的 YUNXIN_LOGININFO 使下次启动不再自动登录云信
        preUtils.savePreferencesStr("YUNXIN_LOGININFO", "");
        preUtils.savePreferencesInt("UNREAD_COUNT", 0);
        preUtils.savePreferencesInt("UNREAD_ASSISTANT", 0);
        preUtils.savePreferencesInt("UNREAD_SYSTEM_MESSAGE", 0);
        preUtils.clearPreferenceUserBean();
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Turns "\\uXXXX" escapes left in message text (how emoji arrive when a sender escaped them)
     * back into characters; other text is returned as is. Null gives "".
     */
    public static String getEmoji(String str) {
        if (str == null) {
            return "";
        }
        Matcher matcher = UNICODE_ESCAPE.matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * 分数显示, 满一万以 "万" 为单位保留一位小数 (12345 gives "1.2万").
     */
    public static String getRankCountStr(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", Math.floor(count / 1000.0) / 10);
    }

    /**
     * 保留两位小数, e.g. 12.5 gives "12.50".
     */
    public static String getPointFloat(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /**
     * Server time ("2021-03-04T05:06:07.000000Z", a timestamp, ...) as local
     * "yyyy-MM-dd HH:mm:ss". Text that cannot be read is returned unchanged.
     */
    public static String getTime(String time) {
        Date date = TimeUtils.parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return TimeUtils.getDateTimeString(date.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 读取图片 EXIF 旋转角度 (0, 90, 180 or 270); 0 when the file has none or cannot be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片以 JPEG (质量 100) 写到 path, replacing the file.
     */
    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
    }

    /**
     * 会话列表摘要: the text itself for text messages, a tag such as "[图片]" for the others.
     */
    public static String getDefaultDigest(MsgTypeEnum msgType, String content) {
        if (msgType == null) {
            return content == null ? "" : content;
        }
        switch (msgType) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case notification:
                return "[通知消息]";
            case custom:
                return TextUtils.isEmpty(content) ? "[自定义消息]" : content;
            default:
                return content == null ? "" : content;
        }
    }
}
