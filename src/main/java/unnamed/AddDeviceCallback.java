/*
 * Handles the result of an asynchronous call. On code 0 with an AddDeviceInfo payload, it wraps
 * the listener in a ResultCallbackAdapter, registers that adapter under deviceId and starts adding
 * the device with productId and sessionId. Any other result goes to listener.onError with the
 * message.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class AddDeviceCallback implements BaseCallback<Object> {
    public final AddDeviceListener listener;
    public final String deviceId;
    public final String productId;
    public final String sessionId;

    public AddDeviceCallback(AddDeviceListener listener1, String deviceId1, String productId1, String sessionId) {
        this.listener = listener1;
        this.deviceId = deviceId1;
        this.productId = productId1;
        this.sessionId = sessionId;
    }

    @Override
    public void onResult(int code, String message, @Nullable Object data) {
        // Results that arrive while AddDeviceEngine.isReady() is true are dropped, so neither the
        // listener nor the engine hears of them.
        if (AddDeviceEngine.isReady()) {
            return;
        }
        if (code == 0 && data instanceof AddDeviceInfo) {
            ResultCallbackAdapter callback = new ResultCallbackAdapter(listener);
            // Registration comes before startAddDevice, so the adapter is already mapped to
            // deviceId when the engine starts using it.
            AddDeviceEngine.registerCallback(deviceId,callback);
            AddDeviceEngine.startAddDevice(productId, sessionId, (AddDeviceInfo)data, callback);
        } else {
            listener.onError(message);
        }
    }
}
