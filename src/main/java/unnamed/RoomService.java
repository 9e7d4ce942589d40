package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the home hub's room manager.
 */
public interface RoomService extends IInterface {
    void registerHubRoomChangeListener(HubRoomChangeListener listener) throws RemoteException;

    void registerRoomChangeListener(SubSystemCallback listener) throws RemoteException;

    String getCurrentHubRoomInfo() throws RemoteException;

    String getRoomList() throws RemoteException;

    void unregisterHubRoomChangeListener() throws RemoteException;

    void unregisterRoomChangeListener() throws RemoteException;

    /**
     * Serving side. asInterface answers only a binder that serves this interface in this process;
     * the hub service runs on no device here, so a remote binder gives null.
     */
    abstract class Stub extends Binder implements RoomService {
        public static final String DESCRIPTOR = "unnamed.RoomService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RoomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof RoomService ? (RoomService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
