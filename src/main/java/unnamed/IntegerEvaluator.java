/*
 * Animates Integer values between a minimum and a maximum by handing each step to
 * GeometryUtil.lerpInt with the current coefficient.
 */
package unnamed;

import android.view.animation.Interpolator;

public class IntegerEvaluator extends InterpolatedValueAnimation<Integer> {

    public IntegerEvaluator(Integer animationValueMin, Integer animationValueMax) {
        super(animationValueMin, animationValueMax);
    }

    /**
     * Differs from the two-argument constructor only in passing an Interpolator on to the base
     * animation.
     */
    public IntegerEvaluator(Integer animationValueMin, Integer animationValueMax, Interpolator interpolator) {
        super(animationValueMin, animationValueMax, interpolator);
    }

    @Override
    public Integer evaluate(Integer valueMin, Integer valueMax, float animationCoefficient) {
        return GeometryUtil.lerpInt(valueMin, valueMax, animationCoefficient);
    }
}
