/*
 * Overlay selection is held in the static EditUtils.selectedOverlay rather than in this binder, so
 * it outlasts rebinding and is also read by the blend-mode list, which redraws the current overlay
 * with it.
 */
package app.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.edit.adapter.ItemAdapter;
import app.edit.util.EditUtils;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;
import com.dorvatix.womenjacketphotosuit.photoeditor.R;

import java.util.List;

/**
 * Binds overlay thumbnails from overlayResIds, outlining the selected overlay and applying an overlay on
 * click.
 */
public class OverlayItemBinder implements ItemAdapter.ViewBinder {
    public final IMAGE_Edit_Activity activity;

    public OverlayItemBinder(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object createViewHolder(ViewGroup parent, int viewType, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new IMAGE_Edit_Activity.ThumbHolder(view);
    }

    @Override
    public void bindViewHolder(Object holder, final int position, Object item, List<Object> payloads) {
        IMAGE_Edit_Activity.ThumbHolder thumbHolder = (IMAGE_Edit_Activity.ThumbHolder) holder;
        // Selection is the static EditUtils.selectedOverlay, compared by position.
        if (position == EditUtils.selectedOverlay) {
            thumbHolder.thumbView.setBackground(IMAGE_Edit_Activity.currentActivity.getResources().getDrawable(R.drawable.accent_image_border));
        } else {
            // Clearing the background is needed because holders are recycled; otherwise a reused
            // row could keep the border from its earlier position.
            thumbHolder.thumbView.setBackground(null);
        }
        // Resources are looked up through the static currentActivity while the IDs come from the
        // activity given here; overlayResIds needs an entry for each bound position.
        thumbHolder.thumbView.setImageDrawable(IMAGE_Edit_Activity.currentActivity.getResources().getDrawable(activity.overlayResIds.get(position)));
        thumbHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before applyOverlay, which is given this same value.
                EditUtils.selectedOverlay = position;
                activity.applyOverlay(EditUtils.selectedOverlay);

                // Rebinding all rows moves the border from the old selection to the new one.
                activity.overlayRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
