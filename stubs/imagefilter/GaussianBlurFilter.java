// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Gaussian blur of blurSize. Keeps its parameters; no shader runs.
 */
public class GaussianBlurFilter extends ImageFilter {
    public float blurSize = 1.0f;

    public GaussianBlurFilter() {
    }

    public GaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
