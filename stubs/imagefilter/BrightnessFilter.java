// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Brightens or darkens the image by brightness (-1 to 1). Keeps its parameters; no shader runs.
 */
public class BrightnessFilter extends ImageFilter {
    public float brightness = 0.0f;

    public BrightnessFilter() {
    }

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }
}
