/*
 * Base for strategies that act on a SafeIntent and report back through a service callback.
 * Subclasses implement execute. The static helpers deliver the intent to the callback, logging
 * rather than propagating its exceptions, and check that a NetworkService is present.
 */
package unnamed;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.secure.android.common.intent.SafeIntent;

public abstract class BaseActionStrategy
{
    public static void invokeCallback(final SafeIntent intent, final IHiscenarioServiceCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.callback(intent);
        }
        catch (Exception exception) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "Meet Exception " + exception.getMessage());
        }
    }
    
    public static boolean checkNetworkService(final NetworkService networkService, final SafeIntent safeIntent, final IHiscenarioServiceCallback callback) {
        if (networkService == null) {
            FastLogger.wTag("Scenario_HiLink_Srv_BaseActionStrategy", "NetworkService is null");
            // A missing service is reported as result code "-2" in the intent. The callback runs
            // before false is returned, so the caller only has to stop.
            safeIntent.putExtra("hiScenarioService_result_code", "-2");
            invokeCallback(safeIntent, callback);
            return false;
        }
        return true;
    }
    
    public abstract void execute(final SafeIntent p0, final IHiscenarioServiceCallback p1);
}
