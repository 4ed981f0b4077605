// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

import android.graphics.PointF;

/**
 * Swirls the image around center. Keeps its parameters; no shader runs.
 */
public class SwirlFilter extends ImageFilter {
    public PointF center = new PointF(0.5f, 0.5f);
    public float radius = 0.5f;
    public float angle = 1.0f;

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
