/*
 * Defines a Binder IPC interface with three calls, process, getState and handleText, plus the
 * classes that carry them between processes. Stub.asInterface returns the local object within one
 * process, or a Proxy otherwise. The Proxy writes the interface token and arguments into a Parcel
 * and calls transact with a transaction code. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments in the same order and invokes the matching method. A nullable
 * SkillParams travels through ParcelUtil, whose presence flag both sides must write and read the
 * same way, and EmptyImpl does nothing and returns defaults.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.vassistant.wisefunction.params.SkillParams;

public interface VaSkillInterface extends IInterface {

    /**
     * Written as the token by every Proxy call, checked in onTransact and used as the
     * queryLocalInterface key, so both processes must use the identical string.
     */
    public static final String DESCRIPTOR =
            "com.huawei.vassistant.wisefunction.IVaSkilllInterface";

    void process(SkillParams context, VaSkillCallback commandCallback) throws RemoteException;

    int getState() throws RemoteException;

    void handleText(String text) throws RemoteException;

    /**
     * No-op implementation: calls have no effect, getState answers 0, and asBinder returns null,
     * so it cannot be sent over Binder.
     */
    class EmptyImpl implements VaSkillInterface {
        @Override
        public void process(SkillParams context, VaSkillCallback commandCallback) throws RemoteException {
        }

        @Override
        public int getState() throws RemoteException {
            return 0;
        }

        @Override
        public void handleText(String text) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements VaSkillInterface {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION that Proxy and onTransact must agree on;
         * renumbering breaks callers in other processes built with the old values.
         */
        public static final int TRANSACTION_process = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_handleText = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this Binder return this
            // object, which is how asInterface avoids a proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VaSkillInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A remote Binder yields null from queryLocalInterface, so its calls are wrapped in a
            // Proxy that marshals them.
            if (((iin == null) || (!(iin instanceof VaSkillInterface)))) {
                return new VaSkillInterface.Stub.Proxy(obj);
            }
            return ((VaSkillInterface) iin);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry an interface token, and a mismatched token
            // makes enforceInterface throw; system codes such as INTERFACE_TRANSACTION skip the
            // check.
            if (((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION))) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(Stub.this.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_process: {
                    com.huawei.vassistant.wisefunction.params.SkillParams _arg0;
                    // Reads in the order Proxy.process writes: presence flag and SkillParams, then
                    // the callback binder, which asInterface turns into a local object or a proxy.
                    _arg0 = ParcelUtil.readNullable(data, com.huawei.vassistant.wisefunction.params.SkillParams.CREATOR);
                    VaSkillCallback _arg1;
                    _arg1 = VaSkillCallback.Stub.asInterface(data.readStrongBinder());
                    this.process(_arg0, _arg1);
                    // The Proxy calls readException on every reply, so each handled code must
                    // write this marker first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_handleText: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.handleText(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder, which returns false for any code it does
                    // not recognize.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements VaSkillInterface {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void process(SkillParams context, VaSkillCallback commandCallback) throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtil.writeNullable(_data, context, 0);
                    // The callback travels as a binder so the receiving process can call back into
                    // this one; onTransact reads it with readStrongBinder.
                    _data.writeStrongInterface(commandCallback);
                    remote.transact(Stub.TRANSACTION_process, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote method reported through
                    // the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException to match onTransact, which writes the no-exception
                    // marker before the int.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void handleText(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    remote.transact(Stub.TRANSACTION_handleText, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    // Nullable parcelables are written with a leading 1/0 presence flag.
    class ParcelUtil {
        public static Object readNullableObject(Parcel parcel, Parcelable.Creator creator) {
            return readNullable(parcel, creator);
        }

        public static void writeNullableObject(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullable(parcel, parcelable, flags);
        }

        public static <T> T readNullable(Parcel parcel,
                                         Parcelable.Creator<T> creator) {
            // A zero flag means null and no object bytes follow; any other value makes the creator
            // read the object from the bytes that come next.
            int mark = parcel.readInt();
            return mark != 0 ? creator.createFromParcel(parcel) : null;
        }

        public static <T extends Parcelable> void writeNullable(Parcel parcel,
                                                                T val, int flags) {
            if (val != null) {
                parcel.writeInt(1);
//把parcelable写入Parcel容器。
                val.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }


    }
}
