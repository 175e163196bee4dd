/*
 * Seek bar listener that passes each progress value straight to the erase view as its erase offset
 * in any mode; the touch start and stop callbacks do nothing.
 */
package app.edit;

import android.widget.SeekBar;

import com.dorvatix.womenjacketphotosuit.photoeditor.ERASE_Photo_Activity;

public class EraseOffsetListener implements SeekBar.OnSeekBarChangeListener {
    public final ERASE_Photo_Activity activity;

    public EraseOffsetListener(ERASE_Photo_Activity activity) {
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
        activity.photoView.setEraseOffset(progress);
    }
}
