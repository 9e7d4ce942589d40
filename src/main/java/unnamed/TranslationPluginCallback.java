/*
 * Implements a Binder callback interface with twelve methods that carry response objects, ints, a
 * byte array or a Bundle between processes. Stub is the receiving side: onTransact checks the
 * interface token, unpacks each call's arguments from the Parcel and dispatches to the abstract
 * callback methods. Proxy2 is the calling side: each method writes the token and its arguments,
 * transacts with the remote binder under the matching code and reads back any exception the
 * receiver wrote. asInterface chooses between an object in the same process and a new Proxy2. A
 * static default implementation receives calls that the remote binder reports as unhandled, and
 * nullable parcelable arguments travel behind a 1 or 0 presence flag.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.translation.IDetectResponse;
import com.huawei.hiai.translation.ISupportResponse;
import com.huawei.hiai.translation.ITTSResponse;
import com.huawei.hiai.translation.ITranslationResponse;

public interface TranslationPluginCallback extends IInterface {
    /**
     * Receiving side for calls from another process; a subclass supplies the callback methods, and
     * the constructor attaches it under the descriptor so queryLocalInterface can find it within
     * the same process.
     */
    abstract class Stub extends Binder implements TranslationPluginCallback {
        /**
         * Sent as the interface token on every call and checked by enforceInterface on receipt;
         * the rest of Stub repeats this literal, so every copy must stay identical.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback";

        /**
         * Codes 1 to 12, one per callback; Proxy2 sends them and onTransact switches on them, so
         * both processes must use the same numbers for a call to reach the right method.
         */
        public static final int TRANSACTION_onAudioData = 9;
        public static final int TRANSACTION_onDetectResult = 3;
        public static final int TRANSACTION_onErrorCode = 7;
        public static final int TRANSACTION_onFinished = 10;
        public static final int TRANSACTION_onProgress = 11;
        public static final int TRANSACTION_onResult = 12;
        public static final int TRANSACTION_onStarted = 6;
        public static final int TRANSACTION_onStatusChanged = 8;
        public static final int TRANSACTION_onSupportResult = 4;
        public static final int TRANSACTION_onTranslateComplete = 2;
        public static final int TRANSACTION_onTranslateResult = 1;
        public static final int TRANSACTION_onTtsResult = 5;

        public Stub() {
            attachInterface(this, "com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
        }

        /**
         * Returns null for a null binder, the local object itself when the binder was attached in
         * this process and implements the interface, and otherwise a new Proxy2 that parcels every
         * call.
         */
        public static TranslationPluginCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof TranslationPluginCallback)) {
                return new Stub.Proxy2(iBinder);
            }
            return (TranslationPluginCallback) queryLocalInterface;
        }

        public static TranslationPluginCallback getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation and returns false for null or any later
         * attempt, so the fallback can be set just once.
         */
        public static boolean setDefaultImpl(TranslationPluginCallback translationPluginCallback) {
            if (Stub.Proxy2.sDefaultImpl != null || translationPluginCallback == null) {
                return false;
            }
            Stub.Proxy2.sDefaultImpl = translationPluginCallback;
            return true;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read arguments in exactly the order the matching Proxy2 method writes
         * them; returning true tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For INTERFACE_TRANSACTION the reply carries the descriptor so a
            // client can check which interface this binder serves.
            if (code != INTERFACE_TRANSACTION) {
                // These start as null so that a presence flag of 0 passes null to the callback.
                ITranslationResponse iTranslationResponse = null;
                IDetectResponse iDetectResponse = null;
                ISupportResponse iSupportResponse = null;
                ITTSResponse iTTSResponse = null;
                Bundle bundle = null;
                switch (code) {
                    case TRANSACTION_onTranslateResult:
                        // enforceInterface throws SecurityException when the caller's token
                        // differs from the descriptor, before any argument is read.
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        // A 1 flag means a parcelable follows; 0 means the sender passed null and
                        // nothing else was written.
                        if (data.readInt() != 0) {
                            iTranslationResponse = ITranslationResponse.CREATOR.createFromParcel(data);
                        }
                        onTranslateResult(iTranslationResponse);
                        // An empty exception header lets the proxy's readException return
                        // normally.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onTranslateComplete:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (data.readInt() != 0) {
                            iTranslationResponse = ITranslationResponse.CREATOR.createFromParcel(data);
                        }
                        onTranslateComplete(iTranslationResponse);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onDetectResult:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (data.readInt() != 0) {
                            iDetectResponse = IDetectResponse.CREATOR.createFromParcel(data);
                        }
                        onDetectResult(iDetectResponse);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSupportResult:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (data.readInt() != 0) {
                            iSupportResponse = ISupportResponse.CREATOR.createFromParcel(data);
                        }
                        onSupportResult(iSupportResponse);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onTtsResult:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (data.readInt() != 0) {
                            iTTSResponse = ITTSResponse.CREATOR.createFromParcel(data);
                        }
                        onTtsResult(iTTSResponse);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onStarted:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onStarted();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onErrorCode:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        // The error code travels as a plain int with no presence flag, as do the
                        // status and progress values below.
                        onErrorCode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onStatusChanged:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onStatusChanged(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onAudioData:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        // createByteArray returns null when the sender wrote a null array, so
                        // implementations can receive null here.
                        onAudioData(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onFinished:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onFinished();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onProgress:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onProgress(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onResult:
                        data.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (data.readInt() != 0) {
                            // The Bundle uses the same 1 or 0 presence flag as the response
                            // objects.
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        onResult(bundle);
                        reply.writeNoException();
                        return true;
                    // Codes outside 1 to 12 go to Binder's own handling, which returns false for
                    // codes it does not know.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                return true;
            }
        }

        /**
         * Calling side that holds the remote binder and turns each method into a transact with
         * flags 0, so the caller waits for the reply.
         */
        public static class Proxy2 implements TranslationPluginCallback {
            /**
             * Fallback shared by every proxy, set through Stub.setDefaultImpl and used only when
             * transact returns false.
             */
            public static TranslationPluginCallback sDefaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onAudioData(byte[] audioData) throws RemoteException {
                // Parcels come from a pool and go back in the finally block, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(audioData);
                    // If the remote handled the call, or no default is set, readException rethrows
                    // any exception the receiver wrote; only an unhandled call with a default set
                    // runs locally on sDefaultImpl.
                    if (this.remote.transact(TRANSACTION_onAudioData, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onAudioData(audioData);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDetectResult(IDetectResponse iDetectResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes a 1 flag and then the object, or a 0 flag alone for null, matching
                    // the read in onTransact.
                    if (iDetectResponse != null) {
                        data.writeInt(1);
                        iDetectResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onDetectResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onDetectResult(iDetectResponse);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onErrorCode(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as a bare int, read back with readInt on the receiving side.
                    data.writeInt(errorCode);
                    if (this.remote.transact(TRANSACTION_onErrorCode, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onErrorCode(errorCode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // No arguments follow the token, so the receiver reads nothing after
                    // enforceInterface.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.remote.transact(TRANSACTION_onFinished, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onFinished();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as a bare int, read back with readInt on the receiving side.
                    data.writeInt(progress);
                    if (this.remote.transact(TRANSACTION_onProgress, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onProgress(progress);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same 1 or 0 flag scheme as the response objects, so a null Bundle arrives as
                    // null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onResult(bundle);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // No arguments follow the token for this call either.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.remote.transact(TRANSACTION_onStarted, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onStarted();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as a bare int, read back with readInt on the receiving side.
                    data.writeInt(status);
                    if (this.remote.transact(TRANSACTION_onStatusChanged, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onStatusChanged(status);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSupportResult(ISupportResponse iSupportResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Presence flag first so a null response reaches the receiver as null.
                    if (iSupportResponse != null) {
                        data.writeInt(1);
                        iSupportResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onSupportResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onSupportResult(iSupportResponse);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTranslateComplete(ITranslationResponse iTranslationResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sends the same response type as onTranslateResult, told apart only by code 2
                    // instead of 1.
                    if (iTranslationResponse != null) {
                        data.writeInt(1);
                        iTranslationResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onTranslateComplete, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onTranslateComplete(iTranslationResponse);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTranslateResult(ITranslationResponse iTranslationResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Presence flag first so a null response reaches the receiver as null.
                    if (iTranslationResponse != null) {
                        data.writeInt(1);
                        iTranslationResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onTranslateResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onTranslateResult(iTranslationResponse);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTtsResult(ITTSResponse iTTSResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Presence flag first so a null response reaches the receiver as null.
                    if (iTTSResponse != null) {
                        data.writeInt(1);
                        iTTSResponse.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_onTtsResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        sDefaultImpl.onTtsResult(iTTSResponse);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Ignores every callback and returns null from asBinder, so it has no binder of its own to
     * hand to another process.
     */
    class EmptyTranslationPluginCallback implements TranslationPluginCallback {
        public EmptyTranslationPluginCallback() {
        }

        public IBinder asBinder() {
            return null;
        }

        public void onTranslateResult(ITranslationResponse iTranslationResponse) throws RemoteException {
        }

        public void onTranslateComplete(ITranslationResponse iTranslationResponse) throws RemoteException {
        }

        public void onDetectResult(IDetectResponse iDetectResponse) throws RemoteException {
        }

        public void onSupportResult(ISupportResponse iSupportResponse) throws RemoteException {
        }

        public void onTtsResult(ITTSResponse iTTSResponse) throws RemoteException {
        }

        public void onStarted() throws RemoteException {
        }

        public void onErrorCode(int errorCode) throws RemoteException {
        }

        public void onStatusChanged(int status) throws RemoteException {
        }

        public void onAudioData(byte[] audioData) throws RemoteException {
        }

        public void onFinished() throws RemoteException {
        }

        public void onProgress(int progress) throws RemoteException {
        }

        public void onResult(Bundle bundle) throws RemoteException {
        }
    }

    /**
     * The array may be null when the sender passed null.
     */
    void onAudioData(byte[] audioData) throws RemoteException;

    /**
     * The response is null when the sender passed null.
     */
    void onDetectResult(IDetectResponse iDetectResponse) throws RemoteException;

    /**
     * Carries a bare int that the receiver gets unchanged.
     */
    void onErrorCode(int errorCode) throws RemoteException;

    /**
     * Takes no arguments; only the code and token are sent.
     */
    void onFinished() throws RemoteException;

    /**
     * Carries a bare int that the receiver gets unchanged.
     */
    void onProgress(int progress) throws RemoteException;

    /**
     * The Bundle is null when the sender passed null.
     */
    void onResult(Bundle bundle) throws RemoteException;

    /**
     * Takes no arguments; only the code and token are sent.
     */
    void onStarted() throws RemoteException;

    /**
     * Carries a bare int that the receiver gets unchanged.
     */
    void onStatusChanged(int status) throws RemoteException;

    /**
     * The response is null when the sender passed null.
     */
    void onSupportResult(ISupportResponse iSupportResponse) throws RemoteException;

    /**
     * Shares its argument type with onTranslateResult but uses its own transaction code.
     */
    void onTranslateComplete(ITranslationResponse iTranslationResponse) throws RemoteException;

    /**
     * The response is null when the sender passed null.
     */
    void onTranslateResult(ITranslationResponse iTranslationResponse) throws RemoteException;

    /**
     * The response is null when the sender passed null.
     */
    void onTtsResult(ITTSResponse iTTSResponse) throws RemoteException;
}
