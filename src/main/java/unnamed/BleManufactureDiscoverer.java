/*
 * Turns a Bluetooth LE scan result into a list of devices that can be added, by matching the scan
 * against help entries read from MainHelpStore. The help entries are loaded on the first scan that
 * passes logScanResult and then kept for every later scan on the same instance. Scans from the
 * other source, SleScanDeviceInfo, produce no devices here.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.Collections;
import java.util.List;

public class BleManufactureDiscoverer extends BleAccessoryReporter {
    public static final String TAG = "kha";

    /**
     * Starts as null and is filled from MainHelpStore on first use; after that the same list is
     * reused, so later changes in the store are not seen by this instance.
     */
    public List<MainHelpEntity> helpEntities;

    @Override
    public List<AddDeviceInfo> resolveScanResult(ScanResult result, BleSpecData bleSpecData) {
        Log.info(true, TAG, new Object[]{"start ble manufacture data discovery processor."});
        // When logScanResult reports false the caller gets null, not an empty list, and the help
        // store is not read.
        if (!logScanResult(result))
            return null;
        if (this.helpEntities == null)
            this.helpEntities = MainHelpStore.getInstance().getAll();
        return DeviceScanHelper.buildScanDeviceList(result, this.helpEntities);
    }

    @Override
    public List<AddDeviceInfo> resolveDevices(SleScanDeviceInfo sleScanDeviceInfo) {
        // Always an empty immutable list, so SLE scans never yield devices from this discoverer.
        return Collections.emptyList();
    }
}
