/*
 * Sends device control commands over a session through a pluggable ControlCommandSender and
 * reports results to a BaseCallback. sendControlCommand validates its input, wraps the caller's
 * callback in a WifiAwareResponseCallback and calls doSendControlCommand. That method sets control
 * mode 2 and hands the command to the sender. Failures after the entry check report -1 rather than
 * throwing, and getInstance lazily creates a shared instance.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class WifiAwareCommandHandler {
    public static final String TAG = "vsa";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile WifiAwareCommandHandler instance;

    public static final Object LOCK = new Object();

    public static final int WIFI_AWARE_CONTROL_MODE = 2;

    /**
     * Must be set through setControlInterface before sending. While it is null, any command that
     * reaches the sending step ends with error code -1.
     */
    public ControlCommandSender controlInterface;

    public static WifiAwareCommandHandler getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WifiAwareCommandHandler();
                }
            }
        }
        return instance;
    }

    public static void dispatchResponse(WifiAwareCommandHandler handler, BaseEntityModel response, BaseCallback callBack) {
        handler.handleResponse(response, callBack);
    }

    public void setControlInterface(ControlCommandSender wifiAwareControlInterface) {
        this.controlInterface = wifiAwareControlInterface;
    }

    /**
     * A null response reports -1 with a null result. Otherwise the callback receives the
     * response's error code with an empty-string result.
     */
    public final void handleResponse(BaseEntityModel response, final BaseCallback<String> callBack) {
        if (callBack == null) {
            Log.warn(true, TAG, new Object[]{"dealControlCommandResponseByWifiAware callback is null"});
            return;
        }
        if (response == null) {
            callBack.onResult(-1, "", null);
            Log.warn(true, TAG, new Object[]{"response entity is null"});
            return;
        }
        callBack.onResult(response.getErrorCode(), "", "");
    }

    public void sendControlCommand(final String sessionId, ControlCommand command,
        final BaseCallback<String> callback) {
        // A null command or callback is only logged, so the caller receives no result at all.
        if ((command == null) || (callback == null)) {
            Log.warn(true, TAG, new Object[] { "entity or callback is null" });
            return;
        }
        // An empty or null session id reports -1 before anything is sent.
        if (TextUtils.isEmpty(sessionId)) {
            callback.onResult(-1, "", null);
            Log.warn(true, TAG, new Object[]{"sessionId is empty"});
            return;
        }
        doSendControlCommand(sessionId, command, new WifiAwareResponseCallback(this, callback));
    }

    public final void doSendControlCommand(String sessionId, ControlCommand controlEntity,
        final EntityModelCallback controlCommandCallBack) {
        Log.info(true, TAG, new Object[] { "sendDeviceControlCommand uuid", CommonLibUtil.fuzzyData(sessionId) });
        if (controlCommandCallBack == null) {
            Log.warn(true, TAG, new Object[]{"sendDeviceControlCommand callback null"});
            return;
        }
        if (controlEntity == null) {
            BaseEntityModel response = new BaseEntityModel();
            response.setErrorCode(-1);
            controlCommandCallBack.onResponse(response);
            Log.warn(true, TAG, new Object[]{"sendDeviceControlCommand controlEntity is null"});
            return;
        }
        // Mode 2 equals WIFI_AWARE_CONTROL_MODE. It is set on the caller's own command object, so
        // the caller sees the change.
        controlEntity.setControlMode(2);
        if (controlInterface != null) {
            controlInterface.sendControlCommand(sessionId, controlEntity, controlCommandCallBack);
        } else {
            Log.warn(true, TAG, new Object[]{"mWifiAwareControlInterface is null."});
            BaseEntityModel data = new BaseEntityModel();
            data.setErrorCode(-1);
            controlCommandCallBack.onResponse(data);
        }
    }

    public static String getTag() {
        return TAG;
    }
}
