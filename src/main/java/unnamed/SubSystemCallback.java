package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the home hub reports a change, as a notify type and its JSON data.
 */
public interface SubSystemCallback extends IInterface {
    void onChange(String notifyType, String data) throws RemoteException;

    /**
     * Serving side: the app's own implementations extend it and hand it to the hub.
     */
    abstract class Stub extends Binder implements SubSystemCallback {
        public static final String DESCRIPTOR = "unnamed.SubSystemCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
