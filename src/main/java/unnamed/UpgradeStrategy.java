/*
 * Defines a Binder interface for an upgrade service together with both ends of its transport. The
 * Proxy, returned to callers in another process, writes the interface token and arguments into a
 * Parcel and sends them under codes 1 to 4. It then rethrows any exception the reply carries. On
 * the serving side, Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching abstract method. Callbacks cross as strong binders and are rebuilt with
 * UpgradeCallback.CallbackStub.asInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpgradeStrategy extends IInterface {
  @Deprecated
  void checkUpgrade(UpgradeCallback callback, String info) throws RemoteException;
  
  @Deprecated
  void onUpgradeResult(int code, String message) throws RemoteException;
  
  void registerCallback(UpgradeCallback callback) throws RemoteException;
  
  void startUpgrade() throws RemoteException;
  
  public static abstract class Stub extends Binder implements UpgradeStrategy {
    public static final String DESCRIPTOR = "com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy";
    
    public static final int TRANSACTION_checkUpgrade = 1;
    
    public static final int TRANSACTION_onUpgradeResult = 2;
    
    public static final int TRANSACTION_registerCallback = 3;
    
    public static final int TRANSACTION_startUpgrade = 4;
    
    public Stub() {
      // Registers this object under the descriptor so that queryLocalInterface in asInterface
      // finds it when caller and service share a process.
      attachInterface(this, "com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
    }
    
    /**
     * Null gives null, a local object implementing the interface is used directly without
     * parceling, and anything else is wrapped in a Proxy.
     */
    public static UpgradeStrategy asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
      return (iInterface != null && iInterface instanceof UpgradeStrategy) ? (UpgradeStrategy)iInterface : new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Each known code is handled the same way: enforce the token, read the arguments in the
     * Proxy's write order, call the method, then write an empty exception marker so the Proxy's
     * readException returns normally.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != 2) {
          if (code != 3) {
            if (code != 4) {
              // interface descriptor query
              if (code != 1598968902)
                return super.onTransact(code, data, reply, flags); 
              reply.writeString("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
              return true;
            } 
            // enforceInterface throws when the caller's token differs from the descriptor, so a
            // mismatched client never reaches startUpgrade.
            data.enforceInterface("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
            startUpgrade();
            reply.writeNoException();
            return true;
          } 
          data.enforceInterface("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
          registerCallback(UpgradeCallback.CallbackStub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        } 
        data.enforceInterface("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
        onUpgradeResult(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      } 
      data.enforceInterface("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
      checkUpgrade(UpgradeCallback.CallbackStub.asInterface(data.readStrongBinder()), data.readString());
      reply.writeNoException();
      return true;
    }
    
    public static class Proxy implements UpgradeStrategy {
      public IBinder remote;
      
      public Proxy(IBinder binder) {
        this.remote = binder;
      }
      
      public IBinder asBinder() {
        return this.remote;
      }
      
      public void checkUpgrade(UpgradeCallback callback, String info) throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          IBinder iBinder;
          parcel1.writeInterfaceToken("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
          // A null callback is sent as a null binder.
          if (callback != null) {
            iBinder = callback.asBinder();
          } else {
            iBinder = null;
          } 
          parcel1.writeStrongBinder(iBinder);
          parcel1.writeString(info);
          // Flags 0 makes a blocking call that waits for the reply, and readException rethrows any
          // exception the service wrote.
          this.remote.transact(1, parcel1, parcel2, 0);
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public String getInterfaceDescriptor() {
        return "com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy";
      }
      
      public void onUpgradeResult(int code, String message) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
          // The code-then-message order must match the readInt then readString in onTransact.
          parcel1.writeInt(code);
          parcel1.writeString(message);
          this.remote.transact(2, parcel1, parcel2, 0);
          parcel2.readException();
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      /**
       * Sends only the callback's binder under code 3, and the serving side rebuilds the callback
       * from it.
       */
      public void registerCallback(UpgradeCallback callback) throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          IBinder iBinder;
          parcel1.writeInterfaceToken("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
          if (callback != null) {
            iBinder = callback.asBinder();
          } else {
            iBinder = null;
          } 
          parcel1.writeStrongBinder(iBinder);
          this.remote.transact(3, parcel1, parcel2, 0);
          parcel2.readException();
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
      
      public void startUpgrade() throws RemoteException {
        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();
        try {
          parcel1.writeInterfaceToken("com.huawei.hiai.pdk.upgradestrategy.IUpgradeStrategy");
          this.remote.transact(4, parcel1, parcel2, 0);
          parcel2.readException();
          return;
        } finally {
          parcel2.recycle();
          parcel1.recycle();
        } 
      }
    }
  }
}
