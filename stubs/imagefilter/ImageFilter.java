// Stand-in for the GPU image filter library (GL shaders): its base filter. No shader runs here.
package imagefilter;

/**
 * Base of every filter: one step of a render chain. Subclasses keep their parameters in public
 * fields; nothing is drawn by them.
 */
public class ImageFilter {

    public ImageFilter() {
    }
}
