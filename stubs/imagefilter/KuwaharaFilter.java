// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Oil-painting look of the given radius. Keeps its parameters; no shader runs.
 */
public class KuwaharaFilter extends ImageFilter {
    public int radius = 3;

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
