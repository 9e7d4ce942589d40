/*
 * Adapts a Binder channel-listener callback interface to Android IPC in both directions. A remote
 * caller uses Proxy, which packs each call's arguments into a Parcel under a numeric transaction
 * code and sends it over the IBinder. In the receiving process, Stub.onTransact unpacks the
 * arguments in the same order and calls the matching abstract method on the local implementation.
 * For calls that reply, Stub writes the int result back to the caller. Both sides must agree on
 * the descriptor string, the transaction codes and the exact order of fields in each Parcel.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.servicebus.DirectChannel;
import com.huawei.hwddmp.servicebus.FileChannel;
import com.huawei.hwddmp.servicebus.StubChannel;

/**
 * Eight callbacks return an int that is carried back to the caller in the reply Parcel. The three
 * void callbacks, onMessage, onError and onEvent, are sent one-way and get no reply.
 */
public abstract interface ChannelListener extends IInterface
{
  public abstract int onChannelStart(long paramLong)
    throws RemoteException;
  
  public abstract int onChannelStop(long paramLong)
    throws RemoteException;
  
  public abstract int onData(long paramLong, byte[] paramArrayOfByte)
    throws RemoteException;
  
  public abstract int onChannelRelease(long paramLong)
    throws RemoteException;
  
  public abstract int onDirectChannel(long paramLong, DirectChannel paramDirectChannel)
    throws RemoteException;
  
  public abstract int onStubChannel(long paramLong, StubChannel paramStubChannel)
    throws RemoteException;
  
  public abstract int onFileChannel(long paramLong, FileChannel paramFileChannel)
    throws RemoteException;
  
  public abstract int onConnectionInfo(String paramString1, String paramString2)
    throws RemoteException;
  
  public abstract void onMessage(String paramString)
    throws RemoteException;
  
  public abstract void onError(String paramString)
    throws RemoteException;
  
  public abstract void onEvent(String paramString, int paramInt)
    throws RemoteException;
  
  /**
   * Receiving side: an implementation extends Stub and supplies the callbacks, and the Binder
   * framework delivers incoming transactions to onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements ChannelListener
  {
    /**
     * The proxy writes this token with writeInterfaceToken, and enforceInterface checks it on
     * arrival, so a parcel meant for another interface is rejected before any field is read.
     */
    public static final String DESCRIPTOR = "com.huawei.hwddmp.servicebus.IChannelListener";
    /**
     * These codes are the wire contract and do not follow declaration order. The numbers passed to
     * transact in Proxy match them, so renumbering one side alone would send calls to the wrong
     * method.
     */
    public static final int TRANSACTION_onDirectChannel = 1;
    public static final int TRANSACTION_onChannelStart = 2;
    public static final int TRANSACTION_onStubChannel = 3;
    public static final int TRANSACTION_onChannelStop = 4;
    public static final int TRANSACTION_onData = 5;
    public static final int TRANSACTION_onMessage = 6;
    public static final int TRANSACTION_onError = 7;
    public static final int TRANSACTION_onFileChannel = 8;
    public static final int TRANSACTION_onChannelRelease = 9;
    public static final int TRANSACTION_onEvent = 10;
    public static final int TRANSACTION_onConnectionInfo = 11;
    
    /**
     * Registering this object under the descriptor lets queryLocalInterface in asInterface find it
     * when caller and implementation share a process.
     */
    public Stub()
    {
      attachInterface(this, "com.huawei.hwddmp.servicebus.IChannelListener");
    }
    
