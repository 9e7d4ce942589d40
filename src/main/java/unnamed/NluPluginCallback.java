/*
 * Defines a Binder interface that receives one string result across processes, with Stub for the
 * receiving side and Proxy2 for the calling side. Proxy2.onResult writes the interface token and
 * the string into a Parcel and sends transaction code 1. Stub.onTransact checks the token, reads
 * the string and calls the local onResult. asInterface returns the local object when the binder is
 * in this process and wraps it in Proxy2 otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NluPluginCallback extends IInterface {

	void onResult(String result) throws RemoteException;

	public static abstract class Stub extends Binder implements NluPluginCallback {
		public static final String DESCRIPTOR = "com.huawei.hiai.nlu.INLUPluginCallback";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static NluPluginCallback asInterface(IBinder binder)
		{
			if (binder == null) {
				return null;
			}
			IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (queryLocalInterface == null || !(queryLocalInterface instanceof NluPluginCallback ))
			{
				return new Proxy2(binder);
			}
			return (NluPluginCallback ) queryLocalInterface;
		}

		@Override
        public IBinder asBinder()
		{
			return this;
		}

		public static final int TRANSACTION_onResult = 1;

		@Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int arg) throws RemoteException {
			switch (code) {
			case TRANSACTION_onResult:
				// Throws SecurityException when the token written by the proxy does not match
				// DESCRIPTOR, so both sides must use the same string.
				data.enforceInterface(DESCRIPTOR);
				String arg0_ = data.readString();
				onResult(arg0_);
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, arg);
		}

		public static class Proxy2 implements NluPluginCallback {

			public IBinder remote;

			public Proxy2(IBinder mRemote) {
				remote = mRemote;
			}
			public IBinder asBinder() {
				return remote;
			}

			public void onResult(String result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);
					// Flags 0 make this call block until the other side has run onResult and
					// replied.
					remote.transact(TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
		}
	}

}
