// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Inverts the image's colours. No shader runs.
 */
public class ColorInvertFilter extends ImageFilter {
}
