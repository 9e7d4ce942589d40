/*
 * Binds to a remote service found by a fixed intent action inside one target package and forwards
 * calls to it through its binder interface. The ServiceConnection stores the proxy in
 * remoteService when connected and clears it on disconnect; unbindSpeService clears it too. Each
 * forwarding method is a silent no-op while remoteService is null and logs any RemoteException
 * instead of throwing. The target package defaults to NEARBY_PACKAGE and must be changed with
 * setPackageName before binding to affect the bind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;

public class SpeServiceManager {
    public static final String TAG = "SPE-SpeManager";
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.service.ServiceProcessEngineService";
    public static final String NEARBY_PACKAGE = "com.huawei.nearby";
    public String packageName;
    public Context context;
    public ServiceConnection serviceConnection;
    public ISpeRemoteService remoteService;
    public SpeServiceListener listener;

    public SpeServiceManager(Context context, SpeServiceListener listener) {
        // The listener is read at callback time, so it may be null and can be replaced after
        // construction.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Converts the raw binder into the interface proxy that every forwarding method
                // uses.
                remoteService = ISpeRemoteService.Stub.asInterface(iBinder);
                SpeServiceListener current = SpeServiceManager.this.listener;
                if (current != null) {
                    current.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clearing the proxy turns later forwarding calls into no-ops until a reconnect.
                remoteService = null;
                SpeServiceListener current = SpeServiceManager.this.listener;
                if (current != null) {
                    current.onServiceDisconnected();
                }
            }
        };
        this.context = context;
        this.listener = listener;
        this.packageName = NEARBY_PACKAGE;
    }

    public interface SpeServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    public void sendMessage(String str, String str2, String str3, RemoteServiceCallback callback) {
        ISpeRemoteService service = this.remoteService;
        // Reads the field once into a local so a disconnect between the check and the call cannot
        // produce a null dereference.
        if (service != null) {
            try {
                service.sendMessage(str, str2, str3, callback);
            } catch (RemoteException e) {
                ExceptionLogger.logWithMessage(e, new StringBuilder("bindRemoteService err "), TAG);
            }
        }
    }

    public void sendRequest(String str, String str2, RemoteServiceCallback callback) {
        ISpeRemoteService service = this.remoteService;
        if (service != null) {
            try {
                service.sendRequest(str, str2, callback);
            } catch (RemoteException e) {
                ExceptionLogger.logWithMessage(e, new StringBuilder("bindRemoteService err "), TAG);
            }
        }
    }

    public void bindSpeService() {
        Log.e(TAG, "call bindSpeService,context=" + this.context + ",package=" + this.packageName);
        // With a null context or package the bind is skipped silently; this variant reports no
        // result.
        if (this.context != null && this.packageName != null) {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(this.packageName);
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not
            // running.
            this.context.bindService(intent, this.serviceConnection, 1);
        }
    }

    public boolean bindSpeServiceAsUser(UserHandle userHandle) {
        Log.e(TAG, "call bindSpeService, context=" + this.context + ", package=" + this.packageName);
        // Returns false for a missing context, package or user handle; otherwise it returns the
        // result of the per-user bind.
        if (this.context == null || this.packageName == null || userHandle == null) {
            Log.e(TAG, "invalid input");
            return false;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(this.packageName);
        return ContextEx.bindServiceAsUser(this.context, intent, this.serviceConnection, 1, userHandle);
    }

    /**
     * Only the intent of the next bind uses this package.
     */
    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void removeRemote(String str, String str2, String str3) {
        ISpeRemoteService service = this.remoteService;
        if (service != null) {
            try {
                service.removeRemote(str, str2, str3);
            } catch (RemoteException e) {
                ExceptionLogger.logWithMessage(e, new StringBuilder("unbindRemoteService err "), TAG);
            }
        }
    }

    public void dispatchCommand(String str) {
        ISpeRemoteService service = this.remoteService;
        if (service != null) {
            try {
                service.dispatchCommand(str);
            } catch (RemoteException e) {
                ExceptionLogger.logWithMessage(e, new StringBuilder("bindRemoteService err "), TAG);
            }
        }
    }

    public void unbindSpeService() {
        // Android's unbindService throws IllegalArgumentException for a connection that is not
        // bound, so this should follow a successful bind.
        if (this.context != null && this.packageName != null) {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(this.packageName);
            this.context.unbindService(this.serviceConnection);
            // Cleared here because onServiceDisconnected is not called on an explicit unbind.
            this.remoteService = null;
        }
    }
}
