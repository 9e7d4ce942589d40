/*
 * Binder IPC interface for an authorization service with four calls: request authorization for
 * permissions through a listener, check one permission, check an array of permissions, and get an
 * access token through a listener. Stub is the service side: it unmarshals each transaction in
 * onTransact and calls the implementation. Proxy2 is the client side: it marshals arguments into a
 * Parcel, sends them through the remote IBinder and reads the reply. Both sides must agree on the
 * descriptor token, the codes and the argument order. A static default implementation, set once,
 * answers proxy calls whose transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.auth.Permission;

public interface IAuthManager extends IInterface
{

    public abstract boolean[] checkPermissions(Permission apermission[])
            throws RemoteException;

    public abstract String getAccessToken(AuthListener authlistener)
            throws RemoteException;

    public abstract boolean isPermitted(Permission permission)
            throws RemoteException;

    public abstract int requestAuth(AuthListener authlistener, Permission apermission[])
            throws RemoteException;

    abstract class Stub extends Binder
            implements IAuthManager
    {

        /**
         * Returns null for a null binder. If queryLocalInterface finds an object registered under
         * the descriptor in this process, that object is returned and calls skip marshalling.
         * Otherwise a new Proxy2 wraps the binder.
         */
        public static IAuthManager asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.huawei.wearengine.AuthManager");
            if(iinterface != null && (iinterface instanceof IAuthManager))
                return (IAuthManager)iinterface;
            else
                return new Proxy2(ibinder);
        }

        public static IAuthManager getDefaultImpl()
        {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is stored. Later calls, or a null argument, leave
         * the field unchanged and return false.
         */
        public static boolean setDefaultImpl(IAuthManager iauthmanager)
        {
            if(Proxy2.sDefaultImpl == null && iauthmanager != null)
            {
                Proxy2.sDefaultImpl = iauthmanager;
                return true;
            } else
            {
                return false;
            }
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches on the transaction code. Each handled case checks the interface token the
         * proxy wrote and reads arguments in the proxy's write order. It then calls this object's
         * method and writes no-exception followed by the result. Unknown codes go to Binder's own
         * handling.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException
        {
            switch(i)
            {
                default:
                    return super.onTransact(i, parcel, parcel1, j);

                case 1:
                    parcel.enforceInterface("com.huawei.wearengine.AuthManager");
                    AuthListener authlistener = AuthListener.AuthListenerStub.asInterface(parcel.readStrongBinder());
                    Permission apermission1[] = parcel.createTypedArray(Permission.CREATOR);
                    i = requestAuth(authlistener, apermission1);
                    parcel1.writeNoException();
                    parcel1.writeInt(i);
                    return true;

                case 2:
                    parcel.enforceInterface("com.huawei.wearengine.AuthManager");
                    Permission permission;
                    boolean flag2;
                    // An int marker comes before the Permission: nonzero means one follows and
                    // zero means null, which matches Proxy2.isPermitted.
                    if(parcel.readInt() != 0)
                        permission = Permission.CREATOR.createFromParcel(parcel);
                    else
                        permission = null;
                    flag2 = isPermitted(permission);
                    parcel1.writeNoException();
                    // The boolean is sent as an int, 1 for true and 0 for false.
                    parcel1.writeInt(flag2 ? 1 : 0);
                    return true;

                case 3:
                    parcel.enforceInterface("com.huawei.wearengine.AuthManager");
                    Permission apermission[] = parcel.createTypedArray(Permission.CREATOR);
                    boolean aflag[] = checkPermissions(apermission);
                    parcel1.writeNoException();
                    parcel1.writeBooleanArray(aflag);
                    return true;

                case 4:
                    parcel.enforceInterface("com.huawei.wearengine.AuthManager");
                    AuthListener authlistener1 = AuthListener.AuthListenerStub.asInterface(parcel.readStrongBinder());
                    String s4 = getAccessToken(authlistener1);
                    parcel1.writeNoException();
                    parcel1.writeString(s4);
                    return true;

                // For this code only the descriptor string is written, with no enforceInterface
                // check, and the break leads to returning true.
                case 1598968902:
                    parcel1.writeString("com.huawei.wearengine.AuthManager");
                    break;
            }
            return true;
        }

        public static final String DESCRIPTOR = "com.huawei.wearengine.AuthManager";
        /**
         * These codes must equal the numbers that Proxy2 passes to transact for the same methods.
         */
        public static final int TRANSACTION_checkPermissions = 3;
        public static final int TRANSACTION_getAccessToken = 4;
        public static final int TRANSACTION_isPermitted = 2;
        public static final int TRANSACTION_requestAuth = 1;

        public static class Proxy2
                implements IAuthManager
        {

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public boolean[] checkPermissions(Permission apermission[])
                    throws RemoteException
            {
                // Both parcels are recycled in finally, including on the default-implementation
                // early return and when readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean[] aflag;
                try {
                    parcel.writeInterfaceToken("com.huawei.wearengine.AuthManager");
                    parcel.writeTypedArray(apermission, 0);
                    // When transact returns false and a default implementation is set, the call is
                    // answered locally with the original arguments and the reply is never read.
                    if(!remote.transact(3, parcel, parcel1, 0) && Stub.getDefaultImpl() != null)
                    {
                        aflag = sDefaultImpl.checkPermissions(apermission);
                        return  aflag;
                    }
                    // readException rethrows an exception written by the service side; otherwise
                    // the boolean array follows.
                    parcel1.readException();
                    aflag = parcel1.createBooleanArray();
                    return  aflag;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getAccessToken(AuthListener authlistener)
                    throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                IBinder binder;
                String s1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.huawei.wearengine.AuthManager");
                    // A null listener is sent as a null binder.
                    if(authlistener != null)
                        binder = authlistener.asBinder();
                    else
                        binder = null;

                    parcel.writeStrongBinder(binder);

                    if(!remote.transact(4, parcel, parcel1, 0) && Stub.getDefaultImpl() != null)
                    {
                        s1 = sDefaultImpl.getAccessToken(authlistener);
                        return s1;
                    }
                    parcel1.readException();
                    s1 = parcel1.readString();
                    return  s1;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.huawei.wearengine.AuthManager";
            }

            @Override
            public boolean isPermitted(Permission permission)
                    throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                boolean flag1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.huawei.wearengine.AuthManager");
                    if (permission != null) {
                        parcel.writeInt(1);
                        permission.writeToParcel(parcel, 0);
                    }
                    else {
                        parcel.writeInt(0);
                    }

                    if(!remote.transact(2, parcel, parcel1, 0) && Stub.getDefaultImpl() != null)
                    {
                        boolean flag = sDefaultImpl.isPermitted(permission);
                        return  flag;
                    }
                    parcel1.readException();
                    // Any nonzero int in the reply is read as true.
                    flag1 = false;
                    int j = parcel1.readInt();
                    if(j != 0)
                        flag1 = true;

                    return  flag1;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int requestAuth(AuthListener authlistener, Permission apermission[])
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                IBinder temp;
                int result;

                try {
                    parcel.writeInterfaceToken("com.huawei.wearengine.AuthManager");
                    if(authlistener != null)
                        temp = authlistener.asBinder();
                    else
                        temp = null;
                    // The listener goes first, then the permission array, which is the order that
                    // case 1 of onTransact reads them in.
                    parcel.writeStrongBinder(temp);
                    parcel.writeTypedArray(apermission, 0);

                    boolean flag;
                    flag = remote.transact(1, parcel, parcel1, 0);
                    if(!flag)
                    {
                        // The fallback applies only when transact reports failure. With no default
                        // set, the code goes on to read the reply anyway.
                        flag = Stub.getDefaultImpl() != null;
                        if(flag)
                        {
                            result = sDefaultImpl.requestAuth(authlistener, apermission);
                            return  result;
                        }
                    }
                    parcel1.readException();
                    result = parcel1.readInt();

                    return  result;
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public IBinder remote;
            /**
             * Static, so one fallback serves every Proxy2 instance; Stub.setDefaultImpl fills it
             * once.
             */
            public static IAuthManager sDefaultImpl;

            public Proxy2(IBinder ibinder)
            {
                remote = ibinder;
            }
        }


        public Stub()
        {
            // Registering this object under the descriptor lets asInterface return it directly to
            // callers in the same process.
            attachInterface(this, "com.huawei.wearengine.AuthManager");
        }
    }


    /**
     * Gives fixed answers: 0 from requestAuth, false from isPermitted, and null from
     * checkPermissions, getAccessToken and asBinder.
     */
    class DefaultImpl
            implements IAuthManager
    {

        @Override
        public int requestAuth(AuthListener authlistener, Permission apermission[])
        {
            return 0;
        }

        @Override
        public boolean isPermitted(Permission permission)
        {

            return false;
        }

        @Override
        public boolean[] checkPermissions(Permission apermission[])
        {

            return null;
        }

        @Override
        public String getAccessToken(AuthListener authlistener)
        {
            return null;
        }

        @Override
        public IBinder asBinder()
        {
            return null;
        }


    }
}
