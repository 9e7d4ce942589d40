/*
 * Sends the stop-message-engine call; a successful reply is only logged with its error and status
 * codes, while error replies go through the base handleError.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.StopEngineRequest;

import unnamed.TaskSource;

public class StopEngineTaskApiCall extends VoidTaskApiCall<NearbyClient, StopEngineRequest> {
    public StopEngineTaskApiCall(StopEngineRequest stopEngineRequest) {
        super("nearby.onStopMessageEngine", stopEngineRequest);
    }

    @Override
    public void onResult(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, String resultData, TaskSource<Void> taskCompletionSource) {
        Logger.info("MessageEngineOnStopTaskApiCall", "get result errorCode=" + responseErrorCode.getErrorCode() + " statusCode=" + responseErrorCode.getStatusCode());
    }
}
