/*
 * Takes tuples whose second value carries a JSON device message, decodes the device and its
 * position report, and forwards them as T809 JSON messages through T809MQManager. The position
 * body's check protocol types choose the path. Type 1 sends the position and at most one summary
 * alarm picked from the alarm bits. Type 4 sends the position, then per-bit alarms, then a vehicle
 * overspeed check. Per-bit alarms keep their start/continue/end state in T809DeviceAlarmManager,
 * keyed by device id and alarm number; the overspeed checks keep per-vehicle counters in this
 * bolt's maps.
 */
package com.zw.stormstreaming.storm.bolt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.entity.AddressInfo;
import com.zw.stormstreaming.entity.provinceStandard.MainVehicleInfo;
import com.zw.stormstreaming.entity.provinceStandard.Passengercar;
import com.zw.stormstreaming.entity.provinceStandard.T809GpsInfo;
import com.zw.stormstreaming.entity.provinceStandard.T809Message;
import com.zw.stormstreaming.entity.provinceStandard.T809MsgHead;
import com.zw.stormstreaming.entity.provinceStandard.UpDeviceAlarm;
import com.zw.stormstreaming.entity.provinceStandard.UpWarn;
import com.zw.stormstreaming.entity.provinceStandard.VehicleGps;
import com.zw.stormstreaming.entity.store.Device;
import com.zw.stormstreaming.entity.store.DeviceAlarm;
import com.zw.stormstreaming.entity.store.T808GpsInfo;
import com.zw.stormstreaming.entity.store.ZMQMessage;
import com.zw.stormstreaming.entity.sx.OverSpeedAlarm;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.utils.AddressUtil;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.DateTimeUtil;
import com.zw.stormstreaming.utils.StreamData;
import com.zw.stormstreaming.utils.provinceStandard.T809DeviceAlarmManager;
import com.zw.stormstreaming.utils.store.ConstantUtil;
import com.zw.stormstreaming.zmq.T809MQManager;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hbase.util.Bytes;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichBolt;
import org.apache.storm.tuple.Tuple;

/**
 * Storm runs one instance of this bolt per task, and its maps are instance fields. A vehicle's
 * counters therefore only cover the tuples routed to that instance. The bolt declares no output
 * stream, so every result leaves through T809MQManager.send.
 */
public class ProvinceStandardBolt extends BaseRichBolt {
    private static Logger logger = LogManager.getLogger(ProvinceStandardBolt.class);
    /**
     * Holds the overspeed parameters of whichever vehicle coutOverSpeedViolationAlarm handled
     * last. It is transient, so it is not carried over when Storm serializes the bolt.
     */
    private transient OverSpeedAlarm overSpeedAlarm=new OverSpeedAlarm();
    /**
     * Maps a vehicle id to the GPS time in seconds when its overspeed alarm was sent. While an
     * entry exists, that vehicle gets no further overspeed alarm.
     */
    private Map<String,Long> overSpeedViolationAlarmSX=new ConcurrentHashMap<>();
    /**
     * Maps a vehicle id to the number of consecutive over-limit points counted before the alarm is
     * sent.
     */
    private Map<String,Integer> violationIndex=new ConcurrentHashMap<>();
    /**
     * Maps a vehicle id to the GPS time in seconds of the first over-limit point in the current
     * run.
     */
    private Map<String,Long> violationTime=new ConcurrentHashMap<>();
    /**
     * indexMap, fistTime and overSpeedAlarmMapSX are read and written only by countOverSpeedAlarm.
     * They hold a point counter, the first over-limit time and the time of the recorded alarm.
     */
    private Map<String,Integer> indexMap=new ConcurrentHashMap<>();
    private Map<String,Long> fistTime=new ConcurrentHashMap<>();
    private Map<String,Long> overSpeedAlarmMapSX=new ConcurrentHashMap<>();
    /**
     * Maps a vehicle id to the GPS time in seconds when its speed first went above 40 in the
     * current run, for alarmArithmetic.
     */
    private Map<String, Long> exceptionMoveAlarm = new ConcurrentHashMap<>();
    /**
     * Connection setting handed to T809MQManager in prepare. It is filled by setT809Connect, so it
     * has to be set before the bolt is prepared.
     */
    private String t809Connect;

    @Override
    public void prepare(Map map, TopologyContext topologyContext, OutputCollector outputCollector) {
        // Both managers are created here, so the static send and alarm-state calls in execute find
        // them ready.
        T809MQManager.getInstance(t809Connect);
        T809DeviceAlarmManager.getInstance();
    }

