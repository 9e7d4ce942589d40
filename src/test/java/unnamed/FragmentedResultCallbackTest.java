/*
 * Checks how FragmentedResultCallback joins results sent in parts marked continue: and finish:,
 * and what it reports when the main looper idles past TIMEOUT_MS between parts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A result sent in fragments takes longer than the timeout, then the next result follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentedResultCallbackTest {
    @Test
    public void lateFragmentsAfterTimeoutAreNotDelivered() throws Exception {
        List<String> results = new ArrayList<>();
        FragmentedResultCallback callback = new FragmentedResultCallback() {
            @Override
            public void onResult(int code, String message, String result) {
                results.add(code + ":" + result);
            }
        };

        callback.onResult("pkg", 0, "continue:", "ab");
        // Runs the main-looper tasks due within the timeout, so the pending fragment ab times out
        // before its finish part arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FragmentedResultCallback.TIMEOUT_MS));
        callback.onResult("pkg", 0, "finish:", "cd");
        callback.onResult("pkg", 0, "continue:", "x");
        callback.onResult("pkg", 0, "finish:", "y");

        // The timeout yields code 1 with an empty result. The late cd appears nowhere, and the
        // next pair x and y joins to xy with code 0.
        assertEquals("[1:, 0:xy]", results.toString());
    }
}
