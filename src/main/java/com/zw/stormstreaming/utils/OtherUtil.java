package com.zw.stormstreaming.utils;

import com.zw.stormstreaming.entity.AdminiStrationQuery;
import com.zw.stormstreaming.entity.Administration;
import com.zw.stormstreaming.entity.Line;
import com.zw.stormstreaming.entity.LineQuery;
import com.zw.stormstreaming.entity.Point;
import com.zw.stormstreaming.entity.Polygon;
import com.zw.stormstreaming.entity.PolygonQuery;
import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * Position filtering, distance and fence-shape helpers for the alarm rules.
 */
public class OtherUtil {

    /**
     * This is the equatorial radius in metres, shared with CalculateFenceUtil.
     */
    static final double EARTH_RADIUS = 6378137;

    /**
     * True when the position can be analysed: it has a GPS time and a non-zero latitude and
     * longitude.
     */
    public static boolean filtration(LocationMessage<LocationMessageBody> locationMessage) {
        LocationMessageBody body = locationMessage.getData().getMsgBody();
        // A zero latitude or longitude counts as no fix, so points exactly on the equator or prime
        // meridian are also rejected.
        return body.getTime() != 0 && body.getLatitude() != 0 && body.getLongitude() != 0;
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        // This is the haversine form; the asin step keeps short distances accurate.
        double a = Math.pow(Math.sin((radLat1 - radLat2) / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(Math.toRadians(lon1 - lon2) / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /**
     * Groups the vertex rows (ordered by sortOrder within each fence) into one polygon per fence
     * configuration.
     */
    public static List<Polygon> getPolygonsData(List<PolygonQuery> polygonQueries) {
        Map<String, Polygon> polygons = new LinkedHashMap<>();
        for (PolygonQuery row : polygonQueries) {
            // The first row of each fence supplies its properties, and later rows only add
            // vertices. The LinkedHashMap keeps fences in input order, and vertices follow row
            // order.
            Polygon polygon = polygons.computeIfAbsent(row.getFenceConfigId(), k -> copy(row, new Polygon()));
            polygon.getPoints().add(new Point(row.getLongitude(), row.getLatitude()));
        }
        return new ArrayList<>(polygons.values());
    }

    /**
     * Groups the vertex rows into one line per fence configuration.
     */
    public static List<Line> getLinesData(List<LineQuery> lineQueries) {
        Map<String, Line> lines = new LinkedHashMap<>();
        for (LineQuery row : lineQueries) {
            // Vertex order is row order, so rows must arrive sorted along the line.
            Line line = lines.computeIfAbsent(row.getFenceConfigId(), k -> copy(row, new Line()));
            line.getPoints().add(new Point(row.getLongitude(), row.getLatitude()));
        }
        return new ArrayList<>(lines.values());
    }

    /**
     * Groups the vertex rows into one area per fence configuration, holding one polygon per
     * regionCount.
     */
    public static List<Administration> getAdministration(List<AdminiStrationQuery> adminiStrationQueries) {
        Map<String, Administration> areas = new LinkedHashMap<>();
        // Keys combine fence and region, so region numbers may repeat across fences.
        Map<String, Polygon> regions = new LinkedHashMap<>();
        for (AdminiStrationQuery row : adminiStrationQueries) {
            Administration area = areas.computeIfAbsent(row.getFenceConfigId(), k -> copy(row, new Administration()));
            // A region is attached to its area only when first seen, so each polygon is added
            // exactly once.
            Polygon region = regions.computeIfAbsent(row.getFenceConfigId() + "_" + row.getRegionCount(), k -> {
                Polygon polygon = copy(row, new Polygon());
                area.getPolygons().add(polygon);
                return polygon;
            });
            region.getPoints().add(new Point(row.getLongitude(), row.getLatitude()));
        }
        return new ArrayList<>(areas.values());
    }

    /**
     * Point-in-polygon test by ray casting; longitude is x and latitude is y.
     */
    public static boolean checkPolygonAlarm(Polygon polygon, double longitude, double latitude) {
        List<Point> points = polygon.getPoints();
        boolean inside = false;
        // j trails i, so each pass checks edge (j, i), starting with the closing edge from the
        // last point to the first.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).getLongitude(), yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude(), yj = points.get(j).getLatitude();
            // The first test skips horizontal edges, so yj - yi is never zero in the division. A
            // point exactly on an edge may count either way.
            if ((yi > latitude) != (yj > latitude) && longitude < (xj - xi) * (latitude - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static <T> T copy(Object source, T target) {
        // Properties with matching names are copied from the row onto the new shape.
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
