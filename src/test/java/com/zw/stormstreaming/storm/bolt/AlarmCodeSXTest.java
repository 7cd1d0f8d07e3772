/*
 * Drives the fatigue-driving and unusual-movement checks of the AlarmCodeSX singleton with
 * hand-built position messages. Unusual-movement settings are written to Redis database 13 under
 * the test's key prefix and reloaded into the cache before any test runs. The checker carries
 * state from one call to the next for a vehicle, so each scenario uses its own vehicle name and
 * feeds its positions in time order.
 */
package com.zw.stormstreaming.storm.bolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageData;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageDescription;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.DateTimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;

public class AlarmCodeSXTest {

    /**
     * Prefix for both vehicle ids and Redis keys, keeping this test's vehicles apart from other
     * data in the cache.
     */
    private static final String ID = "AlarmCodeSXTest-";

    private static final AlarmCodeSX SX = AlarmCodeSX.getInstance();

    @BeforeClass
    public static void loadSettings() {
        // The context every component loads; it sets up Redis, and the cache is loaded once per JVM.
        CacheDataUtil.getInstance(new ClassPathXmlApplicationContext("storm-spring.xml").getBean(DataMaintenanceService.class));
        // Template for calculation standard 2 with date and time bounds.
        String dangerous = "{\"calStandard\":2,\"startDate\":\"%s\",\"endDate\":\"%s\",\"startTime\":\"%s\",\"endTime\":\"%s\"}";
        try (Jedis jedis = RedisClient.getJedis(13)) {
            // acc uses standard 0; dates forbids 09:00 to 11:00 on a date range that includes the
            // day every position uses; daily has only 12:00 to 13:00 with no dates; slow leaves
            // every bound blank.
            jedis.set(ID + "acc_77_alarm_param", "{\"calStandard\":0}");
            jedis.set(ID + "dates_77_alarm_param", String.format(dangerous, "2025-06-01", "2025-06-03", "09:00", "11:00"));
            jedis.set(ID + "daily_77_alarm_param", String.format(dangerous, "", "", "12:00", "13:00"));
            jedis.set(ID + "slow_77_alarm_param", String.format(dangerous, "", "", "", ""));
        }
        // Settings written straight into Redis reach the checker only after this reload.
        CacheDataUtil.updateJedisThirteen();
    }

    @Test
    public void fatigueNeedsFourHoursByDayOrTwoAtNightAndALongRestStartsOver() {
        // Daytime driving from 08:00: 11:59 is under four hours, and 12:01 is the first report
        // over four, so it raises the alarm.
        assertFalse(SX.fatigueDrive(position("day", "080000", "50", 1)));
        assertFalse(SX.fatigueDrive(position("day", "115900", "50", 1)));
        assertTrue(SX.fatigueDrive(position("day", "120100", "50", 1)));
        // While it lasts each position carries the alarm to update, from its start to this position.
        LocationMessage<LocationMessageBody> later = position("day", "121000", "50", 1);
        assertTrue(SX.fatigueDrive(later));
        // The handle runs from 12:01, the first report over the limit, not from 08:00, up to this
        // report. Its expected type is 79.
        AlarmHandle handle = later.getData().getMsgBody().getAlarmHandle();
        assertEquals(ID + "day 79 " + seconds("120100") + " " + seconds("121000"),
                handle.getVid() + " " + handle.getAlarmType() + " " + handle.getAlarmStartTime() + " " + handle.getAlarmEndTime());

        // Night driving from 01:00 crosses the two-hour limit at 03:01.
        assertFalse(SX.fatigueDrive(position("night", "010000", "50", 1)));
        assertTrue(SX.fatigueDrive(position("night", "030100", "50", 1)));

        // Below 10 km/h is rest: 10 minutes keep the count, more than 20 start it over.
        for (String[] report : new String[][] {{"080000", "50"}, {"090000", "0"}, {"091000", "0"}, {"091100", "50"}}) {
            // The ten minutes at 0 km/h from 09:00 to 09:10 do not reset the count, so 12:01 still
            // alarms as four hours after 08:00.
            assertFalse(SX.fatigueDrive(position("short", report[0], report[1], 1)));
        }
        assertTrue(SX.fatigueDrive(position("short", "120100", "50", 1)));
        // A 21-minute rest from 09:00 to 09:21 resets the count, so 13:00 is less than four hours
        // after driving resumed at 09:22.
        for (String[] report : new String[][] {{"080000", "50"}, {"090000", "0"}, {"092100", "0"}, {"092200", "50"},
                {"130000", "50"}}) {
            assertFalse(SX.fatigueDrive(position("long", report[0], report[1], 1)));
        }
        // Driving again while the alarm lasts ends the rest: two short rests do not add up.
        for (String[] report : new String[][] {{"080000", "50"}, {"120100", "50"}, {"121000", "0"}, {"121500", "50"},
                {"123100", "0"}, {"123200", "50"}}) {
            // Return values are not checked here; these reports only build the history: alarm from
            // 12:01, a 5-minute rest, driving, then a 1-minute rest.
            SX.fatigueDrive(position("rests", report[0], report[1], 1));
        }
        assertTrue(SX.fatigueDrive(position("rests", "123300", "50", 1)));
    }

