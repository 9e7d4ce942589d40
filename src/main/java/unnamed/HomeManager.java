/*
 * Coordinates the home and device session as a process-wide singleton. init counts its callers;
 * only the first call stores the application context, runs HomeInitTask on the thread pool,
 * registers the network and client listeners and starts TopoManager. stop tears these down only
 * when the count falls back to zero. Account events pass through updateAccount, onLoginChanged and
 * the auth handlers, which push values into HwIotSdk and then log in for push, connect MQTT or
 * reload cloud data. Cloud loading fetches homes before devices, caches owned homes in
 * UserManager, and several steps are skipped while networks is empty or the privacy switch is off.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.devicemanager.database.AttachInfoManager;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceConfigStatusDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceControlStrategyDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeManager {

    public static final String LOG_TAG = "HomeManager";

    /**
     * Minimum gap between two refreshes triggered by onAuthExpiry: 10 * 1000 = 10,000 ms.
     */
    public static final int AUTH_EXPIRY_MIN_INTERVAL_MS = 10 * 1000;

    /**
     * Age after which isTokenExpired treats the token as stale, measured from
     * lastTokenRefreshTime: 50 * 60 * 1000 = 3,000,000 ms.
     */
    public static final int TOKEN_VALID_DURATION_MS = 50 * 60 * 1000;

    public static final int DEFAULT_RETRY_COUNT = 10;

    /**
     * User type value that isChildAccount compares against.
     */
    public static final String CHILD_USER_TYPE = "2";

    /**
     * Holder idiom: the JVM creates the single HomeManager when this class is first initialized,
     * so the constructor and its listener registration run once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final HomeManager instance = new HomeManager();

        public static HomeManager getInstance() {
            return instance;
        }
    }
    /**
     * Time of the last refresh accepted by onAuthExpiry; starting at 0 lets the first call
     * through.
     */
    public long lastAuthExpiryTime = 0;

    /**
     * Reset to 0 by clearData, which makes isTokenExpired report true until the value is set
     * again.
     */
    public long lastTokenRefreshTime = 0;

    public String userType;

    public EventCallback<Object> childAccountCallback;

    /**
     * Its emptiness is read as "no network": loginHms, loadDataFromCloud and onAuthEmpty return
     * early, and onLoginChanged chooses its branch on it.
     */
    public Map<Integer, NetworkCapabilities> networks = new HashMap<>();

    public Context appContext = null;

    /**
     * Guards registerNetwork so the callback is not registered or unregistered twice.
     */
    public volatile boolean networkCallbackRegistered = false;

    /**
     * Reference count shared by init and stop; setup runs only at 1 and teardown only at 0.
     */
    public AtomicInteger initCount = new AtomicInteger(0);

    public ConnectivityManager.NetworkCallback networkCallback = new HomeNetworkCallback(this);

    public PriorityTask eventListener = new HomeEventSubscriber(this, 10006);

    public PriorityTask deviceListener = new DomainChangeListener(this, 3);

    public PriorityTask homeListener = new CdnDomainListener(this, 4);

    public BaseCallback<AccountInfo> tokenRefreshCallback = new LoginCallback(this);

    public BaseCallback<ClientInfoEntity> clientInfoCallback = new ClientChangeCallback(this);

    public BaseCallback<Object> loginCallback = new PushLoginCallback(this);

    /**
     * Registers the three priority listeners with EventDispatcher, so they are in place before any
     * other method on the singleton runs.
     */
    public HomeManager() {
        EventDispatcher.getInstance().register(eventListener);
        EventDispatcher.getInstance().register(deviceListener);
        EventDispatcher.getInstance().register(homeListener);
    }

    public static HomeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setUserType(String type) {
        this.userType = type;
    }

    /**
     * whether the current user is a child account
     *
     * @return true: child account, false: the other
     */
    public boolean isChildAccount() {
        return TextUtils.equals(CHILD_USER_TYPE, getUserType());
    }

    /**
     * get user type
     *
     * @return user type
     */
    public String getUserType() {
        return this.userType;
    }

    /**
     * get home id of device
     *
     * @param deviceId  deviceId
     * @param callback callback receiving the home id
     */
    public void getHomeId(String deviceId, BaseCallback<String> callback) {
        // A null callback gets no result; the method just returns.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            // -4 marks an empty device id; the cloud path below reports -1.
            callback.onResult(-4, "parameter invalid", "");
            return;
        }
        // The local DeviceManager entry answers first; the cloud is asked only when the device is
        // unknown locally or has no home id.
        HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceId);
        if (device != null) {
            String homeId = device.getHomeId();
            if (!TextUtils.isEmpty(homeId)) {
                callback.onResult(0, "", homeId);
                return;
            }
        }
        // Fetches the full device list (empty filter) and scans it for a matching id. Failure, a
        // null list and a missing device all report -1 with a null home id.
        DeviceMgrOpenApi.getDevices(Collections.emptyList(), (code, message, devices) -> {
            if (code != 0 || devices == null) {
                Log.warn(true, LOG_TAG, "getHomes from cloud fail: ", message);
                callback.onResult(-1, "getHomes from cloud fail", null);
                return;
            }
            for (HiLinkDeviceEntity deviceEntity : devices) {
                if (deviceEntity != null && TextUtils.equals(deviceId, deviceEntity.getDeviceId())) {
                    callback.onResult(0, "getHomes success", deviceEntity.getHomeId());
                    return;
                }
            }
            callback.onResult(-1, "device is invalid", null);
        });
    }

    /**
     * @param clientInfo client info
     */
    public static void onClientReady(ClientInfoEntity clientInfo) {
        // Target of ClientManager.executeClient in startClient; it forwards the client info to
        // start on the singleton.
        InstanceHolder.getInstance().start(clientInfo);
    }

    /**
     * init
     */
    public void init(Context context) {
        int count = initCount.incrementAndGet();
        Log.info(true, LOG_TAG, "init:", count);
        // Only the first caller runs setup. A second init increments the count to 2 and returns,
        // and the matching stop brings it back to 1 without tearing anything down.
        if (count != 1) {
            return;
        }

        if (context != null) {
            // Keeps the application context rather than the passed one, so the singleton does not
            // hold an Activity. A null context leaves appContext unchanged.
            this.appContext = context.getApplicationContext();
        }

        ThreadPoolUtil.execute(new HomeInitTask(this));

        registerNetwork(true);
        ClientManager.getInstance().addAllListener(clientInfoCallback);
        TopoManager.getInstance().init(context);
    }

    public final void runRegionChanged(String oldRegion, String newRegion) {
        // Both the comparison and the reload run on the thread pool. An unchanged region or an
        // empty new region does nothing, and help data is rechecked only when the privacy switch
        // is open.
        ThreadPoolUtil.execute(() -> {
            if (TextUtils.equals(oldRegion, newRegion) || TextUtils.isEmpty(newRegion)) {
                return;
            }

            Log.info(true, LOG_TAG, "account region changed");
            if (PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
                HomeDataFacade.getInstance().checkAllHelpUpdates();
            }
        });
    }

    public final void onLoginChanged(boolean isLogin) {
        // Refreshes the privacy status only when a sign dialog is pending and an access token
        // already exists.
        if (PrivacySignManager.getInstance().needsSignDialog() && !TextUtils.isEmpty(
                BaseDeviceEnvironment.getAccessToken())) {
            PrivacySignManager.getInstance().refreshPrivacyStatus();
        }
        if (PrivacySignManager.getInstance().canShowPrivacy()) {
            PrivacySignManager.getInstance().disableRegionSign();
        }
        // If there is no network, no timer, MQTT is already connected, or MQTT has no subscribers,
        // it tries the push login; loginHms then returns again when networks is empty. Otherwise
        // it connects MQTT directly.
        if (networks.isEmpty() || !ActionCounterManager.getInstance().hasTimer() || MqttManager.getInstance().isConnected() || MqttManager.getInstance().hasNoSubscribers()) {
            // login hms
            loginHms();
        } else {
            Log.info(true, LOG_TAG, "connect Mqtt after login hms");
            MqttManager.getInstance().connectMqtt();
        }

        if (!networks.isEmpty() && ActionCounterManager.getInstance().hasScene()) {
            Log.info(true, LOG_TAG, "load Data From Cloud after login hms");
            loadDataFromCloud();
        }

        // The same account-switch JSON goes out twice: as an MQTT message and as event type 1
        // through EventDispatcher.
        DeviceControlImpl.getInstance().sendMqttMessage("accountRefresh", buildLoginParams(isLogin), "");
        EventDispatcher.getInstance()
            .dispatch(1, "accountRefresh", buildLoginParams(isLogin));
    }

    public static void logPushTokenResult(int result, String msg, Object obj) {
        Log.info(true, LOG_TAG, "login and put push token result", result);
    }

    public static void logDevicesResult(int result, String msg, List<HiLinkDeviceEntity> devices) {
        // Used as the callback of loadDevices in loadDataFromCloud; only the device count is
        // logged on success.
        if (result == 0 && devices != null) {
            Log.info(true, LOG_TAG, "get Devices from cloud, size: ", devices.size());
            return;
        }
        Log.warn(true, LOG_TAG, "get Devices fail: ", msg);
    }

    /**
     * Returns true when the info is null or matches the cached account.
     */
    public final boolean isAccountChanged(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return true;
        }
        // All four of token, uid, display name and region must match BaseDeviceEnvironment for the
        // result to be true.
        return TextUtils.equals(accountInfo.getAccessToken(), BaseDeviceEnvironment.getAccessToken())
                && TextUtils.equals(accountInfo.getUid(), BaseDeviceEnvironment.userId)
                && TextUtils.equals(accountInfo.getDisplayName(), BaseDeviceEnvironment.displayName)
                && TextUtils.equals(accountInfo.getRegion(), BaseDeviceEnvironment.region);
    }

    public final void loginAsync(String oldToken, AccountInfo info) {
        // AccountChangeTask receives the previous token and the new info, and runs on the thread
        // pool.
        ThreadPoolUtil.execute(new AccountChangeTask(this, oldToken, info));
    }

    public final void updateAccount(AccountInfo info) {
        if (info == null) {
            return;
        }
        // The region check is given BaseDeviceEnvironment's region before the HwIotSdk setters
        // below run, so it compares the region held at that moment with the incoming one.
        UserManager.getInstance().setUserId(info.getUid());
        runRegionChanged(BaseDeviceEnvironment.getRegion(), info.getRegion());

        HwIotSdk.setAccessToken(info.getAccessToken());
        HwIotSdk.setUserId(info.getUid());
        HwIotSdk.setAccountName(info.getDisplayName());
        HwIotSdk.setRegion(info.getRegion());
        HwIotSdk.setPushToken(info.getPushToken());
    }

    public final void registerNetwork(boolean isRegister) {
        Log.info(true, LOG_TAG, "registerNetworkCallback: want=", isRegister, ", current=",
                networkCallbackRegistered);
        if (isRegister) {
            if (!networkCallbackRegistered) {
                networkCallbackRegistered = true;
                // A SecurityException is only logged; networkCallbackRegistered has already been
                // set to true by then.
                try {
                    NetworkUtil.registerNetworkCallback(this.networkCallback);
                } catch (SecurityException ex) {
                    Log.error(LOG_TAG, "registerNetworkCallback cause SecurityException.");
                }
            }
        } else {
            if (networkCallbackRegistered) {
                networkCallbackRegistered = false;
                NetworkUtil.unregisterNetworkCallback(this.networkCallback);
            }
        }
    }

    public final void zeroSignalStrength(NetworkCapabilities networkCapabilities) {
        try {
            // Reads the private field mSignalStrength by reflection and writes 0 into the given
            // NetworkCapabilities object. Both reflection failures are logged and otherwise
            // ignored.
            Field field = NetworkCapabilities.class.getDeclaredField("mSignalStrength");
            if (field == null) {
                return;
            }

            field.setAccessible(true);
            field.set(networkCapabilities, 0);
        } catch (IllegalAccessException ex) {
            Log.error(true, LOG_TAG, "fail to get mSignalStrength IllegalAccessException");
        } catch (NoSuchFieldException ex) {
            Log.error(true, LOG_TAG, "fail to get mSignalStrength NoSuchFieldException");
        }
    }

    /**
     * refresh the login result when the auth expires, at most once per interval
     */
    public void onAuthExpiry() {
        // Example: with calls at t = 100,000 ms and t = 104,000 ms, the second call sees a gap of
        // 4,000 < 10,000 and returns. A call at t = 110,000 ms passes and refreshes the timestamp.
        if (System.currentTimeMillis() - lastAuthExpiryTime < AUTH_EXPIRY_MIN_INTERVAL_MS) {
            Log.info(true, LOG_TAG, "onAuthExpiry, too fast");
            return;
        }

        lastAuthExpiryTime = System.currentTimeMillis();
        Log.info(true, LOG_TAG, "onAuthExpiry, refresh");
        // Mode 1 is used here, while onAuthEmpty and start pass 0; the result reaches
        // LoginCallback through tokenRefreshCallback.
        AccountFacade.getLoginResult(1, tokenRefreshCallback);
    }

    /**
     * refresh the login result when the auth is empty and a network is available
     */
    public void onAuthEmpty() {
        if (networks.isEmpty()) {
            return;
        }
        Log.info(true, LOG_TAG, "onAuthEmpty, refresh");
        AccountFacade.getLoginResult(0, tokenRefreshCallback);
    }

    /**
     * load homes and devices from cloud
     */
    public void loadDataFromCloud() {
        if (networks.isEmpty()) {
            Log.warn(true, LOG_TAG, "loadDataFromCloud, no network");
            return;
        }
        // Needs both a network and a scene count from ActionCounterManager; loadDevices then loads
        // homes before devices.
        if (!ActionCounterManager.getInstance().hasScene()) {
            Log.warn(true, LOG_TAG, "loadDataFromCloud, no use");
            return;
        }
        loadDevices(HomeManager::logDevicesResult);
    }

    /**
     * stop
     */
    public void stop() {
        int count = initCount.decrementAndGet();
        Log.info(true, LOG_TAG, "stop : ", count);
        // Teardown runs only for the call that brings the count to 0, matching the single setup in
        // init.
        if (count != 0) {
            return;
        }
        // Resets counters, drops the network callback and MQTT state, detaches the client listener
        // and clears clients. It then adjusts the privacy flags, stops router refresh and
        // topology, and flushes collected call events.
        ActionCounterManager.getInstance().reset();
        registerNetwork(false);
        MqttManager.getInstance().clearAll();
        ClientManager.getInstance().removeListener(clientInfoCallback);
        ClientManager.getInstance().clear();
        CallEventCollector.init();
        PrivacySignManager.getInstance().setPrivacyPromptEnabled(false);
        CallEventCollector.flushEvents();
        PrivacySignManager.getInstance().setRegionSignEnabled(true);
        AppRouterSelector.getInstance().stopRefresh();
        TopoManager.getInstance().stop();
    }

    public static void releaseRouterCache() {
        AppRouterSelector.getInstance().releaseCache();
    }

    public static void resetControlSession() {
        ControlSession controlSession = DeviceControlImpl.getInstance().getControlSession();
        if (controlSession != null) {
            // Sets the active control session, if there is one, to state 2; start queues this on
            // the thread pool when a task is counted.
            controlSession.setState(2);
        }
    }

    /**
     * onConfigChanged
     *
     * @param oldConfig old config
     * @param newConfig new config
     */
    public void onConfigChanged(CommonConfig oldConfig, CommonConfig newConfig) {
        // Either config being null skips every reload, because the comparisons below need both.
        if (oldConfig == null || newConfig == null) {
            return;
        }

        // 1. CDN changed, download config
        // 2. private node switch/cerFileName changed, clean config
        boolean isNetworkChanged = oldConfig.isPrivateNetwork() != newConfig.isPrivateNetwork();
        // The network counts as changed when private mode flips, or when private mode stays on and
        // the CDN differs. Example: private true to true with CDN "a" to "b" sets it.
        if (newConfig.isPrivateNetwork() && !TextUtils.equals(oldConfig.getCdn(), newConfig.getCdn())) {
            isNetworkChanged = true;
        }

        // A certificate change counts only while the new config uses a private network.
        boolean isCerChanged = newConfig.isPrivateNetwork()
                && !TextUtils.equals(oldConfig.getPrivateNetworkCer(),
                newConfig.getPrivateNetworkCer());

        if (isNetworkChanged || isCerChanged) {
            Log.info(true, LOG_TAG, "network or cer change, clean mainHelp config");
            // Every cleanup and reload in this method is skipped while the privacy switch is
            // closed. Here the main-help store is deleted and the profile URL preference is
            // emptied.
            if (PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
                MainHelpStore.getInstance().delete();
                SharedPreferencesUtil.setString("subsystem_profile_url",
                        "");
            }
        }

        //1. public branch has changed
        //2. private node switch/cerFileName/cdn changed
        if (!TextUtils.equals(oldConfig.getBranch(), newConfig.getBranch()) || isNetworkChanged
                || isCerChanged) {
            Log.info(true, LOG_TAG, "branch has changed, reload mainHelp");
            if (PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
                MainHelpStore.getInstance().mustNewest(null);
            }
        }

        // Parsed as (CDN differs and new CDN not empty) or certificate changed. So a CDN cleared
        // to empty triggers no download unless the certificate also changed.
        if (!TextUtils.equals(oldConfig.getCdn(), newConfig.getCdn()) && !TextUtils.isEmpty(
                newConfig.getCdn())
                || isCerChanged) {
            Log.info(true, LOG_TAG, "cdn changed, reload homeskill config");
            if (PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
                HomeDataFacade.getInstance().checkAllHelpUpdates();
                SubsystemProfileCache.getInstance().downloadSubsystemProfiles();
            }
        }
    }

    /**
     * loadDevices
     *
     * @param callback callback receiving the device list
     */
    public void loadDevices(BaseCallback<List<HiLinkDeviceEntity>> callback) {
        // The home result is ignored. Because loadHomes reports 0 in every case, the device fetch
        // follows even when the home fetch failed.
        loadHomes((resultCode, msg, arg) -> DeviceMgrOpenApi.getDevices(Collections.emptyList(), callback));
    }

    public void checkHmsLogin(BaseCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }

        // A token that is still valid answers with false, meaning "no refresh done". true is
        // returned only after a successful refresh has been applied through updateAccount.
        if (!isTokenExpired()) {
            Log.info(true, LOG_TAG, "checkHmsLogin token ok");
            callback.onResult(0, "at not expiry", false);
            return;
        }

        AccountFacade.refreshLoginInfo(1, (result, errMsg, accountInfo) -> {
            Log.info(true, LOG_TAG, "checkHmsLogin callback");
            if (result == 0 && accountInfo != null) {
                updateAccount(accountInfo);
                callback.onResult(0, "at refresh success", true);
            } else {
                callback.onResult(-1, "at refresh fail", false);
            }
        });
    }

    public final boolean isTokenExpired() {
        // Example: a token refreshed 51 minutes ago is 3,060,000 ms old, which is more than
        // 3,000,000, so it is expired. An empty token is expired regardless of age.
        return TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())
                || (System.currentTimeMillis() - lastTokenRefreshTime > TOKEN_VALID_DURATION_MS);
    }

    /**
     * clearData
     *
     * @param unbindFlag unbind flag
     */
    public void clearData(int unbindFlag) {
        Log.info(true, LOG_TAG, "clearData: ", unbindFlag);
        // The logout uses the uid before UserManager.delete below clears it, so this call has to
        // stay first.
        HichainUtil.logoutAccount(UserManager.getInstance().getUid());
        lastTokenRefreshTime = 0;
        HwIotSdk.setAccessToken("");
        HwIotSdk.setUserId("");
        HwIotSdk.setAccountName("");
        HwIotSdk.setRegion("");
        setUserType("");
        UserManager.getInstance().delete();
        clearDevices();
        UserDeviceCache.getInstance().clearDevices();
        DeviceConfigApi.clear(unbindFlag);
        OhsDeviceConfigStatusDbManager.clear();
        OhsDeviceControlStrategyDbManager.clear();
        LocalControlManager.getInstance().clearStorageData();
        AttachInfoManager.getInstance().delete();
        // Clears all shared preferences, including the subsystem_profile_url entry written in
        // onConfigChanged.
        SharedPreferencesUtil.clear();
        DevicePushHelper.clearPushToken();
    }

    public final void clearDevices() {
        DeviceMgrOpenApi.clear();
    }

    /**
     * start
     *
     * @param clientInfo client info
     */
    public void start(ClientInfoEntity clientInfo) {
        Log.info(true, LOG_TAG, "start");
        // Nothing starts until the privacy switch is open, which startClient checks as well.
        if (!PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
            Log.info(true, LOG_TAG, "start, not sign privacy");
            return;
        }

        if (clientInfo != null) {
            // The counts acquired from the client's pid and flag decide which of the branches
            // below run.
            ActionCounterManager.getInstance().acquire(clientInfo.getPid(), clientInfo.getFlag());
        }
        if (ActionCounterManager.getInstance().hasDelay()) {
            Log.info(true, LOG_TAG, "init device add");
            DeviceAddApi.init(null);
        }
        if (ActionCounterManager.getInstance().hasTask()) {
            ThreadPoolUtil.execute(HomeManager::resetControlSession);
        }

        // When a total is counted, only the token refresh is started and the method returns early,
        // skipping the router cache release and the cloud load in the other branch.
        if (ActionCounterManager.getInstance().hasTotal()) {
            Log.info(true, LOG_TAG, "refresh token");
            AccountFacade.getLoginResult(0, tokenRefreshCallback);
            return;
        } else {
            ThreadPoolUtil.execute(HomeManager::releaseRouterCache);
            if (ActionCounterManager.getInstance().hasScene()) {
                Log.info(true, LOG_TAG, "load Data From Cloud");
                loadDataFromCloud();
            }
        }
        Log.info(true, LOG_TAG, "start finish");
    }

    /**
     * getAppContext
     *
     * @return app context
     */
    public Context getAppContext() {
        return appContext;
    }

    /**
     * Stores the homes owned by the user as the home list.
     *
     * @param homes homes list
     * @return owner homes list
     */
    public final List<String> getOwnerHomes(List<HomeInfoEntity> homes) {
        // Null, empty and no-owner inputs all fall through to the end. There the home list is
        // emptied, the local devices are cleared and an empty list is returned.
        if (homes == null || homes.isEmpty()) {
            Log.warn(true, LOG_TAG, "getHomes from cloud, empty data");
        } else {
            List<String> ownerHomes = new ArrayList<>();
            for (HomeInfoEntity resultBean : homes) {
                if (resultBean == null) {
                    continue;
                }
                // Only entries with role "owner" are kept; other roles and null entries are
                // skipped.
                if (TextUtils.equals("owner", resultBean.getRole())) {
                    ownerHomes.add(resultBean.getHomeId());
                }
            }
            if (!ownerHomes.isEmpty()) {
                List<String> oldList = UserManager.getInstance().getHomeList();
                if (oldList == null || oldList.isEmpty()) {
                    UserManager.getInstance().setHomeList(ownerHomes);
                    return ownerHomes;
                }
                // Counts cached homes that are missing from the new owner list. Example: old [A,
                // D] and new [A, C] give a count of 1 (D), so home data is cleared before the list
                // is replaced.
                long isTrue = oldList.stream().filter(list -> !ownerHomes.contains(list)).count();
                if (isTrue != 0L) {
                    DeviceMgrOpenApi.clearHomeData();
                }
                UserManager.getInstance().setHomeList(ownerHomes);
                Log.info(true, LOG_TAG, "getOwnerHomeId success");
                return ownerHomes;
            }
            Log.warn(true, LOG_TAG, "getOwnerHomeId from cloud, no owner");
        }
        UserManager.getInstance().setHomeList(Collections.emptyList());
        clearDevices();
        return Collections.emptyList();
    }

    /**
     * loadHomes
     *
     * @param callback callback result home list
     */
    public void loadHomes(BaseCallback<List<String>> callback) {
        if (callback == null) {
            return;
        }
        DeviceMgrOpenApi.getHomes((code, msg, homes) -> {
            List<String> ownerHomes;
            // On a cloud failure the cached UserManager list is used instead. The callback still
            // gets code 0, possibly with that cached list, which may be null.
            if (code != 0) {
                Log.warn(true, LOG_TAG, "getHomes from cloud fail: ", msg);
                ownerHomes = UserManager.getInstance().getHomeList();
            } else {
                ownerHomes = getOwnerHomes(homes);
            }
            if (ownerHomes != null && !ownerHomes.isEmpty()) {
                // The first owned home becomes the SDK's current home. The order comes from the
                // cloud result or from the cache.
                HwIotSdk.setCurrentHomeId(ownerHomes.get(0));
            }
            UserManager.getInstance().setHomeList(ownerHomes);
            callback.onResult(0, "getHomes success", ownerHomes);
        }, "");
    }

    public final void loginHms() {
        // Push login runs only with a network and when DevicePushHelper reports that a push token
        // is needed; the result is only logged.
        if (networks.isEmpty() || !DevicePushHelper.isPushTokenNeeded()) {
            Log.warn(true, LOG_TAG, "no network or no need login");
            return;
        }

        new CountryCodeTask(HomeManager::logPushTokenResult).executeParallel();
    }

    public final String buildLoginParams(boolean isLogin) {
        // isAccountSwitch carries the isLogin flag into the JSON sent by onLoginChanged.
        AccountSwitchBean accountSwitchBean = new AccountSwitchBean(0);
        accountSwitchBean.isAccountSwitch = isLogin;
        return JsonUtil.getJsonString(accountSwitchBean);
    }

    /**
     * handleChildAccountLogin
     */
    public void handleChildAccountLogin() {
        if (!isChildAccount()) {
            return;
        }
        Log.info(true, LOG_TAG, "child account login");
        // The permission event is dispatched before the callback check, so listeners are told even
        // when no callback has been set.
        EventDispatcher.getInstance()
           .dispatch(5,
                   "insufficientAccountPermission", "");
        if (this.childAccountCallback == null) {
            Log.warn(true, LOG_TAG, "handleChildAccountLogin failed, callback is null");
            return;
        }
        this.childAccountCallback.onResult("insufficientAccountPermission", "", null);
    }

    public void setChildAccountCallback(EventCallback<Object> childAccountCallback) {
        this.childAccountCallback = childAccountCallback;
    }

    /**
     * startClient
     */
    public void startClient() {
        if (!PrivacySignManager.getInstance().isPrivacySwitchOpen()) {
            return;
        }
        // Starts the device manager before the client request, whose ready callback
        // (onClientReady) then calls start.
        DeviceMgrOpenApi.start();
        ClientManager.getInstance().executeClient(HomeManager::onClientReady);
    }
}
