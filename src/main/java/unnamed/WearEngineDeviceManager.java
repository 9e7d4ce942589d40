/*
 * Defines a Binder IPC contract for querying wearable devices: listing all, connected, local and
 * paired devices, reading a device's uid and a capability value, and checking availability.
 * Callers get an implementation from Stub.asInterface, which returns the in-process Stub when one
 * is registered under the descriptor and otherwise wraps the binder in a Proxy. The Proxy writes
 * each call into a Parcel headed by the descriptor token and sends it with a numeric transaction
 * code. Stub.onTransact on the serving side checks that token, reads the arguments in the same
 * order, calls the matching method, and writes a no-exception marker followed by the result. One
 * process-wide fallback, installed once through setDefaultImpl, answers Proxy calls that the
 * remote side reports as unhandled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;

import java.util.List;

public interface WearEngineDeviceManager extends IInterface {
    List<Device> getAllDevices() throws RemoteException;

    List<Device> getConnectedDevices() throws RemoteException;

    /**
     * The device may be null: the Proxy sends a 0 marker in its place and the serving side then
     * receives null. The int is passed through unchanged after the device.
     */
    int getDeviceCapability(Device dvc, int i) throws RemoteException;

    String getDeviceUid(Device dvc) throws RemoteException;

    List<Device> getLocalDevices() throws RemoteException;

    List<Device> getPairedDevices() throws RemoteException;

    boolean isAvailable() throws RemoteException;

    /**
     * No-op implementation that returns null lists, a null uid, 0 and false, and null from
     * asBinder, so no binder backs it. An instance can be passed to setDefaultImpl as the
     * fallback.
     */
    class DefaultImpl implements WearEngineDeviceManager {
        public DefaultImpl() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<Device> getAllDevices() {
            return null;
        }

        @Override
        public List<Device> getConnectedDevices() {
            return null;
        }

        @Override
        public int getDeviceCapability(Device dvc, int i) {
            return 0;
        }

        @Override
        public String getDeviceUid(Device dvc) {
            return null;
        }

        @Override
        public List<Device> getLocalDevices() {
            return null;
        }

        @Override
        public List<Device> getPairedDevices() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }
    }

    public static abstract class Stub extends Binder implements WearEngineDeviceManager {
        /**
         * Each Proxy call writes this string as the interface token, and enforceInterface in
         * onTransact checks it. The Stub constructor also registers under it, so caller and server
         * must use the identical string.
         */
        public static final String DESCRIPTOR = "com.huawei.wearengine.DeviceManager";
        /**
         * Proxy and onTransact must agree on these codes. They are listed by name, not by value,
         * and each value from 1 to 7 is used exactly once.
         */
        public static final int TRANSACTION_getAllDevices = 4;
        public static final int TRANSACTION_getConnectedDevices = 5;
        public static final int TRANSACTION_getDeviceCapability = 7;
        public static final int TRANSACTION_getDeviceUid = 3;
        public static final int TRANSACTION_getLocalDevices = 6;
        public static final int TRANSACTION_getPairedDevices = 1;
        public static final int TRANSACTION_isAvailable = 2;

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface hand back this object directly through
            // queryLocalInterface when the binder lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static class Proxy implements WearEngineDeviceManager {
            /**
             * Fallback shared by every Proxy in the process. It is written only through
             * Stub.setDefaultImpl and read through Stub.getDefaultImpl.
             */
            public static WearEngineDeviceManager sDefaultImpl;
            /**
             * Binder that every call from this proxy is sent through. asBinder exposes it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public List<Device> getAllDevices() throws RemoteException {
                List<Device> list = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first thing in the parcel, because onTransact checks
                    // it before reading any argument.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only if a fallback is installed, is the call delegated. Otherwise the
                    // reply is parsed.
                    if (this.mRemote.transact(TRANSACTION_getAllDevices, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception the serving side recorded in the
                        // reply, so it must run before the result is read.
                        reply.readException();
                        // Rebuilds the list that onTransact wrote with writeTypedList, using
                        // Device.CREATOR to create each element.
                        list = reply.createTypedArrayList(Device.CREATOR);
                        return list;
                    }
                    list = Stub.getDefaultImpl().getAllDevices();
                    return list;
                } finally {
                    // Both parcels come from obtain and are recycled in finally. This happens even
                    // when transact, readException or the fallback throws, and after the return
                    // value is already computed.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Device> getConnectedDevices() throws RemoteException {
                List<Device> list = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getConnectedDevices, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(Device.CREATOR);
                        return list;
                    }
                    list = Stub.getDefaultImpl().getConnectedDevices();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDeviceCapability(Device dvc, int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Presence marker: 1 followed by the device's parcel form, or 0 alone for
                    // null. onTransact reads this int first to decide whether to build a Device.
                    if (dvc != null) {
                        data.writeInt(1);
                        dvc.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the device because onTransact reads the device first and this
                    // int second. Swapping the order on one side only would misread both values.
                    data.writeInt(i);
                    if (this.mRemote.transact(TRANSACTION_getDeviceCapability, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readInt();
                        return result;
                    }
                    result = Stub.getDefaultImpl().getDeviceCapability(dvc, i);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceUid(Device dvc) throws RemoteException {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (dvc != null) {
                        data.writeInt(1);
                        dvc.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same delegation rule as the list methods, written as if/else with a single
                    // return after it.
                    if (this.mRemote.transact(TRANSACTION_getDeviceUid, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.readString();
                    } else {
                        result = Stub.getDefaultImpl().getDeviceUid(dvc);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not declared by the interface. It reports the same descriptor that
             * writeInterfaceToken sends.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public List<Device> getLocalDevices() throws RemoteException {
                List<Device> list = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getLocalDevices, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(Device.CREATOR);
                        return list;
                    }
                    list = Stub.getDefaultImpl().getLocalDevices();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Device> getPairedDevices() throws RemoteException {
                List<Device> list = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getPairedDevices, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        list = reply.createTypedArrayList(Device.CREATOR);
                        return list;
                    }
                    list = Stub.getDefaultImpl().getPairedDevices();
                    return list;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                boolean available = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_isAvailable, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The boolean travels as an int: onTransact writes 1 for true and 0 for
                        // false, and any nonzero value here reads as true.
                        if (reply.readInt() != 0) {
                            available = true;
                        }
                        return available;
                    }
                    available = Stub.getDefaultImpl().isAvailable();
                    return available;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * A null binder gives null. queryLocalInterface finds the object that the Stub constructor
         * registered when the binder is local. If it finds nothing, or something that is not this
         * interface, a new Proxy wraps the binder, so local callers skip marshalling.
         */
        public static WearEngineDeviceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iin == null || !(iin instanceof WearEngineDeviceManager)) {
                return new Proxy(binder);
            }
            return (WearEngineDeviceManager) iin;
        }

        public static WearEngineDeviceManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-shot setter: it returns false and changes nothing if a fallback is already installed
         * or impl is null. For example, a first call with a non-null impl returns true, and every
         * later call returns false.
         */
        public static boolean setDefaultImpl(WearEngineDeviceManager impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder object that remote callers transact with.
            return this;
        }

        /**
         * Dispatches one incoming call. Returning true tells the caller's transact that the code
         * was handled.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts false and is set only in the isAvailable case, where it is written back as 1
            // or 0.
            boolean available = false;
            // INTERFACE_TRANSACTION asks for the descriptor
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_getPairedDevices:
                        // Checks the token the Proxy wrote with writeInterfaceToken and throws
                        // before the method runs if it does not match DESCRIPTOR.
                        data.enforceInterface(DESCRIPTOR);
                        List<Device> _result = getPairedDevices();
                        // The no-exception marker must come before the result, matching the order
                        // in which the Proxy calls readException and then reads the value.
                        reply.writeNoException();
                        reply.writeTypedList(_result);
                        return true;
                    case TRANSACTION_isAvailable:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isAvailable = isAvailable();
                        reply.writeNoException();
                        if (isAvailable) {
                            available = true;
                        }
                        reply.writeInt(available ? 1 : 0);
                        return true;
                    case TRANSACTION_getDeviceUid:
                        data.enforceInterface(DESCRIPTOR);
                        Device _arg0 = null;
                        // Reads the presence marker the Proxy wrote. Zero leaves the argument null
                        // instead of reading a Device.
                        if (data.readInt() != 0) {
                            _arg0 = Device.CREATOR.createFromParcel(data);
                        }
                        String _result2 = getDeviceUid(_arg0);
                        reply.writeNoException();
                        // Read on the Proxy side by readString after readException.
                        reply.writeString(_result2);
                        return true;
                    case TRANSACTION_getAllDevices:
                        data.enforceInterface(DESCRIPTOR);
                        List<Device> _result3 = getAllDevices();
                        reply.writeNoException();
                        reply.writeTypedList(_result3);
                        return true;
                    case TRANSACTION_getConnectedDevices:
                        data.enforceInterface(DESCRIPTOR);
                        List<Device> _result4 = getConnectedDevices();
                        reply.writeNoException();
                        reply.writeTypedList(_result4);
                        return true;
                    case TRANSACTION_getLocalDevices:
                        data.enforceInterface(DESCRIPTOR);
                        List<Device> _result5 = getLocalDevices();
                        reply.writeNoException();
                        reply.writeTypedList(_result5);
                        return true;
                    case TRANSACTION_getDeviceCapability:
                        data.enforceInterface(DESCRIPTOR);
                        Device _arg02 = null;
                        // Same marker handling as getDeviceUid. The device must be read before the
                        // int argument that follows it in the parcel.
                        if (data.readInt() != 0) {
                            _arg02 = Device.CREATOR.createFromParcel(data);
                        }
                        // The second readInt consumes the int the Proxy wrote after the device, so
                        // these reads depend on that write order.
                        int _result6 = getDeviceCapability(_arg02, data.readInt());
                        reply.writeNoException();
                        reply.writeInt(_result6);
                        return true;
                    default:
                        // Codes outside the seven listed go to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the framework's descriptor query with the same string the Proxy sends as
                // its token.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
