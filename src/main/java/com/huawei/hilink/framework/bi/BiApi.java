/*
 * Collects analytics events and hands them to one shared analytics instance, which `initBiConfig`
 * must build before any event goes out. Init resolves a collect URL from a cached lookup, fetches
 * a device id once privacy consent is given, and builds the instance from two configs that differ
 * only in encryption. All event and report calls funnel into `onEventWithType`. It drops the event
 * on a private network, without privacy consent, when the feature is disabled, or before init.
 * Otherwise it merges common device and app parameters into the caller's map and forwards it.
 * `onReport` takes the same path, then asks the instance to report normal-type events.
 */
package com.huawei.hilink.framework.bi;

import static com.huawei.hilink.framework.bi.constants.BiConstants.APP_IS_COMMERCIAL_VERSION;
import static com.huawei.hilink.framework.bi.constants.BiConstants.APP_REPORT_TIME;
import static com.huawei.hilink.framework.bi.constants.BiConstants.APP_VERSION_NAME;
import static com.huawei.hilink.framework.bi.constants.BiConstants.KEY_USER_ID;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MAP_SIZE;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_LANGUAGE;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_MANUFACTURER;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_MODEL;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_NET_TYPE;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_RESOLUTION;
import static com.huawei.hilink.framework.bi.constants.BiConstants.MOBILE_SYSTEM_VERSION;
import static com.huawei.hilink.framework.bi.constants.BiConstants.SERVICE_TAG;
import static com.huawei.hilink.framework.bi.constants.BiConstants.SESSION_ID;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hilink.framework.bi.utils.BiUtils;
import com.huawei.hilink.framework.iotplatform.config.PrivateNetworkConfig;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.DeviceEnvironment;
import unnamed.DeviceInfoUtil;
import unnamed.StringFormatter;

/**
 * 数据采集对外接口
 *
 */
public class BiApi {
    /**
     * 0：大事件
     */
    public static final int TYPE_NORMAL = 0;


    /**
     * 1: 小事件
     */
    public static final int TYPE_SECONDARY = 1;

    public static final String TAG = BiApi.class.getSimpleName();


    /**
     * session_id和去广告id由HA提供，其他项为公共参数
     */
    public static final int COMMON_PARAM_COUNT = 11;

    /**
     * Guards only the creation of the singleton in `getInstance`.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * It is volatile so that double-checked locking sees a fully constructed object.
     */
    public static volatile BiApi instance;

    /**
     * It stays null until `initBiConfig` succeeds, and each event path checks it before use.
     */
    public volatile HiAnalyticsInstance analyticsInstance;

    /**
     * Defaults to true and is changed only through `setFeatureEnabled`; while it is false, events
     * and reports are dropped.
     */
    public boolean featureEnabled = true;

    /**
     * Set to true only at the end of a successful `initBiConfig`, and nothing shown here resets
     * it.
     */
    public boolean initialized;

    /**
     * Stays empty until privacy is signed during init; once it is non-empty, later inits reuse it
     * without fetching again.
     */
    public String udid = "";

