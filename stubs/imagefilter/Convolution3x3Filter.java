// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Convolves the image with a 3x3 kernel. Keeps its parameters; no shader runs.
 */
public class Convolution3x3Filter extends ImageFilter {
    public float[] convolutionKernel = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Stays 0 until set, while the library's filter derives the texel sizes from the output size.
     */
    public float texelWidth = 0.0f;
    public float texelHeight = 0.0f;
    public float size = 1.0f;

    public void setConvolutionKernel(float[] convolutionKernel) {
        this.convolutionKernel = convolutionKernel;
    }

    public void setTexelWidth(float texelWidth) {
        this.texelWidth = texelWidth;
    }

    public void setTexelHeight(float texelHeight) {
        this.texelHeight = texelHeight;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
