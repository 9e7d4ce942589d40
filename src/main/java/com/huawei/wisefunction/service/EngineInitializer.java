/*
 * Starts and stops the device engine and keeps its data in step with account, auth and locale
 * changes. init configures fastjson, the file logger and three DAO listeners, then queues a cache
 * flush, a version-gated redeploy and deferred beacon, BLE, domain and script work on the thread
 * pools. onEngineStart registers the three broadcast receivers and the notification channel once,
 * then queues syncData, and repeats that sync only after at least three hours of uptime. The
 * receivers react to broadcasts by re-syncing, or by deleting every scenario and cancelling
 * virtual apps; unregisterReceivers undoes the registrations and destroys the logger.
 */
package com.huawei.wisefunction.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.parser.ParserConfig;
import com.huawei.fgc.service.ErrorLogger;
import com.huawei.fgc.service.FgcSafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.cache.ExecutingVaCounter;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.condition.manager.ConditionCallBackReceiver;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;
import com.huawei.wisefunction.log.LogCallback;
import com.huawei.wisefunction.network.DomainUtils;
import com.huawei.wisefunction.network.HeaderProvider;
import com.huawei.wisefunction.network.auth.AuthManager;
import com.huawei.wisefunction.sqlite.ConditionDao;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.sqlite.ListenerRegistry;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.trigger.utils.BeaconScanManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.BondedBleReporter;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.HuaweiIdUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.virtual.PushMessageHandler;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.ScenarioRepo;
import com.huawei.wisefunction.virtual.VirtualApp;
import com.huawei.wisefunction.virtual.VirtualAppManager;
import com.huawei.wisefunction.virtual.VirtualAppRepo;
import com.huawei.wisefunction.virtual.utils.RemainingJsCutOver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BroadcastRegistry;
import unnamed.EngineEntry;

public class EngineInitializer {
    /**
     * refresh interval.
     */
    public static final long REFRESH_INTERVAL_MS = 3 * 60 * 60 * 1000;

    /**
     * One day, 86,400,000 ms, compared against wall-clock differences in syncDomainDaily.
     */
    public static final long DAY_MS = 24 * 60 * 60 * 1000;

    public static final EngineInitializer INSTANCE = new EngineInitializer();

    /**
     * Handles locale changes and account removal; it is registered through the Context with a
     * permission, so it must also be unregistered through the Context.
     */
    public BroadcastReceiver localeReceiver = new AccountReceiver();

    /**
     * Handles the auth, domain-change and disable actions; it is registered and unregistered
     * through BroadcastRegistry.
     */
    public BroadcastReceiver authReceiver = new FgcActionReceiver();

    private final BroadcastReceiver lockConfirmReceiver = new ConditionCallBackReceiver();

    /**
     * Set to true by the first onEngineStart so receivers and the channel are set up once; nothing
     * here sets it back to false, so a later onEngineStart after unregisterReceivers does not
     * register again.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Uptime in ms of the last onEngineStart that passed the throttle; the constructor's value is
     * never compared, because the first call takes the not-started branch.
     */
    public long lastStartTime;

    public EngineInitializer() {
        this.lastStartTime = SystemClock.uptimeMillis();
    }

    public static EngineInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Sleeps two seconds before reporting; callers run it on defaultExecutor, so the pause does
     * not block their thread.
     */
    public static void reportUnfinished(int count) {
        AndroidUtil.sleep(2000);
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("execution unfinished num#" + count);
    }

    public static void logThreadPool() {
        Logger.info("FGC_TAG", "thread pool");
    }

    public static void syncVirtualAppDaily() {
        AndroidUtil.sleep(2000);
        HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("syncVirtualAppDaily when init");
    }

    /**
     * Undoes the three registrations made in onEngineStart and then destroys the logger.
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so this expects onEngineStart to have run first.
     */
    @EngineEntry
    public void unregisterReceivers() {
        Context context = AndroidUtil.getApplication();
        unregisterLocaleReceiver(context);
        unregisterAuthReceiver(context);
        BroadcastRegistry.getInstance(context).unregisterReceiver(lockConfirmReceiver);
        Logger.destroy();
    }

