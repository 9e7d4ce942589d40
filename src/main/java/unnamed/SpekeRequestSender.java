/*
 * Sends one negotiation message to a BLE device by passing it to the command sender's handshake,
 * and delivers the peer's response through the given callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.SpekeRequest;

public class SpekeRequestSender implements RequestSender {
    public static final String TAG = "u7a";

    public AdvBleCommandSender advBle = new AdvBleCommandSender();

    public BleSpekeRequest spekeRequest;

    public Utf8Writer coapClient;

    public SpekeRequestSender(BleSpekeRequest spekeRequest, Utf8Writer coapClient) {
        this.spekeRequest = spekeRequest;
        // A null writer falls back to a new SpekeRequest.
        if (coapClient != null) {
            this.coapClient = coapClient;
        } else {
            this.coapClient = new SpekeRequest();
        }
    }

    @Override
    public void send(String msg, NegotiationResponseCallback callback) {
        // A null callback leaves nothing to report to, so the call only logs; the other failures
        // below report an empty string.
        if (callback == null) {
            Log.warn(true, TAG, new Object[] { "callback is null" });
            return;
        }
        if (spekeRequest == null) {
            callback.onResult("");
            Log.warn(true, TAG, new Object[] { "send mSpekeRequestOverCoap is null" });
            return;
        }
        if (TextUtils.isEmpty(spekeRequest.getMac())) {
            callback.onResult("");
            Log.warn(true, TAG, new Object[] { "send mac is invalid" });
            return;
        }
        // The message goes into the writer before the handshake starts, because the handshake
        // receives that same writer.
        coapClient.writeString(msg);
        advBle.spekeHandshake(spekeRequest.getMac(), coapClient, new PeerDataResponseHandler(this, callback));
    }

    public static String getTag() {
        return TAG;
    }
}
