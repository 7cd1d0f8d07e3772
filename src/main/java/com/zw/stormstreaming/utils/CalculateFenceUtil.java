package com.zw.stormstreaming.utils;

import com.zw.stormstreaming.entity.Line;
import com.zw.stormstreaming.entity.Point;

import java.util.List;

/**
 * Position checks against line fences.
 */
public class CalculateFenceUtil {

    /**
     * "1" when the point lies within the line's width (metres) of one of its segments, "2" when it
     * is off the line past its first or last point, "0" when it is off the line elsewhere.
     */
    public static String checkLine(Point point, Line line) {
        List<Point> points = line.getPoints();
        // This is a flat approximation in which a degree of longitude shrinks with cos(latitude).
        // At latitude 60 one degree is about 55.7 km east-west against 111.3 km north-south.
        double scaleX = Math.toRadians(1) * OtherUtil.EARTH_RADIUS * Math.cos(Math.toRadians(point.getLatitude()));
        double scaleY = Math.toRadians(1) * OtherUtil.EARTH_RADIUS;
        double nearest = Double.MAX_VALUE;
        String result = "0";
        // With fewer than two points there is no segment. nearest then stays MAX_VALUE and the
        // result is "0".
        for (int i = 0; i + 1 < points.size(); i++) {
            // Metres relative to the checked point, which is the origin.
            double ax = (points.get(i).getLongitude() - point.getLongitude()) * scaleX;
            double ay = (points.get(i).getLatitude() - point.getLatitude()) * scaleY;
            double bx = (points.get(i + 1).getLongitude() - point.getLongitude()) * scaleX;
            double by = (points.get(i + 1).getLatitude() - point.getLatitude()) * scaleY;
            double dx = bx - ax, dy = by - ay;
            double squaredLength = dx * dx + dy * dy;
            // t is where the origin projects onto the segment: 0 at the first point and 1 at the
            // second. A zero-length segment uses its first point.
            double t = squaredLength == 0 ? 0 : -(ax * dx + ay * dy) / squaredLength;
            double clamped = Math.max(0, Math.min(1, t));
            double distance = Math.hypot(ax + clamped * dx, ay + clamped * dy);
            if (distance < nearest) {
                nearest = distance;
                // Only the first segment before its start and the last segment past its end count
                // as beyond the line.
                boolean beyondEnd = (i == 0 && t < 0) || (i + 2 == points.size() && t > 1);
                result = beyondEnd ? "2" : "0";
            }
        }
        Double wide = line.getWide();
        // Being within the width wins over "2". A null width never gives "1".
        if (wide != null && nearest <= wide) {
            return "1";
        }
        return result;
    }
}
