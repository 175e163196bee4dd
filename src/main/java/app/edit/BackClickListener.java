/*
 * Click listener that forwards a view click to the stored activity's onBackPressed, so a button
 * behaves like the system Back key.
 */
package app.edit;

import android.view.View;

import com.dorvatix.womenjacketphotosuit.photoeditor.MyCreation_Activity;

public class BackClickListener implements View.OnClickListener {
    public final MyCreation_Activity activity;

    public BackClickListener(MyCreation_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
