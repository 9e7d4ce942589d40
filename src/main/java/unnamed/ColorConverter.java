package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * Colour int conversions: a colour with another alpha, and CIE XYZ (white point scale, Y of 100)
 * to an opaque sRGB colour.
 */
public final class ColorConverter {
    private ColorConverter() {
    }

    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, Math.max(0, Math.min(255, alpha)));
    }

    public static int applyAlpha(int color, int alpha) {
        return withAlpha(color, alpha);
    }

    public static int xyzToArgb(float x, float y, float z) {
        return ColorUtils.XYZToColor(x, y, z);
    }
}
