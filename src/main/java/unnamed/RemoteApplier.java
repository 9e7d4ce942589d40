package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.aidl.IAiLifeOpenService;

/**
 * A Apply interface
 *
 */
public interface RemoteApplier {
    /**
     * apply
     *
     * @param service IAiLifeOpenService
     * @throws RemoteException Remote connection exception
     */
    void apply(IAiLifeOpenService service) throws RemoteException;
}
