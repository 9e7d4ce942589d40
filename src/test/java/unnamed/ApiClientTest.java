package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner's home id is looked up from the cloud's home list before devices are added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    @Test
    public void homeListThatIsNotAListReportsFailure() {
        List<Integer> codes = new ArrayList<>();
        // The request succeeds, but its body is an object, not the expected list of homes.
        ApiClient.handleOwnerHomeIdResult((code, msg, data) -> codes.add(code), 0, "", "{\"homeId\":\"h1\"}");

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
    }
}
