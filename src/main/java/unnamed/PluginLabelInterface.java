/*
 * Defines a Binder IPC contract for reading a plugin's id, name, type, version, description and a
 * parcelable label-info object, in the standard Android AIDL shape. PluginLabelStub is the
 * receiving side: a service subclasses it and implements the six getters, and onTransact decodes
 * each incoming transaction code, checks the interface token and writes the result into the reply.
 * PluginLabelProxy is the calling side: each getter writes the token into a data parcel and sends
 * it with the matching code through the remote IBinder, then rethrows any remote exception and
 * reads the result. Clients obtain either side through asInterface, and both sides must agree on
 * the descriptor string, the transaction codes and the order of values in each parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginlabel.DPluginLabelInfo;

public interface PluginLabelInterface extends IInterface
{
    String getPluginId() throws RemoteException;

    String getPluginName() throws RemoteException;

    String getPluginType() throws RemoteException;

    String getPluginVersion() throws RemoteException;

    String getPluginDesc() throws RemoteException;

    /**
     * Null is allowed here: the stub then writes a 0 presence marker, and the proxy returns null
     * on reading it.
     */
    DPluginLabelInfo getPluginLabelInfo() throws RemoteException;

    public abstract static class PluginLabelStub extends Binder implements PluginLabelInterface
    {
        /**
         * Every string literal used as the interface token in this file has this same value.
         * enforceInterface on the stub compares the token the proxy wrote against its own, so
         * changing one copy without the others makes calls fail with a SecurityException.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.pluginlabel.IPluginLabel";
        /**
         * Codes 1 to 6 select the method to run, and the stub's switch and the proxy's transact
         * calls must use the same code for each getter. User codes begin at
         * IBinder.FIRST_CALL_TRANSACTION, which is 1.
         */
        public static final int TRANSACTION_getPluginId = 1;
        public static final int TRANSACTION_getPluginName = 2;
        public static final int TRANSACTION_getPluginType = 3;
        public static final int TRANSACTION_getPluginVersion = 4;
        public static final int TRANSACTION_getPluginDesc = 5;
        public static final int TRANSACTION_getPluginLabelInfo = 6;

        public PluginLabelStub()
        {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // binder returns it, which lets asInterface skip the proxy in-process.
            attachInterface(this, "com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
        }

        public static PluginLabelInterface asInterface(IBinder iBinder)
        {
            if (iBinder == null) {
                return null;
            }
            // In the same process the binder is the stub itself and is returned directly, so calls
            // are plain method calls. A binder from another process yields null here and is
            // wrapped in a proxy that marshals each call.
            IInterface iInterface = iBinder.queryLocalInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
            if ((iInterface != null) && ((iInterface instanceof PluginLabelInterface))) {
                return (PluginLabelInterface)iInterface;
            }
            return new PluginLabelProxy(iBinder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This is Binder's descriptor query, and it is answered with the descriptor string
                // without any interface check.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    return true;
                // Each string getter follows one shape: verify the caller's token, call the
                // implementation, write the no-exception header and then the value, which the
                // proxy reads back in that same order.
                case TRANSACTION_getPluginId:
                    data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    String pluginId = getPluginId();
                    reply.writeNoException();
                    reply.writeString(pluginId);
                    return true;
                case TRANSACTION_getPluginName:
                    data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    String pluginName = getPluginName();
                    reply.writeNoException();
                    reply.writeString(pluginName);
                    return true;
                case TRANSACTION_getPluginType:
                    data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    String pluginType = getPluginType();
                    reply.writeNoException();
                    reply.writeString(pluginType);
                    return true;
                case TRANSACTION_getPluginVersion:
                    data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    String pluginVersion = getPluginVersion();
                    reply.writeNoException();
                    reply.writeString(pluginVersion);
                    return true;
                case TRANSACTION_getPluginDesc:
                    data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    String pluginDesc = getPluginDesc();
                    reply.writeNoException();
                    reply.writeString(pluginDesc);
                    return true;
                // This last case has no body and no return, so control leaves the switch and runs
                // the code below. Unknown codes never get here because default returns.
                case TRANSACTION_getPluginLabelInfo:
            }
            data.enforceInterface("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
            DPluginLabelInfo labelInfo = getPluginLabelInfo();
            reply.writeNoException();
            // A presence int comes before the object: 1 followed by its fields when it is
            // non-null, or a 0 alone for null. The flag 1 passed to writeToParcel is
            // PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return value.
            if (labelInfo != null)
            {
                reply.writeInt(1);
                labelInfo.writeToParcel(reply, 1);
            }
            else
            {
                reply.writeInt(0);
            }
            return true;
        }

        public static class PluginLabelProxy
                implements PluginLabelInterface
        {
            /**
             * Binder of the remote stub. Every call is sent through it, and asBinder returns it.
             */
            public IBinder remote;

            public PluginLabelProxy(IBinder binder)
            {
                this.remote = binder;
            }

            @Override
            public String getPluginId()
                    throws RemoteException
            {
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    // Flags 0 makes this a two-way call that blocks until the stub has written its
                    // reply.
                    this.remote.transact(TRANSACTION_getPluginId, data, reply, 0);
                    // Rethrows an exception the stub reported in place of the no-exception header;
                    // otherwise the string after that header is read.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.huawei.hiai.pdk.pluginlabel.IPluginLabel";
            }

            @Override
            public String getPluginName()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    this.remote.transact(TRANSACTION_getPluginName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public String getPluginVersion()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    this.remote.transact(TRANSACTION_getPluginVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPluginType()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    this.remote.transact(TRANSACTION_getPluginType, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPluginDesc()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    this.remote.transact(TRANSACTION_getPluginDesc, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DPluginLabelInfo getPluginLabelInfo()
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.hiai.pdk.pluginlabel.IPluginLabel");
                    this.remote.transact(TRANSACTION_getPluginLabelInfo, data, reply, 0);
                    reply.readException();
                    DPluginLabelInfo labelInfo;
                    // Reads the presence marker the stub wrote before the object. A 0 means the
                    // service returned null and nothing else follows.
                    if (reply.readInt() != 0) {
                        labelInfo = DPluginLabelInfo.CREATOR.createFromParcel(reply);
                    } else {
                        labelInfo = null;
                    }
                    return labelInfo;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
