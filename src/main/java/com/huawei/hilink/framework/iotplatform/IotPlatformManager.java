/*
 * Sets up the IoT platform SDK behind a single shared manager and turns HMS account logins into
 * AccountInfo results for it. init registers the service-status callback and the receivers. It
 * subscribes to private-network settings, then queues initAiLifeCore as a HIGH-priority task.
 * initAiLifeCore configures AiLifeCoreManager for one of two modes. In private-network mode every
 * endpoint is the configured private domain, with a do-nothing account presenter. Otherwise GRS
 * and CDN lookups supply the endpoints, with the lazily built HmsLoginPresenter. The presenter
 * writes the static nickName, userId and uid fields after each successful login, so these are
 * process-wide.
 */
package com.huawei.hilink.framework.iotplatform;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ailife.base.executor.Priority;
import com.huawei.hilink.framework.aidl.AiLifeCoreService;
import com.huawei.hilink.framework.iotplatform.broadcast.LanguageReceiver;
import com.huawei.hilink.framework.iotplatform.config.PrivateNetworkConfig;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.powerkit.PowerKitManager;
import com.huawei.hilink.framework.iotplatform.push.PushApi;
import com.huawei.hilink.framework.iotplatform.push.utils.PushUtil;
import com.huawei.hilink.framework.iotplatform.utils.AuthSignListUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.iotplatform.appcommon.openapi.account.AccountPresenter;

import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.LocaleUtil;
import unnamed.VarargConcat;
import unnamed.TaskRunner;

/**
 * Iot platform manager.
 *
 */
public class IotPlatformManager {
    /**
     * Manifest metadata key that PackageUtil.getMateData reads to get the appId passed to
     * AiLifeCoreManager.init in both config modes.
     */
    public static final String APP_ID_KEY = "com.huawei.hms.client.appid";
    public static final String MAIN_HELP_FILE = "mainHelp.json";
    public static final String PROFILE_DIR = "profile";
    public static final String BRANCH_HIPLAY = "ver_ailife_hiplay";
    public static final String BRANCH_202009 = "ver_ailife_202009";
    /**
     * The three *_DOMAIN_KEY values are keys for GrsCacheUtils.getUrlFromCommercialCdn in
     * initCloudConfig, not URLs.
     */
    public static final String TMS_DOMAIN_KEY = "domain_ailife_hicloud_terms";
    public static final String SCENARIOS_DOMAIN_KEY = "domain_duola_commercial_cloud";
    public static final String IOT_HOME_DOMAIN_KEY = "domain_iot_cloud_commercial_cn";
    /**
     * Sent as the message with code -1 when the OOBE privacy agreement is unsigned, so callers can
     * tell it apart from "hms not login ".
     */
    public static final String OOBE_NOT_SIGN = "oobe not sign";
    public static final String TAG = "IotPlatformManager";

    /**
     * default nickName value.
     */
    public static String nickName = "defaultNickName";

    /**
     * Holds "defaultUserId" until handleHmsLogin stores the HMS uid through setUserId; it is
     * static, so every caller sees the last login.
     */
    public static String userId = "defaultUserId";

    /**
     * Empty until a successful HMS login; handleHmsLogin sets it to the same value as userId.
     */
    public static String uid = "";

    /**
     * A single instance is handed to AiLifeCoreManager in init; it is created per manager because
     * it is an inner class.
     */
    public ServiceStatusCallback serviceStatusCallback = new ServiceStatusCallback();

    /**
     * Presenter used only in private-network mode. It reports not logged in, returns false from
     * both login checks and never invokes any callback it is given, so callers waiting on it get
     * no result.
     */
    public AccountPresenter accountPresenter = new AccountPresenter() {
        @Override
        public String getCountryCode() {
            return CountryManager.getInstance().getCountryCode();
        }

        @Override
        public void getAccountAuthInfo(String deviceId, List<String> scopeList, BaseCallback<AccountInfo> callback) {

        }

        @Override
        public void refreshLoginInfo(int type, BaseCallback<AccountInfo> callback) {

        }

        @Override
        public boolean isLoginSuccess() {
            return false;
        }

        @Override
        public void getLoginResult(int type, BaseCallback<AccountInfo> callback) {
        }

        @Override
        public boolean isHuaweiIdLogined() {
            return false;
        }

        @Override
        public void onHuaweiIdLoginState(BaseCallback<Boolean> callback) {

        }
    };

