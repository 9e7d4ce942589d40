/*
 * Defines a three-call Binder interface and the plumbing that carries it within a process or
 * across processes. A caller passes an IBinder to asInterface, which returns the local
 * implementation when one is registered and otherwise a proxy. Each proxy method writes the
 * interface token and its arguments into a Parcel, sends them under a numeric transaction code,
 * and then reads back an exception marker and the result. onTransact on the receiving stub reads
 * the same fields in the same order, runs the abstract method and writes the reply. Both sides
 * must agree on the descriptor, the transaction codes and the field order, or calls fail or read
 * the wrong values.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DispatchCore extends IInterface {

    abstract class DispatchCoreStub extends Binder implements DispatchCore {
        /**
         * Written as the first field of every request and checked by enforceInterface on the
         * receiving side, which throws instead of dispatching when the token does not match.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.distributed.dispatch.IDispatchCore";
        /**
         * Both the proxy and onTransact switch on these codes. Changing a value on only one side
         * routes the call to a different method or to the default branch.
         */
        public static final int TRANSACTION_fetchBundle = 3;
        public static final int TRANSACTION_getCoreName = 2;
        public static final int TRANSACTION_getNames = 1;

        public static class DispatchCoreProxy implements DispatchCore {
            /**
             * Every call is sent through this Binder, and asBinder returns it so the proxy itself
             * can be passed on to other code.
             */
            public IBinder remote;

            public DispatchCoreProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DispatchCoreStub.DESCRIPTOR;
            }

            @Override
            public List<String> getNames() throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DispatchCoreStub.DESCRIPTOR);
                    // Flag 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(TRANSACTION_getNames, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded ahead of its reply data, so
                    // the list is read only after a clean reply.
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCoreName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DispatchCoreStub.DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getCoreName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle fetchBundle(List<String> dataKeys) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DispatchCoreStub.DESCRIPTOR);
                    _data.writeStringList(dataKeys);
                    this.remote.transact(TRANSACTION_fetchBundle, _data, _reply, 0);
                    _reply.readException();
                    // The stub writes 1 followed by the bundle, or a lone 0 when its result is
                    // null. This leading int is what lets a null Bundle come back as null.
                    return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public DispatchCoreStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns the
            // object itself, which is how asInterface detects a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static DispatchCore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement DispatchCore is treated like a remote one and
            // wrapped in a proxy.
            if (iin == null || !(iin instanceof DispatchCore)) {
                return new DispatchCoreProxy(obj);
            }
            return (DispatchCore) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _arg0;
            switch (code) {
                case TRANSACTION_getNames:
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = getNames();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                case TRANSACTION_getCoreName:
                    data.enforceInterface(DESCRIPTOR);
                    String _result2 = getCoreName();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_fetchBundle:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the key list in the same form the proxy wrote it with writeStringList.
                    Bundle _result3 = fetchBundle(data.createStringArrayList());
                    reply.writeNoException();
                    if (_result3 != null) {
                        _arg0 = true;
                    } else {
                        _arg0 = false;
                    }
                    if (_arg0) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the bundle as a
                        // return value rather than an argument.
                        _result3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Answers the platform's descriptor query without a token check, so a client can
                // ask which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    Bundle fetchBundle(List<String> list) throws RemoteException;

    String getCoreName() throws RemoteException;

    List<String> getNames() throws RemoteException;
}
