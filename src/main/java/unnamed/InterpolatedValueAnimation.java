/*
 * Produces an animated value by mapping the frame's progress through an interpolator, linear
 * unless another is given. The result is passed as the fraction to the subclass's interpolate,
 * which blends between fixed start and end values.
 */
package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolatedValueAnimation<T> extends PropertyValueHolder<T> {
    public final T end;
    public final Interpolator interpolator;
    public final T start;

    /**
     * Blends t toward t2 by fraction f. With the linear default, f equals the frame progress, so
     * 0.25 asks for a value a quarter of the way.
     */
    public abstract T interpolate(T t, T t2, float f);

    public InterpolatedValueAnimation(T start, T end) {
        this(start, end, new LinearInterpolator());
    }

    public InterpolatedValueAnimation(T start, T end, Interpolator interpolator) {
        this.start = start;
        this.end = end;
        this.interpolator = interpolator;
    }

    @Override // unnamed.PropertyValueHolder
    public T evaluate(FrameInfo<T> frameInfo) {
        return interpolate(this.start, this.end, this.interpolator.getInterpolation(frameInfo.getProgress()));
    }
}
