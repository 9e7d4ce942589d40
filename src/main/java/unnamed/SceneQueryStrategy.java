/*
 * Answers a scenario query request. execute checks the network service, reads the query type from
 * the intent and hands queryScenarios to a background task for the HiLink framework package.
 * queryScenarios fetches all scenarios from the cloud as JSON, writes a result code and the
 * re-serialised card list into the same intent, then returns it through the service callback. The
 * static runQuery runs the same query directly on a given instance.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.util.List;

public final class SceneQueryStrategy extends BaseActionStrategy {
    public SceneQueryStrategy() {
    }

    public static void runQuery(SceneQueryStrategy sceneQueryStrategy, String packageName, int queryType, SafeIntent safeIntent, IHiscenarioServiceCallback iHiscenarioServiceCallback) {
        sceneQueryStrategy.queryScenarios(packageName, queryType, safeIntent, iHiscenarioServiceCallback);
    }

    @Override // unnamed.BaseActionStrategy
    public final void execute(SafeIntent safeIntent, IHiscenarioServiceCallback iHiscenarioServiceCallback) {
        if (BaseActionStrategy.checkNetworkService(NetworkManager.getInstance().getNetworkService(), safeIntent, iHiscenarioServiceCallback)) {
            FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "Query scenarios");
            // A missing query type defaults to 0.
            int queryType = safeIntent.getIntExtra("hiScenarioService_queryType_key", 0);
            // Runs off the calling thread, so the callback fires later from the task.
            AsyncTask.execute(() -> queryScenarios("com.huawei.hilink.framework", queryType, safeIntent, iHiscenarioServiceCallback));
        }
    }

    public final void queryScenarios(String packageName, int queryType, SafeIntent safeIntent, IHiscenarioServiceCallback iHiscenarioServiceCallback) {
        String queryAllScenariosFromCloud = VirtualApp.getInstance().queryAllScenariosFromCloud(packageName, queryType);
        String resultCode = "1";
        // An empty or null reply sets result code -2, and any other reply counts as success with
        // code 1, even if parsing fails below.
        if (TextUtils.isEmpty(queryAllScenariosFromCloud)) {
            FastLogger.wTag("Scenario_HiLink_Srv_BaseActionStrategy", "Query scenarios from server failed");
            resultCode = "-2";
        } else {
            FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "Query scenarios from server success");
        }
        safeIntent.putExtra("hiScenarioService_result_code", resultCode);
        List list = null;
        try {
            // A parse failure is only logged and leaves list null, and the result extra is still
            // written and the callback still runs.
            list = (List) GsonUtils.fromJson(queryAllScenariosFromCloud, new CardListTypeToken(0).getType());
        } catch (GsonUtilException e) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "GsonUtils cardList meet GsonUtilException " + e.getMessage());
        }
        safeIntent.putExtra("hiScenarioService_result", GsonUtils.toJson(list));
        BaseActionStrategy.invokeCallback(safeIntent, iHiscenarioServiceCallback);
    }

    public SceneQueryStrategy(int i) {
    }
}
