/*
 * Paints the vignette drawable over source in place: it is decoded, stretched to source's size and
 * drawn at the given alpha, 0 to 255, through a Canvas, so source must be mutable.
 */
package photo.filter.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import photo.Drawables;
import photo.filter.ImageFilter;

public class VignetteFilter implements ImageFilter {
	public Context context;
	public int alpha = 0;

	public VignetteFilter(Context context, int alpha) {
		this.context = context;
		this.alpha = alpha;
	}
	
	@Override
    public Bitmap apply(Bitmap source) {
		// The resource is decoded again on every call.
		Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), Drawables.vignette);
        overlay = Bitmap.createScaledBitmap(overlay, source.getWidth(), source.getHeight(), true);
         
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
 
        new Canvas(source).drawBitmap(overlay, 0, 0, paint);

        return source;
    }
    
}
