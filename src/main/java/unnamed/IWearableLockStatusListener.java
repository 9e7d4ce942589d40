/*
 * Defines a Binder interface with a lock-state query and a lock notification, plus the plumbing to
 * carry both across processes. Stub.asInterface returns the local object when one is attached in
 * this process, and otherwise wraps the binder in a Proxy. The Proxy writes the DESCRIPTOR token
 * and a transaction code into a Parcel. Stub.onTransact checks the token, calls the implementation
 * and writes the reply. A process-wide default implementation, settable once, answers calls that
 * the remote side reports it did not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWearableLockStatusListener extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.transfer.IWearableLockStatusListener";

    abstract class Stub extends Binder implements IWearableLockStatusListener {
        /**
         * These codes must match between Proxy and onTransact; changing one side routes calls to
         * the wrong method or to super.onTransact.
         */
        public static final int TRANSACTION_isLocked = 1;

        public static final int TRANSACTION_onLocked = 2;

        public static IWearableLockStatusListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A non-null result means a local Stub attached this descriptor, so its methods
                // are called directly without parceling.
                return (iin != null && iin instanceof IWearableLockStatusListener) ?
                    (IWearableLockStatusListener) iin : new Stub.Proxy(obj);
            }
        }

        public static IWearableLockStatusListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean isReplyWriten = true;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_isLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isLocked = this.isLocked();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and the Proxy
                    // treats any non-zero value as true.
                    reply.writeInt(isLocked ? 1 : 0);
                    break;
                }
                case TRANSACTION_onLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLocked();
                    reply.writeNoException();
                    break;
                }
                default:
                    isReplyWriten = super.onTransact(code, data, reply, flags);
                    break;
            }
            return isReplyWriten;
        }

        /**
         * A second call throws even if its argument is null. A null first call stores nothing and
         * returns false, so a later call may still succeed.
         */
        public static boolean setDefaultImpl(IWearableLockStatusListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (null != impl) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements IWearableLockStatusListener {
            public IBinder mRemote;

            public static IWearableLockStatusListener sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean isLocked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean rbyte = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(IWearableLockStatusListener.Stub.TRANSACTION_isLocked,
                        data, reply, 0);
                    // The default implementation answers only when transact returns false and one
                    // has been set; otherwise the reply is read, so an exception written by the
                    // remote side is rethrown here.
                    if (!transact && Stub.getDefaultImpl() != null) {
                        rbyte = Stub.getDefaultImpl().isLocked();
                        return rbyte;
                    } else {
                        reply.readException();
                        rbyte = reply.readInt() != 0;
                        return rbyte;
                    }
                } finally {
                    // Parcels come from a pool and are recycled in finally, so they are returned
                    // even when readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onLocked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(IWearableLockStatusListener.Stub.TRANSACTION_onLocked,
                        data, reply, 0);
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onLocked();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean isLocked() throws RemoteException;

    void onLocked() throws RemoteException;
    class DefaultImpl implements IWearableLockStatusListener {
        public boolean isLocked() throws RemoteException {
            return false;
        }

        public void onLocked() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
