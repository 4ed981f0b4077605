// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder of the QuadFlask colour picker (not served here).
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds an AlertDialog showing a ColorPickerView. OK hands the colour under the last touch (the
 * initial colour before any touch) to the ColorPickerClickListener; the negative button runs its
 * own listener and closes the dialog.
 */
public class ColorPickerDialogBuilder {
    public AlertDialog.Builder builder;
    public ColorPickerView colorPickerView;

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
        builder.setView(colorPickerView);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = colorPickerView.selectedColor;
                // allColors holds only the picked colour, while the library's dialog passes every
                // colour slot it was given.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
