/*
 * Keeps a product's or template's detail configuration in the local cache up to date with the
 * cloud server, as a background task. doInBackground repeats updateDetailConfig. Each run fetches
 * a version list and compares the remote versionCode for the app language with the cached entity
 * for typeId plus language. Only when the remote version is newer does it download that language's
 * template, falling back to the default language when the download fails. It then parses the
 * template into an entity tagged with language and version and stores it. onPostExecute hands the
 * result to the callback.
 */
package com.huawei.hilink.framework.dsl.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.database.DetailConfigDataManager;
import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.SyncResultFactory;
import unnamed.WarningSyncResultFactory;

/**
 * Update configuration
 */
public class UpdateConfigTask extends BaseTask {
    /**
     * Assigned once in the static block and used as the log tag by every method here.
     */
    public static final String TAG;

    public static final String VERSION_FILE_PATH = "/version.json";

    public static final String DSL_DIRECTORY = "/dsl/";

    public static final String TEMPLATE_FILE_PATH = "/template.json";

    public static final String TEMPLATE_DIRECTORY = "/template/";

    public static final String LANGUAGE_KEY = "language";

    public static final String VERSION_CODE_KEY = "versionCode";

    public static final String DEFAULT_LANGUAGE = "zh-CN";

    /**
     * Number of attempts made by doInBackground; left at 0 it still allows one attempt.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Chooses the URL layout: PRODUCT_ID builds paths from typeId and the detail directory,
     * DEVICE_TYPE builds them under /template/.
     */
    public UpdateType updateType;

    /**
     * Used both as a URL segment and, joined with a language, as the cache key.
     */
    public String typeId;

    public BaseCallback<Boolean> callback;

    static {
        TAG = "UpdateConfigTask";
    }

    /**
     * Constructor
     *
     * @param updateType updateType
     * @param typeId deviceTemplateId/productId
     * @param callback callback
     */
    public UpdateConfigTask(UpdateType updateType, String typeId, BaseCallback<Boolean> callback) {
        this.updateType = updateType;
        this.typeId = typeId;
        this.callback = callback;
    }

    /**
     * updateDetailConfig
     *
     * @return Returns the SyncResult<Boolean> instance.
     */
    @Override
    public SyncResult<Boolean> doInBackground() {
        // The loop runs updateDetailConfig once and then repeats while the decremented count stays
        // above zero. A retryCount of 3 gives three attempts (2, 1, 0), and 0 or 1 gives a single
        // attempt. The first successful result is returned as is.
        SyncResult<Boolean> result;
        do {
            result = updateDetailConfig();
            Log.info(TAG, "UpdateConfigTask, ", retryCount.intValue(), ", result:", result.getCode());
            if (result.isSuccess()) {
                return result;
            }
        } while (retryCount.decrementAndGet() > 0);
        return new SyncResult<>(-1, "get device control json failed, finally failed ");
    }

    @Override
    public void onPostExecute(Object booleanSyncResult) {
        notifyCallback((SyncResult<Boolean>) booleanSyncResult);
    }

    /**
     * notifyCallback
     *
     * @param booleanSyncResult SyncResult<Boolean>
     */
    public void notifyCallback(SyncResult<Boolean> booleanSyncResult) {
        if (callback != null) {
            // The code and message are passed on. The third argument is true only when the
            // result data is true; missing data gives false.
            callback.onResult(booleanSyncResult.getCode(), booleanSyncResult.getMsg(),
                    Boolean.TRUE.equals(booleanSyncResult.getData()));
        }
    }

