/*
 * Drives a SpringModel force through PhysicsAnimation and also steps a reusable AnimationState by
 * accumulated time. advance adds dt milliseconds, converts the running total to seconds and
 * samples getPosition and getVelocity at that point. reset zeroes both the time and the state.
 */
package unnamed;

public class SpringAnimator extends PhysicsAnimation<SpringModel>
{
    public static final float MILLIS_PER_SECOND = 1000.0f;

    /**
     * Time in milliseconds accumulated since the last reset.
     */
    public float elapsedMillis = 0;

    /**
     * advance returns this same object, so each call overwrites the previous result.
     */
    public final PhysicsAnimation.AnimationState state = new PhysicsAnimation.AnimationState(0);

    public <K> SpringAnimator(K object, AnimationTarget<K> property, float stiffness, float dampingRatio)
    {
        super(object, property, new SpringModel(stiffness, dampingRatio));
        // Copies the animation's value threshold into the newly created force.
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

    public SpringAnimator(float endPosition, float endVelocity) {
        super(endPosition, endVelocity, DEFAULT_VALUE_THRESHOLD);
    }

    public SpringAnimator reset() {
        state.position = 0;
        state.velocity = 0;
        elapsedMillis = 0;
        return this;
    }

    public PhysicsAnimation.AnimationState advance(long dt) {
        elapsedMillis += dt;
        // Example: three calls with dt 16 give a total of 48 ms, which is sampled at 0.048 s.
        float interpolatedTime = elapsedMillis / MILLIS_PER_SECOND;
        state.position = getPosition(interpolatedTime);
        state.velocity = getVelocity(interpolatedTime);
        return state;
    }
}
