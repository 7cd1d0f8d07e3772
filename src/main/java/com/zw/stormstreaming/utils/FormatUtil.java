package com.zw.stormstreaming.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date text formatting helpers.
 */
public class FormatUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds, as text.
     */
    public static String dateToStamp(String date) throws ParseException {
        // The result is in milliseconds, not seconds as in DateTimeUtil, and uses the JVM's
        // default time zone.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
    }
}
