/*
 * Spring-driven float animation whose value lives in a FloatValueHolder starting at 0.0; the float
 * constructors only build the FloatSpringDynamics handed to the main constructor.
 */
package unnamed;

public class FloatValueSpec extends AnimationInterpolator<FloatValueSpec> {
    public FloatValueSpec(SpringDynamics springDynamics) {
        super(new FloatValueHolder(0.0f), springDynamics);
    }

    public FloatValueSpec(float floatValue) {
        this(new FloatSpringDynamics(floatValue));
    }

    public FloatValueSpec(float finalPosition, float stiffness) {
        this(new FloatSpringDynamics(finalPosition, stiffness));
    }

    @Override
    public float getAnimatedValue() {
        return getCurrentValue();
    }

    @Override
    public FloatValueSpec setThreshold(float threshold) {
        // The threshold is scaled by 0.75 before reaching the dynamics, so 0.01 is stored as
        // 0.0075.
        getDynamics().setValueThreshold(threshold * 0.75f);
        return this;
    }
}
