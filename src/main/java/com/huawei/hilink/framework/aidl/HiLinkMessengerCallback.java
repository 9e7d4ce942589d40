/*
 * Ends a messenger session once it yields a result and forwards that result to the sub-callback.
 * Both paths call session.finish() before notifyCallback, so the session is already finished when
 * the ICommCallback hears back. Success and failure differ only in the fixed message text, Success
 * or Failure; the code and data object pass through unchanged.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.MessengerSession;
import unnamed.MessengerResultCallback;

class HiLinkMessengerCallback implements MessengerResultCallback {
    public final AiLifeCoreServiceBinder binder;
    public final MessengerSession session;
    public final ICommCallback subCallback;

    public HiLinkMessengerCallback(AiLifeCoreServiceBinder binder, MessengerSession session, ICommCallback subCallback) {
        this.binder = binder;
        this.session = session;
        this.subCallback = subCallback;
    }

    @Override
    public void onFailure(int errorCode, Object errorData) {
        Log.info(true, "AiLifeCoreServiceBinder", "processHiLinkMessenger: onFailure", Integer.valueOf(errorCode));
        this.session.finish();
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.subCallback, errorCode, "Failure", errorData);
    }

    @Override
    public void onSuccess(int resultCode, Object respData) {
        Log.info(true, "AiLifeCoreServiceBinder", "processHiLinkMessenger: onSuccess ", Integer.valueOf(resultCode));
        this.session.finish();
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.subCallback, resultCode, "Success", respData);
    }
}
