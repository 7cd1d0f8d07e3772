/*
 * Checks DateTimeUtil conversions to epoch seconds against SimpleDateFormat parsing in the default
 * zone: 12-digit GPS times, millisecond values, dashed date-times and the hour of day.
 */
package com.zw.stormstreaming.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateTimeUtilTest {

    /**
     * Parses with the given pattern in the default zone and truncates to whole seconds.
     */
    private static long seconds(String pattern, String text) throws Exception {
        return new SimpleDateFormat(pattern).parse(text).getTime() / 1000;
    }

    @Test
    public void gpsTimeOfTwelveDigitsIsReadAsYyMMddHHmmssOtherwiseAsMilliseconds() throws Exception {
        assertEquals(seconds("yyMMddHHmmss", "201212083000"), DateTimeUtil.gpsTimeToSeconds(201212083000L));
        // A 13-digit value is taken as milliseconds and truncated: 1500000000123 gives 1500000000.
        assertEquals(1500000000L, DateTimeUtil.gpsTimeToSeconds(1500000000123L));
    }

    @Test
    public void hourOfDayAndMinuteTimesAreInTheLocalZone() throws Exception {
        long time = seconds("yyyy-MM-dd HH:mm", "2020-12-12 23:15");
        assertEquals(time, DateTimeUtil.dateTimeToSeconds("2020-12-12 23:15"));
        assertEquals(23, DateTimeUtil.hourOfDay(time));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unreadableTimeIsRejected() {
        // A date without hour and minute must be rejected, not read as midnight.
        DateTimeUtil.dateTimeToSeconds("2020-12-12");
    }
}
