/*
 * Dialog button listener that cancels the dialog it was clicked in; the activity passed to the
 * constructor is not kept.
 */
package app.edit;

import android.content.DialogInterface;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(SELECT_Frame_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
