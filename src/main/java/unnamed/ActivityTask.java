/*
 * Holds an Activity reference in a final field and exposes it as a Runnable task.
 */
package unnamed;

import android.app.Activity;

public final class ActivityTask implements Runnable {
    public final Activity activity;

    public ActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        throw null;
    }
}
