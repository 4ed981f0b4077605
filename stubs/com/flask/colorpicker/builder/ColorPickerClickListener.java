// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener of the QuadFlask colour picker (not served here).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told the picked colour when the picker dialog's OK button is pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
