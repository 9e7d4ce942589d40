/*
 * Handles the reply to a network reconfiguration message by logging it and forwarding the
 * transport result code to a BLE config callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NetReconfigureCallback implements MessageResultCallback {
    public final BleConfigResponseCallback callback;
    public final NetReconfigureTags owner;


    public NetReconfigureCallback(NetReconfigureTags owner, BleConfigResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;

    }

    @Override
    public void onResult(int result, String resultDesc, String resourcePath) {
        // An empty body skips parsing and passes the transport result straight to the callback.
        if (TextUtils.isEmpty(resourcePath)) {
            Log.warn(true, NetReconfigureTags.getTag(), new Object[]{"sendNetReconfigureData response data is empty[", Integer.valueOf(result), "]"});
            callback.onResponse("", result);
            return;
        }
        // resultDesc goes through fuzzyData before it reaches the log.
        Log.info(NetReconfigureTags.getTag(), new Object[]{"sendNetReconfigureData response code[", Integer.valueOf(result), "][", CommonLibUtil.fuzzyData(resultDesc), "]"});
        // The errcode field is only logged; bad JSON or a missing or non-integer errcode is logged
        // as an exception, and either way the callback gets an empty string and the transport
        // result, so {"errcode":5} with result 0 still reports 0.
        try {
            int errorCode = new JSONObject(resourcePath).getInt("errcode");
            Log.info(NetReconfigureTags.TAG, new Object[]{"sendNetReconfigureData response errorCode ", Integer.valueOf(errorCode)});
        } catch (JSONException e) {
            Log.error(NetReconfigureTags.TAG, new Object[]{"sendNetReconfigureData exception"});
        }
        callback.onResponse("", result);
    }
}
