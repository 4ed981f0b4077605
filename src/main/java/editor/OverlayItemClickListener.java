/*
 * Records the tapped overlay, highlights it, shows or hides the overlay bar, and starts a new
 * render of the preview.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A tap in the overlay list: highlights the overlay, shows its seek bar and re-renders the preview
 * with the overlay over the photo. Index 0 is "none": it drops the overlay and hides the seek bar.
 */
public class OverlayItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public OverlayItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.overlayIndex = position;
        activity.overlayAdapter.selectedIndex = position;
        activity.overlayAdapter.notifyDataSetChanged();
        // Index 0 clears the overlay and hides its bar, which has nothing to act on.
        if (position == 0) {
            activity.overlayBitmap = null;
            activity.overlayLayout.setVisibility(View.GONE);
        } else {
            activity.overlayLayout.setVisibility(View.VISIBLE);
        }
        // A new task is made on every tap, because an AsyncTask runs only once.
        activity.new ApplyEffectTask().execute();
    }
}
