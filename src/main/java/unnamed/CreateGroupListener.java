/*
 * Defines a Binder IPC callback with a single method, onGroupCreated(String). Stub receives
 * incoming transactions and dispatches them to its own onGroupCreated implementation. asInterface
 * returns the local object when the binder lives in this process; otherwise it wraps the binder in
 * Proxy2, which writes the string into a Parcel and sends it one-way. Both sides must agree on
 * DESCRIPTOR and on the transaction code.
 */
package unnamed;

public interface CreateGroupListener extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements CreateGroupListener {
        public static final java.lang.String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ICreateGroupListener";
        /**
         * Transaction code for the only method: Proxy2 sends it, and onTransact matches it.
         */
        public static final int TRANSACTION_onGroupCreated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself in-process.
            this.attachInterface((android.os.IInterface) this, DESCRIPTOR);
        }

        public static CreateGroupListener asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local interface of an unrelated type also goes through the proxy path.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CreateGroupListener)) {
                return new CreateGroupListener.Stub.Proxy2(iBinder);
            }
            return (CreateGroupListener) queryLocalInterface;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code != TRANSACTION_onGroupCreated) {
                // interface descriptor query
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token that Proxy2 writes with writeInterfaceToken; on a mismatch,
            // enforceInterface throws before the callback runs. Nothing is written to reply
            // because the call is one-way.
            data.enforceInterface(DESCRIPTOR);
            onGroupCreated(data.readString());
            return true;
        }

        public static class Proxy2 implements CreateGroupListener {
            public android.os.IBinder mRemote;

            public Proxy2(android.os.IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public java.lang.String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onGroupCreated(java.lang.String str) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting and no reply
                    // parcel is needed. Failures in the remote implementation are not reported
                    // back to the caller.
                    this.mRemote.transact(Stub.TRANSACTION_onGroupCreated, data, (android.os.Parcel) null, 1);
                } finally {
                    // In finally, so the parcel goes back to the pool even when transact throws.
                    data.recycle();
                }
            }
        }
    }

    void onGroupCreated(java.lang.String str) throws android.os.RemoteException;
}
