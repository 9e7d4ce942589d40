/*
 * Binder IPC contract with one call, updateTile, which passes a tile id, an optional TileStatus, a
 * binder and a flag. Stub is the receiving side: asInterface returns the local object when the
 * binder lives in this process and a Proxy otherwise, and onTransact unpacks incoming parcels into
 * updateTile. Proxy is the sending side and writes the arguments in the order onTransact reads
 * them, so the two must change together. A process-wide default implementation can be registered
 * once to take calls the remote side does not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.watch.kit.tiles.TileStatus;

public interface TileAdapter extends IInterface {
    String DESCRIPTOR = "com.huawei.watch.kit.tiles.TileAdapter";

    void updateTile(int i, TileStatus tileStatus, IBinder iBinder, boolean z) throws RemoteException;

    public static abstract class Stub extends Binder implements TileAdapter {
        public static final int TRANSACTION_UPDATE_TILE = 1;

        public Stub() {
            attachInterface(this, "com.huawei.watch.kit.tiles.TileAdapter");
        }

        /**
         * A null binder gives null. The cast is used only when the local interface really
         * implements TileAdapter.
         */
        public static TileAdapter asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.watch.kit.tiles.TileAdapter");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TileAdapter)) {
                return new Proxy(iBinder);
            }
            return (TileAdapter) queryLocalInterface;
        }

        public static class Proxy implements TileAdapter {
            public static TileAdapter sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.watch.kit.tiles.TileAdapter";
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // unnamed.TileAdapter
            public void updateTile(int i, TileStatus tileStatus, IBinder iBinder, boolean z) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.watch.kit.tiles.TileAdapter");
                    obtain.writeInt(i);
                    // A leading 1 or 0 marks whether a TileStatus follows, matching the check
                    // onTransact makes when reading.
                    if (tileStatus != null) {
                        obtain.writeInt(1);
                        tileStatus.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongBinder(iBinder);
                    obtain.writeInt(z ? 1 : 0);
                    // When transact reports the code as unhandled and a default implementation is
                    // registered, the call goes to that implementation locally. Otherwise
                    // readException rethrows any exception the remote side wrote.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.updateTile(i, tileStatus, iBinder, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                // This code asks for the interface descriptor, and the answer is the descriptor
                // string.
                if (i == 1598968902) {
                    parcel2.writeString("com.huawei.watch.kit.tiles.TileAdapter");
                    return true;
                }
                return super.onTransact(i, parcel, parcel2, i2);
            }
            parcel.enforceInterface("com.huawei.watch.kit.tiles.TileAdapter");
            // Java evaluates arguments left to right, so they are read in the order id, presence
            // marker, optional status, binder, then the flag as a nonzero int.
            updateTile(parcel.readInt(), parcel.readInt() != 0 ? TileStatus.CREATOR.createFromParcel(parcel) : null, parcel.readStrongBinder(), parcel.readInt() != 0);
            parcel2.writeNoException();
            return true;
        }

        public static TileAdapter getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Registration is one-shot: a call after a successful one throws, while passing null
         * returns false and sets nothing.
         */
        public static boolean setDefaultImpl(TileAdapter tileAdapter) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (tileAdapter == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = tileAdapter;
                return true;
            }
        }
    }

    /**
     * Implementation that ignores updates and has no binder.
     */
    public static class NoOpTileAdapter implements TileAdapter {
        @Override // unnamed.TileAdapter
        public void updateTile(int i, TileStatus tileStatus, IBinder iBinder, boolean z) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
