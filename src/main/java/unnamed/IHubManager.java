/*
 * Declares a Binder IPC contract for a hub connection: an enable check, callback registration,
 * stop, and version and name queries. Stub is the service side; its onTransact checks the
 * interface token, maps each transaction code to the matching method and writes the result into
 * the reply Parcel. Proxy2 is the client side and marshals each call into a Parcel sent through
 * transact, so both sides must agree on the descriptor string and on the order of the transaction
 * codes. asInterface chooses between the local object and a Proxy2, and NoOpHubManager answers
 * every query with false or null.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 智能中枢模块接口IPC，提供连接状态查询、回调注册等方法
 */
public interface IHubManager extends IInterface {
    /**
     * Every literal descriptor in Stub and Proxy2 must equal this value; the token a proxy writes
     * is checked against it by enforceInterface on the receiving side.
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IHubManager";

    /**
     * 查询连接是否可用
     *
     * @return 是否可用，true：可用；false：不可用
     * @throws RemoteException 远程方法调用异。
     */
    boolean isEnabled() throws RemoteException;

    /**
     * 注册回调
     *
     * @param callback 回调接口
     * @throws RemoteException 远程方法调用异。
     */
    void registerCallback(IConnectStateListener callback) throws RemoteException;

    /**
     * 中断连接
     *
     * @throws RemoteException 远程方法调用异。
     */
    void stop() throws RemoteException;

    /**
     * 查询版本信息
     *
     * @return 版本号
     * @throws RemoteException 远程方法调用异。
     */
    String getVersion() throws RemoteException;

    /**
     * 查询名称
     *
     * @return 名称
     * @throws RemoteException 远程方法调用异。
     */
    String getName() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IHubManager {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // directly to callers in the same process.
            this.attachInterface(this, "com.huawei.smarthome.homehub.IHubManager");
        }

        /**
         * Cast an IBinder object into an com.huawei.smarthome.homehub.IHubManager interface,
         * generating a proxy if needed.
         */
        public static IHubManager asInterface(final IBinder obj) {
            // A null binder gives a null interface instead of a proxy.
            if (obj == null) {
                return null;
            }
            // A local match is returned as is, so same-process calls skip Parcel marshalling; any
            // other binder is wrapped in Proxy2, whose calls go through transact.
            final IInterface iIn = obj.queryLocalInterface("com.huawei.smarthome.homehub.IHubManager");
            if ((iIn != null) && (iIn instanceof IHubManager)) {
                return (IHubManager) iIn;
            }
            return new Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Only codes in the user call range carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are handled without this check.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION) && (code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface("com.huawei.smarthome.homehub.IHubManager");
            }
            boolean onTransact2;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers a descriptor query with the interface name and writes no exception
                    // header.
                    reply.writeString("com.huawei.smarthome.homehub.IHubManager");
                    onTransact2 = true;
                    break;
                case TRANSACTION_isEnabled: {
                    final boolean enabled = this.isEnabled();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy2.isEnabled
                    // reads any nonzero value as true.
                    reply.writeInt(enabled ? 1 : 0);
                    onTransact2 = true;
                    break;
                }
                case TRANSACTION_registerCallback: {
                    // The callback arrives as a strong binder and is turned back into an
                    // IConnectStateListener before the call.
                    this.registerCallback(IConnectStateListener.StateListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    onTransact2 = true;
                    break;
                }
                case TRANSACTION_stop: {
                    this.stop();
                    reply.writeNoException();
                    onTransact2 = true;
                    break;
                }
                case TRANSACTION_getVersion: {
                    final String version = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    onTransact2 = true;
                    break;
                }
                case TRANSACTION_getName: {
                    final String name = this.getName();
                    reply.writeNoException();
                    reply.writeString(name);
                    onTransact2 = true;
                    break;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and reports false for the rest.
                    onTransact2 = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return onTransact2;
        }

        /**
         * Client-side proxy: each method obtains two Parcels, writes the interface token, sends
         * one synchronous transact with flags 0, lets readException rethrow any exception sent
         * back, then reads the result. The Parcels are recycled in finally, so they go back to the
         * pool even when the call throws.
         */
        public static class Proxy2 implements IHubManager {
            public IBinder remote;

            public Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.smarthome.homehub.IHubManager";
            }

            /**
             * Returns the remote binder, not this proxy, so passing the interface on sends the
             * real service object.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IHubManager");
                    this.remote.transact(Stub.TRANSACTION_isEnabled, data, reply, 0);
                    // Must come before reading the result: the reply begins with the exception
                    // header that Stub writes with writeNoException.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(final IConnectStateListener callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IHubManager");
                    // Writes the callback's binder so the service can call back into this process;
                    // the Stub side reads it with readStrongBinder.
                    data.writeStrongInterface(callback);
                    this.remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IHubManager");
                    this.remote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IHubManager");
                    this.remote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IHubManager");
                    this.remote.transact(Stub.TRANSACTION_getName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 4; the service and its clients must use the
         * same numbering, or calls reach the wrong method.
         */
        public static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_getName = IBinder.FIRST_CALL_TRANSACTION + 4;
    }

    /**
     * Empty default implementation.
     */
    class NoOpHubManager implements IHubManager {
        @Override
        public IBinder asBinder() {
            // No binder backs this object, so it cannot be sent across processes.
            return null;
        }

        @Override
        public boolean isEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void registerCallback(final IConnectStateListener callback) throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public String getVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getName() throws RemoteException {
            return null;
        }
    }
}
