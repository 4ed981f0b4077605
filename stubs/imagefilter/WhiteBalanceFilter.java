// Stand-in for a filter of the GPU image filter library (GL shaders).
package imagefilter;

/**
 * White balance: temperature in kelvin and tint. Keeps its parameters; no shader runs.
 */
public class WhiteBalanceFilter extends ImageFilter {
    public float temperature = 5000.0f;
    public float tint = 0.0f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTint(float tint) {
        this.tint = tint;
    }
}
