/*
 * Checks whether a device's control template or DSL file on the cloud server is newer than the
 * cached copy for the app language, and downloads and caches it if so. doInBackground runs
 * updateControlProfile, which fetches a version list, compares it in isVersionNeedUpdate, then
 * fetches the profile and stores it through processTemplateProfile. The fields downloadLanguage
 * and remoteVersionCode are shared state: isVersionNeedUpdate sets them, and the later profile
 * path and stored version code read them, so the version check must come before the profile
 * download. loadLocalDeviceProfile instead reads a bundled asset and stores it with version code
 * 1.
 */
package com.huawei.hilink.framework.templateui.task;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseDetailConfigTableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateProfileEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.database.DetailConfigDataManager;
import com.huawei.hilink.framework.templateui.database.DetailConfigTableEntity;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.database.cache.CacheManagerDecorator;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StreamUtils;
import unnamed.VarargConcat;
import unnamed.TaskExecutors;

/**
 * Checks the cloud version of a device control template and downloads it when newer.
 */
public class UpdateDeviceControlTemplateTask extends BaseTask<Boolean> {
    public static final String LOG_TAG = "UpdateDeviceControlTemplateTask";

    public static final int HTTP_NOT_FOUND = 404;

    public static final int HTTP_FORBIDDEN = 403;

    /**
     * 获取控制模板版本
     */
    public static final String TEMPLATE_VERSION_PATH = "/template/version.json";

    /**
     * 获取dsl版本
     */
    public static final String DSL_VERSION_PATH = "/dsl/version.json";

    /**
     * 获取控制模板信息
     */
    public static final String TEMPLATE_DIR = "/template/";

    /**
     * 获取dsl信息
     */
    public static final String DSL_DIR = "/dsl/";

    /**
     * 控制模板的ProfileName
     */
    public static final String DEVICE_CONTROL_SUFFIX = "_devicecontrol.json";

    /**
     * dsl文件名
     */
    public static final String TEMPLATE_FILE = "/template.json";

    public static final String LANGUAGE_KEY = "language";

    public static final String VERSION_KEY = "version";

    public static final String VERSION_CODE_KEY = "versionCode";

    public static final int MAX_RETRY_COUNT = 6;

    /**
     * doInBackground decrements this counter after each failed attempt and stops once it is no
     * longer positive, so its value before execution sets the number of attempts.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Chooses the URL layout in buildProfilePath and buildVersionPath, and whether the result is
     * cached as a DSL config entity or a device UI entity.
     */
    public UpdateType mType;

    public BaseCallback<Boolean> callback;

    /**
     * The language segment of the profile path. It stays "zh-CN" unless isVersionNeedUpdate finds
     * a version entry for the current app language.
     */
    public String downloadLanguage = "zh-CN";

    /**
     * Version code read from the matching entry of the version list and saved with the downloaded
     * profile. It stays 0 until a matching entry is found.
     */
    public int remoteVersionCode;

    public String deviceKey;

    public UpdateDeviceControlTemplateTask(UpdateType type, String deviceKey, BaseCallback<Boolean> callback) {
        mType = type;
        this.deviceKey = deviceKey;
        this.callback = callback;
        remoteVersionCode = 0;
    }

    public enum UpdateType {
        PRODUCT_ID,
        DEVICE_TYPE,
        DEVICE_DSL
    }

    @Override
    public void onPostExecute(SyncResult<Boolean> result) {
        // Code and message are forwarded. The third argument is true only when the result data is
        // true.
        if (null != callback) {
            callback.onResult(result.getCode(), result.getMsg(), Boolean.TRUE.equals(result.getData()));
        }
    }

