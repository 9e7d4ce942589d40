/*
 * Defines a Binder callback that delivers an integer result code and a string. Stub.asInterface
 * returns the local object when one is registered in this process, and otherwise a Proxy2 that
 * packs the call into a Parcel as transaction 1. On the receiving side, Stub.onTransact checks the
 * interface token, unpacks both values and calls the concrete onResult. A shared default
 * implementation is called instead when the remote side leaves the code unhandled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWearCommonCallback
extends IInterface {

    /**
     * No-op implementation: onResult discards its arguments and asBinder returns null, so there is
     * no binder to send to another process.
     */
    class NullCallback implements IWearCommonCallback {
        @Override /* I:IInterface */
        public IBinder asBinder() {

            return null;
        }

        @Override /* I:IWearCommonCallback */
        public void onResult(
                int resultCode,
                String data) {
        }
    }

    abstract class Stub extends Binder
    implements IWearCommonCallback {
        public static final String DESCRIPTOR = "com.huawei.wearkit.IWearCommonCallback";
        public static final int TRANSACTION_onResult = 1;
        /**
         * Proxy
         * 1. 实现 IWearCommonCallback 接口
         * 2. 定义静态嵌套类
         */
        public static class Proxy2 implements IWearCommonCallback {
            /**
             * Shared by every proxy; it is set through setDefaultImpl10 and read back through
             * getDefaultImpl.
             */
            public static IWearCommonCallback defaultImpl;
            public IBinder remote;

            public Proxy2(
                    IBinder remote) {
                super();
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onResult(
                    int resultCode,
                    String data) throws RemoteException {
                boolean useDefault;
                // Both parcels are recycled in the finally block, even when transact throws.
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The write order (token, int, string) must match the reads in onTransact, or
                    // the receiver rejects or misreads the call.
                    request.writeInterfaceToken(this.getInterfaceDescriptor());
                    request.writeInt(resultCode);
                    request.writeString(data);

                    // The default is used only when transact returns false and a default is
                    // registered; with no default registered, the reply is read even after a false
                    // return.
                    if ((this.remote.transact(TRANSACTION_onResult, request, reply, 0)) || Stub.getDefaultImpl() == null) {
                        useDefault = false;
                    } else {
                        useDefault = true;
                    }
                    if (!useDefault) {
                        // Rethrows an exception that the remote side recorded in the reply, and
                        // returns normally after writeNoException.
                        reply.readException();
                        return;
                    }

                    Proxy2.defaultImpl.onResult(resultCode, data);
                    return;
                }
                finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        public Stub() {/** 设置接口描述 */
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly.
            this.attachInterface(this, "com.huawei.wearkit.IWearCommonCallback");
            return;
        }
        /** 创建出接口 IWearCommonCallback */
        public static IWearCommonCallback asInterface(
                IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface local = binder.queryLocalInterface("com.huawei.wearkit.IWearCommonCallback");

            // A matching local object is returned as is, which skips marshalling; any other binder
            // is wrapped in a new proxy.
            if (local == null || !(local instanceof IWearCommonCallback)) {
                return new Proxy2(binder);
            }
            return (IWearCommonCallback) local;
        }
        public static IWearCommonCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
        public static boolean setDefaultImpl10(
                IWearCommonCallback impl) {
            // This check runs before the null test, so any second call throws even with a null
            // impl, while a first call with null sets nothing and returns false.
            if(Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if(impl == null) {
                return false;
            }

            Proxy2.defaultImpl = impl;
            return true;
        }
        @Override
        public IBinder asBinder() {/** 返回当前类 Stub */
            return this;
        }
        @Override
        public abstract void onResult(
                int resultCode,
                String data);
        @Override
        public boolean onTransact(
                int code,
                Parcel data,
                Parcel reply,
                int flags) throws RemoteException {
            // Only code 1 reaches onResult; INTERFACE_TRANSACTION replies with the descriptor, and
            // other codes fall back to Binder's handling.
            if (code != 1) {
                switch (code) {
                    case INTERFACE_TRANSACTION: {
                        reply.writeString("com.huawei.wearkit.IWearCommonCallback");
                        return true;
                    }
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }
            else
            {
                // Throws SecurityException when the caller's token does not match, before any
                // argument is read.
                data.enforceInterface("com.huawei.wearkit.IWearCommonCallback");
                this.onResult(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
        }
    }

    /**
     * Calls through Proxy2 can throw RemoteException, while Stub subclasses implement it without
     * that clause.
     */
    void onResult(
            int resultCode,
            String data) throws RemoteException;
}
