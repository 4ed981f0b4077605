// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Dilation of the given radius. Keeps its parameters; no shader runs.
 */
public class DilationFilter extends ImageFilter {
    public int radius = 1;

    public DilationFilter() {
    }

    public DilationFilter(int radius) {
        this.radius = radius;
    }
}
