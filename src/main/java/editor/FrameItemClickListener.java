/*
 * Records the tapped frame, highlights it and starts a new render of the preview.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * A tap in the frame list: highlights the frame and re-renders the preview with it drawn on top.
 * Index 0 is "none" and drops the frame.
 */
public class FrameItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public FrameItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.frameIndex = position;
        activity.frameAdapter.selectedIndex = position;
        activity.frameAdapter.notifyDataSetChanged();
        // Only index 0 clears frameBitmap here; other indices change only frameIndex before the
        // render.
        if (position == 0)
            activity.frameBitmap = null;
        activity.new ApplyEffectTask().execute();
    }
}
