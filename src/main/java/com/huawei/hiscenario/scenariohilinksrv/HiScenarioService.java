/*
 * Exposes one binder whose handleEvent routes requests by the intent's action and answers through
 * the caller's callback, never through its return value, which is always null. Two privacy actions
 * are handled first for any caller. Every other action must pass a region check, then a
 * signed-privacy check, then a caller check. System-app callers are dispatched off the binder
 * thread through StrategyMap or the AudioPlugin strategy. Other callers need their signing hash
 * listed in AppPermissionChecker's config together with the action. Refusals are reported by
 * putting a result code string on the request intent and sending it back through sendResult.
 */
package com.huawei.hiscenario.scenariohilinksrv;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.util.AIDLCertificate;
import com.huawei.hiscenario.common.audio.strategy.CommonServiceFactory;
import com.huawei.hiscenario.common.audio.strategy.CommonStrategy;
import com.huawei.hiscenario.common.audio.strategy.CommonStrategyUtil;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenariohilinksrv.util.HilinkScenarioUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.secure.android.common.activity.SafeService;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.util.AndroidUtil;

import java.util.Map;

import unnamed.AppPermissionChecker;
import unnamed.AudioPluginStrategy;
import unnamed.BaseActionStrategy;
import androidx.annotation.Nullable;
import unnamed.SignPrivacyCallback;
import unnamed.StrategyMap;

/**
 * HiScenarioService
 *
 */
public class HiScenarioService extends SafeService {
    private static final String TAG = "Scenario_HiLink_Srv_Service";

    public static final int defaultCode = 0;

    public boolean isInForeground;

    static {
        // Registered when the class loads, before any binder call, so
        // CommonServiceFactory.getService("AudioPlugin") finds a strategy in both dispatch paths.
        CommonServiceFactory.register("AudioPlugin", new AudioPluginStrategy());
    }

    public static void sendResult(SafeIntent intent, IHiscenarioServiceCallback callback) {
        // Sends the request intent itself back as the reply. A null callback means no reply, and
        // any exception, including a remote failure, is only logged.
        try {
            FastLogger.iTag(TAG, "callbackResult");
            if (callback != null) {
                callback.callback(intent);
            }
        } catch (Exception e) {
            FastLogger.eTag(TAG, "Meet Exception " + e.getMessage());
        }
    }

    public static boolean isCnAccount(HiScenarioService service) {
        boolean isCnAccount = false;
        SharedPreferences spHandler = service.getSharedPreferences(
                "hilink_service_common", Context.MODE_PRIVATE);
        String countryCode = spHandler.getString("countryCode", "");
        // A missing or empty stored code counts as a CN account. Otherwise the match ignores case,
        // so "cn" gives true and "DE" gives false.
        if (TextUtils.isEmpty(countryCode)) {
            FastLogger.iTag(TAG, "countryCode is empty");
            isCnAccount = true;
        } else {
            isCnAccount = countryCode.equalsIgnoreCase("CN");
        }
        return isCnAccount;
    }

