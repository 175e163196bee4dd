package app.edit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Select_Activity;

/**
 * Opens the store page of the promoted app at a grid position, in the store app where one is
 * installed, else in the browser.
 */
public class PromotionClickListener implements View.OnClickListener {
    public final IMAGE_Select_Activity.PromotionAdapter adapter;
    public final int position;

    public PromotionClickListener(IMAGE_Select_Activity.PromotionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The package is read at click time, so the adapter's list must still hold this position.
        String packageName = adapter.items.get(position).packageName;
        try {
            // The market scheme opens the store app; with no app for it, ActivityNotFoundException
            // sends the same package to the web store page instead.
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
