package com.privaren.znl.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Current time for the shop countdowns, and formatting of stored epoch times.
 */
public class DateUtil {

    /**
     * Now in epoch milliseconds, the unit the shop pages parse their start and end times into.
     */
    public static long getUnixTimeByCalendar() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Formats an epoch time in milliseconds as "yyyy-MM-dd HH:mm:ss" in China time (GMT+8).
     */
    public static String formatGMTUnixTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(time));
    }
}
