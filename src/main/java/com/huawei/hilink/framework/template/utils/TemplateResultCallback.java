package com.huawei.hilink.framework.template.utils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

/**
 * Forwards the callback result list to DeviceRegisterCallback.logUpdateSuccess.
 */
public final class TemplateResultCallback implements BaseCallback {
    public TemplateResultCallback() {
    }

    /**
     * The argument is ignored. This behaves the same as the no-arg constructor.
     */
    public TemplateResultCallback(int ignored) {
    }

    @Override
    public final void onResult(int errCode, String errMsg, Object devices) {
        // devices is cast to a raw List unchecked. Any other non-null type throws ClassCastException.
        DeviceRegisterCallback.logUpdateSuccess(errCode, errMsg, (List) devices);
    }
}
