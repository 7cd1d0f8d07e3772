/*
 * Runs each query of the data maintenance DAO against the platform database, using the DAO from
 * the storm-spring.xml context after dao/data-maintenance.sql has been executed. The tables may
 * hold other rows, so most tests first narrow each result to the dmd rows with mine. They then
 * check the joined columns and, for shapes made of points, the order in which the query returns
 * those points. Several checks expect rows to be left out, for example updateVidCache returning
 * nothing for dmdV2, so empty or short results are part of what is verified.
 */
package com.zw.stormstreaming.dao.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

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

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.assertj.core.groups.Tuple;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Every query of DataMaintenanceDaoImpl against the platform database, through the DAO of the
 * storm-spring.xml context, on the rows of dao/data-maintenance.sql (ids prefixed dmd).
 */
public class DataMaintenanceDaoImplTest {

    /**
     * Set once in loadRows; every test queries through this instance.
     */
    private static DataMaintenanceDao dao;

    @BeforeClass
    public static void loadRows() {
        // left open: its MethodInvokingBeans set statics other components may still use
        ApplicationContext context = new ClassPathXmlApplicationContext("storm-spring.xml");
        // The script runs through the mysqlTemplate's own data source, so its rows land in the
        // database the DAO queries.
        new ResourceDatabasePopulator(new ClassPathResource("dao/data-maintenance.sql"))
                .execute(context.getBean("mysqlTemplate", JdbcTemplate.class).getDataSource());
        dao = context.getBean(DataMaintenanceDao.class);
    }

    /**
     * Keeps the accepted rows in their returned order, so containsExactly can still check the
     * query's ordering while other data in the tables is ignored.
     */
    private static <T> List<T> mine(List<T> rows, Predicate<T> filter) {
        return rows.stream().filter(filter).collect(Collectors.toList());
    }

    /**
     * Grouped names come back as one comma-joined string. Splitting it lets the tests compare the
     * names as a set, leaving the join order unchecked.
     */
    private static List<String> names(String joined) {
        return Arrays.asList(joined.split(","));
    }

    @Test
    public void vehicleCacheJoinsDeviceSimGroupsAndProfessionalsOfActiveConfigsOnly() {
        // updateVidCache for one id and getVidCache for all must each give the same single joined
        // row for dmdV1, so both lists go through one set of assertions.
        List<VehicleInfo> one = dao.updateVidCache(new String[] {"dmdV1"});
        List<VehicleInfo> all = mine(dao.getVidCache(), v -> v.getId().startsWith("dmd"));
        for (List<VehicleInfo> rows : Arrays.asList(one, all)) {
            assertThat(rows).hasSize(1);
            VehicleInfo v = rows.get(0);
            assertThat(v).extracting("id", "brand", "vehicleType", "plateColor", "vehiclet", "mobile", "deviceId",
                    "deviceNumber", "vehicleTypeIcon", "categoryIcon").containsExactly("dmdV1", "DMD-001", "dmdT1", 2,
                    "dmdTruck", "13800000001", "dmdD1", "DMD0001", "vehicle.png", "category.png");
            assertThat(names(v.getAssignmentName())).containsOnly("dmdGroupA", "dmdGroupB");
            assertThat(names(v.getProfessionalsName())).containsOnly("dmdZhang", "dmdLi");
        }
        // For dmdV2 the result is an empty list rather than null or a partial row.
        assertThat(dao.updateVidCache(new String[] {"dmdV2"})).isEmpty();
    }

    @Test
    public void findUsersGivesPersonWithGroupsDeviceSimAndProfessionals() {
        // Exactly one dmd person is expected, with its group, SIM, device and professional joined
        // onto that one row.
        List<PeopleInfo> people = mine(dao.findUsers(), p -> p.getId().startsWith("dmd"));
        assertThat(people).extracting("id", "peopleNumber", "name", "groupName", "groupId", "simcardNumber",
                "professionalsName", "deviceId", "deviceNumber")
                .containsExactly(tuple("dmdU1", "DMDP001", "dmdWang", "dmdGroupA", "dmdA1", "13800000004", "dmdZhao",
                        "dmdD4", "DMD0004"));
    }

