/*
 * Defines a cross-process text service over Android Binder: the caller passes a string and an
 * optional callback to one of ten text operations, or asks for a version number, a status string,
 * or whether an int is supported. Stub is the receiving side, and asInterface hands a client
 * either the local Stub itself or a Proxy that wraps a remote binder. Each Proxy method writes the
 * interface token and its arguments into a data parcel, sends it with a fixed transaction code,
 * and reads an exception header and then the result from the reply. onTransact on the Stub reads
 * the same fields in the same order, calls the matching abstract method and writes the reply, so
 * codes, field order and token string must match on both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException when the call crosses processes, for example when the
 * hosting process has died; through a Proxy each call blocks until the other side replies.
 */
public interface NluService extends IInterface {
    /**
     * The ten string operations share one shape: the content string and callback are sent as
     * given, and the returned string is whatever the implementation wrote into the reply, which
     * can be null.
     */
    String analyze(String content, NluCallback callback) throws RemoteException;

    String classify(String content, NluCallback callback) throws RemoteException;

    String correct(String content, NluCallback callback) throws RemoteException;

    String extractEntities(String content, NluCallback callback) throws RemoteException;

    String getStatus() throws RemoteException;

    int getVersion() throws RemoteException;

    /**
     * Through a Proxy the argument travels as an int and the answer comes back as an int, read as
     * true when nonzero.
     */
    boolean isSupported(int i) throws RemoteException;

    String normalize(String content, NluCallback callback) throws RemoteException;

    String parse(String content, NluCallback callback) throws RemoteException;

    String recognize(String content, NluCallback callback) throws RemoteException;

    String segment(String content, NluCallback callback) throws RemoteException;

    String understand(String content, NluCallback callback) throws RemoteException;

    /**
     * Implementations extend Stub and supply the operations; the Binder base class then calls
     * onTransact for each incoming transaction.
     */
    public static abstract class Stub extends Binder implements NluService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact; the code repeats the literal string instead of using this constant, so a
         * change must be made at every occurrence.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.nlu.service.INLUService";
        /**
         * Transaction codes are not in declaration order; Proxy methods pass the numbers as
         * literals and onTransact switches on literals too, so each number here must match both,
         * for example analyze is 4 in all three places.
         */
        public static final int TRANSACTION_analyze = 4;
        public static final int TRANSACTION_classify = 7;
        public static final int TRANSACTION_correct = 5;
        public static final int TRANSACTION_extractEntities = 11;
        public static final int TRANSACTION_getStatus = 2;
        public static final int TRANSACTION_getVersion = 1;
        public static final int TRANSACTION_isSupported = 12;
        public static final int TRANSACTION_normalize = 6;
        public static final int TRANSACTION_parse = 8;
        public static final int TRANSACTION_recognize = 3;
        public static final int TRANSACTION_segment = 10;
        public static final int TRANSACTION_understand = 9;

        /**
         * Registers this object under the descriptor so that queryLocalInterface on it returns
         * itself, which lets asInterface skip the Proxy within one process.
         */
        public Stub() {
            attachInterface(this, "com.huawei.hiai.nlu.service.INLUService");
        }

        /**
         * A null binder gives null. A binder owned by this process yields its own NluService
         * object, called directly without parceling; anything else, including a local interface of
         * another type, is wrapped in a new Proxy on each call.
         */
        public static NluService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.hiai.nlu.service.INLUService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof NluService)) {
                return new Proxy(iBinder);
            }
            return (NluService) queryLocalInterface;
        }

        /**
         * A Stub is its own binder, so passing it to another process sends this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Parameter i is the transaction code, parcel holds the request and parcel2 receives the
         * reply; returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1598968902 is the interface descriptor transaction
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // enforceInterface reads the token written by writeInterfaceToken and
                        // throws SecurityException when it names a different interface, so each
                        // case calls it before reading any argument.
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        int version = getVersion();
                        // writeNoException must come before the result because Proxy's
                        // readException consumes that header before reading the value.
                        parcel2.writeNoException();
                        parcel2.writeInt(version);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String status = getStatus();
                        parcel2.writeNoException();
                        parcel2.writeString(status);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        // Arguments are read in the order the Proxy wrote them, string first and
                        // then the callback binder; a null callback written by the Proxy arrives
                        // as a null binder.
                        String recognize = recognize(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(recognize);
                        return true;
                    case 4:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String analyze = analyze(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(analyze);
                        return true;
                    case 5:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String correct = correct(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(correct);
                        return true;
                    case 6:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String normalize = normalize(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(normalize);
                        return true;
                    case 7:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String classify = classify(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(classify);
                        return true;
                    case 8:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String parse = parse(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(parse);
                        return true;
                    case 9:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String understand = understand(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(understand);
                        return true;
                    case 10:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String segment = segment(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(segment);
                        return true;
                    case 11:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        String extractEntities = extractEntities(parcel.readString(), NluCallback.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        parcel2.writeString(extractEntities);
                        return true;
                    case 12:
                        parcel.enforceInterface("com.huawei.hiai.nlu.service.INLUService");
                        // The int is passed through unchanged; the boolean result goes back as 1
                        // or 0 because the reply is written with writeInt.
                        boolean isSupported = isSupported(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(isSupported ? 1 : 0);
                        return true;
                    default:
                        // Codes outside 1 to 12 go to Binder's own handling instead of being
                        // reported as handled here.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                // The descriptor query writes only the string, without the exception header that
                // the numbered cases write first.
                parcel2.writeString("com.huawei.hiai.nlu.service.INLUService");
                return true;
            }
        }

        /**
         * Client side for a binder in another process; every method is one blocking round trip
         * through remote.
         */
        public static class Proxy implements NluService {
            /**
             * Public and non-final, so replacing it redirects every later call; asBinder returns
             * it as is.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the same descriptor that the Stub answers with; no interface method declares
             * it.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.hiai.nlu.service.INLUService";
            }

            @Override // unnamed.NluService
            public int getVersion() throws RemoteException {
                // Parcels come from a shared pool via obtain and must be recycled once each, which
                // the finally block does even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    // Flags 0 makes a synchronous call: transact returns only after the remote
                    // onTransact has filled the reply.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // readException rethrows an exception the remote side recorded in the reply,
                    // and otherwise moves past the header to the result.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String getStatus() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String recognize(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    // A null callback is sent as a null binder; otherwise the callback's binder is
                    // written, since only binders, not the callback object, can be placed in the
                    // parcel.
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Code 3 must stay equal to TRANSACTION_recognize and to the case in
                    // onTransact that calls recognize.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String analyze(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Code 4 pairs with case 4 in onTransact, which calls analyze.
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String correct(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String normalize(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String classify(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Code 7 pairs with case 7 in onTransact, which calls classify.
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String parse(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String understand(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(9, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String segment(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(10, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public String extractEntities(String str, NluCallback nluCallback) throws RemoteException {
                IBinder iBinder;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeString(str);
                    if (nluCallback != null) {
                        iBinder = nluCallback.asBinder();
                    } else {
                        iBinder = null;
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Code 11 pairs with case 11 in onTransact, which calls extractEntities.
                    this.remote.transact(11, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // unnamed.NluService
            public boolean isSupported(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.nlu.service.INLUService");
                    obtain.writeInt(i);
                    this.remote.transact(12, obtain, obtain2, 0);
                    obtain2.readException();
                    // Any nonzero reply counts as true, matching the 1 or 0 that onTransact
                    // writes.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
