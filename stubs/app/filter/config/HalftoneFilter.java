// Stand-in for a filter of the GPU image filter library (GL shaders), found in FilterConfigParser's package.
package app.filter.config;

import imagefilter.ImageFilter;

/**
 * Halftone dots of fractionalWidthOfAPixel. Keeps its parameters; no shader runs.
 */
public class HalftoneFilter extends ImageFilter {
    public float fractionalWidthOfAPixel = 0.01f;

    public void setFractionalWidthOfAPixel(float fractionalWidthOfAPixel) {
        this.fractionalWidthOfAPixel = fractionalWidthOfAPixel;
    }
}
