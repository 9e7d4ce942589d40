/*
 * Bridges a BaseCallback carrying a list of RoomCloudEntity to an ICommCallback: onResult hands
 * code, error and the list unaltered to AiLifeCoreServiceBinder.forwardNotify with the stored
 * binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;

import java.util.List;

class RoomListResultCallback implements BaseCallback<List<RoomCloudEntity>> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Binder and callback are final, set here, and reused on every onResult call.
     */
    public RoomListResultCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, List<RoomCloudEntity> list) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, list);
    }
}
