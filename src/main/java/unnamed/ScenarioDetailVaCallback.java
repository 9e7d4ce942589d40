/*
 * Keeps no shared state: each busy retry posts a new searchDetailVA request to the main looper
 * after two seconds and answers it with a fresh instance whose count is one higher, so the count
 * travels from instance to instance. Everything else goes to a ScenarioDetailCallback built from
 * the same arguments.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.bean.BaseCloudResponse;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioDetail;
import com.huawei.hiscenario.scenariohilinksrv.network.NetworkService;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.nio.charset.StandardCharsets;

/**
 * Handles the cloud reply to a VA scenario detail lookup (searchDetailVA). It answers as
 * ScenarioDetailCallback does, except that cloud error 4008 in the error reply is retried with the
 * VA lookup.
 */
public final class ScenarioDetailVaCallback implements ResultCallback<ScenarioDetail> {
    private static final String TAG = "Scenario_HiLink_Srv_BaseActionStrategy";

    /**
     * Cloud errcode treated as busy and worth retrying; it is read from the error body, not the
     * HTTP status.
     */
    private static final int BUSY_ERROR_CODE = 4008;

    /**
     * Retries happen while retryCount is below this: a chain started at 0 retries at counts 0
     * through 4, so at most six requests go out, and the sixth 4008 reply goes to the delegate.
     */
    private static final int MAX_RETRY_COUNT = 5;

    /**
     * Delay before each retry, so a full chain of five retries waits about ten seconds in all.
     */
    private static final long RETRY_MILL_SECOND = 2000L;

    public final NetworkService service;

    public final ScenarioActivateStrategy helper;

    public final IHiscenarioServiceCallback callback;

    public final SafeIntent intent;

    public final String scenarioId;

    public final int scenarioType;

    public final boolean forceFlag;

    public final int retryCount;

    /**
     * Built once with this instance's arguments, including its retry count, and used for every
     * outcome that is not retried.
     */
    private final ScenarioDetailCallback handler;

    public ScenarioDetailVaCallback(int currentRetry, int scenarioType, IHiscenarioServiceCallback callback,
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
        this.handler = new ScenarioDetailCallback(currentRetry, scenarioType, callback, helper, networkService,
            intent, scenarioId, forceFlag);
    }

    @Override
    public void onFailure(Throwable throwable) {
        handler.onFailure(throwable);
    }

    @Override
    public void onResponse(Response<ScenarioDetail> response) {
        if (!response.isOK() && retryCount < MAX_RETRY_COUNT
            && getErrcode(response.getErrorBody()) == BUSY_ERROR_CODE) {
            FastLogger.wTag(TAG, "search VA scenario busy, retry " + retryCount);
            // Each retry builds a new call from the service, and its reply comes to a new instance
            // carrying retryCount + 1.
            new Handler(Looper.getMainLooper()).postDelayed(() -> service.searchDetailVA(scenarioId)
                .enqueue(new ScenarioDetailVaCallback(retryCount + 1, scenarioType, callback, helper, service,
                    intent, scenarioId, forceFlag)), RETRY_MILL_SECOND);
            return;
        }
        // Every other outcome, and 4008 after the last retry, is answered as for a v1 lookup.
        handler.onResponse(response);
    }

    /**
     * The errcode of a cloud error reply; 0 when there is none.
     */
    private static int getErrcode(byte[] errorBody) {
        // An absent or empty body yields 0, which never equals 4008, so such failures are not
        // retried.
        if (errorBody == null || errorBody.length == 0) {
            return 0;
        }
        try {
            BaseCloudResponse baseCloudResponse =
                GsonUtils.fromJson(new String(errorBody, StandardCharsets.UTF_8), BaseCloudResponse.class);
            // A null parse result gives 0 as well; a body that is not valid JSON lands in the
            // catch below.
            return baseCloudResponse == null ? 0 : baseCloudResponse.getErrcode();
        } catch (GsonUtilException e) {
            FastLogger.eTag(TAG, "GsonUtils baseCloudResponse meet GsonUtilException " + e.getMessage());
            return 0;
        }
    }
}
