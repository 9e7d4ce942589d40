/*
 * Defines a one-method Binder interface that carries a single string event between processes. The
 * stub side registers itself under the descriptor, and onTransact unpacks transaction code 1 into
 * onEvent. The proxy side writes the descriptor token and the string into a parcel and sends it
 * through the remote binder. asInterface chooses between the two: a binder that answers
 * queryLocalInterface with a matching object is used directly, and any other is wrapped in a
 * proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LocationListener2 extends IInterface {
	void onEvent(String str) throws RemoteException;

	public static abstract class LocationListenerStub extends Binder implements LocationListener2 {
		public static final String DESCRIPTOR = "com.huawei.ailife.service.aidl.ILocationListener";
		public static final int TRANSACTION_onEvent = 1;

		public LocationListenerStub() {
			this.attachInterface(this, LocationListenerStub.DESCRIPTOR);
		}

		public static LocationListener2 asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			// A non-null local interface means the binder lives in this process, so calls skip
			// parcelling entirely.
			IInterface iInterface = iBinder.queryLocalInterface(LocationListenerStub.DESCRIPTOR);
			if (iInterface != null && iInterface instanceof LocationListener2) {
				return (LocationListener2) iInterface;
			}
			return new LocationListenerProxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
			if (n != 1) {
				if (n != 1598968902) {
					return super.onTransact(n, parcel, parcel2, n2);
				}
				parcel2.writeString(LocationListenerStub.DESCRIPTOR);
				return true;
			}
			// Rejects parcels whose leading token differs from the descriptor that the proxy
			// writes before the string.
			parcel.enforceInterface(LocationListenerStub.DESCRIPTOR);
			this.onEvent(parcel.readString());
			return true;
		}

		public static class LocationListenerProxy implements LocationListener2 {
			public IBinder remote;

			public LocationListenerProxy(IBinder iBinder) {
				this.remote = iBinder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return LocationListenerStub.DESCRIPTOR;
			}

			@Override
			public void onEvent(String string2) throws RemoteException {
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(LocationListenerStub.DESCRIPTOR);
					parcel.writeString(string2);
					// No reply parcel is passed, so nothing is read back and onEvent returns
					// without a result.
					remote.transact(1, parcel, null, 1);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					parcel.recycle();
				}
			}
		}
	}
}
