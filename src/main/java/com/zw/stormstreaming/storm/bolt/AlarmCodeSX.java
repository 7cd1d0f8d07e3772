/*
 * Detects two per-vehicle alarm conditions from location messages: fatigue driving, tagged with
 * fence code 79, and unusual movement, tagged with code 77. Progress for each vehicle is kept in
 * concurrent maps keyed by vehicle id. Each check runs only when OtherUtil.filtration accepts the
 * message. It stores the GPS time in seconds in the gpsTime field, updates that vehicle's state
 * and, while an alarm lasts, attaches an AlarmHandle through assembleAlarmData. gpsTime, vehicleId
 * and exceptionMoveAlarmValue are instance fields that one call writes and its helpers read, so a
 * call must not run while another is in progress.
 */
package com.zw.stormstreaming.storm.bolt;

import com.alibaba.fastjson.JSON;
import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import com.zw.stormstreaming.entity.sx.ExceptionMoveAlarm;
import com.zw.stormstreaming.entity.sx.ExceptionMoveAlarmParm;
import com.zw.stormstreaming.entity.sx.FatiguedParam;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.DateTimeUtil;
import com.zw.stormstreaming.utils.OtherUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlarmCodeSX implements Serializable {

    public static AlarmCodeSX instance;

    /**
     * Creates the instance on the first call and returns that same object after that. Because the
     * per-vehicle maps live on the instance, every caller that shares it also shares the state of
     * all vehicles.
     */
    public static AlarmCodeSX getInstance() {
        if (instance == null) {
            instance = new AlarmCodeSX();
        }
        return instance;
    }

    private static Logger logger = LogManager.getLogger(FenceRouterBolt.class);

    /**
     * Settings parsed in exceptionMove for the current vehicle and read again by alarmArithmetic.
     * The field is null when the cached value cannot be read or parsed.
     */
    private ExceptionMoveAlarm exceptionMoveAlarmValue;

    /**
     * Holds one FatiguedParam per vehicle id. Removing an entry resets both the driving and the
     * rest tracking for that vehicle.
     */
    private Map<String, FatiguedParam> fatiguedParamMap = new ConcurrentHashMap<>(); // 疲劳驾驶参数集合

    /**
     * Holds one ExceptionMoveAlarmParm per vehicle id, with the start time of the fast run, the
     * alarm flag and the message that began the alarm.
     */
    private Map<String, ExceptionMoveAlarmParm> exceptionMoveAlarmParmMap = new ConcurrentHashMap<>(); // 异动参数集合

    /**
     * GPS time in seconds of the message being processed. assembleAlarmData uses it as the alarm
     * end time.
     */
    private Long gpsTime = 0l;

    /**
     * Vehicle id of the current message, set by fatigueDrive and alarmArithmetic and copied into
     * the AlarmHandle. The calStandard 0 path does not set it.
     */
    private String vehicleId;

    // 疲劳驾驶
    public boolean fatigueDrive(LocationMessage<LocationMessageBody> locationMessage) {
        boolean isAlarm = false;
        // A message that filtration rejects leaves all state untouched and returns false.
        if (OtherUtil.filtration(locationMessage)) { // 静默期处理
            vehicleId = locationMessage.getDesc().getVId();
            long time = locationMessage.getData().getMsgBody().getTime();
            gpsTime = DateTimeUtil.gpsTimeToSeconds(time); // 分析GPS时间

            // Sets fence code 79, which assembleAlarmData records as the alarm type.
            locationMessage.getData().getMsgBody().setSoftwareFance(79);
            // getOrDefault followed by putIfAbsent stores a fresh FatiguedParam the first time a
            // vehicle is seen. Later calls get the stored object back, so the changes made below
            // persist.
            FatiguedParam fatiguedParam = fatiguedParamMap.getOrDefault(vehicleId, new FatiguedParam());
            fatiguedParamMap.putIfAbsent(vehicleId, fatiguedParam);

            Double speed = 0d;
            // A missing speed counts as 0 and is treated as rest. A non-numeric speed makes
            // parseDouble throw.
            if (locationMessage.getData().getMsgBody().getSpeed() != null) {
                speed = Double.parseDouble(locationMessage.getData().getMsgBody().getSpeed().trim());
            }

            // Below 10, the first slow message starts the rest clock. A rest of more than 20
            // minutes drops the vehicle's entry: for example, rest from 1000 s to 2300 s is 21.7
            // minutes and clears both the alarm and the driving start.
            if (speed < 10) {
                if (fatiguedParam.getFatiguedFlag()) { // 存在疲劳驾驶报警
                    if (fatiguedParam.getRestFistDate() == 0l) {
                        fatiguedParam.setRestFistDate(gpsTime);
                    } else {
                        Long fistDate = fatiguedParam.getRestFistDate();
                        double minutes = (gpsTime - fistDate) / 60D;
                        if (minutes > 20D) {
                            fatiguedParamMap.remove(vehicleId);
                        } else {
                            logger.info("速度小于10,且有疲劳驾驶报警,休息不足20分钟,更新疲劳驾驶报警信息");
                        }
                    }
                    // While an alarm is active, each slow message still reports it, including the
                    // one that ends the rest. fatiguedParam keeps its old values after the map
                    // entry is removed.
                    AlarmHandle alarmHandle = assembleAlarmData(locationMessage, fatiguedParam.getAlarmStartTime());
                    locationMessage.getData().getMsgBody().setAlarmHandle(alarmHandle);
                    isAlarm = true;
                } else {
                    if (fatiguedParam.getRestFistDate() == 0l) {
                        fatiguedParam.setRestFistDate(gpsTime);
                    } else {
                        Long fistDate = fatiguedParam.getRestFistDate();
                        double minutes = (gpsTime - fistDate) / 60D;
                        if (minutes > 20D) {
                            fatiguedParamMap.remove(vehicleId);
                        }
                    }
                }
            } else {
                // Any speed of 10 or more cancels a rest in progress, so stops of 20 minutes or
                // less never reset the driving start.
                fatiguedParam.setRestFistDate(0l);
                if (!fatiguedParam.getFatiguedFlag()) {
                    if (fatiguedParam.getFistDate() == 0l) {
                        fatiguedParam.setFistDate(gpsTime); // 设置为第一条位置数据的gps时间
                    } else {
                        int hour = DateTimeUtil.hourOfDay(gpsTime);
                        double judgeDate = 0d;
                        // The allowed driving time is 2 hours when the GPS hour is 0 to 5 and 4
                        // hours otherwise. For example, driving from 0 s to 14500 s at hour 14 is
                        // 4.03 hours, which is over 4, so the alarm starts.
                        if (hour >= 0 && hour < 6) {
                            judgeDate = 2d;
                        } else if (hour >= 6 && hour <= 23) {
                            judgeDate = 4d;
                        }
                        Long fistData = fatiguedParam.getFistDate();
                        logger.info("判断疲劳驾驶的第一条位置数据的gps时间为" + fistData);
                        double hours = (gpsTime - fistData) / 60D / 60D;
                        // The message that first goes over the limit returns true without
                        // attaching an AlarmHandle. The start time recorded here is used in every
                        // later report.
                        if (hours > judgeDate) {
                            isAlarm = true;
                            fatiguedParam.setFatiguedFlag(true);
                            fatiguedParam.setAlarmStartTime(gpsTime);
                        }
                    }
                } else {
                    isAlarm = true;
                    AlarmHandle alarmHandle = assembleAlarmData(locationMessage, fatiguedParam.getAlarmStartTime());
                    logger.info("速度大于10,且有疲劳驾驶报警,更新疲劳驾驶报警信息");
                    locationMessage.getData().getMsgBody().setAlarmHandle(alarmHandle);
                }
            }
        }

        return isAlarm;
    }

    // 车辆异动分析
    public boolean exceptionMove(LocationMessage<LocationMessageBody> locationMessage) {
        boolean flag = false;
        if (OtherUtil.filtration(locationMessage)) { // 静默期处理
            try {
                // Settings come from the cache under the vehicle id plus "_77_alarm_param". Any
                // exception while reading or parsing leaves the field null, and the analysis is
                // then skipped.
                String value = CacheDataUtil.getDataByKey(locationMessage.getDesc().getVId() + "_77_alarm_param", 13);
                exceptionMoveAlarmValue = JSON.parseObject(value, ExceptionMoveAlarm.class);
            } catch (Exception e) {
                logger.info("Json字符串转换异常");
                exceptionMoveAlarmValue = null;
            }
            if (exceptionMoveAlarmValue != null) {
                gpsTime = DateTimeUtil.gpsTimeToSeconds(locationMessage.getData().getMsgBody().getTime());
                Integer standard = exceptionMoveAlarmValue.getCalStandard();
                // calStandard picks the rule: 0 checks for ACC on between 02:00 and 05:00, 1
                // checks for sustained speed above 40, and 2 checks for sustained speed above 10.
                // Any other value raises no alarm.
                if (standard == 0) { // 早晨2点到5点监测ACC打开
                    Integer acc = getStatus(locationMessage.getData().getMsgBody().getStatus());
                    if (acc == 1) {
                        flag = checkMorning2To5(locationMessage, gpsTime);
                    }
                } else if (standard == 1) { // 车辆空载状态: 速度持续大于40km/h超10分钟
                    flag = alarmArithmetic(locationMessage, 40);
                } else if (standard == 2) { // 车辆运输危险物: 速度持续大于10km/h超5分钟
                    flag = alarmArithmetic(locationMessage, 10);
                }
                // The standard that fired is copied onto the message only when an alarm is
                // reported.
                if (flag) {
                    locationMessage.getData().getMsgBody().setCalStandard(standard);
                }
            }
        }
        return flag;
    }

    /**
     * Returns the lowest bit of status, read as the last binary digit, or -1 when status is 0. For
     * example, 5 gives "101" and returns 1, and 4 gives "100" and returns 0.
     */
    private int getStatus(long status) {
        String binary = Long.toBinaryString(status);// 先转成二进制
        if (!binary.equals("0")) {
            int acc = Integer.parseInt(binary.substring(binary.length() - 1, binary.length()));
            return acc;
        }
        return -1;
    }

    private boolean checkMorning2To5(LocationMessage<LocationMessageBody> locationMessage, Long time) {
        int hour = DateTimeUtil.hourOfDay(time);
        // Hours 2, 3 and 4 match. Hour 5 does not.
        if (hour >= 2 && hour < 5) {
            locationMessage.getData().getMsgBody().setSoftwareFance(77);
            return true;
        }
        return false;
    }

    private boolean alarmArithmetic(LocationMessage<LocationMessageBody> locationMessage, int judgeSpeed) {
        boolean flag = false;
        Double vehicleSpeed = 0d;
        vehicleId = locationMessage.getDesc().getVId();
        // Code 77 is set on every message evaluated here, whether or not it raises an alarm.
        locationMessage.getData().getMsgBody().setSoftwareFance(77);
        if (locationMessage.getData().getMsgBody().getSpeed() != null) {
            vehicleSpeed = Double.parseDouble(locationMessage.getData().getMsgBody().getSpeed().trim());
        }
        ExceptionMoveAlarmParm param = exceptionMoveAlarmParmMap.getOrDefault(vehicleId, new ExceptionMoveAlarmParm());
        exceptionMoveAlarmParmMap.putIfAbsent(vehicleId, param);
        // When not yet alarming, a speed strictly above judgeSpeed starts or continues the fast
        // run. Any other speed resets the run start to 0.
        if (!param.getIsAlarm()) {
            if (vehicleSpeed > judgeSpeed) {
                Long continueStartTime = param.getContinueStartTime();
                if (continueStartTime == 0l) {
                    param.setContinueStartTime(gpsTime);
                } else {
                    String forbidStartTime = exceptionMoveAlarmValue.getStartTime(); // 禁行时间段
                    String forbidEndTime = exceptionMoveAlarmValue.getEndTime();
                    String forbidStartDate = exceptionMoveAlarmValue.getStartDate(); // 禁行日期段
                    String forbidEndDate = exceptionMoveAlarmValue.getEndDate();
                    // The window is checked only once a run start exists, so the first fast
                    // message never alarms. A message outside the window neither alarms nor resets
                    // the run.
                    if (isInRange(gpsTime, forbidStartDate, forbidEndDate, forbidStartTime, forbidEndTime)) { // 判断报警时间是否在限行时间段之内
                        logger.info("判断异动报警的第一条位置数据的时间 : " + continueStartTime);
                        flag = judgeExceptionMove(gpsTime, vehicleSpeed, judgeSpeed, continueStartTime);
                        if (flag) {
                            param.setIsAlarm(true);
                            // The stored start message is a new wrapper around the same data and
                            // desc objects, so setting code 77 here also changes the current
                            // message.
                            LocationMessage<LocationMessageBody> message = new LocationMessage<LocationMessageBody>();
                            message.setData(locationMessage.getData());
                            message.setDesc(locationMessage.getDesc());
                            message.getData().getMsgBody().setSoftwareFance(77);
                            param.setAlarmStartData(message); // 设置报警起始信息
                        }
                    }
                }
            } else {
                param.setContinueStartTime(0l);
            }
        } else {
            // A speed below judgeSpeed ends the alarm by dropping the vehicle's entry, yet this
            // message still reports it. A speed exactly equal to judgeSpeed keeps the alarm
            // active.
            if (vehicleSpeed < judgeSpeed) {
                exceptionMoveAlarmParmMap.remove(vehicleId);
            }
            // The alarm start time is the GPS time of the stored start message, not
            // continueStartTime.
            Long startTime = DateTimeUtil.gpsTimeToSeconds(param.getAlarmStartData().getData().getMsgBody().getTime()); // 获得报警起始时间
            AlarmHandle alarmHandle = assembleAlarmData(locationMessage, startTime);
            locationMessage.getData().getMsgBody().setAlarmHandle(alarmHandle);
            flag = true;
        }
        return flag;
    }

    private boolean isInRange(long gpsTime, String forbidStartDate, String forbidEndDate, String forbidStartTime, String forbidEndTime) {
        boolean flag = false;
        // Returns false if any setting is null or gpsTime is 0.
        if (gpsTime != 0 && forbidStartDate != null && forbidEndDate != null && forbidStartTime != null && forbidEndTime != null) {
            // 限行时间段对比
            if ("".equals(forbidStartTime) && "".equals(forbidEndTime)) {
                forbidStartTime = "00:00";
                forbidEndTime = "23:59";
            }
            // When both dates are set, the window runs continuously from the start date and time
            // to the end date and time, rather than repeating each day.
            if (!"".equals(forbidStartDate) && !"".equals(forbidEndDate) && !"".equals(forbidStartTime) && !"".equals(forbidEndTime)) { // 存在限行日期段
                long startData = DateTimeUtil.dateTimeToSeconds(forbidStartDate + " " + forbidStartTime);
                long endData = DateTimeUtil.dateTimeToSeconds(forbidEndDate + " " + forbidEndTime);
                if (gpsTime >= startData && gpsTime <= endData) {
                    flag = true;
                }
            } else if ("".equals(forbidStartDate) && "".equals(forbidEndDate) && !"".equals(forbidStartTime) && !"".equals(forbidEndTime)) { // 不存在限行日期段，按当天的时间段判断
                String matDate = DateFormatUtils.format(gpsTime * 1000, "yyyy-MM-dd HH:mm:ss");
                String[] dateArray = matDate.split(" ");
                String yearMothDay = dateArray[0];
                String prohibitDayTime = yearMothDay + " " + forbidStartTime;
                String prohibitEndDayTime = yearMothDay + " " + forbidEndTime;
                long dayTime = DateTimeUtil.dateTimeToSeconds(prohibitDayTime);
                long endDayTime = DateTimeUtil.dateTimeToSeconds(prohibitEndDayTime);
                if (gpsTime >= dayTime && gpsTime <= endDayTime) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    private boolean judgeExceptionMove(long gpsTime, Double vehicleSpeed, int judgeSpeed, Long continueStartTime) {
        boolean flag = false;
        // Minutes are whole and truncated. With judgeSpeed 40, a run of 660 s gives 11, which is
        // over 10 and alarms, while 600 s gives 10 and does not.
        Long minutes = (gpsTime - continueStartTime) / 60;
        long standardData = 0;
        // A judgeSpeed of 10 needs more than 5 minutes and 40 needs more than 10. Any other value
        // falls back to more than 100.
        switch (judgeSpeed) {
        case 10:
            standardData = 5;
            break;
        case 40:
            standardData = 10;
            break;
        default:
            standardData = 100;
            break;
        }
        if (minutes > standardData) {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds the handle from the message's fence code, the given start time, the shared gpsTime as
     * end time, "longitude,latitude" as end location and the shared vehicleId. It also attaches
     * the handle to the message. A null message yields an empty handle.
     */
    private AlarmHandle assembleAlarmData(LocationMessage<LocationMessageBody> locationMessage, Long alarmStartTime) {
        AlarmHandle alarmHandle = new AlarmHandle();
        if (locationMessage != null) {
            alarmHandle.setAlarmType(locationMessage.getData().getMsgBody().getSoftwareFance());
            alarmHandle.setAlarmStartTime(alarmStartTime);
            alarmHandle.setAlarmEndTime(gpsTime);
            Double longitude = locationMessage.getData().getMsgBody().getLongitude();
            Double latitude = locationMessage.getData().getMsgBody().getLatitude();
            String locationInfo = longitude + "," + latitude;
            alarmHandle.setAlarmEndLocation(locationInfo);
            alarmHandle.setVid(vehicleId);
            locationMessage.getData().getMsgBody().setAlarmHandle(alarmHandle);
        }
        return alarmHandle;
    }

}
