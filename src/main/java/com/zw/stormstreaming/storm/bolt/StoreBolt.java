/*
 * A Storm bolt that acts as a sink. Each tuple carries a StreamData at index 1, whose bytes are
 * parsed as a JSON ZMQMessage and routed by message id to a handler. The handler turns the payload
 * into position records, alarms or work hours through DeviceDataHandler and stores them through
 * PositionInfoService. The services are static fields shared by every instance in the JVM, and
 * their setters must run before prepare and execute. prepare also initialises DeviceAlarmManager
 * and CacheDataUtil, which the T808 path reads from.
 */
package com.zw.stormstreaming.storm.bolt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.BDGPSInfo;
import com.zw.stormstreaming.entity.store.BatchGpsInfo;
import com.zw.stormstreaming.entity.store.Device;
import com.zw.stormstreaming.entity.store.DeviceAlarm;
import com.zw.stormstreaming.entity.store.GVGPSInfo;
import com.zw.stormstreaming.entity.store.KKSGPSInfo;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.entity.store.T808GpsInfo;
import com.zw.stormstreaming.entity.store.ThInfo;
import com.zw.stormstreaming.entity.store.ThMsgInfo;
import com.zw.stormstreaming.entity.store.ZMQMessage;
import com.zw.stormstreaming.service.DataMaintenanceService;
import com.zw.stormstreaming.service.PositionInfoService;
import com.zw.stormstreaming.utils.CacheDataUtil;
import com.zw.stormstreaming.utils.StreamData;
import com.zw.stormstreaming.utils.store.DeviceAlarmManager;
import com.zw.stormstreaming.utils.store.DeviceDataHandler;
import com.zw.stormstreaming.utils.store.WorkHour;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.util.Bytes;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.task.TopologyContext;
import org.apache.storm.topology.OutputFieldsDeclarer;
import org.apache.storm.topology.base.BaseRichBolt;
import org.apache.storm.tuple.Tuple;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 此Bolt将开源数据拆分并将对应的数据入库
 *
 **/
public class StoreBolt extends BaseRichBolt
{
	private static Logger logger = LogManager.getLogger(StoreBolt.class);
	// outputCollector用于发射数据
	private OutputCollector outputCollector;
	private ApplicationContext context;
	/**
	 * Static, so one instance serves every bolt in the worker; execute and every handler
	 * dereference it, so it must be set before the first tuple.
	 */
	private static PositionInfoService positionInfoService;
	/**
	 * Only read in prepare, where it is handed to CacheDataUtil, so its setter has to run before
	 * prepare.
	 */
	private static DataMaintenanceService dataMaintenanceService;

	@Override public void prepare(Map map, TopologyContext topologyContext, OutputCollector outputCollector)
	{
		this.outputCollector = outputCollector;
		context = new ClassPathXmlApplicationContext("storm-spring.xml");
		// 初始化报警信息管理器
		DeviceAlarmManager.getInstance();
		//初始化缓存信息工具类
		CacheDataUtil.getInstance(dataMaintenanceService);
	}

