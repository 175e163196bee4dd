/*
 * Runs its filters list in order, each given the previous result; null input comes back as is. A
 * step that runs out of memory twice is skipped, and the image so far goes on to the next step.
 */
package photo.filter;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
* Apply a number of filters
* */
public class FilterResult {
	
	/******************************** Constructors *********************************************/
	
	public FilterResult() {
	}
	
	/**
	 * The name is ignored.
	 */
	public FilterResult(String name) {
	}
	
	/******************************** Variables *********************************************/
	
	public List<ImageFilter> filters = new ArrayList<ImageFilter>();

	
	/******************************** Methods *********************************************/
	
	public Bitmap apply(Bitmap image) {
		if (image == null)
			return image;
		
		for (ImageFilter filter : filters) {
			try {
				image = filter.apply(image);
			} catch (OutOfMemoryError ex) {
				// free memory and retry once
				System.gc();
				try {
					image = filter.apply(image);
				} catch (OutOfMemoryError ex2) {
				}
			}
		}
		
		return image;
	}
}