    @Test
    public void circleAndRectangleCarryShapeAndFenceSettingsOfPlatformSourcedConfigs() {
        // The expected circle row combines three sources: the shape's centre and radius, the
        // config's alarm windows as formatted strings, and its in and out flags 1 and 0, with
        // fenceType naming the circle table.
        List<CircleForm> circles = mine(dao.circleInfos(), c -> "dmdV1".equals(c.getVehicleId()));
        assertThat(circles).extracting("circleId", "longitude", "latitude", "radius", "name", "type", "maxSpeed",
                "alarmStatrTime", "alarmEndTime", "alarmStatrDate", "alarmEndDate", "alarmInPlatform",
                "alarmOutPlatform", "fenceConfigId", "fenceType")
                .containsExactly(tuple("dmdCir1", 116.3, 39.9, 500.0, "dmdCircle", "dmdKind", 60,
                        "2024-01-01 00:00:00", "2024-12-31 23:59:59", "2016-01-01 08:00:00", "2016-01-01 18:00:00",
                        1, 0, "dmdFC1", "zw_m_circle"));
        // The rectangle's alarmStatrTime is expected to be null, so a window that is not set comes
        // through as null. Its in and out flags are 0 and 1.
        List<RectangleForm> rectangles = mine(dao.rectangInfos(), r -> "dmdV1".equals(r.getVehicleId()));
        assertThat(rectangles).extracting("rectangleId", "leftLongitude", "leftLatitude", "rightLongitude",
                "rightLatitude", "name", "maxSpeed", "alarmStatrTime", "alarmInPlatform", "alarmOutPlatform",
                "fenceConfigId", "fenceType")
                .containsExactly(tuple("dmdRec1", 116.1, 40.1, 116.5, 39.7, "dmdRect", 70, null, 0, 1, "dmdFC2",
                        "zw_m_rectangle"));
    }

    @Test
    public void polygonLineAndTravelLineVerticesComeInSortOrder() {
        // containsExactly on sortOrder checks that the vertices arrive sorted 0, 1, 2. The
        // polygon-level fields repeat on every vertex row, so a single tuple with containsOnly
        // covers them all.
        List<PolygonQuery> polygon = mine(dao.getPolygonInfos(), p -> "dmdV1".equals(p.getVehicleId()));
        assertThat(polygon).extracting("sortOrder", "longitude", "latitude")
                .containsExactly(tuple(0, 116.0, 40.0), tuple(1, 116.1, 40.1), tuple(2, 116.2, 40.0));
        assertThat(polygon).extracting("polygonId", "id", "name", "maxSpeed", "alarmStartDate", "alarmEndDate",
                "alarmStartTime", "alarmInPlatform", "fenceConfigId", "fenceType")
                .containsOnly(tuple("dmdPol1", "dmdPol1", "dmdPolygon", 80, "2016-01-01 06:00:00",
                        "2016-01-01 22:00:00", null, 1, "dmdFC3", "zw_m_polygon"));

        // Line points come sorted 0, 1, and the width, speed and config repeat on each point row.
        List<LineQuery> line = mine(dao.getLineInfos(), l -> "dmdV1".equals(l.getVehicleId()));
        assertThat(line).extracting("sortOrder", "longitude", "latitude")
                .containsExactly(tuple(0, 116.3, 39.3), tuple(1, 116.4, 39.4));
        assertThat(line).extracting("lineId", "name", "wide", "maxSpeed", "fenceConfigId", "fenceType")
                .containsOnly(tuple("dmdLine1", "dmdLine", 20.0, 40, "dmdFC7", "zw_m_line"));

        // Travel lines also repeat their start and end coordinates on each point row, next to the
        // point itself.
        List<LineQuery> travel = mine(dao.getTravelLineInfos(), l -> "dmdV1".equals(l.getVehicleId()));
        assertThat(travel).extracting("sortOrder", "longitude").containsExactly(tuple(0, 116.0), tuple(1, 116.9));
        assertThat(travel).extracting("lineId", "name", "type", "startLongitude", "startLatitude", "endLongitude",
                "endLatitude", "wide", "maxSpeed", "alarmInPlatform", "fenceConfigId", "fenceType")
                .containsOnly(tuple("dmdTl1", "dmdTravel", "dmdKind", 116.0, 39.0, 116.9, 39.9, 30.0, 50, 0,
                        "dmdFC8", "zw_m_travel_line"));
    }

