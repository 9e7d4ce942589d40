/*
 * Keeps region-specific GRS address tables in shared preferences: one JSON map per service, stored
 * under the service's own name, plus the country code they were fetched for. cacheGrsUrlsAndDomain
 * reuses a complete cache for the same country. Otherwise it wipes the cache on a country change,
 * records the new code, requests each service asynchronously and stores each map that arrives. The
 * getters read those maps back, and isRegionChanged compares the stored code with the current one.
 */
package com.huawei.hilink.framework.iotplatform.domain;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.Map;

import unnamed.DeviceEnvironment;

/**
 * GRS地址缓存：每个GRS服务的地址表以JSON存于hilink_service_common，键为服务名；
 * commercialCdnUrl服务的地址表即各业务域名表
 */
public class GrsCacheUtils {
    private static final String TAG = "GrsCacheUtils";
    /**
     * Written before any fetch starts and removed together with the tables, so it names the
     * country the stored maps belong to.
     */
    private static final String KEY_GRS_COUNTRY_CODE = "grsCountryCode";
    /**
     * Each entry is fetched, checked by isAllCached and cleared, so a service added here takes
     * part in all three steps.
     */
    private static final String[] GRS_SERVICES = {
        GrsConstants.GRS_CONFIG_SERVICE_UNIQUE_NAME,
        GrsConstants.GRS_CONFIG_CONFIGSERVER_NAME,
        GrsConstants.COMMERCIALCDNURL
    };

    private GrsCacheUtils() {
    }

    /**
     * 缓存国家码对应的GRS地址；每个服务缓存成功后以服务名回调，全部已缓存时回调already_cached_success
     *
     * @param context context
     * @param countryCode 国家码
     * @param callback 回调，参数为服务名
     */
    public static void cacheGrsUrlsAndDomain(Context context, String countryCode, BaseCallback<String> callback) {
        if (context == null || TextUtils.isEmpty(countryCode) || callback == null) {
            Log.error(true, TAG, "cacheGrsUrlsAndDomain param is invalid");
            return;
        }
        // Example: stored "CN", a request for "cn" and all three tables present give one
        // ALREADY_CACHED_SUCCESS callback and no network request.
        if (countryCode.equalsIgnoreCase(getCachedCountrycode(context)) && isAllCached(context)) {
            callback.onResult(0, "grs urls cached", GrsConstants.ALREADY_CACHED_SUCCESS);
            return;
        }
        // The same country with a gap keeps the old tables and refetches every service,
        // overwriting those that succeed.
        if (!countryCode.equalsIgnoreCase(getCachedCountrycode(context))) {
            clearCachedGrsUrlsAndDomain(context);
        }
        // Saved before responses arrive, so a failed service leaves the country recorded with that
        // table empty, and the next call for that country retries.
        SharedPreferencesUtils.putString(context, KEY_GRS_COUNTRY_CODE, countryCode);
        // The callback fires once per service, in response order, and carries the service name so
        // callers can tell the results apart.
        for (String service : GRS_SERVICES) {
            GrsInitUtils.ayncGetUrlsFromGrs(service, context, (errorCode, msg, urlMap) -> {
                // A failure stores nothing and leaves any earlier table for that service in place.
                if (errorCode != 0 || urlMap == null || urlMap.isEmpty()) {
                    Log.warn(true, TAG, "cacheGrsUrlsAndDomain failed: ", service);
                    callback.onResult(-1, msg, service);
                    return;
                }
                SharedPreferencesUtils.putString(context, service, JsonUtil.toJsonString(urlMap));
                callback.onResult(0, msg, service);
            });
        }
    }

    /**
     * Only checks that each stored string is non-empty; the JSON itself is not parsed here.
     */
    private static boolean isAllCached(Context context) {
        for (String service : GRS_SERVICES) {
            if (TextUtils.isEmpty(SharedPreferencesUtils.getString(context, service, ""))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清除缓存的GRS地址和国家码
     *
     * @param context context
     */
    public static void clearCachedGrsUrlsAndDomain(Context context) {
        for (String service : GRS_SERVICES) {
            SharedPreferencesUtils.remove(context, service);
        }
        // With the code gone, isRegionChanged reports false until a new cache is made.
        SharedPreferencesUtils.remove(context, KEY_GRS_COUNTRY_CODE);
    }

    /**
     * 缓存GRS地址时所用的国家码
     *
     * @param context context
     * @return 国家码，未缓存时为空
     */
    public static String getCachedCountrycode(Context context) {
        return SharedPreferencesUtils.getString(context, KEY_GRS_COUNTRY_CODE, "");
    }

    /**
     * 缓存的GRS地址是否属于另一个国家
     *
     * @return 缓存国家码与当前国家码不同时为true
     */
    public static boolean isRegionChanged() {
        String cachedCountry = getCachedCountrycode(DeviceEnvironment.getAppContext());
        // No stored code means no change, and the comparison ignores case.
        return !TextUtils.isEmpty(cachedCountry)
            && !cachedCountry.equalsIgnoreCase(CountryManager.getInstance().getCountryCode());
    }

    /**
     * 从缓存中取GRS服务的地址
     *
     * @param context context
     * @param service GRS服务名
     * @param key 地址名
     * @return 地址，未缓存时为空
     */
    public static String getUrlFromGrs(Context context, String service, String key) {
        String urls = SharedPreferencesUtils.getString(context, service, "");
        if (TextUtils.isEmpty(urls) || TextUtils.isEmpty(key)) {
            return "";
        }
        Map<String, String> urlMap = JsonUtil.fromJsonObject(urls, String.class);
        // A null parse result or a missing key also yields an empty string, never null.
        String url = urlMap == null ? null : urlMap.get(key);
        return url == null ? "" : url;
    }

    /**
     * 从缓存的商用CDN域名表中取域名
     *
     * @param context context
     * @param key 域名名
     * @return 域名，未缓存时为空
     */
    public static String getUrlFromCommercialCdn(Context context, String key) {
        return getUrlFromGrs(context, GrsConstants.COMMERCIALCDNURL, key);
    }
}
