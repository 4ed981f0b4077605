/*
 * Closes the open bottom panel when tapped: the title goes back to the editor string, the active
 * menu is deselected and the active panel is switched away with nothing put in its place.
 */
package editor;

import android.view.View;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * The close button: closes the open bottom panel and restores the editor title, as back does while
 * a panel is open.
 */
public class CloseClickListener implements View.OnClickListener {
    public EditActivity activity;

    public CloseClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setTitle(activity.getString(R.string.editor), false);
        // The active menu and panel are passed together with null in the other slot, so no new one
        // is selected.
        activity.setSelectedMenu(null, activity.activeMenu);
        activity.switchPanel(null, activity.activePanel, 0);
    }
}
