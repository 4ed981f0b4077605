// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Edge clean-up step. No shader runs.
 */
public class WeakPixelInclusionFilter extends ImageFilter {
}
