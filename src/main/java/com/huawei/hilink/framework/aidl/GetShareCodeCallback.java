/*
 * Adapts a BaseCallback typed to ShareCodeEntity so its outcome reaches an ICommCallback: onResult
 * forwards code, error and the entity unchanged through AiLifeCoreServiceBinder.forwardNotify with
 * the stored binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareCodeEntity;

class GetShareCodeCallback implements BaseCallback<ShareCodeEntity> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Binder and callback are final, fixed here, and reused by every onResult call.
     */
    public GetShareCodeCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, ShareCodeEntity shareCodeEntity) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, shareCodeEntity);
    }
}
