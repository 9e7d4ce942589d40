/*
 * Two paths produce a route. selectAppRouter answers a callback from the cache or from a
 * synchronous POST. tryRefreshAppRouter and fetchAppRouterSelect fetch, apply, and then post the
 * next fetch for when the cached validity time runs out. Refreshes and change notices are messages
 * on one static handler, which RouterHandler turns into refetches or EventDispatcher events. The
 * lock serialises selectAppRouter, releaseCache and tryRefreshAppRouter, and isStopped halts the
 * refresh loop until tryRefreshAppRouter clears it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.HttpUrlChecker;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager.HostInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud.AppRouterSelectEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud.AppRouterSelectModel;

/**
 * Picks the cloud hosts for China-region accounts and caches them in HostInfoManager. It applies
 * them to BaseDeviceEnvironment and fetches again when the cached validity time passes. All messages
 * run on a dedicated "LoginManager" handler thread.
 */
public class AppRouterSelector {
    public static final String TAG = "GetUriFromCloud";
    public static final String APP_ROUTE_SELECT_PATH = "/trs/v1/app/route/select";
    public static final String SELECT_TYPE = "1";
    public static final int MSG_REFRESH_ROUTER_SELECT = 8;
    public static final int MSG_NOTIFY_ROUTER_CHANGED = 9;
    public static final int MSG_NOTIFY_CDN_CHANGE = 10;
    public static final int RESULT_OK = 0;
    public static final String HTTPS_PROTOCOL = "https";
    public static final String HTTPS_PRE = "https://";
    public static final String COLON = ":";
    public static final long MIN_TO_MS = 60000L;
    /**
     * Held by selectAppRouter, releaseCache and tryRefreshAppRouter, so a cache check and the
     * fetch it triggers cannot interleave with a cache deletion; network requests made from those
     * methods run while it is held.
     */
    public static final Object lock = new Object();
    /**
     * Static and assigned by every constructor call, so it always targets the looper of the most
     * recently built instance; getInstance builds one through InstanceHolder.
     */
    public static volatile Handler handler;
    /**
     * Volatile because stopRefresh may set it from a caller thread while fetchAppRouterSelect and
     * scheduleRefresh read it on the handler thread; while true, neither fetches nor schedules.
     */
    public volatile boolean isStopped = false;
    /**
     * Set back to true by releaseCache; tryRefreshAppRouter consumes it to push cached hosts and a
     * change notice once, even when no fetch is needed.
     */
    public boolean isFirstNotify = true;

    public AppRouterSelector() {
        // Each construction starts a new handler thread, and its looper backs the shared static
        // handler.
        HandlerThread loginThread = HandlerThreads.startHandlerThread("LoginManager");
        handler = new RouterHandler(this, loginThread.getLooper());
    }

    /**
     * get instance
     *
     * @return AppRouterSelector
     */
    public static AppRouterSelector getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * selectAppRouterFor
     *
     * @param selector selector
     * @return boolean
     */
    public static boolean selectAppRouterFor(AppRouterSelector selector) {
        return selector.fetchAppRouterSelect();
    }

    /**
     * getHandler
     *
     * @return Handler
     */
    public static Handler getHandler() {
        return handler;
    }

    public final String buildUrl(String host, int port) {
        return HTTPS_PRE + host + COLON + port;
    }

    public final void notifyDomainChanged(HostInfo hostInfo) {
        Log.info(true, TAG, "notify domain changed.");
        // Dropping any queued notice first means only the newest host snapshot reaches listeners
        // when several arrive before the handler runs.
        handler.removeMessages(MSG_NOTIFY_ROUTER_CHANGED);
        Message message = handler.obtainMessage(MSG_NOTIFY_ROUTER_CHANGED);
        // The handler accepts only a String payload, so the HostInfo travels as JSON text.
        message.obj = JsonUtil.toJsonString(hostInfo);
        handler.sendMessage(message);
    }

    public final void applyEntity(AppRouterSelectEntity entity) {
        if (entity == null) {
            return;
        }
        // buildHostInfo also stores the snapshot in HostInfoManager, so the cache is updated
        // before the hosts are applied and listeners are told.
        HostInfo hostInfo = buildHostInfo(entity);

        applyHosts(entity.getSmarthomeHost(), entity.getResourceHost(), entity.getScenarioHost(),
                entity.getHttpsPort());

        saveRemoteHelp(entity.getRemoteHelp());
        Log.info(true, TAG, "refreshIsRemoteHelp， remote help",
                SharedPreferencesUtil.getBoolean("remoteHelp", false));
        notifyDomainChanged(hostInfo);
    }

