/*
 * Collects fixed float and int constants for size, stroke, step, scale, tolerance and limit
 * values; several repeat each other, such as DIAL_SIZE and DEFAULT_DIAL_SIZE at 228, DIAL_STROKE
 * and DEFAULT_STROKE at 30, and MAX_SCALE and DEFAULT_MAX_SCALE at 1.0.
 */
package unnamed;

public class DialDefaults {
    public static final float DIAL_SIZE = 228;
    public static final float DIAL_STROKE = 30;
    public static final int STEP_COUNT = 1;
    public static final float MIN_ANGLE = 0;
    public static final float START_OFFSET = 0f;
    public static final float MAX_SCALE = 1.0f;
    public static final float EPSILON = 1e-3f;
    public static final float DEFAULT_STEP = 62.5f;
    public static final float DEFAULT_DIAL_SIZE = 228;
    public static final float DEFAULT_STROKE = 30;
    public static final float DEFAULT_MAX_SCALE = 1.0f;
    public static final float DEFAULT_MIN_SCALE = 0.0f;
    public static final float DEFAULT_SCALE = 1f;
    public static final float MAX_VALUE = 1000;
    public static final int MAX_ITEMS = 200;
    public static final int BUFFER_SIZE = 16;
    public static final float SCALE_FACTOR = 2.0f;
    public static final float ANIMATION_TOLERANCE = 0.005f;
    public static final int NO_VALUE = -1;
}
