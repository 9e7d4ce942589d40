/*
 * Wraps a remote core service reached over Android Binder. bindRemoteCore stores the service
 * interface. Each query first asks that service for a registry binder, converts it to a
 * DispatchCore and then calls it. Until bindRemoteCore has run, or whenever a remote call throws
 * RemoteException, the queries return fallbacks instead of failing: "localHost", null, or an empty
 * list. One shared instance is exposed through getInstance by a holder class that is initialized
 * on first use.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class DispatchCoreManager {

    public static final String TAG = "DispatchCoreManager";

    public ICoreService remoteCore;

    public DispatchCoreManager() {}

    public final Optional<DispatchCore> getDispatchCore() {
        if (this.remoteCore != null) {
            // The caller's identity is cleared so that the registry lookup runs under this
            // process's identity. It is restored in finally, even when the call throws.
            long token = Binder.clearCallingIdentity();
            try {
                IBinder iBinder = this.remoteCore.getRegistryBinder();
                // Optional.ofNullable turns a null converted interface into an empty Optional
                // rather than an exception.
                return Optional.ofNullable(DispatchCore.Stub.asInterface(iBinder));
            } catch (RemoteException e) {
                HiAiLog.error(TAG, "getDispatchCore occur RemoteException");
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
        return Optional.empty();
    }

    public String getLocalTerminalId() {
        DispatchCore dispatchCore = getDispatchCore().orElse(null);
        if (dispatchCore == null) {
            HiAiLog.error(TAG, "getLocalTerminalId, dispatchCore is null");
            return "localHost";
        }
        try {
            // Unlike the registry lookup, this call runs with the original caller identity.
            return dispatchCore.getCoreName();
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "getLocalTerminalId occur RemoteException");
            return "localHost";
        }
    }

    public Bundle getLocalTerminalResource(List<String> list) {
        DispatchCore dispatchCore = getDispatchCore().orElse(null);
        if (dispatchCore == null) {
            HiAiLog.error(TAG, "getLocalTerminalResource, dispatchCore is null");
            return null;
        }
        try {
            return dispatchCore.fetchBundle(list);
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "getLocalTerminalResource occur RemoteException");
            return null;
        }
    }

    public List<String> getRemoteTerminalId() {
        DispatchCore dispatchCore = getDispatchCore().orElse(null);
        if (dispatchCore == null) {
            HiAiLog.error(TAG, "getRemoteTerminalId, dispatchCore is null");
            // A new empty list is created for each failure, so a caller can add to it without
            // affecting other calls.
            return new ArrayList<>(0);
        }
        try {
            return dispatchCore.getNames();
        } catch (RemoteException e) {
            HiAiLog.error(TAG, "getRemoteTerminalId occur RemoteException ");
            return new ArrayList<>(0);
        }
    }

    public static DispatchCoreManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void bindRemoteCore(IBinder iBinder) {
        this.remoteCore = ICoreService.Stub.asInterface(iBinder);
    }

    public DispatchCoreManager(int i) {}

    public static final class InstanceHolder {
        public static final DispatchCoreManager INSTANCE = new DispatchCoreManager(0);

        public static DispatchCoreManager getInstance() {
            return INSTANCE;
        }
    }
}
