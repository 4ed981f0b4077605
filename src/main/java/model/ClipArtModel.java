/*
 * Keeps each sticker's place, turn, flip, stored layout and picture in one entity. Layout params
 * pass through a LayoutState that copies them on both set and get. The picture is held as a plain
 * field.
 */
package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * Holds the stored state of the stickers placed on the photo.
 */
public class ClipArtModel {

    /**
     * One sticker: its image URI, place and size in percent of the canvas (x, y, width, height),
     * rotation in degrees, flipped (0 or 1), its last layout params and its loaded picture.
     */
    public static class ClipArtEntity {
        public String imageUri;
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public int flipped;
        /**
         * Null on a new sticker; then ClipArtView places it from x, y, width and height.
         */
        public LayoutState layoutState;
        public Bitmap bitmap;

        /**
         * Returns LayoutState's copy, so changing the result does not move the stored place. It
         * returns null until setLayoutParams has been called once.
         */
        public RelativeLayout.LayoutParams getLayoutParams() {
            return layoutState == null ? null : layoutState.getLayoutParams();
        }

        /**
         * Creates the LayoutState on first use, which is what makes getLayoutParams stop returning
         * null. The params are copied, and null params store null.
         */
        public void setLayoutParams(RelativeLayout.LayoutParams params) {
            if (layoutState == null)
                layoutState = new LayoutState();
            layoutState.setLayoutParams(params);
        }

        /**
         * The picture kept by the last saveBitmap, or null before the first load.
         */
        public Bitmap getBitmap(Context context) {
            return bitmap;
        }

        /**
         * Keeps this same Bitmap object, not a copy. getBitmap returns it until the next call
         * replaces it.
         */
        public void saveBitmap(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