	@Override public void execute(Tuple tuple)
	{
		// These reads sit outside the try block, so a missing index 1 or a non-StreamData value
		// throws out of execute instead of being logged.
		List<Object> fields = tuple.getValues();
		// 获取stream流的原始信息与Bean对象
		StreamData streamData = (StreamData)fields.get(1);
		// Bytes.toString decodes the raw payload as UTF-8 before JSON parsing.
		String resultData = Bytes.toString(streamData.getData());
		try
		{
		ZMQMessage message = JSON.parseObject(resultData, ZMQMessage.class);
		// 开源协议的deviceStr是一个完整json字符串 需要先获取
		String deviceStr = message.getDeviceStr();
		// 通过核对关联信息查找对应设备信息
		if(deviceStr == null) {
			// Messages without a device JSON are dropped silently, including temporary alarms
			// (180), which do not use the device.
			return;
		}
		// Parsed once up front but only used by ids 34, 512 and 1796; the other ids re-parse
		// deviceStr into their own bean type.
		Device device = JSON.parseObject(deviceStr, Device.class);
			switch(message.getMsgId())
			{
				case 12384:
					// 牛车通讯数据
					ThInfo thInfo = JSON.parseObject(deviceStr, ThInfo.class);
					// msgIfo is serialised back to JSON and parsed into the typed bean; every case
					// uses the same round trip to convert the generic payload.
					ThMsgInfo thMsgInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), ThMsgInfo.class);
					try
					{
						handleTH(thInfo, thMsgInfo);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					break;
				//北斗人员定位数据
				case 183:
					// 北斗数据
				case 179:
					// Ids 183 and 179 share this branch by fall-through.
					PeopleInfo peopleInfo = JSON.parseObject(deviceStr, PeopleInfo.class);
					BDGPSInfo bdGpsInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), BDGPSInfo.class);
					try
					{
						handleBDGps(bdGpsInfo, peopleInfo);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					break;
				// Falls through to 4163, so both ids are handled as GVGPSInfo.
				case 4359:
					// 高新兴车机数据
				case 4163:
					// 高新兴gps数据
					VehicleInfo vehicleInfo = JSON.parseObject(deviceStr, VehicleInfo.class);
					GVGPSInfo gvGpsInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), GVGPSInfo.class);
					try
					{
						handleGVGps(gvGpsInfo, vehicleInfo);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					break;
				case 34:
					// 康凯斯车机数据
					KKSGPSInfo kksGpsInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), KKSGPSInfo.class);
					try
					{
						handleKKSGps(kksGpsInfo,device);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
					break;
				case 512:
					// 北斗/1722车机数据
					T808GpsInfo t808GpsInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), T808GpsInfo.class);
					try {
						// Skipped when parsing yields null; this branch catches every Exception,
						// so failures never reach the outer log.
						if (t808GpsInfo != null) {
							handleT808Gps(t808GpsInfo, device);
						}
					}
					catch (Exception e){
					e.printStackTrace();
				}
					break;
				// 存放临时报警
				case 180:
					// Temporary alarms bypass DeviceDataHandler and are stored directly with
					// monitor type 1 and protocol type 5.
					Alarm alarm = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), Alarm.class);
					alarm.setMonitorType(1);
					alarm.setProtocolType(Integer.valueOf("5"));
					positionInfoService.addAlarm(alarm);
					break;
				// 批量上传数据
				case 1796:
					BatchGpsInfo batchGpsInfo = JSON.parseObject(JSON.toJSONString(message.getMsgIfo()), BatchGpsInfo.class);
					try {
						handleT808GpsList(batchGpsInfo, device);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
		catch(Exception e)
		{
			// Reached by JSON errors and by runtime exceptions from cases that catch only
			// ParseException or nothing at all (180).
			logger.error("数据异常：" + e);
		}
	}

	/**
	 * 1722车机数据入库处理及告警插入告警处理
	 */
	private void handleT808Gps(T808GpsInfo t808GpsInfo, Device device) throws Exception
	{
			// The position is stored only when it resolves to a non-empty vehicle id; otherwise
			// alarms and work hours are skipped too.
			Positional positional = DeviceDataHandler.getInstance().getT808Positional(t808GpsInfo, device);
			if(positional.getVehicleId() != null && !"".equals(positional.getVehicleId())){
				positionInfoService.addPositional(positional);
			}else {
				logger.error("设备号：【"+device.getIMEI()+"】未找到对应车辆");
				return;
			}

			// Per-device alarm state is created lazily and registered, so later messages from the
			// same device read the same object.
			DeviceAlarm deviceAlarm = DeviceAlarmManager.get(device.getDeviceId());
			if(deviceAlarm == null)
			{
				deviceAlarm = new DeviceAlarm();
				DeviceAlarmManager.add(device.getDeviceId(), deviceAlarm);
			}
			// 满足条件处理报警数据
			// 报警标志非空/平台设置的报警位置非空/终端上传的报警位置非空
			if("0".equals(positional.getAlarm()) && !deviceAlarm.isAlarm() &&
			   (t808GpsInfo.getAlarmSet() == null || t808GpsInfo.getAlarmSet().isEmpty())
				&&  (t808GpsInfo.getPushAlarmSet() == null || t808GpsInfo.getPushAlarmSet().isEmpty())){
				// 非报警状态下，并且无报警位置信息 停止业务处理
			}else {
				List<Alarm> alarms = new ArrayList<>();
				// 解析当前存在的所有报警
				if ("10".equals(t808GpsInfo.getProtocolType()) || "9".equals(t808GpsInfo.getProtocolType()))
				{
					alarms = DeviceDataHandler.getInstance()
							.getSetAlarms(positional, device, t808GpsInfo.getAlarmSet(), t808GpsInfo.getPushAlarmSet());
				}
				else
				{
					// 获取1722设备通用报警
					alarms = DeviceDataHandler.getInstance().getT808Alarms(positional, device, t808GpsInfo);
					alarms.addAll(DeviceDataHandler.getInstance()
							              .getT808SetAlarms(positional, device, t808GpsInfo.getAlarmSet(),t808GpsInfo.getPushAlarmSet()));
				}
				for (Alarm alarm : alarms){
					if(alarm == null){
						// 如果报警为空，过滤
						continue;
					}
					// A non-numeric protocol type throws here, which aborts the remaining alarms
					// and the work hours for this message.
					alarm.setProtocolType(Integer.valueOf(t808GpsInfo.getProtocolType()));
					alarm.setMonitorType(0);
					// 围栏类型匹配
					if(!"".equals(alarm.getFenceType())){
						if("zw_m_rectangle".equals(alarm.getFenceType())){
							alarm.setFenceType("矩形");
						}else if("zw_m_circle".equals(alarm.getFenceType())){
							alarm.setFenceType("圆形");
						}else if("zw_m_line".equals(alarm.getFenceType())){
							alarm.setFenceType("线");
						}else if("zw_m_polygon".equals(alarm.getFenceType())){
							alarm.setFenceType("多边形");
						}
					}
					// 获取告警类型描述--处理异常码
					if(CacheDataUtil.getAlarmTypeExist(String.valueOf(alarm.getAlarmType())) && alarm.getAlarmType() != 13011){
						alarm.setDescription(CacheDataUtil.getAlarmType(alarm.getAlarmType().toString()));
					}
					// 新增报警处理
					if(alarm.getUpsert() == 0){
						// 海拔设置放在报警信息非空后
						alarm.setHeight(t808GpsInfo.getAltitude().toString());
						// Defaults to "0" so an inserted alarm always has a speed when the
						// position has none.
						alarm.setRecorderSpeed("0");
						if(positional.getRecorderSpeed() != null){
							alarm.setRecorderSpeed(positional.getRecorderSpeed());
						}
						positionInfoService.addAlarm(alarm);
					}else{
						positionInfoService.updateAlarm(alarm);
					}
				}
			}
		// Runs after the alarm block whichever branch it took, but only once the position has been
		// stored.
		List<WorkHour> workHours = DeviceDataHandler.getInstance().getWorkHours(t808GpsInfo, device);
			if(workHours != null){
				for (WorkHour workHour : workHours){
					positionInfoService.addWorkHours(workHour);
				}
			}
	}

	/**
	 * 1722车机多条数据入库处理
	 */
	private void handleT808GpsList(BatchGpsInfo batchGpsInfo, Device device) throws Exception
	{
		JSONArray list = batchGpsInfo.getGpsInfos();
		if (list == null || list.isEmpty()){
			return;
		}
		for (int i = 0; i < list.size(); i++)
		{
			// Each element is re-serialised and its "body" string parsed, so elements must be
			// objects with a JSON body field.
			JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(list.get(i)));
			T808GpsInfo gpsInfo = JSONObject.parseObject(jsonObject.getString("body"), T808GpsInfo.class);
			// Elements inherit the batch's swift number before going through the single-record
			// path.
			gpsInfo.setSwiftNumber(batchGpsInfo.getSwiftNumber());
			// An exception in one element drops that element only.
			try {
				handleT808Gps(gpsInfo, device);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * KKS数据入库处理
	 */
	private void handleKKSGps(KKSGPSInfo kksGpsInfo,Device device) throws ParseException
	{
		// Unlike the T808 path there is no vehicle check, alarm handling or work hours; the
		// position is stored as built.
		Positional positional = DeviceDataHandler.getInstance().getKKSPositional(kksGpsInfo,device);
		// 位置信息入库
		positionInfoService.addPositional(positional);
		// 康凯斯暂时无离积信息
	}

	/**
	 * 北斗数据入库处理
	 */
	private void handleBDGps(BDGPSInfo bdGpsInfo, PeopleInfo peopleInfo) throws ParseException
	{
		// Beidou personnel data goes to a separate PositionalBD type and storage call.
		PositionalBD positional = DeviceDataHandler.getInstance().getBDPositional(bdGpsInfo, peopleInfo);
		// 位置信息入库
		positionInfoService.addPositionalBD(positional);
		// 暂无离积信息入库
	}

	/**
	 * 牛车通讯数据入库处理
	 */
	private void handleTH(ThInfo thInfo, ThMsgInfo thMsgInfo) throws ParseException
	{
		// Same store-only flow as KKS, built from the device bean and message bean together.
		Positional positional = DeviceDataHandler.getInstance().getThPositional(thInfo, thMsgInfo);
		// 位置信息入库
		positionInfoService.addPositional(positional);
		// 暂无离积信息入库
	}

	/**
	 * 高新兴数据入库处理
	 */
	private void handleGVGps(GVGPSInfo gvGpsInfo, VehicleInfo vehicleInfo) throws ParseException
	{
		// Store-only like KKS, with VehicleInfo supplying the vehicle side.
		Positional positional = DeviceDataHandler.getInstance().getGVPositional(gvGpsInfo, vehicleInfo);
		// 位置信息入库
		positionInfoService.addPositional(positional);
		// 高新兴暂无离积数据
	}

	/**
	 * Declares no streams, so nothing downstream receives data from this bolt.
	 */
	@Override public void declareOutputFields(OutputFieldsDeclarer outputFieldsDeclarer)
	{
	}


	/**
	 * Static setter; the value applies to every StoreBolt in the JVM.
	 */
	public static void setPositionInfoService(PositionInfoService positionInfoService)
	{
		StoreBolt.positionInfoService = positionInfoService;
	}

	public static PositionInfoService getPositionInfoService()
	{
		return positionInfoService;
	}

	public static void setDataMaintenanceService(DataMaintenanceService dataMaintenanceService)
	{
		StoreBolt.dataMaintenanceService = dataMaintenanceService;
	}

	public static DataMaintenanceService getDataMaintenanceService()
	{
		return dataMaintenanceService;
	}
}
