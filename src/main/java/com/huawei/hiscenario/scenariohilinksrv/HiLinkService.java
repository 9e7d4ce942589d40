/*
 * Binds clients to a single stub that forwards each request to VehicleExecuteStatus.handle and
 * hands back the filled reply intent, both as the return value and through the optional callback.
 * The stub is built in onCreate with this service as its context, so onBind serves it only after
 * creation. The shared AppContext is filled before super.onCreate runs. onStartCommand posts a
 * foreground notification on the first start and then asks to stop. onDestroy removes the
 * notification only when the isInForeground flag shows it was posted.
 */
package com.huawei.hiscenario.scenariohilinksrv;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hiscenario.backend.util.vehicle.VehicleExecuteStatus;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.newlog.LoggerFactory;
import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.util.AndroidUtil;

import java.util.Objects;

/**
 * HiLink服务
 */
public class HiLinkService extends SafeService {
    private boolean isInForeground;
    /**
     * Created in onCreate and returned unchanged by every onBind; stays null until then.
     */
    private HiLinkBinder mBinder = null;

    private void initContext() {
        if (AppContext.getContext() == null) {
            AppContext.setContext(AndroidUtil.getApplication());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        FastLogger.info("HiLinkService onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        initContext();
        super.onCreate();
        mBinder = new HiLinkBinder(this);
        if (Objects.equals(getPackageName(), "com.huawei.hilink.framework")) {
            LoggerFactory.initLogPkg("com.huawei.hilink.framework");
        }
        FastLogger.info("HiLinkService onCreate");
    }

    @Override
    public void onDestroy() {
        FastLogger.info("HiLinkService onDestroy");
        if (isInForeground) {
            FastLogger.info("HiLinkService will remove notification");
            stopForeground(true);
            isInForeground = false;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogger.info("HiLinkService onStartCommand, not support yet...");
        // The flag keeps the notification from being posted twice. stopSelf(startId) then runs on
        // every start, so a start that is not the latest one does not stop the service.
        if (!isInForeground) {
            FastLogger.info("HiLinkService will pop notification");
            startForeground(300,
                    new Notification.Builder(this, "com.huawei.fgc.channel.other.backend").setShowWhen(false)
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .build());
            isInForeground = true;
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FastLogger.info("HiLinkService onUnbind");
        return super.onUnbind(intent);
    }

    public static final class HiLinkBinder extends IHiscenarioService.Stub {
        /**
         * Passed to VehicleExecuteStatus.handle as its context; set once in the constructor.
         */
        public final Service service;

        public HiLinkBinder(Service service) {
            this.service = service;
        }

        @Override
        public final Intent handleEvent(Intent intent, IHiscenarioServiceCallback callback) {
            FastLogger.info("HiLinkService receive binder request");
            // Wraps the raw intent in SafeIntent before dispatch; the reply is built by
            // dispatchRequest.
            return dispatchRequest(new SafeIntent(intent), callback);
        }

        public final Intent dispatchRequest(SafeIntent safeIntent, IHiscenarioServiceCallback callback) {
            FastLogger.info("HiLinkService dispatchRequest start");
            Intent returnIntent = new Intent();
            Service context = service;
            VehicleExecuteStatus.handle(context, safeIntent, returnIntent);
            // Set after handle returns normally, whatever handle wrote, so every reply that comes
            // back carries dispatchSuccess true.
            returnIntent.putExtra("dispatchSuccess", true);
            // A null callback is skipped. A RemoteException from a dead peer is logged, and the
            // same intent is still returned.
            OptionalX.ofNullable(callback).ifPresent(cb -> {
                try {
                    cb.callback(returnIntent);
                } catch (RemoteException e) {
                    FastLogger.error("call back error, can not find remote peer");
                }
            });
            FastLogger.info("HiLinkService dispatchRequest end");
            return returnIntent;
        }
    }
}
