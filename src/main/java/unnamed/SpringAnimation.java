/*
 * Spring-driven animation built on AnimationInterpolator. Every constructor sets the spring's
 * value threshold from the minimum visible change, and sampleAt reads position, velocity and
 * acceleration from the spring at a chosen point in time.
 */
package unnamed;

public class SpringAnimation extends AnimationInterpolator<SpringAnimation>
{

    public static final float MILLIS_PER_SECOND = 1000F;

    public SpringAnimation(FloatValueHolder floatvalueholder, SpringModel springmodel)
    {
        super(floatvalueholder, springmodel);
        // The threshold is set after super, because getMinVisibleChange comes from the base class.
        springmodel.setValueThreshold(getMinVisibleChange());
    }

    public SpringAnimation(float f, float f1)
    {
        super(FloatPropertyHolder.DEFAULT_PROPERTY, new SpringModel(f, f1));
        getSpring().setValueThreshold(getMinVisibleChange());
    }

    public <K> SpringAnimation(AnimationTarget<K> animationtarget, float f, float f1)
    {
        super(animationtarget, new SpringModel(f, f1));
        getSpring().setValueThreshold(getMinVisibleChange());
    }

    @Override
    public float getCurrentValue()
    {
        return getValue();
    }

    public AnimationFrame sampleAt(float f)
    {
        // With a duration of 500 and f of 0.5, the time passed to the spring is 500 * 0.5 / 1000 =
        // 0.25.
        float f1 = getDuration() * f / 1000F;
        float f2 = getSpring().getPosition(f1);
        float f3 = getSpring().getVelocity(f1);
        float f4 = getSpring().getAcceleration(f1);
        return new AnimationFrame(f1, f2, f3, f4);
    }

    @Override
    public SpringAnimation setMinVisibleChange(float f)
    {
        // The threshold is three quarters of the given change, so 0.01 gives 0.0075.
        getSpring().setValueThreshold(f * 0.75F);
        return this;
    }
}
