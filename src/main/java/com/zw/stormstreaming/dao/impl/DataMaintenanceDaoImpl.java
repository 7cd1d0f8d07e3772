/*
 * Runs fixed SQL through two injected templates and maps each result row onto an entity by
 * property name with BeanPropertyRowMapper. Every query keeps only rows whose flag columns equal
 * 1, and every fence query also requires alarm_source = 1. The column aliases in the SQL are what
 * tie result columns to entity properties. Renaming an alias or a property leaves that field unset
 * without raising an error, because unmatched columns are skipped. Only updateVidCache and
 * getAdministrationInfo take arguments; the other methods read every matching row.
 */
package com.zw.stormstreaming.dao.impl;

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

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.Data;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
@Data
public class DataMaintenanceDaoImpl implements  DataMaintenanceDao, Serializable {

    private static final long serialVersionUID = 1L;

    private static Logger logger = LogManager.getLogger(DataMaintenanceDaoImpl.class);

    @Resource
    private JdbcTemplate mysqlTemplate;

    /**
     * Only getAdministrationInfo uses this template, because it can expand a collection bound to a
     * named parameter into an IN list.
     */
    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public List<VehicleInfo> updateVidCache(String[] vid) {
        // The inner joins require an active vehicle, device and SIM card for the config row. The
        // left joins for type, category icon, assignments, professionals and vehicle icon can
        // leave those columns null. GROUP BY B.id collapses the rows per vehicle, and GROUP_CONCAT
        // DISTINCT merges repeats. For example, a vehicle in two assignments named A and B yields
        // one row whose assignmentName is A and B joined by a comma, in no guaranteed order.
        String sql = "SELECT DISTINCT B.id,B.brand,B.vehicle_type,B.plate_color,D.vehicle_type AS vehiclet,GROUP_CONCAT(DISTINCT ma.name SEPARATOR ',') AS assignmentName, " +
                " sc.simcard_number AS mobile, " +
                " GROUP_CONCAT(DISTINCT I.name SEPARATOR ',') AS professionalsName, " +
                " C.id AS deviceId,C.device_number,ic2.ico_name AS vehicleTypeIcon,ic1.ico_name categoryIcon " +
                " FROM " +
                " zw_m_config A " +
                " INNER JOIN " +
                " zw_m_vehicle_info B ON A.vehicle_id=B.id " +
                " AND B.flag = 1 " +
                " INNER JOIN zw_m_device_info C ON A.device_id=C.id AND C.flag = 1 " +
                " LEFT JOIN zw_m_vehicle_type D ON D.id=B.vehicle_type AND D.flag = 1 " +
                " LEFT JOIN zw_m_vehicle_category vc ON vc.id=D.vehicle_category AND vc.flag = 1 " +
                " LEFT JOIN zw_c_ico_config ic1 ON ic1.id=vc.ico AND ic1.flag = 1 " +
                " LEFT JOIN zw_m_assignment_vehicle av ON B.id = av.vehicle_id AND av.flag = 1 " +
                " LEFT JOIN zw_m_assignment ma ON ma.id = av.assignment_id AND ma.flag = 1 " +
                " INNER JOIN zw_m_sim_card_info sc on A.sim_card_id= sc.id AND sc.flag = 1 " +
                " LEFT JOIN zw_m_config_professionals P ON P.config_id=A.id AND P.flag = 1 " +
                " LEFT JOIN zw_m_professionals_info I ON I.id=P.professionals_id AND I.flag = 1 " +
                " LEFT JOIN zw_c_ico_config ic2 ON ic2.id = B.vehicle_icon AND ic2.flag = 1 " +
                " WHERE B.id = ? and A.flag = 1 GROUP BY B.id";
        // Only the first element of vid is bound to the single placeholder. Since the query
        // filters and groups on that one id, the list has zero or one entries, and an empty array
        // throws ArrayIndexOutOfBoundsException before any SQL runs.
        return mysqlTemplate.query(sql,new String[]{vid[0]},new BeanPropertyRowMapper<>(VehicleInfo.class));
    }

