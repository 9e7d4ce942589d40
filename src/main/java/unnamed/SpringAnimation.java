/*
 * Animates a float with a spring model and samples the spring's motion at points through the
 * animation's duration. Each constructor hands a value holder or target and a SpringModel to
 * AnimationInterpolator, then sets the spring's value threshold from getMinVisibleChange. sampleAt
 * turns a fraction of the duration into seconds and bundles the spring's position, velocity and
 * acceleration at that time into an AnimationFrame.
 */
package unnamed;

public class SpringAnimation extends AnimationInterpolator<SpringAnimation>
{

    public static final float MILLIS_PER_SECOND = 1000F;

    public SpringAnimation(FloatValueHolder floatvalueholder, SpringModel springmodel)
    {
        super(floatvalueholder, springmodel);
        springmodel.setValueThreshold(getMinVisibleChange());
    }

    public SpringAnimation(float stiffness, float damp)
    {
        super(FloatPropertyHolder.DEFAULT_PROPERTY, new SpringModel(stiffness, damp));
        getSpring().setValueThreshold(getMinVisibleChange());
    }

    public <K> SpringAnimation(AnimationTarget<K> animationtarget, float stiffness, float damp)
    {
        super(animationtarget, new SpringModel(stiffness, damp));
        getSpring().setValueThreshold(getMinVisibleChange());
    }

    @Override
    public float getCurrentValue()
    {
        return getValue();
    }

    public AnimationFrame sampleAt(float fraction)
    {
        // Converts from milliseconds to seconds. For example, a duration of 500 and fraction of 0.5 give
        // 0.25, which then becomes the frame's time.
        float time = getDuration() * fraction / 1000F;
        // Position, velocity and acceleration are all taken at the same time, so the frame
        // describes one instant.
        float position = getSpring().getPosition(time);
        float velocity = getSpring().getVelocity(time);
        float acceleration = getSpring().getAcceleration(time);
        return new AnimationFrame(time, position, velocity, acceleration);
    }

    @Override
    public SpringAnimation setMinVisibleChange(float minimumVisibleChange)
    {
        // Stores three quarters of the given change as the threshold, so 0.4 becomes 0.3. The
        // constructors instead pass getMinVisibleChange() unscaled.
        getSpring().setValueThreshold(minimumVisibleChange * 0.75F);
        return this;
    }
}
