// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Sets the opacity (0 to 1) of the image. Keeps its parameters; no shader runs.
 */
public class OpacityFilter extends ImageFilter {
    public float opacity = 1.0f;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
