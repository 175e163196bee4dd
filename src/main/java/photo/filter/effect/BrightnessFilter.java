/*
 * Changes brightness in place: the pixels are copied to an int array,
 * NativeImageProcessor.doBrightness changes them by the brightness value, and they are written
 * back into source, which must be mutable and is returned.
 */
package photo.filter.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import photo.filter.ImageFilter;

public class BrightnessFilter implements ImageFilter {
	
	public int brightness = 0;

	@Override
	public Bitmap apply(Bitmap source) {
		int value = brightness;
		{
			 int width = source.getWidth();
	        int height = source.getHeight();
	        int[] pixels = new int[width * height];
	        source.getPixels(pixels, 0, width, 0, 0, width, height);
	        NativeImageProcessor.doBrightness(pixels, value, width, height);

	        source.setPixels(pixels, 0, width, 0, 0, width, height);
		}
		
		return source;
	}
	
	public BrightnessFilter(int brightness) {
		this.brightness = brightness;
	}

}
