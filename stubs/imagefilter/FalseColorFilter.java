// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Maps dark to firstColor and light to secondColor (RGB triples). Keeps its parameters; no shader runs.
 */
public class FalseColorFilter extends ImageFilter {
    public float[] firstColor = new float[]{0.0f, 0.0f, 0.5f};
    public float[] secondColor = new float[]{1.0f, 0.0f, 0.0f};

    public void setFirstColor(float[] firstColor) {
        this.firstColor = firstColor;
    }

    public void setSecondColor(float[] secondColor) {
        this.secondColor = secondColor;
    }
}
