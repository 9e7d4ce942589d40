/*
 * Defines a Binder callback with one method, onResult, which carries a function name, error code,
 * payload and error message across processes. Stub is the receiving side and unmarshals
 * transaction 1 into onResult. Proxy2 is the sending side and writes the same four fields, in the
 * same order, as a one-way transaction. asInterface chooses between the local object and a proxy,
 * and EmptyCallback is a no-op implementation with no binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 通用结果回调的接口
 */
public interface HomeHubCommCallback extends IInterface {
    /**
     * Interface token written by Proxy2 and checked by Stub; both sides must use the same value.
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.ICommCallback";

    /**
     * 执行结果回调接口方法。
     *
     * @param function 功能类型标识。
     * @param errorCode 错误码。
     * @param payload 结果信息。
     * @param errorMsg 错误描述。
     * @throws RemoteException 远程调用失败抛出异常。
     */
    void onResult(String function, int errorCode, String payload, String errorMsg) throws RemoteException;

    /**
     * 空的接口回调。
     *
     */
    class EmptyCallback implements HomeHubCommCallback {
        /**
         * Returns no binder, so this object cannot be sent to another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(String function, int errorCode, String payload, String errorMsg) throws RemoteException {
            // do nothing
        }
    }

    abstract class Stub extends Binder implements HomeHubCommCallback {
        public static final int TRANSACTION_ON_RESULT = 1;

        /**
         * 构造方法
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process gets it
            // back directly instead of wrapping it in a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将Binder 对象转换为 接口
         *
         * @param obj Binder对象
         * @return obj不为空 返回为obj 或Stub代理对象
         */
        public static HomeHubCommCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((localInterface instanceof HomeHubCommCallback)) {
                return (HomeHubCommCallback) localInterface;
            }
            // A binder from another process is wrapped so that calls are marshalled.
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 span FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION; for them
            // the caller's interface token must match DESCRIPTOR.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Reads must follow the write order in Proxy2.onResult: string, int, string,
                // string.
                onResult(data.readString(), data.readInt(), data.readString(), data.readString());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Binder的代理类
         */
        public static class Proxy2 implements HomeHubCommCallback {
            public IBinder remote;

            /**
             * 构造方法
             *
             * @param binder 远端的binder对象
             */
            public Proxy2(IBinder binder) {
                remote = binder;
            }

            /**
             * 获取接口描述类
             *
             * @return 接口描述类全路径
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(String function, int errorCode, String payload, String errorMsg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(function);
                    data.writeInt(errorCode);
                    data.writeString(payload);
                    data.writeString(errorMsg);
                    // FLAG_ONEWAY with no reply parcel: the call returns without waiting for the
                    // remote onResult, and no result or remote exception comes back.
                    remote.transact(TRANSACTION_ON_RESULT, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
