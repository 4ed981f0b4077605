// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Turns the hue by hue degrees. Keeps its parameters; no shader runs.
 */
public class HueFilter extends ImageFilter {
    public float hue = 90.0f;

    public HueFilter() {
    }

    public HueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }
}
