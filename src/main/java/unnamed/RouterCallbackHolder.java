/*
 * Mutable holder pairing a PendingIntent with an IRouterCallback, with no validation or
 * synchronization.
 */
package unnamed;

import android.app.PendingIntent;

import com.huawei.location.router.interfaces.IRouterCallback;

public class RouterCallbackHolder {
    /**
     * Public, so callers may set both fields directly as well as through the setters; each stays
     * null until set.
     */
    public PendingIntent pendingIntent;

    public IRouterCallback routerCallback;

    public IRouterCallback getRouterCallback() {
        return routerCallback;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setRouterCallback(IRouterCallback iRouterCallback) {
        this.routerCallback = iRouterCallback;
    }
}
