/*
 * Drives UsbDeviceRegistrar's permission receiver directly. A fake USB device is added to the
 * shadow UsbManager as already permitted, and a granted-permission intent for it is handed to the
 * receiver. The test then waits for the registrar's listener to report exactly one discovered
 * device.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The unnamed receiver that the program registers at run time: the USB permission result of device
 * discovery (DeviceScanner creates the registrar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnnamedReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedUsbPermissionReportsDiscoveredDevice() throws InterruptedException {
        BaseDeviceEnvironment.setAppContext(app);
        UsbDeviceRegistrar registrar = new UsbDeviceRegistrar();
        List<AddDeviceInfo> found = new CopyOnWriteArrayList<>();
        // Only onDeviceDiscovered records anything; the other callbacks are ignored, so a failure
        // shows up as an empty list.
        registrar.listener = new DeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
                found.addAll(devices);
            }

            @Override
            public void onDeviceDiscoveryFinished() {
            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onSessionCreated(String sessionId) {
            }
        };
        // Shadow.newInstanceOf skips the UsbDevice constructor, so the device name and product
        // name are set on its private fields by reflection.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        // A HiLink product name: product 1234, sub-product BC.
        ReflectionHelpers.setField(device, "mProductName", "Hi-Lamp-A1234BC");
        // The second argument marks the app as already permitted for this device in the shadow
        // manager.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);

        registrar.usbReceiver.onReceive(app, new Intent(UsbDeviceRegistrar.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // The report may arrive on another thread, so the loop polls 100 times at 50 ms, about
        // five seconds, and stops once a device is in; the copy-on-write list lets both threads
        // use it.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, found.size());
        assertEquals("1234", found.get(0).getProductId());
    }

}
