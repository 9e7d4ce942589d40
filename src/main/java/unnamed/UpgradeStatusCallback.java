/*
 * Binder IPC interface that delivers an OTA upgrade status string together with an optional Device
 * between processes. Stub is the receiving side: asInterface returns the local object when the
 * binder lives in the same process and otherwise wraps it in Proxy2. Proxy2 writes a call into a
 * Parcel as interface token, presence flag, device and status, then sends it with transaction code
 * 1. Stub.onTransact reads the call back in the same order, calls onUpgradeStatus and writes the
 * device back into the reply. The proxy reads that copy back into the caller's Device.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;

/**
 * UpgradeStatus回调
 */
public interface UpgradeStatusCallback extends IInterface {

    /**
     * 抽象Stub类
     */
    abstract class Stub extends Binder implements UpgradeStatusCallback {
        /**
         * 构造Stub函数
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly within the same process.
            attachInterface(this, "com.huawei.wearengine.ota.UpgradeStatusBinderCallBack");
        }

        /**
         * 获取默认实现
         *
         * @return UpgradeStatusCallback Upgrade回调
         */
        public static UpgradeStatusCallback getDefaultImpl() {
            // Returns the static field on Proxy2; it stays null until something assigns it.
            return Proxy2.sDefaultImpl;
        }

        /**
         * as interface
         *
         * @param obj object
         * @return UpgradeStatusCallback Upgrade回调
         */
        public static UpgradeStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is returned as is, so in-process calls skip parceling.
            IInterface iInterface = obj.queryLocalInterface("com.huawei.wearengine.ota.UpgradeStatusBinderCallBack");
            if (iInterface != null && (iInterface instanceof UpgradeStatusCallback)) {
                return (UpgradeStatusCallback) iInterface;
            }
            return new Proxy2(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Device device;
            // Code 1 is onUpgradeStatus; IBinder.INTERFACE_TRANSACTION
            // answers with the descriptor.
            if (code != 1) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                // Answers the interface query with the descriptor that callers check against.
                reply.writeString("com.huawei.wearengine.ota.UpgradeStatusBinderCallBack");
                return true;
            }
            // Throws if the caller's token differs from the descriptor that Proxy2 writes first.
            data.enforceInterface("com.huawei.wearengine.ota.UpgradeStatusBinderCallBack");
            // A 1 flag means a Device follows; 0 stands for null, matching the proxy's encoding.
            if (data.readInt() != 0) {
                device = Device.CREATOR.createFromParcel(data);
            } else {
                device = null;
            }
            onUpgradeStatus(device, data.readString());
            reply.writeNoException();
            // Writing the device back makes it an in-out parameter, so changes made by the
            // implementation reach the proxy side.
            if (device != null) {
                reply.writeInt(1);
                device.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        /**
         * Proxy stub
         */
        public static class Proxy2 implements UpgradeStatusCallback {
            public static UpgradeStatusCallback sDefaultImpl;
            public IBinder mRemote;

            /**
             * 构造Stub函数
             * @param remote 远程服务
             */
            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * 更新状态
             *
             * @param device 设备
             * @param upgradeStatus 更新状态
             * @throws RemoteException 远程抛出异常
             */
            @Override
            public void onUpgradeStatus(Device device, String upgradeStatus) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.wearengine.ota.UpgradeStatusBinderCallBack");
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(upgradeStatus);
                    // When transact returns false and a default implementation is set, the call
                    // goes to that implementation locally instead of reading a reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        sDefaultImpl.onUpgradeStatus(device, upgradeStatus);
                        return;
                    }
                    // Rethrows any exception the remote side recorded before writeNoException.
                    reply.readException();
                    // A 1 flag means the reply holds the updated device, which is read into the
                    // caller's object.
                    if (reply.readInt() != 0) {
                        device.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * 更新状态
     *
     * @param device 设备
     * @param upgradeStatus 更新状态
     * @throws RemoteException 抛出异常
     */
    void onUpgradeStatus(Device device, String upgradeStatus) throws RemoteException;
}
