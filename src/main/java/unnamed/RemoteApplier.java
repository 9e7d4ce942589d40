package unnamed;

import android.os.RemoteException;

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
