/*
 * Answers a show-scenario query by filling a result intent, first from a cached JSON string and
 * then from the server. execute parses the cache entry and, if that yields info, sets code "1" and
 * the JSON with its update time zeroed, then invokes the callback. If checkNetworkService returns
 * true, queryNetwork schedules queryShowScenarios on AsyncTask, which enqueues the request. The
 * response sets code "1" and refreshes the cache, or code "-2", and invokes the callback again. So
 * one call can notify the callback twice through the same intent.
 */
package unnamed;

import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.ShowScenarioInfo;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkManager;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

public final class ShowScenarioStrategy extends BaseActionStrategy {
    private static final String TAG = "Scenario_HiLink_Srv_BaseActionStrategy";

    public ShowScenarioStrategy() {
    }

    @Override
    public final void execute(SafeIntent intent, IHiscenarioServiceCallback callback) {
        FastLogger.iTag(TAG, "Query show scenarios");
        String showScenarioCardList = DataStore.getInstance().getString("show_scenario_card_list_key");
        ShowScenarioInfo showScenarioInfo = null;
        try {
            // A malformed cached string is only logged; showScenarioInfo stays null and the cache
            // step is skipped.
            showScenarioInfo = GsonUtils.fromJson(showScenarioCardList, new ShowScenarioInfoList(0).getType());
        } catch (GsonUtilException e) {
            FastLogger.eTag(TAG, "GsonUtils showScenarioInfo meet GsonUtilException " + e.getMessage());
        }
        if (showScenarioInfo != null) {
            FastLogger.iTag(TAG, "Query ShowScenarios from cache, cardList size is "
                    + showScenarioInfo.getScenarioBriefs().size());
            // Only the copy being sent has its update time zeroed; the stored cache string is left
            // unchanged.
            showScenarioInfo.setUpdateTime(0);
            intent.putExtra("hiScenarioService_result_code", "1");
            intent.putExtra("hiScenarioService_result", GsonUtils.toJson(showScenarioInfo));
            invokeCallback(intent, callback);
        }
        NetworkService networkService = NetworkManager.getInstance().getNetworkService();
        // The server query runs whether or not the cache hit.
        if (checkNetworkService(networkService, intent, callback)) {
            FastLogger.iTag(TAG, "Query ShowScenarios from server");
            queryNetwork(networkService, intent, callback);
        }
    }

    private void queryShowScenarios(NetworkService networkService, SafeIntent intent,
                                    IHiscenarioServiceCallback callback) {
        // Each branch of this callback ends in exactly one invokeCallback.
        networkService.queryShowScenariosForControlCenter().enqueue(new ResultCallback<String>() {
            @Override
            public void onFailure(Throwable th) {
                FastLogger.wTag(TAG, "Query ShowScenarios from server failed");
                intent.putExtra("hiScenarioService_result_code", "-2");
                invokeCallback(intent, callback);
            }

            @Override
            public void onResponse(Response<String> result) {
                // A non-OK response, a null body, or a body that fails to parse gives code "-2".
                // That path does not clear the result extra, so a value put by the cache step
                // stays in the intent.
                if (result.isOK() && result.getBody() != null) {
                    FastLogger.iTag(TAG, "Query ShowScenarios from server success");
                    ShowScenarioInfo showScenarioInfo = getShowScenarioInfo(result.getBody());
                    if (showScenarioInfo != null) {
                        intent.putExtra("hiScenarioService_result_code", "1");
                        String showScenarioCardList = GsonUtils.toJson(showScenarioInfo);
                        intent.putExtra("hiScenarioService_result", showScenarioCardList);
                        // Only successfully parsed server data overwrites the cache. It is stored
                        // re-serialized, so the next execute reads this copy.
                        DataStore.getInstance().putString("show_scenario_card_list_key", showScenarioCardList);
                    } else {
                        intent.putExtra("hiScenarioService_result_code", "-2");
                    }
                } else {
                    FastLogger.wTag(TAG, "Query ShowScenarios from server failed");
                    intent.putExtra("hiScenarioService_result_code", "-2");
                }
                invokeCallback(intent, callback);
            }

            // Uses the same parsing as the cache path: a parse error is logged and null is
            // returned.
            private ShowScenarioInfo getShowScenarioInfo(String responseBody) {
                ShowScenarioInfo showScenarioInfo = null;
                try {
                    showScenarioInfo = GsonUtils.fromJson(responseBody, new ShowScenarioInfoList(0).getType());
                } catch (GsonUtilException e) {
                    FastLogger.eTag(TAG, "GsonUtils showScenarioInfo meet GsonUtilException " + e.getMessage());
                }
                return showScenarioInfo;
            }
        });
    }

    public final void queryNetwork(NetworkService networkService, SafeIntent intent,
                                   IHiscenarioServiceCallback callback) {
        // The request is enqueued from a background task, so execute returns before the server
        // answers.
        AsyncTask.execute(() -> queryShowScenarios(networkService, intent, callback));
    }

    // Variant constructor; the argument is not used.
    public ShowScenarioStrategy(int i) {
    }
}
