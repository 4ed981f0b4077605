/*
 * Holds the crop screen and a bitmap until run, then sets the bitmap on that screen's
 * cropImageView. Because it touches a view, it has to run on the UI thread.
 */
package tasks;

import android.graphics.Bitmap;

import com.dravovio.emoji.photoeditor.activity.CropActivityV2;

/**
 * Shows the loaded bitmap in the crop screen's crop view (posted to run on the UI thread).
 */
public class ShowBitmapTask implements Runnable {
    public final CropActivityV2 activity;
    public final Bitmap bitmap;

    public ShowBitmapTask(CropActivityV2 activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.cropImageView.setImageBitmap(bitmap);
    }
}
