package com.huawei.hms.nearby;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * IWifiShareInnerCallback
 *
 */
public interface WifiShareCallback extends IInterface {

    abstract class Stub extends Binder implements WifiShareCallback {

        /**
         * Must match the descriptor the remote side registers under, or queryLocalInterface never
         * finds the local object.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.nearby.wifishare.IWifiShareInnerCallback";

        /**
         * Proxy that exposes only the wrapped binder and defines no calls of its own.
         */
        public static class Proxy2 implements WifiShareCallback {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        /**
         * Cast the Binder object into an IWifiShareInnerCallback interface.
         *
         * @param  iBinder is an interface against which you perform an IPC.
         *                 The IPC object is of the IBinder type.
         * @return the local interface if present, otherwise a proxy for the binder
         */
        public static WifiShareCallback asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }

            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof WifiShareCallback) {
                return (WifiShareCallback) localInterface;
            }

            return new WifiShareCallback.Stub.Proxy2(iBinder);
        }
    }
}