    /**
     * Private so that only IotPlatformManagerHolder creates the instance.
     */
    private IotPlatformManager() {

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns its argument unchanged so the call can be used inline; setNickName and setUid follow
     * the same pattern.
     */
    public static String setUserId(String userId) {
        IotPlatformManager.userId = userId;
        return userId;
    }

    public static String getNickName() {
        return nickName;
    }

    public static String setNickName(String nickName) {
        IotPlatformManager.nickName = nickName;
        return nickName;
    }

    public static String setUid(String uid) {
        IotPlatformManager.uid = uid;
        return uid;
    }

    /**
     * Get cdn root url.
     *
     * @param context caller's context
     * @return cdn url or empty string if context is null
     */
    public static String getCdnRootUrl(Context context) {
        if (context == null) {
            return "";
        }
        IotHostManager hostManager = IotHostManager.getInstance();
        // GRS is skipped when the region has changed, so IotHostManager then gets an empty URL and
        // chooses the CDN itself. For example, with an unchanged region the cached
        // commercialCdnUrl is looked up. That CDN string and the environment path built from
        // "/device/guide/" are then combined by VarargConcat.concat.
        String grsUrl = !GrsCacheUtils.isRegionChanged()
                ? GrsCacheUtils.getUrlFromGrs(context, "com.huawei.cloud.hilink", "commercialCdnUrl") : "";
        return VarargConcat.concat(hostManager.getCdn(context, grsUrl), hostManager.getEnvironment(context,
                "/device/guide/"));
    }

    /**
     * Returns the same static field as getNickName.
     */
    public static String getHwNickName() {
        return nickName;
    }

    /**
     * Get Iot platform manager instance.
     *
     * @return instance
     */
    public static IotPlatformManager getInstance() {
        return IotPlatformManagerHolder.getInstance();
    }

    public static String getUid() {
        return uid;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Account presenter for cloud mode that maps HmsLoginManager results to AccountInfo. Results
     * arrive in two ways: directly for refreshLoginInfo, and through the subscription made in the
     * constructor for getLoginResult.
     */
    public static class HmsLoginPresenter implements AccountPresenter {
        public static final String TAG = "HmsLoginPresenter";
        public Context context;
        /**
         * Holds only the most recent getLoginResult callback; later calls overwrite it. Each
         * subscribed login update is delivered to whatever it holds at that moment, and it may
         * still be null.
         */
        public BaseCallback<AccountInfo> pendingCallback = null;

        public HmsLoginPresenter(Context context) {
            this.context = context;
            // Subscribes on every construction, which is why initCloudConfig builds at most one
            // presenter; a second instance would handle each login update again.
            HmsLoginManager.getInstance().subscribeUpdate((errorCode, errorMsg, loginInfo) -> {
                onHmsLoginUpdate(errorCode, errorMsg, loginInfo);
            });
        }

        /**
         * The callback always receives code 0, even when the put reports failure; the push token
         * is attached only when code is 0. A null callback is skipped.
         */
        public static void onPushTokenPut(AccountInfo accountInfo, BaseCallback callback, int code, String msg, String pushToken) {
            if (code == 0) {
                accountInfo.setPushToken(pushToken);
                Log.info(true, TAG, new Object[]{"setNewLoginInfo getPushToken"});
            }
            if (callback != null) {
                callback.onResult(0, "setNewLoginInfo after get push token success", accountInfo);
            }
        }

        public final void onHmsLoginUpdate(int errorCode, String errorMsg, HmsLoginInfo loginInfo) {
            // Failed or empty login updates are only logged; pendingCallback is not told, so a
            // getLoginResult caller gets nothing in that case.
            if (errorCode != 0 || loginInfo == null) {
                Log.info(true, TAG, new Object[]{"Subscribe, loginHms, fail"});
                return;
            }
            handleHmsLogin(loginInfo, pendingCallback);
        }

        public final void onRefreshLoginResult(BaseCallback callback, int errorCode, String msg, HmsLoginInfo hmsLoginInfo) {
            if (errorCode != 0 || hmsLoginInfo == null) {
                Log.info(true, TAG, new Object[]{"refreshLoginInfo, loginHms, fail"});
                // callback is non-null here because refreshLoginInfo returns early on null before
                // connecting.
                callback.onResult(errorCode, msg, new AccountInfo());
                return;
            }

            handleHmsLogin(hmsLoginInfo, callback);
        }

        /**
         * Updates the static user fields and DeviceEnvironment before any callback runs. Then it
         * either answers at once with the locally stored push token or fetches a new one and
         * answers from onPushTokenPut.
         */
        public final void handleHmsLogin(HmsLoginInfo hmsLoginInfo, BaseCallback<AccountInfo> callback) {
            Log.info(true, TAG, new Object[]{"login hms finish userId = ", CommonLibUtil.fuzzyData(hmsLoginInfo.getUid())});
            IotPlatformManager.setUserId(hmsLoginInfo.getUid());
            nickName = hmsLoginInfo.getDisplayName();
            uid = hmsLoginInfo.getUid();
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setUid(hmsLoginInfo.getUid());
            accountInfo.setDisplayName(nickName);
            if (!HmsLoginManager.getInstance().isChildAccountLogin()) {
                accountInfo.setAccessToken(hmsLoginInfo.getAccessToken());
            }
            accountInfo.setServerAuthCode(hmsLoginInfo.getServerAuthCode());
            accountInfo.setRegion(hmsLoginInfo.getServiceCountryCode());
            accountInfo.setAgeRange(hmsLoginInfo.getAgeRange());
            DeviceEnvironment.setSessionId(hmsLoginInfo.getAccessToken());
            DeviceEnvironment.userId = hmsLoginInfo.getUid();
            String tmpPushToken = DeviceMgrOpenApi.getLocalPushToken();
            // The local token is reused when no update is needed, or when a non-empty token exists
            // and is not yet marked as put. For example, with needUpdate true, token "t1" and
            // isPutPushToken false, the local path is taken. With needUpdate true and an empty
            // token, a fresh token is put instead.
            if (!PushUtil.needUpdatePushTokenCommon() || (!TextUtils.isEmpty(tmpPushToken) && !PushUtil.getInstance().isPutPushToken(context))) {
                DeviceEnvironment.setLastResult(tmpPushToken);
                accountInfo.setPushToken(tmpPushToken);
                // With a null callback the local path updates state and returns without reporting.
                if (callback != null) {
                    callback.onResult(0, "setNewLoginInfo success", accountInfo);
                    return;
                }
            } else {
                // The result is delivered asynchronously through onPushTokenPut, which still
                // receives the same accountInfo built above.
                PushApi.putPushToken(context, ((code, msg, pushToken) -> onPushTokenPut(accountInfo, callback, code, msg, pushToken)));
            }
        }

        @Override
        public String getCountryCode() {
            return CountryManager.getInstance().getCountryCode();
        }

        @Override
        public void getAccountAuthInfo(String deviceId, List<String> scopeList, BaseCallback<AccountInfo> callback) {
            AccountHelper.getInstance().requestAuth(deviceId, scopeList, callback);
        }

        @Override
        public void refreshLoginInfo(int type, BaseCallback<AccountInfo> callback) {
            // The null check comes before the login checks because each failure path reports
            // through the callback.
            if (callback == null) {
                Log.warn(true, TAG, new Object[]{"refreshLoginInfo, callback is null"});
                return;
            }
            // Failure checks run in order: HMS login first, then OOBE privacy signing. Each
            // answers -1 with an empty AccountInfo.
            if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
                Log.warn(true, TAG, new Object[]{"refreshLoginInfo hms not login "});
                callback.onResult(-1, "hms not login ", new AccountInfo());
                return;
            }
            if (!DeviceEnvironment.isOobePrivacySigned(context, false)) {
                Log.warn(true, TAG, new Object[]{"refreshLoginInfo oobe is not sign "});
                callback.onResult(-1, OOBE_NOT_SIGN, new AccountInfo());
                return;
            }
            // Passes the listener directly, so this result bypasses pendingCallback and reaches
            // only this callback.
            HmsLoginManager.getInstance().connect(null, (errorCode, errorMsg, loginInfo) -> {
                onRefreshLoginResult(callback, errorCode, errorMsg, loginInfo);
            });
        }

        @Override
        public boolean isLoginSuccess() {
            return AccountHelper.getInstance().isHuaweiIdLogined(context);
        }

        @Override
        public void getLoginResult(int type, BaseCallback<AccountInfo> callback) {
            if (callback == null) {
                Log.warn(true, TAG, new Object[]{"getLoginResult, callback is null"});
                return;
            }
            // Stored before the checks so early failures and the later subscribed login update all
            // report to the same callback.
            pendingCallback = callback;
            if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
                Log.warn(true, TAG, new Object[]{"hms not login "});
                pendingCallback.onResult(-1, "hms not login ", new AccountInfo());
                return;
            }
            if (!DeviceEnvironment.isOobePrivacySigned(context, false)) {
                Log.warn(true, TAG, new Object[]{"oobe is not sign "});
                pendingCallback.onResult(-1, OOBE_NOT_SIGN, new AccountInfo());
                return;
            }
            // No listener is passed; success is reported only through the constructor's
            // subscription, which calls handleHmsLogin with pendingCallback.
            HmsLoginManager.getInstance().connect();
        }

        @Override
        public boolean isHuaweiIdLogined() {
            return AccountHelper.getInstance().isHuaweiIdLogined(context);
        }

        @Override
        public void onHuaweiIdLoginState(BaseCallback<Boolean> callback) {
            AccountHelper.getInstance().setLoginResult(callback);
        }
    }

