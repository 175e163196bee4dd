/*
 * Seek bar listener that sets the erase view's circle spacing from the slider, but only while that
 * view is in mode 0; in other modes slider changes are ignored.
 */
package app.edit;

import android.widget.SeekBar;

import com.dorvatix.womenjacketphotosuit.photoeditor.ERASE_Photo_Activity;

public class CircleSpaceListener implements SeekBar.OnSeekBarChangeListener {
    public final ERASE_Photo_Activity activity;

    public CircleSpaceListener(ERASE_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (activity.photoView.getMode() == 0) {
            if (progress == 0) {
                activity.photoView.setCircleSpace(0);
            } else {
                // Nonzero progress is doubled, e.g. 15 gives a spacing of 30.
                activity.photoView.setCircleSpace(progress * 2);
            }
        }
    }
}
