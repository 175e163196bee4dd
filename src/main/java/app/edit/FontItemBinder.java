/*
 * Binds font list rows for the edit screen: each row previews its font from the fonts asset
 * folder, highlights the row whose position equals the static EditUtils.selectedFont, and on click
 * stores that position, applies the font to the activity's text view and rebinds the whole list so
 * the highlight moves.
 */
package app.edit;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.edit.adapter.ItemAdapter;
import app.edit.util.EditUtils;

import com.dorvatix.womenjacketphotosuit.photoeditor.IMAGE_Edit_Activity;
import com.dorvatix.womenjacketphotosuit.photoeditor.R;

import java.util.List;

public class FontItemBinder implements ItemAdapter.ViewBinder {
    public final IMAGE_Edit_Activity activity;

    public FontItemBinder(IMAGE_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object createViewHolder(ViewGroup parent, int viewType, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new IMAGE_Edit_Activity.FontHolder(view);
    }

    @Override
    public void bindViewHolder(Object holder, final int position, Object item, List<Object> payloads) {
        IMAGE_Edit_Activity.FontHolder fontHolder = (IMAGE_Edit_Activity.FontHolder) holder;
        if (EditUtils.selectedFont == position) {
            fontHolder.backLayout.setBackgroundColor(IMAGE_Edit_Activity.currentActivity.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            fontHolder.backLayout.setBackgroundColor(IMAGE_Edit_Activity.currentActivity.getResources().getColor(R.color.colorText));
        }
        // A Typeface is created from assets on every bind, named by activity.fontNames at the same
        // position, so that list needs an entry for each bound position.
        Typeface type = Typeface.createFromAsset(IMAGE_Edit_Activity.currentActivity.getAssets(), "fonts/" + activity.fontNames.get(position));
        fontHolder.fontText.setTypeface(type);
        fontHolder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditUtils.selectedFont = position;
                Typeface myTypeface = Typeface.createFromAsset(IMAGE_Edit_Activity.currentActivity.getAssets(), "fonts/" + activity.fontNames.get(position));
                activity.textView.setTypeface(myTypeface);
                // Rebinding every row clears the old highlight and draws the new one, since the
                // selection lives only in the static field.
                activity.fontRecycler.getAdapter().notifyDataSetChanged();
            }
        });
    }

}
