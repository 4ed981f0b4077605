// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Edge-keeping smoothing. Keeps its parameters; no shader runs.
 */
public class BilateralFilter extends ImageFilter {
    public float distanceNormalizationFactor = 8.0f;

    public void setDistanceNormalizationFactor(float distanceNormalizationFactor) {
        this.distanceNormalizationFactor = distanceNormalizationFactor;
    }
}
