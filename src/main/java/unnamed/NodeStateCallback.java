/*
 * Carries node online, node update and node state-change events across a Binder boundary. Stub
 * turns incoming transactions into calls on the three callback methods, and Proxy2 turns those
 * same calls into one-way transactions on a remote binder. Both sides share DESCRIPTOR and the
 * three transaction codes. The parcel layout each Proxy2 method writes must match, field for
 * field, what the matching onTransact case reads.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;

public interface NodeStateCallback extends IInterface {

    void onNodeOnline(NodeBasicInfo info) throws RemoteException;

    void onNodeStateChanged(String nodeId, int state) throws RemoteException;

    void onNodeUpdated(NodeBasicInfo info) throws RemoteException;

    abstract class Stub extends Binder implements NodeStateCallback {
        /**
         * Every proxy call writes this string as the interface token, and every onTransact case
         * that unpacks arguments checks it with enforceInterface, so both ends must use the same
         * value.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.service.INodeStateCb";
        /**
         * These codes pair each Proxy2 method with its onTransact case, so sender and receiver
         * must agree on every value.
         */
        public static final int TRANSACTION_ONLINE = 1;
        public static final int TRANSACTION_UPDATED = 2;
        public static final int TRANSACTION_STATE = 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process hand back
            // this object, which is what asInterface relies on to skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static NodeStateCallback asInterface(IBinder binder) {
            NodeStateCallback result;
            if (binder == null) {
                result = null;
            } else {
                // In the stub's own process this finds the local implementation and the cast below
                // returns it directly; a binder from another process has no local interface and is
                // wrapped in a Proxy2. A null binder yields null.
                IInterface tmp = binder.queryLocalInterface(DESCRIPTOR);
                if (tmp == null || !(tmp instanceof NodeStateCallback)) {
                    result = new Proxy2(binder);
                } else {
                    result = (NodeStateCallback) tmp;
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            NodeBasicInfo info = null;
            switch (code) {
                case TRANSACTION_STATE:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read as a string and then an int, the same order
                    // onNodeStateChanged in Proxy2 writes them.
                    onNodeStateChanged(data.readString(), data.readInt());
                    return true;
                case TRANSACTION_UPDATED:
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag: 0 means the sender had a null info and
                    // the callback receives null, while any other value means a NodeBasicInfo
                    // follows in the parcel.
                    if (data.readInt() != 0) {
                        info = NodeBasicInfo.CREATOR.createFromParcel(data);
                    }
                    onNodeUpdated(info);
                    return true;
                case TRANSACTION_ONLINE:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        info = NodeBasicInfo.CREATOR.createFromParcel(data);
                    }
                    onNodeOnline(info);
                    return true;
                // Answers the standard descriptor query without enforcing a token; this is the
                // only case that writes to reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled here go to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements NodeStateCallback {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onNodeOnline(NodeBasicInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
                    // parcel is needed. Failures inside the receiver's callback are therefore
                    // never reported back to the caller.
                    remote.transact(TRANSACTION_ONLINE, data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNodeStateChanged(String nodeId, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeInt(state);
                    remote.transact(TRANSACTION_STATE, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy itself, so the proxy can
                // be passed on or compared by its binder.
                return remote;
            }

            @Override
            public void onNodeUpdated(NodeBasicInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_UPDATED, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