    public static class IotPlatformManagerHolder {
        /**
         * Built once, when the holder class is first loaded by getInstance, using the JVM's
         * thread-safe class initialisation.
         */
        public static final IotPlatformManager instance = new IotPlatformManager();

        public static IotPlatformManager getInstance() {
            return instance;
        }
    }

    /**
     * Reacts to service and domain status ids. 0 applies for PowerKit resources, 1 releases them,
     * and 2 passes data on as cloud host data. Other ids are ignored.
     */
    public class ServiceStatusCallback implements BaseCallback<Object> {
        private ServiceStatusCallback() {
        }

        @Override
        public void onResult(int id, String msg, Object data) {
            Log.info(true, TAG, new Object[]{"service or domain status ", id});

            switch (id) {
                case 0:
                    // Apply for Powerkit resources
                    PowerKitManager.getInstance().applyForResource("user-AiLifeCoreService-bind");
                    break;
                case 1:
                    // Unapply for Powerkit resource
                    if (data == AiLifeCoreService.class) {
                        AiLifeCoreServiceManager.getInstance().onServiceDestroy();
                    }
                    PowerKitManager.getInstance().unapplyForResource();
                    break;
                case 2:
                    // data is passed through untouched; IotHostManager decides how to read it.
                    IotHostManager.getInstance().setHostFromCloud(data);
                    break;
                default:
                    break;
            }
        }
    }

