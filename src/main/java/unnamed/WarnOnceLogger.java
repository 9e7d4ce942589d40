/*
 * Writes each distinct warning text to the Android log under the "LOTTIE" tag only once, by
 * keeping the texts in a static set shared by all instances. Debug and error calls only read a
 * global flag and write nothing.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class WarnOnceLogger implements MessageLogger {
    /**
     * Static, so one instance's warning suppresses the same text from every other instance; the
     * shown code never removes entries.
     */
    public static final Set<String> loggedMessages = new HashSet<>();

    public WarnOnceLogger() {
    }

    public WarnOnceLogger(int i) {
    }

    @Override
    public void debug(String message) {
        this.debug(message, null);
    }

    @Override
    public void debug(String message, Throwable throwable) {
        // reads the flag only; nothing is logged
        if (LottieGlobals.hotReloadEnabled) {
            return;
        }

    }

    @Override
    public void warnOnce(String message) {
        this.warnOnce(message, null);
    }

    @Override
    public void warnOnce(String message, Throwable throwable) {
        // Texts are matched by exact string. The throwable is passed on with the first occurrence
        // only, and it may be null.
        if (!loggedMessages.contains(message)) {
            Log.w("LOTTIE", message, throwable);
            loggedMessages.add(message);
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        // reads the flag only; nothing is logged
        if (LottieGlobals.hotReloadEnabled) {
            return;
        }

    }
}
