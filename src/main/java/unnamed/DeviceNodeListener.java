/*
 * Binder callback interface for device discovery events: a node found or updated, and device info
 * results or changes. The stub receives transactions, checks the interface token, unmarshals the
 * arguments and calls the matching method on itself, while the proxy marshals the same arguments
 * into a parcel and sends them to a remote binder. Both sides must agree on transaction codes 1 to
 * 4 and on the parcel layout: the token first, then a string id where the method has one, then a
 * 0/1 flag before each optional parcelable, then any trailing int.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hwddmp.deviceinfo.DeviceInfoType;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;

public interface DeviceNodeListener extends IInterface {
   void onNodeFound(NodeBasicInfo info) throws RemoteException;

   void onDeviceInfoResult(String id, DeviceInfoType type, int code) throws RemoteException;

   void onDeviceInfoChanged(String id, DeviceInfoType type) throws RemoteException;

   void onNodeUpdated(NodeBasicInfo info) throws RemoteException;

   public abstract static class DeviceListenerStub extends Binder implements DeviceNodeListener {
      /**
       * Written as the interface token and checked on receipt; both sides must use the same string
       * or enforceInterface rejects the call.
       */
      public static final String DESCRIPTOR = "com.huawei.hwddmp.service.IDeviceListener";
      public static final int TRANSACTION_ON_DEVICE_INFO_CHANGED = 3;
      public static final int TRANSACTION_ON_DEVICE_INFO_RESULT = 4;
      public static final int TRANSACTION_ON_NODE_FOUND = 1;
      public static final int TRANSACTION_ON_NODE_UPDATED = 2;

      /**
       * Registering this object under the descriptor lets queryLocalInterface in the same process
       * return it directly.
       */
      public DeviceListenerStub() {
         this.attachInterface(this, "com.huawei.hwddmp.service.IDeviceListener");
      }

      /**
       * Returns null for a null binder, the local object when one is registered under the
       * descriptor, and otherwise a proxy that forwards each call across the binder.
       */
      public static DeviceNodeListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface("com.huawei.hwddmp.service.IDeviceListener");
            return local != null && local instanceof DeviceNodeListener ? (DeviceNodeListener)local : new DeviceListenerProxy(binder);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Dispatches codes 1 to 4 to onNodeFound, onNodeUpdated, onDeviceInfoChanged and
         // onDeviceInfoResult; unknown codes go to Binder's default handling.
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  if (code != 4) {
                     // This code is answered by writing the descriptor into the reply, without
                     // calling any listener method.
                     if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                     } else {
                        reply.writeString("com.huawei.hwddmp.service.IDeviceListener");
                        return true;
                     }
                  } else {
                     data.enforceInterface("com.huawei.hwddmp.service.IDeviceListener");
                     // Fields are read in the order the proxy writes them: id, presence flag,
                     // optional type, then the result code.
                     String resultId = data.readString();
                     DeviceInfoType resultType;
                     // A flag of 0 means the sender had a null type, so no parcelable follows and
                     // the listener receives null.
                     if (data.readInt() != 0) {
                        resultType = (DeviceInfoType)DeviceInfoType.CREATOR.createFromParcel(data);
                     } else {
                        resultType = null;
                     }

                     this.onDeviceInfoResult(resultId, resultType, data.readInt());
                     return true;
                  }
               } else {
                  data.enforceInterface("com.huawei.hwddmp.service.IDeviceListener");
                  String changedId = data.readString();
                  DeviceInfoType changedType;
                  if (data.readInt() != 0) {
                     changedType = (DeviceInfoType)DeviceInfoType.CREATOR.createFromParcel(data);
                  } else {
                     changedType = null;
                  }

                  this.onDeviceInfoChanged(changedId, changedType);
                  return true;
               }
            } else {
               data.enforceInterface("com.huawei.hwddmp.service.IDeviceListener");
               NodeBasicInfo updatedInfo;
               // A zero flag skips unparcelling and passes null to the listener.
               if (data.readInt() != 0) {
                  updatedInfo = (NodeBasicInfo)NodeBasicInfo.CREATOR.createFromParcel(data);
               } else {
                  updatedInfo = null;
               }

               this.onNodeUpdated(updatedInfo);
               return true;
            }
         } else {
            data.enforceInterface("com.huawei.hwddmp.service.IDeviceListener");
            NodeBasicInfo foundInfo;
            if (data.readInt() != 0) {
               foundInfo = (NodeBasicInfo)NodeBasicInfo.CREATOR.createFromParcel(data);
            } else {
               foundInfo = null;
            }

            this.onNodeFound(foundInfo);
            return true;
         }
      }

      public static class DeviceListenerProxy implements DeviceNodeListener {
         public IBinder remote;

         public DeviceListenerProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return "com.huawei.hwddmp.service.IDeviceListener";
         }

         @Override
         public void onDeviceInfoChanged(String id, DeviceInfoType type) throws RemoteException {
            // The parcel is recycled in finally so it returns to the pool even when transact
            // throws.
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.hwddmp.service.IDeviceListener");
               data.writeString(id);
               if (type != null) {
                  data.writeInt(1);
                  type.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Passes flag 1 and no reply parcel, so nothing is read back after the call.
               this.remote.transact(3, data, null, 1);
            } finally {
               data.recycle();
            }

         }

         @Override
         public void onDeviceInfoResult(String id, DeviceInfoType type, int code) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.hwddmp.service.IDeviceListener");
               data.writeString(id);
               if (type != null) {
                  data.writeInt(1);
                  type.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // The code is written after the optional type, matching the stub's read order.
               data.writeInt(code);
               this.remote.transact(4, data, null, 1);
            } finally {
               data.recycle();
            }

         }

         @Override
         public void onNodeFound(NodeBasicInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.hwddmp.service.IDeviceListener");
               if (info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 1 must match TRANSACTION_ON_NODE_FOUND on the receiving stub.
               this.remote.transact(1, data, null, 1);
            } finally {
               data.recycle();
            }

         }

         @Override
         public void onNodeUpdated(NodeBasicInfo info) throws RemoteException {
            Parcel data = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.huawei.hwddmp.service.IDeviceListener");
               if (info != null) {
                  data.writeInt(1);
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Code 2 must match TRANSACTION_ON_NODE_UPDATED on the receiving stub.
               this.remote.transact(2, data, null, 1);
            } finally {
               data.recycle();
            }

         }
      }
   }
}
