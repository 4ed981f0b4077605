/*
 * Copies the eraser bar's level into the GestureTool as the eraser radius in view pixels.
 */
package editor;

import com.dravovio.emoji.photoeditor.activity.EditActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * The eraser seek bar sets the eraser radius (view pixels, at least 1) of the editor's
 * gestureTool.
 */
public class EmojiEraserSeekListener implements OnSeekChangeListener {
    public EditActivity activity;

    public EmojiEraserSeekListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Progress 0 still gives a radius of 1. With no tool yet the move is dropped, and the tool
        // reads the bar's level when it is created.
        if (activity.gestureTool != null)
            activity.gestureTool.eraserSize = Math.max(1, seekParams.progress);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
    }
}
