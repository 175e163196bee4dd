/*
 * Replacement for the colour picker library (com.flask.colorpicker), which no registry serves here:
 * a dialog of colour swatches, density of them, whose buttons hand on the chosen colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/** The swatches: density hues, each a square that a tap chooses. */
public class ColorPickerView extends GridLayout {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public int selectedColor;
    public OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setColumnCount(6);
        selectedColor = initialColor;
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Density is the number of swatches here, one full-saturation hue each; the library draws
        // a wheel instead.
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            addView(swatch, params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = color;
                    for (int c = 0; c < getChildCount(); c++) {
                        getChildAt(c).setAlpha(getChildAt(c) == view ? 1f : 0.4f);
                    }
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
        }
    }
}
