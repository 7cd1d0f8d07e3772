/*
 * Storm bolt that turns each incoming device location record into a LocationMessage, forwards
 * special-protocol records unchanged, and runs geofence, battery, sensor-speed, fatigue,
 * abnormal-movement and overspeed checks on it. prepare must run first: it creates the state maps
 * and opens Redis, the cache and a ZeroMQ DEALER socket. execute stores the current speed,
 * coordinates, vehicle id and fence list in fields that every check method reads. Alarms go
 * through sendAlarmToWeb, which consults a Redis push setting and sends over ZeroMQ, and through
 * getAlarmHandle or updateAlarmHandle, which store records. alarmJudgment, fenceMap and two streak
 * maps carry state between tuples.
 */
package com.zw.stormstreaming.storm.bolt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.entity.AddressInfo;
import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.Administration;
import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.CircleForm;
import com.zw.stormstreaming.entity.Line;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.Platform;
import com.zw.stormstreaming.entity.Point;
import com.zw.stormstreaming.entity.Polygon;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.RectangleForm;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageData;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageDescription;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageHead;
import com.zw.stormstreaming.entity.locationmsg.MileageSensor;
import com.zw.stormstreaming.entity.store.Device;
import com.zw.stormstreaming.entity.store.ZMQMessage;
import com.zw.stormstreaming.entity.sx.OverSpeedAlarm;
import com.zw.stormstreaming.entity.sx.OverSpeedAlarmParm;
import com.zw.stormstreaming.entity.sx.ViolationSpeedParm;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.service.PositionInfoService;
import com.zw.stormstreaming.utils.AddressUtil;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.CalculateFenceUtil;
import com.zw.stormstreaming.utils.DateTimeUtil;
import com.zw.stormstreaming.utils.FormatUtil;
import com.zw.stormstreaming.utils.OtherUtil;
import com.zw.stormstreaming.utils.StreamData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hbase.util.Bytes;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichBolt;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Tuple;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

/**
 * Holds per-task state across tuples. The maps keyed by fence id or vehicle id persist between
 * execute calls, while speed, latitudeInfo, longitudeInfo, vehicleId, placeFance and
 * overSpeedAlarm are overwritten for each message and read by the check methods further down the
 * same call.
 */
public class FenceRouterBolt extends BaseRichBolt {
     //日志对象
     private static Logger logger = LogManager.getLogger(FenceRouterBolt.class);

     //Redis集群节点
     private String redisSentinels;
     //Redis密码
     private String redisPwd;
     //持久层服务对象
     private static DataMaintenanceService dataMaintenanceService;
     /**
      * Static, so one instance is shared by every bolt object in the worker; getAlarmHandle
      * inserts alarm records through it and updateAlarmHandle updates them.
      */
     private static PositionInfoService positionInfoService;

     /**
      * Speed of the current message, set in execute from the body or the GPS info and compared by
      * every speed check. When execute finds no device number it does not assign this field, so
      * the value from the previous tuple stays in place.
      */
     private Double speed;
     /**
      * Latitude of the current message; with longitudeInfo it feeds every fence containment test,
      * the alarm locations and the path speed lookup.
      */
     private Double latitudeInfo;
     /**
      * Longitude counterpart of latitudeInfo, read by the same checks.
      */
     private Double longitudeInfo;

     //MQ客户端对象
     private ZMQ.Socket socket;
     /**
      * Registered with socket for incoming data in zmqClient; sendAlarmToWeb polls it for up to
      * 5000 ms after each send to wait for a reply.
      */
     private ZMQ.Poller poller;

     //MQ Url
     private String zmqConnect;
     // 身份标识
     private String identity;
     //维护模式开关
     private String maintenance;

     // 判断围栏报警
     private Map<String, Integer> alarmJudgment;
     // storm发送
     private OutputCollector outputCollector;

     /**
      * Static and reassigned by every prepare call, so all instances in a worker see the context
      * loaded last.
      */
     public static ApplicationContext context;
     /**
      * Singleton that decides the fatigue-driving and abnormal-movement alarms in checkOtherAlarm.
      */
     private AlarmCodeSX alarmCodeSX;

     /**
      * Set in seconds by countOverSpeedAlarm and read by updateAlarmHandle as the end time of a
      * record it builds; execute declares its own local gpsTime, which does not touch this field.
      */
     private Long gpsTime = 0L;
     /**
      * Vehicle id of the current message, assigned in execute before the fence checks; it keys
      * fenceMap and overSpeedAlarmParmMap and is written into the records that updateAlarmHandle
      * builds.
      */
     private String vehicleId;

     //各种报警规则参数
     private Map<String, OverSpeedAlarmParm> overSpeedAlarmParmMap;
     /**
      * Per-vehicle state of the violation-speed streak in coutOverSpeedViolationAlarm; an entry is
      * created on the first point above the limit and removed when the speed drops back.
      */
     private Map<String, ViolationSpeedParm> violationSpeedParmMap;
     /**
      * Parameters read from the cache in overSpeed for the current vehicle;
      * checkPlatformSpeedAlarm, countSXOverSpeedAlarm, getPathSpeedLimit and getPath read it, so
      * they depend on overSpeed having set a non-null value first.
      */
     private OverSpeedAlarm overSpeedAlarm;

     /**
      * Maps a vehicle id to the fence objects the vehicle was inside at its last checked position;
      * getFence takes the smallest fence speed limit from this list.
      */
     private Map<String, List<Object>> fenceMap;
     /**
      * The fenceMap list of the current vehicle while fenceCheckAlarm runs; the circle, rectangle,
      * polygon, region and line checks add a fence on entry and remove it on exit, and execute
      * stores the list back afterwards.
      */
     private List<Object> placeFance;

     //数据线程池对象
     private static ThreadPoolTaskExecutor taskExecutor;

    /**
     * Called once per task before any execute. It creates fresh concurrent maps, so fence and
     * streak state starts empty after every restart, and it reads redisSentinels, redisPwd and
     * zmqConnect, which the setters must have filled before this point.
     */
    @SuppressWarnings(value = "all")
    public void prepare(Map map, TopologyContext topologyContext, OutputCollector outputCollector) {
        this.outputCollector = outputCollector;
        // Loads the Spring configuration from storm-spring.xml on the classpath and keeps it in
        // the static context field.
        context = new ClassPathXmlApplicationContext("storm-spring.xml");
        alarmCodeSX = AlarmCodeSX.getInstance();
        violationSpeedParmMap = new ConcurrentHashMap<>();
        overSpeedAlarmParmMap = new ConcurrentHashMap<>();
        fenceMap = new ConcurrentHashMap<>();
        alarmJudgment = new ConcurrentHashMap<>();
        // Redis初始化
        RedisClient.getInstance(redisSentinels, redisPwd);
        // Hands the static dataMaintenanceService to the cache helper; every CacheDataUtil lookup
        // in execute and in the check methods runs after this call.
        CacheDataUtil.getInstance(dataMaintenanceService);
        // MQ 初始化
        zmqClient();
    }

