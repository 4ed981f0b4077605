// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Changes the contrast (0 to 4, 1 unchanged). Keeps its parameters; no shader runs.
 */
public class ContrastFilter extends ImageFilter {
    public float contrast = 1.2f;

    public ContrastFilter() {
    }

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
