/*
 * Drives an AnimationInterpolator from a spring simulation. Each constructor builds or takes a
 * MotionAnimation; the ones that build it snap it to 0, aim it at an end position and install it
 * with setAnimation. getInterpolation turns an input fraction into seconds using getDuration,
 * reads the spring position at that time and divides by the spring's travel, giving a fraction of
 * the way to the end. sampleState reads position, velocity and acceleration at the same time
 * instead. Constructors without an end position aim at 1 with zero end velocity, and those without
 * k and b use 800 and 15.
 */
package unnamed;

import android.util.Log;

/**
 * A spring-based interpolator.
 */
public class SpringInterpolator extends AnimationInterpolator<SpringInterpolator> {
    public static final String TAG = "SpringInterpolator";
    /**
     * getDuration() times the rate is divided by this before the spring is queried, treating the
     * duration as milliseconds and spring time as seconds.
     */
    public static final float MS_PER_SECOND = 1000;

    public static final int UNSET = -1;

    public SpringInterpolator() {
        this(new FloatValueHolder(0));
    }

    public SpringInterpolator(float k, float b) {
        this(new FloatValueHolder(0), k, b);
    }

    public SpringInterpolator(float k, float b, float endPosition) {
        this(new FloatValueHolder(0), k, b, endPosition);
    }

    public SpringInterpolator(float k, float b, float endPosition, float endVelocity) {
        this(new FloatValueHolder(0), k, b, endPosition, endVelocity);
    }

    public SpringInterpolator(float k, float b, float endPosition, float endVelocity, float mass) {
        this(new FloatValueHolder(0), k, b, endPosition, endVelocity, mass);
    }

    /**
     * Default spring with k 800, b 15 and the getDefaultMass value, moving from 0 to 1, with a
     * value threshold of DEFAULT_VALUE_THRESHOLD times the travel of 1.
     */
    public SpringInterpolator(FloatValueHolder state) {
        super(state, null);
        MotionAnimation animation = new MotionAnimation(
                800.0F,
                15.0F,
                getDefaultMass()
        );
        animation.setValueThreshold(MotionAnimation.DEFAULT_VALUE_THRESHOLD * Math.abs(1f));
        animation.snap(0);
        animation.setEndPosition(1f, 0, -1L);
        setAnimation(animation);
    }

