/*
 * Exposes a bound service whose interface methods either forward a mode id to WirelessChargeHelper
 * or start and close a hot spot through DeviceAddApi. Every incoming transaction first passes
 * onTransact, which rejects callers that fail either CallerVerifier check. Hot-spot results come
 * back through adapter objects that hold this service and the client callback and call
 * notifyResult or dispatchReply. Each reply goes through handleReply, then sendReply, which turns
 * the data into a string, then sendReplyWithRetry, which makes the binder call.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;

import java.util.Arrays;
import java.util.List;

public class HotSpotService extends AiLifeExtendService.Stub {

    public static final String TAG = "de";

    public static final int RETRY_COUNT = 3;

    public static final long RETRY_DELAY_MS = 10;

    /**
     * Codes in this list make handleReply call HomeManager.onAuthExpiry before the reply is sent;
     * the reply itself still goes out unchanged.
     */
    public static final List<Integer> ALLOWED_ERROR_CODES = Arrays.asList(401, 200201);

    public static void notifyResult(HotSpotService service, CommCallback callback, int errorCode, String errorMessage,
                                    Object data) {
        service.handleReply(callback, errorCode, errorMessage, data);
    }

    /**
     * Same as notifyResult, for the callback adapters that hand a String result on.
     */
    public static void dispatchReply(HotSpotService service, CommCallback callback, int errorCode,
                                     String errorMessage, String data) {
        notifyResult(service, callback, errorCode, errorMessage, data);
    }

    @Override
    public boolean isFeatureEnabled(int modeId) {
        return WirelessChargeHelper.switchLightStrap(BaseDeviceEnvironment.getAppContext(), modeId);
    }

    @Override
    public boolean hasDevice(int modeId) {
        return WirelessChargeHelper.applyMode(modeId);
    }

    @Override
    public boolean isSupported(int modeId) {
        return WirelessChargeHelper.setBatterySaveMode(BaseDeviceEnvironment.getAppContext(), modeId);
    }

    @Override
    public int getCount() {
        return WirelessChargeHelper.getLightStrapStatus(BaseDeviceEnvironment.getAppContext());
    }

    /**
     * Despite the name, this starts a hot spot from wifiInfo; an empty wifiInfo is answered at
     * once with -1 and an empty data string, while a null callback is dropped without any reply.
     */
    @Override
    public void registerListener(String wifiInfo, CommCallback callback) {
        Log.info(true, TAG, "createHotSpot()");
        if (callback == null) {
            Log.warn(true, TAG, "createHotSpot callback is null");
            return;
        }

        if (TextUtils.isEmpty(wifiInfo)) {
            Log.warn(true, TAG, "createHotSpot wifiInfo is empty");
            handleReply(callback, -1, "wifiInfo is Empty", "");
            return;
        }

        DeviceAddApi.createHotSpot(wifiInfo, new ResultForwarder(this, callback));
    }

    /**
     * Closes the hot spot; a null callback means the close request is never issued.
     */
    @Override
    public void unregisterListener(CommCallback callback) {
        Log.info(true, TAG, "closeHotSpot()");
        if (callback == null) {
            Log.warn(true, TAG, "closeHotSpot callback is null");
            return;
        }
        DeviceAddApi.closeHotSpot(new CallbackAdapter(this, callback));
    }

    /**
     * pareameter is the number of retries still allowed; with RETRY_COUNT 3 the counts run 3, 2,
     * 1, 0, so the call is tried at most four times, with a 10 ms pause before each retry.
     */
    public final void sendReplyWithRetry(CommCallback callback, int errorCode, String errorMessage, String data,
                                    int pareameter) {

        try {
            callback.onResult(TAG, errorCode, errorMessage, data);
        } catch (TransactionTooLargeException ttlae) {
            Log.error(true, TAG,
                    new Object[]{"onRetryResponse, large Exception, length:", Integer.valueOf(StringUtil.getLength(data)),
                            ", count:", pareameter});
            if (pareameter > 0) {
                SystemClock.sleep(RETRY_DELAY_MS);
                sendReplyWithRetry(callback, errorCode, errorMessage, data, pareameter - 1);
            }
        } catch (RemoteException remoteException) {
            Log.error(true, TAG, "onRetryResponse, RemoteException");
        }
    }

    /**
     * A null callback ends here without sending anything.
     */
    public final void sendReply(CommCallback callback, int errorCode, String errorMessage, Object data) {
        if (callback == null) {
            return;
        }

        // Null data becomes an empty string and a String is passed through as is; any other object
        // is serialized to JSON.
        String dataStr;

        if (data == null) {
            dataStr = "";
        } else if (data instanceof String) {
            dataStr = (String) data;
        } else {
            dataStr = JsonUtil.toJsonString(data);
        }

        sendReplyWithRetry(callback, errorCode, errorMessage, dataStr, RETRY_COUNT);
    }

    public final void handleReply(CommCallback callback, int errorCode, String errorMessage, Object data) {

        if (ALLOWED_ERROR_CODES.contains(errorCode)) {
            HomeManager.getInstance().onAuthExpiry();
        }

        sendReply(callback, errorCode, errorMessage, data);
    }

    @Override
    public int getStatus() {
        return WirelessChargeHelper.getCurrentMode();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Log.info(true, TAG, "onTransact start:", code);
        // Returning false from onTransact rejects the transaction without dispatching it to the
        // Stub, so both the allow-list check and the signature check must pass.
        if (!CallerVerifier.getInstance().isCallerAllowed(Binder.getCallingUid(), Binder.getCallingPid())) {
            Log.warn(true, TAG, "client app is not in allow list");
            return false;
        }
        if (!CallerVerifier.INSTANCE.isSignatureValid(Binder.getCallingUid(), Binder.getCallingPid())) {
            Log.warn(true, TAG, "client app signature digest not valid");
            return false;
        }

        return super.onTransact(code, data, reply, flags);
    }
}
