/*
 * Simulates a damped mass-spring system that moves a value toward a target over time. reset loads
 * the state, and getInterpolation passes the time elapsed since its previous call to advance.
 * advance integrates position and velocity in equal sub-steps and can reflect the value off 0 and
 * 1. isFinished tests whether the motion has settled within the threshold.
 */
package unnamed;

public class DampedSpringInterpolator implements MotionInterpolator {

    public static final double MAX_VALUE = Double.MAX_VALUE;

    public double target;
    public float lastTime;
    public double initialPosition;
    public double damping;
    public boolean finished;
    /**
     * Bit 0x1 reflects the position off 0 and bit 0x2 reflects it off 1; a value of zero disables
     * both.
     */
    public int flags;
    public float threshold;
    public float velocity;
    public float position;
    public float mass;
    public double stiffness;

    public float getVelocity() {
        return 0;
    }


    public DampedSpringInterpolator() {
        damping = 0.5;
        finished = false;
        flags = 0;
    }

    public void reset(float currentPosition, float targetPosition, float velocity, float mass, float stiffness, float damping, float threshold, int flags) {
        this.target = targetPosition;
        this.damping = damping;
        this.finished = false;
        this.position = currentPosition;
        this.velocity = velocity;
        this.stiffness = stiffness;
        this.mass = mass;
        this.threshold = threshold;
        this.flags = flags;

        // Restarting the clock makes the next getInterpolation call advance by its full time
        // argument.
        this.lastTime = 0.0f;
    }

    public float computeAcceleration() {
        double springForce = -stiffness * (position - target);
        double dampingForce = velocity * damping;

        return (float) (springForce - dampingForce) / mass;
    }


    public boolean isFinished() {
        double displacement = position - target;
        double k = stiffness;
        double v = velocity;
        double kineticTerm = v * v * mass;
        // The value tested is the amplitude reached with all energy stored in the spring,
        // sqrt((m·v² + k·d²)/k); for example, k=100, m=1, v=0 and d=0.2 give 0.2.
        if (Math.sqrt((kineticTerm + k * displacement * displacement) / k) <= threshold) {
            return true;
        }
        return false;
    }

    public String formatValue(String s, float f) {
        return null;
    }

    public float getVelocity(float f) {
        return velocity;
    }

    public void logDebug(String message) {
        Throwable localThrowable = new Throwable();

        // Index 1 of the stack trace is the frame that called logDebug, which supplies the file,
        // line and method name printed.
        StackTraceElement localStackTraceElement = localThrowable.getStackTrace()[1];
        String location = ".(" + localStackTraceElement.getFileName() + ":" + localStackTraceElement.getLineNumber() + ") " + localStackTraceElement.getMethodName() + "() ";

        System.out.println(location + message);
    }

    public final void advance(double dt) {

        double k = stiffness;
        double c = damping;
        // Without this return the sub-step count would divide by zero, the infinite result would
        // cast to Integer.MAX_VALUE, and the loop would run that many times.
        if (dt == 0.0) {
            return;
        }
        // number of sub-steps grows with the spring's natural frequency
        int substeps = (int) (9.0 / (Math.sqrt(k / mass) * dt * 4.0) + 1.0);
        dt /= substeps;
        for (int i = 0; i < substeps; i++) {
            float x = position;
            double t = target;
            float v = velocity;
            float m = mass;

            // midpoint step: velocity at half the interval, then full velocity change
            double midVelocity = (-k * (x - t) - v * c) / m * dt / 2.0 + v;
            double dv = (-(dt * midVelocity / 2.0 + x - t) * k - midVelocity * c) / m * dt;

            float newVelocity = this.velocity = (float) (v + dv);
            // Position moves by the mean of the old and new velocities, v + dv/2, over the
            // sub-step.
            float newPosition = (float) ((dv / 2.0 + v) * dt + x);
            this.position = newPosition;

            if (this.flags > 0) {
                // Mirrors around 0: a position of -0.05 becomes 0.05 and the velocity changes
                // sign.
                if ((newPosition < 0.0F) && ((this.flags & 0x1) == 1)) {
                    this.position = -newPosition;
                    this.velocity = -newVelocity;
                }
                float bounced = this.position;
                // Mirrors around 1: a position of 1.1 becomes 0.9 and the velocity changes sign
                // again.
                if ((bounced > 1.0F) && ((this.flags & 0x2) == 2)) {
                    this.position = 2.0F - bounced;
                    this.velocity = -this.velocity;
                }
            }
        }
    }

    public float getInterpolation(float currentTime) {
        // The step is measured from the previous call or from reset, so passing times that
        // increase moves the spring forward.
        float deltaTime = currentTime - this.lastTime;

        advance(deltaTime);

        this.lastTime = currentTime;

        return this.position;
    }
}
