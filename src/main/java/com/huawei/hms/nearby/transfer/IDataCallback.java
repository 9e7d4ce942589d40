/*
 * Defines a Binder interface with two callbacks, onData and onStateUpdate, plus the local stub and
 * remote proxy that carry them between processes. The proxy writes the interface token, then the
 * identifier string, then a presence flag of 1 or 0 followed by the parcelable. It sends this with
 * transaction code 1 or 2, and the stub checks the token, reads the same fields through
 * ParcelHelper and calls the matching method. asInterface returns the local object when the binder
 * lives in this process and wraps it in a proxy otherwise.
 */
package com.huawei.hms.nearby.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 数据转换
 * @hide
 */
public interface IDataCallback extends IInterface {
   /**
    * 转换数据
    * @param fromIdentifty identity
    * @param data data
    * @throws RemoteException
    */
   void onData(String fromIdentifty, Data data) throws RemoteException;

   /**
    * 转换数据状态
    * @param toIdentifty identity
    * @param transferStateUpdate transfer
    * @throws RemoteException
    */
   void onStateUpdate(String toIdentifty, TransferStateUpdate transferStateUpdate) throws RemoteException;

   /**
    * Reads parcelables that are preceded by a presence flag.
    */
   class ParcelHelper {
      /**
       * Reads the int flag written before a parcelable: 0 means null, and any other value means
       * the object follows and is built by the creator.
       */
      public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
         return ParcelHelper.readParcelableOrNull(parcel, creator);
      }

      private static <T> T readParcelableOrNull(Parcel parcel, Parcelable.Creator<T> creator) {
         if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
         } else {
            return null;
         }
      }
   }

   abstract class DataCallbackStub extends Binder implements IDataCallback {
      /**
       * Registers this object under the interface descriptor, so queryLocalInterface finds it
       * within the same process.
       */
      public DataCallbackStub() {
         this.attachInterface(this, "com.huawei.hms.nearby.transfer.IDataCallback");
      }

      public static IDataCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface iInterface = binder.queryLocalInterface("com.huawei.hms.nearby.transfer.IDataCallback");
            return (iInterface != null && iInterface instanceof IDataCallback ? (IDataCallback)iInterface : new DataCallbackProxy(binder));
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Codes 1 through 16777215 are the range Binder allows for user transactions, so only
         // those carry the interface token; special codes such as INTERFACE_TRANSACTION do not.
         if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.huawei.hms.nearby.transfer.IDataCallback");
         }

         switch(code) {
         case 1:
            // Reads in the order DataCallbackProxy.onData writes: identifier string, then the
            // presence flag and the Data.
            this.onData(data.readString(), IDataCallback.ParcelHelper.readParcelable(data, Data.CREATOR));
            reply.writeNoException();
            return true;
         case 2:
            this.onStateUpdate(data.readString(), IDataCallback.ParcelHelper.readParcelable(data, TransferStateUpdate.CREATOR));
            reply.writeNoException();
            return true;
         case INTERFACE_TRANSACTION:
            reply.writeString("com.huawei.hms.nearby.transfer.IDataCallback");
            return true;
         default:
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side: with flags 0 each call blocks in transact until the remote side returns, and
       * readException rethrows any exception written into the reply.
       */
      public static class DataCallbackProxy implements IDataCallback {
         private IBinder remote;

         public DataCallbackProxy(IBinder iBinder) {
            this.remote = iBinder;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void onData(String fromIdentifty, Data data) throws RemoteException {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               request.writeInterfaceToken("com.huawei.hms.nearby.transfer.IDataCallback");
               request.writeString(fromIdentifty);
               if (data != null) {
                  request.writeInt(1);
                  data.writeToParcel(request, 0);
               } else {
                  request.writeInt(0);
               }
               this.remote.transact(1, request, reply, 0);
               reply.readException();
            } finally {
               // Both parcels are recycled even if transact or readException throws.
               reply.recycle();
               request.recycle();
            }
         }

         @Override
         public void onStateUpdate(String toIdentifty, TransferStateUpdate transferStateUpdate) throws RemoteException {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               request.writeInterfaceToken("com.huawei.hms.nearby.transfer.IDataCallback");
               request.writeString(toIdentifty);
               if (transferStateUpdate != null) {
                  request.writeInt(1);
                  transferStateUpdate.writeToParcel(request, 0);
               } else {
                  request.writeInt(0);
               }
               this.remote.transact(2, request, reply, 0);
               reply.readException();
            } finally {
               // As in onData, recycling happens in finally, so a failed call does not keep the
               // parcels.
               reply.recycle();
               request.recycle();
            }
         }
      }
   }
}
