/*
 * Handles the cloud reply to a scenario save. On an OK response it passes the scenario id,
 * version, virtual-app id-to-version map and card version to the deployer, then reports the same
 * values to the service callback in an Intent with result=true. A request failure or non-OK
 * response sends result=false instead. If the deployer throws, NetResultCallback.onResponse logs
 * the exception and no Intent is sent.
 */
package com.huawei.hiscenario.common.audio.callback;

import android.content.Intent;
import android.os.RemoteException;

import com.huawei.hiscenario.common.audio.bean.FgcDeployer;
import com.huawei.hiscenario.common.audio.bean.ScenarioDeviceResp;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hms.framework.network.restclient.Response;

import java.util.Map;

public class AudioNetResultCallBack<T extends ScenarioDeviceResp> extends NetResultCallback<ScenarioDeviceResp> {
    private FgcDeployer<String, String, Map<String, String>, Integer> deploy;

    private IHiscenarioServiceCallback callback;

    public AudioNetResultCallBack(FgcDeployer<String, String, Map<String, String>, Integer> deploy,
                                  IHiscenarioServiceCallback callback) {
        this.deploy = deploy;
        this.callback = callback;
    }

    /**
     * Sends an Intent that carries only result=false. A RemoteException from the remote callback
     * is logged, not rethrown.
     */
    private void onResponseError(IHiscenarioServiceCallback cb) {
        try {
            FastLogger.error("HiscenarioService onResponseError");
            Intent intent = new Intent();
            intent.putExtra("result", false);
            cb.callback(intent);
        } catch (RemoteException e) {
            FastLogger.error("HiscenarioService onResponseError, callback failed");
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        FastLogger.error("HiscenarioService cloud error, saveConfig failed.");
        onResponseError(callback);
    }

    @Override
    public void onNetResponse(Response<ScenarioDeviceResp> response) {
        if (response.isOK()) {
            ScenarioDeviceResp body = response.getBody();
            String scenarioId = body.getScenarioId();
            String version = body.getVersion();
            int cardVersion = body.getCardVersion();
            FastLogger.info("HiscenarioService saveConfig successfully, card version is {}", cardVersion);
            Map<String, String> vaIdAndVersions = body.getVaIdAndVersions();
            // Deployment is invoked before the callback, so the caller hears of success only after
            // the deployer has run.
            deploy.deploy(scenarioId, version, body.getVaIdAndVersions(), body.getCardVersion());
            try {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                intent.putExtra("scenarioId", scenarioId);
                intent.putExtra("cardVersion", cardVersion);
                // The map travels as a JSON string made by GsonUtils, so the receiver has to parse
                // it back into a map.
                intent.putExtra("vaIdAndVersionsMap", GsonUtils.toJson(vaIdAndVersions));
                callback.callback(intent);
            } catch (RemoteException e) {
                FastLogger.error("callback failed");
            }
        } else {
            FastLogger.error("HiscenarioService saveConfig is not ok, responseCode = {}", response.getCode());
            onResponseError(callback);
        }
    }
}
