package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface for a single call, onNotify. Stub and Proxy must agree on the transaction code
 * and the order in which arguments are written.
 */
public interface  SubscribeDecisionListener extends IInterface{
    // Method called when notification is received
    void onNotify(String detomo, Map capa) throws RemoteException;

    // The DESCRIPTOR string is used to identify this interface in the Binder system.
    final String DESCRIPTOR = "com.huawei.common.service.SubscribeDecisionListener";

    // Inner class that implements the Binder interface for communication with other processes.
    abstract class Stub extends Binder implements SubscribeDecisionListener {

        // Used to identify the transaction when onNotify is called.
        static final int TRANSACTION_onNotify = 1;

        // Constructor to associate the Stub with the interface descriptor
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);  // Attach this stub to the interface descriptor
        }

        // Converts a Binder object to an instance of SubscribeDecisionListener
        public static SubscribeDecisionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;  // Return null if the object is null
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);  // Try to query the local interface
            // A listener in the same process is returned directly, so its calls skip Parcel
            // marshalling.
            if (iin != null && iin instanceof SubscribeDecisionListener) {
                return (SubscribeDecisionListener) iin;  // If found, return it
            }
            return new Stub.Proxy(obj);  // Otherwise, create a Proxy to communicate with the remote binder
        }

        // Get the default implementation of SubscribeDecisionListener
        public static SubscribeDecisionListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // Set a default implementation for SubscribeDecisionListener
        public static boolean setDefaultImpl(SubscribeDecisionListener impl) {
            // The default implementation can be set only once, and a null argument is ignored with
            // a false return.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;  // Return this Stub as the Binder object
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Handles incoming transactions from the Binder (incoming calls from the remote process)
            if (code != INTERFACE_TRANSACTION) {  // If it's not the interface descriptor transaction
                if (code == 1) {  // If it's the transaction for onNotify
                    // Throws SecurityException if the caller's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);  // Ensure the interface is correct
                    // The read order, string then map, must match the write order in
                    // Proxy.onNotify.
                    String detomo = data.readString();  // Read the 'detomo' string from the Parcel
                    // The map values are loaded with this Stub's class loader.
                    Map capa = data.readHashMap(this.getClass().getClassLoader());  // Read the 'capa' map
                    this.onNotify(detomo, capa);  // Call the local onNotify method
                    reply.writeNoException();  // Indicate no exceptions occurred
                    return true;  // Return true to indicate that the transaction was handled
                }
                return super.onTransact(code, data, reply, flags);  // For unknown transactions, call the superclass's version
            }
            reply.writeString(DESCRIPTOR);  // For the descriptor transaction, write the interface descriptor
            return true;  // Return true to indicate that the transaction was handled
        }

        // Inner Proxy class that communicates with the remote process by proxying the calls to the remote Binder
        public static class Proxy implements SubscribeDecisionListener {
            public static SubscribeDecisionListener sDefaultImpl;  // Default implementation fallback

            public IBinder remote;  // The remote Binder interface

            public Proxy(IBinder remote) {
                this.remote = remote;  // Store the remote Binder reference
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;  // Return the interface descriptor
            }

            @Override
            public IBinder asBinder() {
                return this.remote;  // Return the remote Binder
            }

            @Override
            public void onNotify(String detomo, Map capa) throws RemoteException {
                // This method sends a request to the remote process to handle the onNotify event.
                Parcel data = Parcel.obtain();  // Obtain a new Parcel for sending data
                Parcel reply = Parcel.obtain();  // Obtain a new Parcel for receiving the reply

                try {
                    // The token written here is what enforceInterface checks on the receiving
                    // side.
                    data.writeInterfaceToken(DESCRIPTOR);  // Write the interface descriptor
                    data.writeString(detomo);  // Write the detomo string
                    data.writeMap(capa);  // Write the capa map

                    // Send the request to the remote process
                    if (!this.remote.transact(TRANSACTION_onNotify, data, reply, 0) &&  // Try to transact with the remote
                            Stub.getDefaultImpl() != null) {  // If the transaction fails, use the default implementation
                        // Returning here skips readException, but the finally block still recycles
                        // both Parcels.
                        Stub.getDefaultImpl().onNotify(detomo, capa);  // Call the default implementation
                        return;  // Exit after handling
                    }
                    reply.readException();  // Read any exceptions that may have been thrown
                } finally {
                    reply.recycle();  // Recycle the reply Parcel
                    data.recycle();  // Recycle the data Parcel
                }
            }
        }
    }

    // A no-op (no operation) implementation of the SubscribeDecisionListener for cases where no listener is provided.
    class NoOpDecisionListener implements SubscribeDecisionListener {
        @Override
        public IBinder asBinder() {
            // This listener has no Binder, so it cannot be passed across processes.
            return null;  // No operation for binder
        }

        @Override
        public void onNotify(String detomo, Map capa) throws RemoteException {
            // No operation for onNotify
        }
    }
}
