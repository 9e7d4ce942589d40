/*
 * Deploys scenarios on request and reports the outcome through the intent that carried the
 * request. execute first lets BaseActionStrategy.checkNetworkService approve the network service,
 * then reads the scenario ids from the intent and queues an asynchronous detail lookup. The
 * response callback writes result code "1" after handing ids and versions to VirtualApp, or "-2"
 * on any failure. Then it hands the same intent to invokeCallback, so the result travels back
 * inside the request intent.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

public final class DeployScenarioStrategy extends BaseActionStrategy {
    /**
     * Returns at once; the deploy result arrives later on the network library's callback, not
     * before execute returns.
     */
    @Override
    public final void execute(SafeIntent safeIntent, IHiscenarioServiceCallback iHiscenarioServiceCallback) {
        NetworkService networkService = NetworkManager.getInstance().getNetworkService();
        if (BaseActionStrategy.checkNetworkService(networkService, safeIntent, iHiscenarioServiceCallback)) {
            FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy scenarios");
            // The ids come as one comma-separated string that may be null or empty; that is only
            // rejected at response time, after the lookup was already sent with it.
            String stringExtra = safeIntent.getStringExtra("hiScenarioService_scenarioIds_key");
            networkService.searchDetail(stringExtra).enqueue(new ResultCallback<ScenarioDetail>() {
                @Override
                public final void onFailure(Throwable th) {
                    FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy scenario onFailure");
                    // Transport failure uses the same "-2" as a bad response or missing data, so
                    // the caller sees one failure code for every error path.
                    safeIntent.putExtra("hiScenarioService_result_code", "-2");
                    BaseActionStrategy.invokeCallback(safeIntent, iHiscenarioServiceCallback);
                }

                @Override
                public final void onResponse(Response<ScenarioDetail> response) {
                    if (!response.isOK() || response.getBody() == null) {
                        FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy scenario search detail is not OK " + response.getCode());
                        safeIntent.putExtra("hiScenarioService_result_code", "-2");
                    } else {
                        FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy scenario search detail OK ");
                        ScenarioDetail body = response.getBody();
                        // Deploying needs a scenario card, a non-empty version and non-empty ids;
                        // any one missing gives "-2".
                        if (body.getScenarioCard() == null || TextUtils.isEmpty(body.getScenarioCard().getVersion()) || TextUtils.isEmpty(stringExtra)) {
                            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy scenarios params is null");
                            safeIntent.putExtra("hiScenarioService_result_code", "-2");
                        } else {
                            String version = body.getScenarioCard().getVersion();
                            // Both strings are split on commas and passed as they are; for example
                            // ids "a,b" with version "3,4" give ["a","b"] and ["3","4"], with no
                            // pairing or length check here.
                            VirtualApp.getInstance().deployScenarios(stringExtra.split(","), version.split(","));
                            safeIntent.putExtra("hiScenarioService_result_code", "1");
                        }
                    }
                    // Runs on every response path, so each response delivers exactly one result
                    // code to the caller.
                    BaseActionStrategy.invokeCallback(safeIntent, iHiscenarioServiceCallback);
                }
            });
        }
    }

    public DeployScenarioStrategy() {
    }

    /**
     * The int argument is ignored; this builds the same object as the no-argument constructor.
     */
    public DeployScenarioStrategy(int i) {
    }
}
