/*
 * Defines a one-method Binder interface for a connect notification, with a stub that receives
 * calls and a proxy that sends them. asInterface turns an IBinder into a ServiceConnectCallback.
 * It returns the local object when the binder is in the same process and wraps it in Proxy2
 * otherwise. Proxy2 writes the interface token and sends transaction code 1. The stub's onTransact
 * checks that token, runs onConnect and writes an empty success reply. A process-wide default
 * implementation can be set once and is used when the remote transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceConnectCallback extends IInterface {

    void onConnect() throws RemoteException;

    public static abstract class ServiceConnectCallbackStub extends Binder implements ServiceConnectCallback {
        public static final String DESCRIPTOR = "com.huawei.wearengine.connect.ServiceConnectCallback";
        public static final int TRANSACTION_onConnect = 1;

        public ServiceConnectCallbackStub() {
            attachInterface(this, "com.huawei.wearengine.connect.ServiceConnectCallback");
        }

        /**
         * A null binder gives null. queryLocalInterface finds the stub attached in the
         * constructor, so same-process callers skip parceling.
         */
        public static ServiceConnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.huawei.wearengine.connect.ServiceConnectCallback");
            if (iInterface != null && (iInterface instanceof ServiceConnectCallback)) {
                return (ServiceConnectCallback) iInterface;
            }
            return new Proxy2(obj);
        }

        public static ServiceConnectCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(ServiceConnectCallback impl) {
            if (Proxy2.sDefaultImpl == null && impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 is TRANSACTION_onConnect. INTERFACE_TRANSACTION is answered with the descriptor,
         * and other codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.huawei.wearengine.connect.ServiceConnectCallback");
                return true;
            }
            // enforceInterface throws SecurityException if the caller's token does not match the
            // descriptor.
            data.enforceInterface("com.huawei.wearengine.connect.ServiceConnectCallback");
            onConnect();
            reply.writeNoException();
            return true;
        }

        public static class Proxy2 implements ServiceConnectCallback {
            public static ServiceConnectCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wearengine.connect.ServiceConnectCallback";
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onConnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.connect.ServiceConnectCallback");
                    // The default runs only when transact returns false and a default is set;
                    // otherwise readException rethrows any exception the stub wrote.
                    if (!this.mRemote.transact(TRANSACTION_onConnect, data, reply, 0) && ServiceConnectCallbackStub.getDefaultImpl() != null) {
                        sDefaultImpl.onConnect();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing on connect and returns no binder.
     */
    public class NoOpServiceConnectCallback implements ServiceConnectCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onConnect() {
        }
    }
}
