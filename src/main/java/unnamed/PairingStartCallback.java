/*
 * Handles the scan half of pairing: a found device is checked against the product's pin code,
 * stored as the manager's deviceInfo and reported as status 40000. The caller gets 0 here only if
 * the manager's connecting flag is already set; otherwise PairingNetworkCheckCallback sends 0 once
 * it sees deviceInfo set.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

/**
 * Scan half of DeviceAddManager.startPairing: the found device gets the product's pin and is kept
 * on the manager; the caller hears 0 once the network check (PairingNetworkCheckCallback) has also passed.
 */
public class PairingStartCallback implements DeviceScanner2.ScanCallback2 {
    public final DeviceAddManager manager;

    public final BaseCallback<Object> callback;

    public final String ssidProduct;

    public final String pinCode;

    public final DeviceAddStatusListener statusReporter;

    public PairingStartCallback(DeviceAddManager manager, BaseCallback<Object> callback, String ssidProduct,
            String pinCode, DeviceAddStatusListener statusReporter) {
        this.manager = manager;
        this.callback = callback;
        this.ssidProduct = ssidProduct;
        this.pinCode = pinCode;
        this.statusReporter = statusReporter;
    }

    @Override
    public void onDeviceFound(AddDeviceInfo device) {
        // A null device or a rejected pin ends pairing with -1 and leaves deviceInfo unchanged, so
        // the network check will not report success either.
        if (device == null) {
            callback.onResult(-1, "can not find device", null);
            return;
        }
        if (!manager.applyPinCode(ssidProduct, pinCode, device)) {
            callback.onResult(-1, "invalid pin code", null);
            return;
        }
        manager.deviceInfo = device;
        statusReporter.onStatus(40000);
        if (manager.connecting) {
            callback.onResult(0, "ok", device);
        }
    }
}
