/*
 * Keeps in-memory lookup caches for the stream workers: lists grouped by vehicle or person id,
 * alarm parameters keyed by vehicle id joined to alarm position, alarm type names by position,
 * passenger-car messages by device id, and string copies of Redis databases 2, 12 and 13.
 * getInstance creates every map and fills all of them except the passenger-car map from
 * DataMaintenanceService and Redis, and it must run before any getter or update method, since the
 * maps stay null until then. Most update methods clear one map and reload it. updateVehicleInfo
 * and updateAdminiStrationQueries replace only the ids they are given, and the updateJedis methods
 * only add or overwrite keys.
 */
package com.zw.stormstreaming.utils;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.AlarmSetting;
import com.zw.stormstreaming.entity.CircleForm;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.Platform;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.RectangleForm;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.provinceStandard.Passengercar;
import com.zw.stormstreaming.entity.store.AlarmType;
import com.zw.stormstreaming.redis.RedisClient;
import com.zw.stormstreaming.service.DataMaintenanceService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import redis.clients.jedis.Jedis;

/**
 * @ClassName CacheDataUtil
 * @Description 缓存数据工具类
 **/
public class CacheDataUtil {
    /**
     * Receives a vehicle-count line on each getVehicleInfo call, the whole circle list as JSON on
     * each circle refresh, and error lines for alarm setting rows that fail to load.
     */
    private static Logger logger = LogManager.getLogger(CacheDataUtil.class);
    /**
     * 车辆缓存
     */
    private static Map<String, List<VehicleInfo>> vehicleInfoMap;
    /**
     * 人员缓存
     */
    private static Map<String, List<PeopleInfo>> peopleInfoMap;
    /**
     * 平台缓存
     */
    private static Map<String, List<Platform>> platformMap;
    /**
     * 圆心报警缓存
     */
    private static Map<String, List<CircleForm>> circleFormMap;
    /**
     * 矩形报警缓存
     */
    private static Map<String, List<RectangleForm>> rectangleFormMap;
    /**
     * 多边形报警缓存
     */
    private static Map<String, List<PolygonQuery>> polygonQueryMap;
    /**
     * 行政区域缓存
     */
    private static Map<String, List<AdminiStrationQuery>> adminiStrationQueryMap;
    /**
     * 偏移路线缓存
     */
    private static Map<String, List<LineQuery>> lineQueryMap;
    /**
     * 报警参数缓存
     */
    private static Map<String, String> alarmSettingMap;

    /**
     * 路线运输缓存
     */
    private static Map<String, List<LineQuery>> travelLineQueriesMap;
    /**
     * 车辆异常管理（redis 2 库，不含 uid 键）
     */
    private static Map<String, String> REDIS_TWO_DATABASE;
    /**
     * 途径点缓存
     */
    private static Map<String,String>REDIS_TWELVE_DATABASE;

    /**
     * 换电需求模型缓存
     */
    private static Map<String,String>REDIS_THIRTEEN_DATABASE;

    /**
     * 省标客车实时消息
     */
    private static Map<String, Passengercar> passengercarMap;

    /**
     * 报警类型缓存（pos -> 名称）
     */
    private static Map<String,String> alarmTypeMap;

