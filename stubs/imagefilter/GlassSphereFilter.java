// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

import android.graphics.PointF;

/**
 * Glass sphere at center. Keeps its parameters; no shader runs.
 */
public class GlassSphereFilter extends ImageFilter {
    public PointF center = new PointF(0.5f, 0.5f);
    public float radius = 0.25f;
    public float refractiveIndex = 0.71f;

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRefractiveIndex(float refractiveIndex) {
        this.refractiveIndex = refractiveIndex;
    }
}
