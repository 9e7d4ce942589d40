/*
 * Exercises DeviceNoRouterManager's add flow for a device without a router. One test drives a
 * failed join of the device's Wi-Fi and counts the failures reported through AddCallback. The
 * other asks for a connection to a device hotspot and checks that a network callback was
 * registered with the shadowed ConnectivityManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adding a device that has no router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceNoRouterManagerTest {
    @Test
    public void failedJoinOfDeviceWifiIsTheOnlyResult() throws Exception {
        // The list is a CopyOnWriteArrayList because onFailure may run on a thread other than the
        // one polling it.
        List<Object> failures = new CopyOnWriteArrayList<>();
        DeviceNoRouterManager manager = new DeviceNoRouterManager();
        manager.startAddDevice(new AddDeviceInfo(), new AddCallback() {
            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFailure(Object obj) {
                failures.add(obj);
            }
        });

        // Reports -1 as the join result with empty strings, which is the failed join under test.
        manager.onConnectDeviceWifiNewVersion(-1, "", "");
        // Polls up to 50 times at 100 ms each, about five seconds in all, and stops as soon as a
        // failure arrives.
        for (int i = 0; i < 50 && failures.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Moves the shadow clock past the add timeout and waits again. A second failure from the
        // timeout path, if one were posted, would then show in the count.
        ShadowSystemClock.advanceBy(Duration.ofMillis(DeviceNoRouterManager.ADD_DEVICE_TIMEOUT_MILLIS));
        Thread.sleep(500);

        assertEquals(1, failures.size());
        // The single failure must carry the code 310 as an Integer.
        assertEquals(310, failures.get(0));
    }

    @Test
    public void deviceWifiWithoutPasswordIsRequested() {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the Robolectric application into BaseDeviceEnvironment, because its
        // ConnectivityManager is the one inspected below.
        BaseDeviceEnvironment.setAppContext(app);

        // Passes a null password and Boolean.FALSE as the third argument.
        new DeviceNoRouterManager().connectDeviceWifi("Hi-device", null, Boolean.FALSE);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).getNetworkCallbacks().size());
    }
}
