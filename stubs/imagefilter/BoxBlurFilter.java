// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Box blur of the given radius. Keeps its parameters; no shader runs.
 */
public class BoxBlurFilter extends ImageFilter {
    public int radius = 1;

    public BoxBlurFilter() {
    }

    public BoxBlurFilter(int radius) {
        this.radius = radius;
    }
}
