/*
 * Extends the BLE data produced by the BleSpecData copy constructor with a product id, sub type,
 * manufacturer byte arrays keyed by int, device name and device model. Each is a public field with
 * a setter and getter that add no checks or conversions, so every field stays null until it is
 * set.
 */
package unnamed;

import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;

/**
 * 设备认证之ble信息
 */
public class BleExtendedSpecData extends BleSpecData{

    public String productId;

    public String subType;

    /**
     * Held as the SparseArray reference passed to setManufacturerData. Entries are looked up by
     * int key.
     */
    public SparseArray<byte[]> manufacturerData;

    public String deviceName;

    public String deviceModel;

    public BleExtendedSpecData(BleSpecData bleSpecData) {
        super(bleSpecData);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 获取productId
     * @return productId
     */
    public String getProductId() {
        return productId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * 获取subType
     * @return subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * 获取厂商自定义标识数据
     *
     * @return 返回厂商自定义标识数据
     */
    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }

    /**
     * 设置厂商自定义标识数据
     *
     * @param manufacturerData 厂商自定义标识数据
     */
    public void setManufacturerData(SparseArray<byte[]> manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    /**
     * The whole 0xFDEE service-data frame this header was parsed from.
     *
     * @return the frame
     */
    public byte[] getServiceData() {
        // Nothing is stored in this class for this value; it returns whatever the base class holds
        // as raw data.
        return getRawData();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 获取deviceName
     *
     * @return deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * 获取deviceModel
     *
     * @return deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * The int argument is ignored; the object is built the same way as with the one-argument
     * constructor.
     */
    public BleExtendedSpecData(BleSpecData bleSpecData, int i) {
        super(bleSpecData);
    }
}
