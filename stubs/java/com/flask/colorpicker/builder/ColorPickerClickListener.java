/*
 * Replacement for the colour picker library (com.flask.colorpicker), which no registry serves here:
 * a dialog of colour swatches, density of them, whose buttons hand on the chosen colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
