/*
 * Carries a target device id, a device PIN and a protocol type as a plain data object for
 * fastjson. The public fields and accessors carry JSON key annotations so fastjson can bind those
 * keys when it parses or writes the object.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseEntity {

    @JSONField(name = "targetDeviceId")
    public String targetDeviceId;
    @JSONField(name = "devicePin")
    public String devicePin;
    @JSONField(name = "protocolType")
    public int protocolType;

    public BaseEntity() {
    }

    public BaseEntity(int ignored) {
    }

    @JSONField(name = "targetDevice")
    public String getTargetDevice() {
        return targetDeviceId;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return devicePin;
    }

    @JSONField(name = "protocolType")
    public int getProtocolType() {
        return protocolType;
    }

    @JSONField(name = "targetDeviceId")
    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    @JSONField(name = "protocolType")
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }
}
