// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Cartoon look: edges over threshold, colours in quantizationLevels steps. Keeps its parameters; no shader runs.
 */
public class ToonFilter extends ImageFilter {
    public float threshold = 0.2f;
    public float quantizationLevels = 10.0f;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setQuantizationLevels(float quantizationLevels) {
        this.quantizationLevels = quantizationLevels;
    }
}
