package com.zw.stormstreaming.utils.provinceStandard;

import com.zw.stormstreaming.entity.provinceStandard.UpDeviceAlarm;
import com.zw.stormstreaming.entity.store.DeviceAlarm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-JVM state of the province-standard alarms: the last 808 alarm bits of each device and the
 * province alarms still open, keyed by deviceId + "_" + alarm number.
 */
public class T809DeviceAlarmManager {
    private static final T809DeviceAlarmManager INSTANCE = new T809DeviceAlarmManager();
    /**
     * The maps are static, so every task in the JVM shares one state per device.
     */
    private static final Map<String, DeviceAlarm> alarmMap = new ConcurrentHashMap<>();
    private static final Map<String, UpDeviceAlarm> upDeviceAlarmMap = new ConcurrentHashMap<>();

    private T809DeviceAlarmManager() {
    }

    public static T809DeviceAlarmManager getInstance() {
        return INSTANCE;
    }

    /**
     * The device's alarm bits, created (all clear) the first time the device is seen; null only
     * for a null device id.
     */
    public static DeviceAlarm alarmMapGet(String deviceId) {
        // computeIfAbsent creates the entry atomically, so two tasks meeting a new device get the
        // same object.
        return deviceId == null ? null : alarmMap.computeIfAbsent(deviceId, k -> new DeviceAlarm());
    }

    public static UpDeviceAlarm upDeviceAlarmpGet(String key) {
        return upDeviceAlarmMap.get(key);
    }

    public static void upDeviceAlarmMapAdd(String key, UpDeviceAlarm upDeviceAlarm) {
        // This replaces any alarm already open under the key.
        upDeviceAlarmMap.put(key, upDeviceAlarm);
    }

    public static void upDeviceAlarmpRemove(String key) {
        // Removing an absent key does nothing.
        upDeviceAlarmMap.remove(key);
    }
}
