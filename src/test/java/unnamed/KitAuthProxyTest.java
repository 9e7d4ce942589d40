package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Kit authentication of a BLE device: a failed cloud step is passed on to the flow's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitAuthProxyTest {
    @Test
    public void failedTokenActivationWithoutResultIsReported() {
        KitAuthProxy proxy = new KitAuthProxy(RuntimeEnvironment.getApplication(), null);
        List<Integer> codes = new ArrayList<>();
        // The cloud refuses the activation and sends no result object.
        proxy.onActiveTokenResult((code, msg, data) -> codes.add(code), -1, "fail", null);

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
    }
}
