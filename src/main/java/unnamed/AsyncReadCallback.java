/*
 * Bridges DataResult callbacks across processes with Android Binder. Stub.asInterface returns the
 * Stub itself when the binder is in this process, otherwise a Proxy2 that packs the version code
 * and an optional DataResult into a parcel and sends transaction 1. Stub.onTransact unpacks that
 * same layout, calls onDataResult, then writes the DataResult back into the reply, which the proxy
 * hands to the caller's object. One process-wide default implementation serves calls that the
 * remote side does not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.sensor.DataResult;

public interface AsyncReadCallback extends IInterface {
    void onDataResult(int versionCode, DataResult dataResult) throws RemoteException;

    public abstract class Stub extends Binder implements AsyncReadCallback {
        /**
         * Each proxy call writes this as its interface token and enforceInterface checks it on
         * receipt, so both sides must use the identical string.
         */
        public static final String DESCRIPTOR = "com.huawei.wearengine.sensor.AsyncReadCallback";
        public static final int TRANSACTION_onDataResult = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AsyncReadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so it is returned
            // directly with no parceling.
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AsyncReadCallback)) {
                return new Proxy2(obj);
            }
            return (AsyncReadCallback) queryLocalInterface;
        }

        public static AsyncReadCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and leave it unchanged.
         */
        public static boolean setDefaultImpl(AsyncReadCallback impl) {
            if (Proxy2.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy2.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            DataResult dataResult = null;
            if (n != 1) {
                // This value equals IBinder.INTERFACE_TRANSACTION; replying with the descriptor
                // lets remote callers check which interface the binder implements.
                if (n != 1598968902) {
                    return super.onTransact(n, parcel, parcel2, flags);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            int n2 = parcel.readInt();
            // A leading int tells whether a DataResult follows: 0 means null and any other value
            // means a parcelled object, matching what Proxy2 writes.
            if (parcel.readInt() != 0) {
                dataResult = DataResult.CREATOR.createFromParcel(parcel);
            }
            onDataResult(n2, dataResult);
            parcel2.writeNoException();
            if (dataResult != null) {
                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, so the object goes back as
                // an output of the call after the handler has run.
                parcel2.writeInt(1);
                dataResult.writeToParcel(parcel2, 1);
            } else {
                parcel2.writeInt(0);
            }
            return true;
        }

        public static class Proxy2 implements AsyncReadCallback {
            public static AsyncReadCallback sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wearengine.sensor.AsyncReadCallback";
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onDataResult(int n, DataResult dataResult) throws RemoteException {
                Parcel p = Parcel.obtain();
                Parcel p2 = Parcel.obtain();
                try {
                    p.writeInterfaceToken("com.huawei.wearengine.sensor.AsyncReadCallback");
                    p.writeInt(n);
                    if (dataResult != null) {
                        p.writeInt(1);
                        dataResult.writeToParcel(p, 0);
                    } else {
                        p.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle code 1, and the
                    // call then goes to the default implementation if one is set.
                    boolean bl = mRemote.transact(1, p, p2, 0);
                    if (!bl && Stub.getDefaultImpl() != null) {
                        Proxy2.sDefaultImpl.onDataResult(n, dataResult);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result flag is read.
                    p2.readException();
                    if (p2.readInt() != 0) {
                        // The reply flag mirrors the one Stub writes; when it is set, the returned
                        // data is passed to the caller's DataResult through g.
                        dataResult.g(p2);
                    }
                    return;
                } finally {
                    // Both parcels come from the pool and are returned in the finally block, even
                    // when transact or readException throws.
                    p2.recycle();
                    p.recycle();
                }
            }
        }
    }

    class DefaultImpl implements AsyncReadCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDataResult(int versionCode, DataResult dataResult) {
        }
    }
}
