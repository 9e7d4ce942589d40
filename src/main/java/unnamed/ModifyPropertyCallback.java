package unnamed;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Hands the result of a device property change or connect request on to a remote caller's
 * callback: code and message as they are, the data as text (JSON unless it is text already, ""
 * for none).
 */
public class ModifyPropertyCallback implements BaseCallback<Object> {
    public final ICommCallback callback;

    public ModifyPropertyCallback(ICommCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        if (callback == null) {
            return;
        }
        String text = data == null ? "" : data instanceof String ? (String) data : JsonUtil.toJsonString(data);
        try {
            callback.onResult(DeviceGatewayUtils.LOG_TAG, code, msg, text);
        } catch (RemoteException e) {
            Log.error(true, DeviceGatewayUtils.LOG_TAG, "modify property callback RemoteException");
        }
    }
}
