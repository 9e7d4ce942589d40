/*
 * Defines a cross-process translation service over Android Binder with twelve calls covering
 * callbacks, translation, language detection, language lists, speech, language pairs, audio,
 * cancellation, teardown and queries. A client turns an IBinder into this interface with
 * TranslationStub.asInterface and gets either the local object or a TranslationProxy that writes
 * each call into a Parcel under a numeric code. The service side extends TranslationStub, whose
 * onTransact reads the same fields in the same order and calls the matching method. Only
 * isLanguageSupported returns a value; the other calls are void and take a TranslationCallback. A
 * process-wide fallback, set once, receives calls when the remote transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.translation.IDetectRequest;
import com.huawei.hiai.translation.ITTSRequest;
import com.huawei.hiai.translation.ITranslationRequest;

public interface TranslationInterface extends IInterface {
    /**
     * Service-side base: a Binder that is also the interface, so a concrete service only
     * implements the twelve methods while this class decodes incoming transactions into calls on
     * them.
     */
    abstract class TranslationStub extends Binder implements TranslationInterface {
        /**
         * Interface token written first in every request and checked by enforceInterface in
         * onTransact; both sides must use the identical string or every call is rejected.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.translation.ITranslationInterface";
        /**
         * Transaction codes; the proxy passes these numbers as literals and onTransact switches on
         * literal cases, so renumbering one requires changing the matching literal in the proxy
         * and the case in onTransact.
         */
        public static final int TRANSACTION_cancelRequest = 9;
        public static final int TRANSACTION_destroy = 10;
        public static final int TRANSACTION_detectLanguage = 3;
        public static final int TRANSACTION_isLanguageSupported = 11;
        public static final int TRANSACTION_processAudio = 7;
        public static final int TRANSACTION_queryTranslation = 12;
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_requestLanguages = 4;
        public static final int TRANSACTION_setLanguagePair = 6;
        public static final int TRANSACTION_synthesizeSpeech = 5;
        public static final int TRANSACTION_translate = 2;
        public static final int TRANSACTION_unregisterCallback = 8;

        public static class TranslationProxy implements TranslationInterface {
            /**
             * Process-wide fallback shared by all proxies; written through setDefaultImpl and read
             * through getDefaultImpl.
             */
            public static TranslationInterface sDefaultImpl;
            /**
             * Binder of the remote service; every call goes through its transact.
             */
            public IBinder mRemote;

            public TranslationProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends the callback's binder, or null, under code 1. If transact returns false and a
             * fallback is set, the call is handed to the fallback; otherwise the reply's
             * exception, if any, is rethrown. Both Parcels are recycled in finally on every path.
             */
            public void registerCallback(TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; the service
                    // rebuilds a callback object from it with
                    // TranslationCallback.Stub.asInterface.
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().registerCallback(translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes a presence flag before the request: 1 followed by the request's own fields,
             * or 0 alone for null, which onTransact mirrors by calling CREATOR only on a nonzero
             * flag.
             */
            public void translate(ITranslationRequest iTranslationRequest, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (iTranslationRequest != null) {
                        obtain.writeInt(1);
                        iTranslationRequest.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    // Flags 0 make this a blocking call that waits for the reply Parcel to be
                    // filled.
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().translate(iTranslationRequest, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same layout as translate under code 3: presence flag, the detect request when
             * present, then the callback binder.
             */
            public void detectLanguage(IDetectRequest iDetectRequest, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (iDetectRequest != null) {
                        obtain.writeInt(1);
                        iDetectRequest.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().detectLanguage(iDetectRequest, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes the int first and then the callback binder; onTransact reads them in that
             * order under code 4.
             */
            public void requestLanguages(int i, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(4, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().requestLanguages(i, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Uses the same 1/0 presence flag as translate, here for the speech request, under
             * code 5.
             */
            public void synthesizeSpeech(ITTSRequest iTTSRequest, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (iTTSRequest != null) {
                        obtain.writeInt(1);
                        iTTSRequest.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(5, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().synthesizeSpeech(iTTSRequest, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes the two strings in argument order, then the callback binder, under code 6; a
             * null string is carried as null by Parcel.
             */
            public void setLanguagePair(String str, String str2, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(6, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().setLanguagePair(str, str2, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The byte array travels as a length-prefixed block through writeByteArray and is
             * rebuilt by createByteArray in onTransact; a null array stays null.
             */
            public void processAudio(byte[] bArr, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(7, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().processAudio(bArr, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends the callback's binder under code 8; the service receives an object rebuilt
             * from that binder, not the caller's own instance.
             */
            public void unregisterCallback(TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(8, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().unregisterCallback(translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes the int and then the callback binder under code 9, the same layout as
             * requestLanguages.
             */
            public void cancelRequest(int i, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(9, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().cancelRequest(i, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Sends only the interface token under code 10; the if/else here behaves like the
             * early return used by the other methods.
             */
            public void destroy() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(10, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        TranslationStub.getDefaultImpl().destroy();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The one call with a result: after readException, a nonzero int in the reply means
             * true. With a fallback set and transact returning false, the fallback's answer is
             * returned and the reply is not read.
             */
            public boolean isLanguageSupported(int i) throws RemoteException {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(i);
                    if (!this.mRemote.transact(11, obtain, obtain2, 0) && TranslationStub.getDefaultImpl() != null) {
                        return TranslationStub.getDefaultImpl().isLanguageSupported(i);
                    }
                    obtain2.readException();
                    // onTransact writes 1 or 0 after writeNoException, so this int must be read
                    // after the exception header.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Encodes the boolean as 1 or 0 between the two strings and the callback binder;
             * onTransact turns any nonzero int back into true.
             */
            public void queryTranslation(String str, String str2, boolean z, TranslationCallback translationCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeInt(z ? 1 : 0);
                    obtain.writeStrongBinder(translationCallback != null ? translationCallback.asBinder() : null);
                    if (this.mRemote.transact(12, obtain, obtain2, 0) || TranslationStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    TranslationStub.getDefaultImpl().queryTranslation(str, str2, z, translationCallback);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface finds the stub attached under DESCRIPTOR and it is returned as is,
         * so calls skip parceling; otherwise a new TranslationProxy wraps the binder.
         */
        public static TranslationInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof TranslationInterface)) ? new TranslationProxy(iBinder) : (TranslationInterface) queryLocalInterface;
        }

        public TranslationStub() {
            // Links this object to DESCRIPTOR, which is what lets asInterface in the same process
            // return it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming code to the matching method. Each case for codes 1 through 12
         * first calls enforceInterface, which rejects a request whose leading token differs from
         * DESCRIPTOR. It then reads arguments in the order the proxy wrote them and writes an
         * exception-free header into the reply. Other codes go to Binder.onTransact.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // For this one code the stub writes its descriptor string into the reply instead of
            // dispatching to a method.
            if (i != 1598968902) {
                ITranslationRequest iTranslationRequest = null;
                switch (i) {
                    case 1:
                        parcel.enforceInterface(DESCRIPTOR);
                        registerCallback(TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface(DESCRIPTOR);
                        // A zero flag means the caller sent null, so no request is read and
                        // translate receives null.
                        if (parcel.readInt() != 0) {
                            iTranslationRequest = ITranslationRequest.CREATOR.createFromParcel(parcel);
                        }
                        translate(iTranslationRequest, TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface(DESCRIPTOR);
                        IDetectRequest iDetectRequest = parcel.readInt() != 0 ? IDetectRequest.CREATOR.createFromParcel(parcel) : null;
                        detectLanguage(iDetectRequest, TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface(DESCRIPTOR);
                        requestLanguages(parcel.readInt(), TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface(DESCRIPTOR);
                        ITTSRequest createFromParcel = parcel.readInt() != 0 ? ITTSRequest.CREATOR.createFromParcel(parcel) : null;
                        synthesizeSpeech(createFromParcel, TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first readString yields
                        // str and the second str2, matching the proxy's write order.
                        setLanguagePair(parcel.readString(), parcel.readString(), TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface(DESCRIPTOR);
                        processAudio(parcel.createByteArray(), TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface(DESCRIPTOR);
                        unregisterCallback(TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface(DESCRIPTOR);
                        cancelRequest(parcel.readInt(), TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface(DESCRIPTOR);
                        destroy();
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean isLanguageSupported = isLanguageSupported(parcel.readInt());
                        // The exception header must precede the result int, because the proxy
                        // calls readException before readInt.
                        parcel2.writeNoException();
                        parcel2.writeInt(isLanguageSupported ? 1 : 0);
                        return true;
                    case 12:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Reads string, string, int, binder in that order; any change must be
                        // mirrored in the proxy's queryTranslation.
                        queryTranslation(parcel.readString(), parcel.readString(), parcel.readInt() != 0, TranslationCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall back to Binder's own handling, which decides the
                        // value the proxy's transact returns.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Installs the fallback only once: it returns false and changes nothing when one is
         * already set or the argument is null, and true on the first successful set.
         */
        public static boolean setDefaultImpl(TranslationInterface translationInterface) {
            if (TranslationProxy.sDefaultImpl != null || translationInterface == null) {
                return false;
            }
            TranslationProxy.sDefaultImpl = translationInterface;
            return true;
        }

        /**
         * Read by every proxy method each time transact returns false.
         */
        public static TranslationInterface getDefaultImpl() {
            return TranslationProxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: every void method does nothing, isLanguageSupported answers false and
     * asBinder returns null, so it can be passed to setDefaultImpl as a fallback.
     */
    class TranslationDefaultImpl implements TranslationInterface {
        public IBinder asBinder() {
            return null;
        }

        public void cancelRequest(int i, TranslationCallback translationCallback) throws RemoteException {
        }

        public void destroy() throws RemoteException {
        }

        public void detectLanguage(IDetectRequest iDetectRequest, TranslationCallback translationCallback) throws RemoteException {
        }

        public boolean isLanguageSupported(int i) throws RemoteException {
            return false;
        }

        public void processAudio(byte[] bArr, TranslationCallback translationCallback) throws RemoteException {
        }

        public void queryTranslation(String str, String str2, boolean z, TranslationCallback translationCallback) throws RemoteException {
        }

        public void registerCallback(TranslationCallback translationCallback) throws RemoteException {
        }

        public void requestLanguages(int i, TranslationCallback translationCallback) throws RemoteException {
        }

        public void setLanguagePair(String str, String str2, TranslationCallback translationCallback) throws RemoteException {
        }

        public void synthesizeSpeech(ITTSRequest iTTSRequest, TranslationCallback translationCallback) throws RemoteException {
        }

        public void translate(ITranslationRequest iTranslationRequest, TranslationCallback translationCallback) throws RemoteException {
        }

        public void unregisterCallback(TranslationCallback translationCallback) throws RemoteException {
        }
    }

    void cancelRequest(int i, TranslationCallback translationCallback) throws RemoteException;

    /**
     * Takes no arguments; the request carries only the interface token.
     */
    void destroy() throws RemoteException;

    void detectLanguage(IDetectRequest iDetectRequest, TranslationCallback translationCallback) throws RemoteException;

    /**
     * Answered in the reply itself rather than through a callback, so the caller blocks until the
     * result arrives.
     */
    boolean isLanguageSupported(int i) throws RemoteException;

    void processAudio(byte[] bArr, TranslationCallback translationCallback) throws RemoteException;

    void queryTranslation(String str, String str2, boolean z, TranslationCallback translationCallback) throws RemoteException;

    void registerCallback(TranslationCallback translationCallback) throws RemoteException;

    void requestLanguages(int i, TranslationCallback translationCallback) throws RemoteException;

    void setLanguagePair(String str, String str2, TranslationCallback translationCallback) throws RemoteException;

    void synthesizeSpeech(ITTSRequest iTTSRequest, TranslationCallback translationCallback) throws RemoteException;

    void translate(ITranslationRequest iTranslationRequest, TranslationCallback translationCallback) throws RemoteException;

    void unregisterCallback(TranslationCallback translationCallback) throws RemoteException;
}
