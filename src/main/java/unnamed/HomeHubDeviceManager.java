/*
 * Declares a Binder interface for a device manager service with twenty calls: lifecycle calls
 * (init, connect, disconnect, reset, release), queries that return a string or an int, and
 * registration of callback objects. A client wraps the service's IBinder with
 * DeviceManagerStub.asInterface and calls through DeviceManagerProxy. The proxy writes the
 * interface token and the arguments into a parcel, sends a blocking transaction, then reads an
 * exception header and any result. The service extends DeviceManagerStub, whose onTransact checks
 * the token, reads the arguments in the same order, calls the matching abstract method and writes
 * the reply. Default returns zero, null or nothing.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HomeHubDeviceManager extends IInterface
{
    /**
     * The code repeats this text as literals rather than using the constant. Proxies write it and
     * the stub checks it, so every copy must stay identical.
     */
    public static final String DESCRIPTOR = "com.huawei.smarthome.homehub.IDeviceManager";

    /**
     * The two strings and the callback travel in this order, and the stub reads them back
     * positionally, so reordering parameters must be done on both sides.
     */
    public abstract void registerCallback(String s, String s1, HomeHubCommCallback commcallback)
        throws RemoteException;

    public abstract void reset()
        throws RemoteException;

    public abstract int getDeviceState(String controlModels)
        throws RemoteException;

    public abstract void registerListener(DeviceListener devicelistener)
        throws RemoteException;

    public abstract int getDeviceType(String command)
        throws RemoteException;

    /**
     * Takes the listener type from GrsChangeListener.java; its binder is sent to the service so
     * the service can call onGrsChanged back into this process.
     */
    public abstract void registerGrsListener(GrsChangeListener grschangelistener)
        throws RemoteException;

    public abstract void disconnect()
        throws RemoteException;

    public abstract void release()
        throws RemoteException;

    public abstract void setDeviceCallback(DeviceEventCallback deviceeventcallback)
        throws RemoteException;

    public abstract void setStateCallback(DeviceStatusCallback devicestatuscallback)
        throws RemoteException;

    public abstract void unregisterCallback(HomeHubCommCallback commcallback)
        throws RemoteException;

    public abstract String getVersion()
        throws RemoteException;

    public abstract String getDeviceInfo(String roomId)
        throws RemoteException;

    public abstract void setEventCallback(DeviceModifyCallback devicemodifycallback)
        throws RemoteException;

    public abstract String getSceneInfo(String serviceName)
        throws RemoteException;

    public abstract int checkDevice(String service)
        throws RemoteException;

    public abstract void connect()
        throws RemoteException;

    public abstract String getDeviceName(String deviceId)
        throws RemoteException;

    public abstract void init()
        throws RemoteException;

    public abstract int bindDevice(String deviceId, String command)
        throws RemoteException;

    public static abstract class DeviceManagerStub extends Binder implements HomeHubDeviceManager
    {
        /**
         * The codes run 1 through 20 with no gaps or repeats. Each one is the first argument of a
         * proxy transact and a case label in onTransact, so renumbering one side alone sends calls
         * to the wrong method.
         */
        public static final int TRANSACTION_bindDevice = 5;

        public static final int TRANSACTION_checkDevice = 15;

        public static final int TRANSACTION_connect = 10;

        public static final int TRANSACTION_disconnect = 8;

        public static final int TRANSACTION_getDeviceInfo = 3;

        public static final int TRANSACTION_getDeviceName = 2;

        public static final int TRANSACTION_getDeviceState = 6;

        public static final int TRANSACTION_getDeviceType = 4;

        public static final int TRANSACTION_getSceneInfo = 18;

        public static final int TRANSACTION_getVersion = 1;

        public static final int TRANSACTION_init = 17;

        public static final int TRANSACTION_registerCallback = 12;

        public static final int TRANSACTION_registerGrsListener = 16;

        public static final int TRANSACTION_registerListener = 13;

        public static final int TRANSACTION_release = 20;

        public static final int TRANSACTION_reset = 14;

        public static final int TRANSACTION_setDeviceCallback = 9;

        public static final int TRANSACTION_setEventCallback = 19;

        public static final int TRANSACTION_setStateCallback = 7;

        public static final int TRANSACTION_unregisterCallback = 11;

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * A null binder gives null. When the binder was created by a DeviceManagerStub in this
         * process, queryLocalInterface returns that object and calls become plain Java calls;
         * otherwise a new proxy marshals every call.
         */
        public static HomeHubDeviceManager asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("com.huawei.smarthome.homehub.IDeviceManager");
            if(iinterface != null && (iinterface instanceof HomeHubDeviceManager))
                return (HomeHubDeviceManager)iinterface;
            else
                return new HomeHubDeviceManager.DeviceManagerStub.DeviceManagerProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Only codes in the user call range carry a token. enforceInterface reads it from the
            // front of data and throws if it is not this interface's descriptor, which also moves
            // the read position past the token before the arguments are read.
            if(code >= 1 && code <= 0xffffff)
                data.enforceInterface("com.huawei.smarthome.homehub.IDeviceManager");
            // interface transaction: answer with the descriptor
            if(code == INTERFACE_TRANSACTION)
            {
                // The interface-query code lies above 0xffffff, so it reaches this branch without
                // a token check.
                reply.writeString("com.huawei.smarthome.homehub.IDeviceManager");
                return true;
            }
            // Each case that returns a value writes writeNoException before the value, because the
            // proxy calls readException first and only then reads the int or string.
            switch(code)
            {
            // getVersion takes no arguments, so nothing beyond the token is read from data.
            case TRANSACTION_getVersion:
            {
                String result = getVersion();
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            // getDeviceName and getDeviceInfo each read one string and answer with a string, which
            // may be null.
            case TRANSACTION_getDeviceName:
            {
                String result = getDeviceName(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            case TRANSACTION_getDeviceInfo:
            {
                String result = getDeviceInfo(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            // Integer results are written with writeInt to match the proxy's readInt.
            case TRANSACTION_getDeviceType:
            {
                int result = getDeviceType(data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case TRANSACTION_bindDevice:
            {
                // The first string read is the proxy's first argument deviceId, and the second is command.
                int result = bindDevice(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case TRANSACTION_getDeviceState:
            {
                int result = getDeviceState(data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            // The callback arrives as a binder, and the Stub.asInterface of its own type turns it
            // back into an interface: the original object if it lives in this process, otherwise a
            // proxy that calls back to the client.
            case TRANSACTION_setStateCallback:
                setStateCallback(DeviceStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            // Void calls write only the exception header, which the proxy's readException
            // consumes.
            case TRANSACTION_disconnect:
                disconnect();
                reply.writeNoException();
                break;
            case TRANSACTION_setDeviceCallback:
                setDeviceCallback(DeviceEventCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_connect:
                connect();
                reply.writeNoException();
                break;
            case TRANSACTION_unregisterCallback:
                // The callback is rebuilt from the binder the client sent, so the same binder that
                // went to registerCallback comes back here.
                unregisterCallback(HomeHubCommCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_registerCallback:
                // Reads the two strings before the binder, matching the proxy's write order; Java
                // evaluates these arguments left to right.
                registerCallback(data.readString(), data.readString(), HomeHubCommCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_registerListener:
                registerListener(DeviceListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_reset:
                reset();
                reply.writeNoException();
                break;
            // Same shape as getDeviceType: one string in, one int out.
            case TRANSACTION_checkDevice:
            {
                int result = checkDevice(data.readString());
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case TRANSACTION_registerGrsListener:
                // GrsChangeListenerStub.asInterface returns null when the client sent a null
                // listener, so registerGrsListener can receive null.
                registerGrsListener(GrsChangeListener.GrsChangeListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_init:
                init();
                reply.writeNoException();
                break;
            case TRANSACTION_getSceneInfo:
            {
                String result = getSceneInfo(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                break;
            }
            // setEventCallback takes a DeviceModifyCallback, whose binder is rebuilt with that
            // type's own Stub.
            case TRANSACTION_setEventCallback:
                setEventCallback(DeviceModifyCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            case TRANSACTION_release:
                release();
                reply.writeNoException();
                break;
            default:
                // Any code not listed above goes to Binder.onTransact, which returns false for
                // codes it does not know.
                return super.onTransact(code, data, reply, flags);
            }
            return true;
        }

        public DeviceManagerStub()
        {
            // Attaching lets queryLocalInterface find this object, which is how asInterface avoids
            // a proxy inside the same process.
            attachInterface(this, "com.huawei.smarthome.homehub.IDeviceManager");
        }

        public static class DeviceManagerProxy
            implements HomeHubDeviceManager
        {

            /**
             * Binder of the service-side stub that every proxy call is sent through.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            /**
             * Sends code 5 with deviceId and then command, the order the stub reads them. Flag 0
             * makes the call wait for the reply; readException rethrows any exception the service
             * reported before the int is read.
             */
            @Override
            public int bindDevice(String deviceId, String command)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(deviceId);
                    data.writeString(command);
                    remote.transact(TRANSACTION_bindDevice, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    // Both parcels go back to the pool whether the call returns or transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Round trip for code 15 with one string; the returned int is whatever the service's
             * checkDevice produced, read after the exception header.
             */
            @Override
            public int checkDevice(String service)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(service);
                    remote.transact(TRANSACTION_checkDevice, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10 carries only the token. The reply parcel is still needed so readException
             * can surface a failure on the service side.
             */
            @Override
            public void connect()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8 with no arguments; returns only after the service has finished disconnect or
             * reported an exception.
             */
            @Override
            public void disconnect()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_disconnect, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3 with roomId. The reply string can be null, since writeString and readString
             * carry null through unchanged.
             */
            @Override
            public String getDeviceInfo(String roomId)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(roomId);
                    remote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2 with deviceId. The parcel is laid out exactly like getDeviceInfo's, so the
             * code alone tells the stub which method to run.
             */
            @Override
            public String getDeviceName(String deviceId)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(deviceId);
                    remote.transact(TRANSACTION_getDeviceName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6 with one string; the int result is read only after readException finds no
             * error.
             */
            @Override
            public int getDeviceState(String controlModels)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(controlModels);
                    remote.transact(TRANSACTION_getDeviceState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4. The stub writes the header before the int, and this order is what lets
             * readException and readInt read the right bytes.
             */
            @Override
            public int getDeviceType(String command)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(command);
                    remote.transact(TRANSACTION_getDeviceType, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token each call writes; this method is not part of
             * HomeHubDeviceManager and sends nothing.
             */
            public String getInterfaceDescriptor()
            {
                return "com.huawei.smarthome.homehub.IDeviceManager";
            }

            /**
             * Code 18 with serviceName and a string result, marshalled like the other one-string
             * queries.
             */
            @Override
            public String getSceneInfo(String serviceName)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(serviceName);
                    remote.transact(TRANSACTION_getSceneInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1, the only string query with no argument, so the data parcel holds just the
             * token.
             */
            @Override
            public String getVersion()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17 with no arguments; a void round trip that still waits for the service's
             * exception header.
             */
            @Override
            public void init()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_init, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12: writes s, s1 and then the callback. writeStrongInterface sends the object's
             * asBinder(), so the service gets a reference it can call back through rather than a
             * copy of the object.
             */
            @Override
            public void registerCallback(String s, String s1, HomeHubCommCallback commcallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeString(s);
                    data.writeString(s1);
                    data.writeStrongInterface(commcallback);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16. For a null listener writeStrongInterface writes a null binder, which the
             * stub turns back into null.
             */
            @Override
            public void registerGrsListener(GrsChangeListener grschangelistener)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(grschangelistener);
                    remote.transact(TRANSACTION_registerGrsListener, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13 with a DeviceListener binder; the stub rebuilds it with
             * DeviceListener.Stub.asInterface.
             */
            @Override
            public void registerListener(DeviceListener devicelistener)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(devicelistener);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20 with no arguments; blocks until the service's release returns or reports an
             * exception.
             */
            @Override
            public void release()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_release, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14; only the token is sent.
             */
            @Override
            public void reset()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9 with a DeviceEventCallback binder.
             */
            @Override
            public void setDeviceCallback(DeviceEventCallback deviceeventcallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(deviceeventcallback);
                    remote.transact(TRANSACTION_setDeviceCallback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19 with a DeviceModifyCallback binder.
             */
            @Override
            public void setEventCallback(DeviceModifyCallback devicemodifycallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(devicemodifycallback);
                    remote.transact(TRANSACTION_setEventCallback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7 with a DeviceStatusCallback binder.
             */
            @Override
            public void setStateCallback(DeviceStatusCallback devicestatuscallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(devicestatuscallback);
                    remote.transact(TRANSACTION_setStateCallback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11. What reaches the service is the callback's binder, the same one
             * registerCallback sent for this object.
             */
            @Override
            public void unregisterCallback(HomeHubCommCallback commcallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.huawei.smarthome.homehub.IDeviceManager");
                    data.writeStrongInterface(commcallback);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public DeviceManagerProxy(IBinder binder)
            {
                // The binder is stored as given; a null binder is not rejected here, and any later
                // call would then fail.
                remote = binder;
            }
        }
    }

    /**
     * Fallback that does nothing and has no binder, since asBinder returns null.
     */
    public static class Default implements HomeHubDeviceManager
    {
        @Override
        public void registerCallback(String s, String s1, HomeHubCommCallback commcallback)
            throws RemoteException
        {
        }

        @Override
        public void reset()
            throws RemoteException
        {
        }

        @Override
        public int getDeviceState(String controlModels)
            throws RemoteException
        {
            // The int queries here all return 0, so callers cannot tell this fallback from a
            // service that really answered 0.
            return 0;
        }

        @Override
        public void registerListener(DeviceListener devicelistener)
            throws RemoteException
        {
        }

        @Override
        public int getDeviceType(String command)
            throws RemoteException
        {
            return 0;
        }

        @Override
        public void registerGrsListener(GrsChangeListener grschangelistener)
            throws RemoteException
        {
        }

        @Override
        public void disconnect()
            throws RemoteException
        {
        }

        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void release()
            throws RemoteException
        {
        }

        @Override
        public void setDeviceCallback(DeviceEventCallback deviceeventcallback)
            throws RemoteException
        {
        }

        @Override
        public void setStateCallback(DeviceStatusCallback devicestatuscallback)
            throws RemoteException
        {
        }

        @Override
        public void unregisterCallback(HomeHubCommCallback commcallback)
            throws RemoteException
        {
        }

        @Override
        public String getVersion()
            throws RemoteException
        {
            // The string queries here all return null, which callers must handle just as they
            // would a null string from the service.
            return null;
        }

        @Override
        public String getDeviceInfo(String roomId)
            throws RemoteException
        {
            return null;
        }

        @Override
        public void setEventCallback(DeviceModifyCallback devicemodifycallback)
            throws RemoteException
        {
        }

        @Override
        public String getSceneInfo(String serviceName)
            throws RemoteException
        {
            return null;
        }

        @Override
        public int checkDevice(String service)
            throws RemoteException
        {
            return 0;
        }

        @Override
        public void connect()
            throws RemoteException
        {
        }

        @Override
        public String getDeviceName(String deviceId)
            throws RemoteException
        {
            return null;
        }

        @Override
        public void init()
            throws RemoteException
        {
        }

        @Override
        public int bindDevice(String deviceId, String command)
            throws RemoteException
        {
            return 0;
        }
    }

}
