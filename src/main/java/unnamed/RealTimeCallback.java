/*
 * Binder IPC callback interface with two one-way-style calls: an event carrying a code and
 * message, and an integer result. Stub is the receiving side: it reads each incoming transaction's
 * parcel and dispatches to the abstract methods a subclass implements. Proxy2 is the sending side:
 * it writes the arguments into a parcel and sends it through the remote binder. asInterface
 * chooses between the two, returning the local object in the same process and a proxy otherwise.
 * One process-wide default implementation can be installed once and is used when the remote side
 * does not handle a call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RealTimeCallback extends IInterface {
   void onEvent(int code, String message) throws RemoteException;

   void onResult(int result) throws RemoteException;

   public abstract static class Stub extends Binder implements RealTimeCallback {
      public static final String DESCRIPTOR = "com.huawei.wearkit.IRealTimeCallback";
      /**
       * Both sides must agree on these codes; onResult is sent as 1 and onEvent as 2, and
       * onTransact switches on the same values.
       */
      public static final int TRANSACTION_onEvent = 2;
      public static final int TRANSACTION_onResult = 1;

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface in the same
         // process return it directly, so local calls skip parcel marshalling.
         this.attachInterface(this, "com.huawei.wearkit.IRealTimeCallback");
      }

      public static RealTimeCallback asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.huawei.wearkit.IRealTimeCallback");
            // A same-process object is returned as is; any other binder gets wrapped in a new
            // proxy on each call.
            return (localInterface != null && localInterface instanceof RealTimeCallback?(RealTimeCallback)localInterface:new RealTimeCallback.Stub.Proxy2(binder));
         }
      }

      public static RealTimeCallback getDefaultImpl() {
         return RealTimeCallback.Stub.Proxy2.sDefaultImpl;
      }

      /**
       * Only the first non-null implementation is kept; a later call once one is set throws, and
       * null returns false and leaves the slot empty.
       */
      public static boolean setDefaultImpl(RealTimeCallback impl) {
         if(RealTimeCallback.Stub.Proxy2.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if(impl != null) {
            RealTimeCallback.Stub.Proxy2.sDefaultImpl = impl;
            return true;
         }

         return false;
      }

      @Override
      public abstract void onEvent(int code, String message);

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public abstract void onResult(int result);

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case TRANSACTION_onResult:
            data.enforceInterface("com.huawei.wearkit.IRealTimeCallback");
            this.onResult(data.readInt());
            reply.writeNoException();
            return true;
         case TRANSACTION_onEvent:
            data.enforceInterface("com.huawei.wearkit.IRealTimeCallback");
            this.onEvent(data.readInt(), data.readString());
            reply.writeNoException();
            return true;
         case INTERFACE_TRANSACTION:
            reply.writeString("com.huawei.wearkit.IRealTimeCallback");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static class Proxy2 implements RealTimeCallback {
         public IBinder remote;
         /**
          * Static, so shared by every proxy; it is only set through setDefaultImpl.
          */
         public static RealTimeCallback sDefaultImpl;

         public Proxy2(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public void onEvent(int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.huawei.wearkit.IRealTimeCallback");
               data.writeInt(code);
               data.writeString(message);
               // transact returning false means the remote side did not handle the code; only
               // then, and only with a default installed, is the call run locally. Otherwise
               // readException rethrows any exception the remote side recorded in the reply.
               if(!this.remote.transact(TRANSACTION_onEvent, data, reply, 0) && RealTimeCallback.Stub.getDefaultImpl() != null) {
                  sDefaultImpl.onEvent(code, message);
               } else {
                  reply.readException();
               }
            } finally {
               // Parcels from obtain come from a pool, so both are recycled in finally even when
               // transact throws.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void onResult(int result) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken("com.huawei.wearkit.IRealTimeCallback");
               data.writeInt(result);
               if(!this.remote.transact(TRANSACTION_onResult, data, reply, 0) && RealTimeCallback.Stub.getDefaultImpl() != null) {
                  sDefaultImpl.onResult(result);
               } else {
                  reply.readException();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getInterfaceDescriptor() {
            return "com.huawei.wearkit.IRealTimeCallback";
         }
      }
   }

   /**
    * No-op implementation whose asBinder returns null, so it has no IPC identity.
    */
   class DefaultImpl implements RealTimeCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onEvent(int code, String message) {
      }

      @Override
      public void onResult(int result) {
      }
   }
}
