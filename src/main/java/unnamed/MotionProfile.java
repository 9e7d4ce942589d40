/*
 * Contract for a motion curve that reports position, velocity and acceleration, either now or at a
 * given time, along with equilibrium checks and an estimated duration.
 */
package unnamed;

public interface MotionProfile {

    /**
     * Both setters return a MotionProfile, so calls can be chained.
     */
    MotionProfile setValueThreshold(float threshold);

    MotionProfile setEndPosition (float endPosition);

    float getEndPosition();

    float getStartPosition();

    float getStartTime();

    float getPosition();

    float getStartVelocity();

    float getVelocity();

    float getAcceleration();

    float getAcceleration(float time);

    float getVelocity(float time);

    float getPosition(float time);

    float getMaxAbsX();

    boolean isAtEquilibrium();

    boolean isAtEquilibrium(float time);

    boolean isAtEquilibrium(float time, float overshootTime);

    float getEstimatedDuration();
}
