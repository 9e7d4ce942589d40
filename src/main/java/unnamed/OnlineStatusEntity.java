package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Cloud answer to the third-party activation query: the third-party device id it is about, the
 * cloud device id given to it and whether it is active yet.
 */
public class OnlineStatusEntity {
    @JSONField(name = "thirdPartyDevId")
    public String thirdPartyDevId;

    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "active")
    public boolean active;

    public String getThirdPartyDevId() {
        return thirdPartyDevId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isActive() {
        return active;
    }
}
