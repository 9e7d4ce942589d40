/*
 * Singleton front for the cloud's rules and scenarios. Each request method starts a background
 * task with executeParallel, either a dedicated task class or runAsync, and the result reaches the
 * callback later. Calls made together may therefore finish in any order. Rules are cached through
 * ScenesManager: a successful cloud getRules replaces the cache, deleteRule removes one entry on
 * success, getRules(int) reads the cache and clearData empties it. Three requests have no cloud
 * call and answer at once with -1.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.ScenesManager;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleInfoEntity;

import java.util.List;
import java.util.function.Supplier;

/**
 * Rules and scenarios of the smart home cloud: runs each request as a background task and answers
 * through the caller's callback; the rules read from the cloud are cached in ScenesManager.
 */
public final class ScenarioManager {
    private static final String TAG = "ScenarioManager";

    /**
     * The scenario id is appended after CloudApi.getScenarioBaseUrl() and this path. For example,
     * id s1 gives a URL ending in /scenario-manager/v1/scenarios/s1.
     */
    private static final String SCENARIOS_V1_PATH = "/scenario-manager/v1/scenarios/";

    private static final int ERROR_CODE = -1;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ScenarioManager INSTANCE = new ScenarioManager();

    private ScenarioManager() {
    }

    public static ScenarioManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the cached rules, e.g. when the home data is cleared.
     */
    public void clearData() {
        ScenesManager.getInstance().delete();
    }

    public void createRule(String rule, BaseCallback<Object> callback) {
        // This returns at once, like the other task-backed methods; the callback hears the result
        // later.
        new CreateRuleTask(rule, callback).executeParallel();
    }

    public void modifyRule(String rule, BaseCallback<Object> callback) {
        new UpdateSceneTask(rule, callback).executeParallel();
    }

    public void executeRule(String ruleId, BaseCallback<Object> callback) {
        new ExecuteSceneTask(ruleId, callback).executeParallel();
    }

    public void getSingleRule(String ruleId, BaseCallback<RuleInfoEntity> callback) {
        new GetRuleTask(ruleId, callback).executeParallel();
    }

    public void deleteRule(String ruleId, BaseCallback<Object> callback) {
        runAsync(() -> {
            // The cached rule is dropped only after the cloud confirms the deletion, so a failed
            // delete leaves the cache unchanged. The cloud's code, message and data go to the
            // callback either way.
            SyncResult<String> result = CloudApi.deleteRule(ruleId);
            if (result.isSuccess()) {
                ScenesManager.getInstance().delete(ruleId);
            }
            return new SyncResult<>(result.getCode(), result.getMsg(), result.getData());
        }, callback);
    }

    /**
     * The rules of the given author from the cloud; they replace the cached rules.
     */
    public void getRules(String authorId, int ruleCategory, BaseCallback<List<RuleInfoEntity>> callback) {
        runAsync(() -> {
            // ruleCategory plays no part in either the request or the cache.
            SyncResult<String> result = CloudApi.getRulesByAuthor(authorId);
            if (!result.isSuccess()) {
                return new SyncResult<>(result.getCode(), result.getMsg());
            }
            List<RuleInfoEntity> rules = JsonUtil.parseArray(result.getData(), RuleInfoEntity.class);
            // When parseArray gives null, the cache is left as it was, while the callback still
            // gets code 0 and null data.
            if (rules != null) {
                ScenesManager.getInstance().set(rules);
            }
            return new SyncResult<>(0, "getRules success", rules);
        }, callback);
    }

    /**
     * The cached rules.
     */
    public List<RuleInfoEntity> getRules(int ruleCategory) {
        // ruleCategory is ignored here too. This makes no cloud call and returns whatever the last
        // successful getRules or deleteRule left in the cache.
        return ScenesManager.getInstance().get();
    }

    public void createScene(String scene, BaseCallback<Object> callback) {
        new CreateSceneTask(scene, callback).executeParallel();
    }

    public void executeVA(String sessionId, String action, String payload, BaseCallback<Object> callback) {
        new ExecuteVaTask(sessionId, action, payload, callback).executeParallel();
    }

    public void executeScenario(String scenarioId, String eventType, BaseCallback<Object> callback) {
        runAsync(() -> {
            // The result is copied unchanged into a SyncResult of Object type, because runAsync
            // needs that type for an Object callback.
            SyncResult<String> result = CloudApi.invokeScenarioFlow(scenarioId, eventType);
            return new SyncResult<>(result.getCode(), result.getMsg(), result.getData());
        }, callback);
    }

    public void getScenarioDetail(String scenarioId, BaseCallback<String> callback) {
        // A GET request with an empty body. The cloud's response string goes to the callback as it
        // is.
        runAsync(() -> RestfulUtil.syncRequest(Method.GET,
            CloudApi.getScenarioBaseUrl() + SCENARIOS_V1_PATH + scenarioId, ""), callback);
    }

    public void getScenarioList(Bundle params, BaseCallback<String> callback) {
        new QueryHomeFieldsTask(params, callback).executeParallel();
    }

    public void getScenarioSettings(String requestBody, BaseCallback<String> callback) {
        new ScenarioCloudInquiryTask(requestBody, callback).executeParallel();
    }

    /**
     * The scenario abilities of the products with the given ids.
     */
    public void getAbilitiesForFilterDevices(List<String> productIds, BaseCallback<String> callback) {
        // The product ids are carried in the payload's prodIds field. A null or empty list is
        // passed on without a check.
        DeviceInfoPayload payload = new DeviceInfoPayload();
        payload.prodIds = productIds;
        new GetScenarioDeviceAbilityTask(payload, callback).executeParallel();
    }

    /**
     * No cloud interface for these requests is known here: they answer with an error code.
     */
    public void updateScenario(String scenarioId, String scenario, BaseCallback<String> callback) {
        answerUnsupported("updateScenario", callback);
    }

    public void getScenarioAbilityProfile(String id, BaseCallback<String> callback) {
        answerUnsupported("getScenarioAbilityProfile", callback);
    }

    public void getSceneIconList(String appId, BaseCallback<Object> callback) {
        answerUnsupported("getSceneIconList", callback);
    }

    /**
     * Unlike the other methods, this answers on the caller's thread before returning, and only
     * when a callback is given. The log records which request was not supported.
     */
    private static <T> void answerUnsupported(String request, BaseCallback<T> callback) {
        Log.warn(true, TAG, request, " is not supported");
        if (callback != null) {
            callback.onResult(ERROR_CODE, request + " not supported", null);
        }
    }

    /**
     * Builds an anonymous BaseTask. The Supplier runs in doInBackground, and onPostExecute relays
     * the code, message and data unless the callback or the result is null.
     */
    private static <T> void runAsync(Supplier<SyncResult<T>> request, BaseCallback<T> callback) {
        new BaseTask<T>() {
            @Override
            public SyncResult<T> doInBackground() {
                return request.get();
            }

            @Override
            public void onPostExecute(SyncResult<T> result) {
                if (callback != null && result != null) {
                    callback.onResult(result.getCode(), result.getMsg(), result.getData());
                }
            }
        }.executeParallel();
    }
}
