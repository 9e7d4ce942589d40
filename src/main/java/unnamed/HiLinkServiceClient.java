/*
 * Binds a remote AIDL service from one of two packages, holds the calling thread until the
 * connection outcome arrives or a timeout ends the wait, and keeps the connected interface for the
 * rest of the program. The connection work runs on a private handler thread, in this order: store
 * the binder, check that it is available, read the service version, register a client bundle, then
 * report how the versions compare. The remote side reports status through a callback binder
 * carried in that bundle, and this client turns the codes into broadcasts. Binder, main and
 * handler threads all share the service reference, the bind flag, the saved context, the last
 * unbind time and the version.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import com.huawei.hilink.framework.aidl.ICommCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HiLinkServiceClient {
    /**
     * HiLink package name.
     */
    public static final String HILINK_PACKAGE = "com.huawei.hilink.framework";

    /**
     * AiLifeOpenService class name.
     */
    public static final String AILIFE_SERVICE_CLASS = "com.huawei.ailife.service.aidl.AiLifeOpenService";

    /**
     * Smart home apk package name.
     */
    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    public static final String SUB_THREAD_NAME = "sub_thread";

    /**
     * A bind started soon after an unbind sleeps until this interval has passed. For example, an
     * unbind 300 ms ago means a 700 ms sleep.
     */
    public static final long MIN_REBIND_INTERVAL_MS = 1000;

    /**
     * Upper bound on how long bindService waits. If no result arrives in time, it returns the
     * initial -1.
     */
    public static final long BIND_TIMEOUT_MS = 5000;

    /**
     * Created eagerly, so the handler thread starts when the class is first loaded.
     */
    public static HiLinkServiceClient INSTANCE = new HiLinkServiceClient();

    public static final String LOG_TAG = "III";

    /**
     * Allows only one bindService call at a time, because the shared connection holds a single
     * result callback and a second bind would replace it.
     */
    public static final Object LOCK = new Object();

    public Handler handler;

    /**
     * Starts at 0, so the first bind sleeps only when the device has been up for less than the
     * rebind interval.
     */
    public volatile long lastDestroyedTime = 0;

    public volatile IAiLifeOpenService service = null;

    public boolean hiLinkRequired = false;

    public Context context;

    public HiLinkConnection connection = new HiLinkConnection();

    /**
     * Holds -1 until fetchServiceVersion runs. At -1, computeVersionStatus returns 2.
     */
    public volatile int serviceVersion = -1;

    /**
     * Set when a bind starts and cleared by close. resolveService reads it to find a close that
     * happened while the connection was still pending.
     */
    public volatile boolean bindInProgress = false;

    public HiLinkServiceClient() {
        // Connection results are handled on this dedicated thread, so the remote calls made after
        // connecting stay off the main thread.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread(SUB_THREAD_NAME);
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns the only instance of HiLinkServiceClient object.
     *
     * @return HiLinkServiceClient only instance of HiLinkServiceClient object
     */
    public static HiLinkServiceClient getInstance() {
        return INSTANCE;
    }

    /**
     * Get hilink service
     *
     * @return IAiLifeOpenService HiLink service
     */
    public IAiLifeOpenService getService() {
        return service;
    }

    /**
     * Result callback used passing the operation result.
     *
     * @return ICommCallback result callback
     */
    public ICommCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * Handed to the remote service in the client bundle and called on a binder thread. Codes 2 and
     * 4 also unbind after broadcasting. Any other code is ignored.
     */
    public ICommCallback resultCallback = new ICommCallback.Stub() {
        @Override
        public void onResult(String transId, int errorCode, String type, String result) {
            switch(errorCode) {
                case 1:
                    sendBroadcast("com.huawei.ailife.broadcast.accountRefresh");
                    break;
                case 2:
                    sendBroadcast("com.huawei.ailife.broadcast.privacyReject");
                    close();
                    break;
                case 3:
                    sendBroadcast("com.huawei.ailife.broadcast.privacyUpdate");
                    break;
                case 4:
                    sendBroadcast("com.huawei.ailife.broadcast.regionNotSupport");
                    close();
                    break;
                case 5:
                    sendBroadcast("com.huawei.ailife.broadcast.insufficientAccountPermission");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bind HiLink service.
     *
     * @param context context used bind service
     * @return int bind operation result
     */
    public int bind(Context context) {
        return bindService(context, false);
    }

    /**
     * Binds the AiLife service and waits for the bind result.
     *
     * @param context context used bind service
     * @param bindHiLink when true the smart home package is bound, otherwise the HiLink package
     * @return int bind operation result
     */
    public int bindService(final Context context, final boolean bindHiLink) {
        hiLinkRequired = bindHiLink;
        if (context == null) {
            AiLifeKitLog.warn(true, LOG_TAG, "bind service context is null");
            return -7;
        }
        synchronized (LOCK) {
            // A new latch and result holder per call, so a late result from an earlier call cannot
            // release this one.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final AtomicInteger bindCode = new AtomicInteger(-1);
            bindServiceInternal(context, bindHiLink, new OperationResultCallback() {
                @Override
                public void onResult(int code, String message) {
                    bindCode.set(code);
                    countDownLatch.countDown();
                }
            });
            try {
                // The boolean that await returns is ignored. On timeout, bindCode still holds -1
                // unless the callback has already set it.
                countDownLatch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                AiLifeKitLog.error(true, LOG_TAG, " bindService exception");
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            return bindCode.get();
        }
    }

    public final void setService(IAiLifeOpenService service) {
        this.service = service;
    }

    /**
     * Bind HiLink service
     *
     * @param context context used bind service
     * @param bindHiLink when true the smart home package is bound, otherwise the HiLink package
     * @param callback call back used passing bind operation result
     */
    public final void bindServiceInternal(final Context context, final boolean bindHiLink, OperationResultCallback callback) {
        // With no callback nothing is bound, since the result could not be reported anywhere.
        if (callback == null) {
            AiLifeKitLog.error(true, LOG_TAG, " callback is null");
        } else if (context == null) {
            AiLifeKitLog.error(true, LOG_TAG, " context is null");
            callback.onResult(-7, "context is null");
        } else if (getService() != null) {
            bindInProgress = true;
            AiLifeKitLog.info(true, LOG_TAG, " bindService, already bind");
            callback.onResult(3, "already connect");
        } else {
            // Saved before binding, because close, sendBroadcast and bindTargetService all use
            // this field.
            this.context = context;
            long destroyedTime = SystemClock.elapsedRealtime() - lastDestroyedTime;
            AiLifeKitLog.debug(true, LOG_TAG, "destroyedTime: " + destroyedTime);
            // A negative difference would mean the clock reading is not comparable, so no sleep
            // happens then.
            if (destroyedTime >= 0 && destroyedTime < MIN_REBIND_INTERVAL_MS) {
                SystemClock.sleep(MIN_REBIND_INTERVAL_MS - destroyedTime);
            }
            // Must be set before binding, because onServiceConnected reports through this
            // callback.
            connection.setCallback(callback);
            if (!bindHiLink) {
                // The package must be installed and must accept the bind. On success the result
                // comes later from the connection.
                if (InstalledPackageUtil.isPackageInstalled(context, HILINK_PACKAGE)
                        && bindTargetService(HILINK_PACKAGE)) {
                    AiLifeKitLog.warn(true, LOG_TAG, " bind hilinksvc service");
                    return;
                }
                AiLifeKitLog.warn(true, LOG_TAG, " HiLink service invalid");
                callback.onResult(-1,
                        "HiLink service not install");
            } else if (bindTargetService(SMART_HOME_PACKAGE)) {
                // The result is reported through the connection callback.
            } else {
                AiLifeKitLog.warn(true, LOG_TAG, " HiLink service invalid");
                callback.onResult(-1,
                        "HiLink service invalid");
            }
        }
    }

    /**
     * Unbinds the AiLife service.
     *
     * @return true if a connected service was released
     */
    public boolean close() {
        // Cleared first, so a connection still on its way is closed again by resolveService, which
        // reports -6.
        bindInProgress = false;
        if (context == null) {
            AiLifeKitLog.warn(true, LOG_TAG, "close, context is null");
            return false;
        }
        if (getService() == null) {
            AiLifeKitLog.warn(true, LOG_TAG, "close, not connect");
            return false;
        }

        // Unregisters with a bundle built the same way as the one passed to registerClient when
        // connecting.
        HiLinkManager.getInstance().unregisterClient(buildClientBundleInstance());
        setService(null);
        try {
            context.unbindService(connection);
            // The time is recorded only after a successful unbind, so a failed unbind does not
            // delay the next bind.
            lastDestroyedTime = SystemClock.elapsedRealtime();
            AiLifeKitLog.info(true, LOG_TAG, "close, unbind service");
        } catch (IllegalArgumentException e) {
            AiLifeKitLog.error(true, LOG_TAG, "close, unbindService Exception");
        }

        return true;
    }

    /**
     * Bind service by specifying service package name
     *
     * @param pkgName service package name
     * @return boolean bind service success/fail
     */
    public final boolean bindTargetService(String pkgName) {
        if (context == null) {
            AiLifeKitLog.debug(true, LOG_TAG, "bindTargetService invalid parameter");
            return false;
        }
        boolean isBind;
        try {
            Intent intent = new Intent();
            intent.setClassName(pkgName, AILIFE_SERVICE_CLASS);
            // Set before the bind call and then replaced by its outcome, so a refused bind leaves
            // the flag false.
            bindInProgress = true;
            isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            AiLifeKitLog.info(true, LOG_TAG, "bindService " + HILINK_PACKAGE + " return : " + isBind);
            bindInProgress = isBind;
        } catch (SecurityException e) {
            isBind = false;
            AiLifeKitLog.error(true, LOG_TAG, "bind service meet exception");
        }

        return isBind;
    }

    public final void sendBroadcast(String action) {
        Intent intent;
        // Does nothing until a bind has saved a context.
        if (TextUtils.isEmpty(action) || context == null) {
            return;
        } else {
            intent = new Intent();
            intent.setAction(action);
            BroadcastRegistry.getInstance(context).sendBroadcast(intent);
        }
    }

    public final void fetchServiceVersion() {
        serviceVersion = HiLinkManager.getInstance().getServiceVersion();
        AiLifeKitLog.info(true, LOG_TAG, "client version : ", 10, "service version : ", serviceVersion);
    }

    /**
     * Carries client version 10 and the result callback binder. Each call builds a new bundle with
     * the same content.
     */
    public final Bundle buildClientBundleInstance() {
        Bundle arg = BundleBuilder.create("clientVersion",
                10);
        arg.putBinder("clientBinder", resultCallback.asBinder());

        return arg;
    }

    /**
     * Service version 10 gives 0, a higher version gives 1 and a lower one gives 2. The unset
     * value -1 also gives 2. The value is reported as the bind result.
     */
    public final int computeVersionStatus() {
        if (serviceVersion == 10) {
            return 0;
        } else if (serviceVersion > 10) {
            AiLifeKitLog.warn(true, LOG_TAG, "client need upgrade");
            return 1;
        } else {
            AiLifeKitLog.warn(true, LOG_TAG, "service need upgrade");
            return 2;
        }
    }

    /**
     * Returns whether the service version is at least the given version.
     */
    public boolean isVersionAtMost(int targetVersion) {
        // For example, service version 10 and target 8 give true, while target 12 gives false.
        return targetVersion <= serviceVersion;
    }

    /**
     * A single instance serves every bind and unbind, so its callback is always the one from the
     * most recent bind attempt.
     */
    public class HiLinkConnection implements ServiceConnection {
        public OperationResultCallback callback;

        public HiLinkConnection() {}

        @Override
        public void onBindingDied(ComponentName componentName) {
            // A dead binding is handled like a disconnect: release the connection and broadcast
            // once.
            AiLifeKitLog.info(true, LOG_TAG, "onBindingDied, need rebind");
            handleRemoteServiceLost();
        }

        @Override
        public void onNullBinding(ComponentName componentName) {
            // The callback is not notified here, so a waiting bindService returns -1 after its
            // timeout.
            AiLifeKitLog.info(true, LOG_TAG, "onNullBinding, IBinder unavailable");
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // Failing early still releases the waiting bind with -1.
            if (name == null || service == null) {
                AiLifeKitLog.error(true, LOG_TAG, "onServiceConnected parameter is null");
                notifyCallback(-1, "componentName or service is null");
                return;
            }

            AiLifeKitLog.info(true, LOG_TAG, "onServiceConnected:" + name);
            // The checks make remote calls, so they run on the handler thread and not on the
            // caller of onServiceConnected.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int serviceCheck = resolveService(service);
                    if (serviceCheck != 0) {
                        notifyCallback(serviceCheck, "invalid service");
                        return;
                    }

                    // A failed check unbinds before reporting, so no half-registered connection is
                    // kept.
                    int checkRet = HiLinkManager.getInstance().checkServiceAvailable(name);
                    if (checkRet != 0) {
                        close();
                        notifyCallback(checkRet, "checkServiceAvailable fail");
                        return;
                    }

                    // 查询aiLife服务版本号
                    fetchServiceVersion();

                    Bundle clientInfo = buildClientBundleInstance();
                    HiLinkManager.getInstance().registerClient(clientInfo);
                    int verStatus = computeVersionStatus();
                    // A successful connection reports 0, 1 or 2 from the version comparison, and
                    // bindService returns that value.
                    notifyCallback(verStatus, "bind service success");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AiLifeKitLog.info(true, LOG_TAG, "onServiceDisconnected, wait reconnected");
            // The connection is dropped and not kept for an automatic reconnect.
            handleRemoteServiceLost();
        }

        /**
         * Returns 0 when usable, -1 when the binder gives no interface, and -6 when close ran
         * during binding. In the -6 case, the service is stored first so that close has something
         * to release and unbind.
         */
        public final int resolveService(IBinder service) {
            IAiLifeOpenService aiLifeOpenService = IAiLifeOpenService.Stub.asInterface(service);
            if (aiLifeOpenService == null) {
                AiLifeKitLog.warn(true, LOG_TAG, "onServiceConnected, service is null");
                return -1;
            }

            setService(aiLifeOpenService);

            if (!bindInProgress) {
                AiLifeKitLog.warn(true, LOG_TAG, "onServiceConnected, service has been close");
                close();
                return -6;
            }

            return 0;
        }

        public final void handleRemoteServiceLost() {
            // close returns true only while a service is held, so a binding death followed by a
            // disconnect sends one broadcast.
            if (close()) {
                sendBroadcast("com.huawei.ailife.broadcast.remoteServiceException");
            }
        }

        public final void notifyCallback(int result, String message) {
            // Null before the first bind sets a callback, and reports are dropped then.
            if (callback != null) {
                callback.onResult(result, message);
            }
        }

        public final void setCallback(OperationResultCallback callback) {
            this.callback = callback;
        }
    }
}
