/*
 * Defines an Android Binder callback with one method that delivers a string update, plus a no-op
 * implementation, a Stub that receives calls and a Proxy that sends them. asInterface returns the
 * local object when the binder is in the same process, and otherwise wraps the binder in the
 * Proxy. The Proxy writes the descriptor and the string into a Parcel and transacts code 1, which
 * the Stub's onTransact checks and unpacks into onIdentityUpdate. A static default implementation,
 * settable only once, takes calls that the remote side does not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentityStoreCallback extends IInterface {
    void onIdentityUpdate(String hiarEncryptedDeviceInfo) throws RemoteException;

    /**
     * Drops every update and returns no binder.
     */
    public static class EmptyIdentityStoreCallback implements IdentityStoreCallback {
        @Override
        public void onIdentityUpdate(String hiarEncryptedDeviceInfo) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class IdentityStoreCallbackStub extends Binder implements IdentityStoreCallback {
        public static final String DESCRIPTOR = "com.huawei.wearengine.IdentityStoreCallback";
        public static final int TRANSACTION_onIdentityUpdate = 1;

        public static class IdentityStoreCallbackProxy implements IdentityStoreCallback {
            public static IdentityStoreCallback sDefaultImpl;
            public IBinder mRemote;

            public IdentityStoreCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IdentityStoreCallbackStub.DESCRIPTOR;
            }

            @Override
            public void onIdentityUpdate(String hiarEncryptedDeviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IdentityStoreCallbackStub.DESCRIPTOR);
                    _data.writeString(hiarEncryptedDeviceInfo);
                    // transact returns false when the remote does not handle the code; only then,
                    // and only if a default implementation is set, the call goes to sDefaultImpl
                    // instead of reading an exception from the reply.
                    if (this.mRemote.transact(TRANSACTION_onIdentityUpdate, _data, _reply, 0) || IdentityStoreCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        sDefaultImpl.onIdentityUpdate(hiarEncryptedDeviceInfo);
                    }
                } finally {
                    // Both parcels are recycled in the finally block, so they go back to the pool
                    // even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static IdentityStoreCallback getDefaultImpl() {
            return IdentityStoreCallbackProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IdentityStoreCallback impl) {
            // Only the first non-null implementation is accepted; later calls return false and
            // keep the existing one.
            if (IdentityStoreCallbackProxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            IdentityStoreCallbackProxy.sDefaultImpl = impl;
            return true;
        }

        public IdentityStoreCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IdentityStoreCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IdentityStoreCallback)) {
                return new IdentityStoreCallbackProxy(binder);
            }
            return (IdentityStoreCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is TRANSACTION_onIdentityUpdate; INTERFACE_TRANSACTION is answered with the
            // descriptor, and any other code goes to Binder's default handling.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onIdentityUpdate(data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
