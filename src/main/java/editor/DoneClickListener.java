/*
 * Saves the canvas when Done is tapped. Each tap creates a new SaveImageTask, because an AsyncTask
 * can run only once.
 */
package editor;

import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * The Done button: saves the canvas as a PNG (SaveImageTask).
 */
public class DoneClickListener implements View.OnClickListener {
    public EditActivity activity;

    public DoneClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new SaveImageTask().execute();
    }
}
