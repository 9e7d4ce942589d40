/*
 * Converts colour components between sRGB encoding and linear light, and mixes two packed ARGB
 * ints by a fraction. The RGB channels are decoded to linear light, mixed channel by channel
 * through Interpolations.lerp, then re-encoded and packed. Alpha is mixed directly, without
 * conversion.
 */
package unnamed;

public class ColorUtils {
    /**
     * Uses the standard sRGB decoding curve: values up to 0.04045 are divided by 12.92, and larger
     * ones use a 2.4 power curve, e.g. 0.5 gives about 0.214.
     */
    public static float srgbToLinear(float component) {
        return component <= 0.04045f ? component / 12.92f : (float) Math.pow((component + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * Reverses srgbToLinear with exponent 1/2.4 and a linear segment below 0.0031308, so 0.214
     * maps back to about 0.5.
     */
    public static float linearToSrgb(float component) {
        return component <= 0.0031308f ? component * 12.92f : (float) ((Math.pow(component, 0.4166666567325592d) * 1.0549999475479126d) - 0.054999999701976776d);
    }

    public static int blendColors(float fraction, int color1, int color2) {
        if (color1 == color2) {
            return color1;
        }
        if (fraction <= 0.0f) {
            return color1;
        }
        if (fraction >= 1.0f) {
            return color2;
        }
        // The shift-and-mask with 255 extracts each byte and discards sign extension from the high
        // alpha bit.
        float alpha1 = ((color1 >> 24) & 255) / 255.0f;
        float red1 = srgbToLinear(((color1 >> 16) & 255) / 255.0f);
        float green1 = srgbToLinear(((color1 >> 8) & 255) / 255.0f);
        float blue1 = srgbToLinear((color1 & 255) / 255.0f);
        float red2 = srgbToLinear(((color2 >> 16) & 255) / 255.0f);
        float green2 = srgbToLinear(((color2 >> 8) & 255) / 255.0f);
        float blue2 = srgbToLinear((color2 & 255) / 255.0f);
        // Each channel passes to lerp the color2 value, the color1 value, the fraction, then the
        // color1 value again.
        float alpha = Interpolations.lerp(((color2 >> 24) & 255) / 255.0f, alpha1, fraction, alpha1);
        float red = Interpolations.lerp(red2, red1, fraction, red1);
        float green = Interpolations.lerp(green2, green1, fraction, green1);
        float blue = Interpolations.lerp(blue2, blue1, fraction, blue1);
        float r = linearToSrgb(red) * 255.0f;
        float g = linearToSrgb(green) * 255.0f;
        float b = linearToSrgb(blue) * 255.0f;
        // Rounded channels are repacked as ARGB with alpha in the top byte.
        return (Math.round(alpha * 255.0f) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
    }
}
