package com.zw.stormstreaming.utils.store;

import com.zw.stormstreaming.entity.store.DeviceAlarm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the alarm state of each device (by device id) for the store path, shared by the whole
 * worker.
 */
public class DeviceAlarmManager {
    private static volatile DeviceAlarmManager instance;
    /**
     * The map is static, so all tasks in the worker share it. ConcurrentHashMap lets them read and
     * add at the same time.
     */
    private static final Map<String, DeviceAlarm> alarmMap = new ConcurrentHashMap<>();

    private DeviceAlarmManager() {
    }

    /** Creates the singleton on first call. */
    public static synchronized DeviceAlarmManager getInstance() {
        if (instance == null) {
            instance = new DeviceAlarmManager();
        }
        return instance;
    }

    /** The device's alarm state, or null when none was added (or the id is null). */
    public static DeviceAlarm get(String deviceId) {
        // ConcurrentHashMap rejects a null key, hence the check.
        return deviceId == null ? null : alarmMap.get(deviceId);
    }

    /** Stores the device's alarm state; a null id or state is ignored. */
    public static void add(String deviceId, DeviceAlarm deviceAlarm) {
        // ConcurrentHashMap rejects null keys and values, so nulls are skipped instead of
        // throwing.
        if (deviceId != null && deviceAlarm != null) {
            alarmMap.put(deviceId, deviceAlarm);
        }
    }
}
