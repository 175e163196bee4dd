/*
 * Glide request listener for the frame image: on both failure and success it hides the frame
 * progress indicator and shows the frame image view, so the spinner ends with the request either
 * way.
 */
package app.edit;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

public class FrameLoadListener implements RequestListener<Drawable> {
    public final SELECT_Frame_Activity activity;

    public FrameLoadListener(SELECT_Frame_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's default handling in place, so the target still gets the
        // resource or its error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        return false;
    }
}
