/*
 * Handles the reply to a speak-PIN command by pulling the errcode out of the JSON reply and
 * handing it to the callback with an empty first argument. Replies that are empty or not parseable
 * are logged and never reach the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakCmdResponseHandler implements MessageResultCallback {
    public final NetReconfigureTags tagHolder;
    public final BleConfigResponseCallback callback;

    public SpeakCmdResponseHandler(NetReconfigureTags tagHolder, BleConfigResponseCallback callback) {
        this.tagHolder = tagHolder;
        this.callback = callback;
    }

    public void onResult(int code, String tag, String data) {
        // A null or empty reply returns here, so the callback is not invoked for it.
        if (TextUtils.isEmpty(data)) {
            BleConfigLog.logWarn(NetReconfigureTags.getTag(), "speak cmd response data is null.");
            return;
        }

        Log.info(NetReconfigureTags.getTag(),
            "send speak pin cmd response code:", Integer.valueOf(code), " data: ",
            CommonLibUtil.fuzzyData(data));
        // For example, data {"errcode":0} leads to onResponse("", 0); if the text is not JSON or
        // lacks errcode, getInt throws and only an error is logged.
        try {
            int errCode = new JSONObject(data).getInt("errcode");
            callback.onResponse("", errCode);
        } catch (JSONException e) {
            BleConfigLog.logError(NetReconfigureTags.TAG, "get speak cmd response exception.");
        }
    }
}
