package bitmaptransform;

import android.graphics.Bitmap;

/**
 * Users can implement this interface and perform required transformation on
 * Bitmap object.
 */
public interface BitmapProcessor {
	/**
	 * @return processed Bitmap.
	 */
	Bitmap process(Bitmap bitmap);
}