    /**
     * Deletes and recreates the low-importance channel so its name is read again from the current
     * locale's resources; the locale receiver also calls this. The getSystemService key is the
     * string value of Context.NOTIFICATION_SERVICE; a null or wrong-typed result only logs and
     * returns.
     */
    @EngineEntry
    public static void createOtherNotificationChannel(Context context) {
        Object service = context.getSystemService("notification");
        if (!(service instanceof NotificationManager)) {
            Logger.error("FGC_TAG", "illegal service");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) service;
        NotificationChannel channel = new NotificationChannel("com.huawei.fgc.channel.other",
                context.getString(R.string.other_notification), NotificationManager.IMPORTANCE_LOW);
        // Cancelling notification 300 and deleting the channel may throw; the failure is logged
        // and the channel is still created below.
        try {
            notificationManager.cancel(300);
            notificationManager.deleteNotificationChannel("com.huawei.fgc.channel.other");
        } catch (RuntimeException exception) {
            Logger.error("FGC_TAG", "delete Notification failed");
        }
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * engine init task in init method.
     */

    @EngineEntry
    public void init() {
        // Runs first so fastjson has autoType disabled for any parsing the later steps trigger;
        // the log callback is installed before Logger.init so the logger knows where to write.
        ParserConfig.getGlobalInstance().setSafeMode(true);
        Logger.setLogCb(new FileLogCallback());
        Logger.init(4);

        // Adds the three DAOs to the shared listener list synchronously, before any background
        // task is queued.
        ListenerRegistry.ListenerRegistryHolder.getInstance().listeners
            .add(TriggerRecordDao.SingletonHolder.getInstance());
        ListenerRegistry.ListenerRegistryHolder.getInstance().listeners.add(ConditionDao.getInstance());
        ListenerRegistry.ListenerRegistryHolder.getInstance().listeners.add(EventCacheDao.getInstance());

        // flushCache runs before syncEngineVersion inside one task, and runDeferredInit is queued
        // only after both return, so the deferred work sees the reset counter and any redeploy.
        ThreadPools.serialExecutor.execute(() -> {
            flushCache();
            syncEngineVersion();
            ThreadPools.defaultExecutor.execute(this::runDeferredInit);
        });
    }

    /**
     * Runs on defaultExecutor after the version check; syncDomainDaily limits its own work to once
     * per day using a stored timestamp.
     */
    public final void runDeferredInit() {
        BeaconScanManager.ManagerHolder.getInstance().recoverOnInit();
        BondedBleReporter.BondedBleReporterHolder.getInstance().reportBondedBleDevices();
        syncDomainDaily();
        RemainingJsCutOver.cutOverRemainingJs();
    }

    /**
     * Compares the recorded engine version with the hard-coded one. Any mismatch, including no
     * record yet, applies default resources, redeploys all virtual apps and starts their download
     * task. The record is written last, so if an earlier step throws, the whole redeploy is
     * retried on the next call. Called from init and from syncData.
     */
    public final void syncEngineVersion() {
        String versionInSp =  SpManager.SpManagerHolder.getInstance()
            .getConfigString("engineVersionRecord");
        if (!"1.0.31.103".equals(versionInSp)) {
            PowerUtil.getInstance().applyDefaultResource();

            // 初始化虚拟应用框架
            VirtualApp.getInstance().deployAll();

            // VA下载任务初始化
            VirtualAppManager.getInstance().startInitTask();
            SpManager.SpManagerHolder.getInstance().putConfigValue("engineVersionRecord",
                "1.0.31.103");
        }
        Logger.info("FGC_TAG", "system uptime#" + SystemClock.uptimeMillis());

    }

    /**
     * Registered through BroadcastRegistry, which matches the unregister call in
     * unregisterReceivers.
     */
    public final void registerLockConfirmReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("com.huawei.fgc.action.lock_confirm");
        BroadcastRegistry.getInstance(context).registerReceiver(lockConfirmReceiver, intentFilter);
    }

    public final void unregisterAuthReceiver(Context context) {
        BroadcastRegistry.getInstance(context).unregisterReceiver(authReceiver);
    }

