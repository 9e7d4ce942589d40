/*
 * Callback that forwards the result and error code unchanged to
 * FaConnectWifiActivity.notifyConnectResult and casts the message object to String, so a
 * non-string message throws ClassCastException while null passes through.
 */
package unnamed;

import com.huawei.hilink.framework.fa.activity.FaConnectWifiActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class WifiConnectResultCallback implements BaseCallback {
    public WifiConnectResultCallback() {
    }

    @Override
    public final void onResult(int i, String errorCode, Object errorMessage) {
        FaConnectWifiActivity.notifyConnectResult(i, errorCode, (String) errorMessage);
    }

    public WifiConnectResultCallback(int i) {
    }
}
