// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Edge thinning step. No shader runs.
 */
public class NonMaximumSuppressionFilter extends ImageFilter {
}
