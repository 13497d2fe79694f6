// Stand-in for NIM AVChatKit's TimeUtil (AVChatKit source module, not served).
package com.netease.nim.avchatkit.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds to whole seconds, rounded half up, at least 1 (e.g. 1499 gives 1, 1500 gives 2, 200 gives 1).
     */
    public static long getSecondsByMilliseconds(long milliseconds) {
        long seconds = Math.round(milliseconds / 1000.0);
        return seconds == 0 ? 1 : seconds;
    }

    /**
     * A remaining time as "1小时2分3秒", leaving out zero parts (at least one second).
     */
    public static String getElapseTimeForShow(long milliseconds) {
        long seconds = Math.max(milliseconds / 1000, 1);
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour != 0) {
            sb.append(hour).append("小时");
        }
        if (minute != 0) {
            sb.append(minute).append("分");
        }
        if (second != 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text does not parse.
     */
    public static Date getDateFromFormatString(String formatDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
