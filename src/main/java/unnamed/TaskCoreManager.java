/*
 * Singleton that forwards checkSupport, prepare, process, release and stop to a remote task core
 * reached through a bound core service. Each request calls getTaskCore, which asks the service
 * stored by bindService for its security binder; until bindService runs, requests log an error and
 * do nothing. Every remote call runs with the Binder calling identity cleared, restores it in
 * finally, and logs a RemoteException instead of throwing.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Optional;

public class TaskCoreManager {
    public static final String TAG = "TaskCoreManager";

    /**
     * Null until bindService runs; while null, getTaskCore returns empty and every request is
     * skipped.
     */
    public ICoreService service;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and the JVM runs that initialization once even with concurrent callers.
     */
    public static final class Holder {
        public static final TaskCoreManager INSTANCE = new TaskCoreManager(0);

        public static TaskCoreManager get() {
            return INSTANCE;
        }
    }

    public TaskCoreManager() {
    }

    public TaskCoreManager(int i) {
    }

    public static TaskCoreManager getInstance() {
        return Holder.get();
    }

    /**
     * Returns the task core's answer bundle, or null when no task core is available or the remote
     * call throws RemoteException.
     */
    public Bundle checkSupport(Bundle paramBundle) {
        Bundle bundle = null;
        ITaskCore taskCore = getTaskCore().orElse(null);

        if (taskCore == null) {
            HiAiLog.error(TAG, "checkSupport taskCore is null");
            return null;
        }

        // Clearing the identity makes the outgoing call carry this process's uid and pid instead
        // of the incoming caller's; the finally block restores it even when the call throws.
        long token = Binder.clearCallingIdentity();
        try {
            bundle = taskCore.checkSupport(paramBundle);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("checkSupport "), TAG);
        } finally {
            Binder.restoreCallingIdentity(token);
        }

        return bundle;
    }

    /**
     * Fetches the security binder anew on every call rather than caching it; returns empty when
     * service is unset or getSecurityBinder throws, and ofNullable maps a null interface to empty.
     */
    public final Optional<ITaskCore> getTaskCore() {
        if (service != null) {
            long token = Binder.clearCallingIdentity();
            try {
                IBinder secureBinder = service.getSecurityBinder();

                return Optional.ofNullable(ITaskCore.Stub.asInterface(secureBinder));
            } catch (RemoteException e) {
                RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("getTaskCore "), TAG);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }

        return Optional.empty();
    }

    /**
     * As in process, release and stop, iCoreServiceCallback is never passed on when no task core
     * is available.
     */
    public void prepare(Bundle bundle, ICoreServiceCallback iCoreServiceCallback) {
        ITaskCore taskCore = this.getTaskCore().orElse(null);

        if (taskCore == null) {
            HiAiLog.error(TAG, "prepare taskCore is null");
            return;
        }

        long token = Binder.clearCallingIdentity();
        try {
            taskCore.prepare(bundle, iCoreServiceCallback);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("prepare "), TAG);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    public void process(Bundle bundle, ICoreServiceCallback iCoreServiceCallback) {
        ITaskCore taskCore = this.getTaskCore().orElse(null);

        if (taskCore == null) {
            HiAiLog.error(TAG, "process taskCore is null");
            return;
        }

        long token = Binder.clearCallingIdentity();
        try {
            taskCore.process(bundle, iCoreServiceCallback);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("process "), TAG);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    public void release(Bundle bundle, ICoreServiceCallback iCoreServiceCallback) {
        ITaskCore taskCore = this.getTaskCore().orElse(null);

        if (taskCore == null) {
            HiAiLog.error(TAG, "release taskCore is null");
            return;
        }
        long token = Binder.clearCallingIdentity();
        try {
            taskCore.release(bundle, iCoreServiceCallback);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("release "), TAG);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    /**
     * Wraps the raw binder as the core service that later requests resolve the task core through;
     * a new call replaces the earlier service.
     */
    public void bindService(IBinder service) {
        this.service = ICoreService.Stub.asInterface(service);
    }

    public void stop(Bundle bundle, ICoreServiceCallback iCoreServiceCallback) {
        ITaskCore taskCore = this.getTaskCore().orElse(null);

        if (taskCore == null) {
            HiAiLog.error(TAG, "stop taskCore is null");
            return;
        }

        long token = Binder.clearCallingIdentity();
        try {
            taskCore.stop(bundle, iCoreServiceCallback);
        } catch (RemoteException e) {
            RemoteExceptionLogger.appendRemoteError(e, new StringBuilder("stop "), TAG);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }
}
