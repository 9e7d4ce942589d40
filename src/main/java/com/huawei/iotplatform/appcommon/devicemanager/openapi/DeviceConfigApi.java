/*
 * Answers queries for per-device-type configuration (main help, profile, IFTTT content, chat menu,
 * config version) by reading local stores first and falling back to cloud or remote queries. The
 * synchronous getters return whatever the store holds. The callback forms report cached data with
 * code 0 and "load Cache"; otherwise they start a RemoteQuery or a main-help refresh and answer
 * from its outcome. Several lookups also call DeviceConfigManager.refreshDevices after answering,
 * and clear and updateConfig reset or refresh the shared stores that all these lookups read.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.profile.entity.DeviceVersionEntity;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.ServiceGroupManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.List;

import unnamed.BetaVersionConfig;
import unnamed.BulkTaskRunner;
import unnamed.DeviceConfigManager;
import unnamed.HomeDataFacade;
import unnamed.RemoteQuery;
import unnamed.SubsystemProfileCache;

/**
 * API for device configuration data
 *
 */
public class DeviceConfigApi {

    /**
     * Message passed to callbacks when the answer comes from a local store rather than a fresh
     * fetch.
     */
    public static final String LOAD_CACHE_MESSAGE = "load Cache";

    public static final int SUCCESS_CODE = 0;

    /**
     * get the main help config info, the data is from the database
     *
     * @param deviceTypeId deviceTypeId
     * @return the main help config info
     */
    public static MainHelpEntity getDeviceMainHelp(final String deviceTypeId) {
        return MainHelpStore.getInstance().get(deviceTypeId);
    }

