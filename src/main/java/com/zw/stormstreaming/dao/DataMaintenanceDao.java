/*
 * Declares lookups that each return a list of entity rows for vehicles, people, platform points,
 * fence shapes, alarm settings and alarm types. Only updateVidCache and getAdministrationInfo take
 * an id array that narrows the result; every other method loads all active rows of its kind.
 */
package com.zw.stormstreaming.dao;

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

public interface DataMaintenanceDao {

    /**
     * In the implementation shown, only vid[0] is used as the vehicle id, so the list holds at
     * most one vehicle.
     */
    List<VehicleInfo> updateVidCache(String[] vid);

    List<VehicleInfo> getVidCache();

    List<Platform> platInfo();

    List<PeopleInfo> findUsers();

    List<PolygonQuery> getPolygonInfos();

    List<CircleForm> circleInfos();

    List<RectangleForm> rectangInfos();

    List<LineQuery> getLineInfos();

    /**
     * Returns fence rows whose vehicle id matches any element of the array.
     */
    List<AdminiStrationQuery> getAdministrationInfo(String[] vid);

    List<AdminiStrationQuery> getAdministrationInfos();

    List<LineQuery> getTravelLineInfos();

    List<AlarmSetting> findAlarmParamSettings();

    List<AlarmType> findAllAlarmType();
}
