/*
 * Checks the codes CalculateFenceUtil.checkLine returns for a point against a three-point,
 * 100-wide east-west line. "1" means inside the width of a segment, "2" means beyond the first or
 * last point, and "0" means beside the line but outside its width.
 */
package com.zw.stormstreaming.utils;

import static org.junit.Assert.assertEquals;

import com.zw.stormstreaming.entity.Line;
import com.zw.stormstreaming.entity.Point;

import java.util.Arrays;

import org.junit.Test;

public class CalculateFenceUtilTest {

    /** East-west line along latitude 30 from 120.00 to 120.02 (about 1.9 km), 100 m wide. */
    private static Line line() {
        Line line = new Line();
        line.setWide(100d);
        line.setPoints(Arrays.asList(new Point(120.00, 30.0), new Point(120.01, 30.0), new Point(120.02, 30.0)));
        return line;
    }

    @Test
    public void pointWithinTheWidthOfASegmentIsOnTheLine() {
        // 0.0005 degrees of latitude is about 56 m.
        assertEquals("1", CalculateFenceUtil.checkLine(new Point(120.015, 30.0005), line()));
    }

    @Test
    public void pointBeyondTheFirstOrLastPointIsPastTheLine() {
        // Points 0.01 degrees west of the first point and east of the last.
        assertEquals("2", CalculateFenceUtil.checkLine(new Point(119.99, 30.0), line()));
        assertEquals("2", CalculateFenceUtil.checkLine(new Point(120.03, 30.0), line()));
    }

    @Test
    public void pointBesideTheMiddleOfTheLineIsOffTheRoute() {
        // 0.002 degrees of latitude is about 220 m.
        assertEquals("0", CalculateFenceUtil.checkLine(new Point(120.005, 30.002), line()));
    }
}
