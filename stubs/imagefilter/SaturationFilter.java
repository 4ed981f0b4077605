// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Changes the saturation (0 grey, 1 unchanged). Keeps its parameters; no shader runs.
 */
public class SaturationFilter extends ImageFilter {
    public float saturation = 1.0f;

    public SaturationFilter() {
    }

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }
}
