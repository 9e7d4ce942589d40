/*
 * Adapts a BLE scan result whose spec data is the touch protocol into add-device details. The
 * product id comes from the help entity, the sub-product id from the sub-model byte, and
 * getDeviceInfo adds serial, business and protocol fields to the base class's device info. Spec
 * data of any other type yields an empty sub-product id and a null device info.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.BleScanInfoConverter;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleTouchProtocol;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.nio.charset.StandardCharsets;

public class BleTouchDevice extends BleScanInfoConverter {
    public static final int DEFAULT_RETRY_COUNT = 2;
    public static final int BYTE_MASK = 0xff;

    public BleTouchDevice(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }

    @Override
    public String getProductId() {
        return mainHelpEntity.getDeviceId();
    }

    @Override
    public String getSubProductId() {
        if (!(bleSpecData instanceof BleTouchProtocol)) {
            return "";
        }
        // Masking gives 0..255 and the hex is padded to two characters: sub-model 0x05 becomes "5"
        // then "05", and byte -1 becomes "ff".
        String subModelId = Integer.toHexString(((BleTouchProtocol) this.bleSpecData).getSubModelId() & BYTE_MASK);
        return subModelId.length() < DEFAULT_RETRY_COUNT ? "0".concat(subModelId) : subModelId;
    }

    @Override
    public AddBleDeviceInfo getDeviceInfo() {
        if (!(bleSpecData instanceof BleTouchProtocol)) {
            return null;
        }
        AddBleDeviceInfo addDevice = buildDeviceInfo();
        if (addDevice == null) {
            return null;
        }
        addDevice.setDeviceSn(new String(((BleTouchProtocol) this.bleSpecData).getExtraData(),StandardCharsets.UTF_8));
        addDevice.setBusinessInfo(this.bleSpecData.getBusiness() & BYTE_MASK);
        addDevice.setBusinessExtendInfo(this.bleSpecData.getBusinessEx());
        byte[] protocolId = ((BleTouchProtocol) this.bleSpecData).getProtocolId();
        // Only the first protocol byte is used, masked to 0..255; an empty array leaves the
        // protocol id unset.
        if (protocolId.length > 0) {
            addDevice.setProtocolId(protocolId[0] & BYTE_MASK);
        }
        return addDevice;
    }

    /**
     * Same as the three-argument constructor; the int is not used.
     */
    public BleTouchDevice(ScanResult scanResult, MainHelpEntity mainHelpEntity, BleSpecData bleSpecData, int ignored) {
        super(scanResult, mainHelpEntity, bleSpecData);
    }
}
