/*
 * Defines a one-method Binder interface that delivers a string event, with a stub for the
 * receiving side and a proxy for the calling side. asInterface returns the object registered in
 * this process when the binder has one, and otherwise wraps the binder in the proxy. The proxy
 * writes the descriptor token and then the string into a parcel and sends it as transaction 1. The
 * stub's onTransact checks that token and passes the string to onEvent.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LocationListener2 extends IInterface {
	void onEvent(String event) throws RemoteException;

	public static abstract class LocationListenerStub extends Binder implements LocationListener2 {
		public static final String DESCRIPTOR = "com.huawei.ailife.service.aidl.ILocationListener";
		public static final int TRANSACTION_onEvent = 1;

		public LocationListenerStub() {
			this.attachInterface(this, LocationListenerStub.DESCRIPTOR);
		}

		/**
		 * A null binder gives null rather than a proxy.
		 */
		public static LocationListener2 asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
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

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Any code other than TRANSACTION_onEvent is not an event.
			if (code != 1) {
				// INTERFACE_TRANSACTION is answered with the descriptor.
				if (code != INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}
				reply.writeString(LocationListenerStub.DESCRIPTOR);
				return true;
			}
			// Throws if the token at the front of the parcel differs from the descriptor.
			data.enforceInterface(LocationListenerStub.DESCRIPTOR);
			this.onEvent(data.readString());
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
			public void onEvent(String event) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(LocationListenerStub.DESCRIPTOR);
					data.writeString(event);
					// Flag 1 makes the call one-way, so no reply parcel is passed and the caller
					// does not wait for onEvent to run.
					remote.transact(TRANSACTION_onEvent, data, null, 1);
				} finally {
					data.recycle();
				}
			}
		}
	}
}
