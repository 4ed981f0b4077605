/*
 * Records the tapped effect, highlights it and starts a new render of the preview.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A tap in the effect list: highlights the effect and re-renders the preview with its config.
 * Index 0 is "none" and drops the parsed config.
 */
public class FxItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public FxItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.filterIndex = position;
        activity.fxAdapter.selectedIndex = position;
        activity.fxAdapter.notifyDataSetChanged();
        // Only index 0 clears the parsed config here; other indices change only filterIndex before
        // the render.
        if (position == 0)
            activity.effectConfig = null;
        activity.new ApplyEffectTask().execute();
    }
}
