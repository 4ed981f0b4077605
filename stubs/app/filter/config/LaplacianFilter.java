// Stand-in for a filter of the GPU image filter library (GL shaders), found in FilterConfigParser's package.
package app.filter.config;

import imagefilter.ImageFilter;

/**
 * Laplacian edge filter with a 3x3 convolutionKernel. Keeps its parameters; no shader runs.
 */
public class LaplacianFilter extends ImageFilter {
    public float[] convolutionKernel = new float[]{0.5f, 1.0f, 0.5f, 1.0f, -6.0f, 1.0f, 0.5f, 1.0f, 0.5f};

    public LaplacianFilter() {
    }

    public LaplacianFilter(float[] convolutionKernel) {
        this.convolutionKernel = convolutionKernel;
    }
}
