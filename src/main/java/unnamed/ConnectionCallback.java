/*
 * Declares a Binder callback for device connect and disconnect events, each carrying one string,
 * along with a no-op implementation, a receiving stub and a sending proxy. A caller with a remote
 * binder uses asInterface to get a proxy. The proxy's methods write the interface token and the
 * string into a Parcel and transact with code 1 or 2. On the receiving side, onTransact checks the
 * token, reads the string and calls the subclass's method. A process-wide default implementation,
 * set through setDefaultImpl at most once, takes over a proxy call whenever transact returns
 * false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ConnectionCallback extends IInterface
{
  public abstract void onDeviceConnected(String paramString)
    throws RemoteException;

  public abstract void onDeviceDisconnected(String paramString)
    throws RemoteException;

  /**
   * Does nothing on either event; asBinder returns null, so it has no binder to hand to another
   * process.
   */
  class EmptyConnectionCallback
    implements ConnectionCallback
  {
    public void onDeviceConnected(String paramString)
    {
    }

    public void onDeviceDisconnected(String paramString)
    {
    }

    public IBinder asBinder()
    {
      return null;
    }
  }

  public static abstract class ConnectionCallbackStub extends Binder
          implements ConnectionCallback
  {
    /**
     * The same string is written as the token by the proxy, checked by enforceInterface in
     * onTransact and used by attachInterface and queryLocalInterface, so all four uses must stay
     * identical.
     */
    public static final String DESCRIPTOR = "com.huawei.wearengine.device.ConnectionCallback";
    /**
     * The proxy and onTransact must agree on these codes; a mismatch would call the other method
     * or fall through to the base Binder handling.
     */
    public static final int TRANSACTION_onDeviceConnected = 1;
    public static final int TRANSACTION_onDeviceDisconnected = 2;

    public ConnectionCallbackStub()
    {
      attachInterface(this, "com.huawei.wearengine.device.ConnectionCallback");
    }

    /**
     * A null binder yields null; a local binder registered under this descriptor yields the object
     * itself, so calls skip marshalling; any other binder is wrapped in a proxy.
     */
    public static ConnectionCallback asInterface(IBinder paramIBinder) {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.huawei.wearengine.device.ConnectionCallback");
      if ((localIInterface != null) && ((localIInterface instanceof ConnectionCallback)))
      {
        return (ConnectionCallback)localIInterface;
      }
      return new ConnectionCallbackStub.ConnectionCallbackProxy(paramIBinder);
    }

    public static ConnectionCallback getDefaultImpl()
    {
      return ConnectionCallbackStub.ConnectionCallbackProxy.sDefaultImpl;
    }

    /**
     * Only the first non-null call stores a value and returns true; a null argument or any later
     * call returns false and leaves the stored value unchanged.
     */
    public static boolean setDefaultImpl(ConnectionCallback paramIConnectionCallback)
    {
      if ((ConnectionCallbackStub.ConnectionCallbackProxy.sDefaultImpl == null) && (paramIConnectionCallback != null))
      {
        ConnectionCallbackStub.ConnectionCallbackProxy.sDefaultImpl = paramIConnectionCallback;
        return true;
      }
      return false;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code) {
        case TRANSACTION_onDeviceDisconnected:
          data.enforceInterface(DESCRIPTOR);
          String deviceUuid = data.readString();
          onDeviceDisconnected(deviceUuid);
          reply.writeNoException();
          return true;
        case TRANSACTION_onDeviceConnected:
          data.enforceInterface(DESCRIPTOR);
          String deviceId = data.readString();
          onDeviceConnected(deviceId);
          reply.writeNoException();
          return true;
        // Answers the standard descriptor query; no token is checked here.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    public static class ConnectionCallbackProxy
            implements ConnectionCallback
    {
      /**
       * Static, so one fallback is shared by every proxy in the process.
       */
      public static ConnectionCallback sDefaultImpl;
      public IBinder mRemote;

      public ConnectionCallbackProxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.huawei.wearengine.device.ConnectionCallback";
      }

      public void onDeviceConnected(String deviceId)
              throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.wearengine.device.ConnectionCallback");
          _data.writeString(deviceId);
          // Flag 0 makes this a blocking two-way call; if transact returns false and a default
          // implementation is set, the call goes there and the reply is not read.
          boolean _status = mRemote.transact(TRANSACTION_onDeviceConnected, _data, _reply, 0);
          if ((!_status) && (ConnectionCallbackStub.getDefaultImpl() != null)) {
            ConnectionCallbackStub.getDefaultImpl().onDeviceConnected(deviceId);

            return;
          }
          // Rethrows any exception the remote side recorded in the reply; the stub writes
          // writeNoException, so a normal call reads nothing more.
          _reply.readException();
        }
        finally {
          // Both parcels are returned to the pool on every exit, including the early return and
          // exceptions.
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onDeviceDisconnected(String deviceId)
              throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try
        {
          _data.writeInterfaceToken("com.huawei.wearengine.device.ConnectionCallback");
          _data.writeString(deviceId);
          boolean _status = mRemote.transact(TRANSACTION_onDeviceDisconnected, _data, _reply, 0);
          if ((!_status) && (ConnectionCallbackStub.getDefaultImpl() != null)) {
            ConnectionCallbackStub.getDefaultImpl().onDeviceDisconnected(deviceId);

            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
