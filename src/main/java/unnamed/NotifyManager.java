/*
 * Binder interface for sending a notification to a device, in the usual Android AIDL shape. Stub
 * runs in the serving process: onTransact unmarshals a request and calls the local
 * sendNotification. Stub.Proxy2 runs in the calling process: it marshals the arguments into a
 * Parcel and sends them through transact. The two must write and read the device flag and
 * parcelable, the notification flag and parcelable, and the callback binder in the same order. A
 * default implementation may be registered once and is used when the remote side does not handle
 * the call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.notify.NotificationParcel;

public interface NotifyManager extends IInterface {
    int sendNotification(Device device, NotificationParcel notificationParcel, NotifySendCallback notifySendCallback) throws RemoteException;

    /**
     * Placeholder that does nothing: it has no binder and always returns 0.
     */
    public static class DefaultImpl implements NotifyManager {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int sendNotification(Device device, NotificationParcel notificationParcel, NotifySendCallback notifySendCallback) {
            return 0;
        }
    }

    public static abstract class Stub extends Binder implements NotifyManager {
        public static final String DESCRIPTOR = "com.huawei.wearengine.NotifyManager";
        public static final int TRANSACTION_sendNotification = 1;

        /**
         * Registers this object under the descriptor, so that queryLocalInterface in the same
         * process returns it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process it returns the local Stub with no
         * marshalling; otherwise it wraps the binder in a Proxy2.
         */
        public static NotifyManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof NotifyManager)) {
                return new Proxy2(iBinder);
            }
            return (NotifyManager) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1 is sendNotification. Each parcelable is preceded by an int, where 0 means
            // null, and the callback arrives as a strong binder. The reply holds the no-exception
            // header followed by the int result.
            if (i == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                int sendNotification = sendNotification(parcel.readInt() != 0 ? Device.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? NotificationParcel.CREATOR.createFromParcel(parcel) : null, NotifySendCallback.NotifySendCallbackStub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                parcel2.writeInt(sendNotification);
                return true;
            } else if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else {
                return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class Proxy2 implements NotifyManager {
            /**
             * Shared by every proxy; it is set at most once through Stub.setDefaultImpl.
             */
            public static NotifyManager sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * The arguments are written in the exact order that onTransact reads them. transact
             * returns false when the remote side did not handle the code; a registered default
             * implementation then serves the call instead.
             */
            @Override
            public int sendNotification(Device device, NotificationParcel notificationParcel, NotifySendCallback notifySendCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (device != null) {
                        obtain.writeInt(1);
                        device.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (notificationParcel != null) {
                        obtain.writeInt(1);
                        notificationParcel.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    obtain.writeStrongBinder(notifySendCallback != null ? notifySendCallback.asBinder() : null);
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendNotification(device, notificationParcel, notifySendCallback);
                    }
                    // Rethrows any exception written by the remote side before the int result is
                    // read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(NotifyManager notifyManager) {
            if (Proxy2.sDefaultImpl == null && notifyManager != null) {
                Proxy2.sDefaultImpl = notifyManager;
                return true;
            }
            return false;
        }

        public static NotifyManager getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
