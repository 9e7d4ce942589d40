package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the listener the home hub tells when the handover state changes (HomeHubManager.addHandoverStateListener). No call on it is made from this side, so it declares no method of its
 * own.
 */
public interface DeviceRule extends IInterface {
    /**
     * Serving side. asInterface answers only a binder that serves this interface in this process;
     * the hub service runs on no device here, so a remote binder gives null.
     */
    abstract class Stub extends Binder implements DeviceRule {
        public static final String DESCRIPTOR = "unnamed.DeviceRule";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DeviceRule asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DeviceRule ? (DeviceRule) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
