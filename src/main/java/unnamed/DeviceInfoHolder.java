/*
 * Plain mutable holder for one device's product ID, sub-product ID, name, type name, serial number
 * and state, read and written through getters and setters with no checks.
 */
package unnamed;

public class DeviceInfoHolder {
    /**
     * 产品ID
     */
    public String productId;

    /**
     * 子产品ID
     */
    public String subProductId;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 设备类型
     */
    public String typeName;

    /**
     * 设备SN
     */
    public String serialNumber;

    /**
     * 设备状态
     */
    public int state;

    /**
     * Leaves every field at its default: null strings and a state of 0.
     */
    public DeviceInfoHolder() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setSubProductId(String subProductId) {
        this.subProductId = subProductId;
    }

    public String getSubProductId() {
        return subProductId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The int argument is never read, so the result matches the no-argument constructor.
     */
    public DeviceInfoHolder(int ignored) {
    }
}
