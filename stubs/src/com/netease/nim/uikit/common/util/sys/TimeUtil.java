// Stand-in for NIM UIKit's TimeUtil (UIKit source module, not served), with the author's additions longToString and
// stampToDate2.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The current time in the given pattern, e.g. "yyyyMMddHHmmss".
     */
    public static String getNowDateTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * The day of the time, as yyyyMMdd.
     */
    public static String getDateString(long milliseconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * A length of time in milliseconds in the given pattern, e.g. 90000 with "mm:ss" gives "01:30" (read in UTC, so the
     * local zone does not shift it).
     */
    public static String longToString(long milliseconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(milliseconds));
    }

    /**
     * A Unix time stamp in the given pattern. Values below 10^11 are read as seconds, larger ones as milliseconds.
     */
    public static String stampToDate2(long stamp, String format) {
        long milliseconds = stamp < 100000000000L ? stamp * 1000 : stamp;
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * The same for a stamp given as text; text that is not a number is returned as it is.
     */
    public static String stampToDate2(String stamp, String format) {
        if (stamp == null) {
            return "";
        }
        try {
            return stampToDate2(Long.parseLong(stamp.trim()), format);
        } catch (NumberFormatException e) {
            return stamp;
        }
    }

    /**
     * A message time for lists: today "HH:mm", yesterday "昨天 HH:mm", this week the weekday, this year "M月d日", else
     * "yyyy/M/d"; abbreviate leaves the time of day off the older forms.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long day = 24L * 60 * 60 * 1000;

        String date;
        if (milliseconds >= dayStart) {
            return time;
        } else if (milliseconds >= dayStart - day) {
            date = "昨天";
        } else if (milliseconds >= dayStart - 6 * day) {
            String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            date = weekdays[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            date = new SimpleDateFormat("M月d日", Locale.getDefault()).format(then.getTime());
        } else {
            date = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(then.getTime());
        }
        return abbreviate ? date : date + " " + time;
    }
}
