/*
 * Runs once after the erase screen's main layout is first laid out: it records the layout's
 * measured height, decodes profile.png either from the directory named by the cropfile intent
 * extra or from the app's private imageDir, stores the bitmap on the activity, then hands off to
 * ERASE_Photo_Activity.setupLayout.
 */
package app.edit;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.dorvatix.womenjacketphotosuit.photoeditor.ERASE_Photo_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CropImageLoader implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ERASE_Photo_Activity activity;

    public CropImageLoader(ERASE_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps this from running again on later layout passes, so the image
        // is decoded only once.
        activity.mainLayout.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);


        // The height is read here because it is only known after layout; the erase setup later
        // uses it as the canvas height and the cap on the bitmap's height.
        activity.measuredHeight = activity.mainLayout
                .getMeasuredHeight();

        Log.e("TAG", "relative height view tree:==>"
                + activity.measuredHeight);
        Log.e("TAG", "isAlive baaar");
        if (activity.getIntent()
                .hasExtra("cropfile")) {
            try (FileInputStream in = new FileInputStream(
                                new File(activity.getIntent()
                                        .getStringExtra(
                                                "cropfile"),
                                        "profile.png"))) {
                activity.bitmap = BitmapFactory
                        .decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the file is missing, the exception is only printed and bitmap keeps its
            // earlier value, so these calls can throw on null.
            Log.e("TAG", "bitmap height:===>"
                    + activity.bitmap.getHeight());
            Log.e("TAG", "bitmap width:===>"
                    + activity.bitmap.getWidth());

        } else {

            // Without the extra, the file is read from the app-private imageDir, which getDir
            // creates if it does not yet exist.
            ContextWrapper cw = new ContextWrapper(
                    activity.getApplicationContext());
            File directory = cw.getDir("imageDir",
                    Context.MODE_PRIVATE);
            File mypath = new File(directory, "profile.png");

            try (FileInputStream in = new FileInputStream(mypath)) {
                activity.bitmap = BitmapFactory
                        .decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        ERASE_Photo_Activity.setupLayout(activity);

    }
}
