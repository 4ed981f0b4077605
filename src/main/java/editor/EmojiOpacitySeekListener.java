/*
 * Sets the emoticon view's alpha from the opacity bar.
 */
package editor;

import com.dravovio.emoji.photoeditor.activity.EditActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * The opacity seek bar sets the emoticon's opacity: progress / max.
 */
public class EmojiOpacitySeekListener implements OnSeekChangeListener {
    public EditActivity activity;

    public EmojiOpacitySeekListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Example: progress 40 of 100 gives alpha 0.4. The alpha applies to the view, not the
        // bitmap, so erasing and blurring are unaffected.
        activity.emoticonView.setAlpha((float) seekParams.progress / Math.max(1, seekParams.seekBar.getMax()));
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }
}
