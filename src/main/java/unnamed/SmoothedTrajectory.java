/*
 * Fling animation whose value follows the fling model but moves by a whole unit per frame when the
 * motion is slow. When it finishes, it snaps exactly to the model's end position.
 */
package unnamed;

public class SmoothedTrajectory extends BaseDynamicAnimation {
    /**
     * Absolute position of the previous frame. It starts at 0 in every constructor, so the first
     * frame's distance is measured from 0.
     */
    public float lastPosition;

    public SmoothedTrajectory(FloatValueHolder floatValueHolder) {
        super(floatValueHolder);
        this.lastPosition = 0.0f;
    }

    public <K> SmoothedTrajectory(K object, AnimationTarget<K> target) {
        super(object, target);
        this.lastPosition = 0.0f;
    }

    public <K> SmoothedTrajectory(K object, AnimationTarget<K> target, FlingAnimation animation) {
        super(object, target, animation);
        this.lastPosition = 0.0f;
    }

    public <K> SmoothedTrajectory(K object, AnimationTarget<K> target, float initialValue, float value, float minimumVisibleChange, float maximumVisibleChange) {
        super(object, target, initialValue, value, minimumVisibleChange, maximumVisibleChange);
        this.lastPosition = 0.0f;
    }

    public <K> SmoothedTrajectory(K object, AnimationTarget<K> target, float initialValue, float value, float minimumVisibleChange, float maximumVisibleChange, float friction) {
        super(object, target, initialValue, value, minimumVisibleChange, maximumVisibleChange, friction);
        this.lastPosition = 0.0f;
    }

    public <K> SmoothedTrajectory(FloatValueHolder floatValueHolder, float initialValue, float value, float minimumVisibleChange, float maximumVisibleChange) {
        super(floatValueHolder, initialValue, value, minimumVisibleChange, maximumVisibleChange);
        this.lastPosition = 0.0f;
    }

    @Override
    public boolean doAnimationFrame(long frameTime) {
        MotionModel.AnimationState state = getFlingAnimation().advance(frameTime);
        float position = state.position;
        float startPosition = position + getStartPosition();
        float distance = Math.abs(startPosition - this.lastPosition);
        // Example: with lastPosition 10.0 and a new position of 10.4, the distance is 0.4, so
        // value grows by 1 from its own current value rather than moving to 10.4. A zero move
        // gives signum 0 and no change.
        if (distance >= 1.0f) {
            this.value = startPosition;
        } else {
            // small moves advance by at most one unit per frame
            this.value = this.value + (Math.signum(startPosition - this.lastPosition) * 1.0f);
        }
        this.lastPosition = startPosition;
        float newVelocity = state.velocity;
        this.velocity = newVelocity;
        // Stops when either the stepped value or the raw position is judged finished, so stepping
        // that runs ahead of the model cannot keep the animation running.
        if (!isFinished(this.value - getStartPosition(), newVelocity) && !isFinished(startPosition - getStartPosition(), state.velocity)) {
            return false;
        }
        // On finish the value is reset to the exact end, discarding any drift left by unit
        // stepping.
        this.value = getStartPosition() + getFlingAnimation().getEndPosition();
        this.velocity = 0.0f;
        return true;
    }
}
