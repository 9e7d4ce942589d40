/*
 * Completes a bind-service call with a BindServiceResult holding the reply's error code and either
 * the Intent carried as its parcelable or, when there is none, the decompressed result string.
 */
package com.huawei.hms.nearby;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.common.StubServiceRequest;

import unnamed.TaskSource;

public class BindServiceTaskApiCall extends BaseTaskApiCall<NearbyClient, StubServiceRequest, BindServiceResult> {
    public BindServiceTaskApiCall(String apiMethod, StubServiceRequest stubServiceRequest) {
        super(apiMethod, stubServiceRequest);
    }

    @Override // com.huawei.hms.nearby.BaseTaskApiCall
    public void onResult(NearbyClient nearbyClient, ResponseErrorCode responseErrorCode, String resultData, TaskSource<BindServiceResult> taskCompletionSource) {
        Logger.info("BindServiceTaskApiCall", "onResult:" + responseErrorCode);
        int errorCode = responseErrorCode.getErrorCode();
        Parcelable parcelable = responseErrorCode.getParcelable();
        // An Intent parcelable takes precedence, and resultData is then ignored even if it is
        // present.
        if (parcelable instanceof Intent) {
            taskCompletionSource.setResult(new BindServiceResult(errorCode, (Intent) parcelable));
        } else {
            taskCompletionSource.setResult(new BindServiceResult(errorCode, resultData));
        }
    }
}
