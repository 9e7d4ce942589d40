/*
 * Binder IPC contract for a single callback that delivers a DdsChangedData change notice, in the
 * usual AIDL layout. On the service side the stub receives calls and dispatches them to
 * onDataChanged. The proxy marshals the same call into a parcel and sends it through a remote
 * IBinder. Both sides agree on the descriptor string and on transaction code 1.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.pdk.dataservice.dds.DdsChangedData;

public interface DdsDataObserver extends IInterface {
    void onDataChanged(com.huawei.hiai.pdk.dataservice.dds.DdsChangedData data) throws RemoteException;

    abstract class DdsDataObserverStub extends Binder implements DdsDataObserver {
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder";

        public static final int TRANSACTION_onDataChanged = 1;

        public DdsDataObserverStub() {
            attachInterface(this, "com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder");
        }

        /**
         * Returns the local object directly when the binder lives in this process and implements
         * the interface; otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static DdsDataObserver asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder");
            if (iInterface != null && iInterface instanceof DdsDataObserver)
                return (DdsDataObserver)iInterface;
            return new DdsDataObserverProxy(binder);
        }

        public static DdsDataObserver getDefaultImpl() {
            return DdsDataObserverProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is accepted; later calls return false and leave
         * it unchanged.
         */
        public static boolean setDefaultImpl(DdsDataObserver impl) {
            if (DdsDataObserverProxy.sDefaultImpl == null && impl != null) {
                DdsDataObserverProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 checks the interface token and reads an int presence flag: non-zero means a
         * parcelled DdsChangedData follows, zero means null. It then dispatches and writes an
         * empty exception header. The descriptor query code (IBinder.INTERFACE_TRANSACTION)
         * answers with the descriptor, and any other code goes to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder");
                return true;
            }
            data.enforceInterface("com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder");
            DdsChangedData ddsChangedData;
            if (data.readInt() != 0) {
                ddsChangedData = DdsChangedData.CREATOR.createFromParcel(data);
            } else {
                ddsChangedData = null;
            }
            onDataChanged(ddsChangedData);
            reply.writeNoException();
            return true;
        }

        public static class DdsDataObserverProxy implements DdsDataObserver {
            public static DdsDataObserver sDefaultImpl;

            public IBinder remote;

            public DdsDataObserverProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder";
            }

            /**
             * Writes the token, then 1 followed by the parcelled data, or just 0 for null,
             * matching what the stub reads. If the transaction is not handled and a default
             * implementation is set, the call goes to that implementation locally. Otherwise
             * readException rethrows any exception sent back. Both parcels are recycled on every
             * path.
             */
            public void onDataChanged(DdsChangedData data) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.huawei.hiai.pdk.dataservice.dds.IDdsDataObserverBinder");
                    if (data != null) {
                        parcel1.writeInt(1);
                        data.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    boolean transacted = this.remote.transact(1, parcel1, parcel2, 0);
                    if (!transacted && DdsDataObserverStub.getDefaultImpl() != null) {
                        sDefaultImpl.onDataChanged(data);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation whose asBinder() returns null.
     */
    class DdsDataObserverDefault implements DdsDataObserver {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onDataChanged(DdsChangedData data) throws RemoteException {

        }
    }
}
