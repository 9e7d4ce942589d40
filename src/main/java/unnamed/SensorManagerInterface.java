/*
 * Defines a Binder interface for sensor registration on a device, with a serving-side Stub, a
 * client proxy and a no-op implementation. A client gets the interface through Stub.asInterface:
 * an object in the same process is used directly, and a remote binder is wrapped in Proxy2. Proxy2
 * writes each call's arguments into a Parcel and sends them under a transaction code.
 * Stub.onTransact reads them back in the same order, calls the matching abstract method and writes
 * the result into the reply. The parcel layout of each Proxy2 method must match its onTransact
 * case exactly.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.wearengine.device.Device;
import com.huawei.wearengine.sensor.Sensor;

import java.util.List;

public interface SensorManagerInterface extends IInterface {
    /**
     * The int-returning calls pass back whatever status the serving side wrote; the proxy returns
     * it unchanged.
     */
    int registerSensors(Device device, List<Sensor> sensors, AsyncReadCallback callback) throws RemoteException;

    int unregisterSensors(Device device, List<Sensor> sensors, IAsyncStopCallback callback) throws RemoteException;

    int registerSensor(Device device, Sensor sensor, IAsyncStopCallback callback) throws RemoteException;

    List<Sensor> getSensors(Device device) throws RemoteException;

    int unregisterSensor(Device device, Sensor sensor, AsyncReadCallback callback) throws RemoteException;

    /**
     * No-op implementation: every int method returns 0, and getSensors and asBinder return null.
     */
    class DefaultSensorManager implements SensorManagerInterface {
        @Override
        public int registerSensors(Device device, List<Sensor> sensors, AsyncReadCallback callback) {
            return 0;
        }

        @Override
        public int unregisterSensors(Device device, List<Sensor> sensors, IAsyncStopCallback callback) {
            return 0;
        }

        @Override
        public int registerSensor(Device device, Sensor sensor, IAsyncStopCallback callback) {
            return 0;
        }

        @Override
        public List<Sensor> getSensors(Device device) {
            return null;
        }

        @Override
        public int unregisterSensor(Device device, Sensor sensor, AsyncReadCallback callback) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Serving-side base; a subclass supplies the five sensor methods and receives calls to them
     * through onTransact.
     */
    abstract class Stub extends Binder implements SensorManagerInterface {
        public static final String DESCRIPTOR = "com.huawei.wearengine.SensorManager";
        /**
         * The case labels in onTransact repeat these numbers as literals, so any change must be
         * made in both places.
         */
        public static final int TRANSACTION_getSensors = 1;
        public static final int TRANSACTION_unregisterSensor = 2;
        public static final int TRANSACTION_registerSensors = 3;
        public static final int TRANSACTION_registerSensor = 4;
        public static final int TRANSACTION_unregisterSensors = 5;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface in
         * asInterface find it when caller and service share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Each case first checks the interface token, then reads the arguments in the order the
         * proxy wrote them. A nullable Device or Sensor is preceded by an int flag that is
         * non-zero only when the object follows. Lists are read with createTypedArrayList, and a
         * callback arrives as a strong binder that is turned into its interface. The reply starts
         * with writeNoException, so the proxy's readException finds no error before the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            List<Sensor> _result;
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose token isn't DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Device device = null;
                    if (data.readInt() != 0) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    _result = getSensors(device);
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, which createTypedArrayList on the
                    // proxy side reads back as null.
                    reply.writeTypedList(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    Sensor sensor = null;
                    // The device flag and object come before the sensor flag and object, matching
                    // the proxy's write order.
                    device = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        sensor = Sensor.CREATOR.createFromParcel(data);
                    }
                    int _result2 = unregisterSensor(device, sensor, AsyncReadCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    device = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                    _result = data.createTypedArrayList(Sensor.CREATOR);
                    int _result3 = registerSensors(device, _result, AsyncReadCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    sensor = null;
                    device = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        sensor = Sensor.CREATOR.createFromParcel(data);
                    }
                    int _result4 = registerSensor(device, sensor, IAsyncStopCallback.AsyncStopCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    device = data.readInt() != 0 ? Device.CREATOR.createFromParcel(data) : null;
                    _result = data.createTypedArrayList(Sensor.CREATOR);
                    int _result5 = unregisterSensors(device, _result, IAsyncStopCallback.AsyncStopCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION; the reply carries only the
                // descriptor string, with no token check or exception header.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side proxy over a remote binder. Each method obtains a data Parcel and a reply
         * Parcel, writes the token and arguments, and calls transact synchronously with flags 0.
         * Both parcels are recycled in finally, including when the method returns early through
         * the default implementation.
         */
        public static class Proxy2 implements SensorManagerInterface {
            public IBinder remote;

            /**
             * Shared by every proxy; it is set once through Stub.setDefaultImpl and used only when
             * transact returns false.
             */
            public static SensorManagerInterface defaultImpl;

            public Proxy2(IBinder impl) {
                remote = impl;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int registerSensors(Device device, List<Sensor> sensors, AsyncReadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Writes 1 followed by the Device, or just 0 for null; onTransact reads this
                    // flag before deciding whether to unparcel a Device.
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Sensors go as a typed list and the callback as its binder or null, the same
                    // order case 3 reads them.
                    _data.writeTypedList(sensors);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // If transact returns false and a default implementation is set, the call is
                    // redone locally through it instead of reading a reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_registerSensors, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return defaultImpl.registerSensors(device, sensors, callback);
                    }

                    // readException rethrows an exception that the serving side wrote into the
                    // reply; only after that is the int result read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int unregisterSensors(Device device, List<Sensor> sensors, IAsyncStopCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeTypedList(sensors);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Handled by case 5 on the serving side, which reads the callback back as an
                    // IAsyncStopCallback, matching this method's parameter.
                    boolean _status = remote.transact(Stub.TRANSACTION_unregisterSensors, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return defaultImpl.unregisterSensors(device, sensors, callback);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int registerSensor(Device device, Sensor sensor, IAsyncStopCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // The sensor gets its own presence flag after the device's, which is the
                    // layout case 4 reads.
                    if (sensor != null) {
                        _data.writeInt(1);
                        sensor.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = remote.transact(Stub.TRANSACTION_registerSensor, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return defaultImpl.registerSensor(device, sensor, callback);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public List<Sensor> getSensors(Device device) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = remote.transact(Stub.TRANSACTION_getSensors, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return defaultImpl.getSensors(device);
                    }

                    _reply.readException();
                    // An empty list arrives as an empty list and a null one as null, since the
                    // reply was written with writeTypedList.
                    _result = _reply.createTypedArrayList(Sensor.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int unregisterSensor(Device device, Sensor sensor, AsyncReadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (device != null) {
                        _data.writeInt(1);
                        device.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (sensor != null) {
                        _data.writeInt(1);
                        sensor.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Serving-side case 2 reads the callback back as an AsyncReadCallback.
                    boolean _status = remote.transact(Stub.TRANSACTION_unregisterSensor, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return defaultImpl.unregisterSensor(device, sensor, callback);
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        public static SensorManagerInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls, and any call with null,
         * return false and leave it unchanged.
         */
        public static boolean setDefaultImpl(SensorManagerInterface impl) {
            if (Proxy2.defaultImpl == null && impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null for a null binder. When the binder is local and implements this interface,
         * it returns that object itself, so calls skip parceling. Otherwise it returns a new
         * Proxy2 on every call.
         */
        public static SensorManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof SensorManagerInterface ? (SensorManagerInterface) iin : new Proxy2(obj);
            }
        }

        /**
         * The Stub is its own binder, which is what attachInterface registered.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
