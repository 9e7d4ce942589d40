/*
 * Routes Handler messages to a BleConnectionHandler by their what code: reconnect, service
 * discovery, MTU change with the size taken from arg1, and connect timeout. Unknown codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class CallMessageHandler implements Handler.Callback {
    public final BleConnectionHandler owner;

    public CallMessageHandler(BleConnectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the owner stops running, messages are reported as handled and dropped. Otherwise
        // false lets the Handler also run its own handleMessage.
        if (!this.owner.running) {
            return true;
        } else if (msg == null) {
            return false;
        } else {
            switch (msg.what) {
                case 1005:
                    BleConnectionHandler.dispatchReconnect(this.owner);
                    break;
                case 1003:
                    BleConnectionHandler.dispatchDiscoverServices(this.owner);
                    break;
                case 1004:
                    this.owner.doSetMtu(msg.arg1);
                    break;
                case 1002:
                    this.owner.handleConnectOvertime();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
