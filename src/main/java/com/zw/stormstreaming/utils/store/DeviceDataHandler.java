/*
 * Turns decoded location reports from the T808, KKS, Th, BD and GV protocols into Positional or
 * PositionalBD records. For T808 it also derives alarm records and work-hour samples.
 * getT808Positional must run first, because getT808Alarms parses the alarm word and reads speed,
 * time and location from the Positional it returns. Alarms come in two kinds. A short alarm yields
 * one record, with equal start and end, whenever its bit is set. A long alarm compares its bit
 * with the previous value kept per device in the static DeviceAlarmManager or in DeviceVideoAlarm,
 * and yields a start record on 0→1 and an end record on 1→0. That stored state is shared by every
 * instance and is rewritten on each report.
 */
package com.zw.stormstreaming.utils.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.BDGPSInfo;
import com.zw.stormstreaming.entity.store.Device;
import com.zw.stormstreaming.entity.store.DeviceAlarm;
import com.zw.stormstreaming.entity.store.DeviceVideoAlarm;
import com.zw.stormstreaming.entity.store.GVGPSInfo;
import com.zw.stormstreaming.entity.store.KKSGPSInfo;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.entity.store.T808GpsInfo;
import com.zw.stormstreaming.entity.store.ThInfo;
import com.zw.stormstreaming.entity.store.ThMsgInfo;
import com.zw.stormstreaming.entity.store.WarningInfo;
import com.zw.stormstreaming.utils.CacheDataUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解析数据
 *
 */
public class DeviceDataHandler {
    /**
     * Used only by the BD parser, which logs an unparsable time and carries on; the other parsers
     * let ParseException propagate to the caller.
     */
    private static final Logger logger = LoggerFactory.getLogger(DeviceDataHandler.class);

    /**
     * Static, so one manager serves every instance, including the singleton; it supplies the
     * per-device DeviceAlarm holding the previous value of each long alarm bit.
     */
    private static DeviceAlarmManager deviceAlarmManager;
    /**
     * Lazily created singleton returned by getInstance.
     */
    private static DeviceDataHandler instance;