    /**
     * Only the host part of each URL is compared, so a change of path alone raises no event; empty
     * URLs or hosts that come back empty end the check with a log only.
     */
    public final void checkCdnHostChange(String oldCdnUrl, String newCdnUrl) {
        if (TextUtils.isEmpty(oldCdnUrl) || TextUtils.isEmpty(newCdnUrl)) {
            Log.info(true, TAG, "checkCdnHostChange invalid cdn");
            return;
        }

        String oldCdnHost = HttpUrlChecker.getHost(oldCdnUrl);
        String newCdnHost = HttpUrlChecker.getHost(newCdnUrl);
        if (TextUtils.isEmpty(oldCdnHost) || TextUtils.isEmpty(newCdnHost)) {
            Log.info(true, TAG, "checkCdnHostChange invalid host");
            return;
        }

        if (TextUtils.equals(oldCdnHost, newCdnHost)) {
            Log.info(true, TAG, "checkCdnHostChange, cdn host not change.");
            return;
        }

        Log.info(true, TAG, "checkCdnHostChange, cdn change, oldCdnHost:", CommonLibUtil.fuzzyData(oldCdnHost),
                ", newCdnHost:", CommonLibUtil.fuzzyData(newCdnHost));
        // Queued CDN notices collapse into one, posted without a payload.
        handler.removeMessages(MSG_NOTIFY_CDN_CHANGE);
        handler.sendEmptyMessage(MSG_NOTIFY_CDN_CHANGE);
    }

    /**
     * Used by selectAppRouter; posts to the url built from appToken, and every failure reports
     * code -1 with a null host. Unlike fetchAppRouterSelect it neither notifies listeners nor
     * schedules a refresh, and callback must be non-null.
     */
    public final void requestAppRouterSelect(String cloudUTCTime, String appToken,
            final BaseCallback<HostInfo> callback) {
        String appVersionName = PackageUtil.getVersionName();
        if (TextUtils.isEmpty(appVersionName)) {
            Log.warn(true, TAG, " selectAppRouter no userId, appVersionName");
            callback.onResult(-1, "selectAppRouter no userId or appVersionName", null);
            return;
        }
        String url = TwoStringConcat.concat(appToken, APP_ROUTE_SELECT_PATH);
        AppRouterSelectModel body = new AppRouterSelectModel(cloudUTCTime, appVersionName, SELECT_TYPE);
        SyncResult<String> result = RestfulUtil.syncRequest(Method.POST, url, body, false);
        if (!result.isSuccess()) {
            Log.info(true, TAG, "getAppRouterSelect fail");
            callback.onResult(-1, "getAppRouterSelect fail", null);
            return;
        }
        String stringResult = result.getData();
        if (TextUtils.isEmpty(stringResult)) {
            Log.info(true, TAG, "getAppRouterSelect response is null");
            callback.onResult(-1, "getAppRouterSelect response is null", null);
            return;
        }
        Log.info(true, TAG, " getAppRouterSelect success");
        AppRouterSelectEntity entity = JsonUtil.parseObject(stringResult,
                AppRouterSelectEntity.class);
        if (entity == null) {
            Log.info(true, TAG, "getAppRouterSelect entity is null");
            callback.onResult(-1, "getAppRouterSelect response is invalid", null);
            return;
        }
        // Caching through buildHostInfo before applying hosts keeps the HostInfo handed to the
        // callback identical to what HostInfoManager now holds.
        HostInfo hostInfo = buildHostInfo(entity);
        applyHosts(entity.getSmarthomeHost(), entity.getResourceHost(), entity.getScenarioHost(),
                entity.getHttpsPort());
        saveRemoteHelp(entity.getRemoteHelp());
        callback.onResult(RESULT_OK, "getAppRouterSelect success", hostInfo);
        Log.info(true, TAG, " selectAppRouter end");
    }

