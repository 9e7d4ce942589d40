package unnamed;

import android.util.Log;

/**
 * Log of the audio-device (HiPlay, iConnect, Bluetooth headset) code. The one-letter calls are
 * plain records of what happened and are written at info level; d writes at debug level.
 */
public final class AudioLogger {
    private static final String DEFAULT_TAG = "hiplay";

    private AudioLogger() {
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
