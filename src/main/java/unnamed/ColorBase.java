package unnamed;

/**
 * A colour ThemeManager derives palette shades from (see ColorValue).
 */
public abstract class ColorBase {
}
