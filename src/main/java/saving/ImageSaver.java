/*
 * Holds the Activity that savers such as SavedFileRunnable and StartActivityRunnable act through.
 * getFolderName always returns the same constant name.
 */
package saving;

import android.app.Activity;

/**
 * What the editor's save needs: the screen that saves, and the creations folder's name.
 */
public class ImageSaver {
    public Activity activity;

    public ImageSaver(Activity activity) {
        this.activity = activity;
    }

    /**
     * The folder, under external storage, that pictures are saved in and My Creation lists.
     */
    public String getFolderName() {
        return "Emoji Photo Editor";
    }
}
