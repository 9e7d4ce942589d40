package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface representing a listener for group changes.
 */
public interface TrustGroupChangeListener extends IInterface {
    /**
     * Called when new members have been added.
     *
     * @param groupId The group Id.
     * @param groupType The group type.
     * @param memberId The list with all added member Ids.
     *
     * @throws RemoteException If an error occurs.
     */
    void onMembersAdded(String groupId, int groupType, List<String> memberId) throws RemoteException;

    /**
     * Called when existing members have been removed.
     *
     * @param groupId The group Id.
     * @param groupType The group type.
     * @param memberId The list with all removed member Ids.
     *
     * @throws RemoteException If an error occurs.
     */
    void onMembersRemoved(String groupId, int groupType, List<String> memberId) throws RemoteException;

    /**
     * Called when a group has been created.
     *
     * @param groupId The group Id.
     * @param groupType The group type.
     *
     * @throws RemoteException If an error occurs.
     */
    void onGroupCreated(String groupId, int groupType) throws RemoteException;

    /**
     * Called when a group has been dissolved.
     *
     * @param groupId The group Id.
     * @param groupType The group type.
     *
     * @throws RemoteException If an error occurs.
     */
    void onGroupDissolved(String groupId, int groupType) throws RemoteException;

    /**
     * Binder stub of {@link TrustGroupChangeListener} that dispatches incoming transactions to the listener methods.
     */
    public abstract static class Stub extends Binder implements TrustGroupChangeListener {
        /**
         * Both ends must use this exact token. onTransact's enforceInterface rejects any
         * transaction whose leading token differs.
         */
        public static final String DESCRIPTOR = "com.huawei.hwddmp.trustengine.ITrustGroupChangeListener";

        /**
         * These codes are the wire contract with remote callers. They run consecutively from
         * FIRST_CALL_TRANSACTION, and changing or reordering them breaks peers built against the
         * old numbering.
         */
        public static final int TRANSACTION_onMembersAdded = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onMembersRemoved = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onGroupCreated = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_onGroupDissolved = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns it in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an TrustGroupChangeListener interface, generating a proxy if needed.
         * @param iBinder The remote proxy object that implements TrustGroupChangeListener.
         * @return The TrustGroupChangeListener interface.
         */
        public static TrustGroupChangeListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // A binder from the same process yields the local stub, which is called directly. Any
            // other binder is wrapped in a Proxy that marshals every call.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof TrustGroupChangeListener) {
                return (TrustGroupChangeListener) iInterface;
            }

            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String stringData;
            int intValue;
            ArrayList<String> arrayListValue;
            switch (code) {
                // Answers the framework's descriptor query without going through enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onMembersAdded:
                    // Reads must follow the order the proxy writes: token, group id, type, then
                    // member list.
                    data.enforceInterface(DESCRIPTOR);
                    stringData = data.readString();
                    intValue = data.readInt();
                    // This is null when the sender wrote a null list, so listeners may receive a
                    // null memberId.
                    arrayListValue = data.createStringArrayList();
                    onMembersAdded(stringData, intValue, arrayListValue);
                    break;

                case TRANSACTION_onMembersRemoved:
                    data.enforceInterface(DESCRIPTOR);
                    stringData = data.readString();
                    intValue = data.readInt();
                    arrayListValue = data.createStringArrayList();
                    onMembersRemoved(stringData, intValue, arrayListValue);
                    break;

                case TRANSACTION_onGroupCreated:
                    data.enforceInterface(DESCRIPTOR);
                    stringData = data.readString();
                    intValue = data.readInt();
                    onGroupCreated(stringData, intValue);
                    break;

                case TRANSACTION_onGroupDissolved:
                    data.enforceInterface(DESCRIPTOR);
                    stringData = data.readString();
                    intValue = data.readInt();
                    onGroupDissolved(stringData, intValue);
                    break;

                default:
                    // Unknown codes fall back to Binder's default handling, which reports them as
                    // not handled.
                    return super.onTransact(code, data, reply, flags);
            }

            // Handled calls write nothing to reply, because the proxy sends them one-way.
            return true;
        }

        public static class Proxy implements TrustGroupChangeListener {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Implementation of {@link #onMembersAdded(String, int, List)}.
             */
            @Override
            public void onMembersAdded(String groupId, int groupType, List<String> memberId) throws RemoteException {
                // The pooled parcel is recycled in finally, even when transact throws.
                Parcel data = Parcel.obtain();

                try {
                    // Write order must match the read order in onTransact exactly.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeInt(groupType);
                    data.writeStringList(memberId);
                    // FLAG_ONEWAY returns without waiting for the listener, so nothing the
                    // listener does is reported back here.
                    this.mRemote.transact(TRANSACTION_onMembersAdded, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Implementation of {@link #onMembersRemoved(String, int, List)}.
             */
            @Override
            public void onMembersRemoved(String groupId, int groupType, List<String> memberId) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeInt(groupType);
                    data.writeStringList(memberId);
                    this.mRemote.transact(TRANSACTION_onMembersRemoved, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Implementation of {@link #onGroupCreated(String, int)}.
             */
            @Override
            public void onGroupCreated(String groupId, int groupType) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeInt(groupType);
                    this.mRemote.transact(TRANSACTION_onGroupCreated, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Implementation of {@link #onGroupDissolved(String, int)}.
             */
            @Override
            public void onGroupDissolved(String groupId, int groupType) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(groupId);
                    data.writeInt(groupType);
                    this.mRemote.transact(TRANSACTION_onGroupDissolved, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Returns the interface descriptor.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
