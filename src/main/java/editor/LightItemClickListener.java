/*
 * Records the tapped light texture, highlights it, shows or hides the opacity bar, and starts a
 * new render of the preview.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A tap in the light texture list: highlights the texture, shows its opacity seek bar and
 * re-renders the preview with the texture over the photo. Index 0 is "none": it drops the texture
 * and hides the seek bar.
 */
public class LightItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public LightItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.lightIndex = position;
        activity.lightAdapter.selectedIndex = position;
        activity.lightAdapter.notifyDataSetChanged();
        // Index 0 clears the texture and hides the opacity bar, which has nothing to act on.
        if (position == 0) {
            activity.lightBitmap = null;
            activity.opacityLayout.setVisibility(View.GONE);
        } else {
            activity.opacityLayout.setVisibility(View.VISIBLE);
        }
        // A new task is made on every tap, because an AsyncTask runs only once.
        activity.new ApplyEffectTask().execute();
    }
}
