/*
 * Defines a Binder callback interface for text-to-speech progress, with a do-nothing
 * implementation, a receiving stub and a sending proxy. A caller gets a TtsCallback through
 * ListenerStub.asInterface: in the same process it gets the stub object itself, otherwise a Proxy
 * that packs each call into a Parcel under the shared descriptor and a transaction code. On the
 * receiving side ListenerStub.onTransact checks the descriptor, unpacks the arguments in the same
 * order and calls the callbacks a subclass supplies. When the remote side returns false from
 * transact, Proxy hands the call to one process-wide default implementation if one was registered.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TtsCallback extends IInterface {
    void onError(String id, String message)
        throws RemoteException;

    /**
     * The bundle travels both ways: it is sent to the receiver, and if one was sent, the
     * receiver's version is read back into the caller's bundle after the call.
     */
    void onEvent(int event, Bundle bundle)
        throws RemoteException;

    void onFinish(String id)
        throws RemoteException;

    /**
     * The data array acts as an output across Binder: only its length reaches the receiver, and
     * the bytes the receiver puts in its copy are copied back into this array.
     */
    void onProgress(String id, byte[] data, int progress)
        throws RemoteException;

    void onSpeechFinish(String id)
        throws RemoteException;

    void onSpeechProgressChanged(String id, int progress)
        throws RemoteException;

    void onSpeechStart(String id)
        throws RemoteException;

    void onStart(String id)
        throws RemoteException;

    /**
     * Ignores every callback; asBinder returns null, so no Binder object backs an instance.
     */
    public class NoOpListener implements TtsCallback {
        @Override
        public void onStart(String id)
                throws RemoteException {
        }

        @Override
        public void onProgress(String id, byte[] data, int progress)
                throws RemoteException {
        }

        @Override
        public void onFinish(String id)
                throws RemoteException {
        }

        @Override
        public void onError(String id, String message)
                throws RemoteException {
        }

        @Override
        public void onSpeechStart(String id)
                throws RemoteException {
        }

        @Override
        public void onSpeechProgressChanged(String id, int progress)
                throws RemoteException {
        }

        @Override
        public void onSpeechFinish(String id)
                throws RemoteException {
        }

        @Override
        public void onEvent(int event, Bundle bundle)
                throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Receiving side: a subclass implements the eight callbacks, and onTransact decodes incoming
     * transactions and calls them.
     */
    public abstract class ListenerStub extends Binder implements TtsCallback {
        /**
         * Codes 1 to 8 pick the method; a peer built with other numbers would send calls to the
         * wrong method.
         */
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onEvent = 8;
        static final int TRANSACTION_onFinish = 3;
        static final int TRANSACTION_onProgress = 2;
        static final int TRANSACTION_onSpeechFinish = 7;
        static final int TRANSACTION_onSpeechProgressChanged = 6;
        static final int TRANSACTION_onSpeechStart = 5;
        static final int TRANSACTION_onStart = 1;
        /**
         * Interface token written at the start of every call and checked by enforceInterface; both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.pdk.interfaces.tts.ITtsListener";

        /**
         * Sending side around a remote IBinder; each method makes a blocking call (flags 0), waits
         * for the reply and rethrows any exception the receiver recorded, via readException.
         */
        public static class Proxy implements TtsCallback {
            /**
             * Fallback shared by all proxies; setDefaultImpl sets it at most once.
             */
            public static TtsCallback defaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ListenerStub.DESCRIPTOR;
            }

            @Override
            public void onStart(String id)
                    throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is registered, does the call run
                    // locally instead. Otherwise the reply is checked for an exception the
                    // receiver wrote.
                    if (this.mRemote.transact(TRANSACTION_onStart, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onStart(id);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(String id, byte[] buffer, int progress)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    // Only the length is sent, never the bytes: -1 stands for null. For a 4-byte
                    // buffer at progress 50 the parcel holds the token, id, 4 and 50.
                    if (buffer == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buffer.length);
                    }
                    data.writeInt(progress);
                    if (this.mRemote.transact(TRANSACTION_onProgress, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Copies the receiver's array into buffer in place; the array in the reply
                        // must have the same length as buffer.
                        reply.readByteArray(buffer);
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onProgress(id, buffer, progress);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish(String id)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    if (this.mRemote.transact(TRANSACTION_onFinish, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onFinish(id);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String id, String message)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeString(message);
                    if (this.mRemote.transact(TRANSACTION_onError, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onError(id, message);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSpeechStart(String id)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    if (this.mRemote.transact(TRANSACTION_onSpeechStart, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onSpeechStart(id);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSpeechProgressChanged(String id, int progress)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    data.writeInt(progress);
                    if (this.mRemote.transact(TRANSACTION_onSpeechProgressChanged, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onSpeechProgressChanged(id, progress);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSpeechFinish(String id)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeString(id);
                    if (this.mRemote.transact(TRANSACTION_onSpeechFinish, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    } else {
                        ListenerStub.getDefaultImpl().onSpeechFinish(id);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int event, Bundle bundle)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ListenerStub.DESCRIPTOR);
                    data.writeInt(event);
                    // An int flag comes before the bundle: 1 means a bundle follows, 0 means null,
                    // matching the read in onTransact.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_onEvent, data, reply, 0) || ListenerStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The receiver writes flag 1 and its bundle only when it received one,
                        // which here means this call sent a non-null bundle; readFromParcel then
                        // replaces its contents with the receiver's version.
                        if (reply.readInt() != 0) {
                            bundle.readFromParcel(reply);
                            return;
                        }
                        return;
                    }
                    // Reached only when transact returned false and a default implementation
                    // exists.
                    ListenerStub.getDefaultImpl().onEvent(event, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns false and changes nothing when a fallback is already set or impl is null;
         * otherwise stores impl and returns true.
         */
        public static boolean setDefaultImpl(TtsCallback impl) {
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy.defaultImpl = impl;
            return true;
        }

        public static TtsCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Each case must read its arguments in exactly the order Proxy writes them;
         * enforceInterface throws if the caller's token differs from DESCRIPTOR. Codes outside 1
         * to 8 go to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor
            if (code != INTERFACE_TRANSACTION) {
                byte[] buffer;
                switch (code) {
                    case TRANSACTION_onStart:
                        data.enforceInterface(DESCRIPTOR);
                        onStart(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onProgress:
                        data.enforceInterface(DESCRIPTOR);
                        // Mirrors the proxy's length-only encoding: length -1 leaves buffer null,
                        // otherwise a new zero-filled array of that size goes to onProgress.
                        // Example: length 4 gives new byte[4], which is then written to the reply
                        // so the proxy can copy it back.
                        buffer = null;
                        String id = data.readString();
                        int length = data.readInt();
                        if (length >= 0) {
                            buffer = new byte[length];
                        }
                        // The progress int is read after the length, the order in which the proxy
                        // wrote them.
                        onProgress(id, buffer, data.readInt());
                        reply.writeNoException();
                        reply.writeByteArray(buffer);
                        return true;
                    case TRANSACTION_onFinish:
                        data.enforceInterface(DESCRIPTOR);
                        onFinish(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onError:
                        data.enforceInterface(DESCRIPTOR);
                        onError(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSpeechStart:
                        data.enforceInterface(DESCRIPTOR);
                        onSpeechStart(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSpeechProgressChanged:
                        data.enforceInterface(DESCRIPTOR);
                        onSpeechProgressChanged(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSpeechFinish:
                        data.enforceInterface(DESCRIPTOR);
                        onSpeechFinish(data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onEvent:
                        data.enforceInterface(DESCRIPTOR);
                        int event = data.readInt();
                        // Flag 0 gives a null bundle; any other value means a Bundle follows and
                        // is rebuilt from the parcel.
                        Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                        onEvent(event, bundle);
                        reply.writeNoException();
                        if (bundle != null) {
                            reply.writeInt(1);
                            // The bundle, possibly changed by onEvent, is returned after flag 1;
                            // writeToParcel flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                            bundle.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        public ListenerStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it, which lets asInterface skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; the local object when it is registered under DESCRIPTOR
         * and implements TtsCallback; otherwise a new Proxy around the binder, made afresh on each
         * call.
         */
        public static TtsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local == null || !(local instanceof TtsCallback)) {
                return new Proxy(binder);
            }
            return (TtsCallback) local;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it can be handed to another process directly.
            return this;
        }
    }
}
