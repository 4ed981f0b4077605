// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Sharpens by sharpness (-4 to 4). Keeps its parameters; no shader runs.
 */
public class SharpenFilter extends ImageFilter {
    public float sharpness = 0.0f;

    public SharpenFilter() {
    }

    public SharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }
}
