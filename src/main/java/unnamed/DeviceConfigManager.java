/*
 * Caches parsed device profiles and version entities per language and product, backed by a table
 * read through DeviceConfigDbManager. Lookups pick a language, check a two-level
 * ConcurrentHashMap, and on a miss parse the stored JSON, caching the result only when parsing
 * yields an object. The save methods write the table first and then file each parsed object under
 * the table's own language, so a later lookup in that language hits the cache.
 * refreshDeviceProfiles starts remote queries for known products, and clearAll empties both caches
 * before deleting every row.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.InternalManager;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.profile.entity.DeviceVersionEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceConfigDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceConfigTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceConfigManager {
    public static final String TAG = "DeviceConfigManager";

    public static final String DEFAULT_LANGUAGE = "zh-CN";

    public static DeviceConfigManager INSTANCE = new DeviceConfigManager();
    /**
     * Outer key is the language and inner key is the product ID. The inner maps are created lazily
     * by the get-then-put steps in the methods below.
     */
    public Map<String, Map<String, DeviceVersionEntity>> versionCache = new ConcurrentHashMap<>();
    public Map<String, Map<String, DeviceProfile>> profileCache = new ConcurrentHashMap<>();

    public static DeviceConfigManager getInstance() {
        return INSTANCE;
    }

    public DeviceVersionEntity getVersionEntity(String productId, String language) {
        // The language's inner map is created on first use, so the cache gains an empty entry for
        // that language even when the lookup below finds nothing.
        Map<String, DeviceVersionEntity> langCache = versionCache.get(language);
        if (langCache == null) {
            langCache = new ConcurrentHashMap<>();
            versionCache.put(language, langCache);
        }
        DeviceVersionEntity entity = langCache.get(productId);
        if (entity != null) {
            return entity;
        }
        // On a cache miss the row for this product and language is read. Empty version content or
        // a failed parse returns null and caches nothing, so the next call reads the database
        // again.
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        if (table != null) {
            String content = table.getVersionContent();
            if (!TextUtils.isEmpty(content)) {
                entity = JsonUtil.parseObject(content, DeviceVersionEntity.class);
                if (entity != null) {
                    langCache.put(productId, entity);
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Uses the language chosen by resolveLanguage. For example, with the phone in en-US and the
     * product listing only zh-CN, the lookup goes to zh-CN.
     */
    public DeviceVersionEntity getVersion(String productId) {
        return getVersionEntity(productId, resolveLanguage(productId));
    }

    /**
     * 获取设备profile
     *
     * @param productId 产品Id
     * @return 设备profile
     */
    public DeviceProfile getProfileEntity(String productId) {
        // A null or empty ID returns null before any cache entry is created.
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String language = resolveLanguage(productId);
        Map<String, DeviceProfile> langCache = profileCache.get(language);
        if (langCache == null) {
            langCache = new ConcurrentHashMap<>();
            profileCache.put(language, langCache);
        }

        DeviceProfile profile = langCache.get(productId);
        if (profile != null) {
            return profile;
        }

        // A miss falls back to the stored profile JSON. A profile that fails to parse is not
        // cached, so each later call retries the database.
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        if (table != null) {
            String content = table.getProfileContent();
            if (!TextUtils.isEmpty(content)) {
                profile = JsonUtil.parseObject(content, DeviceProfile.class);
                if (profile != null) {
                    langCache.put(productId, profile);
                    return profile;
                }
            }
        }
        return null;
    }

    /**
     * Used by both save methods to file a value under language and then product, replacing any
     * earlier value for the same pair. The language must be non-null, because ConcurrentHashMap
     * rejects null keys with a NullPointerException.
     */
    public final <T> void putCache(String productId, String language, Map<String, Map<String, T>> cache, T value) {
        Map<String, T> langCache = cache.get(language);
        if (langCache == null) {
            langCache = new ConcurrentHashMap<>();
            cache.put(language, langCache);
        }
        langCache.put(productId, value);
    }

    /**
     * 刷新设备配表
     *
     * @param devices 设备列表
     */
    public void refreshDeviceProfiles(List<HiLinkDeviceEntity> devices) {
        // A null or empty list does nothing, and the last-update time is not touched either.
        if (devices == null || devices.isEmpty()) {
            return;
        }

        // Records product IDs already handled, so each product triggers at most one remote query
        // per call even when several devices share it.
        List<String> ids = new ArrayList<>();
        // With the refresh flag set, every eligible product is queried again even if a profile
        // exists. Otherwise only products for which getProfileEntity finds nothing, in cache or
        // table, are queried.
        boolean forceUpdate = InternalManager.getInstance().isNeedUpdateProfile();
        for (HiLinkDeviceEntity device : devices) {
            if (device == null) {
                continue;
            }
            if (CommonLibUtil.isCustomNfcDevice(device.getProdId())
                    || MainHelpStore.getInstance().isExist(device.getProdId())) {
                if (!ids.contains(device.getProdId())) {
                    ids.add(device.getProdId());
                    if (forceUpdate || (getInstance().getProfileEntity(device.getProdId()) == null)) {
                        new RemoteQuery(device.getProdId()).executeParallel();
                    }
                }
                continue;
            }
            // Products that are neither custom NFC devices nor in MainHelpStore are only logged
            // and skipped.
            Log.warn(true, TAG, "MainHelpStore not exist, productId:", device.getProdId());
        }

        // The update time is stored once per call, after the loop, and only when a forced refresh
        // ran.
        if (forceUpdate) {
            InternalManager.getInstance().setLastUpdateProfileTime(System.currentTimeMillis());
        }
    }

    /**
     * Writes the row and logs the update result whatever it is, then caches whichever of the
     * profile and version JSON parse. Returns true once the row has a product ID, even if the
     * write or both parses fail.
     */
    public boolean saveDeviceConfig(DeviceConfigTable table) {
        if (table == null || TextUtils.isEmpty(table.getProductId())) {
            return false;
        }

        String productId = table.getProductId();
        String language = table.getLanguage();

        Log.info(true, TAG, "updateDeviceConfig", DeviceConfigDbManager.updateDeviceConfig(table));

        DeviceProfile profile = JsonUtil.parseObject(table.getProfileContent(), DeviceProfile.class);
        if (profile != null) {
            putCache(productId, language, profileCache, profile);
        }

        DeviceVersionEntity version = JsonUtil.parseObject(table.getVersionContent(), DeviceVersionEntity.class);
        if (version != null) {
            putCache(productId, language, versionCache, version);
        }
        return true;
    }

    /**
     * Unlike saveDeviceConfig, this requires non-empty profile content. Version content may be
     * empty, and a version that fails to parse is simply not cached.
     */
    public boolean saveDeviceConfigContent(String productId, String versionContent, String profileContent, String language) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(profileContent)) {
            return false;
        }
        DeviceConfigTable table = new DeviceConfigTable();
        table.setProductId(productId);
        table.setLanguage(language);
        table.setVersionContent(versionContent);
        table.setProfileContent(profileContent);

        Log.info(true, TAG, "updateDeviceConfig", DeviceConfigDbManager.updateDeviceConfig(table));

        DeviceProfile profile = JsonUtil.parseObject(profileContent, DeviceProfile.class);
        if (profile != null) {
            putCache(productId, language, profileCache, profile);
        }

        DeviceVersionEntity version = JsonUtil.parseObject(versionContent, DeviceVersionEntity.class);
        if (version != null) {
            putCache(productId, language, versionCache, version);
        }
        return true;
    }

    /**
     * 获取配表JsonString
     *
     * @param productId 产品Id
     * @return 配表JsonString
     */
    public String getProfileContent(String productId) {
        // Reads the raw profile JSON straight from the table in the resolved language, bypassing
        // the cache.
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String language = resolveLanguage(productId);
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        if (table == null) {
            return null;
        }
        return table.getProfileContent();
    }

    public void refreshDevices() {
        refreshDeviceProfiles(DeviceMgrOpenApi.getDevices());
    }

    /**
     * Returns the count from DeviceConfigDbManager.deleteAll. The caches are cleared first, so no
     * cached entry outlives the emptied table.
     */
    public int clearAll() {
        profileCache.clear();
        versionCache.clear();
        return DeviceConfigDbManager.deleteAll();
    }

    /**
     * Same table read as getProfileContent, but it returns the ifttt column. Nothing is cached.
     */
    public String getIftttContent(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String language = resolveLanguage(productId);
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        if (table == null) {
            return null;
        }
        return table.getIftttContent();
    }

    /**
     * get chat menu content from table
     *
     * @param productId productId
     * @return String chat menu content
     */
    public String getChatMenuContent(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String language = resolveLanguage(productId);
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        if (table == null) {
            return null;
        }
        return table.getChatMenuContent();
    }

    /**
     * Null returns at once, while an empty string still reaches the checks below. Eligible
     * products get a ParallelQueryTask on the thread pool; the rest are only logged.
     */
    public void triggerProfileUpdate(String productId) {
        if (productId == null) {
            return;
        }
        if (CommonLibUtil.isCustomNfcDevice(productId) || MainHelpStore.getInstance().isExist(productId)) {
            ThreadPoolUtil.execute(new ParallelQueryTask(this, productId));
        } else {
            Log.warn(true, TAG, "MainHelpStore not exist, productId:", productId);
        }
    }

    /**
     * Any system language starting with zh or bo, or exactly ug-CN, is first mapped to zh-CN. The
     * product's language list is then matched by substring. For example, system en-US with the
     * list "en-UK,zh-CN" gives en-UK, because en-US is absent, while the list "en-US" gives en-US.
     */
    public String resolveLanguage(String productId) {
        String language = LanguageUtil.getCurrentLanguage();
        if (language.startsWith("zh") || language.startsWith("bo") || TextUtils.equals(language, "ug-CN")) {
            language = DEFAULT_LANGUAGE;
        }

        // Without a MainHelpStore entry, or with an empty language list, the default zh-CN is
        // used.
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity != null && !TextUtils.isEmpty(mainHelpEntity.getLanguage())) {
            if (mainHelpEntity.getLanguage().contains(language)) {
                return language;
            } else if (mainHelpEntity.getLanguage().contains("en-UK")) {
                return "en-UK";
            }
            return DEFAULT_LANGUAGE;
        } else {
            return DEFAULT_LANGUAGE;
        }
    }
}