    public final void initCloudConfig(Context context, Context appContext) {
        IotHostManager hostManager = IotHostManager.getInstance();
        String domainUrl = "";
        String cdnUrl = "";
        String tmsDomainUrl = "";
        if (!GrsCacheUtils.isRegionChanged()) {
            domainUrl = GrsCacheUtils.getUrlFromGrs(appContext, "com.huawei.cloud.hilink", "commercialCloudUrl");
            cdnUrl = GrsCacheUtils.getUrlFromGrs(appContext, "com.huawei.cloud.hilink", "commercialCdnUrl");
            tmsDomainUrl = GrsCacheUtils.getUrlFromCommercialCdn(context, TMS_DOMAIN_KEY);
        }

        String domain = hostManager.getDomain(appContext, domainUrl);
        String cdn = hostManager.getCdn(appContext, cdnUrl);
        String branch = hostManager.getBranch(appContext, BRANCH_HIPLAY);
        String directory = hostManager.getEnvironment(appContext, "/device/guide/");
        // The scenarios lookup is filtered through IotHostManager, but the IoT home domain on the
        // next line is used as the CDN returns it.
        String scenariosDomainUrl = hostManager.getScenariosDomain(appContext, GrsCacheUtils.getUrlFromCommercialCdn(context, SCENARIOS_DOMAIN_KEY));
        String iotHomeDomain = GrsCacheUtils.getUrlFromCommercialCdn(context, IOT_HOME_DOMAIN_KEY);
        CommonConfig config = new CommonConfig.Builder()
                .domain(domain)
                .localMainHelp(MAIN_HELP_FILE)
                .localProfileDir(PROFILE_DIR)
                .cdn(cdn)
                .branch(branch)
                .directory(directory)
                .language(LocaleUtil.getCurrentLanguageForHeader())
                .tmsDomain(tmsDomainUrl)
                .authSignMap(AuthSignListUtils.getTrustInfo())
                .scenariosDomain(scenariosDomainUrl)
                .iotHomeDomain(iotHomeDomain)
                .build();
        // Whether the SDK handles push tokens follows PushUtil; private-network mode always turns
        // this off.
        HwIotSdk.setPushToken(PushUtil.needUpdatePushToken());
        String appId = PackageUtil.getMateData(appContext, APP_ID_KEY);
        // Created once and reused across reinitialisations, because each construction adds another
        // login subscription.
        if (hmsLoginPresenter == null) {
            hmsLoginPresenter = new HmsLoginPresenter(appContext);
        }

        // The same presenter instance is passed each time, so pendingCallback survives a reinit.
        AiLifeCoreManager.getInstance().init(appContext, hmsLoginPresenter, appId, config);

        CommonLibUtil.fuzzyData(cdnUrl);
        CommonLibUtil.fuzzyData(domainUrl);
    }

