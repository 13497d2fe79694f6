package com.vallatec.lianyin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 由生日计算年龄
 */
public class AgeUtils {

    /**
     * Reads a "yyyy-MM-dd" birthday. Returns null when the text is not such a date.
     */
    public static Date parse(String birthday) {
        if (birthday == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(birthday);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Full years since the birthday, counting a year only once its birthday has been reached
     * (born 2000-06-15: 20 on 2021-06-14, 21 on 2021-06-15). Null or a future date gives 0.
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
