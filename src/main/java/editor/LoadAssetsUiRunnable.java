/*
 * Hides the shared emoji tools layout. It runs on the UI thread, where view changes must be made;
 * the task reference is only stored.
 */
package editor;

import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * Posted by LoadAssetsTask while the asset lists load: the emoji tools stay hidden until an
 * emoticon is placed.
 */
public class LoadAssetsUiRunnable implements Runnable {
    public EditActivity.LoadAssetsTask task;

    public LoadAssetsUiRunnable(EditActivity.LoadAssetsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EditActivity.emojiToolsLayout.setVisibility(View.GONE);
    }
}
