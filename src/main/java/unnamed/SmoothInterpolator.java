/*
 * Delegates each progress value to InterpolatorMath.interpolate; the int constructor argument is
 * ignored.
 */
package unnamed;

public final class SmoothInterpolator implements FloatInterpolator {
    public SmoothInterpolator() {
    }

    public SmoothInterpolator(int i) {
    }

    @Override
    public final float getInterpolation(float t) {
        return InterpolatorMath.interpolate(t);
    }
}