    /**
     * Returns null for a null binder. A binder whose local interface is a ChannelListener is
     * returned as is, with direct calls and no parceling; any other binder is wrapped in a Proxy.
     */
    public static ChannelListener asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.huawei.hwddmp.servicebus.IChannelListener");
      if ((localIInterface != null) && ((localIInterface instanceof ChannelListener))) {
        return (ChannelListener)localIInterface;
      }
      return new Proxy(paramIBinder);
    }
    
    @Override
    public IBinder asBinder()
    {
      return this;
    }
    
    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Each case must read fields in exactly the order the matching Proxy method wrote them,
      // since a Parcel is read sequentially.
      switch (paramInt1)
      {
      case 1598968902: // interface descriptor query
        paramParcel2.writeString("com.huawei.hwddmp.servicebus.IChannelListener");
        return true;
      case 1: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        long l = paramParcel1.readLong();
        // The sender writes an int flag before an optional parcelable: 0 means null and nothing
        // follows, and nonzero means the object's fields follow.
        DirectChannel localDirectChannel = null;
        if (paramParcel1.readInt() != 0) {
          localDirectChannel = DirectChannel.CREATOR.createFromParcel(paramParcel1);
        }
        int i = onDirectChannel(l, localDirectChannel);
        // The no-exception header has to come before the result, because the proxy calls
        // readException before it reads the int.
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i);
        return true;
      case 2: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        int j = onChannelStart(paramParcel1.readLong());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(j);
        return true;
      case 3: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        long l1 = paramParcel1.readLong();
        StubChannel localStubChannel = null;
        if (paramParcel1.readInt() != 0) {
          localStubChannel = StubChannel.CREATOR.createFromParcel(paramParcel1);
        }
        int k = onStubChannel(l1, localStubChannel);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(k);
        return true;
      case 4: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        int m = onChannelStop(paramParcel1.readLong());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(m);
        return true;
      case 5: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        // The byte array is read whole, length prefix included. A null array written by the proxy
        // comes back as null.
        int n = onData(paramParcel1.readLong(), paramParcel1.createByteArray());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(n);
        return true;
      case 6: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        // No reply is written: the proxy sends this code one-way with a null reply parcel.
        onMessage(paramParcel1.readString());
        return true;
      case 7: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        onError(paramParcel1.readString());
        return true;
      case 8: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        long l2 = paramParcel1.readLong();
        FileChannel localFileChannel = null;
        if (paramParcel1.readInt() != 0) {
          localFileChannel = FileChannel.CREATOR.createFromParcel(paramParcel1);
        }
        int i1 = onFileChannel(l2, localFileChannel);
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i1);
        return true;
      case 9: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        int i2 = onChannelRelease(paramParcel1.readLong());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i2);
        return true;
      case 11: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        // The two strings are read in the order the proxy wrote them: first argument, then second.
        int i3 = onConnectionInfo(paramParcel1.readString(), paramParcel1.readString());
        paramParcel2.writeNoException();
        paramParcel2.writeInt(i3);
        return true;
      case 10: 
        paramParcel1.enforceInterface("com.huawei.hwddmp.servicebus.IChannelListener");
        // String first, then int, matching Proxy.onEvent. Like codes 6 and 7, this call is one-way
        // and has no reply.
        onEvent(paramParcel1.readString(), paramParcel1.readInt());
        return true;
      }
      // Codes not handled here go to Binder's default handling, which deals with the framework's
      // standard codes and returns false for anything else.
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    
    /**
     * Caller side: each method serializes its arguments and forwards them to the remote Stub
     * through transact.
     */
    public static class Proxy implements ChannelListener {
      /**
       * The remote binder that receives every transaction. asBinder returns it, so the proxy and
       * the binder identify the same remote object.
       */
      public IBinder remote;
      
      public Proxy(IBinder paramIBinder) {
        this.remote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.huawei.hwddmp.servicebus.IChannelListener";
      }
      
      public int onChannelStart(long paramLong)
        throws RemoteException
      {
        // Both parcels come from the pool, and the finally block returns them even when transact
        // or readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          // Flag 0 makes the call synchronous: transact blocks until the remote onTransact has
          // written the reply.
          this.remote.transact(2, localParcel1, localParcel2, 0);
          // If the remote side wrote an exception header, it is rethrown here, before the result
          // is read.
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onChannelStop(long paramLong) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          this.remote.transact(4, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onData(long paramLong, byte[] paramArrayOfByte) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          localParcel1.writeByteArray(paramArrayOfByte);
          this.remote.transact(5, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onChannelRelease(long paramLong) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          this.remote.transact(9, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onDirectChannel(long paramLong, DirectChannel paramDirectChannel) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          // The 1/0 presence flag lets a null channel cross the boundary. Stub reads this flag and
          // then passes null to the callback.
          if (paramDirectChannel != null)
          {
            localParcel1.writeInt(1);
            paramDirectChannel.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(1, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onStubChannel(long paramLong, StubChannel paramStubChannel) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          if (paramStubChannel != null)
          {
            localParcel1.writeInt(1);
            paramStubChannel.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(3, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onFileChannel(long paramLong, FileChannel paramFileChannel) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeLong(paramLong);
          if (paramFileChannel != null)
          {
            localParcel1.writeInt(1);
            paramFileChannel.writeToParcel(localParcel1, 0);
          }
          else
          {
            localParcel1.writeInt(0);
          }
          this.remote.transact(8, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public int onConnectionInfo(String paramString1, String paramString2) throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel1.writeString(paramString1);
          localParcel1.writeString(paramString2);
          this.remote.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
      
      public void onMessage(String paramString) throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel.writeString(paramString);
          // Flag 1 is IBinder.FLAG_ONEWAY. With it, transact returns without waiting and gets no
          // reply parcel, so nothing thrown by the remote callback reaches this caller.
          this.remote.transact(6, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void onError(String paramString) throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel.writeString(paramString);
          this.remote.transact(7, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void onEvent(String paramString, int paramInt) throws RemoteException
      {
        Parcel localParcel = Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.huawei.hwddmp.servicebus.IChannelListener");
          localParcel.writeString(paramString);
          localParcel.writeInt(paramInt);
          this.remote.transact(10, localParcel, null, 1);
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
}