    /**
     * 根据不同的UpdateType构造profile路径
     */
    public final String buildProfilePath() {
        String path = "";
        String profileName = "/" + deviceKey + DEVICE_CONTROL_SUFFIX;
        if (mType == UpdateType.PRODUCT_ID) {
            // For deviceKey "P1" and language "zh-CN" this gives
            // "P1/template/zh-CN/P1_devicecontrol.json". The helper's cloud server URL is
            // prepended to it later.
            path = path + deviceKey + TEMPLATE_DIR + downloadLanguage + profileName;
        } else if (mType == UpdateType.DEVICE_TYPE) {
            path = "deviceTemplate/controlTemplate/" + deviceKey + TEMPLATE_DIR + downloadLanguage + profileName;
        } else if (mType == UpdateType.DEVICE_DSL) {
            // DSL profiles use a fixed file name, so "P1" gives "P1/dsl/zh-CN/template.json".
            path = deviceKey + DSL_DIR + downloadLanguage + TEMPLATE_FILE;
        } else {
            Log.info(true, LOG_TAG, "unknown mType = ", mType);
        }
        // An unrecognized type yields an empty path, so the request goes to the bare server URL.
        return path;
    }

    /**
     * Builds the version-list path for the update type. For deviceKey "P1", PRODUCT_ID gives
     * "P1/template/version.json", DEVICE_TYPE adds the "deviceTemplate/controlTemplate/" prefix,
     * and DEVICE_DSL gives "P1/dsl/version.json".
     */
    public final String buildVersionPath() {
        String path = "";
        if (mType == UpdateType.PRODUCT_ID) {
            path = deviceKey + TEMPLATE_VERSION_PATH;
        } else if (mType == UpdateType.DEVICE_TYPE) {
            path = "deviceTemplate/controlTemplate/" + deviceKey + TEMPLATE_VERSION_PATH;
        } else if (mType == UpdateType.DEVICE_DSL) {
            path = deviceKey + DSL_VERSION_PATH;
        } else {
            Log.info(true, LOG_TAG, "unknown mType = ", mType);
        }
        return path;
    }

    /**
     * deviceDetailProfileEntityToTable
     *
     * @param profile template profile entity
     * @return DeviceUiEntity
     */
    public DeviceUiEntity deviceDetailProfileEntityToTable(BaseTemplateProfileEntity profile) {
        if (profile == null) {
            return null;
        }

        DeviceUiEntity entity = new DeviceUiEntity();
        entity.setDevName(profile.getDevName());
        entity.setDevType(profile.getDevType());
        entity.setProdId(profile.getProdId());
        entity.setDisable(profile.getDisable());
        entity.setBlock(profile.getBlock());
        entity.setVersion(profile.getVersion());
        entity.setVersionCode(profile.getVersionCode());
        entity.setTemplateUiInfo(profile.getTemplateUiInfo());

        return entity;
    }

    @Override
    public SyncResult<Boolean> doInBackground() {
        SyncResult<Boolean> result;
        // Each attempt repeats the whole version check and download. With the counter at its
        // initial 0, decrementAndGet gives -1 and only one attempt is made. A preset count of N
        // allows up to N attempts.
        do {
            int cnt = retryCount.intValue();
            result = updateControlProfile();
            Log.info(true, LOG_TAG, "loadControlProfile, ", cnt, ", result:", result.getCode(), ", ", result.getData());
            if (result.isSuccess()) {
                break;
            }
        } while (retryCount.decrementAndGet() > 0);
        return result;
    }

    @Override
    public void executeParallel() {
        executeOnExecutor(TaskExecutors.threadPool);
    }