    /**
     * The returned data tells the callback whether new content was written: false when the cached
     * version is current, true after a save attempt.
     */
    public final SyncResult<Boolean> updateDetailConfig() {
        Log.info(true, TAG, "updateDetailConfig");
        SyncResult<String> result = requestVersionInfo();
        if (!result.isSuccess()) {
            return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"loadConfigVersion failed: ", result.getMsg()},
                    -1, "get version fail");
        }

        // The check uses the app language only; the default-language entry is not compared here.
        if (!isVersionNeedUpdate(typeId, result.getData(), ConfigManager.getAppLanguage())) {
            Log.info(true, TAG, "no need update updateDetailConfig");
            return new SyncResult<>(0, "already exist", false);
        }
        SyncResult<String> profileResult = downloadConfigProfile(ConfigManager.getAppLanguage());
        if (!profileResult.isSuccess()) {
            Log.warn(true, TAG, "loadConfigProfile failed: ", profileResult.getMsg());
            // Falling back would only repeat the same request, so the method fails straight away
            // when the app language already is the default.
            if (TextUtils.equals(ConfigManager.getAppLanguage(), DEFAULT_LANGUAGE)) {
                return new SyncResult<>(-1, "getConfigProfile fail");
            }

            profileResult = downloadConfigProfile(DEFAULT_LANGUAGE);
            if (!profileResult.isSuccess()) {
                return WarningSyncResultFactory.logAndCreate(true, TAG,
                        new Object[]{"loadConfigProfile default language failed: ", profileResult.getMsg()}, -1,
                        "getConfigProfile default language fail");
            }
            // The default-language profile is stored with the default language's remote version.
            // The same data is then saved again below under the app language.
            saveConfigProfile(profileResult.getData(), DEFAULT_LANGUAGE,
                    getRemoteVersion(DEFAULT_LANGUAGE, result.getData()));
        }
        // If the fallback ran, this writes the default-language content under the app-language key
        // with the app language's remote version.
        if (!saveConfigProfile(profileResult.getData(), ConfigManager.getAppLanguage(),
            getRemoteVersion(ConfigManager.getAppLanguage(), result.getData()))) {
            // The failure code goes out with data true, so the callback's boolean alone does not
            // show success here.
            return new SyncResult<>(-1, "processConfigProfile failed", true);
        }
        return new SyncResult<>(0, "get updateDetailConfig successfully", true);
    }

    public final SyncResult<String> requestVersionInfo() {
        String cloudServerUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(cloudServerUrl)) {
            return new SyncResult<>(-1, "cloudServerUrl is empty");
        }
        String absUrl;
        // For PRODUCT_ID the version file sits beside the language folders. For any other type the
        // URL is the server URL + "/template/" + "/version.json", without typeId.
        if (updateType == UpdateType.PRODUCT_ID) {
            absUrl = cloudServerUrl + getBasePath() + VERSION_FILE_PATH;
        } else {
            absUrl = cloudServerUrl + TEMPLATE_DIRECTORY + VERSION_FILE_PATH;
        }
        return RestfulUtil.syncRequest(Method.GET, absUrl, null, false);
    }

    /**
     * For typeId "p1": PRODUCT_ID gives "/p1/dsl/" or "/p1/<detailDirectory>/", and DEVICE_TYPE
     * gives "/template/p1/". A null updateType yields an empty path.
     */
    private String getBasePath() {
        String basePath;
        if (updateType == UpdateType.PRODUCT_ID) {
            basePath = "/" + typeId + getDetailPath();
        } else if (updateType == UpdateType.DEVICE_TYPE) {
            basePath = "/template/" + typeId + "/";
        } else {
            basePath = "";
            Log.info(true, TAG, "invalid type");
        }
        return basePath;
    }

    /**
     * A non-empty directory from ConfigManager replaces the default "/dsl/" segment, wrapped in
     * slashes.
     */
    private String getDetailPath() {
        String detailPath = DSL_DIRECTORY;
        String detailDirectory = ConfigManager.getDetailDirectory();
        if (!TextUtils.isEmpty(detailDirectory)) {
            detailPath = "/" + detailDirectory + "/";
            Log.info(true, TAG, "getDetailDirectory = ", detailDirectory);
        }
        return detailPath;
    }

    /**
     * The cache key is the plain concatenation, so productId "p1" with "zh-CN" looks up "p1zh-CN".
     * A missing entry always triggers an update.
     */
    public final boolean isVersionNeedUpdate(String productId, Object response, String language) {
        DetailConfigTableEntity detailTableEntity = DetailConfigDataManager.getInstance().get(
                productId + language);
        if (detailTableEntity == null) {
            return true;
        }
        int currentVersion = detailTableEntity.getVersionCode();
        int remoteVersion = getRemoteVersion(language, response);
        Log.info(true, TAG, "isVersionNeedUpdate currentVersion=", currentVersion, "remoteVersion=", remoteVersion);
        // Equal versions count as current. Because getRemoteVersion returns 0 on any parse
        // problem, a bad response never forces a re-download of an existing entry.
        if (remoteVersion <= currentVersion) {
            Log.info(true, TAG, "remoteVersion <= currentVersion");
            return false;
        }
        return true;
    }

    /**
     * The response must be a JSON array string of objects with language and versionCode. For
     * [{"language":"en-US","versionCode":3},{"language":"zh-CN","versionCode":5}] and "zh-CN", it
     * returns 5. A null, non-string, unparsable or empty response returns 0, and so does an
     * unmatched language.
     */
    public final int getRemoteVersion(String language, Object response) {
        if (response == null) {
            return 0;
        }
        if (!(response instanceof String)) {
            Log.warn(true, TAG, "isVersionNeedUpdate response error");
            return 0;
        }
        JSONArray jsonArray = JsonUtil.parseArray((String) response);
        if (jsonArray == null) {
            return 0;
        }
        int arraySize = jsonArray.size();
        if (arraySize <= 0) {
            return 0;
        }
        for (int i = 0; i < arraySize; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            // A null element ends the scan with 0, even if a later element would match.
            if (object == null) {
                return 0;
            }
            if (TextUtils.equals(object.getString(LANGUAGE_KEY), language)) {
                return object.getIntValue(VERSION_CODE_KEY);
            }
        }

        return 0;
    }

    public final SyncResult<String> downloadConfigProfile(String downloadLanguage) {
        Log.info(true, TAG, "loadConfigProfile downloadLanguage = ", downloadLanguage);
        String cloudServerUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(cloudServerUrl)) {
            return new SyncResult<>(-1, "cloudServerUrl is empty");
        }
        // The language folder sits between the base path and the file. For PRODUCT_ID, typeId "p1"
        // and "en-US", the URL ends in "/p1/dsl/en-US/template.json".
        String url = cloudServerUrl + getBasePath() + downloadLanguage + TEMPLATE_FILE_PATH;
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }

    /**
     * The language and version are set on the parsed entity after parsing, so whatever the JSON
     * holds for them is overwritten. Returns false when parsing yields null or throws
     * ClassCastException.
     */
    public final boolean saveConfigProfile(String deviceControl, String downloadLanguage, int remoteVersion) {
        Log.info(true, TAG, "processConfigProfile language = ", downloadLanguage);
        try {
            DetailConfigTableEntity entity = JsonUtil.parseObject(deviceControl, DetailConfigTableEntity.class);
            if (entity == null) {
                return false;
            }
            entity.setLanguage(downloadLanguage);
            entity.setVersionCode(remoteVersion);
            DetailConfigDataManager.getInstance().put(entity);
            return true;
        } catch (ClassCastException exception) {
            Log.error(true, TAG, "parseServerData error");
            return false;
        }
    }

    /**
     * updateType
     */
    public enum UpdateType {
        /**
         * Compared by identity in getBasePath and requestVersionInfo to pick the URL layout.
         */
        PRODUCT_ID,
        DEVICE_TYPE
    }
}
