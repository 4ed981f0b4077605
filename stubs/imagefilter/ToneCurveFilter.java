// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

import android.graphics.PointF;

/**
 * Tone curves through control points (0-255 or 0-1 pairs): a composite one for all channels and
 * one for each of red, green and blue; each setter replaces its curve. Keeps its parameters; no
 * shader runs.
 */
public class ToneCurveFilter extends ImageFilter {
    public PointF[] rgbCompositeControlPoints = new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f)};
    public PointF[] redControlPoints = rgbCompositeControlPoints;
    public PointF[] greenControlPoints = rgbCompositeControlPoints;
    public PointF[] blueControlPoints = rgbCompositeControlPoints;

    public void setRgbCompositeControlPoints(PointF[] controlPoints) {
        this.rgbCompositeControlPoints = controlPoints;
    }

    public void setRedControlPoints(PointF[] controlPoints) {
        this.redControlPoints = controlPoints;
    }

    public void setGreenControlPoints(PointF[] controlPoints) {
        this.greenControlPoints = controlPoints;
    }

    public void setBlueControlPoints(PointF[] controlPoints) {
        this.blueControlPoints = controlPoints;
    }
}
