/*
 * Leaves onUpdate, with animation, value and velocity, to subclasses.
 */
package unnamed;

public abstract class AbstractPositionListener implements ValueAnimation.UpdateListener {
    @Override
    public abstract void onUpdate(ValueAnimation animation, float value, float velocity);
}
