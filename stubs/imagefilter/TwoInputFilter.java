// Stand-in for the GPU image filter library (GL shaders): a filter with a second image input.
package imagefilter;

import android.graphics.Bitmap;

/**
 * A filter that takes a second picture besides the image it filters.
 */
public class TwoInputFilter extends ImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