    @Test
    public void unusualMovementFollowsTheVehiclesCalculationStandard() {
        // Standard 0: ACC on (status bit 0) from 02:00 to before 05:00.
        LocationMessage<LocationMessageBody> night = position("acc", "030000", "0", 3);
        // Status 3 has bit 0 set and 03:00 is inside the window, so the alarm fires and
        // softwareFance gets the same 77 as in the settings keys.
        assertTrue(SX.exceptionMove(night));
        assertEquals(77, night.getData().getMsgBody().getSoftwareFance());
        // 05:00 is outside the window, and status 2 has bit 0 clear, so neither report alarms.
        assertFalse(SX.exceptionMove(position("acc", "050000", "0", 3)));
        assertFalse(SX.exceptionMove(position("acc", "030000", "0", 2)));
        // Standard 2: above 10 km/h for more than 5 minutes within the forbidden period.
        assertFalse(SX.exceptionMove(position("dates", "100000", "20", 1)));
        // Above 10 km/h since 10:00, the 10:06 report makes six minutes, more than five, inside
        // the dates window.
        assertTrue(SX.exceptionMove(position("dates", "100600", "20", 1)));
        // daily's 12:00 to 13:00 window leaves out 10:00 to 10:06, so no alarm.
        assertFalse(SX.exceptionMove(position("daily", "100000", "20", 1)));
        assertFalse(SX.exceptionMove(position("daily", "100600", "20", 1)));
        // A slower position starts the run over.
        for (String[] report : new String[][] {{"100000", "20"}, {"100300", "5"}, {"100600", "20"}, {"101000", "20"}}) {
            // The 5 km/h report at 10:03 restarts the run, so 10:06 to 10:10 lasts only four
            // minutes.
            assertFalse(SX.exceptionMove(position("slow", report[0], report[1], 1)));
        }
        // A vehicle without a setting is not checked.
        assertFalse(SX.exceptionMove(position("none", "030000", "0", 3)));
    }

    /**
     * Builds only the fields the checks read. The time is a fixed day prefix followed by hhmmss,
     * the vehicle goes into desc.vId with the test prefix, and the position is the same for every
     * report.
     */
    private static LocationMessage<LocationMessageBody> position(String vehicle, String hhmmss, String speed, long status) {
        LocationMessageBody body = new LocationMessageBody();
        body.setTime(Long.parseLong("250602" + hhmmss));
        body.setLongitude(116.4);
        body.setLatitude(39.9);
        body.setSpeed(speed);
        body.setStatus(status);
        LocationMessageData<LocationMessageBody> data = new LocationMessageData<>();
        data.setMsgBody(body);
        LocationMessageDescription desc = new LocationMessageDescription();
        desc.setVId(ID + vehicle);
        LocationMessage<LocationMessageBody> message = new LocationMessage<>();
        message.setDesc(desc);
        message.setData(data);
        return message;
    }

    /**
     * Converts through DateTimeUtil so the expected handle times use the same time form the
     * checker computes.
     */
    private static long seconds(String hhmmss) {
        return DateTimeUtil.gpsTimeToSeconds(Long.parseLong("250602" + hhmmss));
    }
}
