/*
 * Binds to a service in another package and hands out its IBinder. getInstance gives one shared
 * object per process, and callers run ensureConnected, which under LOCK calls bindToService only
 * when no binder is held. bindToService arms a one-count latch, requests the bind and blocks until
 * the ServiceConnection callback stores the binder or reports a disconnect. getBinder returns the
 * stored binder, which stays null after a failed, timed-out or dropped connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HealthServiceBinder {
    public static final String BIND_ACTION = "com.huawei.health.bindservice";
    public static final int BIND_FLAGS = 1;
    public static final Object LOCK = new Object();
    public static final String TAG = "HiWearKitClient";
    public static final String HEALTH_PACKAGE = "com.huawei.health";
    public static final String TRANSPORT_SERVICE = "com.huawei.health.transport.TransportService";
    /**
     * Volatile so the double-checked read in getInstance sees a fully built object.
     */
    public static volatile HealthServiceBinder instance;
    public volatile IBinder binder;
    /**
     * Non-null only while a bindToService call is waiting, and the connection callbacks use it to
     * tell whether anyone is listening.
     */
    public volatile CountDownLatch bindLatch;
    public final Context appContext;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A connection that arrives with no waiting bind, for example after the 30 second wait
            // has timed out, is logged and its binder is dropped.
            CountDownLatch latch = HealthServiceBinder.this.bindLatch;
            if (latch != null) {
                HealthServiceBinder.this.binder = iBinder;
                latch.countDown();
                return;
            }
            HiLogUtil.logInfo(HealthServiceBinder.TAG, "onServiceConnected mCountDownLatch is null");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Also clears the ServiceProxy copy so neither holder keeps a dead binder, and counts
            // the latch down so a waiting bind returns at once with binder still null.
            HealthServiceBinder.this.binder = null;
            ServiceProxy.getInstance(HealthServiceBinder.this.appContext).clearBinder();
            CountDownLatch latch = HealthServiceBinder.this.bindLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
    };

    public HealthServiceBinder(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public Optional<IBinder> getBinder() {
        if (this.binder != null) {
            return Optional.of(this.binder);
        }
        // An empty result means no bind has succeeded yet or the service has disconnected since.
        HiLogUtil.logWarn(TAG, "getBinder failed something happened %{public}s", new String[]{getPackageName()});
        return Optional.empty();
    }

    public final String getPackageName() {
        Context context = this.appContext;
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    /**
     * Only the context passed on the first call is used, because later calls return the existing
     * instance.
     */
    public static HealthServiceBinder getInstance(Context context) {
        if (instance == null) {
            synchronized (HealthServiceBinder.class) {
                if (instance == null) {
                    instance = new HealthServiceBinder(context);
                }
            }
        }
        return instance;
    }

    public final Context getAppContext() {
        Context context;
        synchronized (LOCK) {
            context = this.appContext;
        }
        return context;
    }

    public static Optional<Intent> resolveExplicitIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            HiLogUtil.logWarn(TAG, "context or implicitIntent maybe null");
            return Optional.empty();
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            HiLogUtil.logWarn(TAG, "getPackageManager failed,packageManager is null");
            return Optional.empty();
        }
        // Exactly one matching service is required, so no match or several matches both give an
        // empty result.
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
        if (queryIntentServices.size() != 1) {
            HiLogUtil.logWarn(TAG, "ImplicitIntent List are null");
            return Optional.empty();
        }
        String str = queryIntentServices.get(0).serviceInfo.packageName;
        String str2 = queryIntentServices.get(0).serviceInfo.name;
        ComponentName componentName = new ComponentName(str, str2);
        // Works on a copy, so the caller's intent keeps no component.
        Intent intent2 = new Intent(intent);
        intent2.setComponent(componentName);
        HiLogUtil.logInfo(TAG, "packageName : %{private}s className : %{private}s", new String[]{str, str2});
        return Optional.of(intent2);
    }

    public void ensureConnected() {
        // Holding LOCK makes concurrent callers wait, so a second caller finds the binder already
        // set and does not bind again.
        synchronized (LOCK) {
            if (this.binder == null) {
                bindToService();
            }
        }
    }

    public final void bindToService() {
        // Java monitors are reentrant, so taking LOCK again when called from ensureConnected does
        // not block.
        synchronized (LOCK) {
            HiLogUtil.logInfo(TAG, "bindToService package name is %{public}s", new String[]{getPackageName()});
            Intent intent = new Intent();
            intent.setAction(BIND_ACTION);
            intent.setPackage(HEALTH_PACKAGE);
            intent.setClassName(HEALTH_PACKAGE, TRANSPORT_SERVICE);
            Optional<Intent> resolveExplicitIntent = resolveExplicitIntent(this.appContext, intent);
            if (!resolveExplicitIntent.isPresent()) {
                HiLogUtil.logWarn(TAG, "bindToService,explicitIntent == null");
                return;
            }
            if (this.appContext == null) {
                HiLogUtil.logWarn(TAG, "bindToService, mAppContext == null");
                return;
            }
            // Created before bindService so that a callback arriving straight away still finds a
            // latch to count down.
            this.bindLatch = new CountDownLatch(1);
            // Flag 1 is Context.BIND_AUTO_CREATE. On a refused bind the latch is cleared first, so
            // any later callback is treated as unwanted.
            if (!this.appContext.bindService(intent, this.serviceConnection, 1)) {
                HiLogUtil.logWarn(TAG, "bindToService couldn't find the service");
                this.bindLatch = null;
                this.appContext.unbindService(this.serviceConnection);
                return;
            }
            try {
                // Waits up to 30 seconds for the connection callback.
                Boolean valueOf = Boolean.valueOf(this.bindLatch.await(30000L, TimeUnit.MILLISECONDS));
                HiLogUtil.logInfo(TAG, "bindToService wait countDownLatch countDown, isCountDown : %{public}b", new Boolean[]{valueOf});
                // Cleared whether the wait ended by callback or by timeout, and an unbind follows
                // when no binder arrived, so a failed attempt leaves no connection open.
                this.bindLatch = null;
                if (this.binder == null) {
                    this.appContext.unbindService(this.serviceConnection);
                }
            } catch (InterruptedException e) {
                HiLogUtil.logError(TAG, "QUERY_LOCK wait error:InterruptedException");
                // Restores the interrupt flag for the caller. The latch is left set on this path.
                Thread.currentThread().interrupt();
            }
        }
    }
}
