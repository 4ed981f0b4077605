/*
 * Handles the outcome of a universal-image-loader request for a ClipArtView's image. On success
 * the loaded bitmap is fitted into the view, stretched with FIT_XY and handed to the entity
 * through saveBitmap. On failure the entity's own bitmap is tried instead, and when neither is
 * available the loading drawable is shown centered. All state it touches lives in the ClipArtView
 * it was built with.
 */
package app.talletor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dravovio.emoji.photoeditor.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ClipArtImageListener implements ImageLoadingListener {
    public final ClipArtView clipArt;

    public ClipArtImageListener(ClipArtView clipArt) {
        this.clipArt = clipArt;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Bitmap bitmap = clipArt.clipArtEntity.getBitmap(clipArt.context);

        if (bitmap != null) {
            clipArt.fitImageToBitmap(bitmap);
        } else {

            if (clipArt.clipArtEntity == null)
                throw new NullPointerException();

            clipArt.image.setImageResource(R.drawable.ic_loading);
            clipArt.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * The bitmap is stored with saveBitmap, and setClipArtEntity asks the entity's getBitmap first
     * before it starts a new load.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            clipArt.fitImageToBitmap(bitmap);

            clipArt.image.setScaleType(ImageView.ScaleType.FIT_XY);

            clipArt.clipArtEntity.saveBitmap(clipArt.context, bitmap);

        } else {

            if (clipArt.clipArtEntity == null)
                throw new NullPointerException();

            clipArt.image.setImageResource(R.drawable.ic_loading);
            clipArt.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
