/*
 * Builds the erase view once the layout height is known: it fits the decoded bitmap to the screen
 * width, caps its height at the measured layout height, rescales it, and adds an EraseView sized
 * to the full canvas with default mode, offset and spacing.
 */
package app.edit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import app.edit.util.EditUtils;
import app.edit.view.EraseView;

import com.dorvatix.womenjacketphotosuit.photoeditor.ERASE_Photo_Activity;

public class EraseSetupTask implements Runnable {
    public final ERASE_Photo_Activity activity;

    public EraseSetupTask(ERASE_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canvasWidth = activity.getResources()
                .getDisplayMetrics().widthPixels;

        activity.canvasHeight = activity.measuredHeight;

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Height the bitmap would have at full screen width with its aspect ratio kept: e.g. a
        // 1080-wide screen and a 500x1000 bitmap give 1080*1000/500 = 2160.
        int tempHeight = (screenWidth * activity.bitmap.getHeight()) / activity.bitmap.getWidth();


        if (tempHeight <= activity.measuredHeight) {

            EditUtils.scaledHeight = tempHeight;

        } else {

            EditUtils.scaledHeight = activity.measuredHeight;

        }

        // Width follows from the chosen height at the same ratio, rounded up: in that example a
        // height cap of 1500 gives ceil(1500*500/1000) = 750.
        activity.bitmapWidth = (int) Math.ceil((float) EditUtils.scaledHeight * activity.bitmap.getWidth()
                / activity.bitmap.getHeight());

        activity.bitmap = Bitmap.createScaledBitmap(activity.bitmap, activity.bitmapWidth,
                EditUtils.scaledHeight, false);

        activity.photoView = new EraseView(activity, activity.bitmap,
                activity.bitmapWidth, EditUtils.scaledHeight, activity.canvasWidth, activity.canvasHeight);

        RelativeLayout.LayoutParams eraseViewParams = new RelativeLayout.LayoutParams(
                activity.canvasWidth, activity.canvasHeight);

        activity.photoView.setLayoutParams(eraseViewParams);

        activity.mainLayout
                .addView(activity.photoView);

        activity.photoView.setMode(0);
        activity.photoView.setEraseOffset(50);
        activity.photoView.setCircleSpace(0);

    }
}
