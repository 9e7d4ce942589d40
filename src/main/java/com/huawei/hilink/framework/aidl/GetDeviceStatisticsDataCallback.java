/*
 * Adapts a BaseCallback carrying a list of DeviceStatisticsDataEntity to an ICommCallback:
 * onResult hands code, error and the list, unaltered, to AiLifeCoreServiceBinder.forwardNotify
 * with the stored binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.entity.DeviceStatisticsDataEntity;

import java.util.List;

class GetDeviceStatisticsDataCallback implements BaseCallback<List<DeviceStatisticsDataEntity>> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * The binder and callback captured here are final and shared by every onResult call.
     */
    public GetDeviceStatisticsDataCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, List<DeviceStatisticsDataEntity> list) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, list);
    }
}
