// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Cartoon look with smoothing. No shader runs.
 */
public class SmoothToonFilter extends ImageFilter {
}
