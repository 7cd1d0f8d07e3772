/*
 * Implements DataMaintenanceService as a Spring bean that forwards every query to
 * DataMaintenanceDao. It passes arguments through unchanged and returns the DAO's lists as they
 * are, so empty or null results and any failures come straight from the DAO. The only state is the
 * DAO reference, which Spring injects or the setter supplies.
 */
package com.zw.stormstreaming.service.impl;

import com.zw.stormstreaming.dao.DataMaintenanceDao;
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
import com.zw.stormstreaming.service.DataMaintenanceService;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DataMaintenanceServiceImpl implements DataMaintenanceService, Serializable {
	private static final long serialVersionUID = 1L;
	@Resource
	private DataMaintenanceDao dataMaintenanceDao;
	
	/**
	 * The id array goes to the DAO as given, with no null or empty check, and the DAO's list is
	 * returned unchanged.
	 */
	@Override
	public List<VehicleInfo> updateVidCache(String vId[]) {
		return dataMaintenanceDao.updateVidCache(vId);
	}

	@Override
	public List<VehicleInfo> getVidCache() {
		return dataMaintenanceDao.getVidCache();
	}

	@Override
	public List<AlarmType> findAllAlarmType() {
		return dataMaintenanceDao.findAllAlarmType();
	}

	public DataMaintenanceDao getDataMaintenanceDao() {
		return dataMaintenanceDao;
	}

	/**
	 * Allows the DAO to be set by hand when Spring does not inject it. It replaces the instance
	 * that every other method uses.
	 */
	public void setDataMaintenanceDao(DataMaintenanceDao dataMaintenanceDao) {
		this.dataMaintenanceDao = dataMaintenanceDao;
	}

	@Override
	public List<Platform> platInfo() {
		return dataMaintenanceDao.platInfo();
	}

	@Override
	public List<PeopleInfo> findUsers() {
		return dataMaintenanceDao.findUsers();
	}

	@Override
	public List<PolygonQuery> getPolygonInfos() {
		return dataMaintenanceDao.getPolygonInfos();
	}

	@Override
	public List<CircleForm> circleInfos() {
		return dataMaintenanceDao.circleInfos();
	}

	@Override
	public List<RectangleForm> rectangInfos() {
		return dataMaintenanceDao.rectangInfos();
	}

	@Override
	public List<LineQuery> getLineInfos() {
		return dataMaintenanceDao.getLineInfos();
	}

	@Override
	public List<AdminiStrationQuery> getAdministrationInfo(String[] vid) {
		return dataMaintenanceDao.getAdministrationInfo(vid);
	}

	@Override
	public List<AdminiStrationQuery> getAdministrationInfos() {
		return dataMaintenanceDao.getAdministrationInfos();
	}

	@Override
	public List<LineQuery> getTravelLineInfos() {
		return dataMaintenanceDao.getTravelLineInfos();
	}

	@Override
	public List<AlarmSetting> findAlarmParamSettings() {
		return dataMaintenanceDao.findAlarmParamSettings();
	}
}
