/*
 * Declares write operations for processed location data: inserting alarm handling records,
 * positions, alarms, BD positions and work hours, and updating alarms and alarm handling records.
 */
package com.zw.stormstreaming.service;

import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.utils.store.WorkHour;

public interface PositionInfoService {
	
	void addAlarmHandle(AlarmHandle alarmHandle);
	
	void addPositional(Positional positional);
	 
	void addAlarm(Alarm alarm);
	 
	void updateAlarm(Alarm alarm);
	
	void addPositionalBD(PositionalBD positionalBD);
	
	void addWorkHours(WorkHour workHour);
	
	void updateAlarmInfo(AlarmHandle alarmHandle);
}
