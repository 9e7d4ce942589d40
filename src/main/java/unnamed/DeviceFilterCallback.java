/*
 * Adapter that passes every BaseCallback result (error code, message and payload) unchanged to
 * HiPlayDeviceFilter.logNextCustomerDataResult.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.HiPlayDeviceFilter;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class DeviceFilterCallback implements BaseCallback {
    public DeviceFilterCallback() {
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback
    public final void onResult(int errorCode, String errMsg, Object obj) {
        HiPlayDeviceFilter.logNextCustomerDataResult(errorCode, errMsg, obj);
    }

    /**
     * The int argument is ignored, so this behaves exactly like the no-argument constructor.
     */
    public DeviceFilterCallback(int ignored) {
    }
}
