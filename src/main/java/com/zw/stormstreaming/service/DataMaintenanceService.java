/*
 * Declares read-only queries that return lists of vehicle cache entries, platforms, users,
 * polygon, circle, rectangle and line shapes, administrative-area settings, travel lines, alarm
 * settings and alarm types. Only updateVidCache and getAdministrationInfo take vehicle ids.
 * DataMaintenanceServiceImpl answers each one by forwarding it to DataMaintenanceDao.
 */
package com.zw.stormstreaming.service;

import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.AlarmSetting;
import com.zw.stormstreaming.entity.CircleForm;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.Platform;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.RectangleForm;
import com.zw.stormstreaming.entity.VehicleInfo;
import com.zw.stormstreaming.entity.store.AlarmType;

import java.util.List;

public interface DataMaintenanceService {
	
	/**
	 * 对车辆缓存信息进行更新
	 * **/
	List<VehicleInfo> updateVidCache(String vId[]);
	/**
	 * 
	 * 获取所有车辆缓存的信息
	 * **/
	List<VehicleInfo> getVidCache();
	
	List<Platform> platInfo();
	/**
	 * 获取所有用户的codes
	 * **/
	List<PeopleInfo> findUsers();
	/**
	 * 获取多边形信息
	 * **/
	List<PolygonQuery> getPolygonInfos();
	
	List<CircleForm> circleInfos();
	
	List<RectangleForm> rectangInfos();
	
	List<LineQuery> getLineInfos();
	/**
	 * 获取车辆行政区域设置信息
	 * **/
	List<AdminiStrationQuery> getAdministrationInfo(String[] vids);
	
	/**
	 * Unlike getAdministrationInfo, this takes no vehicle ids and so returns the settings without
	 * filtering by vehicle.
	 */
	List<AdminiStrationQuery> getAdministrationInfos();
	
	List<LineQuery> getTravelLineInfos();
	
	/**
	 * 获取所有平台的报警设置信息
	 * **/
	List<AlarmSetting> findAlarmParamSettings();
	
	/**
	 * Finds and returns all alarm type.
	 *
	 * @return list of <code>AlarmType</code>
	 */
	List<AlarmType> findAllAlarmType();
	
}
