package unnamed;

import androidx.annotation.NonNull;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Central service processing class
 */
public class CentralApiDelegate {
    /**
     * service central class interface : Add entry
     *
     * @param deviceEntity entity to add
     */
    public static void addEntry(@NonNull DeviceEntity deviceEntity) throws CentralException {
        // Every method looks up the central service again on each call, and CentralException
        // propagates to the caller.
        HomeHubClient.getInstance().getHomeManager().addDeliverTypeListener(deviceEntity);
    }

    /**
     * service central class interface : Remove entry
     *
     * @param deviceRule rule to remove
     */
    public static void removeEntry(@NonNull DeviceRule deviceRule) throws CentralException {
        HomeHubClient.getInstance().getHomeManager().addHandoverStateListener(deviceRule);
    }

    /**
     * service central class interface : Update entry
     *
     * @param homeInfoListener listener passed to the service
     */
    public static void updateEntry(HomeInfoListener homeInfoListener) throws CentralException {
        // The listener is passed on as is, with no null check here.
        HomeHubClient.getInstance().getHomeManager().addHomeInfoListener(homeInfoListener);
    }

    /**
     * service central class interface : Count
     *
     * @return count
     */
    public static int getCount() throws CentralException {
        // The values returned come straight from the service without caching.
        return HomeHubClient.getInstance().getHomeManager().getHandoverState();
    }

    /**
     * service central class interface : Entry name
     *
     * @return entry name
     */
    public static String getEntryName() throws CentralException {
        return HomeHubClient.getInstance().getHomeManager().getHomeId();
    }

    /**
     * service central class interface : Entry ID
     *
     * @return entry ID
     */
    public static String getEntryId() throws CentralException {
        return HomeHubClient.getInstance().getHomeManager().getHomeInfo();
    }

    /**
     * service central class interface : Get status
     *
     * @return status information
     */
    public static int getStatus() throws CentralException {
        return HomeHubClient.getInstance().getHomeManager().getHouseDeliverType();
    }

    /**
     * service central class interface : Get mode
     *
     * @return mode
     */
    public static int getMode() throws CentralException {
        return HomeHubClient.getInstance().getHomeManager().recoverHandover();
    }

    /**
     * service central class interface : Start
     */
    public static void start() throws CentralException {
        HomeHubClient.getInstance().getHomeManager().removeDeliverTypeListener();
    }

    /**
     * service central class interface : Stop
     */
    public static void stop() throws CentralException {
        HomeHubClient.getInstance().getHomeManager().removeHandoverStateListener();
    }

    /**
     * service central class interface : Reset
     */
    public static void reset() throws CentralException {
        HomeHubClient.getInstance().getHomeManager().removeHomeInfoListener();
    }
}
