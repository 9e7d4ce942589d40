package com.huawei.hilink.framework.controlcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of SpeakerScanService: the system UI asks it to scan for speakers, stop the scan
 * or forget a device.
 */
public interface ISpeakerScanService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISpeakerScanService {
        public static final String DESCRIPTOR = "com.huawei.hilink.framework.controlcenter.ISpeakerScanService";

        public static final int TRANSACTION_deleteDevice = IBinder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_scanDevice = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_stopScanSpeaker = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_deleteDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    this.deleteDevice(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_scanDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    this.scanDevice(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopScanSpeaker: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopScanSpeaker();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Forgets a speaker.
     *
     * @param udid the device's udid
     * @throws RemoteException RemoteException
     */
    void deleteDevice(String udid) throws RemoteException;

    /**
     * Starts a scan for speakers.
     *
     * @param background whether the scan runs in the background
     * @throws RemoteException RemoteException
     */
    void scanDevice(boolean background) throws RemoteException;

    /**
     * Stops the scan.
     *
     * @throws RemoteException RemoteException
     */
    void stopScanSpeaker() throws RemoteException;
}