    /**
     * Writes the static field through this, so building any instance replaces the manager used by
     * all existing instances as well.
     */
    public DeviceDataHandler(DeviceAlarmManager deviceAlarmManager) {
        this.deviceAlarmManager = deviceAlarmManager;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; it is built with whatever
     * manager the static field holds at that moment, and later calls return the same object.
     */
    public synchronized static DeviceDataHandler getInstance() {
        if (instance == null) {
            instance = new DeviceDataHandler(deviceAlarmManager);
        }
        return instance;
    }

    /*****************
     * T808数据解析开始
     *****************/
    //T808协议
    public Positional getT808Positional(T808GpsInfo gpsInfo, Device device) throws ParseException {
        // Starts from the device's identity fields, then copies the T808 report; direction, alarm,
        // altitude, speed, status, original latitude and original longitude are converted with
        // toString or unboxed, so the report must carry all of them.
        Positional positional = getPositionByDevice(device);
        //基础消息
        positional.setLatitude(String.valueOf(gpsInfo.getLatitude()));
        positional.setLongtitude(String.valueOf(gpsInfo.getLongitude()));
        //里程传感器
        JSONObject mileageSensor = gpsInfo.getMileageSensor();
        if (mileageSensor != null) {
            positional.setMileageSpeed(mileageSensor.getDouble("speed"));
            positional.setMileageTotal(mileageSensor.getDouble("mileage"));
        }

        positional.setAngle(gpsInfo.getDirection().toString());
        // Parses the 12-digit two-digit-year time in the JVM default time zone and divides the
        // epoch milliseconds by 1000, so vtime is in whole seconds.
        positional.setVtime(new SimpleDateFormat("yyMMddHHmmss").parse(gpsInfo.getTime()).getTime() / 1000);
        positional.setAlarm(gpsInfo.getAlarm().toString());
        positional.setHeight(gpsInfo.getAltitude().toString());
        // Speeds under 1 are stored as "0"; for example 0.6 becomes "0", while 1.0 is kept as
        // "1.0" through Double.toString.
        positional.setSpeed(gpsInfo.getSpeed() < 1d ? "0" : gpsInfo.getSpeed().toString());
        positional.setStatus(gpsInfo.getStatus().toString());
        positional.setAirCompStatus(gpsInfo.getAirCompStatus());
        positional.setSwiftNumber(gpsInfo.getSwiftNumber());
        //设置其他扩展
        JSONArray gpsAttachInfoList = gpsInfo.getGpsAttachInfoList();
        // Each optional section is applied only when present; the helpers overwrite fields one
        // after another, so where two sections set the same field (signal strength here and at the
        // later setter), the later write wins.
        if (gpsAttachInfoList != null && !gpsAttachInfoList.isEmpty()) {
            setT808Attrs(gpsAttachInfoList, positional);
        }
        JSONArray oilMass = gpsInfo.getOilMass();
        // No isEmpty check is needed here because an empty array makes the helper's loop run zero
        // times.
        if (oilMass != null) {
            setT808OilMass(oilMass, positional);
        }
        JSONArray oilExpend = gpsInfo.getOilExpend();
        if (oilExpend != null && !oilExpend.isEmpty()) {
            setT808OilExpend(oilExpend, positional);
        }
        JSONArray temperatureSensor = gpsInfo.getTemperatureSensor();
        if (temperatureSensor != null && !temperatureSensor.isEmpty()) {
            setT808TemperatureSensor(temperatureSensor, positional);
        }
        JSONArray temphumiditySensor = gpsInfo.getTemphumiditySensor();
        if (temphumiditySensor != null && !temphumiditySensor.isEmpty()) {
            setT808TtemphumiditySensor(temphumiditySensor, positional);
        }
        JSONArray ioSignalSensor = gpsInfo.getIoSignalData();
        if (ioSignalSensor != null && !ioSignalSensor.isEmpty()) {
            setT808IoSignalSensorSensor(ioSignalSensor, positional);
        }
        JSONArray positivepNegativeSensor = gpsInfo.getPositiveNegative();
        if (positivepNegativeSensor != null && !positivepNegativeSensor.isEmpty()) {
            setT808PositiveNegativeSensor(positivepNegativeSensor, positional);
        }
        // The driving and abnormal-driving warnings are copied field by field, and any field the
        // warning lacks is passed through as-is.
        if (gpsInfo.getDriveWarning() != null) {
            WarningInfo wi = gpsInfo.getDriveWarning();
            positional.setDriverStatus(wi.getStatus());
            positional.setDriverLevel(wi.getLevel());
            positional.setDriverMediaInfo(wi.getMediaInfo());
            positional.setDriverMediaTotal(wi.getMediaTotal());
            positional.setDriverReserveValue(wi.getReserveValue());
            positional.setDriverType(wi.getType());
            positional.setRoadMarkings(wi.getRoadMarkings());
            positional.setRoadMarkingsData(wi.getRoadMarkingsData());
        }
        if (gpsInfo.getUnusualDriveWarning() != null) {
            WarningInfo wi = gpsInfo.getUnusualDriveWarning();
            positional.setAbnormityStatus(wi.getStatus());
            positional.setAbnormityLevel(wi.getLevel());
            positional.setAbnormityFatigueTime(wi.getFatigueLevel());
            positional.setAbnormityMediaInfo(wi.getMediaInfo());
            positional.setAbnormityMediaTotal(wi.getMediaTotal());
            positional.setAbnormityType(wi.getType());
        }
        // Upload time uses the same 12-digit pattern as vtime, but it is stored as a decimal
        // string of seconds rather than a number.
        Long uploadTime = new SimpleDateFormat("yyMMddHHmmss").parse(gpsInfo.getUploadtime()).getTime() / 1000;
        positional.setUploadtime(uploadTime.toString());
        positional.setBatteryElectricity(gpsInfo.getBatteryElectricity());
        positional.setBatteryVoltage(gpsInfo.getBatteryVoltage());
        positional.setSignalStrength(gpsInfo.getSignalStrength());
        positional.setTerminalVersion(gpsInfo.getTerminalVersion());

        positional.setLocationType(gpsInfo.getLocationType());
        // Unlike the KKS, Th and GV parsers, the original coordinates arrive as objects here and
        // are converted with toString, so both must be non-null.
        positional.setOriginalLatitude(gpsInfo.getOriginalLatitude().toString());
        positional.setOriginalLongitude(gpsInfo.getOriginalLongitude().toString());
        return positional;
    }

    private Positional getPositionByDevice(Device device) {
        // Copies only identity fields from Device: vehicle, type, IMEI as device number, plate,
        // group and mobile as SIM card; each protocol parser fills in the rest.
        Positional positional = new Positional();
        positional.setVehicleId(device.getVehicleId());
        positional.setVehicleType(device.getVehicleType());
        positional.setDeviceNumber(device.getIMEI());
        positional.setPlateNumber(device.getPlateLicense());
        positional.setAssignmentName(device.getAssignmentName());
        positional.setSimCard(device.getMobile());
        return positional;
    }

    //附加信息：里程、速度、空调状态、信号强度、搜星个数
    private void setT808Attrs(JSONArray gpsAttachInfoList, Positional positional) {
        // Walks every attachment item; IDs not handled by the switch are ignored, and a repeated
        // ID overwrites the value written by an earlier item.
        for (int i = 0, n = gpsAttachInfoList.size(); i < n; i++) {
            JSONObject gpsAttr = gpsAttachInfoList.getJSONObject(i);
            Integer attrId = gpsAttr.getInteger("gpsAttachInfoID");
            // The switch unboxes the ID, so every item must carry gpsAttachInfoID.
            switch (attrId) {
                case 1:// 里程
                    positional.setGpsMile(gpsAttr.getDouble("mileage") + "");
                    break;
                case 3:// 速度
                    positional.setRecorderSpeed(gpsAttr.getString("speed"));
                    break;
                case 37:// 空调状态
                    // 空调状态取信号状态的第9位
                    Long state =  gpsAttr.getLong("signalState");
                    // The air-conditioning status is derived from the signal-state word and stored
                    // as a string, and the raw word is kept alongside it for later use.
                    positional.setAirConditionStatus(ConverUtil.binaryWithOne(state, 9) + "");
                    positional.setSignalState(state);
                    break;
                case 48:// 信号强度
                    positional.setSignalStrength(gpsAttr.getInteger("signalIntensity"));
                    break;
                case 49:// 搜星个数
                    positional.setSatelliteNumber(gpsAttr.getInteger("GNSSNumber") + "");
                    break;
            }
        }
    }

    private void setT808IoSignalSensorSensor(JSONArray ioSignalSensors, Positional positional) {
        for (int i = 0, n = ioSignalSensors.size(); i < n; i++) {
            JSONObject sensor = ioSignalSensors.getJSONObject(i);
            // Each element overwrites all four IO fields, so with several elements only the last
            // one's values remain.
            positional.setIoOne(sensor.getInteger("signal0"));
            positional.setIoTwo(sensor.getInteger("signal1"));
            positional.setIoThree(sensor.getInteger("signal2"));
            positional.setIoFour(sensor.getInteger("signal3"));
        }
    }

    private void setT808PositiveNegativeSensor(JSONArray positiveNegativeSensors, Positional positional) {
        for (int i = 0, n = positiveNegativeSensors.size(); i < n; i++) {
            JSONObject sensor = positiveNegativeSensors.getJSONObject(i);
            Integer id = sensor.getInteger("id");
            // As with the IO signals, each element overwrites every winch field and the last
            // element wins; the id read just above plays no part in choosing fields.
            positional.setWinchStatus(sensor.getInteger("spinState"));
            positional.setWinchOrientation(sensor.getInteger("spinDirection"));
            positional.setWinchSpeed(sensor.getInteger("spinSpeed"));
            positional.setWinchTime(sensor.getInteger("winchTime"));
            positional.setWinchCounter(sensor.getInteger("winchCounter"));
            positional.setWinchRotateTime(sensor.getInteger("winchRotateTime"));
        }
    }

    private void setT808TtemphumiditySensor(JSONArray temphumiditySensors, Positional positional) {
        for (int i = 0, n = temphumiditySensors.size(); i < n; i++) {
            JSONObject sensor = temphumiditySensors.getJSONObject(i);
            Integer sensorId = sensor.getInteger("id");
            Integer temperature = sensor.getInteger("temperature");
            Integer outTime = sensor.getInteger("outTime");
            Integer highLow = sensor.getInteger("highLow");
            // IDs 38–41 map to the four humidity slots and any other ID is skipped; the values are
            // Integer, so a missing reading is stored as null rather than rejected.
            switch (sensorId) {
                case 38://湿度传感器1
                    positional.setWetnessValueOne(temperature);
                    positional.setWetnessTimeOne(outTime);
                    positional.setWetnessHighLowOne(highLow);
                    break;
                case 39://湿度传感器2
                    positional.setWetnessValueTwo(temperature);
                    positional.setWetnessTimeTwo(outTime);
                    positional.setWetnessHighLowTwo(highLow);
                    break;
                case 40://湿度传感器3
                    positional.setWetnessValueThree(temperature);
                    positional.setWetnessTimeThree(outTime);
                    positional.setWetnessHighLowThree(highLow);
                    break;
                case 41://湿度传感器4
                    positional.setWetnessValueFour(temperature);
                    positional.setWetnessTimeFour(outTime);
                    positional.setWetnessHighLowFour(highLow);
                    break;
            }
        }
    }

    private void setT808TemperatureSensor(JSONArray temperatureSensors, Positional positional) {
        for (int i = 0, n = temperatureSensors.size(); i < n; i++) {
            JSONObject sensor = temperatureSensors.getJSONObject(i);
            int sensorId = sensor.getInteger("id");
            // These readings are unboxed into int, so each temperature item needs id, temperature,
            // outTime and highLow; IDs 33–37 fill five slots.
            int temperature = sensor.getInteger("temperature");
            int outTime = sensor.getInteger("outTime");
            int highLow = sensor.getInteger("highLow");
            switch (sensorId) {
                case 33://温度传感器1
                    positional.setTempValueOne(temperature);
                    positional.setTempTimeOne(outTime);
                    positional.setTempHighLowOne(highLow);
                    break;
                case 34://温度传感器2
                    positional.setTempValueTwo(temperature);
                    positional.setTempTimeTwo(outTime);
                    positional.setTempHighLowTwo(highLow);
                    break;
                case 35://温度传感器3
                    positional.setTempValueThree(temperature);
                    positional.setTempTimeThree(outTime);
                    positional.setTempHighLowThree(highLow);
                    break;
                case 36://温度传感器4
                    positional.setTempValueFour(temperature);
                    positional.setTempTimeFour(outTime);
                    positional.setTempHighLowFour(highLow);
                    break;
                case 37://温度传感器5
                    positional.setTempValueFive(temperature);
                    positional.setTempTimeFive(outTime);
                    positional.setTempHighLowFive(highLow);
                    break;
            }
        }
    }

    private void setT808OilMass(JSONArray oilMass, Positional positional) {
        for (int i = 0, n = oilMass.size(); i < n; i++) {
            JSONObject oil = oilMass.getJSONObject(i);
            int oilId = oil.getInteger("id");
            switch (oilId) {
                case 65://油量传感器1
                    // Concatenating with "" turns a missing field into the text "null", so an
                    // absent ADHeight is stored as "null", not left empty.
                    positional.setAdHeightOne(oil.getInteger("ADHeight") + "");
                    positional.setFuelTemOne(oil.getInteger("oilTem") + "");
                    positional.setEnvironmentTemOne(oil.getInteger("envTem") + "");
                    positional.setFuelAmountOne(oil.getInteger("add") + "");
                    positional.setFuelSpillOne(oil.getInteger("del") + "");
                    positional.setOilTankOne(oil.getInteger("oilMass") + "");
                    positional.setOilHeightOne(oil.getInteger("oilHeight") + "");
                    break;
                case 66://油量传感器2
                    positional.setAdHeightTwo(oil.getInteger("ADHeight") + "");
                    positional.setFuelTemTwo(oil.getInteger("oilTem") + "");
                    positional.setEnvironmentTemTwo(oil.getInteger("envTem") + "");
                    positional.setFuelAmountTwo(oil.getInteger("add") + "");
                    positional.setFuelSpillTwo(oil.getInteger("del") + "");
                    positional.setOilTankTwo(oil.getInteger("oilMass") + "");
                    positional.setOilHeightTwo(oil.getInteger("oilHeight") + "");
                    break;
            }
        }
    }

    private void setT808OilExpend(JSONArray oilExpend, Positional positional) {
        for (int i = 0, n = oilExpend.size(); i < n; i++) {
            JSONObject oil = oilExpend.getJSONObject(i);
            int oilId = oil.getInteger("id");
            switch (oilId) {
                case 69://油耗传感器1
                    // IDs 69 and 70 fill the two fuel-consumption slots, using the same string
                    // conversion as the oil-mass values, so a missing field becomes "null".
                    positional.setTotalOilwearOne(oil.getInteger("allExpend") + "");
                    positional.setOiltankTemperatureOne(oil.getInteger("oilTem") + "");
                    positional.setTransientOilwearOne(oil.getInteger("momentExpend") + "");
                    positional.setTotalTimeOne(oil.getInteger("deltaTime") + "");
                    break;
                case 70://油耗传感器2
                    positional.setTotalOilwearTwo(oil.getInteger("allExpend") + "");
                    positional.setOiltankTemperatureTwo(oil.getInteger("oilTem") + "");
                    positional.setTransientOilwearTwo(oil.getInteger("momentExpend") + "");
                    positional.setTotalTimeTwo(oil.getInteger("deltaTime") + "");
                    break;
            }
        }
    }

    /**
     * 获取报警信息
     *
     * @param positional
     * @param device
     * @param alarmSet
     * @param pushAlarmSet
     * @return
     */
    public List<Alarm> getSetAlarms(Positional positional, Device device, String alarmSet, String pushAlarmSet) {
        // Each comma-separated ID in alarmSet yields an alarm with push type 2 and each one in
        // pushAlarmSet yields push type 1; an ID listed in both produces two alarms.
        List<Alarm> alarms = new ArrayList<>();
        if (alarmSet != null && !"".equals(alarmSet)) {
            // String.split drops trailing empty parts, but an inner empty entry such as the middle
            // of "1,,2" reaches Integer.valueOf and throws NumberFormatException.
            String[] strs = alarmSet.split(",");
            for (String alarmId : strs) {
                // Status 1 means checkShortStatus always returns an alarm, with an empty
                // description, so every listed ID produces one record stamped with the position's
                // time and place.
                Alarm alarm = getShortAlarm(device, positional, checkShortStatus(1, Integer.valueOf(alarmId), "", positional));
                if (alarm != null) {
                    alarm.setPushType(2);
                    alarms.add(alarm);
                }
            }
        }
        if (pushAlarmSet != null && !"".equals(pushAlarmSet)) {
            String[] strs = pushAlarmSet.split(",");
            for (String alarmId : strs) {
                Alarm alarm = getShortAlarm(device, positional, checkShortStatus(1, Integer.valueOf(alarmId), "", positional));
                if (alarm != null) {
                    alarm.setPushType(1);
                    alarms.add(alarm);
                }
            }
        }
        return alarms;
    }

    /**
     * 获取T808协议设置的报警（6000以上及124、128、129、131）
     *
     * @param positional
     * @param device
     * @param alarmSet
     * @param pushAlarmSet
     * @return
     */
    public List<Alarm> getT808SetAlarms(Positional positional, Device device, String alarmSet, String pushAlarmSet) {
        List<Alarm> alarms = new ArrayList<>();
        if (alarmSet != null && !"".equals(alarmSet)) {
            String[] strs = alarmSet.split(",");
            for (String alarmId : strs) {
                // Only IDs of 6000 or more, or exactly 124, 128, 129 or 131, pass; the comparison
                // is on the text, so "0124" parses to 124 but fails the string match and is
                // skipped.
                if (Integer.valueOf(alarmId) >= 6000 || "124".equals(alarmId) || "128".equals(alarmId) || "129".equals(alarmId) || "131".equals(alarmId)) {
                    Alarm alarm = getShortAlarm(device, positional, checkShortStatus(1, Integer.valueOf(alarmId), "", positional));
                    if (alarm != null) {
                        alarm.setPushType(2);
                        alarms.add(alarm);
                    }
                }
            }
        }
        if (pushAlarmSet != null && !"".equals(pushAlarmSet)) {
            String[] strs = pushAlarmSet.split(",");
            for (String alarmId : strs) {
                if (Integer.valueOf(alarmId) >= 6000 || "124".equals(alarmId) || "128".equals(alarmId) || "129".equals(alarmId) || "131".equals(alarmId)) {
                    Alarm alarm = getShortAlarm(device, positional, checkShortStatus(1, Integer.valueOf(alarmId), "", positional));
                    if (alarm != null) {
                        alarm.setPushType(1);
                        alarms.add(alarm);
                    }
                }
            }
        }
        return alarms;
    }

    /**
     * 获取T808协议的报警数据
     *
     * @param positional
     * @param device
     * @param gpsInfo
     * @return
     */
    public List<Alarm> getT808Alarms(Positional positional, Device device, T808GpsInfo gpsInfo) {
        //获取附加信息中的报警扩展字段
        JSONObject attrs = new JSONObject();
        // Collects the alarm-related attachment items into attrs first, because several flag bits
        // need data from them (line IDs, direction, per-channel video words) when they are
        // evaluated below.
        JSONArray gpsAttachInfoList = gpsInfo.getGpsAttachInfoList();
        // The value -1 means that no item with ID 20 was present, which skips the whole video
        // section. A report without an attachment list has no items.
        Long videoAlarm = -1L;
        for (int i = 0, n = gpsAttachInfoList == null ? 0 : gpsAttachInfoList.size(); i < n; i++) {
            JSONObject gpsAttachInfo = gpsAttachInfoList.getJSONObject(i);
            Integer gpsAttachInfoID = gpsAttachInfo.getInteger("gpsAttachInfoID");
            if (gpsAttachInfoID == 17) {
                // Item 17 feeds only the stop-overtime branch, which takes its fence line ID from
                // speedLineID.
                attrs.put("speedType", gpsAttachInfo.getJSONObject("speedAlarm").getInteger("type"));
                attrs.put("speedLineID", gpsAttachInfo.getJSONObject("speedAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 18) {
                // Item 18 supplies one direction and line ID that are shared by both the area bit
                // (20) and the route bit (21).
                attrs.put("direction", gpsAttachInfo.getJSONObject("lineOutAlarm").getInteger("direction"));
                attrs.put("lineID", gpsAttachInfo.getJSONObject("lineOutAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 19) {
                // Item 19 supplies the result and line ID that the road-section time bit (22)
                // uses.
                attrs.put("timeOutRe", gpsAttachInfo.getJSONObject("timeOutAlarm").getInteger("result"));
                attrs.put("timeOutReLineID", gpsAttachInfo.getJSONObject("timeOutAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 20) {
                videoAlarm = gpsAttachInfo.getLong("videoAlarm");
            } else if (gpsAttachInfoID == 21) {
                attrs.put("videoDropoutAlarm", gpsAttachInfo.getLong("videoDropoutAlarm"));
            } else if (gpsAttachInfoID == 22) {
                attrs.put("videoShelterAlarm", gpsAttachInfo.getLong("videoShelterAlarm"));
            } else if (gpsAttachInfoID == 23) {
                attrs.put("memoryFaultAlarm", gpsAttachInfo.getLong("memoryFaultAlarm"));
            } else if (gpsAttachInfoID == 24) {
                JSONObject unusualDrive = gpsAttachInfo.getJSONObject("unusualDrive");
                attrs.put("videoTiredAlarmType", unusualDrive.getLong("type"));
                attrs.put("videoTiredAlarmLevel", unusualDrive.getLong("level"));
            }
        }
        // Parses the string that getT808Positional stored from the report's alarm word, so the
        // Positional must come from that method or hold a decimal alarm value.
        Long alarmStatus = Long.valueOf(positional.getAlarm());
        List<Alarm> alarms = new ArrayList<>();
        int status = 0;
        //视频报警（按位解析）
        if (videoAlarm > -1) {
            // Bits 0–6 of the video alarm word select the video alarm groups; each group may
            // return several per-channel alarms or none.
            for (int i = 0; i < 7; i++) {
                // Masking with 2^i and testing for zero reduces each bit to 0 or 1 whatever its
                // position.
                status = (int) (videoAlarm & (long) Math.pow(2, i));
                List<Alarm> videoAlarms = getT1078Alarm(i, status == 0 ? 0 : 1, device, positional, attrs);
                if (videoAlarms != null && videoAlarms.size() > 0) {
                    for (Alarm tempAlarm : videoAlarms) {
                        tempAlarm.setPushType(1);
                        String alarmSet = gpsInfo.getAlarmSet();
                        // The push type becomes 2 when the comma-separated alarm set lists the
                        // alarm type as one of its entries.
                        if (alarmSet != null && ("," + alarmSet + ",").indexOf("," + tempAlarm.getAlarmType() + ",") > -1) {
                            tempAlarm.setPushType(2);
                        }
                        alarms.add(tempAlarm);
                    }
                }
            }
        }
        //报警标志位（32位）
        for (int i = 0; i < 32; i++) {
            // Walks all 32 flag bits; for example an alarm word of 6 sets bits 1 and 2, so only
            // the speeding and fatigue branches see status 1. For bit 31 the masked value casts to
            // Integer.MIN_VALUE, which is still non-zero and so reads as 1.
            status = (int) (alarmStatus & (long) Math.pow(2, i));
            Alarm alarm = getT808Alarm(i, status == 0 ? 0 : 1, device, positional, attrs);
            if (alarm != null) {
                alarm.setPushType(1);
                // The push type defaults to 1 and is raised to 2 by the same alarm-set membership
                // test used for video alarms.
                String alarmSet = gpsInfo.getAlarmSet();
                if (alarmSet != null && ("," + alarmSet + ",").indexOf("," + alarm.getAlarmType() + ",") > -1) {
                    alarm.setPushType(2);
                }
                alarms.add(alarm);
            }
        }
        // The air-compressor alarm is added last and gets no push type from this method.
        if (positional.getAirCompStatus() != null) {//空压机报警
            Alarm alarm = getAirCompAlarm(positional.getAirCompStatus(), device, positional);
            if (alarm != null) {
                alarms.add(alarm);
            }
        }

        return alarms;
    }

    private Alarm getAirCompAlarm(int status, Device device, Positional positional) {
        // Returns no alarm for a device without stored state; otherwise the previous status is
        // read before the new one is stored, so the comparison sees the change.
        DeviceAlarm deviceAlarm = deviceAlarmManager.get(device.getDeviceId());
        if (deviceAlarm == null) {//第一条非冗余数据不做处理
            return null;
        }
        // The stored status must be replaced on every report, even when nothing changes, or the
        // next report would compare against a stale value.
        int oldStatus = deviceAlarm.getAirCompStatus();
        deviceAlarm.setAirCompStatus(status);
        //统一方法处理 相差值
        return getLongAlarm(checkLongStatus(oldStatus, status), device, positional, 110, "空压机报警");
    }

    private List<Alarm> getT1078Alarm(int i, int status, Device device, Positional positional, JSONObject attrs) {
        // deviceAlarm may be null; only groups 3 and 4 need it, while the per-channel groups keep
        // their state in DeviceVideoAlarm keyed by device ID.
        DeviceAlarm deviceAlarm = deviceAlarmManager.get(device.getDeviceId());
        String deviceId = device.getDeviceId();
        List<Alarm> videoAlarms = new ArrayList<>();
        switch (i) {
            case 0:
                //视频信号丢失报警
                Long videoDropoutAlarm = attrs.getLong("videoDropoutAlarm");
                if (videoDropoutAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        int oldStatus = DeviceVideoAlarm.getLossAlarm(deviceId, j);
                        // Shifting right by j and masking with 1 isolates channel j; for example a
                        // word of 5 sets channels 0 and 2.
                        int channelStatus = (int) (videoDropoutAlarm >> j & 1l);
                        // Channel j maps to alarm type 12511 + j and description channel j + 1;
                        // for example j = 2 gives type 12513, described as channel 3.
                        Alarm alarm = getLongAlarm(checkLongStatus(oldStatus, channelStatus), device, positional, 12511 + j, "通道" + (j + 1) + "视频信号丢失");
                        // The new channel state is stored after the comparison so the next report
                        // compares against this one.
                        DeviceVideoAlarm.setLossAlarm(deviceId, j, channelStatus);
                        if (alarm != null) {
                            videoAlarms.add(alarm);
                        }
                    }
                }
                break;
            case 1:
                //视频信号遮挡报警
                Long videoShelterAlarm = attrs.getLong("videoShelterAlarm");
                if (videoShelterAlarm != null) {
                    for (int j = 0; j < 32; j++) {
                        int oldStatus = DeviceVideoAlarm.getOcclusionAlarm(deviceId, j);
                        int channelStatus = (int) (videoShelterAlarm >> j & 1l);
                        // Occlusion uses the same per-channel scheme over 32 channels, with types
                        // starting at 12611.
                        Alarm alarm = getLongAlarm(checkLongStatus(oldStatus, channelStatus), device, positional, 12611 + j, "通道" + (j + 1) + "视频信号遮挡");
                        DeviceVideoAlarm.setOcclusionAlarm(deviceId, j, channelStatus);
                        if (alarm != null) {
                            videoAlarms.add(alarm);
                        }
                    }
                }
                break;
            case 2:
                //存储单元故障
                Long memoryFaultAlarm = attrs.getLong("memoryFaultAlarm");
                if (memoryFaultAlarm != null) {
                    // Storage faults cover only 16 channels, with types 12711 to 12726.
                    for (int j = 0; j < 16; j++) {
                        int oldStatus = DeviceVideoAlarm.getMemoryCellFailureAlarm(deviceId, j);
                        int channelStatus = (int) (memoryFaultAlarm >> j & 1l);
                        Alarm alarm = getLongAlarm(checkLongStatus(oldStatus, channelStatus), device, positional, 12711 + j, "通道" + (j + 1) + "存储单元故障");
                        DeviceVideoAlarm.setMemoryCellFailureAlarm(deviceId, j, channelStatus);
                        if (alarm != null) {
                            videoAlarms.add(alarm);
                        }
                    }
                }
                break;
            case 3:
                //故障报警
                if (deviceAlarm == null) {//第一条非冗余数据不做处理
                    // Returns null rather than an empty list when the device has no stored state,
                    // which the caller's null check handles.
                    return null;
                }
                int oldStatus = deviceAlarm.getOtherCellFailure();
                Alarm alarm = getLongAlarm(checkLongStatus(oldStatus, status), device, positional, 128, "其他视频故障报警");
                deviceAlarm.setOtherCellFailure(status);
                if (alarm != null) {
                    videoAlarms.add(alarm);
                }
                break;
            case 4:
                if (deviceAlarm == null) {//第一条非冗余数据不做处理
                    return null;
                }
                int oldStatus1 = deviceAlarm.getPassengerCar();
                deviceAlarm.setPassengerCar(status);
                // Unlike group 3, the new state is stored before the alarm is built; both orders
                // work because the old value was already read.
                Alarm alarm1 = getLongAlarm(checkLongStatus(oldStatus1, status), device, positional, 129, "客车超员报警");
                if (alarm1 != null) {
                    videoAlarms.add(alarm1);
                }
                break;
            case 5:
                // Group 5 checks four bits of the item-24 type word, giving types 13011 to 13014;
                // the previous state is read on every pass but written only when that item was
                // present.
                for (int j = 0; j < 4; j++) {
                    int oldStatus2 = DeviceVideoAlarm.getDrivingBehaviorAlarm(deviceId, j);
                    Long videoTiredAlarmType = attrs.getLong("videoTiredAlarmType");
                    if (videoTiredAlarmType != null) {
                        int channelStatus = (int) (videoTiredAlarmType >> j & 1l);
                        Alarm alarm2 = getLongAlarm(checkLongStatus(oldStatus2, channelStatus), device, positional, 13011 + j, "驾驶员行为异常报警");
                        // Only type 13011 gets the fatigue level appended, and this happens for
                        // both the start record and the end record.
                        if (alarm2 != null && alarm2.getAlarmType() == 13011) {
                            alarm2.setDescription("异常驾驶行为(疲劳" + attrs.getLong("videoTiredAlarmLevel") + ")");
                        }
                        DeviceVideoAlarm.setDrivingBehaviorAlarm(deviceId, j, channelStatus);
                        if (alarm2 != null) {
                            videoAlarms.add(alarm2);
                        }
                    }
                }
                break;
            case 6:
                // Group 6 is a short alarm, so it fires on every report whose bit 6 is set rather
                // than only on a change.
                Alarm alarm4 = getShortAlarm(device, positional, checkShortStatus(status, 131, "特殊录像达到存储录像阀值报警", positional));
                if (alarm4 != null) {
                    videoAlarms.add(alarm4);
                }
                break;
        }
        return videoAlarms;
    }

    private Alarm getT808Alarm(int i, int status, Device device, Positional positional, JSONObject attrs) {
        DeviceAlarm deviceAlarm = deviceAlarmManager.get(device.getDeviceId());
        // With no stored state for the device, every flag bit, short ones included, yields nothing
        // for this report.
        if (deviceAlarm == null) {//第一条非冗余数据不做处理
            return null;
        }
        switch (i) {
            case 0:// 紧急报警
                // Short alarms (bits 0, 3, 27, 28, 31 and the area, route and section bits) keep
                // no state, and the bit's index doubles as the alarm type.
                return getShortAlarm(device, positional, checkShortStatus(status, i, "紧急报警", positional));
            case 1:// 超速
                // Each long alarm reads the stored value, stores the new one, then compares; for
                // example old 0 and new 1 yields a start record with end time 0.
                int oldStatus = deviceAlarm.getSpeeding();
                deviceAlarm.setSpeeding(status);
                return getLongAlarm(checkLongStatus(oldStatus, status), device, positional, i, "超速报警");
            case 2:// 疲劳驾驶
                int oldStatus1 = deviceAlarm.getFatigue();
                deviceAlarm.setFatigue(status);
                return getLongAlarm(checkLongStatus(oldStatus1, status), device, positional, i, "疲劳驾驶");
            case 3:// 危险预警
                return getShortAlarm(device, positional, checkShortStatus(status, i, "危险预警", positional));
            case 4:// GNSS模块发生故障
                int oldStatus2 = deviceAlarm.getGNSSError();
                deviceAlarm.setGNSSError(status);
                return getLongAlarm(checkLongStatus(oldStatus2, status), device, positional, i, "GNSS模块发生故障");
            case 5:// GNSS天线未接或被剪断
                int oldStatus3 = deviceAlarm.getGNSSCut();
                deviceAlarm.setGNSSCut(status);
                return getLongAlarm(checkLongStatus(oldStatus3, status), device, positional, i, "GNSS天线未接或被剪断");
            case 6:// GNSS天线短路
                int oldStatus4 = deviceAlarm.getGNSSShort();
                deviceAlarm.setGNSSShort(status);
                return getLongAlarm(checkLongStatus(oldStatus4, status), device, positional, i, "GNSS天线短路");
            case 7:// 终端主电源欠压
                int oldStatus5 = deviceAlarm.getUnderVoltage();
                deviceAlarm.setUnderVoltage(status);
                return getLongAlarm(checkLongStatus(oldStatus5, status), device, positional, i, "终端主电源欠压");
            case 8:// 终端主电源掉电
                int oldStatus6 = deviceAlarm.getNC();
                deviceAlarm.setNC(status);
                return getLongAlarm(checkLongStatus(oldStatus6, status), device, positional, i, "终端主电源掉电");
            case 9:// 终端LCD或显示器故障
                int oldStatus7 = deviceAlarm.getLCDError();
                deviceAlarm.setLCDError(status);
                return getLongAlarm(checkLongStatus(oldStatus7, status), device, positional, i, "终端LCD或显示器故障");
            case 10:// TTS模块故障
                int oldStatus8 = deviceAlarm.getTTSError();
                deviceAlarm.setTTSError(status);
                return getLongAlarm(checkLongStatus(oldStatus8, status), device, positional, i, "TTS模块故障");
            case 11:// 摄像头故障
                int oldStatus9 = deviceAlarm.getCameraError();
                deviceAlarm.setCameraError(status);
                return getLongAlarm(checkLongStatus(oldStatus9, status), device, positional, i, "摄像头故障");
            case 12:// 道路运输证IC卡模块故障
                int oldStatus10 = deviceAlarm.getICError();
                deviceAlarm.setICError(status);
                return getLongAlarm(checkLongStatus(oldStatus10, status), device, positional, i, "道路运输证IC卡模块故障");
            case 13:// 超速预警
                int oldStatus11 = deviceAlarm.getSpeedingHerald();
                deviceAlarm.setSpeedingHerald(status);
                return getLongAlarm(checkLongStatus(oldStatus11, status), device, positional, i, "超速预警");
            case 14:// 疲劳驾驶预警
                int oldStatus12 = deviceAlarm.getFatigueHerald();
                deviceAlarm.setFatigueHerald(status);
                return getLongAlarm(checkLongStatus(oldStatus12, status), device, positional, i, "疲劳驾驶预警");
            // Bits 15–17 have no case and fall to default, returning null.
            case 18:// 当天累计驾驶超时
                int oldStatus13 = deviceAlarm.getDriveOvertime();
                deviceAlarm.setDriveOvertime(status);
                return getLongAlarm(checkLongStatus(oldStatus13, status), device, positional, i, "当天累计驾驶超时");
            case 19:// 超时停车
                int oldStatus14 = deviceAlarm.getStopOvertime();
                deviceAlarm.setStopOvertime(status);
                Alarm alarm14 = getLongAlarm(checkLongStatus(oldStatus14, status), device, positional, i, "超时停车");
                if (alarm14 != null) {
                    // The stop-overtime alarm is enriched only when item 17 was present, and it
                    // uses its speedLineID as the fence line.
                    if (attrs.containsKey("speedLineID")) {
                        String lineID = attrs.getString("speedLineID");
                        // Fence details are looked up under a key built from the vehicle ID and
                        // line ID; the JSON's name and type are copied onto the alarm when the
                        // lookup returns text.
                        String fenceStr = CacheDataUtil.getDataByKey("fenceSend_" + positional.getVehicleId() + "_" + lineID, 12);
                        if (fenceStr != null && !"".equals(fenceStr)) {
                            JSONObject json = JSONObject.parseObject(fenceStr);
                            alarm14.setFenceName(json.getString("name"));
                            alarm14.setFenceType(json.getString("type"));
                        }
                    }
                }
                return alarm14;

            case 20:// 进出区域报警
                if (attrs.containsKey("direction")) {
                    String lineID = attrs.getString("lineID");
                    Alarm areaAlarm = null;
                    // Direction 0 gives type 2011 and direction 1 gives type 2012; for example bit
                    // 20 set with direction 1 yields type 2012, outbound area alarm.
                    if (attrs.getInteger("direction") == 0) {
                        areaAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2011, "进区域报警", positional));
                    }
                    if (attrs.getInteger("direction") == 1) {
                        areaAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2012, "出区域报警", positional));
                    }
                    // Any other direction falls back to type 20; when the bit is 0, every branch
                    // returns null, so no alarm and no fence enrichment occur.
                    if (areaAlarm == null) {
                        areaAlarm = getShortAlarm(device, positional, checkShortStatus(status, i, "进出区域报警", positional));
                    }
                    String fenceStr = CacheDataUtil.getDataByKey("fenceSend_" + positional.getVehicleId() + "_" + lineID, 12);
                    if (areaAlarm != null) {
                        if (fenceStr != null && !"".equals(fenceStr)) {
                            JSONObject json = JSONObject.parseObject(fenceStr);
                            areaAlarm.setFenceName(json.getString("name"));
                            areaAlarm.setFenceType(json.getString("type"));
                        }
                    }
                    return areaAlarm;
                }
                // Without item 18 there is no direction or line ID, so only the generic type-20
                // short alarm can be produced.
                return getShortAlarm(device, positional, checkShortStatus(status, i, "进出区域报警", positional));
            case 21:// 进出路线
            {
                String lineAlarmStr = "进出路线报警";
                // Same scheme as the area bit, with types 2111 and 2112 and fallback 21, reading
                // the direction and line ID shared with bit 20.
                if (attrs.containsKey("direction")) {
                    String lineID = attrs.getString("lineID");
                    Alarm lineAlarm = null;
                    if (attrs.getInteger("direction") == 0) {
                        lineAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2111, "进路线报警", positional));
                    }
                    if (attrs.getInteger("direction") == 1) {
                        lineAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2112, "出路线报警", positional));
                    }
                    if (lineAlarm == null) {
                        lineAlarm = getShortAlarm(device, positional, checkShortStatus(status, i, lineAlarmStr, positional));
                    }
                    String fenceStr = CacheDataUtil.getDataByKey("fenceSend_" + positional.getVehicleId() + "_" + lineID, 12);
                    if (lineAlarm != null) {
                        if (fenceStr != null && !"".equals(fenceStr)) {
                            JSONObject json = JSONObject.parseObject(fenceStr);
                            lineAlarm.setFenceName(json.getString("name"));
                            lineAlarm.setFenceType(json.getString("type"));
                        }
                    }
                    return lineAlarm;
                }
                return getShortAlarm(device, positional, checkShortStatus(status, i, lineAlarmStr, positional));
            }
            case 22:
                // 路段行驶时间不足/过长
                String timeOutAlarm = "路段行驶时间不足/过长";
                // The line ID comes from the road-section time item (ID 19).
                String lineID = attrs.getString("timeOutReLineID");
                Alarm partAlarm = null;
                if (attrs.containsKey("timeOutRe")) {
                    // Result 0 gives type 2211 and result 1 gives type 2212; any other value falls
                    // back to type 22.
                    if (attrs.getInteger("timeOutRe") == 0) {
                        partAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2211, "路段行驶时间不足", positional));
                    }
                    if (attrs.getInteger("timeOutRe") == 1) {
                        partAlarm = getShortAlarm(device, positional, checkShortStatus(status, 2212, "路段行驶时间过长", positional));
                    }
                    if (partAlarm == null) {
                        partAlarm = getShortAlarm(device, positional, checkShortStatus(status, i, timeOutAlarm, positional));
                    }
                    String fenceStr = CacheDataUtil.getDataByKey("fenceSend_" + positional.getVehicleId() + "_" + lineID, 12);
                    if (partAlarm != null) {
                        if (fenceStr != null && !"".equals(fenceStr)) {
                            JSONObject json = JSONObject.parseObject(fenceStr);
                            partAlarm.setFenceName(json.getString("name"));
                            partAlarm.setFenceType(json.getString("type"));
                        }
                    }
                    return partAlarm;
                }
                // Without item 19 only the generic type-22 short alarm is possible.
                return getShortAlarm(device, positional, checkShortStatus(status, i, timeOutAlarm, positional));
            case 23:
                // 路线偏离报警
                int oldStatus15 = deviceAlarm.getLineDeviate();
                deviceAlarm.setLineDeviate(status);
                return getLongAlarm(checkLongStatus(oldStatus15, status), device, positional, i, "路线偏离报警");
            case 24:
                // 车辆VSS故障
                int oldStatus16 = deviceAlarm.getVSSError();
                deviceAlarm.setVSSError(status);
                return getLongAlarm(checkLongStatus(oldStatus16, status), device, positional, i, "车辆VSS故障");
            case 25:
                // 车辆油量异常
                int oldStatus17 = deviceAlarm.getOilError();
                deviceAlarm.setOilError(status);
                return getLongAlarm(checkLongStatus(oldStatus17, status), device, positional, i, "车辆油量异常");
            case 26:
                // 车辆被盗
                int oldStatus18 = deviceAlarm.getStolen();
                deviceAlarm.setStolen(status);
                return getLongAlarm(checkLongStatus(oldStatus18, status), device, positional, i, "车辆被盗");
            case 27:
                // 车辆非法点火
                return getShortAlarm(device, positional, checkShortStatus(status, i, "车辆非法点火", positional));
            case 28:
                // 车辆非法位移
                return getShortAlarm(device, positional, checkShortStatus(status, i, "车辆非法位移", positional));
            case 29:
                // 碰撞预警
                int oldStatus19 = deviceAlarm.getImpactHerald();
                deviceAlarm.setImpactHerald(status);
                return getLongAlarm(checkLongStatus(oldStatus19, status), device, positional, i, "碰撞预警");
            case 30:
                // 侧翻预警
                int oldStatus20 = deviceAlarm.getTurnoverHerald();
                deviceAlarm.setTurnoverHerald(status);
                return getLongAlarm(checkLongStatus(oldStatus20, status), device, positional, i, "侧翻预警");
            case 31:// 非法开门
                return getShortAlarm(device, positional, checkShortStatus(status, i, "非法开门报警", positional));
            // Bits 15, 16 and 17 land here.
            default:
                return null;
        }
    }

    /**
     * 补全短报警实体
     *
     * @param device
     * @param positional
     * @param alarm
     * @return
     */
    private Alarm getShortAlarm(Device device, Positional positional, Alarm alarm) {
        // Passes null through, so callers can wrap checkShortStatus directly; otherwise it fills
        // the position and device fields.
        if (alarm == null) {
            return null;
        }
        //不跟进状态为开始,直接结束
        alarm.setVehicleId(positional.getVehicleId());
        alarm.setPositionalId(positional.getId());
        alarm.setSwiftNumber(positional.getSwiftNumber());
        alarm.setPlateNumber(device.getPlateLicense());
        alarm.setAssignmentName(device.getAssignmentName());
        alarm.setProfessionalsName(device.getProfessionalName());
        // A short alarm begins and ends at the same moment and place, so start and end carry the
        // same time and the same "longitude,latitude" pair.
        alarm.setAlarmEndTime(positional.getVtime());
        alarm.setAlarmEndLocation(positional.getLongtitude() + "," + positional.getLatitude());
        alarm.setAlarmStartTime(positional.getVtime());
        alarm.setAlarmStartLocation(positional.getLongtitude() + "," + positional.getLatitude());
        alarm.setStatus(0);
        alarm.setSpeed(positional.getSpeed());
        return alarm;
    }

    /**
     * 获取开始的实体
     *
     * @param device
     * @param positional
     * @param alarmStr
     * @param alarmType
     * @return
     */
    private Alarm getLongInsertAlarm(Device device, Positional positional, String alarmStr, int alarmType) {
        // Builds the opening record of a long alarm, with full identity, description, start time
        // and start location.
        Alarm alarm = new Alarm();
        alarm.setVehicleId(positional.getVehicleId());
        alarm.setSwiftNumber(positional.getSwiftNumber());
        alarm.setPositionalId(positional.getId());
        alarm.setPlateNumber(device.getPlateLicense());
        alarm.setAssignmentName(device.getAssignmentName());
        alarm.setProfessionalsName(device.getProfessionalName());
        alarm.setAlarmType(alarmType);
        alarm.setDescription(alarmStr);
        // An end time of 0 marks the alarm as still open until an update record with the real end
        // arrives.
        alarm.setAlarmEndTime(0l);
        alarm.setAlarmStartTime(positional.getVtime());
        alarm.setAlarmStartLocation(positional.getLongtitude() + "," + positional.getLatitude());
        alarm.setStatus(0);
        alarm.setSpeed(positional.getSpeed());
        return alarm;
    }

    private Alarm getLongUpdateAlarm(Device device, Positional positional, int alarmType) {
        // The closing record carries only type, vehicle, serial number, plate and end time and
        // location; it has no description, start fields or positional ID.
        Alarm alarm = new Alarm();
        alarm.setAlarmType(alarmType);
        alarm.setVehicleId(positional.getVehicleId());
        alarm.setSwiftNumber(positional.getSwiftNumber());
        alarm.setPlateNumber(device.getPlateLicense());
        // Marks the record as an update of an existing alarm rather than a new insert.
        alarm.setUpsert(1);//更新结束时间和位置
        alarm.setAlarmEndTime(positional.getVtime());
        alarm.setAlarmEndLocation(positional.getLongtitude() + "," + positional.getLatitude());
        return alarm;
    }

    private Alarm checkShortStatus(Integer status, int alarmType, String alarmStr, Positional positional) {
        // Any non-zero status produces an alarm; the Integer is unboxed, so it must not be null.
        if (status == 0) {
            return null;//短报警（总报警）无论第一条冗余还是前边有没有数据，都需要处理，
        }
        Alarm alarm = new Alarm();
        alarm.setAlarmType(alarmType);
        // Short alarms are always inserts, never updates.
        alarm.setUpsert(0);
        alarm.setDescription(alarmStr);
        alarm.setVehicleId(positional.getVehicleId());
        alarm.setSwiftNumber(positional.getSwiftNumber());
        return alarm;
    }

    /**
     * 用于动态判断当前数据状态
     */
    private Integer checkLongStatus(Integer oldStatus, Integer status) {
        // Maps the pair of previous and current values to 0 for no change, 1 for start, or 2 for
        // end.
        if (oldStatus == 0 && status == 0) {
            return 0;//无需处理当前状态
        }
        if (oldStatus == 1 && status == 1) {
            return 0;//无需处理当前状态
        }
        if (oldStatus == 0 && status == 1) {
            return 1;
        }
        // Every pair not matched above returns 2; for example 1→0 ends the alarm, and so do any
        // values outside 0/1 such as 0→2.
        return 2;
    }

    /**
     * 根据状态变化生成报警实体（1：开始，2：结束）
     */
    private Alarm getLongAlarm(Integer flag, Device device, Positional positional, int alarmType, String alarmStr) {
        // Flag 1 builds the opening insert record, flag 2 builds the closing update record, and 0
        // or any other value yields no alarm.
        switch (flag) {
            case 0:
                return null;
            case 1:
                return getLongInsertAlarm(device, positional, alarmStr, alarmType);
            case 2:
                return getLongUpdateAlarm(device, positional, alarmType);
            default:
                return null;
        }
    }

    /**
     * 获取工时数据
     *
     * @param gpsInfo
     * @param device
     * @return
     */
    public List<WorkHour> getWorkHours(T808GpsInfo gpsInfo, Device device) {
        // Returns null, not an empty list, when there is no shake data or the report time cannot
        // be parsed.
        JSONArray shakeDates = gpsInfo.getShakeDates();
        if (shakeDates != null && !shakeDates.isEmpty()) {
            long gpsTime = 0l;
            try {
                // ConstantUtil.DATE_FORMAT is used here, whereas getT808Positional builds its own
                // formatter for the same time field.
                gpsTime = ConstantUtil.DATE_FORMAT.parse(gpsInfo.getTime()).getTime() / 1000;
            } catch (ParseException e) {
                return null;
            }
            List<WorkHour> workHours = new ArrayList<>();
            for (int i = 0, n = shakeDates.size(); i < n; i++) {
                JSONObject shakeDate = shakeDates.getJSONObject(i);
                JSONArray dataArr = shakeDate.getJSONArray("datas");
                // Each group's datas array is read without a null check, so every group must carry
                // one.
                for (int j = 0, m = dataArr.size(); j < m; j++) {
                    JSONObject data = dataArr.getJSONObject(j);
                    WorkHour workHour = new WorkHour();
                    workHour.setVehicleId(device.getVehicleId());
                    workHour.setTeam(device.getAssignmentName());
                    workHour.setBrand(device.getPlateLicense());
                    workHour.setLatitude(gpsInfo.getLatitude() + "");
                    workHour.setLongtitude(gpsInfo.getLongitude() + "");
                    workHour.setRate(data.getInteger("shakeRate") + "");//振动频率
                    workHour.setDuration(data.getInteger("duration") + "");
                    workHour.setStatus(data.getInteger("engineState") + "");
                    // Samples are spaced 5 seconds apart and end at the report time; for example
                    // with three samples, j = 0, 1, 2 give gpsTime − 10, −5 and 0. Each group
                    // restarts this count, so samples in different groups can share timestamps.
                    workHour.setVtime(gpsTime - (m - j - 1) * 5);
                    workHours.add(workHour);
                }
            }
            return workHours;
        }
        return null;
    }

    /*****************
     * T808数据解析结束
     *****************/

    /*****************
     * KKS数据解析开始
     *****************/
    public Positional getKKSPositional(KKSGPSInfo kksgpsInfo, Device device) throws ParseException {
        // Builds a KKS record on the same device identity; it has no alarm, sensor or angle
        // handling.
        Positional positional = getPositionByDevice(device);
        positional.setLatitude(String.valueOf(kksgpsInfo.getLatitude()));
        positional.setLongtitude(String.valueOf(kksgpsInfo.getLongitude()));
        positional.setVtime(new SimpleDateFormat("yyMMddHHmmss").parse(kksgpsInfo.getTime()).getTime() / 1000);
        positional.setSatelliteNumber(String.valueOf(kksgpsInfo.getSatelliteNumber()));
        // Unlike T808 and GV, speeds under 1 are not clamped to "0".
        positional.setSpeed(String.valueOf(kksgpsInfo.getSpeed()));
        positional.setStatus(kksgpsInfo.getStatus().toString());
        positional.setGpsMile(String.valueOf(kksgpsInfo.getMileage()));
        Long uploadTime = new SimpleDateFormat("yyMMddHHmmss").parse(kksgpsInfo.getUploadTime()).getTime() / 1000;
        positional.setUploadtime(uploadTime.toString());
        positional.setLocationType(kksgpsInfo.getLocationType());
        positional.setOriginalLongitude(kksgpsInfo.getOriginalLongitude());
        positional.setOriginalLatitude(kksgpsInfo.getOriginalLatitude());
        return positional;
    }
    /*****************
     * KKS数据解析结束
     *****************/

    /*****************
     * Th数据解析开始
     *****************/
    public Positional getThPositional(ThInfo thInfo, ThMsgInfo thMsgInfo) throws ParseException {
        // Th reports carry their own identity in ThInfo, so no Device is used; vehicle type is
        // never set on this path.
        Positional positional = new Positional();
        positional.setLatitude(String.valueOf(thMsgInfo.getLatitude()));
        positional.setLongtitude(String.valueOf(thMsgInfo.getLongitude()));
        Long time = new SimpleDateFormat("yyMMddHHmmss").parse(thMsgInfo.getTime()).getTime() / 1000;
        positional.setVtime(time);
        positional.setVehicleId(thInfo.getId());
        positional.setStatus(thMsgInfo.getStatus());
        positional.setSpeed(thMsgInfo.getSpeed());
        positional.setGpsMile(thMsgInfo.getMileage());
        positional.setAngle(thMsgInfo.getDirection());

        // The time variable is reused for the upload time, which is then stored as a string of
        // seconds.
        time = new SimpleDateFormat("yyMMddHHmmss").parse(thMsgInfo.getUploadTime()).getTime() / 1000;
        positional.setUploadtime(time.toString());
        positional.setAssignmentName(thInfo.getAssignmentName());
        positional.setPlateNumber(thInfo.getBrand());
        positional.setDeviceNumber(thInfo.getDeviceNumber());
        positional.setLocationType(thMsgInfo.getLocationType());
        positional.setOriginalLongitude(thMsgInfo.getOriginalLongitude());
        positional.setOriginalLatitude(thMsgInfo.getOriginalLatitude());
        positional.setSimCard(thInfo.getMobile());
        return positional;
    }
    /*****************
     * Th数据解析结束
     *****************/

    /*****************
     * 北斗数据解析开始
     *****************/
    public PositionalBD getBDPositional(BDGPSInfo bdgpsInfo, PeopleInfo peopleInfo) {
        // Two formatters are built per call because the input may arrive in either shape; local
        // instances also avoid sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PositionalBD positionalBD = new PositionalBD();
        long time = 0;
        try {
            // Anything longer than 14 characters is read as the dashed 19-character form;
            // otherwise the compact 14-digit form is used.
            if (bdgpsInfo.getVtime().length() > 14) {
                Date date = sdf2.parse(bdgpsInfo.getVtime());
                time = date.getTime() / 1000;
            } else {
                Date date = sdf1.parse(bdgpsInfo.getVtime());
                time = date.getTime() / 1000;
            }
        } catch (ParseException e) {
            // On a parse failure the error is logged and vtime stays 0, so the record is still
            // built rather than the exception propagating.
            logger.error("时间戳转换：" + bdgpsInfo.getVtime(), e);
        }
        // Identity comes from PeopleInfo; the user code fills both imei and userCode.
        positionalBD.setPeopleId(peopleInfo.getId());//监控对象
        positionalBD.setAltitude(bdgpsInfo.getAltitude());
        positionalBD.setBatteryVoltage(bdgpsInfo.getBatteryVoltage());
        positionalBD.setBearing(bdgpsInfo.getBearing());
        positionalBD.setGroupName(peopleInfo.getGroupName());//车队
        positionalBD.setImei(bdgpsInfo.getUserCode());//终端ID
        positionalBD.setLatitude(String.valueOf(bdgpsInfo.getLatitude()));
        positionalBD.setLatitudeHemisphere(bdgpsInfo.getLatitudeHemisphere());
        positionalBD.setLocationType(bdgpsInfo.getLocationType());
        positionalBD.setLongitude(String.valueOf(bdgpsInfo.getLongitude()));
        positionalBD.setLongitudeHemisphere(bdgpsInfo.getLongitudeHemisphere());
        positionalBD.setMonitorObject(peopleInfo.getPeopleNumber());//监控对象名称
        positionalBD.setProtocolType(bdgpsInfo.getProtocolType());
        positionalBD.setSatellitesNumber(bdgpsInfo.getSatellitesNumber());
        positionalBD.setSignalStrength(bdgpsInfo.getSignalStrength());
        positionalBD.setSimCard(peopleInfo.getSimcardNumber());
        positionalBD.setSpeed(bdgpsInfo.getSpeed());
        positionalBD.setUserCode(bdgpsInfo.getUserCode());
        positionalBD.setVtime(time);
        return positionalBD;
    }
    /*****************
     * 北斗数据解析结束
     *****************/

    /*****************
     * GV数据解析开始
     *****************/
    public Positional getGVPositional(GVGPSInfo gvgpsInfo, VehicleInfo vehicleInfo) throws ParseException {
        // GV records take identity from VehicleInfo rather than Device and have no alarm handling.
        Positional positional = new Positional();
        positional.setLatitude(String.valueOf(gvgpsInfo.getLatitude()));
        positional.setLongtitude(String.valueOf(gvgpsInfo.getLongitude()));
        positional.setVehicleId(vehicleInfo.getId());
        positional.setVehicleType(vehicleInfo.getVehicleType());
        // The report time uses a four-digit year, but the upload time below uses a two-digit year.
        positional.setVtime(new SimpleDateFormat("yyyyMMddHHmmss").parse(gvgpsInfo.getTime()).getTime() / 1000);
        positional.setHeight(gvgpsInfo.getAltitude().toString());
        positional.setDeviceNumber(gvgpsInfo.getUniqueID());
        // Speed is parsed only for the threshold check: "0.5" becomes "0", while "12.30" keeps its
        // original text. Non-numeric text throws NumberFormatException.
        positional.setSpeed(Double.parseDouble(gvgpsInfo.getSpeed()) < 1d ? "0" : gvgpsInfo.getSpeed());
        positional.setStatus(gvgpsInfo.getStatus());
        positional.setPlateNumber(vehicleInfo.getBrand());
        positional.setAssignmentName(vehicleInfo.getAssignmentName());
        positional.setGpsMile(gvgpsInfo.getMileage());
        // Upload time is parsed with the 12-digit two-digit-year pattern and stored as a string of
        // epoch seconds.
        Long uploadTime = new SimpleDateFormat("yyMMddHHmmss").parse(gvgpsInfo.getUploadTime()).getTime() / 1000;
        positional.setUploadtime(uploadTime.toString());
        positional.setAngle(gvgpsInfo.getDirection());
        positional.setLocationType(gvgpsInfo.getLocationType());
        positional.setOriginalLongitude(gvgpsInfo.getOriginalLongitude());
        positional.setOriginalLatitude(gvgpsInfo.getOriginalLatitude());
        return positional;
    }
    /*****************
     * GV数据解析结束
     *****************/

}
