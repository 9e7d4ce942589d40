// Stand-in for the outside plug-in service's install callback (a binder interface): the client
// implements it in this process.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface LoadPluginCallback extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onResult(int result) throws RemoteException;

    abstract class Stub extends Binder implements LoadPluginCallback {
        private static final String DESCRIPTOR = "unnamed.LoadPluginCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
