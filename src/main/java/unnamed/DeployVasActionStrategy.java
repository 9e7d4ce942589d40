/*
 * Handles a deploy request. It reads the scenario ids from the intent and asks the network service
 * for that detail asynchronously. It then deploys the returned VA ids and versions through
 * VirtualApp. Each response or failure writes a result code into the same intent, "1" after
 * deployment or "-2" otherwise, and passes the intent to invokeCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.bean.Va;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process deploy vas action.
 */
public final class DeployVasActionStrategy extends BaseActionStrategy {
    public DeployVasActionStrategy() {}

    @Override
    public final void execute(SafeIntent intent, IHiscenarioServiceCallback callback) {
        NetworkService networkService = NetworkManager.getInstance().getNetworkService();
        // If the check fails, execution stops here and no request is sent.
        if (!checkNetworkService(networkService, intent, callback)) {
            return;
        }
        FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy vas");
        String scenarioIds = intent.getStringExtra("hiScenarioService_scenarioIds_key");
        // The response arrives in the callback below, after execute has already returned.
        networkService.searchDetailVA(scenarioIds).enqueue(new ResultCallback<ScenarioDetail>() {
            @Override
            public final void onResponse(Response<ScenarioDetail> response) {
                if (response.isOK() && response.getBody() != null) {
                    FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy vas search detail OK ");
                    List<Va> versionedRefs = response.getBody().getFlow();
                    // An empty flow list or empty scenario ids gives "-2"; the ids are checked
                    // only here, after the request was already sent with them.
                    if (versionedRefs == null
                        || versionedRefs.size() == 0
                        || TextUtils.isEmpty(scenarioIds)) {
                        FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy vas params is null");
                        intent.putExtra("hiScenarioService_result_code", "-2");
                        invokeCallback(intent, callback);
                        return;
                    }
                    // Keyed by id, so a repeated id keeps the last version seen, and entries with
                    // an empty id are skipped. Example: A/1, B/2, A/3 and one empty id give two
                    // entries, A/3 and B/2.
                    Map<String, String> vaList = new HashMap<>();
                    for (Va versionedRef : versionedRefs) {
                        if (TextUtils.isEmpty(versionedRef.getId())) {
                            continue;
                        }
                        vaList.put(versionedRef.getId(), versionedRef.getVersion());
                    }
                    // The three arrays are filled in one pass, so index i stays aligned across
                    // them although HashMap order is unspecified; every scenarioGuids slot holds
                    // the same scenarioIds string.
                    String[] vaIds = new String[vaList.size()];
                    String[] version = new String[vaList.size()];
                    String[] scenarioGuids = new String[vaList.size()];
                    int index = 0;
                    for (Map.Entry<String, String> vaInfo : vaList.entrySet()) {
                        vaIds[index] = vaInfo.getKey();
                        version[index] = vaInfo.getValue();
                        scenarioGuids[index] = scenarioIds;
                        ++index;
                    }
                    // If every id was empty, the arrays are empty, yet deployVAs is still called
                    // and the code is "1".
                    VirtualApp.getInstance().deployVAs(vaIds, version, scenarioGuids);
                    intent.putExtra("hiScenarioService_result_code", "1");
                } else {
                    FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy vas is not OK " + response.getCode());
                    intent.putExtra("hiScenarioService_result_code", "-2");
                }
                // Reached from both the success and the non-OK branch, so each response triggers
                // the callback once.
                invokeCallback(intent, callback);
            }

            @Override
            public final void onFailure(Throwable exception) {
                FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "deploy vas onFailure");
                intent.putExtra("hiScenarioService_result_code", "-2");
                invokeCallback(intent, callback);
            }
        });
    }

    /**
     * The int argument is ignored, and the object is the same as from the no-arg constructor.
     */
    public DeployVasActionStrategy(int ignored) {}
}
