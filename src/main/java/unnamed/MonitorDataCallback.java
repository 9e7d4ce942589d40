/*
 * Binder interface that carries a single callback, onMonitorData, between processes. Proxy2 is the
 * calling side: it writes the type, then each Parcelable preceded by a 1/0 presence flag, sends
 * transaction 1 and reads the possibly updated objects back. Stub is the receiving side:
 * onTransact reads the same layout, calls onMonitorData, then writes the objects back in the same
 * order. Both sides must keep the field order identical. If the remote does not handle the call,
 * Proxy2 falls back to a process-wide default implementation.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.monitor.MonitorData;
import com.huawei.wearengine.monitor.MonitorItem;

public interface MonitorDataCallback extends IInterface {
    void onMonitorData(int type, MonitorItem monitorItem, MonitorData monitorData) throws RemoteException;

    public abstract class Stub extends Binder implements MonitorDataCallback {
        /**
         * The proxy writes this token first and onTransact enforces it, so a caller sending a
         * different token is rejected before any argument is read.
         */
        public static final String DESCRIPTOR = "com.huawei.wearengine.monitor.MonitorDataCallback";
        /**
         * Proxy2 passes the literal 1 to transact and onTransact compares against the literal 1,
         * so changing this constant alone changes neither of them.
         */
        public static final int TRANSACTION_onMonitorData = 1;

        public static class Proxy2 implements MonitorDataCallback {
            /**
             * Static, so every proxy in the process shares one fallback; it is only set through
             * Stub.setDefaultImpl.
             */
            public static MonitorDataCallback sDefaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.wearengine.monitor.MonitorDataCallback";
            }

            @Override
            public void onMonitorData(int type, MonitorItem monitorItem, MonitorData monitorData) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.huawei.wearengine.monitor.MonitorDataCallback");
                    request.writeInt(type);
                    if (monitorItem != null) {
                        request.writeInt(1);
                        monitorItem.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    if (monitorData != null) {
                        request.writeInt(1);
                        monitorData.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    // With flag 0 the call is two-way and blocks for the reply; transact returning
                    // false means the remote did not handle the code, in which case the call goes
                    // to the default implementation if one is set, and otherwise the reply is read
                    // anyway.
                    if (this.remote.transact(1, request, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // the remote side sends back the possibly updated in-out arguments
                        if (reply.readInt() != 0) {
                            monitorItem.readFromParcel(reply);
                        }
                        if (reply.readInt() != 0) {
                            monitorData.readFromParcel(reply);
                        }
                        return;
                    }
                    Proxy2.sDefaultImpl.onMonitorData(type, monitorItem, monitorData);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static MonitorDataCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // In the same process the local object is returned and no marshalling happens; any
            // other binder is wrapped in a Proxy2.
            return (localInterface == null || !(localInterface instanceof MonitorDataCallback)) ? new Proxy2(iBinder) : (MonitorDataCallback) localInterface;
        }

        public static MonitorDataCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        public static boolean setDefaultImpl(MonitorDataCallback iMonitorDataCallback) {
            // Only the first non-null implementation is kept; later calls and null arguments
            // return false and leave the field unchanged.
            if (Proxy2.sDefaultImpl != null || iMonitorDataCallback == null) {
                return false;
            }
            Proxy2.sDefaultImpl = iMonitorDataCallback;
            return true;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MonitorData monitorData;
            MonitorItem monitorItem = null;
            if (code != 1) {
                // INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    // Unknown transaction codes are handed to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException if the caller's token differs, so any argument read happens
            // only after this check.
            data.enforceInterface(DESCRIPTOR);
            int readInt = data.readInt();
            if (data.readInt() != 0) {
                monitorItem = MonitorItem.CREATOR.createFromParcel(data);
            } else {
                monitorItem = null;
            }
            if (data.readInt() != 0) {
                monitorData = MonitorData.CREATOR.createFromParcel(data);
            } else {
                monitorData = null;
            }
            onMonitorData(readInt, monitorItem, monitorData);
            reply.writeNoException();
            // Written in the order Proxy2 reads them back, each with a presence flag; flag 1 is
            // PARCELABLE_WRITE_RETURN_VALUE.
            if (monitorItem != null) {
                reply.writeInt(1);
                monitorItem.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            if (monitorData != null) {
                reply.writeInt(1);
                monitorData.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }

    /**
     * Does nothing when called, and its null asBinder means it cannot be passed across a binder;
     * it fits as a default implementation.
     */
    class EmptyMonitorDataCallback implements MonitorDataCallback {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onMonitorData(int type, MonitorItem monitorItem, MonitorData monitorData) {
        }
    }
}
