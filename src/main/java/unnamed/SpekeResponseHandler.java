/*
 * Receives the body of a SPEKE response, parses it as JSON and hands it, with the callback's
 * session id, to CipherUtil.processResponse; empty bodies and malformed JSON are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler of speke resp
 *
 */
public class SpekeResponseHandler extends BleConfigResponseCallback {
    public final BleSpekeConfigTask.SpekeCallback callback;

    public SpekeResponseHandler(BleSpekeConfigTask.SpekeCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public void onResponse(String responseBody ,int code) {
        // Null or empty bodies return early after a warning, so nothing reaches the parser.
        if (TextUtils.isEmpty(responseBody)) {
            Log.warn(true, BleSpekeConfigTask.getTag(), new Object[] {"response is null."});
            return;
        }

        JSONObject respJson;
        try {
            respJson = new JSONObject(responseBody);
            // Logs only the body's length, not its content.
            Log.info(true, BleSpekeConfigTask.getTag(), new Object[]
                    {"process speke response, len: ", responseBody.length()});
            CipherUtil.processResponse(0, callback.sessionId, respJson);
        } catch (JSONException e) {
            Log.error(true, BleSpekeConfigTask.getTag(),
                    new Object[] {"process speke response json exception"});
        }
    }
}