    /**
     * An empty host leaves the matching environment value untouched.
     */
    public final void applyHosts(String smarthomeHost, String resourceHost, String scenarioHost,
                            int httpsPort) {
        if (!TextUtils.isEmpty(smarthomeHost)) {
            String smartHomeUrl = smarthomeHost;
            // A port of 0 stores the smart-home host bare, without scheme or port; any other port
            // gives the full https URL from buildUrl.
            if (httpsPort != 0) {
                smartHomeUrl = buildUrl(smarthomeHost, httpsPort);
            }
            BaseDeviceEnvironment.setSmartHomeUrl(smartHomeUrl);
        }
        if (!TextUtils.isEmpty(resourceHost)) {
            String cdnBaseUrl = TwoStringBuilderConcat.concat(HTTPS_PRE, resourceHost);
            String localCdnBaseUrl = BaseDeviceEnvironment.getCdnBaseUrl();
            // Must run before setCdnBaseUrl, since it compares the previously stored base URL with
            // the new one; swapping the two would compare the new URL with itself and never signal
            // a change.
            checkCdnHostChange(localCdnBaseUrl, cdnBaseUrl);
            BaseDeviceEnvironment.setCdnBaseUrl(cdnBaseUrl);
        }
        if (!TextUtils.isEmpty(scenarioHost)) {
            BaseDeviceEnvironment.setScenarioHost(scenarioHost);
        }
    }

    /**
     * selectAppRouter
     *
     * @param callback 回调
     */
    public void selectAppRouter(String cloudUtcTime, String cloudUrl, String countryCode,
            BaseCallback<HostInfo> callback) {
        // The whole check-then-request runs under lock, so the synchronous POST blocks
        // releaseCache and tryRefreshAppRouter until it returns.
        synchronized (lock) {
            // A null callback is only logged, as there is nobody to report the error to.
            if (TextUtils.isEmpty(cloudUtcTime) || TextUtils.isEmpty(cloudUrl) || callback == null) {
                Log.info(true, TAG, "selectAppRouter parameter is null");
                if (callback != null) {
                    callback.onResult(-1, "selectAppRouter parameter error", null);
                }
                return;
            }
            if (!RegionCodeUtils.isChinaRegionCode(countryCode)) {
                Log.info(true, TAG, "oversea not support app router");
                callback.onResult(-1, "oversea not support app router", null);
                return;
            }
            HostInfoManager manager = HostInfoManager.getInstance();
            // A valid cache is answered at once from HostInfoManager with no network call.
            if (manager.isCacheValid()) {
                Log.info(true, TAG, "local data can use");
                callback.onResult(RESULT_OK, "local data is ok", HostInfoManager.INSTANCE.get());
            } else {
                requestAppRouterSelect(cloudUtcTime, cloudUrl, callback);
            }
        }
    }

    public final void saveRemoteHelp(boolean remoteHelp) {
        Log.info(true, TAG, "set  REMOTE_HELP", remoteHelp);
        SharedPreferencesUtil.setBoolean("remoteHelp", remoteHelp);
    }

    public final HostInfo buildHostInfo(AppRouterSelectEntity entity) {
        if (entity == null) {
            Log.info(true, TAG, "updateHostInfo parameter error");
            return null;
        }

        HostInfo hostInfo = new HostInfo();
        hostInfo.setSmartHomeHost(entity.getSmarthomeHost());
        hostInfo.setIotHost(entity.getIotHost());
        hostInfo.setCloudPrimaryUrl(entity.getCloudPrimaryUrl());
        Log.info(true, TAG, "trs cloudPrimaryUrl is = ",
                CommonLibUtil.fuzzyData(entity.getCloudPrimaryUrl()));
        hostInfo.setCloudStandbyUrl(entity.getCloudStandbyUrl());
        Log.info(true, TAG, "trs cloudStandbyUrl is = ",
                CommonLibUtil.fuzzyData(entity.getCloudStandbyUrl()));
        hostInfo.setRole(entity.getRole());
        hostInfo.setCoapPort(entity.getCoapPort());
        hostInfo.setCoapsPort(entity.getCoapsPort());
        hostInfo.setHttpPort(entity.getHttpsPort());
        hostInfo.setMqttPort(entity.getMqttPort());
        hostInfo.setResourceHost(entity.getResourceHost());
        hostInfo.setScenarioHost(entity.getScenarioHost());
        long currentTimeMillis = System.currentTimeMillis();
        // Expires is in minutes: with expires 30 the route stays valid for 30 × 60000 = 1,800,000
        // ms from now.
        long timeOfValidity = currentTimeMillis + entity.getExpires() * MIN_TO_MS;
        hostInfo.setTimeOfValidity(timeOfValidity);
        hostInfo.setRemoteHelp(entity.getRemoteHelp());
        hostInfo.setRemoteLeftTime(entity.getRemoteLeftTime());
        Log.info(true,
                TAG,
                "trs cloudPrimaryUrl is :" + CommonLibUtil.fuzzyData(entity.getCloudPrimaryUrl())
                        + ",cloudStandbyUrl is:" + CommonLibUtil.fuzzyData(entity.getCloudStandbyUrl())
                        + ",smartHomeHost is :" + CommonLibUtil.fuzzyData(entity.getSmarthomeHost())
                        + ",iotHost is :" + CommonLibUtil.fuzzyData(entity.getIotHost())
                        + ",resourceHos is :" + CommonLibUtil.fuzzyData(entity.getResourceHost())
                        + ",scenarioHost is :" + CommonLibUtil.fuzzyData(entity.getScenarioHost())
                        + ",remoteHelp is :" + entity.getRemoteHelp() + ",RemoteLeftTime is :"
                        + entity.getRemoteLeftTime());
        // Each built HostInfo replaces the cached one, so every caller of this method also updates
        // the cache.
        HostInfoManager.getInstance().set(hostInfo);
        return hostInfo;
    }

