/*
 * Manages the single foreground notification shown for a service: one shared instance holds a
 * service, makes sure a low-importance channel exists, posts notification 300 on it, and later
 * updates or removes it. startForeground and startForegroundWithoutTitle act on the service passed
 * to them, while updateNotification and stopForeground use only the service stored through
 * setService. setService must therefore be called before those two can reach any service.
 * shouldStartForeground decides from an event whether a foreground notification is wanted at all.
 */
package com.huawei.wisefunction.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.service.EmptyAvoidService;

import unnamed.CompatMarker;
import unnamed.ForegroundMarker;
import androidx.annotation.RequiresApi;

public class ForegroundNotifier {
    /**
     * Written only by setService; updateNotification and stopForeground read it, and when it is
     * null they log and touch no service.
     */
    public Service service;

    public ForegroundNotifier() {
    }

    /**
     * Returns the instance created once in ForegroundNotifierHolder, so every caller shares the
     * same stored service.
     */
    public static ForegroundNotifier getInstance() {
        return ForegroundNotifierHolder.getInstance();
    }

    public void setService(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    /**
     * Creates the channel only when the manager has none with this ID, so repeated calls leave an
     * existing channel and its settings as they are.
     */
    @RequiresApi(api = VERSION_CODES.O)
    public void createNotificationChannel() {
        Context context = AndroidUtil.getApplication();
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null or another type; both cases log and return without
        // creating a channel.
        if (!(systemService instanceof NotificationManager)) {
            Logger.error("FGC_TAG", "illegal service");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) systemService;
        NotificationChannel curCh = notificationManager.getNotificationChannel("com.huawei.fgc.channel.other");
        if (curCh != null) {
            return;
        }
        Logger.info("FGC_TAG", "startForeground#ch is null");
        // Low importance lets the ongoing notification appear without sound.
        curCh = new NotificationChannel("com.huawei.fgc.channel.other", context.getString(R.string.other_notification),
                NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(curCh);
    }

    /**
     * 以空title启动前台通知
     *
     * @param service 服务
     */
    @ForegroundMarker
    @CompatMarker
    public void startForegroundWithoutTitle(Service service) {
        // Passing null posts the notification with no content title.
        startForeground(service, null);
    }

    @CompatMarker
    public void stopServiceForeground(Service service) {
        // The true argument removes the notification as well as leaving the foreground state.
        service.stopForeground(true);
        Logger.info("FGC_TAG", service.getClass()
                .getSimpleName()
                .concat(" stop foreground"));
    }

    /**
     * 停止前台通知后执行
     *
     * @param runnable runnable
     */
    public void stopForegroundThenRun(Runnable runnable) {
        // Posts to the main looper, so stopping and then the runnable happen later on the main
        // thread, in that order, after this method has returned; a null runnable only stops.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            stopForeground();
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    /**
     * 场景是否需要前台通知
     * 作用域为pre_set 或 fgc.event_notification为false 不需要
     * 自动事件或非手动触发 需要
     *
     * @param event event
     * @return boolean
     */
    public boolean shouldStartForeground(Event event) {
        // Checks run in order: pre-set scope, the notification flag, auto event, then a nonzero
        // reason; the first that applies decides the result.
        String virtualId = event.getVirtualAppId();
        boolean preSetScope;
        // Reads PreSetStore while holding its class lock, so the read does not overlap other code
        // that locks the same class.
        synchronized (PreSetStore.class) {
            preSetScope = PreSetStore.readPreSet().contains(virtualId);
        }
        if (preSetScope) {
            Logger.info("FGC_TAG", "should not start foreground for preSet");
            return false;
        }
        // Unless this flag reads as true, the method returns false even for auto events, because
        // this check comes before them.
        if (!event.optBoolean("fgc.event_notification")) {
            Logger.info("FGC_TAG", "should not start foreground for fgc.event_notification = false");
            return false;
        }
        if (event.isAutoEvent()) {
            Logger.info("FGC_TAG", "should start foreground for autoEvent");
            return true;
        } else if (event.optInt("reason") != 0) {
            Logger.info("FGC_TAG", "should start foreground for event reason#".concat(String.valueOf(event.optInt("reason"))));
            return true;
        } else {
            Logger.info("FGC_TAG", "should not start foreground for event reason#manual");
            return false;
        }
    }

    /**
     * 给startForeground内添加title
     *
     * @param service 服务
     * @param title   消息标题
     */
    @ForegroundMarker
    @CompatMarker
    public void startForeground(Service service, String title) {
        // The channel has to exist before a notification built for it is posted.
        createNotificationChannel();
        // updateNotification uses the same ID 300, so calling either method again replaces the
        // notification already shown instead of adding a second one.
        int notificationId = 300;
        Notification.Builder notification = new Notification.Builder(service, "com.huawei.fgc.channel.other")
                .setSmallIcon(R.drawable.ic_hilink)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setOngoing(true);
        if (!StringUtils.isBlank(title)) {
            notification.setContentTitle(title);
        }
        // Uses the service argument, not the stored field; setService must also be called so that
        // updateNotification and stopForeground can reach this service.
        service.startForeground(notificationId, notification.build());
        Logger.info("FGC_TAG", service.getClass().getSimpleName().concat(" start foreground"));

    }


    public void updateNotification(String title) {
        // A null or empty title leaves the current notification unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (service == null) {
            Logger.warn("FGC_TAG", "updateNotification#service is null");
            return;
        }
        Notification notification = new Notification.Builder(service, "com.huawei.fgc.channel.other")
                .setSmallIcon(R.drawable.ic_hilink)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setOngoing(true)
                .build();
        // Calling startForeground again with ID 300 updates the existing notification in place
        // with the new title.
        service.startForeground(300, notification);
        Logger.info("FGC_TAG", service.getClass().getSimpleName().concat(" update foreground"));
        // Reached only after a successful update; an empty title or a missing service returns
        // before this call.
        EmptyAvoidService.scheduleUnbindTask();
    }

    /**
     * 在Activity或者Service不可知的情况下
     * 使用此方法停止Service的前台通知
     */
    @CompatMarker
    public void stopForeground() {
        String msg;
        // Meant for callers that hold no service reference; it stops whichever service setService
        // stored last.
        if (service != null) {
            service.stopForeground(true);
            msg = service.getClass().getSimpleName().concat(" stop foreground");
        } else {
            msg = "stopForeground#service is empty";
        }
        Logger.info("FGC_TAG", msg);
    }

    /**
     * Its static field is created when the holder class is first used, which gives one shared
     * ForegroundNotifier without explicit locking.
     */
    public static final class ForegroundNotifierHolder {
        public static final ForegroundNotifier INSTANCE = new ForegroundNotifier();

        public static ForegroundNotifier getInstance() {
            return INSTANCE;
        }
    }
}
