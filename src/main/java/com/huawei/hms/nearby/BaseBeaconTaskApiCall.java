/*
 * Builds each call's payload by turning a typed request into JSON and compressing it before it
 * reaches TaskApiCall. When the response arrives, doExecute logs the outcome and then hands
 * control to the subclass's onExecute. createApiException gives subclasses a shared way to fail a
 * task with a code and text.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.nearby.message.BaseRequest;
import com.huawei.hms.support.api.client.Status;

import unnamed.TaskSource;

public abstract class BaseBeaconTaskApiCall<ClientT extends HmsClient,
    RequestT extends BaseRequest, ResultT> extends TaskApiCall<ClientT, ResultT> {

  /**
   * The uri goes to the base call unchanged, and the request body goes as the compressed JSON
   * form.
   */
  public BaseBeaconTaskApiCall(String uri, RequestT request) {
      super(uri, CompressionUtils.compress(JsonUtils.toJson(request)));
  }

    @Override
    public void doExecute(ClientT client,
            ResponseErrorCode errorCode, String resultBody, TaskSource<ResultT> taskCompletionSource) {
        // A code of 0 is logged as success and any other code is logged with its reason. In both
        // cases onExecute then runs, so each subclass must inspect errorCode itself to choose
        // between a result and an exception.
        if (errorCode.getErrorCode() == 0) {
            Logger.info("BaseTaskApiCall", "doExecute success");
        } else {
            Logger.error("BaseTaskApiCall", "doExecute error:" + errorCode.getErrorCode()
                            + ":" + errorCode.getErrorReason());
        }
        onExecute(client, errorCode, resultBody, taskCompletionSource);
    }

    public abstract void onExecute(ClientT client, ResponseErrorCode errorCode,
                                      String resultBody, TaskSource<ResultT> taskCompletionSource);

    public ApiException createApiException(int resultCode, String desc) {
        return new ApiException(new Status(resultCode, desc));
    }
}
