package unnamed;

/**
 * Float comparisons with a small tolerance.
 */
public final class FloatUtils {
    private static final float EPSILON = 1e-6F;

    private FloatUtils() {
    }

    public static boolean isNearZero(float value) {
        return Math.abs(value) < EPSILON;
    }
}
