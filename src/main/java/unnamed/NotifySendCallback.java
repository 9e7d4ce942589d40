/*
 * Defines a Binder callback with two calls that each carry an optional NotificationParcel and an
 * int, plus the stub and proxy that move those calls across processes. A caller holding an IBinder
 * gets an object from asInterface: the stub itself when it is local, otherwise a proxy that writes
 * the arguments into a Parcel and transacts code 1 for onNotifySent or 2 for onNotifyResponse. On
 * the receiving side onTransact reads the same layout, calls the matching abstract method and
 * writes the parcel back into the reply. Both sides must keep one field order: interface token,
 * presence int, parcel body, then the int.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.notify.NotificationParcel;

public interface NotifySendCallback extends IInterface {
    void onNotifyResponse(NotificationParcel notificationParcel, int i) throws RemoteException;

    void onNotifySent(NotificationParcel notificationParcel, int i) throws RemoteException;

     /**
      * Receiving side: subclasses implement the two callbacks, and the constructor registers this
      * object under DESCRIPTOR so queryLocalInterface finds it in-process.
      */
     abstract class NotifySendCallbackStub extends Binder implements NotifySendCallback
    {
        private static final String DESCRIPTOR = "com.huawei.wearengine.notify.NotifySendCallback";

        public NotifySendCallbackStub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static NotifySendCallback getDefaultImpl()
        {
            return NotifySendCallbackProxy.sDefaultImpl;
        }

        public static NotifySendCallback asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object that implements the interface is returned directly and skips
            // marshalling; anything else, such as a remote binder, is wrapped in a new proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof NotifySendCallback)) ? new NotifySendCallbackProxy(binder) : (NotifySendCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException{
            NotificationParcel notificationParcel;
            NotificationParcel notificationParcel2;
            // Codes 1 and 2 map to onNotifySent and onNotifyResponse; 1598968902 is answered with
            // the descriptor string, and any other code goes to the Binder default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Request layout for code 2: interface token, an int that is nonzero when a
                // NotificationParcel follows, the parcel itself, then the int argument.
                data.enforceInterface(DESCRIPTOR);
                if (data.readInt() != 0) {
                    notificationParcel = NotificationParcel.CREATOR.createFromParcel(data);
                } else {
                    notificationParcel = null;
                }
                onNotifyResponse(notificationParcel, data.readInt());
                reply.writeNoException();
                // After the callback runs, the same parcel object is written back preceded by 1,
                // or a lone 0 is written when none was sent, matching what the proxy reads.
                if (notificationParcel != null) {
                    reply.writeInt(1);
                    notificationParcel.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            }
            // Code 1 uses the same request and reply layout as code 2 but calls onNotifySent.
            data.enforceInterface(DESCRIPTOR);
            if (data.readInt() != 0) {
                notificationParcel2 = NotificationParcel.CREATOR.createFromParcel(data);
            } else {
                notificationParcel2 = null;
            }
            onNotifySent(notificationParcel2, data.readInt());
            reply.writeNoException();
            if (notificationParcel2 != null) {
                reply.writeInt(1);
                notificationParcel2.writeToParcel(reply, 1);
                return true;
            }
            reply.writeInt(0);
            return true;
        }

        public static class NotifySendCallbackProxy implements NotifySendCallback
        {
            /**
             * Fallback used only when transact returns false; it stays null until some code
             * assigns it.
             */
            public static NotifySendCallback sDefaultImpl;

            public IBinder remote;

            public NotifySendCallbackProxy(IBinder iBinder)
            {
                this.remote = iBinder;
            }

            @Override 
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public void onNotifyResponse(NotificationParcel notificationParcel, int i) throws RemoteException
            {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try
                {
                    obtain.writeInterfaceToken(NotifySendCallbackStub.DESCRIPTOR);
                    if (notificationParcel != null)
                    {
                        obtain.writeInt(1);
                        notificationParcel.writeToParcel(obtain, 0);
                    }
                    else
                    {
                        obtain.writeInt(0);
                    }
                    obtain.writeInt(i);
                    // When transact returns false and a default implementation exists, the call is
                    // re-run locally on it; otherwise readException rethrows any exception the
                    // remote side wrote, and a nonzero flag passes the reply to h on the caller's
                    // parcel.
                    if (this.remote.transact(2, obtain, obtain2, 0) || NotifySendCallbackStub.getDefaultImpl() == null)
                    {
                        obtain2.readException();
                        if (obtain2.readInt() != 0)
                        {
                            notificationParcel.h(obtain2);
                        }
                        return;
                    }
                    NotifySendCallbackStub.getDefaultImpl().onNotifyResponse(notificationParcel, i);
                }
                finally
                {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void onNotifySent(NotificationParcel notificationParcel, int i) throws RemoteException
            {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try
                {
                    obtain.writeInterfaceToken(NotifySendCallbackStub.DESCRIPTOR);
                    if (notificationParcel != null)
                    {
                        obtain.writeInt(1);
                        notificationParcel.writeToParcel(obtain, 0);
                    }
                    else
                    {
                        obtain.writeInt(0);
                    }
                    obtain.writeInt(i);
                    // Same steps as onNotifyResponse but with transaction code 1, which the stub
                    // routes to onNotifySent.
                    if (this.remote.transact(1, obtain, obtain2, 0) || NotifySendCallbackStub.getDefaultImpl() == null)
                    {
                        obtain2.readException();
                        if (obtain2.readInt() != 0)
                        {
                            notificationParcel.h(obtain2);
                        }
                        return;
                    }
                    NotifySendCallbackStub.getDefaultImpl().onNotifySent(notificationParcel, i);
                }
                finally
                {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

}
