package app.edit;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.c.a.o.a_2;
import c.c.a.o.m.r;
import c.c.a.s.e_2;
import c.c.a.s.j.h;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

/**
 * Load listener that hides the frame spinner and shows the frame image, whether the load fails or
 * succeeds.
 */
public class BackgroundLoadListener implements e_2 {
    public final SELECT_Frame_Activity activity;

    public BackgroundLoadListener(SELECT_Frame_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean a(r e, Object model, h target, boolean isFirstResource) {
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        // Returning false leaves normal target handling to the loader.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        Drawable dr = (Drawable) resource;
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        return false;
    }
}
