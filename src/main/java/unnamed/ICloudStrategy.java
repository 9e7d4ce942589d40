/*
 * Defines a cross-process binder interface for strategy lookups and callback registration, with a
 * service-side Stub and a caller-side Proxy2. A caller obtains an ICloudStrategy through
 * Stub.asInterface. Across processes, Proxy2 packs each call into a Parcel headed by the
 * descriptor token, sends it with a numeric transaction code, and Stub.onTransact unpacks it,
 * calls the implementing subclass and writes the reply. Both sides must agree on codes, descriptor
 * and argument order, because Parcel values are read back strictly in sequence.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ICloudStrategy extends IInterface {
    void refreshStrategy() throws RemoteException;
    /**
     * The stub rebuilds params with readHashMap, so a cross-process implementation receives a
     * HashMap whatever Map type the caller passed.
     */
    String queryStrategyWithParams(String packageName, String key, Map<String, String> params) throws RemoteException;
    void syncStrategy() throws RemoteException;
    String getStrategy(String namespace, String key) throws RemoteException;
    String queryStrategyInfo(String namespace, String key) throws RemoteException;
    /**
     * Travels as a strong binder, so when the service runs in another process it holds a proxy to
     * the callback rather than the caller's object.
     */
    void registerCallback(String namespace, String key, ICallback2 callback) throws RemoteException;
    void unregisterCallback() throws RemoteException;

    /**
     * A subclass implements the seven methods. The constructor registers the instance under the
     * descriptor so that in-process lookups reach it directly.
     */
    public abstract static class Stub extends Binder implements ICloudStrategy {
        /**
         * The same literal is repeated in every method below instead of referring to this field,
         * so all copies must stay identical.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy";
        /**
         * Proxy2 and onTransact use these numbers as literals. Changing a code on one side only
         * would route a call to the wrong method.
         */
        public static final int TRANSACTION_getStrategy = 3;
        public static final int TRANSACTION_queryStrategyInfo = 7;
        public static final int TRANSACTION_queryStrategyWithParams = 6;
        public static final int TRANSACTION_refreshStrategy = 1;
        public static final int TRANSACTION_registerCallback = 2;
        public static final int TRANSACTION_syncStrategy = 4;
        public static final int TRANSACTION_unregisterCallback = 5;

        /**
         * Returns null for a null binder. A local ICloudStrategy found through queryLocalInterface
         * is returned as is, so calls go straight to the object. Otherwise the binder is wrapped
         * in Proxy2 and each call becomes a transaction.
         */
        public static ICloudStrategy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICloudStrategy)) {
                return new Proxy2(binder);
            }
            return (ICloudStrategy) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface makes queryLocalInterface on this binder return this object, which lets
         * asInterface skip the proxy within the same process.
         */
        public Stub() {
            attachInterface(this, "com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String queryStrategyWithParams;
            // Code 1598968902 only writes the descriptor into the reply, without an interface
            // check; every other code goes through the switch.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        // enforceInterface throws when the request's leading token is not this
                        // descriptor, so a parcel built for another interface never reaches the
                        // method.
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        refreshStrategy();
                        // The no-exception header must come before any result, because the proxy
                        // reads it first with readException.
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        // Reads arguments in the order the proxy wrote them: namespace, key, then
                        // the callback binder.
                        registerCallback(parcel.readString(), parcel.readString(), ICallback2.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        String strategy = getStrategy(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(strategy);
                        return true;
                    case 4:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        syncStrategy();
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        unregisterCallback();
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        String readString = parcel.readString();
                        String readString2 = parcel.readString();
                        // Matches the proxy's write order of two strings followed by the map,
                        // whose values are rebuilt with this class's loader.
                        queryStrategyWithParams = queryStrategyWithParams(readString, readString2, parcel.readHashMap(getClass().getClassLoader()));
                        parcel2.writeNoException();
                        parcel2.writeString(queryStrategyWithParams);
                        return true;
                    case 7:
                        parcel.enforceInterface("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                        // Reuses the local declared for case 6 only to hold the reply string.
                        queryStrategyWithParams = queryStrategyInfo(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(queryStrategyWithParams);
                        return true;
                    default:
                        // Unknown codes fall back to Binder's default handling.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                return true;
            }
        }

        /**
         * In each method, this obtains a request Parcel and a reply Parcel and writes the
         * descriptor and arguments. It then makes a blocking transact, rethrows any remote
         * exception through readException, and reads a result if there is one.
         */
        public static class Proxy2 implements ICloudStrategy {
            /**
             * The remote Stub's binder; every call goes through it, and asBinder returns it.
             */
            public IBinder remote;

            public String getInterfaceDescriptor() {
                return "com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy";
            }

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void refreshStrategy() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token has to come first, since the stub checks it before reading
                    // anything else.
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    // Flags 0 make this a two-way call, so the thread waits until the service has
                    // written the reply.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception that the service wrote into the reply, and returns
                    // normally after the service's writeNoException.
                    obtain2.readException();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws; neither may be used afterwards.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String queryStrategyWithParams(String str, String str2, Map map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Written after the two strings, the position where the stub reads it back as
                    // a HashMap.
                    obtain.writeMap(map);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    // Read only after readException, matching the stub's order of writeNoException
                    // and then the string.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void syncStrategy() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getStrategy(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Code 3 matches TRANSACTION_getStrategy and the stub's case 3.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String queryStrategyInfo(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Code 7 matches TRANSACTION_queryStrategyInfo and the stub's case 7.
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(String str, String str2, ICallback2 iCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // A null callback is sent as a null binder instead of failing here.
                    obtain.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallback() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.hiai.pdk.cloudstrategy.ICloudStrategy");
                    // Sends only the token, with no arguments.
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
