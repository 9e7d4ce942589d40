package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.vassistant.carui.service.params.CarSkillParams;

/**
 * Binder interface of the car voice assistant's skill service: runs a skill and reports through
 * the callback.
 */
public interface CarSkillInterface extends IInterface {
    String DESCRIPTOR = "com.huawei.vassistant.carui.service.ICarSkillInterface";

    void process(CarSkillParams params, CarSkillCallback callback) throws RemoteException;

    /**
     * Calling side only: the service lives in the car assistant's process.
     */
    final class Stub {
        public static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;

        private Stub() {
        }

        /**
         * A null binder gives null; a binder of this process is used directly, another one
         * through a proxy.
         */
        public static CarSkillInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CarSkillInterface ? (CarSkillInterface) iin : new Proxy(obj);
        }
    }

    /**
     * Writes the token, the params behind a presence flag, then the callback binder.
     */
    class Proxy implements CarSkillInterface {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void process(CarSkillParams params, CarSkillCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                VaSkillInterface.ParcelUtil.writeNullable(data, params, 0);
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                remote.transact(Stub.TRANSACTION_process, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
