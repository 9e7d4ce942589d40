/*
 * Base TransitionListener whose four callbacks do nothing. A subclass overrides only the
 * transition events it needs; being abstract, the class is never created directly.
 */
package unnamed;

public abstract class MotionLayoutListenerAdapter implements AbstractMotionLayout.TransitionListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransitionChange(
        AbstractMotionLayout motionLayout, int startId, int endId, float progress) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransitionCompleted(AbstractMotionLayout motionLayout, int currentId) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransitionTrigger(
        AbstractMotionLayout motionLayout,
        int triggerId,
        boolean positive,
        float progress) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTransitionStarted(AbstractMotionLayout motionLayout, int startId, int endId) {

    }
}
