/*
 * Drives GRS setup, which picks the cloud endpoints and features used for a country.
 * initGrsProcess clears cached URLs and runs an immediate setup when a country code is known and
 * privacy is signed. It also subscribes to login updates so setup reruns with the account's
 * service country. Each setup run initialises the GRS SDK and caches URLs; for every service tag
 * the cache step reports, initServiceByName starts the matching component. The cloud tag also
 * selects an app router before starting the core component. initGrsWithLogin separately reports
 * when the account's service country differs from the cached one.
 */
package com.huawei.hilink.framework.app.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.hiview.HiViewApi;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.domain.GrsInitUtils;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import unnamed.CountryCodeNormalizer;
import unnamed.DeviceEnvironment;

public class GrsManager {
    public static final String TAG = GrsManager.class.getSimpleName();
    public static volatile GrsManager instance;
    public static final Object LOCK = new Object();

    /**
     * Lazily created singleton using double-checked locking; the volatile field ensures other
     * threads that pass the first null check see a fully built instance.
     */
    public static GrsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GrsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize the GRS service process
     *
     * @param context context
     */
    public void initGrsProcess(Context context) {
        if (context == null) {
            Log.error(true, TAG, "initGrsProcess parameter error!");
            return;
        }
        GrsCacheUtils.clearCachedGrsUrlsAndDomain(context);
        String countryCode = CountryManager.getInstance().getCountryCode();
        Log.info(true, TAG, "initGrsProcess countryCode:", countryCode);
        // The immediate setup needs both a non-empty country code and a signed privacy agreement;
        // otherwise only the login subscription below is registered.
        if (!TextUtils.isEmpty(countryCode) && DeviceEnvironment.isOobePrivacySigned(context, false)) {
            String uid = IotPlatformManager.getUid();
            Log.info(true, TAG, "initGrsProcess uid=", CommonLibUtil.fuzzyData(uid));
            initGrsAndGetUrls(context, countryCode, uid);
        }
        // The subscription is registered whether or not the immediate setup ran, so a later login
        // update can still start setup.
        subscribeLoginHms(context);
    }

    public final void subscribeLoginHms(Context context) {
        if (context == null) {
            Log.error(true, TAG, "subscribeLoginHms parameter error!");
            return;
        }
        // Runs on each login update. A successful update with a service country uses that country
        // and the account uid. Any other update falls back to the local country code with an empty
        // uid, which later makes initTrsAndAiLifeCore skip router selection.
        HmsLoginManager.getInstance().subscribeUpdate((errorCode, msg, hmsLoginInfo) -> {
            String uid = "";
            String countryCode;
            if (errorCode == 0 && hmsLoginInfo != null && !TextUtils.isEmpty(hmsLoginInfo.getServiceCountryCode())) {
                countryCode = hmsLoginInfo.getServiceCountryCode();
                uid = hmsLoginInfo.getUid();
                Log.info(true, TAG, "subscribeLoginHms hmsLoginInfo uid:",
                    CommonLibUtil.fuzzyData(uid));
            } else {
                countryCode = CountryManager.getInstance().getLocalCountryCode();
            }
            // With no usable country from either source, the update is ignored and no setup runs.
            if (TextUtils.isEmpty(countryCode)) {
                Log.error(true, TAG, "subscribeLoginHms countryCode is empty!");
                return;
            }
            Log.info(true, TAG, "subscribeLoginHms countryCode:", countryCode);
            initGrsAndGetUrls(context, countryCode, uid);
        });
    }

    /**
     * Initialize the GRS service and get the URL
     *
     * @param context     context
     * @param countryCode countryCode
     * @param uid         uid
     */
    public void initGrsAndGetUrls(Context context, String countryCode, String uid) {
        if (TextUtils.isEmpty(countryCode) || context == null) {
            Log.error(true, TAG, "initGrsAndGetUrls parameter error!");
            return;
        }
        Log.info(true, TAG, "initGrsAndGetUrls countryCode :",
            countryCode, "uid = ", CommonLibUtil.fuzzyData(uid));
        // The isCn result switches log upload and BI collection on or off on every run, so moving
        // to another country can disable them again.
        boolean isCn = CountryManager.getInstance().isCn(countryCode);
        String uidTmp = uid;
        LogUploadManager.getInstance().setIsFeatureEnable(isCn);
        BiApi.getInstance().setFeatureEnabled(isCn);
        GrsInitUtils.initGrsSdk(context, countryCode);
        // Each callback with code 0 and a non-empty tag is routed to initServiceByName with this
        // run's country and uid; failed or empty results are dropped.
        GrsCacheUtils.cacheGrsUrlsAndDomain(context, countryCode, (errorCode, msg, serviceTag) -> {
            if (errorCode == 0 && !TextUtils.isEmpty(serviceTag)) {
                initServiceByName(context, countryCode, uidTmp, serviceTag);
            }
        });
    }

