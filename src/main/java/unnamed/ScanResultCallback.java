/*
 * Forwards each result to DeviceScanManager.onOpenWifiResult with the data cast to String; neither
 * constructor does anything, and the int argument is ignored.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class ScanResultCallback implements BaseCallback {
    public ScanResultCallback() {
    }

    public ScanResultCallback(int i) {
    }

    @Override
    public final void onResult(int i, String str, Object obj) {
        DeviceScanManager.onOpenWifiResult(i, str, (String) obj);
    }
}
