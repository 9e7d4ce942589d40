/*
 * Binder interface the hub calls to push subsystem data. Stub handles one transaction code: it
 * checks the descriptor, reads two strings in order and calls reportData with them.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the home hub reports subsystem data: a service code and its data.
 */
public interface SubsystemReportListener extends IInterface {
    void reportData(String serviceCode, String data) throws RemoteException;

    /**
     * Receiving side, handed to the hub's SubsystemService.
     */
    abstract class Stub extends Binder implements SubsystemReportListener {
        public static final String DESCRIPTOR = "unnamed.SubsystemReportListener";

        /**
         * Any other code goes to Binder's default onTransact.
         */
        public static final int TRANSACTION_REPORT_DATA = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_REPORT_DATA) {
                // A parcel written for a different interface descriptor is rejected before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                // The first string read becomes serviceCode and the second becomes data, so the
                // sender must write them in that order.
                reportData(data.readString(), data.readString());
                // One-way calls pass no reply parcel, so the no-exception marker is written only
                // when a reply exists.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
