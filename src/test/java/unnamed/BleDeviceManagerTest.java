/*
 * Checks that a failed device version query during a BLE connect reaches the connect callback as
 * one failure with code -1 and the message "connect fail".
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

import java.util.ArrayList;
import java.util.List;

/**
 * A BLE connect that cannot go on past the device's version query tells its caller so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleDeviceManagerTest {
    @Test
    public void failedVersionQueryReportsTheConnectFailure() {
        List<String> results = new ArrayList<>();
        BleDeviceManager manager = new BleDeviceManager();
        manager.setConnectCallback((code, msg, data) -> results.add(code + " " + msg));

        // The idle lets any answer posted to the main looper arrive before the count is checked.
        manager.onDeviceVersion(-1, "", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // The callback joins code and message with a space, so this one string checks both.
        assertEquals("-1 connect fail", results.get(0));
    }
}
