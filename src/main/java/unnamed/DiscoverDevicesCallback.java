package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class DiscoverDevicesCallback implements BaseCallback {
    @Override
    public final void onResult(int i, String str, Object obj) {
        // The cast throws ClassCastException unless obj is a String or null.
        DeviceScanManager.onDiscoverDevicesResult(i, str, (String) obj);
    }
}
