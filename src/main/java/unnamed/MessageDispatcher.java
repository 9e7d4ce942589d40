/*
 * Routes messages posted to a Handler to the matching BleDeviceAdder method by their what code.
 * The codes fall into connection, step, result, session, auth-flow, generic dispatch, cancel and
 * timeout families. Every non-null message is reported as handled, so the Handler never reaches
 * its own handleMessage for them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class MessageDispatcher implements Handler.Callback {
    public final BleDeviceAdder bleDeviceAdder;

    public MessageDispatcher(BleDeviceAdder bleDeviceAdder) {
        this.bleDeviceAdder = bleDeviceAdder;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        // A null message returns false, which leaves it to the Handler's own handling.
        if (message == null) {
            return false;
        }
        Log.info(true, BleDeviceAdder.getTag(), "handle msg: ", Integer.valueOf(message.what));
        switch (message.what) {
            case 1001:
            case 1002:
            case 1003:
                this.bleDeviceAdder.handleBleConnectMessage(message);
                return true;
            case 1004:
                // Step messages carry the step number in arg1, not in the message object.
                this.bleDeviceAdder.notifyStep(message.arg1);
                return true;
            case 1005:
            case 1006:
                this.bleDeviceAdder.handleBleResultMessage(message);
                return true;
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1015:
            case 1016:
                this.bleDeviceAdder.handleSessionMessage(message);
                return true;
            case 1013:
            case 1014:
            case 1017:
            case 1018:
                this.bleDeviceAdder.handleAuthFlowMessage(message);
                return true;
            case 1019:
            case 1020:
            case 1021:
                this.bleDeviceAdder.dispatchMessage(message);
                return true;
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            // Codes 1022 to 1028 share the default branch, so they are treated exactly like
            // unknown codes.
            default:
                this.bleDeviceAdder.handleUnhandledMessage(message);
                return true;
            case 1029:
                this.bleDeviceAdder.handleAddCancelled();
                return true;
            case 1099:
                this.bleDeviceAdder.handleAddTimeout();
                return true;
        }
    }
}
