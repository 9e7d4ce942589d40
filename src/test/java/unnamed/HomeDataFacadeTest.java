/*
 * Checks which code HomeDataFacade.deliverJsonList passes on when the check code and the hub code
 * differ.
 */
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
 * Devices are fetched by id through the hub, after the main-help check has passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeDataFacadeTest {
    @Test
    public void hubFailureIsReportedNotTheCheckCode() {
        List<Integer> codes = new ArrayList<>();

        // Passes check code 0 and hub code -1 with the message hub error and an empty list. The
        // callback records only the code.
        HomeDataFacade.deliverJsonList((code, msg, data) -> codes.add(code), 0, -1, "hub error", new ArrayList<>());

        // The hub's -1 must be reported, not the check's 0.
        assertEquals("[-1]", codes.toString());
    }
}
