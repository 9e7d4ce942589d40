package unnamed;

/**
 * Spring animation model. It holds the spring parameters (start and end value, start velocity,
 * stiffness, damping, mass and accuracies) and a solver for the current damping case: critical,
 * overdamped or underdamped.
 */
public class SpringModel implements SpringDynamics {

    /**
     * This is the smallest gap between the two overdamped roots that createSolver accepts before
     * it keeps the current solver.
     */
    public static final float EPSILON = 1e-06F;
    public static final int PRECISION_SCALE = 2;
    public static final int STEP_FACTOR = 4;
    /**
     * settleTime searches no further than this many seconds, so a spring that never decays (zero
     * or negative damping, say) is given this settle time instead of searching forever.
     */
    public static final float MAX_SETTLE_TIME = 1000f;
    public SpringSolver solver; // Solver for the spring force.
    /**
     * settleTime steps forward by 200 times this, which is 0.2 s at the default value.
     */
    public float timeEstimateSpan = 0.001f; // The estimated time interval used for settle time
    // calculation.
    public float damping;
    public float stiffness;
    public float startValue = 0f;
    public float startVelocity = 0f;
    public float endValue = 1f;
    public float mass = 1.0f;
    /**
     * Velocity accuracy is 62.5 times value accuracy, which is 0.0625 here. setValueThreshold
     * keeps the same ratio.
     */
    public float velocityAccuracy = 62.5f * 0.001f;
    public float valueAccuracy = 0.001f;

    public SpringModel() {
        // With these defaults, 30 * 30 - 4 * 1 * 228 = -12, which is below zero, so createSolver
        // builds an underdamped solver.
        stiffness = 228f;
        damping = 30f;
        mass = 1f;
        timeEstimateSpan = 0.001f;
        // Position and velocity stay 0 until updateSolver replaces this solver.
        solver = new RestSolver();
        velocityAccuracy = 62.5f * 0.001f;
    }

    public SpringModel(float stiffness, float damp) {
        this.stiffness = stiffness;
        this.damping = damp;
        mass = 1f;
        timeEstimateSpan = 0.001f;
        solver = new RestSolver();
        velocityAccuracy = 62.5f * 0.001f;
    }

    /**
     * The search marches forward from 0.001 s in 200-span steps until the solver output rests near
     * 0, or until MAX_SETTLE_TIME. It then bisects the last step and converts seconds to
     * milliseconds.
     */
    public final float settleTime(SpringSolver spring) {
        float t = timeEstimateSpan;
        float position = spring.getPosition(t);
        float velocity = spring.getVelocity(t);
        while (!isAtRest(position, velocity) && t < MAX_SETTLE_TIME) {
            t += 200 * timeEstimateSpan;
            position = spring.getPosition(t);
            velocity = spring.getVelocity(t);
        }

        return bisectSettleTime(spring, Math.max(0f, t - 200 * timeEstimateSpan), t) * 1000f;
    }

    /**
     * The roots come from m r^2 + c r + k = 0, whose discriminant is c^2 - 4 m k. A zero mass
     * returns the current solver, which avoids dividing by 2m.
     */
    public final SpringSolver createSolver() {
        if (mass == 0f) {
            return solver;
        }

        float c = damping;
        // Solvers work in displacement from endValue. getValueAtTime adds endValue back.
        float displacement = startValue - endValue;
        SpringSolver calcSpring;
        float damplingPow = c * c - 4 * mass * stiffness;
        // Only an exact float zero counts as critical. Example: c = 20, m = 1, k = 100 gives 400 -
        // 400 = 0 and r = -10.
        if (damplingPow == 0) {
            float r = -c / (2 * mass);
            float c1 = displacement;
            // This follows from x'(0) = c2 + r * c1.
            float c2 = startVelocity - r * displacement;
            calcSpring = new CriticalSolver(c1, c2, r);
        } else {
            float r1, r2; // Roots could be real or imaginary.
            if (damplingPow > 0) {
                double sqrt = Math.sqrt(damplingPow);
                r1 = (float) ((-c - sqrt) / (2 * mass));
                r2 = (float) ((-c + sqrt) / (2 * mass));
                float dives = r2 - r1;
                // When the roots nearly coincide, dividing by their difference would blow up, so
                // the current solver is kept.
                if (Math.abs(dives) < EPSILON) {
                    return solver;
                }

                // Overdamped solution has the form c1 * e ^(r1 * t) + c2 * e ^ (r2 * t).
                float c2 = (startVelocity - r1 * displacement) / dives;
                // This follows from c1 + c2 = displacement and r1 c1 + r2 c2 = startVelocity.
                float c1 = displacement - c2;
                calcSpring = new OverdampedSolver(c1, c2, r1, r2);
            } else {
                // Under damped solution has the form: c1 * (e ^ (alpha * t))*cos(beta * t) +
                // c2 * (e ^ (alpha * t))*sin(beta * t)
                double beta = Math.sqrt(-damplingPow) / (2 * mass);
                // With the defaults, alpha = -15 and beta = sqrt(12) / 2, which is about 1.73.
                float alpha = -c / (2 * mass);
                float c1 = displacement;
                // This follows from x'(0) = alpha * c1 + beta * c2.
                float c2 = (startVelocity - alpha * c1) / (float) beta;
                calcSpring = new UnderdampedSolver(c1, c2, (float) beta, alpha);
            }
        }
        return calcSpring;
    }

