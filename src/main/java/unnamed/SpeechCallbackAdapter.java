/*
 * Forwards a BLE config response to the given BaseCallback as onResult(errCode, "", data). When no
 * callback was given, it logs a warning under SpeakerNetConfigTask's tag and drops the response.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class SpeechCallbackAdapter extends BleConfigResponseCallback {
    public final SpeakerNetConfigTask engine;
    public final BaseCallback callback;

    public SpeechCallbackAdapter(SpeakerNetConfigTask speakerEngine, BaseCallback callback) {
        super(0);
        this.engine = speakerEngine;
        this.callback = callback;
    }

    @Override
    public void onResponse(String data, int errCode) {
        if (this.callback == null) {
            Log.warn(true, SpeakerNetConfigTask.getTag(), "notify speak callback is null.");
            return;
        }
        // The error code and data pass through unchanged; the middle argument is always empty.
        this.callback.onResult(errCode, "", data);
    }
}
