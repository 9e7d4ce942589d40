/*
 * Registers a callback under request id req-1 on a TopoManager and dispatches a response with no
 * request id. It then advances the main looper by TIMEOUT_MS and expects that callback to receive
 * only the timeout code.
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
 * A hub request's callback gets the hub's response, or -2 once its timeout passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoManagerTest {
    @Test
    public void responseWithoutRequestIdKeepsOtherTimeouts() {
        TopoManager manager = new TopoManager();
        List<Integer> results = new ArrayList<>();
        manager.registerCallback("req-1", (errorCode, msg, response) -> results.add(errorCode));

        // The empty JSON object names no request, so req-1's pending timeout must stay in place
        // and still fire.
        manager.dispatchControlResponse("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TopoManager.TIMEOUT_MS));

        assertEquals("[-2]", results.toString());
    }
}
