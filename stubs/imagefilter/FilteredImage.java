// Stand-in for the GPU image filter library (GL shaders): the image object that renders a filter.
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Holds an image and a filter. Rendering runs no shader: it returns a copy of the image with the
 * picture of every BlendFilter in the filter (groups searched in order) drawn over it, stretched
 * to the image's size. The other filters leave the copy unchanged.
 */
public class FilteredImage {
    public Context context;
    public Bitmap image;
    public ImageFilter filter = new ImageFilter();

    public FilteredImage(Context context) {
        this.context = context;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    /**
     * A null image gives null.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null)
            return null;
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        drawBlends(new Canvas(result), filter, new Rect(0, 0, result.getWidth(), result.getHeight()));
        return result;
    }

    private void drawBlends(Canvas canvas, ImageFilter f, Rect bounds) {
        if (f instanceof FilterGroupBase) {
            for (ImageFilter child : ((FilterGroupBase) f).getFilters())
                drawBlends(canvas, child, bounds);
        } else if (f instanceof BlendFilter && ((BlendFilter) f).getBitmap() != null) {
            canvas.drawBitmap(((BlendFilter) f).getBitmap(), null, bounds, null);
        }
    }
}