    @Override
    public List<VehicleInfo> getVidCache() {
        // Uses the same projection and joins as updateVidCache but without the id filter. The
        // result is one row for each vehicle that has an active config with an active device and
        // SIM card.
        String sql = "SELECT DISTINCT B.id,B.brand,B.vehicle_type,B.plate_color,D.vehicle_type AS vehiclet,GROUP_CONCAT(DISTINCT ma.name SEPARATOR ',') AS assignmentName, " +
                " sc.simcard_number AS mobile, " +
                " GROUP_CONCAT(DISTINCT I.name SEPARATOR ',') AS professionalsName, " +
                " C.id AS deviceId,C.device_number,ic2.ico_name AS vehicleTypeIcon,ic1.ico_name categoryIcon " +
                " FROM " +
                " zw_m_config A " +
                " INNER JOIN " +
                " zw_m_vehicle_info B ON A.vehicle_id=B.id " +
                " AND B.flag = 1 " +
                " INNER JOIN zw_m_device_info C ON A.device_id=C.id AND C.flag = 1 " +
                " LEFT JOIN zw_m_vehicle_type D ON D.id=B.vehicle_type AND D.flag = 1 " +
                " LEFT JOIN zw_m_vehicle_category vc ON vc.id=D.vehicle_category AND vc.flag = 1 " +
                " LEFT JOIN zw_c_ico_config ic1 ON ic1.id=vc.ico AND ic1.flag = 1 " +
                " LEFT JOIN zw_m_assignment_vehicle av ON B.id = av.vehicle_id AND av.flag = 1 " +
                " LEFT JOIN zw_m_assignment ma ON ma.id = av.assignment_id AND ma.flag = 1 " +
                " INNER JOIN zw_m_sim_card_info sc on A.sim_card_id= sc.id AND sc.flag = 1 " +
                " LEFT JOIN zw_m_config_professionals P ON P.config_id=A.id AND P.flag = 1 " +
                " LEFT JOIN zw_m_professionals_info I ON I.id=P.professionals_id AND I.flag = 1 " +
                " LEFT JOIN zw_c_ico_config ic2 ON ic2.id = B.vehicle_icon AND ic2.flag = 1 " +
                " WHERE A.flag = 1 GROUP BY B.id";
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(VehicleInfo.class));
    }

    @Override
    public List<Platform> platInfo() {
        // Returns every line spot whose line is the shape of an active fence bound by an active
        // fence config. A spot is repeated once per matching config, so a spot used by two configs
        // gives two rows that differ only in fenceConfigId and vehicleId. The s.* columns map to
        // properties by their underscored names.
        String sql="SELECT s.*,c.fence_id fenceConfigId,i.type fenceType,c.vehicle_id vehicleId FROM zw_m_line_spot s INNER JOIN" +
                " zw_m_line l ON s.line_id = l.id and l.flag=1 INNER JOIN" +
                " zw_m_fence_info i on i.shape = l.id and i.flag=1 INNER JOIN" +
                " zw_m_fence_config c ON c.fence_id=i.id and c.flag=1 where s.flag=1 and c.alarm_source=1";
        // The query takes no parameters, so the rows are returned in whatever order the database
        // produces.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(Platform.class));
    }

    @Override
    public List<PeopleInfo> findUsers() {
        // People are matched through the config's vehicle_id column, the same column the vehicle
        // queries join on. groupName and groupId come from two separate GROUP_CONCAT DISTINCT
        // calls over the same assignment rows. Unlike the vehicle queries, the SIM card and
        // professional joins here add no flag condition.
        String sql = "SELECT DISTINCT B.*,GROUP_CONCAT(DISTINCT ma.name SEPARATOR ',') AS groupName," +
                " GROUP_CONCAT(DISTINCT ma.id SEPARATOR ',') AS groupId,sc.simcard_number," +
                " GROUP_CONCAT(DISTINCT I.name SEPARATOR ',') AS professionalsName, " +
                "C.id AS deviceId,C.device_number deviceNumber " +
                " FROM " +
                "zw_m_config A " +
                "INNER JOIN " +
                "zw_m_people_info B ON A.vehicle_id=B.id " +
                " AND B.flag = 1 " +
                "INNER JOIN zw_m_device_info C ON A.device_id=C.id AND C.flag = 1" +
                " LEFT JOIN zw_m_assignment_vehicle av ON B.id = av.vehicle_id AND av.flag = 1" +
                " LEFT JOIN zw_m_assignment ma ON ma.id = av.assignment_id AND ma.flag = 1" +
                " LEFT JOIN zw_m_sim_card_info sc on A.sim_card_id= sc.id " +
                " LEFT JOIN zw_m_config_professionals P ON P.config_id=A.id" +
                " LEFT JOIN zw_m_professionals_info I ON I.id=P.professionals_id" +
                " WHERE A.flag = 1 GROUP BY B.id";
        // Returns one row per person id because of the GROUP BY B.id.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(PeopleInfo.class));
    }

    @Override
    public List<PolygonQuery> getPolygonInfos() {
        // One row is returned per polygon vertex; ordering by name, fence config, then sortOrder
        // keeps each fence config's points contiguous and in drawing order, which callers grouping
        // the points rely on.
        String sql = "SELECT pc.polygon_id polygonId,pc.sort_order sortOrder,pc.longitude longitude, " +
                "pc.latitude latitude,p.id id,p.name name,p.type type, p.description description," +
                "fc.speed maxSpeed, fc.alarm_start_time alarmStartTime,fc.alarm_end_time alarmEndTime, " +
                "fc.alarm_start_date alarmStartDate,fc.alarm_end_date alarmEndDate, fc.alarm_in_platform alarmInPlatform," +
                "fc.alarm_out_platform alarmOutPlatform, fc.id fenceConfigId,fi.type fenceType,fc.vehicle_id vehicleId "+
                "FROM zw_m_fence_config fc  "+
                "INNER JOIN zw_m_fence_info fi ON fc.fence_id=fi.id AND fi.flag=1 "+
                "INNER JOIN zw_m_polygon p ON fi.shape=p.id AND p.flag=1 "+
                "INNER JOIN zw_m_polygon_content pc ON p.id=pc.polygon_id AND pc.flag=1 "+
                "WHERE fi.type='zw_m_polygon' AND fc.flag=1  AND fc.alarm_source=1 "+
                "ORDER BY name,fenceConfigId,sortOrder";
        // For example, a polygon with 4 vertices bound by 2 active fence configs yields 8 rows:
        // two runs of 4, each run sorted by sortOrder.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(PolygonQuery.class));
    }

    @Override
    public List<CircleForm> circleInfos() {
        // A circle needs no vertex table, so this returns one row per active circle and active
        // fence config pair. The aliases alarmStatrDate and alarmStatrTime are spelled to match
        // the target property names, since mapping is by name. There is no ORDER BY, so the row
        // order is unspecified.
        String sql="SELECT c.id circleId,c.longitude longitude,c.latitude latitude,c.radius radius," +
                "c.name name,c.type type,c.description description,f.speed maxSpeed," +
                "f.alarm_start_date alarmStatrDate,f.alarm_end_date alarmEndDate," +
                "f.alarm_start_time alarmStatrTime,f.alarm_end_time alarmEndTime," +
                "f.alarm_in_platform alarmInPlatform,f.alarm_out_platform alarmOutPlatform," +
                "f.id fenceConfigId,i.type fenceType,f.vehicle_id vehicleId "+
                "FROM zw_m_circle c "+
                "INNER JOIN zw_m_fence_info i ON  c.id = i.shape and c.flag=1 "+
                "INNER JOIN zw_m_fence_config f ON i.id=f.fence_id and i.flag=1 "+
                "WHERE f.flag=1 and i.type='zw_m_circle' and f.alarm_source=1";
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(CircleForm.class));
    }

    @Override
    public List<RectangleForm> rectangInfos() {
        // The rectangle id is aliased in underscored form as rectangle_id. BeanPropertyRowMapper
        // matches underscored column names to camel-case properties, so the alias can still fill a
        // camel-case property. Each rectangle and config pair gives one row carrying both corner
        // coordinates.
        String sql="SELECT r.id rectangle_id,r.name name,r.type type,r.left_longitude leftLongitude,"+
                "r.left_latitude leftLatitude,r.right_longitude rightLongitude,r.right_latitude rightLatitude,r.description description," +
                "f.speed maxSpeed,f.alarm_start_date alarmStatrDate,f.alarm_end_date alarmEndDate," +
                "f.alarm_start_time alarmStatrTime,f.alarm_end_time alarmEndTime,f.alarm_in_platform alarmInPlatform," +
                "f.alarm_out_platform alarmOutPlatform,f.id fenceConfigId,i.type fenceType,f.vehicle_id vehicleId "+
                "FROM "+
                " zw_m_rectangle r "+
                "INNER JOIN zw_m_fence_info i ON  r.id = i.shape and r.flag=1 "+
                "INNER JOIN zw_m_fence_config f ON i.id=f.fence_id and i.flag=1 "+
                "WHERE f.flag=1 and i.type='zw_m_rectangle' and f.alarm_source=1";
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(RectangleForm.class));
    }

    @Override
    public List<LineQuery> getLineInfos() {
        // Line width is exposed as wide; one row per line vertex, ordered so each fence config's
        // points are consecutive and sorted.
        String sql = "SELECT l.id lineId,l.name name,l.type type," +
                "l.description description,fc.speed maxSpeed, lc.sort_order sortOrder," +
                "lc.longitude longitude,lc.latitude latitude,l.width wide, fc.alarm_start_time alarmStartTime," +
                "fc.alarm_end_time alarmEndTime, fc.alarm_start_date alarmStartDate, " +
                "fc.alarm_end_date alarmEndDate,fc.id fenceConfigId, fc.alarm_in_platform alarmInPlatform,"+
                "fc.alarm_out_platform alarmOutPlatform, fi.type fenceType,fc.vehicle_id vehicleId "+
                "FROM zw_m_fence_config fc "+
                "INNER JOIN zw_m_fence_info fi ON fc.fence_id=fi.id AND fi.flag=1 "+
                "INNER JOIN zw_m_line l ON fi.shape=l.id AND l.flag=1 "+
                "INNER JOIN zw_m_line_content lc ON l.id=lc.line_id AND lc.flag=1 "+
                "WHERE fi.type='zw_m_line' AND fc.flag=1 AND fc.alarm_source=1 " +
                "ORDER BY name,fenceConfigId,sortOrder";
        // A line bound by several fence configs repeats its vertices once per config, with all of
        // each config's rows kept together by the ordering.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(LineQuery.class));
    }

    @Override
    public List<AdminiStrationQuery> getAdministrationInfos() {
        // Administrative regions may hold several polygons; ordering by name, fence config,
        // regionCount, then sortOrder keeps each region's polygons separate and their points ordered.
        String sql = "SELECT pc.polygon_id id,pc.region_count regionCount, pc.sort_order sortOrder,pc.longitude longitude, "+
                "pc.latitude latitude,a.name name, fc.alarm_start_time alarmStartTime,fc.alarm_end_time alarmEndTime, "+
                "fc.alarm_start_date alarmStartDate,fc.alarm_end_date alarmEndDate, fc.speed maxSpeed, fc.alarm_in_platform alarmInPlatform,"+
                "fc.alarm_out_platform alarmOutPlatform, fc.id fenceConfigId,fi.type fenceType,fc.vehicle_id vehicleId "+
                "FROM zw_m_fence_config fc INNER JOIN zw_m_fence_info fi ON fc.fence_id=fi.id AND fi.flag=1 "+
                "INNER JOIN zw_m_administration a ON fi.shape=a.id AND a.flag=1 "+
                "INNER JOIN zw_m_polygon_content pc ON a.id=pc.polygon_id AND pc.flag=1 "+
                "WHERE fi.type='zw_m_administration' AND fc.flag=1 AND fc.alarm_source=1 "+
                "ORDER BY name,fenceConfigId,regionCount,sortOrder";
        // polygon_id is joined to the administration id and exposed as id, so id holds the
        // region's administration id rather than a separate polygon id.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(AdminiStrationQuery.class));
    }

    @Override
    public List<AdminiStrationQuery> getAdministrationInfo(String[] vehicleId) {
        // A null array throws NullPointerException here. For a non-null array, the list is handed
        // to the named template, which expands it into one placeholder per element; for example,
        // two ids become an IN list of two placeholders.
        List<String> vlist= Arrays.asList(vehicleId);
        // Matches getAdministrationInfos except for the vehicle_id IN filter, so rows keep the
        // same grouping by fence config, regionCount and sortOrder.
        String sql = "SELECT pc.polygon_id id,pc.region_count regionCount, pc.sort_order sortOrder,pc.longitude longitude, "+
                "pc.latitude latitude,a.name name, fc.alarm_start_time alarmStartTime,fc.alarm_end_time alarmEndTime, "+
                "fc.alarm_start_date alarmStartDate,fc.alarm_end_date alarmEndDate, fc.speed maxSpeed, fc.alarm_in_platform alarmInPlatform,"+
                "fc.alarm_out_platform alarmOutPlatform, fc.id fenceConfigId,fi.type fenceType,fc.vehicle_id vehicleId "+
                "FROM zw_m_fence_config fc INNER JOIN zw_m_fence_info fi ON fc.fence_id=fi.id AND fi.flag=1 "+
                "INNER JOIN zw_m_administration a ON fi.shape=a.id AND a.flag=1 "+
                "INNER JOIN zw_m_polygon_content pc ON a.id=pc.polygon_id AND pc.flag=1 "+
                "WHERE fi.type='zw_m_administration' AND fc.flag=1 AND fc.vehicle_id in (:goodsid) AND fc.alarm_source=1 " +
                "ORDER BY name,fenceConfigId,regionCount,sortOrder";
        // The map key must equal the :goodsid placeholder name, or the named template cannot bind
        // the parameter and the query fails.
        Map<String,List> paramMap = Collections.singletonMap("goodsid",vlist);
        return namedParameterJdbcTemplate.query(sql,paramMap,new BeanPropertyRowMapper<>(AdminiStrationQuery.class));
    }

    @Override
    public List<LineQuery> getTravelLineInfos() {
        // Travel lines are mapped into the same LineQuery type as fence lines, with line_type as
        // type and line_offset as wide. The start and end coordinates are repeated on every vertex
        // row of a line. The ORDER BY keeps each fence config's vertices together and in
        // sortOrder.
        String sql = "SELECT tl.id lineId,tl.name name,tl.line_type type," +
                " tl.description description,fc.speed maxSpeed," +
                " tl.start_longitude startLongitude,tl.start_latitude startLatitude, tl.end_longitude endLongitude,tl.end_latitude endLatitude," +
                " lc.sort_order sortOrder,lc.longitude longitude, lc.latitude latitude,tl.line_offset wide," +
                " fc.alarm_start_time alarmStartTime,fc.alarm_end_time alarmEndTime," +
                " fc.alarm_start_date alarmStartDate,fc.alarm_end_date alarmEndDate," +
                " fc.id fenceConfigId,fc.alarm_in_platform alarmInPlatform," +
                " fc.alarm_out_platform alarmOutPlatform,fi.type fenceType,fc.vehicle_id vehicleId "+
                "FROM zw_m_fence_config fc INNER JOIN zw_m_fence_info fi ON fc.fence_id=fi.id AND fi.flag=1 "+
                "INNER JOIN zw_m_travel_line tl ON fi.shape=tl.id AND tl.flag=1 "+
                "INNER JOIN zw_m_line_content lc ON tl.id=lc.line_id AND lc.flag=1 "+
                "WHERE fi.type='zw_m_travel_line' AND fc.flag=1 AND fc.alarm_source=1 ORDER BY name,fenceConfigId,sortOrder";
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(LineQuery.class));
    }

    @Override
    public List<AlarmSetting> findAlarmParamSettings() {
        // DISTINCT applies to the three selected columns together. If two parameter settings of
        // the same alarm type for one vehicle both hold the same value, only one row remains. Null
        // and empty values are excluded, so vehicles that have only blank settings for an alarm
        // type produce no row for it.
        String sql = "SELECT DISTINCT  aps.parameter_value parameterValue,aps.vehicle_id vid,a.pos pos FROM zw_m_alarm_parameter_setting aps" +
                " INNER JOIN zw_m_alarm_parameter ap ON ap.id = aps.alarm_parameter_id AND ap.flag = 1" +
                " INNER JOIN zw_m_alarm_type a ON a.id = ap.alarm_type_id AND a.flag = 1" +
                " WHERE aps.flag = 1 and aps.parameter_value is not null and aps.parameter_value!=''";
        // Each row pairs a vehicle id with an alarm type pos and one distinct parameter value.
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(AlarmSetting.class));
    }

    @Override
    public List<AlarmType> findAllAlarmType() {
        // Loads the name and pos of every active alarm type, with no filtering by vehicle or
        // platform.
        String sql = "select name,pos from zw_m_alarm_type where flag = 1";
        return mysqlTemplate.query(sql,new BeanPropertyRowMapper<>(AlarmType.class));
    }

}
