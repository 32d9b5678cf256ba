package unnamed;

/**
 * A colour as the 500 shade of its palette. ThemeManager.getPrimaryShade600 derives the darker
 * status-bar shade from it.
 */
public class ColorValue extends ColorBase {
    /**
     * How far each shade moves the HSV value from the 500 shade, indexed by shade / 100 (50 to
     * 900): lighter shades move it towards 1 by the factor, darker ones scale it by 1 + factor.
     */
    public static final float[] brightnessSteps = {0.92f, 0.78f, 0.6f, 0.42f, 0.2f, 0f, -0.06f, -0.14f, -0.22f, -0.32f};

    /**
     * The 500 shade itself; its step, brightnessSteps[5], is 0, so it keeps this value.
     */
    public final int color;

    public ColorValue(int color) {
        this.color = color;
    }
}
