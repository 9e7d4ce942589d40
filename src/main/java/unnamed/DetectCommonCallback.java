package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback interface for DetectCommonCallback.
 */
public interface DetectCommonCallback extends IInterface {

    /**
     * on detect result.
     *
     * @param retCode retCode.
     * @param data    data list.
     * @param cmd     cmd.
     */
    void onDetectResult(int retCode, List data, String cmd) throws RemoteException;

    /**
     * stub class for DetectCommonCallback.
     *
     */
    abstract class DetectCommonCallbackStub extends Binder implements DetectCommonCallback {

        /**
         * The proxy and the stub must agree on this code.
         */
        public static final int TRANSACTION_onDetectResult = (IBinder.FIRST_CALL_TRANSACTION + 0);


        /**
         * Both sides of the binder must use this exact string.
         */
        public static final String DESCRIPTOR = "com.huawei.wearkit.IDetectCommonCallback";

        public DetectCommonCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.wearkit.IDetectCommonCallback interface,
         * generating a proxy if needed.
         *
         * @param obj obj instance.
         * @return the interface
         */
        public static DetectCommonCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DetectCommonCallback) {
                return (DetectCommonCallback)iin;
            }
            return new DetectCommonCallbackProxy(obj);
        }

        /**
         * Detect common callback stub asBinder.
         *
         * @return binder stub.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public abstract void onDetectResult(int retCode, List data, String cmd);

        /**
         * Detect common callback stub onTransact.
         *
         * @param code  code.
         * @param data  data.
         * @param reply reply.
         * @param flags flags.
         * @return true false.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unlike CommCallback, the descriptor is enforced only in the onDetectResult branch.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDetectResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the proxy's write order: int, list, string.
                    int taskId = data.readInt();
                    // List elements are rebuilt with this class's loader, so they must be types
                    // that Parcel can read with it.
                    List list = data.readArrayList(getClass().getClassLoader());
                    String result = data.readString();
                    this.onDetectResult(taskId, list, result);
                    // This is a two-way call. The proxy's readException expects this marker.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class DetectCommonCallbackProxy implements DetectCommonCallback {
            /**
             * This field is static, so one fallback is shared by every proxy in the process.
             */
            public static DetectCommonCallback sDefaultImpl;
            public IBinder mRemote;

            public DetectCommonCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDetectResult(int taskId, List data, String result) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    data1.writeInt(taskId);
                    data1.writeList(data);
                    data1.writeString(result);
                    // The call blocks until the remote side replies.
                    boolean status = mRemote.transact(TRANSACTION_onDetectResult, data1, reply, 0);
                    // false means the remote side did not handle the code. In that case the
                    // fallback, if set, receives the same arguments instead.
                    if (!status && DetectCommonCallbackStub.getDefaultImpl() != null) {
                        DetectCommonCallbackProxy.sDefaultImpl.onDetectResult(taskId, data, result);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels are recycled even if transact throws.
                    reply.recycle();
                    data1.recycle();
                }
            }
        }

        public static DetectCommonCallback getDefaultImpl() {
            return DetectCommonCallbackProxy.sDefaultImpl;
        }

        /**
         * Sets the implementation used when the remote transaction is not handled.
         *
         * @param impl the default implementation.
         * @return the result.
         */
        public static boolean setDefaultImpl(DetectCommonCallback impl) {
            // The fallback can be set only once. Any later call throws, even with null. A null
            // impl before that returns false and stores nothing.
            if (DetectCommonCallbackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                DetectCommonCallbackProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The type Detect common callback default.
     */
    class DetectCommonCallbackDefault implements DetectCommonCallback {

        /**
         * Detect common callback default class onDetectResult.
         *
         * @param paramInt paramInt.
         * @param data     data.
         * @param cmd      cmd.
         */
        @Override
        public void onDetectResult(int paramInt, List data, String cmd) {

        }

        /**
         * Detect common callback default asBinder.
         *
         * @return null.
         */
        @Override
        public IBinder asBinder() {
            // This no-op implementation has no binder behind it.
            return null;
        }
    }
}
