/*
 * Passes scene queries and scene runs to a ThirdHiScenario instance. fetchScenes and executeScene
 * use the instance held in the shared static field set by setScenario. They first check the
 * callback and the instance, then run the call on the thread pool. The *On variants take the
 * instance as an argument and call it on the caller's thread with no checks.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SceneInfoEntity;
import com.huawei.iotplatform.appcommon.openapi.ThirdHiScenario;

import java.util.List;

/**
 * 场景查询与执行
 *
 */
public class HouseSceneClient {
    public static final String TAG = HouseSceneClient.class.getSimpleName();

    /**
     * Shared by all callers and read at call time, so it must be set before fetchScenes or
     * executeScene; otherwise they report code -1 through the callback.
     */
    public static ThirdHiScenario scenario;

    public static ThirdHiScenario getScenario() {
        return scenario;
    }

    public static void setScenario(ThirdHiScenario scenario) {
        HouseSceneClient.scenario = scenario;
    }

    /**
     * 在指定实例上执行场景
     *
     * @param thirdHiScenario 场景实例
     * @param sceneId  sceneId
     * @param callback 返回接口
     */
    public static void executeSceneOn(final ThirdHiScenario thirdHiScenario,
            final String sceneId, BaseCallback callback) {
        // Runs on the caller's thread, unlike executeScene, which hops to the thread pool.
        thirdHiScenario.executeAiLfeHouseScene(sceneId, callback);
    }

    /**
     * 查询场景列表
     *
     * @param sceneId sceneId
     * @param callback 回调
     */
    public static void fetchScenes(String sceneId, BaseCallback<List<SceneInfoEntity>> callback) {
        // With no callback there is nowhere to report a result, so the request is dropped after a
        // warning.
        if (callback == null) {
            Log.warn(true, TAG, "getAiLfeHouseScene callback is null ");
            return;
        }

        Log.info(true, TAG, "getAiLfeHouseScene");

        // Read once into a final local, so the lambda uses the instance checked here even if
        // setScenario replaces the field later.
        final ThirdHiScenario thirdHiScenario = getScenario();
        if (thirdHiScenario == null) {
            callback.onResult(-1, "thirdHiScenario is null", null);
            return;
        }

        // The query runs on a pool thread, so the callback may be invoked off the calling thread.
        ThreadPoolUtil.execute(() -> thirdHiScenario.getAiLfeHouseScene(sceneId, callback));
    }

    /**
     * 查询场景列表
     *
     * @param thirdHiScenario 场景实例
     * @param sceneId sceneId
     * @param callback 回调
     */
    public static void fetchScenesOn(final ThirdHiScenario thirdHiScenario,
                                     final String sceneId,
                                     BaseCallback callback) {
        // The callback is passed through as a raw type, so its result type is not checked here.
        thirdHiScenario.getAiLfeHouseScene(sceneId, callback);
    }

    /**
     * 执行场景
     *
     * @param sceneId sceneId
     * @param callback 回调
     */
    public static void executeScene(String sceneId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "executeAiLfeHouseScene callback is null ");
            return;
        }

        Log.info(true, TAG, "executeAiLfeHouseScene");
        // Same snapshot-and-check order as fetchScenes: the null case is reported synchronously,
        // and only a valid instance is used on the pool thread.
        final ThirdHiScenario thirdHiScenario = getScenario();
        if (thirdHiScenario == null) {
            callback.onResult(-1, "thirdHiScenario is null", null);
            return;
        }

        ThreadPoolUtil.execute(() -> thirdHiScenario.executeAiLfeHouseScene(sceneId, callback));
    }
}
