// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Scales the red, green and blue channels. Keeps its parameters; no shader runs.
 */
public class RgbFilter extends ImageFilter {
    public float red = 1.0f;
    public float green = 1.0f;
    public float blue = 1.0f;

    public void setRed(float red) {
        this.red = red;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public void setGreen(float green) {
        this.green = green;
    }
}
