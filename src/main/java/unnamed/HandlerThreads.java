/*
 * Creates a HandlerThread with the given name and starts it before returning, so callers can
 * obtain its looper.
 */
package unnamed;

import android.os.HandlerThread;

public final class HandlerThreads {
    public static HandlerThread startHandlerThread(String name) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return handlerThread;
    }
}
