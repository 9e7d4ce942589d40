package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback that a client hands to the home hub's push service (PushManager.registerListener);
 * it travels as a binder.
 */
public interface PushCallback extends IInterface {
    /**
     * Local side of the callback; a binder from another process is wrapped in a Proxy.
     */
    abstract class PushCallbackStub extends Binder implements PushCallback {
        public static final String DESCRIPTOR = "com.huawei.smarthome.homehub.IPushCallback";

        public PushCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PushCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PushCallback) {
                return (PushCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements PushCallback {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
