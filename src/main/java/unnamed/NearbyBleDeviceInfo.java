/*
 * Turns a BLE scan result plus its help entity and spec data into device-add info. The product id
 * comes from the help entity's device id and the sub-product id is always empty. getDeviceInfo
 * adds the business extend info and custom data parsed from the spec's raw bytes.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.BleScanInfoConverter;
import com.huawei.iotplatform.appcommon.deviceadd.logic.InterconnectProtocol;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public class NearbyBleDeviceInfo extends BleScanInfoConverter {
    public static final int DEFAULT_PROTOCOL_VERSION = 1;
    /**
     * Same value as the mask applied in getDeviceInfo, so it is the largest business extend info
     * that method can set.
     */
    public static final int MAX_BUSINESS_EXTEND_INFO = 127;

    public NearbyBleDeviceInfo(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }

    @Override
    public String getProductId() {
        return this.mainHelpEntity.getDeviceId();
    }

    @Override
    public String getSubProductId() {
        return "";
    }

    @Override
    public AddBleDeviceInfo getDeviceInfo() {
        AddBleDeviceInfo deviceInfo = buildDeviceInfo();
        // The extras are set only when both the spec data and the built info exist; otherwise the
        // info from buildDeviceInfo is returned as is, possibly null.
        if (!(this.bleSpecData == null || deviceInfo == null)) {
            // business extend info sits in bits 1..7 of the business byte
            deviceInfo.setBusinessExtendInfo((this.bleSpecData.getBusinessEx() >> 1) & 127);
            deviceInfo.setCustomData(InterconnectProtocol.getCustomData(InterconnectProtocol.parseNearbyServiceData(this.bleSpecData.getRawData())));
        }
        return deviceInfo;
    }

    public NearbyBleDeviceInfo(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData, int ignored) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }
}
