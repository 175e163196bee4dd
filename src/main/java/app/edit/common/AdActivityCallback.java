package app.edit.common;

import android.app.Activity;

import com.dorvatix.womenjacketphotosuit.photoeditor.AppConstant.Global;
import com.viapps.applibrery.Activity.AdSource;

/**
 * Handed to the exit ad by Global: when the ad closes, the move that Global prepared goes on.
 */
public class AdActivityCallback implements AdSource.AdCloseListener {
    public final Activity activity;

    public AdActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The move Global prepared runs only after the ad has closed.
        Global.launchNextActivity();
    }
}
