// Stand-in for the binder interface of the outside AI plug-in host service (package com.huawei.hiai),
// which hands out plug-in binders and installs plug-ins. It does not run on this machine: a service in
// this process (Stub) is served as it is, a remote binder gives no interface.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.hiai.pdk.pluginservice.PluginRequest;

import java.util.List;

public interface PluginService extends IInterface {
    IBinder getPluginBinder(int pluginFlag) throws RemoteException;

    void startInstallPlugin(List<PluginRequest> plugins, String callingPackage, LoadPluginCallback callback)
        throws RemoteException;

    abstract class Stub extends Binder implements PluginService {
        private static final String DESCRIPTOR = "unnamed.PluginService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PluginService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PluginService ? (PluginService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