    /**
     * Uses the single private domain for domain, cdn, tms, scenarios and IoT home. No GRS lookup
     * is made, and the private certificate is added to the config.
     */
    public final void initPrivateNetwork(Context context, Context appContext) {
        IotHostManager hostManager = IotHostManager.getInstance();
        String networkUrl = PrivateNetworkConfig.getInstance().getPrivateNetworkDomain();
        String branch = hostManager.getBranch(appContext, BRANCH_HIPLAY);
        String directory = hostManager.getEnvironment(appContext, "/device/guide/");
        CommonConfig config = new CommonConfig.Builder()
                .domain(networkUrl)
                .localMainHelp(MAIN_HELP_FILE)
                .localProfileDir(PROFILE_DIR)
                .cdn(networkUrl)
                .branch(branch)
                .directory(directory)
                .language(LocaleUtil.getCurrentLanguageForHeader())
                .tmsDomain(networkUrl)
                .authSignMap(AuthSignListUtils.getTrustInfo())
                .scenariosDomain(networkUrl)
                .iotHomeDomain(networkUrl)
                .isPrivateNetwork(true)
                .privateNetworkCer(PrivateNetworkConfig.getInstance().getPrivateNetworkCer())
                .build();
        HwIotSdk.setPushToken(false);
        String appId = PackageUtil.getMateData(appContext, APP_ID_KEY);
        // Uses the stub accountPresenter, so no HMS login result reaches the SDK in this mode.
        AiLifeCoreManager.getInstance().init(appContext, accountPresenter, appId, config);
        Log.info(true, TAG, new Object[]{"initAiLifeCorePrivateNetwork current configure: ", CommonLibUtil.fuzzyData(networkUrl),
                ", branch: ", branch, ", directory: ", directory});
    }

