/*
 * Adds nothing to ImageSaver. Its constructor only passes the activity on to the parent.
 */
package tools;

import android.app.Activity;

import saving.ImageSaver;

/**
 * The helper each editor screen keeps; it saves pictures as an ImageSaver.
 */
public class ToolHelper extends ImageSaver {

    public ToolHelper(Activity activity) {
        super(activity);
    }
}
