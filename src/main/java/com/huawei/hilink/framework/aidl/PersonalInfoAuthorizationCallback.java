/*
 * Passes a BaseCallback<Object> result on to AiLifeCoreServiceBinder.notifyCallback for the
 * ICommCallback it was built with.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class PersonalInfoAuthorizationCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public PersonalInfoAuthorizationCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, Object result) {
        // Nothing is logged, and error codes are not singled out.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errorCode, msg, result);
    }
}