    public static void getDeviceMainHelp(final String deviceTypeId, final BaseCallback<MainHelpEntity> callback) {
        // Without a callback there is no one to answer, so even the cloud refresh is skipped.
        if (null == callback) {
            return;
        }

        MainHelpEntity mainHelp = MainHelpStore.getInstance().get(deviceTypeId);
        if (null != mainHelp) {
            callback.onResult(SUCCESS_CODE, LOAD_CACHE_MESSAGE, mainHelp);
            return;
        }

        HomeDataFacade.getInstance().checkMainHelpNewest(new BaseCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean success) {
                // The success flag is ignored; the store is read again after the refresh, and the
                // outcome depends only on whether an entry for this id now exists.
                MainHelpEntity mainHelp = MainHelpStore.getInstance().get(deviceTypeId);
                if (null != mainHelp) {
                    callback.onResult(SUCCESS_CODE, "load from cloud success", mainHelp);
                } else {
                    callback.onResult(-1, "load from cloud fail", null);
                }
            }
        });
    }

    /**
     * get original main help string
     *
     * @param deviceTypeId deviceTypeId
     * @return original main help string
     */
    public static String getOrigMainHelp(final String deviceTypeId) {
        return MainHelpStore.getInstance().getOrig(deviceTypeId);
    }

    /**
     * get iftt info from the cache, or query it remotely if not cached
     *
     * @param deviceTypeId deviceTypeId
     * @param callback     callback
     */
    public static void getDeviceIfttt(final String deviceTypeId, final BaseCallback<String> callback) {
        String iftt = DeviceConfigManager.getInstance().getIftttContent(deviceTypeId);
        // Only null counts as missing here, so an empty cached string is returned as a cache hit,
        // unlike getDeviceChatMenu, which treats empty as missing.
        if (null != iftt) {
            if (null != callback) {
                callback.onResult(SUCCESS_CODE, LOAD_CACHE_MESSAGE, iftt);
            }
        } else {
            // The callback is passed on even when null, unlike the cache branch, which checks it.
            RemoteQuery remoteQuery = new RemoteQuery(deviceTypeId, 2, false, callback);
            remoteQuery.executeParallel();
        }

        // Runs on both paths, after the cached reply or after starting the remote query.
        DeviceConfigManager.getInstance().refreshDevices();
    }

    /**
     * query the product config version
     *
     * @param deviceTypeId deviceTypeId
     * @param callback     callback
     */
    public static void getProductConfigVersion(final String deviceTypeId, final BaseCallback<String> callback) {
        String versionCode = "";
        DeviceVersionEntity deviceVersionEntity = DeviceConfigManager.getInstance().getVersion(deviceTypeId);
        if (null != deviceVersionEntity) {
            versionCode = deviceVersionEntity.getVersionCode();
        }
        // Together with the missing-entity case, this means the callback always gets a non-null
        // string, "" when no version is known, and always code 0.
        if (null == versionCode) {
            versionCode = "";
        }
        if (null != callback) {
            callback.onResult(SUCCESS_CODE, LOAD_CACHE_MESSAGE, versionCode);
        }
    }

    /**
     * get cached device profile
     *
     * @param deviceTypeId deviceTypeId
     * @return device profile
     */
    public static String getDeviceProfile(final String deviceTypeId) {
        return DeviceConfigManager.getInstance().getProfileContent(deviceTypeId);
    }

    public static void getDeviceProfile(final String deviceTypeId, final BaseCallback<String> callback) {
        String profile = DeviceConfigManager.getInstance().getProfileContent(deviceTypeId);
        // A cache hit returns early, so unlike the other paths, refreshDevices is not called here.
        if (profile != null) {
            if (null != callback) {
                callback.onResult(SUCCESS_CODE, LOAD_CACHE_MESSAGE, profile);
            }
            return;
        } else {
            MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(deviceTypeId);
            // A remote query runs when there is no main help entry or its deviceTypeId is not
            // "001"; only a stored entry with "001" is answered with an empty profile and no
            // query.
            if (mainHelpEntity == null || !TextUtils.equals(mainHelpEntity.getDeviceTypeId(), "001")) {
                RemoteQuery remoteQuery = new RemoteQuery(deviceTypeId, 1, false, callback);
                remoteQuery.executeParallel();
            } else {
                if (null != callback) {
                    callback.onResult(SUCCESS_CODE, "downloadDeviceProfile, no need refresh", "");
                }
            }
        }

        DeviceConfigManager.getInstance().refreshDevices();
    }

    /**
     * get profile device types, loading the main help data first if the store is empty
     *
     * @param callback callback
     */
    public static void getProfileDeviceTypes(BaseCallback<List<String>> callback) {
        if (null == callback) {
            return;
        }
        // When the store is empty, main help is refreshed first and the answer comes later from
        // the thread pool; otherwise the callback runs at once on the caller's thread.
        if (MainHelpStore.getInstance().isEmpty()) {
            HomeDataFacade.getInstance().checkMainHelpNewest((code, msg, success) -> notifyProfileDeviceTypes(callback, code, msg, success));
            return;
        }
        callback.onResult(SUCCESS_CODE, "OK", MainHelpStore.getInstance().getProfileDeviceTypes());
    }

    private static void notifyProfileDeviceTypes(BaseCallback callback, int code, String msg, Boolean success) {
        // The refresh's code, message and success flag are ignored; the type list is read afresh
        // from the store on a pooled thread and reported with code 0 even if the refresh failed.
        ThreadPoolUtil.execute(() -> respondProfileDeviceTypes(callback));
    }

    private static void respondProfileDeviceTypes(BaseCallback callback) {
        callback.onResult(SUCCESS_CODE, "OK", MainHelpStore.getInstance().getProfileDeviceTypes());
    }

    /**
     * get chat menu info from the cache, or query it remotely if not cached
     *
     * @param deviceTypeId deviceTypeId
     * @param callback     callback
     */
    public static void getDeviceChatMenu(final String deviceTypeId, final BaseCallback<String> callback) {
        String chatMenu = DeviceConfigManager.getInstance().getChatMenuContent(deviceTypeId);
        // Null and empty chat menu content both count as missing and trigger a remote query.
        if (null != chatMenu && !TextUtils.isEmpty(chatMenu)) {
            if (null != callback) {
                callback.onResult(SUCCESS_CODE, LOAD_CACHE_MESSAGE, chatMenu);
            }
        } else {
            RemoteQuery remoteQuery = new RemoteQuery(deviceTypeId, 4, true, callback);
            remoteQuery.executeParallel();
        }

        DeviceConfigManager.getInstance().refreshDevices();
    }

    /**
     * update config
     */
    public static void updateConfig() {
        HomeDataFacade.getInstance().refreshLocalCaches();
    }

    /**
     * set  isBetaVersion
     *
     * @param isBeta isBeta
     */
    public static void setIsBetaVersion(boolean isBeta) {
        // Sets a shared static flag on BetaVersionConfig that any later reader sees.
        BetaVersionConfig.isBetaVersion = isBeta;
    }


    /**
     * clear config
     *
     * @param type type
     */
    public static void clear(int type) {
        // Only type 0 wipes main help, device config, ability help and subsystem profiles; every
        // type clears the service groups.
        if (0 == type) {
            MainHelpStore.getInstance().delete();
            DeviceConfigManager.getInstance().clearAll();
            AbilityHelpManager.getInstance().clear();
            SubsystemProfileCache.getInstance().clearProfiles();
        }

        ServiceGroupManager.getInstance().clear();
    }

    /**
     * update device profile
     *
     * @param deviceTypeIds deviceTypeId list
     */
    public static void updateDeviceProfile(List<String> deviceTypeIds) {
        // An empty list starts no bulk task.
        if (!StringUtil.isEmptyList(deviceTypeIds)) {
            BulkTaskRunner bulkTaskRunner = new BulkTaskRunner(deviceTypeIds);
            bulkTaskRunner.execute(new Void[0]);
        }
    }
}
