/*
 * Decides whether a client app, identified by its package name and its signing signature, may use
 * requested scopes, passes the signature-digest check, and may see particular devices. Each check
 * reads the app's signature through AppSignatureInfoUtil, usually tries the entry for that package
 * in the common config's auth-sign map first, and otherwise falls back to a SignatureInfoTable
 * record. That record comes from an in-memory cache or, on a miss, from the SignatureConfig
 * database table. When a lookup asks for cloud matching and the record is missing or close to
 * expiry, a SignatureFetchTask refresh starts in the background. The cache and the refresh start
 * share one lock, and the single instance is reached through getInstance.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AppSignatureInfoUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SignatureInfoTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SignatureInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.SignatureFetchTask;
import unnamed.BaseDeviceEnvironment;

/**
 * Singleton with a private constructor. Every public check returns a boolean or an int code and
 * never throws on empty input; empty names and lists are turned into a fixed answer, which differs
 * from method to method.
 */
public class ClientAppManager {
    private static final String TAG = "ClientAppManager";

    /**
     * 300000 milliseconds. updateDatabaseData starts a refresh when a record's expiration time is
     * no more than this far ahead.
     */
    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    /**
     * Wildcard value, compared ignoring case, both as a lone scope entry and as a device filter
     * field.
     */
    private static final String DEVICE_ANY = "any";

    /**
     * Result codes for the signature-digest methods, which also return -1 when no record exists.
     * Note that a signature match returns this value, COMMON_FAILED, while a mismatch returns
     * COMMON_SUCCESS.
     */
    private static final int COMMON_FAILED = 0;

    private static final int COMMON_SUCCESS = 1;

    /**
     * Guards every access to the signature cache and serializes checkUpdate. The same object is
     * also handed to each SignatureFetchTask it creates.
     */
    private static final Object LOCK = new Object();

    /**
     * Keys are packageName and signature joined with no separator. Entries are replaced by
     * setSignatureCache and removed only by removeAllSignatureInfoFromCache; nothing here expires
     * them.
     */
    private volatile Map<String, SignatureInfoTable> mSignatureCacheMap = new HashMap<>();

    private ClientAppManager() {
    }

