// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Colour dilation of the given radius. Keeps its parameters; no shader runs.
 */
public class RgbDilationFilter extends ImageFilter {
    public int radius = 1;

    public RgbDilationFilter() {
    }

    public RgbDilationFilter(int radius) {
        this.radius = radius;
    }
}
