/*
 * Runs on the given Looper and forwards each non-null Message to the owning WifiDeviceScanner
 * through invokeProcessHandlerMessage. Null messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class WifiDeviceScanHandler extends Handler {
    public final WifiDeviceScanner owner;

    public WifiDeviceScanHandler(WifiDeviceScanner deviceScanner, Looper looper) {
        super(looper);
        this.owner = deviceScanner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            WifiDeviceScanner.invokeProcessHandlerMessage(this.owner, message);
        }
    }
}