    /**
     * True only if every requested scope is granted, and an empty or null scope array counts as
     * granted. If the config entry grants all the scopes, the method returns at once. Otherwise
     * the database record alone must grant all of them, because a partial grant from the config is
     * not combined with the record. Example: scopes {"a","b"} with record scopes ["a"] gives
     * false, while a record of ["ANY"] gives true.
     */
    public boolean checkAllScope(String packageName, String[] scopes) {
        if (scopes == null || scopes.length == 0) {
            Log.warn(true, TAG, "checkAllScope requestScope is empty!");
            return true;
        }

        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "checkAllScope packageName is null");
            return false;
        }

        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "checkAllScope appContext is null");
            return false;
        }

        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        CommonConfig.AppAuthInfo appAuthInfo = BaseDeviceEnvironment.commonConfig.getAuthSignMap().get(packageName);
        if (appAuthInfo != null) {
            boolean isScopeIncluded = true;
            // Stops at the first scope the config refuses. In that case the flag is left false and
            // the code falls through to the database record.
            for (String scope : scopes) {
                isScopeIncluded = appAuthInfo.checkSignScope(appSignature, scope);
                if (!isScopeIncluded) {
                    break;
                }
            }

            if (isScopeIncluded) {
                return true;
            }
        }
        String fuzzySign = appSignature;
        CommonLibUtil.fuzzyData(fuzzySign);

        // Passing false means this check reads the cache or database only and never starts a
        // background refresh.
        SignatureInfoTable signatureInfoTable = getDataBaseData(packageName, appSignature, false);
        if (signatureInfoTable == null) {
            Log.info(true, TAG, "checkAllScope data is null");
            return false;
        }

        List<String> scopeList = signatureInfoTable.getScopes();

        if (isScopeMatch(scopeList)) {
            return true;
        }

        // Any one requested scope missing from the record's list makes the whole result false.
        boolean isScopeIncluded = true;
        for (String scope : scopes) {
            if (!scopeList.contains(scope)) {
                isScopeIncluded = false;
                break;
            }
        }
        return isScopeIncluded;
    }

    /**
     * True if at least one requested scope is granted, either by the config entry or by the
     * database record. An empty or null scope list counts as granted.
     */
    public boolean checkExistValidScope(String packageName, List<String> scopes) {
        if (scopes == null || scopes.isEmpty()) {
            Log.warn(true, TAG, "checkExistValidScope requestScope is empty");
            return true;
        }
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "checkExistValidScope packageName is null");
            return false;
        }

        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "checkExistValidScope appContext is null");
            return false;
        }

        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        String fuzzySign = appSignature;
        CommonLibUtil.fuzzyData(fuzzySign);

        //客户端appSign权限查询
        CommonConfig.AppAuthInfo appAuthInfo = BaseDeviceEnvironment.commonConfig.getAuthSignMap().get(packageName);
        if (appAuthInfo != null) {
            for (String scope : scopes) {
                if (appAuthInfo.checkSignScope(appSignature, scope)) {
                    return true;
                }
            }
        }

        // Cloud matching is on here, so a missing or nearly expired record also starts a refresh.
        // The refresh runs in the background, so this call still answers from the record that
        // existed before it.
        SignatureInfoTable signatureInfoTable = getDataBaseData(packageName, appSignature, true);
        if (signatureInfoTable == null) {
            Log.info(true, TAG, "checkExistValidScope data is null");
            return false;
        }

        List<String> scopeList = signatureInfoTable.getScopes();
        if (isScopeMatch(scopeList)) {
            return true;
        }

        // The result starts as false and flips on the first requested scope found in the record.
        boolean isScopeIncluded = false;
        for (String scope : scopes) {
            if (scopeList.contains(scope)) {
                isScopeIncluded = true;
                break;
            }
        }

        return isScopeIncluded;
    }

    /**
     * Treats a scope list as a full wildcard only when it has exactly one element equal to "any"
     * ignoring case. Example: ["Any"] gives true, while ["any","x"], an empty list or null all
     * give false.
     */
    private boolean isScopeMatch(List<String> scopeList) {
        if (scopeList == null || scopeList.isEmpty()) {
            Log.info(true, TAG, "isScopeMatch scopes is empty");
            return false;
        }
        String firstScopeStr = scopeList.get(0);
        if (TextUtils.isEmpty(firstScopeStr)) {
            Log.info(true, TAG, "isScopeMatch firstScope is empty");
            return false;
        }
        if (scopeList.size() == 1 && firstScopeStr.equalsIgnoreCase(ClientAppManager.DEVICE_ANY)) {
            Log.info(true, TAG, "checkExistValidScope any match");
            return true;
        }
        return false;
    }

    /**
     * Single-scope form. An empty scope is always allowed, while an empty package name or a
     * missing context is refused. The config entry is tried first, then the database record with
     * cloud refresh enabled.
     */
    public boolean checkScope(String packageName, String scope) {
        if (TextUtils.isEmpty(scope)) {
            return true;
        }
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "checkScope packageName is null");
            return false;
        }
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "checkScope appContext is null");
            return false;
        }

        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);

        //客户端appSign权限查询
        CommonConfig.AppAuthInfo appAuthInfo = BaseDeviceEnvironment.commonConfig.getAuthSignMap().get(packageName);
        if (appAuthInfo != null) {
            if (appAuthInfo.checkSignScope(appSignature, scope)) {
                return true;
            }
        }

        SignatureInfoTable signatureInfoTable = getDataBaseData(packageName, appSignature, true);

        if (signatureInfoTable == null) {
            Log.info(true, TAG, "checkScope getDataBaseData is null");
            return false;
        }

        List<String> scopeList = signatureInfoTable.getScopes();
        if (isScopeMatch(scopeList)) {
            return true;
        }

        // Scope comparison here is exact and case-sensitive; only the wildcard test ignores case.
        if (scopeList.contains(scope)) {
            return true;
        }

        Log.info(true, TAG, "check scope fail");
        return false;
    }

    /**
     * True as soon as any non-empty package name passes the single-package check. A null or empty
     * package list gives false, even though an empty scope list would pass in the single-package
     * form.
     */
    public boolean checkExistValidScope(List<String> packageNameList, List<String> scopes) {
        if (packageNameList == null || packageNameList.isEmpty()) {
            return false;
        }

        for (String packageName : packageNameList) {
            if (!TextUtils.isEmpty(packageName)) {
                if (checkExistValidScope(packageName, scopes)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same pattern for the all-scopes check. Each package is judged on its own, so one package
     * must hold every scope by itself.
     */
    public boolean checkAllScope(List<String> packageNameList, String[] scopes) {
        if (packageNameList == null || packageNameList.isEmpty()) {
            return false;
        }

        for (String packageName : packageNameList) {
            if (!TextUtils.isEmpty(packageName)) {
                if (checkAllScope(packageName, scopes)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the single-package form, an empty scope here gives false. This is because the scope
     * is tested before any package is checked.
     */
    public boolean checkScope(List<String> packageNames, String scope) {
        if (packageNames == null || packageNames.isEmpty() || TextUtils.isEmpty(scope)) {
            return false;
        }
        for (String packageName : packageNames) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            if (checkScope(packageName, scope)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized. The JVM's
     * class initialization makes that creation happen once and makes it visible to all threads.
     */
    public static class ClientAppManagerHolder {
        private static final ClientAppManager INSTANCE = new ClientAppManager();

        private ClientAppManagerHolder() {
        }
    }

    public static ClientAppManager getInstance() {
        return ClientAppManagerHolder.INSTANCE;
    }

    /**
     * Aggregates the per-package int results and returns 0 immediately on the first package that
     * yields 0. An empty list gives 1. If every name is blank or every package gave -1, the result
     * is -1; otherwise it is 1. Example: [-1, 1] gives 1, and [1, 0] stops at the second package
     * with 0.
     */
    public int checkSignatureDigest(List<String> packageNames, boolean isUseCloudMatch) {
        if (packageNames == null || packageNames.isEmpty()) {
            return COMMON_SUCCESS;
        }
        // -1 is returned only when no package produced signature data at all
        boolean hasSignatureData = false;
        for (String packageName : packageNames) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            int result = checkSignatureDigest(packageName, isUseCloudMatch);
            if (result == COMMON_FAILED) {
                return COMMON_FAILED;
            }
            if (result != -1) {
                hasSignatureData = true;
            }
        }
        return hasSignatureData ? COMMON_SUCCESS : -1;
    }

    /**
     * True when any non-empty package passes the boolean single-package check. A null or empty
     * list gives false.
     */
    public boolean checkSignatureDigest(List<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            return false;
        }

        for (String packageName : packageNames) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            if (checkSignatureDigest(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True exactly when the int form, with cloud matching on, returns 0. That happens when the
     * config signature check accepts the app or when its record has match equal to 1.
     */
    public boolean checkSignatureDigest(String packageName) {
        return checkSignatureDigest(packageName, true) == COMMON_FAILED;
    }

    /**
     * Returns 1 for an empty name, a missing context, an empty signature or a record whose match
     * is not 1. It returns 0 when the config entry's checkSign accepts the signature or when the
     * record's match equals 1, and -1 when no record is found.
     */
    public int checkSignatureDigest(String packageName, boolean isUseCloudMatch) {
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "checkSignatureDigest packageName is null");
            return COMMON_SUCCESS;
        }
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "checkSignatureDigest appContext is null");
            return COMMON_SUCCESS;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        if (TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "checkSignatureDigest appSignature is empty");
            return COMMON_SUCCESS;
        }
        CommonConfig.AppAuthInfo signAppAuthInfo = BaseDeviceEnvironment.commonConfig.getAuthSignMap().get(packageName);
        if (signAppAuthInfo != null && signAppAuthInfo.checkSign(appSignature)) {
            return COMMON_FAILED;
        }

        SignatureInfoTable table = getDataBaseData(packageName, appSignature, isUseCloudMatch);
        if (table == null) {
            Log.info(true, TAG, "no signture data");
            return -1;
        }
        // Only the value 1 counts. Any other stored value, such as 0 or 2, falls to the second
        // branch and yields 1.
        boolean isMath = (table.getMatch()) == 1;
        if (isMath) {
            return COMMON_FAILED;
        } else {
            Log.info(true, TAG, "signture not match");
            return COMMON_SUCCESS;
        }
    }

    /**
     * True if any non-empty package name supports the given device entity. A null or empty list
     * gives false.
     */
    public boolean isDeviceSupport(List<String> packageName, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        for (String name : packageName) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (isDeviceSupport(name, hiLinkDeviceEntity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local-service packages are accepted without any lookup. Apart from that, this check uses
     * only the database record, not the config auth-sign map.
     */
    public boolean isDeviceSupport(String packageName, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (TextUtils.isEmpty(packageName) || hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "isDeviceSupport packageName or hiLinkDeviceEntity is null");
            return false;
        }
        if (PackageUtil.isLocalService(packageName)) {
            return true;
        }
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "isDeviceSupport appContext is null.");
            return false;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        SignatureInfoTable table = getDataBaseData(packageName, appSignature, true);
        if (table == null) {
            Log.warn(true, TAG, "isDeviceSupport data is null");
            // With no record on file the device is allowed. This is the opposite of the
            // four-string overload below, which refuses in that case.
            return true;
        }

        return isDeviceFilterMatch(table, hiLinkDeviceEntity);
    }

    /**
     * A record with match equal to 0, or with no device list, places no restriction. Otherwise the
     * device passes if one entry matches on all three fields. A field matches when it is empty, is
     * "any" ignoring case, or equals the device value exactly. Example: the entry {manu:"any",
     * devType:"", prodId:"P1"} accepts any device whose product id is "P1".
     */
    private boolean isDeviceFilterMatch(
        SignatureInfoTable table, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (table == null || table.getMatch() == 0) {
            return true;
        }
        // Any match value other than 0 leads to device filtering, not just 1.
        List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> devices = table.getDevices();
        if (devices == null || devices.isEmpty()) {
            return true;
        }
        for (SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity device : devices) {
            if (device == null) {
                continue;
            }
            boolean isManu = false;
            String manu = device.getManu();
            DeviceInfoEntity deviceInfoEntity = hiLinkDeviceEntity.getDeviceInfo();
            if (TextUtils.isEmpty(manu) || manu.equalsIgnoreCase(DEVICE_ANY) || manu
                .equals(deviceInfoEntity.getManu())) {
                isManu = true;
            }
            boolean isType = false;
            String devType = device.getDevType();
            if (TextUtils.isEmpty(devType) || devType.equalsIgnoreCase(DEVICE_ANY) || devType
                .equals(hiLinkDeviceEntity.getDeviceType())) {
                isType = true;
            }
            boolean isId = false;
            String prodId = device.getProdId();
            if (TextUtils.isEmpty(prodId) || prodId.equalsIgnoreCase(DEVICE_ANY) || prodId
                .equals(hiLinkDeviceEntity.getProdId())) {
                isId = true;
            }
            if (isManu && isType && isId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Device-id form of the list check. It returns true on the first non-empty package name that
     * supports the device.
     */
    public boolean isDeviceSupport(List<String> packageName, String deviceId) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        for (String name : packageName) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (isDeviceSupport(name, deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the id through DeviceManager. An unknown device is refused, but a known device
     * whose package has no record is allowed, as in the entity overload.
     */
    public boolean isDeviceSupport(String packageName, String deviceId) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "isDeviceSupport packageName or deviceId is null");
            return false;
        }
        if (PackageUtil.isLocalService(packageName)) {
            return true;
        }
        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "isDeviceSupport deviceEntity is null");
            return false;
        }
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "isDeviceSupport appContext is null");
            return false;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        SignatureInfoTable table = getDataBaseData(packageName, appSignature, true);
        if (table == null) {
            Log.warn(true, TAG, "isDeviceSupport data is null");
            return true;
        }

        return isDeviceFilterMatch(table, deviceEntity);
    }

    /**
     * Stricter variant. It makes no local-service exemption, and it refuses when the record is
     * missing, has match 0 or lists no devices. Only a matching device entry makes it true.
     */
    public boolean isDeviceSupport(String packageName, String devType, String manu, String prodId) {
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "isDeviceSupport packageName null");
            return false;
        }

        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "isDeviceSupport appContext is null");
            return false;
        }

        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);


        SignatureInfoTable table = getDataBaseData(packageName, appSignature, true);
        if (table == null || table.getMatch() == 0) {
            Log.warn(true, TAG, "isDeviceSupport deviceFilterEntity null or not match");
            return false;
        }

        List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> cloudDevices = table.getDevices();
        if (cloudDevices == null || cloudDevices.isEmpty()) {
            Log.warn(true, TAG, "isDeviceSupport cloudDevices null or empty");
            return false;
        }
        return isContainDevice(devType, manu, prodId, cloudDevices);
    }

    /**
     * Same three-field rule as isDeviceFilterMatch, applied to the given strings. A null argument
     * matches only entries whose field is empty or "any", because equals returns false for null.
     */
    private boolean isContainDevice(String devType, String manu, String prodId,
        List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> cloudDevices) {
        for (SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity device : cloudDevices) {
            if (device == null) {
                continue;
            }
            boolean isManu = false;
            String deviceManu = device.getManu();
            if (TextUtils.isEmpty(deviceManu) || deviceManu.equalsIgnoreCase(DEVICE_ANY) || deviceManu
                .equals(manu)) {
                isManu = true;
            }
            boolean isType = false;
            String deviceType = device.getDevType();
            if (TextUtils.isEmpty(deviceType) || deviceType.equalsIgnoreCase(DEVICE_ANY) || deviceType
                .equals(devType)) {
                isType = true;
            }
            boolean isId = false;
            String deviceProdId = device.getProdId();
            if (TextUtils.isEmpty(deviceProdId) || deviceProdId.equalsIgnoreCase(DEVICE_ANY) || deviceProdId
                .equals(prodId)) {
                isId = true;
            }
            if (isManu && isType && isId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the devices that at least one of the packages supports. A null or empty device list
     * is checked first, so even a local-service package gets an empty result then. A local-service
     * package list otherwise gets the same list object back, not a copy. Each device re-runs the
     * per-package lookup, which may start refreshes.
     */
    public List<HiLinkDeviceEntity> filterDevices(
        List<String> packageNames, List<HiLinkDeviceEntity> allDevices) {
        if (allDevices == null || allDevices.isEmpty()) {
            Log.warn(true, TAG, "filterDevices allDevices is empty");
            return CompatUtil.emptyList();
        }
        Log.info(true, TAG, "filterDevices result size before:", allDevices.size());

        if (PackageUtil.isLocalService(packageNames)) {
            return allDevices;
        }

        if (packageNames == null || packageNames.isEmpty()) {
            Log.warn(true, TAG, "filterDevices packageName is null");
            return CompatUtil.emptyList();
        }

        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "filterDevices appContext is null");
            return CompatUtil.emptyList();
        }

        // Both inputs are copied, so the loop walks snapshots and the returned list is always a
        // new one in this branch.
        List<String> appSignatureList = new ArrayList<>(packageNames);
        List<HiLinkDeviceEntity> tempAllDevices = new ArrayList<>(allDevices);
        List<HiLinkDeviceEntity> deviceListResult = new ArrayList<>();

        for (HiLinkDeviceEntity device : tempAllDevices) {
            if (device == null) {
                continue;
            }
            if (isDeviceSupport(appSignatureList, device)) {
                deviceListResult.add(device);
            }
        }

        Log.info(true, TAG, "filterDevices result size end:", deviceListResult.size());

        return deviceListResult;
    }

    /**
     * Under LOCK, a package that SignatureFetchTask reports as recently verified only has its
     * callback registered through addCallback. Otherwise its timestamp is marked first and a new
     * task starts with the shared lock. The callback may be null, which is how updateDatabaseData
     * calls it.
     */
    public void checkUpdate(String packageName, BaseCallback<Boolean> baseCallback) {
        synchronized (LOCK) {
            if (SignatureFetchTask.isRecentlyVerified(packageName)) {
                SignatureFetchTask.addCallback(baseCallback);
            } else {
                SignatureFetchTask.updatePackageTimestamp(packageName, true);
                new SignatureFetchTask(packageName, LOCK, baseCallback).executeParallel();
            }

        }
    }

    /**
     * Starts one update per non-empty name and reports once to the caller. The callback that
     * brings the shared counter to zero delivers 0 if any update reported 0, else -1, together
     * with that last callback's package and success flag. Example: three packages reporting 1, 0,
     * -1 in that order give 0. If every name is blank, nothing starts and the caller is never
     * called.
     */
    public void checkUpdate(List<String> packageNameList, BaseCallback<Boolean> baseCallback) {
        if (packageNameList == null || packageNameList.isEmpty()) {
            return;
        }

        int taskSize = 0;
        for (String packageName : packageNameList) {
            if (!TextUtils.isEmpty(packageName)) {
                taskSize++;
            }
        }
        AtomicInteger atomicInteger = new AtomicInteger(taskSize);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);

        for (String packageName : packageNameList) {
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            // All these lambdas share the same counter and flag, so the result is correct whatever
            // order the tasks finish in.
            checkUpdate(packageName, (code, pkg, isSuccess) -> {
                if (code == COMMON_FAILED) {
                    atomicBoolean.set(true);
                }
                if (atomicInteger.decrementAndGet() > 0) {
                    return;
                }

                if (baseCallback != null) {
                    int totalCode = atomicBoolean.get() ? COMMON_FAILED : -1;
                    baseCallback.onResult(totalCode, pkg, isSuccess);
                }
            });
        }
    }

    /**
     * Returns the record for the app's current signature and may start a refresh as a side effect.
     * It returns null for an empty name, a missing context, an empty signature or a missing
     * record.
     */
    public SignatureInfoTable getSignatureInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "getSignatureInfo packageName is null");
            return null;
        }
        Context appContext = BaseDeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.warn(true, TAG, "getSignatureInfo appContext is null");
            return null;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(appContext, packageName);
        String fuzzySign = appSignature;
        CommonLibUtil.fuzzyData(fuzzySign);
        if (TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "getSignatureInfo appSignature is empty");
            return null;
        }
        return getDataBaseData(packageName, appSignature, true);
    }

    /**
     * Reads from the cache or the database, then optionally schedules a refresh. The refresh is
     * asynchronous, so the returned table is always the one that existed before it.
     */
    private SignatureInfoTable getDataBaseData(
        String packageName, String appSignature, boolean isUseCloudMatch) {
        SignatureInfoTable table = queryDataBaseSignatureData(packageName, appSignature);
        if (isUseCloudMatch) {
            updateDatabaseData(packageName, table);
        }
        return table;
    }

    /**
     * Starts a refresh when no record exists or when the record expires within five minutes or has
     * already expired. Example: an expiry at now plus 4 minutes leaves 240000, which is not above
     * 300000, so an update starts; at now plus 10 minutes nothing happens.
     */
    private void updateDatabaseData(String packageName, SignatureInfoTable signatureInfoTable) {
        if (TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "updateDatabaseData packageName is null");
            return;
        }
        if (signatureInfoTable == null) {
            Log.info(true, TAG, "updateDatabaseData signatureInfoTable null");
        } else if (signatureInfoTable.getExpirationTime() - System.currentTimeMillis() > ClientAppManager.FIVE_MINUTES) {
            return;
        }
        checkUpdate(packageName, null);
    }

    /**
     * Builds a table from one database row and requires both key columns to be present. Each other
     * field is set only when its value has the expected type, so a non-Long number or a non-String
     * JSON leaves that field at the table's default. Scopes and devices are stored as JSON array
     * strings.
     */
    private SignatureInfoTable convertSignatureInfoToTable(Map<String, Object> data) {
        if (data == null || data.isEmpty() || !data.containsKey("packageName")
            || !data.containsKey("appSignature")) {
            Log.warn(true, TAG, "convertSignatureInfoToTable data error!");
            return null;
        }

        SignatureInfoTable signatureInfoTable = new SignatureInfoTable();

        Object packageName = data.get("packageName");
        if (packageName instanceof String) {
            signatureInfoTable.setPackageName((String) packageName);
        }

        Object appSignature = data.get("appSignature");
        if (appSignature instanceof String) {
            // Upper-casing uses Locale.ENGLISH so the result does not depend on the device locale.
            // The Turkish locale, for example, would map "i" to a dotted capital.
            signatureInfoTable.setAppSignature(((String) appSignature).toUpperCase(Locale.ENGLISH));
        }

        Object scopes = data.get("scopes");
        if (scopes instanceof String) {
            signatureInfoTable.setScopes(
                JsonUtil.parseArray((String) scopes, String.class));
        }

        Object supportAttach = data.get("supportAttach");
        if (supportAttach instanceof Long) {
            signatureInfoTable.setSupportAttach((Long) supportAttach);
        }

        Object expirationTime = data.get("expirationTime");
        if (expirationTime instanceof Long) {
            signatureInfoTable.setExpirationTime((Long) expirationTime);
        }

        Object match = data.get("match");
        if (match instanceof Long) {
            signatureInfoTable.setMatch((Long) match);
        }

        Object devices = data.get("devices");
        if (devices instanceof String) {
            signatureInfoTable.setDevices(
                JsonUtil.parseArray((String) devices, SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity.class));
        }

        return signatureInfoTable;
    }

    /**
     * Valid here only means a record exists in the cache or the database; the expiration time is
     * not checked. A database hit is also cached as a side effect.
     */
    public boolean isLocalSignatureDataValid(String packageName, String appSignature) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "isLocalSignatureDataValid packageName or appSignature is null");
            return false;
        }
        SignatureInfoTable signatureInfoTable =
            queryDataBaseSignatureData(packageName, appSignature);
        if (signatureInfoTable != null) {
            Log.info(true, TAG, "isSignatureDataValid local data is ok");
            return true;
        }
        return false;
    }

    /**
     * Checks the cache first. On a miss it queries SignatureConfig, takes the first row, converts
     * it and caches it. A missing row gives null, which setSignatureCache refuses to store, so
     * repeated misses keep querying the database.
     */
    private SignatureInfoTable queryDataBaseSignatureData(String packageName, String appSignature) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "queryDataBaseSignatureData packageName or appSignature is null");
            return null;
        }

        SignatureInfoTable table = getSignatureInfoFromCache(packageName, appSignature);
        if (table != null) {
            return table;
        }

        // The database comparison uses the upper-cased signature. The cache key, however, keeps
        // the signature exactly as given, so differently cased inputs occupy separate cache
        // entries.
        String[] selectionArgs = {packageName, appSignature.toUpperCase(Locale.ENGLISH)};
        List<Map<String, Object>> mapList = DatabaseUtil.query(SignatureDbManager.getDatabase(),
            "SignatureConfig", SignatureDbManager.COLUMNS,
            "packageName = ? and appSignature = ? ", selectionArgs);
        Map<String, Object> data = CompatUtil.getFirstElement(mapList);
        table = convertSignatureInfoToTable(data);

        setSignatureCache(packageName, appSignature, table);

        return table;
    }

    /**
     * The emptiness check runs outside the lock only to skip locking when there is nothing to
     * clear.
     */
    public void removeAllSignatureInfoFromCache() {
        Log.info(true, TAG, "removeAllSignatureInfoFromCache!");
        if (mSignatureCacheMap.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            mSignatureCacheMap.clear();
        }
    }

    /**
     * Ignores empty keys and null tables, and otherwise overwrites any earlier entry for the same
     * package and signature pair.
     */
    public void setSignatureCache(
        String packageName, String signature, SignatureInfoTable signatureInfoTable) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signature)) {
            Log.warn(true, TAG, "setSignatureCache packageName or appSignature is null");
            return;
        }
        if (signatureInfoTable == null) {
            Log.warn(true, TAG, "setSignatureCache signatureInfoTable is null");
            return;
        }
        synchronized (LOCK) {
            mSignatureCacheMap.put(packageName + signature, signatureInfoTable);
        }
    }

    /**
     * Reads under LOCK because the map is a plain HashMap that setSignatureCache and
     * removeAllSignatureInfoFromCache change from other threads.
     */
    private SignatureInfoTable getSignatureInfoFromCache(String packageName, String appSignature) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "getSignatureInfoFromCache packageName or appSignature is null");
            return null;
        }
        synchronized (LOCK) {
            if (mSignatureCacheMap.isEmpty()) {
                return null;
            }
            String key = packageName + appSignature;
            if (mSignatureCacheMap.containsKey(key)) {
                return mSignatureCacheMap.get(key);
            }
        }
        return null;
    }
}
