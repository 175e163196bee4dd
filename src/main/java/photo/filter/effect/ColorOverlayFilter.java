/*
 * Tints source in place: its pixels go through NativeImageProcessor.doColorOverlay with the
 * intensity and the three colour factors, are written back, and source is returned, so it must be
 * mutable.
 */
package photo.filter.effect;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import photo.filter.ImageFilter;

public class ColorOverlayFilter implements ImageFilter {

	public final int intensity;
	public final float red;
	public final float blue;
	public final float green;


	@Override
	public Bitmap apply(Bitmap source) {
		int intensity = this.intensity;
		float red = this.red;
		float green = this.green;
		float blue = this.blue;


		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// The factors are passed red, green, blue, the same order as the constructor's arguments.
		NativeImageProcessor.doColorOverlay(pixels, intensity, red, green, blue, width, height);
		source.setPixels(pixels, 0, width, 0, 0, width, height);

		return source;
	}



	public ColorOverlayFilter(int intensity, float red, float green, float blue) {
		this.intensity = intensity;
		this.red = red;
		this.blue = blue;
		this.green = green;
	}

}
