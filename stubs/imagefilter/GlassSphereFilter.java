// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * Glass sphere at center: the sphere refraction's parameters. Keeps its parameters; no shader runs.
 */
public class GlassSphereFilter extends SphereRefractionFilter {
}
