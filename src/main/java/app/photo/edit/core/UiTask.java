/*
 * Fills the edit screen's filter strip. It builds six preset filter chains, the first empty, and
 * renders each onto its own 100 by 100 copy of the current picture. After EditHistory.clear(),
 * EditHistory's two stacks serve as lists: undoStack gathers the unrendered states and redoStack
 * gets the rendered ones that the ItemAdapter shows. A tap stores the position in
 * EditUtils.selectedIndex, hands the chain to the activity and refreshes the strip.
 */
package app.photo.edit.core;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.edit.adapter.ItemAdapter;
import app.edit.util.EditUtils;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;
import com.dorvatix.womenjacketphotosuit.photoeditor.R;

import photo.filter.FilterResult;
import photo.filter.effect.BrightnessFilter;
import photo.filter.effect.ColorOverlayFilter;
import photo.filter.effect.ContrastFilter;
import photo.filter.effect.CurveFilter;
import photo.filter.effect.SaturationFilter;
import photo.filter.effect.VignetteFilter;
import photo.geometry.CurvePoint;
import photo.history.EditHistory;
import photo.history.ImageState;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the filter panel: one thumbnail of the picture per preset filter, the first unchanged; a
 * tap shows the picture through that preset.
 */
public class UiTask implements Runnable {
    /**
     * Thumbnails are squared to this size whatever the picture's shape, so they are squashed
     * rather than cropped.
     */
    public static final int THUMBNAIL_SIZE = 100;

    public final IMAGE_Edit_Activity activity;

    public UiTask(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    public List<FilterResult> presets() {
        List<FilterResult> presets = new ArrayList<>();
        // The empty chain is the unfiltered choice at position 0; the click handler opens no
        // adjustment layout for it.
        presets.add(new FilterResult());

        FilterResult bright = new FilterResult();
        bright.filters.add(new BrightnessFilter(40));
        bright.filters.add(new ContrastFilter(1.2f));
        presets.add(bright);

        FilterResult faded = new FilterResult();
        faded.filters.add(new SaturationFilter(0.2f));
        presets.add(faded);

        FilterResult warm = new FilterResult();
        warm.filters.add(new ColorOverlayFilter(60, 0.6f, 0.3f, 0.0f));
        presets.add(warm);

        FilterResult curve = new FilterResult();
        // Lifts the midtones: the curve passes 0 to 0, 100 to 150 and 255 to 255.
        curve.filters.add(new CurveFilter(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(100, 150),
                new CurvePoint(255, 255)}, null, null, null));
        presets.add(curve);

        FilterResult vignette = new FilterResult();
        vignette.filters.add(new VignetteFilter(activity, 200));
        presets.add(vignette);
        return presets;
    }

    @Override
    public void run() {
        EditUtils.showView(activity.filterContainer);
        activity.setupFilterSeekBars();

        EditHistory.clear();
        for (FilterResult preset : presets()) {
            ImageState state = new ImageState();
            // A mutable ARGB_8888 copy of the scaled picture, so each preset filters pixels of its
            // own.
            state.bitmap = Bitmap.createScaledBitmap(activity.originalBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE, false)
                    .copy(Bitmap.Config.ARGB_8888, true);
            state.chain = preset;
            EditHistory.undoStack.add(state);
        }
        // A second pass renders each state and moves it into redoStack, the list the strip shows.
        for (ImageState state : EditHistory.undoStack) {
            state.bitmap = state.chain.apply(state.bitmap);
            EditHistory.redoStack.add(state);
        }

        // The adapter holds redoStack itself, so later changes to that stack show in the strip.
        final ItemAdapter<ImageState> adapter = new ItemAdapter<>(EditHistory.redoStack, R.layout.overlay_graphics);
        adapter.binder = new ItemAdapter.ViewBinder() {
            @Override
            public Object createViewHolder(ViewGroup parent, int viewType, int layout) {
                return new IMAGE_Edit_Activity.ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            }

            @Override
            public void bindViewHolder(Object holder, final int position, Object item, List<Object> payloads) {
                final ImageState state = (ImageState) item;
                IMAGE_Edit_Activity.ThumbHolder thumbHolder = (IMAGE_Edit_Activity.ThumbHolder) holder;
                thumbHolder.thumbView.setImageBitmap(state.bitmap);
                // Only the thumbnail at selectedIndex gets the border; 0 clears a border left on a
                // recycled holder.
                thumbHolder.thumbView.setBackgroundResource(position == EditUtils.selectedIndex ? R.drawable.accent_image_border : 0);
                thumbHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditUtils.selectedIndex = position;
                        activity.onResult(state.chain);
                        // Position 0 is the plain picture, so the adjustment layout opens only for
                        // a real preset; it is not hidden again here.
                        if (position > 0) {
                            EditUtils.showView(IMAGE_Edit_Activity.editFilterLayout);
                        }
                        // A full refresh rebinds every cell, so the old highlight goes and the new
                        // one is drawn.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        activity.filterRecycler.setAdapter(adapter);
    }
}