    /**
     * bi单例
     *
     * @return BiApi
     */
    public static BiApi getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new BiApi();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new map on every call, so time, network type and session reflect the moment of each
     * event. It holds 11 entries, which matches `COMMON_PARAM_COUNT` as the initial capacity.
     */
    public final LinkedHashMap<String, String> buildCommonParams() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(COMMON_PARAM_COUNT);
        String sessionId = BiUtils.getAppSession(DeviceEnvironment.getAppContext());
        linkedHashMap.put(SESSION_ID, sessionId);
        String appVersionName = BiUtils.getAppVersionName(DeviceEnvironment.getAppContext());
        linkedHashMap.put(APP_VERSION_NAME, appVersionName);
        linkedHashMap.put(APP_IS_COMMERCIAL_VERSION, BiUtils.isAppCommercialVersion(appVersionName));
        linkedHashMap.put(MOBILE_MANUFACTURER, Build.BRAND);
        linkedHashMap.put(MOBILE_MODEL, Build.MODEL);
        linkedHashMap.put(MOBILE_SYSTEM_VERSION, Build.VERSION.RELEASE);
        linkedHashMap.put(MOBILE_LANGUAGE, Locale.getDefault().getLanguage());
        linkedHashMap.put(MOBILE_RESOLUTION, BiUtils.getScreenPix(DeviceEnvironment.getAppContext()));
        linkedHashMap.put(MOBILE_NET_TYPE, DeviceInfoUtil.getNetworkType(DeviceEnvironment.getAppContext()));
        linkedHashMap.put(APP_REPORT_TIME, BiUtils.getCurrentTime());
        linkedHashMap.put(KEY_USER_ID, BiUtils.getReportUserId());
        return linkedHashMap;
    }

    /**
     * 初始化数据采集配置信息
     *
     * @param context 上下文对象
     */
    public void initBiConfig(Context context) {
        if (context == null) {
            return;
        }
        if (PrivateNetworkConfig.getInstance().isPrivateNetwork()) {
            return;
        }
        String url = "";
        // If the region has changed, `url` stays empty and init stops at the empty-url check
        // below, leaving `initialized` unchanged.
        if (!GrsCacheUtils.isRegionChanged()) {
            url = GrsCacheUtils.getUrlFromGrs(
                    DeviceEnvironment.getAppContext(), "com.huawei.configserver",
                    "hiAnalytic");
        }

        CommonLibUtil.fuzzyData(url);
        if (TextUtils.isEmpty(url)) {
            Log.error(TAG, "url is empty");
            return;
        }

        // If privacy is not yet signed, both configs are built with the empty udid. A later init
        // after consent can fill it in.
        if (DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false) && TextUtils.isEmpty(udid)) {
            Log.info(true, TAG, "initBiConfig isOobePrivacySigned = true");
            udid = BiUtils.getUdid(context);
        }

        HiAnalyticsConfig operConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(url)
                .setUdid(udid)
                .build();

        // Same URL and udid as `operConf`, but with encryption turned off.
        HiAnalyticsConfig maintConf = new HiAnalyticsConfig.Builder()
                .setCollectURL(url)
                .setUdid(udid)
                .setEncrypted(false)
                .build();

        // Each successful call replaces the instance that event methods use.
        analyticsInstance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConf)
                .setMaintConf(maintConf)
                .refresh(SERVICE_TAG);

        Log.info(TAG, "hianalytics init finish");
        // Set last, so any early return above leaves it at its previous value.
        initialized = true;
    }

    /**
     * 数据采集
     *
     * @param eventId 事件id
     * @param key     数据键值
     * @param map     自定义数据集合
     */
    public void onEvent(int eventId, String key, LinkedHashMap<String, String> map) {
        // `key` is not used; only `eventId` and `map` reach the event path.
        Log.info(TAG, StringFormatter.concat("eventId : ", eventId));
        onEvent(String.valueOf(eventId), map);
    }

    /**
     * 上报数据采集
     *
     * @param eventId 事件id
     * @param key     数据键值
     */
    public void onReport(int eventId, String key) {
        // The key is stored as both key and value. For example, key "open" gives {"open":"open"}
        // before common parameters are added.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(MAP_SIZE);
        linkedHashMap.put(key, key);
        onReport(String.valueOf(eventId), linkedHashMap);
    }

    /**
     * `key` is ignored here as well.
     */
    public void onReport(int eventId, String key, LinkedHashMap<String, String> map) {
        onReport(String.valueOf(eventId), map);
    }

    /**
     * 上报数据采集
     *
     * @param eventId 事件id
     * @param map     自定义数据集合
     */
    public void onReport(String eventId, LinkedHashMap<String, String> map) {
        if (PrivateNetworkConfig.getInstance().isPrivateNetwork()) {
            Log.warn(true, TAG, "private network disable report");
            return;
        }

        // 隐私未点同意时不进行bi数据采集
        if (!DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false)) {
            Log.info(TAG, "privacy not signed, so return");
            return;
        }

        if (!featureEnabled) {
            Log.info(true, TAG, "not support bi");
            return;
        }
        // Recording the event may silently stop inside `onEventWithType`, for example before init.
        // The report below still runs whenever the instance exists.
        onEvent(eventId, map);
        if (analyticsInstance != null) {
            analyticsInstance.onReport(TYPE_NORMAL);
        }
    }

    /**
     * bi上报
     *
     * @param eventId 事件id
     * @param key 数据键值
     */
    public void onEvent(int eventId, String key) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(MAP_SIZE);
        linkedHashMap.put(key, key);
        onEventWithType(TYPE_NORMAL, String.valueOf(eventId), linkedHashMap);
    }

    /**
     * bi上报
     *
     * @param eventId 事件id
     * @param map 自定义数据集合
     */
    public void onEvent(String eventId, LinkedHashMap<String, String> map) {
        onEventWithType(TYPE_NORMAL, eventId, map);
    }

    /**
     * 数据采集
     *
     * @param type    事件类型 (normal event or secondary event)
     * @param eventId 事件id
     * @param map     自定义数据集合
     */
    public void onEventWithType(int type, String eventId, LinkedHashMap<String, String> map) {
        if (PrivateNetworkConfig.getInstance().isPrivateNetwork()) {
            Log.warn(true, TAG, "private network disable report");
            return;
        }

        // 隐私未点同意时不进行bi数据采集
        if (!DeviceEnvironment.isOobePrivacySigned(DeviceEnvironment.getAppContext(), false)) {
            Log.info(TAG, "privacy not signed, so return");
            return;
        }

        // An event sent before `initBiConfig` completes is dropped, not queued.
        if (!featureEnabled || !initialized || analyticsInstance == null) {
            Log.error(TAG, "reporter is disable or not init");
            return;
        }
        // A null `eventId` or `map` is skipped without any log.
        if (eventId != null && map != null) {
            // This changes the caller's map in place. Common parameters overwrite caller entries
            // with the same keys, so a one-entry map leaves here with 12 entries when no keys
            // overlap.
            map.putAll(buildCommonParams());
            analyticsInstance.onEvent(type, eventId, map);
        }
    }

    /**
     * Takes effect on the next event or report call; an instance already built is kept.
     */
    public void setFeatureEnabled(boolean isEnabled) {
        featureEnabled = isEnabled;
    }
}
