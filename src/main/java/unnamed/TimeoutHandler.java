/*
 * Runs on the given looper and turns timeout messages into failure results: for what 101 it takes
 * the pending callback for the request id out of the TopoManager and reports -2 to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;

public class TimeoutHandler extends Handler {
    public final TopoManager hub;

    public TimeoutHandler(TopoManager topoManager, Looper looper) {
        super(looper);
        this.hub = topoManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            Log.warn(true, TopoManager.getTag(), "msg is null");
            return;
        }
        BaseCallback<Object> callback;
        Log.info(true, TopoManager.getTag(), "msg.what = ", Integer.valueOf(msg.what));
        // A non-String obj is looked up as an empty request id, and when removeCallback returns
        // null nothing is reported; other what values are only logged.
        if (msg.what == 101) {
            String requestId = msg.obj instanceof String ? ObjectConvertUtil.convertToGenerics(msg.obj, String.class) : "";
            TopoManager topoManager = this.hub;
            callback = topoManager.removeCallback(requestId);
            if (callback != null) {
                callback.onResult(-2, "hub time out", requestId);
            }
        }
    }
}
