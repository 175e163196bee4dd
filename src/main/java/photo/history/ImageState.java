/*
 * Pairs a bitmap, initially null, with a filter chain that starts empty.
 */
package photo.history;

import android.graphics.Bitmap;

import photo.filter.FilterResult;

public class ImageState {

	public Bitmap bitmap = null;
	public FilterResult chain = new FilterResult();

}
