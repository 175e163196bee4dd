/*
 * A single image step: apply returns the processed bitmap.
 */
package photo.filter;

import android.graphics.Bitmap;

public interface ImageFilter {

	public abstract Bitmap apply(Bitmap image);
}
