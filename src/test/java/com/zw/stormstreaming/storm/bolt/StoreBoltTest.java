/*
 * Drives StoreBolt with hand-built device messages, then reads back with SQL the rows it wrote to
 * the positional, positional_bd, alarm and work_hour tables of the store named by the
 * hbaseDataSource test settings. All tests share one static bolt and one JdbcTemplate, both
 * created once in prepare. Before each test, every row carrying the ID prefix is deleted, so each
 * test sees only its own rows. The helpers build a device string and a location body, wrap them in
 * the deviceStr/msgId/msgIfo envelope, and hand the bytes to the bolt inside a mocked Tuple.
 * rows() strips the prefix from what the tables hold so that assertions compare short ids.
 */
package com.zw.stormstreaming.storm.bolt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.zw.stormstreaming.TestSettings;
import com.zw.stormstreaming.utils.StreamData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.storm.task.OutputCollector;
import org.apache.storm.tuple.Tuple;
import org.apache.storm.tuple.Values;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class StoreBoltTest {

    /**
     * Prefix on every device, vehicle and person id the tests create; removeOwnRows deletes by it
     * and rows() strips it.
     */
    private static final String ID = "StoreBoltTest-";

    private static StoreBolt bolt;

    private static JdbcTemplate hbase;

    @BeforeClass
    public static void prepare() {
        bolt = new StoreBolt();
        // Empty config, null context and a mocked collector: anything the bolt emits goes nowhere,
        // so only the stored rows are checked.
        bolt.prepare(new HashMap<>(), null, mock(OutputCollector.class));
        String db = "spring.datasource.hbaseDataSource.";
        hbase = new JdbcTemplate(new DriverManagerDataSource(TestSettings.get(db + "url"),
                TestSettings.get(db + "username"), TestSettings.get(db + "password")));
    }

    @Before
    public void removeOwnRows() {
        for (String table : asList("positional", "alarm", "work_hour")) {
            // Matching the prefix anywhere in record as well as in vehicle_id also removes rows
            // that have no prefixed vehicle id but name a prefixed device in their record.
            hbase.update("DELETE FROM " + table + " WHERE vehicle_id LIKE ? OR record LIKE ?", ID + "%", "%" + ID + "%");
        }
        hbase.update("DELETE FROM positional_bd WHERE people_id LIKE ?", ID + "%");
    }

    @Test
    public void eachMessageKindIsStored() throws Exception {
        // Two shake entries of 5 seconds each; the test expects work_hour rows at t - 5 with rate
        // 30 and at t with rate 32, the last entry ending at the report time.
        String shake = ",\"shakeDates\":[{\"datas\":[{\"shakeRate\":30,\"duration\":5,\"engineState\":1},"
                + "{\"shakeRate\":32,\"duration\":5,\"engineState\":1}]}]";
        // Alarm 3 sets the two lowest flag bits, which become alarm types 0 and 1 at t; the next
        // report, with alarm 0 at t + 10, ends type 1.
        execute(device(1), 512, t808("250602100000", 3, "1", shake));
        execute(device(1), 512, t808("250602100010", 0, "1", ""));
        // Batch message with swiftNumber 7 and two bodies: expected as two positional rows at t +
        // 60 and t + 70, each record carrying that swiftNumber.
        execute(device(1), 1796, "{\"swiftNumber\":\"7\",\"gpsInfos\":[{\"body\":" + t808("250602100100", 0, "1", "")
                + "},{\"body\":" + t808("250602100110", 0, "1", "") + "}]}");
        // A different message id whose body uses numeric speed and status and has a mileage field;
        // it still gives one positional row at t.
        execute(device(2), 34, "{\"time\":\"250602100000\",\"uploadTime\":\"250602100001\",\"latitude\":39.7,"
                + "\"longitude\":116.2,\"speed\":30.0,\"status\":1,\"mileage\":8.5}");
        // The device string has no vehicleId, only an id; the expected v3 rows show that this id
        // is used as the vehicle id.
        String gv = "{\"id\":\"" + ID + "v3\",\"IMEI\":\"" + ID + "3\"}";
        for (String[] m : new String[][] {{"4163", "20250602100000"}, {"4359", "20250602100030"}}) {
            // The time field is 14 digits (yyyyMMddHHmmss), while uploadTime drops the century to
            // give the 12-digit form.
            execute(gv, Integer.parseInt(m[0]), "{\"time\":\"" + m[1] + "\",\"uploadTime\":\"" + m[1].substring(2)
                    + "\",\"latitude\":39.6,\"longitude\":116.3,\"altitude\":40,\"speed\":\"45\",\"status\":\"1\"}");
        }
        execute("{\"id\":\"" + ID + "v4\",\"IMEI\":\"" + ID + "4\"}", 12384, "{\"time\":\"250602100000\","
                + "\"uploadTime\":\"250602100002\",\"latitude\":39.4,\"longitude\":116.5,\"speed\":\"20\",\"status\":\"1\"}");
        // A person with peopleNumber SBT-P1; its two reports go to positional_bd with that number
        // as monitorObject.
        String person = "{\"id\":\"" + ID + "p1\",\"peopleNumber\":\"SBT-P1\",\"IMEI\":\"" + ID + "p\"}";
        execute(person, 179, "{\"userCode\":\"" + ID + "p\",\"vtime\":\"20250602100000\",\"latitude\":39.5,\"longitude\":116.4}");
        // Same person, but with a dashed date-time string: it must yield the same epoch seconds as
        // the compact form, here t + 60.
        execute(person, 183, "{\"userCode\":\"" + ID + "p\",\"vtime\":\"2025-06-02 10:01:00\",\"latitude\":39.5,\"longitude\":116.4}");
        // An alarm message stored as given: start and end 100, with monitorType 1 and protocolType
        // 5 in the record.
        execute(device(5), 180, "{\"vehicleId\":\"" + ID + "v5\",\"alarmType\":154,\"alarmStartTime\":100,\"alarmEndTime\":100}");

        // Epoch seconds of the common report time in the local zone; every expected time is an
        // offset from it.
        long t = seconds("250602100000");
        // CONCAT_WS skips NULL, so rows whose record has no swiftNumber give only "vehicle time".
        assertEquals(asList("v1 " + t, "v1 " + (t + 10), "v1 " + (t + 60) + " 7", "v1 " + (t + 70) + " 7", "v2 " + t,
                "v3 " + t, "v3 " + (t + 30), "v4 " + t), rows("SELECT CONCAT_WS(' ', vehicle_id, vtime,"
                + " JSON_VALUE(record, '$.swiftNumber')) FROM positional WHERE vehicle_id LIKE ? ORDER BY vehicle_id, vtime"));
        assertEquals(asList("p1 " + t + " SBT-P1", "p1 " + (t + 60) + " SBT-P1"), rows("SELECT CONCAT_WS(' ', people_id,"
                + " vtime, JSON_VALUE(record, '$.monitorObject')) FROM positional_bd WHERE people_id LIKE ? ORDER BY vtime"));
        // The emergency bit is a short alarm; the speeding bit opens an alarm the next report closes.
        assertEquals(asList("v1 0 " + t + " " + t + " 0 1", "v1 1 " + t + " " + (t + 10) + " 0 1", "v5 154 100 100 1 5"),
                rows("SELECT CONCAT_WS(' ', vehicle_id, alarm_type, alarm_start_time, alarm_end_time, JSON_VALUE(record,"
                        + " '$.monitorType'), JSON_VALUE(record, '$.protocolType')) FROM alarm WHERE vehicle_id LIKE ? ORDER BY vehicle_id, alarm_type"));
        assertEquals(asList("v1 " + (t - 5) + " 30", "v1 " + t + " 32"), rows("SELECT CONCAT_WS(' ', vehicle_id, vtime,"
                + " JSON_VALUE(record, '$.rate')) FROM work_hour WHERE vehicle_id LIKE ? ORDER BY vtime"));
    }

    /**
     * Flag bits open and close alarms across reports, and the alarm sets add their own types;
     * which of these are stored, and with which pushType, depends on the protocol.
     */
    @Test
    public void alarmFlagsAndAlarmSetsBecomeAlarmsByProtocol() throws Exception {
        // Other protocols: flag bits, plus only the set alarms from 6000 up (and 124/128/129/131).
        execute(device(6), 512, t808("250602100000", 2, "1", ",\"alarmSet\":\"5,6001\",\"pushAlarmSet\":\"124\""));
        // At t + 10, alarm 3 gives a short type 0 at t + 10 and keeps type 1 open; at t + 20,
        // alarm 1 gives another type 0 and ends type 1, hence "v6 1 t t+20".
        execute(device(6), 512, t808("250602100010", 3, "1", ""));
        execute(device(6), 512, t808("250602100020", 1, "1", ""));
        // Protocols 9 and 10: the platform's alarm set (push type 2) and the device's (1), no flag bits.
        execute(device(7), 512, t808("250602100000", 2, "9", ",\"alarmSet\":\"5\",\"pushAlarmSet\":\"7\""));

        long t = seconds("250602100000");
        assertEquals(asList("v6 0 " + (t + 10) + " " + (t + 10) + " 1", "v6 0 " + (t + 20) + " " + (t + 20) + " 1",
                "v6 1 " + t + " " + (t + 20) + " 1", "v6 124 " + t + " " + t + " 1", "v6 6001 " + t + " " + t + " 2",
                "v7 5 " + t + " " + t + " 2", "v7 7 " + t + " " + t + " 1"),
                rows("SELECT CONCAT_WS(' ', vehicle_id, alarm_type, alarm_start_time, alarm_end_time, JSON_VALUE(record,"
                        + " '$.pushType')) FROM alarm WHERE vehicle_id LIKE ? ORDER BY vehicle_id, alarm_type, alarm_start_time"));
    }

    /**
     * The report omits the attachment list key entirely, yet flag bit 0 must still give alarm type
     * 0.
     */
    @Test
    public void aReportWithoutAttachmentListStillGivesItsAlarms() throws Exception {
        execute(device(31), 512, t808("250602100000", 1, "1", "").replace(",\"gpsAttachInfoList\":[]", ""));
        assertEquals(asList("v31 0"), rows("SELECT CONCAT_WS(' ', vehicle_id, alarm_type) FROM alarm WHERE vehicle_id LIKE ?"));
    }

    @Test
    public void aRoadSectionTimeItemAloneGivesItsAlarm() throws Exception {
        // Flag bit 22 plus one timeOutAlarm attachment placed into the empty list; the only alarm
        // expected is type 2212.
        execute(device(32), 512, t808("250602100000", 1 << 22, "1", "")
                .replace("[]", "[{\"gpsAttachInfoID\":19,\"timeOutAlarm\":{\"lineID\":5,\"time\":90,\"result\":1}}]"));
        assertEquals(asList("v32 2212"), rows("SELECT CONCAT_WS(' ', vehicle_id, alarm_type) FROM alarm WHERE vehicle_id LIKE ?"));
    }

    /**
     * A flag alarm is stored with pushType 2 only when alarmSet lists its type; otherwise it gets
     * pushType 1.
     */
    @Test
    public void aFlagAlarmIsPlatformSetOnlyWhenTheAlarmSetListsItsType() throws Exception {
        // "10,5" does not list type 0, so the bit 0 alarm gets pushType 1; "5,0" lists it, so v34
        // gets pushType 2.
        execute(device(33), 512, t808("250602100000", 1, "1", ",\"alarmSet\":\"10,5\""));
        execute(device(34), 512, t808("250602100000", 1, "1", ",\"alarmSet\":\"5,0\""));
        assertEquals(asList("v33 0 1", "v34 0 2"), rows("SELECT CONCAT_WS(' ', vehicle_id, alarm_type, JSON_VALUE(record,"
                + " '$.pushType')) FROM alarm WHERE vehicle_id LIKE ? ORDER BY vehicle_id"));
    }

    /**
     * Six messages that must not be stored, each of which the bolt must survive; only the final
     * good report may produce a row.
     */
    @Test
    public void reportsThatCannotBeStoredAreDroppedAndTheBoltGoesOn() throws Exception {
        // Neither vehicleId nor id; the query's deviceNumber clause catches a row stored for this
        // device without a prefixed vehicle id.
        String noVehicle = "{\"deviceId\":\"" + ID + "d8\",\"IMEI\":\"" + ID + "8\"}";
        execute(noVehicle, 512, t808("250602100000", 0, "1", ""));
        execute(device(8), 512, t808("bad-time", 0, "1", ""));
        // Message id 999 is not one the bolt stores.
        execute(device(8), 999, t808("250602100010", 0, "1", ""));
        // Envelope without deviceStr.
        bolt.execute(tuple("{\"msgId\":512,\"msgIfo\":" + t808("250602100020", 0, "1", "") + "}"));
        // an empty payload or a device string that is not JSON
        bolt.execute(tuple(""));
        bolt.execute(tuple("{\"deviceStr\":\"not a device\",\"msgId\":512}"));
        execute(device(8), 512, t808("250602100030", 0, "1", ""));

        // Only the last report, at t + 30, may appear.
        assertEquals(asList("v8 " + seconds("250602100030")), rows("SELECT CONCAT_WS(' ', vehicle_id, vtime)"
                + " FROM positional WHERE vehicle_id LIKE ? OR JSON_VALUE(record, '$.deviceNumber') = '" + ID + "8'"));
    }

    /**
     * Gives device n the ids d n and v n, the IMEI n (all with the ID prefix) and the plate SBT-n.
     */
    private static String device(int n) {
        return "{\"deviceId\":\"" + ID + "d" + n + "\",\"IMEI\":\"" + ID + n + "\",\"vehicleId\":\"" + ID + "v" + n
                + "\",\"plateLicense\":\"SBT-" + n + "\"}";
    }

    /**
     * Location body with equal time and uploadtime and fixed position; more is spliced in before
     * the closing brace, so it must be empty or start with a comma.
     */
    private static String t808(String time, long alarm, String protocol, String more) {
        return "{\"time\":\"" + time + "\",\"uploadtime\":\"" + time + "\",\"latitude\":39.9,\"longitude\":116.4,"
                + "\"originalLatitude\":39.9,\"originalLongitude\":116.4,\"speed\":60,\"direction\":0,\"altitude\":10,"
                + "\"status\":1,\"alarm\":" + alarm + ",\"protocolType\":\"" + protocol + "\",\"gpsAttachInfoList\":[]" + more + "}";
    }

    /**
     * The device string is embedded as a JSON string (quoted and escaped by toJSONString), while
     * body is embedded as raw JSON.
     */
    private static void execute(String device, int msgId, String body) {
        bolt.execute(tuple("{\"deviceStr\":" + JSON.toJSONString(device) + ",\"msgId\":" + msgId + ",\"msgIfo\":" + body + "}"));
    }

    /**
     * Value 0 is a placeholder key; value 1 carries the UTF-8 bytes of the message in a
     * StreamData.
     */
    private static Tuple tuple(String json) {
        Tuple tuple = mock(Tuple.class);
        when(tuple.getValues()).thenReturn(new Values("key", new StreamData(json.getBytes(UTF_8))));
        return tuple;
    }

    /**
     * Parses yyMMddHHmmss in the default zone and drops the milliseconds.
     */
    private static long seconds(String time) throws Exception {
        return new SimpleDateFormat("yyMMddHHmmss").parse(time).getTime() / 1000;
    }

    /** The rows of the query (its one parameter is this test's id pattern), ids shortened to their suffix. */
    private static List<String> rows(String sql) {
        // Every query passes the same single parameter, the ID-prefix pattern.
        List<String> rows = hbase.queryForList(sql, String.class, ID + "%");
        // Removes the prefix wherever it occurs in the row, e.g. "StoreBoltTest-v1 100" becomes
        // "v1 100".
        rows.replaceAll(row -> row.replace(ID, ""));
        return rows;
    }
}
