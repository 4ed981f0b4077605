// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Crosshatch drawing. Keeps its parameters; no shader runs.
 */
public class CrosshatchFilter extends ImageFilter {
    public float crossHatchSpacing = 0.03f;
    public float lineWidth = 0.003f;

    public void setCrossHatchSpacing(float crossHatchSpacing) {
        this.crossHatchSpacing = crossHatchSpacing;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