    /**
     * Returns the damping of the spring.
     *
     * @return damping of the spring
     * @see #setDamping(float)
     */
    public float getDampingRatio() {
        // This is the same damping field that createSolver uses as coefficient c.
        return damping;
    }

    /**
     * Narrows the interval between {@code earlierTime} and {@code laterTime} by bisection until it
     * is shorter than 0.005 and returns its start.
     *
     * @param spring the spring to settle
     * @return the time in seconds when the spring can be considered as settled
     */
    public final float bisectSettleTime(SpringSolver spring, float earlierTime,
                                        float laterTime) {
        // The search stops below 0.005 s. A 0.2 s interval needs 6 halvings, ending at 0.003125.
        if (Float.compare(Math.abs(laterTime - earlierTime), 0.005f) < 0) {
            return earlierTime;
        }

        float midTime = (earlierTime + laterTime) / 2;
        float position = spring.getPosition(midTime);
        float velocity = spring.getVelocity(midTime);
        // Settled at the midpoint means the answer lies in the earlier half.
        if (isAtRest(position, velocity)) {
            laterTime = midTime;
        } else {
            earlierTime = midTime;
        }
        return bisectSettleTime(spring, earlierTime, laterTime);
    }

    /**
     * Returns the final position of the spring system.
     *
     * @return final position of the spring system
     */
    public float getEndValue() {
        return endValue;
    }

    /**
     * Returns the estimated settle time of the spring.
     *
     * @return the estimated settle time of the spring animation in milliseconds.
     */
    public float getSettleTime() {
        return settleTime(solver);
    }

    /**
     * Returns the mass of the spring.
     *
     * @return the mass of the spring
     * @see #setMass(float)
     */
    public float getMass() {
        return mass;
    }

    /**
     * Returns the starting position of the spring system.
     *
     * @return starting position of the spring system
     * @see #setStartValue(float)
     */
    public float getStartValue() {
        return startValue;
    }

    /**
     * Returns the starting velocity of the animation.
     *
     * @return starting velocity of the animation
     * @see #setStartVelocity(float)
     */
    public float getStartVelocity() {
        return startVelocity;
    }

    /**
     * Returns the stiffness constant of the spring force.
     *
     * @return stiffness constant of the spring force
     * @see #setStiffness(float)
     */
    public float getStiffness() {
        return stiffness;
    }

    /**
     * Estimates the position of the spring at a given time.
     *
     * @param playTime time in millisecond to estimate the position
     * @return estimated position of the spring at the given time
     */
    public float getValueAtTime(long playTime) {
        // Milliseconds become seconds, and endValue is added because the solver returns
        // displacement.
        return solver.getPosition(playTime / 1000f) + endValue;
    }

    /**
     * Returns the threshold value to determine when the system has reached equilibrium.
     *
     * @return threshold value used to determine when the spring settles
     * @see #setValueThreshold(float)
     */
    public float getValueAccuracy() {
        return valueAccuracy;
    }

    /**
     * Gets the estimated velocity at a given time.
     *
     * @param playTime time in millisecond to estimate the velocity
     * @return estimated velocity at the given time
     */
    public float getVelocityAtTime(long playTime) {
        return solver.getVelocity(playTime / 1000f);
    }

    /**
     * The spring's position at a time in seconds (sampleAt reads it with getVelocity and
     * getAcceleration).
     */
    public float getPosition(float time) {
        return solver.getPosition(time) + endValue;
    }

    /**
     * The spring's velocity at a time in seconds.
     */
    public float getVelocity(float time) {
        return solver.getVelocity(time);
    }

