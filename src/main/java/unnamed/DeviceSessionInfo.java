/*
 * Holds four session and device strings for fastjson. Each field, getter and setter is bound to
 * the JSON key spelled exactly like its Java name, so renaming a member leaves the wire format
 * unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceSessionInfo {
    /**
     * Every value starts as null and is never validated, so a key missing from parsed JSON leaves
     * its field null. Callers must handle that.
     */
    @JSONField(name = "sessionId")
    public String sessionId;
    @JSONField(name = "prodId")
    public String prodId;
    @JSONField(name = "sn")
    public String sn;
    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.deviceId;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return this.sn;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return this.prodId;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.sessionId;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