    /**
     * Unlike the other two receivers, this one uses Context.registerReceiver with a broadcast
     * permission, so only senders holding that permission reach localeReceiver.
     */
    public final void registerLocaleReceiver(Context context) {
        IntentFilter intent = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        intent.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        context.registerReceiver(localeReceiver, intent, "com.huawei.android.permission.INNER_RECEIVER", null);
    }

    public final void unregisterLocaleReceiver(Context context) {
        context.unregisterReceiver(localeReceiver);
    }

    public final void registerAuthReceiver(Context context) {
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.huawei.fgc.action.AUTH_INIT");
        intent.addAction("com.huawei.fgc.action.AUTH_UPDATE");
        intent.addAction("com.huawei.fgc.action.FGC_DISABLED");
        intent.addAction("com.huawei.fgc.action.DOMAIN_CHANGE");
        BroadcastRegistry.getInstance(context).registerReceiver(authReceiver, intent);
    }

    /**
     * Runs on serialExecutor from onEngineStart. Car devices stop after the awareness check.
     * Without the account app or a login, every scenario is deleted and cancelVas gets a null
     * array. With a login, virtual apps are synced only if the token is already valid or initToken
     * succeeds, while the version check runs either way.
     */
    public final void syncData() {
        if (!AwarenessConnector.getInstance().isSupported()) {
            AwarenessConnector.getInstance().enableReceiver();
        }
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_TAG", "car, do not sync data");
            return;
        }

