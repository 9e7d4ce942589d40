/*
 * Carries out device notifications on the thread of the given Looper. Code 1 sends the host's
 * whole device list, and code 2 sends a single DeviceInfo from msg.obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ohos.ohos.ohos.ohos.ohos.ActionPanel;
import ohos.ohos.ohos.ohos.ohos.DeviceInfo;
import ohos.ohos.ohos.ohos.ohos.DeviceNotifier;
import androidx.annotation.NonNull;

public class DeviceEventHandler extends Handler {

    public final ActionPanel host;

    public DeviceEventHandler(ActionPanel host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                DeviceNotifier.INSTANCE.notifyDeviceList(host.deviceList, true, host.getDeviceListCallback());
                break;
            case 2:
                // A code 2 message whose obj is not a DeviceInfo is dropped without any
                // notification.
                if (msg.obj instanceof DeviceInfo) {
                    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                    DeviceNotifier.INSTANCE.notifyDeviceInfo(deviceInfo, true, host.getDeviceInfoCallback());
                }
                break;
            default:
        }
        // Runs for each code, including unknown ones.
        super.handleMessage(msg);
    }
}
