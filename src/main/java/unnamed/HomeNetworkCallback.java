/*
 * Keeps HomeManager's networks map, keyed by Network.hashCode() and holding NetworkCapabilities,
 * in step with system network callbacks, and starts follow-up work when capabilities change.
 * onAvailable records any network whose capabilities can be read, onLost removes it, and
 * onCapabilitiesChanged keeps only networks that have both internet and validated capabilities.
 * After a real change, a non-empty map can trigger an MQTT connect or auth-expiry handling, and a
 * pending task can trigger a local device scan.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

public class HomeNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final HomeManager homeMgr;

    public HomeNetworkCallback(HomeManager homemgr) {
        homeMgr = homemgr;
    }

    /**
     * Only delegates to refreshHomeCache, which asks the AppRouterSelector singleton to try
     * refreshing its router.
     */
    public static void refreshHomeNetwork() {
        refreshHomeCache();
    }

    public static void refreshHomeCache() {
        AppRouterSelector.getInstance().tryRefreshAppRouter();
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        if (network == null) {
            return;
        }
        Log.info(true, "HomeManager", new Object[]{"onAvailable:", network.hashCode()});
        // Capabilities are read through the manager's app context; a null result leaves the
        // network out of the map.
        NetworkCapabilities networkCapabilities = NetworkUtil.getNetworkCapabilities(homeMgr.getAppContext(), network);
        if (networkCapabilities != null) {
            Log.info(true, "HomeManager", new Object[]{"onAvailable valid network", network.hashCode()});
            homeMgr.networks.put(network.hashCode(), networkCapabilities);
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        if (network == null || networkCapabilities == null) {
            return;
        }

        // zeroSignalStrength alters this copy, and the copy is what gets compared and stored, so
        // the framework's object stays as passed in.
        NetworkCapabilities currentNetworkCapabilities = new NetworkCapabilities(networkCapabilities);
        homeMgr.zeroSignalStrength(currentNetworkCapabilities);

        NetworkCapabilities oldNetworkCapabilities = homeMgr.networks.get(network.hashCode());
        // Being equal to the stored entry means nothing changed, so none of the follow-up actions
        // below run.
        if (oldNetworkCapabilities != null && oldNetworkCapabilities.equals(currentNetworkCapabilities)) {
            Log.info(true, "HomeManager", new Object[]{"same networkCapabilities"});
            return;
        }

        // A network counts only with both INTERNET and VALIDATED; for example, internet without
        // validation is removed from the map.
        boolean isValid = currentNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (isValid) {
            isValid = currentNetworkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        Log.info(true, "HomeManager", new Object[]{"onCapabilitiesChanged:", network.hashCode(), ", ", isValid});
        if (isValid) {
            homeMgr.networks.put(network.hashCode(), currentNetworkCapabilities);
            if(PrivacySignManager.getInstance().isPrivacySwitchOpen()){
                ThreadPoolUtil.execute(new UpdateTask(0));
            }
        } else {
            homeMgr.networks.remove(network.hashCode());
        }

        // These checks see the map after this update, so losing the last valid network skips the
        // MQTT connect and auth-expiry steps.
        if (!homeMgr.networks.isEmpty() && ActionCounterManager.getInstance().hasTimer()) {
            MqttManager.getInstance().connectMqtt();
        }

        if (!homeMgr.networks.isEmpty() && ActionCounterManager.getInstance().hasTotal() && homeMgr.isTokenExpired()) {
            homeMgr.onAuthExpiry();
        }

        if (ActionCounterManager.getInstance().hasTask()) {
            LocalControlChannel channel = DeviceControlImpl.getInstance().getLocalChannel();
            if (channel != null) {
                channel.autoScanLocalDevice(1);
            }
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        if (network == null) {
            Log.warn("HomeManager", new Object[]{"onLost : network is null"});
            return;
        }
        Log.info(true, "HomeManager", new Object[]{"onLost:", network.hashCode()});
        homeMgr.networks.remove(network.hashCode());
    }
}
