package com.vallatec.lianyin.utils;

import com.vallatec.lianyin.R;

/**
 * 生日对应的星座图标
 */
public class ConstellationUtils {
    // 星座起始日, 从水瓶座(1月20日)开始
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final int[] ICONS = {
            R.mipmap.constellation_aquarius, R.mipmap.constellation_pisces, R.mipmap.constellation_aries,
            R.mipmap.constellation_taurus, R.mipmap.constellation_gemini, R.mipmap.constellation_cancer,
            R.mipmap.constellation_leo, R.mipmap.constellation_virgo, R.mipmap.constellation_libra,
            R.mipmap.constellation_scorpio, R.mipmap.constellation_sagittarius, R.mipmap.constellation_capricorn
    };

    /**
     * Picks the sign from the month and day of a "yyyy-MM-dd" birthday (e.g. aries for 04-01). Returns 0,
     * which shows no image, when the date cannot be read.
     */
    public static int getConstellationRes(String birthday) {
        if (birthday == null || !birthday.matches("^\\d{4}-\\d{2}-\\d{2}.*")) {
            return 0;
        }
        int month = Integer.parseInt(birthday.substring(5, 7));
        int day = Integer.parseInt(birthday.substring(8, 10));
        if (month < 1 || month > 12) {
            return 0;
        }
        // Before the start day the date still belongs to the previous month's sign.
        int index = day < START_DAYS[month - 1] ? (month + 10) % 12 : month - 1;
        return ICONS[index];
    }
}
