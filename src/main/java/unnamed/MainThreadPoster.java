/*
 * Posts runnables, either immediately or after a delay in milliseconds, to a Handler on the
 * Android main looper, ignoring null runnables.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayTime) {
        if (runnable == null) {
            return;
        }
        mainHandler.postDelayed(runnable, delayTime);
    }
}
