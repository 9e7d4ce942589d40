/*
 * Process-wide singleton that finds, binds and keeps the connection to the nearby engine service,
 * then hands it to the NearbyServiceProxy made in the constructor. requestHmsIntent starts the
 * chain on the main-thread handler: an intent is requested, and if no answer arrives within 2 s a
 * retry is scheduled. A usable intent leads to bindService with a 10 s timeout. Every failure (bad
 * intent, request failure, bind refusal, SecurityException, timeout, disconnect, dead binding)
 * goes through retry, which asks for a new intent with a growing delay. A successful connection
 * resets the retry state and clears every pending handler message.
 */
package com.huawei.hms.nearby;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.huawei.hms.nearby.common.NearbyEngineService;

import java.util.List;
import java.util.NoSuchElementException;

import unnamed.FailureCallback;
import unnamed.OnSuccessListener;

public class HmsServiceConnector {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HmsServiceConnector instance;
    private HmsDeathRecipient deathRecipient;   // The callback of HMS nearby service death.
    private Context appContext;                   // The context of APP that using API.
    private NearbyApiClient hmsIntentProvider;     // The access proxy for get nearby intent.
    private Intent hmsIntent;                   // The intent to bind  nearby service.
    private NearbyEngineService hmsService;     // The HMS proxy to use nearby service.
    private String appId;                       // The appId of APP.
    private IntentCallback intentCallback;      // The callback of get implicit intent result.
    private ServiceConnectionNotify connectionNotify;   // callback for serviceConnection success or fail
    private NearbyServiceProxy stubConnector;   // The client stub
    private final Object lock = new Object();

