/*
 * Four static concurrent maps, one per alarm kind, hold the last status under a "deviceId_channel"
 * key. The private helpers build that key for every public getter and setter, so a caller reads
 * the old status, compares it with the new report and then stores the new one.
 */
package com.zw.stormstreaming.entity.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last reported state (0 or 1) of the per-channel JT/T 1078 video alarms, per device and channel,
 * shared by the whole worker; a channel never reported reads 0.
 */
public class DeviceVideoAlarm {
    /**
     * Entries are only added or overwritten, never removed, so they last as long as the class
     * stays loaded.
     */
    private static final Map<String, Integer> LOSS = new ConcurrentHashMap<>();// 视频信号丢失
    private static final Map<String, Integer> OCCLUSION = new ConcurrentHashMap<>();// 视频信号遮挡
    private static final Map<String, Integer> MEMORY = new ConcurrentHashMap<>();// 存储单元故障
    private static final Map<String, Integer> DRIVING = new ConcurrentHashMap<>();// 驾驶员行为异常

    private DeviceVideoAlarm() {
    }

    /**
     * For device "D1" and channel 2 the key is "D1_2"; a missing key reads 0.
     */
    private static int get(Map<String, Integer> map, String deviceId, int channel) {
        return map.getOrDefault(deviceId + "_" + channel, 0);
    }

    /**
     * Overwrites the previous status without checking its range.
     */
    private static void set(Map<String, Integer> map, String deviceId, int channel, int status) {
        map.put(deviceId + "_" + channel, status);
    }

    public static int getLossAlarm(String deviceId, int channel) {
        return get(LOSS, deviceId, channel);
    }

    public static void setLossAlarm(String deviceId, int channel, int status) {
        set(LOSS, deviceId, channel, status);
    }

    public static int getOcclusionAlarm(String deviceId, int channel) {
        return get(OCCLUSION, deviceId, channel);
    }

    public static void setOcclusionAlarm(String deviceId, int channel, int status) {
        set(OCCLUSION, deviceId, channel, status);
    }

    public static int getMemoryCellFailureAlarm(String deviceId, int channel) {
        return get(MEMORY, deviceId, channel);
    }

    public static void setMemoryCellFailureAlarm(String deviceId, int channel, int status) {
        set(MEMORY, deviceId, channel, status);
    }

    public static int getDrivingBehaviorAlarm(String deviceId, int channel) {
        return get(DRIVING, deviceId, channel);
    }

    public static void setDrivingBehaviorAlarm(String deviceId, int channel, int status) {
        set(DRIVING, deviceId, channel, status);
    }
}
