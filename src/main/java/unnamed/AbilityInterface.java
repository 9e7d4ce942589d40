package unnamed;

import android.os.RemoteException;

import com.huawei.trustcircle.IDeviceAuthCallback;
import com.huawei.trustcircle.IResultCallback;

/**
 * The auth-lifecycle calls that HiChainFramework hands out: served by the in-app service
 * (LocalAbilityInterface) or by the system's trust circle (AuthLifeCircleWrapper).
 */
public interface AbilityInterface {
    void notifyAccountLoggedIn();

    void notifyAccountLoggedOut(String userId);

    void receivePeerData(long requestId, byte[] reqParams, IDeviceAuthCallback callback);

    long startDeviceAuth(long requestId, String data, IDeviceAuthCallback callback);

    long startAgreeSession(byte[] reqParams, IResultCallback.Stub callback) throws RemoteException;

    int processAgreeSession(long operationId, byte[] req) throws RemoteException;

    int clearInvalidAccountCredentials(long operationId);

    void queryAccountCredInfos(long operationId, String req, IResultCallback callback);

    void syncAccountCredentials(long operationId, String req, IResultCallback callback);
}
