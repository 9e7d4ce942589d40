/*
 * Passes a message result's payload and error code to the wrapped handler, skipping empty
 * payloads.
 */
package unnamed;

import android.text.TextUtils;

public class BleSpekeResponseCallback implements MessageResultCallback {
    public final NetReconfigureTags speke;

    public final BleConfigResponseCallback handler;

    public BleSpekeResponseCallback(NetReconfigureTags speke, BleConfigResponseCallback handler) {
        this.speke = speke;
        this.handler = handler;
    }

    @Override
    public void onResult(int errorCode, String errorMessage, String speke) {
        // The parameter shadows the field; null or empty payloads are logged and the handler is
        // not called, whatever errorCode is.
        if (TextUtils.isEmpty(speke)) {
            BleConfigLog.logWarn(NetReconfigureTags.getTag(), "speke response data is null.");
            return;
        }
        handler.onResponse(speke, errorCode);
    }
}
