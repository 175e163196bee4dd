package photo.geometry;

/**
 * Fields are public and mutable; CurveFilter.sortPoints reorders arrays of points in place.
 */
public class CurvePoint {

	public float x;
	public float y;

	public CurvePoint(float x, float y) 
	{
		this.x = x;
		this.y = y;
	}
	
}
