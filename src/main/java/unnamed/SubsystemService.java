package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the home hub's subsystem manager: subsystem data, control and instances.
 */
public interface SubsystemService extends IInterface {
    void addDataListener(SubsystemReportListener listener) throws RemoteException;

    int controlSubsystem(String data, String requestId, ControlCallback callback) throws RemoteException;

    void removeDataListener() throws RemoteException;

    String getWeatherInfo() throws RemoteException;

    String getAllInstanceList(String instanceType) throws RemoteException;

    String getInstanceListByRoomId(String roomId, String types) throws RemoteException;

    String getInstanceById(String instanceId) throws RemoteException;

    String getInstanceDevices(String instanceId) throws RemoteException;

    void getInstanceDevicesAsync(String instanceId, FragmentedResultCallback callback) throws RemoteException;

    /**
     * Serving side. asInterface answers only a binder that serves this interface in this process;
     * the hub service runs on no device here, so a remote binder gives null.
     */
    abstract class Stub extends Binder implements SubsystemService {
        public static final String DESCRIPTOR = "unnamed.SubsystemService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SubsystemService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SubsystemService ? (SubsystemService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
