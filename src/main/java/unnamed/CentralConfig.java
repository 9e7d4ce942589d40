package unnamed;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Settings of the home hub client: the log sink that TopoManager hands in before binding.
 */
public class CentralConfig {
    public static volatile Logger4 hubServiceListener;

    private CentralConfig() {
    }

    public static void setHubServiceListener(Logger4 listener) throws CentralException {
        if (listener == null) {
            throw new CentralException("Invalid input param.");
        }
        hubServiceListener = listener;
    }

    public static Logger4 getHubServiceListener() {
        return hubServiceListener;
    }
}
