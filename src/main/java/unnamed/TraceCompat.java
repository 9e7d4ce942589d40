/*
 * Static wrappers over android.os.Trace async sections and counters, available from API 29 up; a
 * section is closed by calling endAsyncTrace with the same name and cookie used to begin it.
 */
package unnamed;

import android.os.Trace;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public final class TraceCompat {
    public static void beginAsyncTrace(@NonNull String name, int cookie) {
        Trace.beginAsyncSection(name, cookie);
    }

    public static void endAsyncTrace(@NonNull String name, int cookie) {
        Trace.endAsyncSection(name, cookie);
    }

    public static void setTraceCounter(@NonNull String counterName, int counterValue) {
        Trace.setCounter(counterName, counterValue);
    }
}
