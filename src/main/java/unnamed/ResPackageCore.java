/*
 * Defines a Binder interface for loading and querying resource packages across processes, with a
 * service-side stub and a client-side proxy. A caller gets an implementation from asInterface, and
 * the proxy writes the interface token and each argument into a Parcel and sends it under a fixed
 * transaction code. It then reads the status and any result. The stub's onTransact matches the
 * same code, checks the token, reads the arguments in the same order, calls the abstract method
 * and writes the reply. Both sides must keep codes and argument order in step, or the stub reads
 * the wrong fields.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.pdk.respackage.ResPackageInfo;
import com.huawei.hiai.pdk.respackage.ResPackageLoadRequest;
import com.huawei.hiai.pdk.respackage.ResPackageLoadResult;

import java.util.List;

public interface ResPackageCore extends IInterface {
    void loadPackages(List<ResPackageLoadRequest> resPackageLoadRequests, String str, ResPackageLoadCallback resPackageLoadCallback) throws RemoteException;

    boolean hasPackage(String first, String second) throws RemoteException;

    List<ResPackageLoadResult> getLoadResults() throws RemoteException;

    boolean isPackageReady(String first, String second) throws RemoteException;

    List<ResPackageInfo> queryPackageInfo(List<ResPackageLoadRequest> list, String str) throws RemoteException;

    void loadPackagesAsync(List<ResPackageLoadRequest> list, String str, ResPackageAsyncCallback resPackageAsyncCallback) throws RemoteException;

    /**
     * Service side: a subclass supplies the six operations, and the constructor registers this
     * object under DESCRIPTOR so that a same-process asInterface returns it directly.
     */
    public static abstract class ResPackageCoreStub extends Binder implements ResPackageCore {
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.aimodel.IResPackageCore";
        /**
         * The proxy sends these shared constants and the stub's switch matches them, so changing
         * one value changes both sides together.
         */
        public static final int TRANSACTION_getLoadResults = 19;
        public static final int TRANSACTION_hasPackage = 21;
        public static final int TRANSACTION_isPackageReady = 20;
        public static final int TRANSACTION_loadPackages = 18;
        public static final int TRANSACTION_loadPackagesAsync = 23;
        public static final int TRANSACTION_queryPackageInfo = 22;

        public ResPackageCoreStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a local object of this interface is returned as is so that
         * calls skip parceling. Any other binder is wrapped in a new proxy on each call.
         */
        public static ResPackageCore asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ResPackageCore)) {
                return new ResPackageCoreProxy(iBinder);
            }
            return (ResPackageCore) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query
            if (code != 1598968902) {
                // Codes 18 to 20 are decoded here, and every other code is passed on to
                // dispatchRemainingTransactions.
                switch (code) {
                    case TRANSACTION_loadPackages /* 18 */:
                        // Checks the token that the proxy wrote with writeInterfaceToken, so a
                        // parcel written for a different interface is rejected before any argument
                        // is read.
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read in the order the proxy wrote them: typed list,
                        // string, then callback binder. A null binder becomes a null callback
                        // through asInterface.
                        loadPackages(data.createTypedArrayList(ResPackageLoadRequest.CREATOR), data.readString(), ResPackageLoadCallback.Stub.asInterface(data.readStrongBinder()));
                        // The status header goes before any result because the proxy calls
                        // readException before it reads the payload.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getLoadResults /* 19 */:
                        data.enforceInterface(DESCRIPTOR);
                        List<ResPackageLoadResult> loadResults = getLoadResults();
                        reply.writeNoException();
                        reply.writeTypedList(loadResults);
                        return true;
                    case TRANSACTION_isPackageReady /* 20 */:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isPackageReady = isPackageReady(data.readString(), data.readString());
                        reply.writeNoException();
                        // Booleans cross as an int, 1 or 0, and the proxy treats any nonzero value
                        // as true.
                        reply.writeInt(isPackageReady ? 1 : 0);
                        return true;
                    default:
                        return dispatchRemainingTransactions(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Handles codes 21 to 23 in the same way as onTransact. Unknown codes fall back to
         * Binder.onTransact.
         */
        public final boolean dispatchRemainingTransactions(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_hasPackage /* 21 */:
                    data.enforceInterface(DESCRIPTOR);
                    boolean hasPackage = hasPackage(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(hasPackage ? 1 : 0);
                    return true;
                case TRANSACTION_queryPackageInfo /* 22 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The returned list is written with writeTypedList, and the proxy rebuilds it
                    // with ResPackageInfo.CREATOR.
                    List<ResPackageInfo> queryPackageInfo = queryPackageInfo(data.createTypedArrayList(ResPackageLoadRequest.CREATOR), data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(queryPackageInfo);
                    return true;
                case TRANSACTION_loadPackagesAsync /* 23 */:
                    data.enforceInterface(DESCRIPTOR);
                    loadPackagesAsync(data.createTypedArrayList(ResPackageLoadRequest.CREATOR), data.readString(), ResPackageAsyncCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method obtains two parcels, writes the token and arguments, and makes
         * a blocking transact with flags 0. It then reads the status and result, and it recycles
         * both parcels in finally, even when transact or readException throws.
         */
        public static class ResPackageCoreProxy implements ResPackageCore {
            public IBinder remote;

            public ResPackageCoreProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Matches the token that each method writes, so the stub's enforceInterface accepts
             * these calls.
             */
            public String getInterfaceDescriptor() {
                return ResPackageCoreStub.DESCRIPTOR;
            }

            @Override
            public void loadPackages(List<ResPackageLoadRequest> list, String str, ResPackageLoadCallback resPackageLoadCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    data.writeTypedList(list);
                    data.writeString(str);
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null callback.
                    data.writeStrongBinder(resPackageLoadCallback != null ? resPackageLoadCallback.asBinder() : null);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_loadPackages, data, reply, 0);
                    // Rethrows an exception that the stub wrote in place of writeNoException; void
                    // calls read nothing more.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasPackage(String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_hasPackage, data, reply, 0);
                    reply.readException();
                    // A reply of 1 gives true and 0 gives false, as written by the stub's dispatch
                    // for code 21.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<ResPackageLoadResult> getLoadResults() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_getLoadResults, data, reply, 0);
                    reply.readException();
                    // The result is built with the ResPackageLoadResult creator before the finally
                    // block recycles the reply.
                    return reply.createTypedArrayList(ResPackageLoadResult.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPackageReady(String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_isPackageReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<ResPackageInfo> queryPackageInfo(List<ResPackageLoadRequest> list, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    data.writeTypedList(list);
                    data.writeString(str);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_queryPackageInfo, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(ResPackageInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loadPackagesAsync(List<ResPackageLoadRequest> list, String str, ResPackageAsyncCallback resPackageAsyncCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResPackageCoreStub.DESCRIPTOR);
                    data.writeTypedList(list);
                    data.writeString(str);
                    // Same binder handling as loadPackages, but with the asynchronous callback
                    // type and code 23.
                    data.writeStrongBinder(resPackageAsyncCallback != null ? resPackageAsyncCallback.asBinder() : null);
                    this.remote.transact(ResPackageCoreStub.TRANSACTION_loadPackagesAsync, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