    /**
     * Decodes the record, builds the message, picks speed and GPS time by message id, fills
     * vehicle or person details from the cache, then runs the fence checks and the other alarm
     * checks in that order. It returns early on a body that fails to parse, on message id 0x80,
     * and, when a device number is present on a message other than 179, on any head id other than
     * 0x200 and 0x201.
     */
    public void execute(Tuple tuple) {
        List<Object> fields = tuple.getValues();
        // The second tuple value must be a StreamData; its bytes are decoded as UTF-8 by the HBase
        // Bytes helper and parsed as the JSON envelope.
        StreamData streamData = (StreamData)fields.get(1);
        String resultData=Bytes.toString(streamData.getData());
        // 将 ZMQ 中的外层参数映射成对象
        ZMQMessage message = JSON.parseObject(resultData, ZMQMessage.class);
        // Logs the whole envelope at info level for every tuple.
        logger.info("storm:"+ JSONObject.toJSONString(message));
        // 解析设备信息
        Device device = JSON.parseObject(message.getDeviceStr(), Device.class);
        
        LocationMessage<LocationMessageBody> locationMessage = new LocationMessage<>();

        LocationMessageDescription description = new LocationMessageDescription();
        // The device id fills both deviceId and did, and the IMEI becomes the device number that
        // later decides whether speed and time are read at all.
        description.setDeviceId(device.getDeviceId());
        description.setDeviceNo(device.getIMEI());
        description.setDid(device.getDeviceId());
        description.setMsgID(message.getMsgId());
        // System time in whole epoch seconds as text; for example 1234567890 ms becomes "1234567".
        description.setSysTime(String.valueOf(System.currentTimeMillis() / 1000));
        description.setVId(device.getVehicleId());
        description.setVNo(device.getPlateLicense());

        LocationMessageHead head = new LocationMessageHead();
        head.setMsgID(message.getMsgId());
        head.setMobile(device.getMobile());
        
        LocationMessageBody body = null;
        try {
            // The envelope's msgIfo is turned into text with String.valueOf and parsed again as
            // the body; any failure is logged and the tuple gets no further processing.
            body = JSON.parseObject(String.valueOf(message.getMsgIfo()), LocationMessageBody.class);
        } catch (Exception e) {
            logger.error("数据解析异常"+e);
            return;
        }

        // A body marked T3 is rewritten to protocol type "5" and the description type to "1";
        // every other body gets description type "0". The deviceType read later therefore holds
        // "5" for T3 records, which selects the alternative alarm codes in the fence checks.
        if( body.getProtocolType() != null && body.getProtocolType().equals("T3")) {
            body.setProtocolType("5");
            description.setType("1");
        }
        else{
            description.setType("0");
        }
       locationMessage.setDesc(description);
        //特殊协议发送下一个bolt
        if(checkSpecialAgreement(body) || locationMessage.getDesc().getMsgID() == 4101){
            // Forwards the input tuple's values unchanged under the declared key and value fields;
            // processing of the same tuple continues below, so such records are both forwarded and
            // checked.
            outputCollector.emit(tuple.getValues());
        }
        LocationMessageData<LocationMessageBody> data = new LocationMessageData<>();
        data.setMsgHead(head);
        data.setMsgBody(body);
        locationMessage.setData(data);

        //消息ID为0x80时不做处理
        if(locationMessage.getDesc().getMsgID() != null
                && locationMessage.getDesc().getMsgID() == 0x80) {
            // Message id 0x80 stops here, after any forwarding above, so it never reaches the
            // alarm checks.
            return;
        }

        //以下为报警相关部分
        // 清空无用的报警标识
        locationMessage.getData().getMsgBody().setAlarm(null);
        // Clearing both fields means any push setting that sendAlarmToWeb applies to this message
        // starts from null instead of values carried in the incoming body.
        locationMessage.getData().getMsgBody().setPushAlarmSet(null);
        // Coordinates are copied into the shared fields before any branch so every fence check of
        // this tuple sees the same position.
        latitudeInfo = locationMessage.getData().getMsgBody().getLatitude();
        longitudeInfo = locationMessage.getData().getMsgBody().getLongitude();
        String deviceNumber = null;
        long gpsTime = 0L;
        // Captured before the message-179 branch sets the body protocol type to "5", so for those
        // messages the checks below use the original protocol type.
        String deviceType = locationMessage.getData().getMsgBody().getProtocolType();
        Integer mid = locationMessage.getDesc().getMsgID();
        // Message id 179 carries vehicle id, user code and vtime in the body itself, so the
        // description takes its vehicle id and device number from there. Speed is text here: an
        // empty string counts as 0.0, otherwise it is trimmed and parsed, so " 45.5" gives 45.5.
        if(mid == 179){
            locationMessage.getDesc().setVId(locationMessage.getData().getMsgBody().getVehicleId());
            locationMessage.getDesc().setDeviceNo(locationMessage.getData().getMsgBody().getUserCode());
            deviceNumber = locationMessage.getDesc().getDeviceNo();
            if( deviceNumber != null){
                gpsTime = locationMessage.getData().getMsgBody().getVtime();
                if(!locationMessage.getData().getMsgBody().getSpeed().equals("")){
                    speed = Double.parseDouble(locationMessage.getData().getMsgBody().getSpeed().trim());
                }else{
                    speed = 0.0;
                }
                locationMessage.getData().getMsgBody().setProtocolType("5");
            }
        }else {
            // Other messages keep the device number from the envelope; time and speed come from
            // the body for head id 0x200 and from the nested GPS info for 0x201, with a missing
            // speed read as 0.0.
            deviceNumber = locationMessage.getDesc().getDeviceNo();
            if( deviceNumber != null){
                if(locationMessage.getData().getMsgHead().getMsgID() == 0x200){
                    gpsTime = locationMessage.getData().getMsgBody().getTime();
                    if(locationMessage.getData().getMsgBody().getSpeed() != null){
                        speed = Double.parseDouble(locationMessage.getData().getMsgBody().getSpeed());
                    }else{
                        speed = 0.0;
                    }
                }else if(locationMessage.getData().getMsgHead().getMsgID() == 0x201){
                    gpsTime = locationMessage.getData().getMsgBody().getGpsInfo().getTime();
                    if(locationMessage.getData().getMsgBody().getGpsInfo().getSpeed() != null){
                        speed = locationMessage.getData().getMsgBody().getGpsInfo().getSpeed();
                    }else{
                        speed = 0.0;
                    }

                } else {
                    // Any other head id ends the tuple here when a device number is present;
                    // without one, gpsTime stays 0 and processing continues.
                    return;
                }
            }
        }

        // Vehicle and person lists are looked up by the description's vehicle id. Only the first
        // entry of each is used; when both are found the person id is written last and so becomes
        // the body's vehicle id.
        List<VehicleInfo> vehicle = CacheDataUtil.getVehicleInfo(locationMessage.getDesc().getVId());
        List<PeopleInfo> peopleInfo = CacheDataUtil.getPeopleInfo(locationMessage.getDesc().getVId());
        if (vehicle != null && vehicle.size() > 0) {
            String vehicleId = vehicle.get(0).getId();
            locationMessage.getData().getMsgBody().setVehicleInfo(vehicle.get(0));
            locationMessage.getData().getMsgBody().setProfessionalsName(vehicle.get(0).getProfessionalsName());
            locationMessage.getData().getMsgBody().setVehicleId(vehicleId);
        }
        if(peopleInfo != null && peopleInfo.size() > 0){
            locationMessage.getData().getMsgBody().setPeopleInfo(peopleInfo.get(0));
            locationMessage.getData().getMsgBody().setVehicleId(peopleInfo.get(0).getId());
        }

        // gpsSeconds is the position time in epoch seconds, which every fence time window check needs.
        Long gpsSeconds = 0L;
        // A 12-digit time is read as yyMMddHHmmss and prefixed with "20" to make a four-digit
        // year. On a parse failure gpsSeconds stays 0.
        if (String.valueOf(gpsTime).length() == 12) {
            try {
                // Parsed in the JVM default time zone, so the resulting seconds depend on that
                // setting.
                gpsSeconds = new SimpleDateFormat("yyyyMMddHHmmss").parse("20"+gpsTime).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Any other length is taken as milliseconds: 1500000000123 gives 1500000000, and a
            // gpsTime left at 0 gives 0.
            gpsSeconds = gpsTime / 1000;
        }
        //加载该车辆当前所处的围栏并做围栏报警检测
        this.vehicleId = locationMessage.getDesc().getVId();
        // getOrDefault returns a new list for an unseen vehicle without storing it, so the put
        // after the checks is what keeps any fences added on this pass.
        placeFance = fenceMap.getOrDefault(vehicleId,new ArrayList<>());
        // fenceCheckAlarm receives the same vehicle id that was just stored in the vehicleId
        // field.
        fenceCheckAlarm(locationMessage,gpsSeconds,locationMessage.getDesc().getVId(),deviceType);
        fenceMap.put(vehicleId,placeFance);
        //其他报警检测
        locationMessage.getData().getMsgBody().setFenceConfigId(null);
        locationMessage.getData().getMsgBody().setFenceType(null);
        checkOtherAlarm(locationMessage,gpsSeconds,locationMessage.getDesc().getVId(),deviceType);

    }
    /**
     * Runs the fence families in a fixed order: key points, circles, rectangles, polygons,
     * administrative regions, route lines, then travel lines. Each family writes the fence id and
     * type of every in-window fence onto the body as it goes, so a later family overwrites an
     * earlier one. Key points are checked only for device types "0" and "1", and both line lists
     * go through the same checkLineAlarm.
     */
    public void fenceCheckAlarm(LocationMessage<LocationMessageBody> locationMessage, Long gpsSeconds,  String vehicleId,String deviceType) {
        // 判断是否有路线点限速围栏
        List<Platform> platform = CacheDataUtil.getPlatform(vehicleId);
        if(("0".equals(deviceType) || "1".equals(deviceType)) && (platform != null) && platform.size() != 0){
            checkLineKeyPointAlarm(locationMessage, platform,gpsSeconds,vehicleId,deviceType);
        }

        // 判断是否有圆形限速围栏
        List<CircleForm> circleForms = CacheDataUtil.getCircleForm(vehicleId);
        if(circleForms != null && circleForms.size() != 0) {
            checkCirclePointAlarm( vehicleId, circleForms, locationMessage, gpsSeconds, deviceType);
        }

        // 判断是否有矩形限速围栏
        List<RectangleForm> rectangle = CacheDataUtil.getRectangleForm(vehicleId);
        if(rectangle != null && rectangle.size() != 0) {
            checkRectanglePointAlarm( vehicleId, rectangle, locationMessage, gpsSeconds, deviceType);
        }

        // 判断是否有多边形限速围栏
        List<PolygonQuery> polygonQueries = CacheDataUtil.getPolygonQueries(vehicleId);
        if(polygonQueries != null && polygonQueries.size() != 0) {
            judgementPolygonAlarm(polygonQueries, gpsSeconds, locationMessage, deviceType);
        }

        // 判断是否有行政区域闭合限速围栏
        List<AdminiStrationQuery> adminiStrationQueries = CacheDataUtil.getAdminiStrationQueries(vehicleId);
        if(adminiStrationQueries != null && adminiStrationQueries.size() != 0) {
            judgementASAlarm(adminiStrationQueries, gpsSeconds, locationMessage, deviceType);
        }

        // 判断是否有线路限速围栏
        List<LineQuery> lineQueries = CacheDataUtil.getLineQueries(vehicleId);
        if(lineQueries != null && lineQueries.size() != 0) {
            // Line queries are turned into Line objects by OtherUtil before checkLineAlarm tests
            // the position against them.
            List<Line> lines = OtherUtil.getLinesData(lineQueries);
            checkLineAlarm(lines, vehicleId, locationMessage,gpsSeconds,deviceType);
        }
        // 判断是否有进出路线限速围栏
        List<LineQuery> travelLineQueries = CacheDataUtil.getTravelLineQueries(vehicleId);
        if(travelLineQueries != null && travelLineQueries.size() != 0) {
            List<Line> lines = OtherUtil.getLinesData(travelLineQueries);
            checkLineAlarm(lines, vehicleId, locationMessage,gpsSeconds,deviceType);
        }


    }
    /**
     * Runs after execute cleared the fence id and type. Battery is checked only for device types
     * "9" and "10", the sensor speed only when the body carries a MileageSensor, then fatigue,
     * abnormal movement and finally overspeed.
     */
    public void checkOtherAlarm(LocationMessage<LocationMessageBody> locationMessage, Long gpsSeconds,  String vehicleId,String deviceType)  {

        if("9".equals(deviceType) || "10".equals(deviceType)){
            //电池电量报警
            checkBatteryAlarm(locationMessage,vehicleId,deviceType);

        }

        //人和车速度阀值
        MileageSensor ms = locationMessage.getData().getMsgBody().getMileageSensor();
        if (ms != null){
            // The sensor speed text is parsed as an int, so "60" gives 60, while a value with a
            // fraction or an empty string throws NumberFormatException.
            Integer  msSpeed = Integer.parseInt(ms.getSpeed());
            checkMileageSensorSpeedAlarm(locationMessage, vehicleId, msSpeed);
        }

        // 疲劳驾驶
        boolean fatigueAlarm = alarmCodeSX.fatigueDrive(locationMessage);
        // A fatigue alarm without a handle on the body is pushed and stored as a new record; a
        // body that already carries a handle has that record updated and the handle cleared, so
        // the abnormal-movement check below starts without it.
        if (fatigueAlarm) {
            if (locationMessage.getData().getMsgBody().getAlarmHandle() == null) {
                sendAlarmToWeb(locationMessage);
                getAlarmHandle(locationMessage,"","");
                logger.info("推送疲劳驾驶报警");
            } else {
                updateAlarmHandle(locationMessage);
                locationMessage.getData().getMsgBody().setAlarmHandle(null);
                logger.info("更新疲劳驾驶报警信息");
            }
        }

        // 异动
        boolean exceptionMoveflag = alarmCodeSX.exceptionMove(locationMessage);
        // Same push-or-update pattern as fatigue, driven by the abnormal-movement result.
        if (exceptionMoveflag) {
            if (locationMessage.getData().getMsgBody().getAlarmHandle() == null) {
                sendAlarmToWeb(locationMessage);
                getAlarmHandle(locationMessage,"","");
                logger.info("推送异动报警");
            } else {
                updateAlarmHandle(locationMessage);
                locationMessage.getData().getMsgBody().setAlarmHandle(null);
                logger.info("更新异动报警信息");
            }
        }
        // 超速检测
        overSpeed(locationMessage);

    }

    // 判断是否有行程点限速围栏
    public void checkLineKeyPointAlarm(LocationMessage<LocationMessageBody> locationMessage,
        List<Platform> platform, Long gpsSeconds, String vehicleId,String deviceType)  {
        // Positions are compared at a resolution of 0.001 degrees by truncating toward zero:
        // 30.12345 becomes 30123, and a key point at 30.12399 also becomes 30123, so both match.
        int gpsLatitude = (int) (latitudeInfo * 1000);
        int gpsLongtitude = (int) (longitudeInfo * 1000);
        for (Platform keyPoint : platform) {
            int latitude = (int) (keyPoint.getLatitude() * 1000);
            int longtitude = (int) (keyPoint.getLongitude() * 1000);
            long arriveTime = 0, leaveTime = 0;
            
            // Key points without a fence config id are skipped, since that id is the key in
            // alarmJudgment.
            String key = keyPoint.getFenceConfigId();
            if(key == null || "".equals(key)){
                continue;
            }

            // Arrive and leave times are converted to epoch seconds. If parsing fails both stay 0
            // and the window test below fails unless gpsSeconds is 0.
            try {
                // dateToStamp yields milliseconds as text; dividing by 1000 puts the window in
                // seconds like gpsSeconds.
                arriveTime = Long.parseLong(FormatUtil.dateToStamp(keyPoint.getArriveTime())) / 1000;
                leaveTime = Long.parseLong(FormatUtil.dateToStamp(keyPoint.getLeaveTime())) / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The window is inclusive at both ends, so a point at exactly the leave time still
            // counts.
            if  (!(arriveTime <= gpsSeconds && gpsSeconds <= leaveTime)) {
                continue;
            }

            // Fence id and type are written before the position test, so they stay on the body
            // even when no alarm fires.
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(keyPoint.getFenceType());
            // At the point and not yet marked, code 0x2e87 is pushed and stored and the key is
            // marked; away from the point and marked, 0x2e88 is pushed and stored and the mark is
            // removed. Each arrival and each departure is thus reported once.
            if (gpsLatitude == latitude && gpsLongtitude == longtitude) {
                if (judgeRail(key)) {
                    //打开报警
                    locationMessage.getData().getMsgBody().setSoftwareFance(0x2e87);
                    sendAlarmToWeb(locationMessage);
                    getAlarmHandle(locationMessage, "线", keyPoint.getName());
                    alarmJudgment.put(key, 0);
                }
            } else {
                if (!judgeRail(key)) {
                    //关闭报警
                    locationMessage.getData().getMsgBody().setSoftwareFance(0x2e88);
                    sendAlarmToWeb(locationMessage);
                    getAlarmHandle(locationMessage, "线", keyPoint.getName());
                    alarmJudgment.remove(key);
                }
            }
        }
    }

    // 判断是否有圆形限速围栏
    public void checkCirclePointAlarm(String vehicleId, List<CircleForm> circleForms,
        LocationMessage<LocationMessageBody> locationMessage, Long gpsSeconds, String deviceType)  {
        // For each circle with a config id, the time window is checked, then the distance from the
        // centre is compared with the radius; a point exactly on the radius counts as inside. The
        // distance comes from OtherUtil.getDistance, so the radius has to be in the same unit it
        // returns.
        for (CircleForm circleForm : circleForms) {
            String circleType = circleForm.getType();
            double latitude = circleForm.getLatitude();
            double longtitude = circleForm.getLongitude();
            double radius = circleForm.getRadius();
            String key = circleForm.getFenceConfigId();
            if(key == null || "".equals(key)){
                continue;
            }

            double distance = OtherUtil.getDistance(longtitude, latitude, longitudeInfo, latitudeInfo);
            // gpsSeconds is in seconds, so it is multiplied by 1000 to get the milliseconds checkTime
            // expects.
            boolean inAlarmTime = checkTime(gpsSeconds * 1000, circleForm.getAlarmStatrTime(), circleForm.getAlarmEndTime(),circleForm.getAlarmStatrDate(),
                    circleForm.getAlarmEndDate());

            // Circles outside their alarm window are skipped entirely, leaving placeFance and
            // alarmJudgment as they were.
            if(!inAlarmTime){
                continue;
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(circleForm.getFenceType());
            // Inside, the fence speed limit is checked on every such point, not only on entry, so
            // an overspeed alarm is pushed for each message above the limit.
            if (radius >= distance) {
                Integer alarmInPlatform = circleForm.getAlarmInPlatform();
                checkOverSpeed(locationMessage, circleForm.getMaxSpeed(),"圆",circleForm.getName(),key,deviceType);

                // contains uses equals, so the same circle is kept once in the vehicle's fence
                // list however many points fall inside.
                if(!placeFance.contains(circleForm)){
                    placeFance.add(circleForm);
                }

                // An entry alarm fires only when alarmInPlatform is 1 and the key is not yet
                // marked; the key is marked below whether or not the alarm is enabled, so enabling
                // it later does not report a vehicle already inside.
                if (alarmInPlatform != null && alarmInPlatform == 1) {
                    if (judgeRail(key)) {
                        // Circle type "风控点" with device type "9" or "10" gets its own code;
                        // otherwise device type "5" and all other types each get one entry code.
                        if("风控点".equals(circleType) && "9".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x72);
                        }else if("风控点".equals(circleType) && "10".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x6d);
                        }else if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf7);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2b);
                        }

                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "圆", circleForm.getName());
                    }
                }
                alarmJudgment.put(key, 0);
            } else {
                // Outside, the circle leaves the fence list. An exit alarm needs alarmOutPlatform
                // 1, and "风控点" circles on device types "9" and "10" send no exit alarm, but their
                // mark is still removed below.
                placeFance.remove(circleForm);
                Integer alarmOutPlatform = circleForm.getAlarmOutPlatform();
                if (alarmOutPlatform != null && alarmOutPlatform == 1) {
                    // The exit is only acted on when the key was marked on entry.
                    if (!judgeRail(key)) {

                        if("风控点".equals(circleType) && ("9".equals(deviceType) || "10".equals(deviceType))){

                        }else{
                            if("5".equals(deviceType)){
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf8);
                            }else {
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2c);
                            }
                            sendAlarmToWeb(locationMessage);
                            getAlarmHandle(locationMessage, "圆", circleForm.getName());
                        }
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }

    // 判断是否有矩形限速围栏
    public void checkRectanglePointAlarm(String vehicleId, List<RectangleForm> rectangleForms,
         LocationMessage<LocationMessageBody> locationMessage, Long gpsSeconds, String deviceType)  {
        // The left corner is the north-west one and the right corner the south-east one: a point
        // is inside when leftLongitude <= longitude <= rightLongitude and rightLatitude <=
        // latitude <= leftLatitude. Example: left (116.0, 40.0) and right (117.0, 39.0) contain
        // (116.5, 39.5) but not (116.5, 40.1).
        for (RectangleForm rectangleForm : rectangleForms) {
            String rectangleType = rectangleForm.getType();
            double leftLongitude = rectangleForm.getLeftLongitude();
            double leftLatitude = rectangleForm.getLeftLatitude();
            double rightLongitude = rectangleForm.getRightLongitude();
            double rightLatitud = rectangleForm.getRightLatitude();
            String key = rectangleForm.getFenceConfigId();
            if(key == null || "".equals(key)){
                continue;
            }

            // Same window rule as the circle check; rectangles outside it keep their previous
            // fence-list and mark state.
            boolean inAlarmTime = checkTime(gpsSeconds * 1000, rectangleForm.getAlarmStatrTime(), rectangleForm.getAlarmEndTime(),rectangleForm.getAlarmStatrDate(),
            rectangleForm.getAlarmEndDate());

            if (!inAlarmTime) {
                continue;
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(rectangleForm.getFenceType());

            // The outside case is handled first here; otherwise each branch mirrors the circle
            // check, including the "风控点" exceptions and marking the key whether or not the entry
            // alarm is enabled.
            if (!(leftLongitude <= longitudeInfo && rightLongitude >= longitudeInfo && leftLatitude >= latitudeInfo
                    && rightLatitud <= latitudeInfo)) {
                //关闭报警
                placeFance.remove(rectangleForm);
                Integer alarmOutPlatform = rectangleForm.getAlarmOutPlatform();
                if (alarmOutPlatform != null && alarmOutPlatform == 1) {
                    if (!judgeRail(key)) {

                        if("风控点".equals(rectangleType) && ("9".equals(deviceType) || "10".equals(deviceType))){

                        }else{
                            if("5".equals(deviceType)){
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf8);
                            }else {
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2c);
                            }
                            sendAlarmToWeb(locationMessage);
                            getAlarmHandle(locationMessage, "矩形", rectangleForm.getName());
                        }
                    }
                }
                alarmJudgment.remove(key);
            } else {
                //打开报警

                if(!placeFance.contains(rectangleForm)){
                    placeFance.add(rectangleForm);
                }

                Integer alarmInPlatform = rectangleForm.getAlarmInPlatform();
                checkOverSpeed(locationMessage, rectangleForm.getMaxSpeed(),"矩形",rectangleForm.getName(),key,deviceType);
                if (alarmInPlatform != null && alarmInPlatform == 1) {
                    if (judgeRail(key)) {
                        if("风控点".equals(rectangleType) && "9".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x72);
                        }else if("风控点".equals(rectangleType) && "10".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x6d);
                        }else if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf7);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2b);
                        }
                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "矩形", rectangleForm.getName());
                    }
                }
                alarmJudgment.put(key, 0);
            }

        }
    }

    //该围栏尚未报警时返回true
    public boolean judgeRail(String key) {
        // A key is present from the first in-fence point until the first out-of-fence point. Entry
        // code uses a true result to fire once, and exit code uses a false result to fire only
        // after an entry was recorded. The ConcurrentHashMap rejects a null key, which is why
        // every caller skips fences without a config id first.
        boolean value = alarmJudgment.containsKey(key);
        if (!value) {
            return true;
        }
        return false;
    }

    /**
     * Takes the instant in milliseconds. When all four strings are null any time passes; when only
     * the Date pair is null, alarmStartTime and alarmEndTime bound a whole-day range; when only
     * the Time pair is null, alarmStartDate and alarmEndDate bound a time of day; otherwise both
     * must hold. Parsing uses the JVM default time zone, and any exception, such as one bound of a
     * pair missing, returns false.
     */
    public static boolean checkTime(Long gpsTime, String alarmStartTime, String alarmEndTime, String alarmStartDate,
        String alarmEndDate) {

        try {
            if (alarmStartTime == null && alarmEndTime == null && alarmStartDate == null && alarmEndDate == null) {
                return true;
            }

            Date date = new Date(gpsTime);
            String alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            // Keeps only the HH:mm:ss part of the instant and puts it on the fixed day in the
            // literal, so a daily window compares times alone. For example 09:30:00 lies inside a
            // window of 08:00:00 to 18:00:00 on that day, while 19:00:00 does not.
            String alarmDate = "2016-01-01 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).substring(11);
            Long at = 0L, st = 0L, se = 0L, ad = 0L, as = 0L, ae = 0L;

            //只判断日期范围
            if(alarmStartDate == null && alarmEndDate == null){
                // Only the first ten characters of each bound are kept, so the range runs from the
                // start of the first day to 23:59:59 of the last, whatever time the bounds
                // carried.
                alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
                alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
                // A failed parse leaves its value at 0, so the inclusive comparison below runs on
                // 0 for that bound.
                try {
                    at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmTime).getTime();
                    st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmStartTime).getTime();
                    se = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmEndTime).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                if (at >= st && at <= se) {
                    return true;
                } else {
                    return false;
                }
            }
            //只判断每日时段
            if(alarmStartTime == null && alarmEndTime == null){
                try {
                    // ad is built from alarmDate on the fixed day, so alarmStartDate and
                    // alarmEndDate have to be full date-time strings on that same day for the
                    // window to match.
                    ad = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmDate).getTime();
                    as = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmStartDate).getTime();
                    ae = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmEndDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (ad >= as && ad <= ae) {
                    return true;
                } else {
                    return false;
                }
            }
            //同时判断日期范围和每日时段
            alarmStartTime = alarmStartTime.substring(0, 10) + " 00:00:00";
            // With all four bounds set, the instant must fall inside the day range and its time of
            // day inside the daily window.
            alarmEndTime = alarmEndTime.substring(0, 10) + " 23:59:59";
            try {
                at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmTime).getTime();
                st = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmStartTime).getTime();
                se = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmEndTime).getTime();
                ad = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmDate).getTime();
                as = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmStartDate).getTime();
                ae = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(alarmEndDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (at >= st && at <= se) {
                if (ad >= as && ad <= ae) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }catch(Exception e){
            logger.error("报警时间异常");
            return false;
        }
    }

    // 围栏限速检测
    public void checkOverSpeed(LocationMessage<LocationMessageBody> locationMessage, Integer maxSpeed, String fenceType,
        String fenceName, String fenceConfigId, String deviceType)  {
        // Fence speed check, run on each in-window point inside a fence. A null limit means no
        // check; otherwise speed must be strictly above it, so 81 against 80 alarms and 80 does
        // not. There is no once-only marker, so every qualifying message is pushed and stored
        // again.
        if(maxSpeed == null){
            return;
        }else{
            if(speed > maxSpeed){
                // Device type "5" gets 0x75, every other type 0x4a; fence id and type are
                // rewritten so the record carries this fence's values.
                if("5".equals(deviceType)){
                    locationMessage.getData().getMsgBody().setSoftwareFance(0x75);
                }else{
                    locationMessage.getData().getMsgBody().setSoftwareFance(0x4a);
                }
                locationMessage.getData().getMsgBody().setFenceConfigId(fenceConfigId);
                locationMessage.getData().getMsgBody().setFenceType(fenceType);
                sendAlarmToWeb(locationMessage);
                getAlarmHandle(locationMessage,fenceType,fenceName);
            }
        }

    }

    //判断在不在行政区域内
    public void judgementASAlarm(List<AdminiStrationQuery> adminiStrationQueries, Long gpsSeconds,
        LocationMessage<LocationMessageBody> locationMessage, String deviceType) {
        // Each region may consist of several polygons. i counts polygons checked inside the time
        // window and isOut those among them that do not contain the position; the region counts as
        // left only when every checked polygon misses. When the window fails, both counts stay 0
        // and the exit branch below still runs.
        List<Administration> administrations = OtherUtil.getAdministration(adminiStrationQueries);
        for (Administration a : administrations) {
            List<Polygon> pg = a.getPolygons();
            int isOut = 0, i = 0;
            String key = a.getFenceConfigId();
            if(key == null || "".equals(key)){
                continue;
            }
            // Unlike the circle and polygon checks, fence id and type are set before the time
            // window is tested.
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(a.getFenceType());
            for (Polygon p : pg) {
                // The same window is tested once per polygon with identical arguments, so it
                // passes or fails for all polygons of a region alike.
                boolean inAlarmTime = checkTime(gpsSeconds * 1000, a.getAlarmStartTime(), a.getAlarmEndTime(),a.getAlarmStartDate(),a.getAlarmEndDate());
                if (!inAlarmTime) {
                    continue;
                }
                i++;
                boolean isAlarm = OtherUtil.checkPolygonAlarm(p, longitudeInfo, latitudeInfo);
                // A containing polygon adds the region to the fence list and runs its speed check;
                // with two containing polygons the speed check runs twice but the entry alarm only
                // once, because the key is marked after the first.
                if (isAlarm) {

                    if(!placeFance.contains(a)){
                        placeFance.add(a);
                    }
                    Integer alarmInPlatform = a.getAlarmInPlatform();
                    checkOverSpeed(locationMessage, a.getMaxSpeed(),"行政区划",a.getName(),key,deviceType);
                    if (alarmInPlatform != null && alarmInPlatform == 1) {
                        if (judgeRail(key)) {

                            if("5".equals(deviceType)){
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf7);
                            }else {
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2b);
                            }

                            sendAlarmToWeb(locationMessage);
                            getAlarmHandle(locationMessage, "行政区划", a.getName());
                        }
                    }
                    alarmJudgment.put(key, 0);
                } else {
                    isOut++;
                }
            }
            // Example: three polygons in window with none containing the point give isOut 3 equal
            // to i 3, so the exit path runs; one containing polygon gives isOut 2 and the region
            // stays entered.
            if (isOut == i) {
                placeFance.remove(a);
                Integer alarmOutPlatform = a.getAlarmOutPlatform();
                if (alarmOutPlatform != null && alarmOutPlatform == 1) {
                    if (!judgeRail(key)) {

                        if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf8);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2c);
                        }

                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "行政区划", a.getName());
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }
    //发送报警到web 并设置发送要求
    public void sendAlarmToWeb(LocationMessage<LocationMessageBody> locationMessage)  {
        //判断报警推送条件
        String pushSetting = RedisClient.get("3_" + locationMessage.getDesc().getDeviceId(), 13);
        if (pushSetting == null) {
            pushSetting = RedisClient.get("default_push", 13);
        }
        JSONObject value = null;
        try {
            value = JSON.parseObject(pushSetting);
            // A setting that parses to nothing or to an empty object logs at debug level and
            // returns with the message unchanged.
            if (value == null || value.isEmpty()) {
                logger.debug("[" + locationMessage.getDesc().getDeviceId()
                        + "]>报警客服端订阅列表信息为空,无法推送");
                return;
            }
            Set<String> keyset = value.keySet();
            // Only the first key the key set yields is used; any further keys are ignored.
            String key = String.valueOf(keyset.toArray()[0]);
            String softWareFance = String.valueOf(locationMessage.getData().getMsgBody()
                    .getSoftwareFance());
            if (pushSetting.equals("NO") || !value.getJSONObject(key).containsKey(softWareFance)) {
                locationMessage.getData().getMsgBody().setPushType(null);
                return;
            }
            // The first array element picks the mode: 1 stores the code in pushAlarmSet, 2 stores
            // it in alarm, with pushType set to match. Any other number leaves both untouched, but
            // the message is still sent.
            int pushType = Integer.parseInt(String.valueOf(value.getJSONObject(key).getJSONArray(softWareFance).get(0)));
            if (pushType == 1) {
                locationMessage.getData().getMsgBody().setPushAlarmSet(softWareFance);
                locationMessage.getData().getMsgBody().setPushType(1);
            } else if (pushType == 2) {
                locationMessage.getData().getMsgBody().setAlarm(softWareFance);
                locationMessage.getData().getMsgBody().setPushType(2);
            }

            // jsonToMsg gives the pushed copy of the description the message id 0x0C10.
            JSONObject msg = jsonToMsg(locationMessage);
            // Without a socket the push fields are set on the body but nothing is sent.
            if (socket != null) {
                //发送数据并等待应答
                logger.info("推送："+JSON.toJSONString(msg));
                    socket.send(JSON.toJSONString(msg), 0);
                    // Blocks the executing thread for up to 5000 ms per alarm; a reply, if any, is
                    // read and discarded, and a missing reply is not retried.
                    poller.poll(5000);
                    if (poller.pollin(0)) {
                        ZMsg zmsg = ZMsg.recvMsg(socket);
                        zmsg.destroy();
                        logger.info("---软围栏已发出---");
                    }

            }
        }catch (Exception e){
            // Any failure here or in jsonToMsg is logged and the push abandoned; the callers still
            // store the record afterwards.
            logger.error("推送报警异常");
        }
    }

    // 组装推送到web的消息对象
    public JSONObject jsonToMsg(LocationMessage<LocationMessageBody> locationMessage)  {

        // Builds the pushed JSON: position fields chosen by message id first, then fields common
        // to all messages, then data and desc. The common section writes altitude and speed again,
        // so those values replace any set in the branch.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject msgBody = new JSONObject();

        // Altitude text is converted to a whole number by truncation: "123.9" becomes 123, stored
        // on the body as beforeAltitude.
        String altitude = locationMessage.getData().getMsgBody().getAltitude();
        if(altitude != null && !"".equals(altitude)){
            Double b = Double.parseDouble(altitude);
            locationMessage.getData().getMsgBody().setBeforeAltitude(b.intValue());
        }
        // The branch follows the description's message id; ids other than 0x0200, 0x0201, 0x00B3
        // and 0xB4 get only the common fields.
        if (locationMessage.getDesc().getMsgID() == 0x0200) {
            msgBody.put("time", locationMessage.getData().getMsgBody().getTime());
            msgBody.put("latitude", locationMessage.getData().getMsgBody().getLatitude());
            msgBody.put("longitude", locationMessage.getData().getMsgBody().getLongitude());
            msgBody.put("vehicleInfo", locationMessage.getData().getMsgBody().getVehicleInfo());
            msgBody.put("gpsTime", locationMessage.getData().getMsgBody().getTime());
        } else if (locationMessage.getDesc().getMsgID() == 0x0201) {
            // For 0x0201 the time and position come from the nested GPS info, with latitude and
            // longitude converted to Long.
            msgBody.put("time", locationMessage.getData().getMsgBody().getGpsInfo().getTime());
            msgBody.put("latitude", Long.valueOf(locationMessage.getData().getMsgBody().getGpsInfo().getLatitude()));
            msgBody.put("longitude", Long.valueOf(locationMessage.getData().getMsgBody().getGpsInfo().getLongitude()));
            msgBody.put("vehicleInfo", locationMessage.getData().getMsgBody().getVehicleInfo());
            msgBody.put("gpsTime", locationMessage.getData().getMsgBody().getGpsInfo().getTime());
        } else if (locationMessage.getDesc().getMsgID() == 0x00B3 || locationMessage.getDesc().getMsgID() == 0xB4) {
            // vtime is treated as milliseconds and formatted as yyyy-MM-dd HH:mm:ss in the default
            // time zone.
            Date date = new Date(locationMessage.getData().getMsgBody().getVtime());
            String rtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            msgBody.put("vtime", rtime);
            msgBody.put("latitude", locationMessage.getData().getMsgBody().getLatitude());
            msgBody.put("longitude", locationMessage.getData().getMsgBody().getLongitude());
            msgBody.put("speed", locationMessage.getData().getMsgBody().getSpeed());
            msgBody.put("latitudeHemisphere", locationMessage.getData().getMsgBody().getLatitudeHemisphere());
            msgBody.put("locationType", locationMessage.getData().getMsgBody().getLocationType());
            msgBody.put("longitudeHemisphere", locationMessage.getData().getMsgBody().getLongitudeHemisphere());
            msgBody.put("bearing", locationMessage.getData().getMsgBody().getBearing());
            msgBody.put("batteryVoltage", locationMessage.getData().getMsgBody().getBatteryVoltage());
            msgBody.put("userCode", locationMessage.getData().getMsgBody().getUserCode());
            msgBody.put("signalStrength", locationMessage.getData().getMsgBody().getSignalStrength());
            msgBody.put("altitude", locationMessage.getData().getMsgBody().getBeforeAltitude());
            msgBody.put("satellitesNumber", locationMessage.getData().getMsgBody().getSatellitesNumber());
            msgBody.put("peopleInfo", locationMessage.getData().getMsgBody().getPeopleInfo());
            msgBody.put("gpsTime", locationMessage.getData().getMsgBody().getVtime());
            // This branch also rewrites the message's own description, vehicle id from the body
            // and did from deviceId, so the change outlives this call.
            locationMessage.getDesc().setVId(locationMessage.getData().getMsgBody().getVehicleId());
            locationMessage.getDesc().setDid(locationMessage.getDesc().getDeviceId());
        }
        msgBody.put("direction", locationMessage.getData().getMsgBody().getDirection());
        msgBody.put("alarm", locationMessage.getData().getMsgBody().getAlarm());
        msgBody.put("pushAlarmSet", locationMessage.getData().getMsgBody().getPushAlarmSet());

        msgBody.put("altitude", locationMessage.getData().getMsgBody().getBeforeAltitude());
        msgBody.put("speed", locationMessage.getData().getMsgBody().getSpeed());
        msgBody.put("gpsAttachInfoList", locationMessage.getData().getMsgBody().getGpsAttachInfoList());
        msgBody.put("status", Long.valueOf(locationMessage.getData().getMsgBody().getStatus()));
        msgBody.put("softwareFance", locationMessage.getData().getMsgBody().getSoftwareFance());
        msgBody.put("fenceConfigId", locationMessage.getData().getMsgBody().getFenceConfigId());
        msgBody.put("fenceType", locationMessage.getData().getMsgBody().getFenceType());
        msgBody.put("alarmSource", locationMessage.getData().getMsgBody().getAlarmSource());
        // protocolType has to be numeric text; "5" becomes 5.
        msgBody.put("protocolType", Integer.valueOf(locationMessage.getData().getMsgBody().getProtocolType()));

        // Every pushed message goes out with message id 0x0C10; the message itself keeps its own.
        JSONObject desc = (JSONObject) JSON.toJSON(locationMessage.getDesc());
        desc.put("msgID", 0x0C10);
        data.put("msgHead", locationMessage.getData().getMsgHead());
        data.put("msgBody", msgBody);
        jsonObject.put("data", data);
        jsonObject.put("desc", desc);

        return jsonObject;
    }

    // 组装报警记录并存储
    public void getAlarmHandle(LocationMessage<LocationMessageBody> locationMessage, String fenceType, String fenceName)  {
        // Builds and stores one alarm record from the message passed in. A person match takes
        // precedence over a vehicle: people use vtime divided by 1000 and the person number,
        // vehicles use the brand and the yyMMddHHmmss time. With neither match, location and times
        // stay 0.
        AlarmHandle alarmHandle = new AlarmHandle();
        String deviceNumber = locationMessage.getDesc().getDeviceNo();
        double longitude = 0, latitude = 0;
        long gpsTime = 0;
        Long gpsSeconds = 0L;
        int monitorType = 0;
        List<VehicleInfo> vehicleInfo;
        List<PeopleInfo> peopleInfo;
        if (deviceNumber != null) {
            vehicleInfo = CacheDataUtil.getVehicleInfo(locationMessage.getDesc().getVId());
            peopleInfo = CacheDataUtil.getPeopleInfo(locationMessage.getDesc().getVId());
        } else {
            vehicleInfo = CacheDataUtil.getVehicleInfo(locationMessage.getDesc().getVId());
            peopleInfo = CacheDataUtil.getPeopleInfo(locationMessage.getDesc().getVId());
        }
        if (peopleInfo != null && peopleInfo.size() > 0) {
            // Sets the description type to "BD" for person records; this changes the message
            // itself, not only the record.
            locationMessage.getDesc().setType("BD");

            alarmHandle.setPlateNumber(peopleInfo.get(0).getPeopleNumber());
            alarmHandle.setAssignmentName(locationMessage.getData().getMsgBody().getGroup());
            // Speed and position come from the shared fields, so they describe the message execute
            // is processing even when the overspeed streak checks pass in a stored first-point
            // message.
            alarmHandle.setSpeed(String.valueOf(speed));

            longitude = longitudeInfo;
            latitude  = latitudeInfo;
            gpsTime = locationMessage.getData().getMsgBody().getVtime();
            gpsSeconds = gpsTime / 1000;
            monitorType = 1;
        }else if(vehicleInfo != null && vehicleInfo.size() > 0){
            alarmHandle.setPlateNumber(vehicleInfo.get(0).getBrand());
            alarmHandle.setAssignmentName(vehicleInfo.get(0).getAssignmentName());
            alarmHandle.setSpeed(String.valueOf(speed));

            longitude = longitudeInfo;
            latitude = latitudeInfo;
            // For vehicles the time is read as yyMMddHHmmss with "20" in front, the same format
            // execute accepts for 12-digit times. For other lengths the parse can fail and gpsSeconds
            // stays 0.
            if (locationMessage.getDesc().getMsgID() == 0x201) {
                gpsTime = locationMessage.getData().getMsgBody().getGpsInfo().getTime();
            } else {
                gpsTime = locationMessage.getData().getMsgBody().getTime();
            }
            monitorType = 0;
            try {
                gpsSeconds = new SimpleDateFormat("yyyyMMddHHmmss").parse("20"+gpsTime).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        alarmHandle.setCalStandard(locationMessage.getData().getMsgBody().getCalStandard());
        // Start and end time are the same instant, and start and end location the same
        // "longitude,latitude" text, such as "116.5,39.5"; status is 0.
        alarmHandle.setAlarmStartTime(gpsSeconds);
        alarmHandle.setAlarmEndTime(gpsSeconds);
        String alarmStartLocation = String.valueOf(longitude) + "," + String.valueOf(latitude);
        alarmHandle.setAlarmStartLocation(alarmStartLocation);
        alarmHandle.setAlarmEndLocation(alarmStartLocation);
        alarmHandle.setStatus(0);

        alarmHandle.setProfessionalsName(locationMessage.getData().getMsgBody().getProfessionalsName());
        alarmHandle.setFenceType(fenceType);
        alarmHandle.setFenceName(fenceName);
        alarmHandle.setMonitorType(monitorType);
        alarmHandle.setCalStandard(locationMessage.getData().getMsgBody().getCalStandard());
        alarmHandle.setSpeedType(locationMessage.getData().getMsgBody().getSpeedType());

        //报警分类信息
        Integer softwareFance = locationMessage.getData().getMsgBody().getSoftwareFance();
        // The alarm type description is read from cache database 2 under the code plus
        // "_alarmtype", for example "76_alarmtype" for 0x4C, and only its name property is used.
        String atInfo = CacheDataUtil.getDataByKey(softwareFance+"_alarmtype",2);
        if(atInfo != null){
            JSONObject jsStr = JSONObject.parseObject(atInfo);
            alarmHandle.setDescription((String) jsStr.get("name"));
        }
        alarmHandle.setAlarmType(softwareFance);


        System.out.println("--------------hbase-----------------");
        // vid is the body's vehicle id, which execute may have set from the person entry.
        alarmHandle.setVid(locationMessage.getData().getMsgBody().getVehicleId());
        alarmHandle.setSwiftNumber(locationMessage.getData().getMsgBody().getSwiftNumber());
        alarmHandle.setProtocolType(Integer.valueOf(locationMessage.getData().getMsgBody().getProtocolType()));
        alarmHandle.setPushType(locationMessage.getData().getMsgBody().getPushType());

        // Every call stores a new record; only callers guarded by alarmJudgment or by the streak
        // maps avoid repeats.
        positionInfoService.addAlarmHandle(alarmHandle);
    }

    public void judgementPolygonAlarm(List<PolygonQuery> polygonQueries, Long gpsSeconds,
        LocationMessage<LocationMessageBody> locationMessage, String deviceType)  {
        // Same entry and exit rules as the circle check, applied to each polygon with
        // OtherUtil.checkPolygonAlarm as the containment test; the time window is tested before
        // the key, so out-of-window polygons are skipped even without an id.
        List<Polygon> polygons = OtherUtil.getPolygonsData(polygonQueries);
        for (Polygon p : polygons) {
            boolean inAlarmTime = checkTime(gpsSeconds * 1000, p.getAlarmStartTime(), p.getAlarmEndTime(),p.getAlarmStartDate(),p.getAlarmEndDate());
            if (!inAlarmTime) {
                continue;
            }
            String key = p.getFenceConfigId();
            if(key == null || "".equals(key)){
                continue;
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(p.getFenceType());
            boolean isAlarm = OtherUtil.checkPolygonAlarm(p, longitudeInfo, latitudeInfo);
            if (isAlarm) {

                if(!placeFance.contains(p)){
                    placeFance.add(p);
                }

                Integer alarmInPlatform = p.getAlarmInPlatform();
                checkOverSpeed(locationMessage, p.getMaxSpeed(),"多边形",p.getName(),key,deviceType);
                if (alarmInPlatform != null && alarmInPlatform == 1) {
                    if (judgeRail(key)) {

                        if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf7);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2b);
                        }

                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "多边形", p.getName());
                    }
                }
                alarmJudgment.put(key, 0);
            } else {
                placeFance.remove(p);
                Integer alarmOutPlatform = p.getAlarmOutPlatform();
                if (alarmOutPlatform != null && alarmOutPlatform == 1) {
                    if (!judgeRail(key)) {

                        if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2cf8);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c2c);
                        }
                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "多边形", p.getName());
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }

    /**
     * Used for calculation standard 0: a fixed top speed with no streak, so every message strictly
     * above it pushes and stores code 0x4C. A null top speed disables the check.
     */
    private void checkPlatformSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage)  {
        // 平台限速
        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        if (topSpeed == null) {
            return;
        }
        if (speed > topSpeed) {
            locationMessage.getData().getMsgBody().setSoftwareFance(0x4C);
            sendAlarmToWeb(locationMessage);
            getAlarmHandle(locationMessage,"","");
        }
    }
    //判断人或者车速度阀值
    public void checkMileageSensorSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage,String vehicleId,Integer msSpeed) {
        // Reads the threshold from the alarm settings under the vehicle id followed by "67", so
        // vehicle "v1" uses "v167". It is parsed as an int, and every message whose sensor speed
        // is strictly above it raises code 0x43.
        Integer settingValue;
        String setting = CacheDataUtil.getAlarmSetting(vehicleId+"67");
        if(setting != null){
            settingValue = Integer.parseInt(setting);
            if(settingValue == null){
                return;
            }else{
                if(msSpeed > settingValue){
                    locationMessage.getData().getMsgBody().setSoftwareFance(0x43);
                    sendAlarmToWeb(locationMessage);
                    getAlarmHandle(locationMessage,"","");
                }
            }

        }

    }
    //电池电量报警
    public void checkBatteryAlarm(LocationMessage<LocationMessageBody> locationMessage,String vehicleId,String deviceType){
        // Device type "9" uses code 0x71 and setting suffix "113", type "10" uses 0x6c and "108".
        // An alarm is pushed and stored for every message whose battery level is strictly below
        // the setting; no setting means no check.
        Integer softwareFance = null;
        String batteryAlarmId = null;
        if("9".equals(deviceType)){
            softwareFance = 0x71;
            batteryAlarmId = "113";
        }else if("10".equals(deviceType)){
            softwareFance = 0x6c;
            batteryAlarmId = "108";
        }
        String setting = CacheDataUtil.getAlarmSetting(vehicleId+batteryAlarmId);
        if (setting != null){
            Integer setBatteryElectricity = Integer.parseInt(setting);
            if(setBatteryElectricity == null){
                return;
            }else{
                Integer batteryElectricity = locationMessage.getData().getMsgBody().getBatteryElectricity();
                if(batteryElectricity < setBatteryElectricity ){
                    locationMessage.getData().getMsgBody().setSoftwareFance(softwareFance);
                    sendAlarmToWeb(locationMessage);
                    getAlarmHandle(locationMessage,"","");

                }
            }
        }

    }
    /**
     * CalculateFenceUtil.checkLine returns "1" when the point counts as on the line; anything else
     * is treated as off it. Entry and exit follow the circle rules, but the exit code depends on
     * the result: "2" gives 0x2d5c for device type "5", otherwise 0x1c90, and any other value
     * gives 0x76 or 0x4b likewise.
     */
    public void checkLineAlarm(List<Line> lines, String vehicleId, LocationMessage<LocationMessageBody> locationMessage, Long gpsSeconds, String deviceType){
        for (Line l : lines) {
            boolean inAlarmTime = checkTime(gpsSeconds * 1000, l.getAlarmStartTime(), l.getAlarmEndTime(),l.getAlarmStartDate(),l.getAlarmEndDate());
            if (!inAlarmTime) {
                continue;
            }
            // The point is rebuilt for each line from the shared coordinates, longitude first.
            Point point = new Point(longitudeInfo, latitudeInfo);
            String number = CalculateFenceUtil.checkLine(point, l);
            String key = l.getFenceConfigId();
            if(key == null || "".equals(key))
            {
                continue;
            }
            locationMessage.getData().getMsgBody().setFenceConfigId(key);
            locationMessage.getData().getMsgBody().setFenceType(l.getFenceType());
            if (number.equals("1")) {

                if(!placeFance.contains(l)){
                    placeFance.add(l);
                }

                Integer alarmInPlatForm = l.getAlarmInPlatform();
                checkOverSpeed(locationMessage, l.getMaxSpeed(),"线",l.getName(),key,deviceType);
                if (alarmInPlatForm != null && alarmInPlatForm == 1) {
                    if (judgeRail(key)){

                        if("5".equals(deviceType)){
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x2d5b);
                        }else {
                            locationMessage.getData().getMsgBody().setSoftwareFance(0x1c8f);
                        }

                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "线", l.getName());
                    }
                }
                alarmJudgment.put(key, 0);
            } else{
                // Off the line, the line leaves the vehicle's fence list whatever checkLine
                // returned.
                placeFance.remove(l);
                Integer alarmOutPlatForm = l.getAlarmOutPlatform();
                if (alarmOutPlatForm != null && alarmOutPlatForm == 1) {
                    if (!judgeRail(key)) {

                        if (number.equals("2")) {
                            if("5".equals(deviceType)){
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x2d5c);
                            }else {
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x1c90);
                            }
                        } else {
                            if("5".equals(deviceType)){
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x76);
                            }else {
                                locationMessage.getData().getMsgBody().setSoftwareFance(0x4b);
                            }
                        }
                        // Fence id and type are written again just before the push; they equal the
                        // values set above.
                        locationMessage.getData().getMsgBody().setFenceConfigId(l.getFenceConfigId());
                        locationMessage.getData().getMsgBody().setFenceType(l.getFenceType());
                        sendAlarmToWeb(locationMessage);
                        getAlarmHandle(locationMessage, "线", l.getName());
                    }
                }
                alarmJudgment.remove(key);
            }
        }
    }
    // 超速判断
    private void overSpeed(LocationMessage<LocationMessageBody> locationMessage)  {
        // Runs only when OtherUtil.filtration accepts the message. The parameters are read from
        // cache database 13 under the vehicle id plus "_76_alarm_param" on every call and replace
        // overSpeedAlarm; no entry yields null and no check. Standard 0 uses the fixed platform
        // limit, 1 the streak checks, and 2 does nothing.
        if (OtherUtil.filtration(locationMessage)) {
            String value = CacheDataUtil.getDataByKey(
                    locationMessage.getDesc().getVId() + "_76_alarm_param",
                    13);

            overSpeedAlarm = JSON.parseObject(value, OverSpeedAlarm.class);
            if(overSpeedAlarm != null){
                Integer standard = overSpeedAlarm.getCalStandard();
                if (standard == 0) {
                    checkPlatformSpeedAlarm(locationMessage);
                } else if (standard == 1) {
                    locationMessage.getData().getMsgBody().setCalStandard(1);
                    countSXOverSpeedAlarm(locationMessage);
                } else if (standard == 2) {

                }
            }
        }
    }

    //按计算标准1判断超速报警
    private void countSXOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage)  {
        // Standard 1 runs three checks in turn: an immediate 0x51 alarm for every message strictly
        // above topSpeed minus speedDValue, the 0x4C streak, and the 0x50 violation streak.
        // Example: top 80 and difference 5 alarm at 75.1 but not at 75. The code is reset to 0
        // after each step so the body does not carry it into the next.
        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        Integer speedDValue = 0;
        if (overSpeedAlarm.getSpeedDValue() != null) {
            speedDValue = overSpeedAlarm.getSpeedDValue();
        }

        if (speed > topSpeed - speedDValue) {
            locationMessage.getData().getMsgBody().setSoftwareFance(0x51);
            sendAlarmToWeb(locationMessage);
            getAlarmHandle(locationMessage, "", "");
            locationMessage.getData().getMsgBody().setSoftwareFance(0);
        }

        countOverSpeedAlarm(locationMessage);
        locationMessage.getData().getMsgBody().setSoftwareFance(0);

        coutOverSpeedViolationAlarm(locationMessage);
    }

    /**
     * Streak check against getPathSpeedLimit. The first point at or above the limit opens a streak
     * with its time and a message holding its data and description. A later point with a different
     * speed type ends the streak; one still at or above the limit within 60 s of the first pushes
     * and stores the first message once as 0x4C, and after that each such point updates the
     * record; a slower point ends the streak, updating the record if it had alarmed.
     */
    private void countOverSpeedAlarm(LocationMessage<LocationMessageBody> locationMessage)  {
        locationMessage.getData().getMsgBody().setSoftwareFance(0x4C);

        // This is the shared field, later used by updateAlarmHandle as the end time.
        gpsTime = DateTimeUtil.gpsTimeToSeconds(locationMessage.getData().getMsgBody().getTime());
        // getOrDefault followed by putIfAbsent stores a new state object for an unseen vehicle, so
        // the first point can fill it in place.
        OverSpeedAlarmParm overSpeedAlarmParm = overSpeedAlarmParmMap.getOrDefault(vehicleId, new OverSpeedAlarmParm());
        overSpeedAlarmParmMap.putIfAbsent(vehicleId, overSpeedAlarmParm);
        Long speedFistTime = overSpeedAlarmParm.getFistDate();
        LocationMessage<LocationMessageBody> locationInfo = overSpeedAlarmParm.getFistLocData();
        // Getting the limit also sets the current body's speed type, which the type comparison
        // below relies on.
        Integer finnalValue = getPathSpeedLimit(locationMessage, gpsTime);
        Integer index = overSpeedAlarmParm.getDataNumber();
        //已记录第一条超速数据时进行判断,否则记录当前数据
        if (speedFistTime != null && locationInfo != null) {
            Integer fistType = locationInfo.getData().getMsgBody().getSpeedType();
            Integer nowType = locationMessage.getData().getMsgBody().getSpeedType();
            if (fistType != null && nowType != null && fistType.intValue() != nowType.intValue()) {
                if (overSpeedAlarmParm.getIsAlarm()) {
                    overSpeedAlarmParm.setIsAlarm(false);
                    locationInfo.getData().getMsgBody().setSoftwareFance(0x4C);
                    updateAlarmHandle(locationInfo);
                }
                // A change of speed type, for instance from the fence limit to the night platform
                // limit, ends the streak, closing the record first if it had alarmed.
                overSpeedAlarmParmMap.remove(vehicleId);
            } else if (speed >= finnalValue) {
                logger.info("判断超速报警的第一条位置数据的时间:" + speedFistTime);
                if (!overSpeedAlarmParm.getIsAlarm()) {
                    // Example: a streak opened at 100 s and a point at 130 s above the limit
                    // triggers the alarm, since the index starts at 1; a first point at 100 s
                    // followed by one at 170 s ends the streak instead.
                    if ((gpsTime - speedFistTime) <= 60 && index >= 1) {
                        locationInfo.getData().getMsgBody().setSoftwareFance(0x4C);
                        //推送报警
                        sendAlarmToWeb(locationInfo);
                        getAlarmHandle(locationInfo, "", "");
                        overSpeedAlarmParm.setIsAlarm(true);
                        logger.info("推送超速报警");
                    } else if (gpsTime - speedFistTime < 60) {
                        overSpeedAlarmParm.setDataNumber(index + 1);
                    } else {
                        overSpeedAlarmParmMap.remove(vehicleId);
                    }
                } else {
                    // pushAlarmSet "76" is the decimal form of 0x4C, the same string
                    // sendAlarmToWeb looks up.
                    locationInfo.getData().getMsgBody().setPushAlarmSet("76");
                    locationInfo.getData().getMsgBody().setSoftwareFance(0x4C);
                    updateAlarmHandle(locationInfo);
                    logger.info("更新超速报警信息");
                }
            } else {
                if (overSpeedAlarmParm.getIsAlarm()) {
                    locationInfo.getData().getMsgBody().setSoftwareFance(0x4C);
                    updateAlarmHandle(locationInfo);
                }
                overSpeedAlarmParmMap.remove(vehicleId);
            }
        } else if (speed >= finnalValue) {
            // A point at or above the limit with no streak opens one; a slower point leaves no
            // state.
            overSpeedAlarmParm.setFistDate(gpsTime);
            LocationMessage<LocationMessageBody> message = new LocationMessage<>();
            message.setData(locationMessage.getData());
            message.setDesc(locationMessage.getDesc());
            message.getData().getMsgBody().setSoftwareFance(0x4C);
            overSpeedAlarmParm.setFistLocData(message);
            overSpeedAlarmParm.setDataNumber(1);
        }
    }
   //取得围栏限速、道路限速和平台限速中适用的限速值
    private Integer getPathSpeedLimit(LocationMessage<LocationMessageBody> locationMessage, long gpsTime) {
        // Chooses the limit that applies now from the fence limit, a road limit and the platform
        // top speed, recording the choice in the body's speed type: 2 road, 3 fence, 0 daytime
        // platform, 1 night platform. Example: fence 60, no road limit and top 80 give 60 with
        // type 3; with neither fence nor road limit the result falls to the day or night platform
        // value.
        String deviceNumber = locationMessage.getDesc().getDeviceNo();
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setDeivceNum(deviceNumber);
        Integer direction = locationMessage.getData().getMsgBody().getDirection();
        addressInfo.setDirection(direction.toString());
        addressInfo.setLatitude(latitudeInfo.toString());
        addressInfo.setLongitude(longitudeInfo.toString());
        addressInfo.setSpeed(speed.toString());
        addressInfo.setTime("" + gpsTime);
        long a = System.currentTimeMillis();
        Integer speedLimit = null;
        long b = System.currentTimeMillis();
        logger.info("抓路完成耗时:" + (b - a));

        // getFence reads the fenceMap list that the fence checks of this tuple just updated, so it
        // reflects the current position.
        Integer fenceSpeed = getFence(locationMessage.getDesc().getVId());
        //平台设置的最高限速值
        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        Integer nightPercent = overSpeedAlarm.getNightPercent();
        Integer speedDValue = 0;
        if (overSpeedAlarm.getSpeedDValue() != null) {
            speedDValue = overSpeedAlarm.getSpeedDValue();
        }
        Integer finnalValue = 0;
        logger.info("标准设置的最高限速为 : " + topSpeed);

        //1.如果围栏限速 存在 和 道路限速 都存在
        if ((null != fenceSpeed && null != speedLimit && speedLimit <= fenceSpeed && speedLimit <= topSpeed)
                //2. 如果围栏限速 不存在  道路限速存在   这种情况是 在道路上行驶 不在围栏之内
                || (null == fenceSpeed && null != speedLimit && speedLimit <= topSpeed)) {

            locationMessage.getData().getMsgBody().setSpeedType(2);
            finnalValue = speedLimit;
            logger.info("超速报警道路级别限速:" + finnalValue);

            //3. 围栏限速不高于道路限速和最高限速, 或围栏限速存在而道路限速不存在
        } else if ((null != fenceSpeed && null != speedLimit && fenceSpeed <= speedLimit && fenceSpeed <= topSpeed)
                || (null == speedLimit && null != fenceSpeed && fenceSpeed <= topSpeed)) {

            locationMessage.getData().getMsgBody().setSpeedType(3);
            finnalValue = fenceSpeed;
            logger.info("超速报警自定义区域限速:" + finnalValue);

            //4. 围栏限速和道路限速都存在, 最高限速不高于两者
        } else if ((null != fenceSpeed && null != speedLimit && topSpeed <= speedLimit && topSpeed <= fenceSpeed)
                //5. 道路限速存在    围栏限速不存在  最高限速小于道路限速
                || (null == fenceSpeed && null != speedLimit && topSpeed <= speedLimit)
                //6. 围栏限速存在    道路限速不存在 最高限速小于围栏限速
                || (null == speedLimit && null != fenceSpeed && topSpeed <= fenceSpeed)
                //7. 围栏限速不存在  道路限速不存在
                || (null == fenceSpeed && null == speedLimit)) {
            int hour = DateTimeUtil.hourOfDay(gpsTime);
            // Hours 6 to 21 count as day and use topSpeed minus speedDValue. The other hours
            // take nightPercent per cent of topSpeed.
            if (hour >= 6 && hour <= 21) {
                topSpeed = topSpeed - speedDValue;
                locationMessage.getData().getMsgBody().setSpeedType(0);
                logger.info("超速报警常规限速:" + topSpeed);

            } else {
                // Integer arithmetic truncates: top 80 at night percent 85 gives 6800 / 100 = 68,
                // while during the day a difference of 5 gives 75.
                topSpeed = topSpeed * nightPercent / 100;
                locationMessage.getData().getMsgBody().setSpeedType(1);
                logger.info("超速报警夜间限速:" + topSpeed);
            }
            finnalValue = topSpeed;
        }
        return finnalValue;
    }

    /**
     * Violation streak against the platform top speed, reduced to nightPercent per cent outside
     * hours 6 to 21. A first point strictly above it opens a streak with index 1; a later point
     * above it more than 30 s after the first pushes and stores the first message once as 0x50,
     * otherwise only the index grows. After the alarm each fast point updates the record, and a
     * point at or below the limit ends the streak.
     */
    private void coutOverSpeedViolationAlarm(LocationMessage<LocationMessageBody> locationMessage)  {
        locationMessage.getData().getMsgBody().setSoftwareFance(0x50);

        long gpsTime = DateTimeUtil.gpsTimeToSeconds(locationMessage.getData().getMsgBody().getTime());
        Integer topSpeed = overSpeedAlarm.getTopSpeed();
        // The map key is the description's vehicle id, read here rather than from the vehicleId
        // field.
        String vehicleId = locationMessage.getDesc().getVId();
        Integer nightPercent = overSpeedAlarm.getNightPercent();
        int hour = DateTimeUtil.hourOfDay(gpsTime);
        if (!(6 <= hour && hour <= 21)) {
            topSpeed = topSpeed * nightPercent / 100;
        }
        ViolationSpeedParm violationSpeedParm = violationSpeedParmMap.getOrDefault(vehicleId, new ViolationSpeedParm());
        violationSpeedParmMap.putIfAbsent(vehicleId, violationSpeedParm);
        LocationMessage<LocationMessageBody> locationInfo = violationSpeedParm.getFistLocation();
        Long fistViolation = violationSpeedParm.getFistDate();
        Integer index = violationSpeedParm.getDataIndex();
        if (locationInfo != null && fistViolation != null) {
            if (speed > topSpeed) {
                if (!violationSpeedParm.getIsAlarm()) {
                    // Example: a streak opened at 100 s with points at 125 s and 131 s above the
                    // limit; the first only raises the index to 2, the second is 31 s after the
                    // start and alarms.
                    if ((gpsTime - fistViolation) > 30 && index >= 1) {
                        locationInfo.getData().getMsgBody().setSoftwareFance(0x50);
                        //推送报警
                        sendAlarmToWeb(locationInfo);
                        getAlarmHandle(locationInfo, "", "");
                        violationSpeedParm.setIsAlarm(true);
                        logger.info("推送违章超速报警信息");
                    } else {
                        violationSpeedParm.setDataIndex(index + 1);
                    }
                } else {
                    // pushAlarmSet "80" is the decimal form of 0x50.
                    locationInfo.getData().getMsgBody().setPushAlarmSet("80");
                    locationInfo.getData().getMsgBody().setSoftwareFance(0x50);
                    updateAlarmHandle(locationInfo);
                    logger.info("更新违章超速报警信息");
                }
            } else {
                if (violationSpeedParm.getIsAlarm()) {
                    locationInfo.getData().getMsgBody().setSoftwareFance(0x50);
                    updateAlarmHandle(locationInfo);
                    logger.info("结束报警,更新违章超速报警信息");
                }
                violationSpeedParmMap.remove(vehicleId);
            }
        } else if (speed > topSpeed) {
            violationSpeedParm.setDataIndex(1);
            violationSpeedParm.setFistDate(gpsTime);
            LocationMessage<LocationMessageBody> message = new LocationMessage<>();
            message.setData(locationMessage.getData());
            message.setDesc(locationMessage.getDesc());
            violationSpeedParm.setFistLocation(message);
        }
    }
    //获取路线限速
    private Integer getPath(AddressInfo addressInfo)  {
        // Looks up the road class at the position through AddressUtil and maps its roadlevel to
        // the matching per-class limit of overSpeedAlarm, as named in the log lines. A reply
        // without roads leaves the grade empty and falls to otherSpeed; no reply at all returns
        // null.
        long a = System.currentTimeMillis();
        String pathInfo = AddressUtil.getMaxSpeed(addressInfo);
        long b = System.currentTimeMillis();
        logger.info("抓路耗时:" + (b - a));
        if (pathInfo != null) {
            JSONObject path = JSONObject.parseObject(pathInfo);
            String grade = "";
            if (path != null && path.getJSONArray("roads") != null && path.getJSONArray("roads").size() > 0) {
                JSONObject road = path.getJSONArray("roads").getJSONObject(0);
                if (road != null) {
                    grade = road.getString("roadlevel");
                }
            }
            Integer speedLimit;
            switch (grade) {
                case "41000":
                    speedLimit = overSpeedAlarm.getHighWaySpeed();
                    logger.info("当前道路等级为高速公路,平台限速值为:" + speedLimit);
                    break;
                case "42000":
                    speedLimit = overSpeedAlarm.getNationalSpeed();
                    logger.info("当前道路等级为国道,平台限速值为:" + speedLimit);
                    break;
                case "51000":
                    speedLimit = overSpeedAlarm.getProvinceSpeed();
                    logger.info("当前道路等级为省道,平台限速值为:" + speedLimit);
                    break;
                case "52000":
                    speedLimit = overSpeedAlarm.getCountySpeed();
                    logger.info("当前道路等级为县道,平台限速值为:" + speedLimit);
                    break;
                default:
                    speedLimit = overSpeedAlarm.getOtherSpeed();
                    logger.info("当前道路等级为其他道路,平台限速值为:" + speedLimit);
                    break;
            }
            return speedLimit;
        }
        return null;
    }
    //取得报警围栏中最小限速值
    private Integer getFence(String vehicleId)  {
        // Returns the smallest maxSpeed among the fences stored for the vehicle, or null when the
        // list is empty, none has a limit, or anything throws, including a vehicle with no list.
        // Example: a circle at 60 and a polygon at 40 give 40. Types are matched by exact class,
        // so subclasses of these fence types are not counted.
        try {
            if (fenceMap.get(vehicleId).size() <= 0) {
                return null;
            }

            List<Integer> maxSpeed = new ArrayList<>();
            List<Object> fences = fenceMap.get(vehicleId);
            for (Object obj : fences) {
                Class type = obj.getClass();
                if (type == CircleForm.class) {
                    CircleForm circleForm = (CircleForm) obj;
                    if (circleForm.getMaxSpeed() != null) {
                        maxSpeed.add(circleForm.getMaxSpeed());
                        logger.info("当前监控对象处在圆形围栏 : " + circleForm.getName() + "  最高限速为" + circleForm.getMaxSpeed());
                    }
                }
                if (type == Line.class) {
                    Line line = (Line) obj;
                    if (line.getMaxSpeed() != null) {
                        maxSpeed.add(line.getMaxSpeed());
                        logger.info("当前监控对象处于线路围栏中 : " + line.getName() + " 最高限速为" + line.getMaxSpeed());

                    }
                }
                if (type == Administration.class) {
                    Administration administration = (Administration) obj;
                    if (administration.getMaxSpeed() != null) {
                        maxSpeed.add(administration.getMaxSpeed());
                        logger.info("当前监控对象处在圆形围栏 : " + administration.getName() + " 最高限速为" + administration.getMaxSpeed());

                    }
                }
                if (type == Polygon.class) {
                    Polygon polygon = (Polygon) obj;
                    if (polygon.getMaxSpeed() != null) {
                        maxSpeed.add(polygon.getMaxSpeed());
                        logger.info("当前监控对象处在圆形围栏 : " + polygon.getName() + " 最高限速为" + polygon.getMaxSpeed());

                    }
                }
                if (type == RectangleForm.class) {
                    RectangleForm rectangleForm = (RectangleForm) obj;
                    if (rectangleForm.getMaxSpeed() != null) {
                        maxSpeed.add(rectangleForm.getMaxSpeed());
                        logger.info("当前监控对象处在圆形围栏 : " + rectangleForm.getName() + " 最高限速为" + rectangleForm.getMaxSpeed());
                    }
                }
            }

            if (maxSpeed.size() == 0) {
                logger.info("监控对象所处围栏没有限制速度");
                return null;
            }

            logger.info("监控对象所处围栏的最高限速的最小值为 : " + Collections.min(maxSpeed));
            return Collections.min(maxSpeed);
        } catch (Exception e) {
            logger.error("获取围栏所在区域的最低限速值异常", e);
            return null;
        }
    }

    /**
     * Computes the smallest fence limit straight from the cached fence definitions and the current
     * position, without time windows, alarm marks or fenceMap. An administrative region adds its
     * limit once per containing polygon, which does not change the minimum.
     */
    private Integer getFenceMinSpeed(String vehicleId)  {
        List<Integer> fenceMaxSpeed = new ArrayList<>();
        // 判断是否有圆形限速围栏
        List<CircleForm> circleForms = CacheDataUtil.getCircleForm(vehicleId);
        if(circleForms != null) {
            for (CircleForm circleForm : circleForms) {
                Double cirLatitude = circleForm.getLatitude();
                Double cirLongitude = circleForm.getLongitude();
                double radius = circleForm.getRadius();
                double distance = OtherUtil.getDistance(cirLongitude, cirLatitude, longitudeInfo, latitudeInfo);
                if (radius >= distance && circleForm.getMaxSpeed() != null) {
                    fenceMaxSpeed.add(circleForm.getMaxSpeed());
                }
            }
        }
        // 判断是否有矩形限速围栏
        List<RectangleForm> rectangle = CacheDataUtil.getRectangleForm(vehicleId);
        for (RectangleForm rectangleForm : rectangle) {
            double leftLongitude = rectangleForm.getLeftLongitude();
            double leftLatitude = rectangleForm.getLeftLatitude();
            double rightLongitude = rectangleForm.getRightLongitude();
            double rightLatitud = rectangleForm.getRightLatitude();
            if ((leftLongitude <= longitudeInfo && rightLongitude >= longitudeInfo && leftLatitude >= latitudeInfo
                    && rightLatitud <= latitudeInfo) && rectangleForm.getMaxSpeed() != null) {
                    fenceMaxSpeed.add(rectangleForm.getMaxSpeed());
            }
        }
        // 判断是否有多边形限速围栏
        List<PolygonQuery> polygonQueries = CacheDataUtil.getPolygonQueries(vehicleId);
        List<Polygon> polygons = OtherUtil.getPolygonsData(polygonQueries);
        for (Polygon polygon : polygons) {
            boolean isAlarm = OtherUtil.checkPolygonAlarm(polygon, longitudeInfo, latitudeInfo);
            if (isAlarm && polygon.getMaxSpeed() != null) {
                    fenceMaxSpeed.add(polygon.getMaxSpeed());
            }
        }
        // 判断是否有行政区域闭合限速围栏
        List<AdminiStrationQuery> adminiStrationQueries = CacheDataUtil.getAdminiStrationQueries(vehicleId);
        if(adminiStrationQueries != null) {
            List<Administration> administrations = OtherUtil.getAdministration(adminiStrationQueries);
            for (Administration administration : administrations) {
                List<Polygon> polygonList = administration.getPolygons();
                for (Polygon polygon : polygonList) {
                    boolean isAlarm = OtherUtil.checkPolygonAlarm(polygon, longitudeInfo, latitudeInfo);
                    if (isAlarm && administration.getMaxSpeed() != null) {
                        fenceMaxSpeed.add(administration.getMaxSpeed());
                    }
                }
            }
        }

        // 判断是否有线路限速围栏
        List<LineQuery> lineQueries = CacheDataUtil.getLineQueries(vehicleId);
        if(lineQueries != null && lineQueries.size() != 0) {
            List<Line> lines = OtherUtil.getLinesData(lineQueries);
            for (Line line : lines) {
                Point point = new Point(longitudeInfo, latitudeInfo);
                String number = CalculateFenceUtil.checkLine(point, line);
                // Only the on-line result "1" contributes a limit, as in checkLineAlarm.
                if ("1".equals(number) && line.getMaxSpeed() != null) {
                    fenceMaxSpeed.add(line.getMaxSpeed());
                }
            }
        }
        // 判断是否有进出路线限速围栏
        List<LineQuery> travelLineQueries = CacheDataUtil.getTravelLineQueries(vehicleId);
        if(travelLineQueries != null && travelLineQueries.size() != 0) {
            List<Line> lines = OtherUtil.getLinesData(travelLineQueries);
            for (Line line : lines) {
                Point point = new Point(longitudeInfo, latitudeInfo);
                String number = CalculateFenceUtil.checkLine(point, line);
                if ("1".equals(number) && line.getMaxSpeed() != null) {
                    fenceMaxSpeed.add(line.getMaxSpeed());
                }
            }
        }

        if(fenceMaxSpeed.size() > 0){
            return Collections.min(fenceMaxSpeed);
        }else{
            return null;
        }

    }

    /**
     * Updates a stored alarm. A handle already on the body is passed on as is; otherwise a minimal
     * handle is built with type from the body's code, start time from the body's own time, end
     * time from the gpsTime field that countOverSpeedAlarm last set, and end location from the
     * current coordinates. When a streak passes its stored first message, the start is therefore
     * the first point and the end the latest one.
     */
    private void updateAlarmHandle(LocationMessage<LocationMessageBody> locationMessage) {
        AlarmHandle alarmHandle;
        if (locationMessage.getData().getMsgBody().getAlarmHandle() == null) {
            alarmHandle = new AlarmHandle();
            alarmHandle.setAlarmType(locationMessage.getData().getMsgBody().getSoftwareFance());
            long alarmStartTime = DateTimeUtil.gpsTimeToSeconds(locationMessage.getData().getMsgBody().getTime());
            alarmHandle.setAlarmStartTime(alarmStartTime);
            alarmHandle.setAlarmEndTime(gpsTime);
            String endLocation = longitudeInfo + "," + latitudeInfo;
            alarmHandle.setAlarmEndLocation(endLocation);
            alarmHandle.setVid(vehicleId);
        } else {
            alarmHandle = locationMessage.getData().getMsgBody().getAlarmHandle();
        }
        positionInfoService.updateAlarmInfo(alarmHandle);
    }

    /**
     * execute forwards the input tuple's value list unchanged, so downstream bolts read those
     * values under these two names.
     */
    public void declareOutputFields(OutputFieldsDeclarer outputFieldsDeclarer) {
        outputFieldsDeclarer.declare(new Fields("key", "value"));
    }


    /**
     * A non-empty checkProtocolTypes marks a record for forwarding; null or empty does not.
     */
    private boolean checkSpecialAgreement(LocationMessageBody locationMessageBody) {
        if (locationMessageBody.getCheckProtocolTypes() != null
                &&! locationMessageBody.getCheckProtocolTypes().equals("")) {
            return true;
        }
        return false;
    }
    /**
     * Creates one ZeroMQ context and DEALER socket per comma-separated endpoint, each with a
     * random UUID identity so replies route back to it. The fields are reassigned on every pass,
     * so sendAlarmToWeb uses the socket and poller of the last endpoint in the list.
     */
    public void zmqClient() {
        String[] hostPaths = zmqConnect.split(",");
        for (String hostPath : hostPaths) {
            ZContext ctx = new ZContext();
            socket = ctx.createSocket(ZMQ.DEALER);
            socket.setIdentity(UUID.randomUUID().toString().getBytes(ZMQ.CHARSET));
            socket.connect(hostPath);

            poller = ctx.createPoller(1);
            poller.register(socket, ZMQ.Poller.POLLIN);
            logger.info("MQ客户端启动成功:"+hostPath);
        }
    }
    /**
     * Read by prepare when it opens the Redis client, so it has to be set before prepare runs.
     */
    public void setRedisSentinels(String redisSentinels) {
        this.redisSentinels = redisSentinels;
    }

    /**
     * Password for the same Redis client, also read in prepare.
     */
    public void setRedisPwd(String redisPwd) {
        this.redisPwd = redisPwd;
    }

    /**
     * Static, so it is shared by every instance in the worker JVM; prepare passes it to
     * CacheDataUtil.
     */
    public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService) {
        FenceRouterBolt.dataMaintenanceService = dataMaintenanceService;
    }

    public static DataMaintenanceService getDataMaintenanceService() {
        return dataMaintenanceService;
    }
    /**
     * Static service used by getAlarmHandle and updateAlarmHandle; it has to be set before the
     * first alarm is stored.
     */
    public static void setPositionInfoService(PositionInfoService positionInfoService) {
        FenceRouterBolt.positionInfoService = positionInfoService;
    }

    public static PositionInfoService getPositionInfoService() {
        return positionInfoService;
    }

    /**
     * Comma-separated endpoint list that zmqClient splits and connects to during prepare.
     */
    public void setZmqConnect(String zmqConnect) {
        this.zmqConnect = zmqConnect;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public static ThreadPoolTaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * Static executor shared by every instance in the worker JVM.
     */
    public static void setTaskExecutor(ThreadPoolTaskExecutor taskExecutor) {
        FenceRouterBolt.taskExecutor = taskExecutor;
    }
}
