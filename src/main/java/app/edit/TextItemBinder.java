package app.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.edit.adapter.ItemAdapter;
import app.edit.util.EditUtils;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;
import com.dorvatix.womenjacketphotosuit.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the blend mode rows from items, which are expected to hold CharSequence entries that are
 * also Strings.
 */
public class TextItemBinder implements ItemAdapter.ViewBinder {
    public final IMAGE_Edit_Activity activity;
    public final ArrayList items;

    public TextItemBinder(IMAGE_Edit_Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Object createViewHolder(ViewGroup parent, int viewType, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new IMAGE_Edit_Activity.TypeHolder(view);
    }

    @Override
    public void bindViewHolder(Object holder, final int position, Object item, List<Object> payloads) {
        IMAGE_Edit_Activity.TypeHolder typeHolder = (IMAGE_Edit_Activity.TypeHolder) holder;
        // Selection is the static EditUtils.selectedBlend, compared by position.
        if (position == EditUtils.selectedBlend) {
            typeHolder.typeText.setBackground(IMAGE_Edit_Activity.currentActivity.getResources().getDrawable(R.drawable.selected_drawable));
        } else {
            typeHolder.typeText.setBackground(null);
        }
        typeHolder.typeText.setText((CharSequence) items.get(position));
        typeHolder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.selectedBlendName = (String) items.get(position);
                EditUtils.selectedBlend = position;
                // Order matters: the blend mode is taken from the newly chosen index before the
                // overlay is redrawn with it.
                IMAGE_Edit_Activity.blendMode = activity.toBlendMode(EditUtils.selectedBlend);
                // Redraws the current overlay so the new blend mode appears at once.
                activity.applyOverlay(EditUtils.selectedOverlay);
                activity.overlayTypeRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }

}
