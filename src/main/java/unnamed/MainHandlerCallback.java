/*
 * Handles main-handler messages for a BleGattConnection: code 1003 calls its static
 * discoverServices, code 1004 calls setMtu, and other codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class MainHandlerCallback implements Handler.Callback {
    public final BleGattConnection connection;

    public MainHandlerCallback(BleGattConnection bleGattConnection) {
        this.connection = bleGattConnection;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message == null) {
            Log.error(true, BleGattConnection.getTag(), "handleMessage isHandling false");
            return true;
        }
        Log.info(true, BleGattConnection.getTag(), "mMainHandler what ", Integer.valueOf(message.what));
        switch (message.what) {
            case 1003:
                BleGattConnection.discoverServices(this.connection);
                break;
            case 1004:
                BleGattConnection.setMtu(this.connection);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, while a null message
        // returns true.
        return false;
    }
}
