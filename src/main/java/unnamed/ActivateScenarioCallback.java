/*
 * Handles the string response of a scenario activation request. Every outcome writes a result code
 * into the shared intent under "hiScenarioService_result_code" and passes the intent and callback
 * to BaseActionStrategy.invokeCallback, so exactly one callback fires per response. A transport
 * failure, a non-OK or bodiless response, or a body that cannot be parsed is reported as "-2". On
 * a zero errcode the code first deploys either the listed scenarios or the VAs of the scenario
 * flow on VirtualApp, then reports "1", and only after that updates the scenario card status
 * through ScenarioActivateStrategy.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.BaseCloudResponse;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.bean.Va;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.virtual.VirtualApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callback for the scenario activation request.
 *
 */
public final class ActivateScenarioCallback implements ResultCallback<String> {
    /**
     * Strategy instance, used only for the card status update after a successful activation.
     */
    public final ScenarioActivateStrategy service;
    /**
     * Intent that carries the result code; each path calls putExtra on it before it is handed back
     * through invokeCallback.
     */
    public final SafeIntent intent;
    public final IHiscenarioServiceCallback callback;
    public final ScenarioDetail scenarioDetail;
    /**
     * Comma-separated scenario ids when type is 0; in the VA branch the whole string is attached
     * unchanged to every VA.
     */
    public final String scenarioDetails;
    /**
     * A value of 0 selects scenario deployment, and any other value selects VA deployment.
     */
    public final int type;
    /**
     * Passed unchanged to updateScenarioCardStatus.
     */
    public final boolean remindersScenarioUploadStartTime;

    public ActivateScenarioCallback(ScenarioActivateStrategy service, SafeIntent intent,
        IHiscenarioServiceCallback callback, ScenarioDetail scenarioDetail, String scenarioDetails, int type,
        boolean remindersScenarioUploadStartTime) {
        this.service = service;
        this.intent = intent;
        this.callback = callback;
        this.scenarioDetail = scenarioDetail;
        this.scenarioDetails = scenarioDetails;
        this.type = type;
        this.remindersScenarioUploadStartTime = remindersScenarioUploadStartTime;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A network-level failure gets the same "-2" code as an empty or unparsable response.
        FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "Activate scenario failed");
        intent.putExtra("hiScenarioService_result_code", "-2");
        BaseActionStrategy.invokeCallback(intent, callback);
    }

    @Override
    public void onResponse(Response<String> response) {
        // An HTTP failure or a missing body is rejected before any parsing is attempted.
        if (!response.isOK() || response.getBody() == null) {
            FastLogger.wTag("Scenario_HiLink_Srv_BaseActionStrategy",
                "ActivateScenario response errorCode : " + response.getCode());
            intent.putExtra("hiScenarioService_result_code", "-2");
            BaseActionStrategy.invokeCallback(intent, callback);
            return;
        }

        BaseCloudResponse baseCloudResponse = null;
        try {
            // A parse exception is only logged, which leaves baseCloudResponse null so the branch
            // below reports "-2".
            baseCloudResponse = GsonUtils.fromJson(response.getBody(), BaseCloudResponse.class);
        } catch (GsonUtilException e) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy",
                "GsonUtils baseCloudResponse meet GsonUtilException " + e.getMessage());
        }
        if (baseCloudResponse == null) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "Activate baseCloudResponse empty");
            intent.putExtra("hiScenarioService_result_code", "-2");
            BaseActionStrategy.invokeCallback(intent, callback);
            return;
        }

        if (baseCloudResponse.getErrcode() != 0) {
            FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy",
                "Activate scenario failed errorCode : " + baseCloudResponse.getErrcode());
            // Non-zero cloud codes are forwarded as a String extra, like the "-2" and "1"
            // elsewhere.
            intent.putExtra("hiScenarioService_result_code", String.valueOf(baseCloudResponse.getErrcode()));
            BaseActionStrategy.invokeCallback(intent, callback);
            return;
        }

        FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "Activate scenario success");

        // deploy the scenarios or the VAs of the scenario flow on VirtualApp
        if (type == 0) {
            FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "start to deployScenarios");
            String version = scenarioDetail.getScenarioCard().getVersion();
            // Ids and versions are split by position from two parallel strings; for example, ids
            // "a,b" with versions "3,4" give {"a","b"} and {"3","4"}.
            String[] scenarioIds = scenarioDetails.split(",");
            String[] versions = version.split(",");
            VirtualApp.getInstance().deployScenarios(scenarioIds, versions);
        } else {
            FastLogger.iTag("Scenario_HiLink_Srv_BaseActionStrategy", "start to deployVAs");
            List<Va> flow = scenarioDetail.getFlow();
            // Keyed by VA id, so a VA with a null or empty id is skipped, and a repeated id keeps
            // the version of its last occurrence.
            Map<String, String> vaVersions = new HashMap<>();
            for (Va va : flow) {
                if (TextUtils.isEmpty(va.getId())) {
                    continue;
                }
                vaVersions.put(va.getId(), va.getVersion());
            }
            int size = vaVersions.size();
            String[] vaIds = new String[size];
            String[] versions = new String[size];
            String[] scenarioIds = new String[size];
            int index = 0;
            // HashMap order is unspecified, but all three arrays are filled in the same pass, so
            // index i refers to the same VA in each.
            for (Map.Entry<String, String> entry : vaVersions.entrySet()) {
                vaIds[index] = entry.getKey();
                versions[index] = entry.getValue();
                scenarioIds[index] = scenarioDetails;
                index++;
            }
            VirtualApp.getInstance().deployVAs(vaIds, versions, scenarioIds);
        }

        // The success code is set only after the deploy call returns, so an exception thrown there
        // means no callback is sent.
        intent.putExtra("hiScenarioService_result_code", "1");
        BaseActionStrategy.invokeCallback(intent, callback);

        // The card status update runs after the caller has already been told the activation
        // succeeded.
        ScenarioActivateStrategy.updateScenarioCardStatus(service, scenarioDetails, remindersScenarioUploadStartTime);
    }
}
