package unnamed;

public class SpringAnimator extends PhysicsAnimation<SpringModel>
{
    public <K> SpringAnimator(K object, AnimationTarget<K> property, float stiffness, float dampingRatio)
    {
        super(object, property, new SpringModel(stiffness, dampingRatio));
        // Hands the animation's value threshold to the spring model created just above.
        getForce().setValueThreshold(getValueThreshold());
    }

    @Override
    public void resetSpring()
    {
        force.reset();
    }

    public SpringAnimator setDampingRatio(float dampingRatio)
    {
        ((SpringModel) force).setDampingRatio(dampingRatio);
        return this;
    }

    public SpringAnimator setStiffness(float stiffness)
    {
        ((SpringModel) force).setStiffness(stiffness);
        return this;
    }
}
