// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

import android.graphics.PointF;

/**
 * Tone curve through controlPoints (0-255 or 0-1 pairs); each setControlPoints call replaces them. Keeps its parameters; no shader runs.
 */
public class ToneCurveFilter extends ImageFilter {
    public PointF[] controlPoints = new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f)};

    public void setControlPoints(PointF[] controlPoints) {
        this.controlPoints = controlPoints;
    }
}
