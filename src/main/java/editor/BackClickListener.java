/*
 * Routes the on-screen back button to the activity's onBackPressed, so the button and the system
 * back key take the same path.
 */
package editor;

import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * The back button: does what the system back key does (closes the sub-panel, then the panel, then
 * the editor).
 */
public class BackClickListener implements View.OnClickListener {
    public EditActivity activity;

    public BackClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
