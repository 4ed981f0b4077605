// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Shifts the colour of shadows, midtones and highlights (one RGB triple each). Keeps its parameters; no shader runs.
 */
public class ColorBalanceFilter extends ImageFilter {
    public float[] shadows = new float[]{0.0f, 0.0f, 0.0f};
    public float[] midtones = new float[]{0.0f, 0.0f, 0.0f};
    public float[] highlights = new float[]{0.0f, 0.0f, 0.0f};

    public void setShadows(float[] shadows) {
        this.shadows = shadows;
    }

    public void setMidtones(float[] midtones) {
        this.midtones = midtones;
    }

    public void setHighlights(float[] highlights) {
        this.highlights = highlights;
    }
}
