/*
 * Defines a Binder callback with one call that passes a byte and an optional Bundle between
 * processes. Stub is the receiving side: onTransact checks the interface token, unpacks the fields
 * and hands them to aamServiceCallback. Proxy2 is the sending side and writes the same fields into
 * a Parcel for transact. A process-wide default implementation can take calls that the remote side
 * does not handle.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AamCallback extends IInterface {

   String DESCRIPTOR = "com.huawei.aamsdk.IAAMCallback";

   public static abstract class Stub extends Binder implements AamCallback {

      public Stub() {
         // Registering this object under the descriptor lets queryLocalInterface return it
         // directly to callers in the same process.
         this.attachInterface(this, "com.huawei.aamsdk.IAAMCallback");
      }

      public static AamCallback asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.huawei.aamsdk.IAAMCallback");
            // A binder from the same process yields the real object, so calls skip marshalling;
            // any other binder is wrapped in a new Proxy2.
            return iin != null && iin instanceof AamCallback?(AamCallback)iin:new Proxy2(binder);
         }
      }

      public static AamCallback getDefaultImpl() {
         return Proxy2.sDefaultImpl;
      }

      public static class Proxy2 implements AamCallback {

         public IBinder mRemote;
         /**
          * Static, so it is shared by every proxy; it is set only through setDefaultImpl5.
          */
         public static AamCallback sDefaultImpl;

         public Proxy2(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void aamServiceCallback(byte b, Bundle bundle) throws RemoteException {
            Parcel aamCallback = Parcel.obtain();
            Parcel parcels = Parcel.obtain();

            try {
               aamCallback.writeInterfaceToken("com.huawei.aamsdk.IAAMCallback");
               aamCallback.writeByte(b);
               // The int flag tells onTransact whether a Bundle follows. Both sides must keep the
               // order of token, byte, flag and then bundle.
               if(bundle != null) {
                  aamCallback.writeInt(1);
                  bundle.writeToParcel(aamCallback, 0);
               } else {
                  aamCallback.writeInt(0);
               }

               // The default implementation is used only when transact returns false and one is
               // set. Otherwise readException rethrows any exception the remote side wrote into
               // the reply.
               if(!this.mRemote.transact(TRANSACTION_aamServiceCallback, aamCallback, parcels, 0) && Stub.getDefaultImpl() != null) {
                  sDefaultImpl.aamServiceCallback(b, bundle);
               } else {
                  parcels.readException();
               }

            } finally {
               // Both parcels are recycled in finally, even when transact or readException throws.
               parcels.recycle();
               aamCallback.recycle();
            }
         }

         public String getInterfaceDescriptor() {
            return "com.huawei.aamsdk.IAAMCallback";
         }
      }

      public static final int TRANSACTION_aamServiceCallback = 1;
      /**
       * This can succeed only once: a second call after a value is stored throws, and a null
       * argument returns false without storing anything.
       */
      public static boolean setDefaultImpl5(AamCallback impl) {
         if( Proxy2.sDefaultImpl != null ) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if(impl != null) {
            Proxy2.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case TRANSACTION_aamServiceCallback:
            data.enforceInterface("com.huawei.aamsdk.IAAMCallback");
            byte b;
            Bundle bundle;
            b = data.readByte();
            if(data.readInt() != 0) {
               bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
               bundle = null;
            }

            this.aamServiceCallback(b, bundle);
            // This marks the reply as successful, so the proxy's readException returns normally.
            reply.writeNoException();
            return true;
         case INTERFACE_TRANSACTION:
            reply.writeString("com.huawei.aamsdk.IAAMCallback");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }
   }

   void aamServiceCallback(byte b, Bundle bundle) throws RemoteException;


   /**
    * A no-op implementation whose asBinder returns null.
    */
   static class DefaultImpl implements AamCallback {

      @Override
	public IBinder asBinder() {
         return null;
      }

      public void aamServiceCallback(byte b, Bundle bundle) throws RemoteException {
      }
   }
}
