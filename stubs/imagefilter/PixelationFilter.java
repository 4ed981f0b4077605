// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Pixelates with cells of pixel size. Keeps its parameters; no shader runs.
 */
public class PixelationFilter extends ImageFilter {
    public float pixel = 1.0f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
