/*
 * Binder contract for the hub service's entry point: a client turns the service binder into an
 * ICentralService with asInterface and calls getManagerBinder with a manager code to get that
 * manager's binder. Proxy writes the token and the code, transacts, and reads the returned binder;
 * Stub reads the code, calls the implementation and writes the binder back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Entry interface of the home hub service: hands out the binder of each manager by its code
 * (BinderCode).
 */
public interface ICentralService extends IInterface {
    /**
     * Interface token written by Proxy and checked by the Stub's enforceInterface; both processes
     * must use this exact string.
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.ICentralService";

    /**
     * 获取管理对象的Binder
     *
     * @param code 管理对象编码
     * @return Binder
     * @throws RemoteException 远程方法调用异常
     */
    IBinder getManagerBinder(int code) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ICentralService {
        /**
         * The only method code; the service side must map the same number to getManagerBinder.
         */
        public static final int TRANSACTION_getManagerBinder = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local object when this process attached it under DESCRIPTOR,
         * and otherwise a new Proxy around the binder.
         */
        public static ICentralService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn instanceof ICentralService) {
                return (ICentralService) iIn;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getManagerBinder:
                    data.enforceInterface(DESCRIPTOR);
                    final IBinder binder = this.getManagerBinder(data.readInt());
                    // The exception header comes before the binder, which matches Proxy calling
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICentralService {
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getManagerBinder(int code) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    this.remote.transact(TRANSACTION_getManagerBinder, data, reply, 0);
                    reply.readException();
                    // Null when the service wrote a null binder for that code.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
