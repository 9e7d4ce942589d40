/*
 * Maps a BaseCallback<String> message result onto an ICommCallback notification via
 * AiLifeCoreServiceBinder.forwardNotify, choosing the status from whether a message arrived.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class GetHomeSkillMessageCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Both references are captured once and reused by each onResult call without null checks.
     */
    public GetHomeSkillMessageCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, String pushMsg) {
        if (pushMsg == null) {
            AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, -1, "", "");
        } else {
            AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, 0, "", pushMsg);
        }
    }
}
