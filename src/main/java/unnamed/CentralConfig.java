package unnamed;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Settings of the home hub client: the log sink that TopoManager hands in before binding.
 */
public class CentralConfig {
    public static volatile HubLogSink hubServiceListener;

    private CentralConfig() {
    }

    public static void setHubServiceListener(HubLogSink listener) throws CentralException {
        if (listener == null) {
            throw new CentralException("Invalid input param.");
        }
        hubServiceListener = listener;
    }

    public static HubLogSink getHubServiceListener() {
        return hubServiceListener;
    }
}
