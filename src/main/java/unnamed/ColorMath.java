/*
 * Converts sRGB ARGB colors to CIE XYZ, luminance Y and lightness L*, and maps an L* back to a
 * neutral ARGB color. Channels are linearized with the sRGB curve and scaled to 0–100 before the
 * matrix is applied, and L* uses the CIE cube-root curve with a linear segment near black.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.Color;

public final class ColorMath {
    public static final float[][] cat02Matrix = {new float[]{0.401288f, 0.650173f, -0.051461f}, new float[]{-0.250268f, 1.204414f, 0.045854f}, new float[]{-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] cat02InverseMatrix = {new float[]{1.8620678f, -1.0112547f, 0.14918678f}, new float[]{0.38752654f, 0.62144744f, -0.00897398f}, new float[]{-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * Reference white in XYZ with Y scaled to 100; opaque white through colorToXyz gives X =
     * (0.41233894 + 0.35762063 + 0.18051042) × 100 ≈ 95.047, matching it.
     */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    public static final float[][] srgbToXyzMatrix = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};

    /**
     * Inverse of yToLstar: above L* 8 it cubes (L* + 16) / 116, below that it divides by the
     * linear slope; L* 50 gives (66/116)^3 ≈ 0.1842, so Y ≈ 18.42.
     */
    public static float lstarToY(float lstar) {
        return (lstar > 8.0f ? (float) Math.pow((lstar + 16.0d) / 116.0d, 3.0d) : lstar / 903.2963f) * 100.0f;
    }

    /**
     * Undoes sRGB gamma for one 0–255 channel and returns linear light on a 0–100 scale; 255 gives
     * 100, and channels up to 10 fall on the linear segment.
     */
    public static float channelToLinear(int channel) {
        float normalized = (float) channel;
        float normalized2 = normalized / 255.0f;
        return (normalized2 <= 0.04045f ? normalized2 / 12.92f : (float) Math.pow((double) ((0.055f + normalized2) / 1.055f), 2.4000000953674316d)) * 100.0f;
    }

    public static float colorToLstar(int color) {
        return yToLstar(colorToY(color));
    }

    public static float lerp(float start, float stop, float amount) {
        return Interpolations.lerp(stop, start, amount, start);
    }

    @NonNull
    public static float[] colorToXyz(int argb) {
        float linR = channelToLinear(Color.red(argb));
        float linG = channelToLinear(Color.green(argb));
        float linB = channelToLinear(Color.blue(argb));
        return new float[]{(srgbToXyzMatrix[0][0] * linR) + (srgbToXyzMatrix[0][1] * linG) + (srgbToXyzMatrix[0][2] * linB), (srgbToXyzMatrix[1][0] * linR) + (srgbToXyzMatrix[1][1] * linG) + (srgbToXyzMatrix[1][2] * linB), (linR * srgbToXyzMatrix[2][0]) + (linG * srgbToXyzMatrix[2][1]) + (linB * srgbToXyzMatrix[2][2])};
    }

    /**
     * Same value as colorToXyz(color)[1] without computing X and Z; alpha is ignored.
     */
    public static float colorToY(int color) {
        float r = channelToLinear(Color.red(color));
        float g = channelToLinear(Color.green(color));
        float b = channelToLinear(Color.blue(color));
        return (r * srgbToXyzMatrix[1][0]) + (g * srgbToXyzMatrix[1][1]) + (b * srgbToXyzMatrix[1][2]);
    }

    /**
     * Example: y 18.42 gives cbrt(0.1842) ≈ 0.569, so L* ≈ 50; y below about 0.886 uses the linear
     * segment instead.
     */
    public static float yToLstar(float y) {
        float yNormalized = y / 100.0f;
        if (yNormalized <= 0.008856452f) {
            return 903.2963f * yNormalized;
        }
        return (((float) Math.cbrt((double) yNormalized)) * 116.0f) - 16.0f;
    }

    /**
     * X, Y and Z take the same normalized value before scaling by whitePoint, so the result is
     * always a gray; below 1 and above 99 it returns opaque black (-16777216) and opaque white
     * (-1). L* 50 gives X ≈ 17.51, Y ≈ 18.42, Z ≈ 20.06, and the L* > 8 test matches the fy³
     * threshold because (24/116)³ ≈ 0.008856.
     */
    public static int labToArgb(float lstar) {
        if (lstar < 1.0f) {
            return -16777216;
        }
        if (lstar > 99.0f) {
            return -1;
        }
        float fy = (lstar + 16.0f) / 116.0f;
        float y = lstar > 8.0f ? fy * fy * fy : lstar / 903.2963f;
        float fzPow3 = fy * fy * fy;
        boolean tIsGtDelta = fzPow3 > 0.008856452f;
        float xNormalized = tIsGtDelta ? fzPow3 : ((fy * 116.0f) - 16.0f) / 903.2963f;
        float zNormalized = tIsGtDelta ? fzPow3 : ((fy * 116.0f) - 16.0f) / 903.2963f;
        return ColorConverter.xyzToArgb(xNormalized * whitePoint[0], y * whitePoint[1], zNormalized * whitePoint[2]);
    }
}
