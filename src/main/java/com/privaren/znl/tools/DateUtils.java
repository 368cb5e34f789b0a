package com.privaren.znl.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the activity countdowns and the pull-to-refresh "last updated" label.
 */
public class DateUtils {

    /**
     * Parses date with pattern into epoch milliseconds. Text that does not match gives 0.
     */
    public static long getString2Date(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Remaining time as days, hours, minutes and seconds, e.g. 90061000 ms gives "1天1时1分1秒".
     */
    public static String patternTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return day + "天" + hour + "时" + minute + "分" + second + "秒";
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
