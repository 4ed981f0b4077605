// Stand-in for the GPU image filter library (GL shaders): a blend of a second picture.
package imagefilter;

/**
 * Blends its picture over the image; FilteredImage draws that picture over the image.
 */
public class BlendFilter extends TwoInputFilter {
}
