/*
 * Result callback for a cloud scenario-detail lookup that either goes on to activation or reports
 * an error through the intent. Every failure path puts -2, as a string, under the result-code
 * extra and calls BaseActionStrategy.invokeCallback. A failed response whose cloud error code is
 * 4008 is retried after 2 seconds on the main looper, at most until the retry count reaches 5.
 * Each retry creates a new callback with the count raised by one. A successful response with a
 * scenario card and a non-empty version starts activation, and ActivateScenarioCallback takes over
 * from there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.ActivateScenario;
import com.huawei.hiscenario.scenariohilinksrv.bean.BaseCloudResponse;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

public final class ScenarioDetailCallback implements ResultCallback<ScenarioDetail> {
    private static final String TAG = "Scenario_HiLink_Srv_BaseActionStrategy";

    private static final String RESULT_CODE = "hiScenarioService_result_code";

    private static final int RESULT_ERROR_CODE = -2;

    private static final int MAX_RETRY_COUNT = 5;

    private static final long RETRY_MILL_SECOND = 2000L;

    public final NetworkService service;

    public final ScenarioActivateStrategy helper;

    public final IHiscenarioServiceCallback callback;

    public final SafeIntent intent;

    public final String scenarioId;

    public final int scenarioType;

    public final boolean forceFlag;

    /**
     * Number of lookups already made for this request; it decides whether a 4008 error may still
     * be retried.
     */
    public final int retryCount;

    public ScenarioDetailCallback(int currentRetry, int scenarioType, IHiscenarioServiceCallback callback,
        ScenarioActivateStrategy helper, NetworkService networkService,
        SafeIntent intent, String scenarioId, boolean forceFlag) {
        this.helper = helper;
        this.intent = intent;
        this.callback = callback;
        this.retryCount = currentRetry;
        this.service = networkService;
        this.scenarioId = scenarioId;
        this.scenarioType = scenarioType;
        this.forceFlag = forceFlag;
    }

    /**
     * Issues a new detail lookup whose callback has the count raised by one. For example, a first
     * callback built with 0 allows retries at counts 1 to 5; the callback at count 5 reports the
     * error instead.
     */
    public final void searchScenario(NetworkService service, String scenarioId, int scenarioType,
        boolean forceFlag, SafeIntent intent, IHiscenarioServiceCallback callback, int current) {
        service.searchDetail(scenarioId).enqueue(new ScenarioDetailCallback(current + 1, scenarioType,
            callback, helper, service, intent, scenarioId, forceFlag));
    }

    @Override
    public final void onFailure(Throwable throwable) {
        FastLogger.eTag(TAG, "search scenario onFailure");
        intent.putExtra(RESULT_CODE, String.valueOf(RESULT_ERROR_CODE));
        BaseActionStrategy.invokeCallback(intent, callback);
    }

    @Override
    public final void onResponse(Response<ScenarioDetail> response) {
        // A missing body is treated as an error before the status is even checked, so the later
        // branches can rely on a body being present.
        if (response.getBody() == null) {
            FastLogger.eTag(TAG, "search scenario is not OK, response is null");
            intent.putExtra(RESULT_CODE, String.valueOf(RESULT_ERROR_CODE));
            BaseActionStrategy.invokeCallback(intent, callback);
            return;
        }

        if (!response.isOK()) {
            FastLogger.eTag(TAG, "search scenario is not OK " + response.getCode());
            BaseCloudResponse baseCloudResponse = null;
            // The failed body is read again as a BaseCloudResponse to get the cloud error code. A
            // parse failure leaves it null and ends in the error result.
            try {
                baseCloudResponse = GsonUtils.fromJson(response.getBody(), BaseCloudResponse.class);
            } catch (GsonUtilException e) {
                FastLogger.eTag(TAG, "GsonUtils baseCloudResponse meet GsonUtilException " + e.getMessage());
            }
            if (baseCloudResponse == null) {
                FastLogger.eTag(TAG, "Activate baseCloudResponse empty");
                intent.putExtra(RESULT_CODE, String.valueOf(RESULT_ERROR_CODE));
                BaseActionStrategy.invokeCallback(intent, callback);
                return;
            }
            if (baseCloudResponse.getErrcode() == 4008 && retryCount < MAX_RETRY_COUNT) {
                // The retry is posted to the main thread's looper after the delay, not run at
                // once, and this response sends no result to the callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> searchScenario(service, scenarioId, scenarioType,
                    forceFlag, intent, callback, retryCount), RETRY_MILL_SECOND);
                return;
            }
            intent.putExtra(RESULT_CODE, String.valueOf(RESULT_ERROR_CODE));
            BaseActionStrategy.invokeCallback(intent, callback);

        } else {
            FastLogger.iTag(TAG, "search scenario OK");
            ScenarioDetail scenarioDetail = response.getBody();
            // Activation needs the scenario card and its version, so a detail without either is
            // reported as an error.
            if (scenarioDetail.getScenarioCard() == null || TextUtils.isEmpty(
                scenarioDetail.getScenarioCard().getVersion())) {
                FastLogger.eTag(TAG, "search scenario param is null");
                intent.putExtra(RESULT_CODE, String.valueOf(RESULT_ERROR_CODE));
                BaseActionStrategy.invokeCallback(intent, callback);
                return;
            }
            // The flow ends here for this callback. The activation request carries the same id and
            // force flag, and its callback gets the fetched detail together with the original
            // intent and callback.
            service.activateScenario(new ActivateScenario(scenarioId, forceFlag)).enqueue(
                new ActivateScenarioCallback(helper, intent,
                    callback, scenarioDetail, scenarioId, scenarioType, forceFlag));
        }
    }
}