    /**
     * Drops the cached route, so the next refresh selects it again and notifies the hosts.
     */
    public void releaseCache() {
        synchronized (lock) {
            // Resetting isFirstNotify makes the next tryRefreshAppRouter with a valid cache push
            // hosts and notify again.
            HostInfoManager.getInstance().delete();
            isFirstNotify = true;
        }
        Log.info(true, TAG, "releaseCache");
    }

    /**
     * stopRefresh
     */
    public void stopRefresh() {
        isStopped = true;
        // Only pending refreshes are cancelled; queued domain and CDN notices are still delivered.
        handler.removeMessages(MSG_REFRESH_ROUTER_SELECT);
        Log.info(true, TAG, "stopRefresh");
    }

    /**
     * tryRefreshAppRouter
     */
    public boolean tryRefreshAppRouter() {
        synchronized (lock) {
            // Returns false for non-China regions before isStopped is touched, so a stopped
            // refresh stays stopped.
            if (!RegionCodeUtils.isChinaRegion()) {
                Log.info(true, TAG, "oversea not support app router");
                return false;
            }
            // Clearing the stop flag here is how the loop resumes after stopRefresh.
            isStopped = false; // 恢复状态
            if (!HostInfoManager.getInstance().isCacheValid()) {
                Log.info(true, TAG, "need get app link url");
                // With no valid cache the fetch runs synchronously on the caller's thread while
                // lock is held, and its result becomes the return value.
                return fetchAppRouterSelect();
            }
            if (isFirstNotify) {
                // 有缓存时，要保证至少会通知配置
                isFirstNotify = false;
                Log.info(true, TAG, "first notify domain changed.");
                HostInfo info = HostInfoManager.INSTANCE.get();
                // The cache may hold nothing here; hosts are applied only when present, but the
                // notice is posted either way.
                if (info != null) {
                    applyHosts(info.getSmartHomeHost(), info.getResourceHost(), info.getScenarioHost(),
                            info.getHttpPort());
                }
                notifyDomainChanged(info);
            }
            Log.info(true, TAG, "no need get app link url");
            // Posts the next fetch for when the cached route expires.
            scheduleRefresh();
            return true;
        }
    }