    /**
     * Connect to the HMS login and notify the callback when the service country code has changed
     *
     * @param context  context
     * @param callback callback
     */
    public void initGrsWithLogin(Context context, final BaseCallback<String> callback) {
        if (context == null) {
            Log.error(true, TAG, "initGrsWithLogin parameter error!");
            return;
        }
        // The baseline is the cached GRS country code, or the local country code when nothing is
        // cached.
        String countryTmp = GrsCacheUtils.getCachedCountrycode(context);
        if (TextUtils.isEmpty(countryTmp)) {
            Log.warn(true, TAG, "initGrsWithLogin cachedCountrycode is empty:");
            countryTmp = CountryManager.getInstance().getLocalCountryCode();
        }
        Log.info(true, TAG, "initGrsWithLogin finalCountry:", countryTmp);
        String finalCountry = countryTmp;
        HmsLoginManager.getInstance().connect(null, (errorCode, msg, hmsLoginInfo) -> {
            if (errorCode == 0 && hmsLoginInfo != null
                    && !TextUtils.isEmpty(hmsLoginInfo.getServiceCountryCode())) {
                String serviceCountryCode = hmsLoginInfo.getServiceCountryCode();
                Log.info(true, TAG, "initGrsWithLogin serviceCountryCode:", serviceCountryCode);
                // The callback fires only when the login succeeded with a service country, a
                // baseline exists, the two differ after normalisation, and a callback was given.
                // Then it receives onResult(0, "countryCode has changed", "success"). Matching
                // codes or a failed login produce no callback at all.
                if (!CountryCodeNormalizer.normalize(serviceCountryCode).equals(CountryCodeNormalizer.normalize(finalCountry))
                        && !TextUtils.isEmpty(finalCountry) && callback != null) {
                    Log.info(true, TAG, "initGrsWithLogin region change");
                    callback.onResult(0, "countryCode has changed", "success");
                }
            } else {
                Log.info(true, TAG, "initGrsWithLogin connect faild!");
            }
        });
    }

    public final void initServiceByName(Context context, String countryCode, String uid, String serviceCode) {
        // serviceCode must be non-null, since a switch on a null String throws; initGrsAndGetUrls
        // only passes non-empty tags.
        switch (serviceCode) {
            case "commercialCdnUrl":
                HiViewApi.init(context);
                break;
            case "com.huawei.cloud.hilink":
                initTrsAndAiLifeCore(context, uid, countryCode);
                String url = GrsCacheUtils.getUrlFromGrs(context,
                    "com.huawei.cloud.hilink", "wiseDeviceClouldUrl");
                // When IotHostManager reports debug mode without the commercial cloud, the device
                // cloud URL is swapped for the HiChain cloud URL derived from it before HiChain
                // receives it.
                if (IotHostManager.getInstance().isDebug(DeviceEnvironment.getAppContext()) &&
                        !IotHostManager.getInstance().isCommercialCloud(context)) {
                    url = IotHostManager.getInstance().getHiChainCloudUrl(
                            DeviceEnvironment.getAppContext(), url);
                    Log.info(true, TAG, "ifwise device cloud");
                }
                // HiChain Initialize the domain name
                HiChainFramework.getInstance(context).initDomain(url);
                Log.info(true, TAG, "wise device cloud");
                break;
            case "com.huawei.configserver":
                BiApi.getInstance().initBiConfig(context);
                break;
            // This tag runs core routing, BI config and HiView setup together, but not the HiChain
            // domain setup done for the cloud tag.
            case "already_cached_success":
                initTrsAndAiLifeCore(context, uid, countryCode);
                BiApi.getInstance().initBiConfig(context);
                HiViewApi.init(context);
                break;
            default:
                break;
        }
    }

    public final void initTrsAndAiLifeCore(Context context, String uid, String countryCode) {
        if (context == null) {
            Log.error(true, TAG, "initTrsAndAilifeCore context is null");
            return;
        }
        // Without a uid no router can be selected, so the core component is started without router
        // selection.
        if (TextUtils.isEmpty(uid)) {
            Log.error(true, TAG, "initTrsAndAilifeCore uid is null");
            IotPlatformManager.getInstance().initAiLifeCore(context);
            return;
        }
        // Get domain name
        String url = GrsCacheUtils.getUrlFromGrs(context,
            "com.huawei.cloud.hilink", "commercialCloudUrl");
        String domain = IotHostManager.getInstance().getDomain(context, url);
        // An empty domain returns without starting the core component at all, unlike the empty-uid
        // case above.
        if (TextUtils.isEmpty(domain)) {
            Log.error(true, TAG, "initTrsAndAilifeCore domain is null");
            return;
        }
        // Select the app router to set the cloud host
        AiLifeCoreManager.getInstance().selectAppRouter(uid, domain, countryCode, (i, msg, hostParams) -> {
            Log.info(true, TAG, "errorCode = ", i, " msg = ", msg);
            // The country may change while the router request is pending. A result for an outdated
            // country is discarded and the core component is not started from it. For example, a
            // request made for one country whose callback arrives after CountryManager reports
            // another returns here.
            String currentCountryCode = CountryManager.getInstance().getCountryCode();
            if (!TextUtils.equals(countryCode, currentCountryCode)) {
                Log.info(true, TAG, "countryCode is change, currentCountryCode is ", currentCountryCode
                    , ", countryCode is ", countryCode);
                return;
            }
            // Cloud hosts are stored only for a zero code with non-null parameters; the core
            // component is started either way, so a failed router selection still initialises it.
            if (i == 0 && hostParams != null) {
                String hostJson = JsonUtil.toJsonString(hostParams);
                IotHostManager.getInstance().setHostFromCloud(hostJson);
            }
            // Initialize the AI Life Core component
            IotPlatformManager.getInstance().initAiLifeCore(context);
        });
    }
}
