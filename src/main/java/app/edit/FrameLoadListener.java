package app.edit;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.c.a.o.a_2;
import c.c.a.o.m.r;
import c.c.a.s.e_2;
import c.c.a.s.j.h;

import com.dorvatix.womenjacketphotosuit.photoeditor.SELECT_Frame_Activity;

/**
 * Load listener that hides the background spinner and shows the background image on failure and on
 * success.
 */
public class FrameLoadListener implements e_2 {
    public final SELECT_Frame_Activity activity;

    public FrameLoadListener(SELECT_Frame_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean a(r e, Object model, h target, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        // Returning false leaves normal handling to the loader, so the target still shows the
        // result or error drawable.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        Drawable dr = (Drawable) resource;
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        return false;
    }
}
