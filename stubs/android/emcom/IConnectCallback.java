// Stand-in for the EMUI system's IConnectCallback (host system binder interface): the device
// connection service asks a registered client through it to disconnect a device.
package android.emcom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IConnectCallback extends IInterface {
    void disconnectDevice(String deviceId, String stopSource) throws RemoteException;

    abstract class Stub extends Binder implements IConnectCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
