/*
 * Checks that DeviceScanner still reports onDeviceDiscoveryFinished when a Wi-Fi AP scan follows a
 * BLE scan that was stopped. The listener acts only on that callback, counting down a latch, and
 * the test waits up to five seconds for it.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device-add scan reports the end of discovery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceScannerTest {
    @Test
    public void scanAfterStoppedBleScanReportsFinished() throws Exception {
        // The Robolectric application is given both to BaseDeviceEnvironment and to the scanner's
        // constructor.
        BaseDeviceEnvironment.setAppContext(RuntimeEnvironment.getApplication());
        DeviceScanner scanner = new DeviceScanner(RuntimeEnvironment.getApplication(), null);
        CountDownLatch finished = new CountDownLatch(1);
        DeviceDiscoveryListener listener = new DeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
            }

            @Override
            public void onDeviceDiscoveryFinished() {
                finished.countDown();
            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onSessionCreated(String sessionId) {
            }
        };
        // Starts a BLE scan with a 60000 timeout and stops it at once, so the Wi-Fi scan below
        // begins after a stopped scan.
        scanner.scanBle(listener, 60000);
        scanner.stopScan();

        // One Wi-Fi round with no scan kinds selected.
        scanner.scanWifiAp(1, 0, 0, listener);

        // await returns false if the latch has not reached zero within five seconds, which fails
        // the test long before the 60000 BLE timeout.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
    }
}
