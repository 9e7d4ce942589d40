/*
 * Static entry points that check their arguments and then delegate to the SpekeClient singleton.
 * init hands the identity, config and callback to initAdapter. negotiate builds a DEVICE identity
 * from the device id and starts client negotiation, returning its id. handleReceived passes peer
 * messages on, and cancelRequest releases one session by id. reset destroys the client, while
 * cleanMemory only clears its identity. Bad input is reported through the callback with code
 * -268435455; a null callback is only logged, since there is nothing to report to.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.speke.api.entity.IdentityType;
import com.huawei.iotplatform.appcommon.base.speke.api.exception.NegotiateException;

import org.json.JSONObject;

public class SpekePinFacade {
    public static final String TAG = "bda";

    /**
     * 设置适配器
     *
     * @param identity     identity
     * @param config       config
     * @param baseCallback baseCallback
     */
    public static void init(SpekeIdentity identity, SpekeMessageConfig config,
                            BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"SecurityPin init"});
        // The callback is checked first because the later checks report through it.
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"SecurityPin init callback null"});
            return;
        }
        if (!SpekeIdentity.isValid(identity)) {
            Log.warn(true, TAG, new Object[]{"init localIdentityInfo is invalid"});
            // Both init failures share one code and differ only in the message text; the result
            // string is empty.
            baseCallback.onResult(-268435455, "localIdentityInfo is invalid", "");
            return;
        }
        if (config == null) {
            Log.warn(true, TAG, new Object[]{"init messageConfig is null"});
            baseCallback.onResult(-268435455, "messageConfig is null", "");
            return;
        }
        SpekeClient.getInstance().initAdapter(identity, config, baseCallback);
        Log.info(true, TAG, new Object[]{"init end"});
    }

    /**
     * client协商speke
     *
     * @param pinCode       pinCode
     * @param deviceId      deviceId
     * @param messageConfig messageConfig
     * @param callback      callback
     * @return 协商id
     */
    public static String negotiate(String pinCode, String deviceId,
                                   @Nullable SpekeMessageConfig messageConfig, SessionKeyNegotiateCallback callback) {
        // Every failure path returns an empty string, so callers must rely on the callback, not
        // the return value, to tell the causes apart.
        if (callback == null) {
            Log.warn(true, TAG, new Object[]{"negotiate speke callback is null"});
            return "";
        }
        if (TextUtils.isEmpty(pinCode)) {
            Log.warn(true, TAG, new Object[]{"negotiate speke pinCode is empty"});
            callback.onError(new NegotiateException(-268435455, "pinCode is empty"));
            return "";
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, new Object[]{"negotiate speke deviceId is empty"});
            callback.onError(new NegotiateException(-268435455, "deviceId is empty"));
            return "";
        }
        // messageConfig may be null and is passed through to the client unchanged.
        SpekeIdentity serverIdentity = new SpekeIdentity(deviceId, IdentityType.DEVICE);
        return SpekeClient.getInstance().clientNegotiateSpeke(pinCode, serverIdentity, messageConfig, callback);
    }

    /**
     * 处理来自对端的消息
     *
     * @param msg msg
     */
    public static void handleReceived(JSONObject msg) {
        if (msg == null) {
            Log.warn(true, TAG, new Object[]{"negotiate speke received message is null"});
            return;
        }
        SpekeClient.getInstance().processReceivedMsg(msg);
    }

    /**
     * 取消协商请求
     *
     * @param sessionId sessionId
     */
    public static boolean cancelRequest(String sessionId) {
        // An empty id returns false without touching the client; otherwise the result of release
        // is returned.
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"cancel request sessionId is empty"});
            return false;
        }
        return SpekeClient.getInstance().release(sessionId);
    }

    /**
     * speke重置
     */
    public static void reset() {
        // Calls destroy on the client, whereas cleanMemory calls only clearIdentity.
        SpekeClient.getInstance().destroy();
    }

    /**
     * 清理内存
     */
    public static void cleanMemory() {
        Log.info(true, TAG, new Object[]{"cleanMemory"});
        SpekeClient.getInstance().clearIdentity();
    }
}
