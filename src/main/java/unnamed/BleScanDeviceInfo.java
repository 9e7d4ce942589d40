/*
 * Adapts a BLE scan result into device-add information, reading identifiers and payload fields
 * from the spec data given at construction. Only spec data of the BleExtendedSpecData subtype
 * yields a sub-product id or a device-info object. For any other subtype getSubProductId returns
 * an empty string and getDeviceInfo returns null.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.InterconnectProtocol;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.nio.charset.StandardCharsets;

public class BleScanDeviceInfo extends com.huawei.iotplatform.appcommon.deviceadd.device.BleScanInfoConverter {

    public static final int BYTE_MASK = 0xFF;

    public static final int EXTEND_MASK = 0x7F;

    public BleScanDeviceInfo(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }

    @Override
    public String getProductId() {
        return this.mainHelpEntity.getDeviceId();
    }

    @Override
    public String getSubProductId() {
        if (this.bleSpecData instanceof BleExtendedSpecData) {
            return ((BleExtendedSpecData) this.bleSpecData).getProductId();
        }
        return "";
    }

    @Override
    public AddBleDeviceInfo getDeviceInfo() {
        if (this.bleSpecData instanceof BleExtendedSpecData) {
            AddBleDeviceInfo deviceInfo = buildDeviceInfo();
            // If building the base info fails, null is returned before any spec fields are read.
            if (deviceInfo == null) {
                return null;
            }
            // Business info keeps the low eight bits. The extended value drops its lowest bit and
            // keeps the next seven, so a raw 0x0B gives (0x0B >> 1) & 0x7F = 0x05.
            deviceInfo.setBusinessInfo(this.bleSpecData.getBusiness() & BYTE_MASK);
            deviceInfo.setBusinessExtendInfo((this.bleSpecData.getBusinessEx() >> 1) & EXTEND_MASK);
            deviceInfo.setCustomData(InterconnectProtocol.getCustomData(InterconnectProtocol.parseNearbyServiceData(this.bleSpecData.getRawData())));
            // The extra data bytes are decoded as UTF-8 to form the serial number.
            deviceInfo.setDeviceSn(new String(this.bleSpecData.getExtraData(), StandardCharsets.UTF_8));
            return deviceInfo;
        }
        return null;
    }

    public BleScanDeviceInfo(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData, int i) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }
}
