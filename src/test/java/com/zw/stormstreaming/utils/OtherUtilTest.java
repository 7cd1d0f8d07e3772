/*
 * Exercises the static helpers of OtherUtil: sphere distance, point-in-polygon on a concave
 * outline, grouping of vertex query rows into polygons, lines and administrations, and the filter
 * that rejects positions without a time or with a zero coordinate. Each test builds its entities
 * by hand; none shares state.
 */
package com.zw.stormstreaming.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.Administration;
import com.zw.stormstreaming.entity.Line;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.Point;
import com.zw.stormstreaming.entity.Polygon;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OtherUtilTest {

    @Test
    public void distanceIsMeasuredOnTheEarthSphere() {
        // One degree of a great circle of radius 6378137 m.
        assertEquals(111319.49, OtherUtil.getDistance(120, 30, 120, 31), 0.01);
        // Identical points give exactly 0.
        assertEquals(0, OtherUtil.getDistance(120, 30, 120, 30), 0);
    }

    @Test
    public void pointInPolygonFollowsTheOutlineOfAConcaveShape() {
        // An L: the square 0..2 x 0..2 without its upper right quarter.
        Polygon polygon = new Polygon();
        polygon.setPoints(Arrays.asList(new Point(0d, 0d), new Point(2d, 0d), new Point(2d, 1d), new Point(1d, 1d),
                new Point(1d, 2d), new Point(0d, 2d)));
        // Upper-left arm of the L.
        assertTrue(OtherUtil.checkPolygonAlarm(polygon, 0.5, 1.5));
        // Lower-right arm.
        assertTrue(OtherUtil.checkPolygonAlarm(polygon, 1.5, 0.5));
        // Inside the removed quarter, so outside although within the bounding square.
        assertFalse(OtherUtil.checkPolygonAlarm(polygon, 1.5, 1.5));
        // Right of the whole shape.
        assertFalse(OtherUtil.checkPolygonAlarm(polygon, 3, 0.5));
    }

    @Test
    public void vertexRowsAreGroupedIntoOneShapePerFenceWithItsSettings() {
        List<PolygonQuery> rows = new ArrayList<>();
        // Rows of f1 are interleaved with one f2 row; the expected result groups by fence id in
        // order of first appearance and keeps the f1 vertices in row order.
        for (String[] row : new String[][] {{"f1", "0", "0"}, {"f2", "5", "5"}, {"f1", "1", "0"}, {"f1", "1", "1"}}) {
            PolygonQuery query = new PolygonQuery();
            query.setFenceConfigId(row[0]);
            query.setName("fence " + row[0]);
            query.setMaxSpeed(60);
            query.setLongitude(Double.valueOf(row[1]));
            query.setLatitude(Double.valueOf(row[2]));
            rows.add(query);
        }
        List<Polygon> polygons = OtherUtil.getPolygonsData(rows);
        assertEquals(2, polygons.size());
        assertEquals("f1", polygons.get(0).getFenceConfigId());
        assertEquals("fence f1", polygons.get(0).getName());
        assertEquals(Integer.valueOf(60), polygons.get(0).getMaxSpeed());
        assertEquals(Arrays.asList(new Point(0d, 0d), new Point(1d, 0d), new Point(1d, 1d)), polygons.get(0).getPoints());
        // A fence with one vertex row still yields a polygon.
        assertEquals(1, polygons.get(1).getPoints().size());

        LineQuery lineRow = new LineQuery();
        lineRow.setFenceConfigId("l1");
        lineRow.setWide(30d);
        lineRow.setLongitude(1d);
        lineRow.setLatitude(2d);
        // The same row given twice gives two points: duplicate vertices are kept.
        Line line = OtherUtil.getLinesData(Arrays.asList(lineRow, lineRow)).get(0);
        assertEquals(Double.valueOf(30), line.getWide());
        assertEquals(2, line.getPoints().size());
    }

    @Test
    public void anAdministrationHoldsOnePolygonPerRegion() {
        List<AdminiStrationQuery> rows = new ArrayList<>();
        // regionCount separates the polygons of one fence: longitudes 0, 1, 2 form region 1 and
        // 10, 11, 12 form region 2.
        for (int[] row : new int[][] {{1, 0}, {1, 1}, {1, 2}, {2, 10}, {2, 11}, {2, 12}}) {
            AdminiStrationQuery query = new AdminiStrationQuery();
            query.setFenceConfigId("a1");
            query.setRegionCount(row[0]);
            query.setLongitude((double) row[1]);
            query.setLatitude(0d);
            rows.add(query);
        }
        List<Administration> areas = OtherUtil.getAdministration(rows);
        assertEquals(1, areas.size());
        assertEquals("a1", areas.get(0).getFenceConfigId());
        assertEquals(2, areas.get(0).getPolygons().size());
        // The second polygon starts at longitude 10, the first row of region 2.
        assertEquals(Double.valueOf(10), areas.get(0).getPolygons().get(1).getPoints().get(0).getLongitude());
    }

    @Test
    public void onlyPositionsWithATimeAndNonZeroCoordinatesAreAnalysed() {
        LocationMessageBody body = new LocationMessageBody();
        // A 12-digit time with latitude 30 and longitude 120 passes the filter.
        body.setTime(201212083000L);
        body.setLatitude(30);
        body.setLongitude(120);
        LocationMessage<LocationMessageBody> message = new LocationMessage<>();
        message.setData(new LocationMessageData<>());
        message.getData().setMsgBody(body);
        assertTrue(OtherUtil.filtration(message));
        // Latitude 0 is rejected.
        body.setLatitude(0);
        assertFalse(OtherUtil.filtration(message));
        body.setLatitude(30);
        // Time 0 is rejected.
        body.setTime(0);
        assertFalse(OtherUtil.filtration(message));
    }
}