    public SpringInterpolator(FloatValueHolder state, float k, float b) {
        super(state, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        animation.setValueThreshold(MotionAnimation.DEFAULT_VALUE_THRESHOLD * Math.abs(1f));
        animation.snap(0);
        animation.setEndPosition(1f, 0, -1L);
        setAnimation(animation);
    }

    public SpringInterpolator(FloatValueHolder state, float k, float b, float endPosition) {
        super(state, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        // The threshold scales with the distance from the start at 0 to endPosition: endPosition
        // 200 gives 200 times DEFAULT_VALUE_THRESHOLD, and endPosition 0 gives a threshold of
        // zero.
        animation.setValueThreshold(MotionAnimation.DEFAULT_VALUE_THRESHOLD
                * Math.abs(endPosition - 0));
        animation.snap(0);
        animation.setEndPosition(endPosition, 0, -1L);
        setAnimation(animation);
    }

    public SpringInterpolator(FloatValueHolder state, float k, float b, float endPosition, float endVelocity) {
        super(state, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        animation.setValueThreshold(MotionAnimation.DEFAULT_VALUE_THRESHOLD
                * Math.abs(endPosition - 0));
        animation.snap(0);
        animation.setEndPosition(endPosition, endVelocity, -1L);
        setAnimation(animation);
    }

    /**
     * Here the given mass is scaled by 0.75 before it reaches MotionAnimation, and, unlike the
     * other FloatValueHolder constructors, this one does not call setValueThreshold.
     */
    public SpringInterpolator(FloatValueHolder state, float k, float b, float endPosition, float endVelocity, float mass) {
        super(state, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, 0.75f * mass);
        animation.snap(0);
        animation.setEndPosition(endPosition, endVelocity, -1L);
        setAnimation(animation);
    }

    /**
     * The AnimationTarget constructors use the same k, b and end values as the FloatValueHolder
     * ones but do not call setValueThreshold.
     */
    public <K> SpringInterpolator(AnimationTarget<K> target) {
        super(target, null);
        MotionAnimation animation = new MotionAnimation(
                800.0F,
                15.0F,
                getDefaultMass()
        );
        animation.snap(0);
        animation.setEndPosition(1f, 0, -1L);
        setAnimation(animation);
    }

    public <K> SpringInterpolator(AnimationTarget<K> target, float k, float b) {
        super(target, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        animation.snap(0);
        animation.setEndPosition(1f, 0, -1L);
        setAnimation(animation);
    }

    public <K> SpringInterpolator(AnimationTarget<K> target, float k, float b, float endPosition) {
        super(target, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        animation.snap(0);
        animation.setEndPosition(endPosition, 0, -1L);
        setAnimation(animation);
    }

    public <K> SpringInterpolator(AnimationTarget<K> target, float k, float b, float endPosition, float endVelocity) {
        super(target, null);
        MotionAnimation animation = new MotionAnimation(
                k, b, getDefaultMass());
        animation.snap(0);
        animation.setEndPosition(endPosition, endVelocity, -1L);
        setAnimation(animation);
    }

    /**
     * Takes a ready MotionAnimation, passes it to the superclass and also installs it with
     * setAnimation; no snap or end position is applied to it here.
     */
    public <K> SpringInterpolator(FloatValueHolder target, MotionAnimation animation) {
        super(target, animation);
        setAnimation(animation);
    }

    public <K> SpringInterpolator(AnimationTarget<K> target, MotionAnimation animation) {
        super(target, animation);
        setAnimation(animation);
    }

    /**
     * The value threshold a new spring starts with: the default threshold per unit of travel,
     * scaled by 0.75 as setPrecision scales a precision.
     */
    public float getDefaultMass() {
        // It depends only on DEFAULT_VALUE_THRESHOLD, so every instance gets the same value.
        // Constructors pass it as the third MotionAnimation argument, the slot the six-argument
        // constructor fills with 0.75 * mass.
        return 0.75f * MotionAnimation.DEFAULT_VALUE_THRESHOLD;
    }

    /**
     * Sets 0.75 times precision as the spring's value threshold, so 0.01 becomes 0.0075. When
     * there is no spring yet it changes nothing, and either way it returns this for chaining.
     */
    @Override
    public SpringInterpolator setPrecision(float precision) {
        SpringDynamics sp = getSpring();
        if (sp == null) {
            return this;
        }
        sp.setValueThreshold(0.75f * precision);
        return this;
    }

    @Override
    public float getRange() {
        // Travel from the start position to the end position; it is negative when the end lies
        // below the start, e.g. start 1 and end 0 give -1.
        return getSpring().getEndPosition() - getSpring().getStartPosition();
    }

    @Override
    public float getInterpolation(float rate) {
        // The superclass call runs first and its return value is not used.
        super.getInterpolation(rate);
        float input = rate;
        // An input of exactly 1 returns 1 without sampling the spring, so the output ends at the
        // target even if the spring has not settled by that time.
        if (Float.compare(input, 1) == 0) {
            return 1;
        }
        // t is the timestamp
        float t = rate * getDuration() / MS_PER_SECOND;
        // For example, rate 0.5 with a duration of 600 gives t = 0.3 seconds.
        float y = getSpring().getPosition(t);

        // Reaching equilibrium is only logged; the sampled position is still used below.
        if (getSpring().isAtEquilibrium(t)) {
            Log.i(TAG, "done at" + t);
        }
        float range = getSpring().getEndPosition() - getSpring().getStartPosition();
        // The first extremum is read only when the spring is a MotionAnimation, and its absolute
        // value is taken; any other spring contributes 0.
        float firstExtremumX = getSpring() instanceof MotionAnimation ? Math.abs(((MotionAnimation) getSpring()).getFirstExtremumX()) : 0;
        float div = range + firstExtremumX;
        // a near-zero range is normalized by the range plus the first extremum instead
        if (FloatUtils.isNearZero(range)) {
            // In this branch div is close to firstExtremumX, so y is shifted and scaled by it; y 0
            // with div 2 gives (0 + 2) / 2 = 1.
            return (y + div) / div;
        }
        // Normal case: the position as a fraction of travel, so y 150 over range 200 gives 0.75,
        // and overshoot past the end gives values above 1.
        return y / range;
    }

    /**
     * Uses the same time mapping as getInterpolation but returns the raw position, velocity and
     * acceleration, without dividing by the range and without the shortcut at rate 1.
     */
    public AnimationFrame sampleState(float rate) {
        float time = getDuration() * rate / MS_PER_SECOND;
        float value = getSpring().getPosition(time);
        float velocity = getSpring().getVelocity(time);
        float acceleration = getSpring().getAcceleration(time);
        return new AnimationFrame(time, value, velocity, acceleration);
    }
}
