/*
 * Binder listener whose Stub turns incoming transactions into eight callbacks. The codes run
 * consecutively from FIRST_CALL_TRANSACTION, so one range check sends foreign codes to Binder's
 * default, and a switch dispatches the rest after the token check. Only onQuery returns a value,
 * written into the reply after the no-exception marker; every other callback replies with the
 * marker alone.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder listener that the car voice TTS service (CarVoiceTtsService) reports one speech's
 * progress to.
 */
public interface CarVoiceTtsListener extends IInterface {
    void onStart() throws RemoteException;

    void onFinish() throws RemoteException;

    void onStop() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onEvent(int code, String message) throws RemoteException;

    void onData(int type, int size, byte[] data) throws RemoteException;

    String onQuery(int type, String text) throws RemoteException;

    /**
     * Local side of the listener; the service calls it in the order of the TRANSACTION codes.
     */
    abstract class Stub extends Binder implements CarVoiceTtsListener {
        /**
         * The sender must write exactly this token, or enforceInterface rejects the call.
         */
        public static final String DESCRIPTOR = "unnamed.CarVoiceTtsListener";

        public static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_onPause = IBinder.FIRST_CALL_TRANSACTION + 3;

        public static final int TRANSACTION_onResume = IBinder.FIRST_CALL_TRANSACTION + 4;

        public static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 5;

        public static final int TRANSACTION_onData = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * onQuery must keep the highest code, because both the range check in onTransact and the
         * switch's default case depend on it.
         */
        public static final int TRANSACTION_onQuery = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // For example, FIRST_CALL_TRANSACTION + 8 is past onQuery, so it goes to Binder's
            // handling and never reaches the switch.
            if (code < TRANSACTION_onStart || code > TRANSACTION_onQuery) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onStart:
                    onStart();
                    break;
                case TRANSACTION_onFinish:
                    onFinish();
                    break;
                case TRANSACTION_onStop:
                    onStop();
                    break;
                case TRANSACTION_onPause:
                    onPause();
                    break;
                case TRANSACTION_onResume:
                    onResume();
                    break;
                case TRANSACTION_onEvent:
                    // The code is read first, then the message, matching the sender's write order.
                    onEvent(data.readInt(), data.readString());
                    break;
                case TRANSACTION_onData:
                    // createByteArray reads the array with its own length prefix, apart from the
                    // size int read just before it.
                    onData(data.readInt(), data.readInt(), data.createByteArray());
                    break;
                // Only TRANSACTION_onQuery can reach default, because the range check has already
                // excluded every other code.
                default:
                    String answer = onQuery(data.readInt(), data.readString());
                    // The marker goes before the answer, so the caller reads the exception status
                    // first and then the string.
                    reply.writeNoException();
                    reply.writeString(answer);
                    return true;
            }
            // Callbacks without a return value still reply with the no-exception marker, so the
            // caller's readException succeeds.
            reply.writeNoException();
            return true;
        }
    }
}
