/*
 * While the button is held, shows the source photo over the edited one.
 */
package editor;

import android.view.MotionEvent;
import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * The "original" button: while it is held, the source photo is shown over the edited one
 * (in iv_gestureViewOriginal); on release the edited photo shows again.
 */
public class OriginalImageTouchListener implements View.OnTouchListener {
    public EditActivity activity;

    public OriginalImageTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The bitmap is set on every press, so the current sourceBitmap is always the one
                // shown.
                activity.gestureOriginalView.setImageBitmap(EditActivity.sourceBitmap);
                activity.gestureOriginalView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also hides the view, so the photo does not stay up if the gesture is taken
            // away.
            case MotionEvent.ACTION_CANCEL:
                activity.gestureOriginalView.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true keeps the button receiving the events up to the release.
        return true;
    }
}
