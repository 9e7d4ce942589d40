package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder listener that a client registers with the car HVAC service (HvacService) and
 * unregisters again; the service holds it by its binder.
 */
public interface HvacListener extends IInterface {
    /**
     * Local side of the listener.
     */
    abstract class Stub extends Binder implements HvacListener {
        public static final String DESCRIPTOR = "unnamed.HvacListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy; null for null.
         */
        public static HvacListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof HvacListener) {
                return (HvacListener) iin;
            }
            return () -> obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
