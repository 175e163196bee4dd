/*
 * Glide request listener for the background image: on both failure and success it hides the
 * progress indicator and shows the image view, so the spinner goes away once the request finishes
 * either way.
 */
package app.edit;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

public class BackgroundLoadListener implements RequestListener<Drawable> {
    public final SELECT_Frame_Activity activity;

    public BackgroundLoadListener(SELECT_Frame_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its normal handling, such as showing an error
        // drawable or setting the resource on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        return false;
    }
}
