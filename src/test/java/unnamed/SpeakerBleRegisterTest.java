/*
 * Enables Robolectric's Bluetooth adapter, starts a SpeakerBleRegister reconnect for a fixed MAC
 * and then stops the registration. It checks that the shadow LE scanner holds no scan callback
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Stopping a speaker's BLE registration while it scans again for its device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakerBleRegisterTest {
    @Test
    public void stopEndsTheReconnectScan() {
        BaseDeviceEnvironment.setAppContext(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be on for a scan to start; with it off, the callback count would be
        // zero anyway and prove nothing.
        shadowOf(adapter).setEnabled(true);
        // sendData is overridden to do nothing, so the test needs no working link to a speaker.
        SpeakerBleRegister register = new SpeakerBleRegister() {
            @Override
            public void sendData(String data) {
            }
        };
        register.device = new BleDevice();
        register.device.mac = "00:11:22:33:44:55";
        register.reconnect();

        register.stopSpeakerRegister();

        assertEquals(0, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
    }
}
