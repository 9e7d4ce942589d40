package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the home hub's home manager (HomeHubManager wraps it).
 */
public interface HomeService extends IInterface {
    void registerDeliverTypeListener(DeviceEntity listener) throws RemoteException;

    void registerHandoverStateListener(DeviceRule listener) throws RemoteException;

    void registerHomeInfoListener(HomeInfoListener listener) throws RemoteException;

    int getHandoverState() throws RemoteException;

    String getHomeId() throws RemoteException;

    String getHomeInfo() throws RemoteException;

    int getHouseDeliverType() throws RemoteException;

    int recoverHandover() throws RemoteException;

    void unregisterDeliverTypeListener() throws RemoteException;

    void unregisterHandoverStateListener() throws RemoteException;

    void unregisterHomeInfoListener() throws RemoteException;

    /**
     * Serving side. asInterface answers only a binder that serves this interface in this process;
     * the hub service runs on no device here, so a remote binder gives null.
     */
    abstract class Stub extends Binder implements HomeService {
        public static final String DESCRIPTOR = "unnamed.HomeService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static HomeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof HomeService ? (HomeService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
