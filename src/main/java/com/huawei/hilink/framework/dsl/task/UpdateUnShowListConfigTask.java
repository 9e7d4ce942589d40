/*
 * Keeps the cached unShowList for a product in step with the cloud server as a background task.
 * All URLs are built as server URL + "/template/" + templateId + "/" + productId + file name. Each
 * update fetches a JSON object whose "version" string is compared numerically with the version on
 * the detail config entity stored under productId. The list is downloaded and stored only when the
 * remote version is newer or the local one is missing. doInBackground repeats the update while
 * retryCount allows, and onPostExecute passes code, message and a boolean to the callback.
 */
package com.huawei.hilink.framework.dsl.task;

import android.text.TextUtils;

import com.huawei.hilink.framework.dsl.database.DetailConfigDataManager;
import com.huawei.hilink.framework.dsl.database.UnShowListDataManager;
import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.database.entity.UnShowListTableEntity;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新不显示列表配置
 */
public class UpdateUnShowListConfigTask extends BaseTask {
    public static final String TAG;

    public static final String VERSION_FILE_PATH = "/unShowListVersion.json";

    public static final String TEMPLATE_DIRECTORY = "/template/";

    public static final String UNSHOW_LIST_FILE_PATH = "/unShowList.json";

    public static final String VERSION_KEY = "version";

    /**
     * Attempt budget for doInBackground: 0 or 1 means one attempt, n above 1 means up to n.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    public String typeId;

    public BaseCallback<Boolean> callback;

    /**
     * Holds templateId plus a trailing slash so it can sit directly before typeId in the URL.
     */
    public String templatePath;

    static {
        TAG = "UpdateUnShowListConfigTask";
    }

    /**
     * Constructor
     *
     * @param productId deviceTemplateId/productId
     * @param templateId deviceTemplateId
     * @param callback callback
     */
    public UpdateUnShowListConfigTask(String productId, String templateId, BaseCallback<Boolean> callback) {
        this.typeId = productId;
        this.callback = callback;
        this.templatePath = templateId + "/";
    }

    /**
     * updateUnShowListConfig
     *
     * @return Returns the SyncResult<Boolean> instance.
     */
    @Override
    public SyncResult<Boolean> doInBackground() {
        SyncResult<Boolean> result;
        // Stops at the first successful result. Otherwise it decrements retryCount and tries again
        // while the count stays positive.
        do {
            result = updateUnShowListConfig();
            Log.info(true, TAG, "UpdateUnShowListConfigTask, ", retryCount.intValue(), ", result:", result.getCode());
            if (result.isSuccess()) {
                return result;
            }
        } while (retryCount.decrementAndGet() > 0);
        return new SyncResult<>(-1, "get UnShowListConfig failed, finally failed ");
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
            // The code and message are passed on. The third argument is true only when data is true.
            callback.onResult(booleanSyncResult.getCode(), booleanSyncResult.getMsg(),
                Boolean.TRUE.equals(booleanSyncResult.getData()));
        }
    }

    /**
     * Two GET requests in order: the version file, then, only if an update is needed, the list
     * itself.
     */
    public final SyncResult<Boolean> updateUnShowListConfig() {
        Log.info(true, TAG, "updateUnShowListConfig");
        SyncResult<String> result = requestVersionInfo();
        if (!result.isSuccess()) {
            Log.error(true, TAG, "updateUnShowListConfig failed: ", result.getMsg());
            return new SyncResult<>(-1, "get version fail");
        }

        if (!isVersionNeedUpdate(typeId, result.getData())) {
            Log.info(true, TAG, "no need updateUnShowListConfig");
            return new SyncResult<>(0, "already exist", false);
        }
        result = loadUnShowList();
        if (!result.isSuccess()) {
            Log.error(true, TAG, "updateUnShowListConfig failed: ", result.getMsg());
            return new SyncResult<>(-1, "get updateUnShowListConfig fail");
        }
        if (!saveUnShowList(result.getData())) {
            // The save failure keeps data true, so the callback sees true together with code -1.
            return new SyncResult<>(-1, "updateUnShowListConfig failed", true);
        }
        return new SyncResult<>(0, "get updateUnShowListConfig successfully", true);
    }

    private SyncResult<String> requestVersionInfo() {
        String cloudServerUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(cloudServerUrl)) {
            return new SyncResult<>(-1, "cloudServerUrl is empty");
        }
        // Templateid "T1" and productId "P1" give ".../template/T1/P1/unShowListVersion.json".
        String absUrl = cloudServerUrl + TEMPLATE_DIRECTORY + templatePath + typeId + VERSION_FILE_PATH;
        return RestfulUtil.syncRequest(Method.GET, absUrl, null, false);
    }

    /**
     * Returns false only for a non-string response or when the remote version is not greater. A
     * missing entity, empty local version or unparsable JSON or number all lead to true.
     */
    public final boolean isVersionNeedUpdate(String productId, Object response) {
        try {
            if (!(response instanceof String)) {
                Log.warn(true, TAG, "isVersionNeedUpdate response error");
                return false;
            }

            // Unlike the detail config task, the lookup key is productId alone, with no language
            // appended.
            DetailConfigTableEntity detailControlTableEntity = DetailConfigDataManager.getInstance().get(productId);
            if (detailControlTableEntity == null) {
                return true;
            }
            String currentVersion = detailControlTableEntity.getVersion();
            Log.info(true, TAG, "isVersionNeedUpdate currentVersion=", currentVersion);
            if (TextUtils.isEmpty(currentVersion)) {
                return true;
            }
            JSONObject jsonObject = new JSONObject((String) response);
            String remoteVersion = jsonObject.getString(VERSION_KEY);
            Log.info(true, TAG, "isVersionNeedUpdate remoteVersion=", remoteVersion);
            // Versions compare as doubles, so "1.10" (1.1) is not newer than "1.9" and no update
            // happens. "2" against "1.5" updates.
            if (Double.parseDouble(remoteVersion) <= Double.parseDouble(currentVersion)) {
                Log.info(true, TAG, "remoteVersion <= currentVersion");
                return false;
            }
        } catch (JSONException | NumberFormatException exception) {
            // After logging, control falls through to return true, so malformed data causes a
            // download.
            Log.error(true, TAG, "parseServerData error exception");
        }
        return true;
    }

    /**
     * loadUnShowList
     *
     * @return This method returns a SyncResult instance.
     */
    public SyncResult<String> loadUnShowList() {
        String cloudServerUrl = ConfigManager.getCloudServerUrl();
        if (TextUtils.isEmpty(cloudServerUrl)) {
            return new SyncResult<>(-1, "cloudServerUrl is empty");
        }
        String absUrl = cloudServerUrl + TEMPLATE_DIRECTORY + templatePath + typeId + UNSHOW_LIST_FILE_PATH;
        return RestfulUtil.syncRequest(Method.GET, absUrl, null, false);
    }

    private boolean saveUnShowList(String serverData) {
        Log.info(true, TAG, "processUnShowList");
        try {
            // A null parse result or a ClassCastException makes the save report false.
            UnShowListTableEntity entity = JsonUtil.parseObject(serverData, UnShowListTableEntity.class);
            if (entity == null) {
                return false;
            }
            // typeId is passed to setDate before the entity is written to UnShowListDataManager.
            entity.setDate(typeId);
            UnShowListDataManager.getInstance().put(entity);
            return true;
        } catch (ClassCastException exception) {
            Log.error(true, TAG, "processUnShowList error");
            return false;
        }
    }
}