    @Test
    public void aPolygonOfTwoVehiclesGivesEachFenceConfigsVerticesTogether() {
        // Two configs share one polygon. All of dmdFC3's vertices must come before dmdFC3b's
        // rather than being interleaved by sortOrder.
        assertThat(mine(dao.getPolygonInfos(), p -> "dmdPolygon".equals(p.getName()))).extracting("fenceConfigId", "sortOrder")
                .containsExactly(tuple("dmdFC3", 0), tuple("dmdFC3", 1), tuple("dmdFC3", 2),
                        tuple("dmdFC3b", 0), tuple("dmdFC3b", 1), tuple("dmdFC3b", 2));
    }

    @Test
    public void aLineOfTwoVehiclesGivesEachFenceConfigsPointsTogether() {
        // Likewise for a shared line: dmdFC7's two points come first, then dmdFC7b's.
        assertThat(mine(dao.getLineInfos(), l -> "dmdLine".equals(l.getName()))).extracting("fenceConfigId", "sortOrder")
                .containsExactly(tuple("dmdFC7", 0), tuple("dmdFC7", 1), tuple("dmdFC7b", 0), tuple("dmdFC7b", 1));
    }

    @Test
    public void administrationVerticesComeByRegionThenSortOrderForTheGivenVehicles() {
        // Expected order is by regionCount first, then sortOrder within a region, so region 0's
        // two vertices come before region 1's.
        Tuple[] inOrder = {tuple(0, 0, 116.0), tuple(0, 1, 116.1), tuple(1, 0, 117.0), tuple(1, 1, 117.1)};
        List<AdminiStrationQuery> all = mine(dao.getAdministrationInfos(), a -> "dmdV1".equals(a.getVehicleId()));
        assertThat(all).extracting("regionCount", "sortOrder", "longitude").containsExactly(inOrder);
        assertThat(all).extracting("id", "name", "maxSpeed", "fenceConfigId", "fenceType")
                .containsOnly(tuple("dmdAdm1", "dmdArea", 90, "dmdFC4", "zw_m_administration"));

        // With two ids the result has 8 rows: the same four-vertex area for each vehicle, grouped
        // by vehicle, with dmdFC4's four rows before dmdFC5's four.
        List<AdminiStrationQuery> some = dao.getAdministrationInfo(new String[] {"dmdV1", "dmdV2"});
        assertThat(some).extracting("vehicleId", "fenceConfigId")
                .containsOnly(tuple("dmdV1", "dmdFC4"), tuple("dmdV2", "dmdFC5")).hasSize(8);
        assertThat(some).extracting("fenceConfigId").containsExactly("dmdFC4", "dmdFC4", "dmdFC4", "dmdFC4",
                "dmdFC5", "dmdFC5", "dmdFC5", "dmdFC5");
        // dmdV2's vertices must follow the same region and sort order as dmdV1's.
        assertThat(mine(some, a -> "dmdV2".equals(a.getVehicleId())))
                .extracting("regionCount", "sortOrder", "longitude").containsExactly(inOrder);
    }

    @Test
    public void platInfoGivesActiveKeyPointsOfLineFences() {
        // A single key point is expected for dmdV1, on line dmdLine1, with its arrive and leave
        // times.
        List<Platform> spots = mine(dao.platInfo(), p -> "dmdV1".equals(p.getVehicleId()));
        assertThat(spots).extracting("id", "lineId", "name", "longitude", "latitude", "arriveTime", "leaveTime",
                "fenceType").containsExactly(tuple("dmdSpot1", "dmdLine1", "dmdSpot", 116.35, 39.35,
                "2024-01-01 08:00:00", "2024-01-01 09:00:00", "zw_m_line"));
        // fenceConfigId is only checked for being non-empty, so which config the point carries is
        // left open.
        assertThat(spots.get(0).getFenceConfigId()).isNotEmpty();
    }

    @Test
    public void alarmSettingsSkipBlankValuesAndInactiveTypes() {
        // String.valueOf turns a null vid into "null" before the prefix test instead of throwing.
        // Only one dmd setting is expected: dmdV1's value 80.
        List<AlarmSetting> settings = mine(dao.findAlarmParamSettings(), s -> String.valueOf(s.getVid()).startsWith("dmd"));
        assertThat(settings).extracting("vid", "pos", "parameterValue").containsExactly(tuple("dmdV1", "dmd1", "80"));
        // Among the alarm types, only dmdSpeeding is expected for the dmd prefix.
        List<AlarmType> types = mine(dao.findAllAlarmType(), t -> String.valueOf(t.getPos()).startsWith("dmd"));
        assertThat(types).extracting("pos", "name").containsExactly(tuple("dmd1", "dmdSpeeding"));
    }
}
