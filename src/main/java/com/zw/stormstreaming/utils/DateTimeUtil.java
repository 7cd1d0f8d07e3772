package com.zw.stormstreaming.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * GPS time conversions used by the alarm rules. All results are epoch seconds in the JVM's
 * default time zone.
 */
public class DateTimeUtil {

    /**
     * GPS time to epoch seconds: a 12-digit value is read as yyMMddHHmmss, any other value as
     * milliseconds.
     */
    public static long gpsTimeToSeconds(long gpsTime) {
        String time = String.valueOf(gpsTime);
        // A 12-digit value is parsed as text; a 13-digit millisecond value is divided by 1000.
        if (time.length() == 12) {
            return parse("yyMMddHHmmss", time);
        }
        return gpsTime / 1000;
    }

    /**
     * Hour of day (0-23) of an epoch-seconds time.
     */
    public static int hourOfDay(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * "yyyy-MM-dd HH:mm" to epoch seconds.
     */
    public static long dateTimeToSeconds(String time) {
        return parse("yyyy-MM-dd HH:mm", time);
    }

    private static long parse(String pattern, String time) {
        try {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(pattern).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            // Bad text becomes an unchecked exception, so callers need not declare ParseException.
            throw new IllegalArgumentException("时间格式错误: " + time, e);
        }
    }
}