    /**
     * Builds every cache once per JVM. The null check on vehicleInfoMap makes later calls return
     * at once, so the caches keep what the first call loaded. Every getter and update method below
     * dereferences these static maps, so this must run before any of them. It is synchronized, so
     * a worker calling it while another is still loading waits until the caches are filled.
     */
    public static synchronized void getInstance(DataMaintenanceService dataMaintenanceService) {
        // vehicleInfoMap is the first map assigned below, so a non-null value means an earlier
        // call has already passed this point and filled the caches.
        if (vehicleInfoMap != null) {
            return;
        }
        // ConcurrentHashMap lets the getters read while update methods write the same map from
        // other threads. It rejects null keys and null values, so no row may carry a null id or
        // value into put or computeIfAbsent.
        vehicleInfoMap = new ConcurrentHashMap<>();
        peopleInfoMap = new ConcurrentHashMap<>();
        platformMap = new ConcurrentHashMap<>();
        circleFormMap = new ConcurrentHashMap<>();
        rectangleFormMap = new ConcurrentHashMap<>();
        polygonQueryMap = new ConcurrentHashMap<>();
        adminiStrationQueryMap = new ConcurrentHashMap<>();
        lineQueryMap = new ConcurrentHashMap<>();
        alarmSettingMap =new ConcurrentHashMap<>();
        travelLineQueriesMap = new ConcurrentHashMap<>();
        REDIS_TWO_DATABASE=new ConcurrentHashMap<>();
        REDIS_THIRTEEN_DATABASE=new ConcurrentHashMap<>();
        REDIS_TWELVE_DATABASE=new ConcurrentHashMap<>();
        passengercarMap=new ConcurrentHashMap<>();
        alarmTypeMap=new ConcurrentHashMap<>();

        //车辆缓存
        List<VehicleInfo> vehicleInfos = dataMaintenanceService.getVidCache();
        // Rows are grouped by id in load order. Two rows with id "v1" become one key whose list
        // holds both rows. The containsKey branch and computeIfAbsent both append, so either path
        // gives the same list.
        if (vehicleInfos.size() > 0) {
            for (VehicleInfo vehicleInfo : vehicleInfos) {
                if (vehicleInfoMap.containsKey(vehicleInfo.getId())) {
                    vehicleInfoMap.get(vehicleInfo.getId()).add(vehicleInfo);
                } else {
                    vehicleInfoMap.computeIfAbsent(vehicleInfo.getId(), k -> Lists.newArrayList()).add(vehicleInfo);
                }
            }
        }
        //平台缓存
        List<Platform> platforms = dataMaintenanceService.platInfo();
        // Platforms are grouped by vehicle id, so a vehicle with several platform rows gets them
        // all in one list.
        if (platforms.size() > 0) {
            for (Platform platform : platforms) {
                if (platformMap.containsKey(platform.getVehicleId())) {
                    platformMap.get(platform.getVehicleId()).add(platform);
                } else {
                    platformMap.computeIfAbsent(platform.getVehicleId(), k -> Lists.newArrayList()).add(platform);
                }
            }
        }
        //人员缓存
        List<PeopleInfo> peopleInfos = dataMaintenanceService.findUsers();
        // People are keyed by their own id, not by a vehicle id, with the same grouping as
        // vehicles.
        if (peopleInfos.size() > 0) {
            for (PeopleInfo peopleInfo : peopleInfos) {
                if (peopleInfoMap.containsKey(peopleInfo.getId())) {
                    peopleInfoMap.get(peopleInfo.getId()).add(peopleInfo);
                } else {
                    peopleInfoMap.computeIfAbsent(peopleInfo.getId(), k -> Lists.newArrayList()).add(peopleInfo);
                }
            }
        }
        //圆形报警缓存
        List<CircleForm> circleForms = dataMaintenanceService.circleInfos();
        // Circle, rectangle, polygon, administration and route rows below are all grouped by
        // getVehicleId in the same way as platforms.
        if (circleForms.size() > 0) {
            for (CircleForm circleForm : circleForms) {
                if (circleFormMap.containsKey(circleForm.getVehicleId())) {
                    circleFormMap.get(circleForm.getVehicleId()).add(circleForm);
                } else {
                    circleFormMap.computeIfAbsent(circleForm.getVehicleId(), k -> Lists.newArrayList()).add(circleForm);
                }
            }
        }
        //矩形报警缓存
        List<RectangleForm> rectangles = dataMaintenanceService.rectangInfos();
        if (rectangles.size() > 0) {
            for (RectangleForm rectangleForm : rectangles) {
                if (rectangleFormMap.containsKey(rectangleForm.getVehicleId())) {
                    rectangleFormMap.get(rectangleForm.getVehicleId()).add(rectangleForm);
                } else {
                    rectangleFormMap.computeIfAbsent(rectangleForm.getVehicleId(), k -> Lists.newArrayList()).add(rectangleForm);
                }
            }
        }
        //多边形报警缓存
        List<PolygonQuery> polygonQueries = dataMaintenanceService.getPolygonInfos();
        if (polygonQueries.size() > 0) {
            for (PolygonQuery polygonQuery : polygonQueries) {
                if (polygonQueryMap.containsKey(polygonQuery.getVehicleId())) {
                    polygonQueryMap.get(polygonQuery.getVehicleId()).add(polygonQuery);
                } else {
                    polygonQueryMap.computeIfAbsent(polygonQuery.getVehicleId(), k -> Lists.newArrayList()).add(polygonQuery);
                }
            }
        }
        //行政区域缓存
        List<AdminiStrationQuery> adminiStrationQueries = dataMaintenanceService.getAdministrationInfos();
        if (adminiStrationQueries.size() > 0) {
            for (AdminiStrationQuery adminiStrationQuery : adminiStrationQueries) {
                if (adminiStrationQueryMap.containsKey(adminiStrationQuery.getVehicleId())) {
                    adminiStrationQueryMap.get(adminiStrationQuery.getVehicleId()).add(adminiStrationQuery);
                } else {
                    adminiStrationQueryMap.computeIfAbsent(adminiStrationQuery.getVehicleId(), k -> Lists.newArrayList()).add(adminiStrationQuery);
                }
            }
        }

        //偏移路线缓存
        List<LineQuery> lineQueries = dataMaintenanceService.getLineInfos();
        if (lineQueries.size() > 0) {
            for (LineQuery lineQuery : lineQueries) {
                if (lineQueryMap.containsKey(lineQuery.getVehicleId())) {
                    lineQueryMap.get(lineQuery.getVehicleId()).add(lineQuery);
                } else {
                    lineQueryMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                }
            }
        }
        //报警参数的缓存
        List<AlarmSetting> alarmSettings =dataMaintenanceService.findAlarmParamSettings();
        // The key is vid followed directly by pos. For vid "v1" and pos "74" the key is "v174". If
        // rows ("v1","74","10") and ("v1","74","20") arrive in that order, the second one takes
        // the put branch and the key ends with "20", so the last non-empty row wins.
        if (alarmSettings.size() > 0) {
            for (AlarmSetting alarmSetting : alarmSettings) {
                if (alarmSettingMap.containsKey(alarmSetting.getVid() + alarmSetting.getPos())) {
                    // A null or empty value is skipped. The key then stays absent, or keeps the
                    // value of an earlier row, and getAlarmSetting returns null for a pair that
                    // never had a usable value.
                    if (alarmSetting.getParameterValue()!=null&&!alarmSetting.getParameterValue().equals("")) {
                        try {
                            // A row that throws here is logged with a fixed message and the loop
                            // moves on to the next row, so one bad row does not stop the load.
                            alarmSettingMap.put(alarmSetting.getVid() + alarmSetting.getPos(), String.valueOf(alarmSetting.getParameterValue()));
                        } catch (Exception e) {
                            logger.error("数据异常");
                        }
                    }
                } else {
                    // First sighting of this key: the same empty check applies before anything is
                    // stored.
                    if (alarmSetting.getParameterValue()!=null&&!alarmSetting.getParameterValue().equals("")) {
                        try {
                            alarmSettingMap.computeIfAbsent(alarmSetting.getVid() + alarmSetting.getPos(), k -> String.valueOf(alarmSetting.getParameterValue()));
                        } catch (Exception e) {
                            logger.error("数据异常");
                        }
                    }
                }
            }
        }

        //路线运输缓存
        List<LineQuery> travelLineQueries = dataMaintenanceService.getTravelLineInfos();
        // Travel routes use the same LineQuery type as the offset routes but come from
        // getTravelLineInfos, and they are held in their own map.
        if (travelLineQueries.size() > 0) {
            for (LineQuery lineQuery  :travelLineQueries){
                if (travelLineQueriesMap.containsKey(lineQuery.getVehicleId())){
                    travelLineQueriesMap.get(lineQuery.getVehicleId()).add(lineQuery);
                }else{
                    travelLineQueriesMap.computeIfAbsent(lineQuery.getVehicleId(),
                            k->Lists.newArrayList()).add(lineQuery);
                }
            }
        }
        //车辆异常管理
        Jedis jedisTwo = RedisClient.getJedis(2);
        // getJedis may return null. This cache then stays empty, and getDataByKey(key, 2) returns
        // null for every key.
        if (jedisTwo != null) {
            // KEYS lists the whole database in one reply, and then one GET is sent per key. A
            // database with n keys costs n+1 round trips.
            Set twoData = jedisTwo.keys("*");
            Iterator it = twoData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Any key that contains "uid" anywhere in its name is left out of this copy.
                if (!key.contains("uid")) {
                    String value = jedisTwo.get(key);
                    // A key that expired after KEYS listed it reads as null and is left out.
                    if (value != null) {
                        REDIS_TWO_DATABASE.put(key, value);
                    }
                }
            }
            jedisTwo.close();
        }
        //换电模型
        Jedis jedisThirteen = RedisClient.getJedis(13);
        // Database 13 is copied whole, with no key filter.
        if (jedisThirteen != null) {
            Set thirteenData = jedisThirteen.keys("*");
            Iterator it = thirteenData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jedisThirteen.get(key);
                // The key comes from KEYS, so it is not null in practice. A key that expired after
                // KEYS listed it reads as a null value and is left out.
                if (key != null && value != null) {
                    REDIS_THIRTEEN_DATABASE.put(key, value);
                }
            }
            jedisThirteen.close();
        }

        //途径点
        Jedis jedisTwelve = RedisClient.getJedis(12);
        // Database 12 is copied whole as well. A key that expired after KEYS listed it reads as
        // null and is skipped.
        if (jedisTwelve != null) {
            Set twelveData = jedisTwelve.keys("*");
            Iterator it = twelveData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jedisTwelve.get(key);
                if (key != null && value != null) {
                    REDIS_TWELVE_DATABASE.put(key, value);
                }
            }
            jedisTwelve.close();
        }

        // Alarm types map position to name. A later row with the same pos overwrites the earlier
        // name, and a null or empty list leaves the map empty.
        List<AlarmType> list = dataMaintenanceService.findAllAlarmType();
        if (list !=null && list.size()>0){
            for (AlarmType alarmType : list){
                alarmTypeMap.put(alarmType.getPos(),alarmType.getName());
            }
        }

    }
    /**
     * Returns the type name for a position, or null when that position was not loaded.
     */
    public static String getAlarmType(String key){
        return alarmTypeMap.get(key);
    }
    /**
     * Returns a boxed Boolean that is never null, because containsKey yields a primitive.
     */
    public static Boolean getAlarmTypeExist(String pos){
        return alarmTypeMap.containsKey(pos);
    }

    /**
     * 获取车辆缓存
     *
     * @param vid
     * @return
     */
    public static List<VehicleInfo> getVehicleInfo(String vid) {
        // The count is logged on every call, before the vid check, so each lookup writes one info
        // line.
        logger.info("===========当前车辆数：" + vehicleInfoMap.size() + "=============");
        // A null vid is answered with null here, because ConcurrentHashMap.get would throw
        // on a null key. The other getters have no such guard.
        if (vid != null) {
            // Returns the cached list object itself. A caller that changes it changes the cache
            // seen by every other reader.
            return vehicleInfoMap.get(vid);

        }
        return null;
    }

    /**
     * 获取人员缓存
     *
     * @param vid
     * @return
     */
    public static List<PeopleInfo> getPeopleInfo(String vid) {
        // Keyed by PeopleInfo id. Returns null when no person row had this id at the last load.
        return peopleInfoMap.get(vid);
    }

    /**
     * 获取平台缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<Platform> getPlatform(String vid) {
        // Returns null when the vehicle had no platform rows.
        return platformMap.get(vid);
    }

    /**
     * 获取圆心报警缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<CircleForm> getCircleForm(String vid) {
        // Returns null when the vehicle has no circle alarm areas.
        return circleFormMap.get(vid);
    }

    /**
     * 获取矩形报警缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<RectangleForm> getRectangleForm(String vid) {
        // Returns null when the vehicle has no rectangle alarm areas.
        return rectangleFormMap.get(vid);
    }

    /**
     * 获取多边形报警缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<PolygonQuery> getPolygonQueries(String vid) {
        // Returns null when the vehicle has no polygon alarm areas.
        return polygonQueryMap.get(vid);
    }

    /**
     * 获取行政区域缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<AdminiStrationQuery> getAdminiStrationQueries(String vid) {
        // Returns null when the vehicle has no administrative-area rows, including after
        // updateAdminiStrationQueries removed it and found no new rows.
        return adminiStrationQueryMap.get(vid);
    }

    /**
     * 获取路线缓存
     *
     * @param vid 车辆标识
     * @return
     */
    public static List<LineQuery> getLineQueries(String vid) {
        // Offset-route rows for the vehicle, or null.
        return lineQueryMap.get(vid);
    }

    /**
     * The key must be built as vid followed by pos with no separator, the same way the loaders
     * build it. The result is the parameter value as text, or null.
     */
    public static String getAlarmSetting(String key) {
        return alarmSettingMap.get(key);
    }

    /**
     * Travel-route rows for a vehicle id, or null.
     */
    public static List<LineQuery> getTravelLineQueries(String key) {
        return travelLineQueriesMap.get(key);
    }

    /**
     * Empty until updatePassengercar has run for the device, because getInstance only creates this
     * map.
     */
    public static Passengercar getPassengercar(String key){
        return passengercarMap.get(key);
    }
    public static void updatePassengercar(String object){
        // fastjson maps the message fields onto Passengercar. The device id it yields becomes the
        // map key.
        Passengercar passengercar =JSON.parseObject(object,Passengercar.class);
        // Each message replaces the record held for its device id.
        passengercarMap.put(passengercar.getDeviceId(),passengercar);
    }

    /**
     * Full reload of travel routes. An empty result leaves the existing entries untouched. Only a
     * non-empty result clears the map and rebuilds it.
     */
    public static void updateTravelLineQueries(DataMaintenanceService dataMaintenanceService) {
        List<LineQuery> lineQueries = dataMaintenanceService.getTravelLineInfos();
        if (lineQueries.size() > 0) {
            // Between this clear and the end of the loop, a reader on another thread sees only the
            // routes added back so far.
            travelLineQueriesMap.clear();
            for (LineQuery lineQuery : lineQueries) {
                if (travelLineQueriesMap.containsKey(lineQuery.getVehicleId())) {
                    travelLineQueriesMap.get(lineQuery.getVehicleId()).add(lineQuery);
                } else {
                    travelLineQueriesMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                }
            }
        }
    }
    /**
     * 更新车辆缓存
     * @param vid
     */
    public static void updateVehicleInfo(DataMaintenanceService dataMaintenanceService, String[] vid) {
        // Per-vehicle refresh. Fresh rows are fetched first, then every given id is removed, then
        // the fetched rows are added back. With vid ["a","b"] and rows only for "a", "a" is
        // rebuilt and "b" stays absent.
        List<VehicleInfo> vehicleInfos = dataMaintenanceService.updateVidCache(vid);
        for (String id : vid) {
            vehicleInfoMap.remove(id);
        }
        // A null result only removes the given ids. Rows with a null or empty id are dropped,
        // because the map cannot hold a null key.
        if (vehicleInfos != null) {
            if (vehicleInfos.size() > 0) {
                for (VehicleInfo vehicleInfo : vehicleInfos) {
                    if (vehicleInfo.getId() != null && !vehicleInfo.getId().equals("")) {
                        vehicleInfoMap.computeIfAbsent(vehicleInfo.getId(),
                                k -> Lists.newArrayList()).add(vehicleInfo);
                    }
                }
            }
        }
    }

    /**
     * 初始化车辆基本信息
     */
    public static void initVehicleInfo(DataMaintenanceService dataMaintenanceService) {
        // Full reload of vehicles. Like the other clear-and-rebuild methods, it keeps the old map
        // when the service returns an empty list.
        List<VehicleInfo> vehicleInfos = dataMaintenanceService.getVidCache();
        if (vehicleInfos.size() > 0) {
            vehicleInfoMap.clear();
            for (VehicleInfo vehicleInfo : vehicleInfos) {
                if (vehicleInfoMap.containsKey(vehicleInfo.getId())) {
                    vehicleInfoMap.get(vehicleInfo.getId()).add(vehicleInfo);
                } else {
                    vehicleInfoMap.computeIfAbsent(vehicleInfo.getId(),
                            k -> Lists.newArrayList()).add(vehicleInfo);
                }
            }
        }

    }

    /**
     * 更新人员缓存
     *
     * @param dataMaintenanceService
     */
    public static void updatePeopleInfo(DataMaintenanceService dataMaintenanceService) {
        // Full reload of people keyed by person id. An empty result keeps the current entries.
        List<PeopleInfo> peopleInfos = dataMaintenanceService.findUsers();
        if (peopleInfos.size() > 0) {
            peopleInfoMap.clear();
            for (PeopleInfo peopleInfo : peopleInfos) {
                if (peopleInfoMap.containsKey(peopleInfo.getId())) {
                    peopleInfoMap.get(peopleInfo.getId()).add(peopleInfo);
                } else {
                    peopleInfoMap.computeIfAbsent(peopleInfo.getId(), k -> Lists.newArrayList()).add(peopleInfo);
                }
            }
        }
    }

    /**
     * 更新平台缓存
     *
     * @param dataMaintenanceService
     */
    public static void updatePlatform(DataMaintenanceService dataMaintenanceService) {
        // Full reload of platforms by vehicle id. An empty result keeps the current entries.
        List<Platform> platforms = dataMaintenanceService.platInfo();
        if (platforms.size() > 0) {
            platformMap.clear();
            for (Platform platform : platforms) {
                if (platformMap.containsKey(platform.getVehicleId())) {
                    platformMap.get(platform.getVehicleId()).add(platform);
                } else {
                    platformMap.computeIfAbsent(platform.getVehicleId(), k -> Lists.newArrayList()).add(platform);
                }
            }
        }
    }

    /**
     * 更新圆形区域缓存
     *
     * @param dataMaintenanceService
     */
    public static void updateCircleForm(DataMaintenanceService dataMaintenanceService) {
        List<CircleForm> circleForms = dataMaintenanceService.circleInfos();
        // The whole circle list is serialized to JSON and logged at info level on every refresh.
        logger.info("--------------"+JSON.toJSONString(circleForms));
        if (circleForms.size() > 0) {
            circleFormMap.clear();
            for (CircleForm circleForm : circleForms) {
                if (circleFormMap.containsKey(circleForm.getVehicleId())) {
                    circleFormMap.get(circleForm.getVehicleId()).add(circleForm);
                } else {
                    circleFormMap.computeIfAbsent(circleForm.getVehicleId(), k -> Lists.newArrayList()).add(circleForm);
                }
            }
        }
    }

    /**
     * 更新矩形缓存
     *
     * @param dataMaintenanceService
     */
    public static void updateRectangleForm(DataMaintenanceService dataMaintenanceService) {
        // Full reload of rectangle areas. An empty result keeps the current entries.
        List<RectangleForm> rectangles = dataMaintenanceService.rectangInfos();
        if (rectangles.size() > 0) {
            rectangleFormMap.clear();
            for (RectangleForm rectangleForm : rectangles) {
                if (rectangleFormMap.containsKey(rectangleForm.getVehicleId())) {
                    rectangleFormMap.get(rectangleForm.getVehicleId()).add(rectangleForm);
                } else {
                    rectangleFormMap.computeIfAbsent(rectangleForm.getVehicleId(), k -> Lists.newArrayList()).add(rectangleForm);
                }
            }
        }
    }

    /**
     * 更新多边形缓存
     *
     * @param dataMaintenanceService
     */
    public static void updatePolygonQueries(DataMaintenanceService dataMaintenanceService) {
        // Full reload of polygon areas. An empty result keeps the current entries.
        List<PolygonQuery> polygonQueries = dataMaintenanceService.getPolygonInfos();
        if (polygonQueries.size() > 0) {
            polygonQueryMap.clear();
            for (PolygonQuery polygonQuery : polygonQueries) {
                if (polygonQueryMap.containsKey(polygonQuery.getVehicleId())) {
                    polygonQueryMap.get(polygonQuery.getVehicleId()).add(polygonQuery);
                } else {
                    polygonQueryMap.computeIfAbsent(polygonQuery.getVehicleId(), k -> Lists.newArrayList()).add(polygonQuery);
                }
            }
        }
    }

    /**
     * 更新车辆行政区域报警缓存
     *
     * @param dataMaintenanceService
     */
    public static void updateAdminiStrationQueries(DataMaintenanceService dataMaintenanceService, String[] vid) {
        // Per-vehicle refresh like updateVehicleInfo: fetch rows for the given ids, remove those
        // ids, then add the rows back grouped by vehicle id. An id with no fetched rows ends up
        // absent.
        List<AdminiStrationQuery> adminiStrationQueries = dataMaintenanceService.getAdministrationInfo(vid);
        for (String id : vid) {
            adminiStrationQueryMap.remove(id);
        }

        if (adminiStrationQueries.size() > 0) {
            for (AdminiStrationQuery adminiStrationQuery : adminiStrationQueries) {
                adminiStrationQueryMap.computeIfAbsent(adminiStrationQuery.getVehicleId(), k -> Lists.newArrayList()).add(adminiStrationQuery);
            }
        }
    }

    /**
     * 更新车辆路线报警缓存
     *
     * @param dataMaintenanceService
     */
    public static void updateLineQueries(DataMaintenanceService dataMaintenanceService) {
        // Full reload of offset routes. An empty result keeps the current entries.
        List<LineQuery> lineQueries = dataMaintenanceService.getLineInfos();
        if (lineQueries.size() > 0) {
            lineQueryMap.clear();
            for (LineQuery lineQuery : lineQueries) {
                if (lineQueryMap.containsKey(lineQuery.getVehicleId())) {
                    lineQueryMap.get(lineQuery.getVehicleId()).add(lineQuery);
                } else {
                    lineQueryMap.computeIfAbsent(lineQuery.getVehicleId(), k -> Lists.newArrayList()).add(lineQuery);
                }
            }
        }
    }


    /**
     * 设置报警参数
     * @param dataMaintenanceService
     */
    public static void updateAlarmSetting(DataMaintenanceService dataMaintenanceService){
        // Full reload of alarm parameters with the same vid+pos keys as getInstance. Here null or
        // empty values are not skipped: String.valueOf turns a null value into the text "null",
        // and an empty value is stored as empty. A later duplicate row overwrites an earlier one.
        List<AlarmSetting> alarmSettings = dataMaintenanceService.findAlarmParamSettings();
        if (alarmSettings.size() > 0) {
            alarmSettingMap.clear();
            for (AlarmSetting alarmSetting : alarmSettings) {
                try {
                    if (alarmSettingMap.containsKey(alarmSetting.getVid() + alarmSetting.getPos())) {
                        alarmSettingMap.put(alarmSetting.getVid() + alarmSetting.getPos(), String.valueOf(alarmSetting.getParameterValue()));
                    } else {
                        alarmSettingMap.computeIfAbsent(alarmSetting.getVid() + alarmSetting.getPos(), k -> String.valueOf(alarmSetting.getParameterValue()));
                    }
                } catch (Exception e) {
                    // Failed rows are logged at info level, and the loop carries on with the next
                    // row.
                    logger.info("报警参数数据异常");
                }
            }
        }
    }



    /**
     * The index picks which Redis copy to read. Index 2 with a missing key returns null, while any
     * index other than 2, 12 or 13, for example 5, returns "" without a lookup.
     */
    public static String getDataByKey(String key, int index) {
        if (index == 2) {
            return REDIS_TWO_DATABASE.get(key);
        } else if (index == 12){
            return REDIS_TWELVE_DATABASE.get(key);
        } else if (index == 13) {
            return REDIS_THIRTEEN_DATABASE.get(key);
        } else {
            return "";
        }
    }

    /**
     * Merges database 2 into the cache without clearing it. Keys present in Redis are added or
     * overwritten, and keys deleted from Redis stay cached with their last value. Keys containing
     * "uid" are skipped, as in getInstance.
     */
    public static void updateJedisTwo() {
        Jedis jedisTwo = RedisClient.getJedis(2);
        if (jedisTwo != null) {
            Set twoData = jedisTwo.keys("*");
            Iterator it = twoData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (!key.contains("uid")) {
                    String value = jedisTwo.get(key);
                    // The put branch runs only for a key already cached with a non-null fresh
                    // value. Every other case falls through to computeIfAbsent.
                    if (REDIS_TWO_DATABASE.containsKey(key) && value != null) {
                        REDIS_TWO_DATABASE.put(key, value);
                    } else {
                        // String.valueOf keeps a null value from reaching ConcurrentHashMap. If a
                        // key expires between KEYS and GET, a new key is stored as "null" and a
                        // cached key keeps its value.
                        REDIS_TWO_DATABASE.computeIfAbsent(key, k -> String.valueOf(value));
                    }
                }
            }
            jedisTwo.close();
        }
    }

    /**
     * Same merge as updateJedisTwo for database 12, with no uid filter. Deleted keys stay cached.
     */
    public static void updateJedisTwelve() {
        Jedis jedisTwelve = RedisClient.getJedis(12);
        if (jedisTwelve != null) {
            Set twelveData = jedisTwelve.keys("*");
            Iterator it = twelveData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jedisTwelve.get(key);
                if (REDIS_TWELVE_DATABASE.containsKey(key) && value != null) {
                    REDIS_TWELVE_DATABASE.put(key, value);
                } else {
                    // As in updateJedisTwo, a new key whose GET returned null is stored as the
                    // text "null", and a cached key keeps its old value.
                    REDIS_TWELVE_DATABASE.computeIfAbsent(key, k -> String.valueOf(value));
                }
            }
            jedisTwelve.close();
        }
    }

    /**
     * Same merge for database 13, with no key filter. Keys removed from Redis keep their cached
     * values.
     */
    public static void updateJedisThirteen() {
        Jedis jedisThirteen = RedisClient.getJedis(13);
        if (jedisThirteen != null) {
            Set thirteenData = jedisThirteen.keys("*");
            Iterator it = thirteenData.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jedisThirteen.get(key);
                if (REDIS_THIRTEEN_DATABASE.containsKey(key) && value != null) {
                    REDIS_THIRTEEN_DATABASE.put(key, value);
                } else {
                    // A new key is stored as String.valueOf(value), so a null read becomes "null".
                    // An already cached key is left unchanged here.
                    REDIS_THIRTEEN_DATABASE.computeIfAbsent(key, k -> String.valueOf(value));
                }
            }
            jedisThirteen.close();
        }
    }
}
