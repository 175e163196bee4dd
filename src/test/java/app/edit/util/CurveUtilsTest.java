/*
 * Tests CurveUtils.toCurveArray, which turns control points into a 256-entry lookup table. The
 * cases cover the identity for two end points and a smooth rising curve through three points. They
 * also check values clamped to 0–255 and held flat outside the first and last points, and points
 * put in order by CurveFilter.sortPoints before conversion.
 */
package app.edit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import photo.filter.effect.CurveFilter;
import photo.geometry.CurvePoint;

public class CurveUtilsTest {

    @Test
    public void twoPointsGiveTheStraightLine() {
        int[] curve = CurveUtils.toCurveArray(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(255, 255)});
        assertEquals(256, curve.length);
        for (int x = 0; x < 256; x++) {
            assertEquals(x, curve[x]);
        }
    }

    @Test
    public void theCurvePassesSmoothlyThroughEveryPoint() {
        int[] curve = CurveUtils.toCurveArray(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(100, 150), new CurvePoint(255, 255)});
        assertEquals(0, curve[0]);
        assertEquals(150, curve[100]);
        assertEquals(255, curve[255]);
        for (int x = 1; x < 256; x++) {
            assertTrue(curve[x] >= curve[x - 1]);
            // no jump bigger than the steepest part of the curve
            assertTrue(curve[x] - curve[x - 1] <= 3);
        }
    }

    @Test
    public void valuesStayWithinTheChannelAndFlatOutsideThePoints() {
        // The points zigzag from 250 down to 5, so a smooth curve through them could overshoot the
        // channel; every entry must still lie in 0–255, and x below 30 or above 200 take the end
        // points' 20 and 240.
        int[] curve = CurveUtils.toCurveArray(new CurvePoint[]{new CurvePoint(30, 20), new CurvePoint(60, 250),
                new CurvePoint(90, 5), new CurvePoint(200, 240)});
        for (int x = 0; x < 256; x++) {
            assertTrue(curve[x] >= 0 && curve[x] <= 255);
        }
        assertEquals(20, curve[0]);
        assertEquals(240, curve[255]);
        assertEquals(250, curve[60]);
    }

    @Test
    public void theCurveFilterSortsPointsGivenOutOfOrder() {
        CurvePoint[] points = {new CurvePoint(255, 255), new CurvePoint(100, 150), new CurvePoint(0, 0)};
        // The other three constructor arguments are null; only sortPoints is used.
        int[] curve = CurveUtils.toCurveArray(new CurveFilter(points, null, null, null).sortPoints(points));
        assertEquals(0, curve[0]);
        assertEquals(150, curve[100]);
        assertEquals(255, curve[255]);
    }
}
