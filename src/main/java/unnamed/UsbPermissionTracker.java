package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the USB devices whose permission has been asked for, so that a scan asks the user once
 * per attach; a detach forgets the device.
 */
public final class UsbPermissionTracker {
    private static final UsbPermissionTracker INSTANCE = new UsbPermissionTracker();

    private final Set<String> requestedDevices = ConcurrentHashMap.newKeySet();

    private UsbPermissionTracker() {
    }

    public static UsbPermissionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * True when the device has no permission yet and none has been asked for since it was attached.
     */
    public boolean shouldRequestPermission(UsbDevice usbDevice) {
        if (usbDevice == null || requestedDevices.contains(usbDevice.getDeviceName())) {
            return false;
        }
        Context context = BaseDeviceEnvironment.getAppContext();
        Object service = context == null ? null : context.getSystemService(Context.USB_SERVICE);
        return !(service instanceof UsbManager) || !((UsbManager) service).hasPermission(usbDevice);
    }

    public void recordPermissionRequest(UsbDevice usbDevice) {
        if (usbDevice != null) {
            requestedDevices.add(usbDevice.getDeviceName());
        }
    }

    public void onDeviceDetached(UsbDevice usbDevice) {
        if (usbDevice != null) {
            requestedDevices.remove(usbDevice.getDeviceName());
        }
    }
}
