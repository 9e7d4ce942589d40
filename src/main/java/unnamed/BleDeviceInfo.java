package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Device description of a BLE device sent to the cloud. Fastjson writes the public fields under
 * their own names; each caller fills only its own set:
 * the register body's devInfo (BleDeviceRegisterTask: deviceSn, prodId, hardVer, the MAC addresses,
 * ...), the activation of an advertising device (BleAdvDeviceRegister: sn, model, productId,
 * versions, udid, dataType, ...) and the verify code query (DeviceRegisterTask: mac, sn,
 * bluetoothVersion, productPlmn, name, serviceUuid, sha, versionSpeke, ...). Fields left unset
 * stay null (or 0) and are left out of the JSON.
 */
public class BleDeviceInfo {
    public String deviceSn;

    public String deviceType;

    public String deviceTypeId;

    public String manufacturer;

    public String prodId;

    public String subProdId;

    public String serviceId;

    public String hardVer;

    public String macAddress;

    public String swVer;

    public String softVer;

    public int productType;

    public String shortDeviceId;

    public String bleMacAddress;

    public String brMacAddress;

    public String sleMacAddress;

    public String sn;

    public String model;

    public String manufacturerId;

    public String productId;

    public String subProductId;

    public String deviceName;

    public String bleMac;

    public String mac;

    public String protocolVersion;

    public String firmwareVersion;

    public String hardwareVersion;

    public String softwareVersion;

    public String udid;

    public int dataType;

    public String bluetoothVersion;

    public String productPlmn;

    public String name;

    public String serviceUuid;

    public String sha;

    public int versionSpeke;

    @JSONField(serialize = false)
    public int protocolType;

    public BleDeviceInfo() {
    }

    public BleDeviceInfo(int unused) {
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public String getProductId() {
        return productId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * The protocol a no-router device reports in its device info; not sent to the cloud.
     */
    @JSONField(serialize = false)
    public int getProtocolType() {
        return protocolType;
    }
}
