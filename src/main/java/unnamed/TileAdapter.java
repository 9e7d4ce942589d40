/*
 * Defines a one-call Binder contract that delivers an int, an optional TileStatus, a binder and a
 * boolean to another process. A caller wraps a received IBinder with Stub.asInterface, which gives
 * back the in-process object or a Proxy that writes the arguments into a Parcel. The receiving
 * Stub.onTransact reads them back in the same order and calls the implementation. Proxy can fall
 * back to a process-wide default implementation, set once, when the remote side does not handle
 * the call.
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

        public static TileAdapter asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.watch.kit.tiles.TileAdapter");
            // A local object is found only when the binder lives in this process; otherwise a
            // Proxy is needed so calls go through transact.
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.watch.kit.tiles.TileAdapter");
                    data.writeInt(i);
                    // A leading 1 or 0 marks whether a TileStatus follows, so a null status
                    // survives the trip; onTransact reads the same marker before using CREATOR.
                    if (tileStatus != null) {
                        data.writeInt(1);
                        tileStatus.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(iBinder);
                    data.writeInt(z ? 1 : 0);
                    // transact returns false when the remote has no handler for the code; only
                    // then, and only if a default implementation is set, the call runs locally
                    // instead of rethrowing any exception in the reply.
                    if (this.mRemote.transact(TRANSACTION_UPDATE_TILE, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.updateTile(i, tileStatus, iBinder, z);
                    }
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is TRANSACTION_UPDATE_TILE; descriptor queries are answered here and all
            // other codes go to Binder.
            if (code != 1) {
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString("com.huawei.watch.kit.tiles.TileAdapter");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.huawei.watch.kit.tiles.TileAdapter");
            // Arguments are read in the exact order the Proxy wrote them: int, marker plus status,
            // binder, then the flag as a nonzero int, so both sides must change together.
            updateTile(data.readInt(), data.readInt() != 0 ? TileStatus.CREATOR.createFromParcel(data) : null, data.readStrongBinder(), data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        public static TileAdapter getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws even with a null argument; null with nothing set returns false and
         * leaves the default unset.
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
     * asBinder returns null, so this object has no binder behind it and its updateTile does
     * nothing.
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
