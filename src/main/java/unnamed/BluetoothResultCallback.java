/*
 * Forwards each platform result callback to BluetoothUtils.b, passing the code and message
 * unchanged and casting the data object to String.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.util.BluetoothUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

public final class BluetoothResultCallback implements BaseCallback{
    public BluetoothResultCallback() {
    }

    @Override
    public final void onResult(int resultCode, String message, Object data) {
        // The cast throws ClassCastException if data is not null and not a String.
        BluetoothUtils.b(resultCode, message, (String) data);
    }

    public BluetoothResultCallback(int unused) {
    }
}
