/*
 * Scan-completion callback for MediaScannerConnection whose handler takes no action on the
 * reported path and URI.
 */
package app.edit;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public MediaScanListener(IMAGE_Edit_Activity activity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
