/*
 * Specialises InterpolatedValueAnimation to Float values, computing each intermediate value from
 * start, end and fraction with GeometryUtil.lerpFloat.
 */
package unnamed;

import android.view.animation.Interpolator;

public class FloatTween extends InterpolatedValueAnimation<Float> {
    public FloatTween(Float f, Float f2) {
        super(f, f2);
    }

    public FloatTween(Float f, Float f2, Interpolator interpolator) {
        super(f, f2, interpolator);
    }

    @Override
    public Float interpolate(Float f, Float f2, float f3) {
        return GeometryUtil.lerpFloat(f, f2, f3);
    }
}