    /**
     * The spring's acceleration at a time in seconds: -(stiffness * x + damping * v) / mass.
     */
    public float getAcceleration(float time) {
        return -(stiffness * solver.getPosition(time) + damping * solver.getVelocity(time)) / mass;
    }

    /**
     * The setters do not rebuild the solver, so this must be called after parameters change.
     */
    public SpringModel updateSolver() {
        solver = createSolver();
        return this;
    }

    /**
     * Checks if the spring system at given position and velocity has reached equilibrium, within
     * the velocity accuracy and the value accuracy around the end value.
     */
    public boolean isSettledAt(float position, float velocity) {
        // Position is compared against endValue here. isAtRest compares raw solver output against
        // 0.
        return (Math.abs(velocity) < velocityAccuracy)
                && (Math.abs(position - endValue) < valueAccuracy);
    }

    public final boolean isAtRest(float position, float velocity) {
        return (Math.abs(velocity) < velocityAccuracy)
                && (Math.abs(position) < valueAccuracy);
    }

    /**
     * Sets the damping of the spring force.
     *
     * @param dampingRatio the damping of the spring force
     * @return the {@link SpringModel} object that is being configured
     */
    public SpringModel setDamping(float dampingRatio) {
        damping = dampingRatio;
        return this;
    }

    /**
     * Sets the final position of the spring system.
     *
     * @param startValue the final value of the spring
     * @return the {@link SpringModel} object that is being configured
     */
    public SpringModel setEndValue(float startValue) {
        endValue = startValue;
        return this;
    }

    /**
     * Sets the mass of the spring.
     *
     * @param finalPosition mass of the spring
     * @return the {@link SpringModel} object that is being configured
     */
    public SpringModel setMass(float finalPosition) {
        // A mass of 0 makes createSolver keep the current solver.
        mass = finalPosition;
        return this;
    }

    /**
     * Sets the starting position of the spring system.
     *
     * @param startValue the initial value of the spring that is being fed into a spring dynamic
     *                   animation
     * @return the {@link SpringModel} object that is being configured
     */
    public SpringModel setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    @Override
    public String toString() {
        return "Spring{"
                + "startValue=" + startValue
                + ", startVelocity=" + startVelocity
                + ", endValue=" + endValue
                + ", valueAccuracy=" + valueAccuracy
                + ", stiffness=" + stiffness
                + ", damping=" + damping
                + ", mass=" + mass
                + ", timeEstimateSpan=" + timeEstimateSpan
                + ", calcSpring=" + solver
                + ", velocityAccuracy=" + velocityAccuracy
                + "}";
    }

    /**
     * Sets the starting velocity of the animation.
     *
     * @param velocity starting velocity of the animation
     * @return the {@link SpringModel} object that is being configured
     * @see #getStartVelocity()
     */
    public SpringModel setStartVelocity(float velocity) {
        startVelocity = velocity;
        return this;
    }

    /**
     * Sets the stiffness constant of the spring force.
     *
     * @param stiffness stiffness constant of the spring
     * @return the {@link SpringModel} object that is being configured
     */
    public SpringModel setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    /**
     * Sets the threshold value to determine when the system has reached equilibrium. The value
     * should be specified in the same units as the target position. Threshold of velocity is
     * proportional to threshold of value.
     *
     * @param threshold threshold value used to determine when the spring settles
     * @return the {@link SpringModel} object that is being configured
     * @see #getValueAccuracy()
     */
    public SpringModel setValueThreshold(float threshold) {
        valueAccuracy = threshold;
        // Example: a threshold of 0.001 gives a velocity threshold of 0.0625.
        velocityAccuracy = threshold * 62.5f;
        return this;
    }

    public float getStartPosition() {
        return startValue;
    }

    public float getEndPosition() {
        return endValue;
    }

    /**
     * Whether the spring has settled at the given time in seconds.
     */
    public boolean isAtEquilibrium(float time) {
        return isSettledAt(getPosition(time), getVelocity(time));
    }

    public interface SpringSolver {
        /**
         * Gets position of spring at a given time.
         *
         * @param tangent time in second at which the spring position will be returned
         * @return position of the spring at the given time
         */
        public float getPosition(float tangent);

        /**
         * Gets velocity of spring at a given time.
         *
         * @param time time in second at which the spring velocity will be returned
         * @return velocity of the spring at the given time
         */
        public float getVelocity(float time);
    }

    /**
     * Solver class used to solve underdamped spring system.
     */
    public static class UnderdampedSolver implements SpringSolver {
        public float cosResponse;
        public float sinResponse;
        public float frequency;
        public float tracersPerDelta;

