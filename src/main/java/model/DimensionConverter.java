/*
 * create reads the display width into the static screenWidth and picks the canvas size. After
 * that, toPixelsX and toPixelsY scale percents linearly against that size. screenWidth is shared
 * by all instances, only create sets it, and each call overwrites it.
 */
package model;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Turns stored geometry, given in percent of the canvas, into pixels of the current canvas, turns
 * a colour int into the "#AARRGGBB" string that Color.parseColor reads back, and keeps the screen
 * width (the zoom bound of stickers) in screenWidth.
 */
public class DimensionConverter {
    public static int screenWidth;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * A canvas not laid out yet (size 0) falls back to the main layout's size.
     */
    public static DimensionConverter create(Activity activity, int[] mainLayoutSize, int[] canvasSize) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        DimensionConverter converter = new DimensionConverter();
        // Each side falls back on its own: a canvas of {0, 600} with a main layout of {1080, 1500}
        // gives 1080 x 600.
        converter.canvasWidth = canvasSize[0] > 0 ? canvasSize[0] : mainLayoutSize[0];
        converter.canvasHeight = canvasSize[1] > 0 ? canvasSize[1] : mainLayoutSize[1];
        return converter;
    }

    public float toPixelsX(float pc) {
        // Float division keeps fractions, so 15 % of 333 px is 49.95 rather than 49.
        return pc * canvasWidth / 100f;
    }

    public float toPixelsY(float pc) {
        return pc * canvasHeight / 100f;
    }

    public String getStickerColor(int color) {
        // %08X prints eight upper-case hex digits, alpha first. A negative int prints its
        // two's-complement bits, so opaque red 0xFFFF0000 becomes "#FFFF0000".
        return String.format("#%08X", color);
    }
}
