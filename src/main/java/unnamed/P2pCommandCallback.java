/*
 * Callback for a command sent to a watch that only logs the result code; the description and the
 * returned param are ignored.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * Logs the result of a command sent to a watch.
 */
public final class P2pCommandCallback implements BaseCallback<String> {
    private static final String TAG = "ControlDeviceManager";

    /**
     * The int argument is not used.
     */
    public P2pCommandCallback(int i) {
    }

    @Override
    public void onResult(int resultCode, String resultDesc, String param) {
        LogUtil.info(TAG, "sendP2pDeviceCommand resultCode:", resultCode);
    }
}
