/*
 * Lays out the photo once the main layout has a size. It keeps the bitmap and flags given at
 * construction. With fitToLayout it calls applyRatio with them; otherwise it only calls showImage
 * with the bitmap.
 */
package editor;

import android.graphics.Bitmap;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

/**
 * The first layout of the photo, posted once mainLayout is laid out: the same work as applyRatio
 * (the canvas fitted to the photo, or square, the photo shown and cropRatioHelper made). With
 * fitToLayout false the photo is only shown.
 */
public class ImageLayoutRunnable implements Runnable {
    public EditActivity activity;
    public boolean isSquare;
    public Bitmap bitmap;
    public boolean forceMaximum;
    public boolean fitToLayout;

    public ImageLayoutRunnable(EditActivity activity, boolean isSquare, Bitmap bitmap, boolean forceMaximum, boolean fitToLayout) {
        this.activity = activity;
        this.isSquare = isSquare;
        this.bitmap = bitmap;
        this.forceMaximum = forceMaximum;
        this.fitToLayout = fitToLayout;
    }

    @Override
    public void run() {
        // isSquare and forceMaximum only matter on the applyRatio path.
        if (fitToLayout)
            activity.applyRatio(bitmap, isSquare, forceMaximum);
        else
            activity.showImage(bitmap);
    }
}