    public final IHiscenarioService.Stub binder = new IHiscenarioService.Stub() {
        @Override
        public final Intent handleEvent(Intent intent, IHiscenarioServiceCallback callback) {
            FastLogger.iTag(TAG, "Receive message");
            SafeIntent safeIntent = new SafeIntent(intent);
            /* 获取action */
            String action = safeIntent.getAction();
            if (TextUtils.isEmpty(action)) {
                FastLogger.wTag(TAG, "Action is empty");
                // An empty action gets no callback at all, unlike every refusal below.
                return null;
            }
            if ("com.huawei.hiscenario.hiScenarioService.checkPrivacy".equals(action)) {
                FastLogger.iTag(TAG, "Check privacy");
                // When privacy is not signed, no result code is added and the intent goes back as
                // received.
                if (HilinkScenarioUtil.checkFGCPrivacy()) {
                    safeIntent.putExtra("hiScenarioService_result_code", "1");
                }
                sendResult(safeIntent, callback);
                return null;
            } else if ("com.huawei.hiscenario.hiScenarioService.startSignPrivacy".equals(action)) {
                FastLogger.iTag(TAG, "start sign privacy");
                if (!HilinkScenarioUtil.checkFGCPrivacy()) {
                    // 拉去隐私协议
                    AiLifeCoreManager.getInstance().
                            startSignPrivacy(0, new SignPrivacyCallback(safeIntent));
                } else {
                    FastLogger.iTag(TAG, "already signed privacy");
                    safeIntent.putExtra("hiScenarioService_result_code", "1");
                }
                sendResult(safeIntent, callback);
                return null;
            }

            // The two privacy actions above return before this point, so they work for any region;
            // from here on a non-CN account gets "-4".
            if (!isCnAccount(HiScenarioService.this)) {
                FastLogger.wTag(TAG, "not cn account");
                safeIntent.putExtra("hiScenarioService_result_code", "-4");
                sendResult(safeIntent, callback);
                return null;
            }
            /* 隐私协议鉴权 */
            if (!HilinkScenarioUtil.checkFGCPrivacy()) {
                // Reached only when privacy is unsigned: the caller gets "-3" and nothing is
                // dispatched.
                FastLogger.wTag(TAG, "Check privacy failed");
                safeIntent.putExtra("hiScenarioService_result_code", "-3");
                sendResult(safeIntent, callback);
                return null;
            }
            // 系统应用直接分发，其他应用按签名哈希校验权限
            String pkgNameFromUid = new AIDLCertificate(AppContext.getContext()).getPkgNameFromUid();
            // The package is resolved from the calling uid. A lookup failure leaves
            // applicationInfo null, which sends the caller down the hash-check path rather than
            // the system path.
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = AppContext.getContext().getPackageManager().getApplicationInfo(pkgNameFromUid, 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                FastLogger.error("checkAppInstalledPermission fail, can not find given pm");
                applicationInfo = null;
            }
            if (applicationInfo != null
                    && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                FastLogger.iTag(TAG, "caller is system application");
                // System callers are not checked against the permission config. The work runs
                // through AsyncTask.execute, so handleEvent returns null without waiting for it.
                AsyncTask.execute(() -> dispatchAction(action, safeIntent, callback));
            } else {
                String appHash = new AIDLCertificate(AppContext.getContext()).getAppHash();
                // Non-system callers are judged by their signing hash. The denied branch replies
                // with "-1", while the granted branch sends no reply itself.
                AppPermissionChecker.checkPermission(appHash, new AppPermissionChecker.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        FastLogger.iTag(TAG, "App has permission");
                        Map<String, String> configMap;
                        try {
                            // The config maps an app hash to a string of allowed actions; a parse
                            // failure ends the request with no reply.
                            configMap = GsonUtils.fromJson(AppPermissionChecker.permissionConfig,
                                    new MapTypeToken().getType());
                        } catch (GsonUtilException e) {
                            FastLogger.error("App get permission configurations error!");
                            return;
                        }
                        // The test is a substring match on the stored string. With an entry
                        // "AudioPlugin,Other" for this hash, action "AudioPlugin" passes. A hash
                        // with no entry, or an empty one, fails and is only logged.
                        if (TextUtils.isEmpty(configMap.get(appHash))
                                || !configMap.get(appHash).contains(action)) {
                            FastLogger.error(TAG, "Unknowns action, no processing is required.");
                        } else {
                            // Only the AudioPlugin action runs on this path; StrategyMap actions
                            // are open to system callers alone.
                            if ("AudioPlugin".equals(action)) {
                                CommonStrategy commonStrategy = CommonServiceFactory.getService(action);
                                String command = CommonStrategyUtil.getCommandFromIntend(
                                        safeIntent);
                                String args = CommonStrategyUtil.getArgsFromIntend(
                                        safeIntent);
                                // A missing registered strategy is reported through
                                // onServiceNotFound instead of startAction.
                                if (commonStrategy == null) {
                                    FastLogger.iTag(TAG, "HiScenarioService commonStrategy is null");
                                    HilinkScenarioUtil.onServiceNotFound(safeIntent, callback);
                                    return;
                                }
                                FastLogger.iTag(TAG, "HiScenarioService commonStrategy do service");
                                commonStrategy.startAction(command, args, callback);
                            } else {
                                FastLogger.error(TAG, "Unknowns action, no processing is required.");
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        FastLogger.wTag(TAG, "App no permission");
                        safeIntent.putExtra("hiScenarioService_result_code", "-1");
                        sendResult(safeIntent, callback);
                    }
                });
            }
            // Every path that reaches here, including the asynchronous ones, returns null; results
            // travel only through callbacks.
            return null;
        }

        private void dispatchAction(String action, SafeIntent safeIntent,
                IHiscenarioServiceCallback callback) {
            /*
             *  根据 AIDL 中携带的 action 查询策略，并对不同的 action 进行不同的操作
             */
            if (StrategyMap.strategies.containsKey(action)) {
                // StrategyMap is checked before the AudioPlugin case, so an entry under that key
                // in StrategyMap would be used instead.
                BaseActionStrategy baseActionStrategy = StrategyMap.strategies.get(action);
                try {
                    // Any exception from the strategy is caught and logged here, so it never
                    // reaches AsyncTask; whether the caller hears back is up to the strategy.
                    baseActionStrategy.execute(safeIntent, callback);
                } catch (Exception e) {
                    FastLogger.eTag("Scenario_HiLink_Srv_BaseActionStrategy", "doAction error");
                }
            } else if ("AudioPlugin".equals(action)) {
                CommonStrategy commonStrategy = CommonServiceFactory.getService(action);
                String command = CommonStrategyUtil.getCommandFromIntend(safeIntent);
                String args = CommonStrategyUtil.getArgsFromIntend(safeIntent);
                // Same null-strategy handling as in the granted-permission path.
                if (commonStrategy == null) {
                    FastLogger.iTag(TAG, "HiScenarioService commonStrategy is null");
                    HilinkScenarioUtil.onServiceNotFound(safeIntent, callback);
                    return;
                }
                FastLogger.iTag(TAG, "HiScenarioService commonStrategy do service");
                commonStrategy.startAction(command, args, callback);
            } else {
                FastLogger.error(TAG, "Unknowns action, no processing is required.");
            }
        }
    };

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        FastLogger.iTag(TAG, "HiScenarioService onBind");
        // Returns the same final stub for every bind.
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Filled after super.onCreate, and only if empty, so a context set elsewhere is kept.
        if (AppContext.getContext() == null) {
            AppContext.setContext(AndroidUtil.getApplication());
        }
        FastLogger.iTag(TAG, "------ Version Name 11.1.45.150------");
        FastLogger.iTag(TAG, "------ Build Time 202412181840 -----");
    }

    @Override
    public final void onDestroy() {
        FastLogger.iTag(TAG, "HiScenarioService onDestroy");
        if (isInForeground) {
            FastLogger.iTag(TAG, "HiScenarioService will remove notification");
            stopForeground(true);
            isInForeground = false;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FastLogger.iTag(TAG, "HiScenarioService onStartCommand, not support yet...");
        // Posts the notification with id 300 on the first start only, then stopSelf(startId) asks
        // to stop; onDestroy removes the notification using the same flag.
        if (!isInForeground) {
            FastLogger.iTag(TAG, "HiScenarioService will pop notification");
            startForeground(300,
                    new Notification.Builder(this, "com.huawei.fgc.channel.other")
                            .setShowWhen(false)
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .build());
            isInForeground = true;
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        FastLogger.iTag(TAG, "HiScenarioService onUnbind");
        return super.onUnbind(intent);
    }
}
