package unnamed;

import android.view.VelocityTracker;

/**
 * Helper for reading velocities from a {@link VelocityTracker}.
 *
 * @deprecated Use {@link VelocityTracker} directly.
 */
@Deprecated
public final class VelocityTrackerHelper {

    /**
     * @deprecated Call {@link VelocityTracker#getXVelocity(int)} directly.
     */
    @Deprecated
    public static float getXVelocity(VelocityTracker tracker, int id) {
        // Returns the tracker's value for that pointer id from its last computeCurrentVelocity
        // call.
        return tracker.getXVelocity(id);
    }

    /**
     * @deprecated Call {@link VelocityTracker#getYVelocity(int)} directly.
     */
    @Deprecated
    public static float getYVelocity(VelocityTracker tracker, int id) {
        // Returns the same value that tracker.getYVelocity(id) gives.
        return tracker.getYVelocity(id);
    }
}
