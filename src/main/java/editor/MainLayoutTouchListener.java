/*
 * Clears the text and sticker selection on any touch of the main layout. It returns false, so the
 * touch is not consumed and still reaches the view's normal handling.
 */
package editor;

import android.view.MotionEvent;
import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A touch on the area around the canvas drops the text and sticker selection.
 */
public class MainLayoutTouchListener implements View.OnTouchListener {
    public EditActivity activity;

    public MainLayoutTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.clearTextSelection();
        return false;
    }
}
