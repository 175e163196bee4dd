package photo.filter.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import app.edit.util.CurveUtils;

import photo.filter.ImageFilter;
import photo.geometry.CurvePoint;

/**
* Curve filter 
* */
public class CurveFilter implements ImageFilter {

	/**
	 * These lookup tables are built from the points on the first apply and then reused, so later
	 * edits to the points have no effect.
	 */
	public int[] rgbCurve;

	public int[] redCurve;

	public int[] blueCurve;

	public int[] greenCurve;

	public CurvePoint[] masterPoints;
	public CurvePoint[] redPoints;
	public CurvePoint[] greenPoints;
	public CurvePoint[] bluePoints;

	@Override
	public Bitmap apply(Bitmap source) {
		

		// sortPoints runs on every apply and changes the arrays in place, including a default
		// array that several channels may share.
		this.masterPoints = sortPoints(this.masterPoints);
		this.redPoints = sortPoints(this.redPoints);
		this.greenPoints = sortPoints(this.greenPoints);
		this.bluePoints = sortPoints(this.bluePoints);


		// A table is built only while it is still null.
		if (this.rgbCurve == null)
			this.rgbCurve = CurveUtils.toCurveArray(this.masterPoints);
		if (this.redCurve == null)
			this.redCurve = CurveUtils.toCurveArray(this.redPoints);
		if (this.greenCurve == null)
			this.greenCurve = CurveUtils.toCurveArray(this.greenPoints);
		if (this.blueCurve == null)
			this.blueCurve = CurveUtils.toCurveArray(this.bluePoints);

		int[] rgb = rgbCurve;
		int[] red = redCurve;
		int[] green = greenCurve;
		int[] blue = blueCurve;

		// All pixels to be retrieved from the source bitmap
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);

		// Apply RGB curve if it is set
		
		if (rgb != null) {
			// The master curve runs first, so the channel curves act on its output.
			pixels = NativeImageProcessor.applyRGBCurve(pixels, rgb, width, height);
		}
		
		// Apply channel filter if at least one is set
		if (red != null || green != null || blue != null) {
			pixels = NativeImageProcessor.applyChannelCurves(pixels, red, green, blue, width, height);
		}

		// setPixels throws IllegalStateException on an immutable bitmap; the source is then
		// returned unchanged.
		try {
			source.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (IllegalStateException ex) {
		}
		

		return source;
	}

	/**
	 * Constructs a curve filter
	 * 
	 * @param masterPoints
	 *            RGB points
	 * @param redPoint
	 *            red points
	 * @param greenPoints
	 *            green points
	 * @param bluePoints
	 *            blue points
	 */
	public CurveFilter(CurvePoint[] masterPoints, CurvePoint[] redPoint,
			CurvePoint[] greenPoints, CurvePoint bluePoints[]) {
		// One array, a straight line from (0,0) to (255,255), is shared by every channel passed as
		// null.
		CurvePoint[] defaultPoints = new CurvePoint[] { new CurvePoint(0, 0),
				new CurvePoint(255, 255) };

		if (masterPoints == null)
			this.masterPoints = defaultPoints;
		else
			this.masterPoints = masterPoints;

		if (redPoint == null)
			this.redPoints = defaultPoints;
		else
			this.redPoints = redPoint;

		if (greenPoints == null)
			this.greenPoints = defaultPoints;
		else
			this.greenPoints = greenPoints;

		if (bluePoints == null)
			this.bluePoints = defaultPoints;
		else
			this.bluePoints = bluePoints;
	}

	/**
	 * Null gives null; otherwise the points are sorted by x in place, each keeping its y.
	 */
	public CurvePoint[] sortPoints(CurvePoint[] points) {
		if (points == null)
			return null;
		
		for (int i = 1; i < points.length; i++)
			for (int j = 0; j <= points.length - 2; j++) {
				if (points[j].x > points[j + 1].x) {
					CurvePoint tmp = points[j];
					points[j] = points[j + 1];
					points[j + 1] = tmp;
				}
			}

		return points;
	}

}
