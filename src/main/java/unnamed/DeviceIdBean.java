/*
 * Holds one device id string that fastjson maps to and from the JSON key devId, through the field
 * and its accessors.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceIdBean {
    @JSONField(name = "devId")
    public String devId;

    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }

    @JSONField(name = "devId")
    public void setDevId(String deviceId) {
        this.devId = deviceId;
    }
}
