// Stand-in for the host system's trust-circle auth-lifecycle service (a binder interface). The
// in-process service (Stub) is served as it is; the system's own service, in another process, is not
// available on this host, and each call to it throws RemoteException.
package com.huawei.trustcircle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthLifeCircleServer extends IInterface {
    void syncAccountCredentials(long takeSeq, String jsonRequest, IResultCallback callback) throws RemoteException;

    void queryAccountCredInfos(long requestId, String jsonRequest, IResultCallback callback) throws RemoteException;

    long startAgreeSession(byte[] data, String deviceId, IResultCallback callback) throws RemoteException;

    int processAgreeSession(long requestId, byte[] jsonRequest) throws RemoteException;

    int clearInvalidAccountCredentials(long requestId) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so calls that arrive
     * over the binder are not passed to these methods.
     */
    abstract class Stub extends Binder implements IAuthLifeCircleServer {
        private static final String DESCRIPTOR = "com.huawei.trustcircle.IAuthLifeCircleServer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAuthLifeCircleServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAuthLifeCircleServer) {
                return (IAuthLifeCircleServer) local;
            }
            // Unlike an AIDL-generated proxy, which sends each call through transact, this one
            // keeps the binder only for asBinder.
            return new Unavailable(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The system service of another process: not available here.
         */
        private static final class Unavailable implements IAuthLifeCircleServer {
            private final IBinder remote;

            Unavailable(IBinder remote) {
                this.remote = remote;
            }

            private static RemoteException unavailable() {
                return new RemoteException("trust circle service not available");
            }

            @Override
            public void syncAccountCredentials(long takeSeq, String jsonRequest, IResultCallback callback)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public void queryAccountCredInfos(long requestId, String jsonRequest, IResultCallback callback)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public long startAgreeSession(byte[] data, String deviceId, IResultCallback callback)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public int processAgreeSession(long requestId, byte[] jsonRequest) throws RemoteException {
                throw unavailable();
            }

            @Override
            public int clearInvalidAccountCredentials(long requestId) throws RemoteException {
                throw unavailable();
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