    /**
     * Returns true when the server has a higher version code for curLanguage than the cached
     * entity. Any content that is not a String returns false. A JSON parse error, or a list with
     * no entry for curLanguage, returns true, and the profile is then downloaded in the default
     * language.
     */
    public final boolean isVersionNeedUpdate(String deviceKey, Object content, String curLanguage) {
        try {
            if (!(content instanceof String)) {
                Log.warn(true, LOG_TAG, "isVersionNeedUpdate response error");
                return false;
            }
            JSONArray jsonArray = new JSONArray((String) content);
            int length = jsonArray.length();
            if (length < 0) {
                return false;
            }
            int currentVersion;
            // The cache key is deviceKey followed directly by the language. A missing entry counts
            // as version -1, so any non-negative remote code triggers a download.
            if (mType == UpdateType.DEVICE_DSL) {
                BaseDetailConfigTableEntity item = DetailConfigDataManager.getInstance().get(deviceKey + curLanguage);
                currentVersion = item == null ? -1 : item.getVersionCode();
            } else {
                DeviceUiEntity item = DeviceUiManager.getInstance().get(deviceKey + curLanguage);
                currentVersion = item == null ? -1 : item.getVersionCode();
            }
            Log.info(true, LOG_TAG, "isVersionNeedUpdate currentVersion=", currentVersion);
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    return true;
                }
                String loadLanguage = jsonObject.getString(LANGUAGE_KEY);
                Log.info(true, LOG_TAG, "isVersionNeedUpdate remoteVersionCode=", remoteVersionCode);
                // Entries with no language, or a language other than the app's, are skipped, and
                // only the first match decides.
                if (TextUtils.isEmpty(loadLanguage) || !TextUtils.equals(loadLanguage, curLanguage)) {
                    continue;
                }
                // These two assignments are the shared state that buildProfilePath and
                // processTemplateProfile read next.
                downloadLanguage = curLanguage;
                remoteVersionCode = jsonObject.getInt(VERSION_CODE_KEY);
                // For example, a cached version code of 3 and a remote code of 5 give true, while
                // a remote code of 3 gives false.
                return currentVersion < remoteVersionCode;
            }
            return true;
        } catch (JSONException | NumberFormatException e) {
            Log.error(true, LOG_TAG, "parseServerData error exception");
        }
        return true;
    }

    /**
     * Parses profile JSON into the entity for the update type, stamps it with the given version
     * code and language, and puts it into the matching cache. Returns false if parsing yields null
     * or a ClassCastException occurs.
     */
    public final boolean processTemplateProfile(String profile, String curLanguage, String language, int version) {
        Log.info(true, LOG_TAG, "processTemplateProfile currentLanguage = ", curLanguage, " downloadLanguage = ", language);
        try {
            Object entityToSave;
            CacheManagerDecorator dataCache;
            if (mType == UpdateType.DEVICE_DSL) {
                DetailConfigTableEntity configTableEntity = JsonUtil.parseObject(profile, DetailConfigTableEntity.class);
                entityToSave = configTableEntity;
                if (entityToSave == null) {
                    return false;
                }
                // DSL entities are always tagged with config type "dp" before they are stored.
                configTableEntity.setConfigType("dp");
                configTableEntity.setVersionCode(version);
                configTableEntity.setLanguage(curLanguage);
                // The stored language is the app language, replaced by the download language when
                // that is non-empty and different, so the entity records the language that was
                // actually fetched.
                if (!TextUtils.isEmpty(language) && !TextUtils.equals(curLanguage, language)) {
                    configTableEntity.setLanguage(language);
                }
                dataCache = DetailConfigDataManager.getInstance();
            } else {
                BaseTemplateProfileEntity profileEntity = JsonUtil.parseObject(profile, BaseTemplateProfileEntity.class);
                if (profileEntity == null) {
                    return false;
                }
                // The version is set on the parsed profile before the copy, so the DeviceUiEntity
                // takes it over through deviceDetailProfileEntityToTable.
                profileEntity.setVersionCode(version);
                DeviceUiEntity uiEntity = deviceDetailProfileEntityToTable(profileEntity);
                entityToSave = uiEntity;
                uiEntity.setLanguage(curLanguage);
                if (!TextUtils.isEmpty(language) && !TextUtils.equals(curLanguage, language)) {
                    uiEntity.setLanguage(language);
                }
                dataCache = DeviceUiManager.getInstance();
            }
            dataCache.put(entityToSave);
            return true;
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, "parseServerData error");
            return false;
        }
    }

    /**
     * Maps HTTP 404/403 to -5, anything else to -1.
     */
    public final int mapErrorCode(SyncResult<String> result) {
        int code = result.getCode();
        if (code == HTTP_NOT_FOUND || code == HTTP_FORBIDDEN) {
            return -5;
        }
        return -1;
    }

    /**
     * Returns code 0 with data false when no update is needed, and code 0 with data true after a
     * successful store. If a parsed profile cannot be stored, it returns -1 with data true. Failed
     * requests are mapped through mapErrorCode, so 404 and 403 become -5.
     */
    public final SyncResult<Boolean> updateControlProfile() {
        Log.info(true, LOG_TAG, "updateControlProfile");
        SyncResult<String> getRes = loadControlProfileVersion();
        if (!getRes.isSuccess()) {
            Log.error(true, LOG_TAG, "updateControlProfile failed: ", getRes.getMsg());
            return new SyncResult<>(mapErrorCode(getRes), "get version fail");
        }

        // The app language is read again here and in processTemplateProfile, so both calls compare
        // and store against the same language only if it does not change in between.
        if (!isVersionNeedUpdate(deviceKey, getRes.getData(), DeviceTemplateMgr.getAppLanguage())) {
            Log.info(true, LOG_TAG, "no need update ControlProfile");
            return new SyncResult<>(0, "already exist", false);
        }

        // This request uses the downloadLanguage set by the version check above.
        getRes = loadControlProfile();
        if (!getRes.isSuccess()) {
            Log.error(true, LOG_TAG, "updateControlProfile failed: ", getRes.getMsg());
            return new SyncResult<>(mapErrorCode(getRes), "get ControlProfile fail");
        }

        if (!processTemplateProfile(getRes.getData(), DeviceTemplateMgr.getAppLanguage(), downloadLanguage, remoteVersionCode)) {
            return new SyncResult<>(-1, "update control profile failed", true);
        }

        return new SyncResult<>(0, "get ControlProfile successfully", true);
    }


    /**
     * loadControlProfile.
     *
     * @return SyncResult<String>
     */
    public SyncResult<String> loadControlProfile() {
        // With no registered template adapter there is no server URL, so -1 is returned without a
        // network call.
        TemplateAdapter helper = DeviceTemplateMgr.getTemplateInterface();
        if (null == helper) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // 拼接绝对路径
        String absPath = helper.getCloudServerUrl() + buildProfilePath();
        // Synchronous GET on the calling thread, which is the executor thread when the task runs
        // through executeParallel.
        return RestfulUtil.syncRequest(Method.GET, absPath, null, false);
    }

    /**
     * loadControlProfileVersion.
     *
     * @return SyncResult<String>
     */
    public SyncResult<String> loadControlProfileVersion() {
        TemplateAdapter helper = DeviceTemplateMgr.getTemplateInterface();
        if (null == helper) {
            return new SyncResult<>(-1, "DeviceTemplateHelper == null");
        }
        // 拼接绝对路径
        String absPath = helper.getCloudServerUrl() + buildVersionPath();

        return RestfulUtil.syncRequest(Method.GET, absPath, null, false);
    }

    /**
     * loadLocalDeviceProfile
     */
    public void loadLocalDeviceProfile(String deviceKey) {
        String fileName = VarargConcat.concat(deviceKey, DEVICE_CONTROL_SUFFIX);
        if (TextUtils.isEmpty(fileName)) {
            Log.warn(true, LOG_TAG, "no local device control profile");
            return;
        }

        String language = DeviceTemplateMgr.getAppLanguage();
        Log.info(true, LOG_TAG, "load local device control profile");

        InputStream inputStream = null;
        try {
            // Without an application context the assets cannot be opened, and the method returns
            // before opening a stream.
            if (DeviceTemplateMgr.getAppContext() == null) {
                return;
            }
            inputStream = DeviceTemplateMgr.getAppContext().getAssets().open(fileName);
            // The buffer is sized from available() and filled by as many reads as it takes. The
            // content is decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            // The profile is processed only when the number of bytes read equals the buffer size.
            // A short read is dropped without logging.
            if (StreamUtils.readFully(inputStream, buffer) == buffer.length) {
                processTemplateProfile(new String(buffer, StandardCharsets.UTF_8), language, language, 1);
            }
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "exception");
        } finally {
            // The stream is closed in finally so it is released on both the success and the
            // IOException paths. A failure to close is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "inputStream close exception");
                }
            }
        }
    }
}
