package unnamed;

/**
 * A spring run from a start position to an end position: snap places the spring at rest, and
 * setEndPosition lets it go towards a new end with a start velocity. Times are in seconds.
 */
public class MotionAnimation extends SpringModel {
    /**
     * Value threshold per unit of travel; callers multiply it by the distance.
     */
    public static final float DEFAULT_VALUE_THRESHOLD = 0.001F;

    public MotionAnimation(float stiffness, float damping, float valueThreshold) {
        super(stiffness, damping);
        setValueThreshold(valueThreshold);
    }

    /**
     * Puts the spring at rest at the given position.
     */
    public void snap(float position) {
        startValue = position;
        endValue = position;
        startVelocity = 0F;
        updateSolver();
    }

    /**
     * Starts the spring from its current start position towards the given end.
     *
     * @param endPosition where the spring comes to rest
     * @param velocity    start velocity
     * @param endTime     end time of the run; -1 for none (the spring runs until it settles)
     */
    public void setEndPosition(float endPosition, float velocity, long endTime) {
        endValue = endPosition;
        startVelocity = velocity;
        updateSolver();
    }

    public boolean isAtEquilibrium(float position, float velocity) {
        return isSettledAt(position, velocity);
    }

    /**
     * The displacement from the end position at the first turning point of the run (where the
     * velocity first changes sign), or 0 when the spring settles without turning.
     */
    public float getFirstExtremumX() {
        float settleSeconds = getSettleTime() / 1000F;
        float previous = 0F;
        for (float time = timeEstimateSpan; time <= settleSeconds; time += timeEstimateSpan) {
            float velocity = getVelocity(time);
            if (previous != 0F && Math.signum(velocity) != Math.signum(previous)) {
                return getPosition(time) - endValue;
            }
            if (velocity != 0F) {
                previous = velocity;
            }
        }
        return 0F;
    }
}
