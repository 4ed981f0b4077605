// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

import android.graphics.PointF;

/**
 * Bulges the image around center. Keeps its parameters; no shader runs.
 */
public class BulgeDistortionFilter extends ImageFilter {
    public PointF center = new PointF(0.5f, 0.5f);
    public float radius = 0.25f;
    public float scale = 0.5f;

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
