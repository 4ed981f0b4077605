// Stand-in for a filter of the GPU image filter library (GL shaders), found in FilterConfigParser's package.
package app.filter.config;

import imagefilter.ImageFilter;

/**
 * Skin smoothing of beautyLevel, brightened by brightLevel. Keeps its parameters; no shader runs.
 */
public class BeautyFilter extends ImageFilter {
    public float beautyLevel = 1.0f;
    public float brightLevel = 0.0f;

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setBrightLevel(float brightLevel) {
        this.brightLevel = brightLevel;
    }
}
