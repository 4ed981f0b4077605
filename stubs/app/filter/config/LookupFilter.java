// Stand-in for a filter of the GPU image filter library (GL shaders), found in FilterConfigParser's package.
package app.filter.config;

import imagefilter.TwoInputFilter;

/**
 * Recolours the image through a lookup-table picture (its bitmap) at the given intensity. Keeps
 * its parameters; no shader runs, and its picture is not drawn over the image.
 */
public class LookupFilter extends TwoInputFilter {
    public float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
