/*
 * Turns a BLE scan result that carries touch protocol data into at most one device entry for
 * reporting. resolveScanResult first filters through logScanResult, which rejects a null result,
 * anything the parent check rejects, and addresses already reported. buildDevices then decodes the
 * model id, looks it up in the MainHelpStore cache, requires a network configuration type, builds
 * the device with createDevice and hands it to reportDevices. Each failed step logs a warning with
 * the device address and returns an empty list.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleTouchProtocol;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * BLE touch scan result is analyzed in this class.
 */
public class BleTouchScanProcessor extends BleAccessoryReporter {
    public static final String TAG = BleTouchScanProcessor.class.getSimpleName() + "-da-scan-ble";

    /**
     * Keeps only the low 8 bits when the sub-model id is printed, so a value of -1 prints as ff
     * rather than ffffffff.
     */
    public static final int BYTE_MASK = 0xff;

    @Override
    public List<AddDeviceInfo> resolveScanResult(ScanResult result, BleSpecData bleSpecData) {
        Log.info(true, TAG, "start ble touch discovery processor.");
        // The order matters: duplicate or rejected results are dropped first, and only
        // BleTouchProtocol data may reach the cast below.
        if (!logScanResult(result) || !(bleSpecData instanceof BleTouchProtocol)) {
            return Collections.emptyList();
        }
        return buildDevices(result, (BleTouchProtocol) bleSpecData);
    }

    @Override
    public List<AddDeviceInfo> resolveDevices(SleScanDeviceInfo discoveryReq) {
        return Collections.emptyList();
    }

    @Override
    public boolean logScanResult(ScanResult result) {
        // Checked before the parent call and before the address is read from the result.
        if (result == null || !super.logScanResult(result)) {
            return false;
        }

        String address = result.getDevice().getAddress();
        if (isReported(address)) {
            Log.warn(true, TAG, buildLogMessage("device has reported", address));
            return false;
        }
        return true;
    }

    public final List<AddDeviceInfo> buildDevices(ScanResult scanResult, BleTouchProtocol bleTouchProtocol) {
        BluetoothDevice device = scanResult.getDevice();
        // Callers must pass a non-null scan result; a missing model id stops the work before
        // anything is decoded or looked up.
        if (bleTouchProtocol.getModelId() == null) {
            Log.warn(true, TAG, buildLogMessage("module id could not be null.", device.getAddress()));
            return Collections.emptyList();
        }

        // The raw model id bytes are read as UTF-8 text, which becomes the key into the
        // MainHelpStore singleton.
        String newModelId = new String(bleTouchProtocol.getModelId(), StandardCharsets.UTF_8);
        MainHelpEntity newEntity = MainHelpStore.getInstance().get(newModelId);
        if (newEntity == null) {
            Log.warn(true, TAG, buildLogMessage("match mainHelp by new model id fail", device.getAddress()));
            return Collections.emptyList();
        }

        String netConfigureType = newEntity.getNetConfigType();
        if (TextUtils.isEmpty(netConfigureType)) {
            Log.warn(true, TAG, buildLogMessage("netConfigureType is empty " + CommonLibUtil.fuzzyData(
                newEntity.getDeviceId()), device.getAddress()));
            return Collections.emptyList();
        }

        // The device id goes through fuzzyData before it is logged.
        Log.info(true, TAG, buildLogMessage("netConfigureType " + netConfigureType + ": " +
            CommonLibUtil.fuzzyData(newEntity.getDeviceId()) + Integer.toHexString(
            bleTouchProtocol.getSubModelId() & BYTE_MASK), device.getAddress()));

        AddBleDeviceInfo deviceInfo = createDevice(scanResult, bleTouchProtocol, newEntity);
        if (deviceInfo == null) {
            Log.warn(true, TAG, buildLogMessage("cannot build device info for ", device.getAddress()));
            return Collections.emptyList();
        }

        return reportDevices(Collections.singletonList(deviceInfo));
    }
}
