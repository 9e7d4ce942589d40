/*
 * Base listener whose add and remove hooks for state constraints do nothing until a subclass
 * overrides them.
 */
package unnamed;

public abstract class ConstraintStateListener {
    
    public void onStateConstraintAdded(int stateId, int constraintId) {
    }
    
    public void onStateConstraintRemoved(int stateId, int constraintId) {
    }
}
