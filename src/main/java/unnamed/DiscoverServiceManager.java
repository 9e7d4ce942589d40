/*
 * Wraps a bound remote discovery service so callers can publish, unpublish, start and stop
 * discovery, and report device info through it. The constructor builds one ServiceConnection that
 * stores the service proxy on connect and forwards connect and disconnect events to the
 * DiscoverListener. bindService or bindServiceAsUser must run first, because each remote call
 * returns -1 or does nothing until that connection has set discoverService. Each remote call
 * checks its inputs, logs, forwards, and turns a RemoteException into a logged failure.
 * unbindService releases the same connection object.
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
import com.huawei.hwddmp.discover.CommonDeviceInfo;
import com.huawei.hwddmp.discover.PublishInfo;
import com.huawei.hwddmp.discover.SubscribeInfo;

import java.util.List;

public class DiscoverServiceManager
{
    public static final String DISCOVER_SERVICE_CLASS = "com.huawei.hwddmp.discover.DiscoverService";
    /**
     * Failure value for the int-returning methods, which return a literal -1 when the service is
     * not bound, an argument is null, or the remote call throws.
     */
    public static final int INVALID_VALUE = -1;
    public static final String NEARBY_PACKAGE = "com.huawei.nearby";
    public static final String TAG = "DiscoverManager";
    public Context context;
    public ServiceConnection connection;
    /**
     * Remote proxy that stays null until onServiceConnected runs; every remote method checks it
     * before calling.
     */
    public DiscoverService discoverService;
    public DiscoverListener listener;
    
    public DiscoverServiceManager(final Context context, final DiscoverListener listener) {
        this.discoverService = null;
        // A single connection instance is kept so that unbindService releases the same binding
        // that the bind methods created.
        this.connection = new ServiceConnection() {
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                Log.i("DiscoverManager", "onServiceConnected: " + componentName);
                // asInterface wraps the raw binder into the typed proxy that the publish and
                // discovery methods call.
                DiscoverServiceManager.this.discoverService = DiscoverService.Stub.asInterface(binder);
                // The listener is optional; when it is null, connection events are only logged.
                if (DiscoverServiceManager.this.listener != null) {
                    DiscoverServiceManager.this.listener.onServiceConnected();
                }
            }
            
            public void onServiceDisconnected(final ComponentName componentName) {
                Log.i("DiscoverManager", "onServiceDisconnected: ");
                if (DiscoverServiceManager.this.listener != null) {
                    DiscoverServiceManager.this.listener.onServiceDisconnected();
                }
            }
        };
        this.context = context;
        this.listener = listener;
    }
    
    public void bindService() {
        if (this.context == null) {
            Log.e("DiscoverManager", "bindDiscoverService: mContext is null");
            return;
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.nearby", "com.huawei.hwddmp.discover.DiscoverService"));
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed; the bind result
        // is not checked, and the proxy arrives later through onServiceConnected.
        this.context.bindService(intent, this.connection, 1);
    }
    
    public void bindServiceAsUser(final UserHandle userHandle) {
        if (this.context == null) {
            Log.e("DiscoverManager", "bindDiscoverService: mContext is null");
            return;
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.nearby", "com.huawei.hwddmp.discover.DiscoverService"));
        // Binds on behalf of the given user; the boolean result only selects which log line is
        // written, so callers learn of success only through onServiceConnected.
        if (ContextEx.bindServiceAsUser(this.context, intent, this.connection, 1, userHandle)) {
            Log.i("DiscoverManager", "bind ok");
        }
        else {
            Log.e("DiscoverManager", "bind failed");
        }
    }
    
    public int publishService(final String moduleName, final PublishInfo publishInfo, final PublishCallback publishCallback) {
        // A call made before the connection arrives fails fast with -1 instead of throwing a
        // NullPointerException.
        if (this.discoverService == null) {
            Log.e("DiscoverManager", "publishService: mDiscoverService is null");
            return -1;
        }
        // All three arguments are required; any null one gives -1 without contacting the service.
        if (moduleName == null || publishInfo == null || publishCallback == null) {
            Log.e("DiscoverManager", "publishService: input error");
            return -1;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("publishService: moduleName: ");
        sb.append(moduleName);
        sb.append(" publishId: ");
        sb.append(publishInfo.o());
        Log.i("DiscoverManager", sb.toString());
        try {
            // The service's return value is passed through unchanged, so callers see either the
            // service's own code or -1 from this class.
            return this.discoverService.publish(moduleName, publishInfo, publishCallback);
        }
        catch (RemoteException ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("publishService: ");
            ExceptionLogger3.logException(ex, sb2, "DiscoverManager");
            return -1;
        }
    }
    
    public void setCommonDeviceInfo(final List<CommonDeviceInfo> list) {
        if (this.discoverService == null) {
            Log.e("DiscoverManager", "setCommonDeviceInfo: mDiscoverService is null");
            return;
        }
        // Only null is rejected; an empty list is still sent to the service.
        if (list == null) {
            Log.e("DiscoverManager", "setCommonDeviceInfo: infoCommon is null");
            return;
        }
        Log.i("DiscoverManager", "setCommonDeviceInfo: ");
        try {
            // The method returns nothing, so a failure here is visible only in the log.
            this.discoverService.reportDevices(list);
        }
        catch (RemoteException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("publishService: ");
            ExceptionLogger3.logException(ex, sb, "DiscoverManager");
        }
    }
    
    public int startDiscovery(final String moduleName, final SubscribeInfo subscribeInfo, final DiscoveryCallback discoveryCallback) {
        if (this.discoverService == null) {
            Log.e("DiscoverManager", "startDiscovery: mDiscoverService is null");
            return -1;
        }
        if (moduleName == null || subscribeInfo == null || discoveryCallback == null) {
            Log.e("DiscoverManager", "startDiscovery: input error");
            return -1;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("startDiscovery: moduleName: ");
        sb.append(moduleName);
        sb.append(" subscribeId: ");
        sb.append(subscribeInfo.o());
        Log.i("DiscoverManager", sb.toString());
        try {
            return this.discoverService.subscribe(moduleName, subscribeInfo, discoveryCallback);
        }
        catch (RemoteException ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("startDiscovery: ");
            ExceptionLogger3.logException(ex, sb2, "DiscoverManager");
            return -1;
        }
    }
    
    /**
     * Only moduleName is checked; any subscribeId, including -1, is forwarded as is.
     */
    public int stopDiscovery(final String moduleName, int subscribeId) {
        if (this.discoverService == null) {
            Log.e("DiscoverManager", "stopDiscovery: mDiscoverService is null");
            return -1;
        }
        if (moduleName == null) {
            Log.e("DiscoverManager", "stopDiscovery: input error");
            return -1;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("stopDiscovery: moduleName: ");
        sb.append(moduleName);
        sb.append(" subscribeId: ");
        sb.append(subscribeId);
        Log.i("DiscoverManager", sb.toString());
        try {
            return this.discoverService.stopSubscribe(moduleName, subscribeId);
        }
        catch (RemoteException ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("stopDiscovery: ");
            ExceptionLogger3.logException(ex, sb2, "DiscoverManager");
            return -1;
        }
    }
    
    public void unbindService() {
        if (this.context == null) {
            Log.e("DiscoverManager", "unbindDiscoverService: mContext is null");
            return;
        }
        Log.i("DiscoverManager", "unbindDiscoverService: ");
        try {
            // Unbinding a connection that is not currently bound makes the platform throw
            // IllegalArgumentException; catching it means a repeated unbind only logs an error.
            this.context.unbindService(this.connection);
        }
        catch (IllegalArgumentException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("unbindDiscoverService: ");
            sb.append(ex.getLocalizedMessage());
            Log.e("DiscoverManager", sb.toString());
        }
    }
    
    public int unpublishService(final String moduleName, int publishId) {
        if (this.discoverService == null) {
            Log.e("DiscoverManager", "unpublishService: mDiscoverService is null");
            return -1;
        }
        // As in stopDiscovery, publishId is not range-checked and goes to the service unchanged.
        if (moduleName == null) {
            Log.e("DiscoverManager", "unpublishService: input error");
            return -1;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("unpublishService: moduleName: ");
        sb.append(moduleName);
        sb.append(" publishId: ");
        sb.append(publishId);
        Log.i("DiscoverManager", sb.toString());
        try {
            return this.discoverService.stopPublish(moduleName, publishId);
        }
        catch (RemoteException ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("unpublishService: ");
            ExceptionLogger3.logException(ex, sb2, "DiscoverManager");
            return -1;
        }
    }
    
    /**
     * Receives the connection events that the manager's ServiceConnection forwards; the manager
     * holds at most one listener, set in the constructor.
     */
    public interface DiscoverListener
    {
        void onServiceConnected();
        
        void onServiceDisconnected();
    }
}
