/*
 * Declares inserts and updates for alarm-handling records, alarms, position records and work-hour
 * entries. It also declares two reads: a list of position query rows, and a single position
 * fetched by a byte row key together with two long values.
 */
package com.zw.stormstreaming.dao;

import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.store.Alarm;
import com.zw.stormstreaming.entity.store.Positional;
import com.zw.stormstreaming.entity.store.PositionalBD;
import com.zw.stormstreaming.entity.store.PositionalQuery;
import com.zw.stormstreaming.utils.store.WorkHour;

import java.util.List;

public interface PositionInfoDao {
    void addAlarmHandle(AlarmHandle alarmHandle);

    void addPositional(Positional positional);

    void addAlarm(Alarm alarm);

    void updateAlarm(Alarm alarm);

    void addPositionalBD(PositionalBD positionalBD);

    void addWorkHours(WorkHour workHour);

    List<PositionalQuery> getPDemo();

    void updateAlarmInfo(AlarmHandle alarmHandle);

    Positional getp(byte[] rowKey,long flagCamera1,long flagCamera2);
}
