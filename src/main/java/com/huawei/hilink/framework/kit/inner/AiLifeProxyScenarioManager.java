/*
 * Forwards scenario and scene requests from the app to the AiLife core service over its AIDL
 * binder, which is fetched from AiLifeProxyServiceManager on every call. Each request method
 * follows the same path: drop the request if there is no callback, answer -1 when the binder is
 * null, and for some calls answer -5 when isServiceSupport rejects the level the call needs.
 * Otherwise the method makes the remote call with a per-request wrapper, which later relays the
 * service's code, message and result to the caller's BaseCallback. A RemoteException from the call
 * becomes a -1 result, and the manager keeps no state between calls.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class AiLifeProxyScenarioManager {
    public static final String TAG = "AiLifeProxyScenarioManager";

    /**
     * The JVM initialises this nested class only when it is first touched, and class
     * initialisation runs under a JVM lock, so concurrent first calls to getInstance all get the
     * single INSTANCE created here.
     */
    public static final class AiLifeProxyScenarioManagerHolder {
        public static final AiLifeProxyScenarioManager INSTANCE = new AiLifeProxyScenarioManager();

        public static AiLifeProxyScenarioManager getInstance() {
            return INSTANCE;
        }
    }

    public static AiLifeProxyScenarioManager getInstance() {
        return AiLifeProxyScenarioManagerHolder.getInstance();
    }

    /**
     * The only construction in this code is the holder's INSTANCE.
     */
    private AiLifeProxyScenarioManager() {
    }

    /**
     * ScenarioListResultCallback uses this tag so that its log lines match the manager's.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The success path answers asynchronously through CreateSceneResultCallback. The early
     * failures below call the callback synchronously, on the caller's thread, before createScene
     * returns.
     */
    public void createScene(String scene, BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the request is only logged and
        // the service is never contacted.
        if (callback == null) {
            Log.warn(true, TAG, "createScene callback is null");
            return;
        }
        // The binder is read at call time and not cached, so each request uses whatever binder
        // AiLifeProxyServiceManager holds at that moment.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "createScene, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
        } else if (TextUtils.isEmpty(scene)) {
            callback.onResult(-4, "params is invalid, pls check", null);
        } else {
            try {
                aiLifeService.createScene(scene, new CreateSceneResultCallback(this, callback));
            } catch (RemoteException e) {
                callback.onResult(-1, "createScene exception", null);
            }
        }
    }

    /**
     * No argument is validated and no version check is made; jsonRequest, appId and appType reach
     * the service as given, including null values.
     */
    public void executeVA(String jsonRequest, String appId, String appType, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "executeVA callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "executeVA, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.executeVA(jsonRequest, appId, appType, new ExecuteVaResultCallback(this, callback));
        } catch (RemoteException e) {
            callback.onResult(-1, "executeVA exception", null);
        }
    }

    /**
     * Like executeVA, this passes jsonRequest and appId through unchecked, with no
     * isServiceSupport gate.
     */
    public void executeScenario(String jsonRequest, String appId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "executeScenario callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "executeScenario, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.executeScenario(jsonRequest, appId, new ExecuteScenarioResultCallback(this, callback));
        } catch (RemoteException e) {
            callback.onResult(-1, "executeScenario exception", null);
        }
    }

    /**
     * appId is not checked; the only failures reported locally are a null binder and a
     * RemoteException.
     */
    public void getSceneIconList(String appId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getSceneIconList callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getSceneIconList, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.getSceneIconList(appId, new SceneIconListResultCallback(this, callback));
        } catch (RemoteException e) {
            callback.onResult(-1, "getSceneIconList exception", null);
        }
    }

    /**
     * The params list is serialised by JsonUtil.toJsonString into a single string before the call,
     * and an empty Bundle is passed as the second argument.
     */
    public void getAbilitiesForFilterDevices(List<String> params, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getAbilitiesForFilterDevices callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getAbilitiesForFilterDevices aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(44)) {
            try {
                aiLifeService.getAbilitiesForFilterDevices(JsonUtil.toJsonString(params), new Bundle(),
                        new FilterDeviceAbilitiesResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "getAbilitiesForFilterDevices exception");
                callback.onResult(-1, "getAbilitiesForFilterDevices exception", null);
            }
        } else {
            Log.warn(true, TAG, "getDeviceFilter version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }

    /**
     * This uses the same isServiceSupport(44) gate and error codes as
     * getAbilitiesForFilterDevices. sceneId is passed unchecked, together with an empty Bundle.
     */
    public void getScenarioSettings(String sceneId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getScenarioSettings callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getScenarioSettings aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(44)) {
            try {
                aiLifeService.getScenarioSettings(sceneId, new Bundle(), new ScenarioSettingsResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "getScenarioSettings exception");
                callback.onResult(-1, "getScenarioSettings exception", null);
            }
        } else {
            Log.warn(true, TAG, "getScenarioSettings version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }

    /**
     * This is gated on isServiceSupport(42), not 44. scenarioId is not validated before the call.
     */
    public void getScenarioDetail(String scenarioId, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getScenarioDetail no callback");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getScenarioDetail aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(42)) {
            try {
                aiLifeService.getScenarioDetail(scenarioId, new ScenarioDetailResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "getScenarioDetail exception");
                callback.onResult(-1, "getScenarioDetail exception", null);
            }
        } else {
            Log.warn(true, TAG, "getScenarioDetail version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }

    /**
     * This is gated on isServiceSupport(42). scenarioId and scenario go to the service as given.
     */
    public void updateScenario(String scenarioId, String scenario, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "updateScenario no callback");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "updateScenario aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(42)) {
            try {
                aiLifeService.updateScenario(scenarioId, scenario, new UpdateScenarioResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "updateScenario exception");
                callback.onResult(-1, "updateScenario exception", null);
            }
        } else {
            Log.warn(true, TAG, "updateScenario version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }

    /**
     * homeId and fields may both be null. Both are normalised before being packed into a Bundle
     * under "homeId" and "fields". The call is gated on isServiceSupport(42).
     */
    public void getScenarioList(@Nullable String homeId, @Nullable List<String> fields, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getScenarioList no callback");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getScenarioList aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(42)) {
            try {
                ArrayList<String> fieldList;
                // Bundle.putStringArrayList takes an ArrayList, so fields is adapted to one. An
                // ArrayList is used as the same object, null is replaced by
                // CompatUtils.emptyList(), and any other List is copied into a new ArrayList. For
                // example, List.of("name") becomes a new ArrayList holding "name".
                if (fields instanceof ArrayList) {
                    fieldList = (ArrayList) fields;
                } else if (fields == null) {
                    fieldList = (ArrayList) CompatUtils.emptyList();
                } else {
                    fieldList = new ArrayList(fields);
                }
                Bundle bundle = new Bundle();
                String homeIdKey = "homeId";
                // Both null and "" end up as "", so the bundle holds a non-null string under
                // homeId. For example, homeId null is sent as "".
                if (TextUtils.isEmpty(homeId)) {
                    homeId = "";
                }
                bundle.putString(homeIdKey, homeId);
                bundle.putStringArrayList("fields", fieldList);
                // The reply comes back through ScenarioListResultCallback, a LargeClientCallback,
                // whereas the other requests here use ICommCallback stubs.
                aiLifeService.getScenarioList(bundle, new ScenarioListResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "getScenarioList exception");
                callback.onResult(-1, "getScenarioList exception", null);
            }
        } else {
            Log.warn(true, TAG, "getScenarioList version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }

    /**
     * This is gated on isServiceSupport(43), a level distinct from the 42 and 44 used elsewhere.
     * id is sent with an empty Bundle.
     */
    public void getScenarioAbilityProfile(String id, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getScenarioAbilityProfile no callback");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getScenarioAbilityProfile aiLifeService is null");
            callback.onResult(-1, "service not ready", null);
        } else if (AiLifeProxyServiceManager.getInstance().isServiceSupport(43)) {
            try {
                aiLifeService.getScenarioAbilityProfile(id, new Bundle(), new ScenarioAbilityProfileResultCallback(this, callback));
            } catch (RemoteException e) {
                Log.error(true, TAG, "getScenarioDetail exception");
                callback.onResult(-1, "getScenarioAbilityProfile exception", null);
            }
        } else {
            Log.warn(true, TAG, "getScenarioAbilityProfile version not match, ", Integer.valueOf(-5));
            callback.onResult(-5, "service not support", null);
        }
    }
}
