/*
 * Callback for syncDeviceInfo that only logs the result code under DeviceAddApi.TAG; the message
 * string and the data object are ignored.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class SyncDeviceInfoCallback implements BaseCallback<Object> {
    public SyncDeviceInfoCallback() {
    }

    @Override
    public void onResult(int paramInt, String paramString, Object paramObject) {
        Log.info(true, DeviceAddApi.TAG, new Object[]{
                "syncDeviceInfo ", Integer.valueOf(paramInt)
        });
    }

    public SyncDeviceInfoCallback(int paramInt) {
    }
}
