/*
 * Defines a Binder callback with twelve methods for translation, detection, support, speech,
 * progress, status and result events, plus the two sides that carry these calls between processes.
 * Proxy2 wraps a remote IBinder and turns each method call into a transaction with its own code
 * and a parcel of arguments. Stub receives such transactions in onTransact, checks the interface
 * token, unpacks the arguments in the same order and calls the matching abstract method on its
 * subclass. The numeric codes and the argument layout must stay identical on both sides.
 * EmptyTranslationPluginCallback is a no-op implementation with no binder.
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
     * This is the receiving side: subclasses implement the twelve callbacks, and onTransact maps
     * each incoming transaction code to one of them. Because Stub is a Binder, an instance can be
     * handed to another process and called there through a Proxy2.
     */
    abstract class Stub extends Binder implements TranslationPluginCallback {
        /**
         * Proxy2 writes this string first into every call parcel, and enforceInterface in
         * onTransact checks it, so both sides must use the same string.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback";

        /**
         * Each Proxy2 method passes the literal value shown here, and onTransact switches on the
         * same literals, so renumbering one code means changing all three places.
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

        /**
         * Attaching the descriptor lets queryLocalInterface return this instance directly when the
         * caller is in the same process.
         */
        public Stub() {
            attachInterface(this, "com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
        }

        /**
         * Returns null for a null binder. If the binder has a local object implementing this
         * interface, that object is returned and no parceling happens. Otherwise, including a
         * local object of another type, calls go through a new Proxy2.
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

        /**
         * The fallback lives in a static field of Proxy2, so every proxy in the process shares it.
         */
        public static TranslationPluginCallback getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        /**
         * Can be set only once. It returns false and keeps the current value if a fallback is
         * already set or the argument is null, and nothing here can replace or clear it.
         */
        public static boolean setDefaultImpl(TranslationPluginCallback translationPluginCallback) {
            if (Stub.Proxy2.sDefaultImpl != null || translationPluginCallback == null) {
                return false;
            }
            Stub.Proxy2.sDefaultImpl = translationPluginCallback;
            return true;
        }

        /**
         * The stub is its own binder, unlike Proxy2, which returns the remote one.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code i, reading arguments from parcel and writing the
         * reply to parcel2. Every handled case checks the interface token, reads the arguments in
         * the order Proxy2 wrote them and invokes the callback. It then writes a no-exception
         * marker so that the proxy's readException returns normally.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1598968902 is answered only with the descriptor string, with no interface check
            // and no callback.
            if (i != 1598968902) {
                // These start as null and stay null when the sender wrote a 0 flag instead of an
                // object.
                ITranslationResponse iTranslationResponse = null;
                IDetectResponse iDetectResponse = null;
                ISupportResponse iSupportResponse = null;
                ITTSResponse iTTSResponse = null;
                Bundle bundle = null;
                switch (i) {
                    case 1:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        // A leading int of 0 means the sender passed null. Any other value means
                        // the object follows and is rebuilt through its CREATOR.
                        if (parcel.readInt() != 0) {
                            iTranslationResponse = ITranslationResponse.CREATOR.createFromParcel(parcel);
                        }
                        onTranslateResult(iTranslationResponse);
                        parcel2.writeNoException();
                        return true;
                    // Same layout as code 1, but delivered to onTranslateComplete.
                    case 2:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (parcel.readInt() != 0) {
                            iTranslationResponse = ITranslationResponse.CREATOR.createFromParcel(parcel);
                        }
                        onTranslateComplete(iTranslationResponse);
                        parcel2.writeNoException();
                        return true;
                    // Same flag-then-object layout, rebuilt as an IDetectResponse.
                    case 3:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (parcel.readInt() != 0) {
                            iDetectResponse = IDetectResponse.CREATOR.createFromParcel(parcel);
                        }
                        onDetectResult(iDetectResponse);
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (parcel.readInt() != 0) {
                            iSupportResponse = ISupportResponse.CREATOR.createFromParcel(parcel);
                        }
                        onSupportResult(iSupportResponse);
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (parcel.readInt() != 0) {
                            iTTSResponse = ITTSResponse.CREATOR.createFromParcel(parcel);
                        }
                        onTtsResult(iTTSResponse);
                        parcel2.writeNoException();
                        return true;
                    // Codes 6 and 10 carry no arguments beyond the token.
                    case 6:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onStarted();
                        parcel2.writeNoException();
                        return true;
                    // Codes 7, 8 and 11 each carry a single int.
                    case 7:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onErrorCode(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onStatusChanged(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    // The array is read with createByteArray to match writeByteArray in Proxy2, so
                    // a null array sent by the proxy arrives as null.
                    case 9:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onAudioData(parcel.createByteArray());
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onFinished();
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        onProgress(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    // A Bundle uses the same null flag as the response objects.
                    case 12:
                        parcel.enforceInterface("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                        if (parcel.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(parcel);
                        }
                        onResult(bundle);
                        parcel2.writeNoException();
                        return true;
                    // Codes outside 1 to 12 go to Binder.onTransact, which decides whether they
                    // are handled.
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.huawei.hiai.pdk.interfaces.translation.ITranslationPluginCallback");
                return true;
            }
        }

        /**
         * This is the calling side. Each method writes the token and its arguments into a fresh
         * parcel, then sends them with remote.transact under the method's code and waits for the
         * reply parcel.
         */
        public static class Proxy2 implements TranslationPluginCallback {
            /**
             * Process-wide fallback used when remote.transact returns false; it is set through
             * Stub.setDefaultImpl.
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

            /**
             * Returns the same descriptor that every method writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onAudioData(byte[] bArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    // If the remote side handled the call, or no fallback exists, readException
                    // rethrows any exception the remote side wrote into the reply. Only an
                    // unhandled call with a fallback set is replayed locally on sDefaultImpl.
                    if (this.remote.transact(9, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onAudioData(bArr);
                    }
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // readException or the fallback throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onDetectResult(IDetectResponse iDetectResponse) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes 1 and then the object, or 0 for null, matching the flag Stub reads
                    // before using the CREATOR.
                    if (iDetectResponse != null) {
                        obtain.writeInt(1);
                        iDetectResponse.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(3, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onDetectResult(iDetectResponse);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onErrorCode(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.remote.transact(7, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onErrorCode(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.remote.transact(10, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onFinished();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onProgress(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.remote.transact(11, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onProgress(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(12, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onResult(bundle);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.remote.transact(6, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onStarted();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onStatusChanged(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    if (this.remote.transact(8, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onStatusChanged(i);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onSupportResult(ISupportResponse iSupportResponse) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iSupportResponse != null) {
                        obtain.writeInt(1);
                        iSupportResponse.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(4, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onSupportResult(iSupportResponse);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onTranslateComplete(ITranslationResponse iTranslationResponse) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iTranslationResponse != null) {
                        obtain.writeInt(1);
                        iTranslationResponse.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onTranslateComplete(iTranslationResponse);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onTranslateResult(ITranslationResponse iTranslationResponse) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iTranslationResponse != null) {
                        obtain.writeInt(1);
                        iTranslationResponse.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onTranslateResult(iTranslationResponse);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onTtsResult(ITTSResponse iTTSResponse) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (iTTSResponse != null) {
                        obtain.writeInt(1);
                        iTTSResponse.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(5, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        sDefaultImpl.onTtsResult(iTTSResponse);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * A callback that ignores every event. asBinder returns null, and the class is not a Binder.
     * Being nested in the interface, it is implicitly public and static.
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

        public void onErrorCode(int i) throws RemoteException {
        }

        public void onStatusChanged(int i) throws RemoteException {
        }

        public void onAudioData(byte[] bArr) throws RemoteException {
        }

        public void onFinished() throws RemoteException {
        }

        public void onProgress(int i) throws RemoteException {
        }

        public void onResult(Bundle bundle) throws RemoteException {
        }
    }

    /**
     * Each method below matches one transaction code in Stub, and each may throw RemoteException
     * when called through Proxy2.
     */
    void onAudioData(byte[] bArr) throws RemoteException;

    void onDetectResult(IDetectResponse iDetectResponse) throws RemoteException;

    void onErrorCode(int i) throws RemoteException;

    void onFinished() throws RemoteException;

    void onProgress(int i) throws RemoteException;

    /**
     * Code 12; a null Bundle is sent as a 0 flag and arrives as null.
     */
    void onResult(Bundle bundle) throws RemoteException;

    void onStarted() throws RemoteException;

    void onStatusChanged(int i) throws RemoteException;

    void onSupportResult(ISupportResponse iSupportResponse) throws RemoteException;

    /**
     * Code 2, carrying the same response type as onTranslateResult.
     */
    void onTranslateComplete(ITranslationResponse iTranslationResponse) throws RemoteException;

    /**
     * Code 1; a null response is allowed and arrives as null.
     */
    void onTranslateResult(ITranslationResponse iTranslationResponse) throws RemoteException;

    /**
     * Code 5; a null response is allowed and arrives as null.
     */
    void onTtsResult(ITTSResponse iTTSResponse) throws RemoteException;
}
