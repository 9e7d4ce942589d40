/*
 * Stateless Interpolator2 whose getInterpolation passes its input straight to
 * InterpolatorMath.interpolate.
 */
package unnamed;

public final class DelegatingInterpolator implements Interpolator2 {
    public DelegatingInterpolator() {}

    @Override // unnamed.Interpolator2
    public final float getInterpolation(float f) {
        return InterpolatorMath.interpolate(f);
    }

    /**
     * The int argument is ignored.
     */
    public DelegatingInterpolator(int i) {}
}
