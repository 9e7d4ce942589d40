/*
 * Defines a Binder remote interface of 23 calls, for switches, levels, temperatures, modes and
 * listener registration addressed by int ids. A caller gets an HvacService from
 * HvacServiceStub.asInterface. That method returns the local object when the binder lives in the
 * same process and otherwise wraps the binder in HvacServiceProxy. Each proxy method writes the
 * interface token and its arguments into a Parcel, sends them under a fixed transaction code, and
 * reads back an exception marker and any result. On the serving side, onTransact reads the same
 * values in the same order and calls the concrete implementation. HvacServiceDefault answers every
 * call with no action and a zero, false or null result.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HvacService extends IInterface {
    /**
     * Token written first into every request and checked by enforceInterface on the serving side;
     * a request whose token differs is rejected with a SecurityException before any argument is
     * read. The proxy methods repeat this literal instead of referring to the constant, so a
     * change here must be made in each of them as well.
     */
    String DESCRIPTOR = "com.huawei.carkit.support.v1.api.IHwCarHvacService";


    /**
     * Sent as transaction code FIRST_CALL_TRANSACTION+18 with the flag encoded as int 1 or 0
     * followed by the callback binder.
     */
    void setAirConditioner(boolean on, HvacCallback callback) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+22; same layout as setAirConditioner: one flag int, then the
     * callback binder.
     */
    void setAutoMode(boolean on, HvacCallback callback) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+13; one flag int, then the callback binder.
     */
    void setPowerState(boolean on, HvacCallback callback) throws RemoteException;

    void setSyncState(boolean on, HvacCallback callback) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+1; the reply carries the answer as an int where any non-zero
     * value reads back as true.
     */
    boolean isZoneEnabled(int id) throws RemoteException;


    boolean isFeatureSupported(int id) throws RemoteException;

    boolean isSwitchOn(int id) throws RemoteException;



    /**
     * Code FIRST_CALL_TRANSACTION+19; only the listener's binder crosses the process boundary, so
     * the serving side receives a proxy to it rather than the caller's object.
     */
    void registerCallback(HvacListener listener) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+10; the id goes out as one int and the level comes back as one
     * int.
     */
    int getLevel(int id) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+11; writes two ints and then the callback binder, which
     * onTransact reads back as id, value, callback.
     */
    void setSeatValue(int id, int value, HvacCallback callback) throws RemoteException;

    void setZoneSwitch(int id, boolean on, HvacCallback callback) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+21; the request carries only the interface token.
     */
    int getCurrentMode() throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+6; the result travels as a float, so any fractional part
     * survives the call.
     */
    float getTemperature(int id) throws RemoteException;

    void setZoneLevel(int id, int value, HvacCallback callback) throws RemoteException;

    int getStatus(int id) throws RemoteException;

    void setZoneOn(int id, boolean on, HvacCallback callback) throws RemoteException;

    float getZoneTemperature(int id) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+20; the listener binder is written exactly as registerCallback
     * writes it, so the serving side sees the same binder for both calls from one listener.
     */
    void unregisterCallback(HvacListener m_seatVentilationFeatureEnableListener2) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+17; id int, flag int, then callback binder.
     */
    void setFeatureEnabled(int id, boolean on, HvacCallback seatVentilationFeatureEnableListener) throws RemoteException;


    /**
     * Code FIRST_CALL_TRANSACTION+7; the only setter whose second argument is written with
     * writeFloat, so the serving side must read it with readFloat.
     */
    void setTargetTemperature(int id, float value, HvacCallback callback) throws RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION+0; the array is written with writeIntArray, so a null array from
     * the implementation arrives at the caller as null.
     */
    int[] getZoneIds() throws RemoteException;

    boolean isAcOn() throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * Serving-side base: a Binder that dispatches incoming transaction codes to the abstract
     * HvacService methods a subclass supplies, and whose static asInterface picks between the
     * local object and a proxy.
     */
    abstract class HvacServiceStub extends Binder implements HvacService {
        /**
         * Code offsets 17 to 22 are declared ahead of 0 to 16, but together they cover every
         * offset from 0 to 22 once. The proxy and onTransact both use these constants, so any
         * process on the other end of the binder must use the same numbering or calls reach the
         * wrong method.
         */
        public static final int TRANSACTION_setFeatureEnabled  = (IBinder.FIRST_CALL_TRANSACTION +17);
        public static final int TRANSACTION_setAirConditioner  = (IBinder.FIRST_CALL_TRANSACTION +18);
        public static final int TRANSACTION_registerCallback   = (IBinder.FIRST_CALL_TRANSACTION +19);
        public static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION +20);
        public static final int TRANSACTION_getCurrentMode     = (IBinder.FIRST_CALL_TRANSACTION +21);
        public static final int TRANSACTION_setAutoMode        = (IBinder.FIRST_CALL_TRANSACTION +22);

        public static final int TRANSACTION_getZoneIds         = (IBinder.FIRST_CALL_TRANSACTION +0);
        public static final int TRANSACTION_isZoneEnabled      = (IBinder.FIRST_CALL_TRANSACTION +1);
        public static final int TRANSACTION_setZoneOn          = (IBinder.FIRST_CALL_TRANSACTION +2);
        public static final int TRANSACTION_getStatus          = (IBinder.FIRST_CALL_TRANSACTION +3);
        public static final int TRANSACTION_setZoneLevel       = (IBinder.FIRST_CALL_TRANSACTION +4);
        public static final int TRANSACTION_getZoneTemperature = (IBinder.FIRST_CALL_TRANSACTION +5);
        public static final int TRANSACTION_getTemperature     = (IBinder.FIRST_CALL_TRANSACTION +6);
        public static final int TRANSACTION_setTargetTemperature= (IBinder.FIRST_CALL_TRANSACTION +7);
        public static final int TRANSACTION_isSwitchOn         = (IBinder.FIRST_CALL_TRANSACTION +8);
        public static final int TRANSACTION_setZoneSwitch      = (IBinder.FIRST_CALL_TRANSACTION +9);
        public static final int TRANSACTION_getLevel           = (IBinder.FIRST_CALL_TRANSACTION +10);
        public static final int TRANSACTION_setSeatValue       = (IBinder.FIRST_CALL_TRANSACTION +11);
        public static final int TRANSACTION_isRunning          = (IBinder.FIRST_CALL_TRANSACTION +12);
        public static final int TRANSACTION_setPowerState      = (IBinder.FIRST_CALL_TRANSACTION +13);
        public static final int TRANSACTION_isAcOn             = (IBinder.FIRST_CALL_TRANSACTION +14);
        public static final int TRANSACTION_setSyncState       = (IBinder.FIRST_CALL_TRANSACTION +15);
        public static final int TRANSACTION_isFeatureSupported = (IBinder.FIRST_CALL_TRANSACTION +16);

        /**
         * attachInterface records this object under DESCRIPTOR, so that queryLocalInterface on
         * this same binder returns it and asInterface can skip the proxy for callers in the same
         * process.
         */
        public HvacServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the registered local object when one exists
         * under DESCRIPTOR and implements HvacService, and a new HvacServiceProxy otherwise.
         */
        public static HvacService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the same descriptor that does not implement
            // HvacService also falls through to the proxy path, rather than failing a cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HvacService)) {
                return new HvacServiceProxy(iBinder);
            }
            return (HvacService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // FIRST_CALL_TRANSACTION is 1 and LAST_CALL_TRANSACTION is 0xffffff, so the token
            // check runs for every call code of this interface. It is skipped for the platform's
            // own codes such as INTERFACE_TRANSACTION, whose requests carry no token.
            if(code>=1 && code<=0xffffff) data.enforceInterface(DESCRIPTOR);
            switch(code){
                // Platform query asking which interface this binder implements; answered with the
                // descriptor and no exception marker.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    switch (code){
                        // Each case below reads its arguments in the order the matching proxy
                        // method wrote them. It then writes the no-exception marker before any
                        // result, because the proxy calls readException before reading the result.
                        case TRANSACTION_getZoneIds: {
                            int[] getZoneIds = getZoneIds();
                            reply.writeNoException();
                            reply.writeIntArray(getZoneIds);
                            return true;
                        }
                        case TRANSACTION_isZoneEnabled: {
                            boolean zoneEnabled = isZoneEnabled(data.readInt());
                            reply.writeNoException();
                            // Booleans travel as ints: true becomes 1 and false 0, and the proxy
                            // turns any non-zero int back into true.
                            reply.writeInt(zoneEnabled?1:0);
                            return true;
                        }
                        case TRANSACTION_setZoneOn: {
                            // Java evaluates arguments left to right, so the three reads consume
                            // the parcel in order. For setZoneOn(4, true, cb) the proxy wrote 4,
                            // 1, binder, and this reads id 4, flag 1 != 0 = true, then the
                            // callback. Swapping the argument expressions would misread the
                            // parcel.
                            setZoneOn(data.readInt(),data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_getStatus: {
                            int status = getStatus(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(status);
                            return true;
                        }
                        case TRANSACTION_setZoneLevel: {
                            // Reads id and value as two ints, then the callback binder, matching
                            // the proxy's writeInt, writeInt, writeStrongInterface order.
                            setZoneLevel(data.readInt(),data.readInt(),HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_getZoneTemperature: {
                            float zoneTemperature = getZoneTemperature(data.readInt());
                            reply.writeNoException();
                            // Float results are written with writeFloat and read back with
                            // readFloat, so both ends must agree on float rather than int.
                            reply.writeFloat(zoneTemperature);
                            return true;
                        }
                        case TRANSACTION_getTemperature: {
                            float temperature = getTemperature(data.readInt());
                            reply.writeNoException();
                            reply.writeFloat(temperature);
                            return true;
                        }
                        case TRANSACTION_setTargetTemperature: {
                            // The second value is read as a float, matching the proxy's
                            // writeFloat; reading it as an int would take the same four bytes as a
                            // different number.
                            setTargetTemperature(data.readInt(),data.readFloat(),HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_isSwitchOn: {
                            boolean isSwitchOn = isSwitchOn(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(isSwitchOn?1:0);
                            return true;
                        }
                        case TRANSACTION_setZoneSwitch: {
                            setZoneSwitch(data.readInt(),data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_getLevel: {
                            int level = getLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(level);
                            return true;
                        }
                        case TRANSACTION_setSeatValue: {
                            // The two ints arrive in the order the proxy wrote its zoneId and
                            // displayId parameters, and are passed on as id and value.
                            setSeatValue(data.readInt(),data.readInt(),HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_isRunning: {
                            boolean isRunning = isRunning();
                            reply.writeNoException();
                            reply.writeInt(isRunning?1:0);
                            return true;
                        }
                        case TRANSACTION_setPowerState: {
                            // Only a flag and a callback are read here, with no id, because the
                            // proxy writes none for this call.
                            setPowerState(data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_isAcOn: {
                            boolean isAcOon = isAcOn();
                            reply.writeNoException();
                            reply.writeInt(isAcOon?1:0);
                            return true;
                        }
                        case TRANSACTION_setSyncState: {
                            setSyncState(data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_isFeatureSupported: {
                            boolean featureSupported = isFeatureSupported(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(featureSupported ? 1 : 0);
                            return true;
                        }
                        case TRANSACTION_setFeatureEnabled: {
                            setFeatureEnabled(data.readInt(),data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_setAirConditioner: {
                            setAirConditioner(data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_registerCallback: {
                            // The listener arrives as a binder and is wrapped by
                            // HvacListener.Stub.asInterface before being handed to the
                            // implementation.
                            registerCallback(HvacListener.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_unregisterCallback: {
                            unregisterCallback(HvacListener.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        case TRANSACTION_getCurrentMode: {
                            int currentMode = getCurrentMode();
                            reply.writeNoException();
                            reply.writeInt(currentMode);
                            return true;
                        }
                        case TRANSACTION_setAutoMode: {
                            setAutoMode(data.readInt() != 0,HvacCallback.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        }
                        // Unknown codes fall back to Binder.onTransact, which handles the
                        // platform's own codes and returns false for codes it does not recognise.
                        default:
                            return super.onTransact(code,data,reply,flags);
                    }
            }
        }

        /**
         * Client-side implementation: every call marshals its arguments into a Parcel and performs
         * a blocking transaction on mRemote.
         */
        public static class HvacServiceProxy implements HvacService {
            /**
             * Binder of the serving object; all calls go through it, and asBinder returns it
             * unchanged.
             */
            public IBinder mRemote;

            public HvacServiceProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void setAirConditioner(boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setAirConditioner,_data,_reply,0);
                    // Must come before reading any result, since the serving side writes its
                    // exception marker first; here there is no result, so this only surfaces
                    // remote failures.
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws, so a failed call does not leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoMode(boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setAutoMode,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPowerState(boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setPowerState,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            
            /**
             * Returns the same literal that each method writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.carkit.support.v1.api.IHwCarHvacService";
            }

            @Override
            public void setSyncState(boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setSyncState,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isZoneEnabled(int id) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_isZoneEnabled,_data,_reply,0);
                    _reply.readException();
                    // Any non-zero reply int becomes true; a reply of 0 leaves the false default.
                    // This matches the stub's writeInt(flag ? 1 : 0).
                    if(_reply.readInt()!=0) _result = true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFeatureSupported(int id) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_isFeatureSupported,_data,_reply,0);
                    _reply.readException();
                    if(_reply.readInt()!=0) _result = true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSwitchOn(int id) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_isSwitchOn,_data,_reply,0);
                    _reply.readException();
                    if(_reply.readInt()!=0) _result = true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The listener itself stays in this process; only its binder is sent, and the serving
             * side calls back through that binder.
             */
            @Override
            public void registerCallback(HvacListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_registerCallback,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLevel(int id) throws RemoteException {
                // The -1 default is overwritten on every normal return. Any exception from
                // transact or readException leaves the method before the return statement.
                int _result = -1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getLevel,_data,_reply,0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSeatValue(int zoneId, int displayId, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(zoneId);
                    _data.writeInt(displayId);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setSeatValue,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setZoneSwitch(int id, boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setZoneSwitch,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentMode() throws RemoteException {
                // The request carries only the interface token; the reply holds the exception
                // marker and then one int.
                int _result = -1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    mRemote.transact(TRANSACTION_getCurrentMode,_data,_reply,0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder rather than this lets the proxy be written into a
                // Parcel and reach the serving object directly.
                return mRemote;
            }

            @Override
            public float getTemperature(int id) throws RemoteException {
                float _result = -1.0f;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getTemperature,_data,_reply,0);
                    _reply.readException();
                    // Reads a float, matching the stub's writeFloat; the -1.0f default is replaced
                    // on every normal return.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setZoneLevel(int id, int value, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    _data.writeInt(value);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setZoneLevel,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus(int id) throws RemoteException {
                int _result = -1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getStatus,_data,_reply,0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setZoneOn(int id, boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setZoneOn,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public float getZoneTemperature(int id) throws RemoteException {
                float _result = -1.0f;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    mRemote.transact(TRANSACTION_getZoneTemperature,_data,_reply,0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterCallback(HvacListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_unregisterCallback,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFeatureEnabled(int id, boolean on, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    _data.writeInt(on ? 1 : 0);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setFeatureEnabled,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTargetTemperature(int id, float value, HvacCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    _data.writeInt(id);
                    // writeFloat here pairs with readFloat in the stub's setTargetTemperature
                    // case; the id goes first as an int.
                    _data.writeFloat(value);
                    _data.writeStrongInterface(callback);
                    mRemote.transact(TRANSACTION_setTargetTemperature,_data,_reply,0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getZoneIds() throws RemoteException {
                int[] _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    mRemote.transact(TRANSACTION_getZoneIds,_data,_reply,0);
                    _reply.readException();
                    // createIntArray reads the length and elements written by writeIntArray, and
                    // yields null when a null array was written.
                    _result = _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAcOn() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    mRemote.transact(TRANSACTION_isAcOn,_data,_reply,0);
                    _reply.readException();
                    // The reply carries the state as an int; any non-zero value maps to true.
                    if(_reply.readInt()!=0) _result = true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isRunning() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.carkit.support.v1.api.IHwCarHvacService");
                    mRemote.transact(TRANSACTION_isRunning,_data,_reply,0);
                    _reply.readException();
                    if(_reply.readInt()!=0) _result = true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Implementation that performs no action: every setter and registration returns at once, and
     * every query returns false, 0, 0.0 or null. Its asBinder returns null, so writing it into a
     * Parcel with writeStrongInterface sends a null binder.
     */
    class HvacServiceDefault implements HvacService {

        @Override
        public void setAirConditioner(boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public void setAutoMode(boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public void setPowerState(boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public void setSyncState(boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public boolean isZoneEnabled(int id) throws RemoteException {
            return false;
        }

        @Override
        public boolean isFeatureSupported(int id) throws RemoteException {
            return false;
        }

        @Override
        public boolean isSwitchOn(int id) throws RemoteException {
            return false;
        }

        @Override
        public void registerCallback(HvacListener listener) throws RemoteException {

        }

        @Override
        public int getLevel(int id) throws RemoteException {
            return 0;
        }

        @Override
        public void setSeatValue(int id, int value, HvacCallback callback) throws RemoteException {

        }

        @Override
        public void setZoneSwitch(int id, boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public int getCurrentMode() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public float getTemperature(int id) throws RemoteException {
            return 0;
        }

        @Override
        public void setZoneLevel(int id, int value, HvacCallback callback) throws RemoteException {

        }

        @Override
        public int getStatus(int id) throws RemoteException {
            return 0;
        }

        @Override
        public void setZoneOn(int id, boolean on, HvacCallback callback) throws RemoteException {

        }

        @Override
        public float getZoneTemperature(int id) throws RemoteException {
            return 0;
        }

        @Override
        public void unregisterCallback(HvacListener m_seatVentilationFeatureEnableListener2) throws RemoteException {

        }

        @Override
        public void setFeatureEnabled(int id, boolean on, HvacCallback seatVentilationFeatureEnableListener) throws RemoteException {

        }

        @Override
        public void setTargetTemperature(int id, float value, HvacCallback callback) throws RemoteException {

        }

        @Override
        public int[] getZoneIds() throws RemoteException {
            // Returns null rather than an empty array, so callers must check for null before
            // reading a length.
            return null;
        }

        @Override
        public boolean isAcOn() throws RemoteException {
            return false;
        }

        @Override
        public boolean isRunning() throws RemoteException {
            return false;
        }
    }
}