        if (!HuaweiIdUtil.isHuaweiIdInstalled(AndroidUtil.getApplication())
            || !HuaweiIdUtil.isHuaweiIdLoggedIn(AndroidUtil.getApplication())) {
            Logger.warn("FGC_TAG", "account not logged in, delete all scenarios and vas!");
            ScenarioManager.getInstance().deleteAllScenarios();
            VirtualAppManager.getInstance().cancelVas((String[])null);
        } else {
            if (HeaderProvider.getInstance().isTokenValid()
                || AuthManager.getInstance().initToken()) {
                syncVirtualApps();
            }
            syncEngineVersion();
        }
    }

    /**
     * Each repository is checked separately: existing scenarios get verifySync(false), and
     * existing virtual apps get clearVas. The push token refresh and callback registration happen
     * every time. The config refresh is skipped only when both are empty; for example, no
     * scenarios and one virtual app still refreshes.
     */
    public final void syncVirtualApps() {

        boolean hasScenarios = ScenarioRepo.ScenarioRepoHolder.getInstance().hasScenarios();
        if (hasScenarios) {
            ScenarioManager.getInstance().verifySync(false);
        } else {
            Logger.warn("FGC_TAG", "has not scenarios files");
        }

        boolean hasVirtualApps = !new VirtualAppRepo().isEmpty();
        if (hasVirtualApps) {
            VirtualAppManager.getInstance().clearVas();
        } else {
            Logger.warn("FGC_TAG", "has not virtualApps files");
        }

        //注册PushToken监听回调
        PushMessageHandler.getInstance().refreshPushToken();
        PushMessageHandler.InstanceHolder.get().registerPushTokenCallback();

        if (hasScenarios || hasVirtualApps) {
            EngineConfig.InstanceHolder.getInstance().refreshConfigIfDue();
        }
    }

    /**
     * Throttle example: a repeat call one hour of uptime after the last accepted one gives
     * 3,600,000 < 10,800,000 and returns at once, while after four hours it proceeds. Uptime stops
     * during deep sleep, so the wall-clock time between runs can be longer.
     */
    @EngineEntry
    public void onEngineStart() {
        if (this.started.getAndSet(true)) {
            if ((SystemClock.uptimeMillis() - lastStartTime) < REFRESH_INTERVAL_MS) {
                // 距离上次启动时间小于最小时间则不需要触发其他动作
                return;
            }
        } else {
            Logger.info("FGC_TAG", "version 1.0.31.103");
            Logger.info("FGC_TAG", "build by 2024/11/12 22:00:00");
            // First call only: the receivers and the channel use the application context.
            registerLocaleReceiver(AndroidUtil.getApplication());
            registerAuthReceiver(AndroidUtil.getApplication());
            registerLockConfirmReceiver(AndroidUtil.getApplication());
            createOtherNotificationChannel(AndroidUtil.getApplication());
        }
        // The timestamp is updated before the sync is queued, so the throttle counts from when a
        // call is accepted, not from when the sync completes.
        this.lastStartTime = SystemClock.uptimeMillis();
        ThreadPools.serialExecutor.execute(this::syncData);
        ThreadPools.defaultExecutor.execute(EngineInitializer::logThreadPool);
    }

    /**
     * When the counter is above zero, reports it in the background and resets it. The lambda
     * captures the value already read, so the reset right after queueing does not change the
     * report: a count of 3 reports num#3 and leaves 0.
     */
    public final void flushCache() {
        int executingCount = ExecutingVaCounter.getInstance().getCount();
        if (executingCount <= 0) {
            return;
        }
        ThreadPools.defaultExecutor.execute(() -> reportUnfinished(executingCount));
        ExecutingVaCounter.getInstance().reset();
    }

    /**
     * Delegates entirely to the config's own due check; no timing logic lives here.
     */
    public final void flushUpdates() {
        EngineConfig.InstanceHolder.getInstance().refreshConfigIfDue();

    }

    /**
     * Uses wall-clock ms, unlike the uptime throttle. The gap must strictly exceed DAY_MS: last
     * 1,000,000 and now 87,400,000 gives exactly 86,400,000, so nothing runs. A blank domain logs
     * an error and returns before the timestamp is stored, so the next call retries.
     */
    public final void syncDomainDaily() {
        long lastDate = SpManager.SpManagerHolder.getInstance().getConfigLong("lastInitTimestamp");

        Date currentDate = new Date();
        long currentTime = currentDate.getTime();

        if (currentTime - lastDate > DAY_MS) {
            if (StringUtils.isBlank((CharSequence) DomainUtils.getDomain())) {
                HiAnalyticsReporter.ReporterHolder.getInstance()
                    .logError("syncVirtualAppDaily#fail to get domain.");
                return;
            }
            SpManager.SpManagerHolder.getInstance()
                .putConfigValue("lastInitTimestamp", currentTime);
            // clearVas and the delayed report run only after the new timestamp has been saved.
            VirtualAppManager.getInstance().clearVas();
            ThreadPools.defaultExecutor.execute(EngineInitializer::syncVirtualAppDaily);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(lastDate);
            String formattedTime = sdf.format(date);
        }
    }

    /**
     * Receiver behind localeReceiver. A locale change rebuilds the notification channel on the
     * calling thread, an account removal queues logout cleanup on serialExecutor, and any other
     * action is logged as unsupported.
     */
    public static class AccountReceiver extends FgcSafeBroadcastReceiver {
        @Override
        public void handleIntent(Context context, Intent intent) {
            if (intent == null) {
                Logger.error("FGC_TAG", "AndroidReceiver#illegal intent");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                onLocaleChanged(context);
            } else if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                onAccountRemoved();
            } else {
                ErrorLogger.logError("not support#", action, "FGC_TAG");
            }
        }

        public final void onLocaleChanged(Context context) {
            Logger.info("FGC_TAG", "locale changed");
            createOtherNotificationChannel(context);
        }

        public final void onAccountRemoved() {
            ThreadPools.serialExecutor.execute(() -> onAccountLogout2());
        }

        /**
         * Clears auth state through onAccountLogout, then deletes every scenario and cancels
         * virtual apps with a null array, which is the same cleanup syncData does when no login is
         * found.
         */
        public static void onAccountLogout2() {
            Logger.info("FGC_TAG", "account logout, delete all scenarios and vas!");
            HeaderProvider.getInstance().onAccountLogout();
            ScenarioManager.getInstance().deleteAllScenarios();
            VirtualAppManager.getInstance().cancelVas((String[])null);
        }
    }

    /**
     * Receiver behind authReceiver for the four actions registered in registerAuthReceiver. Three
     * of them trigger a resync on defaultExecutor, FGC_DISABLED queues cleanup on serialExecutor,
     * and anything else is logged.
     */
    public static class FgcActionReceiver extends FgcSafeBroadcastReceiver {

        @Override
        public void handleIntent(Context context, Intent intent) {
            if (intent == null) {
                Logger.error("FGC_TAG", "illegal intent");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if ("com.huawei.fgc.action.AUTH_INIT".equals(action)
                || "com.huawei.fgc.action.AUTH_UPDATE".equals(action)
                || "com.huawei.fgc.action.DOMAIN_CHANGE".equals(action)) {
                ThreadPools.defaultExecutor.execute(() -> syncVirtualAppsFromIntent(safeIntent));
            } else if ("com.huawei.fgc.action.FGC_DISABLED".equals(action)) {
                ThreadPools.serialExecutor.execute(() -> onFgcDisabled());
            } else {
                ErrorLogger.logError("not support action#", action, "FGC_TAG");
            }

        }

        /**
         * Clears virtual apps when any exist, then queries scenario briefs if the intent asks to
         * deploy or scenarios already exist. With no extra and no scenarios, for example an
         * AUTH_UPDATE without shouldDeploy, nothing is queried.
         */
        public static void syncVirtualAppsFromIntent(SafeIntent intent) {
            if (new VirtualAppRepo().isEmpty()) {
                Logger.warn("FGC_TAG", "has not virtualApps");
            } else {
                VirtualAppManager.getInstance().clearVas();
            }
            boolean shouldDeploy = intent.getBooleanExtra("shouldDeploy", false);
            if (shouldDeploy || ScenarioRepo.ScenarioRepoHolder.getInstance().hasScenarios()) {
                ScenarioManager.getInstance().queryBriefs(shouldDeploy);
            }
        }

        /**
         * Same cleanup as account logout, except deleteAllScenarios runs only when scenarios
         * exist; cancelVas always runs.
         */
        public static void onFgcDisabled() {
            Logger.warn("FGC_TAG", "fgc disabled, delete all scenarios and vas!");
            HeaderProvider.getInstance().onAccountLogout();
            if (ScenarioRepo.ScenarioRepoHolder.getInstance().hasScenarios()) {
                ScenarioManager.getInstance().deleteAllScenarios();
            }
            VirtualAppManager.getInstance().cancelVas((String[])null);
        }
    }

    /**
     * Written by FileLogCallback each time a log file is created, so every log file starts with
     * this header.
     */
    public static void printBanner() {
        Logger.info("FGC_TAG", System.lineSeparator() +
                    "-----------------------------------------" + System.lineSeparator() +
                    "----------Device Runtime Engine----------" + System.lineSeparator() +
                    "------   Version Name 1.0.31.103    ------" + System.lineSeparator() +
                    "---- Build Time 2024/11/12 22:00:00 -----" + System.lineSeparator() +
                    "-----------------------------------------" + System.lineSeparator());
    }

    public static final class FileLogCallback implements LogCallback {

        @Override
        public void onLogFileCreated() {
            printBanner();
        }

        @Override
        public String getLogDir() {
            // Prefers the path from SafeHiLinkInterface, falls back to the app's external files
            // directory, and returns its "fgc" subdirectory as a canonical path; for example,
            // "/a/files" gives "/a/files/fgc".
            String filePath = SafeHiLinkInterface.SafeHiLinkHolder.getInstance().getAppExternalFilePath();
            try {
                if (TextUtils.isEmpty(filePath)) {
                    File file = AndroidUtil.getApplication().getExternalFilesDir(null);
                    // getExternalFilesDir returns null when shared storage is unavailable, which
                    // leads to the empty-path branch below.
                    filePath = (file == null) ? null : file.getCanonicalPath();
                }
                // With no usable path, or when canonicalizing fails, this throws
                // IllegalStateException instead of returning a fallback, so the logger gets no
                // directory.
                if (TextUtils.isEmpty(filePath)) {
                    Log.e("FGC_TAG", "illegal file path");
                    throw new IllegalStateException("illegal file path");
                } else {
                    File file = new File(filePath,  "fgc");
                    return file.getCanonicalPath();
                }
            } catch (IOException e) {
                Log.e("FGC_TAG", "file path illegal");
                throw new IllegalStateException("illegal file path");
            }
        }
    }
}
