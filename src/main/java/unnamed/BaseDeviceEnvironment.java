package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.HwTelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A utility class for device environment
 */
public class BaseDeviceEnvironment {
    public static final String TAG = "rca";

    public static final String MANUFACTURER_PROPERTY = "ro.product.manufacturer";

    public static final String MANUFACTURER_HUAWEI = "HUAWEI";

    public static final String MANUFACTURER_XIAOMI = "Xiaomi";

    public static final String MANUFACTURER_OPPO = "OPPO";

    public static final String MANUFACTURER_SAMSUNG = "samsung";

    public static final String MANUFACTURER_VIVO = "vivo";

    public static final String MANUFACTURER_ONEPLUS = "OnePlus";

    public static final String MANUFACTURER_HONOR = "HONOR";

    public static final String ACCESSORY_NETWORK_BY_USER = "accessory_network_by_user";

    public static final String PACKAGE_MANAGER_EX_CLASS = "com.huawei.android.app.PackageManagerEx";

    public static final String HAS_HW_SYSTEM_FEATURE_METHOD = "hasHwSystemFeature";

    public static final String HOME_PANEL_FEATURE = "com.huawei.software.features.homepanel";

    public static final int SERVICE_ABILITY_TYPE = 1;

    public static final int SERVICE_ABILITY_NONE = 0;

    /**
     * Holds only the application context, because setAppContext unwraps whatever context it is
     * given.
     */
    public static Context appContext;

    /**
     * Starts as "" rather than null. setDeviceId treats empty as not yet set.
     */
    public static String mDeviceType = "";

    public static String mServiceTag = "";

    public static String mDeviceId = "";

    /**
     * The fields from here through mThirdValue stay null until their setters run, and their
     * getters return null until then.
     */
    public static String mServiceUuid;

    public static String mHostPort;

    public static String mHostAddress;

    public static String mHostName;

    /**
     * Starts with a default config, and setCommonConfig ignores null, so the delegating getters
     * below always have a config to call unless the public field is assigned directly.
     */
    public static CommonConfig commonConfig = new CommonConfig.Builder().build();

    public static String mUserAgent;

    public static String mFirstValue;

    public static String mSecondValue;

    public static String mThirdValue;

    /**
     * Starts empty, but setZoneList stores the caller's list as given. Later changes to that list
     * show through here, and null can be stored.
     */
    public static List<String> mZoneList = new ArrayList<>();

    public static boolean mRegistered;

    /**
     * Null means not checked yet. isHomePanel fills this on its first completed check.
     */
    public static Boolean homePanelCache;

    /**
     * Set Common Config.
     *
     * @param commonConfig commonConfig, ignored if null
     */
    public static void setCommonConfig(CommonConfig commonConfig) {
        // A null argument keeps the current config.
        if (commonConfig != null) {
            BaseDeviceEnvironment.commonConfig = commonConfig;
        }
    }

    /**
     * Get Common Config.
     *
     * @return Common Config
     */
    public static CommonConfig getCommonConfig() {
        return commonConfig;
    }

    /**
     * Get Cdn.
     *
     * @return Cdn
     */

    public static String getCdn() {
        return commonConfig.getCdn();
    }

