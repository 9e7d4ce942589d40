package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.aidl.IAiLifeOpenService;

/**
 * A call on the AIDL service that yields a value; AidlCallHelper runs it on the bound service.
 *
 * @param <T> the value the call yields
 */
public interface AidlFunction<T> {
    /**
     * apply
     *
     * @param service IAiLifeOpenService
     * @return the value of the call
     * @throws RemoteException Remote connection exception
     */
    T apply(IAiLifeOpenService service) throws RemoteException;
}
