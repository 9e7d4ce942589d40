/*
 * Declares the Binder callback through which a service reports a result to a client: a device id,
 * an int error code, a result string and a command string. The client implements Stub and passes
 * it as a binder. IIotService.Stub wraps that binder with asInterface, so calling onResult on the
 * resulting Proxy sends a one-way transaction, which this Stub's onTransact unpacks in the same
 * field order.
 */
package com.huawei.hilink.framework.systemui;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回调接口函数
 *
 */
public interface ISystemUiCommCallback extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISystemUiCommCallback {
        public static final String DESCRIPTOR = "com.huawei.hilink.framework.systemui.ISystemUiCommCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.hilink.framework.systemui.ISystemUiCommCallback interface,
         * generating a proxy if needed.
         */
        public static ISystemUiCommCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Returns the local Stub when the client's callback lives in the same process, so
            // onResult is then called directly with no Parcel involved.
            if (((iin != null) && (iin instanceof ISystemUiCommCallback))) {
                return (ISystemUiCommCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);

                    // Java evaluates the arguments left to right, which keeps the reads in the
                    // order the Proxy wrote them: devId, errorCode, interfaces, cmd. No reply is
                    // written because the call is one-way.
                    this.onResult(data.readString(), data.readInt(), data.readString(), data.readString()
                    );
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements ISystemUiCommCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 返回结果
             *
             * @param devId      设备id
             * @param errorCode  错误码
             * @param interfaces 结果
             * @param cmd        命令
             * @throws RemoteException RemoteException
             */
            public void onResult(String devId, int errorCode, String interfaces, String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devId);
                    _data.writeInt(errorCode);
                    _data.writeString(interfaces);
                    _data.writeString(cmd);
                    // FLAG_ONEWAY makes transact return without waiting for the client. That is
                    // why the reply parcel is null, why no client-side exception comes back, and
                    // why only one parcel needs recycling.
                    remote.transact(TRANSACTION_onResult, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * The only code here. It has the same value as IIotService's first code, but the two are
         * received by different binders and checked against different descriptors.
         */
        public static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION);
    }

    /**
     * 返回结果
     *
     * @param devId      设备id
     * @param errorCode  错误码
     * @param interfaces 结果
     * @param cmd        命令
     * @throws RemoteException RemoteException
     */
    void onResult(String devId, int errorCode, String interfaces, String cmd) throws RemoteException;
}
