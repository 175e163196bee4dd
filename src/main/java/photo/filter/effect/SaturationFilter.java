/*
 * Runs NativeImageProcessor.doSaturation with the saturation value over a pixel copy of source and
 * writes the result back; source must be mutable and is the bitmap returned.
 */
package photo.filter.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import photo.filter.ImageFilter;

public class SaturationFilter implements ImageFilter {

	public float saturation;

	@Override
	public Bitmap apply(Bitmap source) {
		float value = saturation;
		
		int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        NativeImageProcessor.doSaturation(pixels, value, width, height);
        source.setPixels(pixels, 0, width, 0, 0, width, height);

		return source;
	}

	public SaturationFilter(float saturation) {
		this.saturation = saturation;
	}
}
