package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class DiscoverDevicesCallback implements BaseCallback {
    @Override
    public final void onResult(int code, String msg, Object result) {
        // The cast throws ClassCastException unless result is a String or null.
        DeviceScanManager.onDiscoverDevicesResult(code, msg, (String) result);
    }
}
