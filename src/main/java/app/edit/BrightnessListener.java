/*
 * Applies a brightness level to the edit screen's image: each call records the level on the
 * activity, runs a one-item filter list over a copy of the filtered bitmap and shows the result in
 * the main image view.
 */
package app.edit;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import app.edit.filter.FilterCallback;
import photo.filter.ImageFilter;
import photo.filter.effect.BrightnessFilter;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;

import java.util.ArrayList;
import java.util.List;

public class BrightnessListener implements FilterCallback {
    public final IMAGE_Edit_Activity activity;

    public BrightnessListener(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void applyBrightness(int position) {
        List<ImageFilter> filterList = new ArrayList<>();
        filterList.add(new BrightnessFilter(position));
        activity.brightness = position;

        ImageView imageView = activity.mainImage;

        // Working on a mutable copy leaves filteredBitmap untouched, so each new level starts from
        // the same base instead of stacking on the last one.
        Bitmap bitmap = activity.filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap != null) {
            for (ImageFilter imageFilter : filterList) {
                try {
                    bitmap = imageFilter.apply(bitmap);
                } catch (OutOfMemoryError outOfMemoryError) {
                    // On out-of-memory the filter is retried once after a collection request; if
                    // that fails too, the error is dropped and bitmap keeps its pre-filter value.
                    System.gc();
                    try {
                        bitmap = imageFilter.apply(bitmap);

                    } catch (OutOfMemoryError ex) {

                    }
                }
            }
        }
        imageView.setImageBitmap(bitmap);
        Log.e("onBrightnessChanged", "LLLLLLLLLL");

    }
}
