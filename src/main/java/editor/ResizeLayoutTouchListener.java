/*
 * Clears the text and sticker selection on any touch that reaches the canvas itself. It returns
 * false, so the touch is not consumed and normal handling goes on.
 */
package editor;

import android.view.MotionEvent;
import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A touch on the canvas outside every sticker and text drops the text and sticker selection.
 */
public class ResizeLayoutTouchListener implements View.OnTouchListener {
    public EditActivity activity;

    public ResizeLayoutTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.clearTextSelection();
        return false;
    }
}
