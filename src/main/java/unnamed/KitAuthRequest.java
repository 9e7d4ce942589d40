package unnamed;

import java.util.List;

/**
 * What a device shows the cloud to have its kit authenticated: its id, its token, its versions
 * and the kits it runs.
 */
public class KitAuthRequest {
    public String udid;

    public DeviceToken tokenInfo;

    public DeviceVersionInfo versionInfo;

    public List<JSONKitInfo> kitInfos;

    public KitAuthRequest() {
    }

    public KitAuthRequest(int i) {
    }

    public String getUniqueId() {
        return udid;
    }
}