    // exponential backoff retry
    private long retryDelay = 2000;
    /**
     * Uptime of the most recently scheduled retry; 0 after a reset.
     */
    private long lastRetryTime;
    /**
     * True from scheduling a retry until it runs or the state is reset; retry uses it so at most
     * one retry is pending.
     */
    private boolean retrying;
    /**
     * Bound to the main looper, so every retry, timeout and requestHmsIntentLocked runs on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 2 s after the first intent request; either IntentCallback method cancels it.
     */
    private Runnable retryIntentRunnable = () -> {
        onIntentTimeout();
    };
    /**
     * Fires 10 s after bindService; if no service has arrived by then, it unbinds and starts the
     * retry path.
     */
    private Runnable bindTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            NearbyLog.i("NearbyServiceConnection", "bindService timeout, retry bindService.");
            if (hmsService != null) {
                return;
            }
            appContext.unbindService(serviceConnection);
            triggerBindFailure();
        }
    };

    /**
     * Ignores null; if a service is already connected, the new listener is told at once. At
     * construction hmsService is still null.
     */
    private void setConnectionNotify(ServiceConnectionNotify notify) {
        if (notify == null) {
            NearbyLog.w("NearbyServiceConnection", "add null ServiceConnectionNotify");
            return;
        }
        this.connectionNotify = notify;
        if (hmsService != null) {
            notify.onConnected(hmsService);
        }
    }

    /**
     * Only the first call's context and appId are used; later arguments are ignored.
     */
    public static HmsServiceConnector getInstance(Context context, String appId) {
        if (instance == null) {
            synchronized (HmsServiceConnector.class) {
                if (instance == null) {
                    instance = new HmsServiceConnector(context, appId);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronizes on the instance, not on lock.
     */
    public synchronized NearbyEngineService getConnector() {
        return stubConnector;
    }

    private HmsServiceConnector(Context context, String appId) {
        appContext = context.getApplicationContext();
        hmsIntentProvider = NearbyApiClientFactory.getClient(context);
        deathRecipient = new HmsDeathRecipient();
        hmsIntent = null;
        this.appId = appId;
        // The proxy is built with the client's auth info and becomes the connectionNotify target.
        stubConnector = new NearbyServiceProxy(appContext, hmsIntentProvider.getAuthInfo());
        setConnectionNotify(stubConnector);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            NearbyLog.i("NearbyServiceConnection", "Service connected.");
            // Cancels the bind timeout first, so it cannot unbind a connection that has just
            // succeeded.
            handler.removeCallbacks(bindTimeoutRunnable);
            synchronized (lock) {
                if (iBinder != null) {
                    try {
                        // linkToDeath comes before the service is stored; if it throws, the
                        // service is cleared and a retry starts.
                        iBinder.linkToDeath(deathRecipient, 0);
                        hmsService = NearbyEngineService.NearbyEngineServiceStub.asInterface(iBinder);
                        // This also removes every pending handler message, including retries and
                        // the intent timeout.
                        resetRetryStatus();
                    } catch (RemoteException e) {
                        hmsService = null;
                        HmsServiceConnector.this.triggerBindFailure();
                        NearbyLog.e("NearbyServiceConnection", "register linkToDeath function fail.");
                    }
                } else {
                    HmsServiceConnector.this.triggerBindFailure();
                    NearbyLog.i("NearbyServiceConnection", "Service connected, but get null binder: " + componentName);
                }
            }

            // The listener is called outside lock.
            if (hmsService != null) {
                connectionNotify.onConnected(hmsService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            NearbyLog.i("NearbyServiceConnection", "service disconnected: " + componentName);
            handler.removeCallbacks(bindTimeoutRunnable);
            synchronized (lock) {
                // Clears the service and schedules a new intent request before telling the proxy.
                hmsService = null;
                HmsServiceConnector.this.triggerBindFailure();
            }
            connectionNotify.onDisconnected();
        }

        @Override
        public void onBindingDied(ComponentName componentName) {
            NearbyLog.w("NearbyServiceConnection", "service on binding died: " + componentName);
            handler.removeCallbacks(bindTimeoutRunnable);
            synchronized (lock) {
                hmsService = null;
                HmsServiceConnector.this.triggerBindFailure();
            }
            connectionNotify.onDisconnected();
        }
    };

    /**
     * Delays double from 2000 to 4000, 8000 and 16000 ms and then stay at 16000. If more than
     * 16000 ms have passed since the last scheduled retry, the delay goes back to 2000.
     */
    private void postRetry(Runnable retryAction) {
        long now = SystemClock.uptimeMillis();
        if (now - lastRetryTime > 8000 * 2) {
            retryDelay = 2000;
        }
        lastRetryTime = now;
        handler.postDelayed(retryAction, retryDelay);
        NearbyLog.i("NearbyServiceConnection", "retryAction delay " + retryDelay);
        retryDelay = StrictMath.min(retryDelay + retryDelay, 8000 * 2);
    }

    // Nearby HMS Intent handler
    public class IntentCallback implements OnSuccessListener<BindServiceResult>, FailureCallback {
        private IntentCallback() {
        }

        @Override
        public void onSuccess(BindServiceResult taskApiResponse) {
            // A response, good or bad, cancels the 2 s intent timeout.
            handler.removeCallbacks(retryIntentRunnable);
            synchronized (lock) {
                // The intent must be non-null and must resolve to at least one installed service.
                if (taskApiResponse.getIntent() != null && isStubServiceAvailable(taskApiResponse.getIntent())) {
                    NearbyLog.i("NearbyServiceConnection", "get intent success.");
                    hmsIntent = taskApiResponse.getIntent();
                    resetRetryStatus();
                    callBindHmsService();
                } else {
                    NearbyLog.i("NearbyServiceConnection", "get intent not right.");
                    // When an update is needed, retrying stops and intentCallback is cleared so a
                    // later requestHmsIntent can start again; otherwise intentCallback stays set,
                    // and requestHmsIntent calls are ignored while retries run.
                    if (!taskApiResponse.needUpdate()) {
                        retry();
                    } else {
                        intentCallback = null;
                        NearbyLog.i("NearbyServiceConnection", "Need Update kit, not need to retry. retry=" + retrying);
                    }
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            NearbyLog.i("NearbyServiceConnection", "get intent fail.");
            handler.removeCallbacks(retryIntentRunnable);
            synchronized (lock) {
                // Discards any earlier intent before retrying.
                hmsIntent = null;
                retry();
            }
        }

    }

    /**
     * Reentrant with the callers that already hold lock.
     */
    private void callBindHmsService() {
        NearbyLog.i("NearbyServiceConnection", "try to bind hms kit service");
        synchronized (lock) {
            try {
                if (!appContext.bindService(hmsIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    NearbyLog.i("NearbyServiceConnection", "unable to bind kit service.");
                    triggerBindFailure();
                }
                handler.postDelayed(bindTimeoutRunnable, 10000);
            } catch (SecurityException e) {
                NearbyLog.i("NearbyServiceConnection", "bindHmsNearbyService SecurityException");
                triggerBindFailure();
            }
        }
    }

    private void onIntentTimeout() {
        NearbyLog.i("NearbyServiceConnection", "get StubService timeout, retry get.");
        retry();
    }

    /**
     * A second failure while a retry is pending is only logged.
     */
    private void retry() {
        if (retrying) {
            NearbyLog.i("NearbyServiceConnection", "already retrying get hms intent.");
            return;
        }
        retrying = true;
        postRetry(this::retryGetIntent);
    }

    /**
     * Reuses the current intentCallback; unlike the first request, no 2 s timeout is posted, so
     * the next retry depends on the callback.
     */
    private void retryGetIntent() {
        NearbyLog.i("NearbyServiceConnection", "retry get hms intent.");
        hmsIntentProvider.requestServiceAccess(appId)
                .addOnSuccessListener(intentCallback)
                .addOnFailureListener(intentCallback);
        // Cleared right after the request is issued, so that its failure can schedule the next
        // retry.
        retrying = false;
    }

    private void resetRetryStatus() {
        retrying = false;
        retryDelay = 2000;
        lastRetryTime = 0;
        // Passing null removes every callback and message on this handler, including the bind
        // timeout.
        handler.removeCallbacksAndMessages(null);
        NearbyLog.i("NearbyServiceConnection", "resetRetryStatus remove all msg.");
    }


    /**
     * Callable from any thread; the work runs on the main looper.
     */
    public void requestHmsIntent() {
        handler.post(this::requestHmsIntentLocked);
    }

    private void requestHmsIntentLocked() {
        synchronized (lock) {
            // A non-null intentCallback means a request chain is already running.
            if (intentCallback == null) {
                NearbyLog.i("NearbyServiceConnection", "try to get nearby intent.");
                intentCallback = new IntentCallback();
                hmsIntentProvider.requestServiceAccess(appId)
                        .addOnSuccessListener(intentCallback)
                        .addOnFailureListener(intentCallback);
                handler.postDelayed(retryIntentRunnable, 2000);
            } else {
                NearbyLog.i("NearbyServiceConnection", "already try to get intent, just return.");
            }
        }
    }

    /**
     * Bind-side failures restart from the intent request rather than binding again with the old
     * intent.
     */
    private void triggerBindFailure() {
        retry();
    }

    // Nearby Hms death recipient, to handle the HMS disconnect case.
    public class HmsDeathRecipient implements IBinder.DeathRecipient {
        private HmsDeathRecipient() {
        }

        /**
         * Clears the stored service only; it neither retries nor notifies the listener.
         */
        @Override
        public void binderDied() {
            NearbyLog.i("NearbyServiceConnection", "the HmsNearbyService has died!");
            synchronized (lock) {
                if (hmsService != null) {
                    NearbyLog.i("NearbyServiceConnection", "the HmsNearbyService has died, unlinkToDeath");
                    try {
                        hmsService.asBinder().unlinkToDeath(deathRecipient, 0);
                    } catch (NoSuchElementException e) {
                        NearbyLog.e("NearbyServiceConnection", "NoSuchElementException when NearbyServiceConnection binderDied unlinkToDeath.");
                    }
                    hmsService = null;
                }
            }
        }
    }

    /**
     * Returns true as soon as any ResolveInfo carries a serviceInfo; an empty query result gives
     * false.
     */
    private boolean isStubServiceAvailable(Intent intent) {
        if (intent == null) {
            NearbyLog.i("NearbyServiceConnection", "Intent from hms is null.");
            return false;
        }

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> serviceInfos = pm.queryIntentServices(intent, 0);
        for (ResolveInfo resolveInfo : serviceInfos) {
            ServiceInfo info = resolveInfo.serviceInfo;
            if (info != null) {
                NearbyLog.i("NearbyServiceConnection", "hms stub service is exist, can bind it.");
                return true;
            }
        }
        NearbyLog.i("NearbyServiceConnection", "hms stub service is not exist, retry again after some delay");
        return false;
    }

    /**
     * Implemented by NearbyServiceProxy, which receives the bound service and disconnect events.
     */
    public interface ServiceConnectionNotify {
        void onConnected(com.huawei.hms.nearby.common.NearbyEngineService nearbyEngine);

        void onDisconnected();
    }
}
