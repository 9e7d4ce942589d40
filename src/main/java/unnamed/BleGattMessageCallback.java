package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the timed steps of a BleGattHandler on the main looper.
 */
public class BleGattMessageCallback implements Handler.Callback {
    public final BleGattHandler gattHandler;

    public BleGattMessageCallback(BleGattHandler gattHandler) {
        this.gattHandler = gattHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the handler has stopped, queued steps are dropped.
        if (msg == null || !gattHandler.running) {
            return true;
        }
        switch (msg.what) {
            case 1002:
                BleGattHandler.accessHandleConnectOvertime(gattHandler);
                break;
            case 1003:
                BleGattHandler.accessHandleDiscoverService(gattHandler);
                break;
            case 1004:
                // arg1 counts the MTU attempts made so far.
                BleGattHandler.accessHandleSetMtu(gattHandler, msg.arg1);
                break;
            case 1005:
                BleGattHandler.accessHandleReconnect(gattHandler);
                break;
            case 1011:
                BleGattHandler.accessHandleConnectRetry(gattHandler);
                break;
            case 1012:
                // A ready link was lost and did not come back within the connect timeout.
                gattHandler.onDisconnect();
                break;
            default:
                break;
        }
        return true;
    }
}
