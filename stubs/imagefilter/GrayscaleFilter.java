// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Turns the image grey. No shader runs.
 */
public class GrayscaleFilter extends ImageFilter {
}
