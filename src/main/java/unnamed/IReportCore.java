/*
 * Defines a Binder IPC contract of seven report calls that carry string keys and parcelable info
 * objects. `Stub` is the service-side base: its constructor registers it under `DESCRIPTOR`, and
 * `onTransact` and its two helpers unmarshal each transaction code and forward it to the abstract
 * methods a subclass implements. `Proxy2` is the caller side: it writes the token and arguments,
 * blocks on `transact` and rethrows any exception the service reported. `asInterface` returns the
 * local object in the same process and a proxy otherwise. The write order in each proxy method
 * must match the read order in the matching dispatch branch, or the fields are misread.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.pdk.bigreport.DInterfaceInfo;
import com.huawei.hiai.pdk.bigreport.DMixedBuildInterfaceInfo;
import com.huawei.hiai.pdk.bigreport.DOperationInfo;
import com.huawei.hiai.pdk.bigreport.DOriginInfo;
import com.huawei.hiai.pdk.bigreport.DScheduleInfo;

import java.util.ArrayList;
import java.util.List;

public interface IReportCore extends IInterface {
    void reportInterface(String str, String str2, DInterfaceInfo dInterfaceInfo) throws RemoteException;

    void reportMixedBuild(DMixedBuildInterfaceInfo dMixedBuildInterfaceInfo) throws RemoteException;

    void reportOperation(String str, String str2, DOperationInfo dOperationInfo) throws RemoteException;

    void reportOrigin(String str, DOriginInfo dOriginInfo) throws RemoteException;

    void reportOriginByKey(String str, DOriginInfo dOriginInfo) throws RemoteException;

    void reportSchedule(String str, String str2, DScheduleInfo dScheduleInfo) throws RemoteException;

    /**
     * This is the only call that returns a value. The proxy returns the boolean from `transact`,
     * and the stub returns the implementation's result as `onTransact`'s return value rather than
     * in the reply parcel.
     */
    boolean reportInterfaces(List<String> list, String str, List<DInterfaceInfo> list2) throws RemoteException;

    public static abstract class Stub extends Binder implements IReportCore {
        /**
         * Written as the interface token by every proxy call, checked by `enforceInterface` on the
         * stub side, and used as the key for `attachInterface` and `queryLocalInterface`. Both
         * sides must use the same string.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.bigreport.IReportCore";
        /**
         * These codes 1 to 7 are also written as literals in each proxy `transact` call and in the
         * dispatch branches, so changing one means changing those literals too.
         */
        public static final int TRANSACTION_reportInterface = 1;
        public static final int TRANSACTION_reportInterfaces = 7;
        public static final int TRANSACTION_reportMixedBuild = 5;
        public static final int TRANSACTION_reportOperation = 2;
        public static final int TRANSACTION_reportOrigin = 4;
        public static final int TRANSACTION_reportOriginByKey = 6;
        public static final int TRANSACTION_reportSchedule = 3;

        public static class Proxy2 implements IReportCore {
            /**
             * Binder of the remote service. Every call is sent through it, and `asBinder` hands it
             * back out.
             */
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Parcel layout: token, first string, second string, then a flag of 1 followed by the
             * object, or 0 when it is null. The stub reads the flag to decide whether to build the
             * object, so a null here arrives as null. The flags value 0 makes the call wait for
             * the reply.
             */
            public void reportInterface(String str, String str2, DInterfaceInfo dInterfaceInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (dInterfaceInfo != null) {
                        obtain.writeInt(1);
                        dInterfaceInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows an exception the service wrote into the reply. The `finally` block
                    // recycles both parcels even when `transact` or this call throws.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same layout as `reportInterface`, sent under code 2.
             */
            public void reportOperation(String str, String str2, DOperationInfo dOperationInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (dOperationInfo != null) {
                        obtain.writeInt(1);
                        dOperationInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same layout as `reportInterface`, sent under code 3 and read by
             * `dispatchOriginAndSchedule`.
             */
            public void reportSchedule(String str, String str2, DScheduleInfo dScheduleInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (dScheduleInfo != null) {
                        obtain.writeInt(1);
                        dScheduleInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Only one string precedes the null flag. Code 6 (`reportOriginByKey`) uses the same
             * layout.
             */
            public void reportOrigin(String str, DOriginInfo dOriginInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (dOriginInfo != null) {
                        obtain.writeInt(1);
                        dOriginInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * No string is written: only the token, the null flag and the object.
             */
            public void reportMixedBuild(DMixedBuildInterfaceInfo dMixedBuildInterfaceInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dMixedBuildInterfaceInfo != null) {
                        obtain.writeInt(1);
                        dMixedBuildInterfaceInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void reportOriginByKey(String str, DOriginInfo dOriginInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    if (dOriginInfo != null) {
                        obtain.writeInt(1);
                        dOriginInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Layout: token, string list, string, then a flag. An empty list is sent like a null
             * one, with flag 0 and no list. The stub then passes an empty `ArrayList` in both
             * cases, so the implementation never receives null for `list2`.
             */
            public boolean reportInterfaces(List<String> list, String str, List<DInterfaceInfo> list2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeStringList(list);
                    obtain.writeString(str);
                    if (list2 == null || list2.isEmpty()) {
                        obtain.writeInt(0);
                    } else {
                        obtain.writeInt(1);
                        obtain.writeTypedList(list2);
                    }
                    // The result is the binder transaction's own return value, not something read
                    // from `obtain2`.
                    boolean transact = this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                    return transact;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. When the service object lives in this process,
         * `queryLocalInterface` finds it under `DESCRIPTOR` and calls go to it directly without
         * parceling. Any other binder is wrapped in a new `Proxy2`.
         */
        public static IReportCore asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IReportCore)) ? new Proxy2(iBinder) : (IReportCore) queryLocalInterface;
        }

        public Stub() {
            // Registers this object under `DESCRIPTOR` so that `asInterface` in the same process
            // can return it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes 1 and 2 are decoded inline and codes 3 and 4 go to `dispatchOriginAndSchedule`.
         * The constant 1598968902 is `IBinder.INTERFACE_TRANSACTION`, answered with the descriptor
         * string. Every other code falls through to `dispatchMixedAndBatch`.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // `enforceInterface` checks the token the proxy wrote against the descriptor
                // before any argument is read. The reads that follow mirror the proxy's write
                // order.
                parcel.enforceInterface(DESCRIPTOR);
                reportInterface(parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? DInterfaceInfo.CREATOR.createFromParcel(parcel) : null);
                // Writing a clean exception header lets the proxy's `readException` return
                // normally.
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                reportOperation(parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? DOperationInfo.CREATOR.createFromParcel(parcel) : null);
                parcel2.writeNoException();
                return true;
            } else if (i == 3 || i == 4) {
                return dispatchOriginAndSchedule(DESCRIPTOR, i, parcel, parcel2, i2);
            } else if (i != 1598968902) {
                return dispatchMixedAndBatch(DESCRIPTOR, i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Handles codes 3 and 4. Any other code is passed on to `dispatchMixedAndBatch`, so
         * calling this helper directly with another code still dispatches it correctly.
         */
        public final boolean dispatchOriginAndSchedule(String str, int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            DOriginInfo dOriginInfo = null;
            DScheduleInfo dScheduleInfo = null;
            if (i == 3) {
                parcel.enforceInterface(str);
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                // A flag of 0 leaves `dScheduleInfo` null, matching a null argument on the proxy
                // side.
                if (parcel.readInt() != 0) {
                    dScheduleInfo = DScheduleInfo.CREATOR.createFromParcel(parcel);
                }
                reportSchedule(readString, readString2, dScheduleInfo);
                parcel2.writeNoException();
                return true;
            } else if (i != 4) {
                return dispatchMixedAndBatch(str, i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(str);
                String readString3 = parcel.readString();
                if (parcel.readInt() != 0) {
                    dOriginInfo = DOriginInfo.CREATOR.createFromParcel(parcel);
                }
                reportOrigin(readString3, dOriginInfo);
                parcel2.writeNoException();
                return true;
            }
        }

        /**
         * Handles codes 5, 6 and 7. Anything else goes to `Binder.onTransact`, which handles the
         * platform's own codes.
         */
        public final boolean dispatchMixedAndBatch(String str, int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            DOriginInfo dOriginInfo = null;
            if (i == 5) {
                parcel.enforceInterface(str);
                reportMixedBuild(parcel.readInt() != 0 ? DMixedBuildInterfaceInfo.CREATOR.createFromParcel(parcel) : null);
                parcel2.writeNoException();
                return true;
            } else if (i == 6) {
                parcel.enforceInterface(str);
                String readString = parcel.readString();
                if (parcel.readInt() != 0) {
                    dOriginInfo = DOriginInfo.CREATOR.createFromParcel(parcel);
                }
                reportOriginByKey(readString, dOriginInfo);
                parcel2.writeNoException();
                return true;
            } else if (i != 7) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(str);
                // Both lists are created before reading. If the list flag is 0 the implementation
                // gets an empty list, never null.
                ArrayList arrayList = new ArrayList();
                parcel.readStringList(arrayList);
                String readString2 = parcel.readString();
                ArrayList arrayList2 = new ArrayList();
                if (parcel.readInt() != 0) {
                    parcel.readTypedList(arrayList2, DInterfaceInfo.CREATOR);
                }
                boolean reportInterfaces = reportInterfaces(arrayList, readString2, arrayList2);
                parcel2.writeNoException();
                // The implementation's boolean becomes `onTransact`'s return value. This is what
                // the proxy's `transact` call returns.
                return reportInterfaces;
            }
        }
    }
}
