package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder client of the car voice TTS service (bound by CarVoiceTtsClient): sets the speaking speed
 * of an engine and speaks a text, reporting progress to a CarVoiceTtsListener.
 */
public interface CarVoiceTtsService extends IInterface {
    String DESCRIPTOR = "unnamed.CarVoiceTtsService";

    int TRANSACTION_setSpeed = IBinder.FIRST_CALL_TRANSACTION;

    int TRANSACTION_startSpeech = IBinder.FIRST_CALL_TRANSACTION + 1;

    void setSpeed(String engineName, int speed) throws RemoteException;

    /**
     * @return 0 when the service took the text
     */
    int startSpeech(String engineName, int mode, String text, CarVoiceTtsListener listener) throws RemoteException;

    /**
     * Turns the service's binder into this interface.
     */
    final class Stub {
        private Stub() {
        }

        /**
         * The local object for a binder of this process, else a proxy; null for null.
         */
        public static CarVoiceTtsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CarVoiceTtsService) {
                return (CarVoiceTtsService) iin;
            }
            return new Proxy(obj);
        }
    }

    final class Proxy implements CarVoiceTtsService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void setSpeed(String engineName, int speed) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(engineName);
                data.writeInt(speed);
                remote.transact(TRANSACTION_setSpeed, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int startSpeech(String engineName, int mode, String text, CarVoiceTtsListener listener)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(engineName);
                data.writeInt(mode);
                data.writeString(text);
                data.writeStrongInterface(listener);
                remote.transact(TRANSACTION_startSpeech, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
