// Stand-in for the host system's trust-circle result callback (a binder interface). Objects made in
// this process are passed as they are; a binder from another process is not available here.
package com.huawei.trustcircle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IResultCallback extends IInterface {
    void onSuccess(String result) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onProgress(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IResultCallback {
        private static final String DESCRIPTOR = "com.huawei.trustcircle.IResultCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local callback of this process, or null for a binder of another process, whose
         * service is not available on this host.
         */
        public static IResultCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IResultCallback ? (IResultCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
