/*
 * Runs a caller-supplied operation against the service returned by HiLinkServiceClient. If no
 * service is bound, or the call throws RemoteException, the operation is skipped or abandoned. In
 * that case callWithDefault returns the caller's fallback value and the void variant simply
 * returns.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.aidl.IAiLifeOpenService;

/**
 * Helper for calls to the AIDL service
 */
public class AidlCallHelper {
    public static final String TAG = "IIl";

    /**
     * Execute aidl function with default value
     */
    public static <T> T callAidlWithDefault(AidlFunction<T> aidlFunction, T defaultValue) {
        // Without a bound service the function is never invoked, so the fallback comes back
        // unchanged.
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if (service == null) {
            return defaultValue;
        }

        try {
            return aidlFunction.apply(service);
        } catch (RemoteException ignored) {
            // Only RemoteException is absorbed here; any other exception from the function
            // propagates to the caller.
            AiLifeKitLog.info(true, TAG, "executeAidlFunction, RemoteException");
        }
        return defaultValue;
    }

    /**
     * Execute aidl function without return value
     */
    public static void callAidlVoid(RemoteApplier aidlRemoteConsumer) {
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if (service == null) {
            return;
        }

        try {
            aidlRemoteConsumer.apply(service);
        } catch (RemoteException ignored) {
            AiLifeKitLog.info(true, TAG, "executeAidlFunction, RemoteException");
        }
    }
}
