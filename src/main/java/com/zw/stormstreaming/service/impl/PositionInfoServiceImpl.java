/*
 * Implements PositionInfoService as a Spring bean that hands each insert or update straight to
 * PositionInfoDao. It adds no validation or transaction handling of its own, so whatever the DAO
 * does on null or duplicate input is what callers get.
 */
package com.zw.stormstreaming.service.impl;

import com.zw.stormstreaming.dao.PositionInfoDao;
import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.service.PositionInfoService;
import com.zw.stormstreaming.utils.store.WorkHour;

import java.io.Serializable;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PositionInfoServiceImpl implements PositionInfoService,Serializable {
	private static final long serialVersionUID = 1L;

	@Resource
	private PositionInfoDao positionInfoDao;
	@Override
	public void addAlarmHandle(AlarmHandle alarmHandle) {
		positionInfoDao.addAlarmHandle(alarmHandle);
	}
	@Override
	public void addPositional(Positional positional){
	    positionInfoDao.addPositional(positional);
	}
	@Override
	public void addAlarm(Alarm alarm) {
		 positionInfoDao.addAlarm(alarm);
	}
	@Override
	public void updateAlarm(Alarm alarm) {
	     positionInfoDao.updateAlarm(alarm);	
	}
    @Override
	public void addPositionalBD(PositionalBD positionalBD) {
		positionInfoDao.addPositionalBD(positionalBD);
		
	}
	@Override
	public void addWorkHours(WorkHour workHour) {
		positionInfoDao.addWorkHours(workHour);
	}
	@Override
	public void updateAlarmInfo(AlarmHandle alarmHandle) {
		positionInfoDao.updateAlarmInfo(alarmHandle);
	}
	/**
	 * Lets the DAO be supplied when the object is built outside Spring. It must be called before
	 * any add or update method.
	 */
	public void setPositionInfoDao(PositionInfoDao positionInfoDao) {
		this.positionInfoDao = positionInfoDao;
	}
	public PositionInfoDao getPositionInfoDao() {
		return positionInfoDao;
	}
	
	
	
	
}
