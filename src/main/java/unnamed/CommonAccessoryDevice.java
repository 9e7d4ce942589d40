/*
 * Defines a Binder IPC contract for an accessory device service, plus the two classes that carry
 * it across processes. A caller gets an instance through Stub.asInterface. That returns the
 * in-process Stub directly, or wraps a remote binder in Proxy. Each Proxy method writes its
 * arguments into a Parcel under one transaction code. The service's Stub.onTransact reads them
 * back in the same order, calls the abstract implementation and writes the result into the reply.
 * Both ends must agree on DESCRIPTOR, the transaction numbers and the exact field order, or calls
 * are rejected or read misaligned data.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.iconnect.wearable.config.BluetoothDeviceData;
import com.huawei.iconnect.wearable.config.BtConfigInfo;

import java.util.Map;

/**
 * Binder interface of the common accessory device service.
 */
public interface CommonAccessoryDevice extends IInterface {


    /**
     * Binder stub that dispatches incoming transactions to this interface.
     */
    abstract class Stub extends Binder implements CommonAccessoryDevice {

        /**
         * Constructor.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process, so no marshalling happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local implementation if there is one, otherwise a proxy for the binder.
         *
         * @param binder iBinder.
         * @return CommonAccessoryDevice, or null if the binder is null.
         */
        public static CommonAccessoryDevice asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must handle a null result.
            if (binder == null) {
                return null;
            }
            // A matching local interface exists only when the binder is a Stub in this process;
            // any other binder is wrapped in a new Proxy on each call.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CommonAccessoryDevice) {
                return (CommonAccessoryDevice) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, while Proxy returns the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Every handled case returns true; each case reads arguments in the order the matching
            // Proxy method writes them.
            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDetectInfo:
                    // enforceInterface compares the token Proxy wrote with writeInterfaceToken
                    // against DESCRIPTOR and throws on mismatch, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDeviceData _arg0;
                    // A leading int marks whether a parcelable follows: 0 means the caller passed
                    // null, so nothing more is read for this argument.
                    if (0 != data.readInt()) {
                        _arg0 = BluetoothDeviceData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BtConfigInfo _result = this.getDetectInfo(_arg0);
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    // Return values use the same presence flag: a null result is sent as a lone 0.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_saveConfig:
                    data.enforceInterface(DESCRIPTOR);
                    BtConfigInfo _arg02;
                    if (0 != data.readInt()) {
                        _arg02 = BtConfigInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg02 = null;
                    }
                    // Java evaluates arguments left to right, so these inline reads take the
                    // string, the map and the second string in the order Proxy.saveConfig writes
                    // them. The map is read with this class's loader so that parcelable values
                    // inside it can be resolved.
                    boolean _result1 = this.saveConfig(_arg02, data.readString(), data.readHashMap(getClass().getClassLoader()), data.readString());
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; Proxy treats any
                    // nonzero value as true.
                    reply.writeInt((_result1 ? 1 : 0));
                    return true;
                case TRANSACTION_isHuaweiWatchPaired:
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDeviceData _arg03;
                    if (0 != data.readInt()) {
                        _arg03 = BluetoothDeviceData.CREATOR.createFromParcel(data);
                    } else {
                        _arg03 = null;
                    }
                    boolean _result2 = this.isHuaweiWatchPaired(_arg03);
                    reply.writeNoException();
                    reply.writeInt((_result2 ? 1 : 0));
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a strong binder and goes through
                    // IDeviceListener.Stub.asInterface, which gives null when the caller sent no
                    // listener.
                    boolean _result3 = this.registerCallback(data.readString(), data.readInt(), IDeviceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt((_result3 ? 1 : 0));
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result4 = this.isSupported(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt((_result4 ? 1 : 0));
                    return true;
                case TRANSACTION_sendBytes:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray matches writeByteArray, which records the length before the
                    // bytes and writes -1 for a null array, so a null array arrives as null.
                    boolean _result5 = this.sendBytes(data.readString(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt((_result5 ? 1 : 0));
                    return true;
                case TRANSACTION_exchangeBundle:
                    data.enforceInterface(DESCRIPTOR);
                    // Here the string comes before the bundle's presence flag, unlike the other
                    // parcelable arguments, and the read order must follow that.
                    String _arg04 = data.readString();
                    Bundle _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    Bundle _result6 = this.exchangeBundle(_arg04, _arg1);
                    reply.writeNoException();
                    if (_result6 != null) {
                        reply.writeInt(1);
                        _result6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_queryValue:
                    data.enforceInterface(DESCRIPTOR);
                    // The plain int result is written without a presence flag.
                    int _result8 = this.queryValue(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    return true;
                default:
                    break;
            }
            // Codes not listed here go to Binder's default handling, which serves framework
            // requests and reports anything else as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy that forwards calls to a remote binder.
         */
        public static class Proxy implements CommonAccessoryDevice {

            /**
             * The remote binder every call is sent through; it is set once in the constructor.
             */
            public IBinder iBinder;

            public Proxy(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return iBinder;
            }

            @Override
            public boolean saveConfig(BtConfigInfo btConfigInfo, String macAddress, Map usageConfig, String IAccessoryDeviceBtConn) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag the Stub reads first: 1 followed by the object's
                    // fields, or a lone 0 for null.
                    if (btConfigInfo != null) {
                        data.writeInt(1);
                        btConfigInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(macAddress);
                    // Wire order is token, flag, config fields, string, map, string;
                    // Stub.onTransact must read in exactly this order.
                    data.writeMap(usageConfig);
                    data.writeString(IAccessoryDeviceBtConn);
                    // Flags 0 makes this a blocking two-way call: the thread waits until the
                    // service has written its reply.
                    iBinder.transact(TRANSACTION_saveConfig, data, reply, 0);
                    // readException rethrows here any exception the service reported in place of
                    // the no-exception header, so a failure surfaces before the result is read.
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean registerCallback(String macAddress, int usage, IDeviceListener deviceListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(macAddress);
                    data.writeInt(usage);
                    // A null listener is sent as a null binder, which the Stub turns back into a
                    // null listener.
                    data.writeStrongBinder((null != deviceListener) ? deviceListener.asBinder() : null);
                    iBinder.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Not part of the interface; reports the descriptor this proxy writes as its interface
             * token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int queryValue(String msg, String macAddress, int bondBtVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Left unassigned until the reply is read; if transact or readException throws,
                // the exception propagates and no value is returned.
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    data.writeString(macAddress);
                    data.writeInt(bondBtVersion);
                    iBinder.transact(TRANSACTION_queryValue, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public Bundle exchangeBundle(String maxLength, Bundle connectedDeviceMac) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(maxLength);
                    if (connectedDeviceMac != null) {
                        data.writeInt(1);
                        connectedDeviceMac.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    iBinder.transact(TRANSACTION_exchangeBundle, data, reply, 0);
                    reply.readException();
                    // A 0 flag in the reply means the service returned null, so result stays null.
                    if (0 != reply.readInt()) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Get detect information
             *
             * @param detectData device data, may be null
             * @return detect information, or null
             * @throws RemoteException if remote method occurs any error
             */
            @Override
            public BtConfigInfo getDetectInfo(BluetoothDeviceData detectData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                BtConfigInfo result = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (detectData != null) {
                        data.writeInt(1);
                        detectData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    iBinder.transact(TRANSACTION_getDetectInfo, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt()) {
                        result = BtConfigInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean sendBytes(String value, byte[] macAddress, int bt_version) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    data.writeByteArray(macAddress);
                    data.writeInt(bt_version);
                    iBinder.transact(TRANSACTION_sendBytes, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Check if already bond a watch
             *
             * @param bluetoothDeviceData bond status check information
             * @return true if an watch is bond
             * @throws RemoteException if remote method occurs any error
             */
            @Override
            public boolean isHuaweiWatchPaired(BluetoothDeviceData bluetoothDeviceData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bluetoothDeviceData != null) {
                        data.writeInt(1);
                        bluetoothDeviceData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sends code FIRST_CALL_TRANSACTION + 2; a service that numbers this call
                    // differently would run another method on these bytes.
                    iBinder.transact(TRANSACTION_isHuaweiWatchPaired, data, reply, 0);
                    reply.readException();
                    result = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupported(String requestInfo, int macAddress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestInfo);
                    // The int goes right after the string, matching the Stub's readString followed
                    // by readInt.
                    data.writeInt(macAddress);
                    iBinder.transact(TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        /**
         * Written as the interface token of every call and checked by enforceInterface; it must
         * match the remote service's descriptor character for character.
         */
        public static final String DESCRIPTOR = "com.huawei.accessory.ICommonAccessoryDevice";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, which is 1, so they span 1 to 8.
         * For example, sendBytes is 1 + 5 = 6. A peer that numbers calls differently dispatches to
         * the wrong method.
         */
        public static final int TRANSACTION_getDetectInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static final int TRANSACTION_saveConfig = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_isHuaweiWatchPaired = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public static final int TRANSACTION_isSupported = IBinder.FIRST_CALL_TRANSACTION + 4;

        public static final int TRANSACTION_sendBytes = IBinder.FIRST_CALL_TRANSACTION + 5;

        public static final int TRANSACTION_exchangeBundle = IBinder.FIRST_CALL_TRANSACTION + 6;

        public static final int TRANSACTION_queryValue = IBinder.FIRST_CALL_TRANSACTION + 7;
    }

    int queryValue(String msg, String macAddress, int bondBtVersion) throws RemoteException;

    /**
     * Returns the service's boolean answer. The listener crosses as a binder, which lets the
     * service call back into the registering process.
     */
    boolean registerCallback(String macAddress, int usage, IDeviceListener deviceListener) throws RemoteException;

    boolean saveConfig(BtConfigInfo btConfigInfo, String macAddress, Map usageConfig, String IAccessoryDeviceBtConn) throws RemoteException;

    boolean isSupported(String requestInfo, int macAddress) throws RemoteException;

    boolean sendBytes(String value, byte[] macAddress, int bt_version) throws RemoteException;

    Bundle exchangeBundle(String requestMsg, Bundle resourcePath) throws RemoteException;

    /**
     * Get detect information
     *
     * @param detectData device data, may be null
     * @return detect information, or null
     * @throws RemoteException
     */
    BtConfigInfo getDetectInfo(BluetoothDeviceData detectData) throws RemoteException;


    /**
     * Check if already bond a watch
     *
     * @param bluetoothDeviceData bond status check information
     * @return true if an watch is bond
     * @throws RemoteException
     */
    boolean isHuaweiWatchPaired(BluetoothDeviceData bluetoothDeviceData) throws RemoteException;


}