    /**
     * Decodes one tuple and sends T809 messages for it. Nothing is emitted or acknowledged through
     * the collector.
     */
    public void execute(Tuple tuple) {
        List<Object> fields = tuple.getValues();
        // Value 1 of the tuple must be a StreamData whose bytes hold the ZMQMessage JSON.
        StreamData streamData = (StreamData)fields.get(1);
        String resultData = Bytes.toString(streamData.getData());
        logger.info("ProvinceStandardBolt" + resultData);
        ZMQMessage message = JSON.parseObject(resultData, ZMQMessage.class);
        Device device = JSON.parseObject(message.getDeviceStr(), Device.class);
        T808GpsInfo gpsInfo = null;
        // Only the GPS body parse is guarded. When it fails the tuple is logged and dropped. A
        // failure in the two parses above is not caught here.
        try {
            gpsInfo = JSON.parseObject(String.valueOf(message.getMsgIfo()), T808GpsInfo.class);
        } catch (Exception e) {
            logger.error("数据解析异常"+e);
            return;
        }

            // A null result (no check protocol types) skips all sending for this tuple.
            String[] checkProtocolTypes = getType(gpsInfo);
            if (checkProtocolTypes!=null){
                // Types are handled in their order in the string. For example, "1_4" sends the
                // position twice, once with protocol type 1 and once with protocol type 4, and
                // runs both alarm paths.
                for (String checkProtocolType:checkProtocolTypes) {
                    switch (checkProtocolType){
                        case "1":
                            //实时发送定位信息
                            sendPosition(gpsInfo,device,"1");

                            // The time has the form yyMMddHHmmss, and "20" is prefixed to get a
                            // four-digit year. On a parse error date stays null, which makes
                            // sendWarnTo809 throw if an alarm bit is set.
                            Date date=null;
                            try {
                                date = new SimpleDateFormat("yyyyMMddHHmmss").parse("20" + gpsInfo.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The in/out flag of a zone alarm is the 0x12 attachment's direction (0 in, 1 out).
                            Integer zoneDirection = 0;
                            JSONArray attachInfoList = gpsInfo.getGpsAttachInfoList();
                            // When several 0x12 attachments exist, the last one's direction wins.
                            // Without one, the default 0 reports a zone alarm as entering.
                            for (int i = 0; attachInfoList != null && i < attachInfoList.size(); i++) {
                                if (attachInfoList.getJSONObject(i).getInteger("gpsAttachInfoID") == 0x12) {
                                    zoneDirection = attachInfoList.getJSONObject(i).getJSONObject("lineOutAlarm").getInteger("direction");
                                }
                            }
                            // Sends one T809 alarm for this point, or nothing when no alarm bit is
                            // set.
                            upAlarmTo809(date,gpsInfo.getAlarm(),zoneDirection,device);
                            break;
                        case "4":
                            sendPosition(gpsInfo,device,"4");
                            try {
                                // If getT808Alarms throws, for example on a missing attachment
                                // list, the overspeed check below is skipped for this point.
                                getT808Alarms(gpsInfo,device);
                                coutOverSpeedViolationAlarm(gpsInfo,device);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
    }

    /**
     * Splits on underscores. For example, "1_4" gives ["1", "4"] and "1" gives ["1"].
     */
    private String[] getType(T808GpsInfo body) {
        String type = body.getCheckProtocolTypes();
        // A body without check protocol types (a forwarded message id 4101) gives null.
        return type == null ? null : type.split("_");
    }

    /**
     * Gathers the attachment values into attrs, then walks the 1078 video alarm bits and the 32
     * T808 alarm bits. Each set or cleared bit is handed to the matching per-bit handler, which
     * stores, sends or clears alarm state. Each attachment id keeps only its last values in attrs.
     */
    private void getT808Alarms(T808GpsInfo positional, Device device) throws Exception {
        JSONObject attrs = new JSONObject();
        //获取附加信息
        JSONArray gpsAttachInfoList = positional.getGpsAttachInfoList();
        // -1 marks that no 0x14 attachment was present, so the video bit loop is skipped.
        Long videoAlarm = -1L;
        // The attachment list must not be null here, or this throws a NullPointerException that
        // execute catches.
        for (int i = 0, n = gpsAttachInfoList.size(); i < n; i++) {
            JSONObject gpsAttachInfo = gpsAttachInfoList.getJSONObject(i);
            Integer gpsAttachInfoID = gpsAttachInfo.getInteger("gpsAttachInfoID");
            if (gpsAttachInfoID == 0x11) {
                attrs.put("speedType", gpsAttachInfo.getJSONObject("speedAlarm").getInteger("type"));
                attrs.put("speedLineID", gpsAttachInfo.getJSONObject("speedAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 0x12) {
                attrs.put("direction", gpsAttachInfo.getJSONObject("lineOutAlarm").getInteger("direction"));
                attrs.put("lineID", gpsAttachInfo.getJSONObject("lineOutAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 0x13) {
                attrs.put("timeOutRe", gpsAttachInfo.getJSONObject("timeOutAlarm").getInteger("result"));
                attrs.put("timeOutReLineID", gpsAttachInfo.getJSONObject("timeOutAlarm").getInteger("lineID"));
            } else if (gpsAttachInfoID == 0x14) {
                videoAlarm = gpsAttachInfo.getLong("videoAlarm");
            } else if (gpsAttachInfoID == 0x18) {
                JSONObject unusualDrive = gpsAttachInfo.getJSONObject("unusualDrive");
                attrs.put("videoTiredAlarmType", unusualDrive.getLong("type"));
                attrs.put("videoTiredAlarmLevel", unusualDrive.getLong("level"));
            }
        }

        //解析具体的报警值
        Long alarmStatus = positional.getAlarm();
        List<UpDeviceAlarm> alarms=new ArrayList<>();
        UpDeviceAlarm alarm;
        int status = 0;
        if (videoAlarm > -1) {
            for (int i = 0; i < 7; i++) {
                // Masks bit i and turns the result into a 0/1 status. For example, videoAlarm 48
                // (binary 110000) gives status 1 for i = 4 and i = 5 only.
                status = (int) (videoAlarm & (long) Math.pow(2.0, i));
                getT1078Alarm(i, status == 0 ? 0 : 1, device, positional, attrs);
            }
        }

        // The same masking is applied to all 32 alarm bits. For example, alarm 6 sets only bits 1
        // and 2 (speeding and fatigue).
        for (int i = 0; i < 32; i++) {
            status = (int) (alarmStatus & (long) Math.pow(2.0, i));
            alarm=getT808Alarm(i, status == 0 ? 0 : 1, device, positional, attrs);
            if (alarm !=null){
                alarms.add(alarm);
            }

        }
    }

    /**
     * Handles one video alarm bit, and acts only when the bit is set. Bit 4 becomes alarm 35
     * (0x23), with the allowed passenger count. Bit 5 becomes alarm 36 (0x24), for each set bit of
     * the 0x18 attachment's type. Every alarm is sent at once with checkStatus 2, so its begin and
     * end are this point.
     */
    private void getT1078Alarm(int i, int status, Device device, T808GpsInfo gpsInfo, JSONObject attrs) throws Exception {
        DeviceAlarm deviceAlarm = T809DeviceAlarmManager.alarmMapGet(device.getDeviceId());
        UpDeviceAlarm upDeviceAlarm=new UpDeviceAlarm();
        int channelStatus=0;
        int checkStatus=-1;
        int alarmNumber=-1;
        Integer speedLimit=100;
        // The speed is scaled by 10 and the original coordinates by 1,000,000, then truncated when
        // passed on. For example, a latitude of 30.123456 becomes 30123456.
        Double speed=gpsInfo.getSpeed()*10;
        Double latitude=gpsInfo.getOriginalLatitude()*1000000;
        Double longtitude=gpsInfo.getOriginalLongitude()*1000000;
        // A cleared bit maps to -1, which matches no case, so nothing is sent.
        switch (status == 1 ? i : -1) {
            case 4:
                checkStatus=2;
                alarmNumber=35;
                // "20" is the allowed count when the device has no cached passenger car.
                // Integer.valueOf needs the cached value to be numeric.
                String passengercarover="20";
                Passengercar passengercar=CacheDataUtil.getPassengercar(device.getDeviceId());
                if (passengercar!=null){
                    passengercarover=passengercar.getPassengercarover();
                }
                upDeviceAlarm.setAllowNumber(Integer.valueOf(passengercarover));
                upDeviceAlarm.setActualNumber(0);
                getUpDeviceAlarm(checkStatus,device,alarmNumber,speed.intValue(),speedLimit,latitude.longValue(),longtitude.longValue(),"20"+gpsInfo.getTime(),upDeviceAlarm);
                break;
            case 5:
                if (!attrs.containsKey("videoTiredAlarmType")) {
                    break;
                }
                alarmNumber=36;
                // Checks bits 0 to 3 of the tiredness type and sends one alarm per set bit. Bit 0
                // maps to abnormal type 3, bit 1 to 2 and bit 2 to 1. Bit 3 sets nothing, so it
                // reuses whatever value this object already holds.
                for (int j = 0; j < 4; j++) {
                    channelStatus = (int) ((attrs.getLong("videoTiredAlarmType") >> j) & 1);
                    if (channelStatus != 0) {
                        if (j==0){
                            upDeviceAlarm.setAbnormalType(3);
                        }else if (j==1){
                            upDeviceAlarm.setAbnormalType(2);
                        }else if (j==2){
                            upDeviceAlarm.setAbnormalType(1);
                        }
                        checkStatus=2;
                        getUpDeviceAlarm(checkStatus,device,alarmNumber,speed.intValue(),speedLimit,latitude.longValue(),longtitude.longValue(),"20"+gpsInfo.getTime(),upDeviceAlarm);
                    }
                }
                break;
            default:
                break;
        }
    }

    //发送报警消息 到平台
    private void getUpDeviceAlarm(Integer checkStatus, Device device, Integer alarmNumber, Integer speed, Integer speedLimit, Long latitude, Long longtitude, String gpsTime,UpDeviceAlarm upDeviceAlarms) throws Exception {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyyMMddHHmmss");
        // The alarm state key combines device id and alarm number. For example, device "D1" with
        // alarm 1 uses "D1_1". A checkStatus of -1, or any value other than 0, 1 and 2, leaves the
        // state untouched.
        String key=device.getDeviceId()+"_"+alarmNumber;
        UpDeviceAlarm upDeviceAlarm=null;
        Passengercar passengercar=CacheDataUtil.getPassengercar(device.getDeviceId());
        String passengercarId="9900000000000001";
        if (passengercar!=null){
            passengercarId=passengercar.getCertificationID();
        }
        // The checkStatus values come from checkLongStatus or a fixed 2: 0 continues a stored
        // alarm, 1 starts one and 2 ends and sends one.
        switch (checkStatus){
            case 0:
                // Continuing requires an entry stored by an earlier start. Without one, the setter
                // below throws.
                upDeviceAlarm=T809DeviceAlarmManager.upDeviceAlarmpGet(key);
                upDeviceAlarm.setDriverIdNumber(passengercarId);
                if (speed>upDeviceAlarm.getSpeed()){
                    upDeviceAlarm.setSpeed(speed);
                    // Integer arithmetic truncates. For example, speed 150 with limit 120 gives
                    // (30 * 100) / 120 = 25.
                    upDeviceAlarm.setOverspeedRate((speed - speedLimit) * 100 / speedLimit);
                }
                if (speed>upDeviceAlarm.getTopSpeed()){
                    upDeviceAlarm.setTopSpeed(speed);
                }
                T809DeviceAlarmManager.upDeviceAlarmMapAdd(key,upDeviceAlarm);
                break;
            case 1:
                // A start only stores the alarm with its begin time and position. Nothing is sent
                // until the matching end.
                upDeviceAlarm=new UpDeviceAlarm();
                upDeviceAlarm.setAlarmType(alarmNumber);
                // Converts yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss. For example, a time ending
                // 083005 becomes 08:30:05.
                upDeviceAlarm.setWarnTimeBegin(sdf.format(sdf1.parse(gpsTime)));
                upDeviceAlarm.setTopSpeed(speed);
                upDeviceAlarm.setBeginLatitude(latitude);
                upDeviceAlarm.setBeginLongtitude(longtitude);
                upDeviceAlarm.setOverspeedRate((speed - speedLimit) * 100 / speedLimit);
                upDeviceAlarm.setSpeedLimit(speedLimit);
                upDeviceAlarm.setSpeed(speed);
                upDeviceAlarm.setDriverIdNumber(passengercarId);
                if (upDeviceAlarms!=null){
                    upDeviceAlarm.setAbnormalType(upDeviceAlarms.getAbnormalType());
                    upDeviceAlarm.setAllowNumber(upDeviceAlarms.getAllowNumber());
                    upDeviceAlarm.setActualNumber(upDeviceAlarms.getActualNumber());
                }
                T809DeviceAlarmManager.upDeviceAlarmMapAdd(key,upDeviceAlarm);
                break;
            case 2:
                // An end without a stored start, such as a one-off alarm, is built from this
                // point. Its begin and end then describe the same point.
                upDeviceAlarm=T809DeviceAlarmManager.upDeviceAlarmpGet(key);
                if (upDeviceAlarm==null){
                    upDeviceAlarm=new UpDeviceAlarm();
                    upDeviceAlarm.setAlarmType(alarmNumber);
                    upDeviceAlarm.setWarnTimeBegin(sdf.format(sdf1.parse(gpsTime)));
                    upDeviceAlarm.setTopSpeed(speed);
                    upDeviceAlarm.setBeginLatitude(latitude);
                    upDeviceAlarm.setBeginLongtitude(longtitude);
                    upDeviceAlarm.setOverspeedRate((speed - speedLimit) * 100 / speedLimit);
                    upDeviceAlarm.setSpeedLimit(speedLimit);
                    upDeviceAlarm.setSpeed(speed);
                    upDeviceAlarm.setDriverIdNumber(passengercarId);
                    if (upDeviceAlarms!=null){
                        upDeviceAlarm.setAbnormalType(upDeviceAlarms.getAbnormalType());
                        upDeviceAlarm.setAllowNumber(upDeviceAlarms.getAllowNumber());
                        upDeviceAlarm.setActualNumber(upDeviceAlarms.getActualNumber());
                    }
                }
                upDeviceAlarm.setWarnTimeEnd(sdf.format(sdf1.parse(gpsTime)));
                upDeviceAlarm.setEndLatitude(latitude);
                upDeviceAlarm.setEndLongtitude(longtitude);
                sendAlarm(upDeviceAlarm,device,"4");
                // Removing the entry lets the next start for this key create a new alarm.
                T809DeviceAlarmManager.upDeviceAlarmpRemove(key);
                break;
        }
    }

    /**
     * Maps a T808 alarm bit to a T809 alarm number and a checkStatus, then calls getUpDeviceAlarm.
     * Nothing happens when the device has no DeviceAlarm record. Bits not listed keep -1 for both
     * values, which getUpDeviceAlarm ignores. Errors from getUpDeviceAlarm are printed and
     * swallowed.
     */
    private UpDeviceAlarm getT808Alarm(int i, int status, Device device, T808GpsInfo gpsInfo, JSONObject attrs) throws ParseException {
        DeviceAlarm deviceAlarm = T809DeviceAlarmManager.alarmMapGet(device.getDeviceId());
        UpDeviceAlarm upDeviceAlarm=null;
        int result = -1;
        int alarmNumber = -1;
        if (deviceAlarm==null){
            return null;
        }
        // One-off bits (0, 20 and 28) end and send at once while set. Long bits (1, 2, 18, 23 and
        // 26) compare with the stored status, so a 0→1→1→0 sequence starts, continues, then ends
        // and sends one alarm.
        switch (i) {
            case 0:
                if (status == 1) {
                    result=2;
                    alarmNumber=3;
                }
                break;
            case 1:
                // The new status is stored before the transition is computed, so the next point
                // compares against this one.
                int oldStatus = deviceAlarm.getSpeeding();
                deviceAlarm.setSpeeding(status);
                result = checkLongStatus(oldStatus,status);
                alarmNumber=1;
                break;
            case 2:
                 oldStatus = deviceAlarm.getFatigue();
                deviceAlarm.setFatigue(status);
                result = checkLongStatus(oldStatus,status);
                alarmNumber=2;
                break;
            // A set zone bit is only reported when the point has a 0x12 direction. Direction 0
            // gives alarm 4 and direction 1 gives alarm 5.
            case 18:
                oldStatus=deviceAlarm.getDriveOvertime();
                deviceAlarm.setDriveOvertime(status);
                result=checkLongStatus(oldStatus,status);
                alarmNumber=13;
                break;
            case 20:
                if (attrs.containsKey("direction")) {
                    //进区域
                    if (attrs.getInteger("direction") == 0 && status == 1) {
                        result=2;
                        alarmNumber=4;
                    }
                    //出区域
                    if (attrs.getInteger("direction") == 1 && status == 1) {
                        result=2;
                        alarmNumber=5;
                    }
                }
                break;
            case 23:
                oldStatus=deviceAlarm.getLineDeviate();
                deviceAlarm.setLineDeviate(status);
                result=checkLongStatus(oldStatus,status);
                alarmNumber=11;
                break;
            case 26:
                oldStatus=deviceAlarm.getStolen();
                deviceAlarm.setStolen(status);
                result=checkLongStatus(oldStatus,status);
                alarmNumber=9;
                break;

            case 28:
                if (status==1){
                    result=2;
                    alarmNumber=12;
                }
                break;
        }
        String key=device.getDeviceId()+"_"+alarmNumber;
        Double speed=gpsInfo.getSpeed()*10;
        Double latitude=gpsInfo.getOriginalLatitude()*1000000;
        Double longtitude=gpsInfo.getOriginalLongitude()*1000000;
        // The limit is fixed at 120, against the speed scaled by 10 below.
        Integer speedLimit=120;
        try {
            getUpDeviceAlarm(result,device,alarmNumber,speed.intValue(),speedLimit,latitude.longValue(),longtitude.longValue(),"20"+gpsInfo.getTime(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upDeviceAlarm;
    }

    /**
     * Turns the previous and current bit values into a transition code. -1 means no alarm (0→0),
     * 0 means it goes on (1→1), 1 means the alarm started (0→1), and 2 means it ended (1→0). For
     * example, old 1 and new 0 returns 2. getUpDeviceAlarm uses this code as its checkStatus.
     */
    private Integer checkLongStatus(Integer oldStatus, Integer status) {
        if (oldStatus==0 && status==0){
            return -1;
        }else if (oldStatus==1 && status==1){
            return 0;
        }else if (oldStatus==0 && status==1){
            return 1;
        }
        return 2;
    }

    /**
     * Wraps an alarm as T809 message 0x1400 with data type 0x1042 and vehicle color 2, and sends
     * its JSON. Alarm types that getSXContent does not know send nothing.
     */
    private void sendAlarm(UpDeviceAlarm upDeviceAlarm,Device device,String protocolType) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        T809Message t809Message=new T809Message();
        T809MsgHead t809MsgHead=new T809MsgHead();
        t809MsgHead.setMsgID(0x1400);
        t809MsgHead.setProtocolType(Integer.valueOf(protocolType));
        t809Message.setMsgHead(t809MsgHead);

        MainVehicleInfo mainVehicleInfo=new MainVehicleInfo();
        mainVehicleInfo.setVehicleNo(device.getPlateLicense());
        mainVehicleInfo.setDataType(0x1042);
        mainVehicleInfo.setVehicleColor(2);

        UpWarn upWarn=new UpWarn();
        upWarn.setWarnSrc(0x01);
        upWarn.setWarnType(upDeviceAlarm.getAlarmType());
        try {
            // warnTime is the begin time in epoch seconds. On a parse error it is left unset and
            // the message is still sent.
            upWarn.setWarnTime(sdf.parse(upDeviceAlarm.getWarnTimeBegin()).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        upWarn.setInfoId(1);
        String content = getSXContent(upDeviceAlarm);
        if (content == null) {
            return;
        }
        // The info length is counted in GBK bytes, so each Chinese character counts as 2.
        int contentLen = content.getBytes(Charset.forName("GBK")).length;
        upWarn.setInfoLength(contentLen);
        upWarn.setInfoContent(content);

        // The data length is the GBK size of the warning's JSON, computed after the content is set
        // so that it includes the content.
        int dataLength = JSON.toJSONString(upWarn).getBytes(Charset.forName("GBK")).length;
        mainVehicleInfo.setDataLength(dataLength);
        mainVehicleInfo.setData(upWarn);
        t809Message.setMsgBody(mainVehicleInfo);
        T809MQManager.send(JSON.toJSONString(t809Message));

    }

    /**
     * Builds the T809 position body from the report. The time string must hold at least 12 digits
     * in yyMMddHHmmss form, or substring throws.
     */
    private T809GpsInfo get809Gps(T808GpsInfo gpsInfo) {
        T809GpsInfo t809GpsInfo = new T809GpsInfo();
        VehicleGps gps = new VehicleGps();
        String gpsTime = gpsInfo.getTime();
        //0:未加密
        //1:加密
        gps.setExcrypt(0);
        gps.setYear(Integer.parseInt("20"+gpsTime.substring(0, 2)));
        gps.setMonth(Integer.parseInt(gpsTime.substring(2, 4)));
        gps.setDay(Integer.parseInt(gpsTime.substring(4, 6)));
        gps.setHour(Integer.parseInt(gpsTime.substring(6, 8)));
        gps.setMinute(Integer.parseInt(gpsTime.substring(8, 10)));
        gps.setSecond(Integer.parseInt(gpsTime.substring(10, 12)));
        // This uses the latitude and longitude, not the original values the alarm code uses,
        // scaled by 1,000,000 and truncated.
        Double latitude = gpsInfo.getLatitude() * 1000000;
        Double longitude = gpsInfo.getLongitude() * 1000000;
        Double speed = gpsInfo.getSpeed();
        //纬度
        gps.setLat(latitude.longValue());
        //经度
        gps.setLon(longitude.longValue());
        //行驶速度
        gps.setVec1(speed.intValue());
        //GPS 速度
        gps.setVec2(speed.intValue());
        //里程
        gps.setVec3(0);
        // The parts are joined without zero padding, so 08:09:05 becomes "8:9:5".
        gps.setGPSTime(gps.getYear() + "-" + gps.getMonth() + "-" + gps.getDay() + " " + gps.getHour() + ":" + gps.getMinute() + ":" + gps.getSecond());
        JSONArray gpsAttachInfoList = gpsInfo.getGpsAttachInfoList();
        JSONObject attr = null;
        // The attachment list must not be null. A 0x03 attachment overrides the GPS speed and a
        // 0x01 attachment sets the mileage; if repeated, the last one wins.
        for (int i = 0, n = gpsAttachInfoList.size(); i < n; i++) {
            attr = gpsAttachInfoList.getJSONObject(i);
            if (attr.getInteger("gpsAttachInfoID") == 0x03) {
                gps.setVec2(attr.getInteger("speed"));
            }
            if (attr.getInteger("gpsAttachInfoID") == 0x01) {
                gps.setVec3(attr.getInteger("mileage"));
            }
        }
        gps.setDirection(gpsInfo.getDirection());
        gps.setAltitude(gpsInfo.getAltitude());
        // Status and alarm are narrowed to int.
        gps.setState(gpsInfo.getStatus().intValue());
        gps.setAlarm(gpsInfo.getAlarm().intValue());
        t809GpsInfo.setGps(gps);
        return t809GpsInfo;
    }

    /**
     * Wraps the converted position as T809 message 0x1200 with data type 0x1202 and vehicle color
     * 2. The caller's protocol type goes in the header.
     */
    private void sendPosition(T808GpsInfo gpsInfo, Device device,String protocolType) {
        T809Message t809Message=new T809Message();
        T809MsgHead t809MsgHead=new T809MsgHead();
        t809MsgHead.setMsgID(0x1200);
        t809MsgHead.setProtocolType(Integer.valueOf(protocolType));
        t809Message.setMsgHead(t809MsgHead);

        MainVehicleInfo mainVehicleInfo=new MainVehicleInfo();
        mainVehicleInfo.setVehicleNo(device.getPlateLicense());
        mainVehicleInfo.setVehicleColor(2);
        mainVehicleInfo.setDataType(0x1202);
        T809GpsInfo vehicleGps = get809Gps(gpsInfo);
        // The data length is the GBK byte size of the position body's JSON.
        int dataLength = JSON.toJSONString(vehicleGps).getBytes(Charset.forName("GBK")).length;
        mainVehicleInfo.setDataLength(dataLength);
        mainVehicleInfo.setData(vehicleGps);
        t809Message.setMsgBody(mainVehicleInfo);
        T809MQManager.send(JSON.toJSONString(t809Message));
    }
    /**
     * Builds the alarm's info text as NAME:=value fields joined by ";", with the field set chosen
     * by alarm type. Unset fields print as "null". It returns null for types with no case, and
     * sendAlarm then drops the alarm.
     */
    public String getSXContent(UpDeviceAlarm upDeviceAlarm) {
        String content = null;
        String warnTimeBegin = "WARN_TIME_BEGIN:=" + upDeviceAlarm.getWarnTimeBegin();
        String warnTimeEnd = "WARN_TIME_END:=" + upDeviceAlarm.getWarnTimeEnd();
        String driverIdNumber = "DRIVER_ID_NUMBER:=" + upDeviceAlarm.getDriverIdNumber();
        String topSpeed = "TOP_SPEED:=" + upDeviceAlarm.getTopSpeed();
        String beginLongtitude = "BEGIN_LONGTITUDE:=" + upDeviceAlarm.getBeginLongtitude();
        String beginLatitude = "BEGIN_LATITUDE:=" + upDeviceAlarm.getBeginLatitude();
        String endLongtitude = "END_LONGTITUDE:=" + upDeviceAlarm.getEndLongtitude();
        String endLatitude = "END_LATITUDE:=" + upDeviceAlarm.getEndLatitude();
        String overspeedRate = "OVERSPEED_RATE:=" + upDeviceAlarm.getOverspeedRate();
        String speedLimit = "SPEED_LIMIT:=" + upDeviceAlarm.getSpeedLimit();
        String speed = "SPEED:=" + upDeviceAlarm.getSpeed();
        String lineCardNumber = "LINE_CARD_NUMBER:=" + upDeviceAlarm.getLineCardNumber();
        String abnormalType = "ABNORMAL_TYPE:=" + upDeviceAlarm.getAbnormalType();
        String allowNumber = "ALLOW_NUMBER:=" + upDeviceAlarm.getAllowNumber();
        String actualNumber = "ACTUAL_NUMBER:=" + upDeviceAlarm.getActualNumber();
        String videoFilename = "VIDEO_FILENAME:=" + upDeviceAlarm.getVideoFilename();
        // For overcrowding, LONGTITUDE takes the begin longitude and LATITUDE takes the end
        // latitude.
        String longtitude = "LONGTITUDE:=" + upDeviceAlarm.getBeginLongtitude();
        String latitude = "LATITUDE:=" + upDeviceAlarm.getEndLatitude();
        switch (upDeviceAlarm.getAlarmType()) {
            case 1:
            case 0x21://超速
                // For example, type 1 gives
                // "WARN_TIME_BEGIN:=…;WARN_TIME_END:=…;DRIVER_ID_NUMBER:=…;TOP_SPEED:=…" followed
                // by the four coordinates, the rate, the limit and the speed.
                content = warnTimeBegin + ";" + warnTimeEnd + ";" + driverIdNumber + ";" + topSpeed + ";" + beginLongtitude + ";" + beginLatitude + ";" + endLongtitude + ";" + endLatitude + ";" + overspeedRate + ";" + speedLimit + ";" + speed;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                content = warnTimeBegin + ";" + warnTimeEnd + ";" + driverIdNumber + ";" + beginLongtitude + ";" + beginLatitude + ";" + endLongtitude + ";" + endLatitude;
                break;
            case 0x8:
            case 0x9:
            case 0xA:
            case 0xC:
            case 0xD:
                content = warnTimeBegin + ";" + warnTimeEnd + ";" + driverIdNumber + ";" + beginLongtitude + ";" + beginLatitude + ";" + endLongtitude + ";" + endLatitude;
                break;
            case 0xB:
                content = warnTimeBegin + ";" + warnTimeEnd + ";" + driverIdNumber + ";" + lineCardNumber + ";" + beginLongtitude + ";" + beginLatitude + ";" + endLongtitude + ";" + endLatitude;
                break;
            case 0x22:
                content = warnTimeBegin + ";" + warnTimeEnd + ";" + abnormalType + ";" + driverIdNumber + ";" + topSpeed + ";" + beginLongtitude + ";" + beginLatitude + ";" + endLongtitude + ";" + endLatitude;
                break;
            case 0x23://超员
                // Overcrowding has no time fields; its text begins with ALLOW_NUMBER.
                content = allowNumber + ";" + actualNumber + ";" + driverIdNumber + ";" + longtitude + ";" + latitude + ";" + videoFilename;
                break;
            case 0x24://疲劳驾驶
                content = abnormalType + ";" + driverIdNumber + ";" + speed;
                break;


        }
        return content;
    }
    //发送报警信息
    private void upAlarmTo809(Date date,Long alarm,Integer direction,Device device){
        // Picks a single T809 alarm type for the point by checking bits in a fixed priority order,
        // then sends it. For example, alarm 5 (bits 0 and 2) reports only fatigue (type 2),
        // because bit 2 is checked before bit 0.
        T809Message t809Message = null;
        // A point without any alarm bit sends no alarm.
        if (alarm == 0) {
            return;
        }
        //判断是否有报警
        if (getBitBySize(alarm, 1)!=0) {
            t809Message=sendWarnTo809(1,"超速报警",date,device);
        }else if (getBitBySize(alarm, 2)!=0) {
            t809Message=sendWarnTo809(2,"疲劳驾驶",date,device);
        }else if (getBitBySize(alarm, 0)!=0) {
            t809Message=sendWarnTo809(3,"紧急报警",date,device);
        }else if (getBitBySize(alarm, 26)!=0) {
            t809Message=sendWarnTo809(9,"盗警",date,device);
        }else if (getBitBySize(alarm, 23)!=0) {
            t809Message=sendWarnTo809(11,"偏离路线报警",date,device);
        }else if (getBitBySize(alarm, 28)!=0) {
            t809Message=sendWarnTo809(12,"车辆移动报警",date,device);
        }else if (getBitBySize(alarm, 18)!=0) {
            t809Message=sendWarnTo809(13,"超时驾驶报警",date,device);
        }else if (getBitBySize(alarm, 20)!=0 ||getBitBySize(alarm, 21)!=0) {
            if (direction==0){
                t809Message=sendWarnTo809(4,"进入指定区域报警",date,device);
            }else {
                t809Message=sendWarnTo809(5,"离开指定区域报警",date,device);
            }
        }else {
            //其他报警
            t809Message=sendWarnTo809(14,"其他报警",date,device);
        }
        // Any nonzero alarm reaches this line, since the final else reports type 14 for bits
        // outside the list.
        T809MQManager.send(JSON.toJSONString(t809Message));
    }
    //获取报警状态
    private Integer getBitBySize(Long data,Integer i) {
        //按位与
        return (int)(data & (long) Math.pow(2,i));
    }
    /**
     * Builds but does not send the message. As in sendAlarm, warnTime is in seconds; the protocol
     * type is fixed at 0. It throws if time is null.
     */
    private T809Message sendWarnTo809(Integer warnType,String alarm,Date time,Device device){
        T809Message t809Message = new T809Message();
        //消息头
        T809MsgHead t809MsgHead = new T809MsgHead();
        t809MsgHead.setMsgID(0x1400);
        t809MsgHead.setProtocolType(0);
        t809Message.setMsgHead(t809MsgHead);

        //消息体
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        //车牌号码
        mainVehicleInfo.setVehicleNo(device.getVehicleNumber());
        mainVehicleInfo.setDataType(0x1042);
        UpWarn warn = new UpWarn();
        //报警来源
        warn.setWarnSrc(1);
        warn.setWarnType(warnType);
        warn.setWarnTime(time.getTime() / 1000);
        //附属信息id
        warn.setInfoId(1);
        warn.setInfoContent(alarm);
        // The info length is counted with ConstantUtil.T808_STRING_CODE, while the data length
        // below uses GBK.
        warn.setInfoLength(alarm.getBytes(ConstantUtil.T808_STRING_CODE).length);

        int dataLength = JSON.toJSONString(warn).getBytes(Charset.forName("GBK")).length;
        mainVehicleInfo.setDataLength(dataLength);
        mainVehicleInfo.setData(warn);
        t809Message.setMsgBody(mainVehicleInfo);
        return t809Message;
    }


    //    获取路段限速信息
    private Integer getPathSpeedLimit(T808GpsInfo gpsInfo, Device device) {
        // Gets the road limit for the position, then derives the vehicle limit from
        // overSpeedAlarm. For example, topSpeed 100 on a 120 road gives 100 − speedDValue at hours
        // 6–22 and 100 × nightPercent / 100 otherwise. When topSpeed is above the road limit, the
        // result is 0.
        String deviceNumber = device.getIMEI();
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setDeivceNum(deviceNumber);
        Integer direction=gpsInfo.getDirection();
        addressInfo.setDirection(direction.toString());
        addressInfo.setLatitude(String.valueOf(gpsInfo.getLatitude()));
        addressInfo.setLongitude(String.valueOf(gpsInfo.getLongitude()));
        addressInfo.setSpeed(String.valueOf(gpsInfo.getSpeed()));
        addressInfo.setTime(gpsInfo.getTime());
        // getPath reads overSpeedAlarm, so that field must already hold parameters.
        Integer speedLimit = getPath(addressInfo);

        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        Integer speedDValue = overSpeedAlarm.getSpeedDValue();
        Integer nightPercent = overSpeedAlarm.getNightPercent();

        Integer finnalValue=0;
        if (topSpeed <= speedLimit) {
            int hour = DateTimeUtil.hourOfDay(Long.parseLong(gpsInfo.getTime()));
            // Hours 6 to 22 inclusive count as day; the rest count as night.
            if (hour >= 6 && hour <= 22) {
                topSpeed = topSpeed - speedDValue;
            } else {
                topSpeed = topSpeed * nightPercent / 100;

            }
            finnalValue = topSpeed;
        }
        return finnalValue;
    }
    /**
     * Asks AddressUtil for the road at this position and reads the first road's roadlevel. Each of
     * four roadlevel codes selects one limit from overSpeedAlarm. No roads, an empty level or an
     * unknown code falls to otherSpeed.
     */
    private Integer getPath(AddressInfo addressInfo ) {
        String pathInfo = AddressUtil.getMaxSpeed(addressInfo);
        System.out.println(pathInfo);
        JSONObject path = JSONObject.parseObject(pathInfo);
        String grade="";
        if (path.getJSONArray("roads")!=null && path.getJSONArray("roads").size()>0){
            JSONObject road = path.getJSONArray("roads").getJSONObject(0);
            if (road!=null) {
                grade = road.getString("roadlevel");
                System.out.println(grade);

            }
        }
        Integer speedLimit=0;
        switch (grade){
            case "41000":
                speedLimit=overSpeedAlarm.getHighWaySpeed();
                break;
            case "42000":
                speedLimit=overSpeedAlarm.getNationalSpeed();
                break;
            case "51000":
                speedLimit=overSpeedAlarm.getProvinceSpeed();
                break;
            case "52000":
                speedLimit=overSpeedAlarm.getCountySpeed();
                break;
            default:
                speedLimit=overSpeedAlarm.getOtherSpeed();
        }
        return speedLimit;
    }

    /**
     * Vehicle overspeed check for protocol 4. The limit comes from Redis database 13 under
     * vehicleId_76_alarm_param, and nothing happens when that key is absent. This call also
     * replaces the bolt's overSpeedAlarm that getPathSpeedLimit and getPath read.
     */
    private void coutOverSpeedViolationAlarm(T808GpsInfo gpsInfo, Device device) {
        // The GPS time is converted to seconds, and this value drives the 60-second window below.
        long gpsTime = DateTimeUtil.gpsTimeToSeconds(Long.parseLong(gpsInfo.getTime()));
        String vehicleId=device.getVehicleId();
        String value = RedisClient.get(vehicleId + "_76_alarm_param", 13);
        overSpeedAlarm = JSON.parseObject(value, OverSpeedAlarm.class);
        if (overSpeedAlarm ==null){
            return;
        }
        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        Integer nightPercent = overSpeedAlarm.getNightPercent();
        // For example, topSpeed 80 with nightPercent 75 at hour 23 gives a limit of 80 × 75 / 100
        // = 60.
        int hour=DateTimeUtil.hourOfDay(gpsTime);
        // Between 23:00 and 05:59 the limit is nightPercent per cent of the top speed.
        if (hour<6 || hour>22){
            topSpeed=topSpeed*nightPercent/100;
        }
       // The raw GPS speed is compared here, not the ×10 value the bit alarms use.
       if (gpsInfo.getSpeed()>topSpeed){
           Long  alarm=overSpeedViolationAlarmSX.get(vehicleId);
           // Counts until the episode's alarm has been sent.
           if (alarm==null){
               // One counter per vehicle; it resets when that vehicle is at or below its limit.
               Integer index=violationIndex.merge(vehicleId,1,Integer::sum);
               Long fistViolation=violationTime.computeIfAbsent(vehicleId,k->gpsTime);
               // The alarm fires on a point that differs in time from the first over-limit point,
               // more than 60 s after it, and with at least 3 counted points. For example, points
               // at t, t + 30 and t + 61 send the alarm on the third.
               if (fistViolation!=gpsTime && gpsTime-fistViolation>60 && index>2){
                   overSpeedViolationAlarmSX.put(vehicleId,gpsTime);
                   UpDeviceAlarm upDeviceAlarm=new UpDeviceAlarm();
                   upDeviceAlarm.setAlarmType(0x21);
                   // SimpleDateFormat.format accepts a Number as epoch milliseconds, so the
                   // seconds are multiplied by 1000. Begin and end are both this point.
                   upDeviceAlarm.setWarnTimeBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gpsTime * 1000));
                   upDeviceAlarm.setWarnTimeEnd(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(gpsTime * 1000));
                   Passengercar passengercar=CacheDataUtil.getPassengercar(device.getDeviceId());
                   String passengercarId="9900000000000002";
                   if (passengercar!=null){
                       passengercarId=passengercar.getCertificationID();
                   }
                   upDeviceAlarm.setDriverIdNumber(passengercarId);
                   upDeviceAlarm.setTopSpeed(gpsInfo.getSpeed().intValue());
                   Double lon=gpsInfo.getOriginalLongitude()*1000000;
                   Double lat=gpsInfo.getOriginalLatitude()*1000000;
                   upDeviceAlarm.setBeginLongtitude(lon.longValue());
                   upDeviceAlarm.setBeginLatitude(lat.longValue());
                   upDeviceAlarm.setEndLongtitude(lon.longValue());
                   upDeviceAlarm.setEndLatitude(lat.longValue());
                   // This is floating point before truncation. For example, speed 96 with limit 80
                   // gives (16 × 100) / 80 = 20.
                   Double osr = (gpsInfo.getSpeed() - topSpeed) * 100 / topSpeed;
                    upDeviceAlarm.setOverspeedRate(osr.intValue());
                   upDeviceAlarm.setSpeedLimit(topSpeed);
                   upDeviceAlarm.setSpeed(gpsInfo.getSpeed().intValue());
                   sendAlarm(upDeviceAlarm,device,"4");
               }
           }
        }else {
            // A point at or below the limit clears all three entries, so the next over-limit run
            // starts counting from 1 again.
            overSpeedViolationAlarmSX.remove(vehicleId);
            violationTime.remove(vehicleId);
            violationIndex.remove(vehicleId);
       }
    }
    //处理超速报警
    private void countOverSpeedAlarm(T808GpsInfo gpsInfo, Device device) {
        // Tracks overspeed runs against the road-based limit from getPathSpeedLimit. It only
        // records the alarm time in overSpeedAlarmMapSX and sends nothing. The first call for a
        // vehicle only stores its first time. Later calls count points until more than 60 s have
        // passed and the count is at least 2, then compare the speed.
        String vehicleId = device.getVehicleId();
            long gpsTime = DateTimeUtil.gpsTimeToSeconds(Long.parseLong(gpsInfo.getTime()));
        // A vehicle with no entry counts from 1. The first increment happens on the second call,
        // because the first call only stores the first time.
        Integer index = indexMap.getOrDefault(vehicleId, 1);
        Long speedFistTime = fistTime.get(vehicleId);
        if (speedFistTime != null) {
            if (gpsTime-speedFistTime>60 && index>=2){
                Integer finnalValue=getPathSpeedLimit(gpsInfo,device);
                // A limit of 0 from getPathSpeedLimit makes every speed count as over.
                if (gpsInfo.getSpeed() >= finnalValue){
                    Long alarmTime = overSpeedAlarmMapSX.get(vehicleId);
                    if (alarmTime == null) {
                        if (speedFistTime!=gpsTime){
                            //记录超速报警时间
                            overSpeedAlarmMapSX.put(vehicleId, gpsTime);
                        }
                    }
                }else {
                    overSpeedAlarmMapSX.remove(vehicleId);
                    fistTime.remove(vehicleId);
                }
                // The counter resets after each comparison, while fistTime stays unless the speed
                // fell below the limit.
                indexMap.remove(vehicleId);
            }else {
                indexMap.remove(vehicleId);
                // Removing then putting has the same effect as a single put of index + 1.
                indexMap.put(vehicleId,index+1);
            }
        }else {
            //第一次超速，记录
            fistTime.put(vehicleId,gpsTime);
        }
    }
    //异常移动报警算法
    private boolean alarmArithmetic(T808GpsInfo gpsInfo, Device device) {
        // Tracks how long a vehicle stays above speed 40. More than 600 s after the first such
        // point, it sends an abnormal movement alarm with abnormal type 1. The start time is not
        // reset when the alarm is sent, so every later point above 40 in the same run sends again.
        boolean flag = false;
        Double vehicleSpeed = 0d;
        String vehicleId = device.getVehicleId();
            long gpsTime = DateTimeUtil.gpsTimeToSeconds(Long.parseLong(gpsInfo.getTime()));
        if (gpsInfo.getSpeed() != null) {
            vehicleSpeed = gpsInfo.getSpeed();
        }
        // A null speed counts as 0, which ends any run.
        if (vehicleSpeed > 40) {
            Long startTime = exceptionMoveAlarm.get(vehicleId);
            if (startTime != null) {
                //判断与上一次超过行驶的时间
                Long endTime = DateTimeUtil.gpsTimeToSeconds(Long.parseLong(gpsInfo.getTime()));
                // For example, a start at s and a point at s + 601 sends the alarm, while a point
                // at s + 600 does not.
                if ((endTime - startTime) > 600) {
                    //大于10分钟，发送报警
                    UpDeviceAlarm upDeviceAlarm=new UpDeviceAlarm();
                    upDeviceAlarm.setWarnTimeBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime));
                    upDeviceAlarm.setWarnTimeEnd(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endTime));
                    upDeviceAlarm.setAbnormalType(0x01);
                    Passengercar passengercar=CacheDataUtil.getPassengercar(device.getDeviceId());
                    String passengercarId="9900000000000001";
                    if (passengercar!=null){
                        passengercarId=passengercar.getCertificationID();
                    }
                    upDeviceAlarm.setDriverIdNumber(passengercarId);
                    upDeviceAlarm.setTopSpeed(vehicleSpeed.intValue());
                    Double lon=gpsInfo.getOriginalLongitude()*1000000;
                    Double lat=gpsInfo.getOriginalLatitude()*1000000;
                    upDeviceAlarm.setBeginLongtitude(lon.longValue());
                    upDeviceAlarm.setBeginLatitude(lat.longValue());
                    upDeviceAlarm.setEndLongtitude(lon.longValue());
                    upDeviceAlarm.setEndLatitude(lat.longValue());
                   sendAlarm(upDeviceAlarm,device,"4");
                }
            } else {
                //第一次超速，记录
                exceptionMoveAlarm.put(vehicleId, gpsTime);
            }
        } else {
            // Dropping to 40 or below removes the start, so the next point above 40 begins a new
            // 600 s window.
            exceptionMoveAlarm.remove(vehicleId);
        }

        return flag;
    }

    /**
     * No fields are declared, so this bolt emits nothing downstream.
     */
    @Override
    public void declareOutputFields(OutputFieldsDeclarer outputFieldsDeclarer) {

    }

    /**
     * Called before the topology runs, so the value reaches prepare in each worker.
     */
    public void setT809Connect(String t809Connect) {
        this.t809Connect = t809Connect;
    }

}
