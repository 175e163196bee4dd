package app.edit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;

/**
 * State the screens hand on to each other for one photo, and the small view helpers they share.
 */
public class EditUtils {
    /** The picked photo, from the home screen to the free crop. */
    public static Bitmap sourceBitmap;
    /** The cut-out photo, from the free crop to the erase screen, and the erased face on to the suit frame screen. */
    public static Bitmap editBitmap;
    /** The own background, from the suit frame screen through the square crop and back. */
    public static Bitmap croppedImage;
    /** Set by the square crop when croppedImage holds a background for the suit frame screen. */
    public static boolean bgReady = false;
    /** The composed picture, from the suit frame screen to the editor. */
    public static Bitmap originalBitmap;

    /**
     * reset puts back fresh identity matrices and clears both flags.
     */
    public static Matrix faceSavedMatrix = new Matrix();
    public static Matrix frameSavedMatrix = new Matrix();
    public static boolean faceMatrixSet = false;
    public static boolean frameMatrixSet = false;
    public static int scaledHeight;

    /**
     * Row positions in the editor's lists, 0 for the first row. Binders compare the positions they
     * bind against these.
     */
    public static int selectedOverlay = 0;
    public static int selectedBlend = 0;
    public static int selectedFont = 0;
    public static int selectedIndex = 0;

    /**
     * reset does not touch this counter or the shared bitmaps.
     */
    public static int resumeCount = 0;

    /** Puts back the starting values of the per-photo editing state. */
    public static void reset() {
        // New Matrix objects rather than reset(), so a screen still holding an old one does not
        // see it change.
        faceSavedMatrix = new Matrix();
        frameSavedMatrix = new Matrix();
        faceMatrixSet = false;
        frameMatrixSet = false;
        selectedOverlay = 0;
        selectedBlend = 0;
        selectedFont = 0;
        selectedIndex = 0;
        // Also puts the editor's static blend mode back to OVERLAY.
        IMAGE_Edit_Activity.blendMode = PorterDuff.Mode.OVERLAY;
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows or hides a spinner over the activity's content. */
    public static void setLoading(Activity activity, boolean loading) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The spinner is found by its tag, so repeated calls add at most one, and hiding it when
        // none is shown does nothing. It changes views, so it must run on the main thread.
        View spinner = content.findViewWithTag("loading");
        if (loading && spinner == null) {
            spinner = new ProgressBar(activity);
            spinner.setTag("loading");
            // The content view is a FrameLayout, so these params with CENTER gravity centre the
            // spinner.
            content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (!loading && spinner != null) {
            content.removeView(spinner);
        }
    }
}
