package unnamed;

import android.view.animation.Interpolator;

/**
 * An interpolator driven by a spring model: the input fraction is mapped onto the spring's settle
 * time and the output is the spring's progress from its start value to its end value. The value
 * holder or target only names what is animated; the output is read through getInterpolation.
 *
 * @param <T> the concrete interpolator, returned by the chained setters
 */
public abstract class AnimationInterpolator<T extends AnimationInterpolator<T>> implements Interpolator {
    private SpringModel spring;
    private float value;

    public AnimationInterpolator(FloatValueHolder valueHolder, SpringModel spring) {
        this.spring = spring;
        if (spring != null) {
            spring.updateSolver();
        }
    }

    public <K> AnimationInterpolator(AnimationTarget<K> target, SpringModel spring) {
        this.spring = spring;
        if (spring != null) {
            spring.updateSolver();
        }
    }

    public SpringModel getSpring() {
        return spring;
    }

    /**
     * Replaces the spring that drives this interpolator.
     */
    public void setAnimation(SpringModel spring) {
        this.spring = spring;
        if (spring != null) {
            spring.updateSolver();
        }
    }

    /**
     * The distance the spring travels, from its start value to its end value.
     */
    public float getRange() {
        return spring == null ? 0F : spring.getEndValue() - spring.getStartValue();
    }

    /**
     * Sets how close to its end the spring must come to count as settled.
     */
    public T setPrecision(float precision) {
        return setMinVisibleChange(precision);
    }

    /**
     * The value last produced by getInterpolation.
     */
    public float getValue() {
        return value;
    }

    public float getCurrentValue() {
        return getValue();
    }

    /**
     * The spring's settle time in milliseconds.
     */
    public float getDuration() {
        return spring == null ? 0F : spring.getSettleTime();
    }

    public float getMinVisibleChange() {
        return spring == null ? 0F : spring.getValueAccuracy();
    }

    @SuppressWarnings("unchecked")
    public T setMinVisibleChange(float minVisibleChange) {
        if (spring != null) {
            spring.setValueThreshold(minVisibleChange);
        }
        return (T) this;
    }

    @Override
    public float getInterpolation(float input) {
        if (spring == null || Float.compare(input, 1F) >= 0) {
            value = 1F;
            return value;
        }
        float position = spring.getValueAtTime((long) (input * getDuration()));
        float range = spring.getEndValue() - spring.getStartValue();
        value = range == 0F ? position : (position - spring.getStartValue()) / range;
        return value;
    }
}