    /**
     * Set Device ID, only if it is not set yet.
     *
     * @param deviceId Device ID
     */
    public static void setDeviceId(String deviceId) {
        // Write-once while non-empty. setDeviceId("a") followed by setDeviceId("b") keeps "a".
        // Passing null or "" while unset leaves the field empty, so a later call can still set it.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = deviceId;
        }
    }

    /**
     * Set Device Type.
     *
     * @param deviceType Device Type
     */
    public static void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Set Host Address.
     *
     * @param hostAddress Host Address
     */
    public static void setHostAddress(String hostAddress) {
        mHostAddress = hostAddress;
    }

    /**
     * Set Host Port.
     *
     * @param hostPort Host Port
     */
    public static void setHostPort(String hostPort) {
        mHostPort = hostPort;
    }

    /**
     * Set Service Tag.
     *
     * @param serviceTag Service Tag
     */
    public static void setServiceTag(String serviceTag) {
        mServiceTag = serviceTag;
    }

    /**
     * Set first Value.
     *
     * @param firstValue First Value
     */
    public static void setFirstValue(String firstValue) {
        mFirstValue = firstValue;
    }

    /**
     * Set second Value.
     *
     * @param secondValue Second Value
     */
    public static void setSecondValue(String secondValue) {
        mSecondValue = secondValue;
    }

    /**
     * Set third Value.
     *
     * @param thirdValue Third Value
     */
    public static void setThirdValue(String thirdValue) {
        mThirdValue = thirdValue;
    }

    /**
     * Set Host Name.
     *
     * @param hostName Host Name
     */
    public static void setHostName(String hostName) {
        mHostName = hostName;
    }

    /**
     * Set Domain.
     *
     * @param domain Domain
     */
    public static void setDomain(String domain) {
        // This setter and the other domain and cdn setters change the shared config object in
        // place, and any holder of that object sees the change.
        commonConfig.setDomain(domain);
    }

    /**
     * Set Iot Home Domain.
     *
     * @param iotHomeDomain iotHomeDomain
     */
    public static void setIotHomeDomain(String iotHomeDomain) {
        commonConfig.setIotHomeDomain(iotHomeDomain);
    }

    /**
     * Set Scenarios Domain.
     *
     * @param scenariosDomain ScenariosDomain
     */
    public static void setScenariosDomain(String scenariosDomain) {
        commonConfig.setScenariosDomain(scenariosDomain);
    }

    /**
     * Set UserAgent.
     *
     * @param userAgent UserAgent
     */
    public static void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Set Cdn.
     *
     * @param cdn Cdn
     */
    public static void setCdn(String cdn) {
        commonConfig.setCdn(cdn);
    }

    /**
     * Get Registered Status.
     *
     * @return Registered status
     */
    public static boolean isRegistered() {
        return mRegistered;
    }

    /**
     * Set Registered Status.
     *
     * @param registered Registered status
     */
    public static void setRegistered(boolean registered) {
        mRegistered = registered;
    }

    /**
     * Set Service Uuid.
     *
     * @param serviceUuid Service Uuid
     */
    public static void setServiceUuid(String serviceUuid) {
        mServiceUuid = serviceUuid;
    }

    /**
     * Set Zone List.
     *
     * @param zoneList Zone List
     */
    public static void setZoneList(List<String> zoneList) {
        mZoneList = zoneList;
    }

    /**
     * Get Application DeviceId.
     *
     * @return DeviceId
     */
    public static String getDeviceId() {
        return mDeviceId;
    }

    /**
     * This phone's udid, made once and kept.
     */
    public static String getUdid() {
        return com.huawei.hilink.framework.iotplatform.utils.PhoneIdUtil.getUdid();
    }

    /**
     * Get Application DeviceType.
     *
     * @return DeviceType
     */
    public static String getDeviceType() {
        return mDeviceType;
    }

    /**
     * Get Service Tag.
     *
     * @return Service Tag
     */
    public static String getServiceTag() {
        return mServiceTag;
    }

    /**
     * Get Host Port.
     *
     * @return HostPort
     */
    public static String getHostPort() {
        return mHostPort;
    }

    /**
     * Get Host Address.
     *
     * @return HostAddress
     */
    public static String getHostAddress() {
        return mHostAddress;
    }

    /**
     * Get Host Name.
     *
     * @return HostName
     */
    public static String getHostName() {
        return mHostName;
    }

    /**
     * Get Domain.
     *
     * @return Domain
     */
    public static String getDomain() {
        return commonConfig.getDomain();
    }

    /**
     * Get Scenarios Domain.
     *
     * @return ScenariosDomain
     */
    public static String getScenariosDomain() {
        return commonConfig.getScenariosDomain();
    }

    /**
     * Get Iot Home Domain.
     *
     * @return IotHomeDomain
     */
    public static String getIotHomeDomain() {
        return commonConfig.getIotHomeDomain();
    }

    /**
     * Get UserAgent.
     *
     * @return UserAgent
     */
    public static String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Get AbilityHelp Branch.
     *
     * @return AbilityHelp Branch
     */
    public static String getAbilityHelpBranch() {
        return commonConfig.getAbilityHelpBranch();
    }

    /**
     * Get First Value.
     *
     * @return FirstValue
     */
    public static String getFirstValue() {
        return mFirstValue;
    }

    /**
     * Get Second Value.
     *
     * @return SecondValue
     */
    public static String getSecondValue() {
        return mSecondValue;
    }

    /**
     * Get Third Value.
     *
     * @return ThirdValue
     */
    public static String getThirdValue() {
        return mThirdValue;
    }

    /**
     * Get SsidRules Branch.
     *
     * @return SsidRules Branch
     */
    public static String getSsidRulesBranch() {
        return commonConfig.getSsidRulesBranch();
    }

    /**
     * Get AuthSign Map.
     *
     * @return AuthSign Map
     */
    public static Map<String, CommonConfig.AppAuthInfo> getAuthSignMap() {
        return commonConfig.getAuthSignMap();
    }

    /**
     * Get ClientAppsConfig Branch.
     *
     * @return ClientAppsConfig Branch
     */
    public static String getClientAppsConfigBranch() {
        return commonConfig.getClientAppsConfigBranch();
    }

    /**
     * Get LocalMainHelp.
     *
     * @return LocalMainHelp
     */
    public static String getLocalMainHelp() {
        return commonConfig.getLocalMainHelp();
    }

    /**
     * Get ServiceGroup Branch.
     *
     * @return ServiceGroup Branch
     */
    public static String getServiceGroupBranch() {
        return commonConfig.getServiceGroupBranch();
    }

    /**
     * Get List of Zone Information.
     *
     * @return List of Zone Information
     */
    public static List<String> getZoneList() {
        return mZoneList;
    }

    /**
     * Get Service Uuid.
     *
     * @return Service Uuid
     */
    public static String getServiceUuid() {
        return mServiceUuid;
    }

    /**
     * Get Language.
     *
     * @return Language Information
     */
    public static String getLanguage() {
        return commonConfig.getLanguage();
    }

    /**
     * Set Language.
     *
     * @param language Language Information
     */
    public static void setLanguage(String language) {
        commonConfig.setLanguage(language);
    }

    /**
     * CheckBi Status.
     *
     * @return BiStatus
     */
    public static boolean isEnableBi() {
        return commonConfig.isEnableBi();
    }

    /**
     * Get Private Network Flag.
     *
     * @return bool Value
     */
    public static boolean isPrivateNetwork() {
        return commonConfig.isPrivateNetwork();
    }

    /**
     * Set PrivateNetworkCer.
     *
     * @param privateNetworkCer PrivateNetworkCer
     */
    public static void setPrivateNetworkCer(String privateNetworkCer) {
        commonConfig.setPrivateNetworkCer(privateNetworkCer);
    }

    /**
     * Get PrivateNetworkCer.
     *
     * @return PrivateNetworkCer
     */
    public static String getPrivateNetworkCer() {
        return commonConfig.getPrivateNetworkCer();
    }

    /**
     * Get TmsDomain Value.
     *
     * @return TmsDomain
     */
    public static String getTmsDomain() {
        return commonConfig.getTmsDomain();
    }

    /**
     * Get SetPushToken Flag Value.
     *
     * @return Flag Value
     */
    public static boolean isSetPushToken() {
        return commonConfig.isSetPushToken();
    }

    /**
     * Get TrustApps Branch.
     *
     * @return TrustApps Branch
     */
    public static String getTrustAppsBranch() {
        return commonConfig.getTrustAppsBranch();
    }

    /**
     * Get LocalProfileDir Info.
     *
     * @return LocalProfileDir
     */
    public static String getLocalProfileDir() {
        // This is the only getter here that guards against a null config, which can arise only by
        // assigning the public field directly.
        if (commonConfig == null) {
            return "";
        }
        return commonConfig.getLocalProfileDir();
    }

    /**
     * Get Support Local Skill.
     *
     * @return Bool Value
     */
    public static boolean isSupportLocalSkill() {
        return commonConfig.isSupportLocalSkill();
    }

    /**
     * Get Support Local Alarm.
     *
     * @return Bool Value
     */
    public static boolean isSupportLocalAlarm() {
        return commonConfig.isSupportLocalAlarm();
    }

    /**
     * Get Directory.
     *
     * @return Directory
     */
    public static String getDirectory() {
        return commonConfig.getDirectory();
    }

    /**
     * Get Branch.
     *
     * @return Branch
     */
    public static String getBranch() {
        return commonConfig.getBranch();
    }

    /**
     * Get Package Name.
     *
     * @return PackageName
     */
    public static String getAppPackageName() {
        return getPackageName(appContext);
    }

    /**
     * Is Huawei Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isHuaweiDevice() {
        // Three sources are checked in order, and any single match is enough: Build.MANUFACTURER
        // ignoring case, then the manufacturer system property, then the EMUI check.
        return isHuaweiManufacturer(Build.MANUFACTURER)
            || isHuaweiManufacturer(RefSystemProperties.get(MANUFACTURER_PROPERTY, ""))
            || RefSystemProperties.isEmui();
    }

    /**
     * Is Huawei Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isHuawei() {
        // Exact, case-sensitive match. "huawei" fails here but passes isHuaweiDevice.
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_HUAWEI);
    }

    /**
     * Is HuaWei Manufacturer.
     *
     * @return Check Result
     */
    public static boolean isHuaweiManufacturer(String manufacturerInfo) {
        if (TextUtils.isEmpty(manufacturerInfo)) {
            return false;
        }
        // Locale.ENGLISH keeps upper-casing independent of the device locale. Under Turkish rules,
        // "i" would become a dotted capital and the comparison would fail.
        return TextUtils.equals(manufacturerInfo.toUpperCase(Locale.ENGLISH), MANUFACTURER_HUAWEI);
    }

    /**
     * Is Android 10 and later.
     *
     * @return Check Result
     */
    public static boolean isAndroidQOrLater() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Is samsung Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isSamsung() {
        // These manufacturer checks are case-sensitive, so each constant's exact casing matters,
        // for example lowercase "samsung".
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_SAMSUNG);
    }

    /**
     * Is the device a Home Panel; the result is cached.
     *
     * @return Check Result
     */
    public static boolean isHomePanel() {
        // Once the cache is set, later calls skip reflection entirely, including after a failed
        // lookup.
        if (homePanelCache != null) {
            return homePanelCache;
        }
        try {
            // The class is loaded by name, so this runs when the class is absent; that case lands
            // in the ClassNotFoundException branch and caches false.
            Class<?> classType = Class.forName(PACKAGE_MANAGER_EX_CLASS);
            Object mObj = classType.newInstance();
            Method method = classType.getMethod(HAS_HW_SYSTEM_FEATURE_METHOD, String.class);
            Object invoke = method.invoke(mObj, HOME_PANEL_FEATURE);
            // A null or non-Boolean result counts as false.
            if (invoke instanceof Boolean) {
                homePanelCache = (Boolean) invoke;
            } else {
                homePanelCache = false;
            }
            return homePanelCache;
        } catch (IllegalAccessException iae) {
            Log.error(true, TAG, "isHomePanel IllegalAccessException");
        } catch (IllegalArgumentException iae) {
            Log.error(true, TAG, "isHomePanel IllegalArgumentException");
        } catch (ClassNotFoundException cnfe) {
            Log.error(true, TAG, "isHomePanel ClassNotFoundException");
        } catch (NoSuchMethodException nsme) {
            Log.error(true, TAG, "isHomePanel NoSuchMethodException");
        } catch (InvocationTargetException ite) {
            Log.error(true, TAG, "isHomePanel InvocationTargetException");
        } catch (InstantiationException ie) {
            Log.error(true, TAG, "isHomePanel InstantiationException");
        } catch (ClassCastException cce) {
            Log.error(true, TAG, "isHomePanel ClassCastException");
        }
        // Every caught failure caches false, so the lookup is not retried. Runtime exceptions
        // other than the two caught ones propagate and leave the cache unset.
        homePanelCache = false;
        return false;
    }

    /**
     * Is OPPO Mobile Phone.
     *
     * @return Check Result
     */

    public static boolean isOppo() {
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_OPPO);
    }

    /**
     * Is Vivo Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isVivo() {
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_VIVO);
    }

    /**
     * Is OnePlus Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isOnePlus() {
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_ONEPLUS);
    }

    /**
     * Is Honor Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isHonor() {
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_HONOR);
    }

    /**
     * Is Xiaomi Mobile Phone.
     *
     * @return Check Result
     */
    public static boolean isXiaomi() {
        return TextUtils.equals(Build.MANUFACTURER, MANUFACTURER_XIAOMI);
    }

    /**
     * Check SystemApp.
     *
     * @return whether the package is a system app or an updated system app
     */
    public static boolean isSystemApp(String packageName) {
        boolean isSystemApp = false;
        // A null context or an empty package name both return false.
        if (appContext == null || TextUtils.isEmpty(packageName)) {
            Log.warn(TAG, "isSystemApp context is null");
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 16384);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // An uninstalled package is an ordinary false, with no log.
            return false;
        } catch (RuntimeException runtimeException) {
            Log.error(true, TAG, "isSystemApp RuntimeException");
            return false;
        }
        if (packageInfo != null) {
            if (packageInfo.applicationInfo != null) {
                // Either flag counts: a system app, or a system app that has received an update.
                isSystemApp = (packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
            }
        }
        return isSystemApp;
    }

    /**
     * Get packageName.
     *
     * @param context context
     * @return context's packageName
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        // A null context yields "". For example, getAppPackageName returns "" before setAppContext
        // has run.
        return context.getPackageName();
    }

    /**
     * Check Network Service.
     *
     * @return service ability, or -1 if unavailable
     */
    public static int getServiceAbility() {
        Log.info(true, TAG, "getServiceAbility");
        // -1 marks "unknown", meaning the manager is unavailable or the call was refused. It is
        // distinct from SERVICE_ABILITY_NONE, which is 0.
        int abilityState = -1;
        if (HwTelephonyManager.getDefault() == null) {
            return abilityState;
        }
        try {
            int slotId = HwTelephonyManager.getDefault().getDefault4GSlotId();
            abilityState = HwTelephonyManager.getDefault().getServiceAbility(slotId, SERVICE_ABILITY_TYPE);
        } catch (SecurityException se) {
            Log.error(true, TAG, "getServiceAbility exception");
        }
        return abilityState;
    }

    /**
     * Set Network Service.
     */
    public static void setServiceAbility(int stateValue) {
        Log.info(true, TAG, "setServiceAbility = ", stateValue);
        final Context c = appContext;
        if (c == null) {
            return;
        }
        if (HwTelephonyManager.getDefault() == null) {
            return;
        }
        try {
            int slotId = HwTelephonyManager.getDefault().getDefault4GSlotId();
            HwTelephonyManager.getDefault().setServiceAbility(slotId, SERVICE_ABILITY_TYPE, stateValue);
            // The setting is written only after the telephony call returns. If the telephony call
            // throws, nothing is written. If putInt throws, the telephony change has already
            // happened.
            android.provider.Settings.Global.putInt(c.getContentResolver(), ACCESSORY_NETWORK_BY_USER, stateValue);
        } catch (SecurityException se) {
            Log.error(true, TAG, "setServiceAbility exception");
        }
    }

    /**
     * The accessory network service ability (as getServiceAbility), under the name WirelessChargeHelper uses.
     */
    public static int getServiceAbility2() {
        return getServiceAbility();
    }

    /**
     * Sets the accessory network service ability (as setServiceAbility).
     */
    public static void setMode(int stateValue) {
        setServiceAbility(stateValue);
    }

    /**
     * Set Application Context.
     */
    public static void setAppContext(@NonNull Context context) {
        // @NonNull is only an annotation. A null argument is still logged and ignored, keeping the
        // previous context.
        if (context == null) {
            Log.error(true, TAG, "context is null");
            return;
        }
        // Storing the application context means an Activity passed in is not kept alive by this
        // static field.
        appContext = context.getApplicationContext();
    }

    /**
     * Get Application Context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Get Context String By StringId.
     */
    public static String getStringRes(int resId) {
        if (appContext != null) {
            // Returns "" before the context is set. An unknown id still throws
            // Resources.NotFoundException from getString.
            return appContext.getString(resId);
        } else {
            return "";
        }
    }

    public static String userId;

    public static String accessToken;

    public static String accountName;

    public static String displayName;

    public static String region;

    public static String currentHomeId;

    public static String granteeId;

    public static String phoneAccountId;

    public static String pushToken;

    public static boolean needPushToken;

    public static String initParam;

    public static String smartHomeUrl;

    public static String cdnBaseUrl;

    public static String scenarioHost;

    /**
     * Cloud identity of the hosting app (x-appId header, client id, request namespace and API path
     * type): empty until the host sets them.
     */
    public static String appId;

    public static String clientId;

    public static String namespace;

    public static String apiPathType;

    /**
     * Country code last read through getCountryCode.
     */
    public static String countryCode;

    public static String getAppId() {
        return appId;
    }

    /**
     * Reads the account's country code and keeps it in countryCode.
     *
     * @return country code, "" when no account presenter is set
     */
    public static String getCountryCode() {
        countryCode = AccountFacade.getCountryCode();
        return countryCode;
    }

    /**
     * Hub mode: the app runs on a home panel, where the home hub service serves devices.
     *
     * @return true on a home panel
     */
    public static boolean isHubMode() {
        return isHomePanel();
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getNamespace() {
        return namespace;
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }

    public static void setContext(Context context) {
        setAppContext(context);
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getInstance() {
        return appContext;
    }

    public static void setUserId(String userId) {
        BaseDeviceEnvironment.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getCurrentUserId() {
        return userId;
    }

    public static String getUid() {
        return userId;
    }

    public static void setAccessToken(String accessToken) {
        BaseDeviceEnvironment.accessToken = accessToken;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * The signed-in user's id, used when a BLE config carries no uuid.
     */
    public static String getLocalUuid() {
        return userId;
    }

    /**
     * The signed-in user's access token, used when a BLE config carries none.
     */
    public static String getLocalAccessToken() {
        return accessToken;
    }

    public static void setAccountName(String accountName) {
        BaseDeviceEnvironment.accountName = accountName;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setDisplayName(String displayName) {
        BaseDeviceEnvironment.displayName = displayName;
    }

    public static void setRegion(String region) {
        BaseDeviceEnvironment.region = region;
    }

    public static String getRegion() {
        return region;
    }

    public static void setCurrentHomeId(String homeId) {
        currentHomeId = homeId;
    }

    public static String getCurrentHomeId() {
        return currentHomeId;
    }

    public static void setHomeId(String homeId) {
        currentHomeId = homeId;
    }

    public static String getHomeId() {
        return currentHomeId;
    }

    /**
     * The account's owner home id, which ApiClient.getHomeId stores through setHomeId.
     */
    public static String getAccountId() {
        return currentHomeId;
    }

    public static void setGranteeId(String granteeId) {
        BaseDeviceEnvironment.granteeId = granteeId;
    }

    public static void setPhoneAccountId(String phoneAccountId) {
        BaseDeviceEnvironment.phoneAccountId = phoneAccountId;
    }

    public static String getPhoneAccount() {
        return phoneAccountId;
    }

    public static void setPushToken(String pushToken) {
        BaseDeviceEnvironment.pushToken = pushToken;
    }

    public static void setNeedPushToken(boolean needPushToken) {
        BaseDeviceEnvironment.needPushToken = needPushToken;
    }

    public static boolean isLocalSkillSupported() {
        return isSupportLocalSkill();
    }

    /**
     * The smart-home server that the router chose, else the configured domain.
     */
    public static String getBaseUrl() {
        return TextUtils.isEmpty(smartHomeUrl) ? getDomain() : smartHomeUrl;
    }

    public static String getCloudUrl() {
        return getBaseUrl();
    }

    public static String getCloudBaseUrl() {
        return getBaseUrl();
    }

    public static String getApiHost() {
        return getBaseUrl();
    }

    public static String getCdnUrl() {
        return getCdn();
    }

    public static void setSmartHomeUrl(String smartHomeUrl) {
        BaseDeviceEnvironment.smartHomeUrl = smartHomeUrl;
    }

    public static String getCdnBaseUrl() {
        return cdnBaseUrl;
    }

    public static void setCdnBaseUrl(String cdnBaseUrl) {
        BaseDeviceEnvironment.cdnBaseUrl = cdnBaseUrl;
    }

    /**
     * Main-help files come from the resource host that the router chose; empty until then.
     */
    public static String getMainHelpBaseUrl() {
        return cdnBaseUrl;
    }

    public static void setScenarioHost(String scenarioHost) {
        BaseDeviceEnvironment.scenarioHost = scenarioHost;
    }
}
