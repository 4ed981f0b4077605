/*
 * Owns the placed emoticon and handles iv_emoticon's touches. bitmap holds the erased but
 * unblurred picture, and shownBitmap is what the view shows, either the same object or a blurred
 * copy. In eraser mode, down and move events punch transparent circles into both. Otherwise the
 * touch goes to a MultiTouchListener that moves the wrapping layer.
 */
package editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

import touch.MultiTouchListener;

/**
 * Holds the placed emoticon's picture and the emoji tool mode (-1 none, 1 eraser, 2 opacity,
 * 3 blur). It takes over iv_emoticon's touches: in eraser mode a drag clears the picture under
 * the finger, in the other modes the emoticon's layer (layout_emo, which wraps it and would clip
 * it if the emoticon moved alone) is moved.
 */
public class GestureTool implements View.OnTouchListener {
    public EditActivity activity;
    /**
     * Only 1 changes touch handling; every other value moves the layer.
     */
    public int mode = -1;
    /**
     * Eraser radius in view pixels; it starts at the eraser bar's level.
     */
    public float eraserSize;
    /**
     * The emoticon with what was erased, never blurred.
     */
    public Bitmap bitmap;
    /**
     * What iv_emoticon shows: bitmap itself, or its blurred copy.
     */
    public Bitmap shownBitmap;
    public MultiTouchListener mover = new MultiTouchListener();
    /**
     * CLEAR makes the circle's pixels fully transparent instead of painting over them.
     */
    public Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureTool(EditActivity activity) {
        this.activity = activity;
        eraserSize = Math.max(1, activity.emojiEraserSeekBar.getProgress());
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        activity.emoticonView.setOnTouchListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A new emoticon: an editable copy is kept and shown.
     */
    public void setBitmap(Bitmap picture) {
        // The copy is mutable because a Canvas can draw only into a mutable bitmap.
        bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        show(bitmap);
    }

    public void show(Bitmap picture) {
        // Mutable pictures, including bitmap itself, are shown as they are; immutable ones are
        // copied so the eraser can draw into them.
        shownBitmap = picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
        activity.emoticonView.setImageBitmap(shownBitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In other modes, or before a picture is set, the event goes to the layer instead of the
        // image view, so the whole layer moves.
        if (mode != 1 || bitmap == null)
            return mover.onTouch(activity.emoTouchLayout, event);
        int action = event.getActionMasked();
        Drawable drawable = activity.emoticonView.getDrawable();
        // Only down and move events erase. Empty bounds are skipped because the scale below
        // divides by them.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                && drawable != null && drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0) {
            // View point -> drawable point (through the image matrix) -> bitmap pixel.
            Matrix inverse = new Matrix();
            activity.emoticonView.getImageMatrix().invert(inverse);
            // The image matrix applies inside the padding, so the padding is removed before
            // inverting.
            float[] point = {event.getX() - view.getPaddingLeft(), event.getY() - view.getPaddingTop()};
            inverse.mapPoints(point);
            // Example: bounds 200 wide with a bitmap 400 wide gives a scale of 2, so a drawable x
            // of 50 erases at bitmap x 100.
            float scaleX = (float) bitmap.getWidth() / drawable.getBounds().width();
            float scaleY = (float) bitmap.getHeight() / drawable.getBounds().height();
            // If the view shows the drawable at twice its size, a 20 px radius becomes 10 drawable
            // units, which is then scaled to bitmap pixels.
            float radius = inverse.mapRadius(eraserSize) * scaleX;
            new Canvas(bitmap).drawCircle(point[0] * scaleX, point[1] * scaleY, radius, eraser);
            // When a blurred copy is shown, it is erased too, so the change appears without
            // blurring again.
            if (shownBitmap != bitmap)
                new Canvas(shownBitmap).drawCircle(point[0] * scaleX, point[1] * scaleY, radius, eraser);
            view.invalidate();
        }
        // Every event is consumed in eraser mode, so a drag never moves the layer.
        return true;
    }
}
