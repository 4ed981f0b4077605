/*
 * A TextView that uses a binary search to pick the largest pixel text size, from minTextSize up to
 * the size set, that the tester says fits the view's padded box. Changing the text, the size, the
 * minimum or the cache switch, or resizing the view, all lead to fitText. refitText empties the
 * per-text cache first, because cached sizes hold only for the box they were found in. The
 * override of setTextSize records the maximum, and fitText applies its result through the
 * superclass so that the maximum is not overwritten.
 */
package com.dravovio.emoji.photoeditor.customview;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;

import app.talletor.AutoResizeState;

/**
 * A TextView whose text size shrinks, from the size set down to the minimum size, until the text
 * fits its box. The fitted sizes can be cached per text until the box or typeface changes.
 */
public class AutoResizeTextView extends TextView {
    /** Tells whether the text fits the box at a given size. */
    public interface SizeTester {
        boolean fits(int textSize, RectF box);
    }

    public SizeTester sizeTester;
    public RectF box = new RectF();
    public float maxTextSize;
    /**
     * A size in pixels, because fitText applies sizes with COMPLEX_UNIT_PX.
     */
    public int minTextSize = 8;
    public boolean enableSizeCache = true;
    /**
     * Maps the text string to the fitted size. An entry holds only until refitText clears the map.
     */
    public HashMap<String, Integer> sizeCache = new HashMap<>();

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize is already in pixels, so the size from the layout becomes the upper bound of
        // the search.
        maxTextSize = getTextSize();
        sizeTester = new AutoResizeState(this, new TextPaint(getPaint()));
    }

    public void setEnableSizeCache(boolean enable) {
        enableSizeCache = enable;
        refitText();
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The requested size becomes the maximum in pixels, not the shown size: sp 20 at density 2
        // caps the search at 40.
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        refitText();
    }

    /** Fits the text again, e.g. after a typeface change. */
    public void refitText() {
        // The constructor of TextView reaches here before the fields are set.
        if (sizeTester == null)
            return;
        sizeCache.clear();
        fitText();
    }

    public void fitText() {
        if (sizeTester == null)
            return;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the box is empty, so nothing is fitted; onSizeChanged refits
        // once the view has a size.
        if (width <= 0 || height <= 0)
            return;
        box.set(0, 0, width, height);
        String text = getText().toString();
        Integer size = enableSizeCache ? sizeCache.get(text) : null;
        if (size == null) {
            // The largest size in min..max that fits, or min if none fits.
            int low = minTextSize;
            int high = (int) maxTextSize;
            size = low;
            while (low <= high) {
                // An unsigned shift keeps the midpoint right even if low + high overflows.
                // Example: min 8, max 40: mid 24 fits, so low = 25; mid 32 fails, so high = 31;
                // the search ends on the largest size that fits.
                int mid = (low + high) >>> 1;
                if (sizeTester.fits(mid, box)) {
                    size = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            if (enableSizeCache)
                sizeCache.put(text, size);
        }
        // Calling super skips the override, which would otherwise make the fitted size the new
        // maximum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cache is cleared only on a real size change, because an unchanged box leaves the
        // cached sizes valid.
        if (w != oldw || h != oldh)
            refitText();
    }
}
