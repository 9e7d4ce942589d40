/*
 * Defines a four-call Binder interface for requests, commands, permission checks and status
 * queries, with its local and cross-process plumbing. asInterface returns the local stub when the
 * caller shares its process and otherwise a proxy that marshals each call into a Parcel. Each
 * proxy method writes the interface token and its arguments, sends them synchronously under its
 * transaction code, rethrows any remote exception and reads one int back. onTransact on the stub
 * reads the arguments in the order the proxy wrote them, calls the abstract method and writes the
 * reply. Null bundles and booleans both travel as ints, so the two sides must agree on that
 * encoding as well as on the codes.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HealthCore extends IInterface {

    abstract class HealthCoreStub extends Binder implements HealthCore {
        /**
         * The proxy writes this into every request, and enforceInterface checks it before any
         * arguments are read.
         */
        public static final String DESCRIPTOR = "com.huawei.hiai.pdk.health.IHealthCore";
        /**
         * The codes are numbered in a different order from the methods below. Only the pairing of
         * each code with its method on both sides matters.
         */
        public static final int TRANSACTION_checkPermission = 3;
        public static final int TRANSACTION_queryStatus = 4;
        public static final int TRANSACTION_sendCommand = 2;
        public static final int TRANSACTION_sendRequest = 1;

        public static class HealthCoreProxy implements HealthCore {
            /**
             * Every call goes through this Binder, and asBinder returns it unchanged.
             */
            public IBinder remote;

            public HealthCoreProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return HealthCoreStub.DESCRIPTOR;
            }

            @Override
            public int sendRequest(int requestType, String key, Bundle params) throws RemoteException {
                // Both parcels are pooled and are always recycled in the finally block, including
                // when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HealthCoreStub.DESCRIPTOR);
                    _data.writeInt(requestType);
                    _data.writeString(key);
                    // A null bundle is sent as a lone 0, and otherwise a 1 precedes the bundle so
                    // the stub knows whether to read one. For example, sendRequest(2, "k", null)
                    // writes the token, then 2, then "k", then 0.
                    if (params != null) {
                        _data.writeInt(1);
                        // Flag 0 marks the bundle as an argument rather than a return value.
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the remote side has filled the reply, because flag 0 requests a
                    // two-way call.
                    this.remote.transact(TRANSACTION_sendRequest, _data, _reply, 0);
                    _reply.readException();
                    // Returns whatever int the remote implementation produced, unchanged.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendCommand(int commandId, String key, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HealthCoreStub.DESCRIPTOR);
                    _data.writeInt(commandId);
                    _data.writeString(key);
                    // Uses the same null marker as sendRequest, because onTransact decodes both
                    // calls with identical steps.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkPermission(String projectId, String permission) throws RemoteException {
                // Starts as false so that a reply of 0 yields false, while any non-zero int yields
                // true.
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HealthCoreStub.DESCRIPTOR);
                    _data.writeString(projectId);
                    _data.writeString(permission);
                    this.remote.transact(TRANSACTION_checkPermission, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryStatus(String projectId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(HealthCoreStub.DESCRIPTOR);
                    // A null projectId is written as a null string and read back as null by the
                    // stub.
                    _data.writeString(projectId);
                    this.remote.transact(TRANSACTION_queryStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public HealthCoreStub() {
            // Registers this object under DESCRIPTOR so that asInterface, called with this binder,
            // returns it directly without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static HealthCore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that is not a HealthCore is wrapped in a proxy, just as a remote
            // binder would be.
            if (iin == null || !(iin instanceof HealthCore)) {
                return new HealthCoreProxy(obj);
            }
            return (HealthCore) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The sendRequest and sendCommand branches share these locals because they read the
            // same int, string and bundle layout. The checkPermission branch reuses only _arg1.
            int _arg0;
            String _arg1;
            Bundle _arg2;
            switch (code) {
                case TRANSACTION_sendRequest:
                    int _result;
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readInt();
                    _arg1 = data.readString();
                    // Mirrors the proxy's null marker: 0 gives a null bundle, and any other value
                    // means a bundle follows.
                    if (data.readInt() != 0) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    _result = sendRequest(_arg0, _arg1, _arg2);
                    // writeNoException must come before the result, because the proxy calls
                    // readException before it reads its int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_sendCommand:
                    int _result2;
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readInt();
                    _arg1 = data.readString();
                    if (data.readInt() != 0) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    _result2 = sendCommand(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_checkPermission:
                    data.enforceInterface(DESCRIPTOR);
                    // Strings are read in the order the proxy wrote them, project id first and
                    // then permission. Swapping the reads would pass each value to the wrong
                    // parameter.
                    _arg1 = data.readString();
                    String _permission = data.readString();
                    boolean _result3 = checkPermission(_arg1, _permission);
                    reply.writeNoException();
                    // Encoded as 1 or 0 to match the proxy's non-zero test.
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_queryStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The single string argument is read inline and passed straight to
                    // queryStatus.
                    int _result4 = queryStatus(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                // Returns the descriptor without enforcing a token, so any client can identify the
                // interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any code not listed above falls through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    boolean checkPermission(String projectId, String permission) throws RemoteException;

    int queryStatus(String projectId) throws RemoteException;

    int sendCommand(int commandId, String key, Bundle data) throws RemoteException;

    int sendRequest(int requestType, String key, Bundle params) throws RemoteException;
}
