/*
 * Adapts a BaseCallback typed to MainHelpEntity so its outcome reaches an ICommCallback: onResult
 * passes code, error and the entity unchanged to AiLifeCoreServiceBinder.forwardNotify with the
 * stored binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

class GetDeviceMainHelpCallback implements BaseCallback<MainHelpEntity> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Captures binder and callback once; both are final and reused on every onResult call.
     */
    public GetDeviceMainHelpCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, MainHelpEntity mainHelpEntity) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, mainHelpEntity);
    }
}
