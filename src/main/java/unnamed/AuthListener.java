/*
 * Defines a two-method Binder callback for permission updates and cancellation, split into a stub
 * and a proxy. asInterface gives callers either the in-process stub or an AuthListenerProxy. The
 * proxy writes the descriptor token and arguments into a Parcel and sends code 1 or 2. The stub's
 * onTransact checks the token, rebuilds the arguments and calls the implementation. A process-wide
 * default implementation, stored on the proxy class, receives a call when the remote transact
 * returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.auth.Permission;

public interface AuthListener extends IInterface {
   void onPermissionsUpdated(Permission[] permissions) throws RemoteException;

   void onCancel() throws RemoteException;

   public abstract class AuthListenerStub extends Binder implements AuthListener {
      public static final String DESCRIPTOR = "com.huawei.wearengine.auth.AuthListener";
      public static final int TRANSACTION_onPermissionsUpdated = 1;
      public static final int TRANSACTION_onCancel = 2;

      /**
       * Registering this object under the descriptor lets queryLocalInterface find it. asInterface
       * then returns the stub itself, not a proxy, when caller and implementation share a process.
       */
      public AuthListenerStub() {
         this.attachInterface(this, "com.huawei.wearengine.auth.AuthListener");
      }

      public static AuthListener asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.huawei.wearengine.auth.AuthListener");
            // A null or non-AuthListener local interface means the binder has no local
            // implementation here, so each call then goes through a new proxy.
            return (AuthListener)(localInterface != null && localInterface instanceof AuthListener?(AuthListener)localInterface:new AuthListenerProxy(binder));
         }
      }

      public static AuthListener getDefaultImpl() {
         return AuthListenerProxy.sDefaultImpl;
      }

      /**
       * Only the first non-null implementation is accepted. Later calls, and any call with null,
       * return false and leave the stored one unchanged.
       */
      public static boolean setDefaultImpl(AuthListener impl) {
         if(AuthListenerProxy.sDefaultImpl == null && impl != null) {
            AuthListenerProxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if(code != 1) {
            if(code != 2) {
               // For this code the stub writes its descriptor back without checking a token. Any
               // other unknown code goes to Binder's default handling.
               if(code != 1598968902) {
                  return super.onTransact(code, data, reply, flags);
               } else {
                  reply.writeString("com.huawei.wearengine.auth.AuthListener");
                  return true;
               }
            } else {
               data.enforceInterface("com.huawei.wearengine.auth.AuthListener");
               this.onCancel();
            }
         } else {
            data.enforceInterface("com.huawei.wearengine.auth.AuthListener");
            // Rebuilds the array with Permission.CREATOR, matching the proxy's writeTypedArray
            // call.
            this.onPermissionsUpdated((Permission[])data.createTypedArray(Permission.CREATOR));
         }

         // Both handled codes end here, so the proxy's readException finds a normal reply header.
         reply.writeNoException();
         return true;
      }

      public static class AuthListenerProxy implements AuthListener {
         public static AuthListener sDefaultImpl;
         public IBinder mRemote;

         public AuthListenerProxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.huawei.wearengine.auth.AuthListener";
         }

         @Override
         public void onCancel() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.wearengine.auth.AuthListener");
               // Flags 0 makes this a blocking two-way call. If transact returns false and a
               // default implementation is set, the call goes to that implementation locally and
               // readException is skipped. The finally block still recycles both parcels.
               if(!this.mRemote.transact(2, data, reply, 0) && AuthListenerStub.getDefaultImpl() != null) {
                  AuthListenerStub.getDefaultImpl().onCancel();
                  return;
               }

               // Rethrows in this process any exception the remote side wrote into the reply.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         @Override
         public void onPermissionsUpdated(Permission[] permissions) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.wearengine.auth.AuthListener");
               data.writeTypedArray(permissions, 0);
               if(!this.mRemote.transact(1, data, reply, 0) && AuthListenerStub.getDefaultImpl() != null) {
                  AuthListenerStub.getDefaultImpl().onPermissionsUpdated(permissions);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   /**
    * Placeholder listener whose callbacks have empty bodies and whose asBinder returns null.
    */
   class EmptyAuthListener implements AuthListener {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onPermissionsUpdated(Permission[] permissions) {
      }
   }
}
