package app.edit.util;

import photo.geometry.CurvePoint;

/**
 * Turns curve points into the 256-entry table that the curve filter maps channels through.
 */
public class CurveUtils {

    /**
     * The natural cubic spline through the points (sorted by x), clamped to 0..255 and flat
     * before the first point and after the last.
     */
    public static int[] toCurveArray(CurvePoint[] points) {
        // Needs at least one point, or points[0] throws. The x values must rise strictly, since an
        // equal pair makes h zero and the division gives infinity or NaN.
        int n = points.length;
        float[] second = new float[n];
        // With one or two points every second derivative stays 0, which gives a straight line
        // between two points. The end values second[0] and second[n-1] are never set, which keeps
        // the spline natural.
        if (n > 2) {
            // Solves for the second derivatives at the inner points (tridiagonal system).
            float[] upper = new float[n];
            // Forward sweep of the Thomas algorithm; upper[0] and second[0] stay 0.
            for (int i = 1; i < n - 1; i++) {
                float h0 = points[i].x - points[i - 1].x;
                float h1 = points[i + 1].x - points[i].x;
                float rhs = 6 * ((points[i + 1].y - points[i].y) / h1 - (points[i].y - points[i - 1].y) / h0);
                float diagonal = 2 * (h0 + h1) - h0 * upper[i - 1];
                upper[i] = h1 / diagonal;
                second[i] = (rhs - h0 * second[i - 1]) / diagonal;
            }
            // Back substitution finishes the solve, from the last inner point down.
            for (int i = n - 2; i > 0; i--) {
                second[i] -= upper[i] * second[i + 1];
            }
        }
        int[] curve = new int[256];
        // x only grows, so the segment only moves forward and the whole table costs one pass over
        // the points.
        int segment = 0;
        for (int x = 0; x < 256; x++) {
            float y;
            if (x <= points[0].x) {
                y = points[0].y;
            } else if (x >= points[n - 1].x) {
                y = points[n - 1].y;
            } else {
                while (x > points[segment + 1].x) {
                    segment++;
                }
                CurvePoint p0 = points[segment];
                CurvePoint p1 = points[segment + 1];
                float h = p1.x - p0.x;
                float a = (p1.x - x) / h;
                float b = (x - p0.x) / h;
                y = a * p0.y + b * p1.y + ((a * a * a - a) * second[segment] + (b * b * b - b) * second[segment + 1]) * h * h / 6;
            }
            // Worked example: with the two points (0,0) and (255,255), x = 100 gives b = 100/255
            // and y = 100.
            curve[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
