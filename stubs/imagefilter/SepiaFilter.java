// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Sepia tone of the given intensity. Keeps its parameters; no shader runs.
 */
public class SepiaFilter extends ImageFilter {
    public float intensity = 1.0f;

    public SepiaFilter() {
    }

    public SepiaFilter(float intensity) {
        this.intensity = intensity;
    }
}
