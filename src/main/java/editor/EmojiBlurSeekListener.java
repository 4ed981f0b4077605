/*
 * Re-renders the placed emoticon with a Gaussian blur whose size follows the seek bar. Each move
 * blurs the unblurred, erased bitmap from the editor's GestureTool and hands the result to that
 * tool to show.
 */
package editor;

import com.dravovio.emoji.photoeditor.activity.EditActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import imagefilter.FilteredImage;
import imagefilter.GaussianBlurFilter;

/**
 * The blur seek bar shows the emoticon run through the renderer's Gaussian blur, with a blur
 * size from 0 (none: the unblurred picture) to 10 at the bar's max.
 */
public class EmojiBlurSeekListener implements OnSeekChangeListener {
    public EditActivity activity;

    public EmojiBlurSeekListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        GestureTool tool = activity.gestureTool;
        // Before any emoticon has been placed there is nothing to blur, so moves are ignored.
        if (tool == null || tool.bitmap == null)
            return;
        // At zero the stored bitmap is shown as it is, and the filter is skipped.
        if (seekParams.progress == 0) {
            tool.show(tool.bitmap);
            return;
        }
        // A new blurred copy is made from the unblurred source on every move, so the blur never
        // builds up.
        FilteredImage image = new FilteredImage(activity);
        image.setImage(tool.bitmap);
        // Example: with max 100 and progress 50, the blur size is 5. Math.max prevents a division
        // by zero when max is 0.
        image.setFilter(new GaussianBlurFilter(seekParams.progress * 10f / Math.max(1, seekParams.seekBar.getMax())));
        tool.show(image.getBitmapWithFilterApplied());
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }
}
