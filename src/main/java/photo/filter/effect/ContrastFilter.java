/*
 * Applies NativeImageProcessor.doContrast with the contrast value to a pixel copy of source,
 * writes it back into source, which must be mutable, and returns the same bitmap.
 */
package photo.filter.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import photo.filter.ImageFilter;

public class ContrastFilter implements ImageFilter {
	
	public float contrast = 0.f;

	@Override
	public Bitmap apply(Bitmap source) {
		float value = contrast;

		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		NativeImageProcessor.doContrast(pixels, value, width, height);
		source.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return source;
	}

	public ContrastFilter(float contrast) {
		this.contrast = contrast;
	}
}
