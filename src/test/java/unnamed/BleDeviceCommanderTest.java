/*
 * Checks that BLE commands answer their callback with -1 when they cannot run. This covers a
 * service name the commander does not handle and a successful connection to a device it has not
 * cached. Both tests use the shared singleton commander.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE commands for a device answer their caller even when they cannot be carried out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleDeviceCommanderTest {
    @Test
    public void commandForAnUnknownServiceIsRefused() {
        List<Integer> codes = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("bleMac", "AA:BB:CC:DD:EE:41");
        // Both command entry points receive this same bundle, so the service name is what makes
        // each of them refuse.
        bundle.putString("bleServiceName", "otaUpgrade");

        BleDeviceCommander.getInstance().handleBleCommand("dev-41", bundle, (code, msg, data) -> codes.add(code));
        BleDeviceCommander.getInstance().sendBleCommandWithoutVerify("dev-41", "P041", bundle,
                (code, msg, data) -> codes.add(code));

        // Each call answers once, so two calls must give exactly two codes, both -1, in call
        // order.
        assertEquals(2, codes.size());
        assertEquals(-1, (int) codes.get(0));
        assertEquals(-1, (int) codes.get(1));
    }

    @Test
    public void connectionToADeviceNotInTheCacheIsAnswered() {
        List<Integer> codes = new ArrayList<>();
        // Even a reported successful connection is answered with -1 when dev-42 is not in the
        // commander's cache.
        new BleConnectCallback(BleDeviceCommander.getInstance(), (code, msg, data) -> codes.add(code), "dev-42", "P042")
                .onConnectStatus(true);

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
    }
}