    public final boolean fetchAppRouterSelect() {
        Log.info(true, TAG, " getAppRouterSelect() ");
        // While stopped, returns false without a request, which callers cannot tell apart from a
        // failed fetch.
        if (isStopped) {
            Log.warn(true, TAG, "getAppRouterSelect, stopped");
            return false;
        }
        String userId = BaseDeviceEnvironment.getUserId();
        String appVersionName = PackageUtil.getVersionName();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appVersionName)) {
            Log.warn(true, TAG, " getAppRouterSelect() no userId, appVersionName");
            return false;
        }

        AppRouterSelectModel appRouterSelectModel = new AppRouterSelectModel(userId, appVersionName,
                SELECT_TYPE);
        // A failed request or an empty body returns false and schedules nothing, so the periodic
        // loop ends until tryRefreshAppRouter fetches again.
        SyncResult<String> result = ServerPaths.selectAppRoute(appRouterSelectModel);
        if (!result.isSuccess()) {
            Log.info(true, TAG, "getAppRouterSelect fail");
            return false;
        }
        String stringResult = result.getData();
        if (TextUtils.isEmpty(stringResult)) {
            Log.info(true, TAG, "getAppRouterSelect response is null");
            return false;
        }
        Log.info(true, TAG, " getAppRouterSelect success");
        AppRouterSelectEntity entity = JsonUtil.parseObject(stringResult,
                AppRouterSelectEntity.class);
        // applyEntity ignores a body that parses to null, yet the method still schedules from the
        // existing cache and returns true.
        applyEntity(entity);
        scheduleRefresh();
        return true;
    }

    public final void scheduleRefresh() {
        if (isStopped) {
            Log.warn(true, TAG, "refreshSelectAndStartLoginDelayTime, stopped, return");
            return;
        }
        HostInfo hostInfo = HostInfoManager.getInstance().get();
        if (hostInfo == null) {
            Log.warn(true, TAG, "refreshSelectAndStartLoginDelayTime, HostInfo is null");
            return;
        }
        // Example: a validity time 1,800,000 ms ahead gives a delay of 1,800,000 ms; a time
        // already past, or a validity of 0 or less, posts nothing, so no further refresh happens.
        long refreshAppRouterSelectDelayTime = 0L;
        long timeOfValidityKey = hostInfo.getTimeOfValidity();
        if (timeOfValidityKey > 0) {
            refreshAppRouterSelectDelayTime = timeOfValidityKey - System.currentTimeMillis();
            Log.info(true, TAG, " refreshAppRouterSelectDelayTime = ",
                    refreshAppRouterSelectDelayTime);
            if (refreshAppRouterSelectDelayTime > 0) {
                // Any earlier refresh is cancelled, so at most one is pending.
                handler.removeMessages(MSG_REFRESH_ROUTER_SELECT);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_ROUTER_SELECT,
                        refreshAppRouterSelectDelayTime);
            }
        }
        Log.info(true, TAG, " timeOfValidityKey = ", timeOfValidityKey);
    }

    /**
     * Instance Holder.
     */
    public static class InstanceHolder {
        /**
         * Java class initialisation builds this once, on the first getInstance call, and with it
         * the handler thread.
         */
        public static final AppRouterSelector INSTANCE = new AppRouterSelector();

        public static AppRouterSelector getInstance() {
            return INSTANCE;
        }
    }

    public static class RouterHandler extends WeakRefHandler<AppRouterSelector> {
        public RouterHandler(AppRouterSelector ref, Looper loop) {
            super(ref, loop);
        }

        @Override
        public void processMessage(AppRouterSelector selector, Message msg) {
            // A null selector or message ends handling with an error log.
            if (selector == null || msg == null) {
                Log.error(true, TAG, "iot handle object or msg is null!");
                return;
            }
            int messageResult = msg.what;
            TaskPayload payload = null;
            switch (messageResult) {
                case MSG_REFRESH_ROUTER_SELECT:
                    Log.info(true, TAG, "MSG_REFRESH_APP_ROUTER_SELECT");
                    // The fetch runs on the handler thread and, on success, posts the next refresh
                    // through scheduleRefresh, which keeps the loop going.
                    getHandler().removeMessages(MSG_REFRESH_ROUTER_SELECT);
                    selector.fetchAppRouterSelect();
                    break;
                case MSG_NOTIFY_ROUTER_CHANGED:
                    Log.info(true, TAG, "MSG_NOTIFY_APP_ROUTER_SELECT");
                    getHandler().removeMessages(MSG_NOTIFY_ROUTER_CHANGED);
                    if (msg.obj instanceof String) {
                        // The JSON host snapshot is dispatched under event code 3 with the key
                        // domain_Changed.
                        payload = new TaskPayload("domain_Changed", msg.obj);
                    } else {
                        Log.warn(true, TAG, "handleMessage type is error.");
                        return;
                    }
                    EventDispatcher.getInstance().dispatch(3, payload);
                    return;
                case MSG_NOTIFY_CDN_CHANGE:
                    Log.info(true, TAG, "MSG_NOTIFY_CDN_DOMAIN_CHANGE");
                    getHandler().removeMessages(MSG_NOTIFY_CDN_CHANGE);
                    // payload is still null here, so event code 4 carries no data.
                    EventDispatcher.getInstance().dispatch(4, payload);
                    break;
                default:
                    break;
            }
        }
    }
}