        public UnderdampedSolver(float initialPosition, float initialVelocity, float frequency,
                                 float tracersPerDelta) {
            this.cosResponse = initialPosition;
            this.sinResponse = initialVelocity;
            this.frequency = frequency;
            this.tracersPerDelta = tracersPerDelta;
        }

        public float getPosition(float timeInSeconds) {
            // This is e raised to tracersPerDelta * t. It decays when tracersPerDelta, which is
            // alpha from createSolver, is negative.
            float exp = (float) Math.pow(Math.E, tracersPerDelta * timeInSeconds);
            float cosPart = cosResponse * (float) Math.cos(frequency * timeInSeconds);
            return (sinResponse * (float) Math.sin(frequency * timeInSeconds) + cosPart) * exp;
        }

        public float getVelocity(float timeInSeconds) {
            // Given:c1 = cosResponse, c2 = sinResponse, w = frequency, p =
            // tracersPerDelta, x = timeInSeconds
            // y(x) = y = (c1 * cos(w * x) + c2 * sin(w * x)) * exp(p * x)
            // y'= dy/dx = ((c1 * p + c2 * w) * cos (w * x) + (c2 * p - c1 * w) * sin(w * x))
            // * exp(p * x)
            float exp = (float) Math.pow(Math.E, tracersPerDelta * timeInSeconds);
            float cos = (float) Math.cos(frequency * timeInSeconds);
            float sin = (float) Math.sin(frequency * timeInSeconds);
            return (cosResponse * cos + sinResponse * sin) * (tracersPerDelta * exp)
                    + (sinResponse * frequency * cos - frequency * cosResponse * sin) * exp;
        }
    }

    /**
     * Solver class used to solve case of over damping.
     */
    public static class OverdampedSolver implements SpringSolver {
        /**
         * createSolver passes c1, c2, r1 and r2 into these fields in declared order. Position is
         * c1 e^(r1 t) + c2 e^(r2 t).
         */
        public float childLeftLength;
        public float childRightWeight;
        public float childLeftWeight;
        public float childRightLeft;

        public OverdampedSolver(float childLeftLength, float childRightWeight, float childLeftWeight,
                                float childRightLeft) {
            this.childLeftLength = childLeftLength;
            this.childRightWeight = childRightWeight;
            this.childLeftWeight = childLeftWeight;
            this.childRightLeft = childRightLeft;
        }

        public float getPosition(float timeInSeconds) {
            float left = childLeftLength * (float) Math.pow(Math.E, childLeftWeight * timeInSeconds);
            return childRightWeight * (float) Math.pow(Math.E, childRightLeft * timeInSeconds) + left;
        }

        public float getVelocity(float timeInSeconds) {
            float left = childLeftLength * childLeftWeight
                    * (float) Math.pow(Math.E, childLeftWeight * timeInSeconds);
            return childRightWeight * childRightLeft
                    * (float) Math.pow(Math.E, childRightLeft * timeInSeconds) + left;
        }
    }

    /**
     * Solver class used to solve case of critical damping.
     */
    public static class CriticalSolver implements SpringSolver {
        /**
         * createSolver passes c1, c2 and the repeated root r in this order.
         */
        public float mWeightLeft;
        public float mWeightRight;
        public float mLeft;

        public CriticalSolver(float mWeightLeft, float mWeightRight, float mLeft) {
            this.mWeightLeft = mWeightLeft;
            this.mWeightRight = mWeightRight;
            this.mLeft = mLeft;
        }

        /**
         * Callers pass seconds here, as getValueAtTime divides by 1000.
         */
        public float getPosition(float timeInMills) {
            return (float) ((mWeightLeft + mWeightRight * timeInMills)
                    * Math.pow(Math.E, mLeft * timeInMills));
        }

        public float getVelocity(float timeInMills) {
            // Given: c1 = mWeightLeft, c2 = mWeightRight, p = mLeft, x = timeInMills
            // y = (c1 + c2 * x) * exp(p * x)
            // y'= dy/dx = (c2 + p * c1 + p * c2 * x) * exp(p * x)
            float exp = (float) Math.pow(Math.E, mLeft * timeInMills);
            return mWeightRight * exp + (timeInMills * mWeightRight + mWeightLeft) * mLeft * exp;
        }
    }

    /**
     * Zero displacement and velocity mean the spring sits at endValue, so isAtRest holds at once.
     */
    public static class RestSolver implements SpringSolver {
        @Override
        public float getPosition(float time) {
            return 0;
        }

        @Override
        public float getVelocity(float time) {
            return 0;
        }
    }
}