    /**
     * Iot platform manager init.
     *
     * @param context caller's context.
     */
    public void init(Context context) {
        // A null context or null application context stops init before anything is registered or
        // scheduled.
        if (context == null) {
            Log.error(true, TAG, new Object[]{"IotPlatformManager init context is null"});
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            Log.error(true, TAG, new Object[]{"IotPlatformManager init appContext is null"});
            return;
        }
        // 初始化HmsLoginManager实例，用于访问HMS账号相关能力
        HmsLoginManager.getInstance().init(appContext);
        // Registered before the deferred init so status events raised during SDK startup are
        // handled.
        AiLifeCoreManager.getInstance().setServiceStatusCallback(serviceStatusCallback);
        AccountHelper.getInstance().registerAccountRemoveReceiver(appContext);
        // 注册Language Receiver
        LanguageReceiver.getInstance().registerLanguageReceiver(appContext);
        // Observers are added before the deferred init is queued. A settings change may therefore
        // trigger reinitAiLifeCore while or before the first initAiLifeCore runs.
        observePrivateNetworkConfig();

        // 延迟初始化AI Life Core相关耗时的初始化
        TaskRunner.executeWithPriority(() -> initAiLifeCoreDeferred(context), Priority.HIGH);
    }

    /**
     * initAiLifeCore.
     *
     * @param context caller's context.
     */
    public void initAiLifeCore(Context context) {
        if (context == null) {
            Log.error(TAG, new Object[]{"IotPlatformManager init context is null"});
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            Log.error(true, TAG, new Object[]{"IotPlatformManager init appContext is null"});
            return;
        }
        // Private mode needs both the flag and a non-empty domain. For example, the flag on with
        // an empty domain falls back to the cloud config.
        boolean isPrivateNetwork = PrivateNetworkConfig.getInstance().isPrivateNetwork()
                && !TextUtils.isEmpty(PrivateNetworkConfig.getInstance().getPrivateNetworkDomain());
        Log.info(true, TAG, new Object[]{"initAiLifeCore privateNetwork ", isPrivateNetwork});
        if (isPrivateNetwork) {
            initPrivateNetwork(context, appContext);
        } else {
            initCloudConfig(context, appContext);
        }
    }

    /**
     * Wrapper used as the task body queued by init.
     */
    public final void initAiLifeCoreDeferred(Context context) {
        initAiLifeCore(context);
    }

    /**
     * Uses the context stored in DeviceEnvironment; if it is null, initAiLifeCore logs an error
     * and does nothing.
     */
    public final void reinitAiLifeCore() {
        initAiLifeCore(DeviceEnvironment.getAppContext());
    }

    public final void observePrivateNetworkConfig() {
        // One observer serves all three settings, so a change to the flag, the domain or the
        // certificate reruns the full mode choice and SDK init.
        PrivateNetworkConfig.ContentChangeObserver observer = this::reinitAiLifeCore;
        PrivateNetworkConfig.getInstance().addPrivateNetworkFlagObserver(observer);
        PrivateNetworkConfig.getInstance().addPrivateNetworkDomainObserver(observer);
        PrivateNetworkConfig.getInstance().addPrivateNetworkCerObserver(observer);
    }

    /**
     * refreshLoginInfo.
     */
    public void refreshLoginInfo() {
        Log.info(true, TAG, new Object[]{"refreshLoginInfo"});
        // No callback is passed, so the outcome reaches only HmsLoginManager subscribers, such as
        // a presenter created by initCloudConfig.
        HmsLoginManager.getInstance().connect();
    }

    /**
     * Null until the first cloud-mode initCloudConfig; private-network init never sets it.
     */
    public HmsLoginPresenter hmsLoginPresenter;
}
