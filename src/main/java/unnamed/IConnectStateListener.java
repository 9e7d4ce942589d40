/*
 * Defines a Binder interface with one callback, onConnectStateChange, plus a local stub and a
 * remote proxy. A receiver subclasses StateListenerStub, whose onTransact turns transaction 1 into
 * a boolean and calls the method. A caller wraps a received IBinder with asInterface and gets the
 * local object in the same process, or a StateListenerProxy otherwise. The proxy sends the flag
 * one-way, so the caller neither waits nor gets a reply. NoOpStateListener ignores every call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 连接状态接口
 */
public interface IConnectStateListener extends IInterface {
    /**
     * The proxy writes this token and the stub enforces it, so both sides must use the same string
     * for a call to pass the check.
     */
    String DESCRIPTOR = "com.huawei.smarthome.homehub.IConnectStateListener";

    void onConnectStateChange(boolean isConnected) throws RemoteException;

    /**
     * 不干实事的监听
     */
    class NoOpStateListener implements IConnectStateListener {  // 空实现

        @Override  // IConnectStateListener
        public IBinder asBinder() {
            return null;
        }

        @Override  // IConnectStateListener
        public void onConnectStateChange(boolean isConnected) throws RemoteException{
            return;
        }
    }

    /**
     * 抽象静态类：连接状态监听存根
     */
    abstract class StateListenerStub extends Binder implements IConnectStateListener {  // 抽象存根
        public static final int TRANSACTION_onConnectStateChange = 1;  // 事务：连接状态改变

        public StateListenerStub() {
            this.attachInterface(this, "com.huawei.smarthome.homehub.IConnectStateListener");
        }

        public static IConnectStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // When the binder lives in this process, queryLocalInterface returns the object
                // attached by the stub constructor, so no proxy is needed.
                IInterface iInterface = binder.queryLocalInterface("com.huawei.smarthome.homehub.IConnectStateListener");
                return iInterface != null && iInterface instanceof IConnectStateListener ? (IConnectStateListener)iInterface : new StateListenerProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in the user call range 1 to 16777215 must carry the interface token; system
            // codes such as INTERFACE_TRANSACTION fall outside that range and skip the check.
            if (code >= 1 && code <= 16777215) {  // 校验事务码
                data.enforceInterface("com.huawei.smarthome.homehub.IConnectStateListener");  // 校验接口描述符
            }

            if (code == Binder.INTERFACE_TRANSACTION) {
                reply.writeString("com.huawei.smarthome.homehub.IConnectStateListener");
                return true;
            }
            switch (code) {
                case TRANSACTION_onConnectStateChange:
                    // Any nonzero int reads as true, which matches the proxy writing 1 or 0;
                    // nothing is written to reply.
                    boolean param0 = data.readInt() != 0;
                    this.onConnectStateChange(param0);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        public static class StateListenerProxy implements IConnectStateListener {  // 代理类
            public IBinder remote;

            public StateListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.smarthome.homehub.IConnectStateListener";
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConnectStateChange(boolean isConnected) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IConnectStateListener");  // 接口描述符
                    data.writeInt((isConnected) ? 1 : 0);
                    // Flag 1 is FLAG_ONEWAY, so reply can be null and transact returns without
                    // waiting for the listener.
                    this.remote.transact(TRANSACTION_onConnectStateChange, data, null, 1);  // 传输事务参数 transactionId data  oneway
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
