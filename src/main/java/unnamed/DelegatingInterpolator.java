/*
 * Implements FloatInterpolator by handing each input to InterpolatorMath.interpolate; neither
 * constructor keeps state.
 */
package unnamed;

public final class DelegatingInterpolator implements FloatInterpolator {
    public DelegatingInterpolator() {}

    @Override // unnamed.FloatInterpolator
    public final float getInterpolation(float f) {
        return InterpolatorMath.interpolate(f);
    }

    public DelegatingInterpolator(int i) {}
}
