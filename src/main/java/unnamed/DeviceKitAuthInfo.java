package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The kit authorization data a device returns over BLE: its token and its version. The token is
 * sent back under the same key ("tk") that DeviceAuthApi.buildChallengeJson writes it with.
 */
public class DeviceKitAuthInfo {
    @JSONField(name = "tk")
    public DeviceToken tokenInfo;

    public VersionInfo versionInfo;

    @JSONField(name = "tk")
    public DeviceToken getTokenInfo() {
        return tokenInfo;
    }

    @JSONField(name = "tk")
    public void setTokenInfo(DeviceToken tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * The device's version id with its software and hardware versions.
     */
    public static class VersionInfo {
        public String versionId;
        public String softwareVersion;
        public String hardwareVersion;

        public String getVersionId() {
            return versionId;
        }

        public String getSoftwareVersion() {
            return softwareVersion;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }
    }
}
