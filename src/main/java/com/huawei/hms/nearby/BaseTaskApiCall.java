/*
 * Base for Nearby task calls. The constructor serializes the request to JSON and compresses it to
 * form the call's parameter, and doExecute later routes the service's reply. A zero error code
 * decompresses the reply data, starts the HMS Core heartbeat if it is not running, and hands off
 * to the subclass's onResult. Any other code goes to handleError, which subclasses may override
 * and then call back into. handleError turns the reply into an ApiException on the task, or, for a
 * PendingIntent resolution in the foreground, sends that intent instead.
 */
package com.huawei.hms.nearby;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.nearby.framework.internal.ApkInitManager;
import com.huawei.hms.nearby.message.BaseRequest;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.UIUtil;

import unnamed.TaskSource;

public abstract class BaseTaskApiCall<ClientT extends AnyClient, RequestT extends BaseRequest, ResultT>
        extends TaskApiCall<ClientT, ResultT> {

    /**
     * The parameter is the Base64 deflated JSON of the request; a null request gives null JSON and
     * so a null parameter, because compress returns null for empty input.
     */
    public BaseTaskApiCall(String apiMethod, RequestT request) {
        super(apiMethod, CompressionUtils.compress(JsonUtils.toJson(request)));
    }

    public abstract void onResult(ClientT client, ResponseErrorCode responseErrorCode, String resultData,
            TaskSource<ResultT> taskCompletionSource);

    /**
     * Pairs the code with the text StatusCode.getStatusCode gives for it, for subclasses that fail
     * a task from a code carried in an otherwise successful reply.
     */
    public ApiException createApiException(int code) {
        return new ApiException(new Status(code, StatusCode.getStatusCode(code)));
    }

    @Override
    public void doExecute(ClientT anyClient, ResponseErrorCode responseErrorCode, String resultData,
            TaskSource<ResultT> taskCompletionSource) {
        try {
            if (responseErrorCode.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(resultData)) {
                    resultData = CompressionUtils.decompress(resultData);
                }

                // Bind-service and permission-check calls never start the heartbeat; other calls
                // start it only when it is not already running.
                if (!(this instanceof BindServiceTaskApiCall) && !(this instanceof PermissionCheckApiCall)
                        && !ApkInitManager.getInstance().isRunning()) {
                    Logger.info("BaseTaskApiCall", "start HmsCoreHeartBeat.");
                    ApkInitManager.getInstance().startHeartbeat();
                }
                onResult(anyClient, responseErrorCode, resultData, taskCompletionSource);
            } else {
                handleError(anyClient, responseErrorCode, taskCompletionSource);
            }
        } catch (Exception e) {
            // Exceptions from decompression, the heartbeat or onResult are only logged, so the
            // task source keeps whatever state the callee left it in.
            Logger.error("BaseTaskApiCall", "Exception when doExecute: " + e.getMessage());
        }
    }

    public void handleError(ClientT anyClient, ResponseErrorCode responseErrorCode,
            TaskSource<ResultT> taskCompletionSource) {
        if (responseErrorCode.getErrorCode() == 0) {
            return;
        }

        ApiException apiException;
        // A resolution is only acted on when the parcelable is a PendingIntent or an Intent; any
        // other parcelable returns below without touching the task.
        if (responseErrorCode.hasResolution()) {
            Parcelable obj = responseErrorCode.getParcelable();

            if (obj instanceof PendingIntent) {
                PendingIntent pendingIntent = (PendingIntent) obj;
                try {
                    if (anyClient instanceof NearbyClient) {
                        // In the background the PendingIntent is not sent and the task fails with
                        // a ResolvableApiException instead; in the foreground the intent is sent
                        // and the task is not completed here.
                        if (UIUtil.isBackground(((NearbyClient) anyClient).getContext())) {
                            taskCompletionSource.setException(new ResolvableApiException(responseErrorCode));
                        } else {
                            pendingIntent.send();
                        }
                    }
                } catch (PendingIntent.CanceledException e) {
                    Logger.error("BaseTaskApiCall", "Failed to resolve, " + e.getMessage());
                    apiException = new ApiException(
                            new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
                    taskCompletionSource.setException(apiException);
                }
            }
            // A PendingIntent reply returns here after the branch above, so only an Intent reply
            // falls through to fail the task with a ResolvableApiException.
            if (!(obj instanceof Intent)) {
                return;
            }
            apiException = new ResolvableApiException(responseErrorCode);
        } else {
            apiException = new ApiException(
                    new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason()));
        }
        taskCompletionSource.setException(apiException);
    }
}
