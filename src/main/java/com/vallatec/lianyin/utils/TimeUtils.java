package com.vallatec.lianyin.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtils {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd"
    };
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static long lastClickTime;

    /**
     * Reads a server time: a Unix timestamp (10 digits = seconds, longer = milliseconds) or a date
     * text such as "2021-03-04T05:06:07.000000Z", "2021-03-04T13:06:07+08:00" or
     * "2021-03-04 13:06:07". Fractional seconds are dropped; a zone, when given, is honoured,
     * otherwise the device zone is used. Returns null for anything else.
     */
    static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String s = time.trim();
        if (s.matches("\\d+")) {
            long value = Long.parseLong(s);
            return new Date(s.length() <= 10 ? value * 1000 : value);
        }
        s = s.replaceFirst("(:\\d{2})\\.\\d+", "$1");
        if (s.endsWith("Z")) {
            s = s.substring(0, s.length() - 1) + "+0000";
        }
        s = s.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            // The whole text must match, so "yyyy-MM-dd" does not accept a date with a time.
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(s, position);
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 动态/评论时间: 刚刚, x分钟前, x小时前, 昨天 HH:mm, x天前, 今年 MM-dd, 往年 yyyy-MM-dd
     */
    public static String friendlyTimeFormat(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(then, yesterday)) {
            return "昨天 " + format(date, "HH:mm");
        }
        if (diff < 30 * 24 * 60 * 60 * 1000L) {
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(date, "MM-dd");
        }
        return format(date, "yyyy-MM-dd");
    }

    /**
     * True when called again within the given milliseconds of the previous call that returned
     * false. One clock is shared by every caller.
     */
    public static synchronized boolean isFastClick(int millis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 生日等日期只取 yyyy-MM-dd。A text that starts with a date keeps that date as written (no
     * zone shift), so "1995-05-05T00:00:00Z" gives "1995-05-05".
     */
    public static String getYearDateDaytime(String time) {
        if (time == null) {
            return "";
        }
        String s = time.trim();
        if (s.matches("^\\d{4}-\\d{2}-\\d{2}.*")) {
            return s.substring(0, 10);
        }
        Date date = parseDate(s);
        return date == null ? s : format(date, "yyyy-MM-dd");
    }

    /**
     * 会话列表时间: today "HH:mm", yesterday "昨天 HH:mm", earlier this week the weekday, older
     * "yyyy-MM-dd HH:mm". With abbreviate the clock time is left off everything but today.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String clock = format(date, "HH:mm");
        if (isSameDay(then, now)) {
            return clock;
        }
        String day;
        if (isSameDay(then, yesterday)) {
            day = "昨天";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)
                && then.before(now)) {
            day = WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else {
            day = format(date, "yyyy-MM-dd");
        }
        return abbreviate ? day : day + " " + clock;
    }

    /**
     * 秒转时长: "mm:ss", or "HH:mm:ss" from one hour up (e.g. 75 gives "01:15").
     */
    public static String convertSecondsToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * Formats a millisecond timestamp with the given pattern.
     */
    public static String getDateTimeString(long milliseconds, String pattern) {
        return format(new Date(milliseconds), pattern);
    }

    /**
     * 中奖记录时间 "MM-dd HH:mm"; text that cannot be read is returned unchanged.
     */
    public static String getWinRecordTime(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(date, "MM-dd HH:mm");
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
